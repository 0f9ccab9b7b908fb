package com.alvilin.client.ae.forms.soapconnector;

import com.gartaro.annotation.UIThread;
import com.gartaro.jseditor.JSDocument;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.soapconnector.autogen.SOAPConnectorEditorControllerAG;
import com.alvilin.client.ae.forms.soapconnector.editors.SOAPConnectorDiscoveryPropertyEditor;
import com.alvilin.client.ae.forms.soapconnector.jobs.DiscoverWSDLDataJob;
import com.alvilin.client.ae.forms.soapconnector.model.adapters.SOAPConnectorOperationParameterAdapter;
import com.alvilin.client.ae.forms.soapconnector.model.adapters.WSDLOperationDataAdapter;
import com.alvilin.client.ae.forms.soapconnector.model.adapters.WSDLPortDataAdapter;
import com.alvilin.client.ae.forms.soapconnector.model.adapters.WSDLServiceDataAdapter;
import com.alvilin.client.ae.forms.soapconnector.operations.AddInputHeaderParameterOperation;
import com.alvilin.client.ae.forms.soapconnector.operations.RemoveParameterOperation;
import com.alvilin.client.ae.forms.soapconnector.operations.SOAPConnectorSetOperationOperation;
import com.alvilin.client.ae.forms.soapconnector.wizard.GenerateTypesWizard;
import com.alvilin.client.ae.forms.soapconnector.wizard.ServiceDetails;
import com.alvilin.client.ae.forms.soapconnector.wizard.WebServicesExplorerWizard;
import com.alvilin.client.ae.javascript.JavaScriptProtoHelper;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.util.BrowserControl;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.data.wsdl.TWWSDLData;
import com.alvilin.server.eai.core.ConnectorParameter;
import com.alvilin.utility.CipherHelper;
import com.alvilin.utility.ThunderdomeMarker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * SOAP Connector editor.  Extends the generated {@link SOAPConnectorEditorControllerAG} controller.
 */
public class SOAPConnectorEditor extends SOAPConnectorEditorControllerAG
{
    private static final Logger logger = Logger.getLogger(SOAPConnectorEditor.class);

    /**
     * The editor model.
     */
    private SOAPConnectorAEModel model = null;
    /**
     *  The editor view.
     */
    private SOAPConnectorEditorView view = null;

    /**
     * Data related to discovered WSDL service.
     */
    private TWWSDLData wsdlData = null;


    /**
     * Getter.
     */
    public AEEditorModel getAEEditorModel()
    {
        return this.model;
    }

    /**
     * Reads the model from the editor input and binds its connector and configuration to the view.
     */
    @SuppressWarnings({"unchecked"})
    public void reflectNewAEEditorModel()
    {
        super.reflectNewAEEditorModel();
        // Throws ClassCastException if the editor input holds a model other than
        // SOAPConnectorAEModel.
        this.model = (SOAPConnectorAEModel) ((TWEditorInput)getEditorInput()).getModel();
        ConnectorDef connector = this.model.getConnector();
        SOAPConnectorConfiguration connectorConfig = null;
        if (connector != null) {
            try
            {
               // A configuration that fails to load is reported, and the beans are bound with a
               // null configuration.
               connectorConfig = (SOAPConnectorConfiguration) connector.getConnectorConfiguration();
            }
            catch (Exception e)
            {
                AEPlugin.getAEPlugin().handleException(e);
            }
        }
        ThunderdomeMarker.todo("THU-2384");
        // Binding the beans first sets the connectorConfig field used by the selection and
        // parameter operations.
        this.setBeans(connector, connectorConfig, null, null);

        //Discover the WSDL data and update the UI.
        discoverServiceData();
    }

    /**
     * Handle the pre-save actions for the editor.  All necessary values are
     * calculated and set for the model's POs.
     *
     * @param po the PO to save
     */
    protected void preSave(AbstractLibraryPO po)
    {
        try {
            // A failure is only logged, so the save continues with the definition that was there
            // before.
            this.connector.updateDefinition();
        }
        catch (Exception e) {
            logger.error("Saving ... ", e);
        }
    }

    /**
     * Update the POs after a saveAs was successful.
     */
    protected void updateModelAfterSaveAs()
    {
        // Rebinds the connector after Save As, because the model may now wrap a different
        // ConnectorDef.
        set_connector((ConnectorDef)getAEEditorModel().getModelObject());
    }

    /**
     * Save As is allowed for this little guy.
     *
     * @return true
     */
    public boolean isSaveAsAllowed() { return true; }

    /**
     * Override method to convert values retrieved from the beans into acceptable Thunderdome values.
     *
     * @param value the value to convert
     *
     * @return the converted value
     */
    protected Object convertclassIdValue(Object value)
    {
    	// Goes through toString, so any value whose text is a decimal number works; null throws
    	// NullPointerException and non-numeric text throws NumberFormatException.
    	return new BigDecimal(value.toString());
    }

    /**
     * Create the view object.
     *
     * @param parent the parent composite
     */
    public void createPartControl(Composite parent)
    {
        this.setParent(parent);
        // Builds the view only once; later calls only reset the parent.
        if(this.view == null)
        {
            try
            {
                TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
                this.view = new SOAPConnectorEditorView(toolkit);
                this.view.setAdapter(this);
                this.view.createControl(parent);

            	//Add listeners to the non-generated controls.
            	addViewListeners();

                this.reflectNewAEEditorModel();
            }
            catch( Exception e)
            {
                logger.error("Error creating control", e);
            }
        } // end if(view was null)
    } // end createPartControl()


    /**
     * Add view listeners.
     */
    @Override
    protected void addViewListeners()
    {
    	super.addViewListeners();

        //Browse to WSDL button - launches Web Service Explorer.
        final SOAPConnectorDiscoveryPropertyEditor wsdlURIEditor = (SOAPConnectorDiscoveryPropertyEditor)this.view.getWsdlURI();

		wsdlURIEditor.getBrowseButton().addSelectionListener(new SelectionAdapter() {
	        public void widgetSelected(final SelectionEvent event)
	        {
				WebServicesExplorerWizard wizard = new WebServicesExplorerWizard();
	            WizardDialog wizardDialog = new WizardDialog(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), wizard);
	            wizardDialog.open();

	            //Set the URI with the one returned from WSX.
	            if (!wizard.getWsdlURLString().equals("") && !wizard.getWsdlURLString().equals(ServiceDetails.DEFAULT_STRING)) {
	                ((SOAPConnectorDiscoveryPropertyEditor)(SOAPConnectorEditor.this).view.getWsdlURI()).setWSDLURI(wizard.getWsdlURLString());
	            }
			}
		});

		//View button - view the WSDL in a browser.
		wsdlURIEditor.getViewButton().addSelectionListener(new SelectionAdapter() {
	        public void widgetSelected(final SelectionEvent event)
	        {
	            BrowserControl.displayURL(wsdlURIEditor.getWSDLURI());
            }
		});

		//Discover button - discover the WSDL and update the Operations table.
		wsdlURIEditor.getDiscoveryButton().addSelectionListener(new SelectionAdapter() {
	        public void widgetSelected(final SelectionEvent event)
	        {
				discoverServiceData();
			}
		});

		//Generate Types button - scan the WSDL for Complex Types, then add them to the DB.
		wsdlURIEditor.getGenerateTypesButton().addSelectionListener(new SelectionAdapter() {
	        public void widgetSelected(final SelectionEvent event)
	        {
				autoCreateComplexTypes();
			}
		});


		//Authentication is required.  When it is set to false, the HTTP Username and Password
		//properties should be set to null.
		this.view.getWsdlProtected().addPropertyChangeListener(
			new PropertyChangeListener() {
				public void propertyChange(final PropertyChangeEvent event) {
					// Clears the credentials only when the box is unchecked; checking it again
					// leaves the fields empty.
					if (Boolean.FALSE.equals(event.getNewValue())) {
						SOAPConnectorEditor.this.view.getHttpUsername().setValue(null);
						SOAPConnectorEditor.this.view.getHttpPassword().setValue(null);
						// updateValue pushes the cleared values through to the bound
						// configuration, not only to the widgets.
						SOAPConnectorEditor.this.view.getHttpUsername().updateValue();
						SOAPConnectorEditor.this.view.getHttpPassword().updateValue();
					}
				}
			}
		);

		//Add header parameter button - adds a header parameter.
		this.view.getAddInputHeaderButton().addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
            	SOAPConnectorEditor.this.addInputHeaderParameter();
            }
        });

		//Remove parameter button - removes a parameter.
		this.view.getRemoveButton().addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent e) {
                SOAPConnectorEditor.this.removeParameter();
            }
        });

		//Operations selection changed.
		((TreeEditor)this.view.getOperations()).getTWTree().getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(final SelectionChangedEvent event) {
				// Null when the selection is empty; the update then compares empty names and may
				// clear the selected operation.
				Object selected = ((IStructuredSelection)event.getSelection()).getFirstElement();
				SOAPConnectorEditor.this.updateSelectedOperation(selected);
			}
		});
    } // end addViewListeners()



//==============  Actions associated with UI components.  ================

	/**
	 * Discover the service data for the WSDL at the URI entered in the view.  The discovery is performed
	 * asynchronously, when the data has been acquired the UI is updated.
	 */
	private void discoverServiceData()
	{
        final CheckBoxPropertyEditor wsdlProtectedEditor = (CheckBoxPropertyEditor)this.view.getWsdlProtected();
		// Unboxing throws NullPointerException if the checkbox value is null, so the editor must
		// always hold a Boolean.
		if ((Boolean)wsdlProtectedEditor.getValue())
		{
			Object user = this.view.getHttpUsername().getValue();
			Object password = this.view.getHttpPassword().getValue();
	        // Only the password is encrypted before it reaches the job; the username is passed as
	        // entered.
	        discoverServiceData(((SOAPConnectorDiscoveryPropertyEditor)this.view.getWsdlURI()).getWSDLURI(), (String)user,
	        	CipherHelper.getAlranoInstance().encrypt((String)password));
	    }
	    else
	    {
	        discoverServiceData(((SOAPConnectorDiscoveryPropertyEditor)this.view.getWsdlURI()).getWSDLURI(), null, null);
	    }
	}

	/**
	 * Discover the service data for the WSDL at the specified URI.  The discovery is performed
	 * asynchronously, when the data has been acquired the UI is updated.
	 *
	 * @param wsdlURI the URI to use for discovery
	 * @param authUsername the HTTP username to use
	 * @param authPassword the HTTP password to use
	 */
	private void discoverServiceData(final String wsdlURI, final String authUsername, final String authPassword)
	{
	    if (logger.isDebugEnabled()) logger.debug("Discovering service data for URI: " + wsdlURI);

		//Discover the service data and set the UI.
		if ((wsdlURI != null) && (wsdlURI.length() > 0)) {
			DiscoverWSDLDataJob discoverWSDLDataJob = new DiscoverWSDLDataJob(wsdlURI, authUsername, authPassword) {
                // Runs when the background job finishes, replacing wsdlData; a discovery started
                // earlier may finish later and overwrite a newer result.
                protected void doUpdateUI(final TWWSDLData serverOperationObject) {
                    SOAPConnectorEditor.this.wsdlData = serverOperationObject;
                    SOAPConnectorEditor.this.view.updateWSDLData(SOAPConnectorEditor.this.wsdlData);
                }
			};

		    discoverWSDLDataJob.schedule();
		}
		else {
            this.wsdlData = null;

            this.view.updateWSDLData(null);
		}
	}


	/**
	 * Generate Types from WSDL.  This method launches the Generate Types From WSDL Wizard if the
	 * service data has already been discovered.
	 */
	private void autoCreateComplexTypes() {
	    try {
			// wsdlData is set only by a finished discovery, so the wizard opens only after one has
			// succeeded.
			if (this.wsdlData == null) //Don't show the wizard if the discovery hasn't been executed yet.
			{
				Display.getDefault().asyncExec(new Runnable() {
				  @UIThread
				public void run() {
						MessageDialog.openInformation(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), "Info",
							"The WSDL must be successfully discovered in order to generate types.");
					}
			   });
				// Returns without opening the wizard; the message dialog is queued on the UI
				// thread and shown later.
				return;
			}

	        String wsdlUri = ((SOAPConnectorDiscoveryPropertyEditor)this.view.getWsdlURI()).getWSDLURI();

        	String username = null;
	    	String password = null;
	        CheckBoxPropertyEditor wsdlProtectedEditor = (CheckBoxPropertyEditor)this.view.getWsdlProtected();
	        if ((Boolean)wsdlProtectedEditor.getValue())
	        {
	            username = (String)((PointyHashPropertyEditor)this.view.getHttpUsername()).getValue();
	            password = (String)((FreeTextPropertyEditor)this.view.getHttpPassword()).getValue();
	        }

	        // Checked after wsdlData, so a URI cleared after a discovery still gives this error
	        // rather than the one above.
	        if (wsdlUri == null || wsdlUri.length() <= 0)
			{
				Display.getDefault().asyncExec(new Runnable() {
				  @UIThread
				public void run() {
						MessageDialog.openError(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), "Error",
							"Please, specify WSDL location.");
					}
			   });
				return;
			}

		    GenerateTypesWizard wizard = new GenerateTypesWizard(this.wsdlData, wsdlUri, username,
		    	password != null ? CipherHelper.getAlranoInstance().encrypt(password) : null, this.connectorConfig);

			WizardDialog wizardDialog = new WizardDialog(AEPlugin.getAEPlugin().getActiveWorkbenchShell(), wizard);
			wizardDialog.open();

	    } catch (Exception ex) {
	        AEPlugin.getAEPlugin().handleException(ex);
	    }
	}



	/**
	 * Update the UI and the Connector Configuration according to a newly selected operation.
	 *
	 * @param selected the selected object
	 */
	private void updateSelectedOperation(final Object selected)
	{
	    if (logger.isDebugEnabled()) logger.debug("Update selected operation: " + selected);

		// Empty strings stand for a level that is not selected; for example, a selected service
		// gives an empty port and operation and a null address.
		String serviceName = "";
		String portName = "";
		String operationName = "";
		String address = null;
		if (selected instanceof WSDLOperationDataAdapter)
		{
		    WSDLOperationDataAdapter operationDataAdapter = (WSDLOperationDataAdapter)selected;
			serviceName = operationDataAdapter.getServiceData().getName().toString();
			portName = operationDataAdapter.getPortData().getName().toString();
			operationName = operationDataAdapter.getOperationData().getName().toString();
			address = operationDataAdapter.getPortData().getAddress();
		}
		else if (selected instanceof WSDLPortDataAdapter)
		{
			WSDLPortDataAdapter portDataAdapter = (WSDLPortDataAdapter)selected;
			serviceName = portDataAdapter.getServiceData().getName().toString();
			portName = portDataAdapter.getPortData().getName().toString();
			address = portDataAdapter.getPortData().getAddress();
		}
		else if (selected instanceof WSDLServiceDataAdapter)
		{
		    WSDLServiceDataAdapter serviceDataAdapter = (WSDLServiceDataAdapter)selected;
			serviceName = serviceDataAdapter.getServiceData().getName().toString();
		}

		// Runs the operation only when service, port or operation changed, so selecting the
		// current item again adds no undoable step.
		if (this.connectorConfig != null && ((!serviceName.equals(this.connectorConfig.getServiceName())) ||
			(!portName.equals(this.connectorConfig.getPortName())) ||
			(!operationName.equals(this.connectorConfig.getOperationName()))))
		{
			SOAPConnectorSetOperationOperation setOperationOperation = new SOAPConnectorSetOperationOperation(
				this.connectorConfig, serviceName, portName, operationName, address);

			try
			{
		        this.performOperation(setOperationOperation);
			}
			catch (ExecutionException e)
			{
	            AEPlugin.getAEPlugin().handleException(e);
			}
		}
	}


	/**
	 * Add a header parameter to the Input - adds a parameter with the default name and description.
	 */
   	private void addInputHeaderParameter() {
		SOAPConnectorHeaderParameter parameter = new SOAPConnectorHeaderParameter();
		parameter.setDescription("NewHeader");
		// The name is copied from the description, so both start as "NewHeader"; adding twice
		// gives two parameters with the same name.
		parameter.setName(parameter.getDescription());

		AddInputHeaderParameterOperation operation = new AddInputHeaderParameterOperation(this.connectorConfig, parameter);
	    try {
		 	this.performOperation(operation);
		} catch (ExecutionException ex) {
		    AEPlugin.getAEPlugin().handleException(ex);
		}
	}

	/**
	 * Remove the selected parameter if it is a header parameter.
	 */
	private void removeParameter() {
		final TreeEditor parametersEditor = (TreeEditor)this.view.getParameters();

		Object selected = parametersEditor.getSelectedValues().getFirstElement();
		// Anything other than a header parameter is ignored, so operation parameters taken from
		// the WSDL cannot be removed.
		if (selected instanceof SOAPConnectorOperationParameterAdapter) {
			final SOAPConnectorOperationParameterAdapter parameterAdapter = (SOAPConnectorOperationParameterAdapter)selected;
			final ConnectorParameter connectorParameter = parameterAdapter.getConnectorParameter();

			if (connectorParameter instanceof SOAPConnectorHeaderParameter) {
				final RemoveParameterOperation operation = new RemoveParameterOperation(this.connectorConfig, (SOAPConnectorHeaderParameter)connectorParameter);
			    try {
			 	   this.performOperation(operation);
			    } catch (ExecutionException ex) {
				   AEPlugin.getAEPlugin().handleException(ex);
			    }
			}
		}
	}

	/**
	 * Set the focus to this editor.
	 */
	public void setFocus()
	{
		// Either the view or its control can be null before createPartControl has succeeded.
		if( this.view != null && this.view.getControl() != null )
		{
			this.view.getControl().setFocus();
		}
	}


	/**
	 * Get the property view.  Used by implemented methods to retrieve and access the
	 * property view UI.
	 *
	 * @return the property view
	 */
	protected PropertyView getPropertyView()
	{
		return this.view;
	}

    @Override
    public void setupJavaScript(JSDocument doc)
    {
        super.setupJavaScript(doc);
        // Adds the AlraNo base and environment prototypes to the script object model after the
        // superclass setup.
        JavaScriptProtoHelper.addBasicAndEnvAlraNoProtos(doc.getObjectModel());
    }
}
