/*
 * Activity that shows R.layout.main and, after LOADING_DELAY, starts Lo through
 * ThreadUtils.runOnMainThreadDelayed, without finishing itself.
 */
package com.valnolor.cpb.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cydarex.commonlib.ThreadUtils;
import com.cydarex.jyh.R;

public class Mo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        ThreadUtils.runOnMainThreadDelayed(new Runnable() {

            @Override
            public void run() {
                startActivity(new Intent(Mo.this, Lo.class));
            }
        }, LOADING_DELAY);
    }

    /**
     * 1 * 1000 = 1000, passed unchanged as the delay to runOnMainThreadDelayed.
     */
    private static final long LOADING_DELAY = 1 * 1000;
}
