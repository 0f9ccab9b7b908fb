/*
 * Editor part for a connector definition whose stored XML holds a
 * ReflectionConnectorConfiguration. On load the XML is parsed into that configuration, which is
 * the only thing the form edits. On save the configuration is serialized back into the definition.
 * createPartControl builds the view once, wires the widget listeners and then loads the model, so
 * the view must exist before reflectNewAEEditorModel runs. The listeners send user actions to the
 * configuration through performOperation, and the view reacts to the resulting property changes.
 */
package com.alvilin.client.ae.forms.reflectionconnector;

import com.gartaro.jseditor.JSDocument;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.reflectionconnector.autogen.ReflectionConnectorEditorControllerAG;
import com.alvilin.client.ae.forms.reflectionconnector.editors.ReflectionConnectorClassDiscoveryPropertyEditor;
import com.alvilin.client.ae.forms.reflectionconnector.operations.ChangeMethodOperation;
import com.alvilin.client.ae.javascript.JavaScriptProtoHelper;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.persistence.ConnectorDef;
import com.alvilin.client.persistence.ReflectionConnectorConfiguration;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.core.XMLUtilities;
import com.alvilin.server.eai.core.ConnectorConfiguration;
import com.alvilin.utility.ThunderdomeMarker;

import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;

import org.apache.log4j.Category;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import alrano.ae.product.Activator;

public class ReflectionConnectorEditor extends ReflectionConnectorEditorControllerAG
{

	private static final Category logger = Category
			.getInstance(ReflectionConnectorEditor.class);

	private ReflectionConnectorAEModel model = null;

	ReflectionConnectorEditorView view = null;

	public AEEditorModel getAEEditorModel()
	{
		return model;
	}

	/**
	 * Convert the connector configuration into the connector definition
	 * @param connector
	 */
	private void updateConnectorDefinition(ConnectorDef connector) {
		ReflectionConnectorConfiguration connectorConfig = this.connectorConfig;

		try {
			// The serialized configuration replaces the whole definition string. If serialization
			// fails, the error is reported and the old definition stays as it was.
			connector.setDefinition(XMLUtilities.getXMLAsString(connectorConfig.toXML()));		
		} catch (com.alvilin.core.AlraNoException e) {
			AEPlugin.getAEPlugin().handleException(e);
		}
	}
	
	protected void preSave(AbstractLibraryPO po)
	{
		// Runs before the library object is persisted, so edits made to the configuration reach
		// the stored definition; po must be a ConnectorDef.
		updateConnectorDefinition((ConnectorDef) po);
	}
	
	/**
	 * Obtain the connector configuration from the connector definition
	 */
	@Override
	public void reflectNewAEEditorModel()
	{
		super.reflectNewAEEditorModel();
		// The editor input must be a TWEditorInput holding a ReflectionConnectorAEModel, otherwise
		// a ClassCastException is thrown.
		model = (ReflectionConnectorAEModel) ((TWEditorInput) getEditorInput())
				.getModel();
		
		ThunderdomeMarker.todo("THU-2384");
		
		ConnectorDef connectorDef = model.getConnector();

		ReflectionConnectorConfiguration connectorConfig = null;
		
		// With no ConnectorDef, connectorConfig stays null and both beans are bound as null.
		if (connectorDef != null)
		{
			try
			{
				String definition = connectorDef.getDefinition();
				if (logger.isDebugEnabled())
				{
					logger.debug("Read Definition: " + definition);
				}
				// A null or empty definition skips parsing and falls through to the default
				// configuration below.
				if (definition != null && definition.length() > 0)
				{
					Reader reader = new StringReader(definition);
					SAXBuilder builder = new SAXBuilder();
					// Do not resolve external entities in the stored definition
					builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
					builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					Document doc = builder.build(reader);
					Element definitionElement = doc.getRootElement();
					if (definitionElement != null)
					{
						// The cast assumes the root element describes a reflection connector; any
						// other configuration type throws here and is caught below.
						connectorConfig = (ReflectionConnectorConfiguration) ConnectorConfiguration.valueOf(definitionElement);
					}
				}
			}
			catch (Throwable t)
			{
				// Parse and cast failures are only logged. The editor then opens a fresh default
				// configuration, which preSave writes over the stored definition on the next save.
				logger.error(t);
			}
			if (connectorConfig == null)
			{
				connectorConfig = new ReflectionConnectorConfiguration();
			}
		}
	
		/*
		 * Only the ReflectionConnectorConfiguration is edited. The ConnectorDef is updated
		 * at save time by copying the config properties into the connector definition.
		 */
		setBeans(connectorDef, connectorConfig, null);
		
		// Discovery runs after the beans are bound, so it sees the class name of the configuration
		// just loaded.
		view.discoverJavaClassData();
	}
	
	protected void updateModelAfterSaveAs()
	{
		// After Save As, the connector binding is pointed at whatever object the model now holds.
		set_connector((ConnectorDef) getAEEditorModel().getModelObject());	
	}

	public boolean isSaveAsAllowed()
	{
		return true;
	}

	protected Object convertclassIdValue(Object value)
	{
		// Parses the value's string form, e.g. "42" becomes BigDecimal 42; non-numeric text throws
		// NumberFormatException.
		return new BigDecimal(value.toString());
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize it.
	 */
	public void createPartControl(Composite parent)
	{
		setParent(parent);
		// The view is built only on the first call; later calls only record the new parent.
		if (view == null)
		{
			try
			{
				TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent
						.getDisplay());
	
				view = new ReflectionConnectorEditorView(toolkit);
				view.setAdapter(this);
				view.createControl(parent);
				// Listeners look up widgets on the view, so they are added after createControl;
				// loading the model comes last because it calls into the view.
				addViewListeners();
				reflectNewAEEditorModel();
			}
			catch (Exception e)
			{
				// Setup failures are only logged; if the failure comes after the view was
				// assigned, it stays non-null and later calls do not rebuild it.
				logger.error("Error creating control", e);
			}
		}
	}

	@Override
	protected void addViewListeners()
	{
		super.addViewListeners();
		// Handle compatibility mode
		((Button) ((CheckBoxPropertyEditor)view.getCompatibilityMode()).getControl()).addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event)
			{
				try {
					boolean selected = ((Button) ((CheckBoxPropertyEditor) view.getCompatibilityMode()).getControl()).getSelection();
					// Checked selects "alrano.connector.ReflectionConnector" and unchecked selects
					// "alrano.connector.ReflectionConnector2"; the view ticks the box on load when
					// it finds the first name.
					String connectorClassName = (selected) ?
												"alrano.connector.ReflectionConnector" :
												"alrano.connector.ReflectionConnector2";
					// then update the connector class name as required							
					performOperation(
			    			new ChangePropertyOperation(
			    					connectorConfig,
			    					"connectorClassName",
			    					connectorConfig.getConnectorClassName(),
			    					connectorClassName
			    			)
			    	);
				} catch (ExecutionException e) {
					AEPlugin.getAEPlugin().handleException(e);
				}				
			}
		});
		// Handle discovery button
		((ReflectionConnectorClassDiscoveryPropertyEditor) view.getJavaClass()).getDiscoveryButton().addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event)
			{
				try
				{
					// Copies the class name typed in the editor into javaClassName; when the view
					// receives that property change, it starts class discovery.
					performOperation(
			    			new ChangePropertyOperation(
			    					connectorConfig,
			    					"javaClassName",
			    					connectorConfig.getJavaClassName(),
			    					view.getJavaClass().getValue()
			    			)
			    	);
				} catch (ExecutionException e) {
					AEPlugin.getAEPlugin().handleException(e);
				}
			}
		});
		
		// Handle method selection changed
		((ObjectListEditor) view.getJavaClassMethods()).addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event)
			{
				try
				{
					Element method = (Element) ((ObjectListEditor) view.getJavaClassMethods()).getSelectedValue();
					// A cleared selection yields null and is ignored, so the configured method is
					// kept.
					if (method != null)
					{
						performOperation(new ChangeMethodOperation(method, connectorConfig));
					}
				} catch (ExecutionException e) {
					AEPlugin.getAEPlugin().handleException(e);
				}
			}
		});		
	}

	/**
	 * Passing the focus request to the viewer's control.
	 */
	public void setFocus()
	{
		// Focus requests can arrive before the view or its control exists, so both are checked.
		if (view != null)
		{
			if (view.getControl() != null)
			{
				view.getControl().setFocus();
			}
		}
	}

	@Override
	protected PropertyView getPropertyView()
	{
		return view;
	}

	@Override
	public void setupJavaScript(JSDocument doc)
	{
		super.setupJavaScript(doc);

		// Adds the basic and environment prototypes to the script object model after the
		// superclass setup.
		JavaScriptProtoHelper.addBasicAndEnvAlraNoProtos(doc.getObjectModel());
	}

}
