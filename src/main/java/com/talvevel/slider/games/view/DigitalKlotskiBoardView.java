package com.talvevel.slider.games.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talvevel.slider.games.R;

/**
 * ViewGroup which contains grid of tile views that make up a puzzle board.
 * Listens for touches and movement on the tile views and shifts tiles
 * as necessary.
 */
public class DigitalKlotskiBoardView extends ViewGroup {

    /**
     * Sets both dimensions of the board, default 9. setGridSize rebuilds everything from it.
     */
    private int gridSize = 9;
    private int tileMargin = 10;

    // Puzzle Model
    KlotskiPuzzleModel puzzleModel;
    /**
     * This is the model's own board array (getBoard returns its field), indexed [column][row].
     * shiftTiles edits it in place, and isSolved reads those edits.
     */
    int[][] tileValues;

    // Model View
    View[][] tileViews;

    /**
     * Minimum swipe distance in pixels, 50dp. Shorter gestures fall through to the click listener.
     */
    int touchSlop;

    // Context
    private Context viewContext;

    /**
     * Shared by all tiles. Each tile writes it on ACTION_DOWN and reads it on its own ACTION_UP.
     */
    float touchDownX;
    float touchDownY;

    /**
     * Order matters. initPuzzle installs a new model and a null-filled tileViews, so the guard in
     * onLayout builds fresh children. removeAllViews drops the old ones, and requestLayout runs
     * measure and layout again.
     */
    public void setGridSize(int gridSize) {
        this.gridSize = gridSize;
        initPuzzle();
        this.removeAllViews();
        invalidate();
        forceLayout();
        requestLayout();
    }


    public DigitalKlotskiBoardView(Context context) {
        this(context, null);
    }

    public DigitalKlotskiBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitalKlotskiBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewContext = context;

        // Built before any measure or layout pass, because onLayout reads tileValues and
        // tileViews.
        initPuzzle();
    }

    /**
     * Initialize the puzzle model and variables
     */
    private void initPuzzle() {
        // new model
        puzzleModel = new KlotskiPuzzleModel();
        puzzleModel.setRows(gridSize);
        puzzleModel.setColumns(gridSize);

        // get new board from model
        tileValues = puzzleModel.getBoard();

        // new views
        tileViews = new View[gridSize][gridSize];

        //生成滑动的距离
        touchSlop = DisplayUtil.dpToPx(getContext(), 50.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Forces a square from the smaller side. For example, an exact 1080 by 1500 becomes 1080 by
     * 1080.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //最大宽高
        measuredWidth = measure(widthMeasureSpec);
        measuredHeight = measure(heightMeasureSpec);
        int minSize = measuredWidth > measuredHeight
                ? measuredHeight : measuredWidth;

        measuredHeight = minSize;
        measuredWidth = minSize;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private int measuredHeight;
    private int measuredWidth;

    /**
     * EXACTLY and AT_MOST give the spec size; onMeasure then takes the smaller side. Any other
     * mode yields 0.
     */
    private int measure(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY || specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        }
        return result;
    }

    /**
     * Children are created and positioned only while tileViews is still empty. Later layout passes
     * skip the whole block, so moved tiles keep the offsets shiftTiles gave them.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Integer division. For example, 1000 px with no padding and gridSize 9 gives 111 px tiles
        // and leaves 1 px unused.
        int childSize = (measuredWidth - getPaddingLeft()
                - getPaddingRight())
                / gridSize;

        // check that grids has not been already initialized
        if (tileViews[0][0] == null) {
            // draw all children views
            for (int y = 0; y < gridSize; y++) {
                for (int x = 0; x < gridSize; x++) {
                    // Records where the hidden tile starts. slideTile and shiftTiles compare taps
                    // against emptyX and emptyY.
                    if (tileValues[x][y] == 0) {
                        emptyX = x;
                        emptyY = y;
                    }

                    BigTextView view = new BigTextView(viewContext);
                    LayoutParams layoutParams = new LayoutParams(childSize, childSize);
                    view.setLayoutParams(layoutParams);

                    view.setText(tileValues[x][y] + "");
                    view.setBackground(getResources().getDrawable(R.mipmap.image_bg_3));

                    // The tag holds {column, row} of the cell the view occupies now. shiftTiles
                    // rewrites it after every move so the listeners read the current cell.
                    view.setTag(new int[]{x, y});

                    view.setMargin(childSize / 2);

                    addView(view);

                    tileViews[x][y] = view;

                    // draw puzzle tiles
                    view.layout(
                            x * childSize + getPaddingLeft(),
                            y * childSize + getPaddingTop(),
                            (x + 1) * childSize + getPaddingLeft(),
                            (y + 1) * childSize + getPaddingTop());

                    // the tile with value 0 is the hidden tile
                    if (tileValues[x][y] == 0) {
                        // The value-0 view stays in the grid as the empty cell, and shiftTiles
                        // moves it like any other view.
                        view.setVisibility(INVISIBLE);
                        view.setBackground(null);
                        view.setText("");
                    }

                    /* add listener to views to move corresponding tiles
                     * clicking on a tile will shift the tiles toward
                     * the hidden tile if the tile is in line
                     * with the hidden tile
                     */
                    view.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            if (mDigitalKlotskiChange != null) {
                                mDigitalKlotskiChange.onChildViewClick();
                            }
                            int[] coords = (int[]) view.getTag();
                            int x = coords[0];//视图上的x
                            int y = coords[1];//视图上的y
                            // The tag is {column, row}, and shiftTiles takes the row first.
                            shiftTiles(view, y, x, childSize);
                        }
                    });
                    view.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getPointerCount()) {
                                case 1:
                                    int action = event.getAction();
                                    // Masking strips the pointer index bits from the action.
                                    switch (action & MotionEvent.ACTION_MASK) {
                                        case MotionEvent.ACTION_DOWN:
                                            // a finger down
                                            if (mDigitalKlotskiChange != null) {
                                                mDigitalKlotskiChange.onChildViewClick();
                                            }
                                            touchDownX = event.getX();
                                            touchDownY = event.getY();
                                            break;
                                        case MotionEvent.ACTION_UP:
                                            // a finger up
                                            int[] coords = (int[]) v.getTag();
                                            int x = coords[0];//视图上的x
                                            int y = coords[1];//视图上的y

                                            float touchUpX = event.getX();
                                            float touchUpY = event.getY();
                                            float dx = touchUpX - touchDownX;
                                            float dy = touchUpY - touchDownY;
                                            float absX = Math.abs(dx);
                                            float absY = Math.abs(dy);

                                            // Movement beyond touchSlop counts as a swipe. A
                                            // shorter one returns false, so the view's own click
                                            // handling runs and onClick shifts the tile instead.
                                            if (absX > touchSlop || absY > touchSlop) {
                                                // The longer axis picks the direction. The other
                                                // axis must stay under one tile size, e.g. 120 px,
                                                // or the gesture ends at the break and falls through
                                                // to the click listener.
                                                if (absX > absY) {
                                                    //左右滑动
                                                    if (!(absY < childSize)) {
                                                        break;
                                                    }
                                                    // Directions: 0 left, 1 right, 2 up, 3 down.
                                                    if (dx > 0) {
                                                        //右滑动
                                                        slideTile(v, y, x, childSize, 1);
                                                    } else {
                                                        //左滑动
                                                        slideTile(v, y, x, childSize, 0);
                                                    }
                                                } else {
                                                    //上下滑动
                                                    if (!(absX < childSize)) {
                                                        break;
                                                    }
                                                    if (dy > 0) {
                                                        //下滑动
                                                        slideTile(v, y, x, childSize, 3);
                                                    } else {
                                                        //上滑动
                                                        slideTile(v, y, x, childSize, 2);
                                                    }
                                                }
                                                // Consuming ACTION_UP here keeps the click listener
                                                // from also firing for a swipe.
                                                return true;
                                            }
                                            break;
                                    }
                                    break;
                                // Gestures with two or three pointers are ignored and not
                                // consumed.
                                case 2:
                                case 3:
                                    break;
                            }

                            return false;
                        }
                    });
                }
            }
        }
    }


    /**
     * disable all the tiles
     */
    private void setTilesEnabled(boolean enabled) {
        // No views exist before the first layout, and tileViews[0][0] is null only then.
        if (tileViews[0][0] == null) {
            return;//没有初始化布局
        }

        for (View[] column : tileViews) {
            for (View view : column) {
                view.setEnabled(false);
            }
        }
    }


    /**
     * condition to check before moving a tile on board
     */
    private void slideTile(View view, int tileRow, int tileColumn,
                           int childSize, int direction) {

        // Moves the tile only when the empty cell lies in the swipe direction on the same line.
        // For example, a left swipe needs the same row and an empty column to the left. The
        // arguments keep shiftTiles' order: the row, then the column.
        boolean canMove = false;
        switch (direction) {
            case 0://移动元素左滑动
                if (tileRow == emptyY && emptyX < tileColumn) {
                    //X轴相同且emptyX<当前块的x
                    canMove = true;
                }
                break;
            case 1://右滑动
                if (tileRow == emptyY && emptyX > tileColumn) {
                    canMove = true;
                }
                break;
            case 2://上滑动
                if (tileColumn == emptyX && emptyY < tileRow) {
                    canMove = true;
                }
                break;
            case 3://下滑动
                if (tileColumn == emptyX && emptyY > tileRow) {
                    canMove = true;
                }
                break;
        }
        if (canMove) {
            //可以滑动
            shiftTiles(view, tileRow, tileColumn, childSize);

        }
    }


    //当前空塔x
    private int emptyX;
    //当前空塔y
    private int emptyY;

    /**
     * shift tiles to the left or right, or up or down, depending on
     * position of the tile relative to the hidden tile
     */
    private void shiftTiles(View view, int tileRow, int tileColumn, int childSize) {
        // delta
        int trans = 0;
        // empty block coordinates
        int targetX = 0;

        // children tile coordinates
        int tilesX = 0;
        // value of children tile (thus not the hidden tile)
        int child = 0;
        // view of child
        View tileView = null;

        // Same row as the empty cell. The branch below handles the same column. A tile in neither
        // line, or the empty cell itself, moves nothing, yet the solved check still runs.
        if (tileRow == emptyY) {

            // Example: empty at column 2, tap at column 5, childSize 120. Views at columns 3 to 5
            // move left 120 each, and the hidden view moves right 360 into column 5.
            if (tileColumn - emptyX > 0) {//点击的右滑动
                trans = -childSize;
                tilesX = emptyX;
                targetX = tileColumn;
                // create reference to tile view and its value for swap
                child = tileValues[tilesX][emptyY];
                tileView = tileViews[tilesX][emptyY];

                // shift tiles one by one until empty block is reached
                // the hidden tile is on left side of tile to be moved
                while (tilesX < targetX) {
                    tileValues[tilesX][tileRow] = tileValues[tilesX + 1][tileRow];
                    tileViews[tilesX][tileRow] = tileViews[tilesX + 1][tileRow];
                    tileViews[tilesX][tileRow].offsetLeftAndRight(trans);
                    tileViews[tilesX][tileRow].setTag(new int[]{tilesX, tileRow});

                    tilesX++;
                }

                // tile is moved
                tileValues[targetX][tileRow] = child;
                tileViews[targetX][tileRow] = tileView;
                // After the loop tilesX equals targetX, so this retags the hidden view at its new
                // cell.
                tileViews[tilesX][tileRow].setTag(new int[]{tilesX, tileRow});

                // shift new tile by specified distance of blocks
                tileViews[targetX][tileRow].offsetLeftAndRight(-trans
                        * (targetX - emptyX));

                // last block gets set to empty (hide it again)
                tileViews[targetX][tileRow].setVisibility(View.INVISIBLE);

                // store new hidden tile coordinates
                emptyX = targetX;

            } else if (tileColumn - emptyX < 0) {//点击的左滑动
                // create reference to tile view and its value for swap
                child = tileValues[emptyX][emptyY];
                // Mirror of the branch above. Tiles from the empty column back to the tapped one
                // move right by one cell each, and the hidden view moves left by the column
                // distance.
                tileView = tileViews[emptyX][emptyY];


                // shift tiles one by one until empty block is reached
                // the hidden tile is on right side of tile to be moved
                for (tilesX = emptyX; tilesX > tileColumn; tilesX--) {
                    tileValues[tilesX][tileRow] = tileValues[tilesX - 1][tileRow];
                    tileViews[tilesX][tileRow] = tileViews[tilesX - 1][tileRow];
                    tileViews[tilesX][tileRow].offsetLeftAndRight(childSize);
                    tileViews[tilesX][tileRow].setTag(new int[]{tilesX, tileRow});
                }

                tileValues[tileColumn][tileRow] = child;
                tileViews[tileColumn][tileRow] = tileView;
                tileViews[tileColumn][tileRow].setTag(new int[]{tileColumn, tileRow});

                // shift new tile by its distance (in blocks)
                tileViews[tileColumn][tileRow].offsetLeftAndRight(-childSize
                        * (emptyX - tileColumn));

                // new empty block (hide it again)
                tileViews[tileColumn][tileRow].setVisibility(View.INVISIBLE);

                // store new hidden tile coordinates
                emptyX = tileColumn;
            }
            // In either branch the tapped cell now holds the hidden view, so it loses its
            // background too.
            tileViews[tileColumn][tileRow].setBackground(null);

        } else if (tileColumn == emptyX) {

            // The tapped tile lies below the empty cell. Tiles in between move up one cell, and
            // the hidden view drops by childSize times the row distance.
            if (tileRow - emptyY > 0) {//点击的下滑动
                trans = -childSize;

                targetX = tileRow;

                // create reference to tile view and its value for swap
                child = tileValues[emptyX][emptyY];
                tileView = tileViews[emptyX][emptyY];

                // shift tiles one by one until empty block is reached
                // the hidden tile is above the tile to be moved
                int tilesY = emptyY;
                while (tilesY < tileRow) {
                    tileValues[tileColumn][tilesY] = tileValues[tileColumn][tilesY + 1];
                    tileViews[tileColumn][tilesY] = tileViews[tileColumn][tilesY + 1];
                    tileViews[tileColumn][tilesY].offsetTopAndBottom(trans);
                    tileViews[tileColumn][tilesY].setTag(new int[]{tileColumn, tilesY});

                    tilesY++;
                }

                // tile is moved
                tileValues[tileColumn][targetX] = child;
                tileViews[tileColumn][targetX] = tileView;
                tileViews[tileColumn][targetX].setTag(new int[]{tileColumn, targetX});

                // shift new tile by specified distance of blocks

                tileViews[tileColumn][targetX].offsetTopAndBottom(-trans
                        * (targetX - emptyY));

                // last block gets set to empty (hide it again)
                tileViews[tileColumn][targetX].setVisibility(View.INVISIBLE);

                // store new hidden tile coordinates
                emptyY = targetX;

            } else if (tileRow - emptyY < 0) {//上移动
                // create reference to tile view and its value for swap
                child = tileValues[emptyX][emptyY];
                tileView = tileViews[emptyX][emptyY];


                // shift tiles one by one until empty block is reached
                // the hidden tile is below the tile to be moved
                int tilesY = emptyY;
                // Walks from the empty row up to the tapped row, moving each view down one cell.
                while (tilesY > tileRow) {
                    tileValues[tileColumn][tilesY] = tileValues[tileColumn][tilesY - 1];
                    tileViews[tileColumn][tilesY] = tileViews[tileColumn][tilesY - 1];
                    tileViews[tileColumn][tilesY].offsetTopAndBottom(childSize);
                    tileViews[tileColumn][tilesY].setTag(new int[]{tileColumn, tilesY});
                    tilesY--;
                }

                tileValues[tileColumn][tileRow] = child;
                tileViews[tileColumn][tileRow] = tileView;
                tileViews[tileColumn][tileRow].setTag(new int[]{tileColumn, tileRow});

                // shift new tile by its distance (in blocks)
                tileViews[tileColumn][tileRow].offsetTopAndBottom(-childSize
                        * (emptyY - tileRow));

                // new empty block (hide it again)
                tileViews[tileColumn][tileRow].setVisibility(View.INVISIBLE);

                // store new hidden tile coordinates
                emptyY = tileRow;
            }
            tileViews[tileColumn][tileRow].setBackground(null);
        }

        // puzzle solved?

        if (puzzleModel.isSolved(gridSize, gridSize)) {
            // Runs after every shift. result is only ever reported as true.
            setTilesEnabled(false); // lock all tiles
            if (mDigitalKlotskiChange != null) {
                mDigitalKlotskiChange.result(true);
            }
        }
    }

    DigitalKlotskiChange mDigitalKlotskiChange;

    /**
     * Returns this so the call can be chained.
     */
    public DigitalKlotskiBoardView setDigitalKlotskiChange(DigitalKlotskiChange digitalKlotskiChange) {
        mDigitalKlotskiChange = digitalKlotskiChange;
        return this;
    }

    /**
     * onChildViewClick fires on every touch down and on every click of a tile. result fires once
     * the board matches the solved order.
     */
    public interface DigitalKlotskiChange {
        void onChildViewClick();

        void result(boolean result);
    }
}
