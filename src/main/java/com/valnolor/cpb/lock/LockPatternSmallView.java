/*
 * Read-only preview of a 3×3 gesture grid. On its first draw it lays out nine cells around the
 * centre of the view. It then paints each cell with the selected or the normal bitmap according to
 * the cell's state. selectNodes marks cells from a string of digits, and clearSelection resets
 * them. Both only change cell state and ask for a redraw, so the layout happens once and is
 * reused.
 */
package com.valnolor.cpb.lock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.cydarex.jyh.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 手势密码关键点显示与选择
 */
public class LockPatternSmallView extends View {

    // 整个界面的宽高
    private float viewWidth;

    private float viewHeight;

    // 关键点的宽高
    private float circleSize = 0;

    // 关键点宽高的二分之一
    private float halfCircle = 0.0f;

    // 是否标记为初始化
    private boolean initialized = false;

    // 绘制关键点的笔
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap normalBitmap;

    private Bitmap selectedBitmap;

    // 九个关键点
    private LockCell[][] nodes = new LockCell[3][3];

    /**
     * selectNodes fills this with the nine cells in row-major order, so a digit used as an index
     * picks the matching cell; clearSelection empties it again.
     */
    private List<LockCell> selectedNodes = new ArrayList<LockCell>();

    public LockPatternSmallView(Context context) {
        super(context);
    }

    public LockPatternSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layout is deferred to the first draw because getWidth and getHeight are still zero
        // before the view has been laid out.
        if (!initialized) {
            initNodes();
        }
        drawNodes(canvas);
    }

    // 初始化关键点，设置X，Y坐标
    private void initNodes() {
        normalBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
                R.drawable.gesture_circle_top_normal);
        selectedBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
                R.drawable.gesture_circle_top_click);
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();
        float xVal = 0.0f;
        float yVal = 0.0f;
        float viewMin = viewWidth;

        // 宽大于高时水平居中
        if (viewWidth > viewHeight) {
            // Example 300×200: xVal = 50, and viewWidth and viewMin become 200, the shorter side.
            // The next check then sees equal sides and leaves yVal at 0.
            xVal = (viewWidth - viewHeight) / 2;
            viewWidth = viewHeight;
            viewMin = viewHeight;
        }

        // 高大于宽时垂直居中
        if (viewWidth < viewHeight) {
            // Example 200×300: yVal = 50 and viewHeight = 200, so both sides now equal the shorter
            // one.
            yVal = (viewHeight - viewWidth) / 2;
            viewHeight = viewWidth;
        }

        // cWidth is one sixth of the shorter side, the widest a cell bitmap may be. For 200 it is
        // about 33.3, and 200 % 16 = 8 gives hMod = 4 and baseY = yVal + 4.
        float cWidth = viewMin / 6f;
        float hWidth = viewMin / 2f;
        float mod = viewMin % 16;
        float hMod = mod / 2f;

        // 偏移值
        float baseY = yVal + hMod;
        // A bitmap wider than cWidth is shrunk by the factor cWidth / bitmap width, so a 60-pixel
        // bitmap against a cWidth of 33.3 is scaled by about 0.56. Both bitmaps use the same
        // factor, so selected and normal cells keep the same size.
        if (normalBitmap.getWidth() > cWidth) {
            // 缩小小球
            float x = cWidth * 1.0f;
            x = x / normalBitmap.getWidth();
            normalBitmap = BitmapScaler.scale(normalBitmap, x);
            selectedBitmap = BitmapScaler.scale(selectedBitmap, x);
            hWidth = normalBitmap.getWidth() / 2f;
        }
        Log.i("whatde", "value: X - " + xVal + " Y - " + baseY + " circleWidth - " + hWidth + " viewWidth - "
                + viewWidth + " viewHeight - " + viewHeight + " deviation" + hMod);

        // 关键点的宽高
        circleSize = normalBitmap.getHeight();
        // 关键点高度的二分之一
        halfCircle = circleSize / 2f;
        // Cells sit around the centre point (viewWidth / 2 + xVal, viewHeight / 2 + baseY) at
        // steps of 1.5 cell heights; in the 300×200 example the centre is (150, 104).
        this.nodes[0][0] = new LockCell(
                viewWidth / 2f + xVal - halfCircle * 3,
                viewHeight / 2f + baseY - halfCircle * 3);
        this.nodes[0][1] = new LockCell(viewWidth / 2f + xVal, viewHeight / 2f
                + baseY - halfCircle * 3);
        this.nodes[0][2] = new LockCell(viewWidth / 2f + xVal + halfCircle * 3,
                viewHeight / 2f + baseY - halfCircle * 3);
        this.nodes[1][0] = new LockCell(
                viewWidth / 2f + xVal - halfCircle * 3, viewHeight / 2f + baseY);
        this.nodes[1][1] = new LockCell(viewWidth / 2f + xVal, viewHeight / 2f
                + baseY);
        this.nodes[1][2] = new LockCell(viewWidth / 2f + xVal + halfCircle * 3,
                viewHeight / 2f + baseY);
        this.nodes[2][0] = new LockCell(
                viewWidth / 2f + xVal - halfCircle * 3, viewHeight / 2f
                + baseY + halfCircle * 3);
        this.nodes[2][1] = new LockCell(viewWidth / 2f + xVal, viewHeight / 2f
                + baseY + halfCircle * 3);
        this.nodes[2][2] = new LockCell(
                xVal + viewWidth / 2f + halfCircle * 3, baseY + viewHeight / 2f
                + halfCircle * 3);
        int i = 0;
        for (LockCell[] cells : this.nodes) {
            for (LockCell cell : cells) {
                cell.index = i;
                i++;
            }
        }

        // 已经设置初始值
        initialized = true;
    }

    /**
     * <pre>
     * 根据传入的字符串代表的选择路径，更新小图中的选择点
     * path是一个字符串，比如"013" 代表第一个点，第二个点，第四个点被选中
     * </pre>
     *
     * @param path 密码代表的字符串
     */
    public void selectNodes(String path) {

        String err = path.trim();
        // 初始化一次
        for (LockCell[] lockcells : this.nodes) {
            for (LockCell lockcell : lockcells) {
                selectedNodes.add(lockcell);
            }
        }
        // 循环，把选择点转换一下状态
        int i;
        for (int j = 0; j < err.length(); j++) {
            i = err.charAt(j);
            // Only characters '0' to '9' count, since i > '/' is the same as i >= '0'; anything
            // else in the path is skipped.
            if (i <= '9' && i > '/') {
                i = i - '0';
                // Example "25": cells 2 and 5 get state 1, which are row 0 column 2 and row 1
                // column 2.
                selectedNodes.get(i).state = 1;
            }
        }
        postInvalidate();
    }

    /**
     * 清空选择路径
     */
    public void clearSelection() {
        Iterator<LockCell> iterator = selectedNodes.iterator();
        while (iterator.hasNext()) {
            LockCell cell = iterator.next();
            cell.state = 0;
        }
        // Every cell in the list goes back to state 0 before the list is emptied, so the next
        // selectNodes starts from an all-normal grid.
        selectedNodes.clear();
        postInvalidate();
    }

    // 画关键点
    private void drawNodes(Canvas canvas) {
        for (LockCell[] arr : this.nodes) {
            for (LockCell cell : arr) {
                if (cell.state == 1) {
                    // The offset by halfCircle on both axes puts the cell point at the bitmap's
                    // centre when the bitmap is square.
                    canvas.drawBitmap(selectedBitmap, cell.x - halfCircle, cell.y - halfCircle, paint);
                } else {
                    canvas.drawBitmap(normalBitmap, cell.x - halfCircle, cell.y - halfCircle, paint);
                }

            }
        }
    }
}
