/*
 * Recovery session phases, normally entered in declaration order as each protocol step succeeds.
 */
package com.meltalor.network.recovery;

public enum RecoveryState {
	INITIALIZED, STEP1, STEP2, FINISHED
}
