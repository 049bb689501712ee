package com.talvevel.slider.games.view;

import java.util.Random;

/**
 * Board model/representation for puzzle game
 */
public class KlotskiPuzzleModel {

    /**
     * Defaults only. The view sets both to its gridSize before calling getBoard.
     */
    private int rows = 3;
    private int columns = 3;

    private int[][] board;

    /**
     * Generate a random, solvable board
     *
     * @return two dimensional array board
     */
    private int[][] generateSolvableBoard(int m, int n) {
        /*
         * initialize, fill array in ascending order
         * example, if n=m=3
         * 1 2 3
         * 4 5 6
         * 7 8 0
         */
        int[][] board = new int[m][n];
        // Solved order gives each cell y*m + x + 1. For m=3 the cell at column 0, row 1 holds 4,
        // and the last cell holds 0.
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < m; x++) {
                if (y == n - 1 && x == m - 1)
                    board[x][y] = 0; // hidden tile
                else
                    board[x][y] = y * m + x + 1;
            }
        }

        int lastRow = n - 1;
        int lastColumn = m - 1;

        /*
         * shuffle by moving the empty tile randomly
         */
        Random random = new Random();
        // number of random move operations
        int randomMax = (int) Math.pow(4D, 4D);

        int lastDirection = -1;//上一次位移的方向 0向上，1向左，2向下，3向右

        // Largest net left and up displacements of the empty cell from its start corner. The
        // forced phase stops once they reach lastColumn and lastRow, that is, once the empty cell
        // has touched the left column and the top row.
        int maxRowShift = 0;// 最大左右位移距离
        int maxColumnShift = 0;//最大上下位移距离

        int currentColumnShift = 0;
        int currentRowShift = 0;

        int emptyY = lastRow;
        int emptyX = lastColumn;

        // 4^4 = 256 moves. Only swaps of the empty cell with a neighbour are made, so the result
        // can always be slid back to the solved order.
        for (int move = 0; move < randomMax; move++) {

            int direction;
            do {
                //在上下左右中随机出一个移动方法
                direction = random.nextInt(4);

                // after the first quarter, force moves up, then left, until the
                // empty tile has reached the top row and the left column
                if (move > randomMax / 4) {
                    // A forced up move is always in bounds. The net upward shift is at most
                    // maxColumnShift, which is below lastRow, so emptyY is still above 0.
                    if (maxColumnShift < lastRow) {
                        // Reset so isNotReverse accepts a forced up move right after a down move.
                        // Otherwise the do-while would retry the same forced direction forever.
                        if (lastDirection == 2) {
                            lastDirection = 0;
                        }
                        direction = 0;
                    } else if (maxRowShift < lastColumn) {
                        // Same reset for a forced left move after a right move.
                        if (lastDirection == 3) {
                            lastDirection = 1;
                        }
                        direction = 1;
                    }
                }
                //防越界，且不与上一次方向相反
            } while (!isMoveInBounds(direction, m, n, emptyX, emptyY) || !isNotReverse(direction, lastDirection));

            //开始交换位置
            board = applyMove(direction, emptyX, emptyY, board);

            // applyMove and nextEmptyPosition both take the position before the move, so emptyX
            // and emptyY change only after the swap.
            int[] empty = nextEmptyPosition(direction, emptyX, emptyY);
            emptyX = empty[0];
            emptyY = empty[1];


            if (direction == 0) {//up
                currentColumnShift++;
            } else if (direction == 1) {//left
                currentRowShift++;
            } else if (direction == 2) {//down
                currentColumnShift--;
            } else if (direction == 3) {//right
                currentRowShift--;
            }

            if (maxColumnShift < currentColumnShift) {
                maxColumnShift = currentColumnShift;
            }

            if (maxRowShift < currentRowShift) {
                maxRowShift = currentRowShift;
            }

            lastDirection = direction;//记录上一次的
        }


        return board;
    }

    /**
     * Swaps the empty cell with its neighbour in place and returns the same array. The caller must
     * already have checked bounds.
     */
    private int[][] applyMove(int direction, int emptyX, int emptyY, int[][] board) {
        switch (direction) {
            case 0: // up
                //上
                int v0 = board[emptyX][emptyY];
                board[emptyX][emptyY] = board[emptyX][emptyY - 1];
                board[emptyX][emptyY - 1] = v0;
                break;
            case 1: // left
                //左
                int v1 = board[emptyX][emptyY];
                board[emptyX][emptyY] = board[emptyX - 1][emptyY];
                board[emptyX - 1][emptyY] = v1;
                break;
            case 2: // down
                //下
                int v2 = board[emptyX][emptyY];
                board[emptyX][emptyY] = board[emptyX][emptyY + 1];
                board[emptyX][emptyY + 1] = v2;
                break;
            case 3: // right
                //右
                int v3 = board[emptyX][emptyY];
                board[emptyX][emptyY] = board[emptyX + 1][emptyY];
                board[emptyX + 1][emptyY] = v3;
                break;
        }
        return board;
    }


    /**
     * Check if the board is solved
     *
     * @param m number of columns
     * @param n number of rows
     * @return boolean
     */
    public boolean isSolved(int m, int n) {
        // Reads the board field, which the view edits through its tileValues reference.
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < m; x++) {
                if (y == n - 1 && x == m - 1) {
                    if (board[x][y] != 0)
                        return false;
                } else if (board[x][y] != y * m + x + 1)
                    return false;
            }
        }
        return true;
    }

    /**
     * Get the board generated
     *
     * @return two dimensional array with shuffled tile values generated
     */
    public int[][] getBoard() {
        // Builds a new shuffled board on every call and replaces the field, so an array returned
        // earlier is no longer the one isSolved checks. Call setRows and setColumns first.
        board = generateSolvableBoard(columns, rows);
        return board;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    /**
     * 判断移动方向是否不与上一次移动方向相反
     */
    private boolean isNotReverse(int direction, int lastDirection) {
        // -1 means there is no previous move yet.
        if (lastDirection == -1) {
            return true;
        }
        // Opposite directions differ by 2: 0 up and 2 down, 1 left and 3 right.
        if (direction + 2 != lastDirection && direction - 2 != lastDirection) {
            return true;
        }
        return false;
    }


    /**
     * 计算移动后空塔的位置
     *
     * @return 移动后空塔的位置
     */
    private int[] nextEmptyPosition(int direction, int emptyX, int emptyY) {
        // Returns {x, y} after one step. The arguments are local copies, so the caller's values
        // are not changed.
        int[] empty = new int[2];
        switch (direction) {
            case 0: // up
                emptyY--;
                break;
            case 1: // left
                emptyX--;
                break;
            case 2: // down
                emptyY++;
                break;
            case 3: // right
                emptyX++;
                break;
        }
        empty[0] = emptyX;
        empty[1] = emptyY;
        return empty;
    }

    /**
     * 判断移动是否越界
     */
    private boolean isMoveInBounds(int direction, int columns, int rows, int emptyX, int emptyY) {
        switch (direction) {
            case 0: // up
                return (emptyY - 1) >= 0;
            case 1: // left
                return (emptyX - 1) >= 0;
            case 2: // down
                return (emptyY + 1) < rows;
            case 3: // right
                return (emptyX + 1) < columns;
        }
        // An unknown direction counts as out of bounds.
        return false;
    }
}
