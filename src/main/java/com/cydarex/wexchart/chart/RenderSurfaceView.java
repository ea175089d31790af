/*
 * Renders on a dedicated looper thread started when the surface is created. scheduleRender sends
 * message 1 to RenderHandler, which locks the surface canvas, calls the subclass's drawFrame and
 * posts the result; surfaceDestroyed sends -1 to quit the looper. renderActive gates all of this
 * and is read from both the UI thread and the render thread.
 */
package com.cydarex.wexchart.chart;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class RenderSurfaceView extends SurfaceView implements SurfaceHolder.Callback{
	private Paint clearPaint;
	protected volatile RenderHandler handler;
	private volatile boolean renderActive = false;

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public RenderSurfaceView(Context context, AttributeSet attrs, int defStyle,
			int defRes) {
		super(context, attrs, defStyle, defRes);
		init();
	}

    public RenderSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

    public RenderSurfaceView(Context context) {
		super(context);
		init();
	}

    public RenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
		getHolder().addCallback(this);
		clearPaint = new Paint();
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	/**
	 * Enabling takes effect only once the render thread's looper is alive; disabling makes
	 * scheduleRender drop requests.
	 */
	public void setRenderActive(boolean active) {
		if (renderActive && !active) {
			renderActive = false;
		} else if (!renderActive && active && handler != null && handler.getLooper().getThread().isAlive()) {
			renderActive = true;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		renderActive = true;
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				handler = new RenderHandler(Looper.myLooper());
				// If the surface was destroyed before the handler existed, the looper quits here,
				// so loop returns at once and the thread ends.
				if (!renderActive) {
					Looper.myLooper().quit();
				}
				Looper.loop();
			}
		}.start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		scheduleRender();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		renderActive = false;
		RenderHandler current = handler;
		if (current != null) {
			current.sendEmptyMessage(-1);
		}
	}

	protected final void scheduleRender() {
		if (renderActive && handler != null && handler.getLooper().getThread().isAlive()) {
			// Removing any pending frame first merges a burst of requests into one redraw.
			handler.removeMessages(1);
			handler.sendEmptyMessage(1);
		} else if (renderActive) {
			// Render thread not ready yet; retry shortly
			postDelayed(new Runnable() {

				@Override
				public void run() {
					scheduleRender();
				}
			}, 50);
		}
	}

	protected abstract void drawFrame(Canvas canvas);

	public final void clearCanvas(Canvas canvas) {
		// The CLEAR transfer mode sets every pixel to transparent.
		canvas.drawPaint(clearPaint);
	}

	protected class RenderHandler extends Handler {

		public RenderHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Quits this thread's looper; surfaceDestroyed has already turned rendering off, so
			// scheduleRender does nothing until a new surface is created.
			case -1:
				getLooper().quit();
				break;
			case 1:
				SurfaceHolder holder = getHolder();
				// lockCanvas can return null when the surface is not valid; the frame is then
				// skipped.
				Canvas canvas = holder.lockCanvas();
				if (canvas != null) {
					drawFrame(canvas);
					holder.unlockCanvasAndPost(canvas);
				}
				break;
			default:
				// Other message codes go to the onExtraMessage hook.
				onExtraMessage(msg);
			}
		}
	}

	protected void onExtraMessage(Message msg) {

	}
}
