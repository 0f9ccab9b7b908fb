/*
 * Builds and manages a property-sheet tab that edits a Java connector configuration through three
 * property editors: a Java class selector, a method combo and a checkbox. createControl drives the
 * build: hook methods run around initPage, which makes a scrolled page holding one collapsible
 * Discovery section and then creates the editors inside it. The view holds the bound connector and
 * configuration and registers itself as structure and property-change listener on each. It hands
 * the configuration to the class and checkbox editors whether they already exist or are created
 * later. Disposing the root control triggers cleanup, which detaches the listeners and drops the
 * model references.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.reflectionconnector.editors.JavaClassSelectorEditor;
import com.alvilin.client.ae.forms.reflectionconnector.model.adapters.JavaMethodComboEditor;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.javaconnector.persistence.JavaConnector;
import com.alvilin.server.eai.core.JavaConnectorConfiguration;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.ActivityEvent;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.Section;

@SuppressWarnings("unchecked")
public abstract class JavaConnectorDefTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{
	private static final Logger log = Logger.getLogger(JavaConnectorDefTabViewAG.class);
	private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);
	// editor names
	protected static final String EDITOR_JAVACLASS = "javaClass";
	protected static final String EDITOR_JAVACLASSMETHODS = "javaClassMethods";
	protected static final String EDITOR_ISCOMPATIBLE = "isCompatible";


	private TWToolkit twtoolkit = null;
	private Control rootControl;
	/**
	 * Editors keyed by their EDITOR_ name; setReadOnly, cleanup and getPropertyEditor reach
	 * editors only through this map, so each init method must register its editor here.
	 */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
	private IAdaptable adapter;

	protected JavaConnector connector;
	/**
	 * Enable flags are remembered so an editor created after updateAll_connectorConfig still gets
	 * the right enabled state.
	 */
	protected boolean _connectorEnabled = true;
	protected JavaConnectorConfiguration connectorConfig;
	protected boolean _connectorConfigEnabled = true;

	public JavaConnectorDefTabViewAG(TWToolkit toolkit)
	{
		twtoolkit = toolkit;
	}
	
	public JavaConnectorDefTabViewAG(TWToolkit twtoolkit, IAdaptable adapter)
	{
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}
	
	public void setAdapter(IAdaptable adapter)
	{
		this.adapter = adapter;
	}

	/**
	 * Returns early while there is no root control, which is the case before createControl and
	 * after cleanup has nulled it; a disposed root means the listeners outlived the view, so they
	 * are removed instead of touching dead widgets.
	 */
	public void activityChanged(ActivityEvent activityEvent)
	{
		if(rootControl == null)
			return;
		if(rootControl.isDisposed())
		{
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
		} else
		{
			boolean requiresUIUpdate = false;
			updateActivity();
			updatePageUI();
		}
		
        
	}

	/**
     * Activate any required activity listeners. This will only be
     * called once the gui for the view is built.
     */
	protected void activateActivityListeners()
	{		
	}
    
    /**
     * Deactivate any active activity listeners.
     */
	protected void deactivateActivityListeners()
	{		
	}
    
	/**
	 * Updates the view based on the current state of the activtiy mask
	 * Should not do any UI work, rather that should be done in {@link #updateUI()}
	 *
	 */
	protected void updateActivity()
	{
	}

    /**
     * Relayouts the page's parent for just the resized editor's control, so an editor that grows
     * or shrinks is repositioned without a full rebuild; it does nothing once cleanup has cleared
     * rootControl.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {public void propertyEditorResized(PropertyEditorEvent event)
    {
    	if(rootControl != null)
    	{
    		rootControl.getParent().layout(new Control[] {event.getEditor().getControl() });
    	}
    }};

	public void updateUI()
	{
		updatePageUI(); // the page includes EVERYTHING, so do it first
	}
	
	public void preInitGUI (Composite parent)
	{
	}

	public void postInitGUI (Composite parent)
	{
	}

	public Control getControl()
	{
		return rootControl;
	}

	/**
	 * Disposing the root control fires the dispose listener added in createControl, which in turn
	 * runs cleanup.
	 */
	public void dispose()
	{
		if (rootControl != null) {
			
			rootControl.dispose();
		}
	}

	/**
	 * Kept so editors created after setReadOnly still pick up the current state in their init
	 * method.
	 */
	private boolean readOnly;
	private List<ControlFacade> customFacades = null;

	/**
	 * Applies the flag to every editor already created and to every registered custom facade;
	 * later editors read the stored field instead.
	 */
	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
		for(Iterator<TWPropertyEditor> it = propertyEditors.values().iterator(); it.hasNext();) {
			TWPropertyEditor e = it.next();
			e.setReadOnly(readOnly);
		}
		if(customFacades != null)
		{
			for(ControlFacade facade : customFacades)
			{
				facade.setReadOnly(readOnly);
			}
		}
	}

	/**
	 * The facade list is created on first use, so setReadOnly skips facades entirely when none
	 * were added.
	 */
	public void addCustomFacade(ControlFacade facade)
	{
		if(customFacades == null)
		{
			customFacades = CollectionsFactory.newArrayList();
		}
		customFacades.add(facade);
	}

	/**
	 * Runs from the dispose listener; it reverses what createControl and the set_ methods
	 * registered, so model objects stop calling back into a disposed view.
	 */
	public void cleanup()
	{
    deactivateActivityListeners();
		// A null root makes activityChanged and resizeListener ignore any event that still
		// arrives.
		rootControl = null;
		for(Iterator<TWPropertyEditor> it = propertyEditors.values().iterator(); it.hasNext();) 
		{
			TWPropertyEditor e = it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}

		if (this.connector != null)
		{
			this.connector.removeStructureChangeListener((TWModelObjectStructureChangeListener)this);
			this.connector.removePropertyChangeListener(this);
		}
		this.connector = null;
		if (this.connectorConfig != null)
		{
			this.connectorConfig.removeStructureChangeListener((TWModelObjectStructureChangeListener)this);
			this.connectorConfig.removePropertyChangeListener(this);
		}
		this.connectorConfig = null;

	}
	
	/**
	 * Looks in the local editor map first and falls back to TWViewUtils only for names this view
	 * did not register.
	 */
	public TWPropertyEditor getPropertyEditor(String name)
	{
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null)
			editor = TWViewUtils.getPropertyEditor(this, name);
		return editor;
	}

	protected boolean isPropertyEditorCreated(String name)
	{
		return propertyEditors.containsKey(name);
	}

	/**
	 * Order matters: initPage must run before updateActivity and updateUI because updatePageUI
	 * dereferences the page and content composites it creates.
	 */
	public void createControl(Composite parent)
	{
		parent = createControlBody(parent, twtoolkit);
		
		preInitGUI(parent);		
		rootControl = initPage(parent);
		postInitGUI(parent);
    		activateActivityListeners();
		// update to current activity state pre-UI
		updateActivity();
		updateUI();		
		
		// Ties cleanup to widget disposal, so the view tears itself down whenever its control is
		// disposed.
		rootControl.addDisposeListener(
			new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					cleanup();
				}
			});
	}
	
	//TWModelObjectStructureChangeListener interface methods
	
	public void objectAdded(TWModelObjectStructureChangeEvent evt)
	{
		if (log.isDebugEnabled()) log.debug("objectAdded(" + evt + ")");
	}

	public void objectRemoved(TWModelObjectStructureChangeEvent evt)
	{
		if (log.isDebugEnabled()) log.debug("objectRemoved(" + evt + ")");
	}

	/**
	 * Keys with a leading percent sign are looked up in the bundle without that sign; any other
	 * text is returned unchanged, so "Discovery" is shown as is while "%Discovery" would be
	 * resolved as "Discovery" in the bundle.
	 */
	private String getMessage(String key)
	{
	    if (key.startsWith("%"))
	    {
	    	return bundle.getString(key.substring(1));
	    } 
	    else 
	    {
	    	return key;
	    }
	}

	/**
	 * Unlike getMessage, always goes to the bundle, stripping a leading percent sign if present.
	 */
	protected String getI18nMessage(String key)
	{
	    return (key.startsWith("%")?(bundle.getString(key.substring(1))):(bundle.getString(key)));
	}

	/**
	 * Sets the data to be displayed/edited on this view.
	 */
	@UIThread
	protected void set_connector(JavaConnector connector)
	{
		if (log.isDebugEnabled()) log.debug("set_connector(" + connector + ")");
		// Detaches from the previous connector before attaching to the new one, so the view never
		// stays registered on a connector it no longer shows; passing null just detaches.
		if (this.connector != null) {
			this.connector.removeStructureChangeListener((TWModelObjectStructureChangeListener)this);
			this.connector.removePropertyChangeListener(this);
		}
		this.connector = connector;
		if (this.connector != null) {
			this.connector.addStructureChangeListener((TWModelObjectStructureChangeListener)this);
			this.connector.addPropertyChangeListener(this);
		}
		if (this.connector == null) {
		}
	}

	public void updateAll_connector(boolean enabled)
	{
		_connectorEnabled = enabled;
	}

	@UIThread
	protected void set_connectorConfig(JavaConnectorConfiguration connectorConfig)
	{
		if (log.isDebugEnabled()) log.debug("set_connectorConfig(" + connectorConfig + ")");
		if (this.connectorConfig != null) {
			this.connectorConfig.removeStructureChangeListener((TWModelObjectStructureChangeListener)this);
			this.connectorConfig.removePropertyChangeListener(this);
		}
		this.connectorConfig = connectorConfig;
		if (this.connectorConfig != null) {
			this.connectorConfig.addStructureChangeListener((TWModelObjectStructureChangeListener)this);
			this.connectorConfig.addPropertyChangeListener(this);
		}
		if (this.connectorConfig == null) {
		}

		// Editors that already exist are rebound here; editors created later bind in their own
		// init method, so either order of set_connectorConfig and editor creation works.
		if (_javaClass != null)
		{
			_javaClass.setData(connectorConfig);
		}
		if (_isCompatible != null)
		{
			_isCompatible.setData(connectorConfig);
		}
	}

	/**
	 * Only the class and checkbox editors are enabled or disabled here; the method combo is left
	 * unchanged.
	 */
	public void updateAll_connectorConfig(boolean enabled)
	{
		_connectorConfigEnabled = enabled;

		if (_javaClass != null)
		{
			_javaClass.setEnabled(enabled);
		}
		if (_isCompatible != null)
		{
			_isCompatible.setEnabled(enabled);
		}
	}

// <editor-fold desc="\"Page\" Methods">

    private ScrolledComposite _Page;
    private Composite _PageContent;

    /**
     * Only the top-level sections go on the page.
     * @param parent The composite the page is created in.
     */
    protected ScrolledComposite initPage(Composite parent)
    {
		// The content composite becomes the scrolled composite's content, and updatePageUI later
		// sets the minimum size from it so scrollbars appear once the page is smaller than its
		// content.
		_Page = twtoolkit.createScrolledComposite(parent);
		_PageContent = twtoolkit.createComposite(_Page);
    	// One column, equal width: each top-level section takes a full row.
    	GridLayout gridLayout = new GridLayout(1, true);
    	gridLayout.marginHeight = 5;
    	gridLayout.marginWidth = 5;
    	_PageContent.setLayout(gridLayout);
    	_Page.setContent(_PageContent);

    	initSubsPage(_PageContent);
    	
        // Editors are created right away through the discovery check, with fromCreate set to true.
        prepareForDisplayPage();
		return _Page;
    }

    /**
     * Does minimal things before the page can be shown.
     */
    protected void prepareForDisplayPage()
    {
    	checkControlsCreatedDiscoverySection(true);
    }

	/**
     * Updates the required UI changes for everything under the Page group.
     */
    public void updatePageUI()
    {
		// Recomputes the content's preferred size so the scroll range follows editors being
		// created, resized or the section being collapsed.
		_Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT,SWT.DEFAULT));
		_PageContent.layout();
    }

    /**
     * Only the top-level sections go on the page.
     * @param parent The content composite of the page.
     */
    protected final void initSubsPage (Composite parent)
    {
    	initDiscoverySection(parent);
    }

    public ScrolledComposite getPage()
    {
        return _Page;
    }

    /**
     * Creates the gridlayout(3, false) for the discovery section. Can be overridden so that subclasses can change it..
     */
    public GridLayout createDiscoverySectionClientGridLayout(Composite sectionClient)
    {
    	// Three columns of unequal width with no margins and 3 pixel gaps between cells.
    	int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
    }

// </editor-fold>
// <editor-fold desc="\"Discovery\" Methods">

    private TWSection _DiscoverySection;
    private Composite _DiscoverySectionClient;
    private Composite _DiscoverySectionHeader;
    /**
     * Guards editor creation so the editors are built once, whichever of prepareForDisplayPage or
     * the lazy getters reaches the check first.
     */
    private boolean _controlsCreatedDiscoverySection = false;

    protected Control initDiscoverySection(Composite parent)
    {
        // The section starts expanded, with a title bar and a twistie toggle.
        _DiscoverySection = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
        _DiscoverySection.setText(getMessage("Discovery"));
		final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        _DiscoverySection.setLayoutData(gd);
        
        _DiscoverySection.addExpansionListener(new ExpansionAdapter()
        {
        	public void expansionStateChanged(ExpansionEvent e)
        	{
        		// A collapsed section stops grabbing spare vertical space, so the page shrinks to
        		// its title bar; the page size is then recomputed.
        		gd.grabExcessVerticalSpace = e.getState();
				_DiscoverySection.setLayoutData(gd);
				updatePageUI();
			}
        });
        
		_DiscoverySectionClient = twtoolkit.createComposite(_DiscoverySection);
        _DiscoverySection.setClient(_DiscoverySectionClient);
		_DiscoverySectionClient.setLayout(createDiscoverySectionClientGridLayout(_DiscoverySectionClient));
		return _DiscoverySection;
    }

	/**
	 * Creates all the controls on _DiscoverySection, IF conditions are met.
	 */
	protected boolean checkControlsCreatedDiscoverySection(boolean fromCreate)
	{
	    // conditions:
	    // 1. must not be created already
	    // 2. the section is always treated as visible
        if(!_controlsCreatedDiscoverySection && (!fromCreate || true))
        {
            // Returns true only on the call that actually builds the editors; every later call
            // returns false and builds nothing.
            initSubsDiscoverySection(_DiscoverySectionClient);
            _controlsCreatedDiscoverySection = true;
            updatePageUI();
            return true;
        }
        return false;
	}

    /**
     * Only the top-level components go on the section. Each component should span the client.
     */
    protected final void initSubsDiscoverySection (Composite parent)
    {
    	// Creation order sets the editors' order inside the section's grid.
    	initJavaClass(parent);
    	initJavaClassMethods(parent);
    	initIsCompatible(parent);
    }

    /**
     * Returns the text client of the discovery section, creating it with a FillLayout on first use.
     */
    public Composite getDiscoverySectionTextClient()
    {
        // The text client is created on first request with a zero-margin fill layout; later calls
        // return that same composite.
        if (_DiscoverySection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_DiscoverySection);
    		FillLayout fl = new FillLayout();
    		fl.marginHeight = 0;
    		fl.marginWidth = 0;
    		fl.spacing = 0;
            client.setLayout(fl);
            _DiscoverySection.setTextClient(client);
        }
        return (Composite)_DiscoverySection.getTextClient();
    }
    
    /**
     * Should only be called after initPage(). Preferably, use getDiscoverySectionTextClient to set/get the text client.
     */
    public TWSection getDiscoverySection()
    {
        return _DiscoverySection;
    }
    
    /**
     * Should only be called after initPage().
     */
    public Composite getDiscoverySectionClient()
    {
        return _DiscoverySectionClient;
    }
    
// </editor-fold>
// <editor-fold desc="_javaClass">

    private TWPropertyEditor _javaClass;

    protected Control initJavaClass(Composite parent)
    {
		// The editor is told which configuration property it edits, registered under its name, and
		// wired to the redispatcher and resizeListener before propertyEditorInitialized is called.
		_javaClass = new JavaClassSelectorEditor();
		_javaClass.setAdapter(adapter);
		_javaClass.createControl(parent, twtoolkit, getJavaClassSettings());
		_javaClass.setName(EDITOR_JAVACLASS);
		_javaClass.setPropertyName("className");
		propertyEditors.put(EDITOR_JAVACLASS, _javaClass);
		_javaClass.addPropertyChangeListener(redispatcher);
		_javaClass.addPropertyEditorEventListener(redispatcher);
		_javaClass.addPropertyEditorEventListener(resizeListener);
		_javaClass.propertyEditorInitialized();
		_javaClass.setReadOnly(readOnly);
		// Binds here only when a configuration was set before the editors existed; otherwise
		// set_connectorConfig binds it later.
		if(connectorConfig != null)
		{
			_javaClass.setEnabled(_connectorConfigEnabled);
			_javaClass.setData(connectorConfig);
		}
		return _javaClass.getControl();
    }

    /**
     * Settings passed to createControl; the display text goes through getMessage, so a leading
     * percent sign would make it a bundle key.
     */
    protected Map getJavaClassSettings()
    {
    	HashMap settings = new HashMap();
    	settings.put("name", EDITOR_JAVACLASS);
		settings.put("propertyName", "className");
		settings.put("display", getMessage("Java Class"));
    	return settings;
    }

    /**
     * Building the whole Discovery section on demand means the getter returns a usable editor even
     * before prepareForDisplayPage has run.
     */
    public TWPropertyEditor getJavaClass()
    {
        if (_javaClass == null)
        {
            checkControlsCreatedDiscoverySection(false);
        }
        return _javaClass;
    }

// </editor-fold>
// <editor-fold desc="_javaClassMethods">

    private TWPropertyEditor _javaClassMethods;

    protected Control initJavaClassMethods(Composite parent)
    {
		// Unlike the other two editors, the method combo gets no property name and is never handed
		// the configuration by this view.
		_javaClassMethods = new JavaMethodComboEditor();
		_javaClassMethods.setAdapter(adapter);
		_javaClassMethods.createControl(parent, twtoolkit, getJavaClassMethodsSettings());
		_javaClassMethods.setName(EDITOR_JAVACLASSMETHODS);
		propertyEditors.put(EDITOR_JAVACLASSMETHODS, _javaClassMethods);
		_javaClassMethods.addPropertyChangeListener(redispatcher);
		_javaClassMethods.addPropertyEditorEventListener(redispatcher);
		_javaClassMethods.addPropertyEditorEventListener(resizeListener);
		_javaClassMethods.propertyEditorInitialized();
		_javaClassMethods.setReadOnly(readOnly);
		return _javaClassMethods.getControl();
    }

    protected Map getJavaClassMethodsSettings()
    {
    	HashMap settings = new HashMap();
    	settings.put("name", EDITOR_JAVACLASSMETHODS);
		settings.put("display", getMessage("Method"));
		// This class name has no leading percent sign, so getMessage passes it through unchanged
		// as the combo's content provider class.
		settings.put("comboContentProviderClass", getMessage("com.alvilin.client.ae.forms.reflectionconnector.model.adapters.JavaMethodComboContentProvider"));
    	return settings;
    }

    public TWPropertyEditor getJavaClassMethods()
    {
        if (_javaClassMethods == null)
        {
            checkControlsCreatedDiscoverySection(false);
        }
        return _javaClassMethods;
    }

// </editor-fold>
// <editor-fold desc="_isCompatible">

    private TWPropertyEditor _isCompatible;

    protected Control initIsCompatible(Composite parent)
    {
		// Same wiring as the class editor, binding the checkbox to the configuration's
		// isCompatible property.
		_isCompatible = new CheckBoxPropertyEditor();
		_isCompatible.setAdapter(adapter);
		_isCompatible.createControl(parent, twtoolkit, getIsCompatibleSettings());
		_isCompatible.setName(EDITOR_ISCOMPATIBLE);
		_isCompatible.setPropertyName("isCompatible");
		propertyEditors.put(EDITOR_ISCOMPATIBLE, _isCompatible);
		_isCompatible.addPropertyChangeListener(redispatcher);
		_isCompatible.addPropertyEditorEventListener(redispatcher);
		_isCompatible.addPropertyEditorEventListener(resizeListener);
		_isCompatible.propertyEditorInitialized();
		_isCompatible.setReadOnly(readOnly);
		if(connectorConfig != null)
		{
			_isCompatible.setEnabled(_connectorConfigEnabled);
			_isCompatible.setData(connectorConfig);
		}
		return _isCompatible.getControl();
    }

    protected Map getIsCompatibleSettings()
    {
    	HashMap settings = new HashMap();
    	settings.put("name", EDITOR_ISCOMPATIBLE);
		settings.put("propertyName", "isCompatible");
		settings.put("display", getMessage("Translate JavaBeans"));
    	return settings;
    }

    /**
     * Same lazy creation as the other getters; the section's editors are built together, so this
     * also creates the class and method editors.
     */
    public TWPropertyEditor getIsCompatible()
    {
        if (_isCompatible == null)
        {
            checkControlsCreatedDiscoverySection(false);
        }
        return _isCompatible;
    }

// </editor-fold>
}
