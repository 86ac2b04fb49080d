/*
 * Stand-in for the remote content services, which can't be had here: one small HTTP server on
 * localhost:18089, where the service URLs in src/main/res/values/strings.xml point. Every answer is
 * computed from the request and from one data file, stubs/host/content.json (or data a caller hands
 * in): the launch redirect, app config, features, the catalogue, a programme's productions, one
 * production, the most popular row and the ccid disambiguation.
 */
package com.drarito.tenft.itvhue.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ContentServer implements Closeable {
    public static final int PORT = 18089;
    public static final String BASE = "http://localhost:" + PORT;

    private final HttpServer server;
    private final JSONObject data;

    private ContentServer(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The data file stubs/host/content.json, read afresh so that a caller may change its copy. */
    public static JSONObject readData() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/host/content.json")),
                StandardCharsets.UTF_8));
    }

    public static ContentServer start(JSONObject data) throws IOException {
        return new ContentServer(data);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String[] segments = path.substring(1).split("/");
            if (path.equals("/")) {
                if (!data.has("appVersion")) {
                    send(exchange, 200, "text/html", "<html></html>");
                    return;
                }
                exchange.getResponseHeaders().add("Location", "/" + data.getString("appVersion") + "/index.html");
                send(exchange, 302, "text/html", "");
            } else if (segments[0].equals("config") && segments.length == 3 && segments[2].equals("app.json")) {
                JSONObject config = data.getJSONObject("configs").optJSONObject(segments[1]);
                sendJson(exchange, config);
            } else if (path.equals("/config/features")) {
                JSONObject features = new JSONObject();
                JSONObject flags = data.getJSONObject("features");
                for (String name : new String[]{"universalSearch", "partnerRow"}) {
                    features.put(name, new JSONObject().put("enabled", flags.optBoolean(name)));
                }
                sendJson(exchange, new JSONObject().put("device", query.get("device")).put("features", features));
            } else if (path.equals("/programmes")) {
                JSONArray programmes = new JSONArray();
                JSONArray all = data.getJSONArray("programmes");
                for (int i = 0; i < all.length(); i++) {
                    programmes.put(programme(all.getJSONObject(i), query.get("features")));
                }
                sendJson(exchange, embedded("programmes", programmes));
            } else if (path.equals("/productions")) {
                JSONObject programme = findProgramme(decodeId(query.get("programmeId")));
                JSONArray productions = new JSONArray();
                if (programme != null) {
                    for (JSONObject production : newestFirst(programme)) {
                        productions.put(production(programme, production, query.get("features")));
                    }
                }
                sendJson(exchange, programme == null ? null : embedded("productions", productions));
            } else if (segments[0].equals("productions") && segments.length == 2) {
                String productionId = decodeId(URLDecoder.decode(segments[1], StandardCharsets.UTF_8));
                JSONObject programme = findProgrammeOfProduction(productionId);
                sendJson(exchange, programme == null ? null : new JSONObject().put("production",
                        production(programme, findProduction(programme, productionId), query.get("features"))));
            } else if (path.equals("/mostpopular")) {
                sendJson(exchange, mostPopular(query.get("features")));
            } else if (segments[0].equals("disambiguation") && segments.length == 2) {
                String productionId = productionIdOfCcid(URLDecoder.decode(segments[1], StandardCharsets.UTF_8));
                if (productionId == null) {
                    send(exchange, 404, "text/plain", "No production for ccid " + segments[1]);
                } else {
                    sendJson(exchange, new JSONObject().put("productionId", productionId));
                }
            } else {
                send(exchange, 404, "text/plain", "Not found: " + path);
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private JSONObject mostPopular(String features) throws JSONException {
        JSONArray programmes = new JSONArray();
        JSONArray ids = data.getJSONArray("mostPopular");
        for (int i = 0; i < ids.length(); i++) {
            programmes.put(programme(findProgramme(ids.getString(i)), features));
        }
        JSONArray promotions = new JSONArray();
        JSONArray all = data.getJSONArray("promotions");
        for (int i = 0; i < all.length(); i++) {
            JSONObject promotion = all.getJSONObject(i);
            String productionId = promotion.getString("productionId");
            JSONObject programme = findProgrammeOfProduction(productionId);
            JSONObject production = production(programme, findProduction(programme, productionId), features);
            promotions.put(new JSONObject()
                    .put("title", promotion.getString("title"))
                    .put("subtitle", promotion.getString("subtitle"))
                    .put("position", i + 1)
                    .put("type", "production")
                    .put("_links", production.getJSONObject("_links"))
                    .put("_embedded", new JSONObject().put("production", production)));
        }
        return new JSONObject().put("_embedded", new JSONObject()
                .put("programmes", programmes).put("promotions", promotions));
    }

    private JSONObject programme(JSONObject programme, String features) throws JSONException {
        List<JSONObject> productions = newestFirst(programme);
        String href = BASE + "/productions?features=" + URLEncoder.encode(String.valueOf(features), StandardCharsets.UTF_8)
                .replace("+", "%20") + "&programmeId=" + encodeId(programme.getString("id"));
        return new JSONObject()
                .put("id", programme.getString("id"))
                .put("title", programme.getString("title"))
                .put("synopses", new JSONObject().put("ninety", programme.getString("synopsis")))
                .put("_embedded", new JSONObject()
                        .put("latestProduction", production(programme, productions.get(0), features))
                        .put("productions", new JSONObject()
                                .put("count", productions.size())
                                .put("_links", new JSONObject().put("doc:productions",
                                        new JSONObject().put("href", href)))));
    }

    private JSONObject production(JSONObject programme, JSONObject production, String features)
            throws JSONException {
        String productionId = production.getString("productionId");
        String broadcast = production.getString("broadcast");
        JSONObject out = new JSONObject()
                .put("productionId", productionId)
                .put("broadcastDateTime", new JSONObject().put("original", broadcast).put("commissioning", broadcast))
                .put("duration", new JSONObject().put("iso8601", production.getString("duration")))
                .put("synopses", new JSONObject().put("ninety", production.getString("synopsis"))
                        .put("epg", production.getString("synopsis")))
                .put("_links", new JSONObject().put("image", new JSONObject()
                        .put("href", BASE + "/images/" + encodeId(productionId) + "/{width}x{height}/{quality}.jpg")
                        .put("templated", true)))
                .put("_embedded", new JSONObject()
                        .put("programme", new JSONObject().put("id", programme.getString("id"))
                                .put("title", programme.getString("title")))
                        .put("categories", new JSONArray().put(new JSONObject().put("name", programme.getString("category"))))
                        .put("variantAvailability", availability(production, broadcast, features)));
        for (String key : new String[]{"series", "episode", "episodeTitle"}) {
            if (production.has(key)) {
                out.put(key, production.get(key));
            }
        }
        // The next episode is the one broadcast after this one
        List<JSONObject> productions = newestFirst(programme);
        int index = productions.indexOf(production);
        if (index > 0) {
            out.put("nextProductionId", productions.get(index - 1).getString("productionId"));
        }
        return out;
    }

    /** The production's one availability window; none once it has no end date. */
    private JSONArray availability(JSONObject production, String broadcast, String features) throws JSONException {
        JSONArray windows = new JSONArray();
        if (production.has("availableUntil")) {
            windows.put(new JSONObject().put("from", broadcast).put("until", production.getString("availableUntil"))
                    .put("features", new JSONArray(featureList(features))));
        }
        return windows;
    }

    private List<JSONObject> newestFirst(JSONObject programme) throws JSONException {
        List<JSONObject> productions = new ArrayList<>();
        JSONArray all = programme.getJSONArray("productions");
        for (int i = 0; i < all.length(); i++) {
            productions.add(all.getJSONObject(i));
        }
        productions.sort((a, b) -> b.optString("broadcast").compareTo(a.optString("broadcast")));
        return productions;
    }

    private JSONObject findProgramme(String id) throws JSONException {
        JSONArray all = data.getJSONArray("programmes");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("id").equals(id)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject findProduction(JSONObject programme, String productionId) throws JSONException {
        for (JSONObject production : newestFirst(programme)) {
            if (production.getString("productionId").equals(productionId)) {
                return production;
            }
        }
        return null;
    }

    private JSONObject findProgrammeOfProduction(String productionId) throws JSONException {
        JSONArray all = data.getJSONArray("programmes");
        for (int i = 0; i < all.length(); i++) {
            if (findProduction(all.getJSONObject(i), productionId) != null) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    private String productionIdOfCcid(String ccid) throws JSONException {
        JSONArray all = data.getJSONArray("programmes");
        for (int i = 0; i < all.length(); i++) {
            for (JSONObject production : newestFirst(all.getJSONObject(i))) {
                if (ccid.equals(production.optString("ccid"))) {
                    return production.getString("productionId");
                }
            }
        }
        return null;
    }

    private static JSONObject embedded(String name, JSONArray items) throws JSONException {
        return new JSONObject().put("_embedded", new JSONObject().put(name, items));
    }

    /** The app sends a list as its toString, "[hls, aes]". */
    private static List<String> featureList(String features) {
        List<String> list = new ArrayList<>();
        if (features != null) {
            for (String feature : features.replace("[", "").replace("]", "").split(",")) {
                if (!feature.trim().isEmpty()) {
                    list.add(feature.trim());
                }
            }
        }
        return list;
    }

    /** The app's id encoding: "/" became "_" and "#" became ".". */
    private static String decodeId(String id) {
        return id == null ? null : id.replace('_', '/').replace('.', '#');
    }

    private static String encodeId(String id) {
        return id.replace('/', '_').replace('#', '.');
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void sendJson(HttpExchange exchange, JSONObject body) throws IOException {
        if (body == null) {
            send(exchange, 404, "text/plain", "Not found");
        } else {
            send(exchange, 200, "application/json", body.toString());
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
