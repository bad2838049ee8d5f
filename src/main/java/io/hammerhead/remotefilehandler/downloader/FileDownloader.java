/*
 * Contract for fetching a remote file into a local File and reporting start, per-file percentage
 * progress, finish and error codes to a registered listener.
 */
package io.hammerhead.remotefilehandler.downloader;

import io.hammerhead.remotefilehandler.uploader.ErrorCode;

import java.io.File;

public interface FileDownloader {

    void downloadFile(File fileToDownload);

    void registerFileDownloadListener(FileDownloadListener fileDownloadListener);

    public interface FileDownloadListener{
        void onDownloadStart();
        void onDownloadProgress(String filename, double progressInPercent);
        void onDownloadFinish();
        void onDownloadError(ErrorCode errorCode);
    }
}
