package com.alvilin.client.ae.forms.editor;

import com.alvilin.client.ae.forms.bpd.TWDiagramGraphicalViewer;
import com.alvilin.client.ae.forms.bpd.palette.TWPaletteEditPartFactory;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.util.SaveObjectEvent;
import com.alvilin.client.ae.util.SaveObjectEventListener;
import com.alvilin.client.ae.widgets.TWEditor;

import java.util.EventObject;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.gef.dnd.TemplateTransferDragSourceListener;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.parts.GraphicalEditor;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;

/**
 * GEF editor with palette, dirty tracking tied to library editing, save listeners and clipboard
 * references.
 */
public abstract class TWDiagramEditor extends GraphicalEditor {

    private static final Category logger = Category.getInstance(TWDiagramEditor.class);

    /** The command stack listener responsible for tracking command stack state. */
    private CommandStackListener commandStackListener;

    /**
     * Set of TWDiagramEditorClipboardData objects that have been copied to clipboard.
     * @see #addClipboardReference
     * @see #removeClipboardReference
     */
    private Set clipboardReferences = new HashSet();

    /** The flag determining whether this TWEditor has unsaved modifications. */
    private boolean isDirty;

    /** Save Object Listeners */
    protected HashSet saveObjectListeners = new HashSet();
    
	/**
	 * Contains the state the user got asked about if they would like to check out the file.
	 */
	protected boolean hasAskedToCheckOut = false;


	protected PaletteViewer paletteViewer;

	/**
	 * Editors can be marked read only.
	 */
	private boolean readOnly;
	
	/**
	 * Completely ignore all attempts to mark this editor as dirty 
	 */
	private boolean ignoreDirty = false;

	public IAction getAction(String actionId)
	{
		// Assumes the registry has been created; returns null for an unknown id.
		return getActionRegistry().getAction(actionId);
	}

    protected void configurePaletteViewer() {
    }

    protected void createPaletteViewer(Composite parent) {
        paletteViewer = new PaletteViewer();
        paletteViewer.createControl(parent);
        paletteViewer.setEditPartFactory(new TWPaletteEditPartFactory());
        // Order matters: the control and factory must exist before configuring, and hooking
        // registers the viewer with the edit domain before drag support is added.
        configurePaletteViewer();
        hookPaletteViewer();
        initializePaletteViewer();
    }

    public void createPartControl(Composite parent)
    {
        TWDiagramViewWithPalette view = new TWDiagramViewWithPalette(parent);
    // create the palette first so that we have a handle on it when we create the
        // graphical viewer
        createPaletteViewer(view);

        // Create the rest of the SWT controls
        createGraphicalViewer(view);

        // Both controls exist only after the two create calls above.
        view.setPalette(paletteViewer.getControl());
        view.setDiagram(getGraphicalViewer().getControl());
    }

    public PaletteViewer getPaletteViewer()
	{
		return paletteViewer;
	}

	protected void hookPaletteViewer()
	{
        // register the viewer with the edit domain
        getEditDomain().setPaletteViewer(paletteViewer);

	}

	protected void initializePaletteViewer()
	{
		// create a drag source listener for this palette viewer
		// together with an appropriate transfer drop target listener, this will enable
		// model element creation by dragging a ToolBarEntry from the palette
		// to the editor
		getPaletteViewer().addDragSourceListener(new TemplateTransferDragSourceListener(getPaletteViewer()));
	}

	public boolean isHasAskedToCheckOut()
	{
		return hasAskedToCheckOut;
	}

	public void setHasAskedToCheckOut(boolean hasAskedToCheckOut)
	{
		this.hasAskedToCheckOut = hasAskedToCheckOut;
	}

    /**
     * Constructs an instance of this editor.
     */
    public TWDiagramEditor() {
        if (logger.isDebugEnabled()) logger.debug("BEGIN: TWDiagramEditor()");
        DefaultEditDomain domain = new DefaultEditDomain(this);
        // The command stack must be set before setEditDomain, which also pulls the palette root
        // from the subclass, possibly before subclass fields are set.
        domain.setCommandStack(new TWDiagramCommandStack(this));
        setEditDomain(domain);
        commandStackListener = new CommandStackListener() {
            public void commandStackChanged(EventObject event) {
                // Dirty state follows the command stack, so undoing back to the save point clears
                // it.
                setDirty(getCommandStack().isDirty());
            }
        };
    }

    /** {@inheritDoc} */
    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
        super.init(site, input);
        if (logger.isDebugEnabled()) { logger.debug("BEIGN: init(), site = " + site + ", input = " + input); }
        // The listener is added only after init, so commands run before then do not mark the
        // editor dirty.
        getCommandStack().addCommandStackListener(commandStackListener);
    }

    public GraphicalViewer getViewer() {
        return getGraphicalViewer();
    }

    public abstract TWEditor getMainEditor();

    /** {@inheritDoc} */
    public Object getAdapter(Class type) {
        if (type == EditPartViewer.class)
            return getGraphicalViewer();
        else if (type == EditDomain.class)
            return getEditDomain();
        else if (type == ZoomManager.class)
            return ((ScalableRootEditPart)getGraphicalViewer().getRootEditPart()).getZoomManager();
        else
            return super.getAdapter(type);
    }

    /** {@inheritDoc} */
    public boolean isDirty() {
        return isDirty;
    }
    
    public void setDirty(boolean dirty)
    {
        // While ignoring, the flag stays at its last value and no lock or event happens.
        if (ignoreDirty)
            return;

        // Only real changes act, so repeated calls do not start or stop editing twice.
        if (isDirty != dirty) {
            isDirty = dirty;
            if (dirty)
            {
                // Going dirty first claims the item for editing; if the server refuses, the editor
                // stays clean and no event is fired.
                if (!AlraNoLibraryModel.getRepositoryServerNode().startEditingItem(getMainEditor().getEditorLibraryItem()))
                {
                    isDirty = false;
                    return;
                }
            }
            else
            {
                AlraNoLibraryModel.getRepositoryServerNode().stopEditingItem(getMainEditor().getEditorLibraryItem());
                // Going clean (a save marks its editors clean) makes this the stack's saved state,
                // so undo or redo away from it makes the editor dirty again.
                getCommandStack().markSaveLocation();
            }
            // Fired only when the state actually changed.
            firePropertyChange(IEditorPart.PROP_DIRTY);
        }
    }    
    
    /**
     * sets ignoreDirty, which completely disables the ability to report the editor as
     * dirty.
     */
    public void setIgnoreDirty(boolean ignoreDirty)
    {
    	this.ignoreDirty = ignoreDirty;    	
    }        

    /**
     *
     * @return The model for the Palette.
     */
    protected abstract PaletteRoot getPaletteRoot();

    /**
     * After the model is loaded into the AE editor model, the TWEditor will need to
     * tell the selection tool (at least) that the model has changed. Other toolbar pieces
     * could also be reset at this time.
     *
     */
    protected abstract void reflectNewAEEditorModel();

    /**
     * Sets the EditDomain for this EditorPart and gives it the palette root.
     * @param ed  The edit domain of this editor
     */
    protected void setEditDomain(DefaultEditDomain ed) {
        super.setEditDomain(ed);
        // Runs during construction, before subclass fields are set, so getPaletteRoot must not
        // depend on them.
        getEditDomain().setPaletteRoot(getPaletteRoot());
    }

    /**
     * Executes the given Command on the editor's command-stack.
     * @param command  The command to be executed
     * @see org.eclipse.gef.commands.CommandStack#execute(Command)
     */
    public void executeCommand(org.eclipse.gef.commands.Command command) {
        getCommandStack().execute(command);
    }

    /**
     * Adds to the Set of references to TWDiagramEditorClipboardData objects.
     * These objects represent the contents of the clipboard.
     * @see #clipboardReferences
     * @param clipboardData
     */
    public void addClipboardReference(TWDiagramEditorClipboardData clipboardData) {
        // Held in a hash set, so adding the same data twice keeps one reference.
        clipboardReferences.add(clipboardData);
    }

    /**
     * Removes the specified TWDiagramEditorClipboardData from the set of references to clipboard data objects.
     *
     * See addClipboardReference
     * @param clipboardData
     */
    public void removeClipboardReference(TWDiagramEditorClipboardData clipboardData) {
        clipboardReferences.remove(clipboardData);
    }

    /**
     * Creates a graphical viewer and sets it as this part's primary viewer.
     * @param parent  The control which will be the graphicalViewer's parent
     */
    protected void createGraphicalViewer(Composite parent) {
        GraphicalViewer viewer = new TWDiagramGraphicalViewer(this);
        viewer.createControl(parent);
        // The viewer must be registered before configure and hook, which use getGraphicalViewer.
        setGraphicalViewer(viewer);
        configureGraphicalViewer();
        hookGraphicalViewer();
        initializeGraphicalViewer();
    }

    /**
     * Sends the save object event notification before saving.
     */
    public boolean doSaveBefore(IProgressMonitor monitor) {
        SaveObjectEvent event = new SaveObjectEvent(this);

        // Every listener is called even after one has cancelled, so each sees the event.
        for(Iterator iter = saveObjectListeners.iterator(); iter.hasNext();) {
            SaveObjectEventListener listener = (SaveObjectEventListener) iter.next();
            listener.beforeSave(event);
        }

        // Any listener clearing doIt cancels the save.
        if(!event.doIt)
            return false;

        return true;
    }

    /**
     * Sends the save object event notification after saving.
     */
    public void doSaveAfter(IProgressMonitor monitor) {
        SaveObjectEvent event = new SaveObjectEvent(this);

        for(Iterator iter = saveObjectListeners.iterator(); iter.hasNext();) {
            SaveObjectEventListener listener = (SaveObjectEventListener) iter.next();
            listener.afterSave(event);
        }
    }

    public void addSaveObjectEventListener(SaveObjectEventListener listener) {
        saveObjectListeners.add(listener);
    }

    public void removeSaveObjectEventListener(SaveObjectEventListener listener) {
        saveObjectListeners.remove(listener);
    }

    /**
     * Executes a dummy command that cannot be undone on the command stack.
     */
    public void clearCommandStack()
    {
        // A command that cannot be undone stops undo at this point, and running it changes the
        // stack's state.
        getCommandStack().execute(new Command(){
            public boolean canUndo()
    		{
    			return false;
    		}
    	});
     }

    /**
     * Marks the editor as read only.
     * @param readOnly
     */
    public void setReadOnly(boolean readOnly)
    {
    	this.readOnly = readOnly;
    }

    public boolean isReadOnly()
    {
    	return this.readOnly;
    }
    
    
    
    /**
     * Flush the command stack.
     */
    public void flushCommandStack(){
    	// Clears the undo and redo history.
    	this.getCommandStack().flush();
    }
}
