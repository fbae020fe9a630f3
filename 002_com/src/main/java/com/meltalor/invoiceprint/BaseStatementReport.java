package com.meltalor.invoiceprint;

import com.meltalor.h.receipt.ReportBase;

/**
 * The name this part gives to ReportBase: a report that can be printed, previewed and exported.
 */
public abstract class BaseStatementReport extends ReportBase {
}
