package com.alvilin.client.ae.forms.wsconnector.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.soapconnector.model.SOAPConnectorParamTreeModel;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.SOAPConnectorHeaderParameter;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.wsconnector.persistence.WSConnector;
import com.alvilin.server.eai.core.ConnectorParameter;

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

public abstract class WSConnectorHeaderTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {
   private static final Logger log =
      Logger.getLogger(WSConnectorHeaderTabViewAG.class);
   
   private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);
   
   
   // Editor names
   protected static final String EDITOR_PARAMETERS = "parameters";   
   protected static final String EDITOR_PARAMDESCRIPTION = "paramDescription";   
   protected static final String EDITOR_PARAMDEFAULTVALUE = "paramDefaultValue";   
   protected static final String EDITOR_PARAMNAME = "paramName";   
   protected static final String EDITOR_PARAMTYPE = "paramType";   
   protected static final String EDITOR_ACTOR = "actor";   
   protected static final String EDITOR_MUSTUNDERSTAND = "mustUnderstand";   
   protected static final String EDITOR_SCRIPTUSED = "scriptUsed";   
   protected static final String EDITOR_SCRIPT = "script";   
         
    private TWToolkit twtoolkit = null;
    
   private Control rootControl;
   
    /**
     * A map of all property editors known to this AG. This allows us to easily wire up event listeners,
     * manage cleanup, etc.
     */
    private Map<String /* name */, TWPropertyEditor /* editor */> propertyEditors = CollectionsFactory.newHashMap();

   private IAdaptable adapter;
   /**
    * The context data for this form, set through the set_ methods.
    */
    
            protected WSConnector connector;
      
        protected boolean _connectorEnabled = true;
      
    
           protected SOAPConnectorConfiguration connectorConfig;
     
           protected boolean _connectorConfigEnabled = true;
     
       
           protected com.alvilin.server.eai.core.ConnectorParameter connectorParam;
     
           protected boolean _connectorParamEnabled = true;
     
    
           protected SOAPConnectorHeaderParameter headerParam;
     
           protected boolean _headerParamEnabled = true;
     
      
   public WSConnectorHeaderTabViewAG(TWToolkit twtoolkit) {
      this.twtoolkit = twtoolkit;
   }
    

    
   public WSConnectorHeaderTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
      this.twtoolkit = twtoolkit;
      this.adapter = adapter;
   }
   public void setAdapter(IAdaptable adapter) {
      this.adapter = adapter;
   }
   
   /**
    * Called from the activity framework, possibly after the widgets are gone; this is where a
    * disposed view stops listening.
    */
   public void activityChanged(ActivityEvent activityEvent) {
      // if we have been disposed this is the time we detect it, so
      // clean up
      if (rootControl == null) {
         return;
      }
      // The root control can be disposed while this view is still registered as an activity
      // listener, so the listener is removed here instead of touching dead widgets.
      if (rootControl.isDisposed()) {
         log.warn("Still listening for activities but the view is disposed! Deactivating now..");
         deactivateActivityListeners();
         return;
      }

      boolean change = false;
      
      // refresh the activity state and the page layout
      updateActivity();
      updatePageUI();
   }
   
   
   protected void activateActivityListeners(){}
   
   protected void deactivateActivityListeners(){}
   
   
   
   
   
   protected void updateActivity(){}
   
   
   
   /**
    * A listener which can be used to wire events from the AG's top-level property editors back up to the layout/sizing hierarchy.
    */
   public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
      @Override
      public void propertyEditorResized( PropertyEditorEvent event ) {
           // Events can arrive before createControl or after cleanup has cleared the root control;
           // both cases are ignored.
           if (rootControl != null) {
              // Only the resized editor's control is laid out again under the root control's
              // parent, not the whole tree.
              rootControl.getParent().layout( new Control[] { event.getEditor().getControl() } );
           }
      }
   };   
   
   private boolean readOnly;
   
   /**
    * Updates the user interface of the property editors
    */
   public void updateUI() {
      updatePageUI();
   }   

   public void preInitGUI(Composite parent) {
      
   }

   /**
    * After the controls are created and initialized, any work that needs to be done to prepare
    * the controls for user interaction can be done in here. Will be called regardless of the
    * read-only state of the view/controls.
    * @param parent The Composite which was given to createControl
    */
   public void postInitGUI(Composite parent) {
      
   }
   
   public Control getControl() {
      return rootControl;
   }
   
   public void dispose() {
      if (rootControl != null) {
         rootControl.dispose();
      }
   }   
   
   private List<ControlFacade> customFacades = null;
         
                                      
         private ScrolledComposite _Page;
            private Composite _PageContent;
   
               private TWSection _ParametersSection;
                  private org.eclipse.swt.widgets.Composite _ParametersSectionClient;
                  private org.eclipse.swt.widgets.Composite _ParametersSectionHeader;
                     private boolean _controlsCreatedParametersSection;
         
         private TWPropertyEditor _parameters;
   
               private TWSection _ParameterDetailsSection;
                  private org.eclipse.swt.widgets.Composite _ParameterDetailsSectionClient;
                  private org.eclipse.swt.widgets.Composite _ParameterDetailsSectionHeader;
                     private boolean _controlsCreatedParameterDetailsSection;
         
         private TWPropertyEditor _paramDescription;
         
         private TWPropertyEditor _paramDefaultValue;
         
         private TWPropertyEditor _paramName;
         
         private TWPropertyEditor _paramType;
         
               private TWSection _HeaderParameterDetailsSection;
                  private org.eclipse.swt.widgets.Composite _HeaderParameterDetailsSectionClient;
                  private org.eclipse.swt.widgets.Composite _HeaderParameterDetailsSectionHeader;
            
         
         private TWPropertyEditor _actor;
         
         private TWPropertyEditor _mustUnderstand;
         
         private TWPropertyEditor _scriptUsed;
         
         private TWPropertyEditor _script;
         
   /**
    * The flag is kept so that editors created later, in the init methods, pick up the same
    * read-only state.
    */
   public void setReadOnly( boolean readOnly ) {
      this.readOnly = readOnly;
      for ( TWPropertyEditor e : propertyEditors.values() ) {
         e.setReadOnly( readOnly );
      }
      
      if (customFacades != null) {
         for (ControlFacade facade : customFacades) {
            facade.setReadOnly(readOnly);
         }
      }
   }

   /**
    * The list is created on first use; setReadOnly skips it while it is still null.
    */
   public void addCustomFacade( ControlFacade facade ) {
      if (customFacades == null) {
         customFacades = CollectionsFactory.newArrayList();
      }
      customFacades.add( facade );
   }
   
   /**
    * Releases the listeners and data held by this view.
    * This view will not be usable after this method is called without
    * another call to createControl.
    *
    */ 
   public void cleanup() {
      // Listeners are removed before the references are cleared, so the model objects no longer
      // call back into a dead view.
      deactivateActivityListeners();
      // Clearing the root control makes activityChanged and resizeListener ignore any later
      // events.
      rootControl = null;
      
      // Each editor drops the resize listener and its bound data; the editors stay in the map, so
      // isPropertyEditorCreated still reports them as created.
      for ( Iterator it = propertyEditors.values().iterator(); it.hasNext(); ) {
         TWPropertyEditor e = ( TWPropertyEditor ) it.next();
         e.removePropertyEditorEventListener( resizeListener );
         e.clearData();
      }
      
            
      
      if (this.connector != null) {
         connector.removeStructureChangeListener( this );
         connector.removePropertyChangeListener( this );
      }
      connector = null;
      
      if (this.connectorConfig != null) {
         connectorConfig.removeStructureChangeListener( this );
         connectorConfig.removePropertyChangeListener( this );
      }
      connectorConfig = null;
      
      if (this.connectorParam != null) {
         connectorParam.removeStructureChangeListener( this );
         connectorParam.removePropertyChangeListener( this );
      }
      connectorParam = null;
      
      if (this.headerParam != null) {
         headerParam.removeStructureChangeListener( this );
         headerParam.removePropertyChangeListener( this );
      }
      headerParam = null;
      
     }

    /**
     * Allows a user of the AG to get a reference to a property editor by name.
     * @param name The name of the property editor
     * @return A TWPropertyEditor with the matching name
     */
    public TWPropertyEditor getPropertyEditor(String name) {
             // Editors built by this class are found in the map; any other name is looked up
             // through the view hierarchy, and the result may still be null.
             TWPropertyEditor editor = propertyEditors.get(name);
       
       // editor is referenced directly
       if (editor == null) {
     
         // try to find it by walking the hierarchy below this activity view
       editor = TWViewUtils.getPropertyEditor(this, name);
  
       }
       
      return editor;
   }
   
   /**
    * Returns whether the named property editor has been created -- for internal use.
    *
    * @param name The name of the property editor
    */
   protected boolean isPropertyEditorCreated( String name ) {
      return propertyEditors.containsKey( name );
   }
   
     
   /**
    * Steps run in order: build the body, run the pre-init hook, build the page, run the post-init
    * hook, then start listening and refresh. updateUI needs the page from initPage, so it cannot
    * move earlier.
    */
   public void createControl( Composite parent ) {
      // The parent is replaced by the composite returned from createControlBody, and all later
      // steps build inside that composite.
      parent = createControlBody( parent, twtoolkit );
      preInitGUI( parent );
      rootControl = initPage( parent );
      postInitGUI( parent );
      
      activateActivityListeners();

      updateActivity();

      // update the view before displaying it
      updateUI();
           
      
      // Disposing the root control, directly or through dispose(), runs cleanup, so listeners and
      // model references are released together with the widgets.
      rootControl.addDisposeListener( new DisposeListener() {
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
   
   /**
    * A key that starts with "%" is looked up in the bundle without the "%": "%Title" is fetched as
    * "Title". Any other key is returned unchanged, so the plain labels in this class are shown as
    * written.
    */
   private String getMessage(String key) {
      if (key.startsWith("%")) {
         return bundle.getString(key.substring(1));
      }
      return key;
   }
   
   /**
    * Unlike getMessage, a key without "%" is still looked up in the bundle instead of being
    * returned as is.
    */
   protected String getI18nMessage(String key){
      return key.startsWith("%") ?
               bundle.getString(key.substring(1)) :
               bundle.getString(key);

   }
   
           /**
    * Sets the connector for this view.
    * 
    * @param connector The new connector value
    */
   @UIThread
   protected void set_connector( WSConnector connector ) {
     if (log.isDebugEnabled()) {
       log.debug("set_connector(" + connector + ")");
     }
      
     // Listeners are moved from the old connector to the new one, so this view is registered with
     // at most one connector at a time. Passing null only detaches.
     if (this.connector != null) {
        this.connector.removeStructureChangeListener( this );
        this.connector.removePropertyChangeListener( this );
     }
     this.connector = connector;
     if (this.connector != null) {
       this.connector.addStructureChangeListener( this );
       this.connector.addPropertyChangeListener( this );
     }
     
     if (this.connector == null) {
     }
   }
  
   /**
    * Sets the enabled state of all property editor controls explicitly bound to connector.
    *
    * @param enabled The new enabled state.
    */
   public void updateAll_connector(boolean enabled) {
     // Only the flag is stored; no editor in this view is bound to the connector.
     _connectorEnabled = enabled;
         }
       
           /**
    * Sets the connectorConfig for this view.
    * 
    * @param connectorConfig The new connectorConfig value
    */
   @UIThread
   protected void set_connectorConfig( SOAPConnectorConfiguration connectorConfig ) {
     if (log.isDebugEnabled()) {
       log.debug("set_connectorConfig(" + connectorConfig + ")");
     }
      
     if (this.connectorConfig != null) {
        this.connectorConfig.removeStructureChangeListener( this );
        this.connectorConfig.removePropertyChangeListener( this );
     }
     this.connectorConfig = connectorConfig;
     if (this.connectorConfig != null) {
       this.connectorConfig.addStructureChangeListener( this );
       this.connectorConfig.addPropertyChangeListener( this );
     }
     
     if (this.connectorConfig == null) {
     }
   }
  
   /**
    * Sets the enabled state of all property editor controls explicitly bound to connectorConfig.
    *
    * @param enabled The new enabled state.
    */
   public void updateAll_connectorConfig(boolean enabled) {
     // Only the flag is stored; no editor in this view is bound to the connector configuration.
     _connectorConfigEnabled = enabled;
         }
       
              /**
    * Sets the connectorParam for this view.
    * 
    * @param connectorParam The new connectorParam value
    */
   @UIThread
   protected void set_connectorParam( com.alvilin.server.eai.core.ConnectorParameter connectorParam ) {
     if (log.isDebugEnabled()) {
       log.debug("set_connectorParam(" + connectorParam + ")");
     }
      
     // Listeners are moved from the old parameter to the new one. Editors that already exist are
     // rebound, and editors created later pick up the value in their init method.
     if (this.connectorParam != null) {
        this.connectorParam.removeStructureChangeListener( this );
        this.connectorParam.removePropertyChangeListener( this );
     }
     this.connectorParam = connectorParam;
     if (this.connectorParam != null) {
       this.connectorParam.addStructureChangeListener( this );
       this.connectorParam.addPropertyChangeListener( this );
     }
     
     if (this.connectorParam == null) {
     }
   // Section parameterDetails
   // References from paramDescription
       if (_paramDescription != null) {        _paramDescription.setData(connectorParam);
       }
     // References from paramDefaultValue
       if (_paramDefaultValue != null) {        _paramDefaultValue.setData(connectorParam);
       }
     // References from paramName
       if (_paramName != null) {        _paramName.setData(connectorParam);
       }
     // References from paramType
       if (_paramType != null) {        _paramType.setData(connectorParam);
       }
     
   }
  
   /**
    * Sets the enabled state of all property editor controls explicitly bound to connectorParam.
    *
    * @param enabled The new enabled state.
    */
   public void updateAll_connectorParam(boolean enabled) {
     // The flag is kept so that editors created after this call start with the same enabled state.
     _connectorParamEnabled = enabled;
         // References from paramDescription
           if (_paramDescription != null) {      _paramDescription.setEnabled(enabled);
           }
        
       // References from paramDefaultValue
           if (_paramDefaultValue != null) {      _paramDefaultValue.setEnabled(enabled);
           }
        
       // References from paramName
           if (_paramName != null) {      _paramName.setEnabled(enabled);
           }
        
       // References from paramType
           if (_paramType != null) {      _paramType.setEnabled(enabled);
           }
        
       }
       
              /**
    * Sets the headerParam for this view.
    * 
    * @param headerParam The new headerParam value
    */
   @UIThread
   protected void set_headerParam( SOAPConnectorHeaderParameter headerParam ) {
     if (log.isDebugEnabled()) {
       log.debug("set_headerParam(" + headerParam + ")");
     }
      
     // Listeners are moved from the old header parameter to the new one. The four header editors
     // are rebound if they exist, otherwise they are bound when they are created.
     if (this.headerParam != null) {
        this.headerParam.removeStructureChangeListener( this );
        this.headerParam.removePropertyChangeListener( this );
     }
     this.headerParam = headerParam;
     if (this.headerParam != null) {
       this.headerParam.addStructureChangeListener( this );
       this.headerParam.addPropertyChangeListener( this );
     }
     
     if (this.headerParam == null) {
     }
   // Section headerParameterDetails
   // References from actor
       if (_actor != null) {        _actor.setData(headerParam);
       }
     // References from mustUnderstand
       if (_mustUnderstand != null) {        _mustUnderstand.setData(headerParam);
       }
     // References from scriptUsed
       if (_scriptUsed != null) {        _scriptUsed.setData(headerParam);
       }
     // References from script
       if (_script != null) {        _script.setData(headerParam);
       }
     
   }
  
   /**
    * Sets the enabled state of all property editor controls explicitly bound to headerParam.
    *
    * @param enabled The new enabled state.
    */
   public void updateAll_headerParam(boolean enabled) {
     // The flag is kept so that editors created after this call start with the same enabled state.
     _headerParamEnabled = enabled;
         // References from actor
           if (_actor != null) {      _actor.setEnabled(enabled);
           }
        
       // References from mustUnderstand
           if (_mustUnderstand != null) {      _mustUnderstand.setEnabled(enabled);
           }
        
       // References from scriptUsed
           if (_scriptUsed != null) {      _scriptUsed.setEnabled(enabled);
           }
        
       // References from script
           if (_script != null) {      _script.setEnabled(enabled);
           }
        
       }
       
 	

              
    //======================================================================================
    // Section: parameters     
    //======================================================================================    
 
         
   protected ScrolledComposite initPage( Composite parent ) {
   _Page = twtoolkit.createScrolledComposite( parent );
   _PageContent = twtoolkit.createComposite(_Page);
   // Two equal-width columns: the parameters tree sits beside the parameter details.
   GridLayout gridLayout = new GridLayout(2, true);
   gridLayout.marginHeight = 5;
   gridLayout.marginWidth = 5;
   _PageContent.setLayout(gridLayout);
   _Page.setContent(_PageContent);
   initSubsPage(_PageContent);
   prepareForDisplayPage();
   return _Page;
   }
   
   /**
    * This method is called immediately after the sections of the page 
    * are created and before the view is made visible.
    * 
    */
   protected void prepareForDisplayPage() {
        // Both sections are filled in before the view is shown, so the lazy getters below normally
        // find their editors already built.
        checkControlsCreatedParametersSection(true);
      checkControlsCreatedParameterDetailsSection(true);
   }
   
  
  
   public void updatePageUI() {
                    // Passing -1, -1 (SWT.DEFAULT) asks for the preferred size, so the scrolled
                    // page gets scroll bars once the content outgrows the view.
                    _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
      _PageContent.layout();
   }

      /**
    * Subs should not be called, used internally 
    * to set up the view before the view is displayed.
    * @param parent
    * 
    */
   protected final void initSubsPage(Composite parent) {
            initParametersSection(parent);
      initParameterDetailsSection(parent);
  }
  
   /**
    * Returns a reference to the SWT scrolled composite in which all the widgets
    * of the page sit.
    */    
   public ScrolledComposite getPage() {
         return _Page;
   }
   
      
              /**
   * Creates the grid layout for the section.
   * 
   */
  public GridLayout createParametersSectionClientGridLayout(Composite sectionClient) {         int columns = 3;
                  
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }
 
   /**
    * Creates the parameters section and its client composite.
    * @param parent
    * 
    */
      protected Control initParametersSection(Composite parent) {
                  _ParametersSection = twtoolkit.createTWSection( parent, Section.TWISTIE | Section.EXPANDED | Section.TITLE_BAR );
            _ParametersSection.setText(getMessage("Parameters"));
      // The tree section grabs extra space in both directions while it is expanded.
      GridData gd =  new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
      _ParametersSection.setLayoutData(gd);
            
      _ParametersSection.addExpansionListener(new ExpansionAdapter() {
         public void expansionStateChanged(ExpansionEvent e) {
            // When the tree section is collapsed it stops taking vertical space, and it takes that
            // space back when expanded again.
            gd.grabExcessVerticalSpace = e.getState();
            _ParametersSection.setLayoutData(gd);
            updatePageUI();
         }
      });        
                        
        _ParametersSectionClient = twtoolkit.createComposite( _ParametersSection );
        _ParametersSection.setClient( _ParametersSectionClient );
        _ParametersSectionClient.setLayout(createParametersSectionClientGridLayout(_ParametersSectionClient));
      
      return _ParametersSection;
   }
   
   
   
   
   
   
   
   protected boolean checkControlsCreatedParametersSection( boolean onlyIfVisible ) {
      // The flag makes this a one-time step: later calls return false and never create a second
      // set of editors or add duplicate entries to propertyEditors.
      if( !_controlsCreatedParametersSection ){
               // Visibility is always true here, so onlyIfVisible has no effect and the controls
               // are built on the first call either way.
               boolean visible = true;
      if (!onlyIfVisible || visible) {
         initSubsParametersSection(_ParametersSectionClient);
        _controlsCreatedParametersSection = true;
                  // The page's minimum scroll size is recomputed because new controls have just
                  // been added to it.
                  updatePageUI();
         return true;
      }
   }
    return false;   
   }   
   
   /**
    * Subs should not be called, used internally 
    * to set up the view before the view is displayed.
    * @param parent
    */
   protected final void initSubsParametersSection(Composite parent) {
           
           initParameters(parent);
      
   }
   
      
      // This is here so that other items can be put in the text client
      // for example, menus
            public Composite getParametersSectionTextClient()  {
             // The text client is created on the first call and reused afterwards.
             if( _ParametersSection.getTextClient() == null ){
               Composite client = twtoolkit.createComposite( _ParametersSection );
                  FillLayout fl = new FillLayout();
               fl.marginHeight = 0;
               fl.marginWidth = 0;
               fl.spacing = 0;
               client.setLayout( fl );
               _ParametersSection.setTextClient( client );
            }
            return (Composite)_ParametersSection.getTextClient();
      }
   
      
   /**
    * Returns a reference to the SWT section widget.
    */    
   public TWSection getParametersSection() {
        return _ParametersSection; 
   }
   
   public Composite getParametersSectionClient() {
        return _ParametersSectionClient; 
   }
   
   
      
            
      

   /**
    * Returns a map of the settings for the parameters editor.
    * 
    * @return A map of key/value settings pairs for the editor.
    */
   protected Map getParametersSettings() {
               HashMap settings = new HashMap();
               // does this property editor fill vertical extra space
            settings.put("fillVertical", "true");
            // name of this property editor
      settings.put("name", "parameters");
            // the display name to use for this property
      settings.put("display", getMessage(""));
      // node model of the tree
      settings.put("treeModel", new SOAPConnectorParamTreeModel());


           return settings;
   }
      
   protected Control initParameters(Composite parent) {
           IAdaptable adapter = this.adapter;
       
   // The tree's content comes from the SOAPConnectorParamTreeModel set in getParametersSettings.
   _parameters = new TreeEditor();
   
   _parameters.setAdapter(adapter);
   _parameters.createControl( parent, twtoolkit, getParametersSettings() );
   _parameters.setName(EDITOR_PARAMETERS);
              propertyEditors.put(EDITOR_PARAMETERS, _parameters);
    _parameters.addPropertyChangeListener(redispatcher);
   _parameters.addPropertyEditorEventListener(redispatcher);
      
      _parameters.addPropertyEditorEventListener(resizeListener);
      
      
      // The editor is told it is initialized before read-only and data are applied.
      _parameters.propertyEditorInitialized();
         
      _parameters.setReadOnly( readOnly );
           
           
      return _parameters.getControl();
   }
      
   /**
    * Returns a reference to the property editor, creating the section's
    * controls first if they don't exist yet.
    * 
    * @return A reference to the SWT property editor.
    */  
   public TWPropertyEditor getParameters() {
           // If called before the page is built, the section is built on demand; the onlyIfVisible
           // argument has no effect on whether it is built.
           if (_parameters == null) {
        checkControlsCreatedParametersSection(false);
      }

       
      return _parameters; 
   }
   
      
            
      

              
    //======================================================================================
    // Section: parameterDetails     
    //======================================================================================    
 
   
  
   /**
   * Creates the grid layout for the section.
   * 
   */
  public GridLayout createParameterDetailsSectionClientGridLayout(Composite sectionClient) {         int columns = 3;
                  
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }
 
   /**
    * Creates the parameter details section and its client composite.
    * @param parent
    * 
    */
      protected Control initParameterDetailsSection(Composite parent) {
                  _ParameterDetailsSection = twtoolkit.createTWSection( parent, Section.TWISTIE | Section.EXPANDED | Section.TITLE_BAR );
            _ParameterDetailsSection.setText(getMessage("Parameter Details"));
      // The details section fills its cell but does not grab extra vertical space, leaving that
      // space to the tree.
      GridData gd =  new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
      _ParameterDetailsSection.setLayoutData(gd);
                              
         
      _ParameterDetailsSection.addExpansionListener(new ExpansionAdapter() {
         public void expansionStateChanged(ExpansionEvent e) {
            updatePageUI();
         }
      });
            
        _ParameterDetailsSectionClient = twtoolkit.createComposite( _ParameterDetailsSection );
        _ParameterDetailsSection.setClient( _ParameterDetailsSectionClient );
        _ParameterDetailsSectionClient.setLayout(createParameterDetailsSectionClientGridLayout(_ParameterDetailsSectionClient));
      
      return _ParameterDetailsSection;
   }
   
   
   
   
   
   
   
   protected boolean checkControlsCreatedParameterDetailsSection( boolean onlyIfVisible ) {
      // Same one-time guard as the parameters section; the header editors are created inside this
      // step, so they share this flag.
      if( !_controlsCreatedParameterDetailsSection ){
               boolean visible = true;
      if (!onlyIfVisible || visible) {
         initSubsParameterDetailsSection(_ParameterDetailsSectionClient);
        _controlsCreatedParameterDetailsSection = true;
                  // The page's minimum scroll size is recomputed after the detail and header
                  // editors are added.
                  updatePageUI();
         return true;
      }
   }
    return false;   
   }   
   
   /**
    * Subs should not be called, used internally 
    * to set up the view before the view is displayed.
    * @param parent
    */
   protected final void initSubsParameterDetailsSection(Composite parent) {
           
           // The creation order sets the grid order, and the header section is added last, on a
           // row of its own.
           initParamDescription(parent);
      initParamDefaultValue(parent);
      initParamName(parent);
      initParamType(parent);
      initHeaderParameterDetailsSection(parent);
      
   }
   
      
      // This is here so that other items can be put in the text client
      // for example, menus
            public Composite getParameterDetailsSectionTextClient()  {
             // The text client is created on the first call and reused afterwards.
             if( _ParameterDetailsSection.getTextClient() == null ){
               Composite client = twtoolkit.createComposite( _ParameterDetailsSection );
                  FillLayout fl = new FillLayout();
               fl.marginHeight = 0;
               fl.marginWidth = 0;
               fl.spacing = 0;
               client.setLayout( fl );
               _ParameterDetailsSection.setTextClient( client );
            }
            return (Composite)_ParameterDetailsSection.getTextClient();
      }
   
      
   /**
    * Returns a reference to the SWT section widget.
    */    
   public TWSection getParameterDetailsSection() {
        return _ParameterDetailsSection; 
   }
   
   public Composite getParameterDetailsSectionClient() {
        return _ParameterDetailsSectionClient; 
   }
   
   
      
                                                      
    //======================================================================================
    // property: paramDescription
    //======================================================================================    
      

   /**
    * Returns a map of the settings for the paramDescription editor.
    * 
    * @return A map of key/value settings pairs for the editor.
    */
   protected Map getParamDescriptionSettings() {
               HashMap settings = new HashMap();
               
            // name of this property editor
      settings.put("name", "paramDescription");
            // the name of the property that the editor will manipulate
      settings.put("propertyName", "description");
            // the display name to use for this property
      settings.put("display", getMessage("Lombardi Parameter Name"));
      


           return settings;
   }
      
   protected Control initParamDescription(Composite parent) {
           IAdaptable adapter = this.adapter;
       
   _paramDescription = new FreeTextPropertyEditor();
   
   _paramDescription.setAdapter(adapter);
   _paramDescription.createControl( parent, twtoolkit, getParamDescriptionSettings() );
   _paramDescription.setName(EDITOR_PARAMDESCRIPTION);
   _paramDescription.setPropertyName("description");
              propertyEditors.put(EDITOR_PARAMDESCRIPTION, _paramDescription);
    _paramDescription.addPropertyChangeListener(redispatcher);
   _paramDescription.addPropertyEditorEventListener(redispatcher);
      
      _paramDescription.addPropertyEditorEventListener(resizeListener);
      
      
      _paramDescription.propertyEditorInitialized();
         
      _paramDescription.setReadOnly( readOnly );
           
      // Binding happens only when a parameter is already set; otherwise set_connectorParam binds
      // the editor later.
      if (connectorParam != null) {
               _paramDescription.setEnabled(_connectorParamEnabled);
               _paramDescription.setData(connectorParam);
      }
      return _paramDescription.getControl();
   }
      
   /**
    * Returns a reference to the property editor, creating the section's
    * controls first if they don't exist yet.
    * 
    * @return A reference to the SWT property editor.
    */  
   public TWPropertyEditor getParamDescription() {
           if (_paramDescription == null) {
        checkControlsCreatedParameterDetailsSection(false);
      }

       
      return _paramDescription; 
   }
   
      
            
      
            
                                                
    //======================================================================================
    // property: paramDefaultValue
    //======================================================================================    
    
  
  
       /**
    * Returns a map of the settings for the paramDefaultValue editor.
    * 
    * @return A map of key/value settings pairs for the editor.
    */
   protected Map getParamDefaultValueSettings() {
               HashMap settings = new HashMap();
               
            // name of this property editor
      settings.put("name", "paramDefaultValue");
            // the name of the property that the editor will manipulate
      settings.put("propertyName", "defaultValue");
                              // The label is aligned to the top of the multi-line editor instead
                              // of being centred beside it.
                              settings.put("labelVerticalAlign", "top");
            // the display name to use for this property
      settings.put("display", getMessage("Default Value"));
      


           return settings;
   }
      
   protected Control initParamDefaultValue(Composite parent) {
           IAdaptable adapter = this.adapter;
       
   _paramDefaultValue = new MultiLinePointyHashPropertyEditor();
   
   _paramDefaultValue.setAdapter(adapter);
   _paramDefaultValue.createControl( parent, twtoolkit, getParamDefaultValueSettings() );
   _paramDefaultValue.setName(EDITOR_PARAMDEFAULTVALUE);
   _paramDefaultValue.setPropertyName("defaultValue");
              propertyEditors.put(EDITOR_PARAMDEFAULTVALUE, _paramDefaultValue);
    _paramDefaultValue.addPropertyChangeListener(redispatcher);
   _paramDefaultValue.addPropertyEditorEventListener(redispatcher);
      
      _paramDefaultValue.addPropertyEditorEventListener(resizeListener);
      
      
      _paramDefaultValue.propertyEditorInitialized();
         
      _paramDefaultValue.setReadOnly( readOnly );
           
      // Binding happens only when a parameter is already set; otherwise set_connectorParam binds
      // the editor later.
      if (connectorParam != null) {
               _paramDefaultValue.setEnabled(_connectorParamEnabled);
               _paramDefaultValue.setData(connectorParam);
      }
      return _paramDefaultValue.getControl();
   }
      
   /**
    * Returns a reference to the property editor, creating the section's
    * controls first if they don't exist yet.
    * 
    * @return A reference to the SWT property editor.
    */  
   public TWPropertyEditor getParamDefaultValue() {
           if (_paramDefaultValue == null) {
        checkControlsCreatedParameterDetailsSection(false);
      }

       
      return _paramDefaultValue; 
   }
   
      
            
      

                                                
    //======================================================================================
    // property: paramName
    //======================================================================================    
    
  
  
       /**
    * Returns a map of the settings for the paramName editor.
    * 
    * @return A map of key/value settings pairs for the editor.
    */
   protected Map getParamNameSettings() {
               HashMap settings = new HashMap();
               
            // name of this property editor
      settings.put("name", "paramName");
            // the name of the property that the editor will manipulate
      settings.put("propertyName", "name");
            // the display name to use for this property
      settings.put("display", getMessage("WebService Parameter Name"));
      


           return settings;
   }
      
   protected Control initParamName(Composite parent) {
           IAdaptable adapter = this.adapter;
       
   _paramName = new SimpleLabelPropertyEditor();
   
   _paramName.setAdapter(adapter);
   _paramName.createControl( parent, twtoolkit, getParamNameSettings() );
   _paramName.setName(EDITOR_PARAMNAME);
   _paramName.setPropertyName("name");
              propertyEditors.put(EDITOR_PARAMNAME, _paramName);
    // The redispatcher passes this editor's change and editor events on to the view's own
    // listeners.
    _paramName.addPropertyChangeListener(redispatcher);
   _paramName.addPropertyEditorEventListener(redispatcher);
      
      _paramName.addPropertyEditorEventListener(resizeListener);
      
      
      _paramName.propertyEditorInitialized();
         
      _paramName.setReadOnly( readOnly );
           
      // Binding happens only when a parameter is already set; otherwise set_connectorParam binds
      // the editor later.
      if (connectorParam != null) {
               _paramName.setEnabled(_connectorParamEnabled);
               _paramName.setData(connectorParam);
      }
      return _paramName.getControl();
   }
      
   /**
    * Returns a reference to the property editor, creating the section's
    * controls first if they don't exist yet.
    * 
    * @return A reference to the SWT property editor.
    */  
   public TWPropertyEditor getParamName() {
           if (_paramName == null) {
        checkControlsCreatedParameterDetailsSection(false);
      }

       
      return _paramName; 
   }
   
      
            
      

                                                
    //======================================================================================
    // property: paramType
    //======================================================================================    
    
  
  
       /**
    * Returns a map of the settings for the paramType editor.
    * 
    * @return A map of key/value settings pairs for the editor.
    */
   protected Map getParamTypeSettings() {
               HashMap settings = new HashMap();
               
            // name of this property editor
      settings.put("name", "paramType");
            // the name of the property that the editor will manipulate
      settings.put("propertyName", "type");
            // the display name to use for this property
      settings.put("display", getMessage("WebService Type"));
      


           return settings;
   }
      
   protected Control initParamType(Composite parent) {
           IAdaptable adapter = this.adapter;
       
   _paramType = new FreeTextPropertyEditor();
   
   _paramType.setAdapter(adapter);
   _paramType.createControl( parent, twtoolkit, getParamTypeSettings() );
   _paramType.setName(EDITOR_PARAMTYPE);
   _paramType.setPropertyName("type");
              propertyEditors.put(EDITOR_PARAMTYPE, _paramType);
    _paramType.addPropertyChangeListener(redispatcher);
   _paramType.addPropertyEditorEventListener(redispatcher);
      
      _paramType.addPropertyEditorEventListener(resizeListener);
      
      
      _paramType.propertyEditorInitialized();
         
      _paramType.setReadOnly( readOnly );
           
      // Binding happens only when a parameter is already set; otherwise set_connectorParam binds
      // the editor later.
      if (connectorParam != null) {
               _paramType.setEnabled(_connectorParamEnabled);
               _paramType.setData(connectorParam);
      }
      return _paramType.getControl();
   }
      
   /**
    * Returns a reference to the property editor, creating the section's
    * controls first if they don't exist yet.
    * 
    * @return A reference to the SWT property editor.
    */  
   public TWPropertyEditor getParamType() {
           if (_paramType == null) {
        checkControlsCreatedParameterDetailsSection(false);
      }

       
      return _paramType; 
   }
   
      
            
      

             
    
  
  
  
   
  
   /**
   * Creates the grid layout for the section.
   * 
   */
  public GridLayout createHeaderParameterDetailsSectionClientGridLayout(Composite sectionClient) {         int columns = 3;
                  
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }
 
      /**
       * Unlike the other sections, this one creates its child editors at once rather than waiting
       * for a checkControlsCreated call, because it is itself only built while the parameter
       * details controls are being created.
       */
      protected Control initHeaderParameterDetailsSection(Composite parent) {
      _HeaderParameterDetailsSection = twtoolkit.createTWSection( parent, Section.TWISTIE | Section.EXPANDED | Section.TITLE_BAR );
      _HeaderParameterDetailsSection.setText(getMessage("Header Details"));
      GridData gd =  new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
      // Spans all three columns of the parameter details client grid, so the nested section sits
      // on its own row below the four parameter editors.
      gd.horizontalSpan = 3;
      _HeaderParameterDetailsSection.setLayoutData(gd);
            
        // The client composite is built directly and then adapted to the form toolkit, so it gets
        // the same look as composites made by twtoolkit.createComposite.
        _HeaderParameterDetailsSectionClient = new Composite( _HeaderParameterDetailsSection, SWT.NONE );
        twtoolkit.getFormToolkit().adapt(_HeaderParameterDetailsSectionClient);
        _HeaderParameterDetailsSection.setClient(_HeaderParameterDetailsSectionClient );

               _HeaderParameterDetailsSectionClient.setLayout(createHeaderParameterDetailsSectionClientGridLayout(_HeaderParameterDetailsSectionClient));
      
          _HeaderParameterDetailsSection.addExpansionListener(new ExpansionAdapter() {
         public void expansionStateChanged(ExpansionEvent e) {
            updatePageUI();
         }
      });
                  
      // Adds actor, mustUnderstand, scriptUsed and script in that order, which sets their order in
      // the grid.
      initSubsHeaderParameterDetailsSection(_HeaderParameterDetailsSectionClient);      
      return _HeaderParameterDetailsSection;
   }
   
   
   /**
    * Subs should not be called, used internally 
    * to set up the view before the view is displayed.
    * @param parent
    */
   protected final void initSubsHeaderParameterDetailsSection(Composite parent) {
      
      initActor(parent);
      initMustUnderstand(parent);
      initScriptUsed(parent);
      initScript(parent);
   }
   
   
   // the header section is nested in the parameter details section and created with it
   protected boolean checkControlsCreatedHeaderParameterDetailsSection( boolean onlyIfVisible ) {
      // The header section is built inside initSubsParameterDetailsSection, so asking for it means
      // building the whole parameter details section; there is no separate created flag for it.
      return checkControlsCreatedParameterDetailsSection(onlyIfVisible);
   }
   
   
   /**
    * Returns a reference to the SWT section widget.
    */
   public TWSection getHeaderParameterDetailsSection() {
        checkControlsCreatedHeaderParameterDetailsSection(false);
        return _HeaderParameterDetailsSection;
   }
   
   public Composite getHeaderParameterDetailsSectionTextClient() {
      // This call also makes sure the parameter details and header controls exist before the text
      // client is looked up.
      if (getHeaderParameterDetailsSection().getTextClient() == null) {
            Composite client = twtoolkit.createComposite( _HeaderParameterDetailsSection );
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout( fl );
            _HeaderParameterDetailsSection.setTextClient( client );
      }
      return (Composite) (_HeaderParameterDetailsSection.getTextClient());
   }
   
   public Composite getHeaderParameterDetailsSectionClient() {
        // This makes sure the client composite has been created before it is returned.
        checkControlsCreatedHeaderParameterDetailsSection(false);
        return _HeaderParameterDetailsSectionClient;
   }
      
                                                
    //======================================================================================
    // property: actor
    //======================================================================================    
    
  
  
       /**
    * Returns a map of the settings for the actor editor.
    * 
    * @return A map of key/value settings pairs for the editor.
    */
   protected Map getActorSettings() {
               HashMap settings = new HashMap();
               
            // name of this property editor
      settings.put("name", "actor");
            // the name of the property that the editor will manipulate
      settings.put("propertyName", "actor");
            // the display name to use for this property
      settings.put("display", getMessage("Actor"));
      


           return settings;
   }
      
   protected Control initActor(Composite parent) {
           IAdaptable adapter = this.adapter;
       
   _actor = new PointyHashPropertyEditor();
   
   _actor.setAdapter(adapter);
   _actor.createControl( parent, twtoolkit, getActorSettings() );
   _actor.setName(EDITOR_ACTOR);
   _actor.setPropertyName("actor");
              propertyEditors.put(EDITOR_ACTOR, _actor);
    _actor.addPropertyChangeListener(redispatcher);
   _actor.addPropertyEditorEventListener(redispatcher);
      
      _actor.addPropertyEditorEventListener(resizeListener);
      
      
      _actor.propertyEditorInitialized();
         
      _actor.setReadOnly( readOnly );
           
      // Binding happens only when a header parameter is set; otherwise set_headerParam binds the
      // editor later.
      if (headerParam != null) {
               _actor.setEnabled(_headerParamEnabled);
               _actor.setData(headerParam);
      }
      return _actor.getControl();
   }
      
   /**
    * Returns a reference to the property editor, creating the section's
    * controls first if they don't exist yet.
    * 
    * @return A reference to the SWT property editor.
    */  
   public TWPropertyEditor getActor() {
           // Creates the whole parameter details section, including the header editors, if it has
           // not been built yet.
           if (_actor == null) {
        checkControlsCreatedHeaderParameterDetailsSection(false);
      }

       
      return _actor; 
   }
   
      
            
      

                                                
    //======================================================================================
    // property: mustUnderstand
    //======================================================================================    
    
  
  
       /**
    * Returns a map of the settings for the mustUnderstand editor.
    * 
    * @return A map of key/value settings pairs for the editor.
    */
   protected Map getMustUnderstandSettings() {
               HashMap settings = new HashMap();
               
            // name of this property editor
      settings.put("name", "mustUnderstand");
            // the name of the property that the editor will manipulate
      settings.put("propertyName", "mustUnderstand");
            // the display name to use for this property
      settings.put("display", getMessage("Must understand"));
      


           return settings;
   }
      
   protected Control initMustUnderstand(Composite parent) {
           IAdaptable adapter = this.adapter;
       
   _mustUnderstand = new PointyHashPropertyEditor();
   
   _mustUnderstand.setAdapter(adapter);
   _mustUnderstand.createControl( parent, twtoolkit, getMustUnderstandSettings() );
   _mustUnderstand.setName(EDITOR_MUSTUNDERSTAND);
   _mustUnderstand.setPropertyName("mustUnderstand");
              propertyEditors.put(EDITOR_MUSTUNDERSTAND, _mustUnderstand);
    _mustUnderstand.addPropertyChangeListener(redispatcher);
   _mustUnderstand.addPropertyEditorEventListener(redispatcher);
      
      _mustUnderstand.addPropertyEditorEventListener(resizeListener);
      
      
      _mustUnderstand.propertyEditorInitialized();
         
      _mustUnderstand.setReadOnly( readOnly );
           
      // Binding happens only when a header parameter is set; otherwise set_headerParam binds the
      // editor later.
      if (headerParam != null) {
               _mustUnderstand.setEnabled(_headerParamEnabled);
               _mustUnderstand.setData(headerParam);
      }
      return _mustUnderstand.getControl();
   }
      
   /**
    * Returns a reference to the property editor, creating the section's
    * controls first if they don't exist yet.
    * 
    * @return A reference to the SWT property editor.
    */  
   public TWPropertyEditor getMustUnderstand() {
           if (_mustUnderstand == null) {
        checkControlsCreatedHeaderParameterDetailsSection(false);
      }

       
      return _mustUnderstand; 
   }
   
      
            
      

                                                
    //======================================================================================
    // property: scriptUsed
    //======================================================================================    
    
  
  
       /**
    * Returns a map of the settings for the scriptUsed editor.
    * 
    * @return A map of key/value settings pairs for the editor.
    */
   protected Map getScriptUsedSettings() {
               HashMap settings = new HashMap();
               
            // name of this property editor
      settings.put("name", "scriptUsed");
            // the name of the property that the editor will manipulate
      settings.put("propertyName", "scriptUsed");
            // the display name to use for this property
      settings.put("display", getMessage("Use script"));
      


           return settings;
   }
      
   protected Control initScriptUsed(Composite parent) {
           IAdaptable adapter = this.adapter;
       
   _scriptUsed = new CheckBoxPropertyEditor();
   
   _scriptUsed.setAdapter(adapter);
   _scriptUsed.createControl( parent, twtoolkit, getScriptUsedSettings() );
   _scriptUsed.setName(EDITOR_SCRIPTUSED);
   _scriptUsed.setPropertyName("scriptUsed");
              propertyEditors.put(EDITOR_SCRIPTUSED, _scriptUsed);
    _scriptUsed.addPropertyChangeListener(redispatcher);
   _scriptUsed.addPropertyEditorEventListener(redispatcher);
      
      _scriptUsed.addPropertyEditorEventListener(resizeListener);
      
      
      _scriptUsed.propertyEditorInitialized();
         
      _scriptUsed.setReadOnly( readOnly );
           
      // Binding happens only when a header parameter is set; otherwise set_headerParam binds the
      // editor later.
      if (headerParam != null) {
               _scriptUsed.setEnabled(_headerParamEnabled);
               _scriptUsed.setData(headerParam);
      }
      return _scriptUsed.getControl();
   }
      
   /**
    * Returns a reference to the property editor, creating the section's
    * controls first if they don't exist yet.
    * 
    * @return A reference to the SWT property editor.
    */  
   public TWPropertyEditor getScriptUsed() {
           if (_scriptUsed == null) {
        checkControlsCreatedHeaderParameterDetailsSection(false);
      }

       
      return _scriptUsed; 
   }
   
      
            
      

                                                
    //======================================================================================
    // property: script
    //======================================================================================    
    
  
  
       /**
    * Returns a map of the settings for the script editor.
    * 
    * @return A map of key/value settings pairs for the editor.
    */
   protected Map getScriptSettings() {
               HashMap settings = new HashMap();
               
            // name of this property editor
      settings.put("name", "script");
            // the name of the property that the editor will manipulate
      settings.put("propertyName", "script");
            // the display name to use for this property
      settings.put("display", getMessage("Script"));
                  // The label is both suppressed and hidden, so the script editor has no label and
                  // its text area uses the row on its own.
                  settings.put("noLabel", getMessage("true"));
            settings.put("hideLabel", getMessage("true"));
                  
                              // Height hint
      settings.put("heightHint", getMessage("140"));
      


           return settings;
   }
      
   protected Control initScript(Composite parent) {
           IAdaptable adapter = this.adapter;
       
   _script = new MultiLineExpressionPropertyEditor();
   
   _script.setAdapter(adapter);
   _script.createControl( parent, twtoolkit, getScriptSettings() );
   _script.setName(EDITOR_SCRIPT);
   _script.setPropertyName("script");
              propertyEditors.put(EDITOR_SCRIPT, _script);
    _script.addPropertyChangeListener(redispatcher);
   _script.addPropertyEditorEventListener(redispatcher);
      
      _script.addPropertyEditorEventListener(resizeListener);
      
      
      _script.propertyEditorInitialized();
         
      _script.setReadOnly( readOnly );
           
      // Binding happens only when a header parameter is set; otherwise set_headerParam binds the
      // editor later.
      if (headerParam != null) {
               _script.setEnabled(_headerParamEnabled);
               _script.setData(headerParam);
      }
      return _script.getControl();
   }
      
   /**
    * Returns a reference to the property editor, creating the section's
    * controls first if they don't exist yet.
    * 
    * @return A reference to the SWT property editor.
    */  
   public TWPropertyEditor getScript() {
           if (_script == null) {
        checkControlsCreatedHeaderParameterDetailsSection(false);
      }

       
      return _script; 
   }
   
      
            
      

         }
