/*
 * Sets up the repository perspective: after the shared globalInit setup, the RepositoryView is
 * placed above the editor area and offered as a show-view shortcut, and the editor area is hidden.
 */
package com.alvilin.client.ae;

import com.alvilin.client.ae.core.TWAbstractPerspective;

import org.eclipse.ui.IPageLayout;

/**
 * The perspective for repository Navigating.
 */
public class RepositoryPerspective extends TWAbstractPerspective
{
    public static String   PERSPECTIVE_ID = "alrano.perspective.repository";

    public void createInitialLayout(IPageLayout layout)
    {
        globalInit(layout);

        layout.addShowViewShortcut( "com.alvilin.client.ae.forms.repository.RepositoryView" );

        final String    editorView = layout.getEditorArea();

        layout.addView(  "com.alvilin.client.ae.forms.repository.RepositoryView", 
                IPageLayout.TOP, IPageLayout.NULL_RATIO, editorView); 

        layout.setEditorAreaVisible( false );
    }
}
