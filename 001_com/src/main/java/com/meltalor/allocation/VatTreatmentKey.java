/*
 * Value key made of direction, supply type and region. Equality compares all three fields
 * null-safely, and both eligibility checks delegate to VatTreatment.
 */
package com.meltalor.allocation;

import com.meltalor.business.Direction;
import com.meltalor.business.Location;
import com.meltalor.business.TradeType;
import com.meltalor.business.VatTreatment;
import com.meltalor.util.ObjectUtil;

// Direction, supply type and location for selection of vat treatment options
public class VatTreatmentKey
{
   public final TradeType supplyType;
   public final Location  region;
   public final Direction direction;

   public VatTreatmentKey(Direction direction, TradeType supplyType, Location region)
   {
      this.direction = direction;
      this.supplyType = supplyType;
      this.region = region;
   }

   public boolean hasRegion()
   {
      return !isRegionless();
   }

   @Override
   public String toString()
   {
      return VatTreatment.describeTreatment(direction, supplyType, region);
   }

   public boolean isRegionless()
   {
      return this.region == null;
   }

   @Override
   public boolean equals(Object that)
   {
      if (that instanceof VatTreatmentKey)
      {
         VatTreatmentKey other = (VatTreatmentKey) that;
         return ObjectUtil.equal(direction, other.direction)
               && ObjectUtil.equal(supplyType, other.supplyType)
               && ObjectUtil.equal(region, other.region);
      }

      return false;
   }

   @Override
   public int hashCode()
   {
      // Hashes on region alone, so keys equal on all three fields always hash alike. Rows with the
      // same region share a hash, and every regionless key hashes to 0.
      if (isRegionless())
      {
         return 0;
      }
      return this.region.hashCode();
   }

   /**
    * Delegates to flat-rate eligibility for the three fields; the editor treats the result as
    * whether customer accounting is allowed.
    */
   public boolean isCustomerAccounts()
   {
      return VatTreatment.isFlatRateEligible(this.direction, this.supplyType, this.region);
   }

   /**
    * The editor treats this result as whether supplier-collected handling is allowed for the row.
    */
   public boolean isSupplierCollects()
   {
      return VatTreatment.isSupplierCollectable(this.direction, this.supplyType,
            this.region);
   }
}
