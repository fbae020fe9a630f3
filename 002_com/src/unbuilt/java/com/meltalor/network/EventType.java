/*
 * Event categories for uploads. EventUploadTask sends a constant's toString value in the
 * netclient.event.type header and logs its name, so renaming a constant changes what the server
 * receives.
 */
package com.meltalor.network;

public enum EventType {
    GENERAL_ERROR,

    UPDATE_ERROR,
    STATEMENT_UPLOAD,
    INVOICE_SENT,

    PAYMENT_ERROR_CLIENT,

    BANK_IMPORT_BEGIN,
    BANK_IMPORT_FAILED,
    BANK_IMPORT_SUCCEEDED,
    BANK_IMPORT_NEXT,
    BANK_IMPORT_END,

    HMRC_ERROR,
    HMRC_GRANT_AUTH_LINK,
    HMRC_GRANT_AUTH_SUCCESS,
    HMRC_AUTH_CODE_INVALID,
    HMRC_VAT_NUM_INVALID,
    HMRC_VIEW_RETURN,
    HMRC_ACCESS_CODE_EXPIRED,
    HMRC_SUBMIT_RETURN_SUCCESS,
    HMRC_RETURN_MISMATCH,
    HMRC_RETURN_NO_MATCH,
    HMRC_RETURNS_LOADED;
}
