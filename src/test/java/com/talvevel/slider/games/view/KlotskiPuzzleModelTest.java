package com.talvevel.slider.games.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KlotskiPuzzleModelTest {

    /**
     * Each of 0 .. n*n-1 once, and the permutation's parity matches the empty cell's distance from
     * the last cell: the condition for a sliding board to be solvable.
     */
    static boolean holdsEachNumberOnceAndCanBeSolved(int[][] board) {
        int n = board.length;
        int[] home = new int[n * n];
        boolean[] seen = new boolean[n * n];
        int emptyDistance = 0;
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                int value = board[x][y];
                if (value < 0 || value >= n * n || seen[value]) {
                    return false;
                }
                seen[value] = true;
                home[y * n + x] = value == 0 ? n * n - 1 : value - 1;
                if (value == 0) {
                    emptyDistance = 2 * n - 2 - x - y;
                }
            }
        }
        int cycles = 0;
        for (int start = 0; start < n * n; start++) {
            if (seen[start]) {
                cycles++;
                for (int i = start; seen[i]; i = home[i]) {
                    seen[i] = false;
                }
            }
        }
        return (n * n - cycles) % 2 == emptyDistance % 2;
    }

    @Test
    public void shuffleGivesEachNumberOnceOnASolvableBoard() {
        for (int n = 2; n <= 7; n++) {
            for (int round = 0; round < 50; round++) {
                KlotskiPuzzleModel model = new KlotskiPuzzleModel();
                model.setRows(n);
                model.setColumns(n);
                assertTrue(holdsEachNumberOnceAndCanBeSolved(model.getBoard()));
            }
        }
    }

    @Test
    public void isSolvedOnlyForTheNumbersInOrderWithTheEmptyCellLast() {
        KlotskiPuzzleModel model = new KlotskiPuzzleModel();
        model.setRows(4);
        model.setColumns(4);
        int[][] board = model.getBoard();
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                board[x][y] = (y * 4 + x + 1) % 16;
            }
        }
        assertTrue(model.isSolved(4, 4));

        board[1][0] = 5;
        board[0][1] = 2;
        assertFalse(model.isSolved(4, 4));
        board[1][0] = 2;
        board[0][1] = 5;

        board[3][3] = 15;
        board[2][3] = 0;
        assertFalse(model.isSolved(4, 4));
    }
}
