package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.model.view.BPDViewMilestone;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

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
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * Abstract Base Class for property sheet views.
 *
 */
public abstract class MilestonePropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

    // Per class Logger
    private static final Logger log = Logger.getLogger(MilestonePropertyViewAG.class);
    
    //for retrieving error messages
    private static final I18nMessages bundle = I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.propertysheet.sheets.messages");

    //need a unique PropertyEditor ID for each property on the property sheet.  
    protected static final String EDITOR_NAME = "name";
    protected static final String EDITOR_DOCUMENTATION = "documentation";
    
    // The Toolkit used to create controls etc.
    private TWToolkit twtoolkit = null;

    // The root/container control of this view
    private Control rootControl;

    // Map of all the PropertyEditors that are present on the property view
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    // Workspace on which operation will be executed.
    private IAdaptable adapter;

    protected BPDViewMilestone milestoneObject;
    protected boolean _milestoneObjectEnabled = true;

    public MilestonePropertyViewAG(TWToolkit twt){
        twtoolkit=twt;
    }
    
    /**
     * Constructor allows Workspace adaptor or null.
     * @param adapter an monitor to be used by property editors.
     */
    public MilestonePropertyViewAG(TWToolkit twtoolkit, IAdaptable adapter){        
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }



    /**
     * To be used only during construction to set the adapter
     * when the adapter is not specified in the constructor.
     * @param adapter the adapter to set
     */
    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }

    
    /* (non-Javadoc)
     * @see org.eclipse.ui.activities.IActivityListener#activityChanged(org.eclipse.ui.activities.ActivityEvent)
     */
    public void activityChanged(ActivityEvent activityEvent) {

        //  this is just paranoid but I hope it does no harm
        if (rootControl== null) {
            return;
        }
        // The view was disposed without cleanup. Listeners are detached here and the update is
        // skipped, so disposed widgets are never touched.
        if (rootControl.isDisposed()) {
            //  This should never happen I think.  
            //  However it goes to show how we can safely cleanup
            //  later than we should without having further grief.
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }

        boolean change = false;

        // Activity-specific controls are updated first, then the page is laid out, so any size
        // changes they cause are measured.
        updateActivity();

        updatePageUI();
    }

    /**
     * Hook called to activate any required listeners.
     * <p>
     * Note: called once.
     */
    protected void activateActivityListeners() {
    }

    /**
     * Hook called to deactivate any listeners that were
     * previously activated.
     */
    protected void deactivateActivityListeners() {
    }

    /**
     * Hook called to update any activity specific controls on this view.
     */
    protected void updateActivity() {
    }

    /**
     * Handle PropertyEditorEvents. This will only handle the following events:
     * <p>
     * PropertyEditorResized: Will invoke layout() on the parent of the root control
     * of this property view for the resized editor's control.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        public void propertyEditorResized(PropertyEditorEvent event) {
            if ( rootControl==null){
                return;
            }
            // Only the resized editor's control is passed, so the parent re-lays out just that
            // part. A null rootControl means the view is not built yet or was cleaned up, and the
            // event is ignored.
            rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
        }
    };

    private boolean readOnly;
    
    /** 
     * Updates the UI of this view by laying out the page again.
     */
    public void updateUI() {
        updatePageUI();
    }

    public void preInitGUI(Composite parent) {
    }
    public void postInitGUI(Composite parent) {
    }
    
    
    /* 
     * The control returned should be the root/main and usually container control of this view.
     */
    public Control getControl() {
        return rootControl;
    }

    
    /*
     * Dispose of this view.
     */
    public void dispose() {
        if (rootControl!=null){
            rootControl.dispose();
        }
    }

    private java.util.List<ControlFacade> customFacades = null;
    
    

    
    /**
     * This method should only be used in the constructor before any controls are created.
     * Otherwise it will have no effect.
     *
     * @param readOnly true - should be read only, false otherwise
     */
    public void setReadOnly(boolean readOnly) {
        /* First cache the setting */
        this.readOnly = readOnly;
       /* It is best to set readOnly on all property editors. This will work even if they have not yet been created */
        for (TWPropertyEditor e : propertyEditors.values()) {
            // This covers only editors already in the map. Editors built later pick up the cached
            // flag in initName/initDocumentation.
            e.setReadOnly(readOnly);
        }

        /* In case a custom facade was added, call it's setReadOnly also */
        if (customFacades != null) {
            for (ControlFacade facade : customFacades) {
                facade.setReadOnly(readOnly);
            }
        }
    }

    /**
     * Add a ControlFacade for some custom controls such that they are notified when the readOnly property is set.
     *
     * @param facade cannot be null
     */
    public void addCustomFacade(ControlFacade facade) {
        // The list is created lazily on the first facade. setReadOnly skips facades while the list
        // is null.
        if (customFacades == null) {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }

    /**
     * Used to cleanup any data or UI resources this view has
     * allocated.  This method is to break any circular references
     * created so that the GC and cleanup the resources.
     */
    public void cleanup() {
        deactivateActivityListeners();
        rootControl= null;

        // Each editor was given resizeListener in initName/initDocumentation. Removing it here and
        // clearing its data lets the editors drop their links back to this view and the model.
        Iterator it = propertyEditors.values().iterator();
        while (it.hasNext()) {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }

        // Undoes the two listener registrations made in set_milestoneObject. Without this, the
        // milestone keeps this view reachable after disposal.
        if (milestoneObject != null) {
            milestoneObject.removeStructureChangeListener(this);
            milestoneObject.removePropertyChangeListener(this);
        }
        milestoneObject=null;
     
    }

    /**
     *  
     * Allow any child classes to titrate for property editors that were created through this AbstractAGView.
     * 
     * @param name property editor to return.
     * @return the requested property editor or null if one is not found. 
     */
    public TWPropertyEditor getPropertyEditor ( String name ){
        TWPropertyEditor editor = propertyEditors.get ( name );
        // Editors not created by this view are looked up through TWViewUtils. The result may still
        // be null.
        if ( editor == null ) editor = TWViewUtils.getPropertyEditor(this, name );
        return editor;
    }
    
    
    /** 
     * @param name: logical property name
     * @return True if the specified editor has been created and false otherwise
     */
    protected boolean isPropertyEditorCreated(String name) {
        return propertyEditors.containsKey(name);
    }

    
	/**
	 * Create the view controls.
	 * @param parent Composite to use when creating GUI.
	 */
    public void createControl(Composite parent) {
        // The composite returned by createControlBody becomes the parent for everything below, so
        // the hooks and initPage all build inside it.
        parent= createControlBody( parent, twtoolkit);

        preInitGUI(parent);
        // initPage builds the common section's editors through prepareForDisplayPage. By the time
        // postInitGUI runs, _name and _documentation exist.
        rootControl = initPage(parent);
        postInitGUI(parent);
        
        //activate activity listening
        activateActivityListeners();
        
        //ensure that activities are initialized only after controls are created.
        updateActivity();

        // Performs the first layout of the view.
        updateUI();
        
        // add a dispose listener to cleanup activity and unattach listeners.
        rootControl.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                cleanup();
            }
        });

    }
    /**
     * Called when a model object is added
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectAdded("+evt+")");
        }
    }
    /**
     * Called when a model object is removed
     */
    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectRemoved("+evt+")");
        }
    }
    
    /**
    * We have a small set of messages in the .properties files of this package,
    * if the key is prefixed with "%", it is looked up in that bundle,
    * otherwise the key itself is returned.
    * 
    * @param key
    *            text or reference to text
    * @return text
    */
   private String getMessage(String key) {
	   // A key starting with "%" has the "%" stripped and is resolved in the bundle. Any other key
	   // is used as literal text, so "Common" and "Name" appear as written.
	   if ( key.startsWith("%")){
		   return bundle.getString(key.substring(1));
	   }
	   return key;
   }

   /**
   * Looks the key up in the .properties files of this package,
   * a leading "%" is stripped first.
   * 
   * @param key
   *            text or reference to text
   * @return text
   */
  protected String getI18nMessage(String key) {
	  // Unlike getMessage, every key is resolved in the bundle. "%x" and "x" both look up "x".
	  if ( key.startsWith("%")){
		  return bundle.getString(key.substring(1));
	  }
	  return bundle.getString(key);
  }
  
    /**
     * setter for the object this view is looking at
     * @param milestoneObject the model object
     */
    @UIThread
    protected void set_milestoneObject( BPDViewMilestone milestoneObject ) { 
        if (log.isDebugEnabled()) {
            log.debug("set_milestoneObject("+milestoneObject+")");
        }
        // The old milestone is detached before the new one is attached, so this view listens to at
        // most one model object. Passing null just detaches.
        if (this.milestoneObject != null) {
            this.milestoneObject.removeStructureChangeListener(this);
            this.milestoneObject.removePropertyChangeListener(this);
        }
        this.milestoneObject = milestoneObject;
        if (this.milestoneObject != null) {
            this.milestoneObject.addStructureChangeListener(this);
            this.milestoneObject.addPropertyChangeListener(this);
        }
        if (this.milestoneObject==null) {
        }
        
        //Don't need to enable or disable property editor controls here.  
        //Enabling and disabling is handled through updateAll_milestoneObject.    
        
          if ( _name  != null) {
            _name.setData( milestoneObject );
        }
        if ( _documentation  != null) {
            _documentation.setData( milestoneObject );
        }
    }
    
    /**
     *  ONLY use this in the type of circumstance where you know you need to enable or disable ALL the controls associated with a parameter
     *  Most times this will not be necessary.  You will usually know EXACTLY which control needs to be disabled and updated individually
     *  use with care. 
     *    
     * @param enabled flag 
     */
    public void updateAll_milestoneObject( boolean enabled ) {
        // The flag is cached so editors created later (initName/initDocumentation) start with the
        // same enabled state.
        _milestoneObjectEnabled = enabled;
        
        if ( _name != null ){
            _name.setEnabled( enabled );
        }
        if ( _documentation != null ){
            _documentation.setEnabled( enabled );
        }
    }

    //**************************PAGE**************************
    // autogen this
    
    private ScrolledComposite _Page;
    
    // autogen this
    private Composite _PageContent;

    protected ScrolledComposite initPage(Composite parent) {
        
        //Create a new ScrolledComposite according to the TOolkit
        //set the newly create ScrolledComposite's default layout
        //scroll composite will have the content composite
        
        _Page= twtoolkit.createScrolledComposite(parent);
        _PageContent = twtoolkit.createComposite(_Page);
        // create GridLayout
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PageContent.setLayout(gridLayout);
        _Page.setContent(_PageContent);
        
        //initialze the subsection on the content
        initSubsPage(_PageContent);
        //define for further displaying
        prepareForDisplayPage();
        return _Page;
    }

    
    protected void prepareForDisplayPage() {
        checkControlsCreatedCommonSection(true);
    }
    
	/**
	 * Update the Page UI, changes either the scrolledComposite 
	 * minWidth/minHeight or PageContent or any controls within the
	 * page that require a layout to readjust the UI.
  	 */
    public void updatePageUI() {
        //It may be a good idea to call this either directly if the UI needs to be redrawn
        //or fired after each layout causing event.
        //updatePageUI can be called if any of the Page component's location or size 
        //changes. 
        
        _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        
        //it is a good practice to call this if anything was moved
        _PageContent.layout();
    }
  
    
    /**
     * Method to initialize all the sections on the page.
     * @param parent composite to initialize UI on.
     */
    protected final void initSubsPage(Composite parent) {
        
        initCommonSection(parent);
        
    }
    
    //**************************************************
    
    public ScrolledComposite getPage() {
        return _Page;
    }
    //**************************************************
    //**************************COMMON**************************
    // autogen this
    private TWSection _CommonSection;
    // autogen this
    private Composite _CommonSectionClient;
        
    // autogen this
    private Composite _CommonSectionHeader;
    
    public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
        // There are three columns for label, editor and extra cells, with no margins, so the
        // section's editors line up with the title bar.
        int columns = 3;
        
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
    protected Control initCommonSection(Composite parent) {
        // create a section using AE Toolkit TWToolkit
        _CommonSection= twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE
                | ExpandableComposite.EXPANDED);
        _CommonSection.setText(getMessage("Common"));
        // Clients should update the layout data as expand state changes
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _CommonSection.setLayoutData(gd);
        // listener that maintains layout when expansion state changes
        _CommonSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // The section takes spare vertical space only while expanded, so a collapsed
                // section does not hold empty room.
                gd.grabExcessVerticalSpace = e.getState();
                _CommonSection.setLayoutData(gd);
                updatePageUI();
            }
        });
        // set the section's client
        _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
        _CommonSection.setClient(_CommonSectionClient);
        // number of subcolumns in TWSections
        _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
        
        return _CommonSection;
    }
    private boolean _controlsCreatedCommonSection;
    
    protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
        if (!_controlsCreatedCommonSection) {
            // Visibility is not checked; it is always true, so both arguments create the editors
            // on the first call and do nothing after.
            boolean visible = true;
            if (!onlyIfVisible||visible) {
                initSubsCommonSection(_CommonSectionClient);
                // The flag is set only after the editors are built, and it stops a second build
                // that would replace the registered editors.
                _controlsCreatedCommonSection=true;
                updatePageUI();
                return true;
            }
        }
        return false;
    }
    
    /**
     * Method to initialize all the property editors of the Common section.
     * @param parent composite to initialize UI on.
     */
    protected final void initSubsCommonSection(Composite parent) {
        
        initName(parent);
        initDocumentation(parent);
        
    }
    
    public Composite getCommonSectionTextClient() {
        // The text client is created once on demand and reused. FillLayout with zero margins lets
        // one child fill the header area.
        if ( _CommonSection.getTextClient() == null ){
            Composite client = twtoolkit.createComposite( _CommonSection );
            FillLayout fl = new FillLayout(); 
            fl.marginHeight = 0; fl.marginWidth = 0; fl.spacing = 0;
            client.setLayout( fl );
            _CommonSection.setTextClient( client );
        }
        return (Composite)_CommonSection.getTextClient();
    }
    
    public TWSection getCommonSection() {
      return _CommonSection ; 
    }
    
    public Composite getCommonSectionClient() {
      return _CommonSectionClient ; 
    }
       
    private TWPropertyEditor _name;
    
    // autogen this
    protected Control initName(Composite parent) {
        _name = new FreeTextPropertyEditor();
        _name.setAdapter(adapter);
        _name.createControl(parent, twtoolkit, getNameSettings());
        _name.setName(EDITOR_NAME);
        _name.setPropertyName("name");
        propertyEditors.put(EDITOR_NAME, _name);
        _name.addPropertyChangeListener(redispatcher);
        _name.addPropertyEditorEventListener(redispatcher);
        _name.addPropertyEditorEventListener(resizeListener);
        _name.propertyEditorInitialized();
        // Read-only is applied after the control exists, so a setReadOnly call made before
        // creation still takes effect here.
        _name.setReadOnly(readOnly);
        
        // Editors are bound only if a milestone was set before the section was built. Otherwise
        // set_milestoneObject binds them later.
        if (milestoneObject != null) {
            _name.setEnabled(_milestoneObjectEnabled);
            _name.setData( milestoneObject );
        }
        
        return _name.getControl();
    }
    // autogen this
    protected Map getNameSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "name");
        settings.put("propertyName", "name");
        settings.put("display", getMessage("Name"));
        return settings;
    }
    public TWPropertyEditor getName() {
        if ( _name == null ){
            // Getters force the section's editors to be built even if nothing is displayed yet.
            // This needs _CommonSectionClient, so initPage must have run first.
            checkControlsCreatedCommonSection(false);
        }
        return _name;
    }
    private TWPropertyEditor _documentation;
    
    // autogen this
    protected Control initDocumentation(Composite parent) {
        _documentation = new DocumentationPropertyEditor();
        _documentation.setAdapter(adapter);
        _documentation.createControl(parent, twtoolkit, getDocumentationSettings());
        _documentation.setName(EDITOR_DOCUMENTATION);
        _documentation.setPropertyName("documentation");
        propertyEditors.put(EDITOR_DOCUMENTATION, _documentation);
        _documentation.addPropertyChangeListener(redispatcher);
        _documentation.addPropertyEditorEventListener(redispatcher);
        _documentation.addPropertyEditorEventListener(resizeListener);
        _documentation.propertyEditorInitialized();
        _documentation.setReadOnly(readOnly);
        
        if (milestoneObject != null) {
            _documentation.setEnabled(_milestoneObjectEnabled);
            _documentation.setData( milestoneObject );
        }
        
        
        
        return _documentation.getControl();
    }
    // autogen this
    protected Map getDocumentationSettings() {
        HashMap settings = new HashMap();
        // The documentation editor grows vertically and its label is aligned to the top, unlike
        // the single-line name editor.
        settings.put("fillVertical", "true");
        settings.put("name", "documentation");
        settings.put("propertyName", "documentation");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("%MilestonePropertySheetView.documentation"));
        return settings;
    }
    public TWPropertyEditor getDocumentation() {
        if ( _documentation == null ){
            checkControlsCreatedCommonSection(false);
        }
        return _documentation;
    }
    
}
