/*
 * Shows an account's capital as a two-slice pie chart (available and frozen amounts) with three
 * amount labels, or a tappable circle when there is no data. Data arrives through
 * setDataAndRender, either as a CapitalData or as an AssetAccountInfo parsed into one, and each
 * call redraws both chart and labels from the shared chartData field. The loading, loadFailed and
 * accountCreated flags are set through the instance setters or the static bind helpers. loadFailed
 * has no visible effect until renderChart runs, which bindLoadFailed triggers at once, and
 * setLoading spins the circle only when loadFailed is already set.
 */
package com.valnolor.cpb.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.cpb.domain.account.AssetAccountInfo;
import com.cydarex.commonlib.NumberUtils;
import com.cydarex.jyh.R;
import com.cydarex.wexchart.simplechart.CapitalData;
import com.cydarex.wexchart.simplechart.PieChart;
import com.cydarex.wexchart.simplechart.PiePoint;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class CapitalDtbPieView extends FrameLayout {

    /**
     * 可用金额扇区的渐变色
     */
    public static final int[] PIE_COLORS = {0xFFFC5830, 0xFF8B483B};

    /**
     * 指定饼状透视图上每片的颜色
     */
    private int[] sliceColors = {0xFFFC5830, 0xFF35414A};
    /**
     * 是否显示加载中样式
     */
    private boolean loading = false;

    /**
     * 是否已加载失败
     */
    private boolean loadFailed = false;

    /**
     * 是否已开户
     */
    private boolean accountCreated = true;

    /**
     * 饼状透视图, 展示总资产结构
     */
    private PieChart pieChart;

    /**
     * 加载失败或加载中时显示
     */
    private ImageView loadCircle;

    private TextView totalText;
    private TextView freezeText;
    private TextView availableText;
    private Animation loadAnimation;
    /**
     * Called when the load circle is tapped; while null, taps do nothing.
     */
    private OnLoadListener loadListener;

    /**
     * Current data read by both renderChart and renderTexts; null hides the chart and puts the
     * no-value string in all three labels.
     */
    private CapitalData chartData;

    /**
     * Every constructor ends in initViews, so the child views exist before any setter or bind
     * helper is called.
     */
    public CapitalDtbPieView(Context context) {
        super(context);
        initViews();
    }

    public CapitalDtbPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CapitalDtbPieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CapitalDtbPieView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // With attachToRoot true the layout's views are added under this FrameLayout and the
        // returned view is this one, so the lookups below search its own children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_capital_dtb, this, true);
        pieChart = (PieChart) rootView.findViewById(R.id.pie_chart);
        pieChart.setStartAngle(-90);//默认从正上方开始展示
        totalText = (TextView) rootView.findViewById(R.id.tv_total);
        freezeText = (TextView) rootView.findViewById(R.id.tv_freeze);
        availableText = (TextView) rootView.findViewById(R.id.tv_available);
        loadCircle = (ImageView) rootView.findViewById(R.id.iv_load_circle);
        loadCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while loading is true, so tapping again during a load does not
                // call onLoad a second time.
                if (loadListener != null && !loading) {
                    loadListener.onLoad();
                }
            }
        });
        availableText.setTextColor(0xFFFC5830);
        // At this point chartData is still null and loadFailed is false, so the chart and circle
        // are both hidden and every label shows the no-value string.
        renderChart();
        renderTexts();
    }

    public void setLoading(boolean loading) {
        // The XOR lets only a real change of state through, so repeated calls with the same value
        // neither restart nor cancel the spinner. The spinner starts only when loading turns on
        // while loadFailed is already true; every other change stops it. E.g. with loadFailed
        // true, setLoading(true) starts rotation and a later setLoading(false) cancels it.
        if ((this.loading ^ loading)) {
            this.loading = loading;
            if (loading && loadFailed) {
                startLoadingAnimation();
            } else {
                stopLoadingAnimation();
            }
        }
    }

    private void stopLoadingAnimation() {
        // Cancels the animation and detaches it from the circle; the visibility of circle and
        // chart is left as it is.
        if (loadAnimation != null && loadAnimation.hasStarted()) {
            loadAnimation.cancel();
        }
        loadCircle.clearAnimation();
    }

    private void startLoadingAnimation() {
        // The circle replaces the chart before it spins. The animation is loaded once and reused,
        // and it is restarted only if it never ran or has already ended.
        if (loadCircle.getVisibility() != View.VISIBLE) {
            loadCircle.setVisibility(View.VISIBLE);
            pieChart.setVisibility(View.GONE);
        }
        if (loadAnimation == null) {
            loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.wait_rotate);
        }
        if (!loadAnimation.hasStarted() || loadAnimation.hasEnded()) {
            loadCircle.startAnimation(loadAnimation);
        }
    }

    /**
     * Accepts null, which renders the empty state.
     */
    public void setDataAndRender(CapitalData dtbData) {
        this.chartData = dtbData;
        renderChart();
        renderTexts();
    }

    public void setDataAndRender(final AssetAccountInfo accountInfo) {
        if (accountInfo != null) {
            final BigDecimal freezeAmount = NumberUtils.parseDecimal(accountInfo.frzBalance, null);//冻结金额
            final BigDecimal totalAmount = NumberUtils.parseDecimal(accountInfo.balance, null);//总金额
            final BigDecimal availableAmount = NumberUtils.parseDecimal(accountInfo.aviBalance, null);//可用金额
            // If the info is null or any of the three parsed amounts is null, null is rendered
            // instead, giving the empty state rather than a partial chart.
            if (freezeAmount != null && totalAmount != null && availableAmount != null) {
                // The anonymous CapitalData captures the three parsed values, which is why they
                // are declared final.
                setDataAndRender(new CapitalData() {
                    @Override
                    public BigDecimal getFreezeAmount() {
                        return freezeAmount;
                    }

                    @Override
                    public BigDecimal getTotalAmount() {
                        return totalAmount;
                    }

                    @Override
                    public BigDecimal getAvailableAmount() {
                        return availableAmount;
                    }
                });
            } else {
                setDataAndRender((CapitalData) null);
            }
        } else {
            setDataAndRender((CapitalData) null);
        }
    }

    private void renderChart() {
        CapitalData dtbData = this.chartData;
        if (dtbData == null) {
            pieChart.setVisibility(View.GONE);
            // With no data the circle appears only after a failed load, giving the user something
            // to tap to reload; otherwise the area stays blank.
            loadCircle.setVisibility(loadFailed ? View.VISIBLE : View.GONE);
        } else {
            pieChart.setVisibility(View.VISIBLE);
            loadCircle.setVisibility(View.GONE);
            List<PiePoint> piePoints = new ArrayList<>();
            PiePoint point1 = new PiePoint();
            // The chart works on float copies of the amounts; renderTexts keeps using the
            // BigDecimal values for exact display.
            float availableAmount = dtbData.getAvailableAmount().floatValue();
            float freezeAmount = dtbData.getFreezeAmount().floatValue();
            int[] colors = PIE_COLORS;
            // Two zero slices would leave nothing to draw, so the available slice is set to 1 and
            // its gradient uses the same colour at both ends, while the frozen slice stays 0. E.g.
            // available 0 and frozen 0 are drawn as slices 1 and 0, a full ring in one colour.
            if (availableAmount == 0 && freezeAmount == 0) {
                availableAmount = 1;
                colors = new int[]{0xFF35414A, 0xFF35414A};
            }
            point1.setValue(availableAmount);//可用金额
            // Each slice takes a fixed colour from sliceColors; only the available slice also gets
            // a gradient.
            point1.setColor(sliceColors[0]);
            point1.setGradientColors(colors);
            piePoints.add(point1);
            PiePoint point2 = new PiePoint();
            point2.setValue(freezeAmount);//冻结金额
            point2.setColor(sliceColors[1]);
            piePoints.add(point2);
            pieChart.setPieDataAndAnimated(piePoints);
        }
    }

    private void renderTexts() {
        Resources resources = getResources();
        String noValue = resources.getString(R.string._no_value);//暂无数据
        // An account not yet opened shows the no-value string in every label, whatever chartData
        // holds.
        if (!accountCreated) {
            //未开户
            totalText.setText(noValue);
            freezeText.setText(noValue);
            availableText.setText(noValue);
            return;
        }
        CapitalData dtbData = this.chartData;
        if (dtbData == null) {
            totalText.setText(noValue);
            freezeText.setText(noValue);
            availableText.setText(noValue);
        } else {
            // Amounts are cut toward zero at two decimals, not rounded: 1234.567 shows as 1234.56
            // and -1.239 as -1.23.
            totalText.setText(dtbData.getTotalAmount().setScale(2, RoundingMode.DOWN).toPlainString());//总资产
            freezeText.setText(dtbData.getFreezeAmount().setScale(2, RoundingMode.DOWN).toPlainString());//冻结资产
            availableText.setText(dtbData.getAvailableAmount().setScale(2, RoundingMode.DOWN).toPlainString());//可用资产
        }
    }

    public void setAccountCreated(boolean accountCreated) {
        this.accountCreated = accountCreated;
        // Passing the current data back through setDataAndRender redraws the labels at once,
        // switching them between amounts and the no-value string.
        setDataAndRender(this.chartData);
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setLoadFailed(boolean loadFailed) {
        // This setter only stores the flag. setLoading reads it to decide whether to spin, and the
        // circle appears only on the next renderChart, which bindLoadFailed calls right after.
        this.loadFailed = loadFailed;
    }

    /**
     * The static helpers take the view as their first argument and forward to the instance
     * methods; only bindLoadFailed adds a redraw.
     */
    public static void bindAccountInfo(CapitalDtbPieView view, AssetAccountInfo accountInfo) {
        view.setDataAndRender(accountInfo);
    }

    public static void bindLoading(CapitalDtbPieView view, boolean loading) {
        view.setLoading(loading);
    }

    public static void bindLoadFailed(CapitalDtbPieView view, boolean loadFailed) {
        view.setLoadFailed(loadFailed);
        view.renderChart();
    }

    public static void bindAccountCreated(CapitalDtbPieView view, boolean accountCreated) {
        view.setAccountCreated(accountCreated);
    }

    /**
     * Fired from a tap on the load circle while not loading.
     */
    public interface OnLoadListener {
        void onLoad();
    }
}
