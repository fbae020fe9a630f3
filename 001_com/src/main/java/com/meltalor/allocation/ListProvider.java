/*
 * Single-method contract returning a ChangeSource from newAmountFormat.
 */
package com.meltalor.allocation;

import com.meltalor.util.ChangeSource;

public interface ListProvider {

    ChangeSource newAmountFormat();

}
