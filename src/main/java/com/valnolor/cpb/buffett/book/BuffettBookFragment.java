/*
 * Shows a pull-to-refresh list of symbol quotes and a guide image that appears only for logged-in
 * users who have not joined. onEnter reports an analytics event, sets brokerId, shows progress,
 * checks the join status, loads quotes and starts a 5-second timer that reloads them; onLeave
 * stops that timer and bumps guideCheckGeneration so pending status retries are dropped. Quote
 * responses go to the adapter and then notifyDataChanged, while finishRefresh clears the progress
 * and pull indicators on success and on error. Tapping the guide image starts the account-opening
 * check.
 */
package com.valnolor.cpb.buffett.book;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.log.Logger;
import com.valnolor.cpb.account.AccoUtils;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.customview.CRecyclerView;
import com.valnolor.cpb.domain.account.GetIsJnGamerRes;
import com.valnolor.cpb.domain.buffett.QrySymbolsRes;
import com.valnolor.cpb.navigation.NavPanelFragment;
import com.valnolor.cpb.navigation.NavResponseCallback;
import com.valnolor.cpb.transaction.gold.order.RepeatingTimer;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.ThreadUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.manager.LoginManager;

/**
 * 法券人气榜
 */
public class BuffettBookFragment extends NavPanelFragment implements View.OnClickListener{

	private View rootView;
	public  String brokerId;
	private BuffettBookListAdapter listAdapter;
	private CRecyclerView recyclerView;
	private RepeatingTimer refresher;
	public  String symbol;
	public  String activityType;
	private ImageView guideImage;
	/**
	 * Increased on every onLeave; a status check captures it when it starts, and its retry runs
	 * only if the value is still the same, so checks from an earlier visit stop retrying.
	 */
	private int guideCheckGeneration;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework attaches the returned view itself.
		rootView = inflater.inflate(R.layout.buffett_book_fragment, container,false);
		initViews();
		return rootView;
	}

	/**
	 * 初始化页面控件
	 */
	private void initViews() {
		FragmentActivity context=getActivity();
		recyclerView = (CRecyclerView) rootView.findViewById(R.id.listid);
		guideImage = (ImageView) rootView.findViewById(R.id.iv_guide);
		guideImage.setOnClickListener(this);
		listAdapter = new BuffettBookListAdapter(context, this);
		recyclerView.setAdapter(listAdapter);

		// Pull-to-refresh reuses loadQuotes, whose callbacks call finishRefresh to stop the
		// refresh indicator.
		recyclerView.setOnRefreshListener(new CRecyclerView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadQuotes();
			}
		});
	}

	@Override
	public void onLeave() {
		// Only pauses the timer; the same instance is restarted by the next onEnter.
		RepeatingTimer.applyRunning(refresher, false);
		guideCheckGeneration++;
		Logger.log("AUP", "release", this);
	}

	@Override
	public void onEnter() {
		UmengAnalytics.onEvent(getContext(), GAEvents.JYH_CHALLENGE_BUY.eventId);
		// Reassigned on every enter before loadQuotes sends it as a query parameter; the adapter
		// also passes it on to the order screen.
		brokerId="100010";//券商id
		showProgress("");

		checkJnGamerStatus();
		loadQuotes();
        // The timer is built once with a 5000 ms period and then reused on later enters.
        if (refresher == null) {
			refresher = new RepeatingTimer(new RepeatingTimer.TickListener() {
				@Override
				public void onTick() {
					loadQuotes();
				}
			}, 5000);
		}
		RepeatingTimer.applyRunning(refresher, true);
	}

	/**
	 * 判断是否已加入，未加入时显示引导图
	 */
	private void checkJnGamerStatus() {
		// Logged-out users never see the guide and no request is made.
		if (!LoginManager.getInstance().isLoggedIn()) {
			setGuideVisible(false);
		} else {
			final int generation = guideCheckGeneration;
			ApiRequests.getIsJnGamer(new NavResponseCallback<GetIsJnGamerRes>(this) {
				@Override
				public void ok(GetIsJnGamerRes res) {
					UserSession.SessionPrefs sessionPrefs = UserSession.getSession();
					// The account number is stored only when it is non-empty and a session exists.
					if (!TextUtils.isEmpty(res.body.extAccNo) && sessionPrefs != null) {
						sessionPrefs.extAccNo.set(res.body.extAccNo);
					}
					// Statuses other than JOINED and NOT_JOINED leave the guide as it is.
					switch (res.getJoinStatus()) {
						case JOINED:
							setGuideVisible(false);
							break;
						case NOT_JOINED:
							setGuideVisible(true);
							break;
						default:
							break;
					}
				}

				@Override
				public void onError(Exception reason) {
					super.onError(reason);
					// A failed status check is retried after 5 s, but only while the panel is added
					// and has not been left since the check started.
					// Failures keep retrying at that interval.
					if (BuffettBookFragment.this.isAdded() && generation == guideCheckGeneration) {
						ThreadUtils.runOnMainThreadDelayed(new Runnable() {
							@Override
							public void run() {
								// Checked again because the panel can be left during the 5 s
								// delay.
								if (generation == guideCheckGeneration) {
									checkJnGamerStatus();
								}
							}
						}, 5000L);
					}
				}
			}, "100001", "100010");
		}
	}
	/**
	 * Shows or hides the guide and starts or stops its background frame animation; a background
	 * that is not an AnimationDrawable is shown without animation.
	 */
	private void setGuideVisible(boolean selected) {
		if (selected) {
			guideImage.setVisibility(View.VISIBLE);
			try {
				AnimationDrawable anim = (AnimationDrawable) guideImage.getBackground();
				anim.start();
			}catch (ClassCastException e) {}
		} else {
			// The animation is stopped only if the image was showing.
			if (guideImage.getVisibility() == View.VISIBLE) {
				try {
					AnimationDrawable anim = (AnimationDrawable) guideImage.getBackground();
					anim.stop();
				} catch (ClassCastException e) {}

			}
			guideImage.setVisibility(View.GONE);
		}
	}
	/**
	 * Called from onEnter, from each timer tick and from pull-to-refresh. brokerId, activityType
	 * and symbol are sent as they are; activityType and symbol are not set in this class.
	 */
	private void loadQuotes() {
		ApiRequests.querySymbols(new NavResponseCallback<QrySymbolsRes>(this) {
			@Override
			public void ok(QrySymbolsRes res) {
				// Runs before the body check, so the indicators stop even when the response has no
				// quotes; a null body or quote list keeps the old rows.
				finishRefresh();
				if(res.body!=null&&res.body.quote!=null)
				{
					listAdapter.setQuotes(res.body.quote);
					recyclerView.notifyDataChanged();
				}
			}

			@Override
			public void onError(Exception reason) {
				finishRefresh();
				super.onError(reason);
			}
		}, brokerId, activityType, symbol);

	}
     /**
	 * 完成刷新
	 */
    public void finishRefresh(){
    	dismissProgress("");
    	recyclerView.stopRefresh();
    }
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.iv_guide:
				UmengAnalytics.onEvent(getContext(), GAEvents.JYH_CHALLENGE_BUY_BANNER.eventId);
				// Delegates to AccoUtils.checkJnGame, which receives this fragment.
				openAccount();//未开户时的开户流程
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	private void openAccount() {
		AccoUtils.checkJnGame(this);
	}
}
