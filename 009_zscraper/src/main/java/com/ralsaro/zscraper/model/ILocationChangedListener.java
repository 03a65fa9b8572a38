/*
 * Callback after a browser location change, given its ZLocationEvent.
 */
package com.ralsaro.zscraper.model;

import com.ralsaro.browser.ZLocationEvent;

import java.util.EventListener;

public interface ILocationChangedListener extends EventListener {

	public void locationChanged(ZLocationEvent event);

}
