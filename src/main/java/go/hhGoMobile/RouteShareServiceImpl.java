package go.hhGoMobile;

import com.google.gson.JsonParser;
import com.squareup.okhttp.RequestBody;

import go.Seq;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The RouteShareService: shared routes kept at the base URL of the system property hh.routeshare.url. A post to
 * {base}/routes answers {"id": share id}; a shared route is read from {base}/routes/{id}. ErrCode is -1 on
 * success, RouteShareWrapperError when the call fails, RouteShareIdConversionError when the answer holds no id.
 */
final class RouteShareServiceImpl implements Seq.Object {
    private static final String URL_PROPERTY = "hh.routeshare.url";
    private static final String DEFAULT_URL = "https://api.example/share";

    private final Seq.Ref ref = Seq.createRef(this);

    @Override
    public Seq.Ref ref() {
        return ref;
    }

    @Override
    public void call(int code, Seq in, Seq out) {
        GoStruct result;
        // The method is chosen by code >> 8; the low byte is ignored.
        switch (code >> 8) {
            case 0: result = get(in.readString()); break;
            case 1: result = post(in.readByteArray()); break;
            default: throw new IllegalArgumentException("unknown RouteShareService code " + code);
        }
        out.writeRef(result.ref());
    }

    private GoStruct get(String id) {
        try {
            return new GoStruct("yis", GoHttp.get(GoHttp.url(URL_PROPERTY, DEFAULT_URL, "routes", id).build(), null), GoStruct.OK, "");
        } catch (IOException e) {
            return GoStruct.failed("yis", HhGoMobile.RouteShareWrapperError, e.toString());
        }
    }

    private GoStruct post(byte[] route) {
        byte[] answer;
        try {
            // The route bytes are posted as JSON unchanged.
            answer = GoHttp.post(GoHttp.url(URL_PROPERTY, DEFAULT_URL, "routes").build(), RequestBody.create(GoHttp.JSON, route), null);
        } catch (IOException e) {
            return GoStruct.failed("sis", HhGoMobile.RouteShareWrapperError, e.toString());
        }
        // This is a separate try so that a failed call and an answer without an id give different
        // error codes.
        try {
            return new GoStruct("sis", new JsonParser().parse(new String(answer, StandardCharsets.UTF_8)).getAsJsonObject().get("id").getAsString(), GoStruct.OK, "");
        } catch (RuntimeException e) {
            // The raw answer is put in the message so the unparseable reply can be seen.
            return GoStruct.failed("sis", HhGoMobile.RouteShareIdConversionError, "no share id in " + new String(answer, StandardCharsets.UTF_8));
        }
    }
}
