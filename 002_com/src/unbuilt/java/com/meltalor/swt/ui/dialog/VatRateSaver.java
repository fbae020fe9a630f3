/*
 * Stores new VAT rates: if the standard rate changed, the old one is archived and today is
 * recorded as the rate date before both new rates are set.
 */
package com.meltalor.swt.ui.dialog;

import com.meltalor.business.Rate;
import com.meltalor.business.VatRates;
import com.meltalor.util.AppClock;

class VatRateSaver implements Runnable {

    final Rate standardRate;

    final Rate reducedRate;

    final VatRateDialog dialog;

    VatRateSaver(final VatRateDialog dialog, final Rate standardRate, final Rate reducedRate) {
        this.dialog = dialog;
        this.standardRate = standardRate;
        this.reducedRate = reducedRate;
    }

    @Override
    public void run() {

        final Rate oldRate = VatRates.getStandardRate();
        // Example: an old rate of 20 and a new one of 17.5 archives 20 and stamps today; equal
        // rates leave the archive and date untouched. The reduced rate is set without any
        // archiving.
        if (!oldRate.equals(this.standardRate)) {
            VatRates.archiveRate(oldRate);
            VatRates.setRateDate(AppClock.today());
        }
        VatRates.setStandardRate(this.standardRate);
        VatRates.setReducedRate(this.reducedRate);
    }
}
