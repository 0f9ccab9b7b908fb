/*
 * View for the Java connector mapping tab, with one table each for input and output parameter
 * mappings and an auto-map hyperlink above each table. It keeps its own lists that mirror the
 * table rows, which the controller reads and auto-maps. When implBean fires a "definition" change,
 * the old and new XML are parsed into configurations and compared. A matching configuration is
 * applied without rebuilding rows. A different one goes through set_connectorConfig, which writes
 * the definition back, updates the controller, rebuilds every row and disables the editors of void
 * outputs.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.JavaConnectorMappingTabViewAG;
import com.alvilin.client.ae.sm.SMResources;
import com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.editor.JavaParameterMappingLabelEditor;
import com.alvilin.client.ae.widgets.complex.ImageHyperlinkFacade;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleImagePropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.server.eai.core.JavaConnectorConfiguration;
import com.alvilin.server.eai.core.JavaParameterMapping;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

public class JavaConnectorMappingTabView extends JavaConnectorMappingTabViewAG implements PropertyView
{
	
	private static final Logger log = Logger.getLogger(JavaConnectorMappingTabView.class);
	/**
	 * Kept in the same order as the input table's rows; setMapping replaces the list rather than
	 * clearing it.
	 */
	private List<JavaParameterMapping> inputParameterMappings = CollectionsFactory.newArrayList();			
	private List<JavaParameterMapping> outputParameterMappings = CollectionsFactory.newArrayList();			
	private JavaConnectorMappingTabController controller;
	private ImageHyperlinkFacade connectorInputAutoMap;
	private ImageHyperlinkFacade connectorOutputAutoMap;
	private TWToolkit toolkit;
	
	/**
	 * Constructor
	 * 
	 * @param twtoolkit
	 *            TWToolkit
	 */
	public JavaConnectorMappingTabView(TWToolkit twtoolkit, JavaConnectorMappingTabController ctrl)
	{
		super(twtoolkit);
		controller = ctrl;
		toolkit = twtoolkit;
	}		
	
	@Override
	public void postInitGUI(Composite parent) {
		super.postInitGUI(parent);
		
		// creates the auto map hyperlinks
		Image linkImage = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_SYNC_16x16);
		
		// Both links use the same sync image and sit in their section's text client; only the
		// tooltip differs.
		connectorInputAutoMap = createAutoMapHyperLink(
				this.getInputMappingSectionTextClient(), linkImage,
				SMResources.getString("JavaConnectorMappingTabView.processAutoMapInputParameters"));


		connectorOutputAutoMap = createAutoMapHyperLink(
				this.getOutputMapSectionTextClient(), linkImage,
				SMResources.getString("JavaConnectorMappingTabView.processAutoMapOutputParameters"));
		

	}

	private ImageHyperlinkFacade createAutoMapHyperLink(Composite parent,
			Image image, String tooltip) {
		ImageHyperlink autoMapLink = toolkit.createImageHyperlink(parent, SWT.NONE);		
		autoMapLink.setImage(image);
		autoMapLink.setToolTipText(tooltip);
		ImageHyperlinkFacade facade = new ImageHyperlinkFacade(autoMapLink);
		// The facade is registered through addCustomFacade before it is returned for the
		// controller to attach listeners to.
		addCustomFacade(facade);
		return facade;
	}

	public List<JavaParameterMapping> getInputParameterMappings() {
		return inputParameterMappings;		
	}
	
	public List<JavaParameterMapping> getOutputParameterMappings() {
		return outputParameterMappings;		
	}	
	
	public ImageHyperlinkFacade getConnectorInputAutoMap() {
		return connectorInputAutoMap;
	}

	public ImageHyperlinkFacade getConnectorOutputAutoMap() {
		return connectorOutputAutoMap;
	}	
	
	/**
	 * Called when business object property changes.
	 * 
	 * @param evt
	 *            PropertyChangeEvent
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);

	
		String evtPropertyName = evt.getPropertyName();
		Object source = evt.getSource();
		
		// Only a "definition" change on this exact implBean object (compared by reference) is
		// handled; every other event goes to the superclass alone.
		if (source == implBean && ("definition".equals(evtPropertyName)) ) {
			try {
					JavaConnectorConfiguration oldElmnt = new JavaConnectorConfiguration();

					oldElmnt.loadFromString((String) evt.getOldValue());
					JavaConnectorConfiguration newElmnt = new JavaConnectorConfiguration();					
					newElmnt.loadFromString((String)evt.getNewValue());
					// When old and new match, rows are not rebuilt: the definition is rewritten
					// and the controller updated only if the isCompatible flag changed, and the
					// superclass setter skips this class's override.
					if( oldElmnt.match(newElmnt)) {
						if(oldElmnt.getIsCompatible()!= newElmnt.getIsCompatible())	{
							implBean.setDefinition(XMLUtilities.getXMLAsString(newElmnt.toXML()));
							//guarantees the controller knows the current configuration
							controller.setConf(newElmnt);
						}
						super.set_connectorConfig(newElmnt);
					}
					else {
						// The new XML is parsed again into a fresh object, and this class's
						// override is used so that the rows are rebuilt.
						JavaConnectorConfiguration config = new JavaConnectorConfiguration();
						config.loadFromString((String)evt.getNewValue());
						this.set_connectorConfig(config);
					}				
			}
			catch (AlraNoException te) {
				// Parse errors are rethrown unchecked because propertyChange cannot declare
				// AlraNoException.
				throw AlraNoRuntimeException.asAlraNoRuntimeException(te);
			}			
		}

	}
	
	/**
	 * Placed here because TWModelObjectView requires this method to be defined.
	 * It serves no purpose in the view.
	 * 
	 * @param modelObject
	 *            TWModelObject
	 */
	@Override
	protected void dispatchObjectAdded(TWModelObject modelObject) {
	}

	/**
	 * Called when business object child is removed.
	 * 
	 * @param modelObject
	 *            TWModelObject
	 */
	@Override
	protected void dispatchObjectRemoved(TWModelObject modelObject) {
	}

	// adds a set_connector method to make sure a definition change is sent back
	@Override
	protected void set_connectorConfig(JavaConnectorConfiguration connectorConfig) {
		// we make sure the parameters are being set
		implBean.setDefinition(XMLUtilities.getXMLAsString(connectorConfig.toXML()));
		// The controller is updated before the rows are rebuilt, so its auto-map and definition
		// commands use this same configuration.
		controller.setConf(connectorConfig);
		super.set_connectorConfig(connectorConfig);
		
		// setMapping reads the connectorConfig field rather than the parameter, so it runs after
		// the superclass call.
		this.setMapping();
		//processes Void output property :If the output type is \"void\", there will be no output parameters mapped to a return value. 
		for(JavaParameterMapping par: outputParameterMappings) {
			// Every listener of a void output is checked by type, and each matching editor is
			// disabled; this runs after setMapping, so it acts on the new rows.
			if(par.isVoid())	{
				List<PropertyChangeListener> listenerList  = par.getPropertyChangeListeners();
				for(PropertyChangeListener listener : listenerList ) {
					if(listener instanceof JavaScriptExpressionPropertyEditor) {
						((JavaScriptExpressionPropertyEditor) listener).setEnabled(false);
						// necessary to force the property to change				
						((JavaScriptExpressionPropertyEditor) listener).setValue("java.lang.Void");						
					}
					if(listener instanceof JavaParameterMappingLabelEditor) {
						((JavaParameterMappingLabelEditor) listener).setEnabled(false);
					}
					if(listener instanceof SimpleImagePropertyEditor) {
						((SimpleImagePropertyEditor) listener).setEnabled(false);
					}	
				}				
			}			
		}		
	}
	
	/*
	 * processes the mappings
	 */
	private void setMapping() {
		// Each pass unregisters one mapping and removes row 0, so N mappings empty a table of N
		// rows; for example, three rows go after three removals of row 0.
		for(JavaParameterMapping map : inputParameterMappings) {
			map.removePropertyChangeListener(this);
			removeInputProcessParameterMappingRow(0);
		}
		for(JavaParameterMapping map : outputParameterMappings) {
			map.removePropertyChangeListener(this);
			removeOutputProcessParameterMappingRow(0);
		}
		
		// New lists are created, so any list handed out earlier keeps its old contents instead of
		// being changed.
		inputParameterMappings = CollectionsFactory.newArrayList();
		outputParameterMappings = CollectionsFactory.newArrayList();
		List<JavaParameterMapping> input = connectorConfig.getInputParameters();
			
		// Rows are created in configuration order and each mapping is added right after its row,
		// so list index equals row index.
		for(JavaParameterMapping par: input) {					
			createNewInputProcessParameterMappingRow(par);
			inputParameterMappings.add(par);			
		}
		
		List<JavaParameterMapping> output = connectorConfig.getOutputParameters();

		for(JavaParameterMapping par: output) {
			createNewOutputProcessParameterMappingRow(par);
			outputParameterMappings.add(par);			
		}
		// The tables are refreshed once, after all rows are added.
		updateInputProcessParameterMappingTableAfterRowChange();
		updateOutputProcessParameterMappingTableAfterRowChange();    
	}

	@Override
	protected TWPropertyEditor createInputProcessParameterMappinginputValue(Composite parent, Object bean) {
		// Narrowed to JavaScriptExpressionPropertyEditor; the cast throws if the superclass
		// returns any other editor type.
		return (JavaScriptExpressionPropertyEditor) super.createInputProcessParameterMappinginputValue(parent, bean);
	}		
}
