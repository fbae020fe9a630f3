package com.meltalor.business.serialization;

import app.date.SimpleDate;
import com.meltalor.business.JobList;
import com.meltalor.business.Ledger;
import com.meltalor.business.accounts.AccountBook;
import com.meltalor.util.io.Deserializer;
import com.meltalor.util.io.ObjectReader;

import java.io.IOException;

/**
   Reads a ledger.
*/
public class ScheduleReader implements Deserializer {
    private AccountBook accounts;
    private final JobList jobs;

    public ScheduleReader(AccountBook accounts, JobList jobs) {
        this.accounts = accounts;
        this.jobs = jobs;
    }

    /**
     * Layout: next id, then the period. Accounts and jobs come from the constructor and are
     * passed to every Ledger read.
     */
    @Override
    public Ledger read(ObjectReader reader, int version) throws IOException {
        int nextId = reader.readInt();
        SimpleDate period = (SimpleDate) reader.readObject(new IntTripleSerializer());
        Ledger result = new Ledger(accounts, jobs, nextId, period);
        return result;
    }

    @Override
    public int[] getTypeIds() {
        return new int[] { 20 };
    }
}
