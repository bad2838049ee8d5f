/*
 * Keeps local app data in a SnappyDB key-value store, opened from the saved context on each call.
 * Ride history is stored as JSON strings under "ride" keys, the Strava user and starred segments
 * as objects, the last segment sync time as a long, and segment activities as JSON under "effort"
 * keys. init must run first, because every method opens the store with the context it saves.
 * Prefix queries on "ride", "segment" and "effort" drive the lists, counts and bulk deletes.
 * Failures are caught and logged, and methods fall back to false, null, -1, zero, or an empty or
 * partial list.
 */
package io.hammerhead.navigator.services.persistance;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.snappydb.DB;
import com.snappydb.DBFactory;
import com.snappydb.KeyIterator;
import com.snappydb.SnappydbException;

import io.hammerhead.navigator.R;
import io.hammerhead.navigator.models.MasterRoute;
import io.hammerhead.navigator.models.strava.SegmentActivity;
import io.hammerhead.navigator.models.strava.StravaSegment;
import io.hammerhead.navigator.models.strava.StravaUser;
import io.hammerhead.navigator.typeadapters.MasterRouteTypeAdapter;
import io.hammerhead.navigator.typeadapters.OldRouteTypeAdapter;
import io.hammerhead.navigator.utils.LocationKryoSerializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SnappyDBService implements LocalStorageService {

    private static final String TAG = "SnappyDBService";
    /**
     * Set only by init. It is used to open the store and to read key strings from resources.
     */
    Context context;

    @Override
    public boolean init(Context context) {
        this.context = context;
        // Always returns false, even though the context has been stored.
        return false;
    }

    @Override
    public boolean save(String rideKey, MasterRoute route) {
        boolean status = true;
        try {
            // A route equal to any stored one is skipped, and the method still returns true. The
            // check reads and decodes every stored ride first.
            if (!isDuplicateRoute(route)) {
                DB db = DBFactory.open(context);
                KeyIterator it = db.findKeysIterator("ride");
                int keyCount = db.countKeys("ride");
                // With 20 ride keys already stored, one is removed before the put, so the count
                // goes back to 20 rather than rising to 21.
                if (keyCount >= 20) {
                    // The first ride key is dropped.
                    db.del(it.next(1)[0]);
                }
                it.close();

                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(MasterRoute.class, new MasterRouteTypeAdapter());
                Gson gson = gsonBuilder.create();
                String routeString = gson.toJson(route);

                // custom serialization for Location
                db.getKryoInstance().addDefaultSerializer(Location.class, new LocationKryoSerializer());
                // The key is "ride" plus rideKey, so saving again under the same rideKey
                // overwrites the earlier entry.
                db.put("ride" + rideKey, routeString);
                db.close();
            }
        } catch (SnappydbException e) {
            Log.e(TAG, "Ride save failed: " + e.getMessage());
            status = false;
        }

        return status;
    }

    /**
     * Relies on MasterRoute.equals. When there are no stored rides, or the read fails, the list is
     * empty and the route counts as new.
     */
    private boolean isDuplicateRoute(MasterRoute route) {
        boolean isDuplicate = false;
        List<MasterRoute> allRoutes = readAllRides();
        for (MasterRoute existingRoute : allRoutes) {
            if (existingRoute.equals(route)) {
                isDuplicate = true;
                break;
            }
        }

        return isDuplicate;
    }

    @Override
    public List<MasterRoute> readAllRides() {
        List<MasterRoute> rides = new ArrayList<MasterRoute>();

        try {
            DB db = DBFactory.open(context);
            // custom serialization for Location
            db.getKryoInstance().addDefaultSerializer(Location.class, new LocationKryoSerializer());
            List<String> keys = Arrays.asList(db.findKeys("ride"));
            // Reversed from the order findKeys returns, so the last key comes first.
            Collections.reverse(keys);

            for (String key : keys) {
                String value = db.get(key);
                GsonBuilder gsonBuilder = new GsonBuilder();
                JsonElement jsonElement = gsonBuilder.create().fromJson(value, JsonElement.class);

                JsonObject jsonObject = jsonElement.getAsJsonObject();
                // JSON without a "version" field is treated as the old route format and decoded
                // with OldRouteTypeAdapter; any version field selects MasterRouteTypeAdapter. The
                // element is parsed once and reused for the typed decode.
                if (!jsonObject.has("version")) {
                    gsonBuilder.registerTypeAdapter(MasterRoute.class, new OldRouteTypeAdapter());
                } else {
                    gsonBuilder.registerTypeAdapter(MasterRoute.class, new MasterRouteTypeAdapter());
                }

                MasterRoute route = gsonBuilder.create().fromJson(jsonObject, MasterRoute.class);
                // The id becomes the full key including its prefix, which is the form deleteRide
                // passes straight to delete.
                route.setId(key);

                rides.add(route);
            }

        } catch (SnappydbException e) {
            // Rides decoded before the failure remain in the returned list.
            Log.e(TAG, "Ride read failed: " + e.getMessage());
        }

        return rides;
    }

    @Override
    public void syncData() {

        try {
            DB db = DBFactory.open(context);
            KeyIterator it = db.findKeysIterator("ride");
            int keyCount = db.countKeys("ride");
            // Deletes only the surplus beyond 20. For example, with 23 keys, next(3) yields three
            // keys to delete, leaving 20. At 20 or fewer keys nothing is removed.
            if (keyCount > 20) {
                // The first ride keys are taken.
                String[] keysToDelete = it.next(keyCount - 20);
                for (String key : keysToDelete) {
                    db.del(key);
                }
            }
            it.close();
        } catch (SnappydbException e) {
            Log.e(TAG, "Ride sync failed: " + e.getMessage());
        }
    }

    @Override
    public void deleteRide(String id) {
        // Expects the full key as readAllRides puts it in the route id; no prefix is added here.
        delete(id);
    }

    @Override
    public void deleteRides(List<String> ids) {
        for (String id : ids) {
            deleteRide(id);
        }
    }

    @Override
    public boolean saveStravaUser(StravaUser user) {
        boolean isUserSaved = false;
        try {
            DB db = DBFactory.open(context);
            // The user is stored as an object under a key taken from string resources.
            // checkIfStravaUserExist, readStravaUser and deleteStravaUser use the same key.
            db.put(context.getString(R.string.strava_user_db_key), user);
            db.close();
            // Becomes true only when both the put and the close succeed.
            isUserSaved = true;
        } catch (SnappydbException e) {
            Log.e(TAG, "Strava user save failed: " + e.getMessage());
        }

        return isUserSaved;
    }

    @Override
    public boolean checkIfStravaUserExist() {
        return exists(context.getString(R.string.strava_user_db_key));
    }

    @Override
    public StravaUser readStravaUser() {
        StravaUser stravaUser = null;
        try {
            DB db = DBFactory.open(context);
            stravaUser = db.getObject(context.getString(R.string.strava_user_db_key), StravaUser.class);
        } catch (SnappydbException e) {
            Log.e(TAG, "Strava User read failed: " + e.getMessage());
        }
        // Null when the read throws.
        return stravaUser;
    }

    @Override
    public void deleteStravaUser() {
        delete(context.getString(R.string.strava_user_db_key));
    }

    @Override
    public boolean saveLastStravaSegmentsSyncTime(long timestamp) {
        boolean isSaved = false;
        try {
            DB db = DBFactory.open(context);
            db.putLong(context.getString(R.string.last_strava_sync_time), timestamp);
            db.close();
            isSaved = true;
        } catch (SnappydbException e) {
            Log.e(TAG, "Strava last sync time save failed :" + e.getMessage());
        }
        return isSaved;
    }

    @Override
    public long readLastStravaSegmentsSyncTime() {
        // Stays -1 when the read throws.
        long lastSyncTime = -1;
        try {
            DB db = DBFactory.open(context);
            lastSyncTime = db.getLong(context.getString(R.string.last_strava_sync_time));
        } catch (SnappydbException e) {
            Log.e(TAG, "Strava last sync time read failed :" + e.getMessage());
        }
        return lastSyncTime;
    }

    private void deleteLastStravaSegmentsSyncTime() {
        delete(context.getString(R.string.last_strava_sync_time));
    }

    @Override
    public boolean saveStravaStarredSegments(List<StravaSegment> starredSegments) {
        boolean isSaved = false;
        try {
            DB db = DBFactory.open(context);
            // Enable custom serialization
            db.getKryoInstance().addDefaultSerializer(Location.class, new LocationKryoSerializer());
            // Clearing first makes the list replace the stored set, and deleteAllStarredSegments
            // also removes the last sync time. A failed put for one segment is logged inside
            // saveStarredSegment and is not seen here, so the result can be true with some
            // segments missing.
            deleteAllStarredSegments();
            for (StravaSegment segment : starredSegments) {
                saveStarredSegment(db, segment);
            }
            db.close();
            isSaved = true;
        } catch (SnappydbException e) {
            Log.e(TAG, "Strava starred Segments save failed: " + e.getMessage());
        }

        return isSaved;
    }

    @Override
    public boolean appendStravaSegments(List<StravaSegment> stravaSegments) {
        boolean isSaved = false;
        try {
            DB db = DBFactory.open(context);
            // Enable custom serialization
            db.getKryoInstance().addDefaultSerializer(Location.class, new LocationKryoSerializer());
            // Adds without clearing. Keys are "segment" plus the id, so a segment whose id is
            // already stored overwrites the old entry.
            for (StravaSegment segment : stravaSegments) {
                saveStarredSegment(db, segment);
            }
            db.close();
            isSaved = true;
        } catch (SnappydbException e) {
            Log.e(TAG, "Strava starred Segments save failed: " + e.getMessage());
        }

        return isSaved;
    }

    @Override
    public List<StravaSegment> readAllStarredSegments() {
        List<StravaSegment> segment = new ArrayList<StravaSegment>();

        try {
            DB db = DBFactory.open(context);
            // Enable custom serialization
            db.getKryoInstance().addDefaultSerializer(Location.class, new LocationKryoSerializer());
            List<String> keys = Arrays.asList(db.findKeys("segment"));
            // Reversed from findKeys order, as in readAllRides.
            Collections.reverse(keys);

            for (String key : keys) {
                StravaSegment result = readStarredSegment(db, key);
                segment.add(result);
            }
        } catch (SnappydbException e) {
            Log.e(TAG, "Strava starred segment read failed: " + e.getMessage());
        }
        return segment;
    }

    @Override
    public StravaSegment getStarredSegment(int index) {
        StravaSegment stravaSegment = null;
        try {
            DB db = DBFactory.open(context);
            // Enable custom serialization
            db.getKryoInstance().addDefaultSerializer(Location.class, new LocationKryoSerializer());

            // The index is appended to the "segment" prefix, which is the same key form
            // saveStarredSegment builds from a segment id.
            stravaSegment = readStarredSegment(db, "segment" + index);
        } catch (SnappydbException e) {
            Log.e(TAG, "Strava starred segment read failed: " + e.getMessage());
        }
        return stravaSegment;
    }

    public StravaSegment readStarredSegment(DB db, String segmentKey) throws SnappydbException {
        return db.getObject(segmentKey, StravaSegment.class);
    }

    @Override
    public void deleteAllStarredSegments() {
        try {
            DB db = DBFactory.open(context);
            // Enable custom serialization
            db.getKryoInstance().addDefaultSerializer(Location.class, new LocationKryoSerializer());
            List<String> keys = Arrays.asList(db.findKeys("segment"));
            Collections.reverse(keys);

            for (String key : keys) {
                delete(key);
            }
            // The stored sync time is removed together with the segments.
            deleteLastStravaSegmentsSyncTime();
        } catch (SnappydbException e) {
            Log.e(TAG, "Strava starred segment delete failed: " + e.getMessage());
        }
    }

    @Override
    public void deleteStarredSegment(long segmentId) {
        // The key is "segment" plus the id, matching saveStarredSegment.
        delete("segment" + segmentId);
    }

    @Override
    public int starredSegmentCount() {
        int count = 0;
        try {
            DB db = DBFactory.open(context);
            // Counts keys with the "segment" prefix. Stays 0 when the count throws.
            count = db.countKeys("segment");
        } catch (SnappydbException e) {
            Log.e(TAG, "Strava starred segment count failed: " + e.getMessage());
        }
        return count;
    }

    @Override
    public void saveSegmentActivity(SegmentActivity segmentActivity) {
        try {
            DB db = DBFactory.open(context);
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(SegmentActivity.class, new SegmentActivity.SegmentActivitySerializer());
            Gson gson = gsonBuilder.create();
            String sa = gson.toJson(segmentActivity);
            // Stored as JSON under "effort" plus the effort id, so saving the same effort again
            // replaces it. readSegmentActivity reads this same key.
            db.put("effort" + segmentActivity.getEffort().getEffortId(), sa);
            Log.d(TAG, "Saved segment activity " + segmentActivity.getEffort().getEffortId());
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteAllSegmentActivity() {
        try {
            DB db = DBFactory.open(context);
            // Enable custom serialization
            db.getKryoInstance().addDefaultSerializer(Location.class, new LocationKryoSerializer());
            List<String> keys = Arrays.asList(db.findKeys("effort"));
            Collections.reverse(keys);

            for (String key : keys) {
                delete(key);
            }
        } catch (SnappydbException e) {
            Log.e(TAG, "Strava segment activity delete failed: " + e.getMessage());
        }
    }

    @Override
    public SegmentActivity readSegmentActivity(long effortId) {
        SegmentActivity segmentActivity = null;

        try {
            DB db = DBFactory.open(context);
            String segStr = db.get("effort" + effortId);
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(SegmentActivity.class, new SegmentActivity.SegmentActivitySerializer());
            Gson gson = gsonBuilder.create();
            // Decodes with the same serializer class that saveSegmentActivity registers. Null when
            // the read throws.
            segmentActivity = gson.fromJson(segStr, SegmentActivity.class);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        return segmentActivity;
    }

    /**
     * Takes an open handle from the caller and handles its own failure, so one bad segment does
     * not stop the caller's loop.
     */
    private void saveStarredSegment(DB db, StravaSegment segment) {
        try {
            db.put("segment" + segment.getId(), segment);
        } catch (SnappydbException e) {
            Log.e(TAG, "Strava Starred Segment save failed: " + e.getMessage());
        }
    }

    public boolean exists(String key) {
        boolean keyExist = false;
        try {
            DB db = DBFactory.open(context);
            // False both when the check throws and when the key is absent.
            keyExist = db.exists(key);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        return keyExist;
    }

    public void delete(String key) {
        try {
            DB db = DBFactory.open(context);
            db.del(key);
        } catch (SnappydbException e) {
            // Failures are logged with the key and are not reported to the caller.
            Log.e(TAG, key + " delete failed");
        }
    }
}
