/*
 * Contract for one sign-in method: login, logout, state checks, credentials and request headers.
 */
package io.hammerhead.navigator.services.login;

import java.util.Map;

public interface AuthStrategy {
    void login();
    void logout();
    boolean isUserLoggedIn();
    Credentials getUserCredentials();
    AuthStrategyType getType();
    Map<String, String> getLoginHeaders();
}
