/*
 * Draws a marker dot at a given point: a solid inner circle of fixed radius with a translucent
 * outer circle around it, which pulses while flashing is on. show sets the position and turns the
 * pulse on or off, and hide stops the pulse and removes the view. The animator is built on the
 * first flashing request and reused after that. Its updates go through setAlphaV, which stores the
 * radius and asks for a redraw. Attaching to the window restarts a requested pulse and detaching
 * cancels it.
 */
package com.raltarel.quote.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.raltarel.quote.RaltaRelApplication;
import com.cydarex.commonlib.DensityUtils;

public class FlashingView extends View implements OnFlashingListener
{
	private Paint innerPaint;
	private Paint outerPaint;

	private float centerX;
	private float centerY;
	/**
	 * Keeps the requested flashing state so onAttachedToWindow can resume the pulse after a
	 * detach.
	 */
	private boolean displaying = false;

	private final float maxRadius = DensityUtils.dpToPx(6);
	private final float minRadius = DensityUtils.dpToPx(3);

	/**
	 * A radius of 0 draws no visible outer ring, so the dot shows only its inner circle until the
	 * pulse runs.
	 */
	private float radius = 0;
	private ValueAnimator animator;

	public FlashingView(Context context)
	{
		super(context);
		initPaints();
	}

	public FlashingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaints();
	}

	public FlashingView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initPaints();
	}

	private void initPaints()
	{
		innerPaint = new Paint();
		innerPaint.setColor(RaltaRelApplication.style.flashingColor);
		innerPaint.setAntiAlias(true);

		outerPaint = new Paint();
		outerPaint.setColor(RaltaRelApplication.style.flashingColor);
		outerPaint.setAntiAlias(true);
		// An alpha of 100 out of 255 keeps the outer ring translucent, so the solid inner dot
		// stands out.
		outerPaint.setAlpha(100);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setIsDisplayFlashing(boolean isDisplayFlashing)
	{
		this.displaying = isDisplayFlashing;
		if (!this.displaying)
		{
			if (animator != null)
			{
				animator.cancel();
				// Cancel leaves the ring at its last animated size, so it is cleared here.
				radius = 0;
			}

		} else
		{

			if (animator == null)
			{
				setWillNotDraw(false);
				animator = ValueAnimator.ofFloat(minRadius, maxRadius);
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
				{
					@Override
					public void onAnimationUpdate(ValueAnimator animator)
					{
						float v = (Float) animator.getAnimatedValue();
						setAlphaV(v);
					}
				});

				// Each pass takes 800 ms, and REVERSE with INFINITE repeats gives 3→6→3 dp every
				// 1.6 s until the animator is cancelled.
				animator.setDuration(800);
				animator.setRepeatCount(ValueAnimator.INFINITE);
				animator.setRepeatMode(ValueAnimator.REVERSE);
				animator.setInterpolator(new AccelerateDecelerateInterpolator());
			}
			// Calling show again while flashing must not restart the animation, which would snap
			// the ring back to minRadius.
			if (!animator.isRunning())
			{
				animator.start();
			}
		}

		invalidate();
	}

	// Despite the name, this sets the radius of the pulsing outer circle
	public void setAlphaV(float v)
	{
		radius = v;
		invalidate();
	}

	@Override
	public void show(float x, float y, String code, boolean flashing)
	{
		if (getVisibility() != VISIBLE)
		{
			setVisibility(VISIBLE);
		}

		centerX = x;
		centerY = y;
		// (0, 0) means no position: move the dot off screen
		if (x == 0 && y == 0)
		{
			centerX = -100;
			centerY = -100;
		}

		if (flashing)
		{
			setIsDisplayFlashing(true);
		} else
		{
			setIsDisplayFlashing(false);
		}

	}

	@Override
	public void hide()
	{
		setIsDisplayFlashing(false);
		setVisibility(GONE);
	}

	@Override
	protected void dispatchVisibilityChanged(View changedView, int visibility)
	{
		super.dispatchVisibilityChanged(changedView, visibility);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// onDetachedFromWindow cancels the animator, so a pulse that is still requested restarts
		// here.
		if (displaying && animator != null && !animator.isRunning())
		{
			animator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		if (animator != null)
		{
			animator.cancel();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.drawCircle(centerX, centerY, radius, outerPaint);
		// The inner circle is drawn second so it stays opaque on top of the ring.
		canvas.drawCircle(centerX, centerY, minRadius, innerPaint);
	}
}
