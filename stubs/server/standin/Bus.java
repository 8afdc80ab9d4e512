// Stand-in routes for the real-time bus data server (YG-style API under /bus/): line search, stations
// near a point, a line's stop list with its opposite direction, and the buses on a line against a
// target stop. Lines and stops come from the "bus" key of data.json; the buses are computed from the
// clock (each leaves its first stop every headway seconds between firstTime and lastTime and moves one
// stop every stopSeconds), so a later request sees them further on. The clock is Shenzhen time, or the
// time of day in the system property standin.bus.clock ("HH:mm:ss") when that is set.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.StandInServer.Reply;

final class Bus {

    /** One direction of a line: its id ("0755-M133-1"), the line it belongs to and its stop ids in riding order. */
    private static final class Dir {
        final JsonObject line;
        final int direction;
        final List<String> stops = new ArrayList<>();

        Dir(JsonObject line, int direction) {
            this.line = line;
            this.direction = direction;
            for (JsonElement e : line.getAsJsonArray("stops")) stops.add(e.getAsString());
            if (direction == 0) java.util.Collections.reverse(stops);
        }

        String id() {
            return id(direction);
        }

        String id(int dir) {
            return "0755-" + line.get("lineNo").getAsString() + "-" + dir;
        }
    }

    private Bus() {
    }

    static void register(StandInServer s) {
        JsonObject bus = s.data.getAsJsonObject("bus");
        JsonObject stops = bus.getAsJsonObject("stops");
        Map<String, Dir> dirs = new LinkedHashMap<>();
        for (JsonElement e : bus.getAsJsonArray("lines")) {
            for (int d = 1; d >= 0; d--) {
                Dir dir = new Dir(e.getAsJsonObject(), d);
                dirs.put(dir.id(), dir);
            }
        }
        int stopSeconds = bus.get("stopSeconds").getAsInt();
        int dwellSeconds = bus.get("dwellSeconds").getAsInt();

        // S1: lines whose name or number holds the keyword (both directions), and stations whose name holds it.
        s.route("/bus/query!nSearch.action", r -> {
            String key = r.param("key") == null ? "" : r.param("key").trim().toUpperCase(Locale.ROOT);
            if (key.isEmpty()) return Reply.json(error("01", "缺少关键字"));
            JsonArray lineList = new JsonArray();
            Map<String, Integer> linesAt = new LinkedHashMap<>();
            for (Dir dir : dirs.values()) {
                String name = dir.line.get("lineName").getAsString().toUpperCase(Locale.ROOT);
                String no = dir.line.get("lineNo").getAsString().toUpperCase(Locale.ROOT);
                if (name.contains(key) || no.contains(key)) {
                    JsonObject l = new JsonObject();
                    l.addProperty("direction", dir.direction);
                    l.addProperty("lineId", dir.id());
                    l.addProperty("lineName", dir.line.get("lineName").getAsString());
                    l.addProperty("lineNo", dir.line.get("lineNo").getAsString());
                    l.addProperty("startStopName", name(stops, dir.stops.get(0)));
                    l.addProperty("endStopName", name(stops, dir.stops.get(dir.stops.size() - 1)));
                    lineList.add(l);
                }
                if (dir.direction == 1) {
                    for (String id : dir.stops) {
                        if (name(stops, id).contains(key)) linesAt.merge(id, 1, Integer::sum);
                    }
                }
            }
            JsonArray stopList = new JsonArray();
            for (Map.Entry<String, Integer> e : linesAt.entrySet()) {
                JsonObject st = new JsonObject();
                st.addProperty("lineNum", e.getValue());
                st.addProperty("stationId", e.getKey());
                st.addProperty("stationName", name(stops, e.getKey()));
                stopList.add(st);
            }
            JsonObject data = new JsonObject();
            data.add("stopList", stopList);
            data.add("lineList", lineList);
            return Reply.json(ok(data));
        });

        // S2: stations within 1.5 km of the WGS-84 point, nearest first, at most stationNum of them.
        s.route("/bus/stop!nearStations.action", r -> {
            double lat, lng;
            int max;
            try {
                lat = Double.parseDouble(r.param("lat"));
                lng = Double.parseDouble(r.param("lng"));
                max = r.param("stationNum") == null ? 20 : Integer.parseInt(r.param("stationNum"));
            } catch (RuntimeException e) {
                return Reply.json(error("01", "坐标无效"));
            }
            List<JsonObject> near = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : stops.entrySet()) {
                JsonObject st = e.getValue().getAsJsonObject();
                int metres = (int) Math.round(distance(lat, lng, st.get("lat").getAsDouble(), st.get("lng").getAsDouble()));
                if (metres <= 1500) {
                    JsonObject o = new JsonObject();
                    o.addProperty("stationId", e.getKey());
                    o.addProperty("stationName", st.get("name").getAsString());
                    o.addProperty("distance", metres);
                    near.add(o);
                }
            }
            near.sort((a, b) -> a.get("distance").getAsInt() - b.get("distance").getAsInt());
            JsonArray data = new JsonArray();
            for (JsonObject o : near.subList(0, Math.min(Math.max(max, 0), near.size()))) data.add(o);
            JsonObject res = new JsonObject();
            res.addProperty("status", "00");
            res.add("data", data);
            return Reply.json(res);
        });

        // S3: the stop list of one direction, with the other direction's id.
        s.route("/bus/line!lineDetail.action", r -> {
            Dir dir = dirs.get(String.valueOf(r.param("lineId")));
            if (dir == null) return Reply.json(error("02", "线路不存在"));
            JsonObject d = new JsonObject();
            d.addProperty("lineId", dir.id());
            d.addProperty("lineNo", dir.line.get("lineNo").getAsString());
            d.addProperty("lineName", dir.line.get("lineName").getAsString());
            d.addProperty("direction", dir.direction);
            d.addProperty("startStopName", name(stops, dir.stops.get(0)));
            d.addProperty("endStopName", name(stops, dir.stops.get(dir.stops.size() - 1)));
            d.addProperty("firstTime", dir.line.get("firstTime").getAsString());
            d.addProperty("lastTime", dir.line.get("lastTime").getAsString());
            d.addProperty("price", dir.line.get("price").getAsString());
            d.addProperty("stopsNum", dir.stops.size());
            JsonArray stopList = new JsonArray();
            for (int i = 0; i < dir.stops.size(); i++) {
                JsonObject st = new JsonObject();
                st.addProperty("order", i + 1);
                st.addProperty("stationId", dir.stops.get(i));
                st.addProperty("stationName", name(stops, dir.stops.get(i)));
                stopList.add(st);
            }
            d.add("stopList", stopList);
            JsonArray opposite = new JsonArray();
            JsonObject o = new JsonObject();
            o.addProperty("lineId", dir.id(1 - dir.direction));
            opposite.add(o);
            d.add("oppositeList", opposite);
            return Reply.json(ok(d));
        });

        // S4: the buses at or before the target stop, furthest first, each with its seconds to the
        // target; wrapped in the **YGKJ...YGKJ## markers the app strips.
        s.route("/bus/line!busesDetail.action", r -> {
            Dir dir = dirs.get(String.valueOf(r.param("lineId")));
            JsonObject jsonr = new JsonObject();
            int target;
            try {
                target = Integer.parseInt(r.param("targetOrder"));
            } catch (RuntimeException e) {
                target = -1;
            }
            if (dir == null || target < 1 || target > dir.stops.size()) {
                jsonr.addProperty("status", dir == null ? "02" : "01");
                jsonr.addProperty("msg", dir == null ? "线路不存在" : "站序无效");
            } else {
                jsonr.addProperty("status", "00");
                JsonObject data = new JsonObject();
                data.add("buses", buses(dir, stops, target, stopSeconds, dwellSeconds, now()));
                jsonr.add("data", data);
            }
            JsonObject res = new JsonObject();
            res.add("jsonr", jsonr);
            return Reply.text("text/plain; charset=UTF-8", "**YGKJ" + res + "YGKJ##");
        });
    }

    /** Seconds since midnight, Shenzhen time (or the pinned clock). */
    private static int now() {
        String pinned = System.getProperty("standin.bus.clock");
        LocalTime t = pinned != null && !pinned.isEmpty() ? LocalTime.parse(pinned) : LocalTime.now(ZoneId.of("Asia/Shanghai"));
        return t.toSecondOfDay();
    }

    private static JsonArray buses(Dir dir, JsonObject stops, int target, int stopSeconds, int dwellSeconds, int now) {
        int first = LocalTime.parse(dir.line.get("firstTime").getAsString()).toSecondOfDay();
        int last = LocalTime.parse(dir.line.get("lastTime").getAsString()).toSecondOfDay();
        int headway = dir.line.get("headway").getAsInt();
        int trip = (dir.stops.size() - 1) * stopSeconds;
        JsonArray out = new JsonArray();
        // Later departures are further back on the line, so walking from the latest departure lists
        // the buses furthest from the target first.
        for (int leave = last - (last - first) % headway; leave >= first; leave -= headway) {
            int t = now - leave;
            if (t < 0) continue;
            if (t >= trip + dwellSeconds) break;
            int seg = Math.min(t / stopSeconds, dir.stops.size() - 1);
            int in = t - seg * stopSeconds;
            boolean atStop = in < dwellSeconds || seg == dir.stops.size() - 1;
            int order = atStop ? seg + 1 : seg + 2;
            if (order > target) continue;
            double f = atStop ? 0 : (in - dwellSeconds) / (double) (stopSeconds - dwellSeconds);
            JsonObject a = stops.getAsJsonObject(dir.stops.get(seg));
            JsonObject b = stops.getAsJsonObject(dir.stops.get(Math.min(seg + 1, dir.stops.size() - 1)));
            double lat = a.get("lat").getAsDouble() + (b.get("lat").getAsDouble() - a.get("lat").getAsDouble()) * f;
            double lng = a.get("lng").getAsDouble() + (b.get("lng").getAsDouble() - a.get("lng").getAsDouble()) * f;
            double[] gcj = wgs2gcj(lat, lng);
            JsonObject o = new JsonObject();
            o.addProperty("busId", dir.id() + String.format(Locale.ROOT, "#%02d%02d", leave / 3600, leave / 60 % 60));
            o.addProperty("order", order);
            o.addProperty("state", atStop ? 1 : 0);
            o.addProperty("lat", gcj[0]);
            o.addProperty("lng", gcj[1]);
            JsonArray travels = new JsonArray();
            JsonObject travel = new JsonObject();
            travel.addProperty("travelTime", Math.max(0, (target - 1) * stopSeconds - t));
            travels.add(travel);
            o.add("travels", travels);
            out.add(o);
        }
        return out;
    }

    private static String name(JsonObject stops, String id) {
        return stops.getAsJsonObject(id).get("name").getAsString();
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "00");
        o.add("data", data);
        return o;
    }

    private static JsonObject error(String status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** WGS-84 to the GCJ-02 coordinates the app expects for bus positions (the usual published formula). */
    private static double[] wgs2gcj(double lat, double lng) {
        double a = 6378245.0, ee = 0.00669342162296594323;
        double x = lng - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double rad = lat / 180.0 * Math.PI;
        double magic = 1 - ee * Math.sin(rad) * Math.sin(rad);
        double sq = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sq) * Math.PI);
        dLng = (dLng * 180.0) / (a / sq * Math.cos(rad) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }
}
