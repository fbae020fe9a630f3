/*
 * Checked exception raised when the server answers the key exchange with status 466.
 */
package com.meltalor.network.recovery;

public class RecoveryConflictException extends Exception {

}
