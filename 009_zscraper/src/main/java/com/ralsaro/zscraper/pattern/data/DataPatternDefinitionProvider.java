/*
 * Global registry of data pattern definitions: addDataPatternDefinition appends to one static
 * synchronized list, and every provider instance iterates that same list in insertion order,
 * duplicates included.
 */
package com.ralsaro.zscraper.pattern.data;

import com.ralsaro.zscraper.pattern.IPatternDefinitionProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DataPatternDefinitionProvider implements IPatternDefinitionProvider<IDataPatternDefinition>{
	private static DataPatternDefinitionProvider instance;
	private static List<IDataPatternDefinition> patternDefinitions = Collections.synchronizedList(new ArrayList<IDataPatternDefinition>());

	public Iterator<IDataPatternDefinition> iterator() {
		return patternDefinitions.iterator();
	}


	public static void addDataPatternDefinition(
			IDataPatternDefinition dataPatternDefinition) {
		patternDefinitions.add(dataPatternDefinition);
	}
	public static DataPatternDefinitionProvider getInstance() {
		// The single instance is created lazily on the first call.
		if (instance == null) {
			instance = new DataPatternDefinitionProvider();
		}
		return instance;
	}


}
