// Stand-in routes for the bus Wi-Fi portal (portal.example, portal.coach-hotspot.example), the bus-line
// server (/api/line, reached through ViFiApplication.fixedIp) and the wrong-line reports ({biz}/lineError.do).
// The bus box is data.json "portal": its terminal number, whether its uplink is up, how many phones it lets
// through, the monthly flow quota per account and the flow each account has used ("used", md5(account) ->
// bytes); the phones it has let through are kept under "released" there, so a test can start afresh.
// A release asks the account server whether the sid is live (its heartbeat), as the real portal would.
// Bus lines by terminal come from "busDevices".
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer.Reply;

final class Portal {

    /** The account server's sid check the portal asks before letting a phone through. */
    static final String HEARTBEAT = "https://api.transit-wifi.example/um/antelop/limit/user/heartbeat?sid=";
    /** Wrong-line reports received, oldest first. */
    static final List<JsonObject> LINE_ERRORS = Collections.synchronizedList(new ArrayList<>());

    private Portal() {
    }

    static void register(StandInServer s) {
        s.route("/login/check-status", r -> Reply.json(result(box(s).getAsJsonArray("released").size() > 0 ? "0" : "1")));
        s.route("/login/acc-auth", r -> Reply.json(result(accAuth(s, r.param("account"), r.param("sid")))));
        s.route("/transfer/device-info", r -> {
            JsonObject res = new JsonObject();
            res.add("termSn", box(s).get("termSn"));
            return Reply.json(res);
        });
        s.route("/api/line", r -> {
            JsonObject in = r.json();
            String device = in.has("deviceId") ? in.get("deviceId").getAsString() : "";
            JsonArray lines = s.data.getAsJsonObject("busDevices").getAsJsonArray(device);
            if (lines == null) return Reply.json(Biz.code("err.device.not.exists"));
            int num = Math.max(1, in.has("pageNum") ? in.get("pageNum").getAsInt() : 1);
            int size = Math.max(1, in.has("pageSize") ? in.get("pageSize").getAsInt() : 10);
            JsonArray page = new JsonArray();
            for (int i = (num - 1) * size; i < Math.min(lines.size(), num * size); i++) {
                JsonObject line = new JsonObject();
                line.add("busLineName", lines.get(i));
                page.add(line);
            }
            JsonObject data = new JsonObject();
            data.addProperty("pageNum", num);
            data.addProperty("totalPage", (lines.size() + size - 1) / size);
            data.add("busLineList", page);
            JsonObject res = Biz.code("SUCCESS");
            res.add("data", data);
            return Reply.json(res);
        });
        s.route("/lark/lineError.do", r -> {
            JsonObject in = r.json();
            JsonArray lines = s.data.getAsJsonObject("busDevices").getAsJsonArray(str(in, "deviceId"));
            if (lines == null || !lines.contains(in.get("serverLine")) || str(in, "userId").isEmpty()
                    || str(in, "userLine").isEmpty()) {
                return Reply.json(Biz.code("err.param.invalid"));
            }
            LINE_ERRORS.add(in);
            return Reply.json(Biz.code("SUCCESS"));
        });
    }

    /**
     * Codes: 0 let through; 1 the box can't let one more phone through; 2 the account's flow is used up;
     * 3 the box's uplink is down; 4 account or sid missing; 5 the account server doesn't know the sid.
     */
    private static String accAuth(StandInServer s, String account, String sid) {
        JsonObject box = box(s);
        if (account == null || account.isEmpty() || sid == null || sid.isEmpty()) return "4";
        if (!box.get("uplink").getAsBoolean()) return "3";
        String live;
        try {
            live = heartbeat(sid);
        } catch (Exception e) {
            return "3";
        }
        if (!"SUCCESS".equals(live)) return "5";
        if (leftFlow(s, account) == 0) return "2";
        JsonArray released = box.getAsJsonArray("released");
        JsonElement me = new com.google.gson.JsonPrimitive(account);
        if (!released.contains(me)) {
            if (released.size() >= box.get("maxClients").getAsInt()) return "1";
            released.add(me);
        }
        return "0";
    }

    /** The account's flow left this month (account as the app sends it here: md5 of the phone): the quota less its use. */
    static long leftFlow(StandInServer s, String account) {
        JsonObject box = box(s);
        JsonObject used = box.getAsJsonObject("used");
        long spent = used != null && used.has(account) ? used.get(account).getAsLong() : 0;
        return Math.max(0, box.get("monthlyQuotaBytes").getAsLong() - spent);
    }

    private static String heartbeat(String sid) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HEARTBEAT + URLEncoder.encode(sid, "UTF-8")).openConnection();
        c.setConnectTimeout(3000);
        c.setReadTimeout(3000);
        try (InputStream in = c.getResponseCode() == 200 ? c.getInputStream() : null) {
            if (in == null) return "";
            JsonObject o = StandInServer.GSON.fromJson(new String(StandInServer.readAll(in), StandardCharsets.UTF_8), JsonObject.class);
            return o != null && o.has("code") ? o.get("code").getAsString() : "";
        } finally {
            c.disconnect();
        }
    }

    /** The bus box's state; the released list is made on first use. */
    private static synchronized JsonObject box(StandInServer s) {
        JsonObject box = s.data.getAsJsonObject("portal");
        if (!box.has("released")) box.add("released", new JsonArray());
        return box;
    }

    private static JsonObject result(String code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return o;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString().trim() : "";
    }
}
