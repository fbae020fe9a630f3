package com.meltalor.h.receipt;
public abstract class ReportBase {}
