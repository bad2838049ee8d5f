package io.hammerhead.navigator.services.fileStorage;

public interface LocalFileStorageListener {
    void onFileSaveSuccess(String recordId);
    void onFileSaveError(String recordId);
}
