/*
 * Gives each image file name one shared object that holds only that name, and records every such
 * object in a static map keyed by the name. The static field initializers build all the instances
 * here once, in textual order, when the class first initializes, and each one passes through the
 * constructor and so lands in the map. Four of the names are picked at that moment from
 * AppConstants.IS_VAULT. The constructor is package-private, so only code in this package can add
 * further instances.
 */
package com.meltalor.ui;

import com.meltalor.AppConstants;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * equals and hashCode come from Object, so two instances built with the same file name are not
 * equal, and comparisons only match the very same shared constant.
 */
public class IconFile {

    /**
     * Exactly the string given to the constructor, never null, and the same string the instance is
     * registered under.
     */
    public final String fileName;

    /**
     * Validate.notNull throws IllegalArgumentException on a null name before the field or the map
     * is touched, so the registry never gets a null key. The name is assigned before the put, so
     * the object placed in the map already carries it.
     */
    IconFile(String fileName) {
        Validate.notNull(fileName);
        this.fileName = fileName;
        // This works only because registry is declared above every constant: static fields
        // initialize in textual order, so the map exists before the first constructor call. A
        // constant moved above that declaration would hit a null map and fail class
        // initialization. A repeated file name would replace the earlier entry, and the first
        // object would then be reachable only through its field.
        registry.put(fileName, this);
    }

    // Every icon created, keyed by its file name.
    private static final Map registry = new HashMap();

    @Override
    public String toString() {
        // For LEFT this returns [Image: Left.png]. A name with no extension, such as PDF_ICON's,
        // appears as given.
        return "[Image: " + fileName + "]";
    }

    // ======================================================================
    public static final IconFile LEFT = new IconFile("Left.png");
    /**
     * Each constant costs one constructor call and one registry entry during class initialization.
     * By the time code outside this class reads any constant, all of them, down to the last one
     * declared, are registered.
     */
    public static final IconFile LEFT_DISABLED = new IconFile("Left_Disabled.png");
    public static final IconFile RIGHT = new IconFile("Right.png");
    public static final IconFile RIGHT_DISABLED = new IconFile("Right_Disabled.png");
    public static final IconFile UP = new IconFile("Up.png");
    public static final IconFile UP_DISABLED = new IconFile("Up_Disabled.png");
    public static final IconFile DOWN = new IconFile("Down.png");
    public static final IconFile DOWN_DISABLED = new IconFile("Down_Disabled.png");

    // ======================================================================
    public static final IconFile NEW_ENTITY = new IconFile("New_Entity.png");
    /**
     * Constant names mirror file names in upper case, so NEW_ENTITY_LARGE_DISABLED is
     * New_Entity_Large_Disabled.png. Nothing here ties a variant to its base, so each state or
     * size is its own object and its own key.
     */
    public static final IconFile NEW_ENTITY_LARGE = new IconFile("New_Entity_Large.png");
    public static final IconFile NEW_ENTITY_LARGE_DISABLED = new IconFile("New_Entity_Large_Disabled.png");
    public static final IconFile FIRST = new IconFile("First.png");
    public static final IconFile LAST = new IconFile("Last.png");
    public static final IconFile FIRST_DISABLED = new IconFile("First_Disabled.png");
    public static final IconFile LAST_DISABLED = new IconFile("Last_Disabled.png");
    public static final IconFile DELETE = new IconFile("Delete.png");
    public static final IconFile DELETE_DISABLED = new IconFile("Delete_Disabled.png");
    public static final IconFile COPY = new IconFile("Copy.png");
    public static final IconFile COPY_DISABLED = new IconFile("Copy_Disabled.png");
    public static final IconFile PASTE = new IconFile("Paste.png");
    public static final IconFile CUT = new IconFile("Cut.png");
    public static final IconFile PRINT = new IconFile("Print.png");
    public static final IconFile PRINT_DISABLED = new IconFile("Print_Disabled.png");
    public static final IconFile PRINT_PREVIEW = new IconFile("Print_Preview.png");
    
    // ======================================================================
    public static final IconFile TAX_CODE = new IconFile("Tax_Code.png");
    public static final IconFile TAX_CODE_LARGE = new IconFile("Tax_Code_Large.png");
    /**
     * Constants ending in _64 map to names ending in _64x64.png, so TAX_CODE_64 registers the key
     * Tax_Code_64x64.png. The map is keyed by file name, never by constant name.
     */
    public static final IconFile TAX_CODE_64 = new IconFile("Tax_Code_64x64.png");
    public static final IconFile TAX_CODE_BANNER = new IconFile("Tax_Code_Banner.png");
    
    public static final IconFile USER = new IconFile("User.png");
    public static final IconFile USER_ACTIVITY = new IconFile("User_Activity.png");
    /**
     * USER2 and USER3 are separate files, User2.png and User3.png, each with its own key. They are
     * not derived from USER.
     */
    public static final IconFile USER2 = new IconFile("User2.png");
    public static final IconFile USER3 = new IconFile("User3.png");
    
    // Various items
    public static final IconFile CUSTOMER = new IconFile("Customer.png");
    public static final IconFile CUSTOMER_INACTIVE = new IconFile("Customer_Inactive.png");
    public static final IconFile CUSTOMER_BANNER = new IconFile("Customer_Banner.png");
    /**
     * Inactive banner variants are keys of their own too, so Customer_Banner_Inactive.png sits
     * beside Customer_Banner.png.
     */
    public static final IconFile CUSTOMER_BANNER_INACTIVE = new IconFile("Customer_Banner_Inactive.png");
    
    public static final IconFile ASSET = new IconFile("Asset.png");
    public static final IconFile LIABILITY = new IconFile("Liability.png");
    public static final IconFile EQUITY = new IconFile("Equity.png");
    public static final IconFile INCOME = new IconFile("Income.png");
    public static final IconFile EXPENSE = new IconFile("Expense.png");

    /**
     * Each of the five account-type icons above has a banner counterpart here, which gives ten
     * distinct keys in all.
     */
    public static final IconFile ASSET_BANNER = new IconFile("Asset_Banner.png");
    public static final IconFile LIABILITY_BANNER = new IconFile("Liability_Banner.png");
    public static final IconFile EQUITY_BANNER = new IconFile("Equity_Banner.png");
    public static final IconFile INCOME_BANNER = new IconFile("Income_Banner.png");
    public static final IconFile EXPENSE_BANNER = new IconFile("Expense_Banner.png");

    public static final IconFile ACCOUNTS = new IconFile("Accounts.png");
    public static final IconFile ACCOUNT_ACTIVITY = new IconFile("Account_Activity.png");

    public static final IconFile INVOICE = new IconFile("Invoice.png");
    public static final IconFile INVOICE_DISABLED = new IconFile("Invoice_Disabled.png");
    /**
     * Paid variants are separate files, so INVOICE_PAID registers Invoice_Paid.png alongside
     * Invoice.png.
     */
    public static final IconFile INVOICE_PAID = new IconFile("Invoice_Paid.png");
    public static final IconFile CREDIT_NOTE = new IconFile("Credit_Note.png");
    public static final IconFile CREDIT_NOTE_PAID = new IconFile("Credit_Note_Paid.png");
    public static final IconFile QUOTE = new IconFile("Quote.png");
    public static final IconFile QUOTE_TO_INVOICE = new IconFile("Quote_To_Invoice.png");
    public static final IconFile PURCHASE_ORDER = new IconFile("Purchase_Order.png");
    public static final IconFile PURCHASE_ORDER_TO_INVOICE = new IconFile("Purchase_Order_To_Invoice.png");

    public static final IconFile INVOICE_BANNER = new IconFile("Invoice_Banner.png");
    public static final IconFile PURCHASE_INVOICE_BANNER = new IconFile("Purchase_Invoice_Banner.png");
    public static final IconFile CREDIT_NOTE_BANNER = new IconFile("Credit_Note_Banner.png");
    public static final IconFile QUOTE_BANNER = new IconFile("Quote_Banner.png");
    public static final IconFile PURCHASE_ORDER_BANNER = new IconFile("Purchase_Order_Banner.png");

    public static final IconFile UNDO = new IconFile("Undo.png");
    public static final IconFile UNDO_DISABLED = new IconFile("Undo_Disabled.png");
    public static final IconFile REDO = new IconFile("Redo.png");
    public static final IconFile REDO_DISABLED = new IconFile("Redo_Disabled.png");

    /**
     * MONEY_IN and MONEY_OUT each come as three files, plain, _Disabled and _Large, so these six
     * lines add six registry entries.
     */
    public static final IconFile MONEY_IN = new IconFile("Money_In.png");
    public static final IconFile MONEY_IN_DISABLED = new IconFile("Money_In_Disabled.png");
    public static final IconFile MONEY_IN_LARGE = new IconFile("Money_In_Large.png");
    public static final IconFile MONEY_OUT = new IconFile("Money_Out.png");
    public static final IconFile MONEY_OUT_DISABLED = new IconFile("Money_Out_Disabled.png");
    public static final IconFile MONEY_OUT_LARGE = new IconFile("Money_Out_Large.png");
    public static final IconFile TRANSACTIONS = new IconFile("Transactions.png");

    public static final IconFile MONEY_IN_BANNER = new IconFile("Money_In_Banner.png");
    public static final IconFile MONEY_OUT_BANNER = new IconFile("Money_Out_Banner.png");

    public static final IconFile GENERAL_TRANSACTION = new IconFile("General_Transaction.png");
    public static final IconFile GENERAL_TRANSACTION_REVERSE = new IconFile("General_Transaction_Reverse.png");
    public static final IconFile GENERAL_TRANSACTION_BANNER = new IconFile("General_Transaction_Banner.png");

    public static final IconFile EDIT_LOOKUP = new IconFile("Edit_Lookup.png");
    public static final IconFile LOAD_MORE = new IconFile("Load_More.png");
    /**
     * This is declared after LOAD_MORE rather than beside EDIT_LOOKUP. Declaration order only
     * changes the order of registration, which a HashMap does not keep, so lookups by name are
     * unaffected.
     */
    public static final IconFile EDIT_LOOKUP_DISABLED = new IconFile("Edit_Lookup_Disabled.png");

    public static final IconFile CREDIT_ALLOCATION = new IconFile("Credit_Allocation.png");
    public static final IconFile CREDIT_ALLOCATION_BANNER = new IconFile("Credit_Allocation_Banner.png");
    public static final IconFile PURCHASE_CREDIT_ALLOCATION = new IconFile("Purchase_Credit_Allocation.png");
    public static final IconFile PURCHASE_CREDIT_ALLOCATION_BANNER = new IconFile("Purchase_Credit_Allocation_Banner.png");

    // ======================================================================
    public static final IconFile BACK = new IconFile("Back.png");
    public static final IconFile FORWARD = new IconFile("Forward.png");
    public static final IconFile BACK_LARGE = new IconFile("Back_Large.png");
    /**
     * BACK_LARGE_DISABLED and FORWARD_LARGE_DISABLED pair with their _LARGE files. This class
     * declares no disabled file for plain BACK or FORWARD.
     */
    public static final IconFile BACK_LARGE_DISABLED= new IconFile("Back_Large_Disabled.png");
    public static final IconFile FORWARD_LARGE = new IconFile("Forward_Large.png");
    public static final IconFile FORWARD_LARGE_DISABLED = new IconFile("Forward_Large_Disabled.png");
    
    // ======================================================================
    public static final IconFile END_OF_YEAR = new IconFile("End_Of_Year.png");
    public static final IconFile FINANCIAL_YEAR = new IconFile("Financial_Year.png");
    public static final IconFile FINANCIAL_YEAR_LARGE = new IconFile("Financial_Year_Large.png");

    // ======================================================================
    public static final IconFile INFORMATION = new IconFile("Information.png");
    public static final IconFile INFORMATION_LARGE = new IconFile("Information_Large.png");
    public static final IconFile INFORMATION_BANNER = new IconFile("Information_Banner.png");

    // ======================================================================
    public static final IconFile COMPANY = new IconFile("Company.png");
    public static final IconFile COMPANY_BANNER = new IconFile("Company_Banner.png");

    // ======================================================================
    public static final IconFile RECONCILE = new IconFile("Reconcile.png");
    public static final IconFile RECONCILE_LARGE = new IconFile("Reconcile_Large.png");
    public static final IconFile RECONCILE_BANNER = new IconFile("Reconcile_Banner.png");

    // ======================================================================
    public static final IconFile ZOOM_OUT = new IconFile("Zoom_Out.png");
    /**
     * The zoom icons come as enabled and _Disabled pairs, four keys in total.
     */
    public static final IconFile ZOOM_OUT_DISABLED = new IconFile("Zoom_Out_Disabled.png");
    public static final IconFile ZOOM_IN = new IconFile("Zoom_In.png");
    public static final IconFile ZOOM_IN_DISABLED = new IconFile("Zoom_In_Disabled.png");

    // ======================================================================
    public static final IconFile PAGE_LIST_THUMBNAIL = new IconFile("Page_List_Thumbnail.png");
    public static final IconFile PAGE_LIST_LANDSCAPE_THUMBNAIL = new IconFile("Page_List_Landscape_Thumbnail.png");
    public static final IconFile PAGE_RECEIPT_THUMBNAIL = new IconFile("Page_Receipt_Thumbnail.png");
    public static final IconFile PAGE_SELECTED_ITEM_THUMBNAIL = new IconFile("Page_Selected_Item_Thumbnail.png");
    public static final IconFile PAGE_DELIVERY_NOTE_THUMBNAIL = new IconFile("Page_Delivery_Note_Thumbnail.png");
    public static final IconFile PAGE_MULTIPLE_TRANSACTIONS_THUMBNAIL = new IconFile("Page_Multiple_Transactions_Thumbnail.png");
    public static final IconFile TEXT_FIELD_THUMBNAIL = new IconFile("Text_Field_Thumbnail.png");
    public static final IconFile TEXT_FIELD_BORDERED_THUMBNAIL = new IconFile("Text_Field_Bordered_Thumbnail.png");
    public static final IconFile TEXT_FIELD_TITLED_THUMBNAIL = new IconFile("Text_Field_Titled_Thumbnail.png");
    public static final IconFile LOGO_FIELD_THUMBNAIL = new IconFile("Logo_Field_Thumbnail.png");

    /**
     * The file name is chosen once, when this class initializes, from AppConstants.IS_VAULT. Only
     * the chosen name is registered. With IS_VAULT true the key is
     * "Application_Icon_Small_VaultAccounts.png", and the MeltaLor file is never registered.
     */
    public static final IconFile APPLICATION_ICON_SMALL = new IconFile(
            AppConstants.IS_VAULT ? "Application_Icon_Small_VaultAccounts.png" : "Application_Icon_Small_MeltaLor.png");
    /**
     * Reads the same IS_VAULT flag as APPLICATION_ICON_SMALL, so the small, large and 64x64
     * application icons all come from one branch of that flag.
     */
    public static final IconFile APPLICATION_ICON_LARGE = new IconFile(
            AppConstants.IS_VAULT ? "Application_Icon_Large_VaultAccounts.png" : "Application_Icon_Large_MeltaLor.png");
    public static final IconFile APPLICATION_ICON_64 = new IconFile(
            AppConstants.IS_VAULT ? "Application_Icon_64x64_VaultAccounts.png" : "Application_Icon_64x64_MeltaLor.png");
    
    // ======================================================================
    public static final IconFile HOME = new IconFile("Home.png");
    public static final IconFile HOME_LARGE = new IconFile("Home_Large.png");
    public static final IconFile HOME_LARGE_DISABLED = new IconFile("Home_Large_Disabled.png");
    /**
     * This is the only IS_VAULT choice outside the application icon group, and like those it
     * registers exactly one of its two names.
     */
    public static final IconFile BACKGROUND = new IconFile(
            AppConstants.IS_VAULT ? "Background_VaultAccounts.png" : "Background_MeltaLor.png");

    // ======================================================================
    public static final IconFile INVOICE_LARGE = new IconFile("Invoice_Large.png");
    public static final IconFile SOMETHING_ELSE_LARGE = new IconFile("Something_Else_Large.png");
    public static final IconFile ASK_QUESTION_LARGE = new IconFile("Ask_Question_Large.png");
    public static final IconFile ASK_QUESTION_SMALL = new IconFile("Ask_Question_Small.png");
    public static final IconFile NEW_COMPANY_LARGE = new IconFile("New_Company_Large.png");
    public static final IconFile OPEN_COMPANY_LARGE = new IconFile("Open_Company_Large.png");
    /**
     * BACK_LARGE_2 is a file of its own, Back_Large_2.png, with a key separate from BACK_LARGE's
     * Back_Large.png.
     */
    public static final IconFile BACK_LARGE_2 = new IconFile("Back_Large_2.png");
    public static final IconFile OFFICE_BUILDING_LARGE = new IconFile("Office_Building_Large.png");
    public static final IconFile SAMPLE_COMPANY_LARGE = new IconFile("Sample_Company_Large.png");
    public static final IconFile EXIT_LARGE = new IconFile("Exit_Large.png");

    // ======================================================================
    public static final IconFile ERROR = new IconFile("Error.png");
    public static final IconFile WARNING = new IconFile("Warning.png");
    public static final IconFile OK = new IconFile("Ok.png");

    // ======================================================================
    public static final IconFile REPORT = new IconFile("Report.png");
    public static final IconFile EDIT_PARAMETERS = new IconFile("Edit_Parameters.png");
    public static final IconFile EDIT_PARAMETERS_DISABLED = new IconFile("Edit_Parameters_Disabled.png");
    public static final IconFile REFRESH = new IconFile("Refresh.png");

    // ======================================================================
    public static final IconFile RIGHT_POINTER = new IconFile("Right_Pointer.png");
    public static final IconFile RIGHT_POINTER_DISABLED = new IconFile("Right_Pointer_Disabled.png");

    /**
     * KEY_64 maps to Key_64x64.png, following the same _64 rule as TAX_CODE_64, CALENDAR_64 and
     * CONTACT_CARD_64.
     */
    public static final IconFile KEY = new IconFile("Key.png");
    public static final IconFile KEY_LARGE = new IconFile("Key_Large.png");
    public static final IconFile KEY_64 = new IconFile("Key_64x64.png");

    public static final IconFile SUPPLIER = new IconFile("Supplier.png");
    public static final IconFile SUPPLIER_INACTIVE = new IconFile("Supplier_Inactive.png");
    public static final IconFile SUPPLIER_BANNER = new IconFile("Supplier_Banner.png");
    public static final IconFile SUPPLIER_BANNER_INACTIVE = new IconFile("Supplier_Banner_Inactive.png");
    
    public static final IconFile PURCHASE_INVOICE = new IconFile("Purchase_Invoice.png");
    public static final IconFile PURCHASE_INVOICE_PAID = new IconFile("Purchase_Invoice_Paid.png");
    
    public static final IconFile SPREADSHEET_LARGE = new IconFile("Spreadsheet_Large.png");
    
    public static final IconFile EMAIL = new IconFile("Email.png");
    public static final IconFile EMAIL_LARGE = new IconFile("Email_Large.png");
    
    public static final IconFile WINDOW_LOCKED = new IconFile("Window_Locked.png");
    public static final IconFile RESET = new IconFile("Reset.png");
    
    public static final IconFile SAVE = new IconFile("Save.png");
    public static final IconFile NOTEPAD_EDIT = new IconFile("Notepad_Edit.png");
    /**
     * The key is the bare string PDF_ICON, so a lookup for PDF_ICON.png would not find this entry.
     */
    public static final IconFile PDF_ICON = new IconFile("PDF_ICON"); // This one doesn't use an extension
    public static final IconFile SPREADSHEET_GREEN = new IconFile("Spreadsheet_Green.png");
    
    public static final IconFile IMPORT_LARGE = new IconFile("Import_Large.png");
    public static final IconFile CSV_IMPORT = new IconFile("Csv_Import.png");
    public static final IconFile CSV_EXPORT = new IconFile("Csv_Export.png");
    public static final IconFile CSV_IMPORT_LARGE = new IconFile("Csv_Import_Large.png");
    public static final IconFile CSV_EXPORT_LARGE = new IconFile("Csv_Export_Large.png");
    
    public static final IconFile CALENDAR = new IconFile("Calendar.png");
    public static final IconFile CALENDAR_WITH_TICK = new IconFile("Calendar_With_Tick.png");
    public static final IconFile CALENDAR_LARGE = new IconFile("Calendar_Large.png");
    public static final IconFile CALENDAR_64 = new IconFile("Calendar_64x64.png");
    
    public static final IconFile CONTINUED_NEXT_PAGE = new IconFile("Continued_Next_Page.png");
    public static final IconFile OPTIONS = new IconFile("Options.png");
    public static final IconFile CONNECTED = new IconFile("Connected.png");
    
    public static final IconFile COINS_LARGE = new IconFile("Coins_Large.png");
    public static final IconFile LOGO_LARGE = new IconFile("Logo_Large.png");
    public static final IconFile DEFAULT_ACCOUNTS_LARGE = new IconFile("Default_Accounts_Large.png");
    public static final IconFile INVOICE_TEMPLATE_LARGE = new IconFile("Invoice_Template_Large.png");
    public static final IconFile GENERATED_IDS_LARGE = new IconFile("Generated_Ids_Large.png");
    
    /**
     * The Mac_ prefix is part of both the constant and the file name, so MAC_NEW (Mac_New.png) and
     * NEW (New.png) are unrelated keys.
     */
    public static final IconFile MAC_NEW = new IconFile("Mac_New.png");
    public static final IconFile MAC_NEW_SMALL = new IconFile("Mac_New_Small.png");
    public static final IconFile MAC_EDIT_SMALL = new IconFile("Mac_Edit_Small.png");
    public static final IconFile MAC_DELETE = new IconFile("Mac_Delete.png");
    public static final IconFile MAC_DELETE_SMALL = new IconFile("Mac_Delete_Small.png");
    public static final IconFile MAC_COPY = new IconFile("Mac_Copy.png");
    
    public static final IconFile MAC_PRINT = new IconFile("Mac_Print.png");
    public static final IconFile MAC_EMAIL = new IconFile("Mac_Email.png");
    public static final IconFile MAC_BANK = new IconFile("Mac_Bank.png");
    
    public static final IconFile MAC_NEW_PAYMENT = new IconFile("Mac_New_Payment.png");
    public static final IconFile MAC_NEW_INVOICE = new IconFile("Mac_New_Invoice.png");
    
    public static final IconFile MAC_UP = new IconFile("Mac_Up.png");
    public static final IconFile MAC_DOWN = new IconFile("Mac_Down.png");
    public static final IconFile MAC_UNDO = new IconFile("Mac_Undo.png");
    public static final IconFile MAC_REDO = new IconFile("Mac_Redo.png");
    
    public static final IconFile MAC_HOME = new IconFile("Mac_Home.png");
    public static final IconFile MAC_ZOOM_IN = new IconFile("Mac_Zoom_In.png");
    public static final IconFile MAC_ZOOM_OUT = new IconFile("Mac_Zoom_Out.png");
    public static final IconFile MAC_SHOW_CONTINUED = new IconFile("Mac_Show_Continued.png");
    public static final IconFile MAC_OPTIONS = new IconFile("Mac_Options.png");
    public static final IconFile MAC_OPTIONS_SMALL = new IconFile("Mac_Options_Small.png");
    /**
     * MAC_OPTIONS, MAC_OPTIONS_SMALL and MAC_OPTIONS_GRAY are three separate files and keys,
     * independent of OPTIONS.
     */
    public static final IconFile MAC_OPTIONS_GRAY = new IconFile("Mac_Options_Gray.png");
    
    public static final IconFile EDIT_PEN = new IconFile("Edit_Pen.png");
    public static final IconFile EDIT_PEN_DISABLED = new IconFile("Edit_Pen_Disabled.png");
    
    public static final IconFile CONTACT_CARD_64 = new IconFile("Contact_Card_64x64.png");
    public static final IconFile CONTACT_CARD_LARGE = new IconFile("Contact_Card_Large.png");

    public static final IconFile CLOCK_LARGE = new IconFile("Clock_Large.png");
    
    public static final IconFile SOLAR_ACCOUNTS_BANNER = new IconFile("Solar_Accounts_Banner.png");
    /**
     * Both banners are registered whatever IS_VAULT holds. In the conditional fields above, only
     * one name of each pair is ever registered.
     */
    public static final IconFile VAULT_ACCOUNTS_BANNER = new IconFile("Vault_Accounts_Banner.png");
    
    public static final IconFile ROUND_COMPANY_LARGE = new IconFile("Round_Company_Large.png");
    public static final IconFile REFRESH_LARGE = new IconFile("Refresh_Large.png");
    public static final IconFile PAPERCLIP = new IconFile("Paperclip.png");
    public static final IconFile PAPERCLIP_PLUS = new IconFile("Paperclip_Plus.png");
    public static final IconFile CARET_RIGHT = new IconFile("Caret_Right.png");
    public static final IconFile CARET_LEFT = new IconFile("Caret_Left.png");
    
    public static final IconFile CHECK_GRAY = new IconFile("Check_Gray.png");
    public static final IconFile CLOSE = new IconFile("Close.png");
    
    public static final IconFile WHATS_NEW = new IconFile("Whats_New.png");
    public static final IconFile CURRENCIES = new IconFile("Currencies.png");
    
    /**
     * REFRESH, REFRESH_LARGE and REFRESH_GRAY register three different keys: Refresh.png,
     * Refresh_Large.png and Refresh_Gray.png.
     */
    public static final IconFile REFRESH_GRAY = new IconFile("Refresh_Gray.png");
    public static final IconFile GOOGLE_AUTHENTICATOR = new IconFile("Google_Authenticator.png");
    public static final IconFile TIME_MACHINE = new IconFile("Time_Machine.png");

    

    // ======================================================================
    public static final IconFile NEW = new IconFile("New.png");
    /**
     * NEW, NEW_LARGE and NEW_LARGE_DISABLED are unrelated to NEW_ENTITY's files and to MAC_NEW,
     * and each has a different key.
     */
    public static final IconFile NEW_LARGE = new IconFile("New_Large.png");
    public static final IconFile NEW_LARGE_DISABLED = new IconFile("New_Large_Disabled.png");
    public static final IconFile QUESTION = new IconFile("Question.png");
    public static final IconFile SETUP = new IconFile("Setup.png");
    public static final IconFile FREE_TEXT = new IconFile("Free_Text.png");
    /**
     * RESET_ICON is Reset_Icon.png, a different key from Reset.png, which RESET declares earlier.
     */
    public static final IconFile RESET_ICON = new IconFile("Reset_Icon.png");
    public static final IconFile TRANSFER_IN = new IconFile("Transfer_In.png");
    public static final IconFile TRANSFER_OUT = new IconFile("Transfer_Out.png");
}
