/*
 * Polls an Upload like DownloadMonitor does, but without a failure callback: uploadFinish fires
 * whenever the upload is done, whatever its final state. Checks run on the Handler's thread, and
 * timePassed is shared by all calls on this instance and accumulates until it passes five minutes.
 */
package io.hammerhead.remotefilehandler.monitors;

import android.os.Handler;

import com.amazonaws.mobileconnectors.s3.transfermanager.TransferProgress;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;

public class UploadMonitor {

    private int uploadTimeOut = 5 * 60 * 1000;
    /**
     * 5 * 60 * 1000 / 30 is 10000 ms, so a running upload is rechecked 30 times, and the timeout
     * fires on the 31st check, when timePassed reaches 310000.
     */
    private int uploadStatusCheckTime = 5 * 60 * 1000 / 30;

    private int timePassed;

    private Handler handler = new Handler();

    public interface UploadListener{
        void uploadFinish();
        void uploadProgress(double percentTransferred);
        void uploadTimeout();
    }

    public void monitorProgress(final Upload upload, final UploadListener listener) {
        final TransferProgress progress = upload.getProgress();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // isDone is also true for a failed or cancelled transfer, so a listener cannot
                // tell success from failure through this callback.
                if (upload.isDone()) {
                    listener.uploadFinish();
                    timePassed = 0;

                }else{
                    timePassed += uploadStatusCheckTime;
                    if (timePassed <= uploadTimeOut) {
                        handler.postDelayed(this, uploadStatusCheckTime);

                    }else{
                        timePassed = 0;
                        listener.uploadTimeout();
                    }
                    // Sent after uploadTimeout as well, so a final progress value follows the
                    // timeout.
                    listener.uploadProgress(progress.getPercentTransferred());
                }
            }
        }, uploadStatusCheckTime);
    }
}
