/*
 * Home screen that sends every size button to one shared listener, which starts GameActivity with
 * the clicked button's tag as the difficulty extra.
 */
package com.talvevel.slider.games;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The start: picks the grid size and opens the game screen with it.
 */
public class HomeActivity extends AppCompatActivity {

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each size button's tag (activity_home) is the "difficulty" GameActivity reads.
            Intent intent = new Intent(HomeActivity.this, GameActivity.class);
            // The cast requires each size button's tag to be a String, or the click throws
            // ClassCastException.
            intent.putExtra("difficulty", (String) v.getTag());
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // One listener serves all five buttons, so the buttons differ only by their tag.
        findViewById(R.id.tv_but1).setOnClickListener(onClickListener);
        findViewById(R.id.tv_but2).setOnClickListener(onClickListener);
        findViewById(R.id.tv_but3).setOnClickListener(onClickListener);
        findViewById(R.id.tv_but4).setOnClickListener(onClickListener);
        findViewById(R.id.tv_but5).setOnClickListener(onClickListener);
    }
}
