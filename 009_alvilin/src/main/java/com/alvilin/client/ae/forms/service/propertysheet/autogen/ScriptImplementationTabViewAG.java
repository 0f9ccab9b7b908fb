/*
 * An abstract property-sheet tab that shows one Script model object in a multi-line expression
 * editor. The editor sits inside a collapsible section on a scrolling page. createControl builds
 * the page: scrolled composite, then content composite, then section, then section client, then
 * editor. It then starts the activity hooks, refreshes the layout and ties cleanup to disposal of
 * the page. set_script swaps the model object, moving its structure- and property-change
 * registrations from the old script to the new one. Read-only and enabled flags are kept in fields
 * so that an editor created later picks them up.
 */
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
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.twscript.persistence.Script;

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

public abstract class ScriptImplementationTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

    private final static Logger log = Logger.getLogger(ScriptImplementationTabViewAG.class);

	/**
	 * Shared by all instances; getMessage and getI18nMessage both strip a leading % from a key
	 * before looking it up here.
	 */
	private final static I18nMessages bundle = I18nMessages.getI18nMessages(null); 
    private TWToolkit twtoolkit = null;
    /**
     * Key under which the script editor is stored in propertyEditors, and also the name given to
     * that editor.
     */
    protected static final String EDITOR_SCRIPT = "script";


    public ScriptImplementationTabViewAG(TWToolkit twtoolkit) {
        this.twtoolkit = twtoolkit;
    }

    /**
     * The adapter is handed to the script editor only when initScript runs, so setting it later
     * through setAdapter does not reach an editor that already exists.
     */
    public ScriptImplementationTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }
    
    
    /**
     * The model object being shown; null before set_script is called and again after cleanup.
     */
    protected Script script;
    /**
     * Remembered so that updateAll_script can be called before the editor exists; initScript
     * applies it when it attaches the script.
     */
    protected boolean _scriptEnabled = true;
    /**
     * Called when activity changes take place. Other activity change code can be put
     * in the updateActivity method below.
     */
    public void activityChanged(ActivityEvent activityEvent) {
        // rootControl is null before createControl has assigned it and after cleanup has cleared
        // it, so events in those windows are ignored.
        if (rootControl == null) {
            return;
        }

        //if we get an event but we are disposed, then unadvise- and throw warning
        if (rootControl.isDisposed()) {
            // The page was disposed but the hooks are still registered, so they are detached here
            // rather than updating widgets that no longer exist.
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }

        boolean change = false;
         
        // Subclass activity updates run before the page is re-measured, so any controls they
        // change are counted in the new minimum size.
        updateActivity();
        updatePageUI();
    }

    /**
     * override to hook up activities (starts when first control created)
     */
    protected void activateActivityListeners() {
    }

    /**
     * override to hook up activities (stops when page disposed)
     */
    protected void deactivateActivityListeners() {
    }

    /**
     * we will typically override and add code to update the UI current activity
     */
    protected void updateActivity() {
        
    }

  
    /**
     * When an editor changes size, re-lays out the page's parent, limited to that editor's
     * control. It is registered on the script editor in initScript and removed in cleanup.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        public void propertyEditorResized(PropertyEditorEvent event) {
            if (rootControl != null) {
                rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
            }
        }
     };
    
    
    /*
     * Property Editor (File) managements
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

   private IAdaptable adapter;

    
    /**
     * The scrolled page returned by initPage; a null value here is what guards activityChanged and
     * resizeListener.
     */
    private Control rootControl;
    /**
     * override to get a hook after the GUI has been created but before updateUI is called.
     */
    public void preInitGUI(Composite parent) {}
    public void postInitGUI(Composite parent) {}


    /*
     * Pluggable management starts here
     */
    public void updateUI() {
        updatePageUI();
    }

    public Control getControl() {
        return rootControl ;
    }
 
    public void dispose() {
        // Disposing the root fires the dispose listener added in createControl, which in turn runs
        // cleanup.
        if (rootControl != null)
            rootControl.dispose();
    }

    /**
     * Created on the first addCustomFacade call; null means there are no facades to update.
     */
    private List<ControlFacade> customFacades = null;
    public void setReadOnly(boolean readOnly) {
          // Stored so that initScript can apply the flag to an editor created after this call.
          this.readOnly = readOnly;
        // fan out to all property editors
        for (TWPropertyEditor e: propertyEditors.values()) {
            e.setReadOnly(readOnly);
        }
        
        if (customFacades != null) {
            for (ControlFacade facade: customFacades) {
                facade.setReadOnly(readOnly);
            }
        }
    }
  
    /**
     * A facade added here does not receive the current read-only state until the next setReadOnly
     * call.
     */
    public void addCustomFacade(ControlFacade facade) {
        if (customFacades == null) {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }
    
    /**
     * Runs from the dispose listener. Editors stay in propertyEditors; only their listeners and
     * data are removed.
     */
    public void cleanup() {
        deactivateActivityListeners();
        rootControl = null;
        
        for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
            TWPropertyEditor e = (TWPropertyEditor)it.next();

        	e.removePropertyEditorEventListener(resizeListener);
            e.clearData();			// Disconnect the model from the editor.
        }
        // cleanup script
        if (script != null) {
        	script.removeStructureChangeListener(this);
        	script.removePropertyChangeListener(this);
        }
        
        // Cleared so that a later set_script does not try to detach listeners from this script a
        // second time.
        script = null;
    }
    
    /**
     * Falls back to a lookup through TWViewUtils when no editor under that name has been
     * registered in this view.
     */
    public TWPropertyEditor getPropertyEditor(String name) {
        TWPropertyEditor editor = propertyEditors.get(name);
        if(editor == null)
        	editor = TWViewUtils.getPropertyEditor(this, name);
        
        return editor;
    }
    
    /**
     * Becomes true for EDITOR_SCRIPT once initScript has run.
     */
    protected boolean isPropertyEditorCreated(String name) {
        return propertyEditors.containsKey(name);
    }
    
    /**
     * createControlBody may return a different composite, and every later step uses that one.
     * Activity hooks start only after rootControl is set, because activityChanged ignores events
     * while rootControl is null.
     */
    public void createControl(Composite parent) {
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        rootControl = initPage(parent);
        postInitGUI(parent);
        activateActivityListeners();
        updateActivity();
        updateUI();
        
        // Ties cleanup to the disposal of the widget, whether dispose() or a parent's disposal
        // triggers it.
        rootControl.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                cleanup();
            }
        });
    }

    /*
     * Tree events don't need to be propagated into creation models (controllers).
     * @see com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener#objectAdded(com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent)
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled())
        	log.debug("objectAdded(" + evt + ")");
    }

    /*
     * Tree events don't need to be propagated into creation models (controllers).
     * @see com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener#objectRemoved(com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent)
     */
    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled())
        	log.debug("objectRemoved(" + evt + ")");
    }
    
    /**
     * A key starting with % is looked up without it; any other key is returned unchanged. For
     * example, "%Script" looks up "Script", while "Script" returns "Script".
     */
    private String getMessage(String key) {
        if (key.startsWith("%"))
            return bundle.getString(key.substring(1));
        return key;
    }
    
    /**
     * Get an internationalized message using the usual finder.
     */
    protected String getI18nMessage(String key) {
        // Unlike getMessage, this always goes to the bundle and only strips an optional leading %.
        return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
    }

    // -------------------------------------------------------------------------

     
    @UIThread
    protected void set_script(Script script) {
        if (log.isDebugEnabled())
            log.debug("set_script("+script+")");

    	// Detaching from the old script first stops it from notifying this view after it has been
    	// replaced.
    	if (this.script != null) {
    		this.script.removeStructureChangeListener(this);
    		this.script.removePropertyChangeListener(this);
    	}

    	this.script = script;

    	if (this.script != null) {
    		this.script.addStructureChangeListener(this);
    		this.script.addPropertyChangeListener(this);
    	}

    	if (this.script == null) {
    	}
    	
        // _script is null until the section controls exist; in that case initScript attaches the
        // script when it creates the editor.
        if (_script != null)
             _script.setData(script);
}


    public void updateAll_script(boolean b) {
        // The flag is applied now if the editor exists; otherwise initScript applies it.
        _scriptEnabled = b;
        if (_script != null)
            _script.setEnabled(_scriptEnabled);
    }


    // -------------------------------------------------------------------------


    private ScrolledComposite _Page;

    private Composite _PageContent;

    /**
     * Builds a scrolled composite holding a one-column grid with 5-pixel margins, adds the
     * section, and then creates the section's controls through prepareForDisplayPage.
     */
    protected ScrolledComposite initPage(Composite parent) {
         	_Page = twtoolkit.createScrolledComposite(parent);
        _PageContent = twtoolkit.createComposite(_Page);
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
        _PageContent.setLayout(gridLayout);
        _Page.setContent(_PageContent);
        initSubsPage(_PageContent);
        prepareForDisplayPage();
        return _Page;
    }

    protected void prepareForDisplayPage() {
        // With onlyIfVisible set to true, controls are still created here, because visibility is
        // taken to be true inside the check.
        checkControlsCreatedImplementationSection(true);
    }

    public void updatePageUI() {
                 // Sets the scroll minimum to the content's preferred size, so scroll bars appear
                 // when the content is larger than the viewport. It relies on initPage having
                 // already assigned both composites.
                 _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        	_PageContent.layout();
            }

    protected final void initSubsPage(Composite parent) {
            	initImplementationSection(parent);
    }

    public ScrolledComposite getPage() { return _Page; }

    // -------------------------------------------------------------------------


    private TWSection _ImplementationSection;

    private Composite _ImplementationSectionClient;

    private Composite _ImplementationSectionHeader;
    
	/**
	 * Three columns of unequal width, no margins and 3-pixel spacing for the section client. It is
	 * public so that a subclass can supply another layout.
	 */
	public GridLayout createImplementationSectionClientGridLayout(Composite sectionClient) 
	{
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

    protected Control initImplementationSection(Composite parent) {
    	      	_ImplementationSection = twtoolkit.createTWSection(parent, 322);
    	_ImplementationSection.setText(getMessage("Script"));
    	// gd is shared with the expansion listener. Collapsing the section clears
    	// grabExcessVerticalSpace so that it gives up the remaining height, and expanding restores
    	// it; the page is re-measured each time.
    	final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    	_ImplementationSection.setLayoutData(gd);
    	    	_ImplementationSection.addExpansionListener(new ExpansionAdapter() {
    		public void expansionStateChanged(ExpansionEvent e) {
    			gd.grabExcessVerticalSpace = e.getState();
    			_ImplementationSection.setLayoutData(gd);
    			updatePageUI();
    		}
    	});
    	    	_ImplementationSectionClient = twtoolkit.createComposite(_ImplementationSection);
    	_ImplementationSection.setClient(_ImplementationSectionClient);
    	_ImplementationSectionClient.setLayout(createImplementationSectionClientGridLayout(_ImplementationSectionClient));
    	return _ImplementationSection;
    }

  
    /**
     * Ensures that initSubsImplementationSection, and with it initScript, runs at most once per
     * view.
     */
    private boolean _controlsCreatedImplementationSection;

    /**
     * Returns true only on the call that actually creates the controls; every later call returns
     * false.
     */
    protected boolean checkControlsCreatedImplementationSection(boolean onlyIfVisible) {
    	if(!_controlsCreatedImplementationSection){
        	boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsImplementationSection(_ImplementationSectionClient);
                _controlsCreatedImplementationSection = true;
                updatePageUI();
                
                return true;
            }
    	}
    	return false;        
    }

    protected final void initSubsImplementationSection(Composite parent) {
    	initScript(parent);
    }

    /**
     * Creates a FillLayout composite in the section header on first use and returns that same
     * composite afterwards.
     */
    public Composite getImplementationSectionTextClient() {
    	if (_ImplementationSection.getTextClient() == null) 
    	{
    		Composite client = twtoolkit.createComposite(_ImplementationSection);
    		FillLayout fl = new FillLayout();
    		fl.marginHeight = 0;
    		fl.marginWidth = 0;
    		fl.spacing = 0;
    		client.setLayout(fl);
    		_ImplementationSection.setTextClient( client );
    	}
    	return (Composite) _ImplementationSection.getTextClient();
    }

    
    public TWSection getImplementationSection() { return _ImplementationSection; }

    public Composite getImplementationSectionClient() { return _ImplementationSectionClient; }


    // -------------------------------------------------------------------------

    private boolean readOnly;


    /**
     * The script editor; null until checkControlsCreatedImplementationSection has run.
     */
    private TWPropertyEditor _script;

    /**
     * The editor is registered in propertyEditors and wired to listeners before
     * propertyEditorInitialized is called. The enabled flag and data are pushed only when a script
     * is already set; otherwise set_script supplies the data later.
     */
    protected Control initScript(Composite parent) {
        _script = new MultiLineExpressionPropertyEditor(); 
        _script.setAdapter(adapter);
    	_script.createControl(parent, twtoolkit, getScriptSettings());
        _script.setName(EDITOR_SCRIPT);
        _script.setPropertyName("script");
        // Registering the editor here is what lets setReadOnly, cleanup and getPropertyEditor
        // reach it.
        propertyEditors.put(EDITOR_SCRIPT, _script);
        _script.addPropertyChangeListener(redispatcher);
        _script.addPropertyEditorEventListener(redispatcher);
    	_script.addPropertyEditorEventListener(resizeListener);
        _script.propertyEditorInitialized();
        _script.setReadOnly(readOnly);
        if (script != null) {
            _script.setEnabled(_scriptEnabled);
            _script.setData(script);
        }
        return _script.getControl();
    }

    /**
     * Settings passed to the editor's createControl. The values pass through getMessage, which
     * returns keys without a leading % unchanged, so "true" stays "true".
     */
    protected Map getScriptSettings() {
        HashMap settings = new HashMap<String, String>();
        settings.put("fillVertical", "true");
        settings.put("name", "script");
        settings.put("propertyName", "script");
        settings.put("display", getMessage("Script"));
        settings.put("hideLabel", getMessage("true"));
        return settings;
    }


    /**
     * Forces the section controls to be created on demand (onlyIfVisible false), so callers get an
     * editor once the section client exists.
     */
    public TWPropertyEditor getScript() { 
        if (_script == null)
            checkControlsCreatedImplementationSection(false);
        return _script;
    }
}
