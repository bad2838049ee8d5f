/*
 * Coordinates login: it owns one strategy per AuthStrategyType, answers state, credential and
 * header queries by asking those strategies, and fans their callbacks out to registered listeners.
 * Strategies are built in the constructor and receive this manager, so they can call back into it.
 * The current User is kept in memory, and its id is persisted in private SharedPreferences, so a
 * new instance that finds a live session restores the user without a new login. Each callback
 * updates the user and the cache before any listener runs.
 */
package io.hammerhead.navigator.services.login;

import android.content.Context;
import android.content.SharedPreferences;

import io.hammerhead.navigator.models.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginManager implements LoginService {
    /**
     * Preference key under which the logged-in user's id is stored.
     */
    private static final String USER = "USER";

    private static final String USER_PREF = "UserPreferences";

    private Map<AuthStrategyType, AuthStrategy> authStrategies;
    private List<LoginListener> loginListeners;
    private User currentUser;
    private Context context;

    public LoginManager(Context context) {
        this.context = context;
        // The per-type methods below look strategies up in this map.
        authStrategies = new HashMap<AuthStrategyType, AuthStrategy>() {{
            put(AuthStrategyType.DIGIT, new DigitsAuth(LoginManager.this));
        }};

        loginListeners = new ArrayList<>();

        // Restores the user only if some strategy reports a live session and an id was cached;
        // otherwise currentUser stays null until the next successful login.
        if (isUserLoggedIn()) {
            String userId = getCachedUserId();
            if (userId != null) {
                currentUser = new User(userId);
            }
        }
    }

    @Override
    public boolean isUserLoggedIn() {
        boolean isLoggedIn = false;
        // One logged-in strategy is enough, and the loop stops at the first.
        for (AuthStrategy authStrategy : authStrategies.values()) {
            if (authStrategy.isUserLoggedIn()) {
                isLoggedIn = true;
                break;
            }
        }
        return isLoggedIn;
    }

    @Override
    public User getLoggedInUser() {
        return currentUser;
    }

    @Override
    public void loginUserTo(AuthStrategyType strategyType) {
        AuthStrategy strategy = authStrategies.get(strategyType);
        strategy.login();
    }

    @Override
    public void logOutUserFrom(AuthStrategyType strategyType) {
        AuthStrategy strategy = authStrategies.get(strategyType);
        strategy.logout();
    }

    @Override
    public boolean isUserLoggedInto(AuthStrategyType strategyType) {
        AuthStrategy strategy = authStrategies.get(strategyType);
        return strategy.isUserLoggedIn();
    }

    @Override
    public Credentials getUserCredentials() {
        // Returns the credentials of the first logged-in strategy in map iteration order, or null
        // when none is logged in.
        Credentials currentCredentials = null;
        for (AuthStrategy authStrategy : authStrategies.values()) {
            if (authStrategy.isUserLoggedIn()) {
                currentCredentials = authStrategy.getUserCredentials();
                break;
            }
        }
        return currentCredentials;
    }

    @Override
    public Credentials getUserCredentialsFor(AuthStrategyType strategyType) {
        AuthStrategy strategy = authStrategies.get(strategyType);
        return strategy.getUserCredentials();
    }

    @Override
    public Map<String, String> getLoginHeaders() {
        // Unlike a strategy's own getLoginHeaders, this returns null rather than an empty map when
        // nobody is logged in.
        Map<String, String> headers = null;
        for (AuthStrategy authStrategy : authStrategies.values()) {
            if (authStrategy.isUserLoggedIn()) {
                headers = authStrategy.getLoginHeaders();
                break;
            }
        }
        return headers;
    }

    @Override
    public Map<String, String> getLoginHeadersFor(AuthStrategyType strategyType) {
        AuthStrategy strategy = authStrategies.get(strategyType);
        return strategy.getLoginHeaders();
    }

    @Override
    public void addLoginListener(LoginListener loginListener) {
        // Null listeners are ignored; a listener added twice is kept twice and notified once per
        // entry.
        if (loginListener != null) {
            loginListeners.add(loginListener);
        }
    }

    @Override
    public void removeLoginListener(LoginListener loginListener) {
        if (loginListener != null) {
            // Drops only the first matching entry.
            loginListeners.remove(loginListener);
        }
    }

    protected void onLoginSuccessful(AuthStrategyType strategyType, String userId) {
        // A new User is made and cached only when none is held or the id changed; a repeat login
        // with the same id keeps the existing object.
        if (currentUser == null || !currentUser.getId().equals(userId)) {
            currentUser = new User(userId);
            cacheUserId(userId);
        }

        // Listeners run after the user is set, so getLoggedInUser already returns the new user
        // inside onLoginSuccessful.
        for (LoginListener loginListener : loginListeners) {
            loginListener.onLoginSuccessful();
        }
    }

    /**
     * Failure leaves currentUser and the cached id untouched.
     */
    protected void onLoginUnsuccessful(AuthStrategyType strategyType, String message) {
        for (LoginListener loginListener : loginListeners) {
            loginListener.onLoginUnsuccessful(message);
        }
    }

    protected void onLogout(AuthStrategyType strategyType) {
        // clear() removes every key in this preference file, not just USER.
        invalidateUserId();
        currentUser = null;
        for (LoginListener loginListener : loginListeners) {
            loginListener.onLogout();
        }
    }

    private void cacheUserId(String userId) {
        SharedPreferences userPrefs = context.getSharedPreferences(USER_PREF, Context.MODE_PRIVATE);
        // apply writes in the background; currentUser has already been updated in memory.
        userPrefs.edit().putString(USER, userId).apply();
    }

    private String getCachedUserId() {
        SharedPreferences userPrefs = context.getSharedPreferences(USER_PREF, Context.MODE_PRIVATE);
        // Returns null when no id has been cached or after invalidateUserId.
        String userId = userPrefs.getString(USER, null);
        return userId;
    }

    private void invalidateUserId() {
        SharedPreferences userPrefs = context.getSharedPreferences(USER_PREF, Context.MODE_PRIVATE);
        userPrefs.edit().clear().apply();
    }

    /**
     * Used by strategies; DigitsAuth checks network availability with it.
     */
    protected Context getContext() {
        return this.context;
    }

    /**
     * DigitsAuth triggers these from login itself, from its SDK callback, or from onPostExecute on
     * the main thread.
     */
    public interface LoginListener {
        void onLoginSuccessful();
        void onLoginUnsuccessful(String message);
        void onLogout();
    }
}
