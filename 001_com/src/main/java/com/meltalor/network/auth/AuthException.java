/*
 * Checked exception that carries one non-null AuthErrorType saying why authentication failed.
 */
package com.meltalor.network.auth;

import org.apache.commons.lang.Validate;

public class AuthException extends Exception {

    public final AuthErrorType errorType;

    public AuthException(AuthErrorType errorType) {
        super();
        // A null type throws IllegalArgumentException, so errorType is never null.
        Validate.notNull(errorType);
        this.errorType = errorType;
    }

    @Override
    public String toString() {
        return "Auth exception with type = " + errorType;
    }

}
