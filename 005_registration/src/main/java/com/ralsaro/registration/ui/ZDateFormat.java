/*
 * Lazily creates on first use, then returns one shared dd/MM/yyyy formatter for all callers.
 */
package com.ralsaro.registration.ui;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class ZDateFormat {
    private static DateFormat instance = null;
    
    public static DateFormat getInstance() {
        if (instance == null) {
            instance = new SimpleDateFormat("dd/MM/yyyy");
        }
        return instance;
    }
}
