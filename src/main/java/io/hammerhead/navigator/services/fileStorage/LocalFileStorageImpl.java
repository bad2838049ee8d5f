/*
 * Keeps string data as files in named sub-directories of the app's cache directory, which Android
 * may clear. Writes run on an AsyncTask background thread and report success or failure, keyed by
 * record id, to an optional listener on the main thread. Checks, listings and deletes run
 * synchronously on the caller's thread. The listener is read only when a save finishes, so a
 * listener set while a save is running still receives that result.
 */
package io.hammerhead.navigator.services.fileStorage;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LocalFileStorageImpl implements LocalFileStorage {
    private static final String TAG = "LocalFileStorage";
    private Context context;
    private LocalFileStorageListener listener;

    public void setListener(LocalFileStorageListener listener) {
        this.listener = listener;
    }

    public LocalFileStorageImpl(Context context) {
        this.context = context;
    }

    @Override
    public void saveToFile(final String path, final String uniqueId, final String dataToWrite) {

        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                Boolean status = true;
                // The directory is created before the file so that the file has a parent. If that
                // fails, opening the stream throws and the save is reported as failed.
                File directory = createDirectoryIfRequired(path);

                // create file inside this subdirectory.
                File file = new File(directory, uniqueId);
                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(file);
                    // The bytes use the platform default charset. A file with the same uniqueId is
                    // truncated and overwritten.
                    outputStream.write(dataToWrite.getBytes());
                    outputStream.close();
                } catch (IOException e) {
                    // Any IOException while opening or writing becomes a false status; the
                    // exception itself is not passed on.
                    status = false;
                    e.toString();
                }
                return status;
            }

            @Override
            protected void onPostExecute(Boolean status) {
                if(listener != null) {
                    if (status) {
                        listener.onFileSaveSuccess(uniqueId);
                    } else {
                        listener.onFileSaveError(uniqueId);
                    }
                }
            }
        };

        task.execute();

    }

    @Override
    public boolean areFilesAvailable(String filePath) {
        // The result is true only when the directory exists and lists at least one entry;
        // sub-directories count as entries.
        boolean status = false;
        File parentDirectory = context.getCacheDir();
        // check if path is available
        File pathDirectory = new File(parentDirectory, filePath);
        if(pathDirectory.exists() && pathDirectory.isDirectory()) {
            File[] files = pathDirectory.listFiles();
            if(files != null && files.length > 0) {
                status = true;
            }
        }
        return status;
    }

    @Override
    public File[] getAllFilesFrom(String path) {
        File parentDirectory = context.getCacheDir();
        File pathDirectory = new File(parentDirectory, path);
        if(pathDirectory.exists() && pathDirectory.isDirectory()) {
            File[] files = pathDirectory.listFiles();
            return files;
        }
        return null;
    }

    @Override
    public boolean deleteFileFrom(String path, String filename) {
        File parentDirectory = context.getCacheDir();
        File pathDirectory = new File(parentDirectory, path);
        if(pathDirectory.exists() && pathDirectory.isDirectory()) {
            File file = new File(pathDirectory, filename);
            if(file.exists()) {
                return file.delete();
            }
        }
        return false;
    }




    /**
     * mkdir creates only the last level, so a nested path such as "a/b" is not created when "a" is
     * missing. Its result is ignored.
     */
    private File createDirectoryIfRequired(String path) {
        File cacheDir = context.getCacheDir();
        File dir = new File(cacheDir, path);
        if(!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }
}
