/*
 * Contract for pushing locally stored ride logs to a remote service.
 */
package io.hammerhead.navigator.services.backend.syncService;

public interface BackendSyncService {
    public void syncRideLogs();
}
