/*
 * Keeps one process-wide PrintWriter to navigator.log, which Log.f writes through. openFile, write
 * and closeFile all synchronize on the single instance. write does nothing until openFile
 * succeeds, and nothing again after closeFile.
 */
package io.hammerhead.navigator.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Appends Log.f lines to a file in the app's external files directory while it is open.
 */
public class FileLogger {
    private static final String TAG = "FileLogger";
    private static final String FILE_NAME = "navigator.log";
    private static final FileLogger instance = new FileLogger();

    private PrintWriter writer;

    public static FileLogger getInstance() {
        return instance;
    }

    public synchronized void openFile(Context context) {
        try {
            // The FileWriter flag true appends across runs, and the PrintWriter flag true flushes
            // on every println.
            writer = new PrintWriter(new FileWriter(new File(context.getExternalFilesDir(null), FILE_NAME), true), true);
        } catch (IOException e) {
            // On failure, writer keeps its previous value.
            android.util.Log.e(TAG, "Unable to open log file", e);
        }
    }

    public synchronized void write(String tag, String message) {
        if (writer != null) {
            // Each line is the current Date's toString, then the tag and the message.
            writer.println(new Date() + " " + tag + ": " + message);
        }
    }

    public synchronized void closeFile() {
        if (writer != null) {
            writer.close();
            writer = null;
        }
    }
}
