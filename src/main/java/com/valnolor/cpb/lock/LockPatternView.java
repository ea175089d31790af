/*
 * Shows a 3×3 grid of dots, records the dots a finger passes through and reports each finished
 * gesture to an OnCompleteListener as an integer code. Touch events append cells to selectedCells
 * and set their state, and onDraw paints dots, joining lines and a trail to the finger from those
 * states. On release the selection becomes an index string that is stored as password, compared
 * with it, or checked through LockManager.verifyGesture, depending on settings.isSet() and
 * settingPattern. Touch stays off from release until reset() runs.
 */
package com.valnolor.cpb.lock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.valnolor.cpb.prefs.LockPrefs;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.LockManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LockPatternView extends View {
    /**
     * Codes passed here: 0 fewer than four dots, 1 new pattern stored, 2 wrong pattern of four or
     * more dots, 3 mismatch with the stored pattern, 4 match, 5 no attempts left.
     */
    public interface OnCompleteListener {
        public abstract void onComplete(int i);
    }

    private Paint paint;
    private boolean initialized;
    private float viewHeight;
    private float viewWidth;
    private float circleHeight;
    private float inCircleHalfHeight;
    /**
     * Half the scaled outer dot height; it centres each ring and is the touch hit radius, and
     * while it is still zero before layout no touch hits a cell.
     */
    private float hitRadius;
    private boolean touchEnabled;
    private LockCell cells[][];
    /**
     * Dots in touch order, each at most once, since a cell is added only when isSelected returns
     * 0.
     */
    private List<LockCell> selectedCells;
    private Bitmap normalBitmap;
    private Bitmap clickBitmap;
    private Bitmap errorBitmap;
    private Bitmap inCircleClickBitmap;
    private Bitmap inCircleErrorBitmap;
    private Bitmap lineBitmap;
    private Bitmap lineErrorBitmap;
    private Matrix matrix;
    private OnCompleteListener onCompleteListener;
    private LockPrefs settings;
    private boolean trailVisible;
    private float touchX;
    private float touchY;
    /**
     * True until a pattern of four or more dots is stored in password; afterwards each pattern is
     * compared with it.
     */
    public boolean settingPattern = true;
    private String password;

    public LockPatternView(Context context) {
        super(context);

        circleHeight = 0;
        inCircleHalfHeight = 0;
        hitRadius = 0;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cells = new LockCell[3][3];
        selectedCells = new ArrayList<LockCell>();
        matrix = new Matrix();
        touchEnabled = true;
        initialized = false;
        trailVisible = false;
        init(context);
    }

    public LockPatternView(Context context, AttributeSet attributeset) {
        super(context, attributeset);

        circleHeight = 0;
        inCircleHalfHeight = 0;
        hitRadius = 0;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cells = new LockCell[3][3];
        selectedCells = new ArrayList<LockCell>();
        matrix = new Matrix();
        touchEnabled = true;
        initialized = false;
        trailVisible = false;
        init(context);
    }

    public LockPatternView(Context context, AttributeSet attributeset, int defStyleAttr) {
        super(context, attributeset, defStyleAttr);

        circleHeight = 0;
        inCircleHalfHeight = 0;
        hitRadius = 0;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cells = new LockCell[3][3];
        selectedCells = new ArrayList<LockCell>();
        matrix = new Matrix();
        touchEnabled = true;
        initialized = false;
        trailVisible = false;
        init(context);
    }

    /**
     * Bitmaps are decoded at resource size and cell positions stay zero; layoutCells sets both on
     * the first draw.
     */
    private void init(Context context) {
        settings = LockPrefs.newInstance(context);
        normalBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.gesture_circle_normal);
        clickBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.gesture_circle_click);
        errorBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.gesture_circle_error);
        lineBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.gesture_line);
        lineErrorBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.gesture_line_error);
        inCircleClickBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.gesture_circle_in_click);
        inCircleErrorBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.gesture_circle_in_error);
        for (LockCell row[] : cells) {
            for (int j = 0; j < row.length; j++) {
                row[j] = new LockCell();
            }
        }

        // number the cells row by row, starting at 0
        int nextIndex = 0;
        for (LockCell row[] : cells) {
            int rowLength = row.length;
            for (int col = 0; col < rowLength; col++) {
                LockCell cell = row[col];
                // cells[r][c] gets index 3*r + c, so the centre is 4; these numbers form the
                // pattern string.
                cell.index = nextIndex++;
            }

        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layout needs the measured size, so it waits for the first draw; afterwards the same
        // positions are reused.
        if (!initialized) {
            layoutCells();
        }
        drawPattern(canvas);
    }

    /**
     * Fits the grid into the largest centred square. For a 1080×1920 view, offsetY is 420, size
     * 1080, cellOffset 180 and top (1080 % 16)/2 + 420 = 424, so centres fall at x 180, 540, 900
     * and y 604, 964, 1324.
     */
    private void layoutCells() {
        float offsetX = 0;
        float offsetY = 0;
        viewWidth = getWidth();
        viewHeight = getHeight();
        float size = viewWidth;
        if (viewWidth > viewHeight) {
            offsetX = (viewWidth - viewHeight) / 2.0f;
            viewWidth = viewHeight;
            size = viewHeight;
        }
        if (viewWidth < viewHeight) {
            offsetY = (viewHeight - viewWidth) / 2.0f;
            viewHeight = viewWidth;
        }
        float cellOffset = size / 6f;
        float halfSize = size / 2.0f;
        float top = (size % 16f) / 2.0f + offsetY;
        // Dots wider than cellOffset go through BitmapScaler.scale with factor 1.2 × cellOffset /
        // width, e.g. 0.9 for 240 px at cellOffset 180; all seven bitmaps share the factor so
        // rings, inner dots and lines stay in proportion.
        if ((float) normalBitmap.getWidth() > cellOffset) {
            float scale = (cellOffset * 1.2f) / (float) normalBitmap.getWidth();
            normalBitmap = BitmapScaler.scale(normalBitmap, scale);
            clickBitmap = BitmapScaler.scale(clickBitmap, scale);
            errorBitmap = BitmapScaler.scale(errorBitmap, scale);
            lineBitmap = BitmapScaler.scale(lineBitmap, scale);
            lineErrorBitmap = BitmapScaler.scale(lineErrorBitmap, scale);
            inCircleClickBitmap = BitmapScaler.scale(inCircleClickBitmap, scale);
            inCircleErrorBitmap = BitmapScaler.scale(inCircleErrorBitmap, scale);
            float halfWidth = (float) normalBitmap.getWidth() / 2.0f;
        }
        circleHeight = normalBitmap.getHeight();
        inCircleHalfHeight = inCircleClickBitmap.getHeight() / 2;
        // Columns lie at cellOffset, the middle and cellOffset short of the square's right edge;
        // rows likewise, each shifted by the centring offsets.
        cells[0][0].setPosition((offsetX + cellOffset), (top + cellOffset));
        cells[0][1].setPosition((viewWidth / 2.0f) + offsetX, (top + cellOffset));
        cells[0][2].setPosition((offsetX + viewWidth) - cellOffset, (top + cellOffset));
        cells[1][0].setPosition((offsetX + cellOffset), top + (viewHeight / 2.0f));
        cells[1][1].setPosition((viewWidth / 2.0f) + offsetX, top + (viewHeight / 2.0f));
        cells[1][2].setPosition((offsetX + viewWidth) - cellOffset, top + (viewHeight / 2.0f));
        cells[2][0].setPosition((offsetX + cellOffset), (top + viewHeight) - cellOffset);
        cells[2][1].setPosition((viewWidth / 2.0f) + offsetX, (top + viewHeight) - cellOffset);
        cells[2][2].setPosition((offsetX + viewWidth) - cellOffset, (top + viewHeight) - cellOffset);
        hitRadius = circleHeight / 2f;
        initialized = true;
    }

    /**
     * State 1 draws the click ring and inner dot, 2 the error pair, anything else the normal ring;
     * rings are centred with hitRadius, inner dots with inCircleHalfHeight.
     */
    private void drawPattern(Canvas canvas) {
        LockCell grid[][] = cells;
        int rowCount = grid.length;
        for (int row = 0; row < rowCount; row++) {
            LockCell rowCells[] = grid[row];
            for (LockCell cell : rowCells) {
                if (cell.state == 1) {
                    canvas.drawBitmap(clickBitmap, cell.x - hitRadius, cell.y - hitRadius, paint);
                    canvas.drawBitmap(inCircleClickBitmap, cell.x - inCircleHalfHeight, cell.y - inCircleHalfHeight, paint);
                    continue;
                }
                if (cell.state == 2) {
                    canvas.drawBitmap(errorBitmap, cell.x - hitRadius, cell.y - hitRadius, paint);
                    canvas.drawBitmap(inCircleErrorBitmap, cell.x - inCircleHalfHeight, cell.y - inCircleHalfHeight, paint);
                    continue;
                }
                canvas.drawBitmap(normalBitmap, cell.x - hitRadius, cell.y - hitRadius, paint);
            }

        }

        // Selected dots are joined in order, so n dots give n-1 segments, then the trail runs from
        // the last one.
        if (selectedCells.size() > 0) {
            int alpha = paint.getAlpha();
            LockCell from = selectedCells.get(0);
            for (int l = 1; l < selectedCells.size(); l++) {
                LockCell to = selectedCells.get(l);
                drawLine(canvas, from, to);
                from = to;
            }

            if (trailVisible) {
                // The trail end is a temporary cell in state 0, so the trail always uses the
                // normal line bitmap.
                drawLine(canvas, from, new LockCell((int) touchX, (int) touchY));
            }
            paint.setAlpha(alpha);
        }
        return;
    }

    /**
     * Rotates the canvas about from by the segment angle, stretches the line bitmap horizontally
     * to the segment length with its vertical middle on from, draws it in its error form when to
     * is in state 2, then undoes the rotation for later drawing.
     */
    private void drawLine(Canvas canvas, LockCell from, LockCell to) {
        float length = (float) distance(from.x, from.y, to.x, to.y);
        float angle = angleBetween(from, to);
        canvas.rotate(angle, from.x, from.y);
        matrix.setScale(length / (float) lineBitmap.getWidth(), 1.0f);
        matrix.postTranslate(from.x, from.y - (float) lineBitmap.getHeight() / 2.0f);
        if (to.state == 2) {
            canvas.drawBitmap(lineErrorBitmap, matrix, paint);
        } else {
            canvas.drawBitmap(lineBitmap, matrix, paint);
        }
        canvas.rotate(-angle, from.x, from.y);
    }

    /**
     * Adding 180° to atan2 of from minus to gives the direction from from to to: from (0,0) to
     * (10,0) gives 180 + 180 = 360, pointing right like 0°.
     */
    private float angleBetween(LockCell from, LockCell to) {
        return (float) Math.toDegrees(Math.atan2(from.y - to.y, from.x - to.x)) + 180f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean handled;
        boolean released = false;
        if (!touchEnabled)
            handled = false;
        else {
            LockCell cell = null;
            // The trail is cleared for each event and set again only on a move off every dot or
            // over an already chosen dot.
            trailVisible = false;
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            // Actions 2, 0 and 1 are MotionEvent's move, down and up; other actions pick no cell.
            if (motionEvent.getAction() == 2) {
                cell = getCellAt(x, y);
                if (cell == null) {
                    trailVisible = true;
                    touchX = x;
                    touchY = y;
                }
            } else if (motionEvent.getAction() == 0)
                cell = getCellAt(x, y);
            else if (motionEvent.getAction() == 1) {
                cell = getCellAt(x, y);
                released = true;
                // Touch stays blocked until reset() runs, at once or after markErrorAndReset's 100
                // ms delay; a release never adds a dot.
                touchEnabled = false;
            }

            if (cell != null && !released) {
                int selectedState = isSelected(cell);
                if (selectedState == 1) {
                    trailVisible = true;
                    touchX = x;
                    touchY = y;
                }
                if (selectedState == 0) {
                    cell.state = 1;
                    addCell(cell);
                }
            }

            if (released) {
                // If settings.isSet() is true the pattern is stored or compared with password
                // here; otherwise handleWrongPattern checks it.
                if (isTouchAllowed()) {
                    /**
                     * 选点数目少于4个
                     */
                    if (selectedCells.size() < 4) {
                        this.onCompleteListener.onComplete(0);
                    }
                    if (settingPattern) {
                        if (selectedCells.size() < 4)
                            onCompleteListener.onComplete(0);
                        else {
                            // The first pattern of four or more dots, e.g. "0 4 8" for the
                            // diagonal, becomes password, and clearing settingPattern makes the
                            // next release a comparison.
                            password = patternToString();
                            onCompleteListener.onComplete(1);
                            settingPattern = false;
                        }
                    } else {
                        if (isPasswordCorrect()) {
                            onCompleteListener.onComplete(4);
                        } else {
                            markErrorAndReset();
                            onCompleteListener.onComplete(3);
                        }
                    }
                    reset();

                } else {
                    handleWrongPattern();
                }
            }
            postInvalidate();
            handled = true;
        }
        return handled;
    }

    /**
     * The for loop's update clause sets each selected dot back to state 0 after next(); then the
     * list is emptied and touch re-enabled.
     */
    private void reset() {
        LockCell lockcell;
        for (Iterator iterator = selectedCells.iterator(); iterator.hasNext(); lockcell.state = 0)
            lockcell = (LockCell) iterator.next();

        selectedCells.clear();
        touchEnabled = true;
    }

    private boolean isTouchAllowed() {
        return settings.isSet();
    }

    /**
     * 处理密码错误的情况
     */
    private void handleWrongPattern() {
        String pattern = patternToString();
        // The pattern is accepted only if LockManager.verifyGesture returns true and
        // settings.getLeaveNum() is above zero.
        if (LockManager.verifyGesture(pattern) && settings.getLeaveNum() > 0) {
            reset();
            onCompleteListener.onComplete(4);
        } else {
            // The dots stay selected until the delayed reset, so the size checks below still see
            // this pattern; a release with no dots and attempts left sends no code.
            markErrorAndReset();
            // 剩余次数用完，锁死输入手势
            if (settings.getLeaveNum() <= 0) {
                onCompleteListener.onComplete(5);
                touchEnabled = false;
            } else if (selectedCells != null && selectedCells.size() != 0) {
                /**
                 * 这里的0意味着选点数目少于4个
                 */
                if (selectedCells.size() < 4)
                    onCompleteListener.onComplete(0);
                else
                    onCompleteListener.onComplete(2);
            }
        }

    }

    /**
     * Sets every selected dot to state 2 so the next draw shows error rings and lines, then a
     * one-shot Timer clears them after 100 ms; that runs off the UI thread, hence postInvalidate,
     * and the timer cancels itself after its run.
     */
    private void markErrorAndReset() {
        LockCell lockcell;
        for (Iterator iterator = selectedCells.iterator(); iterator.hasNext(); lockcell.state = 2)
            lockcell = (LockCell) iterator.next();

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                reset();
                postInvalidate();
                timer.cancel();
            }

        }, 100L);
    }

    /**
     * LockCell does not override equals, so contains compares identity with the nine grid cells.
     */
    private int isSelected(LockCell lockcell) {
        return selectedCells.contains(lockcell) ? 1 : 0;
    }

    private void addCell(LockCell lockcell) {
        selectedCells.add(lockcell);
    }

    /**
     * Returns the first cell, row by row, whose centre is strictly closer than hitRadius, or null
     * when the point is on no dot.
     */
    private LockCell getCellAt(float x, float y) {
        for (LockCell row[] : cells) {
            int rowLength = row.length;
            for (int col = 0; col < rowLength; col++) {
                LockCell cell = row[col];
                if (cell == null || distance(cell.x, cell.y, x, y) >= (double) hitRadius)
                    continue;
                return cell;
            }
        }
        return null;
    }

    private static double distance(float x1, float y1, float x2, float y2) {
        float dx = Math.abs(x1 - x2);
        float dy = Math.abs(y1 - y2);
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * False until a password is stored, since equals(null) returns false.
     */
    protected boolean isPasswordCorrect() {
        String pass = patternToString();
        return pass.equals(getPassword());
    }

    public String getPassword() {
        return password;
    }

    /**
     * Indices in touch order with single spaces, e.g. centre, top-left, bottom-right gives "4 0
     * 8"; no dots give an empty string.
     */
    public String patternToString() {
        StringBuilder stringbuilder = new StringBuilder();
        for (LockCell lockcell : selectedCells) {
            stringbuilder.append(" ");
            stringbuilder.append(lockcell.index);
        }

        return stringbuilder.toString().trim();
    }

    /**
     * Set this before the first release; results are sent to the listener without a null check.
     */
    public void setOnCompleteListener(OnCompleteListener oncompletelistener) {
        onCompleteListener = oncompletelistener;
    }

}
