package com.alvilin.client.ae.core;

import com.alvilin.client.ae.AEPerspective;
import com.alvilin.client.ae.RepositoryPerspective;
import com.alvilin.client.ae.AlraNoLibraryPerspective;
import com.alvilin.client.ae.forms.bpd.monitoring.BPDProcessInspectorPerspective;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Base for perspective factories that gives subclasses globalInit. That method adds shortcuts to
 * four perspectives and one global action set to the given page layout, so every perspective that
 * calls it offers the same switch targets and actions.
 */
public abstract class TWAbstractPerspective implements IPerspectiveFactory
{

    protected void globalInit(IPageLayout layout) {
        layout.addPerspectiveShortcut(AlraNoLibraryPerspective.PERSPECTIVE_ID);
        layout.addPerspectiveShortcut(AEPerspective.PERSPECTIVE_ID);
        layout.addPerspectiveShortcut(BPDProcessInspectorPerspective.PERSPECTIVE_ID);
        layout.addPerspectiveShortcut(RepositoryPerspective.PERSPECTIVE_ID);

        layout.addActionSet("alrano.core.library.globalactions");
    }

}
