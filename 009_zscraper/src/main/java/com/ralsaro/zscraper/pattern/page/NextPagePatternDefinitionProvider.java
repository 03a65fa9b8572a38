/*
 * Holds next-page pattern definitions in one static list shared by every instance:
 * addNextPagePatternDefinition appends to it, and iterator, reached through the lazily created
 * singleton, walks it in insertion order.
 */
package com.ralsaro.zscraper.pattern.page;

import com.ralsaro.zscraper.pattern.IPatternDefinitionProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps list of next page pattern definitions.
 *
 */
public class NextPagePatternDefinitionProvider implements IPatternDefinitionProvider<INextPagePatternDefinition>
{	
	private static List<INextPagePatternDefinition> patternDefinitions;
	private static NextPagePatternDefinitionProvider instance;
	
	static
	{
		patternDefinitions = new ArrayList<INextPagePatternDefinition>();
	}
	
	public static NextPagePatternDefinitionProvider getInstance()
	{
		if (instance == null)
		{
			instance = new NextPagePatternDefinitionProvider(); 
		}
		return instance;
	}
	
	public Iterator<INextPagePatternDefinition> iterator()
	{
		return patternDefinitions.iterator();
	}
	
	public static void addNextPagePatternDefinition(
			INextPagePatternDefinition nextPagePatternDefinition)
	{
		// Nulls and duplicates are not checked, so a definition added twice is listed twice.
		patternDefinitions.add(nextPagePatternDefinition);
	}
}
