/*
 * Gives empty bodies for the upload start, progress, finish and error callbacks, so a subclass
 * overrides only the events it needs and the others do nothing.
 */
package io.hammerhead.remotefilehandler.adapter;

import io.hammerhead.remotefilehandler.uploader.ErrorCode;
import io.hammerhead.remotefilehandler.uploader.FileUploader;

public class FileUploadListenerAdapter implements FileUploader.FileUploadListener {

    //=============================================================================================
    // Interface
    //=============================================================================================

    @Override
    public void onUploadStart() {

    }

    /**
     * The file name and progress value are discarded here; a subclass must override this to show
     * upload progress.
     */
    @Override
    public void onUploadProgress(String fileName, double progress) {

    }

    @Override
    public void onUploadFinish() {

    }

    @Override
    public void onUploadError(ErrorCode errorCode) {

    }

}
