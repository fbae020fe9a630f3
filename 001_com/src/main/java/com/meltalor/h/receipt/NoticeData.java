package com.meltalor.h.receipt;
public class NoticeData {}
