package com.valnolor.cpb.domain.incubator;

/**
 * 统计范围
 */
public enum StaticType {
    All("all"),

    Plan("plan");

    public final String type;

    StaticType(String type) {
        this.type = type;
    }
}
