/*
 * Lists the reasons an authentication attempt can fail, as carried by AuthException.
 */
package com.meltalor.network.auth;

public enum AuthErrorType {

    INCORRECT_USER_ID_OR_PASSWORD,
    TWO_FACTOR_AUTH_REQUIRED,
    TWO_FACTOR_AUTH_FAILED,
    TWO_FACTOR_AUTH_LOCKED,
    MAIN_AUTH_LOCKED;

    /**
     * Returns a separate copy on each call.
     */
    public static AuthErrorType[] copyValues() {
        return values().clone();
    }

}
