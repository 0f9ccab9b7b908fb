/*
 * Form view that lists a Java class's methods and shows the selected method's parameters, kept in
 * step with a ReflectionConnectorConfiguration. A change of javaClassName schedules a
 * LoadClassMethodsJob, and its result fills the method list. The method whose name and input
 * parameter native types match the configuration is then selected. If the selection differs from
 * the configuration, the input and output parameters are rebuilt from the method element's
 * "parameter" and "returnValue" children, and the parameter tree is refreshed. Selecting a tree
 * node binds its ConnectorParameter into the detail fields.
 */
package com.alvilin.client.ae.forms.reflectionconnector;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.reflectionconnector.autogen.ReflectionConnectorEditorViewAG;
import com.alvilin.client.ae.forms.reflectionconnector.editors.ReflectionConnectorClassDiscoveryPropertyEditor;
import com.alvilin.client.ae.forms.reflectionconnector.jobs.LoadClassMethodsJob;
import com.alvilin.client.ae.forms.reflectionconnector.model.MethodParameterType;
import com.alvilin.client.ae.forms.reflectionconnector.model.ReflectionConnectorParamTreeModel;
import com.alvilin.client.ae.forms.reflectionconnector.model.adapters.ReflectionConnectorMethodParameterAdapter;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.widgets.complex.TWTree;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.ReflectionConnectorConfiguration;
import com.alvilin.core.Classes;
import com.alvilin.core.XMLUtilities;
import com.alvilin.server.eai.core.ConnectorParameter;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Category;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.jdom.Element;

public class ReflectionConnectorEditorView extends ReflectionConnectorEditorViewAG implements PropertyView
{
	private static final Category logger = Category
	.getInstance(ReflectionConnectorEditorView.class);
	
	public ReflectionConnectorEditorView(TWToolkit twtoolkit)
	{
		super(twtoolkit);
	}

	protected String getEditorName()
	{
		return "Java Connector";
	}

	public void postInitGUI(Composite parent)
	{
	    super.postInitGUI(parent);
	    ((TreeEditor)getParameters()).getTWTree().getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener() {
			/*
			 * @see ISelectionChangedListener#selectionChanged
			 */
			public void selectionChanged(SelectionChangedEvent event)
			{
				Object selected = ((IStructuredSelection) event.getSelection())
						.getFirstElement();
				updateSelectedParameter(selected);
			}
		});
	}
	
	public void propertyChange(PropertyChangeEvent evt)
	{
		String propertyName = evt.getPropertyName();
		Object source = evt.getSource();
		if (logger.isDebugEnabled())
		{
			logger.debug("propertyChange: " + propertyName + ", " + evt.getNewValue() + ", " + source.getClass());
		}
		// The superclass handles the event first, and the view-specific reactions follow.
		super.propertyChange(evt);
		if (source instanceof ConnectorParameter)
		{
			// A renamed parameter changes its tree label, so the tree is redrawn.
			if ("name".equals(propertyName))
			{
				((TreeEditor)getParameters()).getTWTree().getTreeViewer().refresh();
			}
		}
		if (source instanceof ReflectionConnectorConfiguration)
		{
			if ("javaClassName".equals(propertyName))
			{
				// A new class name reloads the method list in the background.
				discoverJavaClassData();
			}
			
			
			if ("methodName".equals(propertyName))
			{
				// The order matters: select the matching list entry first, then sync the
				// configuration's parameters to that selection, then redraw the tree.
				selectMethodFromConfig();
				updateSelectedMethod();
				refreshParametersTree();
			}
		}
	}
	
	protected void set_connectorConfig(ReflectionConnectorConfiguration connectorConfig) {		
        super.set_connectorConfig(connectorConfig);
        
        refreshParametersTree();
        // The box is only ever set true here; any other class name leaves its current state alone.
        if ("alrano.connector.ReflectionConnector".equals(connectorConfig.getConnectorClassName())) {
        	getCompatibilityMode().setValue(Boolean.TRUE);
        }
	}

	protected void set_connectorParam(ConnectorParameter connectorParam)
	{
        if(connectorParam!=null) {
        	
            // Handle case where unsupported types are found in the connector param
            List keys = ((ComboStringPropertyEditor) getParamType()).getKeys();
            List values = ((ComboStringPropertyEditor) getParamType()).getValues();
            // A parameter type the combo does not offer is appended to its values so that the
            // bound value can be displayed.
            if (!values.contains(connectorParam.getType()))
            	{                
                values.add(connectorParam.getType());
                ((ComboStringPropertyEditor) getParamType()).updateDisplayValues(keys, values);
            }            
        }
		super.set_connectorParam(connectorParam);
	}	
	
	public void discoverJavaClassData()
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Discovering java class data...");
		}
		ReflectionConnectorClassDiscoveryPropertyEditor javaClassEditor = (ReflectionConnectorClassDiscoveryPropertyEditor) getJavaClass();
		String className = javaClassEditor.getJavaClass();
		// A null or empty class name clears the method list instead of scheduling a job.
		if (className != null && className.length() > 0)
		{
			if (logger.isDebugEnabled())
			{
				logger.debug("Class name: " + className);
			}
			LoadClassMethodsJob loadClassMethodsJob = new LoadClassMethodsJob(className)
			{
				protected void doUpdateUI(Element serverOperationObject)
				{
					// The job hands back the class metadata element, whose "method" children
					// become the list entries.
					updateJavaClassData(serverOperationObject);
				}
			};
			loadClassMethodsJob.schedule();
		}
		else
		{
			ObjectListEditor javaClassMethodsEditor = (ObjectListEditor) getJavaClassMethods();
			javaClassMethodsEditor.setValue(new Object[0]);	
		}
	}
	public void updateJavaClassData(Element javaClassMetaData)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Updating java class data: "
					+ XMLUtilities.getXMLAsString(javaClassMetaData));
		}
		ObjectListEditor javaClassMethodsEditor = (ObjectListEditor) getJavaClassMethods();
		// The old table selection is cleared before the list contents are replaced.
		javaClassMethodsEditor.getTWTable().getTableViewer().getTable().deselectAll();
		List methodElements = javaClassMetaData.getChildren("method");
		javaClassMethodsEditor.setValue(methodElements);

		// Automatically attempt to select a method based on configuration
		selectMethodFromConfig();
	}
	
    private void selectMethodFromConfig() {
		ObjectListEditor javaClassMethodsEditor = (ObjectListEditor) getJavaClassMethods();
    	if(connectorConfig != null)
    	{
    		List methodElements = (List) javaClassMethodsEditor.getValue();
    		String methodName = connectorConfig.getMethodName();
    		// Without a configured method name, nothing is selected automatically.
    		if(methodName != null && methodName.length() > 0)
    		{
    			List inputParameters = connectorConfig.getInputParameters();
    			int foundIndex = -1;
    			// The loop stops at the first match; foundIndex stays -1 if no method matches.
    			// E.g. config "run" with input type "int" against the list [run(), run(int)] gives
    			// index 1.
    			for(int i = 0; foundIndex < 0 && i < methodElements.size(); i++)
    			{
    				Element methodElement = (Element) methodElements.get(i);
    				if(doesMethodMatch(methodElement, methodName, inputParameters))
    				{
    					foundIndex = i;
    				}	    					
    			}
    			// With no match, the first method is selected and updateSelectedMethod rewrites
    			// the configuration's parameters from it.
    			if(foundIndex >= 0)
    			{
	    			javaClassMethodsEditor.setSelectedIndex(foundIndex);
    			}
    			else 
    			{
    				//If there is no matching method specified in config
    				//then select the first method in the list (if exists)
    				if(methodElements.size() > 0)
    				{
    					javaClassMethodsEditor.setSelectedIndex(0);
    				}
    				//and update the config
    				updateSelectedMethod();
    			}	    			
    		}
    	}		    	
    }    
    
    private boolean doesMethodMatch(Element methodElement, ReflectionConnectorConfiguration connectorConfig)
    {
		return doesMethodMatch(methodElement, connectorConfig.getMethodName(), connectorConfig.getInputParameters());
    }

	private boolean doesMethodMatch(Element methodElement, String methodName, List inputParameters)
	{
		boolean matches = false;
		if(methodElement != null)
		{
			String name = methodElement.getAttributeValue("name");
			// The comparison is exact on the "name" attribute.
			if(name.equals(methodName))
			{
				List methodParameterElements = methodElement.getChildren("parameter");
				// The parameter counts must agree; a null input list matches only a method with no
				// "parameter" children.
				if((inputParameters == null && methodParameterElements.size() == 0) ||
						inputParameters != null && inputParameters.size() == methodParameterElements.size())
				{
					matches = true;
					for(int i=0; matches && i<methodParameterElements.size(); i++)
					{
						Element methodParameterElement = (Element) methodParameterElements.get(i);
						ConnectorParameter inputParameter = (ConnectorParameter) inputParameters.get(i);
						// Types are compared position by position, e.g. "int","long" matches
						// inputs with native types "int","long" but not "long","int".
						String methodParamType = methodParameterElement.getAttributeValue("type");
						String inputParamType = inputParameter.getNativeType();
						if(!methodParamType.equals(inputParamType))
						{
							matches = false;
						}
					}
				}
			}
		}
		return matches;
	}

    public void updateSelectedMethod()
	{
		logger.debug("Updating selected method");
		if (connectorConfig != null)
		{
			String selectedMethodName = connectorConfig.getMethodName();
			Element methodElement = (Element) ((ObjectListEditor) getJavaClassMethods())
					.getSelectedValue();
			if (logger.isDebugEnabled())
			{
				logger
						.debug("Method: "
								+ (methodElement != null ? XMLUtilities
										.getXMLAsString(methodElement) : null));
			}
			// Parameters are rebuilt only when the selected method differs, so reselecting the
			// same method keeps existing parameter names and defaults.
			if(!doesMethodMatch(methodElement, connectorConfig))
			{
				String methodName = null;
				if (methodElement != null)
				{
					methodName = methodElement.getAttributeValue("name");
					List inputParameters = new ArrayList();
					List methodParamaterElements = methodElement.getChildren("parameter");
					for (Iterator i = methodParamaterElements.iterator(); i.hasNext();)
					{
						Element methodParameterElement = (Element) i.next();
						ConnectorParameter connectorParameter = new ConnectorParameter();
						// The input parameter's name is taken from the element's "description"
						// attribute.
						connectorParameter.setName(methodParameterElement.getAttributeValue("description"));
						String nativeType = methodParameterElement.getAttributeValue("type");
						connectorParameter.setNativeType(nativeType);
						// nativeType keeps the raw declared type that doesMethodMatch compares
						// against; type holds the wrapper type the helper returns for it.
						connectorParameter.setType(Classes.getWrapperTypeForPrimitive(nativeType));
						inputParameters.add(connectorParameter);
					}
					List outputParameters = new ArrayList();
					List methodReturnValueElements = methodElement.getChildren("returnValue");
					for (Iterator i = methodReturnValueElements.iterator(); i.hasNext();)
					{
						Element methodReturnValueElement = (Element) i.next();
						ConnectorParameter connectorParameter = new ConnectorParameter();
						// Each "returnValue" child becomes an output parameter named "Return
						// value".
						connectorParameter.setName("Return value");
						String nativeType = methodReturnValueElement.getAttributeValue("type");
						connectorParameter.setNativeType(nativeType);
						connectorParameter.setType(Classes.getWrapperTypeForPrimitive(nativeType));
						outputParameters.add(connectorParameter);
					}
					connectorConfig.setInputParameters(inputParameters);
					connectorConfig.setOutputParameters(outputParameters);
				}
				else
				{
						// With no method selected, both parameter lists are cleared to null.
						connectorConfig.setInputParameters(null);
						connectorConfig.setOutputParameters(null);
				}
				refreshParametersTree();
			}
			else
			{
				logger.debug("Methods the same");
			}			
		}
	}
	
	public void refreshParametersTree()
	{
		TreeEditor parametersTreeEditor = (TreeEditor) getParameters();
		TWTree parametersTree = parametersTreeEditor.getTWTree();
		ReflectionConnectorParamTreeModel parametersTreeModel = (ReflectionConnectorParamTreeModel) parametersTree.getModel();		
		// The tree model is given the current configuration, then the tree is refreshed and fully
		// expanded so every parameter is visible.
		parametersTreeModel.setConnectorConfig(connectorConfig);	
		parametersTree.getTreeViewer().refresh();
		parametersTree.getTreeViewer().expandAll();
	}
	
	private void updateSelectedParameter(Object selected)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug("Update selected parameter: " + selected);
		}
		if (selected instanceof ReflectionConnectorMethodParameterAdapter)
		{
			ReflectionConnectorMethodParameterAdapter parameterAdapter = (ReflectionConnectorMethodParameterAdapter) selected;
			ConnectorParameter connectorParameter = parameterAdapter.getConnectorParameter();
			set_connectorParam(connectorParameter);
			// The default value field is editable only for input parameters.
			getParamDefaultValue().setEnabled(MethodParameterType.INPUT == parameterAdapter.getParameterType());
		}
		else
		{
			// Any other node clears the parameter detail fields.
			set_connectorParam(null);
		}
	}
	
	protected Image getEditorImage()
	{
		return ServiceModelerPlugin.getServiceModelerPlugin().getImage(
							SMConstants.IMAGE_REFLECTION_CONNECTOR_32x32);
	}		
}
