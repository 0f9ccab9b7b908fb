/*
 * Builds a scrolled form page with two expandable sections, Input Mapping and Output Mapping, each
 * holding a three-column grid of property editors with one row per connector parameter bean.
 * createControl runs the inherited body setup, the preInitGUI hook, initPage (which builds both
 * sections and their tables), the postInitGUI hook, activity listener activation and a layout
 * refresh, and it ties cleanup to disposal of the root control. Rows are added through the
 * createNew...Row methods and removed by matching a model object or by index. The readOnly field
 * is shared by every editor factory, so rows created later pick up the last read-only state. The
 * connector and connector configuration setters move this view's structure and property listeners
 * between model objects, and structure events are forwarded to the abstract dispatch methods.
 */
package com.alvilin.client.ae.forms.wsconnector.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.sm.forms.service.propertysheet.jwsconnector.editor.ConnectorParameterLabelEditor;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleImagePropertyEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.wsconnector.persistence.WSConnector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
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
 * Subclasses must implement dispatchObjectAdded and dispatchObjectRemoved, which receive the model
 * object from every structure-change event raised by the connector or connector configuration this
 * view is attached to.
 */
public abstract class WSConnectorMappingTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {
   private static final Logger log = Logger.getLogger(WSConnectorMappingTabViewAG.class);
   /**
    * Shared message bundle used by getMessage and getI18nMessage for keys written with or without
    * a leading % prefix.
    */
   private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

   /**
    * Each row editor is given one of these names with setName, and the
    * get...ProcessParameterMappingEditor lookups compare against them to find a column within a
    * row; the outputValue editor is bound to the property "argumentVariable", the same property as
    * the input argumentVariable editor.
    */
   protected static final String EDITOR_ARGUMENTVARIABLE = "argumentVariable";
   protected static final String EDITOR_INPUTEQUALS = "inputEquals";
   protected static final String EDITOR_INPUTPARAMETERLABEL = "inputParameterLabel";
   protected static final String EDITOR_OUTPUTPARAMETERLABEL = "outputParameterLabel";
   protected static final String EDITOR_OUTPUTEQUALS = "outputEquals";
   protected static final String EDITOR_OUTPUTVALUE = "outputValue";
   
   /**
    * Creates every section, composite and scrolled page in this view and is passed to each
    * editor's createControl.
    */
   private TWToolkit twtoolkit = null;
   /**
    * Holds the scrolled page returned by initPage; it is null before createControl and after
    * cleanup, and activityChanged and resizeListener check for null so that they do nothing in
    * those states.
    */
   private Control rootControl;
   /**
    * Named editors consulted first by getPropertyEditor and walked by setReadOnly and cleanup; the
    * mapping row editors are kept separately in the row lists.
    */
   private Map<String,TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
   /**
    * Passed to each editor when it is created, so calling setAdapter later affects only editors
    * built after the call.
    */
   private IAdaptable adapter;
   
   /**
    * Leaves adapter null until setAdapter is called, so editors created before that receive a null
    * adapter.
    */
   public WSConnectorMappingTabViewAG(TWToolkit tw) {
      twtoolkit = tw;
   }

   public WSConnectorMappingTabViewAG(TWToolkit tw, IAdaptable adaptable) {
       twtoolkit = tw;
       this.adapter = adaptable;
   }
   
   public void setAdapter(IAdaptable adaptable) {
       this.adapter = adaptable;
   }

   /**
    * Returns silently if the page was never built; otherwise it refreshes custom activity data
    * first and then recomputes the page size, so the layout reflects any content changed by
    * updateActivity.
    */
   public void activityChanged(ActivityEvent activityEvent) {
      if (rootControl == null) return;
       
      // A disposed root means cleanup should already have run, so the listeners are turned off
      // here to stop further callbacks reaching a dead view.
      if (rootControl.isDisposed())
      {
         log.warn("Still listening for activities but the view is disposed! Deactivating now..");
         deactivateActivityListeners();
         return;
      }

      boolean change = false;
      updateActivity();
      updatePageUI();
   }
   
   /** <p>Activates listeners for activity object(s).  By default it does nothing.  Overriders should be mindful to check that
    * this is not called more than once between calls to {@link #deactivateActivityListeners()}.</p>
    * @see #deactivateActivityListeners()
    */
   protected void activateActivityListeners() {
   }
   
   /** <p>Deactivates listeners for activity object(s).  By default it does nothing.</p>
    * @see #activateActivityListeners()
    */
   protected void deactivateActivityListeners() {
   }
   
   /** <p>Updates custom ui from activity data.  By default it does nothing and this is called from
    * {@link #activityChanged(org.eclipse.ui.activities.ActivityEvent)}.</p>
    */
   protected void updateActivity() {
   }
   
   /** Re-lays out the root control's parent after an editor has been resized */
   public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
       // Composite.layout(Control[]) re-lays out only the composites between the resized editor's
       // control and the root's parent, rather than the whole tree; the null check keeps this a
       // no-op before createControl or after cleanup.
       public void propertyEditorResized(PropertyEditorEvent event) {
           if (rootControl != null)
               rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
       }
   };
   
   /**
    * Last value passed to setReadOnly; every editor factory applies it at creation, so rows added
    * after a setReadOnly call still match it.
    */
   private boolean readOnly;

   /**
    * Depends on initPage having run, because updatePageUI dereferences _Page and _PageContent.
    */
   public void updateUI() {
      updatePageUI();
   }

    /** Hook called by createControl before the page is built */
    public void preInitGUI(Composite parent) {}
    /** Hook called by createControl after the page is built */
    public void postInitGUI(Composite parent) {}
   
   public Control getControl() {
      return rootControl;
   }

   /**
    * Disposing the root fires the dispose listener registered in createControl, which runs
    * cleanup; before createControl this does nothing.
    */
   public void dispose() {
      if (rootControl != null) rootControl.dispose();
   }
   
   
   /**
    * Created lazily by addCustomFacade and null until the first facade is added, which is why
    * setReadOnly checks for null.
    */
   private java.util.List<ControlFacade> customFacades = null;
   

   
   // PUBLIC

   public void setReadOnly(boolean newReadOnly) {
      // Record the last value to be set in case a new control is created that has to synch up.
      readOnly = newReadOnly;
      // Iterate through all of the poperty editors and set readonly.
      for (TWPropertyEditor e : propertyEditors.values()) {
         // Named editors are updated first, then every editor in every input and output mapping
         // row, then any custom facades.
         e.setReadOnly(readOnly);
      }
      for (java.util.List<TWPropertyEditor> row : _InputProcessParameterMappingRows) {
          for (TWPropertyEditor e : row) {
              e.setReadOnly(readOnly);
          }
      }
      for (java.util.List<TWPropertyEditor> row : _OutputProcessParameterMappingRows) {
          for (TWPropertyEditor e : row) {
              e.setReadOnly(readOnly);
          }
      }
      if (customFacades != null) {
          for (ControlFacade facade : customFacades) {
              facade.setReadOnly(readOnly);
          }
      }
   }

   /**
    * A newly added facade does not receive the current readOnly value here; it only gets one on
    * the next setReadOnly call.
    */
   public void addCustomFacade(ControlFacade facade) {
      if (customFacades == null) customFacades = CollectionsFactory.newArrayList();
      customFacades.add(facade);
   }

   /** <p>Cleans this view from all listeners and clears the root control and model references.  Do not call this method directly -- use {@link #dispose()} instead.</p> 
    * <p>Overriders should call super.cleanup() and then release any listeners that they add.</p> 
    */
   public void cleanup() {
      // Listeners are deactivated and rootControl is nulled first, so any activity or resize
      // callback arriving during teardown returns early.
      deactivateActivityListeners();
      rootControl = null;
      
      // Only editors in propertyEditors are handled here: each loses the resize listener and has
      // its data cleared.
      Iterator it = propertyEditors.values().iterator();
      while (it.hasNext()) {
         TWPropertyEditor e = (TWPropertyEditor)it.next();
         e.removePropertyEditorEventListener(resizeListener);
         e.clearData();
      }

      // Both listener kinds are removed before the reference is dropped, so the connector stops
      // notifying this view; the configuration is handled the same way below.
      if (connector != null) {
         connector.removeStructureChangeListener(this);
         connector.removePropertyChangeListener(this);      
      }
      connector = null;

      if (connectorConfig != null) {
         connectorConfig.removeStructureChangeListener(this);
         connectorConfig.removePropertyChangeListener(this);      
      }
      connectorConfig = null;

   }
   
   /**
    * Returns the editor from propertyEditors when present, otherwise whatever
    * TWViewUtils.getPropertyEditor finds for this view and name.
    */
   public TWPropertyEditor getPropertyEditor(String name) {
      TWPropertyEditor editor = propertyEditors.get(name);
      if (editor == null) {
         editor = TWViewUtils.getPropertyEditor(this, name);
      }
      return editor;
   }
   
   /**
    * Checks only the propertyEditors map, not the TWViewUtils fallback used by getPropertyEditor
    * and not the mapping row editors.
    */
   protected boolean isPropertyEditorCreated(String name) {
      return propertyEditors.containsKey(name);
   }

   // UI CREATION

   public void createControl(Composite parent) {
      // The composite returned by createControlBody replaces parent and is what the hooks and
      // initPage receive; initPage must precede updateUI because updatePageUI needs _Page, and the
      // dispose listener is added last so that disposing the root always triggers cleanup.
      parent = createControlBody(parent, twtoolkit);
      preInitGUI(parent);

      rootControl = initPage(parent);
      
      postInitGUI(parent);
      activateActivityListeners();
      updateActivity();
      updateUI();

      rootControl.addDisposeListener(new DisposeListener() {
         public void widgetDisposed(DisposeEvent e) {
            cleanup();
         }
      });
   }

   
   /**
    * Logs only at debug level, then hands the added model object to the subclass; objectRemoved
    * below does the same for removals.
    */
   public void objectAdded(TWModelObjectStructureChangeEvent evt) {
      if(log.isDebugEnabled()) log.debug("objectAdded(" + evt + ")");
      dispatchObjectAdded(evt.getModelObject());
   }
   
   protected abstract void dispatchObjectAdded(TWModelObject o);
      
   public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
      if(log.isDebugEnabled()) log.debug("objectRemoved(" + evt + ")");
      dispatchObjectRemoved(evt.getModelObject());
   }

   protected abstract void dispatchObjectRemoved(TWModelObject o);
   
   /**
    * Text starting with % is treated as a bundle key with the prefix removed, while any other text
    * is returned unchanged: "%title" looks up "title", and "Input Mapping" is shown literally. A
    * null text throws NullPointerException from startsWith.
    */
   private String getMessage(String text) {
      String key;
      if (text.startsWith("%")) {
         key = text.substring(1);
         return bundle.getString(key);
      } else {
         return text;
      }
   }
   
   /** Looks the key up in the bundle, stripping a leading % prefix first */
   protected String getI18nMessage(String text) {
      String key;
      if (text.startsWith("%")) {
         key = text.substring(1);
      } else {
         key = text;
      }
      return bundle.getString(key);
   }

   /**
    * <p>Sets the connector instance and moves this view's structure and property
    * listeners to it.</p><p>Overriders must also call super.</p>
    */
   @UIThread
   protected void set_connector(WSConnector newConnector) {
      // Listeners are removed from the previous connector before the field changes, so only the
      // current instance notifies this view; passing null just detaches, and passing the same
      // instance removes and then re-adds its listeners.
      if(log.isDebugEnabled()) log.debug("set_connector(" + newConnector + ")");
      if (connector != null) {
         connector.removeStructureChangeListener(this);
         connector.removePropertyChangeListener(this);
      }
      connector = newConnector;
      if (connector != null) {
         connector.addStructureChangeListener(this);
         connector.addPropertyChangeListener(this);
      }
      
      if (connector == null) return;
		
    }

    /**
     * Only records the flag in _connectorEnabled; no control is enabled or disabled here.
     */
    public void updateAll_connector(boolean enabled) {
       _connectorEnabled = enabled;
    }

    /**
    * <p>Sets the connectorConfig instance and moves this view's structure and property
    * listeners to it.</p><p>Overriders must also call super.</p>
    */
   @UIThread
   protected void set_connectorConfig(SOAPConnectorConfiguration newConnectorConfig) {
      // Works the same way as set_connector: detach from the old configuration, store the new one,
      // then attach if it is not null.
      if(log.isDebugEnabled()) log.debug("set_connectorConfig(" + newConnectorConfig + ")");
      if (connectorConfig != null) {
         connectorConfig.removeStructureChangeListener(this);
         connectorConfig.removePropertyChangeListener(this);
      }
      connectorConfig = newConnectorConfig;
      if (connectorConfig != null) {
         connectorConfig.addStructureChangeListener(this);
         connectorConfig.addPropertyChangeListener(this);
      }
      
      if (connectorConfig == null) return;
		
    }

    /**
     * Only records the flag in _connectorConfigEnabled; no control is touched here.
     */
    public void updateAll_connectorConfig(boolean enabled) {
       _connectorConfigEnabled = enabled;
    }

  /**
   * Attached through set_connector and set_connectorConfig and set back to null by cleanup; the
   * enabled flags start as true.
   */
  protected WSConnector connector;
   protected boolean _connectorEnabled = true;
  protected SOAPConnectorConfiguration connectorConfig;
   protected boolean _connectorConfigEnabled = true;

  
   /**
    * _Page scrolls _PageContent, a two-column grid in which the input section takes the left cell
    * and the output section the right.
    */
   private ScrolledComposite _Page;
   private Composite _PageContent;
   
   private TWSection _InputMappingSection;
   private Composite _InputMappingSectionClient;
   private Composite _InputMappingSectionHeader;
   /**
    * Set once the section's table has been built, so checkControlsCreatedInputMappingSection
    * builds it at most once; the output section uses its own flag the same way.
    */
   private boolean _controlsCreatedInputMappingSection;
   private Composite _InputProcessParameterMappingTable;
   private Composite _InputProcessParameterMappingButtons;
   
   private TWSection _OutputMapSection;
   private Composite _OutputMapSectionClient;
   private Composite _OutputMapSectionHeader;
   private boolean _controlsCreatedOutputMapSection;
   private Composite _OutputProcessParameterMappingTable;
   private Composite _OutputProcessParameterMappingButtons;
   
   // Place holder method that can be overridden by user. This method is called by the
   // 'initPage' method.
   protected void prepareForDisplayPage() {
      // Because each check method sets visible to true, both section tables are built on this
      // first call even though onlyIfVisible is true.
      checkControlsCreatedInputMappingSection(true);
      checkControlsCreatedOutputMapSection(true);
   }

   public void updatePageUI() {
      // Setting the minimum size to the content's preferred size lets the scrolled composite size
      // its scrolling area after rows are added or a section is expanded or collapsed; this needs
      // initPage to have run first.
      _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
      _PageContent.layout();
   }

   protected ScrolledComposite initPage(Composite parent) {

      // The content composite must be passed to setContent for scrolling to work; the
      // GridLayout(2, true) gives the two sections equal-width columns with 5-pixel margins.
      _Page   = twtoolkit.createScrolledComposite(parent);
      _PageContent = twtoolkit.createComposite(_Page);
      GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
      _PageContent.setLayout(gridLayout);
      _Page.setContent(_PageContent);
      // Sections are created first, and prepareForDisplayPage then fills them with their tables;
      // the returned _Page becomes rootControl in createControl.
      initSubsPage(_PageContent);
      prepareForDisplayPage();
      
      return _Page;
   }


   /**
    * Input is created before output, so it takes the first grid cell.
    */
   protected final void initSubsPage(Composite parent) {
      initInputMappingSection(parent);
      initOutputMapSection(parent);
   }

   public ScrolledComposite getPage() {
      return _Page;
   }

   /**
    * Three columns with no margins and 3-pixel spacing; the table and button composites each span
    * all three columns, so each one fills a full row.
    */
   public GridLayout createInputMappingSectionClientGridLayout(Composite sectionClient) {
      int columns = 3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }
   
   protected Control initInputMappingSection(Composite parent) {
      // A title bar with a twistie, initially expanded.
      _InputMappingSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR|ExpandableComposite.TWISTIE|ExpandableComposite.EXPANDED);
      _InputMappingSection.setText(getMessage("Input Mapping"));
      // The same GridData instance is captured by the expansion listener, which flips
      // grabExcessVerticalSpace to match the expanded state, so a collapsed section stops claiming
      // spare vertical space; updatePageUI then recomputes the scroll size.
      final GridData gd = new GridData(SWT.FILL,SWT.FILL,true,true,1,1);
      _InputMappingSection.setLayoutData(gd);
      _InputMappingSection.addExpansionListener(new ExpansionAdapter() {
        public void expansionStateChanged(ExpansionEvent e) {
          gd.grabExcessVerticalSpace= e.getState();
          _InputMappingSection.setLayoutData(gd);
          updatePageUI();
        }
      });
      _InputMappingSectionClient = twtoolkit.createComposite(_InputMappingSection);
      _InputMappingSection.setClient(_InputMappingSectionClient);
      _InputMappingSectionClient.setLayout(createInputMappingSectionClientGridLayout(_InputMappingSectionClient));
      return _InputMappingSection;
   }

    /**
     * Returns true only on the call that actually builds the table and false on every later call;
     * after building, it also refreshes the page size.
     */
    protected boolean checkControlsCreatedInputMappingSection(boolean onlyIfVisible) {
        if (_controlsCreatedInputMappingSection) {
            return false;
        } else {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsInputMappingSection(_InputMappingSectionClient);
                _controlsCreatedInputMappingSection = true;
                updatePageUI();
                return true;
            }
            return false;
        }
    }
   

   protected final void initSubsInputMappingSection(Composite parent) {
      initInputProcessParameterMapping(parent);
   }

   /**
    * Created lazily on the first call as a FillLayout composite with no margins or spacing; later
    * calls return the same text client.
    */
   public Composite getInputMappingSectionTextClient() {
      if (_InputMappingSection.getTextClient() == null) {
          Composite client = twtoolkit.createComposite(_InputMappingSection);
          FillLayout fl = new FillLayout();
          fl.marginHeight = 0;
          fl.marginWidth = 0;
          fl.spacing = 0;
          client.setLayout(fl);
          _InputMappingSection.setTextClient(client);
      }
      return (Composite) _InputMappingSection.getTextClient();
   }

   public TWSection getInputMappingSection() {
      return _InputMappingSection;
   }
   
   public Composite getInputMappingSectionClient() {
      return _InputMappingSectionClient;
   }
   
   /**
    * Each inner list holds one row's three editors in column order argumentVariable, inputEquals,
    * inputParameterLabel, and its index is the row number returned by
    * createNewInputProcessParameterMappingRow.
    */
   private java.util.List<java.util.List<TWPropertyEditor>> _InputProcessParameterMappingRows = CollectionsFactory.newArrayList();
   private ArrayList _InputProcessParameterMappingBeans = new ArrayList();
   private ArrayList _InputProcessParameterMappingRemoveButtons = new ArrayList();
   private ArrayList _InputProcessParameterMappingMoveUpButtons = new ArrayList();
   private ArrayList _InputProcessParameterMappingMoveDownButtons = new ArrayList();
    
    /**
     * The table is a three-column grid with unequal column widths that spans the whole section
     * client and fills horizontally; the buttons composite is placed below it. The table is
     * returned.
     */
    protected Control initInputProcessParameterMapping(Composite parent) {
        _InputProcessParameterMappingTable = twtoolkit.createComposite(parent);
        _InputProcessParameterMappingTable.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
      int numColumns = 3;
      _InputProcessParameterMappingTable.setLayout(new GridLayout(numColumns, false));
      _InputProcessParameterMappingButtons = twtoolkit.createComposite(parent);
      _InputProcessParameterMappingButtons.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
      return _InputProcessParameterMappingTable;
   }
    
    
    /**
     * The adapter is set before createControl, then the editor is named and bound to
     * "argumentVariable", and redispatcher receives its property and editor events. The bean is
     * tried as TWModelObject, then XmlObject, then EObject; any other type throws
     * RuntimeException, and a null bean fails every instanceof test and throws
     * NullPointerException from bean.getClass().
     */
    protected TWPropertyEditor createInputProcessParameterMappingargumentVariable(Composite parent, Object bean) {
      TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
      editor.setAdapter(adapter);
      editor.createControl(parent, twtoolkit, getInputProcessParameterMappingargumentVariableSettings());
      editor.setName(EDITOR_ARGUMENTVARIABLE);
        editor.setPropertyName("argumentVariable");
      editor.addPropertyChangeListener(redispatcher);
      editor.addPropertyEditorEventListener(redispatcher);
      if (bean instanceof TWModelObject) {
         editor.setData((TWModelObject) bean);
      } else if (bean instanceof XmlObject) {
         editor.setData((XmlObject) bean);
      } else if (bean instanceof EObject) {
          editor.setData((EObject) bean);
      } else {
         throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createInputProcessParameterMappingargumentVariable");
      }
      editor.setReadOnly(readOnly);
      return editor;
   }

   /**
    * "listFill" passes through getMessage, and since "true" has no % prefix it is stored
    * unchanged.
    */
   protected Map getInputProcessParameterMappingargumentVariableSettings() {
      HashMap settings = new HashMap();
      settings.put("inList","true");
      settings.put("name","argumentVariable");
      settings.put("propertyName","argumentVariable");
      String listFill = "true";
      settings.put("listFill",getMessage(listFill));
        return settings;
   }
    /**
     * Gets no data, no property name and no listeners, and the bean argument is not read, so this
     * editor only shows the image from its settings.
     */
    protected TWPropertyEditor createInputProcessParameterMappinginputEquals(Composite parent, Object bean) {
      TWPropertyEditor editor = new SimpleImagePropertyEditor();
      editor.setAdapter(adapter);
      editor.createControl(parent, twtoolkit, getInputProcessParameterMappinginputEqualsSettings());
      editor.setName(EDITOR_INPUTEQUALS);
      editor.setReadOnly(readOnly);
      return editor;
   }

   protected Map getInputProcessParameterMappinginputEqualsSettings() {
      HashMap settings = new HashMap();
      settings.put("inList","true");
      settings.put("name","inputEquals");
      // "ecommon16/map.gif" has no % prefix, so getMessage stores the path as is.
      settings.put("default",getMessage("ecommon16/map.gif"));
        return settings;
   }
    /**
     * Bound to the bean's "name" property, with the same data-type dispatch and exceptions as the
     * argumentVariable editor.
     */
    protected TWPropertyEditor createInputProcessParameterMappinginputParameterLabel(Composite parent, Object bean) {
      TWPropertyEditor editor = new ConnectorParameterLabelEditor();
      editor.setAdapter(adapter);
      editor.createControl(parent, twtoolkit, getInputProcessParameterMappinginputParameterLabelSettings());
      editor.setName(EDITOR_INPUTPARAMETERLABEL);
        editor.setPropertyName("name");
      editor.addPropertyChangeListener(redispatcher);
      editor.addPropertyEditorEventListener(redispatcher);
      if (bean instanceof TWModelObject) {
         editor.setData((TWModelObject) bean);
      } else if (bean instanceof XmlObject) {
         editor.setData((XmlObject) bean);
      } else if (bean instanceof EObject) {
          editor.setData((EObject) bean);
      } else {
         throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createInputProcessParameterMappinginputParameterLabel");
      }
      editor.setReadOnly(readOnly);
      return editor;
   }

   protected Map getInputProcessParameterMappinginputParameterLabelSettings() {
      HashMap settings = new HashMap();
      settings.put("inList","true");
      settings.put("name","inputParameterLabel");
      settings.put("propertyName","name");
        return settings;
   }

   
    
    
    /**
     * Row creation and removal do not lay anything out, so callers need this afterwards; it
     * returns quietly if the table was never built or is already disposed. It lays out the table,
     * then the section client reached through table to client to section, then refreshes the page
     * size.
     */
    protected void updateInputProcessParameterMappingTableAfterRowChange() {
        if (_InputProcessParameterMappingTable == null || _InputProcessParameterMappingTable.isDisposed()) return;
      _InputProcessParameterMappingTable.layout();
      ((Composite) ((TWSection) _InputProcessParameterMappingTable.getParent().getParent()).getClient()).layout();
      updatePageUI();
   }
   
   /**
    * If the table does not exist yet, the section controls are built first. The three editors are
    * created into the table in column order, so each new row fills three grid cells left to right.
    * With two rows already present, the new row's index is 2; no layout is done here.
    */
   public int createNewInputProcessParameterMappingRow(com.alvilin.server.eai.core.ConnectorParameter bean) {
      if (_InputProcessParameterMappingTable == null) checkControlsCreatedInputMappingSection(true); // Create the section controls if they don't exist yet.
      _InputProcessParameterMappingBeans.add(bean);
      int beanIndex = _InputProcessParameterMappingBeans.size()-1;
      java.util.List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
        editors.add(createInputProcessParameterMappingargumentVariable(_InputProcessParameterMappingTable, bean));
        editors.add(createInputProcessParameterMappinginputEquals(_InputProcessParameterMappingTable, bean));
        editors.add(createInputProcessParameterMappinginputParameterLabel(_InputProcessParameterMappingTable, bean));
        _InputProcessParameterMappingRows.add(editors);
      return _InputProcessParameterMappingRows.size()-1;
   }

    public void removeInputProcessParameterMappingRow(TWModelObject modelObject) {
        // Rows are scanned in order and the first matching row is removed; with no match nothing
        // changes, and a null modelObject throws NullPointerException once an editor holding data
        // is reached. In input rows the first editor holding data is normally argumentVariable, in
        // column 0.
        int row = -1;
        rows:
        for (int i=0;i<_InputProcessParameterMappingRows.size();i++) {
            ArrayList editors = (ArrayList) _InputProcessParameterMappingRows.get(i);
            for (int j=0;j<editors.size();j++) {
                TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
                Object data = editor.getData();
                if (data == null) continue;
                if (modelObject.equals(editor.getData())) {
                    row = i;
                    break rows;
                }
                // Only the first editor holding data is compared for each row.
                break;
            }
        }
        if (row == -1) return;
        removeInputProcessParameterMappingRow(row);
    }
    
    
    /**
     * Each editor in the row has its data cleared and its control disposed before the row is
     * dropped; rows after it shift down by one, so row indexes returned earlier for those rows no
     * longer match. An out-of-range row throws from get.
     */
    protected void removeInputProcessParameterMappingRow(int row) {
        // Clean up all of the editors in the row.
        ArrayList editors = (ArrayList) _InputProcessParameterMappingRows.get(row);
        for (int i=0;i<editors.size();i++) {
            TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
            disposeInputProcessParameterMappingRowEditor(editor);
        }
        _InputProcessParameterMappingRows.remove(row);
    }
    
    /**
     * Data is cleared before the control is disposed, and subclasses can override this to change
     * how a row editor is torn down.
     */
    protected void disposeInputProcessParameterMappingRowEditor(TWPropertyEditor editor) {
        editor.clearData();
        editor.getControl().dispose();
    }
    
    /**
     * Linear search by editor name within one row; for example, EDITOR_INPUTEQUALS on row 0
     * returns that row's column 1 editor. It returns null when no editor has the name, and an
     * out-of-range row throws.
     */
    public TWPropertyEditor getInputProcessParameterMappingEditor(int row, String propertyEditorName) {
        ArrayList editors = (ArrayList) _InputProcessParameterMappingRows.get(row);
        for (int i=0;i<editors.size();i++) {
            TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
            if (editor.getName().equals(propertyEditorName)) {return editor;}
        }
        return null;
    }

    
    /**
     * Same three-column, no-margin, 3-pixel-spacing layout as the input section client.
     */
    public GridLayout createOutputMapSectionClientGridLayout(Composite sectionClient) {
      int columns = 3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }
   
   /**
    * Built the same way as the input section, including the shared GridData that the expansion
    * listener updates to release vertical space when collapsed.
    */
   protected Control initOutputMapSection(Composite parent) {
      _OutputMapSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR|ExpandableComposite.TWISTIE|ExpandableComposite.EXPANDED);
      _OutputMapSection.setText(getMessage("Output Mapping"));
      final GridData gd = new GridData(SWT.FILL,SWT.FILL,true,true,1,1);
      _OutputMapSection.setLayoutData(gd);
      _OutputMapSection.addExpansionListener(new ExpansionAdapter() {
        public void expansionStateChanged(ExpansionEvent e) {
          gd.grabExcessVerticalSpace= e.getState();
          _OutputMapSection.setLayoutData(gd);
          updatePageUI();
        }
      });
      _OutputMapSectionClient = twtoolkit.createComposite(_OutputMapSection);
      _OutputMapSection.setClient(_OutputMapSectionClient);
      _OutputMapSectionClient.setLayout(createOutputMapSectionClientGridLayout(_OutputMapSectionClient));
      return _OutputMapSection;
   }

    /**
     * Returns true only on the call that builds the output table; every later call returns false.
     */
    protected boolean checkControlsCreatedOutputMapSection(boolean onlyIfVisible) {
        if (_controlsCreatedOutputMapSection) {
            return false;
        } else {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsOutputMapSection(_OutputMapSectionClient);
                _controlsCreatedOutputMapSection = true;
                updatePageUI();
                return true;
            }
            return false;
        }
    }
   

   protected final void initSubsOutputMapSection(Composite parent) {
      initOutputProcessParameterMapping(parent);
   }

   /**
    * Created lazily once with a zero-margin FillLayout, then reused on later calls.
    */
   public Composite getOutputMapSectionTextClient() {
      if (_OutputMapSection.getTextClient() == null) {
          Composite client = twtoolkit.createComposite(_OutputMapSection);
          FillLayout fl = new FillLayout();
          fl.marginHeight = 0;
          fl.marginWidth = 0;
          fl.spacing = 0;
          client.setLayout(fl);
          _OutputMapSection.setTextClient(client);
      }
      return (Composite) _OutputMapSection.getTextClient();
   }

   public TWSection getOutputMapSection() {
      return _OutputMapSection;
   }
   
   public Composite getOutputMapSectionClient() {
      return _OutputMapSectionClient;
   }
   
   /**
    * Each inner list holds one row's editors in column order outputParameterLabel, outputEquals,
    * outputValue, and its index is the number returned by
    * createNewOutputProcessParameterMappingRow.
    */
   private java.util.List<java.util.List<TWPropertyEditor>> _OutputProcessParameterMappingRows = CollectionsFactory.newArrayList();
   private ArrayList _OutputProcessParameterMappingBeans = new ArrayList();
   private ArrayList _OutputProcessParameterMappingRemoveButtons = new ArrayList();
   private ArrayList _OutputProcessParameterMappingMoveUpButtons = new ArrayList();
   private ArrayList _OutputProcessParameterMappingMoveDownButtons = new ArrayList();
    
    /**
     * Three-column table spanning the output section client, with a buttons composite below it;
     * the table is returned.
     */
    protected Control initOutputProcessParameterMapping(Composite parent) {
        _OutputProcessParameterMappingTable = twtoolkit.createComposite(parent);
        _OutputProcessParameterMappingTable.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
      int numColumns = 3;
      _OutputProcessParameterMappingTable.setLayout(new GridLayout(numColumns, false));
      _OutputProcessParameterMappingButtons = twtoolkit.createComposite(parent);
      _OutputProcessParameterMappingButtons.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
      return _OutputProcessParameterMappingTable;
   }
    
    
    /**
     * Bound to the bean's "name" property and wired to redispatcher; non-model, non-XML,
     * non-EObject beans throw RuntimeException, and a null bean throws NullPointerException.
     */
    protected TWPropertyEditor createOutputProcessParameterMappingoutputParameterLabel(Composite parent, Object bean) {
      TWPropertyEditor editor = new ConnectorParameterLabelEditor();
      editor.setAdapter(adapter);
      editor.createControl(parent, twtoolkit, getOutputProcessParameterMappingoutputParameterLabelSettings());
      editor.setName(EDITOR_OUTPUTPARAMETERLABEL);
        editor.setPropertyName("name");
      editor.addPropertyChangeListener(redispatcher);
      editor.addPropertyEditorEventListener(redispatcher);
      if (bean instanceof TWModelObject) {
         editor.setData((TWModelObject) bean);
      } else if (bean instanceof XmlObject) {
         editor.setData((XmlObject) bean);
      } else if (bean instanceof EObject) {
          editor.setData((EObject) bean);
      } else {
         throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createOutputProcessParameterMappingoutputParameterLabel");
      }
      editor.setReadOnly(readOnly);
      return editor;
   }

   protected Map getOutputProcessParameterMappingoutputParameterLabelSettings() {
      HashMap settings = new HashMap();
      settings.put("inList","true");
      settings.put("name","outputParameterLabel");
      settings.put("propertyName","name");
        return settings;
   }
    /**
     * Like inputEquals, this editor gets no data or listeners and only shows the image named in
     * its settings.
     */
    protected TWPropertyEditor createOutputProcessParameterMappingoutputEquals(Composite parent, Object bean) {
      TWPropertyEditor editor = new SimpleImagePropertyEditor();
      editor.setAdapter(adapter);
      editor.createControl(parent, twtoolkit, getOutputProcessParameterMappingoutputEqualsSettings());
      editor.setName(EDITOR_OUTPUTEQUALS);
      editor.setReadOnly(readOnly);
      return editor;
   }

   protected Map getOutputProcessParameterMappingoutputEqualsSettings() {
      HashMap settings = new HashMap();
      settings.put("inList","true");
      settings.put("name","outputEquals");
      settings.put("default",getMessage("ecommon16/map.gif"));
        return settings;
   }
    /**
     * Bound to the bean's "argumentVariable" property even though it is named outputValue, with
     * the same data dispatch and exceptions as the other bound editors.
     */
    protected TWPropertyEditor createOutputProcessParameterMappingoutputValue(Composite parent, Object bean) {
      TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
      editor.setAdapter(adapter);
      editor.createControl(parent, twtoolkit, getOutputProcessParameterMappingoutputValueSettings());
      editor.setName(EDITOR_OUTPUTVALUE);
        editor.setPropertyName("argumentVariable");
      editor.addPropertyChangeListener(redispatcher);
      editor.addPropertyEditorEventListener(redispatcher);
      if (bean instanceof TWModelObject) {
         editor.setData((TWModelObject) bean);
      } else if (bean instanceof XmlObject) {
         editor.setData((XmlObject) bean);
      } else if (bean instanceof EObject) {
          editor.setData((EObject) bean);
      } else {
         throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createOutputProcessParameterMappingoutputValue");
      }
      editor.setReadOnly(readOnly);
      return editor;
   }

   /**
    * "listFill" has no % prefix, so the value "true" is stored unchanged.
    */
   protected Map getOutputProcessParameterMappingoutputValueSettings() {
      HashMap settings = new HashMap();
      settings.put("inList","true");
      settings.put("name","outputValue");
      settings.put("propertyName","argumentVariable");
      String listFill = "true";
      settings.put("listFill",getMessage(listFill));
        return settings;
   }

   
    
    
    /**
     * Must be called after output rows are added or removed; it returns quietly when the table is
     * missing or disposed, otherwise it lays out the table, the section client and the page.
     */
    protected void updateOutputProcessParameterMappingTableAfterRowChange() {
        if (_OutputProcessParameterMappingTable == null || _OutputProcessParameterMappingTable.isDisposed()) return;
      _OutputProcessParameterMappingTable.layout();
      ((Composite) ((TWSection) _OutputProcessParameterMappingTable.getParent().getParent()).getClient()).layout();
      updatePageUI();
   }
   
   /**
    * Builds the output section controls on demand, then adds the label, image and value editors in
    * that order; for example, with no existing rows it returns 0.
    */
   public int createNewOutputProcessParameterMappingRow(com.alvilin.server.eai.core.ConnectorParameter bean) {
      if (_OutputProcessParameterMappingTable == null) checkControlsCreatedOutputMapSection(true); // Create the section controls if they don't exist yet.
      _OutputProcessParameterMappingBeans.add(bean);
      int beanIndex = _OutputProcessParameterMappingBeans.size()-1;
      java.util.List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
        editors.add(createOutputProcessParameterMappingoutputParameterLabel(_OutputProcessParameterMappingTable, bean));
        editors.add(createOutputProcessParameterMappingoutputEquals(_OutputProcessParameterMappingTable, bean));
        editors.add(createOutputProcessParameterMappingoutputValue(_OutputProcessParameterMappingTable, bean));
        _OutputProcessParameterMappingRows.add(editors);
      return _OutputProcessParameterMappingRows.size()-1;
   }

    public void removeOutputProcessParameterMappingRow(TWModelObject modelObject) {
        // The first editor holding data in each output row is normally outputParameterLabel, so
        // that is the editor compared with modelObject; only the first matching row is removed.
        int row = -1;
        rows:
        for (int i=0;i<_OutputProcessParameterMappingRows.size();i++) {
            ArrayList editors = (ArrayList) _OutputProcessParameterMappingRows.get(i);
            for (int j=0;j<editors.size();j++) {
                TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
                Object data = editor.getData();
                if (data == null) continue;
                if (modelObject.equals(editor.getData())) {
                    row = i;
                    break rows;
                }
                // Only the first editor holding data is compared for each row.
                break;
            }
        }
        if (row == -1) return;
        removeOutputProcessParameterMappingRow(row);
    }
    
    
    /**
     * Disposes every editor in the row and then drops it, shifting the indexes of the rows after
     * it down by one.
     */
    protected void removeOutputProcessParameterMappingRow(int row) {
        // Clean up all of the editors in the row.
        ArrayList editors = (ArrayList) _OutputProcessParameterMappingRows.get(row);
        for (int i=0;i<editors.size();i++) {
            TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
            disposeOutputProcessParameterMappingRowEditor(editor);
        }
        _OutputProcessParameterMappingRows.remove(row);
    }
    
    protected void disposeOutputProcessParameterMappingRowEditor(TWPropertyEditor editor) {
        editor.clearData();
        editor.getControl().dispose();
    }
    
    /**
     * Returns the editor in the row whose name equals propertyEditorName, or null if none matches;
     * an out-of-range row throws.
     */
    public TWPropertyEditor getOutputProcessParameterMappingEditor(int row, String propertyEditorName) {
        ArrayList editors = (ArrayList) _OutputProcessParameterMappingRows.get(row);
        for (int i=0;i<editors.size();i++) {
            TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
            if (editor.getName().equals(propertyEditorName)) {return editor;}
        }
        return null;
    }
   
}
