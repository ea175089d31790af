package com.valnolor.cpb.domain.account;

/**
 * 是否参加了挑战
 */
public enum JoinStatus {
    JOINED, NOT_JOINED, UNKNOWN
}
