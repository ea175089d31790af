// Stand-in for the NetworkBench APM JSON wrapper
// (com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation), which no registry
// serves. It parses with org.json.
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {

    private NBSJSONObjectInstrumentation() {
    }

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
