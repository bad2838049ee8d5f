/*
 * Scores how well each candidate step fits the rider and picks the lowest score. A segment's score
 * adds the squared ratio of perpendicular distance to GPS accuracy and the squared, speed-scaled
 * bearing difference. Each step's score is then scaled by its transition weight, which favours the
 * current and next steps, and it must beat a threshold built from 20 and 45 degrees. The matcher
 * returns null when no step qualifies.
 */
package io.hammerhead.navigator.services.navigation.stepMatchers;

import android.location.Location;
import android.util.Pair;

import io.hammerhead.navigator.models.ActiveStep;
import io.hammerhead.navigator.models.RideMeta;
import io.hammerhead.navigator.models.Step;
import io.hammerhead.navigator.utils.Log;
import io.hammerhead.navigator.utils.OsmUtils;

import java.util.List;

public class TriangulationStepMatcher extends StepMatcher {
    private static final float ANGLE_THRESHOLD = 45;

    @Override
    public ActiveStep findActiveStep(List<Step> steps, ActiveStep currentStep, RideMeta rideMeta) {
        ActiveStep activeStep;
        Location currentLocation = rideMeta.getCurrentLocation();
        Log.d(TAG, "Distance Covered " + rideMeta.getTotalDistanceCovered());
        Location closestLocation = null;
        Step closestStep = null;

        // With accuracy 10 and speed 5 the threshold is (20/10)^2 = 4 plus (45/4)^2 ≈ 126.6, about
        // 130.6; with no accuracy and speed 0 it is 0.0625.
        double distanceThreshold = 20.0;
        double distanceCloseness = getDistanceFactor(distanceThreshold, currentLocation);
        double angleCloseness = getAngleFactor(ANGLE_THRESHOLD, currentLocation.getSpeed());
        double matchDegreeThreshold = distanceCloseness + angleCloseness;
        Log.f(TAG, "Match degree threshold = " + matchDegreeThreshold);

        // Transition probability check
        calculateTransitionProbabilities(steps, currentStep, rideMeta.getCurrentLocation());
        transitionProbabilities = getTransitionProbabilities();

        // After the weight calculation every index of steps has an entry, so the unboxing get
        // below never meets a missing key.
        for (Step step : steps) {
            List<Location> locations = validLocationsInStep(step, currentStep);
            int stepNo = steps.indexOf(step);
            // Segments are tested against the unweighted threshold, and the first one that passes
            // is used, not the best one.
            Pair<Location, Double> matchLocationAndMatchDegree = getMatchLocationAndMatchDegree(locations, currentLocation, distanceCloseness + angleCloseness, distanceCloseness);
            if (matchLocationAndMatchDegree != null) {
                Location matchedLocation = matchLocationAndMatchDegree.first;
                double matchDegree = matchLocationAndMatchDegree.second;
                //Calculate transition probability
                matchDegree *= 1 - transitionProbabilities.get(stepNo);
                // The weight scales the score so that the current step keeps 0.1 of it and the
                // next step 0.2, halved here to 0.05 and 0.1 when a current step exists; earlier
                // steps keep 0.98 and a later step i of n keeps i/n.
                if (currentStep != null && (stepNo == steps.indexOf(currentStep.getStep()) || stepNo == steps.indexOf(currentStep.getStep()) + 1)) {
                    matchDegree /= 2;
                }
                // The running threshold drops to each accepted score, so the lowest weighted score
                // wins and a tie keeps the earlier step.
                if (matchDegree < matchDegreeThreshold) {
                    closestStep = step;
                    closestLocation = matchedLocation;
                    matchDegreeThreshold = matchDegree;
                }
            }
        }

        if (closestStep != null && closestLocation != null) {
            activeStep = new ActiveStep(closestStep, closestLocation, currentLocation, StepMatchingAlgo.TRIANGULATION_STEP_MATCHER);
            // A match on the last step before 50 m are covered falls back to the start of the first step
            if (closestStep == steps.get(steps.size() - 1) && rideMeta.getTotalDistanceCovered() < 50) {
                activeStep = new ActiveStep(steps.get(0), (Location) steps.get(0).getCoordinates().get(0), currentLocation, StepMatchingAlgo.TRIANGULATION_STEP_MATCHER);
            } else {
                Log.f(TAG, "Active step found through triangulation: " + "Match degree:" + matchDegreeThreshold + " Step " + steps.indexOf(closestStep));
            }
        } else {
            activeStep = null;
        }

        return activeStep;
    }

    // Returns null if not a match
    private Pair<Location, Double> getMatchLocationAndMatchDegree(List<Location> locations, Location user, double matchDegreeThreshold,
                                                                  double distanceClosenessThreshold) {
        for (int i = 0; i < locations.size() - 1; i++) {
            Location start = locations.get(i);
            Location end = locations.get(i + 1);
            double distance = OsmUtils.getOrthogonalDistance(user, start, end);
            Log.f(TAG, "********************");
            Log.f(TAG, "Orthogonal Distance: " + distance);
            // A negative value from OsmUtils.getOrthogonalDistance skips this segment.
            if (distance < 0) {
                Log.f(TAG, "********************");
                continue;
            }
            double distanceCloseness = this.getDistanceCloseness(distance, user);
            // No point in continuing if distanceCloseness is itself higher than threshold
            if (distanceCloseness > distanceClosenessThreshold) {
                continue;
            }
            double angleCloseness = this.getAngleCloseness(start, end, user);
            double matchDegree = angleCloseness + distanceCloseness;
            Log.f(TAG, "*****");
            Log.f(TAG, "Angle closeness = " + angleCloseness);
            Log.f(TAG, "Distance closeness = " + distanceCloseness);
            Log.f(TAG, "Match Degree = " + matchDegree);
            Log.f(TAG, "*****");
            if (matchDegree < matchDegreeThreshold) {
                // The result is the segment's start point, not the rider's projection onto the
                // segment.
                return new Pair<>(start, matchDegree);
            }
            Log.f(TAG, "********************");
        }
        return null;
    }


    private double getDistanceCloseness(double distance, Location user) {
        return getDistanceFactor(distance, user);
    }

    private double getDistanceFactor(double distance, Location user) {
        float accuracy = user.hasAccuracy() ? user.getAccuracy() : (float) 0.0;
        // Without accuracy the distance term is 0 for every segment, so bearing alone decides;
        // accuracy 10 and distance 5 give 0.25.
        if (accuracy <= 0) {
            return 0.0;
        }
        return (distance * distance) / (accuracy * accuracy);
    }

    private double getAngleCloseness(Location start, Location end, Location user) {
        float theoreticalBearing = getNormalizedBearing(start, end);
        double angleCloseness = 0.0;
        if (user.hasBearing()) {
            float theta = getAngleDiff(theoreticalBearing, user.getBearing());
            angleCloseness = getAngleFactor(theta, user.getSpeed());
        }
        return angleCloseness;
    }

    private double getAngleFactor(float theta, float speed) {
        // R shrinks as speed rises, so heading errors cost more: theta 45 gives 0.0625 at rest but
        // about 126.6 at speed 5, where R is 4.
        double R = (speed > 0) ? (20 / speed) : 180;
        return (theta * theta) / (R * R);
    }

}
