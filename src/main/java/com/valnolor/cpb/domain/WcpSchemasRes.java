/*
 * Holds a plan-scheme reply. Besides checkResult, the body names a stock and carries a cpsy
 * string, a setPayPwdUrl and a list of records. Each Record pairs an int times with its own list
 * of Scheme entries, so schemes are reached through body.records and then each record's schemas.
 * Scheme amounts, fees, fund figures and start and stop times are all strings.
 */
package com.valnolor.cpb.domain;

import com.valnolor.cpb.comm.BaseRes;

import java.io.Serializable;
import java.util.List;

/**
 * 计划方案
 *
 */
public class WcpSchemasRes extends BaseRes {

    private static final long serialVersionUID = -368815083382642726L;
    
    public Body body;
    
    public static class Body extends CheckResultBody {

        private static final long serialVersionUID = -9018854565050243027L;

        public String stockCode;

        public String stockName;

        public String cpsy;

        public List<Record> records;

        public String setPayPwdUrl;
    }

    public static class Record  implements Serializable {

        private static final long serialVersionUID = -7771428722833224305L;

        public int times;

        public List<Scheme> schemas;
    }

    public static class Scheme implements Serializable {
        
        private static final long serialVersionUID = 4032457218987524686L;
        
        public String amount;
        
        public String startTime;
        
        public String stopTime;

        public String zyFund;

        public String zsFund;

        public String feinong;

        public String earnest;

        public String fee;

        public String ruleType;

        public String schemeNum;
    }

    @Override
    public BaseRes.Body getBody() {
        return body;
    }

}
