/*
 * Builds the data-collection perspective with the editor area visible. Five folders are placed
 * around parts named by reference ids, and one view goes in each. Shortcuts are registered to the
 * three project perspectives and to the five views placed here.
 */
package com.ralsaro.zscraper.plugin.perspectives;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class CollectDataPerspective implements IPerspectiveFactory {
    
    public static final String ID_PERSPECTIVE = "com.ralsaro.zscraper.plugin.perspectives.CollectDataPerspective"; //$NON-NLS-1$
    
    public void createInitialLayout(IPageLayout layout) {
        layout.setEditorAreaVisible(true);

        // The ratio is the share given to the top or left part of a split: left takes 0.2 of the
        // reference width, while for bottom and right the reference keeps 0.8 and the new folder
        // gets the other 0.2.
        IFolderLayout left= layout.createFolder("left", IPageLayout.LEFT, (float)0.2, "org.eclipse.ui.editorss"); //$NON-NLS-1$
        IFolderLayout bottom= layout.createFolder("bottom", IPageLayout.BOTTOM, (float)0.8, "org.eclipse.ui.editorss"); //$NON-NLS-1$
        IFolderLayout right= layout.createFolder("right", IPageLayout.RIGHT, (float)0.8, "org.eclipse.ui.editorss"); //$NON-NLS-1$
        // Both nested folders halve an existing column: with ratio 0.5, the lower half of left
        // becomes leftbottom and the lower half of right becomes rightbottom.
        IFolderLayout leftbottom= layout.createFolder("leftbottom", IPageLayout.BOTTOM, (float)0.5, "left");
        IFolderLayout rightBottom= layout.createFolder("rightbottom", IPageLayout.BOTTOM, (float)0.5, "right");
        
        // So the project view sits above the data source view on the left, and the data view sits
        // above the outline on the right.
        leftbottom.addView("com.ralsaro.zscraper.plugin.views.datasource.DataSourceView");
        right.addView("com.ralsaro.zscraper.plugin.views.dataview.DataViewView");
        left.addView("com.ralsaro.zscraper.plugin.views.project.ProjectView");
        rightBottom.addView("com.ralsaro.zscraper.plugin.views.outline.OutlineView");
        bottom.addView("com.ralsaro.zscraper.plugin.views.dataresult.DataResultView");
        
        layout.addPerspectiveShortcut("com.ralsaro.zscraper.plugin.perspectives.WebNavigationPerspective");
        layout.addPerspectiveShortcut("com.ralsaro.zscraper.plugin.perspectives.WebScrapPerspective");
        layout.addPerspectiveShortcut("com.ralsaro.zscraper.plugin.perspectives.CollectDataPerspective");
        layout.addShowViewShortcut("com.ralsaro.zscraper.plugin.views.datasource.DataSourceView");
        layout.addShowViewShortcut("com.ralsaro.zscraper.plugin.views.dataview.DataViewView");
        layout.addShowViewShortcut("com.ralsaro.zscraper.plugin.views.project.ProjectView");
        layout.addShowViewShortcut("com.ralsaro.zscraper.plugin.views.outline.OutlineView");
        layout.addShowViewShortcut("com.ralsaro.zscraper.plugin.views.dataresult.DataResultView");
    }
}
