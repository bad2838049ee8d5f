package io.hammerhead.navigator.services.strava.proximityService;

import com.google.a.j;
import com.google.a.k;
import com.google.a.l;
import com.google.a.o;

import java.lang.reflect.Type;

public class ClosestSegment {

    long id;

    Double distance;

    public ClosestSegment(long id, Double distance) {
        this.id = id;
        this.distance = distance;
    }

    public long getId() {
        return id;
    }

    public Double getDistance() {
        return distance;
    }

    /**
     * Reads a JSON object with "ID" and "Distance" fields into a ClosestSegment.
     */
    public static class ClosestSegmentDeserializer implements k<ClosestSegment> {

        @Override
        public ClosestSegment deserialize(l json, Type typeOfT, j context) {

            o jsonObject = json.n();

            // The ID is read as a long and Distance as a double, which is then boxed into the
            // Double field.
            long id = jsonObject.c("ID").g();

            double distance = jsonObject.c("Distance").c();

            return new ClosestSegment(id, distance);

        }
    }
}
