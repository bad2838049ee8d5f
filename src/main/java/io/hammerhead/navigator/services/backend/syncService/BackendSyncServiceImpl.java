/*
 * Uploads every file in the local rideLog storage directory through the application's ride log
 * facade, one post per file, and deletes each file whose response means it should not be sent
 * again. Both the facade and the storage are taken from the NavigationApplication reached through
 * the context's application context. Posts are started in a loop without waiting for replies, so
 * callbacks may arrive in any order. Each callback captures its own file for deletion.
 */
package io.hammerhead.navigator.services.backend.syncService;

import android.content.Context;

import io.hammerhead.navigator.NavigationApplication;
import io.hammerhead.navigator.services.backend.BackendFacadeListeners;
import io.hammerhead.navigator.services.backend.resourceFacades.BackendFacade;
import io.hammerhead.navigator.services.fileStorage.LocalFileStorage;
import io.hammerhead.navigator.utils.Log;

import java.io.File;

public class BackendSyncServiceImpl implements BackendSyncService {
    private static final String TAG = "BackendSyncServiceImpl";
    private Context context;
    private LocalFileStorage localFileStorage;
    private BackendFacade<File> rideLogFacade;

    public BackendSyncServiceImpl(Context context) {
        this.context = context;
        NavigationApplication navigationApplication = (NavigationApplication) context.getApplicationContext();
        rideLogFacade = navigationApplication.getBackendFactory().rideLogFacade();
        localFileStorage = navigationApplication.getLocalFileStorage();
    }
    @Override
    public void syncRideLogs() {
        // Files are listed only when the directory holds at least one entry. getAllFilesFrom can
        // still return null, which the next check guards.
        if(localFileStorage.areFilesAvailable("rideLog")) {
            File[] files = localFileStorage.getAllFilesFrom("rideLog");
            if(files != null) {
                for(final File file : files) {
                    Log.d(TAG, "Posting ride log for file " + file.getName() );
                    rideLogFacade.postOne(file, new BackendFacadeListeners.PostListener() {
                        @Override
                        public void onPostOne(int responseCode, String response) {
                            // A 200 or 304 response counts as delivered, so the local copy is
                            // removed and will not be posted on the next sync.
                            if(responseCode == 200 || responseCode == 304)  {
                                Log.d(TAG, "File sync success. Deleting " + file.getName());
                                localFileStorage.deleteFileFrom("rideLog", file.getName());
                            }
                            // A 400 also removes the file, so a request the server refuses is not
                            // retried. Any other code reported through onPostOne leaves the file
                            // for a later sync.
                            if(responseCode == 400) {
                                Log.d(TAG, "File sync BAD_REQUEST. Deleting " + file.getName());
                                localFileStorage.deleteFileFrom("rideLog", file.getName());
                            }
                        }

                        @Override
                        public void onPostError(int responseCode) {
                            // Only logs the error; the file stays in place and the next
                            // syncRideLogs call posts it again.
                            Log.e(TAG,"Error received while syncing log, code: " + responseCode);
                        }
                    });
                }
            }
        }
    }
}
