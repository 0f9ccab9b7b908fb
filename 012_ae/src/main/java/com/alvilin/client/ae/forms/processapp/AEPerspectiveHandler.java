/*
 * Listens to workbench perspective events and, whenever the AE perspective is active, makes sure
 * the process app settings multipage editor is open for the current library's project defaults.
 * Only two events act: perspective activation, and the closing of that editor. After the editor
 * closes, it is opened again if the AE perspective is still active and no editor with that id
 * remains on the page. The work runs later on the display thread. A cached editor input is reused
 * while the library item stays the same object.
 */
package com.alvilin.client.ae.forms.processapp;

import com.alvilin.client.ae.AEPerspective;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.util.AERunnable;
import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener4;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

public class AEPerspectiveHandler implements IPerspectiveListener4 {

    private static final String CLS_NAME = AEPerspectiveHandler.class.getName();
    private static final Logger logger = Logger.getLogger(CLS_NAME);

    private static final String PROCESS_APP_SETTINGS_MULTIPAGE_EDITOR_ID = 
    	"com.alvilin.client.ae.forms.processapp.multipageeditor.ProcessAppSettingsMultipageEditor";

    /**
     * Cached editor input. It is rebuilt only when the library item found differs by identity from
     * the one it wraps.
     */
    private TWEditorInput input;

    public void perspectiveOpened(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
    }

    public void perspectiveClosed(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
    }

    public void perspectiveDeactivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
    }

    public void perspectiveSavedAs(IWorkbenchPage page,
            IPerspectiveDescriptor oldPerspective,
            IPerspectiveDescriptor newPerspective) {
    }

    public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective,
            IWorkbenchPartReference partRef, String changeId) {
        // Only editor-close changes of the settings editor itself trigger a check; other editors
        // closing are ignored.
        if (IWorkbenchPage.CHANGE_EDITOR_CLOSE.equals(changeId)) {
            if (PROCESS_APP_SETTINGS_MULTIPAGE_EDITOR_ID.equals(partRef.getId())) {
                this.openSettingsEditorIfNecessary(page);
            }
        }
    }

    public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
    	this.openSettingsEditorIfNecessary(page);
    }

    public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
    }

    public void perspectivePreDeactivate(IWorkbenchPage page,
            IPerspectiveDescriptor perspective) {
    }

    private void openSettingsEditorIfNecessary(final IWorkbenchPage page) {
        // The perspective is taken from the active window's active page, not from the page
        // argument.
        IPerspectiveDescriptor p = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective();
        if (p != null && AEPerspective.PERSPECTIVE_ID.equals(p.getId())) {
            // Deferred with asyncExec, so the library lookups and editor opening run on the
            // display thread after the current event finishes.
            Display.getDefault().asyncExec(new AERunnable() {
                public void impl() {
        			// Without library version details there are no project defaults to show, so
        			// nothing is opened.
        			if (AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersionDetails() == null) {
        				return;
        			}
                	VersioningContext versioningContext = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
                    ProjectDefaults projectDefaults = ProjectDefaultsFactory.getInstance().find(versioningContext);

                    TWLibraryItem<POType.ProjectDefaults> item = null;
                    item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(versioningContext, projectDefaults.getId());

                    // A missing project defaults item is logged and nothing is opened.
                    if (item == null) {
                        logger.log(Level.SEVERE, "Failed to find a ProjectDefaults object in the context");
                    	return;
                    }

                    // Compared with != and not equals, so an equal but distinct item object still
                    // gets a new model and input.
                    if (input == null || input.getLibraryItem() != item) {
                        // no input yet, or it belongs to a different library item
                        ProcessAppSettingsAEModel model = new ProcessAppSettingsAEModel(projectDefaults);
                        input = new TWEditorInput(model, item);
                    }

                    // no need to open a new editor if one is already open.
                    int editors = page.findEditors(input, PROCESS_APP_SETTINGS_MULTIPAGE_EDITOR_ID, IWorkbenchPage.MATCH_ID).length;
                    if (editors > 0) {
                        return;
                    }

                    try {
                        // Opened on the active page; a PartInitException is logged at SEVERE.
                        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(input, PROCESS_APP_SETTINGS_MULTIPAGE_EDITOR_ID);
                    } catch (PartInitException e) {
                        logger.log(Level.SEVERE, "Failed to open ProcessAppSettingsEditor.",e);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }
}
