/*
 * Pairs a Project with an int change code. Codes 0 to 3 cover whole-project actions: new, open,
 * save and changed. Codes 10 to 21 come in add/remove pairs, each remove one above its add, for
 * navigation sequences, patterns, next-page patterns, data views, extraction sequences and data
 * sources.
 */
package com.ralsaro.zscraper.model;

import com.ralsaro.zscraper.project.Project;

public class ProjectChangeEvent {

	public static final int NEW_PROJECT = 0; 
	
	public static final int OPEN_PROJECT = 1;
	
	public static final int SAVE_PROJECT = 2;
	
	public static final int PROJECT_CHANGED = 3;
	
	/**
	 * Codes 4 to 9 are unused, which keeps the add/remove pairs apart from the whole-project
	 * codes.
	 */
	public static final int ADD_WEB_NAVIGATION_SEQUENCE = 10;

	public static final int REMOVE_WEB_NAVIGATION_SEQUENCE = 11;

	public static final int ADD_PATTERN = 12;

	public static final int REMOVE_PATTERN = 13;

	public static final int ADD_NEXT_PAGE_PATTERN = 14;

	public static final int REMOVE_NEXT_PAGE_PATTERN = 15;
	
	public static final int ADD_DATAVIEW = 16;
	
	public static final int REMOVE_DATAVIEW = 17;

	
	public static final int ADD_EXTRACTION_SEQUENCE = 18;

	public static final int REMOVE_EXTRACTION_SEQUENCE = 19;

	public static final int ADD_DATASOURCE = 20;
	
	public static final int REMOVE_DATASOURCE = 21;

	
	 
	
	private Project project;
	
	private int type;
	
	public ProjectChangeEvent(Project theProject,int theType){
		this.project = theProject;
		this.type = theType;
	}

	public Project getProject() {
		return project;
	}

	public int getType() {
		return type;
	}
	
}
