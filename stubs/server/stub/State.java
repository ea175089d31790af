package stub;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the backend's data store: users, sessions, SMS codes, the app version on offer,
 * device tokens and uploaded logs, all kept in memory for one Backend. Ops run one at a time
 * under this object's lock; code outside an op (a test) that reads or changes it should
 * synchronize on it too. Areas keep their own data in fields they add here or in {@link #data}.
 */
public class State {

    public static class User {
        public String uid;
        public String mobile;
        /** Crypto.passwordHash of the login password. */
        public String passwordHash;
        /** Crypto.passwordHash of the trade/pay password, null when none is set. */
        public String payPasswordHash;
        public String nickname;
        public String headIconUrl;
        public String realName;
        public String identityCard;
        public final long createTime = System.currentTimeMillis();
        /** Per-user data of other areas. */
        public final Map<String, Object> data = new HashMap<>();
    }

    public static class Session {
        /** The JSESSIONID cookie value. */
        public final String id;
        /** Logged-in user, null before login. */
        public User user;
        /** Last salt getSalt handed to this session. */
        public String salt;
        public final Map<String, Object> data = new HashMap<>();

        public Session(String id) {
            this.id = id;
        }
    }

    /** What versionCheck offers (fields of VersionCheckingRes.Body). */
    public static class Version {
        /** "0" no update, "1" optional update, "2" forced update. */
        public String type = "0";
        public String newestVersion = "1.4.2";
        public String versionCode = "80";
        /** Download address; null means the backend's own /download/ address. */
        public String url;
        public String desc = "";
        public String releaseNotes = "";
    }

    /** Users by mobile. */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Sessions by cookie value. */
    public final Map<String, Session> sessions = new HashMap<>();
    /** Last SMS code sent to each mobile. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Push token by uid (or by deviceIdentify before login). */
    public final Map<String, String> pushTokens = new HashMap<>();
    /** Uploaded log files: name to inflated text. */
    public final Map<String, String> uploads = new LinkedHashMap<>();
    public final Version version = new Version();
    /** Data of other areas. */
    public final Map<String, Object> data = new HashMap<>();

    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001;

    public synchronized User addUser(String mobile, String password) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.mobile = mobile;
        u.passwordHash = Crypto.passwordHash(password);
        u.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        users.put(mobile, u);
        return u;
    }

    public synchronized User userByMobile(String mobile) {
        return mobile == null ? null : users.get(mobile);
    }

    public synchronized User userByUid(String uid) {
        for (User u : users.values()) {
            if (u.uid.equals(uid)) {
                return u;
            }
        }
        return null;
    }

    /** Makes a new six-digit code for the mobile, keeps it and logs it. */
    public synchronized String newSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.err.println("[stub.Backend] SMS code for " + mobile + ": " + code);
        return code;
    }

    /** Last code sent to the mobile, null when none. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    synchronized Session newSession() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        Session s = new Session(sb.toString());
        sessions.put(s.id, s);
        return s;
    }
}
