package com.cydarex.jyh.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.ConnectivityStateListener;
import com.valnolor.comm.network.NetUnreachableException;
import com.valnolor.comm.network.NetworkClient;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.account.GetIsVaildAccoutRes;
import com.valnolor.cpb.user.login.mode.SendSmsCodeJyhRes;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.Servers;
import testing.Accounts;

/**
 * A response reaches the one ApiCallback hook that fits it: a head error onHeadError, a failed
 * checkResult onCheckFailed, a dropped network onError with NetUnreachableException; onFinish
 * follows each. Requests go through ApiRequests to the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {

    @BeforeClass
    public static void servers() {
        Servers.ensureStarted();
    }

    @After
    public void networkBack() {
        NetworkClient.setNetworkAvailable(true);
    }

    @Test
    public void headErrorReachesOnHeadError() {
        Hooks<GetIsVaildAccoutRes> hooks = new Hooks<>();
        // No session: the backend answers head code 1012.
        ApiRequests.getIsValidAccount(hooks, "JYZD");
        Accounts.waitUntil(() -> hooks.calls.contains("finish"));
        assertEquals(Arrays.asList("head", "finish"), hooks.calls);
        assertEquals(1012, hooks.head.code);
    }

    @Test
    public void checkErrorReachesOnCheckFailed() {
        Hooks<SendSmsCodeJyhRes> hooks = new Hooks<>();
        // A malformed mobile: head OK, checkResult errorCode "0".
        ApiRequests.sendSmsCode("1", "123", hooks);
        Accounts.waitUntil(() -> hooks.calls.contains("finish"));
        assertEquals(Arrays.asList("check", "finish"), hooks.calls);
        assertEquals("0", hooks.check.errorCode);
    }

    @Test
    public void unreachableNetworkReachesOnError() {
        Context context = RuntimeEnvironment.getApplication();
        ServiceController<ConnectivityStateListener> service =
                Robolectric.buildService(ConnectivityStateListener.class).create().startCommand(0, 1);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).clearAllNetworks();
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Accounts.waitUntil(() -> true);

        Hooks<SendSmsCodeJyhRes> hooks = new Hooks<>();
        ApiRequests.sendSmsCode("1", "13800000000", hooks);
        Accounts.waitUntil(() -> hooks.calls.contains("finish"));
        assertEquals(Arrays.asList("error", "finish"), hooks.calls);
        assertTrue(hooks.error instanceof NetUnreachableException);
        service.destroy();
    }

    /** Records the hooks a response reaches, in order. */
    static class Hooks<T> extends ApiCallback<T> {
        final List<String> calls = new ArrayList<>();
        Head head;
        CheckResultBody.CheckResult check;
        Exception error;

        @Override
        public void ok(T result) {
            calls.add("ok");
        }

        @Override
        public boolean onHeadError(Head head, T response) {
            this.head = head;
            calls.add("head");
            return true;
        }

        @Override
        public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, T response) {
            check = checkResult;
            calls.add("check");
            return true;
        }

        @Override
        public void onError(Exception e) {
            error = e;
            calls.add("error");
        }

        @Override
        public void onFinish() {
            calls.add("finish");
        }
    }
}
