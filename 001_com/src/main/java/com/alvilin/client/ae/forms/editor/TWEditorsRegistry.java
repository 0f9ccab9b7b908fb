package com.alvilin.client.ae.forms.editor;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.monitoring.BPDProcessInspectorPerspective;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.LoadHandler;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.ae.util.EclipseExtensionProcessor;
import com.alvilin.client.ae.util.EclipseExtensionsHelper;
import com.alvilin.client.ae.widgets.SnapshotWarning;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.utility.ThunderdomeMarker;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWizard;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.activities.ITriggerPoint;
import org.eclipse.ui.activities.WorkbenchActivityHelper;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.wizards.IWizardDescriptor;
import org.eclipse.ui.wizards.IWizardRegistry;

import alrano.ae.product.util.ToolbarUtils;

/**
 * A registry to load editors for AlraNo library items.
 */
public class TWEditorsRegistry implements AlraNoLibraryListener {

    private static final Logger logger = Logger
            .getLogger(TWEditorsRegistry.class);

    private static final TWEditorsRegistry instance = new TWEditorsRegistry();

    // Registered editors
    private final List<TWEditorConfig> editorConfigs = CollectionsFactory
            .newArrayList();

    /**
     * Creates the registry and loads the registered editor configurations.
     */
    private TWEditorsRegistry() {
        // Collects one configuration per element of this extension point; an element whose
        // attributes fail to parse is logged and skipped.
        EclipseExtensionsHelper.process("alrano.ae.core.editors",
                new EclipseExtensionProcessor() {
            public Object process(IExtension extension,
                    IConfigurationElement member) {
                try {
                    TWEditorConfig config = new TWEditorConfig(member);
                    editorConfigs.add(config);
                } catch (Exception e) {
                    logger.warn("Could not load an editor configuration.", e);
                }
                return null;
            }
        });

        // Sort configuration objects by priority, smaller numbers correspond
        // to higher priority
        Collections.sort(editorConfigs, new Comparator<TWEditorConfig>() {
            public int compare(TWEditorConfig obj1, TWEditorConfig obj2) {
                int p1 = obj1.getPriority();
                int p2 = obj2.getPriority();

                if (p1 < p2) {
                    return -1;
                } else if (p1 == p2) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        // The registry listens for library changes to refresh the snapshot warning.
        AlraNoLibraryModel.getRepositoryServerNode().addLibraryListener(this);
    }

    /**
     * Returns the singleton instance.
     * 
     * @return The registry.
     */
    public static TWEditorsRegistry getInstance() {
        return instance;
    }

    public IWorkbenchWizard getElementTypeWizard(TWTreeElement element)
            throws CoreException {
        for (TWEditorConfig editor : editorConfigs) {
            // Type names are compared ignoring case here, while match() compares them exactly.
            if (editor.getLibraryElementType().equalsIgnoreCase(
                    element.getExternalTypeName())) {
                IWizardRegistry wizreg = WorkbenchPlugin.getDefault()
                        .getNewWizardRegistry();
                IWizardDescriptor wizdesc = wizreg.findWizard(editor
                        .getWizardId());
                // findWizard may return null if the wizard id is not registered.
                return wizdesc.createWizard();
            }
        }

        return null;
    }

    public IWorkbenchWizard getElementTypeWizard(POType type)
            throws CoreException {
        for (TWEditorConfig editor : editorConfigs) {
            if (editor.getLibraryElementType().equalsIgnoreCase(
                    type.getExternalTypeName())) {
                IWizardRegistry wizreg = WorkbenchPlugin.getDefault()
                        .getNewWizardRegistry();
                IWizardDescriptor wizdesc = wizreg.findWizard(editor
                        .getWizardId());
                return wizdesc.createWizard();
            }
        }

        return null;
    }

    @UIThread
    public void openAlraNoItem(TWLibraryItem item) {

        // The authorization check runs before any loading; a refusal stops the open here.
        AEPlugin.getAEPlugin().getAuthorizationPolicy()
                .assertOpenEditorForItem(item);

        LoadHandler loadHandler = getLibraryItemLoadHandler(item);
        if (loadHandler == null) {
            logger.info("Missing editor or activity refused for " + item);
            return;
        }
        // An item already open shows its editor in the editor's preferred perspective, as a new one does.
        if (getOpenAlraNoItemEditor(item) != null)
            showPreferredPerspective(getEditorConfig(item), PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage());
        AlraNoLibraryModel.getRepositoryServerNode().open(item, loadHandler);
    }

    @UIThread
    public void showOpenOrOpenAlraNoItemEditor(TWLibraryItem item) {
        if (getOpenAlraNoItemEditor(item) != null) {
            showOpenAlraNoItemEditor(item);
        } else {
            openAlraNoItem(item);
        }
    }

    @UIThread
    public TWEditor showOpenAlraNoItemEditor(TWLibraryItem item) {
        AEPlugin.assertEventThread();
        TWEditor editor = getOpenAlraNoItemEditor(item);
        if (editor != null) {
            ((IWorkbenchPart) editor).getSite().getPage().activate((IWorkbenchPart) editor);
        }
        return editor;
    }

    /**
     * Returns the open AlraNo editor for the given library item if one
     * exists.
     * 
     * @param item
     *            The library item.
     * @return The editor or <code>null</code> if none exists.
     */
    @UIThread
    public TWEditor getOpenAlraNoItemEditor(TWLibraryItem item) {
        Reference refFromRoot = item.getReferenceFromRoot();
        // Look for the first editor that matches the id and return it
        for (TWEditor editor : getAllOpenAlraNoEditors()) {
            // Standalone items match on tree element id plus versioning context; other items match
            // on their reference from the root.
            if (item.isStandalone()) {
                // For standalone items only the ids and the versioning
                // contexts have to match
                TWLibraryItem editorItem = editor.getEditorLibraryItem();
                if (editorItem != null && editorItem.isStandalone()) {
                    TWTreeElement editorElement = editorItem.getTreeElement();
                    TWTreeElement element = item.getTreeElement();
                    if (editorElement.getId().equals(element.getId())
                            && editorElement.getVersioningContext().equals(
                                    element.getVersioningContext())) {
                        return editor;
                    }
                }
            } else {
                // This assumes every open TWEditor has a library item; a null one would fail here.
                if (refFromRoot
                        .equals(editor.getEditorLibraryItem()
                                .getReferenceFromRoot())) {
                    return editor;
                }
            }
        }
        if (logger.isDebugEnabled())
            logger.debug("getOpenAlraNoItemEditor: No open editor for id = "
                    + item);
        return null;
    }

    @UIThread
    public List<TWEditor> getAllOpenAlraNoEditors() {

        List<TWEditor> list = CollectionsFactory.newArrayList();
        for (IWorkbenchWindow window : PlatformUI.getWorkbench()
                .getWorkbenchWindows()) {
            for (IWorkbenchPage page : window.getPages()) {
                for (IEditorReference ref : page.getEditorReferences()) {
                    // Passing false keeps editors that were never restored unloaded; only already
                    // instantiated editors are returned.
                    IEditorPart ed = ref.getEditor(false);
                    if (ed instanceof TWEditor)
                        list.add((TWEditor) ed);
                }
            }
        }
        return list;
    }

    @UIThread
    public List<TWEditor> getAllDirtyAlraNoEditors() {

        List<TWEditor> list = CollectionsFactory.newArrayList();
        for (IWorkbenchWindow window : PlatformUI.getWorkbench()
                .getWorkbenchWindows()) {
            for (IWorkbenchPage page : window.getPages()) {
                for (IEditorReference ref : page.getEditorReferences()) {
                    IEditorPart ed = ref.getEditor(false);
                    if (ed instanceof TWEditor && ed.isDirty())
                        list.add((TWEditor) ed);
                }
            }
        }
        return list;
    }

    @UIThread
    public TWEditor getActiveAlraNoEditor() {
        
        IWorkbenchWindow workbenchWindow =
            PlatformUI.getWorkbench().getActiveWorkbenchWindow();

        if (workbenchWindow != null) {
            IWorkbenchPage workbenchPage = workbenchWindow.getActivePage();

            if (workbenchPage != null) {
                IEditorPart editor = workbenchPage.getActiveEditor();

                if (editor instanceof TWEditor) {
                    return (TWEditor) editor;
                }
            }
        }
        
        return null;
    }
    
    public boolean isActiveEditorWritable() {
        TWEditor editor = getActiveAlraNoEditor();
        
        // False when no AlraNo editor is active.
        return editor != null && editor.getEditorLibraryItem().isWritable();
    }

    /**
     * Returns the configuration that is best suited for the given library item.
     * 
     * @return The configuration or <code>null</code> if none was configured.
     */
    private TWEditorConfig getEditorConfig(TWLibraryItem item) {
        for (TWEditorConfig editor : editorConfigs) {
            if (match(item, editor))
                return editor;
        }
        return null;
    }

    /**
     * Determines whether the given configuration will be used for the given
     * library item.
     * 
     * @param item
     *            The library item.
     * @param config
     *            The configuration object.
     * @return <code>true</code> if the configuration should be used for the
     *         element.
     */
    private boolean match(TWLibraryItem item, TWEditorConfig config) {
        TWTreeElement element = item.getTreeElement();

        // If the types don't match then it isn't a match
        if (!element.getExternalTypeName().equals(
                config.getLibraryElementType())) {
            return false;
        }

        // A filter case
        return config.getFilter() == null
                || ((IEditorExtFilter) config.getFilter())
                        .isEditorForThisTWTreeElement(element);
    }

    @UIThread
    public void openEditor(TWEditorInput editorInput) {
        AEPlugin.getAEPlugin().getAuthorizationPolicy()
                .assertOpenEditorForItem(editorInput.getLibraryItem());

        // If the editor is already open, then do nothing
        TWEditor openEditor = getOpenAlraNoItemEditor(editorInput
                .getLibraryItem());
        // Reopening an item that is already open is a no-op; the existing editor is not activated.
        if (openEditor != null)
            return;

        TWEditorConfig editorConfig = getEditorConfig(editorInput
                .getLibraryItem());

        IWorkbenchPage page = PlatformUI.getWorkbench()
                .getActiveWorkbenchWindow().getActivePage();
        try {
            // editorConfig is null when no configuration matches the item, which would fail here.
            showPreferredPerspective(editorConfig, page);
            page.openEditor(editorInput, editorConfig.getEditorId());
        } catch (WorkbenchException e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Shows the editor's preferred perspective, where it names one; the Inspector's views keep the
     * editors they open.
     */
    private void showPreferredPerspective(TWEditorConfig editorConfig, IWorkbenchPage page) {
        try {
            if (editorConfig.getPreferredPerspective() != null
                    && !page.getPerspective().getId().startsWith(BPDProcessInspectorPerspective.PERSPECTIVE_ID))
                PlatformUI.getWorkbench().showPerspective(editorConfig.getPreferredPerspective(), page.getWorkbenchWindow());
        } catch (WorkbenchException e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    public void libraryChanged(int change, TWLibraryItem item) {
        switch (change) {
        // LIBRARY_CONNECTED rebuilds the snapshot warning: any previous one is removed first so at
        // most one is shown, and a new one is added only when the library context is not the tip.
        case LIBRARY_CONNECTED:
            if (currentWarning != null)
                currentWarning.remove();
            if (!AlraNoLibraryModel.getRepositoryServerNode()
                    .getLibraryVersioningContext().isTip()) {
                currentWarning = new SnapshotWarning();
                ToolbarUtils.addWarning(currentWarning);
            }
            break;
        }
    }
    private SnapshotWarning currentWarning;

    /**
     * Close all editors
     * 
     * @return true if successfully closed
     */
    @UIThread
    public boolean closeAllOpenEditors(boolean allowSave) {
        AEPlugin.assertEventThread();
        ThunderdomeMarker.todo("THU-1875");
        IWorkbench workbench = PlatformUI.getWorkbench();
        if (workbench != null) {
            IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
            if (window != null) {
                IWorkbenchPage page = window.getActivePage();
                // Returns false when the user cancels closing; only the active page of the active
                // window is closed.
                if (page != null && !page.closeAllEditors(allowSave))
                    return false;
            }
        }
        return true;
    }

    /**
     * Returns the configured loader to use to load the given library item.
     * 
     * @return The load handler to use. This returns <code>null</code> if no
     *         matching editor is configured or the workbench activities do
     *         not allow its use.
     */
    @UIThread
    public LoadHandler getLibraryItemLoadHandler(TWLibraryItem item) {
        TWTreeElement element = item.getTreeElement();
        // The open editor trigger point lets workbench activities veto an editor configuration.
        ITriggerPoint triggerPoint = PlatformUI.getWorkbench()
                .getActivitySupport().getTriggerPointManager().getTriggerPoint(
                        "tw.activity.trigger.openEditor");
        for (TWEditorConfig editor : editorConfigs) {
            if (logger.isDebugEnabled()) {
                logger.debug("getTWTreeElementLoader: Comparing "
                        + editor.getLibraryElementType() + " to "
                        + element.getExternalTypeName());
            }
            // Are the types equal?
            if (editor.getLibraryElementType().equalsIgnoreCase(
                    element.getExternalTypeName())) {
                // A filtered configuration must both accept the element and pass the activity
                // check; a refusal falls through to the next config in priority order.
                if (editor.getFilter() != null) {
                    if (!((IEditorExtFilter) editor.getFilter())
                            .isEditorForThisTWTreeElement(element)) {
                        // If editor not for that TW element, then keep looking
                        continue;
                    }
                    if (!WorkbenchActivityHelper.allowUseOf(triggerPoint,
                            editor)) {
                        // Keep looking if not allowed to open this editor.
                        continue;
                    }
                    return editor.getLoadHandler();
                }

                if (!WorkbenchActivityHelper.allowUseOf(triggerPoint, editor)) {
                    // Keep looking if not allowed to open this editor.
                    continue;
                }
                return editor.getLoadHandler();
            }
        }
        // Null when no configuration of this type is accepted by its filter and allowed by
        // activities.
        return null;
    }

}
