/*
 * Holds the colour palette that chart drawing reads, as public int fields and int arrays. The
 * constructor fills all of them once from the app's colour resources. A subclass changes the
 * palette by running this constructor first and then overwriting fields, so any field it leaves
 * alone keeps the value set here. Each array lists colours for one indicator and has two to four
 * entries. Every new instance builds its own arrays.
 */
package com.raltarel.quote;

import android.content.Context;
import android.content.res.Resources;

import com.cydarex.jyh.R;

/**
 * 基础样式类，需要修改K线图样式，直接继承该类然后重新设置其中的属性，即可实现需求
 */
public class BaseStyle {
    /**
     * Kept so that a subclass can reach resources after super() returns; GrayBlackDrawStyle reads
     * it in its own initColors.
     */
    protected Context context;
    public int primaryTextColor;
    public int secondaryTextColor;
    public int tertiaryTextColor;
    public int hintTextColor;

    /**
     * grayLineColor and darkGrayLineColor are not assigned in this constructor. In a plain
     * BaseStyle they stay at the int default 0, which as an ARGB colour is fully transparent
     * black.
     */
    public int blueLineColor;
    public int grayLineColor;
    public int darkGrayLineColor;
    public int yellowLineColor;

    /**
     * riseColor/fallColor, upColor/downColor and upDownColors[0]/[1] are all loaded from the same
     * two resources, red and then green1, so rise is always index 0 and fall index 1.
     */
    public int riseColor;
    public int fallColor;

    public int highlightYellowColor;

    public int blueTextColor;
    public int blueLineAltColor;
    public int whiteColor;
    public int subTextColor;
    public int upColor;
    public int downColor;
    /**
     * Array lengths differ by indicator. upDownColors, cciColors, dmaColors and trixColors have 2
     * entries; dmiColors, crColors, psyColors, volumeColors and tabColors have 4; the rest have 3.
     * Reading past an array's length throws ArrayIndexOutOfBoundsException.
     */
    public int[] ma5Colors;
    public int[] ma10Colors;
    public int[] upDownColors;
    public int[] bollColors;
    public int[] macdColors;
    public int[] kdjColors;
    public int[] rsiColors;
    public int[] biasColors;
    public int[] brarColors;
    public int[] cciColors;
    public int[] dmiColors;
    public int[] crColors;
    public int[] psyColors;
    public int[] dmaColors;
    public int[] trixColors;
    public int[] volumeColors;
    public int[] tabColors;
    public int[] titleBarColors;

    /**
     * 走势图：文字、价格线、均价线、价格线下的渐变、成交量柱、十字线、网格
     */
    public int textColor;
    public int priceLineColor;
    public int averageLineColor;
    public int fillTopColor;
    public int fillBottomColor;
    public int volumeColor;
    public int crosshairLineColor;
    public int crosshairPointColor;
    public int crosshairTextColor;
    public int solidGridColor;
    public int dashGridColor;
    /**
     * 最新价闪烁点
     */
    public int flashingColor;
    /**
     * 平盘颜色
     */
    public int flatColor;

    /**
     * context must be non-null, because getResources() is called on it at once. An unknown colour
     * id makes getColor throw Resources.NotFoundException, and then the object is never built.
     */
    public BaseStyle(Context context) {
        this.context = context;

        Resources resources = context.getResources();

        primaryTextColor = resources.getColor(R.color.color_363d4c);
        secondaryTextColor = resources.getColor(R.color.color_343b4a);

        // tertiaryTextColor reuses the resource of secondaryTextColor, so the two match unless a
        // subclass sets them apart.
        tertiaryTextColor = resources.getColor(R.color.color_343b4a);
        hintTextColor = resources.getColor(R.color.text_color_5c5f66);

        blueLineColor = resources.getColor(R.color.line_blue);
        yellowLineColor = resources.getColor(R.color.line_yellow);
        riseColor = resources.getColor(R.color.red);
        fallColor = resources.getColor(R.color.green1);
        highlightYellowColor = resources.getColor(R.color.line_yellow);

        blueTextColor = resources.getColor(R.color.text_color_177ee6);
        blueLineAltColor = resources.getColor(R.color.line_blue);
        whiteColor = resources.getColor(R.color.white);
        subTextColor = resources.getColor(R.color.text_color_5c5f66);
        upColor = resources.getColor(R.color.red);
        downColor = resources.getColor(R.color.green1);

        // Each array is created fresh here, so changing an entry in one style instance does not
        // touch another instance's array.
        ma5Colors = new int[]{resources.getColor(R.color.white), resources.getColor(R.color.color_f1af2e), resources.getColor(R.color.color_d9542a)};
        ma10Colors = new int[]{resources.getColor(R.color.color_cc9752), resources.getColor(R.color.color_2e7599), resources.getColor(R.color.color_be7acc)};
        upDownColors = new int[]{resources.getColor(R.color.red), resources.getColor(R.color.green1)};
        bollColors = new int[]{resources.getColor(R.color.white), resources.getColor(R.color.color_ffff00), resources.getColor(R.color.color_800080)};
        macdColors = new int[]{resources.getColor(R.color.white), resources.getColor(R.color.color_f59c0c), resources.getColor(R.color.color_d9542a)};
        kdjColors = new int[]{resources.getColor(R.color.red), resources.getColor(R.color.green1), resources.getColor(R.color.color_d9542a)};
        rsiColors = new int[]{resources.getColor(R.color.white), resources.getColor(R.color.color_f1af2e), resources.getColor(R.color.color_d9542a)};
        biasColors = new int[]{resources.getColor(R.color.white), resources.getColor(R.color.color_f1af2e), resources.getColor(R.color.color_d9542a)};
        brarColors = new int[]{resources.getColor(R.color.white), resources.getColor(R.color.color_f1af2e), resources.getColor(R.color.color_d9542a)};
        cciColors = new int[]{resources.getColor(R.color.white), resources.getColor(R.color.color_f1af2e)};
        dmiColors = new int[]{resources.getColor(R.color.white), resources.getColor(R.color.color_f1af2e), resources.getColor(R.color.color_d9542a), resources.getColor(R.color.color_74bd4f)};
        crColors = new int[]{resources.getColor(R.color.white), resources.getColor(R.color.color_f1af2e), resources.getColor(R.color.color_d9542a), resources.getColor(R.color.color_74bd4f)};
        psyColors = new int[]{resources.getColor(R.color.white), resources.getColor(R.color.color_f1af2e), resources.getColor(R.color.color_d9542a), resources.getColor(R.color.color_74bd4f)};
        dmaColors = new int[]{resources.getColor(R.color.white), resources.getColor(R.color.color_f1af2e)};
        trixColors = new int[]{resources.getColor(R.color.white), resources.getColor(R.color.color_f1af2e)};
        volumeColors = new int[]{resources.getColor(R.color.white), resources.getColor(R.color.color_f1af2e), resources.getColor(R.color.color_d9542a), resources.getColor(R.color.color_74bd4f)};
        // tabColors has four entries here. GrayBlackDrawStyle widens it to eight, so indices 4 to
        // 7 exist only in that subclass.
        tabColors = new int[]{resources.getColor(R.color.white), resources.getColor(R.color.greyj), resources.getColor(R.color.text_color_5c5f66), resources.getColor(R.color.color_tab_yellow)};

        titleBarColors = new int[]{resources.getColor(R.color.home_background_color), resources.getColor(R.color.title_bg_color), resources.getColor(R.color.title_color)};

        // GrayBlackDrawStyle overwrites none of the fields from textColor to flatColor, so these
        // values are also the ones that subclass ends up with.
        textColor = resources.getColor(R.color.text_color_5c5f66);
        priceLineColor = resources.getColor(R.color.color_4c9bff);
        averageLineColor = resources.getColor(R.color.color_f39328);
        fillTopColor = resources.getColor(R.color.color_7f4c9bff);
        fillBottomColor = resources.getColor(R.color.color_084c9bff);
        volumeColor = resources.getColor(R.color.color_2e7599);
        crosshairLineColor = resources.getColor(R.color.color_737780);
        crosshairPointColor = resources.getColor(R.color.color_4c9bff);
        crosshairTextColor = resources.getColor(R.color.white);
        solidGridColor = resources.getColor(R.color.color_3b4346);
        dashGridColor = resources.getColor(R.color.color_3b4346);
        flashingColor = resources.getColor(R.color.color_4c9bff);
        flatColor = resources.getColor(R.color.textcolor_999999);
    }

}
