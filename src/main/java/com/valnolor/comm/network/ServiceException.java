package com.valnolor.comm.network;

/**
 * 服务端返回的业务错误；hasUserNotify 表示消息可直接提示给用户。
 */
public class ServiceException extends Exception {

    public final boolean hasUserNotify;

    public ServiceException(String message, boolean hasUserNotify) {
        super(message);
        this.hasUserNotify = hasUserNotify;
    }
}
