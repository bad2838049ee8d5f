package io.hammerhead.navigator.utils;

/**
 * App log: d, i and e go to the system log; f also goes to the log file opened by FileLogger.
 */
public class Log {

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        // String.valueOf turns a null message into "null".
        android.util.Log.e(tag, String.valueOf(message), throwable);
    }

    public static void f(String tag, String message) {
        // Goes to the system log as verbose. The file line is dropped unless FileLogger has a file
        // open.
        android.util.Log.v(tag, message);
        FileLogger.getInstance().write(tag, message);
    }
}
