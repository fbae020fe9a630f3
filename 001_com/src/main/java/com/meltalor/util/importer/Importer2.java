package com.meltalor.util.importer;

import java.io.IOException;
import java.util.List;

/**
 * Reads the transactions of a bank statement file.
 */
public interface Importer2 {
	/**
	 * The ImportedTransaction objects of the file, in file order.
	 */
	List parse(String filePath) throws IOException;
}
