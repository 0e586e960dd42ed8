/*
 * Stand-in for the label console's mediation change (console.example/compass/auth/changeMediation/),
 * on top of StubServer and AdConfigServer. It answers {"result": ...} with the result the caller
 * gives; on "1" it applies the posted order to the zone in AdConfigServer, so that the zone's next
 * configuration answer has it. StubServer keeps every change that was posted.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LabelConsoleServer {
    private LabelConsoleServer() {
    }

    /** Serves the console, answering every change with this result. Call after AdConfigServer.start(). */
    public static void answer(Object result) {
        StubServer.route("console.example", "/compass/auth/changeMediation/", exchange -> {
            String answer;
            try {
                if ("1".equals(String.valueOf(result))) {
                    apply(new JSONObject(StubServer.body(exchange)));
                }
                answer = new JSONObject().put("result", result).toString();
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            StubServer.respond(exchange, 200, "application/json", answer);
        });
    }

    /**
     * Row i of the change (the row that showed priority p) moves to place i + 1: the zone's entry
     * whose order is p gets order i + 1, and so does the item of the zone's "label" part (its
     * "mediation" list) whose priority is p; its on/off text becomes the posted one.
     */
    private static void apply(JSONObject change) throws org.json.JSONException {
        AdConfigServer.Zone zone = AdConfigServer.get(change.getString("zoneId"));
        if (zone == null) {
            return;
        }
        JSONArray priority = change.getJSONArray("priority");
        JSONArray isOn = change.getJSONArray("isOn");
        synchronized (zone) {
            List<Map<String, String>> entries = new ArrayList<>();
            for (int i = 0; i < priority.length(); i++) {
                for (Map<String, String> entry : zone.entries) {
                    if (entry.get("order").equals(priority.getString(i))) {
                        entries.add(entry);
                        break;
                    }
                }
            }
            zone.entries.removeAll(entries);
            for (int i = 0; i < entries.size(); i++) {
                entries.get(i).put("order", String.valueOf(i + 1));
            }
            zone.entries.addAll(0, entries);

            Object label = zone.extra.get("label");
            if (label instanceof JSONObject && ((JSONObject) label).has("mediation")) {
                JSONArray items = ((JSONObject) label).getJSONArray("mediation");
                JSONArray moved = new JSONArray();
                List<Integer> taken = new ArrayList<>();
                for (int i = 0; i < priority.length(); i++) {
                    for (int j = 0; j < items.length(); j++) {
                        JSONObject item = items.getJSONObject(j);
                        if (!taken.contains(j) && item.getString("priority").equals(priority.getString(i))) {
                            taken.add(j);
                            moved.put(item.put("priority", String.valueOf(i + 1)).put("is_on", isOn.getString(i)));
                            break;
                        }
                    }
                }
                for (int j = 0; j < items.length(); j++) {
                    if (!taken.contains(j)) {
                        moved.put(items.get(j));
                    }
                }
                ((JSONObject) label).put("mediation", moved);
            }
        }
    }
}
