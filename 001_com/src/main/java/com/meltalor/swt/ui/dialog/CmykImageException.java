/*
 * Marks a load failure caused by a CMYK image, so describeLoadError can give specific advice.
 */
package com.meltalor.swt.ui.dialog;

class CmykImageException extends java.io.IOException {
}
