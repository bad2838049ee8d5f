package io.hammerhead.navigator.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    private static final String TAG = "FileUtils";
    private static final String HAMMERHEAD_DIRECTORY = "Hammerhead";

    /**
     * The app's folder on external storage, made when missing.
     */
    public static File getHammerheadStorageDirectory() {
        File directory = new File(Environment.getExternalStorageDirectory(), HAMMERHEAD_DIRECTORY);
        // The mkdirs result is ignored; a failure surfaces when a file is written there.
        directory.mkdirs();
        return directory;
    }

    /**
     * Writes the data to the named file in the app's folder, replacing it; false on failure.
     */
    public static boolean write(String fileName, byte[] data) {
        // Replaces any existing file; try-with-resources closes the stream even when the write
        // fails.
        try (FileOutputStream outputStream = new FileOutputStream(new File(getHammerheadStorageDirectory(), fileName))) {
            outputStream.write(data);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Unable to write " + fileName, e);
            return false;
        }
    }
}
