/*
 * Stand-in for the mediation servers, on top of StubServer: the configuration server
 * (serving.adnetwork.example/serving/mServing.php) answers each zone with the ad list and the
 * extra parts (label data) that the caller gave for it, and an unknown zone with a refusal;
 * the log server (log.adnetwork.example/compass/res and /imp) answers 200 and keeps what it was sent.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class AdConfigServer {
    private static final String ZONES = "stubserver.zones";

    private AdConfigServer() {
    }

    /** Starts the stand-in server, forgets every earlier zone and request, and serves the zones. */
    public static void start() {
        StubServer.start();
        StubServer.reset();
        zones().clear();
        StubServer.route("serving.adnetwork.example", "/serving/mServing.php", exchange -> {
            String zoneId = StubServer.query(exchange.getRequestURI().getRawQuery()).get("area_idx");
            Zone zone = zones().get(zoneId);
            String answer = zone == null ? "{\"command\":\"error\"}" : zone.answer();
            StubServer.respond(exchange, 200, "application/json; charset=EUC-KR", answer.getBytes("EUC-KR"));
        });
        StubServer.route("log.adnetwork.example", "/compass/res", exchange -> StubServer.respond(exchange, 200, null, ""));
        StubServer.route("log.adnetwork.example", "/compass/imp", exchange -> StubServer.respond(exchange, 200, null, ""));
    }

    /** Gives a zone its list, one entry per network; entries keep the keys of the answer's "ads" items. */
    public static Zone zone(String zoneId) {
        Zone zone = new Zone(zoneId);
        zones().put(zoneId, zone);
        return zone;
    }

    public static Zone get(String zoneId) {
        return zones().get(zoneId);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Zone> zones() {
        Object zones = System.getProperties().get(ZONES);
        if (zones == null) {
            zones = new ConcurrentHashMap<String, Zone>();
            System.getProperties().put(ZONES, zones);
        }
        // Each Robolectric sandbox has its own Zone class: start() clears the zones of the last one.
        return (Map<String, Zone>) zones;
    }

    /** One zone: its ranked entries and the other top-level parts of its answer. */
    public static final class Zone {
        public final List<Map<String, String>> entries = new ArrayList<>();
        public final Map<String, Object> extra = new LinkedHashMap<>();
        private final String zoneId;

        Zone(String zoneId) {
            this.zoneId = zoneId;
        }

        /**
         * Adds an entry: network id (adtype), its ad code and its order, with the zone's own id as
         * its areaidx; more keys, or another areaidx, through put.
         */
        public Map<String, String> add(String adType, String adCode, String order) {
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("adtype", adType);
            entry.put("adcode", adCode);
            entry.put("order", order);
            entry.put("areaidx", zoneId);
            entry.put("advidx", "2" + order);
            entries.add(entry);
            return entry;
        }

        public Zone with(String adType, String adCode, String order) {
            add(adType, adCode, order);
            return this;
        }

        synchronized String answer() {
            JSONObject answer = new JSONObject();
            JSONObject ads = new JSONObject();
            try {
                answer.put("command", "ok");
                int i = 0;
                for (Map<String, String> entry : entries) {
                    ads.put(String.valueOf(i++), new JSONObject(entry));
                }
                answer.put("ads", ads);
                for (Map.Entry<String, Object> part : extra.entrySet()) {
                    answer.put(part.getKey(), part.getValue());
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return answer.toString();
        }
    }
}
