/*
 * Package-private class with no state; its constructor only calls the Object constructor.
 */
package com.meltalor.business.history;

class Placeholder {

	Placeholder() {
		super();
	}

}
