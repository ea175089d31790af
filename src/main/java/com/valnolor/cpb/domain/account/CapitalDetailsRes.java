/*
 * Holds the capital details reply as an ArrayList of AssetAccountInfo records in the body. The
 * body extends BaseRes.Body directly, so no checkResult comes with the list.
 */
package com.valnolor.cpb.domain.account;

import com.valnolor.cpb.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 资金明细
 *
 */
public class CapitalDetailsRes extends BaseRes implements Serializable {

    private static final long serialVersionUID = 4444735875169451218L;

    public Body body;

    public static class Body extends BaseRes.Body {

        private static final long serialVersionUID = 842996904842069924L;

        public ArrayList<AssetAccountInfo> accounts;

    }

    @Override
    public BaseRes.Body getBody() {
        return body;
    }
}
