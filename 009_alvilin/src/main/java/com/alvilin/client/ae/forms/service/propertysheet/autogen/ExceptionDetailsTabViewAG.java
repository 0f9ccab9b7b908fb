package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.exception.persistence.ExceptionComponent;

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

/**
 * View class for the 'Exception Details' property tab.
 */
public abstract class ExceptionDetailsTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{
	private static final Logger log = Logger.getLogger(ExceptionDetailsTabViewAG.class);
	private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);
	protected static final String EDITOR_MESSAGE = "message";
	
    private TWToolkit twtoolkit = null;
	
	/* The root control that represents the page. */
	private Control rootControl;

	/* Map is populated with the <code>PropertyEditor</code> for the associated action gadget. */
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
	
	private IAdaptable adapter;
	
    /**
     * The ExceptionComponent from which the data for this view is retrieved.
     */
	protected ExceptionComponent exceptionComponent;
	
	protected boolean _exceptionComponentEnabled = true;

	
	/**
	 * Creates an instance of the view with the given <code>TWToolkit</code> object.
	 * 
	 * @param twtoolkit the <code>TWToolkit</code> object used to create the view.
	 */
	public ExceptionDetailsTabViewAG(TWToolkit twtoolkit)
	{
		this.twtoolkit = twtoolkit;
	}
	
	public ExceptionDetailsTabViewAG(TWToolkit twtoolkit, IAdaptable adapter)
	{
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}
	
	public void setAdapter(IAdaptable adapter) {
		this.adapter = adapter;
	}
	
	 /* (non-Javadoc)
     * @see org.eclipse.ui.activities.IActivityListener#activityChanged(org.eclipse.ui.activities.ActivityEvent)
     */
	public void activityChanged(ActivityEvent activityEvent) 
	{
	    // Activity events can arrive before createControl has built the page; there is nothing to
	    // refresh yet.
	    if(rootControl == null){
	        return;
	    }
	    
	    if(rootControl.isDisposed()) {
	        // The root control was disposed without cleanup having run, so this listener removes
	        // itself before any further activity event reaches a disposed widget.
	        log.warn("Still listening for activities but the view is disposed! Deactivating now..");
	        deactivateActivityListeners();
	    } else {
	        boolean change = false;
	        // Subclass activity state is updated first so the relayout below measures the controls
	        // as they now are.
	        updateActivity();
            updatePageUI();
	    }
	}
	
	/**
	 * Override this method to allow listeners to be added
	 */
	protected void activateActivityListeners() {
		
	}
	
	/**
	 * Override this method to allow listeners to be removed
	 */
	protected void deactivateActivityListeners() {
		
	}
	
	/**
	 * Override this method to update the utilities listeners upon activity change
	 */
	protected void updateActivity() {
		
	}
	
	/**
	 * Listener which gets notified if some edit view in this page requests resizing
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
	{
		public void propertyEditorResized(PropertyEditorEvent event)
		{
			if (rootControl != null)
			{
				// Only the resized editor's control is passed, so the parent re-lays out that
				// branch rather than the whole tree.
				rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
			}
		}
	};
	
	public void updateUI()
	{
		updatePageUI();
	}
	
	/**
	 * This implementation does nothing and is provided for subclasses to override.  It is
	 * intended for subclasses to perform any initialization or code setup before the GUI
	 * components get initialized.  <code>createControlBody()</code> is invoked before this
	 * method is invoked.
	 * <p>
	 * Default: Does nothing.
	 * 
	 * @param parent the <code>Composite</code> parent for the views.
	 */
	public void preInitGUI(Composite parent)
	{
		// Default: Does nothing.  Subclasses may override
	}

	/**
	 * This implementation does nothing and is provided for subclasses to override.  This method
	 * is intended for subclasses to do any post-control-creation initialization.  This method
	 * is invoked after <code>createControlBody()</code> and after all GUI components has
	 * been initialized.
	 * <p>
	 * Default: Does nothing.
	 * 
	 * @param parent the <code>Composite</code> parent for the views.
	 */
	public void postInitGUI(Composite parent)
	{
		// Default: Does nothing.  Subclasses may override
	}

	/**
	 * Implementation of <code>TWAbstractView.getControl()</code>.
	 * 
	 * @return the <code>Control</code> that represents the page.
	 */
	public Control getControl()
	{
		return rootControl;
	}

	/**
	 * Destroys and frees any resources used by the page.
	 */
	public void dispose()
	{
		if (rootControl != null)
		{
			rootControl.dispose();
		}
	}


	// This list keeps copies of all the control facades that the view maintains.
	private List<ControlFacade> customFacades = null;
	
	private ScrolledComposite _Page;

	private Composite _PageContent; //must not be scroll-pane - required to determineSize
	
	private TWSection _DetailsSection;

	private Composite _DetailsSectionClient;

	private Composite _DetailsSectionHeader;

	private boolean _controlsCreatedDetailsSection;

	private TWPropertyEditor _message;

	/**
	 * Sets the page to read only mode.
	 * 
	 * @param readOnly true to set the page to read only mode, false to disable read only mode.
	 */
	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
		for (TWPropertyEditor e : propertyEditors.values())
		{
			e.setReadOnly(readOnly);
		}
		
		if (customFacades != null)
		{
			for (ControlFacade facade : customFacades)
			{
				facade.setReadOnly(readOnly);
			}
		}
	}
	
	private boolean readOnly = false;
	/**
	 * Adds the facade to the list of facades maintained by the view. 
	 * 
	 * @param facade the <code>ControlFacade</code> to be added.
	 */
	public void addCustomFacade(ControlFacade facade)
	{
		if (customFacades == null)
		{
			customFacades = CollectionsFactory.newArrayList();
		}
		customFacades.add(facade);
	}
	
	/**
	 * Free up any resources allocated by the page.
	 */
	public void cleanup()
	{
	    deactivateActivityListeners();
		// Clearing rootControl first makes activityChanged and the resize listener return early
		// for any event that arrives during or after cleanup.
		rootControl = null;
		// Clean up property editors
		Iterator it = propertyEditors.values().iterator();
		while(it.hasNext()) {
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}
        // Listeners are removed before the reference is dropped so the model does not keep this
        // disposed view alive or call into it.
        if (exceptionComponent != null)
        {
            // when class design changes, edit setbeans method to add/remove listeners on new model objects
            exceptionComponent.removeStructureChangeListener(this);
            exceptionComponent.removePropertyChangeListener(this);
        }
        exceptionComponent = null;
	}

	/**
	 * Returns a <code>PropertyEditor</code> with the specified name. 
	 * 
	 * @param name the name of the property editor.
	 * @return the requested <code>PropertyEditor</code> or <code>null</code> if the property
	 * 		   editor could not be found.
	 */
	public TWPropertyEditor getPropertyEditor(String name)
	{
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null)
		{
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}

	
	/**
	 * Returns true if a <code>PropertyEditor</code> with the specified name has been created. 
	 * 
	 * @param name the name to look for 
	 * @return true if the named property editor was created
	 * 		
	 */
	protected boolean isPropertyEditorCreated(String name)
	{
		return propertyEditors.containsKey(name);
	}

	
	/**
	 * @param parent the <code>Composite</code> parent for the views.
	 */
	public void createControl(Composite parent)
	{
		// Order matters: createControlBody may replace the parent, preInitGUI runs before any
		// widget exists, initPage must set rootControl before activity listeners and updateUI
		// touch it, and the dispose listener needs a non-null root.
		parent = createControlBody(parent, twtoolkit);
		preInitGUI(parent);
		rootControl = initPage(parent);
		postInitGUI(parent);
		activateActivityListeners();
		updateActivity();
		
		updateUI();

		// Disposing the root control triggers cleanup, so listeners are detached even when the
		// page is torn down by its parent rather than through dispose().
		rootControl.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				cleanup();
			}
		});
	}
	
	/**
	 * Implementation of
	 * {@link TWModelObjectStructureChangeListener#objectAdded(TWModelObjectStructureChangeEvent)}
	 */
	public void objectAdded(TWModelObjectStructureChangeEvent evt)
	{
		if (log.isDebugEnabled()) log.debug( "objectAdded(" + evt + ")" );
	}

	/**
	 * Implementation of
	 * {@link TWModelObjectStructureChangeListener#objectRemoved(TWModelObjectStructureChangeEvent)}
	 */
	public void objectRemoved(TWModelObjectStructureChangeEvent evt)
	{
		if (log.isDebugEnabled()) log.debug( "objectRemoved(" + evt + ")" );
	}

	// ---------------------------------------------------------------------------

    /**
     * Resolve I18n message
     * 
     * @param key String
     * @return String
     */
    
    private String getMessage(String key)
    {
        // Keys starting with "%" are bundle keys; any other key is shown as literal text, e.g.
        // "%Title" looks up "Title" while "Message" is returned as is.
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
     * returns the value of key from the bundle.
     * 
     * If the value of 'key' starts with a '%', the rest of the value is used as the key in the bundle,
     * else the key itself is looked up in the bundle.
     * 
     * @param key
     * @return
     */
    protected String getI18nMessage(String key)
    {
		// Unlike getMessage, a key without "%" is still looked up in the bundle rather than
		// returned as literal text.
		if (key.startsWith("%"))
		{
			return bundle.getString(key.substring(1));
		}
		else
		{
			return bundle.getString(key);
		}
    }
    
    /*
	 * beans set - method
	 */
    // when class design changes, edit this method to add/remove listeners on new
	// model objects
    
    /**
	 * Setter for {@link #exceptionComponent}. Also changes event listening
	 * accordingly.
     * 
	 * Also passes the new component to the property editors.
     * 
     * @param exceptionComponent the new {@link ExceptionComponent}
     */
    @UIThread
    protected void set_exceptionComponent(ExceptionComponent exceptionComponent)
	{
		if (log.isDebugEnabled()) log.debug("set_exceptionComponent(" + exceptionComponent + ")" );
        
		// when class design changes, edit this block of code to
		// add/remove listeners on new model objects
		if (this.exceptionComponent != null)
        {
			// when class design changes, edit set beans method to
			// add/remove listeners on new model objects
			this.exceptionComponent.removeStructureChangeListener(this);
			this.exceptionComponent.removePropertyChangeListener(this);
        }

		// when class design changes, edit this block of code to
		// add/remove listeners on new model objects
		this.exceptionComponent = exceptionComponent;
		if (this.exceptionComponent != null)
        {
			// when class design changes, edit set beans method to
			// add/remove listeners on new model objects
			this.exceptionComponent.addStructureChangeListener(this);
			this.exceptionComponent.addPropertyChangeListener(this);
        }

		if (this.exceptionComponent == null)
        {
        }
	
		// The editor may not exist yet when the component is set; initMessage then picks the
		// component up from the field when it creates the editor.
		if (_message != null)
		{
			// when class design changes, edit this block of code to
			// add/remove listeners on new model objects
			_message.setData(exceptionComponent);
		}
	}


	
	
	public void updateAll_exceptionComponent(boolean enabled)
	{
		// The flag is stored so an editor created later by initMessage starts with this enabled
		// state.
		_exceptionComponentEnabled = enabled;
		
		if (_message != null)
		{
			// when class design changes, edit this block of code to
			// add/remove listeners on new model objects
			_message.setEnabled(enabled);
		}
	}
	
	
		
	protected ScrolledComposite initPage(Composite parent)
	{
		// The content composite goes directly inside the scrolled composite so its preferred size
		// can be computed for the scroll minimum in updatePageUI.
		_Page = twtoolkit.createScrolledComposite(parent);
		_PageContent = twtoolkit.createComposite(_Page);
		GridLayout gridLayout = new GridLayout(1,true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_PageContent.setLayout(gridLayout);
		_Page.setContent(_PageContent);
		
		initSubsPage(_PageContent);
		prepareForDisplayPage();
		return _Page;
	}
		


	/**
	 * Creates the section controls; subclasses may override
	 */
	protected void prepareForDisplayPage()
	{
		checkControlsCreatedDetailsSection(true);
	}
	


	

	public void updatePageUI()
	{
		// A preferred size of (-1, -1) means unconstrained, so the scroll area grows to the
		// content's full natural size and scrollbars appear when the viewport is smaller.
		_Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_PageContent.layout();
	}

	protected final void initSubsPage(Composite parent)
	{
		initDetailsSection(parent);

	}

	/**
     * Returns the scrolled composite, containing all sections.
	 * @return the scrolled composite, containing all sections.
	 * No guarantees are made as to *what* it really is
	 */
	public ScrolledComposite getPage()
	{
		return _Page;
	}
	
	public GridLayout createDetailsSectionClientGridLayout(Composite sectionClient)
    {
		int columns = 3;
		
		GridLayout gl = new GridLayout(columns,false);
   		
		gl.marginHeight = 0;
   		gl.marginWidth = 0;
   		
   		gl.horizontalSpacing=3;
   		gl.verticalSpacing=3;
           
        return gl;
    }

	protected Control initDetailsSection(Composite parent)
	{
		_DetailsSection = twtoolkit.createTWSection(parent,322);
		_DetailsSection.setText(getMessage("Exception Details"));
		// One column wide, filling both directions, matching the single-column page grid.
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		_DetailsSection.setLayoutData(gd);
	
		_DetailsSection.addExpansionListener(new ExpansionAdapter()
		{
			public void expansionStateChanged(ExpansionEvent e)
			{
				// A collapsed section stops grabbing vertical space so sections below move up;
				// expanding lets it fill again.
				gd.grabExcessVerticalSpace = e.getState();
				_DetailsSection.setLayoutData(gd);
				updatePageUI();
			}
		});
	
		_DetailsSectionClient = twtoolkit.createComposite(_DetailsSection);
		_DetailsSection.setClient(_DetailsSectionClient);
		_DetailsSectionClient.setLayout(createDetailsSectionClientGridLayout(_DetailsSectionClient));
		
		return _DetailsSection;
	}
	
	/**
	 * Creates the section's controls at most once; the flag blocks a second call from building
	 * duplicate editors.
	 */
	protected boolean checkControlsCreatedDetailsSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedDetailsSection)
		{
			// Visibility is always treated as true, so controls are created whatever onlyIfVisible
			// is.
			boolean visible = true;
			if (!onlyIfVisible || visible)
			{
				initSubsDetailsSection(_DetailsSectionClient);
				_controlsCreatedDetailsSection = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}

		
	protected final void initSubsDetailsSection(Composite parent)
	{
		initMessage(parent);
	}
	
	public Composite getDetailsSectionTextClient()
	{
		// The text client is created lazily on first request and reused after that.
		if (_DetailsSection.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_DetailsSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_DetailsSection.setTextClient(client);
		}
		return (Composite) _DetailsSection.getTextClient();
	}
	
	public TWSection getDetailsSection()
	{
		return _DetailsSection;
	}
	
	public Composite getDetailsSectionClient()
	{
		return _DetailsSectionClient;
	}
		
	
		
//	message
	protected Control initMessage(Composite parent)
	{
		_message = new MultiLinePointyHashPropertyEditor();
		_message.setAdapter(adapter);

		_message.createControl(parent, twtoolkit, getMessageSettings());
		_message.setName(EDITOR_MESSAGE);
		_message.setPropertyName("message");
		// The editor is registered under EDITOR_MESSAGE so getPropertyEditor and setReadOnly can
		// reach it; later read-only changes apply through this map.
		propertyEditors.put(EDITOR_MESSAGE, _message);
		_message.addPropertyChangeListener(redispatcher);
		_message.addPropertyEditorEventListener(redispatcher);
		_message.addPropertyEditorEventListener(resizeListener);
		_message.propertyEditorInitialized();
		// Applies the read-only state set before the editor existed.
		_message.setReadOnly(readOnly);
		// when class design changes, edit this block of code to
		// add/remove listeners on new model objects
		if (exceptionComponent != null)
		{
			_message.setEnabled(_exceptionComponentEnabled);
			_message.setData(exceptionComponent);
		}
		return _message.getControl();
	}

	
	protected Map getMessageSettings()
	{
		HashMap settings = new HashMap();
		
		// These settings are handed to the editor's createControl; "display" passes through
		// getMessage, so plain text is shown unchanged.
		settings.put("fillVertical", "true");
		settings.put("name", "message");
		settings.put("propertyName", "message");
		settings.put("display", getMessage("Message"));
		
		return settings;
	}
	
	public TWPropertyEditor getMessage()
	{
		if (_message == null)
		{
			// Calling the getter before the page is built forces creation of the section controls,
			// so the editor is non-null once the section client exists.
			checkControlsCreatedDetailsSection(false);
		}
		return _message;
	}
	

	
	
	
}
