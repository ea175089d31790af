/*
 * Shows a two-page order screen for one symbol: a market-price page and a pending limit-order
 * page, both fed by symbol quotes polled every 5000 ms and by a time-chart subscription that runs
 * between onActivate and onRelease. A tap on a buy or sell button builds an OrderCommand from the
 * visible page plus the cached quote. It requires an open project, found through getUnclosedPlans,
 * and a trade account id before createIncubatorOrder is called, and an OrderStatusDialog reports
 * the outcome. Separately, plan info decides whether the animated guide image is shown, retrying
 * every 5000 ms on error, while a network listener active between onResume and onPause toggles a
 * notice bar.
 */
package com.valnolor.cpb.incubator.book;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltarel.quote.data.TimeChartCache;
import com.valnolor.biz.ApiRequests;
import com.valnolor.biz.ForeignCurrency;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.comm.network.NetworkClient;
import com.valnolor.comm.util.DialogUtils;
import com.valnolor.cpb.account.AccoUtils;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.buffett.book.RaltarelDataSource;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.customview.CustomViewPager;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.EmptyRes;
import com.valnolor.cpb.domain.buffett.QrySymbolRes;
import com.valnolor.cpb.domain.incubator.IncuGetCrtPlanInfoRes;
import com.valnolor.cpb.domain.incubator.IncuPrjUnclosedRes;
import com.valnolor.cpb.domain.incubator.OrderCommand;
import com.valnolor.cpb.domain.incubator.ProjectRecord;
import com.valnolor.cpb.navigation.NavCategory;
import com.valnolor.cpb.navigation.NavResponseCallback;
import com.valnolor.cpb.transaction.NavigationAdapter;
import com.valnolor.cpb.transaction.gold.order.RepeatingTimer;
import com.valnolor.cpb.umeng.GAEvents;
import com.valnolor.cpb.umeng.UmengAnalytics;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.commonlib.ResourceUtils;
import com.cydarex.commonlib.ThreadUtils;
import com.cydarex.commonlib.ToastUtils;
import com.cydarex.jyh.R;
import com.cydarex.jyh.callback.ValueCallback;
import com.cydarex.jyh.manager.LoginManager;
import com.cydarex.jyh.common.api.ApiCallback;
import com.cydarex.jyh.common.context.UserPreferences;
import com.cydarex.jyh.context.IntentFactory;
import com.cydarex.jyh.ui.project.create.CreateProjectActivity;

/**
 * 创建挂单、市价交易界面
 *
 */
public class IncubatorBookOrderActivity extends BaseActivity implements View.OnClickListener, NetworkClient.StateListener {

    /**
     * Dialog of the most recent submission; onDialogConfirm compares against it so a delayed
     * confirm from an older dialog does nothing.
     */
    private OrderStatusDialog orderDialog;
    /**
     * Stays null until fetchOpenProject finds an active project; onClick builds no order while it
     * is null, and limit orders copy its tradeEndTime into orderSeq.
     */
    private ProjectRecord openProject;
    protected CustomViewPager pager;


    private MarketOrderView marketView;
    private LimitOrderView limitView;
    private LinearLayout networkNoticeBar;
    private ImageView guideImage;
    private TabLayout tabLayout;
    private String symbol;
    /**
     * Never empty after initParams; sent with every symbol query and copied into each order's
     * comments field.
     */
    private String brokerId;
    /**
     * Filled lazily, from the session in onActivate or from plan info in checkAccountThenSubmit.
     */
    private String accountId;

    /**
     * 金策行情订阅
     */
    private RaltarelDataSource quoteSubscriber;

    /**
     * 定时拉取symbol信息
     */
    private RepeatingTimer refreshTimer;

    /**
     * 用于显示盘口报价等服务器信息
     */
    private QrySymbolRes.Body symbolInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.incubator_book_order_activity);
        setHomeButtonEnabled(true);
        setActivateEnabled(true);

        // initParams creates refreshTimer, which onActivate later starts through applyRunning.
        initViews();
        initParams();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onActivate() {
        if (TextUtils.isEmpty(this.symbol)) {
            ToastUtils.showShort("未指定有效品种");
            finish();
        }
        // Only taken from the session when not yet set, so a value stored by
        // checkAccountThenSubmit is kept across activations.
        if (this.accountId == null) {
            this.accountId = UserSession.getTradeAccountId();
        }

        // The project is fetched only while none is known; once found it is reused on later
        // activations.
        if (openProject == null) {
            fetchOpenProject();
        }

        // Symbol info is polled every 5000 ms and the time-chart feed is subscribed. Both feed
        // both views, and both are stopped in onRelease.
        RepeatingTimer.applyRunning(refreshTimer, true);
        quoteSubscriber = new RaltarelDataSource("FXBTG", this.symbol);
        quoteSubscriber.setListener(new RaltarelDataSource.TimeChartListener() {
            @Override
            public void onTimeChart(TimeChartCache cache) {
                limitView.setChartCache(cache.lastIndex, cache);
                marketView.setChartCache(cache.lastIndex, cache);
            }
        });
        quoteSubscriber.select("SEL_TS");
    }

    @Override
    protected void onRelease() {
        // quoteSubscriber is assigned only in onActivate, so this expects onActivate to have run
        // first.
        RepeatingTimer.applyRunning(refreshTimer, false);
        quoteSubscriber.stop();
    }

    /**
     * 初始化参数操作,用于获取上一个界面传递过来的值。初始化成员变量
     */
    private void initParams() {
        // Expects extras to be present; a missing or empty symbol makes onActivate toast and close
        // the screen.
        symbol = getIntent().getExtras().getString("symbol");
        String brokerIdExtra = getIntent().getExtras().getString("brokerId");
        // A missing or empty extra falls back to "100010".
        brokerId = TextUtils.isEmpty(brokerIdExtra) ? "100010" : brokerIdExtra;

        // The timer is only built here; it calls fetchSymbolInfo on each tick once onActivate
        // starts it.
        refreshTimer = new RepeatingTimer(new RepeatingTimer.TickListener() {
            @Override
            public void onTick() {
                fetchSymbolInfo();
            }
        }, 5000);
    }

    /**
     * 拉取行情信息
     */
    private void fetchSymbolInfo() {
        ApiRequests.getIncubatorSymbol(new NetworkCallback<QrySymbolRes>(this) {

            @Override
            public void ok(QrySymbolRes res) {
                // A response without a body keeps the previous symbolInfo, so the pages keep
                // showing the last quote; until the first body arrives symbolInfo is null and
                // onClick ignores taps.
                if (res.body != null) {
                    symbolInfo = res.body;
                    bindQuotes();
                }
            }
        }, symbol, brokerId);
    }

    /**
     * 实时报价动态变化处理
     */
    private void bindQuotes() {
        // Both pages receive the same quote whichever tab is visible.
        marketView.bindQuote(symbolInfo);
        limitView.bindQuote(symbolInfo);
    }

    public void initViews() {
        networkNoticeBar = (LinearLayout) findViewById(R.id.fl_network_notice_bar);
        guideImage = (ImageView) findViewById(R.id.iv_guide);
        pager = (CustomViewPager) findViewById(R.id.pager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        guideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengAnalytics.onEvent(IncubatorBookOrderActivity.this, GAEvents.JYH_FOREX_BUY_BANNER.eventId);
                AccoUtils.loadCrtPlanInfo(IncubatorBookOrderActivity.this, null);
            }
        });

        // Chooses the initial tab: 0 is the market page and 1 the limit page, matching the order
        // of the view array passed to the adapter.
        int selectedPage = getIntent().getIntExtra("switch_page", 0);
        marketView = new MarketOrderView(this);
        limitView = new LimitOrderView(this);

        // The activity is the click listener for both pages; onClick tells the buttons apart by
        // view id.
        marketView.setupOnClick(this);
        limitView.setupOnClick(this);

        // Titles follow the array order: position 0 gets the market-price title, 1 the
        // pending-order title, any other position the adapter default.
        pager.setAdapter(new NavigationAdapter(new View[]{marketView, limitView}) {
            @Override
            public CharSequence getPageTitle(int position) {
                CharSequence title;
                switch (position) {
                    case 0:
                        title = ResourceUtils.getString(R.string.trade_on_market_price);
                        break;
                    case 1:
                        title = ResourceUtils.getString(R.string.entry_pending_limited_order);
                        break;
                    default:
                        title = super.getPageTitle(position);
                        break;
                }
                return title;
            }
        });
        tabLayout.setupWithViewPager(pager);
        pager.setCurrentItem(selectedPage);

        // Runs after guideImage is bound, because every branch ends in setGuideVisible.
        refreshFxbtgStatus();
    }

    private void fetchOpenProject() {
        ApiRequests.getUnclosedPlans(new ApiCallback<IncuPrjUnclosedRes>() {
            @Override
            public void ok(IncuPrjUnclosedRes res) {
                // Assumes a body is present. When no active project exists the pages get none and
                // openProject stays null, so the next onActivate asks again.
                openProject = res.body.findActiveProject();
                if (openProject != null) {
                    marketView.setCurrentProject(openProject);
                    limitView.setCurrentProject(openProject);
                }

            }
        });
    }
    /**
     * 更新孵化宝更新状态。
     */
    private void refreshFxbtgStatus() {
        // Logged-out users never see the guide and no request is sent.
        if (!LoginManager.getInstance().isLoggedIn()) {
            setGuideVisible(false);
            // Not login
        } else {
            ApiRequests.getCrtPlanInfo(new NavResponseCallback<IncuGetCrtPlanInfoRes>(this) {
                @Override
                public void ok(IncuGetCrtPlanInfoRes res) {
                    if (res.body == null || res.body.checkResult == null) {
                        return;
                    }
                    // Plan info also refreshes the session's trade account id when it carries a
                    // non-empty one; onClick reads that id through getTradeAccountId.
                    UserSession.SessionPrefs session = UserSession.getSession();
                    if (session != null && !TextUtils.isEmpty(res.body.accountId)) {
                        session.tradeAccountId.set(res.body.accountId);
                    }

                    String errCd = res.body.checkResult.errorCode;
                    final IncuGetCrtPlanInfoRes.Body.PrcPlanStcs prcInfo = res.body.prcPlanStcs;
                    // For "1" the guide shows only when stats exist with prcCount <= 0: prcCount 0
                    // shows it, 3 hides it, missing stats hide it. "15" and every other code show
                    // it.
                    switch (errCd) {
                        case "1":
                            if (prcInfo != null && prcInfo.prcCount <= 0) {
                                setGuideVisible(true);
                            } else {
                                setGuideVisible(false);
                            }
                            break;
                        case "15":
                        default:
                            setGuideVisible(true);
                            break;
                    }
                }

                @Override
                public void onError(Exception e) {
                    super.onError(e);
                    // Retries every 5000 ms until a call succeeds or the activity is finishing;
                    // each retry checks login again.
                    if (!isFinishing()) {
                        ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshFxbtgStatus();
                            }
                        }, 5000L);
                    }
                }
            });
        }
    }

    /**
     * Animation start and stop apply only when the background is an AnimationDrawable; any other
     * background is left as is through the caught ClassCastException.
     */
    private void setGuideVisible(boolean v) {
        if (v) {
            guideImage.setVisibility(View.VISIBLE);
            try {
                AnimationDrawable animationDrawable = (AnimationDrawable) guideImage.getBackground();
                animationDrawable.start();
            } catch (ClassCastException ignored) {
            }
        } else {
            // Stops the animation only when the image is currently visible before hiding it.
            if (guideImage.getVisibility() == View.VISIBLE) {
                try {
                    AnimationDrawable animationDrawable = (AnimationDrawable) guideImage.getBackground();
                    animationDrawable.stop();
                } catch (ClassCastException ignored) {
                }
            }
            guideImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Network changes update the notice bar only while the screen is resumed.
        NetworkClient.addStateListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NetworkClient.removeStateListener(this);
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

    @Override
    public void onClick(View view) {
        // Pending commands and market prices need the ask and bid, so taps are ignored until the
        // first quote arrives.
        if (symbolInfo == null) {
            return;
        }

        // 用户没有开户，先开户
        if (openProject == null) {
            AccoUtils.loadCrtPlanInfo(this, AccoUtils.SkipType.TYPE_SKIP_DIALOG, new ValueCallback<IncuGetCrtPlanInfoRes>() {
                @Override
                public void accept(IncuGetCrtPlanInfoRes value) {
                    // After plan info loads, the project is fetched again; this tap places no
                    // order, so the user has to tap again.
                    fetchOpenProject();
                }
            });
            return;
        }

        // Fields shared by all four buttons; orderNo may be empty here, and checkAccountThenSubmit
        // handles that case.
        final OrderCommand order = new OrderCommand();
        order.comments = brokerId;
        order.symbol = symbol;
        order.orderNo = UserSession.getTradeAccountId();
        switch (view.getId()) {
            case R.id.btn_more_on_limit:
                limitView.fillOrder(order);
                // The buy command is chosen by comparing the entered price with the current ask
                // and the pip value; limit orders also carry the project's tradeEndTime in
                // orderSeq.
                order.cmd = ForeignCurrency.getBuyPendingCmd(
                        NumberUtils.parseDecimal(order.price),
                        NumberUtils.parseDecimal(symbolInfo.ask),
                        symbolInfo.getPipValue());
                order.orderSeq = openProject.tradeEndTime;
                break;
            case R.id.btn_empty_on_limit:
                limitView.fillOrder(order);
                // Same as the buy case but compared against the current bid.
                order.cmd = ForeignCurrency.getSellPendingCmd(
                        NumberUtils.parseDecimal(order.price),
                        NumberUtils.parseDecimal(symbolInfo.bid),
                        symbolInfo.getPipValue());
                order.orderSeq = openProject.tradeEndTime;
                break;
            case R.id.btn_more_on_market:
                marketView.fillOrder(order);
                // Market orders overwrite any entered price with the current ask for buying or the
                // bid for selling, and use a fixed command.
                order.price = symbolInfo.ask;
                order.cmd = ForeignCurrency.ORDER_CMD.BUY;
                break;
            case R.id.btn_empty_on_market:
                marketView.fillOrder(order);
                order.price = symbolInfo.bid;
                order.cmd = ForeignCurrency.ORDER_CMD.SELL;
                break;
            default:
                // Any other id submits nothing.
                return;
        }

        checkAccountThenSubmit(order);
    }

    private void checkAccountThenSubmit(final OrderCommand order) {
        // With no account id, plan info is loaded and a non-empty id is copied to both the field
        // and the order before submitting; otherwise a toast is shown and the order is dropped.
        if (TextUtils.isEmpty(order.orderNo)) {
            AccoUtils.loadCrtPlanInfo(this, new ValueCallback<IncuGetCrtPlanInfoRes>() {
                @Override
                public void accept(IncuGetCrtPlanInfoRes value) {
                    if (TextUtils.isEmpty(value.body.accountId)) {
                        ToastUtils.showShort("实盘账户未获取");
                    } else {
                        accountId = value.body.accountId;
                        order.orderNo = value.body.accountId;
                        submitOrder(order);
                    }
                }
            });
        } else {
            submitOrder(order);
        }
    }

    private void submitOrder(final OrderCommand order) {
        // The dialog is shown before the request and also captured locally, so the callbacks act
        // on this submission's dialog even if a later submit replaces orderDialog.
        this.orderDialog = showOrderDialog(order);
        final OrderStatusDialog dialog = this.orderDialog;
        ApiRequests.createIncubatorOrder(order, new NetworkCallback<EmptyRes>(this) {
            @Override
            public void ok(EmptyRes res) {
                // On success the server message is shown as a success, the volume is saved as a
                // preference, and the dialog auto-confirms after 2000 ms.
                dialog.setSchedule(res.body.checkResult.errorMsg, true);
                UserPreferences.getInstance().foreignCurrencyVolume.set(order.volume);
                ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onDialogConfirm(dialog);
                    }
                }, 2000L);
            }

            @Override
            public boolean onCheckFailed(CheckResultBody.CheckResult result, EmptyRes res) {
                // Error code "17" offers a dialog leading to CreateProjectActivity with
                // intent_fragment 0x01 and leaves the order dialog as it is; any other code shows
                // the failure and dismisses after 2000 ms. Both paths return true.
                if (TextUtils.equals(result.errorCode, "17")) {
                    IncubatorBookOrderActivity context = IncubatorBookOrderActivity.this;
                    Intent creator = new Intent(context, CreateProjectActivity.class);
                    creator.putExtra("intent_fragment", 0x01);
                    DialogUtils.showIntentConfirmDialog(context, creator,
                            ResourceUtils.getString(R.string.to_open_fxbtg_account));
                } else {
                    dialog.setSchedule(result.errorMsg, false);
                    ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.dismissSafely(dialog);
                        }
                    }, 2000L);
                }
                return true;
            }

            @Override
            public boolean onHeadError(Head head, EmptyRes res) {
                // Head errors take the same failure path: message shown, dialog dismissed 2000 ms
                // later.
                dialog.setSchedule(head.msg, false);
                ThreadUtils.runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.dismissSafely(dialog);
                    }
                }, 2000L);
                return true;
            }

            @Override
            public void onError(Exception e) {
                // The dialog is dismissed at once, before the inherited error handling.
                dialog.dismiss();
                super.onError(e);
            }

            @Override
            public void onFinish() {
                IncubatorBookOrderActivity.this.dismissLoading();
                super.onFinish();
            }
        });
    }

    /**
     * 跳转到指定导航分类的页面.
     *
     * @param category 导航分类
     * @param pageType 分类下的页面序号
     * @param bundle   传递给目标页面的参数，可为 null
     */
    private void navigateTo(NavCategory category, int pageType, Bundle bundle) {
        // The log line goes out under the "AUP" tag before the intent is built; extras are added
        // only for a non-null bundle.
        Logger.log("AUP", "navTo:", category, pageType, bundle);
        Intent intent = IntentFactory.createCategoryIntentAt(category, pageType);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    private OrderStatusDialog showOrderDialog(OrderCommand orderCommand) {
        // The symbol name is passed only when the order's symbol matches the cached quote;
        // otherwise null.
        final OrderStatusDialog dialog = OrderStatusDialog.create(
                this, orderCommand,
                TextUtils.equals(orderCommand.symbol, symbolInfo.symbol) ? symbolInfo.symbolName : null
        );
        // A tap on the dialog takes the same confirm path as the automatic confirm after success.
        dialog.setScheduleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDialogConfirm(dialog);
            }
        });
        dialog.show();
        return dialog;
    }

    private void onDialogConfirm(OrderStatusDialog dialog) {
        // 仅处理当前显示的下单弹窗
        if (orderDialog == dialog) {
            DialogUtils.dismissSafely(orderDialog);
            // When the dialog still reports a pending schedule after dismissal, the user is sent
            // to page 1 of the INCUBATOR category.
            if (orderDialog.isSchedulePending()) {
                navigateTo(NavCategory.INCUBATOR, 1, null);
            }
        }
    }
}
