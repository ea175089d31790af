package com.cydarex.wexchart;

public final class R {
    public static final class id {
        public static final int byTime=0x7f0f003e;
        public static final int evaluateValue=0x7f0f0040;
        public static final int lines4=0x7f0f003f;
        public static final int lines5=0x7f0f0041;
    }
    public static final class drawable {
        public static final int background=0x7f020162;
        public static final int gold_background=0x7f0201e4;
        public static final int transaction_time_sharing_data=0x7f020343;
    }
    public static final class dimen {
        /**  ChartView default indicator dot size */
        public static final int default_indicator_dot_size=0x7f090080;
        /**  ChartView default indicator padding */
        public static final int default_indicator_padding=0x7f090081;
        /**  ChartView default line width */
        public static final int default_line_width=0x7f090082;
        /**  ChartView default text size */
        public static final int default_text_size=0x7f090083;
        public static final int dp1=0x7f0900a3;
        public static final int dp10=0x7f0900a4;
        public static final int dp2=0x7f0900a5;
        public static final int dp20=0x7f0900a6;
        public static final int dp3=0x7f0900a7;
        public static final int dp4=0x7f0900a8;
        public static final int sp10=0x7f0900e8;
        public static final int sp20=0x7f0900e9;
    }
    public static final class color {
        public static final int default_axis_color=0x7f0d009c;
        public static final int default_border_color=0x7f0d009d;

        public static final int default_indicator_color=0x7f0d009e;
        public static final int default_line_shadow_color=0x7f0d009f;
        public static final int default_text_color=0x7f0d00a0;
        public static final int default_text_white_color=0x7f0d00a1;

        public static final int default_transparency=0x7f0d00a2;

        public static final int red_price_new=0x7f0d0100;

        public static final int t_fall_green=0x7f0d0114;

        public static final int t_rise_red=0x7f0d0115;
    }
    public static final class string {
        public static final int app_name=0x7f0800bc;
    }
    public static final class attr {
        public static final int axisColor=0x7f0100d2;
        public static final int axisWidth=0x7f0100d0;
        public static final int blink_animation_enable=0x7f010189;
        public static final int borderColor=0x7f0100d3;
        public static final int candleWidthFraction=0x7f01013c;
        public static final int chartbackground=0x7f0100d4;
        public static final int color_axis_coordinate=0x7f010186;
        public static final int color_cross_circle=0x7f010182;
        public static final int color_cross_line=0x7f010181;
        public static final int color_cross_rec=0x7f010184;

        public static final int color_cross_text=0x7f010183;

        public static final int color_grid_line=0x7f010185;

        public static final int color_nonius_text=0x7f010188;

        public static final int color_wave=0x7f010187;

        public static final int display_avgcurve=0x7f01018c;

        public static final int display_bar=0x7f01018a;

        public static final int display_border=0x7f01018b;

        public static final int display_line_ycenter=0x7f01018d;

        public static final int display_shadow=0x7f01018e;

        public static final int display_time_text_center=0x7f01018f;
        public static final int enableTouchFling=0x7f0100dd;
        public static final int enableTouchIndicator=0x7f0100de;
        public static final int enableTouchPan=0x7f0100dc;
        public static final int enableTouchScale=0x7f0100db;
        public static final int fallColor=0x7f010139;
        public static final int fraction_precision=0x7f010191;
        public static final int indicatorColor=0x7f0100d8;
        public static final int indicatorPadding=0x7f0100d6;
        public static final int indicatorPointerSize=0x7f0100d7;
        public static final int lineWidth=0x7f0100d1;
        public static final int longpressTimeout=0x7f0100da;
        public static final int riseColor=0x7f010138;
        public static final int showBoll=0x7f01013a;
        public static final int showMA=0x7f01013b;
        public static final int textColor=0x7f0100d9;
        public static final int textSize=0x7f0100d5;

        public static final int time_axis_texts=0x7f010190;
        public static final int xAxis=0x7f0100df;
        public static final int yAxis=0x7f0100e0;
    }
    public static final class styleable {
        /** Attributes that can be used with a ChartView.
         *<p>Includes the following attributes:</p>
         *<table><colgroup align="left" /><colgroup align="left" /><tr><th>Attribute</th><th>Description</th></tr>
         *<tr><td><code>{@link #ChartView_axisColor com.cydarex.wexchart:axisColor}</code></td><td> ChartView attr</td></tr>
         *<tr><td><code>{@link #ChartView_axisWidth com.cydarex.wexchart:axisWidth}</code></td><td> ChartView attr</td></tr>
         *<tr><td><code>{@link #ChartView_borderColor com.cydarex.wexchart:borderColor}</code></td><td> ChartView attr</td></tr>
         *<tr><td><code>{@link #ChartView_chartbackground com.cydarex.wexchart:chartbackground}</code></td><td> ChartView attr</td></tr>
         *<tr><td><code>{@link #ChartView_enableTouchFling com.cydarex.wexchart:enableTouchFling}</code></td><td> ChartView attr</td></tr>
         *<tr><td><code>{@link #ChartView_enableTouchIndicator com.cydarex.wexchart:enableTouchIndicator}</code></td><td> ChartView attr</td></tr>
         *<tr><td><code>{@link #ChartView_enableTouchPan com.cydarex.wexchart:enableTouchPan}</code></td><td> ChartView attr</td></tr>
         *<tr><td><code>{@link #ChartView_enableTouchScale com.cydarex.wexchart:enableTouchScale}</code></td><td> ChartView attr</td></tr>
         *<tr><td><code>{@link #ChartView_indicatorColor com.cydarex.wexchart:indicatorColor}</code></td><td> ChartView attr</td></tr>
         *<tr><td><code>{@link #ChartView_indicatorPadding com.cydarex.wexchart:indicatorPadding}</code></td><td> ChartView attr</td></tr>
         *<tr><td><code>{@link #ChartView_indicatorPointerSize com.cydarex.wexchart:indicatorPointerSize}</code></td><td> ChartView attr</td></tr>
         *<tr><td><code>{@link #ChartView_lineWidth com.cydarex.wexchart:lineWidth}</code></td><td> ChartView attr</td></tr>
         *<tr><td><code>{@link #ChartView_longpressTimeout com.cydarex.wexchart:longpressTimeout}</code></td><td> ChartView attr</td></tr>
         *<tr><td><code>{@link #ChartView_textColor com.cydarex.wexchart:textColor}</code></td><td> ChartView attr</td></tr>
         *<tr><td><code>{@link #ChartView_textSize com.cydarex.wexchart:textSize}</code></td><td> ChartView attr</td></tr>
         *<tr><td><code>{@link #ChartView_xAxis com.cydarex.wexchart:xAxis}</code></td><td> ChartView attr</td></tr>
         *<tr><td><code>{@link #ChartView_yAxis com.cydarex.wexchart:yAxis}</code></td><td> ChartView attr</td></tr>
         *</table>
         *@see #ChartView_axisColor
         *@see #ChartView_axisWidth
         *@see #ChartView_borderColor
         *@see #ChartView_chartbackground
         *@see #ChartView_enableTouchFling
         *@see #ChartView_enableTouchIndicator
         *@see #ChartView_enableTouchPan
         *@see #ChartView_enableTouchScale
         *@see #ChartView_indicatorColor
         *@see #ChartView_indicatorPadding
         *@see #ChartView_indicatorPointerSize
         *@see #ChartView_lineWidth
         *@see #ChartView_longpressTimeout
         *@see #ChartView_textColor
         *@see #ChartView_textSize
         *@see #ChartView_xAxis
         *@see #ChartView_yAxis
         */
        public static final int[] ChartView={
                0x7f0100d0, 0x7f0100d1, 0x7f0100d2, 0x7f0100d3,
                0x7f0100d4, 0x7f0100d5, 0x7f0100d6, 0x7f0100d7,
                0x7f0100d8, 0x7f0100d9, 0x7f0100da, 0x7f0100db,
                0x7f0100dc, 0x7f0100dd, 0x7f0100de, 0x7f0100df,
                0x7f0100e0
        };

        public static final int ChartView_axisColor=2;

        public static final int ChartView_axisWidth=0;

        public static final int ChartView_borderColor=3;

        public static final int ChartView_chartbackground=4;

        public static final int ChartView_enableTouchFling=13;

        public static final int ChartView_enableTouchIndicator=14;

        public static final int ChartView_enableTouchPan=12;

        public static final int ChartView_enableTouchScale=11;

        public static final int ChartView_indicatorColor=8;

        public static final int ChartView_indicatorPadding=6;

        public static final int ChartView_indicatorPointerSize=7;

        public static final int ChartView_lineWidth=1;

        public static final int ChartView_longpressTimeout=10;

        public static final int ChartView_textColor=9;

        public static final int ChartView_textSize=5;

        public static final int ChartView_xAxis=15;

        public static final int ChartView_yAxis=16;

        public static final int[] KChartView={
                0x7f010138, 0x7f010139, 0x7f01013a, 0x7f01013b,
                0x7f01013c
        };

        public static final int KChartView_candleWidthFraction=4;

        public static final int KChartView_fallColor=1;

        public static final int KChartView_riseColor=0;

        public static final int KChartView_showBoll=2;

        public static final int KChartView_showMA=3;

        public static final int[] StockDrawWaveView={
                0x7f010181, 0x7f010182, 0x7f010183, 0x7f010184,
                0x7f010185, 0x7f010186, 0x7f010187, 0x7f010188,
                0x7f010189, 0x7f01018a, 0x7f01018b, 0x7f01018c,
                0x7f01018d, 0x7f01018e, 0x7f01018f, 0x7f010190,
                0x7f010191
        };

        public static final int StockDrawWaveView_blink_animation_enable=8;

        public static final int StockDrawWaveView_color_axis_coordinate=5;

        public static final int StockDrawWaveView_color_cross_circle=1;

        public static final int StockDrawWaveView_color_cross_line=0;

        public static final int StockDrawWaveView_color_cross_rec=3;

        public static final int StockDrawWaveView_color_cross_text=2;

        public static final int StockDrawWaveView_color_grid_line=4;

        public static final int StockDrawWaveView_color_nonius_text=7;

        public static final int StockDrawWaveView_color_wave=6;

        public static final int StockDrawWaveView_display_avgcurve=11;

        public static final int StockDrawWaveView_display_bar=9;

        public static final int StockDrawWaveView_display_border=10;

        public static final int StockDrawWaveView_display_line_ycenter=12;

        public static final int StockDrawWaveView_display_shadow=13;

        public static final int StockDrawWaveView_display_time_text_center=14;

        public static final int StockDrawWaveView_fraction_precision=16;

        public static final int StockDrawWaveView_time_axis_texts=15;
    }
}
