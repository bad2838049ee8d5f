/*
 * Wraps the Strava API as one athlete for the Go side: `call` picks an operation from the code's
 * high bits, and each operation builds request URLs with `url`, sends them through `send` with the
 * bearer token, and turns the JSON into a result struct. Helper failures travel up as
 * `StravaError` carrying a `StravaErrorCodes` value, and each operation catches it and turns it
 * into a failed struct. Leaderboard lookups (`effort`) also fetch and reshape the chosen effort's
 * streams (`stream`). Uploads are checked on the calling thread, then posted and polled on a
 * background thread that answers through a Go callback.
 */
package go.hhGoMobile;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import go.Seq;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static io.hammerhead.navigator.services.strava.StravaErrorCodes.*;

/**
 * The StravaService: the Strava API v3 at the base URL of the system property hh.strava.url, as the athlete whose
 * access token it holds. ErrMsg is empty on success (ErrCode -1), else ErrCode is one of StravaErrorCodes.
 */
final class StravaServiceImpl implements Seq.Object {
    private static final String URL_PROPERTY = "hh.strava.url";
    private static final String DEFAULT_URL = "https://www.strava.com/api/v3";
    /** EffortType ordinals, as ReturnedEffortType carries them. */
    private static final long NEIGHBOUR = 1, SELF = 2, KOM = 3, QOM = 4;
    /** An effort's stream shorter than this can't give the 4 start points of a partial effort. */
    private static final int MIN_EFFORT_POINTS = 4;
    /**
     * Together these cap the wait after an upload: at most 30 sleeps of 2000 ms, about a minute,
     * before `uploadAndWait` gives up.
     */
    private static final long UPLOAD_POLL_MS = 2000;
    private static final int UPLOAD_POLLS = 30;

    private final Seq.Ref ref = Seq.createRef(this);
    /**
     * Sent as a `Bearer` Authorization header on every request made by `send`.
     */
    private final String accessToken;
    /**
     * Used only to find the athlete's own row in a leaderboard for SELF and NEIGHBOUR.
     */
    private final long athleteId;

    static GoStruct create(String accessToken, long athleteId) {
        // An empty or null token is rejected before any instance exists, so every instance holds a
        // non-empty token.
        if (accessToken == null || accessToken.isEmpty()) {
            return GoStruct.failed("ris", ERROR_EMPTY_ACCESS_TOKEN, "empty access token");
        }
        return new GoStruct("ris", new StravaServiceImpl(accessToken, athleteId), GoStruct.OK, "");
    }

    private StravaServiceImpl(String accessToken, long athleteId) {
        this.accessToken = accessToken;
        this.athleteId = athleteId;
    }

    @Override
    public Seq.Ref ref() {
        return ref;
    }

    @Override
    public void call(int code, Seq in, Seq out) {
        GoStruct result;
        // Only the bits above the low 8 choose the operation. Any other value, including 6, falls
        // to the default, which answers with a not-implemented error rather than throwing.
        switch (code >> 8) {
            case 1: result = effort(in.readInt64(), KOM); break;
            case 2: result = effort(in.readInt64(), NEIGHBOUR); break;
            case 3: result = effort(in.readInt64(), QOM); break;
            case 4: result = segmentIds(); break;
            case 5: result = effort(in.readInt64(), SELF); break;
            case 7: result = starredSegments(in.readByteArray()); break;
            // Reads the points struct, then the callback ref, in that order from the input.
            case 8: result = upload(GoStruct.of(in.readRef()), in.readRef()); break;
            default: result = new GoStruct("risi", null, (long) ERROR_METHOD_NOT_IMPLEMENTED, "not implemented", KOM);
        }
        out.writeRef(result.ref());
    }

    /**
     * Carries a `StravaErrorCodes` value through the helpers so that each operation can report it
     * as its error code.
     */
    static final class StravaError extends Exception {
        final int code;

        StravaError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private JsonElement get(HttpUrl.Builder url) throws StravaError {
        return json(send(url, null));
    }

    private byte[] send(HttpUrl.Builder url, RequestBody post) throws StravaError {
        try {
            String authorization = "Bearer " + accessToken;
            // A null body selects a GET; any body makes it a POST.
            return post == null ? GoHttp.get(url.build(), authorization) : GoHttp.post(url.build(), post, authorization);
        } catch (GoHttp.StatusException e) {
            // HTTP 401 and 403 map to the authorization error and every other bad status to the
            // general API error, as do network failures below.
            throw new StravaError(e.status == 401 || e.status == 403 ? ERROR_STRAVA_AUTHORIZATION : ERROR_STRAVA_API, e.getMessage());
        } catch (IOException e) {
            throw new StravaError(ERROR_STRAVA_API, e.toString());
        }
    }

    private static JsonElement json(byte[] body) {
        return new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
    }

    private static HttpUrl.Builder url(String... segments) {
        return GoHttp.url(URL_PROPERTY, DEFAULT_URL, segments);
    }

    private static byte[] bytes(JsonElement json) {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** [id, ..] of the athlete's starred segments. */
    private GoStruct segmentIds() {
        try {
            JsonArray ids = new JsonArray();
            for (JsonElement segment : get(url("segments", "starred").addQueryParameter("per_page", "200")).getAsJsonArray()) {
                ids.add(segment.getAsJsonObject().get("id"));
            }
            return new GoStruct("yis", bytes(ids), GoStruct.OK, "");
        } catch (StravaError e) {
            return GoStruct.failed("yis", e.code, e.getMessage());
        }
    }

    /** [{"ID","Name","Polyline","StartLocation":[lat,lng],"EndLocation","Bbox":{"North","East","South","West"}}] of the ids. */
    private GoStruct starredSegments(byte[] ids) {
        try {
            JsonArray segments = new JsonArray();
            // Each id costs one request, and the segments come back in the same order as the ids.
            for (JsonElement id : Geo.json(ids)) {
                JsonObject s = get(url("segments", id.getAsString())).getAsJsonObject();
                String polyline = s.getAsJsonObject("map").get("polyline").getAsString();
                List<double[]> points;
                try {
                    points = Geo.decodePolyline(polyline);
                } catch (IllegalArgumentException e) {
                    throw new StravaError(ERROR_POLYLINE_DECODE, "segment " + id + ": " + e.getMessage());
                }
                // Each bound starts at its opposite extreme so that the first point sets all four.
                // For the points (1, 2) and (3, -1) this gives North 3, South 1, East 2 and West
                // -1. With no points the box keeps North -90 and South 90.
                double north = -90, east = -180, south = 90, west = 180;
                for (double[] p : points) {
                    north = Math.max(north, p[0]);
                    south = Math.min(south, p[0]);
                    east = Math.max(east, p[1]);
                    west = Math.min(west, p[1]);
                }
                JsonObject box = new JsonObject();
                box.addProperty("North", north);
                box.addProperty("East", east);
                box.addProperty("South", south);
                box.addProperty("West", west);
                JsonObject segment = new JsonObject();
                segment.add("ID", s.get("id"));
                segment.add("Name", s.get("name"));
                segment.addProperty("Polyline", polyline);
                segment.add("StartLocation", s.get("start_latlng"));
                segment.add("EndLocation", s.get("end_latlng"));
                segment.add("Bbox", box);
                segments.add(segment);
            }
            return new GoStruct("yis", bytes(segments), GoStruct.OK, "");
        } catch (StravaError e) {
            return GoStruct.failed("yis", e.code, e.getMessage());
        }
    }

    /**
     * The segment's leaderboard entry of the type asked for (KOM: the first, QOM: the first of women, SELF: the
     * athlete's, NEIGHBOUR: the one just ahead of the athlete) with its effort's stream.
     */
    private GoStruct effort(long segmentId, long type) {
        try {
            // A page size of 1 leaves the first entry as the leader, which KOM and QOM use
            // directly.
            HttpUrl.Builder leaderboard = url("segments", Long.toString(segmentId), "leaderboard").addQueryParameter("per_page", "1");
            if (type == QOM) leaderboard.addQueryParameter("gender", "F");
            // Context entries add the rows around the athlete, so the athlete and the rider just
            // ahead can be found in the same response.
            if (type == SELF || type == NEIGHBOUR) leaderboard.addQueryParameter("context_entries", "1");
            JsonArray entries = get(leaderboard).getAsJsonObject().getAsJsonArray("entries");
            if (entries.size() == 0) throw new StravaError(ERROR_NO_LEADERBOARD_ENTRIES, "no leaderboard entries for segment " + segmentId);
            JsonObject entry = entries.get(0).getAsJsonObject();
            if (type == SELF || type == NEIGHBOUR) {
                // Searched by athlete id, not by position, because the context rows follow the
                // leader's row.
                JsonObject self = entry(entries, "athlete_id", athleteId);
                if (self == null) throw new StravaError(ERROR_ATHLETE_NOT_FOUND_IN_LEADERBOARD, "athlete not in the leaderboard of segment " + segmentId);
                // The neighbour is the row one rank better. For an athlete ranked 5 that is rank
                // 4; for an athlete ranked 1 it is rank 0, which is not found and is reported just
                // below.
                entry = type == SELF ? self : entry(entries, "rank", self.get("rank").getAsLong() - 1);
                if (entry == null) throw new StravaError(ERROR_NO_LEADERBOARD_ENTRIES, "no entry ahead of the athlete on segment " + segmentId);
            }
            long effortId = entry.get("effort_id").getAsLong();
            long rank = entry.get("rank").getAsLong();
            // The stream is fetched before the struct is built, so a stream error fails the whole
            // lookup with that stream's code.
            GoStruct effort = new GoStruct("ysisii", stream(effortId), entry.get("athlete_name").getAsString(),
                    entry.get("athlete_id").getAsLong(), entry.get("athlete_gender").getAsString(), effortId, rank);
            return new GoStruct("risi", new GoStruct("iir", segmentId, rank, effort), GoStruct.OK, "", type);
        } catch (StravaError e) {
            // The effort type is kept even on failure, so the caller can tell which request
            // failed.
            return new GoStruct("risi", null, (long) e.code, e.getMessage(), type);
        }
    }

    /**
     * A linear scan that returns the first entry whose key holds the value, or null when none
     * does.
     */
    private static JsonObject entry(JsonArray entries, String key, long value) {
        for (JsonElement e : entries) {
            if (e.getAsJsonObject().get(key).getAsLong() == value) return e.getAsJsonObject();
        }
        return null;
    }

    /** The effort's EffortStream [{"Lat","Lng","Time" s,"Distance" m}]. */
    private byte[] stream(long effortId) throws StravaError {
        // Keying by type returns an object with one member per stream name, which `data` reads by
        // name.
        JsonObject streams = get(url("segment_efforts", Long.toString(effortId), "streams")
                .addQueryParameter("keys", "latlng,time,distance").addQueryParameter("key_by_type", "true")).getAsJsonObject();
        JsonArray latlng = data(streams, "latlng", ERROR_STREAM_NO_LOCATION);
        JsonArray time = data(streams, "time", ERROR_STREAM_NO_TIME);
        JsonArray distance = data(streams, "distance", ERROR_STREAM_NO_DISTANCE);
        // All three streams must be the same length and hold at least 4 samples, so that index i
        // describes the same moment in each.
        if (latlng.size() < MIN_EFFORT_POINTS || time.size() != latlng.size() || distance.size() != latlng.size()) {
            throw new StravaError(ERROR_INVALID_EFFORT, "effort " + effortId + " has too few or uneven stream points");
        }
        JsonArray effort = new JsonArray();
        // Times become seconds since the first sample. For raw times 1000, 1003 and 1007 this
        // gives 0, 3 and 7. Distances are copied unchanged.
        long start = time.get(0).getAsLong();
        for (int i = 0; i < latlng.size(); i++) {
            JsonObject value = new JsonObject();
            value.add("Lat", latlng.get(i).getAsJsonArray().get(0));
            value.add("Lng", latlng.get(i).getAsJsonArray().get(1));
            value.addProperty("Time", time.get(i).getAsLong() - start);
            value.add("Distance", distance.get(i));
            effort.add(value);
        }
        return bytes(effort);
    }

    /**
     * A missing stream gets its own error code, passed in by the caller.
     */
    private static JsonArray data(JsonObject streams, String type, int missing) throws StravaError {
        if (!streams.has(type)) throw new StravaError(missing, "no " + type + " stream");
        return streams.getAsJsonObject(type).getAsJsonArray("data");
    }

    /**
     * Checks the points and returns; the GPX is then posted to /uploads and followed until Strava names the
     * activity, and the callback gets (-1, "", activity id), or (error code, message, 0).
     */
    private GoStruct upload(GoStruct gpxLine, final Seq.Ref callback) {
        final byte[] gpx;
        try {
            // An empty point list gets its own code. Anything that fails while reading or
            // exporting the points reports a GPX parser error.
            if (Geo.json(gpxLine.y(0)).size() == 0) return GoStruct.failed("is", ERROR_EMPTY_LOCATIONS_LIST, "no locations to upload");
            gpx = Geo.exportGpx(gpxLine.y(0));
        } catch (RuntimeException e) {
            return GoStruct.failed("is", ERROR_GPX_PARSER, "invalid points: " + e.getMessage());
        }
        // The post and the polling take up to a minute, so they run off the calling thread. The
        // thread's result is carried back only through the callback.
        Thread upload = new Thread(new Runnable() {
            @Override
            public void run() {
                long code = GoStruct.OK;
                String message = "";
                long activityId = 0;
                try {
                    activityId = uploadAndWait(gpx);
                } catch (StravaError e) {
                    code = e.code;
                    message = e.getMessage();
                }
                // The callback arguments are written as ref, code, message and activity id; on
                // failure the activity id stays 0.
                Seq in = new Seq();
                in.writeRef(callback);
                in.writeInt(code);
                in.writeString(message);
                in.writeInt64(activityId);
                Seq.send("go.hhGoMobile.AsyncCallback", 0x10a, in, new Seq());
            }
        }, "StravaUpload");
        // As a daemon, the thread does not keep the process alive while an upload is still being
        // polled.
        upload.setDaemon(true);
        upload.start();
        // A success here means only that the points passed the checks; the upload result arrives
        // later through the callback.
        return new GoStruct("is", GoStruct.OK, "");
    }

    private long uploadAndWait(byte[] gpx) throws StravaError {
        RequestBody form = new MultipartBuilder().type(MultipartBuilder.FORM)
                .addFormDataPart("data_type", "gpx")
                .addFormDataPart("file", "ride.gpx", RequestBody.create(MediaType.parse("application/gpx+xml"), gpx))
                .build();
        // The POST response is the first status checked, so a quick answer can return without any
        // sleep.
        JsonObject status = json(send(url("uploads"), form)).getAsJsonObject();
        for (int poll = 0; ; poll++) {
            // A reported error is checked before the activity id, so an error ends the wait even
            // if an id is also present.
            if (status.has("error") && !status.get("error").isJsonNull()) {
                throw new StravaError(ERROR_STRAVA_API, status.get("error").getAsString());
            }
            if (status.has("activity_id") && !status.get("activity_id").isJsonNull()) {
                return status.get("activity_id").getAsLong();
            }
            // The counter is checked after the status checks, so the status from the 30th poll is
            // still read before the call gives up.
            if (poll == UPLOAD_POLLS) throw new StravaError(ERROR_STRAVA_API, "upload " + status.get("id") + " not processed");
            try {
                Thread.sleep(UPLOAD_POLL_MS);
            } catch (InterruptedException e) {
                throw new StravaError(ERROR_STRAVA_API, "upload interrupted");
            }
            // Later polls ask for the upload by the id taken from the current status.
            status = get(url("uploads", status.get("id").getAsString())).getAsJsonObject();
        }
    }
}
