package com.valnolor.cpb.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * 头像裁剪框：在图片上方画出居中的正方形截取框，框外加暗色遮罩。
 * 截取框的位置（父布局坐标）以消息 1000、obj 为 Rect 发给设置的 Handler。
 */
public class CaptureView extends View {

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();
    private final Rect frame = new Rect();
    private Handler handler;

    public CaptureView(Context context) {
        this(context, null);
    }

    public CaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
        if (getWidth() > 0 && getHeight() > 0) {
            sendFrame();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 边长为较短边的 3/4
        int side = Math.min(w, h) * 3 / 4;
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        frame.set(left, top, left + side, top + side);
        sendFrame();
    }

    private void sendFrame() {
        if (handler != null && !frame.isEmpty()) {
            Rect rect = new Rect(frame);
            rect.offset(getLeft(), getTop());
            handler.obtainMessage(1000, rect).sendToTarget();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, frame.top, maskPaint);
        canvas.drawRect(0, frame.bottom, w, h, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, maskPaint);
        canvas.drawRect(frame, framePaint);
    }
}
