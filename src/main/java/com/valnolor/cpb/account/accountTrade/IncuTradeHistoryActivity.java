/*
 * Shows one project, passed in under intent_item_data, as a card above its trade history list.
 * onCreate only reads the record and finds the views. Each onResume renders the card again and
 * reloads the trades for the record's planId and jyhUid with a fixed code. When the intent carries
 * no record, nothing is rendered or loaded.
 */
package com.valnolor.cpb.account.accountTrade;

import android.os.Bundle;

import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.customview.CIncuOpInfoView;
import com.valnolor.cpb.customview.ProjectCard;
import com.valnolor.cpb.domain.ProductQuery;
import com.valnolor.cpb.domain.incubator.ProjectRecord;
import com.cydarex.jyh.R;

public class IncuTradeHistoryActivity extends BaseActivity {
    private ProjectCard projectCard;
    private CIncuOpInfoView tradeList;
    private ProjectRecord projectRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incu_trade_history);

        setupToolbar(true);

        projectRecord = (ProjectRecord) getIntent().getSerializableExtra("intent_item_data");
        projectCard = (ProjectCard) findViewById(R.id.project_card);
        tradeList = (CIncuOpInfoView) findViewById(R.id.view_trade_list);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (projectRecord != null) {
            String userId = projectRecord.jyhUid;
            projectCard.setDataAndRender(projectRecord);

            //Load trade objects
            ProductQuery query = new ProductQuery(this,
                    projectRecord.planId, userId, null, "100010");

            // This runs on every resume, so returning to this screen reloads the list.
            tradeList.loadTradeHistory(query,
                    CIncuOpInfoView.ItemLimit.None,
                    null, 10, true);
        }
    }

    @Override
    public boolean isSessionEnabled() {
        return false;
    }
}
