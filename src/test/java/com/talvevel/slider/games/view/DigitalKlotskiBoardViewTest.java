/*
 * Builds GameActivity at a chosen difficulty and works on its DigitalKlotskiBoardView, view aa,
 * through the package-visible fields tileValues, tileViews and touchSlop. Each move is checked in
 * three steps: slid works out the expected values first, then a click or a synthetic down/up pair
 * is performed, then the arrays and the on-screen tiles are compared through assertShown. Board
 * arrays are indexed [x][y], column first, and 0 marks the empty cell.
 */
package com.talvevel.slider.games.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talvevel.slider.games.GameActivity;
import com.talvevel.slider.games.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The board on the game screen: the dealt board, taps, swipes and the solved board.
 */
@RunWith(RobolectricTestRunner.class)
public class DigitalKlotskiBoardViewTest {

    /**
     * Returns an unstarted controller, so a test can edit the board between create() and the later
     * lifecycle steps.
     */
    private static ActivityController<GameActivity> game(String difficulty) {
        return Robolectric.buildActivity(GameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("difficulty", difficulty));
    }

    private static DigitalKlotskiBoardView board(ActivityController<GameActivity> game) {
        return game.get().findViewById(R.id.aa);
    }

    /**
     * Checks that each tile stands on screen in the cell whose value it shows, the empty cell
     * hidden, and returns the empty cell {x, y}.
     */
    private static int[] assertShown(DigitalKlotskiBoardView board) {
        int n = board.tileValues.length;
        // Cells are taken as equal squares, so cell (x, y) starts at (x * side, y * side): on an
        // 800 px 4 x 4 board, cell (2, 1) sits at left 400, top 200.
        int side = board.getWidth() / n;
        int[] empty = null;
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                BigTextView tile = (BigTextView) board.tileViews[x][y];
                assertEquals(x * side, tile.getLeft());
                assertEquals(y * side, tile.getTop());
                if (board.tileValues[x][y] == 0) {
                    assertEquals(View.INVISIBLE, tile.getVisibility());
                    empty = new int[]{x, y};
                } else {
                    assertEquals(View.VISIBLE, tile.getVisibility());
                    assertEquals(String.valueOf(board.tileValues[x][y]), tile.text);
                }
            }
        }
        return empty;
    }

    private static int[][] copy(int[][] values) {
        int[][] copy = new int[values.length][];
        for (int x = 0; x < values.length; x++) {
            // Cloning each column makes a deep copy, so later moves do not alter the saved
            // snapshot.
            copy[x] = values[x].clone();
        }
        return copy;
    }

    /**
     * The values once the tile at (x, y), in the empty cell's row or column, has slid: the empty
     * cell leaves the line and comes back in at (x, y).
     */
    private static int[][] slid(DigitalKlotskiBoardView board, int x, int y) {
        int[][] values = copy(board.tileValues);
        // The tile counts as sharing a row with the empty cell if some column holds 0 at row y;
        // otherwise it is treated as sharing its column.
        boolean inRow = Arrays.stream(values).anyMatch(column -> column[y] == 0);
        List<Integer> line = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            line.add(inRow ? values[i][y] : values[x][i]);
        }
        // Removing the 0 and reinserting it at the tapped index shifts every tile in between one
        // step toward the old gap: row [1, 0, 2, 3] tapped at x = 3 becomes [1, 2, 3, 0].
        line.remove(Integer.valueOf(0));
        line.add(inRow ? x : y, 0);
        for (int i = 0; i < values.length; i++) {
            if (inRow) {
                values[i][y] = line.get(i);
            } else {
                values[x][i] = line.get(i);
            }
        }
        return values;
    }

    private static void assertBoard(DigitalKlotskiBoardView board, int[][] expected) {
        assertArrayEquals(expected, board.tileValues);
        assertShown(board);
    }

    private static void tap(DigitalKlotskiBoardView board, int x, int y) {
        int[][] expected = slid(board, x, y);
        // The expected board must be computed before the click, because the click changes
        // tileValues.
        board.tileViews[x][y].performClick();
        assertBoard(board, expected);
    }

    private static void swipe(View tile, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        // The touch starts at (10, 10) inside the tile, and the up event lands dx, dy away 100 ms
        // later.
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gameScreenDealsEachNumberOnceOnASolvableBoard() {
        for (int n = 3; n <= 4; n++) {
            GameActivity activity = game(String.valueOf(n)).setup().get();
            DigitalKlotskiBoardView board = activity.findViewById(R.id.aa);

            assertEquals(n * n, board.getChildCount());
            assertShown(board);
            assertTrue(KlotskiPuzzleModelTest.holdsEachNumberOnceAndCanBeSolved(board.tileValues));
            assertEquals("00:00", ((TextView) activity.findViewById(R.id.tv_time)).getText().toString());
        }

        // Placed with wrap_content, the board takes the room it is offered, as a square.
        DigitalKlotskiBoardView wrapped = new DigitalKlotskiBoardView(RuntimeEnvironment.getApplication());
        // AT_MOST limits of 300 by 500 yield a 300 by 300 square, the smaller bound.
        wrapped.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
        assertEquals(300, wrapped.getMeasuredWidth());
        assertEquals(300, wrapped.getMeasuredHeight());
    }

    @Test
    public void tapSlidesTheTilesInTheEmptyCellsLineOnly() {
        DigitalKlotskiBoardView board = board(game("4").setup());
        int[] empty = assertShown(board);

        int[][] before = copy(board.tileValues);
        // Adding 1 to both coordinates mod 4 picks a cell in neither the empty cell's row nor its
        // column, so this tap must change nothing.
        board.tileViews[(empty[0] + 1) % 4][(empty[1] + 1) % 4].performClick();
        assertBoard(board, before);

        // Across the row to one end and back to the other, then the same along the column.
        int end = empty[0] == 0 ? 3 : 0;
        tap(board, end, empty[1]);
        tap(board, 3 - end, empty[1]);
        // After the row taps the gap sits at x = 3 - end, so the column taps use that x, and row
        // is picked as the far end of the column the same way.
        int row = empty[1] == 0 ? 3 : 0;
        tap(board, 3 - end, row);
        tap(board, 3 - end, 3 - row);
    }

    @Test
    public void swipeTowardTheEmptyCellSlidesAndAwayMovesNothing() {
        DigitalKlotskiBoardView board = board(game("3").setup());
        int[] empty = assertShown(board);
        // One pixel beyond touchSlop makes the gesture count as a swipe rather than a tap.
        float distance = board.touchSlop + 1;

        // x is a row neighbour of the empty cell: to its left, or to its right when the gap is in
        // column 0.
        int x = empty[0] == 0 ? 1 : empty[0] - 1;
        int[][] before = copy(board.tileValues);
        swipe(board.tileViews[x][empty[1]], (x - empty[0]) * distance, 0);
        assertBoard(board, before);
        int[][] expected = slid(board, x, empty[1]);
        swipe(board.tileViews[x][empty[1]], (empty[0] - x) * distance, 0);
        assertBoard(board, expected);

        empty = new int[]{x, empty[1]};
        int y = empty[1] == 0 ? 1 : empty[1] - 1;
        before = copy(board.tileValues);
        swipe(board.tileViews[x][y], 0, (y - empty[1]) * distance);
        assertBoard(board, before);
        expected = slid(board, x, y);
        swipe(board.tileViews[x][y], 0, (empty[1] - y) * distance);
        assertBoard(board, expected);
    }

    @Test
    public void solvingMoveLocksTilesStopsClockAndShowsResult() throws InterruptedException {
        // Only create() runs, so tileValues can be set before start and resume begin the clock.
        ActivityController<GameActivity> game = game("3").create();
        DigitalKlotskiBoardView board = board(game);
        // One move from solved: 8 stands in the last cell, the empty cell beside it.
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                board.tileValues[x][y] = y * 3 + x + 1;
            }
        }
        // The loop left 9 in the last cell; these two lines put 0 at (1, 2) and 8 at (2, 2), so
        // tapping (2, 2) solves the board.
        board.tileValues[1][2] = 0;
        board.tileValues[2][2] = 8;
        game.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        TextView clock = game.get().findViewById(R.id.tv_time);

        tap(board, 2, 2);

        for (View[] column : board.tileViews) {
            for (View tile : column) {
                assertFalse(tile.isEnabled());
            }
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        String shown = clock.getText().toString();
        // A real sleep is needed because the clock reads System.currentTimeMillis; once stopped,
        // the text must stay the same after idling a second.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown, clock.getText().toString());
    }
}
