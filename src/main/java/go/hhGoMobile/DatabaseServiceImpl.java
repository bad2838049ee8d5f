package go.hhGoMobile;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.RequestBody;

import go.Seq;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The DatabaseService: routes, rides, races and race failure data kept on the analytics backend at the base URL
 * of the system property hh.database.url. Posts go to {base}/{routes|rides|races|raceFailures} as JSON; a route
 * is read from {base}/routes/{id}. ErrCode is -1 on success, else DatabaseWrapperError.
 */
final class DatabaseServiceImpl implements Seq.Object {
    private static final String URL_PROPERTY = "hh.database.url";
    private static final String DEFAULT_URL = "https://api.example/database";

    private final Seq.Ref ref = Seq.createRef(this);

    @Override
    public Seq.Ref ref() {
        return ref;
    }

    @Override
    public void call(int code, Seq in, Seq out) {
        GoStruct result;
        switch (code >> 8) {
            case 0: result = getRoute(in.readString()); break;
            case 1: result = post("races", in.readByteArray()); break;
            case 2: result = post("raceFailures", in.readByteArray()); break;
            case 3: result = post("rides", in.readByteArray()); break;
            case 4: result = postRouteIfDoesNotExist(in.readByteArray()); break;
            case 5: out.writeBool(routeExists(in.readString())); return;
            default: throw new IllegalArgumentException("unknown DatabaseService code " + code);
        }
        out.writeRef(result.ref());
    }

    private static HttpUrl url(String... segments) {
        return GoHttp.url(URL_PROPERTY, DEFAULT_URL, segments).build();
    }

    private GoStruct getRoute(String id) {
        try {
            return new GoStruct("yis", GoHttp.get(url("routes", id), null), GoStruct.OK, "");
        } catch (IOException e) {
            return GoStruct.failed("yis", HhGoMobile.DatabaseWrapperError, e.toString());
        }
    }

    private GoStruct post(String collection, byte[] json) {
        try {
            GoHttp.post(url(collection), RequestBody.create(GoHttp.JSON, json), null);
            return new GoStruct("is", GoStruct.OK, "");
        } catch (IOException e) {
            return GoStruct.failed("is", HhGoMobile.DatabaseWrapperError, e.toString());
        }
    }

    private GoStruct postRouteIfDoesNotExist(byte[] json) {
        JsonElement id = new JsonParser().parse(new String(json, StandardCharsets.UTF_8)).getAsJsonObject().get("id");
        if (id != null && !id.isJsonNull() && routeExists(id.getAsString())) {
            return new GoStruct("is", GoStruct.OK, "");
        }
        return post("routes", json);
    }

    private boolean routeExists(String id) {
        try {
            GoHttp.get(url("routes", id), null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
