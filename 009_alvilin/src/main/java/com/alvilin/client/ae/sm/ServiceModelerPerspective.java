/*
 * Defines the service modeler workbench perspective: it adds new-wizard and show-view shortcuts,
 * then arranges the navigator, outline, property sheet and palette around the editor area. All the
 * work happens in createInitialLayout, after the common setup in globalInit.
 */
package com.alvilin.client.ae.sm;

import com.alvilin.client.ae.AEPerspective;
import com.alvilin.client.ae.core.TWAbstractPerspective;

import org.apache.log4j.Category;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;

public class ServiceModelerPerspective extends TWAbstractPerspective
{
    private static final Category logger = Category.getInstance(ServiceModelerPerspective.class);

    /**
     * Perspective and view ids are referenced by the layout calls below; the navigator id also
     * anchors the outline folder.
     */
    public static String PERSPECTIVE_ID = "com.alvilin.client.ServiceModeler";
    public static String PALETTE_VIEW = "org.eclipse.gef.ui.palette_view";
    public static String ALRANO_NAVIGATOR_VIEW = "alrano.ae.library.views.LibraryView";


    public ServiceModelerPerspective()
    {
    }


    public void createInitialLayout(IPageLayout layout)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("\n\n --- createInitialLayout(), layout = "+layout);
        }

        // -----------------------------------------------------
        // -- Do some common layout initializations
        // -----------------------------------------------------
        globalInit(layout);
                           
        // -----------------------------------------------------
        // --  Add "new wizards".
        // -----------------------------------------------------
        layout.addNewWizardShortcut("org.eclipse.ui.wizards.new.folder");
        layout.addNewWizardShortcut("org.eclipse.ui.wizards.new.file");
                        
        // -----------------------------------------------------
        // --  Add "show views".
        // -----------------------------------------------------
        layout.addShowViewShortcut("org.eclipse.ui.views.ResourceNavigator");
        layout.addShowViewShortcut("org.eclipse.ui.views.BookmarkView");

        layout.addShowViewShortcut(IPageLayout.ID_OUTLINE);
        layout.addShowViewShortcut(IPageLayout.ID_PROP_SHEET);
        layout.addShowViewShortcut(IPageLayout.ID_TASK_LIST);
        layout.addShowViewShortcut(PALETTE_VIEW);
        layout.addShowViewShortcut(AEPerspective.PERSPECTIVE_ID);
        layout.addShowViewShortcut("com.alvilin.client.ae.monitoring.views.BPDInstanceList");


        // Place the AlraNo Navigator view on the left.
        String editorView = layout.getEditorArea();
        // For LEFT, the ratio is the share given to the new left part, so the navigator gets 25%
        // of the width and the editor area keeps 75%.
        layout.addStandaloneView(ALRANO_NAVIGATOR_VIEW, true, IPageLayout.LEFT, .25f, editorView);
        
        // Place the Outline view below the AlraNo Navigator
        IFolderLayout beltw = layout.createFolder("beltw", IPageLayout.BOTTOM, .60f, ALRANO_NAVIGATOR_VIEW);
        beltw.addView(IPageLayout.ID_OUTLINE);

        // Place the Property view on the bottom.
        layout.addView(IPageLayout.ID_PROP_SHEET, IPageLayout.BOTTOM, .75f, editorView);


        // The editor keeps 84% of the width and the palette takes 16%. Because this call comes
        // after the property sheet split, it divides only the editor's remaining upper area.
        layout.addView(PALETTE_VIEW, IPageLayout.RIGHT, .84f, editorView);
    
    }

}
