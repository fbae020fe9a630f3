/*
 * Describes how one transaction is treated for VAT: sale or purchase, goods or services, where the
 * other party is, who accounts for the VAT, and optional customer and flat rates. It also turns
 * amounts into VAT return box figures and ledger postings. The constructor rejects any combination
 * that isValid refuses, and a null direction marks an unset, out-of-scope treatment.
 * calculateBoxes maps net and tax amounts to boxes, and buildReturnLines derives the VAT due from
 * boxes 1, 2 and 4. withFlatRate rebuilds a treatment for a new flat rate setting.
 */
package com.meltalor.business;

import com.meltalor.business.accounts.Account2;
import com.meltalor.business.accounts.Amount;
import com.meltalor.ui.Formats;
import com.meltalor.util.ObjectUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VatTreatment {

    public final Direction direction;

    public final TradeType tradeType;

    public final Location location;

    public final VatHandling handling;

    /**
     * The VAT rate used when the customer accounts for VAT
     */
    public final TaxRate customerVatRate;

    /**
     * When true, hasNoEcCategory returns false and the description says not to use the cash
     * method. isValidHandling requires it for UK treatments where the customer accounts for VAT.
     */
    public final boolean forceNonCash;

    /**
     * When set, a sale is boxed on its gross amount and the difference from the charged tax
     * becomes flat rate income in buildReturnLines.
     */
    public final TaxRate flatRate;

    /**
     * Counts in equality and adds " *" to descriptions. It changes which boxes are filled for a
     * flat rate sale of goods outside the EU and for a flat rate customer-accounted purchase.
     * withFlatRate always clears it.
     */
    public final boolean marked;

    /**
     * Every field is null, which is the only shape isValid accepts without a direction.
     */
    public static VatTreatment none() {
        return new VatTreatment(null, null, null, null, null, null);
    }

    public VatTreatment(Direction direction, TradeType tradeType, Location loc, VatHandling handling, TaxRate customerVatRate, TaxRate flatRate) {
        this(direction, tradeType, loc, handling, customerVatRate, false, flatRate, false);
    }

    public VatTreatment(Direction direction, TradeType tradeType, Location location, VatHandling handling, TaxRate customerVatRate, boolean forceNonCash, TaxRate flatRate, boolean marked) {
        if (!isValid(direction, tradeType, location, handling, customerVatRate, flatRate, forceNonCash)) {
            throw new IllegalArgumentException("Invalid arguments: [direction=" + direction + ",tradeType=" + tradeType + ",location=" + location
                    + ",handling=" + handling + ",custVatRate=" + customerVatRate
                    + ",flatRate=" + flatRate + ",forceNonCash=" + forceNonCash
                    + "]");
        }
        this.forceNonCash = forceNonCash;
        this.direction = direction;
        this.tradeType = tradeType;
        this.location = location;
        this.handling = handling;
        this.customerVatRate = customerVatRate;
        this.flatRate = flatRate;
        this.marked = marked;
    }

    /**
     * A null direction is valid only when every other nullable field is null too, and forceNonCash
     * is not checked in that case. Otherwise a location is required, and the trade type, handling
     * and customer rate rules must all hold.
     */
    public static boolean isValid(Direction direction, TradeType tradeType,
            Location location, VatHandling handling, TaxRate customerVatRate, TaxRate flatRate, boolean forceNonCash) {
        if (direction == null) {
            return tradeType == null
                    && location == null
                    && handling == null
                    && customerVatRate == null
                    && flatRate == null;
        }
        return location != null
                && isValidTradeType(tradeType, location)
                && isValidHandling(direction, tradeType, handling, location, flatRate, forceNonCash)
                && isValidRate(direction, handling, location, customerVatRate);
    }

    /**
     * A customer rate is required exactly when the customer accounts for VAT on a purchase or on a
     * UK sale, and must be null otherwise. For example, an EU sale of services with customer
     * accounting takes no rate, while an EU purchase with customer accounting needs one.
     */
    private static boolean isValidRate(Direction direction, VatHandling handling, Location location, TaxRate custVatRate) {
        if ((direction == Direction.PURCHASE || location == Location.UK)
                && handling == VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT) {
            return custVatRate != null;
        }
        return custVatRate == null;
    }

    private static boolean isValidHandling(Direction direction, TradeType tradeType,
            VatHandling handling, Location location, TaxRate flatRate, boolean forceNonCash) {
        if (handling == null) {
            return false;
        }
        // Only three combinations are restricted here; any other combination with a non-null
        // handling passes. UK customer accounting needs no flat rate and needs forceNonCash set.
        // EU goods purchases must be customer accounted. Goods outside the EU must be supplier
        // collected on purchase and customer accounted on sale.
        switch (location) {
            case UK:
                if (handling == VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT) {
                    return flatRate == null && forceNonCash;
                }
                break;
            case EU:
                if (tradeType == TradeType.GOODS && direction == Direction.PURCHASE) {
                    return handling == VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT;
                }
                break;
            case OUTSIDE_EU:
                if (tradeType == TradeType.GOODS) {
                    if (direction == Direction.PURCHASE) {
                        return handling == VatHandling.SUPPLIER_COLLECTS_VAT;
                    } else {
                        return handling == VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT;
                    }
                }
                break;
        }
        return true;
    }

    /**
     * UK treatments carry no trade type, as sale() and purchase() show, while EU and outside-EU
     * treatments must have one.
     */
    private static boolean isValidTradeType(TradeType tradeType, Location loc) {
        if (loc == Location.UK) {
            return tradeType == null;
        }
        return tradeType != null;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof VatTreatment) {
            VatTreatment that = (VatTreatment) o;
            return ObjectUtil.equal(this.direction, that.direction)
                    && ObjectUtil.equal(this.tradeType, that.tradeType)
                    && ObjectUtil.equal(this.location, that.location)
                    && ObjectUtil.equal(this.handling, that.handling)
                    && ObjectUtil.equal(this.customerVatRate, that.customerVatRate)
                    && ObjectUtil.equal(this.flatRate, that.flatRate)
                    && this.marked == that.marked
                    && this.forceNonCash == that.forceNonCash;
        }
        return false;
    }

    /**
     * Uses only direction and location, which agrees with equals because equal objects share both.
     * An unset treatment hashes to 0, and a set treatment always has a location, so
     * location.hashCode never meets null.
     */
    @Override
    public int hashCode() {

        if (direction == null) {
            return 0;
        }
        return direction.hashCode() + 257 * location.hashCode();
    }

    /**
     * A UK sale where the supplier collects VAT; flatRate may be null.
     */
    public static VatTreatment sale(TaxRate flatRate) {
        return new VatTreatment(Direction.SALE, null, Location.UK,
                VatHandling.SUPPLIER_COLLECTS_VAT, null, flatRate);
    }

    public static VatTreatment purchase(TaxRate flatRate) {
        return new VatTreatment(Direction.PURCHASE, null, Location.UK,
                VatHandling.SUPPLIER_COLLECTS_VAT, null, flatRate);
    }

    /**
     * Built from the summary, then the handling, flat rate and cash-method notes, with " *" last
     * for marked treatments. For example, sale(null) gives "Sale of Goods or Services to UK
     * Customer; Supplier Collects VAT from Customer".
     */
    public String getDescription() {
        String result = getSummary();
        if (handling != null) {
            result += "; " + getHandlingDescription(true);
        }
        if (flatRate != null) {
            result += "; " + flatRateLabel();
        }
        if (forceNonCash) {
            result += "; Do Not Use Cash Method";
        }
        if (marked) {
            result += " *";
        }
        return result;
    }

    public String getSummary() {
        return describeTreatment(direction, tradeType, location);
    }

    private String flatRateLabel() {
        return "Flat Rate of " + Formats.formatRate(flatRate);
    }

    /**
     * A null direction falls through to the purchase branch. With a null handling that gives the
     * customer-pays text with an empty rate, but getDescription never asks when handling is null.
     */
    public String getHandlingDescription(boolean showCustomersRate) {
        if (direction == Direction.SALE) {
            if (handling == VatHandling.SUPPLIER_COLLECTS_VAT) {
                return "Supplier Collects VAT from Customer";
            } else if (location == Location.OUTSIDE_EU) {
                return "Customer Does Not Pay VAT";
            } else if (location == Location.UK) {
                return "Customer Pays VAT Directly to HMRC";
            } else {
                return "Customer Pays VAT Directly to VAT Authority";
            }
        } // else Purchase
        // A supplier-collected purchase from outside the EU is worded by trade type: goods are
        // taxed on import, and services carry no VAT for the customer.
        if (handling == VatHandling.SUPPLIER_COLLECTS_VAT) {
            if (location == Location.OUTSIDE_EU) {
                if (tradeType == TradeType.GOODS) {
                    return "Customer Pays VAT to HMRC upon Import";
                } else {
                    return "Customer Does Not Pay VAT";
                }
            } else {
                return "Supplier Collects VAT from Customer";
            }
        } else {
            return "Customer Pays VAT Directly to HMRC at " + customerRateLabel(showCustomersRate);
        }
    }

    /**
     * True for any handling other than supplier collection, null included. It is also true for
     * supplier-collected purchases of services from outside the EU.
     */
    public boolean needsCustomerAccounting() {
        return handling != VatHandling.SUPPLIER_COLLECTS_VAT
                || (direction == Direction.PURCHASE && location == Location.OUTSIDE_EU && tradeType == TradeType.SERVICE);
    }

    private String customerRateLabel(boolean showCustomersRate) {
        if (!showCustomersRate || customerVatRate == null) {
            return "";
        }
        return Formats.formatRate(customerVatRate);
    }

    /**
     * A null location means out of scope whatever the other arguments are. With a location set, a
     * null direction makes the switch throw NullPointerException.
     */
    public static String describeTreatment(Direction direction, TradeType tradeType, Location loc) {
        if (loc == null) {
            return "Out of Scope - Does Not Affect VAT Return";
        }
        switch (direction) {
            case SALE:
                return "Sale of " + describeTradeType(tradeType) + " to " + describeLocation(loc, direction);
            case PURCHASE:
                return "Purchase of " + describeTradeType(tradeType) + " from " + describeLocation(loc, direction);
            default:
                throw new RuntimeException();
        }
    }

    private static String describeLocation(Location loc, Direction direction) {
        String role = direction == Direction.SALE ? "Customer" : "Supplier";
        switch (loc) {
            case UK:
                return "UK " + role;
            case EU:
                return "EU " + role;
            case OUTSIDE_EU:
                return role + " Outside EU";
        }
        throw new RuntimeException("Unknown: " + loc);
    }

    private static String describeTradeType(TradeType tradeType) {
        if (tradeType == null) {
            return "Goods or Services";
        }
        if (tradeType == TradeType.SERVICE) {
            return "Services";
        }
        return "Goods";
    }

    @Override
    public String toString() {
        return '[' + getDescription() + ']';
    }

    /**
     * Tries customer accounting with forceNonCash set, once without a customer rate and once with
     * the standard rate. Two tries are needed because isValidRate wants a rate only for purchases
     * and UK sales, and either passing makes the combination eligible.
     */
    public static boolean isFlatRateEligible(Direction direction, TradeType tradeType, Location loc) {
        return isValid(direction, tradeType, loc, VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT, null, null, true)
                || isValid(direction, tradeType, loc, VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT, TaxRates.getStandardRate(), null, true);
    }

    /**
     * EU service purchases are excluded here even though isValid would accept supplier collection
     * for them.
     */
    public static boolean isSupplierCollectable(Direction direction, TradeType tradeType, Location loc) {
        if (direction == Direction.PURCHASE && tradeType == TradeType.SERVICE && loc == Location.EU) {
            return false;
        }
        return isValid(direction, tradeType, loc, VatHandling.SUPPLIER_COLLECTS_VAT, null, null, true);
    }

    public boolean isReverseChargeSale() {
        return (location == Location.EU || location == Location.UK)
                && direction == Direction.SALE
                && handling == VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT;
    }

    /**
     * Check for a VatTreatment without an EC Sales Category.
     * Always false when forceNonCash is set.
     */
    public boolean hasNoEcCategory(boolean byAccrual) {
        if (forceNonCash) {
            return false;
        }
        return determineEcCategory(byAccrual, direction, location, tradeType, handling) == null;
    }

    /**
     * EU sales with customer accounting give the goods category, or the services category on an
     * accrual basis only. Any goods purchase from outside the UK is an import or acquisition, and
     * everything else gets null. For example, an EU sale of services on a cash basis returns null.
     */
    public static EcSalesType determineEcCategory(boolean byAccrual, Direction direction,
            Location location, TradeType tradeType, VatHandling handling) {
        // Sales to the EU
        if (direction == Direction.SALE && location == Location.EU) {
            if (handling == VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT) {
                if (tradeType == TradeType.GOODS) {
                    return EcSalesType.SALE_OF_GOODS_TO_VAT_REGISTERED_EU_CUSTOMER;
                } else if (byAccrual) {
                    return EcSalesType.SALE_OF_SERVICES_TO_VAT_REGISTERED_EU_CUSTOMER_EC_SALES_LIST;
                }
            }
        } else if (direction == Direction.PURCHASE
                && tradeType == TradeType.GOODS
                && location != Location.UK) {
            return EcSalesType.IMPORT_OR_ACQUISITION;
        }
        return null;
    }

    /**
     * Returns only the boxes this treatment touches, with purchase figures negated;
     * buildReturnLines treats any box that is absent as zero.
     */
    public Map calculateBoxes(BigDecimal exTaxAmt, BigDecimal taxAmt) {
        Map boxesMap = new HashMap();
        // gbgbVatBoxes marks goods traded with the EU and nonEuVatBoxes marks goods traded outside
        // the EU; both decide which boxes are filled.
        boolean gbgbVatBoxes = (tradeType == TradeType.GOODS) && (location == Location.EU);
        boolean nonEuVatBoxes = (tradeType == TradeType.GOODS) && (this.location == Location.OUTSIDE_EU);
        if (direction == Direction.SALE) {
            if (this.flatRate != null) {
                // A flat rate sale is boxed only for EU goods, unmarked goods outside the EU, or
                // supplier-collected sales; otherwise the map stays empty.
                if (gbgbVatBoxes || (nonEuVatBoxes && !this.marked) || this.handling != VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT) {
                    BigDecimal grossAmt = exTaxAmt.add(taxAmt);

                    // Box 1: flat rate tax on the gross amount
                    BigDecimal flatRateTax = flatRate.taxOnNetAmount(grossAmt);
                    boxesMap.put(VatBox.BOX_1, flatRateTax);
                    // Box 6: gross amount
                    boxesMap.put(VatBox.BOX_6, grossAmt);

                    // Box 8: Goods To EU
                    if (gbgbVatBoxes && this.handling == VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT) {
                        boxesMap.put(VatBox.BOX_8, grossAmt);
                    }
                }
            } // non-flat rate sale
            else { // Not Flat Rate Sale
                // Without a flat rate, box 1 gets the charged tax only when the supplier collects
                // it. Box 6 gets the net amount for supplier collection, EU or outside-EU goods,
                // customer-accounted services and UK customer accounting, and later puts overwrite
                // it with the same value.
                if (this.handling == VatHandling.SUPPLIER_COLLECTS_VAT) {
                    // Box 1
                    boxesMap.put(VatBox.BOX_1, taxAmt);
                }
                // Box 6
                if (this.handling == VatHandling.SUPPLIER_COLLECTS_VAT || gbgbVatBoxes || nonEuVatBoxes) {
                    boxesMap.put(VatBox.BOX_6, exTaxAmt);
                }
                if (this.handling == VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT && (tradeType == TradeType.SERVICE)) {
                    boxesMap.put(VatBox.BOX_6, exTaxAmt);
                }
                if (this.isUkCustomerAccounted()) {
                    boxesMap.put(VatBox.BOX_6, exTaxAmt);
                }
                // Box 8: Goods To EU
                if (gbgbVatBoxes && this.handling == VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT) {
                    boxesMap.put(VatBox.BOX_8, exTaxAmt);
                }
            }
        } // direction == 'sale'
        else if (direction == Direction.PURCHASE) {
            // purchase amounts are negated
            BigDecimal negTaxAmt = taxAmt.multiply(new BigDecimal(-1));
            BigDecimal negExTaxAmt = exTaxAmt.multiply(new BigDecimal(-1));

            // Under a flat rate, a supplier-collected purchase adds no boxes. Customer accounting
            // records tax computed from customerVatRate on the negated net, which isValidRate
            // guarantees is set, rather than the supplied tax.
            if (flatRate != null) {
                if (this.handling == VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT) {
                    BigDecimal correctTaxAmt = customerVatRate.taxOnNetAmount(negExTaxAmt);
                    if (gbgbVatBoxes) {
                        // Purchase of Goods from EU
                        boxesMap.put(VatBox.BOX_2, correctTaxAmt);
                        boxesMap.put(VatBox.BOX_7, negExTaxAmt);
                        boxesMap.put(VatBox.BOX_9, negExTaxAmt);
                    } else {
                        // Marked flat rate purchases record output tax and box 6 only. Unmarked
                        // ones also reclaim the same tax in box 4 and record box 7.
                        if (this.marked == true) {
                            boxesMap.put(VatBox.BOX_1, correctTaxAmt);
                            boxesMap.put(VatBox.BOX_6, negExTaxAmt);
                        } // Others
                        else {
                            boxesMap.put(VatBox.BOX_1, correctTaxAmt);
                            boxesMap.put(VatBox.BOX_4, correctTaxAmt);
                            boxesMap.put(VatBox.BOX_6, negExTaxAmt);
                            boxesMap.put(VatBox.BOX_7, negExTaxAmt);
                        }
                    }
                } // Nothing is recorded when the supplier collects VAT
            } else {
                // The supplied tax is replaced by customerVatRate applied to the negated net, so
                // box 4 below reclaims this computed figure.
                if (this.handling == VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT) {
                    negTaxAmt = customerVatRate.taxOnNetAmount(negExTaxAmt);
                    // UK customer accounting fills boxes 1, 4 and 7 here, and the block below then
                    // writes the same values to boxes 4 and 7 again.
                    if (this.isUkCustomerAccounted()) {
                        boxesMap.put(VatBox.BOX_1, negTaxAmt);
                        boxesMap.put(VatBox.BOX_4, negTaxAmt);
                        boxesMap.put(VatBox.BOX_7, negExTaxAmt);
                    } else if (gbgbVatBoxes) {
                        // Purchase of Goods from EU
                        boxesMap.put(VatBox.BOX_2, negTaxAmt);
                        boxesMap.put(VatBox.BOX_9, negExTaxAmt);
                    } else {
                        boxesMap.put(VatBox.BOX_1, negTaxAmt);
                        boxesMap.put(VatBox.BOX_6, negExTaxAmt);
                    }
                }
                // Box 4 and Box 7, except for services from outside the EU
                // where the supplier collects VAT
                if (location != Location.OUTSIDE_EU
                        || this.handling == VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT
                        || this.tradeType == TradeType.GOODS) {
                    boxesMap.put(VatBox.BOX_4, negTaxAmt);
                    boxesMap.put(VatBox.BOX_7, negExTaxAmt);
                }
            }
        }
        return boxesMap;
    }

    /**
     * VAT due is box 1 plus box 2 minus box 4, and whatever part of taxAmt remains becomes flat
     * rate income. For example, a non-flat-rate UK sale with tax 20 gives box 1 of 20, VAT due of
     * 20 and no income. A flat rate sale leaves the gap between charged tax and flat rate tax for
     * flatRateAccount.
     */
    public List buildReturnLines(Account2 vatAccount, Account2 flatRateAccount, Amount exTaxAmt, Amount taxAmt) {

        Map m = calculateBoxes(exTaxAmt.getValue(true), taxAmt.getValue(true));

        BigDecimal box1Amt = getBox(m, VatBox.BOX_1);
        BigDecimal box2Amt = getBox(m, VatBox.BOX_2);
        BigDecimal box4Amt = getBox(m, VatBox.BOX_4);

        Amount vatDue = new Amount(box1Amt.add(box2Amt).subtract(box4Amt), true);
        Amount flatRateIncome = taxAmt.subtract(vatDue);
        List postings = new ArrayList();
        if (!vatDue.isZero()) {
            postings.add(new Posting(vatAccount, vatDue));
        }
        if (!flatRateIncome.isZero()) {
            // A leftover amount with no flat rate account means the boxes disagree with the
            // charged tax, so the method throws instead of posting the difference.
            if (flatRateAccount == null) {
                throw new RuntimeException("Flat Rate Not Used But taxAmt != Box 5 amount [VAT Treatment="
                        + this.toString()
                        + ", Box 1 = " + box1Amt
                        + ", Box 2 = " + box2Amt
                        + ", Box 4 = " + box4Amt
                        + ", taxAmt = " + taxAmt
                        + ", flatRateIncome = " + flatRateIncome
                        + ", exTaxAmt = " + exTaxAmt + "]"
                );
            }
            postings.add(new Posting(flatRateAccount, flatRateIncome));
        }

        return postings;
    }

    private BigDecimal getBox(Map m, VatBox box) {
        BigDecimal v = (BigDecimal) m.get(box);
        return v == null ? BigDecimal.ZERO : v;
    }

    /**
     * Rebuilds the treatment for a new flat rate setting and always leaves it unmarked. An
     * existing customer rate is reset to the standard rate, and an unset treatment never takes a
     * flat rate. forceNonCash survives only when aRegCash is true. UK customer-accounted
     * treatments drop the flat rate and force non-cash so that isValidHandling still accepts them.
     */
    public VatTreatment withFlatRate(TaxRate aFlatRate, boolean aRegCash) {
        // Reset the customer VAT rate to the standard rate
        TaxRate vatRate = this.customerVatRate == null ? null : TaxRates.getStandardRate();
        if (this.isUnset()) {
            aFlatRate = null;
        }
        boolean forceNonCash = aRegCash ? this.forceNonCash : false;
        if (this.isUkCustomerAccounted()) {
            aFlatRate = null;
            forceNonCash = true;
        }
        return new VatTreatment(direction, tradeType, location, handling,
                vatRate, forceNonCash, aFlatRate, false);
    }

    public boolean isUkCustomerAccounted() {
        return location == Location.UK && handling == VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT;
    }

    /**
     * A marked flat rate treatment that is either a sale of goods outside
     * the EU or a purchase of services where the customer accounts for VAT.
     */
    public boolean isFlatRateSpecialCase() {
        if (this.marked == true && this.flatRate != null) {
            if (direction == Direction.SALE
                    && tradeType == TradeType.GOODS
                    && location == Location.OUTSIDE_EU) {
                return true;
            } else if (direction == Direction.PURCHASE
                    && tradeType == TradeType.SERVICE
                    && handling == VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT) {
                return true;
            }
        }
        return false;
    }

    public boolean isUnset() {
        return direction == null;
    }

    // Other names that callers use.
    public String getName() {
        return getDescription();
    }

    public List buildPostings(Account2 vatAccount, Account2 flatRateAccount, Amount exTaxAmt, Amount taxAmt) {
        return buildReturnLines(vatAccount, flatRateAccount, exTaxAmt, taxAmt);
    }

    /** Customer accounting leaves nothing for the supplier to charge, so the rate must be 0%. */
    public boolean isTaxRateZeroRequired() {
        return needsCustomerAccounting();
    }

    public boolean isCisLine() {
        return isUkCustomerAccounted();
    }

    /**
     * Both applyRate and withRate pass their arguments straight to withFlatRate.
     */
    public VatTreatment applyRate(TaxRate aFlatRate, boolean aRegCash) {
        return withFlatRate(aFlatRate, aRegCash);
    }

    public VatTreatment withRate(TaxRate aFlatRate, boolean aRegCash) {
        return withFlatRate(aFlatRate, aRegCash);
    }
}
