package io.hammerhead.navigator.exceptions.directionService;

/**
 * Maps numeric status codes from the elevation service to fixed messages through the ErrorCode
 * interface. fromStatusCode turns a raw code into a constant and falls back to UNKNOWN_ERROR (888)
 * for any code not listed.
 */
public enum ElevationServiceErrorCode implements ErrorCode {

    LONGER_ROUTE(500, "Route is longer than 400km/250miles"),
    INVALID_HEIGHT(601, "No Valid Height Data Exists"),
    ELEVATION_NOT_FOUND(602, "Some elevations were found but others were not within the SRTM coverage"),
    INVALID_DISTANCE(777, "Distance More than 400km"),
    UNKNOWN_ERROR(888, "Unknown error - Error processing request");


    private int statusCode;
    private String message;

    @Override
    public final int getStatusCode(){
        return this.statusCode;
    }

    @Override
    public final String getMessage(){
        return this.message;
    }

    ElevationServiceErrorCode(int statusCode, String message){
        this.statusCode = statusCode;
        this.message = message;
    }

    /**
     * Linear scan over values(). Here 500 maps to LONGER_ROUTE, not to an unknown error as it does
     * in DirectionServiceErrorCodes, so the same raw code means different things depending on
     * which enum decodes it. 999 gives UNKNOWN_ERROR.
     */
    public static ElevationServiceErrorCode fromStatusCode(int statusCode){
        for(ElevationServiceErrorCode mapQuestESErrorCode: ElevationServiceErrorCode.values()){
            if(mapQuestESErrorCode.getStatusCode() == statusCode)
                return mapQuestESErrorCode;
        }
        return UNKNOWN_ERROR;
    }
}
