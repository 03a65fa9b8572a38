/*
 * Builds the page-scraping perspective with the editor area visible. Six folders surround parts
 * named by reference ids, each holding one view: project, DOM tree, DOM selection, node
 * attributes, HTML text and outline. Shortcuts go to the three project perspectives and all six
 * views.
 */
package com.ralsaro.zscraper.plugin.perspectives;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class WebScrapPerspective implements IPerspectiveFactory {
    
    public static final String ID_PERSPECTIVE = "com.ralsaro.zscraper.plugin.perspectives.WebScrapPerspective"; //$NON-NLS-1$
    
    public void createInitialLayout(IPageLayout layout) {
        layout.setEditorAreaVisible(true);

        // Left gets 0.2 of the reference width; bottom and right leave 0.8 to the reference and
        // take the remaining 0.2.
        IFolderLayout left= layout.createFolder("left", IPageLayout.LEFT, (float)0.2, "org.eclipse.ui.editorss"); //$NON-NLS-1$
        IFolderLayout bottom= layout.createFolder("bottom", IPageLayout.BOTTOM, (float)0.8, "org.eclipse.ui.editorss"); //$NON-NLS-1$
        IFolderLayout right= layout.createFolder("right", IPageLayout.RIGHT, (float)0.8, "org.eclipse.ui.editorss"); //$NON-NLS-1$
        // With TOP and 0.5, the new folder takes the upper half of the left column, so the project
        // view sits above the DOM tree that stays in left.
        IFolderLayout leftTop= layout.createFolder("leftbottom", IPageLayout.TOP, (float)0.5, "left"); //$NON-NLS-1$
        // The right column stacks three folders: rightbottom takes the lower 0.6 of right, then
        // rightbottom2 takes the lower 0.6 of that, i.e. 0.36 of the column height. That leaves
        // 0.4 for node attributes and 0.24 for HTML text.
        IFolderLayout rightBottom= layout.createFolder("rightbottom", IPageLayout.BOTTOM, (float)0.4, "right"); //$NON-NLS-1$
        IFolderLayout rightBottom2= layout.createFolder("rightbottom2", IPageLayout.BOTTOM, (float)0.4, "rightbottom"); //$NON-NLS-1$
        
        leftTop.addView("com.ralsaro.zscraper.plugin.views.project.ProjectView");//$NON-NLS-1$
        left.addView("com.ralsaro.zscraper.plugin.views.domtree.DOMTreeView");//$NON-NLS-1$
        bottom.addView("com.ralsaro.zscraper.plugin.views.domselection.DOMSelectionView");//$NON-NLS-1$
        right.addView("com.ralsaro.zscraper.plugin.views.nodeattributes.NodeAttributesView");//$NON-NLS-1$
        rightBottom.addView("com.ralsaro.zscraper.plugin.views.htmltext.HTMLTextView");//$NON-NLS-1$
        rightBottom2.addView("com.ralsaro.zscraper.plugin.views.outline.OutlineView");//$NON-NLS-1$
        
        layout.addPerspectiveShortcut("com.ralsaro.zscraper.plugin.perspectives.WebNavigationPerspective");//$NON-NLS-1$
        layout.addPerspectiveShortcut("com.ralsaro.zscraper.plugin.perspectives.WebScrapPerspective");//$NON-NLS-1$
        layout.addPerspectiveShortcut("com.ralsaro.zscraper.plugin.perspectives.CollectDataPerspective");//$NON-NLS-1$
        layout.addShowViewShortcut("com.ralsaro.zscraper.plugin.views.project.ProjectView");//$NON-NLS-1$
        layout.addShowViewShortcut("com.ralsaro.zscraper.plugin.views.domtree.DOMTreeView");//$NON-NLS-1$
        layout.addShowViewShortcut("com.ralsaro.zscraper.plugin.views.domselection.DOMSelectionView");//$NON-NLS-1$
        layout.addShowViewShortcut("com.ralsaro.zscraper.plugin.views.nodeattributes.NodeAttributesView");//$NON-NLS-1$
        layout.addShowViewShortcut("com.ralsaro.zscraper.plugin.views.htmltext.HTMLTextView");//$NON-NLS-1$
        layout.addShowViewShortcut("com.ralsaro.zscraper.plugin.views.outline.OutlineView");//$NON-NLS-1$
    }
}
