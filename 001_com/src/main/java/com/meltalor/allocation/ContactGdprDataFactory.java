package com.meltalor.allocation;

import com.meltalor.business.Contact2;
import com.meltalor.business.CreditAllocation;
import com.meltalor.business.BusinessFile;
import com.meltalor.business.InvoicePayment;
import com.meltalor.business.SalesDocument;
import com.meltalor.business.Transaction;

import java.util.List;
import java.util.stream.Collectors;

public class ContactGdprDataFactory {


    /**
     * Scans the document's data store once for each of the four record kinds. Matching uses ==, so
     * only records holding this exact Contact instance are included; an equal but separate Contact
     * object does not match.
     */
    public static ContactGdprData load(BusinessFile document, Contact2 contact){
        List salesDocs = (List)
                document.getDataStore()
                        .getAllObjects()
                        .stream()
                        .filter(item -> item  instanceof SalesDocument && (( SalesDocument) item).getParty() == contact)
                        .map(item -> ( SalesDocument) item)
                        .collect(Collectors.toList());

        List invoicePayments = (List)
                document.getDataStore()
                        .getAllObjects()
                        .stream()
                        .filter(item -> item  instanceof InvoicePayment && (( InvoicePayment) item).getContact() == contact)
                        .map(item -> ( InvoicePayment) item)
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
                        .filter(item -> item  instanceof CreditAllocation && (( CreditAllocation) item).getContact() == contact)
                        .map(item -> ( CreditAllocation) item)
                        .collect(Collectors.toList());

       // The lists are passed in the order the constructor expects: sales documents, payments,
       // money in or out, credit allocations.
       return new ContactGdprData( contact, salesDocs, invoicePayments, moneyInOrOut, creditAllocations);
    }

}
