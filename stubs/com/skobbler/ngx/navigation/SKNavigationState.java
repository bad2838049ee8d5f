package com.skobbler.ngx.navigation;

/** Stand-in for the Skobbler SDK's navigation state: the next advice, the meters to it and the current speed. */
public class SKNavigationState {
    /** Street types are only reported while driving without a route, which the stand-in does not do. */
    public enum SKStreetType { }

    private final int adviceID;
    private final int currentAdviceDistanceToAdvice;
    private final double currentSpeed;
    private final boolean lastAdvice;

    SKNavigationState(int adviceID, int currentAdviceDistanceToAdvice, double currentSpeed, boolean lastAdvice) {
        this.adviceID = adviceID;
        this.currentAdviceDistanceToAdvice = currentAdviceDistanceToAdvice;
        this.currentSpeed = currentSpeed;
        this.lastAdvice = lastAdvice;
    }

    public int getAdviceID() {
        return adviceID;
    }

    public int getCurrentAdviceDistanceToAdvice() {
        return currentAdviceDistanceToAdvice;
    }

    public double getCurrentSpeed() {
        return currentSpeed;
    }

    public boolean isLastAdvice() {
        return lastAdvice;
    }
}
