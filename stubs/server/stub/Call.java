package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the backend's request context: one form POST to the backend, its session
 * (JSESSIONID cookie) and the answers in the app's format
 * {"head":{"code":100,"msg":"OK","serverTime":"<millis>"},"body":{...,"checkResult":{"errorCode":"1","errorMsg":""}}}.
 */
public final class Call {
    /** head.code of a success (NetworkResultInfo.SUCCESS). */
    public static final int SUCCESS = 100;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Backend backend;
    public final State state;
    public final String operationType;
    /** Form fields (and query parameters), decoded as UTF-8. */
    public final Map<String, String> params;

    private State.Session session;
    /** Cookie value to send with Set-Cookie, null for none. */
    String newCookie;

    Call(Backend backend, Map<String, String> params, State.Session session) {
        this.backend = backend;
        this.state = backend.state;
        this.params = params;
        this.operationType = params.get("operationType");
        this.session = session;
    }

    /** The field's value, null when it was not sent. */
    public String param(String name) {
        return params.get(name);
    }

    /** The field's value, def when it was not sent or is empty. */
    public String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** The caller's session; one is made (and its cookie sent) when the caller has none. */
    public State.Session session() {
        if (session == null) {
            session = state.newSession();
            newCookie = session.id;
        }
        return session;
    }

    /** The logged-in user of this session, null when not logged in. */
    public State.User user() {
        return session == null ? null : session.user;
    }

    /** Logs the user in on a fresh session (new cookie); the salt handed out before is kept. */
    public void login(State.User user) {
        String salt = session == null ? null : session.salt;
        if (session != null) {
            state.sessions.remove(session.id);
        }
        session = state.newSession();
        session.salt = salt;
        session.user = user;
        newCookie = session.id;
    }

    /** Ends the session. */
    public void logout() {
        if (session != null) {
            state.sessions.remove(session.id);
            session = null;
        }
    }

    /** Success with an empty body (checkResult only). */
    public String ok() {
        return ok(new LinkedHashMap<String, Object>());
    }

    /** Success; checkResult {"errorCode":"1"} is added unless the body has its own. */
    public String ok(Map<String, ?> body) {
        Map<String, Object> b = new LinkedHashMap<>(body);
        if (!b.containsKey("checkResult")) {
            b.put("checkResult", map("errorCode", "1", "errorMsg", ""));
        }
        return answer(SUCCESS, "OK", b);
    }

    /** head success, business check failed: body.checkResult {errorCode, errorMsg}. */
    public String checkFail(String errorCode, String msg) {
        return answer(SUCCESS, "OK", map("checkResult", map("errorCode", errorCode, "errorMsg", msg)));
    }

    /** head error: head.code and head.msg, empty body. */
    public String headError(int code, String msg) {
        return answer(code, msg, new LinkedHashMap<String, Object>());
    }

    /** Any answer: head with code and msg, the given body. */
    public String answer(int code, String msg, Map<String, ?> body) {
        Map<String, Object> head = map("code", code, "msg", msg,
                "serverTime", String.valueOf(System.currentTimeMillis()));
        return GSON.toJson(map("head", head, "body", body));
    }

    /** A map from alternating keys and values, in order. */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return m;
    }
}
