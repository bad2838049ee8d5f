/*
 * Shared base for strategies: it holds the current credentials and forwards login success, failure
 * and logout to the LoginManager, tagged with the subclass's type.
 */
package io.hammerhead.navigator.services.login;

public abstract class BaseAuthStrategy implements AuthStrategy {
    protected LoginManager loginManager;
    protected Credentials credentials;

    protected BaseAuthStrategy(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    public Credentials getUserCredentials() {
        return credentials;
    }

    /**
     * Credentials are stored before the manager is told, so a listener reading them back through
     * getUserCredentials sees the new value.
     */
    protected void onLoginSuccessful(Credentials credentials, String userId) {
        this.credentials = credentials;
        loginManager.onLoginSuccessful(getType(), userId);
    }

    /**
     * Failure and logout both clear the credentials, so getUserCredentials returns null
     * afterwards.
     */
    protected void onLoginUnsuccessful(String message) {
        this.credentials = null;
        loginManager.onLoginUnsuccessful(getType(), message);
    }

    protected void onLogout() {
        this.credentials = null;
        loginManager.onLogout(getType());
    }
}
