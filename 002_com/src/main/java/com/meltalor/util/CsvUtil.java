/*
 * Reads and writes CSV as String[][] rows through the javacsv CsvReader and CsvWriter, both using
 * windows-1252 and comma separators. It also tidies cells in place: line breaks can be normalized
 * to newline or turned into the system break, and cells can be trimmed. The List overload of
 * writeCsv turns each inner List into a row before writing.
 */
package com.meltalor.util;

import com.csvreader.CsvReader;
import com.csvreader.CsvWriter;
import com.meltalor.util.io.LineBreakConstants;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

public class CsvUtil {

	public static void normalizeLineBreaks(String[][] rows) {
		replaceLineBreaks(rows, "\n");
	}

	public static void toSystemLineBreaks(String[][] rows) {
		replaceLineBreaks(rows, LineBreakConstants.SYSTEM_LINE_BREAK);
	}

	private static void replaceLineBreaks(String[][] rows, String replace) {
		// Line breaks are unified in order, with \r\n first so that a Windows break becomes one
		// newline instead of two. For example, a\r\nb\rc becomes a\nb\nc before the target break
		// is put in.
		for (int row = 0; row < rows.length; row++)
			for (int col = 0; col < rows[row].length; col++) {
				// First turn Windows line breaks and then lone Carriage Returns
				// into newlines, then replace the newlines with the given line break
				String translated = rows[row][col].replaceAll("\\r\\n", "\n").replaceAll("\\r", "\n").replaceAll("\\n", replace);
				rows[row][col] = translated; 
			}
	}
	
	/**
	 * Strips the white space around every cell, in place.
	 */
	public static void trimCells(String[][] rows) {
		for (int row = 0; row < rows.length; row++)
			for (int col = 0; col < rows[row].length; col++)
				rows[row][col] = rows[row][col].trim();
	}

	/**
	 * Each element of rows must be a List of Strings, which toArray converts.
	 */
	public static void writeCsv(OutputStream outputStream, List rows)
	{
		writeCsv(outputStream, toArray(rows));
	}
	
	@SneakyThrows
	public static void writeCsv(OutputStream outputStream, String[][] rows)
	{
		CsvWriter csvWriter = new CsvWriter(outputStream, ',', Charset.forName("windows-1252"));
		for (String[] row : rows) {
			csvWriter.writeRecord(row, true);
		}
		
		// The stream is flushed but left open, so closing it is up to the caller.
		csvWriter.flush();
	}
	
	static String[][] toArray(List rows)
	{
		// Null or empty input yields zero rows, so writeCsv then writes nothing.
		if (rows == null || rows.isEmpty())
			return new String[0][0];
		
		String[][] result = new String[rows.size()][];
		
		for (int i = 0; i < result.length; i++)
		{
			List inner = (List) rows.get(i);
			// A non-String element makes this throw ArrayStoreException.
			result[i] = (String[]) inner.toArray(new String[inner.size()]);
		}
		
		return result;		
	}
	
	@SneakyThrows
	public static String[][] readCsv(InputStream inputStream)
	{
		CsvReader csvReader = new CsvReader(inputStream, Charset.forName("windows-1252"));
		
		List results = new ArrayList();
		String[] nextValues;
		// Every record is kept, including any header, and rows may differ in length.
		while (csvReader.readRecord()) {
			nextValues = csvReader.getValues();
			results.add(nextValues);
		}
		
		return (String[][]) results.toArray(new String[0][]);
	}

	/**
	 * readCsv under the name the CSV import calls.
	 */
	public static String[][] readRecords(InputStream inputStream)
	{
		return readCsv(inputStream);
	}
}
