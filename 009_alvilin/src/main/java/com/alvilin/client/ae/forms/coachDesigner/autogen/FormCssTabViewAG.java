/*
 * Builds the SWT content of a form's CSS tab: a scrolled composite holding one collapsible
 * section, which contains a single multi-line property editor bound to the form's cssInline
 * property. createControl runs the steps in a fixed order: body creation, preInitGUI, initCSS
 * (which creates the editor at once), postInitGUI, the activity hooks, updateUI, and a dispose
 * listener that calls cleanup. Editors are stored by name in propertyEditors. The read-only flag,
 * enabled flag and form are kept in fields, so an editor created later picks them up. Editor
 * events are forwarded through redispatcher and resizeListener.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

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
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.FormDocument;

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

public abstract class FormCssTabViewAG  extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{
	
	private static final Logger log = Logger.getLogger(FormCssTabViewAG.class);
	private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);
	
	
	protected final static String EDITOR_CSS = "Css";

	private TWToolkit twtoolkit = null;
	private Control rootControl;
	/**
	 * Keyed by editor name ("Css"); setReadOnly, cleanup and getPropertyEditor all work from this
	 * map.
	 */
	private Map<String, TWPropertyEditor> propertyEditors= CollectionsFactory.newHashMap();
	private IAdaptable adapter;
	
	protected FormDocument.Form form;
	/**
	 * Kept so that initCss can apply the last state given to updateAll_form if the editor is built
	 * after that call.
	 */
	protected boolean _formEnabled = true;

	
	
	public FormCssTabViewAG( TWToolkit twtoolkit ) {
          super();
          this.twtoolkit = twtoolkit;
    }
    public FormCssTabViewAG( TWToolkit twtoolkit, IAdaptable adapter ) {
          super();
          this.twtoolkit = twtoolkit;
          this.adapter = adapter;
	}
    
	public void setAdapter( IAdaptable adapter ) {
		this.adapter = adapter;
	}
    
    /**
	 * Activity listeners for ui refresh
	 */
	public void activityChanged( ActivityEvent activityEvent ) {
		// Don't do anything if we are not here yet.
		if( rootControl == null )
			return;
		// Disposal runs cleanup through the dispose listener, but if events still arrive, the
		// listeners are detached here and nothing is touched.
		if( rootControl.isDisposed() ) {
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}

		boolean change = false;
		// Runs the activity hook before relayout, so any visibility change it makes is measured by
		// updateCSSUI.
		updateActivity();
		updateCSSUI();
	}
	
	/** 
	 * Method will subscribe to all of the activities necessary in order for the controller to be notified when things change.
	 * This method is called from createControl().
	 */
	protected void activateActivityListeners() {}
	
	protected void deactivateActivityListeners() {}

	/** 
	 * Empty method stub that will be called whenever the enabled/disabled state of any of the activities required have changed.
	 * If the state for the overall required activities has changed, this method will be notified.
	 */
	protected void updateActivity() {}
	
	
	/**
	 * Re-lays out only the resized editor's control inside rootControl's parent; this does nothing
	 * before createControl and after cleanup sets rootControl to null.
	 */
	public PropertyEditorEventAdapter resizeListener =  new PropertyEditorEventAdapter() {
		public void propertyEditorResized( PropertyEditorEvent event ) {
			if( rootControl != null ) {
				rootControl.getParent().layout( new Control[] { event.getEditor().getControl() } );
			}
		}
	};
	
	
	public void preInitGUI( Composite parent ) {}
	
	public void postInitGUI( Composite parent ) {}

		
	/** Returns the rootControl */
	public Control getControl() {
		return this.rootControl;
	}
	
	public void dispose() { 
		// Disposing the root control fires the dispose listener from createControl, which runs
		// cleanup.
		if (rootControl != null) {
			rootControl.dispose();
		}
	}
  	/**
  	 * Created on the first addCustomFacade call; null means no facades are registered.
  	 */
  	private List<ControlFacade> customFacades = null;
  
	
  	private ScrolledComposite _CSS;
  	private Composite _CSSContent;
	  	private TWSection _CssInline;
	  	private Composite _CssInlineClient;
	  	private Composite _CssInlineHeader;
	  	/**
	  	 * Guards checkControlsCreatedCssInline so the section's editors are built at most once.
	  	 */
	  	private boolean _controlsCreatedCssInline;
	  	private TWPropertyEditor _Css;
	
	
    public void setReadOnly(final boolean readOnly ) {
		  // The flag is stored so that an editor created later gets it in initCss; editors and
		  // facades that already exist are updated now.
		  this.readOnly = readOnly;
    			for( final TWPropertyEditor e : propertyEditors.values() ) 
				e.setReadOnly( readOnly );
			if (customFacades != null) {
				for (final ControlFacade facade : customFacades) {
   			    	facade.setReadOnly(readOnly);
				}
			}
 		
    }
    private boolean readOnly;
    
    public void addCustomFacade(ControlFacade facade) {
    	if (customFacades == null) {
    		customFacades = CollectionsFactory.newArrayList();
    	}
    	customFacades.add(facade);
    }
    
  	public void cleanup() { 
		deactivateActivityListeners();
		// Nulling rootControl makes activityChanged and resizeListener do nothing from now on; map
		// entries stay, but each editor loses its resize listener and data.
		rootControl = null;
		
		for(Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener( resizeListener );
			e.clearData();
		}
  	}
	
	public TWPropertyEditor getPropertyEditor( String name ) {
		TWPropertyEditor editor = propertyEditors.get( name );
		// Names not in the map are resolved through TWViewUtils.
		if( editor == null ) 
			editor = TWViewUtils.getPropertyEditor( this, name );
		return editor;
	}	

	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}


	public void createControl(Composite parent) {
		// createControlBody may return a different composite, and every later step builds into
		// that returned one.
		parent = createControlBody( parent, twtoolkit );
		preInitGUI(parent);
		rootControl = initCSS(parent);
		postInitGUI(parent);
		
		activateActivityListeners();
		updateActivity();
        updateUI();
		// Ties cleanup to the widget's lifetime, so cleanup runs however the root control is
		// disposed.
		rootControl.addDisposeListener(new DisposeListener() {
			public void widgetDisposed( DisposeEvent e ) {
			 	cleanup();
			}
		});
	}
    
	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled()) {
			log.debug("objectAdded(" + evt + ")");
		}
	}

	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if (log.isDebugEnabled()) {
			log.debug("objectRemoved(" + evt + ")");
		}
	}
    
    private String getMessage(final String key) {
		// Only keys with a "%" prefix are translated: "%CSS" looks up "CSS" in the bundle, while
		// "CSS" is returned as it is.
		if (key.startsWith("%")) {
			return bundle.getString(key.substring(1));
		} else {
			return key;
		}
	}

    protected String getI18nMessage( String key ) {
        // Unlike getMessage, this always looks the key up, removing a leading "%" first.
        if (key.startsWith("%"))
            return bundle.getString(key.substring(1));
        else
            return bundle.getString(key);
    }
	
    @UIThread
     protected void set_form(final FormDocument.Form _form) {
     	if (log.isDebugEnabled()) {
     		log.debug("set_form(" + _form + ")");
    	
     	}
     	form = _form;
     	// Rejects a form instance that is a TWModelObject by throwing IllegalStateException.
     	if (this.form instanceof TWModelObject) {
     		throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
     	}
     	if (form == null) {
     		
     	}
     	// Before the controls exist _Css is null; the stored form is then applied by initCss when
     	// the editor is built.
     	if (_Css != null) {
    	    _Css.setData(form);
		
    	}
    }
    	
    public void updateAll_form(final boolean isEnabled) {
    	// Stored before use so that an editor created later starts with this state.
    	_formEnabled = isEnabled;
    	if (_Css != null) {
    		_Css.setEnabled(isEnabled);
    	}
    }
    
    public void updateUI() {
    	updateCSSUI();
    }

    protected ScrolledComposite initCSS(Composite parent) {
    	_CSS = twtoolkit.createScrolledComposite(parent);
    	_CSSContent = twtoolkit.createComposite(_CSS);
    	// One equal-width column with 5 px margins around the section.
    	GridLayout gridlayout = new GridLayout(1, true);
    	gridlayout.marginHeight = 5;
        gridlayout.marginWidth = 5;
    	_CSSContent.setLayout(gridlayout);
        _CSS.setContent(_CSSContent);

      	initSubsCSS(_CSSContent);
    
        // Builds the CSS editor right away rather than waiting for the section to be expanded.
        prepareForDisplayCSS();
        
        return _CSS;
    }
    protected void prepareForDisplayCSS() {
    	checkControlsCreatedCssInline(true);
    }
    public void updateCSSUI() {
    	// Must only run after initCSS has created _CSS. The minimum size is set to the content's
    	// preferred size, so the scrolled composite scrolls once it is smaller than the content.
    	_CSS.setMinSize(_CSSContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	 	_CSSContent.layout();
        
    }
    

    protected final void initSubsCSS(Composite parent) {
        initCssInline(parent);
	}

 	public ScrolledComposite getCSS() { return _CSS; }
    
 	

	public GridLayout createCssInlineClientGridLayout	(Composite sectionClient) {
		final GridLayout rc;
		int columns;
		columns = 3;
		// Three columns with no margins and 3 px spacing between cells.
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		rc = gl;
		return rc;
  	}          

    protected Control initCssInline(Composite parent) {

     	// section style: title bar, twistie, expanded
     	_CssInline = twtoolkit.createTWSection(parent, 322);
		_CssInline.setText( getMessage("CSS") );
		final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
  		_CssInline.setLayoutData(gd);       
		_CssInline.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(final ExpansionEvent e) {
				// A collapsed section stops grabbing extra vertical space, and updateCSSUI then
				// recomputes the scroll size.
				gd.grabExcessVerticalSpace = e.getState();
				FormCssTabViewAG.this._CssInline.setLayoutData(gd);
				updateCSSUI();
			}
		});

    	_CssInlineClient = twtoolkit.createComposite(_CssInline);
  		_CssInline.setClient(_CssInlineClient);
		_CssInlineClient.setLayout( createCssInlineClientGridLayout(_CssInlineClient));
		
		
        
        return _CssInline;
    }
    

 	protected boolean checkControlsCreatedCssInline(boolean onlyIfVisible){
		if(!_controlsCreatedCssInline) {
			// visible is fixed at true, so the editors are created whenever they do not exist yet,
			// whatever onlyIfVisible is.
			boolean visible = true;
			if (!onlyIfVisible || visible) {
				initSubsCssInline(_CssInlineClient);
				_controlsCreatedCssInline = true;
				updateCSSUI();
				return true;
			}
		}
		return false;
	}
	
      
    protected final void initSubsCssInline(Composite parent) { 
    	initCss(parent);

    }
    
    public Composite getCssInlineTextClient() {
    	// Built on the first request with a zero-margin FillLayout and reused on later calls.
    	if (_CssInline.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_CssInline);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
    		_CssInline.setTextClient(client);
    	}
    	return (Composite)_CssInline.getTextClient();
    }
 	public TWSection getCssInline() { return _CssInline; }
    public Composite getCssInlineClient() { 
    	return _CssInlineClient; 
    }
    
    

    protected Control initCss(Composite parent){
		_Css = new MultiLinePointyHashPropertyEditor();
		_Css.setAdapter(adapter);
 		// The control must exist before the name and property name are set; the name "Css" is what
 		// the controller checks for.
 		_Css.createControl(parent, twtoolkit, getCssSettings());
		_Css.setName("Css");
		_Css.setPropertyName("cssInline");
		propertyEditors.put("Css", _Css);
		// redispatcher forwards the editor's change and editor events to this view's own
		// listeners, such as the controller.
		_Css.addPropertyChangeListener( redispatcher );
		_Css.addPropertyEditorEventListener( redispatcher );
	    _Css.addPropertyEditorEventListener( resizeListener );
	
		_Css.propertyEditorInitialized();
		// Applies the read-only state stored earlier; data and enabled state are set only if a
		// form has already been given.
		_Css.setReadOnly(readOnly);
   		
		if (form != null) {
			_Css.setEnabled( _formEnabled );
	 		
			 	_Css.setData(form);

		}
		return _Css.getControl();
		
	}

	protected Map getCssSettings() {	
		HashMap settings =  new HashMap();
		settings.put("fillVertical", "true");
		settings.put("name", "Css");
		settings.put("propertyName", "cssInline");
		settings.put("labelVerticalAlign", "top");
		// "Css" has no "%" prefix, so getMessage uses it as the label text unchanged.
		settings.put("display",	getMessage("Css"));
		
		
		return settings;
	}
	
	public TWPropertyEditor getCss() { 
		if (_Css == null) {
			// Forces creation with onlyIfVisible false, so callers get a built editor even before
			// the view has prepared it.
			checkControlsCreatedCssInline(false);
		}
		return _Css; 
	}
	

     

}
