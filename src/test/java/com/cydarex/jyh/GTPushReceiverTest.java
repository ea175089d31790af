package com.cydarex.jyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.valnolor.cpb.account.accountTrade.ManagerDetailActivity;
import com.valnolor.cpb.account.accountTrade.ProjectDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import stub.Servers;

/** S9: a push payload posts a notification whose tap opens the screen it names; the client id is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class GTPushReceiverTest {

    @BeforeClass
    public static void servers() {
        Servers.ensureStarted();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Delivers the broadcast as the push SDK does: to the receiver the manifest names for it. */
    private static void deliver(Intent intent) {
        intent.setAction("com.igexin.sdk.action.com.cydarex.jyh").setPackage(app().getPackageName());
        List<ResolveInfo> receivers = app().getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        try {
            BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
                    .getDeclaredConstructor().newInstance();
            receiver.onReceive(app(), intent);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void push(String json) {
        Intent intent = new Intent();
        intent.putExtra("action", 10001);
        intent.putExtra("payload", json.getBytes(StandardCharsets.UTF_8));
        deliver(intent);
    }

    /** The activity intent a tap on the notification starts (the top of its back stack). */
    private static Intent tapTarget(Notification notification) {
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    private static Notification posted(int id) {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(id);
        assertNotNull("no notification " + id, n);
        return n;
    }

    @Test
    public void planPushOpensProjectDetail() {
        push("{\"msgVer\":\"1.4.2\",\"title\":\"新项目\",\"text\":\"长风投资1号开始募集了\",\"jump_type\":\"single_plan\","
                + "\"jump_id\":\"1016020100000011\",\"noticeId\":7}");
        Notification n = posted(7);
        assertEquals("新项目", n.extras.getString(Notification.EXTRA_TITLE));
        Intent target = tapTarget(n);
        assertEquals(ProjectDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("1016020100000011", target.getStringExtra("intent_plan_id"));
        // A later plan push leaves this notification opening its own plan.
        push("{\"title\":\"新项目\",\"text\":\"长风投资2号\",\"jump_type\":\"single_plan\",\"jump_id\":\"1016020100000012\",\"noticeId\":9}");
        assertEquals("1016020100000012", tapTarget(posted(9)).getStringExtra("intent_plan_id"));
        assertEquals("1016020100000011", tapTarget(posted(7)).getStringExtra("intent_plan_id"));
    }

    @Test
    public void managerPushOpensManagerDetail() {
        push("{\"title\":\"管理人动态\",\"text\":\"长风\",\"jump_type\":\"single_user\",\"jump_id\":\"1016010100000002\",\"noticeId\":8}");
        Intent target = tapTarget(posted(8));
        assertEquals(ManagerDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("1016010100000002", target.getStringExtra("manager_id"));
    }
}
