/*
 * Implemented by field types that offer their own settings dialog.
 */
package com.ralsaro.zscraper.dataview;

public interface IFieldAdvancedPropertis {
	public void callEditPropertiesDialog(FieldType fieldType);
}
