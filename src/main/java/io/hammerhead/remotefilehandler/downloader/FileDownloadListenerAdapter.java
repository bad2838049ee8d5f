/*
 * Gives empty bodies for all four FileDownloadListener callbacks, so a subclass overrides only the
 * download events it cares about.
 */
package io.hammerhead.remotefilehandler.downloader;

import io.hammerhead.remotefilehandler.uploader.ErrorCode;

public class FileDownloadListenerAdapter implements FileDownloader.FileDownloadListener {

    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onDownloadProgress(String fileName, double progress) {

    }

    @Override
    public void onDownloadFinish() {

    }

    @Override
    public void onDownloadError(ErrorCode errorCode) {

    }
}
