/*
 * Shows a list of protocols fetched from the server and opens the tapped one in a web view screen.
 * onCreate builds the list and its adapter first, then starts the request, whose success callback
 * fills that adapter. A tap reads the item's protUrl, passes it through
 * WebUrls.appendBlackColorParam and hands it to WebViewPayActivity under the "url" extra.
 */
package com.valnolor.cpb.account.riskControlCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.account.WebViewPayActivity;
import com.valnolor.cpb.account.more.ProtocolListAdapter;
import com.valnolor.cpb.comm.BaseActivity;
import com.valnolor.cpb.comm.WebUrls;
import com.valnolor.cpb.customview.CListView;
import com.valnolor.cpb.domain.account.GetProList;
import com.cydarex.jyh.R;

import java.util.ArrayList;

public class AgreementManagementActivity extends BaseActivity {
    private ProtocolListAdapter adapter;
    private CListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_managment_activity);
        setHomeButtonEnabled(true);
        // Views must be set up before loading because the response callback writes into the
        // adapter created in initViews.
        initViews();
        loadProtocols();
    }

    private void setProtocolClickListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's items are GetProList.Protocols, so the item at the tapped position
                // can be cast directly.
                String url = ((GetProList.Protocols) parent.getItemAtPosition(position)).protUrl;
                Intent intent = new Intent(AgreementManagementActivity.this, WebViewPayActivity.class);
                intent.putExtra("url", WebUrls.appendBlackColorParam(url));
                AgreementManagementActivity.this.startActivity(intent);
            }
        });
    }

    private void initViews() {
        listView = (CListView) findViewById(R.id.listView);
        setProtocolClickListener();
        // Pull-to-refresh and load-more are both off, since the whole list comes from the single
        // request in loadProtocols.
        listView.setRefreshEnable(false);
        listView.setMoreEnable(false);
        adapter = new ProtocolListAdapter(this);
        listView.setAdapter(adapter);
    }

    private void loadProtocols() {
        showLoading();
        ApiRequests.getProList(new NetworkCallback<GetProList>(this) {
            @Override
            public void onFinish() {
                super.onFinish();
                // Pairs with the showLoading call at the start of loadProtocols so the spinner is
                // removed once the request ends.
                dismissLoading();
            }

            @Override
            public void ok(GetProList data) {
                ArrayList<GetProList.Protocols> plist = data.body.protocols;
                // A null protocols list leaves the adapter as it was rather than clearing it.
                if (plist != null) {
                    adapter.setItems(plist);
                }
            }
        });
    }
}
