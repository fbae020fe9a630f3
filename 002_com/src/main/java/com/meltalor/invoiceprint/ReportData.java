package com.meltalor.invoiceprint;
public class ReportData {}
