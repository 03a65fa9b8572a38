/*
 * Creates a new linked-tag pattern from tag/data node pairs gathered on the wizard's pages. The
 * constructor seeds a unique pattern name and an empty description, then adds the field page
 * before the name page. performFinish turns each collected Item into a LinkedTag and registers the
 * finished pattern with the project.
 */
package com.ralsaro.zscraper.wizards.linkedtags;

import com.ralsaro.dom.utils.NodePath;
import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.pattern.data.PatternUtils;
import com.ralsaro.zscraper.pattern.data.pairs.LinkedTag;
import com.ralsaro.zscraper.pattern.data.pairs.LinkedTagDataPattern;

import org.w3c.dom.Node;

public class NewLinkedTagDataPatternWizard extends LinkedDataDataPatternWizard {
	
	NewLinkedTagDataPatternWizard() {
		wizardData.name = ProjectController.getInstance().getUniqPatternName();
		wizardData.description = "";
		addPage(new CreateFieldsWizardPage(wizardData));
		addPage(new CreatePatternNameDescPage(wizardData));
		
	}

	@Override
	public boolean performFinish() {
		LinkedTagDataPattern dataPattern = new LinkedTagDataPattern();
		dataPattern.setName(wizardData.name);
		dataPattern.setDescription(wizardData.description);
		
		for (WizardData.Item item : wizardData.items) {
			// Both node paths start at the nearest shared ancestor of the tag and data nodes, so
			// the data is located relative to the tag through that parent; the same flexPath flag
			// is given to both paths.
			Node commonParent = PatternUtils.getCommonParent(item.tagNode, item.dataNode);
			LinkedTag linkedTag = new LinkedTag();
			linkedTag.setPattern(dataPattern);
			linkedTag.setTagNodeName(item.useTagText ? item.tagNodeText : null);
			linkedTag.setTagNodeNameIsSubstring(item.tagSubstring);
			linkedTag.setTagNodeProperties(item.usedNodeAttributes1);
			linkedTag.setCommonToTagPath(new NodePath(commonParent, item.tagNode, item.flexPath));
			linkedTag.setDataNodeName(item.useDataText ? item.dataNodeText : null);
			linkedTag.setDataNodeNameIsSubstring(item.dataSubstring);
			linkedTag.setDataNodeProperties(item.usedNodeAttributes2);
			linkedTag.setCommonToDataPath(new NodePath(commonParent, item.dataNode, item.flexPath));
			// The distance between tag and data nodes is measured on the browser's current
			// document.
			int distance = PatternUtils.getAvailableDistance(wizardData.browserWindow.getBrowserController().getDocument2(), item.tagNode, item.dataNode, true);
			linkedTag.setDistance(distance);
			linkedTag.setName(item.name);
			linkedTag.setDescription(item.desc);
			linkedTag.setRequired(item.required);
			dataPattern.addLinkedTag(linkedTag);
			
		}
		ProjectController.getInstance().addPattern(dataPattern);
		return true;
	}

}
