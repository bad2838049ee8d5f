/*
 * Polling is driven by a Runnable that re-posts itself every downloadStatusCheckTime milliseconds,
 * adding that interval to timePassed each time. It stops when the transfer is done or timePassed
 * exceeds downloadTimeOut. Exactly one of finish, failed or timeout ends each polling chain, and
 * progress is reported after every check that finds the transfer still running.
 */
package io.hammerhead.remotefilehandler.monitors;

import android.os.Handler;

import com.amazonaws.mobileconnectors.s3.transfermanager.Download;
import com.amazonaws.mobileconnectors.s3.transfermanager.Transfer.TransferState;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferProgress;

/**
 * Polls a Download on the Handler's thread and reports progress, completion, failure or a timeout.
 */
public class DownloadMonitor {

    /**
     * Both values are milliseconds, as postDelayed expects. With a 5 ms interval and a 300000 ms
     * limit, the timeout fires on the 60001st check, when timePassed reaches 300005.
     */
    private int downloadTimeOut = 5 * 60 * 1000;
    private int downloadStatusCheckTime = 5;

    /**
     * This is a field, so it is shared by every monitorProgress call on this instance, and it is
     * reset to zero whenever a polling chain ends.
     */
    private int timePassed;

    /**
     * A Handler built without a Looper binds to the constructing thread's Looper, so every check
     * and callback runs on that thread.
     */
    private Handler handler = new Handler();

    public interface DownloadListener {
        void downloadFinish();
        void downloadFailed();
        void downloadProgress(double percentTransferred);
        void downloadTimeout();
    }

    public void monitorProgress(final Download download, final DownloadListener listener){
        final TransferProgress progress = download.getProgress();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (download.isDone()) {
                    // A failed or cancelled download is done as well.
                    if (download.getState() == TransferState.Completed) {
                        listener.downloadFinish();
                    } else {
                        listener.downloadFailed();
                    }
                    timePassed = 0;
                }else{
                    timePassed += downloadStatusCheckTime;
                    if (timePassed <= downloadTimeOut) {
                        handler.postDelayed(this, downloadStatusCheckTime);

                    }else{
                        timePassed = 0;
                        listener.downloadTimeout();
                    }
                    // Also runs on the timeout branch, so one last progress value follows
                    // downloadTimeout.
                    listener.downloadProgress(progress.getPercentTransferred());
                }
            }
        }, downloadStatusCheckTime);
    }
}
