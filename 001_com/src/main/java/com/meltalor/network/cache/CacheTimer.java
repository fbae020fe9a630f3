/*
 * A simple stopwatch: start records the wall-clock time and stop stores the difference; elapsed
 * returns the last stored value, which is 0 before any stop.
 */
package com.meltalor.network.cache;

/**
 * Measures how long a piece of cache work took, in milliseconds.
 */
public class CacheTimer {
	private long started;
	private long elapsed;

	public static CacheTimer create() {
		return new CacheTimer();
	}

	public void start() {
		started = System.currentTimeMillis();
	}

	public void stop() {
		// Uses the wall clock, so a clock change between start and stop shows up in the result.
		elapsed = System.currentTimeMillis() - started;
	}

	public long elapsed() {
		return elapsed;
	}
}
