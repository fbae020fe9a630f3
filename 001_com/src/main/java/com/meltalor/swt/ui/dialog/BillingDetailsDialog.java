/*
 * Builds a table of description and amount rows in the constructor, before any widget exists, and
 * shows it in a two-column TableViewer when the dialog area is created. Each BillingPeriod yields
 * a subscription row, with its plan name, date range and amount, followed by a VAT row. A final
 * Total row sums every amount and tax. All money is formatted to UK currency text, so the table
 * only displays strings. A link under the table passes clicks to AskQuestionListener, and the only
 * button is OK.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.accounts.Amount;
import com.meltalor.network.billing.BillingPeriod;
import com.meltalor.network.billing.DescriptionAmountRow;
import com.meltalor.ui.Formats;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows how the amount due is made up: each billed period with its amount, the VAT on it, and the
 * total.
 */
public class BillingDetailsDialog extends Dialog
{
  /**
   * Raw list of DescriptionAmountRow, filled once by the constructor and handed to the viewer as
   * an array.
   */
  private final List rows = new ArrayList();

  /**
   * @param periods BillingPeriod objects, as BillingService.getPeriodDetails gives them.
   */
  public BillingDetailsDialog(Shell shell, List periods)
  {
    super(shell);
    // Locale.UK formats with a pound sign and two decimals, for example 12.5 as £12.50.
    NumberFormat money = NumberFormat.getCurrencyInstance(Locale.UK);
    Amount total = Amount.ZERO;
    // An empty list leaves only the Total row, showing zero. Each period adds two rows, so two
    // periods give five rows in all.
    for (Iterator i = periods.iterator(); i.hasNext();)
    {
      BillingPeriod period = (BillingPeriod) i.next();
      rows.add(new DescriptionAmountRow(period.planName + " subscription " + Formats.formatDate(period.startDate)
          + " to " + Formats.formatDate(period.endDate), money.format(period.amount.getValue())));
      rows.add(new DescriptionAmountRow("VAT", money.format(period.tax.getValue())));
      // The running total includes tax: a period of 10.00 with 2.00 VAT adds 12.00.
      total = total.add(period.amount).add(period.tax);
    }
    rows.add(new DescriptionAmountRow("Total", money.format(total.getValue())));
  }

  @Override
  protected void configureShell(Shell shell)
  {
    super.configureShell(shell);
    shell.setText("Billing Details");
  }

  @Override
  protected Control createDialogArea(Composite parent)
  {
    Composite composite = (Composite) super.createDialogArea(parent);
    TableViewer viewer = new TableViewer(composite, SWT.BORDER | SWT.FULL_SELECTION);
    // The description gets a 300-pixel left column and the amount a right-aligned 90-pixel column;
    // each label provider reads its text through the extractor passed in.
    addColumn(viewer, 300, SWT.LEFT, new FirstFieldExtractor());
    addColumn(viewer, 90, SWT.RIGHT, new SecondFieldExtractor());
    viewer.setContentProvider(new ArrayContentProvider());
    // The rows do not change after construction and the viewer is local, so it is not refreshed
    // afterwards.
    viewer.setInput(rows.toArray());
    viewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));

    Link askQuestion = new Link(composite, SWT.NONE);
    askQuestion.setText("If you have any questions about your bill, please <a>contact us</a>.");
    askQuestion.addSelectionListener(new AskQuestionListener(this));
    return composite;
  }

  private void addColumn(TableViewer viewer, int width, int alignment, BillingFieldExtractor extractor)
  {
    TableViewerColumn column = new TableViewerColumn(viewer, alignment);
    column.getColumn().setWidth(width);
    column.setLabelProvider(new BillingColumnLabelProvider(this, extractor));
  }

  @Override
  protected void createButtonsForButtonBar(Composite parent)
  {
    // OK is the only button and the default one, since the dialog has nothing to cancel.
    createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
  }
}
