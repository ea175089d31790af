/*
 * Last page of the loading pager. It inflates loading_pager_3 into itself and wires its button. A
 * tap opens HomeActivity, records in UserPreferences that the loading pages were shown, and
 * finishes the host activity. The click handler keeps the activity passed to the constructor, so
 * this view must be built with the activity that should close.
 */
package com.valnolor.cpb.loadingUpdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.cydarex.jyh.R;
import com.cydarex.jyh.common.context.UserPreferences;
import com.cydarex.jyh.ui.home.HomeActivity;

public class LoadingFinishView extends RelativeLayout {

    public LoadingFinishView(Activity activity) {
        super(activity);
        setupButton(activity);
    }

    private void setupButton(final Activity activity) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.loading_pager_3, this, true);
        Button button = (Button) view.findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The NBS trace enter and exit calls bracket the whole handler body, with the exit
                // call as its last statement.
                NBSEventTraceEngine.onClickEventEnter(view, this);
                Intent intent = new Intent(activity, HomeActivity.class);
                activity.startActivity(intent);
                UserPreferences.getInstance().loadingOrderPageShown.setBoolean(true);
                activity.finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

}
