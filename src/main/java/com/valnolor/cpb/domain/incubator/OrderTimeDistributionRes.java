/*
 * Models a response that breaks orders down by hour. Its Body holds a list of Records, and each
 * Record carries one hour label with total, win and loss counts, the win rate and the win and loss
 * amounts, all as unparsed text. getBody hands back the typed Body through getTypedBody.
 */
package com.valnolor.cpb.domain.incubator;

import com.valnolor.cpb.comm.BaseRes;

import java.io.Serializable;
import java.util.List;

public class OrderTimeDistributionRes extends BaseRes {

    public static class Body extends BaseRes.Body {

        private static final long serialVersionUID = 2120591862227146338L;

        public List<Record> records;

        public static class Record implements Serializable {

            private static final long serialVersionUID = -2513798851405015687L;

            /**
             * The field name hourLable stays as spelled, since it is the key the data is read
             * into.
             */
            public String hourLable;
            public String totalCount;
            public String winCount;
            public String loseCount;
            public String winRate;
            public String winAmount;
            public String loseAmount;

        }
    }

    private static final long serialVersionUID = 9106813127609616557L;

    public Body body;

    public Body getTypedBody() {
        return body;
    }

    /**
     * The covariant return type lets callers read records without casting from BaseRes.Body.
     */
    @Override
    public Body getBody() {
        return getTypedBody();
    }
}
