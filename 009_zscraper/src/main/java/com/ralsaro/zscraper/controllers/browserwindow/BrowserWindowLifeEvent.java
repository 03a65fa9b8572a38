/*
 * Declares an event class with no declared fields or methods.
 */
package com.ralsaro.zscraper.controllers.browserwindow;

public class BrowserWindowLifeEvent {
}
