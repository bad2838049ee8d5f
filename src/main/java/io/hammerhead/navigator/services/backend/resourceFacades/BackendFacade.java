/*
 * Common contract for a backend resource of type R: upload one object, or fetch one by id, by id
 * plus query parameters, or by query parameters alone. Results are delivered through listener
 * callbacks.
 */
package io.hammerhead.navigator.services.backend.resourceFacades;

import io.hammerhead.navigator.services.backend.BackendFacadeListeners;

import java.util.List;
import java.util.Map;

public interface BackendFacade <R>{
    void postOne(R obj, BackendFacadeListeners.PostListener postListener);
    void getOne(String id, BackendFacadeListeners.GetListener<R> getListener);
    void getOne(String id, Map<String, List<String>> queryParams, BackendFacadeListeners.GetListener<R> getListener);
    void getOne(Map<String, List<String>> queryParams, BackendFacadeListeners.GetListener<R> getListener);
}
