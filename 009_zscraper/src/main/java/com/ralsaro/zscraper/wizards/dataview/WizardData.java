package com.ralsaro.zscraper.wizards.dataview;

import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.dataview.DataViewFieldDef;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternFieldDef;
import com.ralsaro.zscraper.project.Project;
import com.ralsaro.zscraper.wizards.ZWizardData;

import java.util.ArrayList;
import java.util.List;

/**
 * This class keeps all information shared among various wizard pages
 * It includes the data gathered by a wizard,
 * an object during its creation and various control flags 
 *
 */
public class WizardData extends ZWizardData
{
	/**
	 * These package-private fields are shared by reference between a wizard and all of its pages.
	 */
	Project project;
	List<IDataPatternFieldDef> dataPatternFields = new ArrayList<IDataPatternFieldDef>();
	List<DataViewFieldDef> dataViewFields = new ArrayList<DataViewFieldDef>();
	DataView dataView;
	IDataPattern dataPattern;
	/**
	 * EditDataViewWizard sets this to true, and NewDataViewWizard leaves it false.
	 */
	boolean editMode = false;
}
