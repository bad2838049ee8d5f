/*
 * Keys naming each sign-in method; LoginManager maps each key to its strategy object.
 */
package io.hammerhead.navigator.services.login;

public enum AuthStrategyType {
    DIGIT
}
