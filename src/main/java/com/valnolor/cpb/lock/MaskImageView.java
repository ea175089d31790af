/*
 * Paints the view's drawable into an offscreen layer, then draws the subclass's createMask bitmap
 * over it with DST_IN so only the masked parts of the drawable remain. The mask is cached in
 * maskBitmap and dropped on every size change. Any exception during drawing is logged, and the
 * layer is restored in finally either way.
 */
package com.valnolor.cpb.lock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valnolor.comm.log.Logger;

public abstract class MaskImageView extends ImageView {

    /**
     * DST_IN keeps the drawable's pixels scaled by the mask's alpha, so transparent mask areas
     * come out empty.
     */
    private static final Xfermode maskXfermode = new PorterDuffXfermode(android.graphics.PorterDuff.Mode.DST_IN);
    private Bitmap maskBitmap;
    private Paint maskPaint;

    public MaskImageView(Context context) {
        super(context);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maskBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (null == drawable) {
            return;
        }
        // -1 means no layer was saved, so finally restores only a layer that exists.
        int layer = -1;
        try {
            if (null == maskPaint) {
                maskPaint = new Paint();
                maskPaint.setFilterBitmap(false);
                maskPaint.setXfermode(maskXfermode);
            }

            // Without its own layer, DST_IN would also cut into whatever is drawn beneath this
            // view.
            layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                    | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);

            // The mask is built once and rebuilt if recycled or the view size changes. It is drawn
            // unscaled at 0,0, so it should match the view size.
            if (null == maskBitmap || maskBitmap.isRecycled()) {
                maskBitmap = createMask();
            }
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        } catch (Exception e) {
            Logger.log("Test", "localStringBuilder==Attempting to draws with recycled bitmap. View ID = ");
        } finally {
            if (layer != -1) {
                canvas.restoreToCount(layer);
            }
        }
    }

    public abstract Bitmap createMask();
}
