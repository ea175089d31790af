package stub.ops;

import stub.Backend;
import stub.Call;
import stub.State;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Stands in for the backend's start-up operations: versionCheck (the version on offer, see
 * Backend.setUpdate), pushDeviceInfo (keeps the push token) and uploadZip (crash logs:
 * Base64 of deflated text, kept by file name).
 */
public final class StartOps {

    private StartOps() {
    }

    public static void install(Backend b) {
        b.register("versionCheck", StartOps::versionCheck);
        b.register("pushDeviceInfo", StartOps::pushDeviceInfo);
        b.register("uploadZip", StartOps::uploadZip);
    }

    // Offers the held version when it is newer than the caller's versionCode, else type "0".
    static String versionCheck(Call c) {
        State.Version v = c.state.version;
        int clientCode = Integer.parseInt(c.param("versionCode", "0"));
        boolean newer = !"0".equals(v.type) && Integer.parseInt(v.versionCode) > clientCode;
        return c.ok(Call.map(
                "type", newer ? v.type : "0",
                "newestVersion", v.newestVersion,
                "versionCode", v.versionCode,
                "url", v.url != null ? v.url : c.backend.downloadUrl("jyh-" + v.newestVersion + ".apk"),
                "desc", v.desc,
                "releaseNotes", v.releaseNotes));
    }

    static String pushDeviceInfo(Call c) {
        State.User u = c.user();
        String key = u != null ? u.uid : c.param("deviceIdentify", "");
        c.state.pushTokens.put(key, c.param("pushDeviceToken", ""));
        return c.ok();
    }

    static String uploadZip(Call c) {
        String name = c.param("name", "");
        String text;
        try {
            text = inflate(Base64.getMimeDecoder().decode(c.param("value", "")));
        } catch (IllegalArgumentException | DataFormatException e) {
            return c.checkFail("0", "文件内容无法解压");
        }
        c.state.uploads.put(name, text);
        return c.ok(Call.map("name", name));
    }

    private static String inflate(byte[] data) throws DataFormatException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                throw new DataFormatException("truncated");
            }
            out.write(buf, 0, n);
        }
        inflater.end();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
