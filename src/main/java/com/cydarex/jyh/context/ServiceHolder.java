/*
 * Keeps one static PushBinder, created as a PushAliasBinder at start-up; each time a binder is
 * set, its bindAccount is called at once.
 */
package com.cydarex.jyh.context;

import android.content.Context;

import com.cydarex.jyh.push.PushAliasBinder;
import com.cydarex.jyh.push.PushBinder;

/**
 * 推送绑定管理
 */
public class ServiceHolder {
    private static PushBinder service;

    public static void initService(Context appContext) {
        PushBinder service = createService(appContext);
        setService(service);
    }

    public static void setService(PushBinder service) {
        ServiceHolder.service = service;
        ServiceHolder.service.bindAccount();
    }

    public static void shutdownService() {
        // Does nothing if neither initService nor setService has run.
        if (service != null) {
            service.bindAccountAndStartReceiver();
        }
    }

    private static PushBinder createService(Context appContext) {
        return new PushAliasBinder(appContext);
    }
}
