/*
 * Contract for items that expose a name and a description text.
 */
package com.ralsaro.zscraper.project;

public interface INamedItem {
	String getName();

	String getDescription();
}
