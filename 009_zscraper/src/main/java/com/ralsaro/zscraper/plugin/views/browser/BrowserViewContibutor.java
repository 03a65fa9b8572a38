/*
 * Action bar contributor for the browser editor; it adds nothing beyond the inherited defaults.
 */
package com.ralsaro.zscraper.plugin.views.browser;

import org.eclipse.ui.part.EditorActionBarContributor;

public class BrowserViewContibutor extends EditorActionBarContributor {

	public BrowserViewContibutor() {
	}

}
