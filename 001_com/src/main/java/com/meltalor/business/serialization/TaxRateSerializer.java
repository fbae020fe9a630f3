/*
 * Stores a VatTreatment as four list indexes, two optional decimal rates and two booleans. Reading
 * handles six model types, skipping fields older types lacked and patching values older types
 * stored differently. Writing always emits every field, tagged 279, or 245 when
 * AppConstants.IS_DOWNGRADING is set. The four lists map values to stored ints on both sides, so
 * their order is fixed by existing data.
 */
package com.meltalor.business.serialization;

import com.meltalor.AppConstants;
import com.meltalor.business.Direction;
import com.meltalor.business.Location;
import com.meltalor.business.TaxRate;
import com.meltalor.business.TradeType;
import com.meltalor.business.VatHandling;
import com.meltalor.business.VatTreatment;
import com.meltalor.util.io.ObjectReader;
import com.meltalor.util.io.ObjectWriter;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class TaxRateSerializer implements Codec {

    List types = Arrays.asList(new Direction[] { Direction.SALE,
            Direction.PURCHASE });
    List kinds = Arrays.asList(new TradeType[] { TradeType.GOODS,
            TradeType.SERVICE });
    List regions = Arrays.asList(new Location[] { Location.UK, Location.EU,
            Location.OUTSIDE_EU });
    List vatSchemes = Arrays.asList(new VatHandling[] {
            VatHandling.SUPPLIER_COLLECTS_VAT,
            VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT });

    @Override
    public int[] getTypeIds() {
        return new int[] { 124, 149, 154, 169, 245, 279 };
    }

    @Override
    public VatTreatment read(ObjectReader in, int modelType)
            throws IOException {
        // Fields come off the stream in the order write puts them: direction, trade type,
        // location, handling, then the customer rate.
        Direction direction = (Direction) ModelSerializers.fromIndex(
                in.readInt(), types);
        TradeType tradeType = (TradeType) ModelSerializers.fromIndex(
                in.readInt(), kinds);
        Location destination = (Location) ModelSerializers.fromIndex(
                in.readInt(), regions);
        VatHandling method = (VatHandling) ModelSerializers.fromIndex(
                in.readInt(), vatSchemes);
        BigDecimal customerDecimal = (BigDecimal) in
                .readObject(new BigDecimalSerializer());
        // Write passes null when there is no rate, so a null decimal here yields a null TaxRate.
        // The two version fix-ups below change only local values, never the stream position.
        TaxRate customerRate = (customerDecimal==null) ? null : new TaxRate(
                customerDecimal);
        // Versions before 279 get a fixed 20% rate for UK customer-accounted VAT
        if ((modelType < 279) &&
                (method == VatHandling.CUSTOMER_ACCOUNTS_FOR_VAT) &&
                (destination == Location.UK)) {
            // Any stored rate is overwritten rather than kept.
            customerRate = new TaxRate(new BigDecimal("0.2"));
        }
        // Versions before 149 treat goods purchased outside the EU as supplier-collected
        if ((modelType < 149) &&
                (direction == Direction.PURCHASE) && (tradeType == TradeType.GOODS) &&
                (destination == Location.OUTSIDE_EU)) {
            // Example: a model 124 record for a PURCHASE of GOODS from OUTSIDE_EU comes back
            // supplier-collected with no customer rate, no flat rate, marked true and forceNonCash
            // false.
            method = VatHandling.SUPPLIER_COLLECTS_VAT;
            customerRate = null;
        }
        BigDecimal flatDecimal = (modelType < 154) ? null
                : (BigDecimal) in.readObject(new BigDecimalSerializer());
        TaxRate flatRate = (flatDecimal == null) ? null : new TaxRate(flatDecimal);
        // Short-circuit evaluation skips readBoolean below 169, so nothing is consumed and marked
        // defaults to true.
        boolean marked = (modelType < 169) || in.readBoolean();
        // Below 245 no flag is stored and it defaults to false.
        boolean forceNonCash = modelType < 245 ? false : in.readBoolean();
        return new VatTreatment(direction, tradeType, destination, method,
                customerRate, forceNonCash, flatRate, marked);
    }

    @Override
    public int getTypeId() {
        if (AppConstants.IS_DOWNGRADING) {
            return 245;
        } else {
            return 279;
        }
    }
    
    @Override
    public Class getValueClass() {
        return VatTreatment.class;
    }
    
    /**
     * Every field is written whatever the target id; both 245 and 279 readers consume all of them,
     * since each version check in read passes at those values.
     */
    public void write(ObjectWriter out, VatTreatment vat) throws IOException {
        out.writeInt(ModelSerializers.toIndex(vat.direction, types));
        out.writeInt(ModelSerializers.toIndex(vat.tradeType, kinds));
        out.writeInt(ModelSerializers.toIndex(vat.location, regions));
        out.writeInt(ModelSerializers.toIndex(vat.handling, vatSchemes));
        TaxRate customerRate = vat.customerVatRate;
        BigDecimal customerDecimal = (customerRate == null) ? null : customerRate.getValue();
        out.writeObject(new BigDecimalSerializer(), customerDecimal);
        TaxRate flatRate = vat.flatRate;
        BigDecimal flatDecimal = (flatRate == null) ? null : flatRate.getValue();
        out.writeObject(new BigDecimalSerializer(), flatDecimal);
        out.writeBoolean(vat.marked);
        out.writeBoolean(vat.forceNonCash);
    }

    @Override
    public void write(ObjectWriter out, Object obj) throws IOException {
        write(out, (VatTreatment) obj);
    }

}
