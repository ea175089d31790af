package com.valnolor.cpb.comm;

import com.valnolor.comm.network.NetworkResultInfo;

import java.io.Serializable;

/**
 * 接口响应基类：{"head":{...},"body":{...}}，body 由子类声明。
 */
public class BaseRes implements Serializable {

    private static final long serialVersionUID = 2815397412866432071L;

    public Head head;

    public Body getBody() {
        return null;
    }

    public boolean isSuccess() {
        return head != null && head.code == NetworkResultInfo.SUCCESS.getValue();
    }

    /**
     * 服务器时间（毫秒），取自 head.serverTime；无法解析时为当前时间。
     */
    public long getTimestamp() {
        try {
            return Long.parseLong(head.serverTime);
        } catch (RuntimeException e) {
            return System.currentTimeMillis();
        }
    }

    public static class Body implements Serializable {
        private static final long serialVersionUID = -1460325717339683227L;
    }
}
