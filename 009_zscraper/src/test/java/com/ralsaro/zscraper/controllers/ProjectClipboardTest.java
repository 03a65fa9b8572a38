package com.ralsaro.zscraper.controllers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralsaro.zscraper.extraction.ExtractionSequence;
import com.ralsaro.zscraper.project.Project;
import com.ralsaro.zscraper.project.ProjectSaveOpenTest.ListPattern;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

/**
 * Project: cut, copy and paste of project items, as the Project view's actions call them.
 */
class ProjectClipboardTest {

	@Test
	void cutTakesAChildExtractionFromItsParentAndPasteAddsCopies() {
		Display.getDefault();
		ProjectController projects = ProjectController.getInstance();
		if (projects.getCurrentProject() != null) {
			projects.getCurrentProject().setModified(false);
		}
		projects.newProject();
		Project project = projects.getCurrentProject();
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
		assertEquals("rows", project.getDataPatterns()[2].getName());
		assertNotSame(project.getDataPatterns()[1], project.getDataPatterns()[2]);
	}
}
