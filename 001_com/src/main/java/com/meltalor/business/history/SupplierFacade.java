package com.meltalor.business.history;

import com.meltalor.business.Conflict;
import com.meltalor.business.PaymentTerms;
import com.meltalor.business.PaymentTermsList;
import com.meltalor.business.transactions.CreditTerms;
import com.meltalor.business.transactions.CreditTermsSerializer;

import java.util.List;

/**
 * Payment terms operations. The registry and company key are fixed at construction.
 */
public class SupplierFacade {
  private final PaymentTermsList supplierStore;
  private final String companyKey;
  private final Workspace context;

  public SupplierFacade(Workspace context) {
    this.context = context;
    this.supplierStore = context.model().paymentTerms;
    this.companyKey = context.companyKey();
  }
  public List listSuppliers() {
    return supplierStore.getTerms();
  }
  public Conflict loadSupplierDetails(PaymentTerms terms) {
    return supplierStore.resolve(terms);
  }
  /**
   * Built with CreditTerms.create. The result of execute is cast to PaymentTerms.
   */
  public PaymentTerms saveSupplier(PaymentTerms terms) {
    final CreditTerms action = CreditTerms.create(terms, companyKey);
    return (PaymentTerms) context.execute(action, new CreditTermsSerializer());
  }
  /**
   * Built with CreditTerms.createCompleted and written with the same serializer used for saving.
   */
  public void deleteSupplier(PaymentTerms terms) {
    final CreditTerms action = CreditTerms.createCompleted(terms, companyKey);
    context.execute(action, new CreditTermsSerializer());
  }
  public PaymentTerms getTermsByName(String name) {
    return supplierStore.findByName(name);
  }

}
