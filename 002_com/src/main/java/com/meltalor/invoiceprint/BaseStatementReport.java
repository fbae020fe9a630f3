package com.meltalor.invoiceprint;
public abstract class BaseStatementReport {}
