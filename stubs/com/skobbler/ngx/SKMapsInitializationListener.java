package com.skobbler.ngx;

/** Stand-in for the Skobbler SDK's initialisation callback. */
public interface SKMapsInitializationListener {
    void onLibraryInitialized(boolean initialized);
}
