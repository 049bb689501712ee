/*
 * Clicks the second size button and checks that the recorded intent targets GameActivity with
 * difficulty "4". It then builds a game from that same intent to confirm it deals 16 tiles.
 */
package com.talvevel.slider.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void sizeButtonOpensTheGameAtThatSize() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.tv_but2).performClick();

        // Robolectric records the start instead of launching, so the intent is read back from the
        // shadow.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("4", intent.getStringExtra("difficulty"));
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        assertEquals(16, ((ViewGroup) game.findViewById(R.id.aa)).getChildCount());
    }
}
