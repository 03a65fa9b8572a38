/*
 * Drives the ProjectController clipboard calls on a fresh project, in the order ProjectView uses:
 * copyObject, optionally cutObject, then pasteObject. The first test checks that pasted copies
 * still point at the project's own pattern field and macro, and that deleting a pattern takes its
 * views along. The second checks that cutting a child detaches it, and that a copy is a snapshot
 * that can be pasted repeatedly.
 */
package com.ralsaro.zscraper.controllers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.dataview.DataViewFieldDef;
import com.ralsaro.zscraper.extraction.ExtractionSequence;
import com.ralsaro.zscraper.model.webmacro.WebMacro;
import com.ralsaro.zscraper.pattern.data.DefaultPatternFieldDef;
import com.ralsaro.zscraper.project.Project;
import com.ralsaro.zscraper.project.ProjectSaveOpenTest.ListPattern;

import java.util.Arrays;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

/**
 * Project: cut, copy and paste of project items, as the Project view's actions call them.
 */
class ProjectClipboardTest {

	private static Project newProject() {
		// Makes sure a Display exists on this thread before the controller is used.
		Display.getDefault();
		ProjectController projects = ProjectController.getInstance();
		if (projects.getCurrentProject() != null) {
			// Clears the previous project's modified flag before newProject replaces it, as
			// SiteFixture does.
			projects.getCurrentProject().setModified(false);
		}
		projects.newProject();
		return projects.getCurrentProject();
	}

	@Test
	void aPastedItemRefersToTheProjectsOwnItems() {
		Project project = newProject();
		ProjectController projects = ProjectController.getInstance();
		ListPattern pattern = new ListPattern();
		DefaultPatternFieldDef field = new DefaultPatternFieldDef();
		field.setPattern(pattern);
		pattern.addFieldDef(field);
		projects.addPattern(pattern);
		DataView view = new DataView();
		view.setPattern(pattern);
		DataViewFieldDef viewField = new DataViewFieldDef();
		viewField.setPatternField(field);
		view.setFieldDefs(Arrays.asList(viewField));
		projects.addDataView(view);
		WebMacro macro = new WebMacro("file:/search.html");
		projects.addWebSequence(macro);
		ExtractionSequence extraction = new ExtractionSequence();
		extraction.setDataView(view);
		extraction.setWebMacro(macro);
		projects.addExtraction(extraction);

		projects.copyObject(view);
		projects.pasteObject();
		// Index 1: the original view stays at 0, and the paste is appended after it.
		DataView pasted = project.getDataViews()[1];
		assertNotSame(viewField, pasted.getFieldDefs()[0]);
		// The view's field def is copied, but the pattern field it refers to is not, so the copy
		// still reads the project's own field.
		assertSame(field, pasted.getFieldDefs()[0].getPatternField());
		projects.copyObject(extraction);
		projects.cutObject(extraction);
		projects.pasteObject();
		// After the cut and paste, the extraction is again the only one, at index 0.
		ExtractionSequence back = project.getExtractions()[0];
		assertSame(macro, back.getWebMacro());

		// deleting the pattern takes both views with it, and the extraction loses its view
		projects.deleteObject(pattern);
		assertEquals(0, project.getDataViews().length);
		assertNull(back.getDataView());
	}

	@Test
	void cutTakesAChildExtractionFromItsParentAndPasteAddsCopies() {
		Project project = newProject();
		ProjectController projects = ProjectController.getInstance();
		ExtractionSequence root = new ExtractionSequence();
		ExtractionSequence child = new ExtractionSequence();
		child.setName("details");
		root.addChildSequence(child);
		projects.addExtraction(root);
		projects.addExtraction(child);
		ListPattern pattern = new ListPattern();
		pattern.setName("rows");
		projects.addPattern(pattern);

		projects.copyObject(child);
		projects.cutObject(child);
		assertEquals(0, root.getChildSequences().length);
		// Only root remains: the cut removed child from both root's children and the project's
		// list.
		assertArrayEquals(new Object[] { root }, project.getExtractions());

		projects.pasteObject();
		ExtractionSequence pasted = project.getExtractions()[1];
		assertEquals("details", pasted.getName());
		assertNull(pasted.getParent());

		projects.copyObject(pattern);
		pattern.setName("changed after the copy");
		projects.pasteObject();
		projects.pasteObject();
		assertEquals(3, project.getDataPatterns().length);
		// The name read is the one at copy time, not the one set afterwards; the two pastes add
		// patterns at 1 and 2 as distinct objects.
		assertEquals("rows", project.getDataPatterns()[2].getName());
		assertNotSame(project.getDataPatterns()[1], project.getDataPatterns()[2]);
	}
}
