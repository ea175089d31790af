/*
 * Shows a trading-window label that is either fixed text or a per-second countdown to the open or
 * to the close. updateTimes converts second timestamps to milliseconds and either sets the text or
 * starts a daemon Timer. The Timer posts to tickHandler, which runs on the thread that built the
 * view, subtracts one second from remainingMillis and renders it with formatCountdown. When the
 * countdown to the open passes zero, the same timer switches to counting down the session length.
 */
package com.valnolor.cpb.transaction.gold.order;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cydarex.commonlib.DateUtils2;
import com.cydarex.jyh.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class WorkDayView extends FrameLayout {

	private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");
	private static final SimpleDateFormat DAY_TIME_FORMAT = new SimpleDateFormat("dd HH:mm:ss");

	private long startMillis;
	private long endMillis;
	private long remainingMillis;
	private long elapsedMillis;
	private String untradableText = "当前不可交易";
	private TextView desView;
	private Timer timer;
	private TimerTask timerTask;
	private boolean trading;
	/**
	 * One day and two hours in milliseconds.
	 */
	private long dayMillis = 86400000L;
	private long twoHoursMillis = 7200000L;
	private int tickMillis = 1000;

	public WorkDayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		if (isInEditMode()) {
			return;
		}

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.work_day_view, this, true);
		desView = (TextView) findViewById(R.id.des);
		desView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
	}

	/**
	 * 更新交易时间显示，startTime 与 endTime 为10位秒级时间戳
	 * 
	 * @param startTime
	 *            交易开始时间
	 * @param endTime
	 *            交易结束时间
	 * @param serverTime
	 *            当前服务器时间
	 * @param goldName
	 *            未开盘提示语
	 * @param isInTradTime
	 *            false时goldName参数生效
	 */
	public void updateTimes(long startTime, long endTime, long serverTime, String goldName, boolean isInTradTime) {
		final long multiplier = 1000;
		startMillis = startTime * multiplier;
		endMillis = endTime * multiplier;
		// Values above ten digits are taken as milliseconds and cut to whole seconds, so
		// 12345678901234 becomes 12345678901000; shorter values are treated as seconds.
		if (serverTime > 9999999999L) {
			elapsedMillis = serverTime / multiplier * multiplier;
		} else {
			elapsedMillis = serverTime * multiplier;
		}

		cancelTimer();
		remainingMillis = startMillis - elapsedMillis;

		// If the start is still ahead and DateUtils2.diffMillis gives a day or more, day and time
		// are shown; two hours or more shows the time; anything less counts down to the open, so
		// 5,400 s ahead gives 5,400,000 ms and a countdown. If the start has passed, it counts
		// down to the close while the end is ahead, and otherwise shows fixed text.
		if (isInTradTime) {
			if (remainingMillis >= 0) {
				trading = false;
				if (DateUtils2.diffMillis(startMillis, elapsedMillis) >= dayMillis) {
					String nextTradeTime = "下个交易时间 " + DAY_TIME_FORMAT.format(new Date(startMillis));
					desView.setText(nextTradeTime);
				} else if (remainingMillis >= twoHoursMillis) {
					String nextTradeTime = "下个交易时间 " + TIME_FORMAT.format(new Date(startMillis));
					desView.setText(nextTradeTime);
				} else {
					startCountdown();
				}

			} else {
				remainingMillis = endMillis - elapsedMillis;
				if (remainingMillis >= 0) {
					trading = true;
					startCountdown();
				} else {
					trading = false;
					desView.setText("不在交易时间");
				}
			}
		} else {
			trading = false;
			desView.setText(goldName);
		}
	}

	public void cancelTimer() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	private Handler tickHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (trading) {

				remainingMillis -= tickMillis;
				// Once the close countdown passes zero, a zeroed end text is shown and the timer
				// is cancelled.
				if (remainingMillis < 0) {
					desView.setText(getResources().getString(R.string.place_order_trade_e) + "00：00：00：0");
					cancelTimer();
				} else {
					desView.setText(getResources().getString(R.string.place_order_trade_e)
							+ formatCountdown(remainingMillis));
				}
			} else {

				remainingMillis -= tickMillis;
				// This tick draws nothing; the close countdown starts showing on the next tick.
				if (remainingMillis < 0) {
					trading = true;
					// trading has just started, so the rest of the session runs from start to end
					remainingMillis = endMillis - startMillis;
				} else {
					desView.setText(getResources().getString(R.string.place_order_trade_s)
							+ formatCountdown(remainingMillis));
				}
			}

		}
	};

	public void startCountdown() {
		cancelTimer();
		timer = new Timer(true);
		timerTask = new TimerTask() {
			@Override
			public void run() {
				tickHandler.sendEmptyMessage(0);
			}
		};
		// First tick after 1 ms, then every tickMillis.
		timer.scheduleAtFixedRate(timerTask, 1, tickMillis);
	}

	/**
	 * 3,725,000 ms gives "01:02:05"; hours do not wrap at 24, so 90,000,000 ms gives "25:00:00".
	 */
	public String formatCountdown(Long millis) {
		Long hours = millis / 3600000;
		millis -= hours * 3600000;
		Long minutes = millis / 60000;
		millis -= minutes * 60000;
		Long seconds = millis / 1000;
		Long tick = millis % 1000;
		return (hours < 10 ? "0" + hours : hours) + ":" + (minutes < 10 ? "0" + minutes : minutes) + ":"
				+ (seconds < 10 ? "0" + seconds : seconds);
	}

}
