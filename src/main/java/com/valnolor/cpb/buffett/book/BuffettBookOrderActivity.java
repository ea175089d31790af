/*
 * Order screen with two pages, BookOrderView and BuffettBookOrderView, held in a pager under two
 * tabs, and a flag view half the screen wide that slides under the selected tab. Symbol, broker ID
 * and activity type come from the intent extras. Tab taps, page changes and drags on the root or
 * the cover all go through selectPage and animateFlag, and share scrollOffset and touchStartX to
 * track the flag during a drag. Each page is cast to LoadCallback and gets onLoadStart when hidden
 * and onLoadEnd when shown. onResume registers for network changes and starts a chart data source
 * whose caches go to both pages; onPause undoes both.
 */
package com.valnolor.cpb.buffett.book;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltarel.quote.data.TimeChartCache;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valnolor.comm.network.NetworkClient;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.comm.LoadCallback;
import com.valnolor.cpb.customview.CustomViewPager;
import com.valnolor.cpb.transaction.NavigationAdapter;
import com.cydarex.jyh.R;

/**
 * 下单页面
 *
 */
public class BuffettBookOrderActivity extends BaseActivity implements NetworkClient.StateListener{

	protected TextView bookLabel, sellLabel;
	protected LinearLayout bookTab, sellTab;
	/**
	 * Stays -1 until selectPage first runs; until then pause and resume target page 0.
	 */
	protected int currentPageIndex = -1;
	private int tabWidth;
	private View flagView;
	private int initialPage;
	/**
	 * Raw x of the last touch point, reset on every move so each move measures only the new
	 * distance.
	 */
	private int touchStartX;
	/**
	 * Flag's drag position in pixels, between 0 and tabWidth for two pages; 0 means no drag is
	 * pending.
	 */
	private int scrollOffset;
	private LinearLayout networkNoticeBar;
	private RaltarelDataSource chartLoader;

	private View[] pages;
	protected CustomViewPager pager;
	
	
	/**
	 * 获取下单symbol
	 */
	public String getSymbol(){
		// Expects extras set by the starter; the list adapter puts symbol, brokerId and activType.
		return getIntent().getExtras().getString("symbol");
	}
	public String getBrokerId(){
		return getIntent().getExtras().getString("brokerId");
	}
	public String getActivityType(){
		return getIntent().getExtras().getString("activType");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buffett_book_order_activity);
		setupToolbar(true);
		networkNoticeBar = (LinearLayout) findViewById(R.id.fl_network_notice_bar);
		initViews();
	}

	@SuppressLint("ResourceAsColor")
	public void initViews() {

		findViewById(R.id.parent_root).setOnTouchListener(
				new PageSwipeTouchListener());

		bookTab = (LinearLayout) findViewById(R.id.book);
		// The tag holds the page index that tabClickListener passes to selectPage.
		bookTab.setTag(0);
		sellTab = (LinearLayout) findViewById(R.id.sell);
		sellTab.setTag(1);
		bookLabel = (TextView) findViewById(R.id.book_lable);
		sellLabel = (TextView) findViewById(R.id.sell_lable);
		bookTab.setOnClickListener(tabClickListener);
		sellTab.setOnClickListener(tabClickListener);

		// get screen width
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		flagView = findViewById(R.id.flag);
		// Each tab is half the screen, for example 540 px on a 1080 px screen, so the flag sits at
		// x 0 for page 0 and x 540 for page 1.
		tabWidth = dm.widthPixels / 2;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flagView
				.getLayoutParams();
		params.width = tabWidth;
		flagView.setLayoutParams(params);

		pager = (CustomViewPager) findViewById(R.id.pager);
		pager.setOnPageChangeListener(new PageChangeListener());
		pager.setOnTouchListener(new PageSwipeTouchListener());
		// Defaults to page 0 when the starter sets no pageIndex; the list adapter does not set it.
		initialPage = getIntent().getIntExtra("pageIndex", 0);

		pages = new View[2];
		pages[0] = new BookOrderView(this);
		pages[1] = new BuffettBookOrderView(this);

		pager.setAdapter(new NavigationAdapter(pages));
		pager.setCurrentItem(initialPage);
		// The cover records where a touch starts and then forwards every event to the pager.
		findViewById(R.id.cover).setOnTouchListener(new CoverTouchListener());
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// A drag released on the same page settles back, so the flag animates from its drag
			// position to that page's origin in 160 ms.
			if (state == ViewPager.SCROLL_STATE_SETTLING
					&& initialPage == pager.getCurrentItem()) {
				animateFlag(scrollOffset, initialPage * tabWidth, 160);
				scrollOffset = 0;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			// nothing to do
		}

		@Override
		public void onPageSelected(int position) {
			NBSEventTraceEngine.onPageSelectedEnter(position, this);
			// The flag starts from its drag position if one is pending, otherwise from the
			// previous page's slot. Each page moved adds 160 ms, so going from 0 to 1 takes 160
			// ms.
			int from = (scrollOffset != 0 ? scrollOffset : initialPage
					* tabWidth);
			long duration = Math.abs(initialPage - position) * 160;
			animateFlag(from, position * tabWidth, duration);
			initialPage = position;
			scrollOffset = 0;
			selectBookPage(position == 0);
			selectSellPage(position == 1);
			NBSEventTraceEngine.onPageSelectedExit();
		}

	}

	class CoverTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchStartX = (int) event.getRawX();
					scrollOffset = pager.getCurrentItem() * tabWidth;
					break;
				default:
					break;
			}
			pager.dispatchTouchEvent(event);
			return true;
		}

	}

	class PageSwipeTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchStartX = (int) event.getRawX();
					scrollOffset = pager.getCurrentItem() * tabWidth;
					// Returning true for the down event makes this view receive the following
					// moves.
					return true;
				case MotionEvent.ACTION_MOVE:
					int offsetX = (int) (touchStartX - event.getRawX());
					// offsetX is positive when the finger moves left; a rightward move of more
					// than 10 px on the first page is ignored.
					if (pager.getCurrentItem() == 0 && offsetX < -10) {
						return true;
					}
					int pageCount = pager.getAdapter().getCount();
					offsetX = (int) (touchStartX - event.getRawX());
					// Keeps the flag between 0 and tabWidth: it moves only if it is not at the
					// right edge or is dragged back, and not at the left edge or is dragged
					// forward. The distance is divided by the page count, so with 2 pages a 100 px
					// finger move shifts the flag 50 px over 100 ms.
					if ((scrollOffset < tabWidth || offsetX <= 0)
							&& (scrollOffset > 0 || offsetX >= 0)) {
						animateFlag(scrollOffset, scrollOffset
										+ offsetX / pageCount,
								Math.abs(offsetX));
						scrollOffset += offsetX / pageCount;
						touchStartX = (int) event.getRawX();
					}
					break;
			}
			// Returns false for moves so the pager still receives and handles them.
			return false;
		}

	}

	/**
	 * Every page must implement LoadCallback, or these casts throw.
	 */
	public void resumeCurrentPage() {
		if (currentPageIndex == -1) {
			((LoadCallback) pages[0]).onLoadEnd();
		} else {
			((LoadCallback) pages[currentPageIndex]).onLoadEnd();
		}
	}

	public void pauseCurrentPage() {
		if (currentPageIndex == -1) {
			((LoadCallback) pages[0]).onLoadStart();
		} else {
			((LoadCallback) pages[currentPageIndex]).onLoadStart();
		}
	}

	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Order matters: the old page gets onLoadStart before the switch and the new page gets
			// onLoadEnd after it.
			pauseCurrentPage();
			selectPage((Integer) (v.getTag()), false);
			resumeCurrentPage();
			NBSEventTraceEngine.onClickEventExit();
		}
	};

	private void animateFlag(int from, int to, long duration) {
		Animation animation = new TranslateAnimation(from, to, 0, 0);
		// fillAfter keeps the flag drawn at its end position, since TranslateAnimation does not
		// move the view's layout.
		animation.setFillAfter(true);
		animation.setDuration(duration);
		flagView.startAnimation(animation);
	}

	private void selectBookPage(boolean selected) {
		if (selected) {
			pauseCurrentPage();
			selectPage(0, false);
			resumeCurrentPage();
		}
	}

	private void selectSellPage(boolean selected) {
		if (selected) {
			pauseCurrentPage();
			selectPage(1, false);
			resumeCurrentPage();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		resumeCurrentPage();
		NetworkClient.addStateListener(this);

		// 图表的数据请求
		chartLoader = new RaltarelDataSource("FXBTG", getSymbol());
		chartLoader.setListener(new RaltarelDataSource.TimeChartListener() {
			@Override
			public void onTimeChart(TimeChartCache densityData) {
				((BookOrderView) pages[0]).applyChartCache(densityData.lastIndex, densityData);
				((BuffettBookOrderView) pages[1]).setChartData(densityData.lastIndex, densityData);
			}
		});
		chartLoader.select("SEL_TS");
	}

	@Override
	public void onPause() {
		super.onPause();
		pauseCurrentPage();
		NetworkClient.removeStateListener(this);
		chartLoader.stop();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onNetworkAvailableChanged(boolean available) {
		if (available) {
			networkNoticeBar.setVisibility(View.GONE);
		} else {
			networkNoticeBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * How to use: selectPage(0, false) - Book Fragment selectPage(1, false) -
	 * Sell Fragment
	 *
	 * @param fragmentIndex
	 */
	public void selectPage(int fragmentIndex, boolean refreshImmediate) {
		// Indices outside 0 to 3 throw; only 0 and 1 have cases below.
		if (fragmentIndex < 0 || fragmentIndex > 3) {
			throw new IllegalArgumentException(
					"Fragment index is illegal");
		}
		switch (fragmentIndex) {
			case 0:
				// Stores the flag's current slot before moving to page 0, so a later
				// onPageSelected animates from it.
				scrollOffset = pager.getCurrentItem() * tabWidth;
				pager.setCurrentItem(0);
				updateBookTab(true);
				updateSellTab(false, false);
				break;
			case 1:
				updateBookTab(false);
				updateSellTab(true, refreshImmediate);
				break;
		}

		// The pager jumps without smooth scrolling, and only when the index changes.
		if (currentPageIndex != fragmentIndex) {
			currentPageIndex = fragmentIndex;
			pager.setCurrentItem(currentPageIndex, false);
		}
	}

	/**
	 * A selected tab gets onLoadEnd and a white label; an unselected one gets onLoadStart and the
	 * grey style.
	 */
	protected void updateBookTab(boolean selected) {
		if (selected) {
			((LoadCallback) pages[0]).onLoadEnd();
			bookLabel.setTextAppearance(this, R.style.font_white_14);
		} else {
			((LoadCallback) pages[0]).onLoadStart();
			bookLabel.setTextAppearance(this, R.style.font_ff546166_14);
		}
	}

	protected void updateSellTab(boolean selected, boolean refreshImmediate) {
		if (selected) {

			((LoadCallback) pages[1]).onLoadEnd();
			// The sell tab background is transparent in both states; only the label style changes.
			sellTab.setBackgroundResource(R.color.transparent);
			sellLabel.setTextAppearance(this, R.style.font_white_14);
		} else {

			((LoadCallback) pages[1]).onLoadStart();
			sellTab.setBackgroundColor(getResources().getColor(
					R.color.transparent));
			sellLabel.setTextAppearance(this, R.style.font_ff546166_14);

		}
	}
}
