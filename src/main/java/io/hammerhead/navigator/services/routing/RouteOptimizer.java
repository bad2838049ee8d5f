package io.hammerhead.navigator.services.routing;

import io.hammerhead.deviceService.enums.ManeuverType;
import io.hammerhead.navigator.managers.AppPreferenceManager;
import io.hammerhead.navigator.models.Route;
import io.hammerhead.navigator.models.Step;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class RouteOptimizer {

    private static final String TAG = "RouteOptimizer";

    //A 'U-Turn' will only be inserted when the turn maneuver
    // is no longer than this length
    public static final float U_TURN_THRESHOLD_DISTANCE = 15;

    /**
     * Passes run in this order: straight runs are merged first so a U-turn check sees one step per
     * road, and three-step U-turns are resolved before two-step ones so a removed middle step
     * cannot also be matched as a pair. The route is changed in place and the same object is
     * returned.
     */
    public Route optimize(Route route) {
        processConsecutiveStraightWaypoints(route);
        processThreeStepUTurns(route);
        processTwoStepUTurns(route);
        return route;
    }

    /**
     * Changes series of steps  with keep straight into one step
     * adds the subsequent steps into the first step
     * and removes those steps
     *
     * @param route original route
     */
    private void processConsecutiveStraightWaypoints(Route route) {
        //Steps to be deleted from original route
        List<Step> stepsToBeRemoved = new ArrayList<>();
        List<Step> steps = route.getSteps();
        //iterating through the steps, stop at one before the end
        int i = 0;
        // Stops one before the end because a run needs at least a following step; a route of zero
        // or one step is left unchanged.
        while (i < steps.size() - 1) {
            //to keep track of steps with 'Keep Straight'
            Stack<Step> twoStepsStraight = new Stack<>();
            Step currentStep = steps.get(i);
            twoStepsStraight.add(currentStep);
            twoStepsStraight = buildContinuousStepsStack(twoStepsStraight, steps, i);
            //skip past all steps collected in this run
            i += twoStepsStraight.size();
            //means we've found two or more consecutive steps
            //with 'Keep Straight' maneuvers
            if (twoStepsStraight.size() > 1) {
                //pop in order of time here, which is reverse of what is in
                //the stack, so it's easier.
                while (twoStepsStraight.size() > 1) {
                    // Popping from the top merges the latest step into the one before it, so each
                    // step absorbs its successors back to front and the first step of the run ends
                    // up holding the whole run.
                    Step childStep = twoStepsStraight.pop();
                    Step parentStep = twoStepsStraight.peek();
                    parentStep.merge(childStep);
                    stepsToBeRemoved.add(childStep);
                }
            }
        }
        //Remove obsolete
        route.getSteps().removeAll(stepsToBeRemoved);
    }


    /**
     * Finds series of three steps where the first and last steps have opposite directions
     * and the middle step is a short left (or right) turn; the middle step is removed
     * and the last step is changed into a U-Turn
     *
     * @param route : original route
     */
    private void processThreeStepUTurns(Route route) {
        List<Step> stepsToBeRemoved = new ArrayList<>();
        List<Step> steps = route.getSteps();

        // Matches are collected while the list is unchanged, so overlapping triples are all judged
        // against the original steps before any middle step is removed.
        for (int i = 1; i < steps.size() - 1; i++) {
            //catch consecutive Series
            Step firstStep = steps.get(i - 1);
            Step uTurnStep = steps.get(i);
            Step lastStep = steps.get(i + 1);
            //checking 3 adjacent steps, that represent a 'UTurn'
            if (isThreeStepUTurn(firstStep, uTurnStep, lastStep)) {
                // Only a RIGHT or LEFT last step becomes a U-turn maneuver; any other maneuver
                // keeps its type but still gets the U-turn instruction.
                changeManeuverToUTurnBasedOnManeuver(lastStep);
                changeInstructionForUTurn(lastStep);
                stepsToBeRemoved.add(uTurnStep);
            }
        }

        //Remove all elements to be removed in one batch
        steps.removeAll(stepsToBeRemoved);
    }

    /**
     * Cases: If two consecutive steps have opposite directions and the
     * second step goes straight, the second step is changed into a U-Turn.
     *
     * @param route - original route
     */
    private void processTwoStepUTurns(Route route) {
        List<Step> steps = route.getSteps();
        //Catch two consecutive Steps
        for (int i = 0; i < steps.size() - 1; i++) {
            Step firstStep = steps.get(i);
            Step secondStep = steps.get(i + 1);
            //second step heads opposite to the first one and goes straight
            if (secondStep.getDirection().isCompatible(firstStep.getDirection().getOppositeDirection())
                    && secondStep.getManeuverType() == ManeuverType.STRAIGHT) {
                // The U-turn side comes from the user's preference, since a straight step gives no
                // side of its own.
                changeManeuverToUTurnBasedOnUserPreference(secondStep);
                changeInstructionForUTurn(secondStep);
            }

        }
    }

    /**
     * Collects consecutive straight steps from the input steps
     * beginning at input index i and returns a stack of steps
     * Note: Assumes that the steps provided were found consecutively
     * in a list
     *
     * @param twoStepsStraight - input stack of steps
     * @param steps            - list of steps, where the consecutive steps were found
     * @param i                - int, index to start at
     * @return Stack with the consecutive steps found
     */
    private Stack<Step> buildContinuousStepsStack(Stack<Step> twoStepsStraight, List<Step> steps, int i) {
        // Recurses one level per step in the run, so a very long straight run deepens the call
        // stack by the same amount.
        if (i < steps.size() - 1 && areTwoStepsStraight(steps.get(i), steps.get(i + 1))) {
            twoStepsStraight.add(steps.get(i + 1));
            if (i < steps.size() - 2) {
                buildContinuousStepsStack(twoStepsStraight, steps, i + 1);
            }
        }
        return twoStepsStraight;
    }

    /**
     * Checks if two steps continue straight.
     *
     * @param firstStep  - first Step
     * @param secondStep - second Step
     * @return boolean object, true if both steps have the same direction and the second step is straight
     */
    private boolean areTwoStepsStraight(Step firstStep, Step secondStep) {
        // Directions are compared by identity here, unlike the isCompatible and isOpposite checks
        // used for U-turns.
        return firstStep.getDirection() == secondStep.getDirection() &&
                secondStep.getManeuverType() == ManeuverType.STRAIGHT;
    }

    /**
     * Checks if a series of 3 steps combine together into a 'U-Turn'
     *
     * @param firstStep  - first step.
     * @param uTurnStep  - step to be potentially omitted
     * @param lastStep   - step to be potentially updated to 'U-Turn'
     * @return returns true if the series matches a three step 'U-Turn'
     */
    private boolean isThreeStepUTurn(Step firstStep, Step uTurnStep, Step lastStep) {
        //Checking if the direction of firstStep and lastStep are opposite +
        //maneuver of uTurnStep is LEFT or RIGHT, with small distance
        return firstStep.getDirection().isOpposite(lastStep.getDirection()) &&
                uTurnStep.getDistance() <= U_TURN_THRESHOLD_DISTANCE &&
                (uTurnStep.getManeuverType() == ManeuverType.RIGHT ||
                        uTurnStep.getManeuverType() == ManeuverType.LEFT);
    }

    /**
     * Sets the U-turn side from the last step's own turn direction.
     */
    private void changeManeuverToUTurnBasedOnManeuver(Step lastStep) {
        if (lastStep.getManeuverType() == ManeuverType.RIGHT) {
            lastStep.setManeuverType(ManeuverType.RIGHT_UTURN);
        }
        else if(lastStep.getManeuverType() == ManeuverType.LEFT){
            lastStep.setManeuverType(ManeuverType.LEFT_UTURN);
        }
    }

    private void changeManeuverToUTurnBasedOnUserPreference(Step secondStep) {
        if (AppPreferenceManager.isPreferredDirectionLeft()) {
            secondStep.setManeuverType(ManeuverType.RIGHT_UTURN);
        } else {
            secondStep.setManeuverType(ManeuverType.LEFT_UTURN);
        }
    }

    private void changeInstructionForUTurn(Step step) {
        String lastInstruction = step.getInstruction();
        // Keeps the text from "onto" on, e.g. "Turn left onto Main St" becomes "Make a U-turn onto
        // Main St"; without "onto" only "Make a U-turn " remains. An instruction that is null
        // throws here.
        int indexMakeUTurn = lastInstruction.indexOf("onto");
        step.setInstruction("Make a U-turn " + (indexMakeUTurn > 0 ? lastInstruction.substring(indexMakeUTurn) : ""));
    }
}
