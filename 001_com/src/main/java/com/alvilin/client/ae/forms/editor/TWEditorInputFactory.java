package com.alvilin.client.ae.forms.editor;

import com.alvilin.client.ae.AEPerspective;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.server.AlraNoLibraryListener;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.WorkbenchPage;

/**
 * Brings back the library item editors left open in the last session. An editor's input is saved
 * as the id of its library item; at restore the workbench gets an input that only names the item,
 * and the window hands such editors to {@link #reopenEditors(IWorkbenchPage)}, which closes them
 * and opens their items again once the library is connected, then shows the perspective and the
 * editor the window was left with.
 */
public class TWEditorInputFactory implements IElementFactory
{
    /**
     * This id is written into each saved editor memento, and hideRestoredEditors finds saved
     * editors by it.
     */
    public static final String ID = "com.alvilin.client.ae.forms.editor.TWEditorInputFactory";
    static final String TAG_ITEM = "libraryItem";

    private static final Logger logger = Logger.getLogger(TWEditorInputFactory.class);

    /** The editors restored from the last session, not shown until their items are opened again. */
    private static final List<MPart> hidden = new ArrayList<MPart>();
    /** The restored editor that was on top of its stack. */
    private static MPart top;

    /** The saved form of an editor's input: the id of its library item. */
    static IPersistableElement persistable(final TWLibraryItem item)
    {
        return new IPersistableElement()
        {
            public String getFactoryId()
            {
                return ID;
            }

            public void saveState(IMemento memento)
            {
                // Only the item's id is saved, as its external string form; createElement reads it
                // back under TAG_ITEM.
                memento.putString(TAG_ITEM, com.alvilin.client.persistence.common.ID.toExternalString(item.getId()));
            }
        };
    }

    public IAdaptable createElement(IMemento memento)
    {
        String item = memento.getString(TAG_ITEM);
        // A memento without the item tag gives no input.
        return item == null ? null : new SavedItemInput(item);
    }

    /**
     * Hides the editors restored from the last session before the workbench makes any part, so
     * that none is made from its saved input; {@link #reopenEditors(IWorkbenchPage)} closes them.
     */
    public static void hideRestoredEditors(MApplication application)
    {
        // Every part in the application model is searched, not only editors.
        for (MPart part : application.getContext().get(EModelService.class).findElements(application, null, MPart.class, null))
        {
            String memento = part.getPersistedState().get("memento");
            // Editors saved by this factory are recognised by this factory's id in their persisted
            // memento text.
            if (memento != null && memento.contains("factoryID=\"" + ID + "\""))
            {
                hidden.add(part);
                part.setToBeRendered(false);
                // Its stack would show a tab for it while it is on top.
                if (part.getParent().getSelectedElement() == part)
                {
                    // If several stacks had such an editor on top, only the last one found is
                    // remembered.
                    top = part;
                    part.getParent().setSelectedElement(null);
                }
            }
        }
    }

    /**
     * Closes the page's editors restored from the last session and opens their library items
     * again when the library is there.
     */
    public static void reopenEditors(final IWorkbenchPage page)
    {
        final List<IEditorReference> restored = new ArrayList<IEditorReference>();
        final List<String> items = new ArrayList<String>();
        String active = null;
        for (MPart part : hidden)
        {
            // Hidden parts that the page has no editor reference for are skipped.
            IEditorReference editor = ((WorkbenchPage) page).getEditorReference(part);
            if (editor == null)
                continue;
            try
            {
                // An editor whose input cannot be read is logged and left as it is: it is neither
                // closed nor opened again.
                IEditorInput input = editor.getEditorInput();
                // Only inputs made by createElement are handled. An editor that already has
                // another input stays open.
                if (input instanceof SavedItemInput)
                {
                    restored.add(editor);
                    items.add(((SavedItemInput) input).item);
                    // The item on top is the one shown on top again.
                    if (part == top)
                        active = ((SavedItemInput) input).item;
                }
            }
            catch (PartInitException e)
            {
                logger.warn("Cannot read the saved input of editor " + editor.getName(), e);
            }
        }
        // With nothing restored there is nothing to close or open, and the perspective is left as
        // it is.
        if (restored.isEmpty())
            return;
        final String shown = active;
        // The perspective is taken now, because opening the items switches it, and it is put back
        // at the end.
        final IPerspectiveDescriptor perspective = page.getPerspective();
        // The window is restored while its parts are being made; the editors close once it is made,
        // as closing one restores a minimized editor area, which needs the window's trim for it.
        Display.getDefault().asyncExec(new Runnable()
        {
            public void run()
            {
                closeAndOpen(page, restored, items, shown, perspective);
            }
        });
    }

    private static void closeAndOpen(final IWorkbenchPage page, List<IEditorReference> restored, final List<String> items,
            final String shown, final IPerspectiveDescriptor perspective)
    {
        // The false argument closes them without saving or prompting.
        page.closeEditors(restored.toArray(new IEditorReference[restored.size()]), false);

        final RepositoryServerNode server = AlraNoLibraryModel.getRepositoryServerNode();
        // If the library is already connected, the items open at once; otherwise they open when it
        // connects.
        if (server.getLibraryVersioningContext() != null)
        {
            open(page, server, items, shown, perspective);
            return;
        }
        server.addLibraryListener(new AlraNoLibraryListener()
        {
            public void libraryChanged(int changeType, TWLibraryItem item)
            {
                // Other change types, and a connect event without a context yet, are ignored; the
                // listener stays until a connect comes with a context.
                if (changeType == LIBRARY_CONNECTED && server.getLibraryVersioningContext() != null)
                {
                    // The listener is removed first, so a later connect does not open the items
                    // again.
                    server.removeLibraryListener(this);
                    open(page, server, items, shown, perspective);
                }
            }
        });
    }

    private static void open(final IWorkbenchPage page, RepositoryServerNode server, List<String> items, String shown,
            final IPerspectiveDescriptor perspective)
    {
        VersioningContext context = server.getLibraryVersioningContext();
        final List<TWLibraryItem> opened = new ArrayList<TWLibraryItem>();
        TWLibraryItem shownItem = null;
        // The view the Designer button was left with, as each item shown in its perspective is stored as the Designer's view.
        final String view = PlatformUI.getPreferenceStore().getString("pvDefault." + AEPerspective.PERSPECTIVE_ID);
        for (String saved : items)
        {
            // Items that are no longer in the library are skipped, so they are neither opened nor
            // waited for.
            TWLibraryItem item = server.findLibraryItem(context, com.alvilin.client.persistence.common.ID.fromExternalString(saved));
            if (item != null)
            {
                opened.add(item);
                // This keeps the item whose saved id equals the one that was on top.
                shownItem = saved.equals(shown) ? item : shownItem;
                // The process app settings editor is opened by the Designer perspective when it is shown.
                if (POType.ProjectDefaults.equals(item.getId().getType()))
                    page.setPerspective(PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(AEPerspective.PERSPECTIVE_ID));
                TWEditorsRegistry.getInstance().openAlraNoItem(item);
            }
        }
        // Each item opens in its editor's preferred perspective when it is loaded; once all are open,
        // the window shows the perspective, the Designer's view and the editor it was left with.
        final TWLibraryItem active = shownItem;
        page.addPartListener(new IPartListener2()
        {
            public void partOpened(IWorkbenchPartReference ref)
            {
                // Every opening part checks again until each opened item has an editor. If no item
                // was found, the first part that opens ends the wait.
                for (TWLibraryItem item : opened)
                    if (TWEditorsRegistry.getInstance().getOpenAlraNoItemEditor(item) == null)
                        return;
                // The listener is removed before restoring, so the perspective and view are set
                // only once.
                page.removePartListener(this);
                // The restore runs after the current event, not inside the part listener.
                Display.getDefault().asyncExec(new Runnable()
                {
                    public void run()
                    {
                        page.setPerspective(perspective);
                        PlatformUI.getPreferenceStore().setValue("pvDefault." + AEPerspective.PERSPECTIVE_ID, view);
                        if (active != null)
                            TWEditorsRegistry.getInstance().showOpenAlraNoItemEditor(active);
                    }
                });
            }
        });
    }

    /** The input of a restored editor until its library item is opened again. */
    private static class SavedItemInput implements IEditorInput
    {
        private final String item;

        SavedItemInput(String item)
        {
            this.item = item;
        }

        public boolean exists()
        {
            // Returning false keeps this input out of the recently used editors.
            return false;
        }

        public ImageDescriptor getImageDescriptor()
        {
            return null;
        }

        public String getName()
        {
            // The name and tool tip both show the saved id string.
            return item;
        }

        public IPersistableElement getPersistable()
        {
            return null;
        }

        public String getToolTipText()
        {
            return item;
        }

        public <T> T getAdapter(Class<T> adapter)
        {
            return null;
        }
    }
}
