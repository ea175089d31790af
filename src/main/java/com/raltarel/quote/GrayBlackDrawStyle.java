/*
 * Builds a darker chart palette. BaseStyle first fills every field, and then initColors overwrites
 * most of them. The overwrite runs after super(), so the context field is already set. Any field
 * not reassigned here, such as the price-line, grid and crosshair colours, keeps its BaseStyle
 * value. This class also assigns grayLineColor and darkGrayLineColor, which BaseStyle leaves at 0,
 * and it widens tabColors from four entries to eight.
 */
package com.raltarel.quote;

import android.content.Context;
import android.content.res.Resources;

import com.cydarex.jyh.R;

public class GrayBlackDrawStyle extends BaseStyle {

    /**
     * super(context) must finish before initColors runs, because initColors reads the inherited
     * context field and replaces values that the base constructor wrote.
     */
    public GrayBlackDrawStyle(Context context) {
        super(context);
        initColors();
    }

    /**
     * Private and called only from the constructor, so a subclass cannot override it, and it runs
     * once per instance.
     */
    private void initColors() {

        Resources resources = context.getResources();

        primaryTextColor = resources.getColor(R.color.color_3f4545);
        secondaryTextColor = resources.getColor(R.color.color_3b4346);

        tertiaryTextColor = resources.getColor(R.color.color_3b4346);
        hintTextColor = resources.getColor(R.color.textcolor_60686A);

        // blueLineColor takes the same resource that BaseStyle uses for priceLineColor,
        // crosshairPointColor and flashingColor.
        blueLineColor = resources.getColor(R.color.color_4c9bff);
        // grayLineColor and darkGrayLineColor take the same resources that BaseStyle uses for
        // fillTopColor and fillBottomColor, so in this style these line colours match the two ends
        // of the fill.
        grayLineColor = resources.getColor(R.color.color_7f4c9bff);
        darkGrayLineColor = resources.getColor(R.color.color_084c9bff);
        yellowLineColor = resources.getColor(R.color.color_f39328);

        riseColor = resources.getColor(R.color.red);
        fallColor = resources.getColor(R.color.green1);
        highlightYellowColor = resources.getColor(R.color.color_f53736);

        blueTextColor = resources.getColor(R.color.color_4f9efc);
        blueLineAltColor = resources.getColor(R.color.color_4f9efc);
        whiteColor = resources.getColor(R.color.white);
        subTextColor = resources.getColor(R.color.text_color_5c5f66);
        upColor = resources.getColor(R.color.red);
        downColor = resources.getColor(R.color.green1);
        // ma5Colors and ma10Colors hold the same three resources but are separate arrays, so
        // editing one leaves the other alone.
        ma5Colors = new int[]{resources.getColor(R.color.color_cc9752), resources.getColor(R.color.color_2e7599), resources.getColor(R.color.color_be7acc)};
        ma10Colors = new int[]{resources.getColor(R.color.color_cc9752), resources.getColor(R.color.color_2e7599), resources.getColor(R.color.color_be7acc)};
        upDownColors = new int[]{resources.getColor(R.color.red), resources.getColor(R.color.green1)};
        bollColors = new int[]{resources.getColor(R.color.color_cc9752), resources.getColor(R.color.color_2e7599), resources.getColor(R.color.color_be7acc)};
        macdColors = new int[]{resources.getColor(R.color.color_be7acc), resources.getColor(R.color.color_f59c0c), resources.getColor(R.color.color_d9542a)};
        kdjColors = new int[]{resources.getColor(R.color.red), resources.getColor(R.color.green1), resources.getColor(R.color.color_be7acc)};
        rsiColors = new int[]{resources.getColor(R.color.color_cc9752), resources.getColor(R.color.color_2e7599), resources.getColor(R.color.color_be7acc)};
        biasColors = new int[]{resources.getColor(R.color.color_cc9752), resources.getColor(R.color.color_2e7599), resources.getColor(R.color.color_be7acc)};
        brarColors = new int[]{resources.getColor(R.color.color_cc9752), resources.getColor(R.color.color_2e7599), resources.getColor(R.color.color_be7acc)};
        cciColors = new int[]{resources.getColor(R.color.color_cc9752), resources.getColor(R.color.color_2e7599)};
        dmiColors = new int[]{resources.getColor(R.color.color_cc9752), resources.getColor(R.color.color_2e7599), resources.getColor(R.color.color_be7acc), resources.getColor(R.color.color_74bd4f)};
        crColors = new int[]{resources.getColor(R.color.color_cc9752), resources.getColor(R.color.color_2e7599), resources.getColor(R.color.color_be7acc), resources.getColor(R.color.color_74bd4f)};
        psyColors = new int[]{resources.getColor(R.color.color_cc9752), resources.getColor(R.color.color_2e7599), resources.getColor(R.color.color_be7acc), resources.getColor(R.color.color_74bd4f)};
        dmaColors = new int[]{resources.getColor(R.color.color_cc9752), resources.getColor(R.color.color_2e7599)};
        trixColors = new int[]{resources.getColor(R.color.color_cc9752), resources.getColor(R.color.color_2e7599)};
        volumeColors = new int[]{resources.getColor(R.color.color_cc9752), resources.getColor(R.color.color_2e7599), resources.getColor(R.color.color_be7acc), resources.getColor(R.color.color_74bd4f)};
        // Eight entries: the first three equal BaseStyle's tabColors, the fourth differs, and
        // indices 4 to 7 are new. Code that reads those indices only works with this style.
        tabColors = new int[]{resources.getColor(R.color.white), resources.getColor(R.color.greyj),
                resources.getColor(R.color.text_color_5c5f66), resources.getColor(R.color.color_d7a101),
                resources.getColor(R.color.color_242833), resources.getColor(R.color.color_737780),
                resources.getColor(R.color.textcolor_999999), resources.getColor(R.color.blue)};

        // Rebuilt with the same three resources BaseStyle used, so its content is unchanged, but
        // it is a new array object.
        titleBarColors = new int[]{resources.getColor(R.color.home_background_color), resources.getColor(R.color.title_bg_color), resources.getColor(R.color.title_color)};


    }


}
