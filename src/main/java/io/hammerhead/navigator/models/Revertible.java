package io.hammerhead.navigator.models;

/**
 * Contract for models which provide rollback mechanism
 */
public interface Revertible {
    /**
     * Returns the snapshot taken by cloneForRollback, to be restored when a change is rolled back.
     */
    Object getSavedClone();
    void cloneForRollback();
    void invalidateClone();
}
