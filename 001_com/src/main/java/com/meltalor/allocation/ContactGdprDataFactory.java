/*
 * Collects the records linked to one contact by scanning all objects in the document's data store
 * four times, once per record type. Invoice2 records are matched by party; Invoice, Transaction
 * and CreditNote records by contact. Each pass builds a new list in data store order, and the four
 * lists are wrapped in a ContactGdprData.
 */
package com.meltalor.allocation;

import com.meltalor.business.Contact2;
import com.meltalor.business.CreditNote;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.Invoice;
import com.meltalor.business.Invoice2;
import com.meltalor.business.Transaction;

import java.util.List;
import java.util.stream.Collectors;

public class ContactGdprDataFactory {


    public static ContactGdprData load(BusinessFile document, Contact2 contact){
        // Matching uses == on the contact, so a record counts only if it holds this very Contact2
        // instance; another object with the same details is not matched. A record that passes none
        // of the four filters appears in no list.
        List salesDocs = (List)
                document.getDataStore()
                        .getAllObjects()
                        .stream()
                        .filter(item -> item  instanceof Invoice2 && (( Invoice2) item).getParty() == contact)
                        .map(item -> ( Invoice2) item)
                        .collect(Collectors.toList());

        List invoicePayments = (List)
                document.getDataStore()
                        .getAllObjects()
                        .stream()
                        .filter(item -> item  instanceof Invoice && (( Invoice) item).getContact() == contact)
                        .map(item -> ( Invoice) item)
                        .collect(Collectors.toList());

        List moneyInOrOut = (List)
                document.getDataStore()
                        .getAllObjects()
                        .stream()
                        .filter(item -> item  instanceof Transaction && (( Transaction) item).getContact() == contact)
                        .map(item -> ( Transaction) item)
                        .collect(Collectors.toList());

        List creditAllocations = (List)
                document.getDataStore()
                        .getAllObjects()
                        .stream()
                        .filter(item -> item  instanceof CreditNote && (( CreditNote) item).getContact() == contact)
                        .map(item -> ( CreditNote) item)
                        .collect(Collectors.toList());

       return new ContactGdprData( contact, salesDocs, invoicePayments, moneyInOrOut, creditAllocations);
    }

}
