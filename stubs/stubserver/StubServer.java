/*
 * Stand-in for the servers the app calls, on one free loopback port: the app's backend (app config, routes, rides,
 * ride logs), place autocomplete and details, ArcGIS reverse geocoding, Strava (OAuth and API v3), the database and
 * route-share service, Cognito identity and S3. Answers are computed from the request and from the data it is started
 * with (places, athletes, segments, efforts, firmware; see data.json) or that was posted since. Every athlete it signs in
 * is a basic (not premium) one unless a test has called makePremium.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Every request goes through one synchronized handler that dispatches on the path. Anything the
 * handler does not match falls to the generic document store, and a RuntimeException anywhere
 * becomes a 500 carrying the exception text. State lives only in memory: codes and tokens map
 * OAuth codes and bearer tokens to athletes, uploads holds upload statuses, and store holds posted
 * documents. Uploads also append efforts to the loaded data, so later leaderboards and streams
 * include them. One counter, whose first value is 70001, numbers uploads, efforts, Cognito key ids
 * and unnamed documents. Call start, hand the app settings(), and call stop when done.
 */
public class StubServer implements HttpHandler {
    private static final Gson GSON = new Gson();
    private final HttpServer http;
    private final JsonObject data;
    /** Posted documents: collection path -> id -> document. */
    private final Map<String, Map<String, JsonElement>> store = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>(), codes = new ConcurrentHashMap<>();
    private final Map<Long, JsonObject> uploads = new ConcurrentHashMap<>();
    private final Set<String> identities = ConcurrentHashMap.newKeySet();
    private final Set<Long> premium = ConcurrentHashMap.newKeySet();
    private final AtomicLong ids = new AtomicLong(70000);

    private StubServer(JsonObject data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public static StubServer start(String dataFile) throws IOException {
        try (FileReader reader = new FileReader(dataFile)) {
            return new StubServer(new JsonParser().parse(reader).getAsJsonObject());
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The Java system properties (full URLs) that point each address the app names at this server. */
    public Map<String, String> settings() {
        String[] pairs = {"backend", "", "places.autocomplete", "/place/autocomplete", "places.details", "/place/details",
                "arcgis.reverse", "/arcgis/rest/services/World/GeocodeServer/reverseGeocode", "strava.authorize", "/oauth/authorize",
                "strava.token", "/oauth/token", "strava", "/api/v3", "database", "/database", "routeshare", "/share", "cognito",
                "/cognito", "s3", "/s3"};
        Map<String, String> s = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) s.put("hh." + pairs[i] + ".url", url() + pairs[i + 1]);
        return s;
    }

    /** Makes the athlete premium from its next sign-in on. Only a test calls this. */
    public void makePremium(long athleteId) {
        premium.add(athleteId);
    }

    public void stop() {
        http.stop(0);
    }

    /** One request at a time, so the data can grow with uploads while others read it. */
    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("/app/config")) {
                JsonObject fw = data.getAsJsonObject("firmware");
                json(ex, 200, obj("firmwareVersion", fw.get("version"), "firmwareFileName", fw.get("file")));
            } else if (path.equals("/place/autocomplete")) {
                autocomplete(ex, q);
            } else if (path.equals("/place/details")) {
                JsonObject place = find(data.getAsJsonArray("places"), "key", q.get("placeKey"));
                json(ex, place == null ? 404 : 200, place == null ? obj("error", "no place " + q.get("placeKey")) : details(place));
            } else if (path.endsWith("/GeocodeServer/reverseGeocode")) {
                reverseGeocode(ex, q);
            } else if (path.equals("/oauth/authorize")) {
                authorize(ex, q);
            } else if (path.equals("/oauth/token")) {
                JsonObject athlete = codes.remove(String.valueOf(form(new String(body, StandardCharsets.UTF_8)).get("code")));
                if (athlete == null) {
                    json(ex, 400, obj("message", "Bad Request", "errors", "code invalid"));
                } else {
                    athlete.addProperty("premium", premium.contains(athlete.get("id").getAsLong()));
                    // Unlike Strava's token exchange, this answer has no refresh_token or expiry
                    // fields, and a token issued here stays valid until the server stops.
                    json(ex, 200, obj("access_token", token(athlete), "token_type", "Bearer", "athlete", athlete));
                }
            } else if (path.startsWith("/api/v3/")) {
                strava(ex, method, path.substring(7), q, body);
            } else if (path.startsWith("/cognito")) {
                cognito(ex, ex.getRequestHeaders().getFirst("X-Amz-Target"), new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            } else if (path.startsWith("/s3/")) {
                // The path segment after /s3/ (the bucket) is skipped unread, and no request
                // signature is checked, whereas S3 serves keys per bucket and checks the signature
                // of a request for a private object.
                s3(ex, path.substring(path.indexOf('/', 4) + 1));
            } else if (path.equals("/ridelog") && method.equals("POST")) {
                Map<String, String> parts = multipart(ex, body);
                if (!parts.containsKey("file")) json(ex, 400, obj("error", "no file part"));
                else json(ex, 200, obj("id", keep("/ridelog", parts.get("file.filename"), parts.get("file"))));
            } else {
                store(ex, method, path, body);
            }
        } catch (RuntimeException e) {
            json(ex, 500, obj("error", String.valueOf(e)));
        }
    }

    // ---------------------------------------------------------------- places and geocoding

    private void autocomplete(HttpExchange ex, Map<String, String> q) throws IOException {
        String input = q.getOrDefault("input", "").toLowerCase().trim();
        double[] at = latLng(q.get("location"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            if (!input.isEmpty() && (str(p, "name") + " " + address(p)).toLowerCase().contains(input)) found.add(p);
        }
        if (at != null) found.sort(Comparator.comparingDouble(p -> dist(at[0], at[1], num(p, "lat"), num(p, "lng"))));
        JsonArray places = new JsonArray();
        for (JsonObject p : found) places.add(obj("place_key", p.get("key"), "name", p.get("name"), "address", address(p)));
        json(ex, 200, obj("places", places));
    }

    private JsonObject details(JsonObject p) {
        JsonArray components = new JsonArray();
        String[][] parts = {{"number", "street_number"}, {"street", "route"}, {"city", "locality"},
                {"state", "administrative_area_level_1"}, {"country", "country"}, {"postal", "postal_code"}};
        for (String[] part : parts) {
            JsonArray types = new JsonArray();
            types.add(GSON.toJsonTree(part[1]));
            components.add(obj("long_name", p.get(part[0]), "types", types));
        }
        JsonObject geometry = obj("location", obj("lat", p.get("lat"), "lng", p.get("lng")));
        return obj("result", obj("name", p.get("name"), "formatted_address", address(p), "address_components", components,
                "geometry", geometry));
    }

    private void reverseGeocode(HttpExchange ex, Map<String, String> q) throws IOException {
        double[] lngLat = latLng(q.get("location"));
        double max = Double.parseDouble(q.getOrDefault("distance", "100"));
        JsonObject best = null;
        for (JsonElement e : data.getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            double d = dist(lngLat[1], lngLat[0], num(p, "lat"), num(p, "lng"));
            if (d <= max && (best == null || d < dist(lngLat[1], lngLat[0], num(best, "lat"), num(best, "lng")))) best = p;
        }
        if (best == null) {
            json(ex, 200, obj("error", obj("code", 400, "message", "Cannot perform query. Invalid query parameters.",
                    "details", "Unable to find address for the specified location.")));
            return;
        }
        JsonObject address = obj("Match_addr", address(best), "Address", str(best, "number") + " " + str(best, "street"),
                "AddNum", best.get("number"), "City", best.get("city"), "Region", best.get("state"), "Postal", best.get("postal"),
                "CountryCode", best.get("country"));
        json(ex, 200, obj("address", address, "location", obj("x", best.get("lng"), "y", best.get("lat"))));
    }

    private static String address(JsonObject p) {
        return str(p, "number") + " " + str(p, "street") + ", " + str(p, "city") + ", " + str(p, "state") + " " + str(p, "postal");
    }

    // ---------------------------------------------------------------- Strava

    private void authorize(HttpExchange ex, Map<String, String> q) throws IOException {
        String redirect = q.get("redirect_uri");
        if (redirect == null || !"code".equals(q.get("response_type"))) {
            json(ex, 400, obj("message", "Bad Request", "errors", "redirect_uri or response_type invalid"));
            return;
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        // Every code signs in the first athlete of the data, whoever asks, and the redirect
        // carries an empty state. Strava instead ties the code to the athlete who approved and
        // echoes back the state it was sent.
        codes.put(code, data.getAsJsonArray("athletes").get(0).getAsJsonObject());
        ex.getResponseHeaders().add("Location", redirect + (redirect.contains("?") ? "&" : "/?") + "state=&code=" + code);
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    private String token(JsonObject athlete) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, athlete);
        return token;
    }

    private void strava(HttpExchange ex, String method, String path, Map<String, String> q, byte[] body) throws IOException {
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        JsonObject me = tokens.get(auth.substring(auth.indexOf(' ') + 1));
        if (me == null) {
            // The errors field here is a plain string, where Strava's is an array of error
            // objects.
            json(ex, 401, obj("message", "Authorization Error", "errors", "access_token invalid"));
            return;
        }
        String[] p = path.substring(1).split("/");
        JsonObject segment = p.length > 1 && p[0].equals("segments") && p[1].matches("\\d+")
                ? find(data.getAsJsonArray("segments"), "id", p[1]) : null;
        if (path.equals("/segments/starred")) {
            JsonArray starred = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("segments"))
                if (e.getAsJsonObject().getAsJsonArray("starredBy").contains(me.get("id"))) starred.add(segmentJson(e.getAsJsonObject()));
            json(ex, 200, starred);
        } else if (p[0].equals("segments") && segment == null) {
            json(ex, 404, obj("message", "Record Not Found", "errors", "segment not found"));
        } else if (p.length == 2 && segment != null) {
            json(ex, 200, segmentJson(segment));
        } else if (p.length == 3 && p[2].equals("leaderboard")) {
            json(ex, 200, leaderboard(segment, q, me));
        } else if (p[0].equals("segment_efforts") && p.length == 3 && p[2].equals("streams")) {
            JsonObject effort = find(data.getAsJsonArray("efforts"), "id", p[1]);
            if (effort == null) json(ex, 404, obj("message", "Record Not Found", "errors", "effort not found"));
            else json(ex, 200, streams(effort));
        } else if (path.equals("/uploads") && method.equals("POST")) {
            json(ex, 201, upload(multipart(ex, body), me));
        } else if (p[0].equals("uploads") && p.length == 2 && uploads.containsKey(Long.parseLong(p[1]))) {
            JsonObject upload = uploads.get(Long.parseLong(p[1]));
            // Processing finishes on the first status read: that read already answers ready, with
            // an activity id of the upload id plus 1000000 (upload 70001 gives activity 1070001).
            // Strava instead finishes processing on its own time, so several reads may still say
            // processing.
            if (upload.get("error").isJsonNull()) {
                upload.addProperty("status", "Your activity is ready.");
                upload.addProperty("activity_id", upload.get("id").getAsLong() + 1000000);
            }
            json(ex, 200, upload);
        } else {
            json(ex, 404, obj("message", "Record Not Found", "errors", path));
        }
    }

    private JsonObject segmentJson(JsonObject s) {
        List<double[]> pts = points(s.getAsJsonArray("points"));
        double[] start = pts.get(0), end = pts.get(pts.size() - 1);
        return obj("id", s.get("id"), "name", s.get("name"), "distance", length(pts), "start_latlng", GSON.toJsonTree(start),
                "end_latlng", GSON.toJsonTree(end), "map", obj("polyline", polyline(pts)));
    }

    /** Best effort per athlete, fastest first; gender "M"/"F" filters. */
    private List<JsonObject> efforts(JsonObject segment, String gender) {
        Map<Long, JsonObject> best = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("efforts")) {
            JsonObject effort = e.getAsJsonObject();
            JsonObject athlete = find(data.getAsJsonArray("athletes"), "id", effort.get("athlete").getAsString());
            if (effort.get("segment").equals(segment.get("id")) && (gender == null || gender.equals(str(athlete, "sex")))) {
                best.merge(effort.get("athlete").getAsLong(), effort, (a, b) -> num(a, "elapsed") <= num(b, "elapsed") ? a : b);
            }
        }
        List<JsonObject> list = new ArrayList<>(best.values());
        list.sort(Comparator.comparingDouble(e -> num(e, "elapsed")));
        return list;
    }

    private JsonObject leaderboard(JsonObject segment, Map<String, String> q, JsonObject me) {
        List<JsonObject> all = efforts(segment, q.get("gender"));
        int around = Integer.parseInt(q.getOrDefault("context_entries", "0")), mine = -1;
        for (int i = 0; i < all.size(); i++) if (all.get(i).get("athlete").equals(me.get("id"))) mine = i;
        JsonArray entries = new JsonArray();
        for (int i = 0; i < all.size(); i++) {
            if (i >= Integer.parseInt(q.getOrDefault("per_page", "10")) && (mine < 0 || Math.abs(i - mine) > around)) continue;
            JsonObject e = all.get(i), athlete = find(data.getAsJsonArray("athletes"), "id", e.get("athlete").getAsString());
            entries.add(obj("athlete_name", str(athlete, "firstname") + " " + str(athlete, "lastname").charAt(0) + ".",
                    "athlete_id", athlete.get("id"), "athlete_gender", athlete.get("sex"), "elapsed_time", e.get("elapsed"),
                    "effort_id", e.get("id"), "rank", i + 1));
        }
        return obj("entry_count", all.size(), "entries", entries);
    }

    /** [lat, lng, time, distance] samples: uploaded ones as recorded, given ones once a second along the segment. */
    private List<double[]> stream(JsonObject effort) {
        if (effort.has("stream")) return GSON.fromJson(effort.get("stream"), new com.google.gson.reflect.TypeToken<List<double[]>>() {}.getType());
        List<double[]> pts = points(find(data.getAsJsonArray("segments"), "id", effort.get("segment").getAsString()).getAsJsonArray("points"));
        double total = length(pts), elapsed = num(effort, "elapsed");
        List<double[]> out = new ArrayList<>();
        for (int t = 0; t <= elapsed; t++) {
            double d = total * t / elapsed, walked = 0;
            int i = 0;
            while (i < pts.size() - 2 && walked + dist(pts.get(i), pts.get(i + 1)) < d) walked += dist(pts.get(i), pts.get(++i));
            double f = Math.min(1, (d - walked) / dist(pts.get(i), pts.get(i + 1)));
            out.add(new double[]{pts.get(i)[0] + f * (pts.get(i + 1)[0] - pts.get(i)[0]), pts.get(i)[1] + f * (pts.get(i + 1)[1] - pts.get(i)[1]), t, d});
        }
        return out;
    }

    /** The latlng, time and distance streams, keyed by type. */
    private JsonObject streams(JsonObject effort) {
        JsonArray latlng = new JsonArray(), time = new JsonArray(), distance = new JsonArray();
        for (double[] s : stream(effort)) {
            latlng.add(GSON.toJsonTree(new double[]{s[0], s[1]}));
            time.add(GSON.toJsonTree(s[2]));
            distance.add(GSON.toJsonTree(s[3]));
        }
        return obj("latlng", obj("type", "latlng", "data", latlng), "time", obj("type", "time", "data", time),
                "distance", obj("type", "distance", "data", distance));
    }

    /** Reads the GPX track and records an effort on every segment whose start and then end it passes within 25 m. */
    private JsonObject upload(Map<String, String> parts, JsonObject me) {
        long id = ids.incrementAndGet();
        List<double[]> track = new ArrayList<>();
        Matcher m = Pattern.compile("<trkpt([^>]*)>(.*?)</trkpt>", Pattern.DOTALL).matcher(parts.getOrDefault("file", ""));
        while (m.find()) {
            Matcher time = Pattern.compile("<time>([^<]+)</time>").matcher(m.group(2));
            track.add(new double[]{attr(m.group(1), "lat"), attr(m.group(1), "lon"),
                    time.find() ? Instant.parse(time.group(1).trim()).getEpochSecond() : track.size()});
        }
        JsonObject upload = obj("id", id, "error", null,
                "status", "Your activity is still being processed.", "activity_id", null);
        // Only GPX is read. Strava also takes FIT and TCX files, gzipped or not.
        if (!"gpx".equals(parts.get("data_type")) || track.size() < 2) {
            upload.addProperty("error", "Improperly formatted data.");
            upload.addProperty("status", "There was an error processing your activity.");
        } else {
            for (JsonElement e : data.getAsJsonArray("segments")) addEffort(e.getAsJsonObject(), track, me);
        }
        uploads.put(id, upload);
        return upload;
    }

    private void addEffort(JsonObject segment, List<double[]> track, JsonObject me) {
        List<double[]> pts = points(segment.getAsJsonArray("points"));
        int from = -1;
        for (int i = 0; i < track.size(); i++) {
            if (from < 0 && dist(track.get(i), pts.get(0)) < 25) from = i;
            if (from >= 0 && dist(track.get(i), pts.get(pts.size() - 1)) < 25) {
                JsonArray stream = new JsonArray();
                double d = 0;
                for (int j = from; j <= i; j++) {
                    d += j > from ? dist(track.get(j - 1), track.get(j)) : 0;
                    stream.add(GSON.toJsonTree(new double[]{track.get(j)[0], track.get(j)[1], track.get(j)[2] - track.get(from)[2], d}));
                }
                data.getAsJsonArray("efforts").add(obj("id", ids.incrementAndGet(), "segment", segment.get("id"),
                        "athlete", me.get("id"), "elapsed", track.get(i)[2] - track.get(from)[2], "stream", stream));
                // At most one effort per segment is recorded per upload: the first point within 25
                // m of the segment's start, then the first later point within 25 m of its end.
                // Strava can record repeated efforts on the same segment in one activity.
                return;
            }
        }
    }

    // ---------------------------------------------------------------- Cognito, S3, posted documents

    private void cognito(HttpExchange ex, String target, JsonObject req) throws IOException {
        if ("AWSCognitoIdentityService.GetId".equals(target)) {
            String id = str(req, "IdentityPoolId").split(":")[0] + ":" + UUID.randomUUID();
            identities.add(id);
            json(ex, 200, obj("IdentityId", id));
        } else if ("AWSCognitoIdentityService.GetCredentialsForIdentity".equals(target) && identities.contains(str(req, "IdentityId"))) {
            json(ex, 200, obj("IdentityId", req.get("IdentityId"), "Credentials", obj("AccessKeyId", "ASIA" + Long.toHexString(ids.incrementAndGet()),
                    "SecretKey", UUID.randomUUID().toString(), "SessionToken", UUID.randomUUID().toString(),
                    "Expiration", Instant.now().getEpochSecond() + 3600)));
        } else {
            json(ex, 400, obj("__type", "ResourceNotFoundException", "message", "Identity not found: " + req.get("IdentityId")));
        }
    }

    private void s3(HttpExchange ex, String key) throws IOException {
        JsonObject fw = data.getAsJsonObject("firmware");
        if (!key.equals(str(fw, "file"))) {
            send(ex, 404, "application/xml", ("<Error><Code>NoSuchKey</Code><Key>" + key + "</Key></Error>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The firmware package: a ZIP holding the image, as the upgrade screen hands it to DFU.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("firmware.bin"));
            out.write(str(fw, "content").getBytes(StandardCharsets.UTF_8));
        }
        send(ex, 200, "application/zip", zip.toByteArray());
    }

    /** POST keeps the JSON body under its "id" (or a new one) and answers {"id"}; GET reads one back or lists them. */
    private void store(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        String collection = path.substring(0, path.lastIndexOf('/')), id = path.substring(path.lastIndexOf('/') + 1);
        if (method.equals("POST")) {
            JsonElement doc = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (!doc.isJsonObject()) {
                json(ex, 400, obj("error", "body is not a JSON object"));
                return;
            }
            JsonElement given = path.startsWith("/share/") ? null : doc.getAsJsonObject().get("id");
            json(ex, 200, obj("id", keep(path, given == null || given.isJsonNull() ? null : given.getAsString(), doc)));
        } else if (store.containsKey(path)) {
            JsonArray all = new JsonArray();
            store.get(path).values().forEach(all::add);
            json(ex, 200, all);
        } else {
            JsonElement doc = store.getOrDefault(collection, Map.of()).get(id);
            json(ex, doc == null ? 404 : 200, doc == null ? obj("error", "not found: " + path) : doc);
        }
    }

    private String keep(String collection, String id, Object doc) {
        String key = id != null ? id : Long.toString(ids.incrementAndGet(), 36);
        store.computeIfAbsent(collection, c -> new ConcurrentHashMap<>()).put(key, doc instanceof JsonElement ? (JsonElement) doc : GSON.toJsonTree(doc));
        return key;
    }

    // ---------------------------------------------------------------- helpers

    private static Map<String, String> multipart(HttpExchange ex, byte[] body) {
        Map<String, String> parts = new LinkedHashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.contains("boundary=")) return parts;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?").matcher(part);
            if (split < 0 || !name.find()) continue;
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            if (name.group(2) != null) parts.put(name.group(1) + ".filename", name.group(2));
        }
        return parts;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!kv[0].isEmpty()) map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (!ex.getRequestMethod().equals("HEAD")) ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** A JSON object from name/value pairs. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement e : array) if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static String str(JsonObject o, String field) {
        return o.get(field).getAsString();
    }

    private static double num(JsonObject o, String field) {
        return o.get(field).getAsDouble();
    }

    private static double attr(String tag, String name) {
        Matcher m = Pattern.compile(name + "=\"([-0-9.]+)\"").matcher(tag);
        return m.find() ? Double.parseDouble(m.group(1)) : Double.NaN;
    }

    private static double[] latLng(String text) {
        if (text == null) return null;
        String[] parts = text.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    private static List<double[]> points(JsonArray array) {
        return GSON.fromJson(array, new com.google.gson.reflect.TypeToken<List<double[]>>() {}.getType());
    }

    private static double length(List<double[]> pts) {
        double total = 0;
        for (int i = 1; i < pts.size(); i++) total += dist(pts.get(i - 1), pts.get(i));
        return total;
    }

    private static double dist(double[] a, double[] b) {
        return dist(a[0], a[1], b[0], b[1]);
    }

    /** Great-circle distance in metres. */
    private static double dist(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Google encoded polyline (precision 5). */
    private static String polyline(List<double[]> pts) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : pts) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long v : new long[]{lat - lastLat, lng - lastLng}) {
                v = v < 0 ? ~(v << 1) : v << 1;
                for (; v >= 0x20; v >>= 5) sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                sb.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }
}
