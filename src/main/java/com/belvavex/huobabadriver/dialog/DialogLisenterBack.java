/*
 * Callback through which the dialogs hand back a result as a type key and a value string.
 */
package com.belvavex.huobabadriver.dialog;

public interface DialogLisenterBack {
  public void okLisenger(String type, String value);

}
