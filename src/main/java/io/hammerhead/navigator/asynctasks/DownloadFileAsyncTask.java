/*
 * Downloads the file of one DownloadedFile through a FileDownloader, after the base class's
 * network check. A listener registered on the downloader for each run turns its finish and error
 * events into DownloadFileListener calls. The task itself returns nothing, so results reach the
 * caller only through these callbacks.
 */
package io.hammerhead.navigator.asynctasks;

import android.content.Context;

import io.hammerhead.navigator.models.DownloadedFile;
import io.hammerhead.navigator.utils.Log;
import io.hammerhead.remotefilehandler.downloader.FileDownloader;
import io.hammerhead.remotefilehandler.uploader.ErrorCode;

public class DownloadFileAsyncTask extends BaseNetworkAsyncTask<DownloadedFile, Void, Void> {

    private static final String TAG = "DownloadFileAsyncTask";

    private FileDownloader fileDownloader;

    public interface DownloadFileListener extends NetworkAsyncTaskFailureListener {
        void onDownloadComplete(DownloadFileAsyncTask downloadFileAsyncTask);
        void onDownloadError(ErrorCode errorCode);
    }

    public DownloadFileAsyncTask(Context context, FileDownloader fileDownloader, DownloadFileListener downloadFileListener) {
        super(context, downloadFileListener);
        this.fileDownloader = fileDownloader;
        this.listener = downloadFileListener;
    }

    @Override
    protected Void doInBackground(DownloadedFile... params) {
        super.doInBackground(params);
        // Requires at least one DownloadedFile; only the first is used, and it is read even when
        // the task is then found cancelled.
        DownloadedFile downloadedFile = params[0];
        if (isCancelled() ) {
            return null;
        }

        // Registered on every run, before downloadFile, so events raised during the download reach
        // this task.
        fileDownloader.registerFileDownloadListener(new FileDownloader.FileDownloadListener() {
            @Override
            public void onDownloadStart() {
                Log.d(TAG, "File download has started");
            }

            @Override
            public void onDownloadProgress(String id, double progress) {
            }

            @Override
            public void onDownloadFinish() {
                Log.d(TAG, "Download File Async Task download finished!");
                // A finish is not reported once the network check has recorded a connection error.
                if(!connectionError) {
                    ((DownloadFileListener)listener).onDownloadComplete(DownloadFileAsyncTask.this);
                }
            }

            @Override
            public void onDownloadError(ErrorCode downloadError) {
                ((DownloadFileListener)listener).onDownloadError(downloadError);
            }
        });

        try {
            fileDownloader.downloadFile(downloadedFile.getFile());
        } catch (RuntimeException e) {
            Log.e(TAG, e.toString());
            ((DownloadFileListener)listener).onDownloadError(ErrorCode.UNKNOWN);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void param) {
        super.onPostExecute(param);
    }
}
