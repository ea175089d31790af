package com.valnolor.cpb.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 可开关下拉刷新与加载更多的列表。
 */
public class CListView extends ListView {

    private boolean refreshEnable = true;
    private boolean moreEnable = true;

    public CListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setMoreEnable(boolean enable) {
        moreEnable = enable;
    }
}
