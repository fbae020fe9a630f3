/*
 * Filter type that matches documents by the exact Job object they carry, with a special option for
 * documents that have no job.
 */
package com.meltalor.ui.transactions;

import com.meltalor.business.Document;
import com.meltalor.business.Job;

final class JobFilterType extends FilterType {

   JobFilterType(String label) {
      super(label);
   }

   public boolean matchesJob(Document trans, Job job) {
      // A null job matches nothing. NONE_OPTION instead stands for "no job", so it matches
      // documents whose getJob() is null.
      if (job == null) {
         return false;
      }
      // the "none" option matches transactions without a job
      if (job == TransactionCriteria.NONE_OPTION) {
         job = null;
      }
      // This compares references, so a different but equal Job object does not match.
      return trans.getJob() == job;
   }

   @Override
   public boolean matches(Document trans, Object value) {
      Job job = (Job) value;
      return matchesJob(trans, job);
   }
}
