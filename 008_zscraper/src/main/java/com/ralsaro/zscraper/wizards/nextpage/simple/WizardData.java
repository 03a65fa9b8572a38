/*
 * State shared by a next-page wizard and its pages. clear resets the chosen nodes and attributes,
 * while the name, description, text settings, pattern and browser window stay.
 */
package com.ralsaro.zscraper.wizards.nextpage.simple;

import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.pattern.page.simple.SimpleNextPagePattern;
import com.ralsaro.zscraper.wizards.ZWizardData;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;

public class WizardData extends ZWizardData {
	Node nextPageOuterNode;
	Node nextPageNode;
	String nextNodeName;
	boolean substring;
	BrowserWindow browserWindow;
	/**
	 * The select page may replace this map with the pane's used-attribute map.
	 */
	Map<String, String> nodeAttributes = new HashMap<String, String>();
	/**
	 * Set only by the edit wizard; the new-pattern wizard leaves it null.
	 */
	SimpleNextPagePattern pattern;

	WizardData(BrowserWindow browserWindow) {
		this.browserWindow = browserWindow;
	}

	void clear() {
		nextPageOuterNode = null;
		nextPageNode = null;
		nodeAttributes.clear();
	}
}
