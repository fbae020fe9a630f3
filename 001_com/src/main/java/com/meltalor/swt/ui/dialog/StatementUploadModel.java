package com.meltalor.swt.ui.dialog;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import com.meltalor.network.EventReporter;
import com.meltalor.network.EventType;
import com.meltalor.ui.ContextOwner;
import com.meltalor.ui.DialogContext;
import com.meltalor.util.ListenerList;

/**
 * Holds the user's column choices and the raw statement rows, and builds the three-column upload
 * table of date, description and amount.
 */
public class StatementUploadModel implements ContextOwner
{
	private int dateColumn;
	private int descriptionColumn;
	private int paidInColumn;
	private int paidOutColumn;
	private String[] columnNames;
	/** The raw rows of the statement as string-arrays. */
	private String[][] rows;
	private DialogContext context;
	private boolean hasHeaderRow;
	private String sourceName;
	/** The uploaded transactions. */
	private String[][] uploadRows;
	private ListenerList listeners = new ListenerList();

	// the compiled pattern for matching a amount.
	private static final Pattern AMOUNT_PATTERN = 
			Pattern.compile(" *£* *[-]? *[0-9]{1,3}(?:,?[0-9]{3})*(?:\\.[0-9]{0,2})?$");

	/** {@inheritDoc} */
	@Override
	public DialogContext getContext() { return context; }

	/** Build and upload the statement. */
	public void upload()
	{
		// upload statement to server
		String report = buildPayload();
		// The payload is sent from the raw rows, header row included, before the upload table is
		// built.
		EventReporter.report(report, EventType.STATEMENT_UPLOAD);

		// build the upload table and notify listeners
		buildRows();
		// Listeners fire only after uploadRows has been rebuilt, so they see the new table.
		listeners.fire();
	}

	/** The columns chosen in the dialog are applied by uploading the statement. */
	public void applyMapping() { upload(); }

	/** Build the uploadRows table. */
	private void buildRows()
	{
		// skip header rows
		int i = hasHeaderRow ? 1 : 0;
		
		// transfer the columns to the upload table.
		uploadRows = new String[rows.length - i][];
		// The read index starts after the header, and the write index is shifted back by one to
		// match. For example, 5 rows with a header give 4 upload rows, and row 1 goes to slot 0.
		for (; i < rows.length; ++i)
		{
			uploadRows[i - (hasHeaderRow ? 1 : 0)] = 
					new String[] 
					{
						rows[i][dateColumn], 
						rows[i][descriptionColumn], 
						"" 
					};
			
			// get paid-in and paid-out amounts
			String paidIn = rows[i][paidInColumn].replaceAll("£","");
			// The pound sign is removed before trimming, so " £12.50 " becomes "12.50".
			paidIn = paidIn.trim();
			String paidOut = rows[i][paidOutColumn].replaceAll("£","");
			paidOut = paidOut.trim();
			
			// if both columns were the same then we assume paid in is +ve and paid out is -ve.
			if (paidInColumn == paidOutColumn)
			{
				// In a single amount column the value keeps the sign it has in the source.
				uploadRows[i - (hasHeaderRow ? 1 : 0)][2] = paidIn;
			}
			else if (StringUtils.isNotBlank(paidIn))
			{
				// use the paid-in value
				uploadRows[i - (hasHeaderRow ? 1 : 0)][2] = paidIn;
			}
			else
			{
				// use the paid-out value with -ve sign
				uploadRows[i - (hasHeaderRow ? 1 : 0)][2] = "-" + paidOut;
			}
		}
	}

	/** Build the string to upload */
	private String buildPayload()
	{
		StringBuilder sb = new StringBuilder();
		// Format: the source name on the first line, then one line per row with every cell
		// followed by ";". For example, {"a","b"} gives "a;b;".
		sb.append(sourceName + "\n");
		for (int i = 0; i < rows.length; ++i)
		{
			for (int j = 0; j < rows[i].length; ++j)
			{
				sb.append(rows[i][j] + ";");
			}
			sb.append("\n");
		}
		return sb.toString();
	}

	/** @return true if the data presented by this model has a header row. */
	public boolean hasHeader() { return hasHeaderRow; }

	/** @return the names of the columns. */
	public String[] getColumnNames() { return columnNames; }

	/** @return the index of the date column chosen by the user. */
	public int getDateColumn() { return dateColumn; }

	/** @return the index of the description column chosen by the user. */
	public int getDescriptionColumn() { return descriptionColumn; }
	
	/** Set the date column to the index provided */
	public void setDateColumn(int dateColumn) { this.dateColumn = dateColumn; }
	
	/** Set the index of the column contain the description */
	public void setDescriptionColumn(int descriptionColumn) { this.descriptionColumn = descriptionColumn; }
	
	/** Set whether the data has a header row of column names */
	public void setHasHeader(boolean hasHeader) { this.hasHeaderRow = hasHeader; }

	/** @return the index of the column containing paid-in amounts */
	public int getPaidInColumn() { return paidInColumn; }
	
	/**
	 * This may be set to the same index as the paid-out column.
	 */
	public void setPaidInColumn(int paidInColumn) { this.paidInColumn = paidInColumn; }
	
	/** @return the index of the column containing paid-out amounts */
	public int getPaidOutColumn()
    {
    	return paidOutColumn;
    }
	
	/**
	 * Using the paid-in column's index here makes buildRows read one signed amount column.
	 */
	public void setPaidOutColumn(int paidOutColumn)
    {
    	this.paidOutColumn = paidOutColumn;
    }
}
