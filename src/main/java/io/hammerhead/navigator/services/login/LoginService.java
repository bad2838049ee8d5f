/*
 * Public face of the login system, implemented by LoginManager: the untyped credential and header
 * methods use the first logged-in strategy, the variants ending in For or To target one
 * AuthStrategyType, and listeners receive login, failure and logout events.
 */
package io.hammerhead.navigator.services.login;

import io.hammerhead.navigator.models.User;

import java.util.Map;

public interface LoginService {
    boolean isUserLoggedIn();
    User getLoggedInUser();
    void loginUserTo(AuthStrategyType strategyType);
    void logOutUserFrom(AuthStrategyType strategyType);
    boolean isUserLoggedInto(AuthStrategyType strategyType);
    Credentials getUserCredentials();
    Credentials getUserCredentialsFor(AuthStrategyType strategyType);
    Map<String, String> getLoginHeaders();
    Map<String, String> getLoginHeadersFor(AuthStrategyType strategyType);
    void addLoginListener(LoginManager.LoginListener loginListener);
    void removeLoginListener(LoginManager.LoginListener loginListener);
}
