package com.helpshift.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** Stands in for the Helpshift SDK's TimeFormats: seconds as text, server and display dates. */
public final class TimeFormats {
    public static final DecimalFormat timestampFormat = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US));
    public static final SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    public static final SimpleDateFormat displayDateFormat = new SimpleDateFormat("MMM d, h:mm a");

    static {
        serverDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
}
