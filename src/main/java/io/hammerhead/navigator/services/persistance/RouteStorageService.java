/*
 * Asynchronous route storage. fetch and store report through listener callbacks instead of return
 * values: a route or share key on success, or an error message otherwise.
 */
package io.hammerhead.navigator.services.persistance;

import io.hammerhead.navigator.models.MasterRoute;

public interface RouteStorageService {

    interface RetrieveListener {
        void onSuccess(MasterRoute route);

        void onFailure(String error);
    }

    interface StorageListener {
        void onSuccess(String shareKey);

        void onFailure(String error);
    }

    void fetch(String shareKey, RetrieveListener listener);

    void store(MasterRoute route, StorageListener listener);
}
