package io.hammerhead.remotefilehandler.uploader;

/**
 * Uploads files and reports progress to a listener.
 */
public interface FileUploader {

    interface FileUploadListener {
        void onUploadStart();
        void onUploadProgress(String fileName, double progress);
        void onUploadFinish();
        /**
         * Failures reach the listener only as an ErrorCode, with no exception attached.
         */
        void onUploadError(ErrorCode errorCode);
    }
}
