package com.meltalor.h.receipt;
public abstract class BaseInvoicePrinter extends ReportBase {}
