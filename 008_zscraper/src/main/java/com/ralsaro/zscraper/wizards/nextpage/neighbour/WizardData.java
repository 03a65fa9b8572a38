/*
 * Holds the state the pages of one wizard share: the chosen outer, current and next nodes, their
 * attribute maps, the window whose highlighting is driven and, when editing, the pattern.
 */
package com.ralsaro.zscraper.wizards.nextpage.neighbour;

import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.page.neighbour.NeightbourNextPagePattern;
import com.ralsaro.zscraper.wizards.ZWizardData;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Node;

public class WizardData extends ZWizardData {
	Node nextPageOuterNode;
	IDataPattern pageSelector;
	Node currentNode;
	Node nextNode;
	BrowserWindow browserWindow;

	Map<String, String> currentNodeAttributes = new HashMap<String, String>();
	Map<String, String> nextNodeAttributes = new HashMap<String, String>();

	NeightbourNextPagePattern pattern;

	WizardData(BrowserWindow browserWindow) {
		this.browserWindow = browserWindow;
	}

	/**
	 * Name, description, pattern and browser window are left as they are.
	 */
	void clear() {
		nextPageOuterNode = null;
		currentNode = null;
		nextNode = null;
		currentNodeAttributes.clear();
		nextNodeAttributes.clear();
	}

}
