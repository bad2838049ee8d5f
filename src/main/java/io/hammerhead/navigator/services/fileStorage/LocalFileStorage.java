/*
 * Saves, checks for, lists and deletes named files grouped under a path string.
 */
package io.hammerhead.navigator.services.fileStorage;

import java.io.File;

public interface LocalFileStorage {
    void saveToFile(String path, String uniqueId, String dataToWrite);
    boolean areFilesAvailable(String filePath); // check sub-directory here.
    File[] getAllFilesFrom(String path);
    boolean deleteFileFrom(String path, String filename);
}
