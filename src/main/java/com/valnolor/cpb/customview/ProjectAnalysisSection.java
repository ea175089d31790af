/*
 * Shows a project's trade analysis as eight figures: trade count, average trade time, winning
 * rate, winning trades, profit, profit ratio, best trade and worst trade. init inflates the layout
 * and looks up each text view once. setUIData then copies preformatted strings from the response
 * record into those views.
 */
package com.valnolor.cpb.customview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolor.cpb.domain.incubator.AnalysisPlanRes;
import com.cydarex.jyh.R;

public class ProjectAnalysisSection extends LinearLayout {

    private TextView tradeVolumeView;
    private TextView tradeAverageTimeView;
    private TextView termWinRateView;
    private TextView winTradeVolumeView;
    private TextView profitView;
    private TextView profitRateView;
    private TextView highestProfitView;
    private TextView highestLossView;

    public ProjectAnalysisSection(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ProjectAnalysisSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ProjectAnalysisSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProjectAnalysisSection(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Every constructor passes attrs and defStyleAttr through, but they are not read here.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.section_project_analysis, this, true);

        tradeVolumeView = (TextView) findViewById(R.id.tv_trade_volume);
        tradeAverageTimeView = (TextView) findViewById(R.id.tv_trade_average_time);
        termWinRateView = (TextView) findViewById(R.id.tv_term_win_rate);
        winTradeVolumeView = (TextView) findViewById(R.id.tv_win_trade_volume);
        profitView = (TextView) findViewById(R.id.tv_profit);
        profitRateView = (TextView) findViewById(R.id.tv_profit_rate);
        highestProfitView = (TextView) findViewById(R.id.tv_highest_profit);
        highestLossView = (TextView) findViewById(R.id.tv_highest_loss);

        setOrientation(VERTICAL);
    }

    /**
     * The record's format methods do all the formatting, and this method only places the results.
     * A null response, body or record leaves every view with its earlier text, so nothing is
     * cleared between updates.
     */
    public void setUIData(AnalysisPlanRes data) {
        if (data != null && data.getBody() != null && data.getBody().record != null) {
            AnalysisPlanRes.Body.Data record = data.getBody().record;
            tradeVolumeView.setText(record.formatTrades());
            tradeAverageTimeView.setText(record.formatAverageTradeTime());
            termWinRateView.setText(record.formatWinningRate());
            winTradeVolumeView.setText(record.formatWinningTrades());
            profitView.setText(record.formatProfit());
            profitRateView.setText(record.formatProfitRatio());
            highestProfitView.setText(record.formatBestTradeAmount());
            highestLossView.setText(record.formatWorstTradeAmount());
        }
    }

}
