/*
 * Builds the web-navigation perspective around the visible editor area. Three folders each hold
 * one view, and shortcuts are added for all three project perspectives and for these views.
 */
package com.ralsaro.zscraper.plugin.perspectives;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class WebNavigationPerspective implements IPerspectiveFactory {
    
    public static final String ID_PERSPECTIVE = "com.ralsaro.zscraper.plugin.perspectives.WebNavigationPerspective"; //$NON-NLS-1$
    
    public void createInitialLayout(IPageLayout layout) {
        layout.setEditorAreaVisible(true);

        // Each folder splits what is left of the editor area. On a 1000-pixel-wide window, left
        // takes 200 pixels, then bottom takes the lower 20% of the 800-wide editor column, and
        // right takes 160 pixels of the upper part only.
        IFolderLayout left= layout.createFolder("left", IPageLayout.LEFT, (float)0.2, layout.getEditorArea()); //$NON-NLS-1$
        IFolderLayout bottom= layout.createFolder("bottom", IPageLayout.BOTTOM, (float)0.8, layout.getEditorArea()); //$NON-NLS-1$
        IFolderLayout right= layout.createFolder("right", IPageLayout.RIGHT, (float)0.8, layout.getEditorArea()); //$NON-NLS-1$
        
        left.addView("com.ralsaro.zscraper.plugin.views.project.ProjectView");//$NON-NLS-1$
        bottom.addView("com.ralsaro.zscraper.plugin.views.webnavigation.WebNavigationView");//$NON-NLS-1$
        right.addView("com.ralsaro.zscraper.plugin.views.outline.OutlineView");//$NON-NLS-1$
                
        // The list includes this perspective itself, matching the shortcuts set by the other two
        // perspective factories.
        layout.addPerspectiveShortcut("com.ralsaro.zscraper.plugin.perspectives.WebNavigationPerspective");//$NON-NLS-1$
        layout.addPerspectiveShortcut("com.ralsaro.zscraper.plugin.perspectives.WebScrapPerspective");//$NON-NLS-1$
        layout.addPerspectiveShortcut("com.ralsaro.zscraper.plugin.perspectives.CollectDataPerspective");//$NON-NLS-1$
        layout.addShowViewShortcut("com.ralsaro.zscraper.plugin.views.project.ProjectView");//$NON-NLS-1$
        layout.addShowViewShortcut("com.ralsaro.zscraper.plugin.views.webnavigation.WebNavigationView");//$NON-NLS-1$
        layout.addShowViewShortcut("com.ralsaro.zscraper.plugin.views.outline.OutlineView");//$NON-NLS-1$
    }
}
