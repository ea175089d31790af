/*
 * Composite amount input that inflates a layout with an EditText between add and reduce image
 * buttons, and steps the amount by one smallest unit per click. Pressing a button posts a
 * RepeatRunnable on the shared handler. It clicks the button again and again, with shrinking
 * delays, until the finger lifts or leaves the button, and each click runs increase or decrease.
 * setOpenScale sets scale, minNumber and maxNumber, which bound every step, so it must be called
 * before the buttons or the default initializer are used. While initiated is false, the first step
 * or focus gain seeds the text from the TextInitializer instead of stepping.
 */
package com.valnolor.cpb.comm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.comm.log.Logger;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.jyh.R;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public class EditTextForeignCurrency extends FrameLayout implements View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * Text的初始化接口.
	 */
	public static interface TextInitializer {
		/**
		 * 获取初始化文字.
		 * 
		 * @return 初始化目标字串.
		 */
		String getInitialText();

		/**
		 * 检查初始化接口是否能产生有效内容.
		 * 
		 * @return true if the initializer can produce valid content, otherwise
		 *         false.
		 */
		boolean hasValidValue();
	}

	/**
	 * Default initializer that seeds the field with one smallest unit, minNumber, as a plain
	 * string. It counts as valid only when minNumber is set and positive.
	 */
	public class DefaultTextInitializer implements TextInitializer {
		@Override
		public String getInitialText() {
			return minNumber.toPlainString();
		}

		@Override
		public boolean hasValidValue() {
			return minNumber != null && minNumber.signum() == 1;
		}
	}

	/**
	 * Whole-number part of the cap; setOpenScale builds maxNumber from it.
	 */
	public static final BigDecimal MAX_VALUE = new BigDecimal(999999);

	/**
	 * 按钮长时间点击后,自动触发点击时的计算周期参考值.
	 */
	private static final double[] SCALE_FACTORS = { 1.0, 0.7, 0.5, 0.35, 0.25,
			0.175, 0.125 };

	/**
	 * Passes messages to the view through a weak reference, so a queued message does not keep the
	 * view reachable. what 1 runs increase and what 2 runs decrease; other values are ignored, and
	 * so is any message that arrives after the view is collected.
	 */
	private static class WeakHandler extends Handler {
		private WeakReference<EditTextForeignCurrency> currencyRef;

		private WeakHandler(EditTextForeignCurrency currency) {
			this.currencyRef = new WeakReference<EditTextForeignCurrency>(
					currency);
		}

		public void handleMessage(Message msg) {
			EditTextForeignCurrency currency = currencyRef.get();
			if (currency == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				currency.increase();
				break;
			case 2:
				currency.decrease();
				break;
			}
		}
	}

	/**
	 * 重复执行任务.
	 * 
	 */
	private final class RepeatRunnable implements Runnable {
		private long interval;
		private View target;
		private int count;

		RepeatRunnable(View target, long interval) {
			this.target = target;
			this.interval = interval;
			this.count = 0;
		}

		public void reset() {
			this.count = 0;
		}

		/**
		 * Clicks the target, which runs onClick and so increase or decrease, then posts itself
		 * again. count drives the shrinking delay, and reset puts it back to the slowest pace for
		 * the next press.
		 */
		@Override
		public void run() {
			target.performClick();
			count++;
			handler.postDelayed(this, computeDelay(interval, count));
		}

	}
	/**
	 * Scales the base interval by the factor for this repeat count and holds the last factor once
	 * count passes the table. run increments count first, so with 300 ms the gaps after the first
	 * click are 210, 150, 105, 75, 52 (the long cast truncates 52.5), then 37 ms from then on.
	 */
	public static long computeDelay(final long intervalTime, final int count) {
		double factor = (count >= SCALE_FACTORS.length) ? SCALE_FACTORS[SCALE_FACTORS.length-1] : SCALE_FACTORS[count];
		return (long)(factor * intervalTime);
	}
	
	private View rootView;

	/**
	 * 金额输入控件.
	 */
	private EditText editText;

	/**
	 * 加按钮.
	 */
	private ImageView addButton;

	/**
	 * 减按钮.
	 */
	private ImageView reduceButton;

	/**
	 * Character limit of the length filter; it changes only through setLenth.
	 */
	private int maxLength = 10;

	/**
	 * Decimal places kept when a step writes the text; setOpenScale changes it.
	 */
	private int scale = 2;

	/**
	 * Step bounds, assigned only in setOpenScale. minNumber is both the step size and the floor
	 * for decrease, and maxNumber is the cap for increase.
	 */
	private BigDecimal maxNumber;
	private BigDecimal minNumber;

	/**
	 * 左边按钮监听.
	 */
	private OnClickListener leftDownListener = null;
	/**
	 * 右边按钮监听.
	 */
	private OnClickListener rightDownListener = null;
	/**
	 * 金额获得焦点监听器.
	 */
	private OnClickListener textFocusListener = null;

	private TextInitializer initializer;

	/**
	 * Whether the text has been seeded. setInitiated lets callers skip seeding so that steps start
	 * from the current text.
	 */
	private boolean initiated = false;

	/**
	 * Runs the press-and-hold repeats and receives the weakly dispatched step messages.
	 */
	private Handler handler = new WeakHandler(this);

	public void setInitiated(boolean initiated) {
		this.initiated = initiated;
	}

	/**
	 * 绑定金额初始化控制器,用于定义输入框在初次加减时的初始化行为.
	 * 
	 * @param initializer
	 *            对于不同产品流,可能需要不同的初始化实现.
	 */
	public void setMyTextInitializer(TextInitializer initializer) {
		this.initializer = initializer;
	}

	public EditTextForeignCurrency(Context context) {
		super(context);
		// initView must run first because the touch listeners attach to the buttons it looks up.
		initView();
		initTouchListeners();
	}

	public EditTextForeignCurrency(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		initTouchListeners();
	}

	private void initView() {
		// Inflates the layout detached, then adds it as a child. Button clicks go to this view's
		// onClick and EditText focus changes go to onFocusChange.
		this.rootView = View.inflate(getContext(), R.layout.edittext_layout,
				null);
		addButton = (ImageView) rootView.findViewById(R.id.add_id);
		addButton.setOnClickListener(this);
		reduceButton = (ImageView) rootView.findViewById(R.id.reduction_id);
		reduceButton.setOnClickListener(this);
		editText = (EditText) rootView.findViewById(R.id.editText);
		editText.setTextColor(Color.WHITE);// 设置输入框里的字体颜色
		addView(rootView);
		// The filter is built here from the default maxLength, and setLenth rebuilds it.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });// 限制输入长度
		initializer = new DefaultTextInitializer();
		editText.setOnFocusChangeListener(this);
	}

	private void initTouchListeners() {
		// Both buttons get the same press-and-hold handling, each with its own 300 ms
		// RepeatRunnable. Returning true consumes every touch, so the button's own click detection
		// never runs and clicks come only from performClick.
		final RepeatRunnable addRunnable = new RepeatRunnable(addButton, 300L);
		addButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// A press fires the optional down listener once, then posts the runnable so it
				// clicks right away and keeps repeating.
				case MotionEvent.ACTION_DOWN:
					if (rightDownListener != null) {
						rightDownListener.onClick(v);
					}
					handler.post(addRunnable);
					break;
				// Lifting or cancelling removes pending repeats and resets the count, so the next
				// press starts slowly again.
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					handler.removeCallbacks(addRunnable, null);
					addRunnable.reset();
					break;
				// Dragging outside the button bounds stops the repeats the same way lifting does;
				// moving back inside does not restart them.
				case MotionEvent.ACTION_MOVE:
					final float x = event.getX();
					final float y = event.getY();
					if (x < 0.0f || x > v.getWidth() || y < 0.0f || y > v.getHeight()) {
						handler.removeCallbacks(addRunnable, null);
						addRunnable.reset();
					}
					break;
				}
				return true;
			}
		});
		final RepeatRunnable reduceRunnable = new RepeatRunnable(reduceButton, 300L);
		// Same handling as the add button, with the left listener driving decrease.
		reduceButton.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int touchAction = event.getAction();
				switch (touchAction) {
				case MotionEvent.ACTION_DOWN:
					if (leftDownListener != null) {
						leftDownListener.onClick(v);
					}
					handler.post(reduceRunnable);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					handler.removeCallbacks(reduceRunnable, null);
					reduceRunnable.reset();
					break;
				case MotionEvent.ACTION_MOVE:
					final float x = event.getX();
					final float y = event.getY();
					if (x < 0.0f || x > v.getWidth() ||
						y < 0.0f || y > v.getHeight()) {
						handler.removeCallbacks(reduceRunnable,null);
						reduceRunnable.reset();
					}
					break;
				}
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.add_id:
			increase();
			break;
		case R.id.reduction_id:
			decrease();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 按下时阻止父容器拦截触摸事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * change总额
	 * 
	 * @param charSequenceListener
	 */
	public void addTextWatcher(TextWatcher charSequenceListener) {
		if (editText != null) {
			editText.addTextChangedListener(charSequenceListener);
		}
	}

	public String getMyEditText() {
		String str = editText.getText().toString();
		return TextUtils.isEmpty(str) ? "" : str;
	}

	/**
	 * Empty or null text is ignored, so this cannot clear the field; steps write through it.
	 */
	public void setMyEditText(String text) {
		if (!TextUtils.isEmpty(text))
			editText.setText(text);
	}

	/**
	 * Writes the initializer's text and marks the field seeded, so later steps work from it.
	 */
	private void setInitialText() {
		String initText = initializer.getInitialText();
		editText.setText(initText);
		initiated = true;
	}

	/**
	 * Steps up by minNumber. Before seeding, a valid initializer writes its text and this runs
	 * again 50 ms later, so the first press shows the seed and then one step. With no valid
	 * initializer, nothing happens.
	 */
	private void increase() {
		if (!isInitiated()) {
			if (initializer != null && initializer.hasValidValue()) {
				setInitialText();
				EditTextForeignCurrency.this.postDelayed(new Runnable() {
					@Override
					public void run() {
						increase();
					}
				}, 50);
			}
			return;
		}
		String s = getMyEditText();
		BigDecimal b = NumberUtils.parseDecimal(s);
		// The result is capped, then truncated to scale. At scale 2, 999999.99 plus 0.01 is
		// 1000000.00, which is above maxNumber 999999.99, so the text stays 999999.99.
		b = b.add(minNumber);// 金额加一个最小单位
		setMyEditText((b.compareTo(maxNumber) > 0 ? maxNumber : b).setScale(scale,BigDecimal.ROUND_DOWN).toString());// 设置金额

	}

	/**
	 * Mirror of increase: subtracts minNumber and uses minNumber as the floor.
	 */
	private void decrease() {
		if (!isInitiated()) {
			if (initializer != null && initializer.hasValidValue()) {
				setInitialText();
				EditTextForeignCurrency.this.postDelayed(new Runnable() {
					@Override
					public void run() {
						decrease();
					}
				}, 50);
			}
			return;
		}
		String s = getMyEditText();
		BigDecimal b = NumberUtils.parseDecimal(s);
		b = b.subtract(minNumber);// 金额减一个最小单位
		// At scale 2, 0.01 minus 0.01 is 0.00, which is below minNumber, so the text stays 0.01.
		// The buttons never take the amount under one unit.
		setMyEditText((b.compareTo(minNumber) < 0 ? minNumber : b)
						.setScale(scale, BigDecimal.ROUND_DOWN).toString());

	}

	/**
	 * 设置长度
	 * 
	 * @param length
	 */
	public void setLenth(int length) {
		// setFilters replaces the whole filter array, so any other filter on the EditText is
		// dropped.
		this.maxLength = length;
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });// 限制输入长度
	}

	public BigDecimal getMaxNumber() {
		return this.maxNumber;
	}

	public BigDecimal getMinNumber() {
		return this.minNumber;
	}

	/**
	 * Builds the unit and cap from the decimal places; a negative value falls back to 2. Scale 0
	 * gives unit 1 and cap 999999. Scale 3 builds 0.001, with the loop adding two zeros, and the
	 * cap is 1 minus 0.001 plus 999999, which is 999999.999.
	 */
	public void setOpenScale(int openScale) {
		if (openScale < 0) {
			scale = 2;// 默认小数点后两位
		} else {
			this.scale = openScale;
		}
		if (scale == 0) {
			minNumber = BigDecimal.ONE;
			maxNumber = MAX_VALUE;
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append("0.");
			for(int i = scale - 1; i > 0; --i) {
				sb.append('0');
			}
			sb.append('1');
			minNumber = new BigDecimal(sb.toString());
			// MAX_VALUE加上当前精度下小于1的最大小数
			maxNumber = BigDecimal.ONE.subtract(minNumber).add(MAX_VALUE);
		}
	}

	public boolean isInitiated() {
		return initiated;
	}

	/**
	 * 无检查的添加,应该在外部做判断的时候, 使用这种方式.
	 * 
	 * @param charSequenceListener
	 */
	public void addTextWatcherUnchecked(TextWatcher charSequenceListener) {
		editText.addTextChangedListener(charSequenceListener);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus acts. It seeds unseeded text when the initializer is valid, then
		// passes the EditText to the focus listener. Losing focus does nothing.
		Logger.log("View", "on focus:",hasFocus,"inited:",initiated,"initizer",(initializer==null)?"null":initializer.hasValidValue());
		if (hasFocus) {
			if (!initiated && initializer != null && initializer.hasValidValue()) {
				setInitialText();
			}
			
			if(textFocusListener != null){
				textFocusListener.onClick(v);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Skips drawing inside layout design tools, where isInEditMode is true.
		if (!this.isInEditMode())
			super.onDraw(canvas);
	}

	public void setOnLeftDownListener(OnClickListener listener) {
		this.leftDownListener = listener;
	}

	public void setOnRightDownListener(OnClickListener listener) {
		rightDownListener = listener;
	}
	
	public void setOnTextFocusListener(OnClickListener listener) {
		textFocusListener = listener;
	}
	/**
	 * 添加控件按钮事件
	 * @param currency 金额控件
	 * @param rightEvents 加事件
	 * @param leftEvents 减事件
	 * @param focusEvents 输入获焦事件
	 */
	public static void bindEvents(final EditTextForeignCurrency currency,
			final GAEvents rightEvents, final GAEvents leftEvents,
			final GAEvents focusEvents) {
		// Each non-null event sets a listener that reports its eventId to UmengAnalytics; a null
		// event leaves that listener as it was. The button listeners fire once per press, not once
		// per repeated step.
		if (leftEvents != null) {
			currency.setOnLeftDownListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					UmengAnalytics.onEvent(currency.getContext(), leftEvents.eventId);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		if (rightEvents != null) {
			currency.setOnRightDownListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					UmengAnalytics.onEvent(currency.getContext(), rightEvents.eventId);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		if (focusEvents != null) {
			currency.setOnTextFocusListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					UmengAnalytics.onEvent(currency.getContext(), focusEvents.eventId);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
	}
}
