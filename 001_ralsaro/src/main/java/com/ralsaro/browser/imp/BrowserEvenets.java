/*
 * Groups negative event dispatch IDs, described as MS IE constants, for element click,
 * double-click, select, submit, reset and document ready-state change.
 */
package com.ralsaro.browser.imp;

public interface BrowserEvenets {
  // MS IE constants
  public static final int DISPID_HTMLELEMENTEVENTS2_ONCLICK   = -600; // 0xfffffda8;
  public static final int DISPID_HTMLELEMENTEVENTS2_ONDBLCLICK= -601; // 0xfffffda7;
  public static final int DISPID_HTMLELEMENTEVENTS2_ONSELECT  = -602;
  public static final int DISPID_HTMLELEMENTEVENTS2_ONSUBMIT  = -603;
  public static final int DISPID_HTMLELEMENTEVENTS2_ONRESET   = -604;
  public static final int DISPID_DOCUMENTEVENTS_ONREADYSTATECHANGE = -609;
}
