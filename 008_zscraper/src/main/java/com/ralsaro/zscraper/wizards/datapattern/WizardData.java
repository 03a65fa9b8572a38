/*
 * Mutable state shared by the data pattern wizard pages. It holds the DOM root and document, the
 * chosen nodes and pattern data, the candidate definitions, extraction results grouped by pattern
 * definition, and the chosen pattern, data set and field definitions. clear resets the per-run
 * fields for a restart but keeps selectedPattern, patternDefinitions, editMode and browserWindow.
 */
package com.ralsaro.zscraper.wizards.datapattern;

import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.pattern.IPatternDefinition;
import com.ralsaro.zscraper.pattern.data.AbstractDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternDefinition;
import com.ralsaro.zscraper.pattern.data.IDataPatternFieldDef;
import com.ralsaro.zscraper.pattern.data.PatternData;
import com.ralsaro.zscraper.pattern.data.RawDataSet;
import com.ralsaro.zscraper.wizards.ZWizardData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

public class WizardData extends ZWizardData {
	Node document, rootNode;
	List<PatternData> patternData = new ArrayList<PatternData>();
    IDataPatternDefinition[] patternDefinitions;
	List<Node> selectedNodes = new ArrayList<Node>();
	Map<IPatternDefinition,List<PatternExtractionResult>> extractionResults = new HashMap<IPatternDefinition, List<PatternExtractionResult>>();
	RawDataSet selectedDataSet;
	AbstractDataPattern selectedPattern;
	IDataPatternFieldDef[] fieldDefs = new IDataPatternFieldDef[0]; 
	boolean editMode = false;
    BrowserWindow browserWindow;

	static class PatternExtractionResult {
		public PatternExtractionResult(AbstractDataPattern pattern,
				RawDataSet rawDataSet) {
			this.pattern = pattern;
			this.rawDataSet = rawDataSet;
		}
		AbstractDataPattern pattern;
		RawDataSet rawDataSet;
	}
	
	/**
	 * Groups results by the pattern's definition and creates that definition's list on its first
	 * result. Results keep insertion order, so two extractions of one definition form a list of
	 * two.
	 */
	void addPatternExtractionResult(AbstractDataPattern pattern, RawDataSet rawDataSet) {
		if (!extractionResults.containsKey(pattern.getDefinition())) {
			extractionResults.put(pattern.getDefinition(), new ArrayList<WizardData.PatternExtractionResult>());
		}
		extractionResults.get(pattern.getDefinition()).add(new PatternExtractionResult(pattern, rawDataSet));
	}
	
	WizardData(BrowserWindow browserWindow) {
        this.browserWindow = browserWindow;
	}

	public void clear() {
		document = null;
		rootNode = null;
		patternData.clear();
		// With no selected pattern, fieldDefs becomes null rather than the empty array it starts
		// as. Otherwise, both fieldDefs and patternData are reloaded from that pattern.
		fieldDefs = selectedPattern == null ? null : selectedPattern.getFieldDefs();
		if (selectedPattern != null) {
			patternData.addAll((Collection) Arrays.asList(selectedPattern.getPatternData()));
		}
		selectedNodes.clear();
		extractionResults.clear();
		selectedDataSet = null;
	}	
	
}
