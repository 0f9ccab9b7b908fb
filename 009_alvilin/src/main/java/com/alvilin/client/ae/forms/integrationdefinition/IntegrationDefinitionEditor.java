/*
 * Runs the editor part that edits one IC through a generated form controller. createPartControl
 * builds the view once, wires its listeners and then binds the IC taken from the editor input's
 * IntegrationDefinitionAEModel. The Test link runs a TestIntegrationDefinitionDelegate against
 * this editor. The Refresh link fetches a fresh, unpersisted IC for the same connector reference
 * from the client services and hands it to an undoable operation. That operation replaces the
 * model IC's input and output properties with copies of the fresh ones, keeping the name,
 * description and value of each old property whose key still exists.
 */
package com.alvilin.client.ae.forms.integrationdefinition;

import com.gartaro.jseditor.JSDocument;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.integrationdefinition.actions.TestIntegrationDefinitionDelegate;
import com.alvilin.client.ae.forms.integrationdefinition.autogen.IntegrationDefinitionEditorControllerAG;
import com.alvilin.client.ae.javascript.JavaScriptProtoHelper;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.persistence.IC;
import com.alvilin.client.persistence.ICInputProperty;
import com.alvilin.client.persistence.ICOutputProperty;
import com.alvilin.core.AlraNoException;
import com.alvilin.utility.ThunderdomeMarker;
import com.alvilin.utility.collections.CollectionBuilder;
import com.alvilin.utility.functions.UnaryFunction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public class IntegrationDefinitionEditor extends IntegrationDefinitionEditorControllerAG {
   
    // Logger
    private static final Category logger = Category.getInstance(IntegrationDefinitionEditor.class);

    /**
     * Both stay null until createPartControl runs; model is set from the editor input in
     * reflectNewAEEditorModel, and the refresh job and operation read its IC from there.
     */
    private IntegrationDefinitionAEModel model = null;
    private IntegrationDefinitionEditorView view = null;

    /**
     * Matched against the href of hyperlink events on the Test and Refresh form texts; a link with
     * any other href does nothing.
     */
    private static final String TEST_HREF = "test_integration_definition";

    private static final String REFRESH_HREF = "refresh_integration_definition";

    public IntegrationDefinitionEditor()  {
    }
    
    public AEEditorModel getAEEditorModel() {
        return model;
    }
    
    public IntegrationDefinitionAEModel getIntegrationDefinitionModel() {
        return model;
    }
    
    /**
     * @return the view
     */
    public IntegrationDefinitionEditorView getEditorView() {
        return view;
    }

    @Override
    public void reflectNewAEEditorModel() {
        super.reflectNewAEEditorModel();
        // Assumes the editor input is a TWEditorInput whose model is an
        // IntegrationDefinitionAEModel; any other input fails here with a ClassCastException.
        model = (IntegrationDefinitionAEModel)((TWEditorInput)getEditorInput()).getModel();
        ThunderdomeMarker.todo("THU-2384");
        // Binds the model's IC as the controller's main bean; the second bean is passed as null.
        this.setBeans((IC) model.getModelObject(), null);
    }
    
    protected void updateModelAfterSaveAs() {
        // Re-reads the IC from the model and hands it to the controller, so the form shows the
        // object the model holds after Save As.
        IC po = (IC) getAEEditorModel().getModelObject();
        this.set_integrationDefinition(po);
    }
    
    public boolean isSaveAsAllowed() {
        return true;
    }
    
    protected Object convertclassIdValue(Object value) {
        // Parses the value's string form, so the Integer 42 becomes BigDecimal 42; a non-numeric
        // string throws NumberFormatException and a null value throws NullPointerException.
        return new BigDecimal(value.toString());
    }
    
    public void createPartControl(Composite parent) {
        setParent(parent);
        // The view is built only on the first call; later calls only record the parent.
        // addViewListeners reads the view's Test and Refresh widgets, so it must follow
        // createControl. Any exception is logged and not rethrown.
        if (view == null) {
            try {
                TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
                view = new IntegrationDefinitionEditorView(toolkit);
                view.setAdapter(this);
                view.createControl(parent);
                addViewListeners();
                reflectNewAEEditorModel();
            } catch (Exception e) {
                logger.error("Error creating control", e);
            }
        }
    }
    
    @Override
    protected void addViewListeners() {
        // The inherited listeners are added first; the Test and Refresh widgets are then cast to
        // FormTextEditor without a check.
        super.addViewListeners();
        ((FormTextEditor)view.getTest()).getFormText().addHyperlinkListener(new HyperlinkAdapter() {
            public void linkActivated(HyperlinkEvent event) {
                Object href = event.getHref();
                if (TEST_HREF.equals(href)) {
                    // Each click builds a new delegate and points it at this editor before running
                    // it.
                    TestIntegrationDefinitionDelegate testAction = new TestIntegrationDefinitionDelegate();
                    testAction.setActiveEditor(null, IntegrationDefinitionEditor.this);
                    // run the test on the IC instance in this editor
                    testAction.run(null);
                }
            }            
        });
        ((FormTextEditor)view.getRefresh()).getFormText().addHyperlinkListener(new HyperlinkAdapter() {
            public void linkActivated(HyperlinkEvent event) {
                Object href = event.getHref();
                if (REFRESH_HREF.equals(href)) {
                    refreshConnectorParameters();
                }
            }
        });

        
        
    }
    
    public void setFocus() {
        // Guards against a focus request that arrives before createPartControl has built the view
        // and its control.
        if (view != null && view.getControl() != null) {
            view.getControl().setFocus();
        }
    }
    
    @Override
    protected PropertyView getPropertyView() {
        return view;
    }

    private void refreshConnectorParameters() {
        // Works in two steps: doServerOperation asks the client services to create an IC from the
        // current IC's versioning context and connector reference, and doUpdateUI receives that
        // result. A null IC, a missing connector reference or an AlraNoException yields null, and
        // a null result leaves the IC untouched.
        new TWServerJob("Refresh parameters of Integration Definition") {
            @Override
            protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
            	// create an unpersisted IC from the model IC's connector; its
            	// parameters are then loaded into the model IC
            	try {
            		IC ic = model.getIntegrationDefinition();
            		if (ic == null || ic.getConnectorRef() == null) {
            			return null;
            		}
            		else {
            			return ClientServicesDelegateFactory.getInstance().newInstance().createIC(
            					ic.getVersioningContext(), ic.getConnectorRef());
            		}
            	}
            	catch (AlraNoException e) {
            		logger.error("Exception refreshing connector parameters", e);
            		return null;
            	}
            }
            protected void doUpdateUI(Object serverOperationObject) {
            	IC tempIc = (IC) serverOperationObject;
                if (tempIc != null) {
                	try {
                		// Running the change as a TWEditorOperation gives it undo and redo; any
                		// exception from it is only logged.
                		performOperation(new RefreshConnectorParametersOperation(tempIc));
                	}
                	catch (Exception e) {
                		logger.error("Exception performing refresh operation", e);
                	}
                }
            }            
        }.schedule();
    }
    
    /**
     * Merges a fresh IC's parameters into the model's IC. Example: old inputs keyed a (value 1)
     * and b, fresh inputs keyed a and c; the result is a copy of a carrying the old name,
     * description and value 1, plus a copy of c with the fresh values, while b is dropped.
     */
    private class RefreshConnectorParametersOperation extends TWEditorOperation {
    	private IC tempIc;
    	private IC ic;
    	/**
    	 * Filled in execute: the old lists snapshot the IC before the change and the new lists
    	 * hold the built copies, so undo and redo swap whole lists without rebuilding them.
    	 */
    	private List oldInputs, oldOutputs, newInputs, newOutputs;
    	
    	public RefreshConnectorParametersOperation(IC ic) {
    		super("Refresh connector parameters");
    		// The target is the IC the model holds when the operation is built; the constructor
    		// argument becomes tempIc, the source of the fresh parameters.
    		this.ic = model.getIntegrationDefinition();
    		this.tempIc = ic;
    	}
    	
    	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
    		// Copies keep the snapshot apart from the IC's own lists, which setInputs and
    		// setOutputs then empty.
    		oldInputs = new ArrayList(ic.getInputProperties());
			oldOutputs = new ArrayList(ic.getOutputProperties());
    		// Built before any property is replaced, so the maps index the old properties by key.
    		Map oldInputsByKey = buildInputParameterMap(ic);
    		Map oldOutputsByKey = buildOutputParameterMap(ic);
    		newInputs = makeNewInputs(oldInputsByKey);
    		newOutputs = makeNewOutputs(oldOutputsByKey);
    		setInputs(ic, newInputs);
    		setOutputs(ic, newOutputs);
    		view.refreshParametersTree();
			return Status.OK_STATUS;
		}

		public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
    		setInputs(ic, newInputs);
    		setOutputs(ic, newOutputs);
    		view.refreshParametersTree();
    		return Status.OK_STATUS;
		}
		
    	public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
    		setInputs(ic, oldInputs);
    		setOutputs(ic, oldOutputs);
    		view.refreshParametersTree();
			return Status.OK_STATUS;
		}

		/**
		 * Removes every current input, then adds the given ones in list order; iterating over a
		 * copy keeps the removals from touching the list being walked. Undo re-adds the same old
		 * property objects.
		 */
		private void setInputs(IC ic, List inputs) {
    		for (Iterator it = new ArrayList(ic.getInputProperties()).iterator(); it.hasNext();) {
    			ICInputProperty p = (ICInputProperty) it.next();
    			ic.removeInputProperty(p);
    		}
    		for (Iterator it = inputs.iterator(); it.hasNext();) {
    			ICInputProperty p = (ICInputProperty) it.next();
    			ic.addInputProperty(p);
    		} 
		}
		
		private void setOutputs(IC ic, List outputs) {
    		for (Iterator it = new ArrayList(ic.getOutputProperties()).iterator(); it.hasNext();) {
    			ICOutputProperty p = (ICOutputProperty) it.next();
    			ic.removeOutputProperty(p);
    		}
    		for (Iterator it = outputs.iterator(); it.hasNext();) {
    			ICOutputProperty p = (ICOutputProperty) it.next();
    			ic.addOutputProperty(p); 
    		}			
		}
		
		/**
		 * Builds one new property per fresh input, in tempIc's order; seq, key and class type
		 * always come from the fresh property, while name, description and value come from the old
		 * property with the same key when one exists.
		 */
		private List makeNewInputs(Map oldInputsByKey) {
    		List tempInputs = tempIc.getInputProperties();
    		List newInputs = new ArrayList(tempInputs.size());
    		for (Iterator it = tempInputs.iterator(); it.hasNext();) {
    			ICInputProperty fromP = (ICInputProperty) it.next();
    			ICInputProperty toP = copyInputProperty(fromP, ic);
    			// A key absent from the old properties leaves the fresh property's name,
    			// description and value in place.
    			ICInputProperty oldP = (ICInputProperty) oldInputsByKey.get(toP.getKey());
    			if (oldP != null) {
    				toP.setName(oldP.getName());
    				toP.setDescription(oldP.getDescription());
    				toP.setValue(oldP.getValue());
    			}
    			newInputs.add(toP);
    		}
    		return newInputs;
		}

		/**
		 * Applies the same merge as makeNewInputs to the output properties.
		 */
		private List makeNewOutputs(Map oldOutputsByKey) {
    		List tempOutputs = tempIc.getOutputProperties();
    		List newOutputs = new ArrayList(tempOutputs.size());
    		for (Iterator it = tempOutputs.iterator(); it.hasNext();) {
    			ICOutputProperty fromP = (ICOutputProperty) it.next();
    			ICOutputProperty toP = copyOutputProperty(fromP, ic);
    			ICOutputProperty oldP = (ICOutputProperty) oldOutputsByKey.get(toP.getKey());
    			if (oldP != null) {
    				toP.setName(oldP.getName());
    				toP.setDescription(oldP.getDescription());
    				toP.setValue(oldP.getValue());
    			}
    			newOutputs.add(toP);
    		}
    		return newOutputs;
		}
    	
    	/**
    	 * Indexes properties by getKey through CollectionBuilder.buildMap, for the old-to-new
    	 * match only.
    	 */
    	private Map buildInputParameterMap(IC ic) {
        	return CollectionBuilder.buildMap(ic.getInputProperties(), new UnaryFunction() {
    			@Override
    			public Object execute(Object element) {
    				return ((ICInputProperty)element).getKey();
    			}
    		});
    	}
    	
    	private Map buildOutputParameterMap(IC ic) {
        	return CollectionBuilder.buildMap(ic.getOutputProperties(), new UnaryFunction() {
    			@Override
    			public Object execute(Object element) {
    				return ((ICOutputProperty)element).getKey();
    			}
    		});
    	}
    	
    	/**
    	 * The copy is owned by newIc, which is the model's IC and not tempIc, and takes that IC's
    	 * id.
    	 */
    	private ICInputProperty copyInputProperty(ICInputProperty oldP, IC newIc) {
			ICInputProperty newP = new ICInputProperty(newIc);
			newP.setICId(newIc.getId());
			newP.setSeq(oldP.getSeq());
			newP.setKey(oldP.getKey());
			newP.setName(oldP.getName());
			newP.setClassType(oldP.getClassType());
			newP.setDescription(oldP.getDescription());
			newP.setValue(oldP.getValue());
			return newP;
    	}
    	
    	private ICOutputProperty copyOutputProperty(ICOutputProperty oldP, IC newIc) {
			ICOutputProperty newP = new ICOutputProperty(newIc);
			newP.setICId(newIc.getId());
			newP.setSeq(oldP.getSeq());
			newP.setKey(oldP.getKey());
			newP.setName(oldP.getName());
			newP.setClassType(oldP.getClassType());
			newP.setDescription(oldP.getDescription());
			newP.setValue(oldP.getValue());
			return newP;
    	}
    }

    @Override
    public void setupJavaScript(JSDocument jsDocument) {
        super.setupJavaScript(jsDocument);
        
        // Runs after the inherited setup, adding the basic and environment prototypes to the
        // script object model.
        JavaScriptProtoHelper.addBasicAndEnvAlraNoProtos(jsDocument.getObjectModel());
    }

}
