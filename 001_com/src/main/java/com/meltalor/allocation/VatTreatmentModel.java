/*
 * Edits the VAT treatment for one transaction, with direction, trade type and location fixed from
 * the source treatment. The handling options sit in the choices selector. The flat-rate tick and
 * text, the customer rate and the invoice-timing flag are fields changed through setters, and some
 * setters throw IllegalStateException when their control does not apply. publishSettings combines
 * these into a new VatTreatment and fires it to listeners from getValueHolder. The other methods
 * work out help text, warnings and whether each control is fixed or toggleable from the same
 * fields.
 */
package com.meltalor.allocation;

import static com.meltalor.business.AccountingBasis.ACCRUAL_BASIS;
import static com.meltalor.business.AccountingBasis.CASH_BASIS;
import static com.meltalor.business.Direction.PURCHASE;
import static com.meltalor.business.Direction.SALE;
import static com.meltalor.business.Location.EU;
import static com.meltalor.business.Location.OUTSIDE_EU;
import static com.meltalor.business.Location.UK;
import static com.meltalor.business.TradeType.GOODS;
import static com.meltalor.business.TradeType.SERVICE;
import static com.meltalor.business.VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT;
import static com.meltalor.business.VatHandling.SUPPLIER_COLLECTS_VAT;

import com.meltalor.UrlConstants;
import com.meltalor.business.AccountingBasis;
import com.meltalor.business.Direction;
import com.meltalor.business.EcSalesType;
import com.meltalor.business.Location;
import com.meltalor.business.TaxRate;
import com.meltalor.business.TaxRates;
import com.meltalor.business.TradeType;
import com.meltalor.business.VatHandling;
import com.meltalor.business.VatTreatment;
import com.meltalor.ui.Formats;
import com.meltalor.util.ChangeSource;
import com.meltalor.util.ListenerList;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.Validate;

public class VatTreatmentModel {

    /**
     * Receives each VatTreatment built by publishSettings.
     */
    private ListenerList listeners = new ListenerList();

    /**
     * Its items are filled by the constructor from computeTreatments, and its selection is the
     * current handling that most methods read through getTreatment.
     */
    public final TypeSelector choices = new VatTreatmentOptions(this);

    private final Direction transactionType;

    private final TradeType supplyType;

    private final Location region;

    /**
     * Customer VAT rate, edited through setScheme and formatScheme; it falls back to the standard
     * rate when the source has none.
     */
    private TaxRate customerRate;

    /**
     * Flat rate text for editing. It starts as the company's flat rate, or empty when the company
     * has none. validScheme reads this text, not customerRate.
     */
    private String schemeCode;

    /**
     * Flat-rate tick, starting true when the source treatment already carries a flat rate;
     * validScheme, setSchemeCode and reverseChargeWarning depend on it.
     */
    private boolean schemeSelected;

    /**
     * True when the company has a flat rate; isSimpleCase reads it through hasFlatRateScheme.
     */
    private final boolean hasFlatRate;

    /**
     * Stored timing choice. accountsWhenIssued() may override it, but publishSettings and
     * reverseChargeWarning read this field directly.
     */
    private boolean accountsWhenIssued;

    /**
     * May be null, in which case hasAccountingBasis is false and timing cannot be toggled.
     */
    private final AccountingBasis accountingBasis;

    public VatTreatmentModel(VatTreatment source,
            TaxRate companyFlatRate, AccountingBasis accountingBasis) {
        // Throws IllegalArgumentException when the source has no direction.
        Validate.notNull(source.direction);

        this.accountingBasis = accountingBasis;

        this.transactionType = source.direction;
        this.supplyType = source.tradeType;
        this.region = source.location;
        accountsWhenIssued = source.forceNonCash;

        schemeSelected = source.flatRate != null;
        hasFlatRate = companyFlatRate != null;
        schemeCode = hasFlatRate ? Formats.formatRate(companyFlatRate) : "";

        // Runs after the three fixed fields are set, because computeTreatments reads them to test
        // each handling.
        choices.setItems(computeTreatments(source));
        // Items are set before the selection so the source handling can match one of them.
        choices.setSelectedItem(source.handling);

        customerRate = source.customerVatRate;
        if (customerRate == null)
            customerRate = TaxRates.getStandardRate();
    }

    /**
     * The list can hold both handlings, one, or none when neither eligibility test passes.
     */
    private List computeTreatments(VatTreatment source) {
        // An EU service purchase already set to supplier-collected VAT offers only that choice.
        if (source.direction == PURCHASE &&
                source.handling == SUPPLIER_COLLECTS_VAT &&
                source.tradeType == SERVICE &&
                source.location == EU)
            return Arrays.asList(SUPPLIER_COLLECTS_VAT);

        List list = new ArrayList();

        if (VatTreatment.isSupplierCollectable(
                transactionType, supplyType, region))
            list.add(SUPPLIER_COLLECTS_VAT);

        if (VatTreatment.isFlatRateEligible(
                transactionType, supplyType, region))
            list.add(CUSTOMER_ACCOUNTS_FOR_VAT);

        return list;
    }

    public VatTreatment buildSettings(VatHandling newTreatmentCode,
            TaxRate flatRate, boolean newAccountsWhenIssued) {
        // The customer rate is attached only when isTreatmentAllowed is true, that is when
        // VatTreatment.isValid rejects the handling without rates; otherwise the rate is null.
        TaxRate rate = isTreatmentAllowed(newTreatmentCode) ? customerRate : null;

        return new VatTreatment(transactionType, supplyType, region,
                newTreatmentCode, rate, newAccountsWhenIssued, flatRate, false);
    }

    /**
     * Yields null when the tick is off, when the text does not parse, or when it parses to a zero
     * rate; otherwise it yields the parsed rate.
     */
    private TaxRate validScheme() {
        if (!schemeSelected)
            return null;
        else {
            TaxRate rate = Formats.parseRateOrNull(schemeCode);
            return (rate == null || rate.isZero()) ? null : rate;
        }
    }

    public String formatScheme() {
        // Shows the customer rate held in customerRate, not the flat-rate text.
        return Formats.formatRate(customerRate);
    }

    public void setScheme(String code) {
        try {
            // A successful parse replaces customerRate, which buildSettings later attaches when
            // the handling is allowed.
            customerRate = Formats.parseRate(code);
        }
        catch (ParseException e) {
            // unparseable input keeps the previous rate
        }
    }

    public boolean isTreatmentAllowed(VatHandling treatmentCode) {
        // Passes null for both rates and true as the last argument, and negates the result of
        // isValid.
        return !VatTreatment.isValid(
                transactionType,
                supplyType,
                region,
                treatmentCode,
                null,
                null,
                true);
    }

    public String treatmentName() {
        return VatTreatment.describeTreatment(
                transactionType,
                supplyType,
                region);
    }

    public String helpText() {
        // Chooses text by direction, then location, then trade type. Combinations not matched fall
        // through to the null at the end.
        if (transactionType == SALE) {
            if (region == UK) {
                return "VAT-registered businesses should normally collect VAT on "
                        + "sales of goods and services within the UK.  "
                        + "An exception applies to the construction industry, where a customer "
                        + "sometimes pays "
                        + "the VAT directly to HMRC. "
                        + "For more information, call the HMRC National Advice Service on 0300"
                        + " 200 3700.";
            }
            else if (region == EU) {
                if(supplyType == GOODS) {
                    return "In general, if your customer has supplied an EU VAT Registration "
                            +"Number "
                            +"and you have evidence the goods were removed from "
                            +"the UK, your customer should pay any VAT directly to their VAT "
                            +"Authority. Otherwise you should collect VAT on the goods at the "
                            +"usual rate. "
                            +"If in doubt, call the HMRC National Advice Service on "
                            +"0300 200 3700.";
                }
                else if(supplyType == SERVICE) {
                    return "In general, when providing a service to an EU customer "
                            +"the 'Place of Supply' determines whether you collect VAT.  If "
                            +"the Place of Supply is in the UK, you should collect VAT on the "
                            +"service "
                            +"at the usual rate. Otherwise your customer should pay any VAT "
                            +"directly "
                            +"to their VAT Authority. If in doubt, call the HMRC National "
                            +"Advice Service "
                            +"on 0300 200 3700.";
                }
            }
            else if (region == OUTSIDE_EU) {
                if(supplyType == SERVICE) {
                    return "In general, when providing a service to a customer "
                            +"outside the EU the 'Place of Supply' determines whether you "
                            +"collect VAT. If the Place of Supply is outside "
                            +"the EU, your customer does not pay VAT. Otherwise, you should "
                            +"collect "
                            +"VAT on the service at the usual rate. If in doubt, call the "
                            +"HMRC National "
                            +"Advice Service on 0300 200 3700.";
                }
                else {
                    return "In general, the sale of goods to a customer "
                            +"outside the EU does not attract VAT as long as you can provide "
                            +"evidence the goods were removed from the EU. For more "
                            +"information, call the HMRC National Advice Service on 0300 200 3700.";
                }
            }
        }
        else {
            if (region == UK) {
                return "For purchases within the UK, you normally pay any applicable VAT "
                        + "to your supplier. An exception applies to the building and "
                        + "construction industry, where you pay "
                        + "the VAT directly to HMRC. "
                        + "For more information, call the HMRC National Advice Service on 0300"
                        + " 200 3700.";

            }
            else if (region == EU) {
                if(supplyType == GOODS) {
                    return "Usually, when acquiring goods from another EU country your " +
                            "supplier will not " +
                            "charge VAT - instead you must pay VAT directly to HM Revenue and " +
                            "Customs at " +
                            "the usual rate for the goods.  " +
                            "(If your supplier does charge VAT, see help topic <a>How to " +
                            "Reclaim EU VAT</a>).";
                }
                else if(supplyType == SERVICE) {
                    // Depends on the current selection, so this text changes when choices changes.
                    // reclaimEuVatUrl compares against this exact string, so both must be edited
                    // together.
                    if (choices.getSelectedItem() == SUPPLIER_COLLECTS_VAT)
                        return "This VAT Treatment type results in EU VAT being " +
                                "incorrectly recovered from your " +
                                "UK VAT return.  " +
                                "For details on how to correct this, <a>click here</a>.";
                    else
                        return "Usually, your EU supplier will not collect VAT on " +
                                "services - instead you must pay VAT directly to HM Revenue " +
                                "and Customs at the usual rate for the service.  " +
                                "(If your supplier does charge VAT, see the help topic <a>How to " +
                                "Reclaim EU VAT</a>).";
                }
            }
            else if (region == OUTSIDE_EU) {
                if(supplyType == SERVICE) {
                    return "In general, when receiving a service from a supplier outside the " +
                            "EU you should not pay VAT to your supplier. If the 'Place of " +
                            "Supply' " +
                            "is inside the EU you should pay VAT directly to HM Revenue and " +
                            "Customs at " +
                            "the usual rate for the services.  If the Place of Supply is " +
                            "outside the " +
                            "EU, no VAT is due. If in doubt, call the HMRC National Advice " +
                            "Service on 0300 200 3700.";
                }
                else {
                    return "In general, when importing goods from a country outside the EU " +
                            "you must pay VAT at the time the goods are imported.  This VAT " +
                            "is normally collected by your shipping agent.   " +
                            "For more information, call the HMRC National Advice Service on 0300 " +
                            "200 3700.";
                }
            }
        }
        // Reached only for combinations with no text above.
        return null;
    }

    /** The currently-selected treatment code. */
    public VatHandling getTreatment() {
        return (VatHandling) choices.getSelectedItem();
    }

    public void publishSettings() {
        // Timing is forced to true for a domestic reverse charge; otherwise the stored flag is
        // used, not the overrides in accountsWhenIssued().
        VatTreatment treatment =
                buildSettings(getTreatment(), validScheme(),
                        isDomesticReverseCharge() ? true : accountsWhenIssued);
        listeners.fire(treatment);
    }

    public ChangeSource getValueHolder() {
        return listeners;
    }

    public boolean isFixedChoice() {
        // True only when there is exactly one option and isTreatmentAllowed is false for the
        // selected one.
        return choices.getItems().size() == 1 &&
                !isTreatmentAllowed((VatHandling) choices.getSelectedItem());
    }

    public boolean isSimpleCase() {
        // Requires a fixed choice, no company flat rate and no accounting basis.
        return isFixedChoice() &&
                !hasFlatRateScheme() &&
                !hasAccountingBasis();
    }

    public boolean isSchemeSelected() {
        return schemeSelected;
    }

    public String getSchemeCode() {
        return schemeCode;
    }

    public boolean isSchemeEnabled() {
        return schemeSelected;
    }

    public void setSchemeSelected(boolean schemeSelected) {
        this.schemeSelected = schemeSelected;
    }

    public void setSchemeCode(String code) {
        // Throws IllegalStateException when the flat-rate tick is off, and
        // IllegalArgumentException for null text.
        if (!isSchemeEnabled())
            throw new IllegalStateException();
        Validate.notNull(code);
        try {
            // Parsing and then formatting again stores the text in the form Formats produces.
            schemeCode = Formats.formatRate(Formats.parseRate(code));
        }
        catch (ParseException e) {
            // unparseable input keeps the previous code
        }
    }

    public boolean isCustomerAccountsForVat() {
        return choices.getSelectedItem() == CUSTOMER_ACCOUNTS_FOR_VAT;
    }

    public String flatRateNote() {
        // Every direction other than SALE gets the purchase wording.
        if (transactionType == Direction.SALE)
            return "The Flat Rate is used to calculate your VAT liability. " +
                    "Note that some sales of capital goods fall outside this scheme.";
        else
            return "Under this scheme, VAT on purchases cannot be reclaimed. " +
                    "Note that some purchases of capital goods fall outside this scheme.";
    }

    public boolean hasFlatRateScheme() {
        return hasFlatRate;
    }

    public String reclaimEuVatUrl() {
        // Matches only if the text is identical to the EU service purchase text helpText returns
        // when supplier-collected VAT is selected.
        if (helpText().equals("This VAT Treatment type results in EU VAT being " +
                "incorrectly recovered from your " +
                "UK VAT return.  " +
                "For details on how to correct this, <a>click here</a>."))
            return UrlConstants.getHelpTopicUrlReclaimEuVatOnOldTransactions();
        else
            return UrlConstants.getHelpTopicUrlReclaimEuVat();
    }

    public boolean hasAccountingBasis() {
        return accountingBasis != null;
    }

    public boolean isTimingAdjustable() {
        // An accrual basis locks timing, and so does any EC sales category; a null basis with no
        // category gives true.
        if (accountingBasis == ACCRUAL_BASIS)
            return false;
        else
            return ecSalesType() == null;
    }

    private EcSalesType ecSalesType() {
        return VatTreatment.determineEcCategory(false, transactionType,
                region, supplyType, getTreatment());
    }

    /**
     * Returns the effective timing: true under accrual or when an EC category applies, and the
     * stored flag otherwise.
     */
    public boolean accountsWhenIssued() {
        if (accountingBasis == ACCRUAL_BASIS)
            return true;
        else if (ecSalesType() != null)
            return true;
        else
            return accountsWhenIssued;
    }

    public boolean isTimingToggleable() {
        // Both conditions are needed, so a model with no accounting basis never allows
        // setAccountsWhenIssued.
        return hasAccountingBasis() &&
                isTimingAdjustable();
    }

    public void setAccountsWhenIssued(boolean value) {
        // Throws IllegalStateException when the timing cannot be toggled, so callers should check
        // isTimingToggleable first.
        if (!isTimingToggleable())
            throw new IllegalStateException();
        accountsWhenIssued = value;
    }

    public String timingDescription() {

        // Tested first, so accrual wording wins even when an EC category applies.
        if (accountingBasis == ACCRUAL_BASIS) {
            return
                    "This business is set to account for VAT when invoices are issued, not " +
                            "when they are paid.  To change this setting select " +
                            "'Contact Details && VAT' from the main Setup menu.";
        }

        EcSalesType category = ecSalesType();

        if (category == null)
            return "This business will normally account for VAT when invoices are paid, not " +
                    "when they are issued.  However, in some cases (such as hire-purchase) you " +
                    "must account for VAT when the invoice is issued.";

        switch (category) {
        case IMPORT_OR_ACQUISITION:
            return
                    "This business will normally account for VAT when an invoice is paid, " +
                            "not when it is issued.  However, for imports or EU " +
                            "acquisition of goods you must account for VAT when it is issued.";

        case SALE_OF_GOODS_TO_VAT_REGISTERED_EU_CUSTOMER:
            return
                    "This business will normally account for VAT when an invoice is paid, " +
                            "not when it is issued.  However, for sales of goods to " +
                            "VAT-registered EU customers you must account for VAT when it is issued.";

        default:
            // Any category other than the two handled above throws a RuntimeException.
            throw new RuntimeException("Unexpected: " + category);
        }
    }

    public boolean isCashBasis() {
        return accountingBasis == CASH_BASIS;
    }

    public String reverseChargeWarning() {
        // Checks run in order, so a flat-rate conflict is reported before a cash-basis conflict,
        // and the cash check uses the stored flag.
        if (!isDomesticReverseCharge())
            return null;
        else if (validScheme() != null)
            return "Domestic reverse charge cannot be used with Flat Rate Scheme\n\n" +
                    "To fix the problem, remove the tick next to " +
                    "\'Flat Rate Scheme applies to this transaction\'";
        else if (isCashBasis() && !accountsWhenIssued)
            return "Domestic reverse charge cannot be used with cash method.\n\n" +
                    "To fix the problem, tick the box labelled " +
                    "\'Account for VAT when invoice is issued, not paid.\'";
        else
            return null;
    }

    private boolean isDomesticReverseCharge() {
        // True only for a UK location with customer-accounts handling; publishSettings then forces
        // timing to true.
        return region == UK &&
                getTreatment() == CUSTOMER_ACCOUNTS_FOR_VAT;
    }
}
