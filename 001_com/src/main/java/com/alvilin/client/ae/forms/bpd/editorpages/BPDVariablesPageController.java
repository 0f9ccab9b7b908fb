/*
 * Runs the variables page of a process pool editor. It builds the page view once and fills its
 * tree from the pool through an inner content and label provider. Button clicks and property edits
 * become editor commands. A tree selection flows into updateSelectedObject, which binds the chosen
 * variable or EPV reference, syncs the tracking and search checkboxes, and enables the remove and
 * reorder buttons. getView must run before setModel, because setModel reads the view's tree.
 * setModel moves the structure and diagram listeners from the old pool to the new one, and
 * doDispose removes them; diagram property changes refresh the tree on the UI thread.
 */
package com.alvilin.client.ae.forms.bpd.editorpages;

import com.gartaro.annotation.UIThread;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDEpvReferenceImpl;
import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDSearchableFieldImpl;
import com.alvilin.bpd.model.impl.BPDTrackedFieldImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDEpvReference;
import com.alvilin.bpd.model.runtime.BPDLocalVariable;
import com.alvilin.bpd.model.runtime.BPDParameter;
import com.alvilin.bpd.model.view.BPDViewEpvReference;
import com.alvilin.bpd.model.view.BPDViewLocalVariable;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.command.BPDChangePropertyWithDefaultValueUpdateCommand;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.bpd.command.CreateNewEpvCommand;
import com.alvilin.client.ae.forms.bpd.command.CreateNewInputVariableCommand;
import com.alvilin.client.ae.forms.bpd.command.CreateNewOutputVariableCommand;
import com.alvilin.client.ae.forms.bpd.command.CreateNewPrivateVariableCommand;
import com.alvilin.client.ae.forms.bpd.command.DeleteLocalVariableCommand;
import com.alvilin.client.ae.forms.bpd.command.RemoveEpvCommand;
import com.alvilin.client.ae.forms.bpd.command.ReorderBPDEpvDownCommand;
import com.alvilin.client.ae.forms.bpd.command.ReorderBPDEpvUpCommand;
import com.alvilin.client.ae.forms.bpd.command.ReorderBPDPrivateVariableDownCommand;
import com.alvilin.client.ae.forms.bpd.command.ReorderBPDPrivateVariableUpCommand;
import com.alvilin.client.ae.forms.bpd.model.BPDInputVariables;
import com.alvilin.client.ae.forms.bpd.model.BPDOutputVariables;
import com.alvilin.client.ae.forms.bpd.model.BPDPrivateVariables;
import com.alvilin.client.ae.forms.bpd.model.adapters.BPDVariablesAdapter;
import com.alvilin.client.ae.forms.bpd.model.adapters.VariableAdapter;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.BPDVariablesEditorPageControllerAG;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.util.SearchableFieldHelper;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.util.TrackedFieldHelper;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.views.browser.popup.LibraryQueryPopup;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.util.DefaultValueUtils;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.complex.TWTreeModel;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyTextActionSupport;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyTextAction;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.utility.ThunderdomeMarker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.commands.Command;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

public class BPDVariablesPageController extends BPDVariablesEditorPageControllerAG 
implements PropertyController, TWModelObjectStructureChangeListener, TWPropertyTextAction, IAdaptable {
	private static final Logger logger = Logger.getLogger(BPDVariablesPageController.class);
    /**
     * Created on the first getView call and kept for the controller's lifetime; most methods below
     * dereference it without a null check.
     */
    BPDVariablesPageView view;
    BPDPoolImpl model;
    /**
     * The last tree selection accepted by updateSelectedObject: a local variable, a complex
     * variable property or an EPV reference, and null for anything else. The remove, up and down
     * buttons and propertyHasChanged read it.
     */
    Object currentSelected;

	@Override
    public Control getView(Composite parent, TWToolkit toolkit) {
        // The view, its listeners and the tree model are built only on the first call, so repeated
        // calls return the same control and never register listeners twice.
        if (view == null) {
            view = new BPDVariablesPageView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
            // The tree model is created here, after the listeners; setModel calls
            // variableTreeModel.modelChanged on every call after the first, so it needs this
            // object to exist.
            variableTreeModel = new VariableTreeModel();
            ((TreeEditor)view.getVariables()).getTWTree().setModel(variableTreeModel);
        }
        return view.getControl();
    }
	
	@Override
	protected void addViewListeners() {
		// Listeners from the generated superclass are registered first; the ones below add tree
		// selection handling and the page's buttons.
		super.addViewListeners();
		((TreeEditor)view.getVariables()).getTWTree().getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener(){
            public void selectionChanged(SelectionChangedEvent event) {
                // Only the first element of a multi-selection counts; an empty selection yields
                // null, which updateSelectedObject treats as "nothing selected".
                final Object selected = ((IStructuredSelection) event.getSelection()).getFirstElement();
                updateSelectedObject(selected);
            }
        });
		
		view.getAddPrivate().addSelectionListener(new SelectionAdapter(){
            @Override
            public void widgetSelected(final SelectionEvent e) {
                getEditor().executeCommand(new CreateNewPrivateVariableCommand(model));
            }
        });
        view.getAddInput().addSelectionListener(new SelectionAdapter(){
            @Override
            public void widgetSelected(final SelectionEvent e) {
                getEditor().executeCommand(new CreateNewInputVariableCommand(model));
            }
        });
        view.getAddOutput().addSelectionListener(new SelectionAdapter(){
            @Override
            public void widgetSelected(final SelectionEvent e) {
                getEditor().executeCommand(new CreateNewOutputVariableCommand(model));
            }
        });
        // The view may have no EPV button, so its listener is attached only when the button
        // exists.
        if (view.getAddEpv()!=null){
        	view.getAddEpv().addSelectionListener(new SelectionAdapter(){
                @SuppressWarnings("unchecked")
      			@Override
                public void widgetSelected(final SelectionEvent e) {
                   try{
                   	// Opens a library browser limited to EPV items; the chosen item's reference
                   	// from the root is passed to the create command.
                   	LibraryQueryPopup popup=new LibraryQueryPopup(new LibraryQuery(POType.Epv, Collections.EMPTY_LIST,null),true,true);
                   	IStructuredSelection selection=popup.open(view.getAddEpv().getControl(),true,true);
                   	// Cancelling the popup gives a null or empty selection, and then no command
                   	// runs.
                   	if (selection!=null && selection.getFirstElement()!=null){
                   		TWLibraryItem item=(TWLibraryItem)selection.getFirstElement();
                   		getEditor().executeCommand(new CreateNewEpvCommand(model,item.getReferenceFromRoot()));
                   	}
                   }catch(Exception ee){
                   	// Any failure from the popup or the command goes to the plugin's exception
                   	// handler instead of escaping into the SWT event loop.
                   	AEPlugin.getAEPlugin().handleException(ee);
                   }
                }
            });
        }
        
        view.getRemove().addSelectionListener(new SelectionAdapter(){
            @Override
            public void widgetSelected(final SelectionEvent e) {
                // Only local variables and EPV references produce a remove command; for any other
                // selection a click does nothing.
                if (currentSelected instanceof BPDLocalVariableImpl) {
                    getEditor().executeCommand(new DeleteLocalVariableCommand(
                        (BPDLocalVariable) currentSelected));
                }else if (currentSelected instanceof BPDEpvReferenceImpl){
                	getEditor().executeCommand(new RemoveEpvCommand(model,(BPDEpvReference) currentSelected));
                }
            }
        });
        
        view.getUpButton().addSelectionListener(new SelectionAdapter(){
            @Override
            public void widgetSelected(final SelectionEvent e) {
                // EPV references and parameters both use the EPV reorder command and local
                // variables use the private variable one. Any other selection type reaches the
                // RuntimeException below, which names its class.
                Command cmd = null;
                if (currentSelected instanceof BPDEpvReference){
                	cmd=new ReorderBPDEpvUpCommand(model,view,currentSelected);
                }else if (currentSelected instanceof BPDParameter){
                	cmd=new ReorderBPDEpvUpCommand(model,view,currentSelected);
                }else if (currentSelected instanceof BPDLocalVariable){
                	cmd=new ReorderBPDPrivateVariableUpCommand(model,view,currentSelected);
                } 
                
                if (cmd != null){
                	getEditor().executeCommand(cmd);
                } else {
                	throw new RuntimeException("Reordering of [" + currentSelected.getClass().getName() + "] variable type is not implemented.");
                }
            }
        });
        
        view.getDownButton().addSelectionListener(new SelectionAdapter(){
            @Override
            public void widgetSelected(final SelectionEvent e) {
            	// Mirrors the up button with the down commands, in the same type order.
            	Command cmd = null;
                if (currentSelected instanceof BPDEpvReference){
                	cmd = new ReorderBPDEpvDownCommand(model,view,currentSelected);
                }else if (currentSelected instanceof BPDParameter){
                	cmd = new ReorderBPDEpvDownCommand(model,view,currentSelected);
                }else if (currentSelected instanceof BPDLocalVariable){
                	cmd = new ReorderBPDPrivateVariableDownCommand(model,view,currentSelected);
                }
                
                if (cmd != null){
                	getEditor().executeCommand(cmd);
                } else {
                	throw new RuntimeException("Reordering of [" + currentSelected.getClass().getName() + "] variable type is not implemented.");
                }
            }
        });
	}
	
	private void updateSelectedObject(Object obj){
		// Set true only for types that have reorder commands; it is forced back to false below
		// when the selected item's place among its siblings cannot be found.
		boolean reorderingImplemented = false;
    	// Clears the EPV binding first; only the EPV branch sets it again.
    	set_epv(null);
        if (obj instanceof BPDLocalVariableImpl) {
        	reorderingImplemented = true;
            // The set_variable override below also clears a stale default and syncs the tracking
            // and search checkboxes for this variable.
            set_variable((BPDViewLocalVariable) obj);
            final BPDLocalVariableImpl locVar = (BPDLocalVariableImpl) obj;
            BPDPoolImpl pool = locVar.getParent();
            // A variable listed among the pool's output parameters gets no default section.
            if(pool.getOutputParameters().indexOf(locVar)>=0){
                //if it is output variable then hide default section
                view.getDefault().setVisible(false);
            }
            currentSelected = obj;
            view.getRemove().setEnabled(true);
        }else if (obj instanceof VariableAdapter.ComplexVariableProperty){
        	// set_variable(null) disables both checkboxes through the null sync methods, so the
        	// property-specific syncs must come after it to re-enable them when allowed.
        	set_variable(null);
            currentSelected = obj;
            view.getRemove().setEnabled(true);
            syncTracking((VariableAdapter.ComplexVariableProperty)obj);
            syncSearching((VariableAdapter.ComplexVariableProperty)obj);
        }else if (obj instanceof BPDEpvReferenceImpl){
        	reorderingImplemented = true;
        	currentSelected = obj;
        	set_variable(null);
        	set_trackedField(null);
        	set_epv((BPDViewEpvReference)obj);
        	view.getRemove().setEnabled(true);
        }else{
            // Group nodes, the root and null all land here: every binding is cleared and remove is
            // disabled.
            set_variable(null);
            set_trackedField(null);
            currentSelected = null;
            view.getRemove().setEnabled(false);
        }

		Tree tree = ((TreeEditor)view.getVariables()).getTWTree().getTreeViewer().getTree();

		int itemCount = 0, index = 0;
		try{
			// An empty selection throws ArrayIndexOutOfBoundsException, and a top-level item has
			// no parent item, so getItemCount throws NullPointerException. Both cases are caught
			// below and turn reordering off.
			TreeItem selectedItem = tree.getSelection()[0];
			TreeItem parent = selectedItem.getParentItem();
			itemCount = parent.getItemCount();
			index = parent.indexOf(selectedItem);
		}catch(NullPointerException e){ // no valid selection
			// obj element was either at the root level or cannot be identified
			reorderingImplemented = false; // we cannot do reordering of the obj item
		}catch(ArrayIndexOutOfBoundsException e){ // no valid selection
			// obj element was either at the root level or cannot be identified
			reorderingImplemented = false; // we cannot do reordering of the obj item
		}

        // Example with three siblings: index 0 enables only down, index 2 enables only up, and
        // index 1 enables both. With a single sibling both buttons stay disabled.
        if(reorderingImplemented && itemCount > 1){ // we enable/disable selection if more than one item is in the parent item
            if (index == 0){
                view.getUpButton().setEnabled(false);
                view.getDownButton().setEnabled(true);
            }else if (index == itemCount - 1){
                view.getUpButton().setEnabled(true);
                view.getDownButton().setEnabled(false);
            }else{
                view.getUpButton().setEnabled(true);
                view.getDownButton().setEnabled(true);
            }
        }
        else{
            view.getUpButton().setEnabled(false);
            view.getDownButton().setEnabled(false);
        }
        
        // Runs after currentSelected is set, because section visibility depends on it.
        updateSections();
        view.updatePageUI();
	}
	
    /**
     * Serves the tree as both content and label provider. One root adapter wraps the pool. Group
     * nodes met while children are fetched are cached so getParent can place a local variable
     * under its group. Labels, images, colours and fonts come from a workbench label provider.
     */
    private class VariableTreeModel extends TWWorkbenchContentProvider implements TWTreeModel {
        TWWorkbenchLabelProvider lp = new TWWorkbenchLabelProvider();
        BPDPrivateVariables privVars;
        BPDInputVariables inpVars;
        BPDOutputVariables outpVars;
        private BPDVariablesAdapter root;
        /**
         * Drops the cached root and groups so the next getElements builds a fresh adapter for the
         * new pool.
         */
        public void modelChanged() {
        	root=null;
            privVars = null;
            inpVars = null;
            outpVars = null;
        }
        /**
         * With no pool the tree is empty. Otherwise the root adapter is built once and reused, so
         * the viewer sees the same element across refreshes.
         */
        public Object[] getElements(final Object inputElement) {
        	if (model==null)
        		return new Object[0];
        	
        	if (root==null)
        		root=new BPDVariablesAdapter(model, false);
            return new Object[] { root };
        }
        public Object[] getChildren(final Object parentElement) {
            // Records the private, input and output group nodes as a side effect; they stay cached
            // until modelChanged.
            Object[] ret = super.getChildren(parentElement);
            for (int i = 0; i < ret.length; i++) {
                if (ret[i] instanceof BPDPrivateVariables) {
                    privVars = (BPDPrivateVariables) ret[i];
                } else if (ret[i] instanceof BPDInputVariables) {
                    inpVars = (BPDInputVariables) ret[i];
                } else if (ret[i] instanceof BPDOutputVariables) {
                    outpVars = (BPDOutputVariables) ret[i];
                }
            }
            return ret;
        }
        public Object getParent(final Object element) {
            Object parent = super.getParent(element);
            // Used only when the superclass cannot find a parent. The cached groups are searched
            // in order (private, input, output), and null is returned if the groups have not yet
            // been fetched.
            if (parent == null) {
                if (element instanceof BPDLocalVariableImpl) {
                    if (privVars != null && privVars.getChildren().indexOf(element) >= 0) {
                        return privVars;
                    } else if (inpVars != null && inpVars.getChildren().indexOf(element) >= 0) {
                        return inpVars;
                    } else if (outpVars != null && outpVars.getChildren().indexOf(element) >= 0) {
                        return outpVars;
                    }
                }
            }
            return parent;
        }
        public Image getImage(final Object element) {
            return lp.getImage(element);
        }
        public String getText(final Object element) {
            return lp.getText(element);
        }
        /**
         * Label provider listeners are not kept, so no label change events are sent from here.
         */
        public void addListener(final ILabelProviderListener listener) {
        }
        
        public boolean isLabelProperty(final Object element, final String property) {
            return false;
        }
        public void removeListener(final ILabelProviderListener listener) {
        }
        public Color getForeground(final Object element) {
            return lp.getForeground(element);
        }
        public Color getBackground(final Object element) {
            return lp.getBackground(element);
        }
        public Font getFont(final Object element) {
            return lp.getFont(element);
        }

    }
    
    private VariableTreeModel variableTreeModel;
    
    /**
     * Refreshes the whole tree when the diagram's properties change. It is registered by setModel
     * and removed by setModel and doDispose.
     */
    private PropertyChangeListener diagramPropertyChangeListener = new PropertyChangeListener(){
    	public void propertyChange(PropertyChangeEvent evt) {
    		// Events that arrive after the page is disposed are ignored.
    		if (view.getControl().isDisposed())
    			return;
    		// Display.getCurrent() is null on a thread without a display, so this holds only on
    		// the UI thread itself.
    		boolean inUIThread=(Display.getCurrent() != null && Thread.currentThread() == Display.getCurrent().getThread());
    		if (inUIThread) {
	    		if (!view.getControl().isDisposed())
	    			((TreeEditor)view.getVariables()).getTWTree().getTreeViewer().refresh();
    		} else {
				Display asyncDisplay = PlatformUI.getWorkbench().getDisplay();
				// Off the UI thread the refresh is posted to the workbench display. Disposal is
				// checked again inside, since the control can be disposed before the runnable
				// runs.
				asyncDisplay.asyncExec(new Runnable() {
					@UIThread
					public void run() {
			    		if (!view.getControl().isDisposed())
			    			((TreeEditor)view.getVariables()).getTWTree().getTreeViewer().refresh();
					}
				});
    		}
    	}
    };
    
    boolean detailsExpanded=true;
    boolean defaultExpanded=true;
    /**
     * The tracking and search sections show only for local variables and complex variable
     * properties; EPV references, group nodes and empty selections hide them.
     */
    private void updateSections(){
    	if (currentSelected instanceof BPDLocalVariable) {
    		view.getTracking().setVisible(true);
    		view.getSearching().setVisible(true);
        } else if (currentSelected instanceof VariableAdapter.ComplexVariableProperty) {
        	view.getTracking().setVisible(true);
        	view.getSearching().setVisible(true);
        } else{
        	view.getTracking().setVisible(false);
        	view.getSearching().setVisible(false);           	        	
        }
    }
    
    /**
     * When the property may be tracked, enables the checkbox, binds any existing tracked field and
     * ticks the box to match it. Otherwise, while a local variable is bound, any tracked field
     * found is removed (errors go to the plugin handler), and the box is cleared, disabled and
     * unbound.
     */
    private void syncTracking(VariableAdapter.ComplexVariableProperty prop) {
    	if (prop!=null && TrackedFieldHelper.isAllowedToTrack(prop)){     		
    		view.getDoTracking().setEnabled(true);
    		BPDTrackedFieldImpl tf = TrackedFieldHelper.hasTracking(model,prop);
            set_trackedField(tf);
    		if (tf!=null){
        		view.getDoTracking().setValue(Boolean.TRUE);        		
        	}else{
        		view.getDoTracking().setValue(Boolean.FALSE);        		
        	}
    	}else{
    		BPDTrackedFieldImpl tf=null;
    		if (variable!=null)
    			tf = TrackedFieldHelper.hasTracking(model,prop);
    		if (tf!=null){
    			try{
	    			TrackedFieldHelper.removeTracking(tf);
	    		}catch(BpmnException e){
	    			AEPlugin.getAEPlugin().handleException(e);
	    		}
    		}
    		view.getDoTracking().setValue(Boolean.FALSE);
    		view.getDoTracking().setEnabled(false);
    		set_trackedField(null);
    	}

    }
    
    /**
     * The parameter shadows the field of the same name. For an allowed variable this sets
     * enablement and the bound tracked field but not the checkbox value. For a null or disallowed
     * variable it removes any existing tracked field and disables the box.
     */
    private void syncTracking(BPDViewLocalVariable variable){
    	if (variable!=null && TrackedFieldHelper.isAllowedToTrack(variable)){     		
    		view.getDoTracking().setEnabled(true);
    		BPDTrackedFieldImpl tf = TrackedFieldHelper.hasTracking(model,variable);
            set_trackedField(tf);
    	}else{
    		BPDTrackedFieldImpl tf=null;
    		if (variable!=null)
    			tf = TrackedFieldHelper.hasTracking(model,variable);
    		if (tf!=null){
    			try{
	    			TrackedFieldHelper.removeTracking(tf);
	    		}catch(BpmnException e){
	    			AEPlugin.getAEPlugin().handleException(e);
	    		}
    		}
    		view.getDoTracking().setEnabled(false);
    		set_trackedField(null);
    	}

    }
    
    /**
     * The search counterpart of the property sync above: it binds any existing searchable field
     * and ticks the box to match. When searching is not allowed, it removes a found field and
     * clears, disables and unbinds the box.
     */
    private void syncSearching(VariableAdapter.ComplexVariableProperty prop) {
    	if (prop!=null && SearchableFieldHelper.isAllowedToSearch(prop)){     		
    		view.getDoSearch().setEnabled(true);
    		BPDSearchableFieldImpl tf = SearchableFieldHelper.hasSearching(model,prop);
            set_searchableField(tf);
    		if (tf!=null){
        		view.getDoSearch().setValue(Boolean.TRUE);        		
        	}else{
        		view.getDoSearch().setValue(Boolean.FALSE);        		
        	}
    	}else{
    		BPDSearchableFieldImpl tf=null;
    		if (variable!=null)
    			tf = SearchableFieldHelper.hasSearching(model,prop);
    		if (tf!=null){
    			try{
	    			SearchableFieldHelper.removeSearchin(tf);
	    		}catch(BpmnException e){
	    			AEPlugin.getAEPlugin().handleException(e);
	    		}
    		}
    		view.getDoSearch().setValue(Boolean.FALSE);
    		view.getDoSearch().setEnabled(false);
    		set_searchableField(null);
    	}

    }

    /**
     * For an allowed variable the checkbox value follows whether a searchable field already
     * exists. For a null or disallowed variable any existing field is removed and the box is
     * cleared and disabled.
     */
    private void syncSearching(BPDViewLocalVariable variable){
    	ThunderdomeMarker.todo("THU-6127");
    	if (variable!=null && SearchableFieldHelper.isAllowedToSearch(variable))
    	{     		
    		view.getDoSearch().setEnabled(true);
    		BPDSearchableFieldImpl tf = SearchableFieldHelper.hasSearching(model,variable);
        	if (tf!=null){
        		view.getDoSearch().setValue(Boolean.TRUE);        		
        	}else{
        		view.getDoSearch().setValue(Boolean.FALSE);        		
        	}
        	set_searchableField(tf);
    	}else{
    		BPDSearchableFieldImpl tf=null;
    		if (variable!=null)
    			tf = SearchableFieldHelper.hasSearching(model,variable);
    		if (tf!=null){
    			try{
	    			SearchableFieldHelper.removeSearchin(tf);
	    		}catch(BpmnException e){
	    			AEPlugin.getAEPlugin().handleException(e);
	    		}
    		}
    		view.getDoSearch().setEnabled(false);
    		view.getDoSearch().setValue(Boolean.FALSE);
    		set_searchableField(null);
    	}
    }
    /**
     * A variable whose hasDefault is false but still holds a default value has that value cleared
     * before binding. Afterwards tracking and search are synced, and a null variable leaves both
     * checkboxes disabled and unbound.
     */
    public void set_variable(BPDViewLocalVariable variable){
    	if (variable!=null && !variable.getHasDefault() && variable.getDefaultValue()!=null){
    		try{
    			variable.setDefaultValue(null);
    		}catch(BpmnException e){
    			AEPlugin.getAEPlugin().handleException(e);
    		}
    	}
    	super.set_variable(variable);
    	syncTracking(variable);
    	syncSearching(variable);
    }
    
	public BPDVariablesPageView getPageView() {
		return view;
	}

	@Override 
    public void doDispose() {
        model.removeStructureChangeListener(this);
        ((BPDBusinessProcessDiagramImpl)(model.getDiagram())).removePropertyChangeListener(diagramPropertyChangeListener);
        if (view!=null)
        	view.dispose();        
    }

	public String getActiveTab() {
		return null;
	}

	public void setActiveTabIfExist(String tab) {
	}
	
    /**
     * Dispatches on the editor's name. doTracking and doSearch change the model directly, mark the
     * editor dirty and return early. hasDefault, arrayOf and classId go through the default-value
     * update command, and everything else through ChangePropertyCommand. Follow-up steps for
     * classId, arrayOf and name run afterwards.
     */
    protected void propertyHasChanged(final TWPropertyEditor editor,
            final Object oldValue, final Object newValue) {
    	if(logger.isDebugEnabled()){
    		logger.debug("propertyHasChanged("+editor+", "+oldValue+", "+newValue+") "+"editor name "+editor.getName());
    	}
    	
        if ("doTracking".equals(editor.getName())) {
            // These checkbox editors send a Boolean as the new value.
            final boolean onOff = ((Boolean)newValue).booleanValue();
            if (onOff){
                BPDTrackedFieldImpl tf = null;
                try{
                	// A local variable is tracked through the bound variable field, and a complex
                	// property through the selection itself. For any other selection tf stays
                	// null, but the editor is still marked dirty.
                	if(currentSelected instanceof BPDLocalVariableImpl){
                		tf = TrackedFieldHelper.startTracking(model,variable);
                	} else if(currentSelected instanceof VariableAdapter.ComplexVariableProperty){
                		tf = TrackedFieldHelper.startTracking(model,(VariableAdapter.ComplexVariableProperty)currentSelected);
                	}
                	// Make sure page becomes dirty after change.
                	getEditor().setDirty(true);                	
                }catch(BpmnException e){
                    AEPlugin.getAEPlugin().handleException(e);
                }
                // Runs even after a failure, so the binding then becomes null rather than keeping
                // an older field.
                set_trackedField(tf);
            }else{
                try{
                	// Only an existing bound tracked field is removed; the binding is cleared and
                	// the page made dirty either way.
                	if (trackedField != null){
                		TrackedFieldHelper.removeTracking(trackedField);
                	}
                	set_trackedField(null);
                	// Make sure page becomes dirty after change.
                	getEditor().setDirty(true);
                }catch(BpmnException e){
                    AEPlugin.getAEPlugin().handleException(e);
                }
            }
            return;
        }else if ("doSearch".equals(editor.getName())) {
            final boolean onOff = ((Boolean)newValue).booleanValue();
            if (onOff){
                BPDSearchableFieldImpl sf = null;
                try{
                	if(currentSelected instanceof BPDLocalVariableImpl){
                		sf = SearchableFieldHelper.startSearching(model,variable);
                	} else if(currentSelected instanceof VariableAdapter.ComplexVariableProperty){
                		sf = SearchableFieldHelper.startSearching(model,(VariableAdapter.ComplexVariableProperty)currentSelected);
                	}
                	// Make sure page becomes dirty after change.
                	getEditor().setDirty(true);                	
                }catch(BpmnException e){
                    AEPlugin.getAEPlugin().handleException(e);
                }
                set_searchableField(sf);
            }else{
                try{
                	if (searchableField != null){
                		SearchableFieldHelper.removeSearchin(searchableField);
                	}
                	set_searchableField(null);
                	// Make sure page becomes dirty after change.
                	getEditor().setDirty(true);
                }catch(BpmnException e){
                    AEPlugin.getAEPlugin().handleException(e);
                }
            }
            return;
        }else if ("classId".equals(editor.getName()) && trackedField!=null && !TrackedFieldHelper.askForAutoDeleteTracking()){
            editor.setValue(oldValue);
            return;
        }else if (   "hasDefault".equals(editor.getName()) ||
        				"arrayOf".equals(editor.getName()) ||
        				"classId".equals(editor.getName())
        	){
        		getEditor().executeCommand(new BPDChangePropertyWithDefaultValueUpdateCommand(
                    (BPDViewLocalVariable) getPropertyModelObject(editor),editor.getPropertyName(),oldValue, newValue));
        }else {
        	if (getPropertyModelObject(editor)!=null){
        		Object propertyModelObject = getPropertyModelObject(editor);
        		// For a default value edit, the command is skipped when the variable already holds
        		// the new value. For example, if the default is already "abc" and newValue is
        		// "abc", no command runs.
        		if (propertyModelObject instanceof BPDLocalVariableImpl && "defaultValue".equals(editor.getPropertyName())){
        			// only issue a command when the variable does not already hold the new default value
        			BPDLocalVariableImpl var = (BPDLocalVariableImpl) propertyModelObject;
        			if (!areEqual(var.getDefaultValue(), newValue))
        			{
        				getEditor().executeCommand(new ChangePropertyCommand(getPropertyModelObject(editor),editor.getPropertyName(),oldValue, newValue));	
        			}
        		} else {
        			getEditor().executeCommand(new ChangePropertyCommand(getPropertyModelObject(editor),editor.getPropertyName(),oldValue, newValue));	
        		}        		
        	}
        }
        // After a type change the old tracked field is removed. When hasDefault is set, the
        // default is rebuilt for the new type and array setting. Tracking is then synced again,
        // which may re-enable the box for the new type. This path dereferences the bound variable
        // field.
        if ("classId".equals(editor.getName())){
        	try{
        		if (trackedField != null){
        			TrackedFieldHelper.removeTracking(trackedField);
        		}
        		set_trackedField(null);
        		if (variable.getHasDefault()){
	        		variable.setDefaultValue(DefaultValueUtils.createDefaultValue(variable.getArrayOf(), ((BPDBusinessProcessDiagram)(model.getDiagram())).getVersioningContext(), variable.getClassId(), Collections.emptyMap()));
	        	}
        	}catch(BpmnException e){
        		AEPlugin.getAEPlugin().handleException(e);
        	}
        	syncTracking(variable);
        }
        
        // An array flag change rebuilds the default value in the same way, but leaves tracking
        // untouched.
        if ("arrayOf".equals(editor.getName())){
        	try{
        		if (variable.getHasDefault()){
	        		variable.setDefaultValue(DefaultValueUtils.createDefaultValue(variable.getArrayOf(), ((BPDBusinessProcessDiagram)(model.getDiagram())).getVersioningContext(), variable.getClassId(), Collections.emptyMap()));
	        	}
        	}catch(BpmnException e){
        		AEPlugin.getAEPlugin().handleException(e);
        	}
        }        
        
        if ("name".equals(editor.getName()) && trackedField!=null){
        	try{
        		// Keeps the tracking expression in step with a rename; for example, renaming to
        		// count sets it to tw.local.count.
        		trackedField.getExpression().setExpression("tw.local."+newValue);
        	}catch(BpmnException e){
        		AEPlugin.getAEPlugin().handleException(e);
        	}
        }

        
        // The selected node is relabelled. Type and array changes also trigger a full refresh that
        // keeps the selection, instead of a single node update.
        if (currentSelected!=null){
        	((TreeEditor)view.getVariables()).getTWTree().getTreeViewer().update(currentSelected, null);
        	if ( "classId".equals(editor.getName()) || "arrayOf".equals(editor.getName())){
        		view.refreshTreeViewerAndPreserveSelection(((TreeEditor)view.getVariables()).getTWTree().getTreeViewer());
        	}        	
        }
    }
    
    /**
     * Identity covers two nulls or the same object. A null old value against a non-null new one is
     * unequal; otherwise equals decides. For example, null and "x" give false, while "x" and a
     * separate "x" give true.
     */
    private boolean areEqual(Object oldValue, Object newValue) {		
		if (oldValue == newValue) {
		   return true;
		}
		if (oldValue == null){
			return false;
		}
		// use equals on the object
		return oldValue.equals ( newValue );		
	}

    /**
     * Stays null until setMPBPDEditor runs, so getActiveField, setActiveField, updateEnablement
     * and getAction all need that call first.
     */
    private TWPropertyTextAction actionSupport;
    @Override
	protected PropertyView getPropertyView() {
		return view;
	}
	
    public Object getActiveField() {
    	return actionSupport.getActiveField();
    }
    
    public void setActiveField(Object activeField) {
    	actionSupport.setActiveField(activeField);
    }
    
    public void updateEnablement() {
    	actionSupport.updateEnablement();
	}
	public TWTable getVariableListTable() {
		return null;
	}

	/**
	 * Requires getView first, since the view's tree is used. On the first pool the tree is
	 * expanded four levels deep. On a later pool the cached tree nodes are dropped and the tree
	 * refreshed. Either way the viewer's current selection is handled again so bindings and
	 * buttons match the new pool.
	 */
	public void setModel(Object newModel) {
		boolean firstTime=model==null;
		// Listeners are detached from the old pool and its diagram before the swap, so the old
		// pool stops notifying this controller.
		if (model!=null){
			model.removeStructureChangeListener(this);
			model.getDiagram().removePropertyChangeListener(diagramPropertyChangeListener);
		}
        model = (BPDPoolImpl) newModel;
        set_poolObject((BPDPoolImpl) newModel);
        model.addStructureChangeListener(this);
        model.getDiagram().addPropertyChangeListener(diagramPropertyChangeListener);
        if (firstTime)
        	((TreeEditor)view.getVariables()).getTWTree().getTreeViewer().expandToLevel(4);
        else {
        	variableTreeModel.modelChanged();
        	((TreeEditor)view.getVariables()).getTWTree().getTreeViewer().refresh();
        }
        Object selected = ((IStructuredSelection)((TreeEditor)view.getVariables()).getTWTree().getTreeViewer().getSelection()).getFirstElement();
        updateSelectedObject(selected);
	}

	public Object getModel() {
		return model;
	}

	/**
	 * A variable added to the pool shows in the tree at once.
	 */
	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		view.refreshTreeViewerAndPreserveSelection(((TreeEditor)view.getVariables()).getTWTree().getTreeViewer());
	}

	/**
	 * Removing a local variable also removes its tracked field, so no tracking entry remains
	 * pointing at a missing variable, and the variable leaves the tree.
	 */
	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		TWModelObject var = evt.getModelObject();
		if (var instanceof BPDViewLocalVariable){
			BPDTrackedFieldImpl tf = TrackedFieldHelper.hasTracking(model,(BPDViewLocalVariable)var);
			if (tf!=null){
				try {
					tf.remove();
				} catch (BpmnException e) {
					 AEPlugin.getAEPlugin().handleException(e); 
				}
			}
			view.refreshTreeViewerAndPreserveSelection(((TreeEditor)view.getVariables()).getTWTree().getTreeViewer());
		}else if (var instanceof BPDTrackedFieldImpl){
			view.refreshTreeViewerAndPreserveSelection(((TreeEditor)view.getVariables()).getTWTree().getTreeViewer());
		}
	}

	private MPBPDEditor mpeditor;
	
	public void setMPBPDEditor(MPBPDEditor editor) {
    	mpeditor=editor;
    	// The action support is named "Variables" and built from the multi-page editor's action
    	// helper; every text action call on this controller is forwarded to it.
    	actionSupport = new PropertyTextActionSupport(
    			editor.getMultiPageActionHelper(), "Variables"); 
    }	
    
    @Override
    public IAction getAction(int operation) {
        return actionSupport.getAction(operation);
    }		
    
    /**
     * Returns the multi-page editor for TWEditor (null before setMPBPDEditor), this controller for
     * TWPropertyTextAction, and null for any other class.
     */
    public Object getAdapter(Class adapter) {
    	if (adapter==TWEditor.class)
    		return mpeditor;
    	else if (adapter==TWPropertyTextAction.class)
    		return this;
		return null;
	}

}
