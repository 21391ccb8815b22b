/*
 * Passes messages to android.util.Log only while ID_DEBUG_MODE is true and drops them otherwise.
 * Each level has an overload that takes its own tag and one that uses the shared default tag.
 */
package com.cyrito.loterias.util;

import android.util.Log;

public class Logger {

  /**
   * Java's field default makes this false, so every method here logs nothing until it is set to
   * true.
   */
  private static boolean ID_DEBUG_MODE;
  private static String TAG = "LoteriasTag";

  public static void i(String tag, String message) {
    if (ID_DEBUG_MODE) Log.i(tag, message);
  }

  public static void i(String message) {
    i(TAG, message);
  }

  public static void e(String tag, String message) {
    if (ID_DEBUG_MODE) Log.e(tag, message);
  }

  public static void e(String message) {
    e(TAG, message);
  }

  public static void d(String tag, String message) {
    if (ID_DEBUG_MODE) Log.d(tag, message);
  }

  public static void d(String message) {
    d(TAG, message);
  }

  public static void v(String tag, String message) {
    if (ID_DEBUG_MODE) Log.v(tag, message);
  }

  public static void v(String message) {
    v(TAG, message);
  }

  public static void w(String tag, String message) {
    if (ID_DEBUG_MODE) Log.w(tag, message);
  }

  public static void w(String message) {
    w(TAG, message);
  }
}
