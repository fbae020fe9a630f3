/*
 * Steps of the ITSA mapping wizard in forward order; ItsaMappingPresenter may skip MAPPING.
 */
package com.meltalor.allocation;

public enum WizardStep {
  OPTIONS, MAPPING, SUMMARY
}
