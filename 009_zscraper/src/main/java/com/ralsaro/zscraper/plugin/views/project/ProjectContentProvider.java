/*
 * Builds the project tree: a Project yields six Folder objects, one per kind constant, and each
 * Folder asks its project for that kind's items. Folders are created anew on every request, so the
 * viewer can match them only through Folder.equals and hashCode. getChildren records the last
 * Project it was given, and getParent rebuilds a top-level item's folder from that record.
 */
package com.ralsaro.zscraper.plugin.views.project;

import com.ralsaro.zscraper.datasource.IDataSource;
import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.extraction.ExtractionSequence;
import com.ralsaro.zscraper.model.webmacro.WebMacro;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternFieldDef;
import com.ralsaro.zscraper.pattern.page.INextPagePattern;
import com.ralsaro.zscraper.project.Project;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Project tree: the project holds one folder per kind of item. Data patterns hold their field
 * defs and extractions hold their child sequences; child sequences are listed only under their
 * parent.
 */
public class ProjectContentProvider implements ITreeContentProvider {

	/**
	 * The kinds double as indexes: getChildren creates folders 0 to EXTRACTIONS in this order, and
	 * ProjectLabelProvider indexes its name array by kind, so the values must stay contiguous from
	 * 0.
	 */
	public static final int DATA_PATTERNS = 0;
	public static final int NEXT_PAGE_PATTERNS = 1;
	public static final int WEB_MACROS = 2;
	public static final int DATA_VIEWS = 3;
	public static final int DATA_SOURCES = 4;
	public static final int EXTRACTIONS = 5;

	/**
	 * A folder of the project; equal folders have the same kind and project.
	 */
	public static class Folder {
		private final Project project;
		private final int kind;

		Folder(Project project, int kind) {
			this.project = project;
			this.kind = kind;
		}

		public int getKind() {
			return kind;
		}

		@Override
		public boolean equals(Object obj) {
			// The project is compared by identity, so folders of two distinct projects never
			// match, even when those projects are equal.
			return obj instanceof Folder && ((Folder) obj).project == project && ((Folder) obj).kind == kind;
		}

		@Override
		public int hashCode() {
			// Uses only the kind. Equal folders share a kind, so this agrees with equals; folders
			// of different projects merely collide.
			return kind;
		}
	}

	/**
	 * The project whose folders were asked for last; parents of items are its folders.
	 */
	private Project project;

	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof Project) {
			project = (Project) parentElement;
			// Sized EXTRACTIONS + 1, so index i becomes kind i: six folders, for kinds 0 to 5.
			Object[] folders = new Object[EXTRACTIONS + 1];
			for (int i = 0; i < folders.length; i++) {
				folders[i] = new Folder(project, i);
			}
			return folders;
		} else if (parentElement instanceof Folder) {
			Folder folder = (Folder) parentElement;
			switch (folder.kind) {
			case DATA_PATTERNS:
				return folder.project.getDataPatterns();
			case NEXT_PAGE_PATTERNS:
				return folder.project.getNextPagePatterns();
			case WEB_MACROS:
				return folder.project.getWebMacros();
			case DATA_VIEWS:
				return folder.project.getDataViews();
			case DATA_SOURCES:
				return folder.project.getDataSources();
			// Only top-level extractions are listed here. A sequence with a parent is reached
			// through its parent's getChildSequences, so listing it here would show it twice.
			default:
				List<ExtractionSequence> roots = new ArrayList<ExtractionSequence>();
				for (ExtractionSequence sequence : folder.project.getExtractions()) {
					if (sequence.getParent() == null)
						roots.add(sequence);
				}
				return roots.toArray();
			}
		} else if (parentElement instanceof IDataPattern) {
			return ((IDataPattern) parentElement).getFieldDefs();
		} else if (parentElement instanceof ExtractionSequence) {
			return ((ExtractionSequence) parentElement).getChildSequences();
		}
		return new Object[0];
	}

	/**
	 * A field def's parent is its data pattern, which the project view highlights for it.
	 */
	public Object getParent(Object element) {
		if (element instanceof Folder)
			return ((Folder) element).project;
		if (element instanceof IDataPatternFieldDef)
			return ((IDataPatternFieldDef) element).getPattern();
		if (element instanceof ExtractionSequence && ((ExtractionSequence) element).getParent() != null)
			return ((ExtractionSequence) element).getParent();
		int kind = element instanceof IDataPattern ? DATA_PATTERNS
				: element instanceof INextPagePattern ? NEXT_PAGE_PATTERNS
				: element instanceof WebMacro ? WEB_MACROS
				: element instanceof DataView ? DATA_VIEWS
				: element instanceof IDataSource ? DATA_SOURCES
				: element instanceof ExtractionSequence ? EXTRACTIONS : -1;
		// An item whose type matches no kind gets null, and so does any item asked about before a
		// project's children were requested. For example, a WebMacro asked about after project P
		// was expanded gets new Folder(P, 2), which equals the folder the viewer holds.
		return kind == -1 || project == null ? null : new Folder(project, kind);
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
