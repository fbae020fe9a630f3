/*
 * Runs an IoSupplier and turns an OutOfMemoryError into a RuntimeException carrying the JVM memory
 * figures. A preallocated reserve makes room for building that report.
 */
package com.meltalor.util;

import java.io.IOException;

public final class MemoryGuard {
	/**
	 * Held only so it can be dropped on OutOfMemoryError. Once dropped it is never reallocated, so
	 * only the first failure gets the freed room.
	 */
	private static byte[] memoryReserve = new byte[25000];

	/**
	 * Runs the given supplier, returning its value (if it succeeds). If it runs
	 * out of memory, a RuntimeException with the memory figures is thrown instead.
	 */
	public static Object runWithMemoryGuard(IoSupplier supplier) throws IOException {
		try {
			return supplier.call();
		} catch (OutOfMemoryError e) {
			// Release the reserve so there is memory for reporting the error.
			Runtime runtime = Runtime.getRuntime();
			MemoryGuard.memoryReserve = null;
			runtime.gc();
			long freeMemory = runtime.freeMemory();
			long totalMemory = runtime.totalMemory();
			long maxMemory = runtime.maxMemory();
			throw new RuntimeException("Free Memory: " + freeMemory + ", Total Memory: " + totalMemory + ", Max Memory: " + maxMemory, e);
		}
	}

}
