package com.valnolor.cpb.account;

import static com.valnolor.cpb.account.Screens.open;
import static com.valnolor.cpb.account.Screens.started;
import static com.valnolor.cpb.account.Screens.text;
import static com.valnolor.cpb.account.Screens.user;
import static com.valnolor.cpb.account.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cydarex.jyh.R;
import com.cydarex.jyh.common.db.MessageDao;
import com.cydarex.jyh.domain.Notification;
import com.cydarex.jyh.ui.MessageDetailActivity;
import com.valnolor.cpb.account.message.MyMessageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.State;
import stub.ops.AccountOps;
import stub.ops.HomeOps;
import testing.Accounts;

/** A11: messages, the local cache, detail and read state. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @BeforeClass
    public static void servers() {
        stub.Servers.ensureStarted();
    }

    private static boolean readOnServer(String noticeId) {
        synchronized (Screens.state()) {
            for (HomeOps.Notice n : HomeOps.home(Screens.state()).notices) {
                if (n.noticeId.equals(noticeId)) {
                    return n.read;
                }
            }
        }
        return false;
    }

    private static String localStatus(String noticeId) {
        for (Notification n : MessageDao.getMessages(UserSession.getMemberId())) {
            if (n.noticeId.equals(noticeId)) {
                return n.operateStatus;
            }
        }
        return null;
    }

    @Test
    public void openedMessageIsReadLocallyAndOnServer() {
        State.User u = user(Accounts.loggedIn());
        AccountOps.notify(Screens.state(), u, "older", "first message");
        String id = AccountOps.notify(Screens.state(), u, "活动通知", "本周交易手续费减半。");
        MyMessageActivity messages = open(MyMessageActivity.class);
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.rv_msg_container);
        waitFor(() -> list.getChildCount() == 2);
        View row = Screens.find(list.getChildAt(0), "活动通知") != null ? list.getChildAt(0) : list.getChildAt(1);
        assertTrue(Screens.find(row, "本周交易手续费减半。") != null);
        assertEquals("UN_READ", localStatus(id));

        row.performClick();
        Intent detail = started(messages, MessageDetailActivity.class);
        assertEquals(id, detail.getStringExtra("notification_id"));
        MessageDetailActivity page = open(MessageDetailActivity.class, detail);
        waitFor(() -> text(page, R.id.tv_msg_content).equals("本周交易手续费减半。"));
        waitFor(() -> readOnServer(id) && "READED".equals(localStatus(id)));
    }

    @Test
    public void moreMessagesLoadOnPushAndCacheShowsWithoutNetwork() {
        State.User u = user(Accounts.loggedIn());
        for (int i = 0; i < 12; i++) {
            AccountOps.notify(Screens.state(), u, "消息" + i, "内容" + i);
        }
        MyMessageActivity messages = open(MyMessageActivity.class);
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.rv_msg_container);
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        com.cydarex.jyh.ui.view.SuperSwipeRefreshLayout refresh =
                (com.cydarex.jyh.ui.view.SuperSwipeRefreshLayout) messages.findViewById(R.id.srl_list);
        Screens.loadMore(refresh);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        List<Notification> cached = MessageDao.getMessages(UserSession.getMemberId());
        assertEquals(12, cached.size());

        String base = System.getProperty("jyh.baseUrl");
        System.setProperty("jyh.baseUrl", "http://127.0.0.1:9/app");
        try {
            MyMessageActivity offline = open(MyMessageActivity.class);
            RecyclerView offlineList = (RecyclerView) offline.findViewById(R.id.rv_msg_container);
            waitFor(() -> offlineList.getAdapter().getItemCount() == 12);
        } finally {
            System.setProperty("jyh.baseUrl", base);
        }
        assertTrue(cached.size() > 10);
    }
}
