/*
 * Runs one sliding-number round: reads the grid size from the "difficulty" intent extra, sizes the
 * board view, and keeps an mm:ss label ticking. The clock is a Handler message that re-posts
 * itself. It is started in onResume and on each refresh, and cleared in onPause or when the board
 * reports a solve. A solve opens a result dialog. Its buttons, or dismissing it any other way,
 * lead either to finishing the activity or to refresh(). startTime is shared by startTiming() and
 * the handler.
 */
package com.talvevel.slider.games;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.talvevel.slider.games.view.DigitalKlotskiBoardView;
import com.talvevel.slider.games.view.DisplayUtil;
import com.talvevel.slider.games.view.GamePreferences;

public class GameActivity extends AppCompatActivity {
    private boolean isTimerRunning = false;
    DigitalKlotskiBoardView board;
    /**
     * Defaults to 3 but is always replaced in onCreate. refresh() reuses it, so a new round keeps
     * the chosen size.
     */
    int gridSize = 3;

    /**
     * Stays null until the first solve. It then holds the latest result dialog, so the dialog's
     * own buttons can dismiss it.
     */
    AlertDialog alertDialog = null;

    GamePreferences preferences;

    TextView tvTime;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches by view id. The dialog layout reuses these ids, but its views get their
            // own listeners in showDialog().
            switch (v.getId()) {
                case R.id.img_back:
                    finishActivity();
                    break;
                case R.id.img_refresh:
                    refresh();
                    break;
            }
        }
    };

    private void finishActivity() {
        finish();
    }

    private void refresh() {


            // Re-applies the stored size to the board, then restarts the clock from zero.
            board.setGridSize(gridSize);
            startTiming();


    }

    private void startTiming() {

        tvTime.setText("00:00");
        // The handler measures every tick against this value, so resetting it resets the shown
        // time. The first tick comes 500 ms later.
        startTime = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(0, 500);
    }

    private void stopTiming() {
        // The null token removes every queued message, which ends the re-post chain. The label
        // keeps its last value.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paused time is not counted: onResume calls startTiming(), which restarts from 00:00.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Wall-clock milliseconds. It is 0 until startTiming() sets it.
     */
    long startTime = 0;
    // Updates the elapsed time as mm:ss and re-posts itself every 500 ms
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // Whole seconds since startTime. For example, 75,400 ms gives elapsedSeconds = 75,
                // shown as "01:15". Minutes are not capped, so 100 minutes shows "100:00".
                int elapsedSeconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
                // A local that is never reassigned, so the Runnable below can capture it.
                StringBuffer sBuffer = new StringBuffer();
                int minute = elapsedSeconds / 60;
                if (minute < 10) {
                    sBuffer.append("0");
                }
                sBuffer.append(minute);
                sBuffer.append(":");
                int second = elapsedSeconds % 60;
                if (second < 10) {
                    sBuffer.append("0");
                }
                sBuffer.append(second);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvTime.setText(sBuffer.toString());
                    }
                });
                // Re-posting keeps the tick going every 500 ms. Only stopTiming() and onPause()
                // stop it, by clearing the queue.
                handler.sendEmptyMessageDelayed(0, 500);
            }
        }
    };

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Fires on every dismissal, including the buttons' own dismiss() calls. Each of those
        // paths therefore also runs refresh().
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                refresh();
            }
        });
        // Inflated with a null parent, so the final size comes from the window attributes set
        // after show().
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_result, null);
        dialogView.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog!=null){
                    alertDialog.dismiss();
                }
                finishActivity();
            }
        });
        dialogView.findViewById(R.id.img_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog!=null){
                    alertDialog.dismiss();
                }
                refresh();
            }
        });
        // Converts dp to pixels, so the dialog keeps the same physical size on any screen density.
        int w = DisplayUtil.dpToPx(this, 245.0F);
        int h = DisplayUtil.dpToPx(this, 243.0F);
        builder.setView(dialogView);

        alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.mipmap.win_sheet);
        // Only taps outside are ignored. Cancellability itself is left unchanged.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // Once the dialog is shown, its window is resized to the 245 by 243 dp computed above.
        WindowManager.LayoutParams lp = alertDialog.getWindow()
                .getAttributes();
        lp.width = w;
        lp.height = h;
        alertDialog.getWindow().setAttributes(lp);
    }

    DigitalKlotskiBoardView.DigitalKlotskiChange digitalKlotskiChange = new DigitalKlotskiBoardView.DigitalKlotskiChange() {


        // Tile taps need no handling here. Only the result callback matters.
        @Override
        public void onChildViewClick() {

        }

        @Override
        public void result(boolean solved) {
            // Only a solved board (solved true) freezes the clock and shows the result dialog.
            if (solved) {
                stopTiming();
                showDialog();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉状态栏
        setContentView(R.layout.activity_game);
        // The extra must be a decimal string: "4" gives a 4 grid. A missing or non-numeric value
        // makes parseInt throw.
        gridSize = Integer.parseInt(getIntent().getStringExtra("difficulty"));


        board = findViewById(R.id.aa);

        board.setGridSize(gridSize);
        board.setDigitalKlotskiChange(digitalKlotskiChange);
        findViewById(R.id.img_back).setOnClickListener(onClickListener);
        findViewById(R.id.img_refresh).setOnClickListener(onClickListener);
        tvTime = findViewById(R.id.tv_time);
        preferences = GamePreferences.getInstance(this);

        // Shows 00:00 until onResume starts the clock.
        tvTime.setText("00:00");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so this is where the first round's clock starts.
        startTiming();

    }


}
