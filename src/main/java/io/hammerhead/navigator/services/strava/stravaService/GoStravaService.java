/*
 * Implements the Strava network calls by delegating to a native service from the HhGoMobile
 * binding. The constructor creates that service once from an access token and an expiry. Each call
 * passes JSON or byte arrays across the binding and checks the returned error message with
 * checkForError, which throws StravaException. JSON answers are decoded with a Gson that has
 * custom adapters for efforts and segments. getEffort picks a native fetch by effort type and
 * retries once as KOM on error, and uploadActivity turns tracked locations into a GPX line and
 * reports completion through a listener. Route matching and effort caching come from
 * BaseStravaService.
 */
package io.hammerhead.navigator.services.strava.stravaService;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import go.hhGoMobile.HhGoMobile;

import io.hammerhead.navigator.models.LocationUpdate;
import io.hammerhead.navigator.models.strava.EffortType;
import io.hammerhead.navigator.models.strava.SegmentActivity;
import io.hammerhead.navigator.models.strava.StravaAthleteSex;
import io.hammerhead.navigator.models.strava.StravaEffortValue;
import io.hammerhead.navigator.models.strava.StravaSegment;
import io.hammerhead.navigator.models.strava.StravaSegmentEffort;
import io.hammerhead.navigator.services.strava.StravaException;
import io.hammerhead.navigator.services.turfGo.TurfGoDelegator;

import java.util.ArrayList;
import java.util.List;

public class GoStravaService extends BaseStravaService {

    /**
     * Assigned once in the constructor, and only when native creation succeeds.
     */
    public HhGoMobile.StravaService stravaService;
    private final Gson gson;

    public static final String TAG = GoStravaService.class.getSimpleName();

    public GoStravaService(Context context, String accessToken, long expiresAt) throws StravaException {
        super(context);
        // The token and expiry go to the native side unchanged; a non-empty error message aborts
        // construction with the native code and message.
        HhGoMobile.NewStravaServiceResult res = HhGoMobile.NewStravaService(accessToken, expiresAt);
        if (res.getErrMsg() != null && !res.getErrMsg().isEmpty()) {
            throw new StravaException((int) res.getErrCode(), res.getErrMsg());
        } else {
            this.stravaService = res.getStravaService();
        }
        this.gson = getGson();
    }

    @Override
    public void uploadActivity(List<LocationUpdate> locations, final StravaUploadListener stravaUploadListener) throws StravaException {
        List<Location> locs = new ArrayList<>();
        for (LocationUpdate loc : locations) {
            // Each Location is copied with the copy constructor, so the byte conversion works on
            // copies rather than the tracked objects.
            locs.add(new Location(loc.getLocation()));
        }
        // TurfGoDelegator turns the locations into a byte array that the native side wraps as a
        // GPX line string.
        HhGoMobile.GPXLineBytes lineBytes = HhGoMobile.NewGPXLineString(new TurfGoDelegator().getStravaPointsByteArray(locs));

        // The callback runs when the native upload request finishes, with the error code, the
        // message and the new activity id; a null listener simply skips the report.
        HhGoMobile.ActivityResult res = stravaService.UploadActivity(lineBytes, new HhGoMobile.AsyncCallback.Stub() {
            @Override
            public void OnPostRequest(long errCode, String errMsg, long activityId) {
                if(stravaUploadListener != null)
                    stravaUploadListener.onUploadFinished(errCode, errMsg, activityId);
            }
        });
        // This checks only the immediate result of starting the upload; the final outcome arrives
        // through the callback.
        checkForError(res.getErrMsg(), res.getErrCode());
    }

    @Override
    public List<StravaSegment> fetchAllStarredSegments() throws StravaException {
        // Two native round trips: the ids first, then the segments for those ids.
        List<Long> segmentIds = getStarredSegmentIds();
        return fetchStarredSegments(segmentIds);
    }

    @Override
    public List<StravaSegment> fetchStarredSegments(List<Long> segmentIds) throws StravaException {
        // The ids cross the binding as JSON, for example [12,34] for ids 12 and 34.
        byte[] segmentIdsBinary = gson.toJson(segmentIds).getBytes();
        HhGoMobile.StarredSegmentsResult starredSegmentsResult = stravaService.GetStarredSegments(segmentIdsBinary);
        checkForError(starredSegmentsResult.getErrMsg(), starredSegmentsResult.getErrCode());
        // The native answer is JSON bytes decoded with the platform default charset; the TypeToken
        // keeps the List<StravaSegment> element type, so the registered segment adapter handles
        // each element.
        return gson.fromJson(new String(starredSegmentsResult.getSegments()), new TypeToken<List<StravaSegment>>() {
        }.getType());

    }

    @Override
    public List<Long> getStarredSegmentIds() throws StravaException {
        HhGoMobile.StarredSegmentIdsResult starredSegmentIdsResult = stravaService.FetchSegmentIds();
        checkForError(starredSegmentIdsResult.getErrMsg(), starredSegmentIdsResult.getErrCode());
        // Decoded as a JSON array of longs.
        return gson.fromJson(new String(starredSegmentIdsResult.getSegmentIds()), new TypeToken<List<Long>>() {
        }.getType());
    }

    @Override
    public SegmentActivity getEffort(long segmentId, EffortType effortType, StravaAthleteSex sex) throws StravaException {
        HhGoMobile.EffortResult res = null;
        // The default branch fetches the KOM effort for any other effort type; a null effortType
        // throws NullPointerException at the switch.
        switch (effortType) {
            case NEIGHBOUR:
                res = stravaService.FetchNeighbourEffort(segmentId);
                break;
            case SELF:
                res = stravaService.FetchSelfEffort(segmentId);
                break;
            case KOM:
                res = stravaService.FetchKomEffort(segmentId);
                break;
            case QOM:
                res = stravaService.FetchQomEffort(segmentId);
                break;
            default:
                res = stravaService.FetchKomEffort(segmentId);
        }



        // The native type number is used as an ordinal into EffortType.values(), so it must match
        // the enum's declaration order.
        EffortType responseEffortType = EffortType.values()[(int) res.getReturnedEffortType()];

        // Any error, even from a KOM request, triggers exactly one more KOM request; if that one
        // fails too, checkForError below throws.
        if (res.getErrMsg() != null && !res.getErrMsg().isEmpty()) {
            // something went wrong, fallback to KOM
            res = stravaService.FetchKomEffort(segmentId);
            responseEffortType = EffortType.values()[(int) res.getReturnedEffortType()];
        }

        checkForError(res.getErrMsg(), res.getErrCode());

        HhGoMobile.SegmentActivity segmentActivity = res.getSegmentActivity();
        HhGoMobile.SegmentEffort effort = res.getSegmentActivity().getCompetitiveEffort();
        // The competitive effort's points arrive as JSON bytes and are parsed into
        // StravaEffortValue objects through the registered adapter.
        List<StravaEffortValue> stravaEffort = gson.fromJson(new String(effort.getEffort()), new TypeToken<List<StravaEffortValue>>() {
        }.getType());
        StravaSegmentEffort stravaSegmentEffort = new StravaSegmentEffort(
                effort.getAthleteName(),
                StravaAthleteSex.getAthleteSexFromString(effort.getAthleteGender()),
                effort.getAthleteId(),
                effort.getEffortId(),
                effort.getRank(),
                stravaEffort,
                responseEffortType
        );

        // The native rank is narrowed from long to int.
        SegmentActivity stravaSegment = new SegmentActivity(segmentActivity.getID(),
                (int) segmentActivity.getRank(), stravaSegmentEffort);
        return stravaSegment;
    }

    private void checkForError(String errMsg, long errCode) throws StravaException {
        // Only a non-empty message counts as failure; errCode alone is never inspected.
        if (errMsg != null && !errMsg.isEmpty()) {
            throw new StravaException((int) errCode, errMsg);
        }
    }

    @NonNull
    private Gson getGson() {
        // Registering adapters for StravaEffortValue and StravaSegment makes this Gson use their
        // custom formats for those two types.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(StravaEffortValue.class, new StravaEffortValue.StravaEffortValueSerializer());
        gsonBuilder.registerTypeAdapter(StravaSegment.class, new StravaSegment.GoStravaSegmentSerializer());
        return gsonBuilder.create();
    }

    private void log(String str) {
        if (str.length() > 4000) {
            StringBuilder sb = new StringBuilder().append("sb.length = ").append(str.length());
            int chunkCount = str.length() / 4000;     // integer division
            for (int i = 0; i <= chunkCount; i++) {
                int max = 4000 * (i + 1);
                if (max >= str.length()) {
                    StringBuilder sb2 = new StringBuilder().append("chunk ").append(i).append(" of ").append(chunkCount).append(":");
                    sb2.append(str.substring(4000 * i));
                } else {
                    StringBuilder sb2 = new StringBuilder().append("chunk ").append(i).append(" of ").append(chunkCount).append(":");
                    sb2.append(str.substring(4000 * i, max));
                }
            }
        } else {
            str.toString();
        }
    }
}
