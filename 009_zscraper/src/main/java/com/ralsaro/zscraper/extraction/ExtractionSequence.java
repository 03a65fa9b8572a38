/*
 * Holds one node of an extraction tree: the web macro that navigates to the page, the data and
 * next-page patterns, the data view, the data source that receives the rows, a download folder and
 * page pause, and, for child nodes, the parent field and the action that leads from it to the
 * child's page. Parent and child links are kept in both directions by addChildSequence, and the
 * controller walks them to build states and resolve relative folders. The class also supplies
 * shared outline providers that show a node's settings as a flat list of label and value strings.
 */
package com.ralsaro.zscraper.extraction;

import com.ralsaro.serialization.PersistentField;
import com.ralsaro.zscraper.datasource.IDataSource;
import com.ralsaro.zscraper.dataview.DataView;
import com.ralsaro.zscraper.model.IOutlineSupport;
import com.ralsaro.zscraper.model.webmacro.WebMacro;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternFieldDef;
import com.ralsaro.zscraper.pattern.page.INextPagePattern;
import com.ralsaro.zscraper.plugin.views.outline.OutlineContentProvider;
import com.ralsaro.zscraper.project.INamedItem;
import com.ralsaro.zscraper.utils.ImageList;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class ExtractionSequence implements IOutlineSupport, INamedItem {
    /**
     * Both providers are static, so every sequence shares one instance of each, created lazily by
     * its getter.
     */
    private static ITreeContentProvider contentProvider;
    private static ILabelProvider labelProvider;

    /**
     * Renders a single sequence as a flat list of "label: value" strings; a missing value shows as
     * an empty string after its label.
     */
    private static final class ExcelOutlineContentProvider implements ITreeContentProvider {

        public Object[] getElements(Object inputElement) {
            if (inputElement instanceof ExtractionSequence)
                {
                ExtractionSequence es = (ExtractionSequence) inputElement;
                // Only non-root sequences get the parent field and parent field action lines,
                // since the root has no parent to link from.
                if (es.getParent() == null)
                    return OutlineContentProvider.addNamedNode(inputElement,
                            new Object[] {
                                    "web sequence: " + ((es.getWebMacro() == null) ? "" : es.getWebMacro().getName()), //$NON-NLS-1$
                                    "data source: " + ((es.getDataSource() == null) ? "" : es.getDataSource().getName()), //$NON-NLS-1$
                                    "data pattern: " + ((es.getDataPattern() == null) ? "" : es.getDataPattern().getName()),//$NON-NLS-1$
                                    "next page pattern: " + ((es.getNextPagePattern() == null) ? "" : es.getNextPagePattern().getName()),//$NON-NLS-1$
                                    "data view: " + ((es.dataView == null) ? "" : es.dataView.getName()),//$NON-NLS-1$
                                    "iteration pause: " + es.getPagePause(),//$NON-NLS-1$
                                    "download folder: "
                                            + ((es.getDownloadFolder() == null) ? "" : es.getDownloadFolder()) //$NON-NLS-1$
                            });
                else
                    return OutlineContentProvider.addNamedNode(inputElement,
                            new Object[] { "web sequence: " + ((es.getWebMacro() == null) ? "" : es.getWebMacro().getName()), //$NON-NLS-1$
                                    "data source: " + ((es.getDataSource() == null) ? "" : es.getDataSource().getName()), //$NON-NLS-1$
                                    "data pattern: " + ((es.getDataPattern() == null) ? "" : es.getDataPattern().getName()),//$NON-NLS-1$
                                    "next page pattern: " + ((es.getNextPagePattern() == null) ? "" : es.getNextPagePattern().getName()),//$NON-NLS-1$
                                    "data view: " + ((es.dataView == null) ? "" : es.dataView.getName()),//$NON-NLS-1$
                                    "parent field: " + ((es.getParentField() == null) ? "" : es.getParentField().getName()),//$NON-NLS-1$
                                    "parent field action: " + ((findAction(es.getParentFieldAction()) == null) ? "" : findAction(es.getParentFieldAction()).getName()),//$NON-NLS-1$
                                    "iteration pause: " + es.getPagePause(),//$NON-NLS-1$
                                    "download folder: " + ((es.getDownloadFolder() == null) ? "" : es.getDownloadFolder()) //$NON-NLS-1$
                            });
                }
            else
                return new Object[0];
        }

        /**
         * Returns the same strings as getElements, while hasChildren is false for every element,
         * so the strings appear as leaves.
         */
        public Object[] getChildren(Object parentElement) {
            return getElements(parentElement);
        }

        public Object getParent(Object element) {
            return null;
        }

        public boolean hasChildren(Object element) {
            return false;
        }

        public void dispose() {
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }
    }

    /**
     * Only String elements, the setting lines, get the property icon; the text comes from
     * LabelProvider, which uses the element's toString.
     */
    private static final class ExcelOutlineLabelProvider extends LabelProvider {
        @Override
        public Image getImage(Object element) {
            if (element instanceof String)
                {
                return ImageList.getProperty();
                }
            else
                return null;
        }
    }

    /**
     * Lazily creates the shared instance on first call and returns the same object for all
     * sequences.
     */
    public ITreeContentProvider getContentProvider() {
        if (contentProvider == null)
            contentProvider = new ExcelOutlineContentProvider();
        return contentProvider;
    }

    public ILabelProvider getLabelProvider() {
        if (labelProvider == null)
            labelProvider = new ExcelOutlineLabelProvider();
        return labelProvider;
    }

    /**
     * Codes for how a child's page is reached from its parent field; the controller marks a
     * child's state as inherited only for FOLLOW_LINK.
     */
    public static int NONE = 0;
    public static int OPEN_IN_NEW_WINDOW = 1;
    public static int CLICK_NODE = 2;
    public static int FOLLOW_LINK = 3;

    public static class NewPageAction implements INamedItem {
        int type;
        String name;
        String description;

        public NewPageAction(int type, String name, String description) {
            this.type = type;
            this.name = name;
            this.description = description;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * NONE has no entry in this table, so neither NONE nor the default -1 maps to an action.
     */
    private static final NewPageAction[] newPageActions =
            { new NewPageAction(OPEN_IN_NEW_WINDOW, "Open in new window", "Open the line in new window"), //$NON-NLS-1$
                    new NewPageAction(CLICK_NODE, "Click on the link", "Click on the link"), //$NON-NLS-1$ //$NON-NLS-2$
                    new NewPageAction(FOLLOW_LINK, "Follow the link", "Follow the link") }; //$NON-NLS-1$

    @PersistentField
    private WebMacro webMacro;
    @PersistentField
    private IDataPattern dataPattern;
    @PersistentField
    private INextPagePattern nextPagePattern;
    @PersistentField
    private DataView dataView;
    @PersistentField
    private IDataSource dataSource;
    /**
     * Null for the root; it is set by addChildSequence and read by the controller when it resolves
     * relative download folders.
     */
    @PersistentField
    private ExtractionSequence parent;
    /**
     * List order gives the children their state indexes, so the first child of the root becomes
     * s[0]s[0].
     */
    @PersistentField
    private List<ExtractionSequence> childSequences = new ArrayList<ExtractionSequence>();
    @PersistentField
    private IDataPatternFieldDef parentField;
    @PersistentField
    private IDataPatternFieldDef followBackField;
    /**
     * -1 matches no action, so the outline shows the parent field action as empty until a code is
     * chosen.
     */
    @PersistentField
    private int parentFieldAction = -1;
    @PersistentField
    private int pagePause = 0;
    /**
     * This may be relative; the controller joins it with ancestor folders or places it under the
     * project directory.
     */
    @PersistentField
    private String downloadFolder; // generate folder
    @PersistentField
    private String name;
    @PersistentField
    private String description;

    public IDataPattern getDataPattern() {
        return dataPattern;
    }

    public void setDataPattern(IDataPattern dataPattern) {
        this.dataPattern = dataPattern;
    }

    public IDataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(IDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public DataView getDataView() {
        return dataView;
    }

    public void setDataView(DataView dataView) {
        this.dataView = dataView;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String decription) {
        this.description = decription;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public WebMacro getWebMacro() {
        return webMacro;
    }

    public void setWebMacro(WebMacro navigationSequence) {
        this.webMacro = navigationSequence;
    }

    public INextPagePattern getNextPagePattern() {
        return nextPagePattern;
    }

    public void setNextPagePattern(INextPagePattern nextPagePattern) {
        this.nextPagePattern = nextPagePattern;
    }

    /**
     * Returns a new array each time, so callers cannot change the child list through it.
     */
    public ExtractionSequence[] getChildSequences() {
        return childSequences.toArray(new ExtractionSequence[childSequences.size()]);
    }

    public ExtractionSequence getParent() {
        return parent;
    }

    public void setParent(ExtractionSequence parent) {
        this.parent = parent;
    }

    /**
     * Adding a child also sets its parent to this sequence, which keeps both links consistent.
     */
    public void addChildSequence(ExtractionSequence sequence) {
        childSequences.add(sequence);
        sequence.setParent(this);
    }

    public void removeChildSequence(ExtractionSequence sequence) {
        childSequences.remove(sequence);
    }

    public IDataPatternFieldDef getParentField() {
        return parentField;
    }

    public void setParentField(IDataPatternFieldDef parentField) {
        this.parentField = parentField;
    }

    public int getParentFieldAction() {
        return parentFieldAction;
    }

    public void setParentFieldAction(int parentFieldAction) {
        this.parentFieldAction = parentFieldAction;
    }

    public int getPagePause() {
        return pagePause;
    }

    public void setPagePause(int iterationPause) {
        this.pagePause = iterationPause;
    }

    public String getDownloadFolder() {
        return downloadFolder;
    }

    public void setDownloadFolder(String downloadFolder) {
        this.downloadFolder = downloadFolder;
    }

    public IDataPatternFieldDef getFollowBackField() {
        return followBackField;
    }

    public void setFollowBackField(IDataPatternFieldDef followBackField) {
        this.followBackField = followBackField;
    }

    /**
     * Returns the shared table itself, not a copy.
     */
    public static NewPageAction[] getNewPageActions() {
        return newPageActions;
    }

    /**
     * Scans the table linearly; for example, findAction(3) gives "Follow the link", while 0 or -1
     * give null.
     */
    public static NewPageAction findAction(int type) {
        for (NewPageAction action : newPageActions)
            if (action.type == type)
                return action;
        return null;
    }
}
