/*
 * Holds the reply to checking whether the user has joined a plan, with an extAccNo string, and
 * maps the checkResult error code to a JoinStatus value.
 */
package com.valnolor.cpb.domain.account;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

/**
 * 校验用户是否参与计划
 *
 */
public class GetIsJnGamerRes extends BaseRes {

    private static final long serialVersionUID = 6835445654969802509L;

    public Body body;

    public static class Body extends CheckResultBody {

        private static final long serialVersionUID = 7101348898235548747L;

        public String extAccNo;
    }

    @Override
    public BaseRes.Body getBody() {
        return body;
    }

    /**
     * 获取加入计划标志
     * 
     * @return {@link JoinStatus}
     */
    public JoinStatus getJoinStatus() {
        JoinStatus status;
        // Code "1" maps to JOINED, codes "2", "3", "4" and "12" map to NOT_JOINED, and any other
        // code maps to UNKNOWN. body, checkResult and errorCode must be non-null, because
        // switching on a null String throws NullPointerException.
        switch (body.checkResult.errorCode) {
            case "1":
                status = JoinStatus.JOINED;
                break;
            case "4":
            case "2":
            case "12":
            case "3":
                status = JoinStatus.NOT_JOINED;
                break;
            default:
                status = JoinStatus.UNKNOWN;
        }
        return status;
    }
}
