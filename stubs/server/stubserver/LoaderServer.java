/*
 * Stand-in for the servers of the com.ads.loader banner SDK, on top of StubServer (which keeps what
 * was sent): config.adloader.example answers /init_info and /pkginfo, ads.adloader.example the ad
 * lists /banner/adsinfo and /front/adsinfo, ssp.adloader.example the ad detail /addetail, each
 * from the fields the caller put in initInfo, sections, ads(section) and detail(section); a
 * section_no with no ads or detail of its own gets error_code -600; img.adloader.example
 * serves the images given through image(), track.adloader.example answers 200 on the paths given
 * through track(). Start it after AdConfigServer.start() or StubServer.reset(): it does not reset.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class LoaderServer {
    /** Fields of "init_info" (version, pkg_target_use, pkg_target_period, conf_period, ab_interval). */
    public static final Map<String, Object> initInfo = new LinkedHashMap<>();
    /** Sections of "pkginfo": publisher_no, media_no, section_no and "ad" (a list of maps). */
    public static final List<Map<String, Object>> sections = new ArrayList<>();
    /** Per section_no, fields of "adsinfo": error_code, use_ssp, ad_type, rotatetime and "ad" (a list of banner maps). */
    private static final Map<String, Map<String, Object>> ads = new LinkedHashMap<>();
    /** Per section_no, fields of the ad detail answer: error_code, code_type, img_path, landing_url, ssp_imp, ... */
    private static final Map<String, Map<String, Object>> detail = new LinkedHashMap<>();

    private LoaderServer() {
    }

    public static void start() {
        StubServer.start();
        initInfo.clear();
        sections.clear();
        ads.clear();
        detail.clear();
        StubServer.route("config.adloader.example", "/init_info", exchange -> json(exchange, "init_info", initInfo));
        StubServer.route("config.adloader.example", "/pkginfo", exchange -> {
            Map<String, Object> pkginfo = new LinkedHashMap<>();
            pkginfo.put("section_count", String.valueOf(sections.size()));
            pkginfo.put("section", sections);
            json(exchange, "pkginfo", pkginfo);
        });
        StubServer.route("ads.adloader.example", "/banner/adsinfo", exchange -> json(exchange, "adsinfo", ofSection(ads, exchange)));
        StubServer.route("ads.adloader.example", "/front/adsinfo", exchange -> json(exchange, "adsinfo", ofSection(ads, exchange)));
        StubServer.route("ssp.adloader.example", "/addetail", exchange -> json(exchange, null, ofSection(detail, exchange)));
    }

    /** The "adsinfo" fields of one section, to fill. */
    public static synchronized Map<String, Object> ads(String section) {
        return ads.computeIfAbsent(section, key -> new LinkedHashMap<>());
    }

    /** The ad detail fields of one section, to fill. */
    public static synchronized Map<String, Object> detail(String section) {
        return detail.computeIfAbsent(section, key -> new LinkedHashMap<>());
    }

    /** The fields given for the request's section_no, or error_code -600 (invalid id) for one not given. */
    private static synchronized Map<String, Object> ofSection(Map<String, Map<String, Object>> bySection,
                                                              com.sun.net.httpserver.HttpExchange exchange) {
        Map<String, Object> fields = bySection.get(StubServer.query(exchange.getRequestURI().getRawQuery()).get("section_no"));
        return fields != null ? fields : java.util.Collections.singletonMap("error_code", "-600");
    }

    public static void image(String path, byte[] bytes) {
        StubServer.route("img.adloader.example", path, exchange -> StubServer.respond(exchange, 200, "image/png", bytes));
    }

    public static void track(String... paths) {
        for (String path : paths) {
            StubServer.route("track.adloader.example", path, exchange -> StubServer.respond(exchange, 200, null, ""));
        }
    }

    /** Answers the fields as a JSON object, inside the key when there is one. */
    private static void json(com.sun.net.httpserver.HttpExchange exchange, String key, Map<String, Object> fields) throws java.io.IOException {
        JSONObject answer = new JSONObject(key == null ? fields : java.util.Collections.singletonMap(key, fields));
        StubServer.respond(exchange, 200, "application/json", answer.toString());
    }
}
