/*
 * Robolectric shadow for FlurryAgent. Both logEvent overloads append one line to a shared static
 * list and report the event as recorded, so tests can assert on the order of calls.
 */
package io.hammerhead.navigator;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Keeps the events the app logs to Flurry, in order, as "name" or "name {params}". */
@Implements(FlurryAgent.class)
public class FlurryEvents {
    /**
     * The list is static and outlives each test, so it must be cleared before each run.
     */
    public static final List<String> logged = new ArrayList<>();

    @Implementation
    protected static FlurryEventRecordStatus logEvent(String name) {
        logged.add(name);
        return FlurryEventRecordStatus.kFlurryEventRecorded;
    }

    @Implementation
    protected static FlurryEventRecordStatus logEvent(String name, Map<String, String> params) {
        // The params appear as the Map's toString, so their order follows the map passed in.
        logged.add(name + " " + params);
        return FlurryEventRecordStatus.kFlurryEventRecorded;
    }
}
