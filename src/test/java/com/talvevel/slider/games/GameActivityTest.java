/*
 * Drives a 4 x 4 GameActivity through its controller and checks the tv_time text and the refresh
 * and back images, both in the top bar and in the result dialog. A fresh deal is recognised by a
 * new tile object at index 0 of board view aa together with a clock back at 00:00.
 */
package com.talvevel.slider.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The clock, the top bar and the result dialog. System.currentTimeMillis() is real time here,
 * so time passes by moving the clock's start back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * setup() runs the lifecycle from create through visible, so the clock is already running
     * before any test starts.
     */
    private final ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("difficulty", "4")).setup();
    private final GameActivity game = controller.get();
    private final TextView clock = game.findViewById(R.id.tv_time);

    private void passAndTick(long millis) {
        game.startTime -= millis;
        // Idling 500 ms of looper time lets due main-thread work run, and that is when the label
        // picks up the shifted start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Checks that the board was dealt anew at 4 x 4 and the clock restarted. */
    private void assertNewBoard(View oldTile) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup board = game.findViewById(R.id.aa);
        assertEquals(16, board.getChildCount());
        assertNotSame(oldTile, board.getChildAt(0));
        assertEquals("00:00", clock.getText().toString());
    }

    @Test
    public void clockShowsWholeSecondsAndRestartsOnResume() {
        // 75 400 ms shows as 01:15; the extra 400 ms is dropped.
        passAndTick(75_400);
        assertEquals("01:15", clock.getText().toString());

        controller.pause();
        passAndTick(60_000);
        assertEquals("01:15", clock.getText().toString());

        controller.resume();
        // Resuming restarts the count from zero instead of continuing from 01:15.
        assertEquals("00:00", clock.getText().toString());
        passAndTick(6_000_000);
        // Minutes are not capped at two digits: 6 000 000 ms is 100 minutes.
        assertEquals("100:00", clock.getText().toString());
    }

    @Test
    public void topBarRefreshDealsANewBoardAndBackCloses() {
        passAndTick(75_400);
        View oldTile = ((ViewGroup) game.findViewById(R.id.aa)).getChildAt(0);
        game.findViewById(R.id.img_refresh).performClick();
        assertNewBoard(oldTile);

        game.findViewById(R.id.img_back).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void resultDialogRefreshDealsANewBoardAndBackCloses() {
        passAndTick(75_400);
        View oldTile = ((ViewGroup) game.findViewById(R.id.aa)).getChildAt(0);
        // Calling result(true) opens the result dialog without playing the board to the end.
        game.digitalKlotskiChange.result(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.img_refresh).performClick();
        assertFalse(dialog.isShowing());
        assertNewBoard(oldTile);
        // Refresh from the dialog closes it but keeps the activity open.
        assertFalse(game.isFinishing());

        game.digitalKlotskiChange.result(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.img_back).performClick();
        assertTrue(game.isFinishing());
    }
}
