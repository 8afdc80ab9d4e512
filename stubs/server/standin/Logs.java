// Stand-in route for the log server (appserver.example/AppFile/idCheck): before a phone may upload its log
// file, it sends its id (MAC), a time stamp and "enString", the text "random,file size,file MD5" encrypted
// with DES under a key derived from SHA-256 of "id,time" (the app's logtools scheme). The server derives the
// same key, decrypts, and hands out an upload token bound to that file size and MD5; a string it can't
// decrypt, or one that does not hold the three fields, is refused. Tokens issued are kept in CHECKS.
package standin;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import standin.StandInServer.Reply;

public final class Logs {

    /** Upload permissions handed out, oldest first: id, time, size, md5, token. */
    public static final List<JsonObject> CHECKS = Collections.synchronizedList(new ArrayList<>());

    private Logs() {
    }

    public static void register(StandInServer s) {
        s.route("/AppFile/idCheck", r -> {
            JsonObject in = r.json();
            String id = str(in, "id"), time = str(in, "time"), en = str(in, "enString");
            if (time.length() != 14 || en.isEmpty()) return Reply.json(Biz.code("err.param.invalid"));
            String[] f;
            try {
                f = new String(decrypt(en, key(id + "," + time)), StandardCharsets.UTF_8).split(",");
            } catch (Exception e) {
                f = new String[0];
            }
            if (f.length != 3 || !f[0].matches("\\d+") || !f[1].matches("\\d+") || !f[2].matches("[0-9A-F]{32}")) {
                return Reply.json(Biz.code("err.sign.check.fail"));
            }
            JsonObject check = new JsonObject();
            check.addProperty("id", id);
            check.addProperty("time", time);
            check.addProperty("size", Long.parseLong(f[1]));
            check.addProperty("md5", f[2]);
            check.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            CHECKS.add(check);
            JsonObject res = Biz.code("SUCCESS");
            JsonObject data = new JsonObject();
            data.add("token", check.get("token"));
            res.add("data", data);
            return Reply.json(res);
        });
    }

    /** The 8-character key: SHA-256 of the text in upper-case hex; the j-th key character is hex[j*8 + (hex[j] mod 8)]. */
    static String key(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b & 0xff));
        }
        StringBuilder k = new StringBuilder();
        for (int j = 0; j < 8; j++) k.append(hex.charAt(j * 8 + Integer.parseInt(hex.substring(j, j + 1), 16) % 8));
        return k.toString();
    }

    private static byte[] decrypt(String hex, String key) throws Exception {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return c.doFinal(data);
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }
}
