package com.valnolor.cpb.transaction;

import java.io.Serializable;
import java.util.List;

/**
 * 下单前需确认的协议列表，在 PlaceOrdreActivity 与 AgreementListActivity 之间传递
 */
public class PrtclsList implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<Prtcls> prtcls;

    public static class Prtcls implements Serializable {

        private static final long serialVersionUID = 1L;

        public String prtclId;

        public String prtclName;
    }
}
