/*
 * Calls a TickListener at a fixed interval: a daemon java.util.Timer sends an empty message to a
 * Handler, so onTick runs on the thread whose Looper that Handler was bound to, which is the
 * thread that constructed this object. start always stops the previous timer first; the running
 * flag is bookkeeping only and does not itself start or stop anything.
 */
package com.valnolor.cpb.transaction.gold.order;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class RepeatingTimer {

	private int intervalMs;

	private Timer timer;

	private boolean running;

	private TimerTask timerTask;

	private TickListener listener;

	public RepeatingTimer(TickListener listener, int intervalMs) {
		this.listener = listener;
		this.intervalMs = intervalMs;
	}

	public void start() {
		stop();
		setRunning(true);
		timer = new Timer(true);
		timerTask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};
		// The first tick fires at once; fixed-rate scheduling runs late ticks in quick succession
		// to catch up.
		timer.scheduleAtFixedRate(timerTask, 0, intervalMs);
	}

	public void stop() {
		setRunning(false);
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

	private Handler handler = new Handler() {
		@Override
		public synchronized void handleMessage(Message msg) {
			if (listener != null) {
				listener.onTick();
			}
		}
	};

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public static void applyRunning(RepeatingTimer timer, boolean running) {
		if (timer != null) {
			if (running) {
				if (!timer.isRunning()) {
					timer.start();
				}
			} else {
				if (timer.isRunning()) {
					timer.stop();
				}
			}
		}
	}

	/**
	 * Unlike applyRunning, a running timer is stopped and started again, which restarts its phase
	 * with an immediate tick.
	 */
	public static void applyRunningRestart(RepeatingTimer timer, boolean running) {
		if (timer != null) {
			if (running) {
				if (!timer.isRunning()) {
					timer.start();
				} else {
					timer.stop();
					timer.start();
				}
			} else {
				if (timer.isRunning()) {
					timer.stop();
				}
			}
		}
	}

	public static interface TickListener {
		public void onTick();
	}

}
