/*
 * Holds an id, a password and the strategy type that produced them; DigitsAuth fills id and
 * password from its session, and its getLoginHeaders turns them into a Basic Authorization header.
 */
package io.hammerhead.navigator.services.login;

public class Credentials {
    private String id;
    private String password;
    private AuthStrategyType authStrategyType;

    public Credentials(String id, String password, AuthStrategyType authStrategyType) {
        this.id = id;
        this.password = password;
        this.authStrategyType = authStrategyType;
    }

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }

    public AuthStrategyType getAuthStrategyType() {
        return authStrategyType;
    }
}
