/*
 * Lists two plan kinds, and each one carries its lowercase code string in type.
 */
package com.valnolor.cpb.domain.incubator;

public enum PlanType {
    Bft("bft"),

    Fxlv("fxlv");

    public final String type;

    PlanType(String type) {
        this.type = type;
    }
}
