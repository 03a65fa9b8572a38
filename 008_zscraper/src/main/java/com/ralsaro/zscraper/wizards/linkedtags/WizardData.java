/*
 * Shared state for one linked-tag wizard run: the browser window, the pattern being edited, the
 * tag/data pairs collected so far and the nodes selected in the browser.
 */
package com.ralsaro.zscraper.wizards.linkedtags;

import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.pattern.data.pairs.LinkedTagDataPattern;
import com.ralsaro.zscraper.wizards.ZWizardData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

public class WizardData extends ZWizardData {
	
	/**
	 * One tag node paired with one data node. By default the tag's text is used, the data's text
	 * is not, and the field is required. Of the attribute maps, only the two "used" ones are
	 * copied into the LinkedTag built at finish.
	 */
	static class Item {
		Node tagNode;
		String tagNodeText;
		Map<String,String> nodeAttributes1 = new HashMap<>();
		Map<String,String> usedNodeAttributes1 = new HashMap<>();
		Node dataNode;
		String dataNodeText;
		Map<String,String> nodeAttributes2 = new HashMap<>();
		Map<String,String> usedNodeAttributes2 = new HashMap<>();
		boolean useTagText = true;
		boolean tagSubstring = false;
		boolean useDataText = false;
		boolean dataSubstring = false;
		boolean required = true;
		String name = "";
		String desc = "";
		boolean flexPath;
	}
	LinkedTagDataPattern dataPattern;
	BrowserWindow browserWindow;
	List<Item> items = new ArrayList<>();
	List<Node> selectedNodes = new ArrayList<>();
	
	WizardData(BrowserWindow activeWindow) {
		browserWindow = activeWindow;
	}

}
