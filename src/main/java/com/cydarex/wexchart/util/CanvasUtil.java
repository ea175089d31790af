package com.cydarex.wexchart.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

/**
 * 图形绘制工具类
 */
public final class CanvasUtil {
    /**
     * 绘制路径对象
     * @param canvas 画布
     * @param path 图形路径
     * @param paint 笔触
     */
    public static void drawPath(Canvas canvas, Path path, Paint paint) {
        if (path != null) {
            canvas.drawPath(path, paint);
        }
    }

    /**
     * 填充路径部分内容
     * @param canvas 画布
     * @param path 图形路径
     * @param strokePaint 笔触
     * @param fillPaint 填充笔触
     * @param points 点
     */
    public static void drawFillAndStroke(Canvas canvas, Path path,
                                         Paint strokePaint, Paint fillPaint, PointF... points) {
        // Copies the path so that closing the fill leaves the stroke open. The points continue
        // from the path's end and close back to the start of its last contour. The fill is drawn
        // first so the stroke lies on top.
        Path fillPath = new Path(path);
        for (PointF p : points) {
            fillPath.lineTo(p.x, p.y);
        }
        fillPath.close();
        canvas.drawPath(fillPath, fillPaint);
        canvas.drawPath(path, strokePaint);
    }

    /**
     * 绘制刻度板
     * @param canvas 画布
     * @param width 刻度板宽度
     * @param x 坐标x位置
     * @param y1 y轴上第一个起点坐标
     * @param y2 y轴上第二个起点坐标
     * @param top 坐标最顶部
     * @param bottom 坐标最底部
     * @param paint 笔触
     */
    public static void drawTickMark(Canvas canvas, float width,
                                    float x, float y1, float y2, float top, float bottom, Paint paint) {
        // Draws a line from top to bottom at x, then a body of the given width between y1 and y2.
        // The paint's stroke width is restored afterwards.
        float left = x - width / 2;
        float right = left + width;
        canvas.drawLine(x, bottom, x, top, paint);
        float strokeWidth = paint.getStrokeWidth();
        // When y1 and y2 are under 1 px apart, a 1 px line across the width replaces the body.
        if (Math.abs(y2 - y1) < 1) {
            paint.setStrokeWidth(1F);
            canvas.drawLine(left, y2, right, y1, paint);
        } else {
            paint.setStrokeWidth(width);
            canvas.drawLine(x, y2, x, y1, paint);
        }
        paint.setStrokeWidth(strokeWidth);
    }
}
