/*
 * Callback for a failed browser location change, given its ZLocationEvent.
 */
package com.ralsaro.zscraper.model;

import com.ralsaro.browser.ZLocationEvent;

import java.util.EventListener;

public interface ILocationErrorListener extends EventListener {
	void locationError(ZLocationEvent event);
}
