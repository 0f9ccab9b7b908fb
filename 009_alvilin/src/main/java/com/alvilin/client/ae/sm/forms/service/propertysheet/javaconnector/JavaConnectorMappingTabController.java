/*
 * Controller for the tab that edits a Java connector's input and output parameter mappings.
 * setModel reads the connector's XML definition into a JavaConnectorConfiguration and hands both
 * to setBeans. getView builds the view once and then registers the listeners. After each property
 * edit, the controller runs a second editor command that writes the current configuration back as
 * the connector definition. The two auto-map hyperlinks run an auto-map command on the view's
 * mapping list, then push both lists back into the configuration and the view.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.JavaConnectorMappingTabControllerAG;
import com.alvilin.client.ae.sm.forms.service.command.AutoMapJavaConnectorCommand;
import com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.commands.ChangeDefinitionCommand;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.javaconnector.persistence.JavaConnector;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.server.eai.core.JavaConnectorConfiguration;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;

public class JavaConnectorMappingTabController extends JavaConnectorMappingTabControllerAG
{
	private static final Logger logger = Logger.getLogger(JavaConnectorDefTabController.class);
	
	/**
	 * Created lazily by getView and null until then, which is why doDispose checks it.
	 */
	private JavaConnectorMappingTabView view;	
	/**
	 * Set by setModel; getJavaConnector needs it, so setModel must come first or that method fails
	 * with a NullPointerException.
	 */
	private TWProcessItem itemModel;	

	@Override
	protected PropertyView getPropertyView() {
		return view;
	}
	
	public void doDispose() {
		if (view != null) {
			view.dispose();
		}
	}
	
	/**
	 * customized method to handle property changes. This is used to set the
	 * connector's definition (where the configuration is made) to be the same
	 * as the properties in the appropriate tab.
	 * 
	 */
	@Override
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
		// The two commands run in order: first the single property change, then the whole
		// definition is replaced with the XML of the current connectorConfig, so the stored
		// definition matches the tab.
		getEditor().executeCommand(new ChangePropertyCommand(getPropertyModelObject(editor), editor.getPropertyName(), oldValue, newValue));		
		getEditor().executeCommand( new ChangeDefinitionCommand( implBean, XMLUtilities.getXMLAsString(connectorConfig.toXML()) ));
	
	}
	
	/**
	 * The view calls this each time it applies a configuration, so propertyHasChanged and the
	 * auto-map links serialize and read the same object the view shows.
	 */
	public void setConf(JavaConnectorConfiguration conf) {
		this.connectorConfig = conf;
	}

	public JavaConnectorConfiguration getConf() {
		return connectorConfig;
	}

	public Control getView(Composite parent, TWToolkit toolkit) {
		if (view == null)
		{
			view = new JavaConnectorMappingTabView(toolkit, this);
			view.setAdapter(this);
			view.createControl(parent);
			// The listeners need the hyperlinks that createControl builds, so this call must come
			// after it, and only once.
			this.addViewListeners();
		}
		return view.getControl();
	}
	
	/*
	 * gets the java connector of the process item referred by the view
	 */ 
	private JavaConnector getJavaConnector()
	{
		 TWProcessItem item = itemModel;
		 return  (JavaConnector) item.getTWComponentPO();
	}		
	
	/**
	 * Called to set the model on the controller from the page parent.
	 * 
	 * @param model
	 *            Object
	 */
	public void setModel(Object model) {		
		if(logger.isDebugEnabled())
			logger.debug("setModel("+model+")");
		ServiceItemAE serviceItemAE = (ServiceItemAE) model;
        // The model must be a ServiceItemAE whose service item model is a TWProcessItem; anything
        // else throws ClassCastException.
        itemModel = (TWProcessItem) serviceItemAE.getServiceItemModel();
		
		JavaConnectorConfiguration config = new JavaConnectorConfiguration();	
		JavaConnector connector = getJavaConnector();
		try {
			// If parsing fails, the error is only logged and the freshly constructed configuration
			// is still passed to setBeans.
			config.loadFromString(connector.getDefinition());
		} catch (AlraNoException e) {
			logger.error(e);
		}

		// set the view with the jcc and the connector beans
		this.setBeans(connector, config);
	}

	private void updateMappings() {
		// The view's lists are copied into the configuration, and the view's set_connectorConfig
		// override then writes the definition, updates this controller and rebuilds the rows.
		connectorConfig.setInputParameters(view.getInputParameterMappings());
		connectorConfig.setOutputParameters(view.getOutputParameterMappings());
		view.set_connectorConfig(connectorConfig);
	}
	
	@Override
	protected void addViewListeners() {
		super.addViewListeners();
		// add listeners to the hyperlinks
		view.getConnectorInputAutoMap().addHyperlinkListener(new IHyperlinkListener(){

			public void linkActivated(HyperlinkEvent event) {
				// The command gets the view's input list, the grandparent of implBean and the
				// configuration's compatibility flag; the lists are synced only after it runs.
				getEditor().executeCommand( new AutoMapJavaConnectorCommand(view.getInputParameterMappings(),implBean.getParent().getParent(),connectorConfig.isCompatible()));	
				// update the mappings
				updateMappings();				
			}

			// Hover events need no action, so enter and exit are empty.
			public void linkEntered(HyperlinkEvent event) {
								
			}

			public void linkExited(HyperlinkEvent event) {				
				
			}
			
		});		
		
		view.getConnectorOutputAutoMap().addHyperlinkListener(new IHyperlinkListener(){

			public void linkActivated(HyperlinkEvent event) {
				getEditor().executeCommand( new AutoMapJavaConnectorCommand(view.getOutputParameterMappings(),implBean.getParent().getParent(),connectorConfig.isCompatible()));
				// update the mappings		
				updateMappings();
			}

			public void linkEntered(HyperlinkEvent event) {
								
			}

			public void linkExited(HyperlinkEvent event) {				
				
			}
			
		});
		
	}
	
}
