package io.hammerhead.navigator.exceptions.directionService;

/**
 * Maps numeric status codes from the direction service to fixed user-facing messages. Each
 * constant pairs one code with its message through the ErrorCode interface. fromStatusCode turns a
 * raw code into a constant and falls back to UNKNOWN_ERROR, so callers always get a non-null value
 * to show.
 */
public enum DirectionServiceErrorCodes implements ErrorCode {

    ROUTE_UNAVAILABLE(400, "We are unable to route with the given locations."),
    KEY_ERROR(403, "Key related error"),
    UNKNOWN_ERROR(500, "Unable to fetch route information"),
    INVALID_LOCATION(601, "Invalid location specified"),
    NO_DATASET(603, "No dataset found to calculate the route."),
    AMBIGUITIES_FOUND(610, "Ambiguities were found in one or more of the locations specified");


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

    DirectionServiceErrorCodes(int statusCode, String message){
        this.statusCode = statusCode;
        this.message = message;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code matches. For
     * example, 601 gives INVALID_LOCATION, while 200 or 404 match nothing and give UNKNOWN_ERROR
     * (500).
     */
    public static DirectionServiceErrorCodes fromStatusCode(int statusCode){
        for(DirectionServiceErrorCodes mapQuestDSErrorCode: DirectionServiceErrorCodes.values()){
            if(mapQuestDSErrorCode.getStatusCode() == statusCode)
                return mapQuestDSErrorCode;
        }
        return UNKNOWN_ERROR;
    }
}
