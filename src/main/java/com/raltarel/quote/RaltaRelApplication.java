/*
 * Keeps one app-wide chart style in a static field, which initStyle replaces with a new
 * GrayBlackDrawStyle.
 */
package com.raltarel.quote;

import android.content.Context;

import com.cydarex.jyh.context.AppInitializer;

public class RaltaRelApplication {

    public static BaseStyle style;

    public static void initStyle(Context context) {
        // Built from AppInitializer.getAppContext(), not from the context argument.
        style = new GrayBlackDrawStyle(AppInitializer.getAppContext());
    }
}
