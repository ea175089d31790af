/*
 * Holds canned responses by operation type and hands one out only when it matches the requested
 * class.
 */
package com.valnolor.comm.network;

import com.google.gson.Gson;
import com.valnolor.comm.log.Logger;
import com.valnolor.cpb.comm.BaseRes;
import com.cydarex.commonlib.CompatUtils;

import java.util.Map;

public class MockResponses {

    private static final Map<String, BaseRes> responses = CompatUtils.newMap();

    static {
        try {
            new Gson();
        } catch (Exception e) {
            Logger.log("MOCK", e.getLocalizedMessage(), e);
        }
    }

    public static <T> T getMockResponse(String type, Class<T> returnType) {
        BaseRes baseRes = responses.get(type);
        // isInstance is false for a missing entry (null) as well as for the wrong type. Both cases
        // return null, so the unchecked cast below cannot fail.
        if (returnType.isInstance(baseRes)) {
            return (T) baseRes;
        } else {
            return null;
        }
    }

}
