package com.skobbler.ngx.routing;

/** Stand-in for the Skobbler SDK's routing callbacks. */
public interface SKRouteListener {
    enum SKRoutingErrorCode { TOO_FEW_POINTS }

    void onRouteCalculationCompleted(SKRouteInfo routeInfo);

    void onRouteCalculationFailed(SKRoutingErrorCode errorCode);

    void onAllRoutesCompleted();

    void onServerLikeRouteCalculationCompleted(SKRouteJsonAnswer answer);

    void onOnlineRouteComputationHanging(int seconds);
}
