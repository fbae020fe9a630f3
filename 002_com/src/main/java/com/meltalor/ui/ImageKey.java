/*
 * Named constants, one per image file, that screens and actions pick instead of writing file names
 * out. Each constant passes its file name to IconFile. Worker's icon getters return these keys,
 * and its BaseAction overrides hand them on as the normal, pressed and Mac toolbar images. Many
 * pictures come in sets of a plain key, a _DISABLED key and a _LARGE key, so one action can supply
 * all three. Key names and file names do not always match in wording, and a few keys share one
 * file.
 */
package com.meltalor.ui;

/**
 * The image names the second part's screens use. Each is an IconFile, so it loads and draws like
 * any other icon; where the first part has the same picture, the file is the same.
 */
public class ImageKey extends IconFile {

    /**
     * Package-private, so only code in com.meltalor.ui can add keys; the file name is passed to
     * IconFile unchanged.
     */
    ImageKey(String fileName) {
        super(fileName);
    }

    /**
     * Every key is built once, when the class is first loaded, and the same instance is shared by
     * every screen that refers to it.
     */
    public static final ImageKey ACCOUNTS = new ImageKey("Accounts.png");
    public static final ImageKey ACCOUNT_ACTIVITY = new ImageKey("Account_Activity.png");
    /**
     * The key and its file are worded differently here (ADD loads New_Entity.png), so when
     * renaming images, search by file name as well as by key.
     */
    public static final ImageKey ADD = new ImageKey("New_Entity.png");
    public static final ImageKey ADD_LARGE = new ImageKey("New_Entity_Large.png");
    public static final ImageKey BANNER_IMAGE = new ImageKey("Banner_Image.png");
    public static final ImageKey COPY = new ImageKey("Copy.png");
    /**
     * A _DISABLED key names a separate picture rather than one derived from the normal key, so
     * both files have to exist.
     */
    public static final ImageKey COPY_DISABLED = new ImageKey("Copy_Disabled.png");
    public static final ImageKey COPY_LARGE = new ImageKey("Copy_Large.png");
    public static final ImageKey CREDIT_NOTE = new ImageKey("Credit_Note.png");
    public static final ImageKey CUSTOMERS = new ImageKey("Customers.png");
    public static final ImageKey CUSTOMER_STATEMENT = new ImageKey("Customer_Statement.png");
    public static final ImageKey DELETE = new ImageKey("Delete.png");
    public static final ImageKey DELETE_DISABLED = new ImageKey("Delete_Disabled.png");
    public static final ImageKey DELETE_LARGE = new ImageKey("Delete_Large.png");
    public static final ImageKey DELIVERY_NOTE = new ImageKey("Delivery_Note.png");
    public static final ImageKey DIALOG_ERROR = new ImageKey("Error.png");
    public static final ImageKey DIALOG_WARNING = new ImageKey("Warning.png");
    public static final ImageKey FIRST_PAGE = new ImageKey("First.png");
    public static final ImageKey FIRST_PAGE_DISABLED = new ImageKey("First_Disabled.png");
    /**
     * HEADER_IMAGE and VAULT_HEADER_IMAGE load two different banner files, and BANNER_IMAGE above
     * loads a third.
     */
    public static final ImageKey HEADER_IMAGE = new ImageKey("Solar_Accounts_Banner.png");
    public static final ImageKey HOME = new ImageKey("Home.png");
    public static final ImageKey INVOICE = new ImageKey("Invoice.png");
    public static final ImageKey INVOICES = new ImageKey("Invoices.png");
    public static final ImageKey LAST_PAGE = new ImageKey("Last.png");
    public static final ImageKey LAST_PAGE_DISABLED = new ImageKey("Last_Disabled.png");
    public static final ImageKey MONEY_PAID = new ImageKey("Money_Out.png");
    public static final ImageKey MONEY_RECEIVED = new ImageKey("Money_In.png");
    public static final ImageKey MORE_OPTIONS = new ImageKey("Options.png");
    public static final ImageKey MORE_OPTIONS_HOVER = new ImageKey("More_Options_Hover.png");
    public static final ImageKey MOVE_DOWN = new ImageKey("Down.png");
    public static final ImageKey MOVE_DOWN_DISABLED = new ImageKey("Down_Disabled.png");
    public static final ImageKey MOVE_DOWN_LARGE = new ImageKey("Move_Down_Large.png");
    public static final ImageKey MOVE_UP = new ImageKey("Up.png");
    public static final ImageKey MOVE_UP_DISABLED = new ImageKey("Up_Disabled.png");
    public static final ImageKey MOVE_UP_LARGE = new ImageKey("Move_Up_Large.png");
    public static final ImageKey NEW = new ImageKey("New.png");
    public static final ImageKey NEW_HOVER = new ImageKey("New_Hover.png");
    public static final ImageKey NEW_PURCHASE_ICON = new ImageKey("New_Purchase_Icon.png");
    public static final ImageKey NEW_SALES_ICON = new ImageKey("New_Sales_Icon.png");
    /**
     * The page keys are named by role but load arrow files: NEXT_PAGE uses Right.png and
     * PREVIOUS_PAGE uses Left.png.
     */
    public static final ImageKey NEXT_PAGE = new ImageKey("Right.png");
    public static final ImageKey NEXT_PAGE_DISABLED = new ImageKey("Right_Disabled.png");
    public static final ImageKey PREVIOUS_PAGE = new ImageKey("Left.png");
    public static final ImageKey PREVIOUS_PAGE_DISABLED = new ImageKey("Left_Disabled.png");
    public static final ImageKey PURCHASE_INVOICE = new ImageKey("Purchase_Invoice.png");
    public static final ImageKey PURCHASE_INVOICES = new ImageKey("Purchase_Invoices.png");
    public static final ImageKey PURCHASE_ORDER = new ImageKey("Purchase_Order.png");
    public static final ImageKey QUOTE = new ImageKey("Quote.png");
    public static final ImageKey RECONCILE = new ImageKey("Reconcile.png");
    public static final ImageKey RECONCILE_LARGE = new ImageKey("Reconcile_Large.png");
    public static final ImageKey REDO = new ImageKey("Redo.png");
    public static final ImageKey REDO_DISABLED = new ImageKey("Redo_Disabled.png");
    public static final ImageKey REDO_LARGE = new ImageKey("Redo_Large.png");
    public static final ImageKey REPORTS = new ImageKey("Report.png");
    /**
     * SALES_INVOICE loads the same file as INVOICE, so replacing Invoice.png changes both
     * pictures.
     */
    public static final ImageKey SALES_INVOICE = new ImageKey("Invoice.png");
    /**
     * SMALL_ICON shares Transactions.png with TRANSACTIONS, while SMALL_ICON_MAC below has a file
     * of its own.
     */
    public static final ImageKey SMALL_ICON = new ImageKey("Transactions.png");
    public static final ImageKey SMALL_ICON_MAC = new ImageKey("Mac_New.png");
    public static final ImageKey SUPPLIERS = new ImageKey("Suppliers.png");
    public static final ImageKey TRANSACTIONS = new ImageKey("Transactions.png");
    public static final ImageKey USER_ACTIVITY = new ImageKey("User_Activity.png");
    public static final ImageKey VAT_RETURN = new ImageKey("Vat_Return.png");
    public static final ImageKey VAT_RETURNS = new ImageKey("Vat_Returns.png");
    public static final ImageKey VAT_RETURNS_IMAGE = new ImageKey("Vat_Returns_Image.png");
    public static final ImageKey VAT_RETURN_LARGE = new ImageKey("Vat_Return_Large.png");
    public static final ImageKey VAULT_HEADER_IMAGE = new ImageKey("Vault_Accounts_Banner.png");
    public static final ImageKey ZOOM_IN = new ImageKey("Zoom_In.png");
    public static final ImageKey ZOOM_IN_DISABLED = new ImageKey("Zoom_In_Disabled.png");
    /**
     * Unlike the other large keys, the large zoom keys load Mac_ files rather than _Large ones.
     */
    public static final ImageKey ZOOM_IN_LARGE = new ImageKey("Mac_Zoom_In.png");
    public static final ImageKey ZOOM_OUT = new ImageKey("Zoom_Out.png");
    public static final ImageKey ZOOM_OUT_DISABLED = new ImageKey("Zoom_Out_Disabled.png");
    public static final ImageKey ZOOM_OUT_LARGE = new ImageKey("Mac_Zoom_Out.png");
}
