package com.valnolor.comm.network;

/**
 * 网络不可用时抛出。
 */
public class NetUnreachableException extends Exception {

    public NetUnreachableException(String message) {
        super(message);
    }
}
