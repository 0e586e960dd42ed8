/*
 * Stand-in for the interstitial SDK's servers (com.skplanet.tad), on top of StubServer, on their
 * live and test hosts: the policy server (adg/d-adg /polmngr/getpolicy.json) answers a client id
 * with the policy the caller gave for it, or "no policy"; the ad server (ada/d-ada
 * /inapp/ad_request) with the ad the caller gave, its "g" set to that client's policy revision, or a
 * refusal; the logger (adt/d-adt /logger) answers 200. It keeps every request it was sent.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class TadServer {
    private static final Map<String, String> policies = new ConcurrentHashMap<>();
    private static final Map<String, String> ads = new ConcurrentHashMap<>();
    private static final List<StubServer.Request> received = Collections.synchronizedList(new ArrayList<StubServer.Request>());

    private TadServer() {
    }

    /**
     * Starts the stand-in server, forgets earlier policies, ads and requests, and serves these paths
     * (other routes, such as AdConfigServer's, stay).
     */
    public static void start() {
        StubServer.start();
        policies.clear();
        ads.clear();
        received.clear();
        route("adg.adserver.example", "/polmngr/getpolicy.json", TadServer::policyAnswer);
        route("ada.adserver.example", "/inapp/ad_request", TadServer::adAnswer);
        route("adt.adserver.example", "/logger", exchange -> StubServer.respond(exchange, 200, null, ""));
    }

    /**
     * The "policy" part answered to this client id: revision, interval (seconds), request_url and
     * options (blacklist, reject, frequency_req, frequency_imp).
     */
    public static void policy(String clientId, JSONObject policy) {
        policies.put(clientId, policy.toString());
    }

    /** The ad answered to this client id: its keys are the fields of the SDK's AdResponse. */
    public static void ad(String clientId, JSONObject ad) {
        ads.put(clientId, ad.toString());
    }

    /** What was sent to one path (on live or test host) since start, oldest first. */
    public static List<StubServer.Request> requests(String path) {
        List<StubServer.Request> list = new ArrayList<>();
        synchronized (received) {
            for (StubServer.Request request : received) {
                if (request.path.equals(path)) {
                    list.add(request);
                }
            }
        }
        return list;
    }

    private static void route(String host, String path, HttpHandler handler) {
        HttpHandler keeping = exchange -> {
            Map<String, String> raw = new LinkedHashMap<>();
            raw.put("method", exchange.getRequestMethod());
            raw.put("host", host);
            raw.put("path", path);
            raw.put("query", exchange.getRequestURI().getRawQuery());
            raw.put("body", StubServer.body(exchange));
            raw.put("scheme", exchange instanceof HttpsExchange ? "https" : "http");
            received.add(new StubServer.Request(raw));
            handler.handle(exchange);
        };
        StubServer.route(host, path, keeping);
        StubServer.route("d-" + host, path, keeping);
    }

    private static void policyAnswer(HttpExchange exchange) throws java.io.IOException {
        String policy = policies.get(clientId(exchange));
        String answer = policy == null ? "{\"ret_code\":\"0\"}" : "{\"ret_code\":\"200\",\"policy\":" + policy + "}";
        StubServer.respond(exchange, 200, "application/json", answer);
    }

    private static void adAnswer(HttpExchange exchange) throws java.io.IOException {
        String clientId = clientId(exchange);
        String ad = ads.get(clientId);
        String answer;
        try {
            JSONObject json = new JSONObject(ad == null ? "{\"retCode\":\"204\"}" : ad);
            String policy = policies.get(clientId);
            if (policy != null) {
                json.put("g", String.valueOf(new JSONObject(policy).getInt("revision")));
            }
            answer = json.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StubServer.respond(exchange, 200, "application/json", answer);
    }

    private static String clientId(HttpExchange exchange) {
        try {
            return new JSONObject(StubServer.body(exchange)).getString("m_client_id");
        } catch (Exception e) {
            return "";
        }
    }
}
