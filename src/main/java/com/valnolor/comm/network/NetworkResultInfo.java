package com.valnolor.comm.network;

/**
 * 响应 head.code 的取值。
 */
public enum NetworkResultInfo {
    SUCCESS(100);

    private final int value;

    NetworkResultInfo(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
