/*
 * Drives the editor for one Epv (exposed process value) and its variables. On the first
 * createPartControl call it builds the view, wires the listeners, and then binds the model, in
 * that order. The add and remove buttons run undoable operations against the model's Epv. Table
 * selection picks the current EpvVar that the view's fields edit, and the controller also listens
 * for the view's property and editor events.
 */
package com.alvilin.client.ae.forms.exposedprocessvalue;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.ExposedProcessValueEditorControllerAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.exposedprocessvalue.model.ExposedProcessValueAEModel;
import com.alvilin.client.ae.forms.exposedprocessvalue.operations.ExposedProcessValueAddVariableOperation;
import com.alvilin.client.ae.forms.exposedprocessvalue.operations.ExposedProcessValueRemoveVariableOperation;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.utility.ThunderdomeMarker;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public class ExposedProcessValueEditor extends
		ExposedProcessValueEditorControllerAG {
	private static final Logger logger = Logger.getLogger(ExposedProcessValueEditor.class);

	/**
	 * Set only by reflectNewAEEditorModel, so it is null until createPartControl has bound the
	 * model. getAEEditorModel and both button handlers read it.
	 */
	private ExposedProcessValueAEModel epvModel;
	private ExposedProcessValueEditorView view;
	
	

	@Override
	protected PropertyView getPropertyView() {
		return view;
	}

	@Override
    public void reflectNewAEEditorModel() {
		super.reflectNewAEEditorModel();
        // The editor input must be a TWEditorInput holding an ExposedProcessValueAEModel; any
        // other input fails here with a ClassCastException.
        ExposedProcessValueAEModel epvModel = (ExposedProcessValueAEModel) ((TWEditorInput) getEditorInput()).getModel();
        this.epvModel = epvModel;
        // A null description is replaced with an empty string, so setBeans receives an Epv whose
        // description is never null.
        if (this.epvModel.getEpv().getDescription() == null )
        {
        	this.epvModel.getEpv().setDescription("");
        }
        ThunderdomeMarker.todo("THU_2384");
        // Binds the Epv with no variable selected. The table selection listener supplies the
        // variable later.
        setBeans((Epv) epvModel.getModelObject(), null);
        ThunderdomeMarker.todo("THU-2382");
        
     } 
 
	  protected void updateModelAfterSaveAs()
	    {    	
	        // Rebinds the controller to whatever Epv the model holds after the save-as.
	        set_epv((Epv)getAEEditorModel().getModelObject());
	       
	    }
  public boolean isSaveAsAllowed()
  {
      return true;
  }
	public void createPartControl(Composite parent) {
		setParent(parent);
		// The view is built only once. A later call just updates the parent.
		if (view == null) {
			try {
				TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
				view = new ExposedProcessValueEditorView(toolkit);
				view.setAdapter(this);
				view.createControl(parent);
				// Listeners are added before the model is bound, and they need the view that was
				// just created.
				addViewListeners();
				reflectNewAEEditorModel();
			} catch (Exception ex) {
				// Any failure while building is printed and not rethrown.
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Adds listeners to the gui.
	 */
	@Override
	protected void addViewListeners() {
		super.addViewListeners();
		// add button
		((TableEditor)view.getEpvVars()).getStandardButton(TWTable.BUTTON_ADD).addSelectionListener( new SelectionAdapter() {
	        public void widgetSelected(SelectionEvent event)
	        {	        					        	
	        	// The Epv is read from epvModel at click time, so the operation targets the
	        	// currently bound model.
	        	ExposedProcessValueAddVariableOperation op = new ExposedProcessValueAddVariableOperation(epvModel.getEpv());
	        	try 
	        	{
	        		performOperation(op);
	        		(((TableEditor)view.getEpvVars()).getTableViewer()).refresh();
	        	} catch (ExecutionException e1) {
					// On failure the error goes to the plugin's handler and the table refresh is
					// skipped.
					AEPlugin.getAEPlugin().handleException(e1);
					return;
				}
	        } 
		});
		
		// remove button
		((TableEditor)view.getEpvVars()).getStandardButton(TWTable.BUTTON_REMOVE).addSelectionListener( new SelectionAdapter() {
	        public void widgetSelected(SelectionEvent event)
	        {	        					        	
	        	// Removes whatever row is selected in the variable table when the button is
	        	// clicked.
	        	ExposedProcessValueRemoveVariableOperation op = new ExposedProcessValueRemoveVariableOperation(epvModel.getEpv(),(EpvVar) ((TableEditor)view.getEpvVars()).getSelectedValue());
	        	try 
	        	{
	        		performOperation(op);					
	        	} catch (ExecutionException e1) {
					AEPlugin.getAEPlugin().handleException(e1);
					return;
				}
	        } 
		});
		
		((TableEditor)view.getEpvVars()).getTableViewer()
				.addSelectionChangedListener(new ISelectionChangedListener() {
			
			public void selectionChanged(SelectionChangedEvent event) {
				// we only handle single selection here.
				EpvVar epvVar = (EpvVar)((TableEditor)view.getEpvVars()).getSelectedValue();
				if (epvVar != null) {
					if(logger.isDebugEnabled())
					logger.debug("Selected epv var = " + epvVar.getName());
					
					// The selected variable becomes the controller's current variable. The view is
					// then refreshed for that variable's fields.
					set_epvVar(epvVar);
					view.updateAll_epvVar(true);
					view.updateUI();
					
				} else {
					if(logger.isDebugEnabled())
					logger.debug("Selected epv var is null");
					// An empty selection clears the current variable.
					set_epvVar(null);
				}
			}
		});
		
		view.addPropertyChangeListener(this);
		view.addPropertyEditorEventListener(this);
		view.addPropertyListEventListener(this);
	}

	public void setFocus() {
		// Does nothing before createPartControl has built the view and its control.
		if(view != null && view.getControl() != null)
			view.getControl().setFocus();
	}
	

	public AEEditorModel getAEEditorModel() {
		return epvModel;
	}

}
