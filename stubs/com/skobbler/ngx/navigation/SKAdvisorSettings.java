package com.skobbler.ngx.navigation;

/** Stand-in for the Skobbler SDK's spoken-advice settings; the stand-in gives no spoken advice, so they change nothing. */
public class SKAdvisorSettings {
    public enum SKAdvisorLanguage { LANGUAGE_EN }

    public void setLanguage(SKAdvisorLanguage language) {
    }

    public void setAdvisorConfigPath(String path) {
    }

    public void setResourcePath(String path) {
    }
}
