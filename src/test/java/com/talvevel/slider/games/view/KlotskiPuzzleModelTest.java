/*
 * Tests KlotskiPuzzleModel's shuffle and isSolved, and holds the static checker that the board
 * view test also calls. The checker maps each cell to the home of its value, counts the cycles of
 * that permutation, and compares its parity with the empty cell's taxicab distance from the
 * bottom-right corner.
 */
package com.talvevel.slider.games.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class KlotskiPuzzleModelTest {

    /**
     * Each of 0 .. m*n-1 once on a board of m columns and n rows, and the permutation's parity
     * matches the empty cell's distance from the last cell: the condition for a sliding board to
     * be solvable.
     */
    static boolean holdsEachNumberOnceAndCanBeSolved(int[][] board) {
        int m = board.length;
        int n = board[0].length;
        int[] home = new int[m * n];
        boolean[] seen = new boolean[m * n];
        int emptyDistance = 0;
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < m; x++) {
                int value = board[x][y];
                if (value < 0 || value >= m * n || seen[value]) {
                    return false;
                }
                seen[value] = true;
                // home takes a cell's row-major index to where its value belongs: value v goes to
                // index v - 1, and 0 goes last, to m * n - 1.
                home[y * m + x] = value == 0 ? m * n - 1 : value - 1;
                if (value == 0) {
                    // With the empty cell at (0, 0) on a 4 x 4 board, this distance is 6.
                    emptyDistance = m + n - 2 - x - y;
                }
            }
        }
        // All seen flags are true here, so each walk clears one unvisited cycle; k items in c
        // cycles have parity k - c, so a solved 4 x 4 board gives 16 - 16 = 0.
        int cycles = 0;
        for (int start = 0; start < m * n; start++) {
            if (seen[start]) {
                cycles++;
                for (int i = start; seen[i]; i = home[i]) {
                    seen[i] = false;
                }
            }
        }
        // Each slide swaps the gap with a neighbour, changing both parity and distance by one, so
        // the two must stay equal mod 2.
        return (m * n - cycles) % 2 == emptyDistance % 2;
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
        // Rows and columns set apart: the board is [column][row].
        KlotskiPuzzleModel model = new KlotskiPuzzleModel();
        model.setRows(3);
        model.setColumns(4);
        int[][] board = model.getBoard();
        assertEquals(4, board.length);
        assertEquals(3, board[0].length);
        assertTrue(holdsEachNumberOnceAndCanBeSolved(board));
    }

    @Test
    public void isSolvedOnlyForTheNumbersInOrderWithTheEmptyCellLast() {
        KlotskiPuzzleModel model = new KlotskiPuzzleModel();
        model.setRows(4);
        model.setColumns(4);
        int[][] board = model.getBoard();
        for (int y = 0; y < 4; y++) {
            for (int x = 0; x < 4; x++) {
                // % 16 turns 16 into 0, leaving the last cell empty.
                board[x][y] = (y * 4 + x + 1) % 16;
            }
        }
        assertTrue(model.isSolved(4, 4));

        // Swapping 2 and 5 keeps the gap last but puts two numbers out of place.
        board[1][0] = 5;
        board[0][1] = 2;
        assertFalse(model.isSolved(4, 4));
        board[1][0] = 2;
        board[0][1] = 5;

        // With the gap one step left of the last cell and the numbers otherwise in order, the
        // board is still not solved.
        board[3][3] = 15;
        board[2][3] = 0;
        assertFalse(model.isSolved(4, 4));

        // 3 columns and 2 rows: a row is 3 numbers wide.
        model.setRows(2);
        model.setColumns(3);
        board = model.getBoard();
        for (int y = 0; y < 2; y++) {
            for (int x = 0; x < 3; x++) {
                board[x][y] = (y * 3 + x + 1) % 6;
            }
        }
        assertTrue(model.isSolved(3, 2));
    }
}
