/*
 * Multi-page workbench editor base that swaps the platform's page container for a
 * TWEditorTabFolder and keeps its nested editors in its own list, so page lookup, dirty state and
 * disposal all go through that folder and list. createPages must run before any page is added,
 * because addPage reads the folder. A nested editor page is a tab whose data holds the editor, and
 * the editor's property changes are re-fired from this part. Edits go through performOperation,
 * which tags them with this editor's undo context and marks the editor dirty. Saving runs the
 * authorization check and the preSave hook before building a SaveItem, and
 * reflectModifiedItemState and updateAEEditorModel copy ghost, read-only, conflict and version
 * state from the library item before refreshing the title.
 */
package com.alvilin.client.ae.widgets;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.library.SaveAsDialog;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.server.SaveItem;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.util.MultiPageActionHelper;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.utility.EqualityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.ui.IActionFilter;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.IWorkbenchPartOrientation;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.part.MultiPageEditorSite;

import alrano.ae.product.widgets.TWEditorTabFolder;
import alrano.ae.product.widgets.TWEditorTabItem;

/**
 * A base class representing a New Diagrammer MultiPage Editor(MPE) Editor. This editor
 * provides functions which are common to all of our MPE editors, including common stuff
 * for doing creating of the SWT items, regarding name and tool tip, etc. It also
 * provides the notion of dirty state, for both the internal editors and itself.
 */
public abstract class TWAbstractMPEditor extends MultiPageEditorPart implements TWEditor, IActionFilter
{
    /**
     * Used only to log exceptions thrown by model-updated listeners.
     */
    private static final Category logger = Category.getInstance(TWAbstractEditor.class);

    /**
     * Both fields are filled in the constructor through overridable getters, which run before any
     * subclass field initializers.
     */
    private IOperationHistory operationHistory;
    /**
     * Added to every operation in performOperation, so this editor's undo and redo can find those
     * operations in the shared history.
     */
    private IUndoContext operationContext;

    /**
     * Null until createPages runs; getActivePage, getPageCount and getContainer check for null or
     * disposed before using it.
     */
    private TWEditorTabFolder folder;
    /**
     * Holds only the IEditorPart pages added through addPage(IEditorPart, IEditorInput);
     * control-only pages are never listed here.
     */
    private ArrayList nestedEditors = new ArrayList(3);
    private boolean readOnly;
    /**
     * Last ghost state applied to the container's visibility, so reflectGhostState acts only on a
     * change.
     */
    private boolean ghost;
    /**
     * Sticky flag: reflectModifiedItemState ORs new conflicts into it, and only
     * updateAEEditorModel and clearSaveConflict reset it.
     */
    private boolean hasSaveConflict;
    /**
     * Run in registration order at the end of each updateAEEditorModel call.
     */
    private List<Runnable> editorModelUpdatedListeners = CollectionsFactory.newArrayList();

    public TWAbstractMPEditor()
    {
        super();
        operationContext = getOperationContext();
        operationHistory = getOperationHistory();
    }

    protected ObjectUndoContext getOperationContext()
    {
        // Builds a new context on each call; the constructor keeps the one it gets.
        return new ObjectUndoContext(this);
    }

    protected IOperationHistory getOperationHistory()
    {
        return OperationHistoryFactory.getOperationHistory();
    }

    /**
     * This seems odd that MultiPageEditPart does not call dispose on it's
     * children, even through it does do it when removePage is called.
     * 
     * @see org.eclipse.ui.part.MultiPageEditorPart#dispose()
     */
    @Override
    public void dispose()
    {
    	// Each nested editor is disposed through disposePart, so one editor failing in dispose
    	// does not stop the others or the folder disposal.
    	super.dispose();
        for (int i = 0; i < nestedEditors.size(); i++)
        {
            IEditorPart editor = (IEditorPart)nestedEditors.get(i);
            disposePart(editor);
        }
        nestedEditors.clear();
        folder.dispose();
    }
    
    /**
     * Returns true as soon as any of the multipage editor's nested editor parts
     * indicate that they are dirty editors. Returns false if no nested editor
     * parts report themselves as dirty.
     * 
     * @see org.eclipse.ui.part.MultiPageEditorPart#isDirty()
     */
    @Override
    public boolean isDirty()
    {
        // Only nested editors count: with no nested editor pages this returns false even after
        // performOperation has called setDirty(true).
        for (Iterator i = nestedEditors.iterator(); i.hasNext();)
        {
            IEditorPart editor = (IEditorPart)i.next();
            if (editor.isDirty())
            {
                return true;
            }
        }
        return false;
    }

    public abstract MultiPageActionHelper getMultiPageActionHelper();

    /**
     * Updates both editor and part consistently.
     * 
     * @see org.eclipse.ui.part.MultiPageEditorPart#setPartName(java.lang.String)
     */

    @Override
    protected void setPartName(String partName)
    {
        super.setPartName(partName);
        // doTitleUpdate later sets its own tooltip, which leaves out the forced read-only suffix,
        // e.g. name "Order (Read-Only)" but tooltip "Order" for a writable item shown read-only.
        setTitleToolTip(partName);
    }
    
    public AbstractLibraryPO getPO()
    {
        // The model object must be an AbstractLibraryPO, or this cast throws ClassCastException.
        return (AbstractLibraryPO)getAEEditorModel().getModelObject();
    }

    public final boolean testAttribute(Object target, String name, String value)
    {
        // Names with this prefix are answered from activity state; all others go to
        // editorTestAttribute, and the method is final so subclasses cannot bypass this split.
        if (name.startsWith("ACTIVITY-"))
            return ActivityUtils.testActivityObjectState(name, value);

        return editorTestAttribute(target, name, value);
    }

    private boolean editorTestAttribute(Object target, String name, String value)
    {
        // Every attribute outside the activity prefix therefore tests false.
        return false;
    }
    
    public void doSave(IProgressMonitor monitor)
    {
        // The authorization check comes first so that preSave and the repository save run only
        // after it passes; the progress monitor is not used.
        AEPlugin.getAEPlugin().getAuthorizationPolicy().assertSaveItem(getEditorLibraryItem());
        preSave((AbstractLibraryPO)getAEEditorModel().getModelObject());
        AlraNoLibraryModel.getRepositoryServerNode().save(new SaveItem((AbstractLibraryPO)getAEEditorModel().getModelObject(), this));
    }

    public SaveItem getSaveItem()
    {
        // Same steps as doSave, but hands the SaveItem back to the caller instead of saving it on
        // the repository server node.
        AEPlugin.getAEPlugin().getAuthorizationPolicy().assertSaveItem(getEditorLibraryItem());
        preSave((AbstractLibraryPO)getAEEditorModel().getModelObject());
        return new SaveItem((AbstractLibraryPO)getAEEditorModel().getModelObject(), this);
	}

    /**
     * Return the original model object of this editor.
     * The SaveAs operation must be be applied on the original model object.
     * This implementation returns the model object of the AEEditorModel.
     */
    protected AbstractLibraryPO getSavePO()
    {
        return (AbstractLibraryPO)getAEEditorModel().getModelObject();
    }
    
    public void doSaveAs()
    {
        try
        {
            AbstractLibraryPO saveObj = getSavePO();

            // ask user for name
            String saveAsName = saveObj.getName();

            // The dialog starts with the current name and is told the tree element's external type
            // name and element type.
            SaveAsDialog saveDialog = new SaveAsDialog(this.getSite().getShell(), saveAsName, getEditorLibraryItem().getTreeElement().getExternalTypeName(), getEditorLibraryItem().getTreeElement().getElementType());

            if (saveDialog.open() == Window.OK)
            {
                // The name change goes to a clone, so the edited model object keeps its name.
                AbstractLibraryPO clone = (AbstractLibraryPO)saveObj.clonePO();

                clone.setName(saveDialog.getName());
                
                getAEEditorModel();
                preSave(clone);

                // save-as is not supported here
                throw new UnsupportedOperationException();
            }
        }
        catch (Exception e)
        {
            // Every exception here, including the UnsupportedOperationException thrown after a
            // confirmed dialog, goes to the plugin's exception handler; a cancelled dialog does
            // nothing.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Hook for subclasses to update the editor's underlying model after a
     * "saveAs" operation. Does nothing by default.
     */
    protected void updateModelAfterSaveAs()
    {
    }
    
    /**
     * No-op hook that receives the PO just before it is saved, or the renamed clone in doSaveAs.
     */
    protected void preSave(AbstractLibraryPO po)
    {
        
    }

    public void init(IEditorSite site, IEditorInput input) throws PartInitException
    {
        // super.init stores the site and input first; doTitleUpdate needs the input to find the
        // library item.
        super.init(site, input);
        doTitleUpdate();
    }

    public void doTitleUpdate()
    {
        TWLibraryItem item = getEditorLibraryItem();
        // The read-only flag can force the " (Read-Only)" suffix even for a writable item, e.g.
        // while a save conflict holds.
        setPartName(TWEditorUtils.getPartName(item, isReadOnly()));
        setTitleToolTip(TWEditorUtils.getPartToolTip(item));
        // An empty description leaves the part showing only its name.
        setContentDescription("");
    }

    /**
     * Executes a given operation on the operation history.
     * @param operation    the operation
     * @return an IStatus
     * @throws ExecutionException
     */
    public IStatus performOperation(IUndoableOperation operation) throws ExecutionException
    {
        // Passes null as the adaptable, so the history gets no UI information.
        return performOperation(operation, null);
    }

    /**
     * Executes a given operation on the operation history.
     * @param operation    the operation
     * @param info    an adaptable (or null) which can be used by the receiver to supply
     *                   additional information to clients (typically a UI, such as a status bar).
     * @return an IStatus
     * @throws ExecutionException
     */
    public IStatus performOperation(IUndoableOperation operation, IAdaptable info) throws ExecutionException
    {
        try
        {
            // The context is added before execution so the operation is in this editor's undo
            // stack from the start.
            operation.addContext(operationContext);
            try
            {
                return operationHistory.execute(operation, null, info);
            }
            finally
            {
                // Runs in finally, so the editor is marked dirty even when execute throws.
                setDirty(true);
            }
        }
        catch (ExecutionException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            // Exceptions other than ExecutionException are handled here and the method falls
            // through to return null, so callers must accept a null status.
            AEPlugin.getAEPlugin().handleException(e);
        }
        return null;
    }

    public TWLibraryItem getEditorLibraryItem()
    {
        // Requires the editor input to be a TWEditorInput; any other input type throws
        // ClassCastException.
        return ((TWEditorInput)getEditorInput()).getLibraryItem();
    }

    public final void reflectModifiedItemState(boolean hasSaveConflict)
    {
        // Accumulates: after a call with true, a later call with false keeps the conflict, e.g.
        // true then false still leaves the editor read-only.
        this.hasSaveConflict |= hasSaveConflict;
        boolean isGhost = getEditorLibraryItem().isGhost();
        if (isGhost)
        {
            // we should clear our undo/redo stacks if the user deletes an
            // item in this editor
            clearUndoRedoHistory();
        }
        // Runs after the undo history is cleared, so a deleted item leaves no undo steps while its
        // pages are hidden.
        reflectGhostState(isGhost);
        TWLibraryItem item = getEditorLibraryItem();
        AbstractLibraryPO po = getPO();
        if (po != null)
        {
            TWTreeElement element = item.getTreeElement();
            // The accumulated field, not the parameter, decides this, so version data is not
            // copied while an earlier call's conflict is still set.
            if (!hasSaveConflict()) // only reflect stuff if things are okay
            {
                //reflect version stuff on the PO
                po.setVersioningContext(item.getVersioningContext());
                po.setVersionSummaryId(element.getVersionSummaryId());
                po.setVersionId(element.getVersionId());
            }
            // The description is copied only while the editor is clean, so unsaved local edits are
            // not overwritten; the name is copied regardless of dirty state.
            if (!isDirty() && !EqualityUtils.objectsEqual(po.getDescription(), item.getDescription())) // only do this if model is clean
            {
                po.setDescription(item.getDescription());
            }
            if (!EqualityUtils.objectsEqual(po.getName(), item.getName())) // always do it
            {
                po.setName(item.getName());
            }
        }
        // Read-only follows both the item's writability and the accumulated conflict; setReadOnly
        // runs only on a change, and the title is refreshed every time.
        boolean readOnly = !getEditorLibraryItem().isWritable() || hasSaveConflict();
        if (readOnly != this.readOnly)
        {
            setReadOnly(readOnly);
        }
        doTitleUpdate();
    }

    public void updateAEEditorModel(AEEditorModel model)
    {
        // The conflict is reset before the new model is reflected, so reflectNewAEEditorModel can
        // base read-only on writability alone.
        hasSaveConflict = false;
        ((TWEditorInput)getEditorInput()).setModel(model);
        reflectNewAEEditorModel();
        for (Runnable runnable : editorModelUpdatedListeners)
        {
            // An exception in one listener is logged and the remaining listeners still run.
            try
            {
                runnable.run();
            }
            catch (Exception e)
            {
                logger.error("Exception in editor module update listener ", e);
            }
        }
    }

    protected boolean reflectGhostState(boolean isGhost)
    {
        // Hides the whole container for a ghost item and shows it again otherwise; returns true
        // only when the state changed.
        if (ghost != isGhost)
        {
            getContainer().setVisible(!isGhost);
            ghost = isGhost;
            return true;
        }
        return false;
    }

    protected void reflectNewAEEditorModel()
    {
        // Undo history is cleared on every new model, since earlier operations refer to the
        // previous model.
        clearUndoRedoHistory();
        reflectGhostState(getEditorLibraryItem().isGhost());
        boolean readOnly = !getEditorLibraryItem().isWritable();
        if (readOnly != this.readOnly)
        {
            setReadOnly(readOnly);
        }
        doTitleUpdate();
    }

    public void setReadOnly(boolean readOnly)
    {
        // Stores the flag only; the title reflects it on the next doTitleUpdate.
        this.readOnly = readOnly;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    @Override
    protected void createPages()
    {
        createNewContainer();
    }

    private void createNewContainer()
    {
        // Create a new folder control in the parent.
        Composite parent = this.getContainer().getParent();
        this.getContainer().dispose();

        folder = new TWEditorTabFolder(parent, SWT.NONE);
        folder.addSelectionListener(
                new SelectionAdapter()
                {
                    public void widgetSelected(SelectionEvent e)
                    {
                        // Maps the selected tab item back to its index and passes it to the
                        // pageChange hook.
                        int newPageIndex = folder.indexOf((TWEditorTabItem)e.item);
                        pageChange(newPageIndex);
                    }
                }
        );
    }

    private TWEditorTabItem createTabItem(int index, Control control)
    {
        TWEditorTabItem item;
        // The item is inserted at the given index in the folder.
        item = new TWEditorTabItem(folder, index);
        item.setControl(control);
        return item;
    }

    @Override
    public int getActivePage()
    {
        // Returns -1 before createPages or after the folder is disposed.
        if (folder == null || folder.isDisposed())
        {
            return -1;
        }
        return folder.getSelectionIndex();
    }

    private TWEditorTabItem getItem(int pageIndex)
    {
        return folder.getItem(pageIndex);
    }

    @Override
    protected int getPageCount() {
        // Reports zero pages before createPages or after disposal instead of failing.
        if (folder == null || folder.isDisposed())
        {
            return 0;
        }
        return folder.size();
    }

    @Override
    protected void setActivePage(int pageIndex)
    {
        // The index must be within 0 to getPageCount() - 1; pageChange is called here as well as
        // from the tab selection listener.
        Assert.isTrue(pageIndex >= 0 && pageIndex < getPageCount());
        folder.setSelection(pageIndex);
        pageChange(pageIndex);
    }

    @Override
    protected Composite getContainer()
    {
        if (folder != null)
        {
            return folder;
        }
        return super.getContainer();
    }

    @Override
    public int addPage(IEditorPart editor, IEditorInput input) throws PartInitException
    {
        // The new page is always appended at the end.
        int index = folder.size();
        IEditorSite site = createSite(editor);

        // The editor is initialized on its page site before its control is built.
        editor.init(site, input);

        Composite parent2 = new Composite(getContainer(), getOrientation(editor));
        parent2.setLayout(new FillLayout());
        editor.createPartControl(parent2);
        // Re-fires each nested property change from this part, so a nested dirty change reaches
        // the workbench.
        editor.addPropertyListener(
                new IPropertyListener()
                {
                    public void propertyChanged(Object source, int propertyId)
                    {
                        firePropertyChange(propertyId);
                    }
                }
        );
        Item item = createTabItem(index, parent2);
        // Storing the editor as tab data is what lets getEditor find it from a page index.
        item.setData(editor);
        nestedEditors.add(editor);
        return index;
    }

    private int getOrientation(IEditorPart editor)
    {
        if (editor instanceof IWorkbenchPartOrientation)
        {
            // A nested editor that declares its own orientation keeps it; otherwise the page uses
            // this editor's orientation.
            return ((IWorkbenchPartOrientation) editor).getOrientation();
        }
        return getOrientation();
    }

    @Override
    protected void setPageText(int pageIndex, String text)
    {
        getItem(pageIndex).setText(text);
    }

    @Override
    public int addPage(Control control)
    {
        // Appends a control-only page; no editor is stored with it, so it is not part of isDirty.
        int index = getPageCount();
        addPage(index, control);
        return index;
    }

    public void addPage(int index, Control control)
    {
        // Inserts a tab at the index with no data, so getEditor returns null for it.
        createTabItem(index, control);
    }
   
    @Override
    protected IEditorPart getEditor(int pageIndex)
    {
        Item item = getItem(pageIndex);
        if (item != null)
        {
            Object data = item.getData();
            // Returns null for control-only pages and for items without an editor.
            if (data instanceof IEditorPart)
                return (IEditorPart)data;
        }
        return null;
    }

    @Override
    protected Control getControl(int pageIndex)
    {
        return getItem(pageIndex).getControl();
    }

    @Override
    protected Image getPageImage(int pageIndex)
    {
        return getItem(pageIndex).getImage();
    }

    @Override
    protected String getPageText(int pageIndex)
    {
        return getItem(pageIndex).getText();
    }

    @Override
    public void removePage(int pageIndex)
    {
        // Same index range rule as setActivePage.
        Assert.isTrue(pageIndex >= 0 && pageIndex < getPageCount());
       
        IEditorPart editor = getEditor(pageIndex);
        TWEditorTabItem item = getItem(pageIndex);
        Control pageControl = item.getControl();
        // The tab item is disposed before its control, and an editor page is removed from the
        // nested list and disposed last.
        item.dispose();
        if (pageControl != null)
        {
            pageControl.dispose();
        }
        if (editor != null)
        {
            nestedEditors.remove(editor);
            disposePart(editor);
        }
    }

    /**
     * Disposes the given part and its site. 
     * SafeRunner keeps an exception thrown by the part from
     * propagating to the caller.
     * 
     * @param part
     *            the part
     */
    private void disposePart(final IWorkbenchPart part) {
        SafeRunner.run(new ISafeRunnable() {
            public void run() {
                // The nested site is disposed before the part itself.
                if (part.getSite() instanceof MultiPageEditorSite) {
                    MultiPageEditorSite partSite = (MultiPageEditorSite) part
                            .getSite();
                    partSite.dispose();
                }
                
                part.dispose();
            }
            public void handleException(Throwable e) {
                // Exception already logged by Platform
            }
        });
    }
    
    /**
     * No-op hook called with the new index from the tab selection listener and from setActivePage.
     */
    protected void pageChange(int newPageIndex)
    {
    }

    /**
     * Final, so reflectModifiedItemState's read-only and version rules always see the stored flag.
     */
    public final boolean hasSaveConflict()
    {
        return hasSaveConflict;
    }
    
    public void clearSaveConflict()
    {
        // Lets the next reflectModifiedItemState copy version data and drop the conflict's
        // read-only state.
        hasSaveConflict = false;
    }

    @UIThread
    public void addEditorModelUpdatedListener(Runnable listener)
    {
        // The list is not synchronized, which is why adding and removing are marked for the UI
        // thread.
        editorModelUpdatedListeners.add(listener);
    }

    @UIThread
    public void removeEditorModelUpdatedListener(Runnable listener)
    {
        editorModelUpdatedListeners.remove(listener);
    }
}
