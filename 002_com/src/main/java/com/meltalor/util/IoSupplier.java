/*
 * A call that produces a value and may throw IOException; MemoryGuard runs one.
 */
package com.meltalor.util;

import java.io.IOException;

public interface IoSupplier {
	Object call() throws IOException;
}
