package com.alvilin.client.ae;

import com.alvilin.client.ae.core.TWAbstractPerspective;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;

/**
 * The library perspective: the library navigator on the left of the editor area, the where-used
 * and validation views below it.
 */
public class AlraNoLibraryPerspective extends TWAbstractPerspective
{
    public static String PERSPECTIVE_ID = "alrano.perspective.library";

    public void createInitialLayout(IPageLayout layout)
    {
        // The shared setup runs before this perspective adds its own views.
        globalInit(layout);
        layout.addShowViewShortcut(AEPerspective.ALRANO_NAVIGATOR_VIEW);

        String editorArea = layout.getEditorArea();
        // The navigator gets the left quarter of the editor area's width.
        layout.addView(AEPerspective.ALRANO_NAVIGATOR_VIEW, IPageLayout.LEFT, 0.25f, editorArea);
        // A ratio of 0.75 keeps three quarters of the height for the editor, so the folder gets
        // the bottom quarter.
        IFolderLayout bottom = layout.createFolder("bottom", IPageLayout.BOTTOM, 0.75f, editorArea);
        bottom.addView("com.alvilin.client.ae.forms.navigator.WhereUsed");
        bottom.addView("com.alvilin.client.ae.library.views.validation.ValidationErrorView");
    }
}
