package com.valnolor.cpb.domain.buffett;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 挑战排行
 */
public class BuffettQryRanksRes extends BaseRes {

    private static final long serialVersionUID = 1L;

    public Body body;

    @Override
    public Body getBody() {
        return body;
    }

    public static class Body extends CheckResultBody {

        private static final long serialVersionUID = 1L;

        public BuffettQryOpRecordRes.OwnInfo ownInfo;

        public ArrayList<Rank> ranks;
    }

    public static class Rank implements Serializable {

        private static final long serialVersionUID = 1L;

        public int rankingNo;

        public String nickName;

        public double profitRatio;

        public String jyhUid;

        public String extAccNo;
    }
}
