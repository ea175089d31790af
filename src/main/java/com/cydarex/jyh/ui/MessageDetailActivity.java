/*
 * Shows the text of one message. Text passed in the launching intent is shown directly; otherwise
 * the notice id from the intent is used to fetch the text from the server. The screen closes when
 * neither is available, or when the fetched record is missing. Showing non-empty text asks the
 * notification helper to mark it read.
 */
package com.cydarex.jyh.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.comm.BaseActivity;
import com.cydarex.jyh.R;
import com.cydarex.jyh.context.NotificationHelper;
import com.cydarex.jyh.domain.LoadNoticeRes;

/**
 * 消息详情页
 */
public class MessageDetailActivity extends BaseActivity {

    private TextView contentView;
    private String messageTitle;
    private String messageDetail;

    private String noticeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_message_detail);
        setupToolbar(true);
        contentView = (TextView) findViewById(R.id.tv_msg_content);

        messageTitle = getIntent().getStringExtra("message_title");
        messageDetail = getIntent().getStringExtra("message_detail");
        noticeId = getIntent().getStringExtra("notice_id");

        // Intent text takes priority over the id, so with both extras set no request is made; with
        // neither, the activity finishes before showing anything.
        if (TextUtils.isEmpty(messageDetail)) {
            if (TextUtils.isEmpty(noticeId)) {
                finish();
            } else {
                loadNotice(noticeId);
            }
        } else {
            showDetail(messageDetail);
        }
    }

    private void showDetail(String content) {
        contentView.setText(content);
        // Empty content, such as a fetched record with blank text, is still set on the view but
        // does not trigger marking it read.
        if (!TextUtils.isEmpty(content)) {
            NotificationHelper.markReadIfRequired(this);

        }
    }

    private void loadNotice(String noticeId) {
        ApiRequests.loadNotice(noticeId, new NetworkCallback<LoadNoticeRes>(this) {
            @Override
            public void ok(LoadNoticeRes result) {
                LoadNoticeRes.NoticeRecord record = result.body.record;

                // A response without a record closes the screen instead of leaving it blank.
                if (record == null) {
                    finish();
                } else {
                    showDetail(record.noticeContent);
                }
            }
        });
    }

    /**
     * This marks the message read only when the intent carried a detail extra; for a notice loaded
     * by id, messageDetail stays null and the call does nothing.
     */
    public void onRefresh() {
        if (messageDetail != null) {
            NotificationHelper.markReadIfRequired(this);

        }
    }
}
