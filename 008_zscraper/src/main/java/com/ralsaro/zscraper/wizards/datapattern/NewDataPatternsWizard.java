/*
 * New-pattern wizard. The constructor seeds WizardData with the selected HTML node as root, the
 * browser document, a unique pattern name and the candidate definitions. It then adds five pages
 * in order: root selection, pattern node selection, pattern finding, fields, and name and
 * description. Finishing configures the pattern chosen on the find page and adds it to the
 * project, and disposing clears the data pattern highlight.
 */
package com.ralsaro.zscraper.wizards.datapattern;

import com.ralsaro.zscraper.controllers.BrowserWindowsController;
import com.ralsaro.zscraper.controllers.ProjectController;
import com.ralsaro.zscraper.pattern.data.AbstractDataPattern;
import com.ralsaro.zscraper.pattern.data.DefaultPatternFieldDef;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternDefinition;
import com.ralsaro.zscraper.pattern.data.IDataPatternFieldDef;
import com.ralsaro.zscraper.pattern.data.PatternUtils;

import org.eclipse.jface.wizard.IWizardPage;
import org.w3c.dom.Node;

public class NewDataPatternsWizard extends DataPatternsWizard {

	private WizardPageSelectRoot wizardPageSelectRoot;

    public NewDataPatternsWizard(IDataPatternDefinition[] patterns) {
        wizardData.rootNode = BrowserWindowsController.getActiveHtmlNavigationController().getSelectedNode();
        wizardData.document = BrowserWindowsController.getActiveBrowserController().getDocument2();
        wizardData.name = ProjectController.getInstance().getUniqPatternName();
        wizardData.description = "";
        wizardData.patternDefinitions = patterns;

        wizardPageSelectRoot = new WizardPageSelectRoot(wizardData);
		addPage(wizardPageSelectRoot);
		addPage(new WizardPageSelectPatternNodes(wizardData));
		addPage(new WizardPageFindPattern(wizardData));
		addPage(new WizardPagePatternFields(wizardData));
		addPage(new WizardPageCreatePattern(wizardData)); 
	}

    @Override
    public boolean performFinish() {
    	// selectedPattern is set when a result is selected on the find page, which is also what
    	// lets that page complete.
    	IDataPattern pattern = wizardData.selectedPattern;
        AbstractDataPattern abstractPattern = (AbstractDataPattern) pattern; 

    	abstractPattern.setName(wizardData.name);
    	abstractPattern.setDescription(wizardData.description);
    	Node[] nodes = wizardData.selectedNodes.toArray(new Node[wizardData.selectedNodes.size()]);
    	
    	abstractPattern.setDistanceMatrix(PatternUtils.getDistanceMatrix(wizardData.rootNode, nodes, true));
    	
    	// Existing field definitions are cleared before the wizard's definitions are added, so
    	// they do not pile up. Each definition is linked back to the pattern, which requires it to
    	// be a DefaultPatternFieldDef.
    	abstractPattern.clearFieldDefs();
    	for (IDataPatternFieldDef fieldDef : wizardData.fieldDefs) {
    		((DefaultPatternFieldDef)fieldDef).setPattern(pattern);
    		abstractPattern.addFieldDef(fieldDef);
    	}
    	
    	ProjectController.getInstance().addPattern(pattern);
    	
    	return true;
	}

    @Override
    public void dispose() {
        // Passing null clears the data pattern nodes that the find page highlighted.
        BrowserWindowsController.getActiveHighlightController().setDataPatternNodes(null);

        super.dispose();
    }

    @Override
	protected void restartWizard() {
		IWizardPage currentPage = getContainer().getCurrentPage();
		super.restartWizard();
		if (currentPage == getContainer().getCurrentPage()) {
			wizardPageSelectRoot.onShow();
		} 
	}	
}
