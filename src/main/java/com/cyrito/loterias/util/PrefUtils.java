/*
 * Declares a class that has no fields or methods.
 */
package com.cyrito.loterias.util;

public class PrefUtils {

}
