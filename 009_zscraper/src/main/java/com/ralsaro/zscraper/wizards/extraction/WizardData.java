/*
 * Mutable state shared by an extraction wizard and its pages; both lists start empty rather than
 * null.
 */
package com.ralsaro.zscraper.wizards.extraction;

import com.ralsaro.zscraper.extraction.ExtractionSequence;
import com.ralsaro.zscraper.model.webmacro.WebMacro;

import java.util.ArrayList;
import java.util.List;

public class WizardData {

	WebMacro webMacro;
	ExtractionSequence rootExtraction;
	List<ExtractionSequence> addedExtractions = new ArrayList<>();
	List<ExtractionSequence> removedExtractions = new ArrayList<>();
}
