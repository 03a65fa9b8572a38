/*
 * Callback while a browser location is changing, given its ZLocationEvent.
 */
package com.ralsaro.zscraper.model;

import com.ralsaro.browser.ZLocationEvent;

import java.util.EventListener;

public interface ILocationChangingListener extends EventListener {

	public void locationChanging(ZLocationEvent event);

}
