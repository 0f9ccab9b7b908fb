/*
 * Builds a scrollable property tab with three collapsible sections of property editors that edit a
 * table element's selection style, SQL data retrieval and Ajax data settings. createControl drives
 * the build: initPresentationTab makes the scrolled composite, each init*Section makes an empty
 * section shell, and prepareForDisplayPresentationTab fills each shell through its
 * checkControlsCreated* method, which getters also call when their editor is still null. Each
 * editor is registered in propertyEditors under its EDITOR_* name and gets the shared readOnly
 * flag when it is created. set_table and updateAll_table push the table and an enabled flag to the
 * table-bound editors that already exist, and those editors' init methods apply the same state
 * when they are created later. Disposing the root control runs cleanup, which unhooks activity
 * listeners and detaches each editor's resize listener.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.InputAndSingleSelectlIdComboContentProvider;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.SelectionModeComboContentProvider;
import com.alvilin.client.ae.library.model.qry.filter.TWProcessTypeFilter;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLinePointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.RadioButtonPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.TableDocument;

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
 * The structure-change callbacks only log, and activity changes re-run updateActivity and relay
 * out the tab. The activity hooks below are empty here, so activity handling depends on what a
 * subclass puts in them.
 */
public abstract class TablePresentationTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{
  private static final Logger log = Logger.getLogger(TablePresentationTabViewAG.class);

  /**
   * Created with a null argument; getMessage and getI18nMessage read their strings from it.
   */
  private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

  /**
   * These names are the keys of propertyEditors and the values passed to each editor's setName;
   * getPropertyEditor and isPropertyEditorCreated expect them.
   */
  protected static final String EDITOR_SELECTIONTYPE = "SelectionType";
  protected static final String EDITOR_SHOWSELECTIONCONTROL = "ShowSelectionControl";
  protected static final String EDITOR_SHOWADDCONTROL = "ShowAddControl";
  protected static final String EDITOR_SHOWDELETECONTROL = "ShowDeleteControl";
  protected static final String EDITOR_SHOWEDITCONTROL = "ShowEditControl";
  protected static final String EDITOR_USESQL = "UseSQL";
  protected static final String EDITOR_EXECUTEEVERYDISPLAY = "ExecuteEveryDisplay";
  protected static final String EDITOR_JNDINAME = "JndiName";
  protected static final String EDITOR_SQL = "sql";
  protected static final String EDITOR_WIDGETBASEDON = "WidgetBasedOn";
  protected static final String EDITOR_CONTROLID = "ControlId";
  protected static final String EDITOR_SRCSERVICEREF = "srcServiceRef";

  /**
   * Every composite, section and editor control is made through this toolkit, so it must be
   * non-null before createControl.
   */
  private TWToolkit twtoolkit = null;
  /**
   * The ScrolledComposite returned by initPresentationTab. It is null before createControl and
   * again after cleanup, and activityChanged and resizeListener check for that.
   */
  private Control rootControl;
  /**
   * Editors created so far, keyed by EDITOR_* name. Each init method adds an entry, and nothing
   * removes one, not even cleanup.
   */
  private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
  private IAdaptable adapter;

  // -- [start] model change ability ---
  protected TableDocument.Table table;
  // -- [end] model change ability ---
  protected boolean _tableEnabled = true;

  /**
   * Ctor.
   */
  public TablePresentationTabViewAG(TWToolkit twtoolkit)
  {    
    this.twtoolkit = twtoolkit;
  }

  public TablePresentationTabViewAG(TWToolkit twtoolkit, IAdaptable adapter)
  {
    this.twtoolkit = twtoolkit;
    this.adapter = adapter;
  }

  /**
   * Set the adapter passed to the property editors
   */
  public void setAdapter(IAdaptable adapter)
  {
    // Editors receive the adapter only inside their init methods, so a call made after the
    // sections are filled affects only editors created afterwards.
    this.adapter = adapter;
  }

  /**
   * Activity events are ignored before createControl and after cleanup, when rootControl is null.
   */
  public void activityChanged(ActivityEvent activityEvent)
  {
    if (rootControl == null)
    {
      return;
    }
    // If events still arrive after the widget is disposed, the listeners are unhooked and nothing
    // is refreshed.
    if (rootControl.isDisposed())
    {
      log.warn("Still listening for activities but the view is disposed! Deactivating now..");
      deactivateActivityListeners();
      return;
    }
    boolean change = false;
    // The activity-dependent state is updated first, so the relayout that follows measures
    // controls that are already shown or hidden.
    updateActivity();
    updatePresentationTabUI();
  }

  /**
   * Sub classes should override if they want to listen to activity changes
   */
  protected void activateActivityListeners()
  {

  }

  /**
   * Sub classes should override if they want to listen to activity changes
   */
  protected void deactivateActivityListeners()
  {

  }

  /**
   * Sub classes should override if they want to listen to activity changes
   */
  protected void updateActivity()
  {

  }

  /**
   * Listen for resize events, and if one occurs, perform a layout
   */
  public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
  {
    public void propertyEditorResized(PropertyEditorEvent event)
    {
      // Lays out only the resized editor's control and its ancestors up to the root's parent, so a
      // growing editor gets room. Nothing is done once cleanup has cleared rootControl.
      if( rootControl != null )
        rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
    }
  };

  public void updateUI()
  {
    // Recomputes the scroll size and lays out the content; it needs initPresentationTab to have
    // run.
    updatePresentationTabUI();
  }

  /**
   * Allows you to add custom logic before the controls within
   * the view are initialized.
   */
  public void preInitGUI(Composite parent)
  {
  }

  /**
   * Allows you to add custom logic after the controls within
   * the view are initialized.
   */
  public void postInitGUI(Composite parent)
  {
  }

  public Control getControl()
  {
    return rootControl;
  }

  public void dispose()
  {
    // Disposing the root fires the dispose listener added in createControl, which runs cleanup.
    // Before createControl this does nothing.
    if (rootControl != null)
      rootControl.dispose();
  }

  /**
   * Last value given to setReadOnly. Init methods apply it to editors created afterwards, so
   * sections filled late still match the current mode.
   */
  private boolean readOnly;
  
  public void setReadOnly(boolean readOnly)
  {
    this.readOnly = readOnly;
    // Only editors already in propertyEditors are switched here; the rest read readOnly when they
    // are created.
    for(TWPropertyEditor e : propertyEditors.values())
      e.setReadOnly(readOnly);
    
    // addCustomFacade does not apply the current flag, so a facade added later takes it only at
    // the next setReadOnly call.
    if(customFacades != null)
    {
      for(ControlFacade facade : customFacades)
      {
        facade.setReadOnly(readOnly);
      }
    }
  }
  
  /**
   * Null until the first addCustomFacade call, which is why setReadOnly checks it.
   */
  private List<ControlFacade> customFacades = null;
  
  public void addCustomFacade(ControlFacade facade)
  {
    if(customFacades == null)
      customFacades = CollectionsFactory.newArrayList();
    customFacades.add(facade);
  }

  /**
   * Remove all listeners from TWPropertyEditors
   */
  public void cleanup()
  {
    // Listeners are unhooked first, and rootControl is then cleared so that later activity events
    // and resize events return early.
    deactivateActivityListeners();
    rootControl = null;
    // Editors stay in propertyEditors, so isPropertyEditorCreated still reports them after
    // cleanup.
    Iterator it = propertyEditors.values().iterator();
    while (it.hasNext())
    {
      TWPropertyEditor e = (TWPropertyEditor)it.next();
      // The resize listener refers to rootControl, so it is removed from every editor before each
      // editor's data is cleared.
      e.removePropertyEditorEventListener(resizeListener);
      e.clearData();
    }
  }

  /**
   * Get a TWPropertyEditor from the view.
   * @return property editor that has been initialized in the view
   */
  public TWPropertyEditor getPropertyEditor(String name)
  {
    // Looks in this view's own map first.
    TWPropertyEditor editor = propertyEditors.get(name);
    if (editor == null)
    {
      // If the editor is not created yet, the lookup falls back to TWViewUtils with this view.
      // Unlike the typed getters, it does not force a section to be filled.
      editor = TWViewUtils.getPropertyEditor(this, name);
    }
    return editor;
  }

  /**
   * Has a TWPropertyEditor already been initialiazed in the view?
   * @return true if the given property editor has already been initialiazed in the view
   */
   protected boolean isPropertyEditorCreated(String name)
   {
     // Becomes true once the editor's init method has run, and cleanup does not reset it.
     return propertyEditors.containsKey(name);
   }

  public void createControl(Composite parent)
  {
    // The composite returned by createControlBody replaces parent, so preInitGUI, the tab and
    // postInitGUI are all built inside it.
    parent = createControlBody(parent, twtoolkit);
    preInitGUI(parent);
    // The sections and their editors are already filled when this returns, so postInitGUI can
    // reach any editor.
    rootControl = initPresentationTab(parent);
    postInitGUI(parent);
    // Subclasses register their activity listeners first. updateActivity then applies the current
    // state, and updateUI sizes the scroll area for the controls just created.
    activateActivityListeners();

    // activate the activity listeners that were defined
    updateActivity();
    updateUI();

    // add a listener to cleanup this view when the control is disposed
    rootControl.addDisposeListener(new DisposeListener()
    {
      public void widgetDisposed(DisposeEvent e)
      {
        // Runs whenever the root control is disposed, whether through dispose() or because an
        // ancestor composite was disposed.
        cleanup();
      }
    });
  }

  public void objectAdded(TWModelObjectStructureChangeEvent evt)
  {
    // Added and removed structure events are only logged at debug level; the view itself does not
    // react to them.
    if (log.isDebugEnabled())
      log.debug("objectAdded(" + evt + ")");
  }

  public void objectRemoved(TWModelObjectStructureChangeEvent evt)
  {
    if (log.isDebugEnabled())
      log.debug("objectRemoved(" + evt + ")");
  }

  /**
   * Keys starting with "%" are looked up in the bundle; others are returned as is.
   */
  private String getMessage(String key)
  {
    // A "%Widget Style" key becomes a bundle lookup of "Widget Style", while "Widget Style" as
    // passed by initWStyleSection comes back unchanged. A null key throws NullPointerException
    // from startsWith.
    if (key.startsWith("%"))
      return bundle.getString(key.substring(1));
    else return key;
  }

  protected String getI18nMessage(String key)
  {
    // Unlike getMessage, this always looks in the bundle, with any leading % removed, so "%SQL"
    // and "SQL" look up the same key.
    return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
  }


  // -- [start] model change ability --
  @UIThread
  protected void set_table(TableDocument.Table table)
  {
    // Stores the table so that editors created later bind to it in their init methods, then
    // rebinds each table-bound editor that already exists.
    if (log.isDebugEnabled())
      log.debug("set_table(" + table + ")");
    this.table = table;
    // A table that is also a TWModelObject is rejected with IllegalStateException. By that point
    // the field has already been assigned.
    if(this.table instanceof TWModelObject)
    {
      throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
    }
    if (this.table == null)
    {
    }
    // The null checks skip editors whose section has not been filled yet. _WidgetBasedOn is not
    // among the editors rebound here.
    if (_SelectionType != null)
    {
      _SelectionType.setData(table);
    }
    if (_ShowSelectionControl != null)
    {
      _ShowSelectionControl.setData(table);
    }
    if (_ShowAddControl != null)
    {
      _ShowAddControl.setData(table);
    }
    if (_ShowDeleteControl != null)
    {
      _ShowDeleteControl.setData(table);
    }
    if (_ShowEditControl != null)
    {
      _ShowEditControl.setData(table);
    }
    if (_UseSQL != null)
    {
      _UseSQL.setData(table);
    }
    if (_ExecuteEveryDisplay != null)
    {
      _ExecuteEveryDisplay.setData(table);
    }
    if (_JndiName != null)
    {
      _JndiName.setData(table);
    }
    if (_sql != null)
    {
      _sql.setData(table);
    }
    if (_ControlId != null)
    {
      _ControlId.setData(table);
    }
    if (_srcServiceRef != null)
    {
      _srcServiceRef.setData(table);
    }
  }
  public void updateAll_table(boolean enabled)
  {
    // Stored so that table-bound editors created later start in the same state, while existing
    // ones are switched now. An editor created later only gets this flag when table is non-null.
    _tableEnabled = enabled;
    if (_SelectionType != null)
    {
      _SelectionType.setEnabled(enabled);
    }
    if (_ShowSelectionControl != null)
    {
      _ShowSelectionControl.setEnabled(enabled);
    }
    if (_ShowAddControl != null)
    {
      _ShowAddControl.setEnabled(enabled);
    }
    if (_ShowDeleteControl != null)
    {
      _ShowDeleteControl.setEnabled(enabled);
    }
    if (_ShowEditControl != null)
    {
      _ShowEditControl.setEnabled(enabled);
    }
    if (_UseSQL != null)
    {
      _UseSQL.setEnabled(enabled);
    }
    if (_ExecuteEveryDisplay != null)
    {
      _ExecuteEveryDisplay.setEnabled(enabled);
    }
    if (_JndiName != null)
    {
      _JndiName.setEnabled(enabled);
    }
    if (_sql != null)
    {
      _sql.setEnabled(enabled);
    }
    if (_ControlId != null)
    {
      _ControlId.setEnabled(enabled);
    }
    if (_srcServiceRef != null)
    {
      _srcServiceRef.setEnabled(enabled);
    }
  }
  // -- [end] model change ability --


  // -- [start] PresentationTab Tab --
  private ScrolledComposite _PresentationTab;
  private Composite _PresentationTabContent;


  /**
   * Creates the scrolled PresentationTab and its sections.
   */
  protected ScrolledComposite initPresentationTab(Composite parent)
  {
    // Both fields are set before initSubs and prepareForDisplay because each checkControlsCreated*
    // call ends in updatePresentationTabUI, which reads them.
    _PresentationTab = twtoolkit.createScrolledComposite(parent);
    _PresentationTabContent = twtoolkit.createComposite(_PresentationTab);
    // Two equal-width columns, and each section spans one. WStyle and SQL therefore share the
    // first row, and WRadio sits at the left of the second row.
    GridLayout gridLayout = new GridLayout(2, true);
    gridLayout.marginHeight = 5;
    gridLayout.marginWidth = 5;
    _PresentationTabContent.setLayout(gridLayout);
    // The content must be set as the scrolled composite's content so that setMinSize in
    // updatePresentationTabUI controls the scroll range.
    _PresentationTab.setContent(_PresentationTabContent);
    initSubsPresentationTab(_PresentationTabContent);
    // The section shells exist at this point but are still empty; this step fills them.
    prepareForDisplayPresentationTab();
    return _PresentationTab;
  }

  protected void prepareForDisplayPresentationTab()
  {
    // Called with true, but each check treats its section as visible, so all three sections are
    // filled here, in the order they were created.
    checkControlsCreatedWStyleSection(true);
    checkControlsCreatedSQLSection(true);
    checkControlsCreatedWRadioSection(true);
    
  }

  public void updatePresentationTabUI()
  {
    // Sets the minimum size to the content's preferred size at default width and height, so the
    // scrolled composite can scroll when its visible area is smaller. Without this after an
    // expansion change or late control creation, the scroll range would stay stale.
    _PresentationTab.setMinSize(_PresentationTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    _PresentationTabContent.layout();
  }

  // @'PresentationTab'
  final protected void initSubsPresentationTab(Composite parent)
  {    
    // The call order sets the order of the cells in the two-column content grid: WStyle, SQL,
    // WRadio.
    initWStyleSection(parent);
    initSQLSection(parent);
    initWRadioSection(parent);
    }
  public ScrolledComposite getPresentationTab()
  {
    return _PresentationTab;
  }
  // -- [end] PresentationTab Tab --


  // -- [start] WStyle Section --
  private TWSection _WStyleSection;
  private Composite _WStyleSectionClient;
  private Composite _WStyleSectionHeader;
  /**
   * Set once initSubsWStyleSection has run, so the five WStyle editors are created only once.
   */
  private boolean _controlsCreatedWStyleSection;

  /**
   * Three columns of unequal width, no margins and 3-pixel gaps. The SQL, WRadio and
   * InputElementDependOn clients use the same shape.
   */
  public GridLayout createWStyleSectionClientGridLayout(Composite sectionClient)
  {
    int columns = 3;
        
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
              
    return gl;
  }

  /**
   * Creates the WStyleSection and its client composite.
   */
  protected Control initWStyleSection(Composite parent)
  {
    _WStyleSection = twtoolkit.createTWSection(parent, 322);
    _WStyleSection.setText(getMessage("Widget Style"));
    // Grabs horizontal space but not vertical space, so this section keeps its preferred height.
    // The SQL section, by contrast, takes spare height while it is expanded.
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
    _WStyleSection.setLayoutData(gd);
    // Expanding or collapsing changes the section's height, so the tab's scroll size is
    // recomputed.
    _WStyleSection.addExpansionListener(new ExpansionAdapter()
    {
      public void expansionStateChanged(ExpansionEvent e)
      {
        updatePresentationTabUI();
      }
    });
    // The client starts empty, and checkControlsCreatedWStyleSection adds its editors.
    _WStyleSectionClient = twtoolkit.createComposite(_WStyleSection);
    _WStyleSection.setClient(_WStyleSectionClient);
    _WStyleSectionClient.setLayout(createWStyleSectionClientGridLayout(_WStyleSectionClient));
    return _WStyleSection;
  }

  /**
   * @returns true if the controls were created
   */
  protected boolean checkControlsCreatedWStyleSection(boolean onlyIfVisible)
  {
    // Requires initWStyleSection to have run, so that the client composite exists. Because visible
    // is fixed to true, either argument creates the editors on the first call: prepareForDisplay
    // calls with true and gets true, and any later call returns false.
    if (!_controlsCreatedWStyleSection)
    {
      boolean visible = true;
      if (!onlyIfVisible || visible)
      {
        initSubsWStyleSection(_WStyleSectionClient);
        // Set only after the editors exist. updatePresentationTabUI then sizes the scroll area to
        // include them.
        _controlsCreatedWStyleSection = true;
        updatePresentationTabUI();
        return true;
      }
    }
    return false;
  }

  // @'WStyle Section'
  final protected void initSubsWStyleSection(Composite parent)
  {    
    // The creation order here is the order in which the editors fill the client's three-column
    // grid.
    initSelectionType(parent);
    initShowSelectionControl(parent);
    initShowAddControl(parent);
    initShowDeleteControl(parent);
    initShowEditControl(parent);
  }
  public Composite getWStyleSectionTextClient()
  {
    // Created on the first request and reused afterwards. Its FillLayout has zero margins and
    // spacing, so its children share the header slot evenly.
    if (_WStyleSection.getTextClient() == null)
    {
      Composite client = twtoolkit.createComposite(_WStyleSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = fl.marginWidth = fl.spacing = 0;
      client.setLayout(fl);
      _WStyleSection.setTextClient(client);
    }
    return (Composite)_WStyleSection.getTextClient();
  }
  public TWSection getWStyleSection()
  {
    return _WStyleSection;
  }
  public Composite getWStyleSectionClient()
  {
    return _WStyleSectionClient;
  }
  // -- [end] WStyle Section --

  // -- [start] Table SelectionType --
  private TWPropertyEditor _SelectionType;
  /**
   * createControl reads the settings map, so an override of getSelectionTypeSettings applies here.
   * After the editor is registered and its listeners are added, propertyEditorInitialized runs and
   * then the current read-only flag is applied.
   */
  protected Control initSelectionType(Composite parent)
  {
    _SelectionType = new ComboPropertyEditor();
    _SelectionType.setAdapter(adapter);
    _SelectionType.createControl(parent, twtoolkit, getSelectionTypeSettings());
    _SelectionType.setName(EDITOR_SELECTIONTYPE);
    _SelectionType.setPropertyName("selectionType");
    propertyEditors.put(EDITOR_SELECTIONTYPE, _SelectionType);
    // The same redispatcher is registered for both property changes and editor events.
    // resizeListener is added separately so that size changes relay out the tab.
    _SelectionType.addPropertyChangeListener(redispatcher);
    _SelectionType.addPropertyEditorEventListener(redispatcher);
    _SelectionType.addPropertyEditorEventListener(resizeListener);
    _SelectionType.propertyEditorInitialized();
    // The editor is bound only if set_table has already supplied a table. Otherwise a later
    // set_table binds it, because the field is non-null by then.
    _SelectionType.setReadOnly(readOnly);
    
    // -- [start] model change ability --
    if(table != null)
    {
      _SelectionType.setEnabled(_tableEnabled);
      _SelectionType.setData(table);
    }
    // -- [end] model change ability --
    return _SelectionType.getControl();
  }

  /**
   * Use these values to override default properties for SelectionType
   */
  protected Map getSelectionTypeSettings()
  {
    // Raw HashMap with string keys. The comboContentProviderClass entry holds a provider instance,
    // while the other values are strings.
    HashMap settings = new HashMap();
    settings.put("name", "SelectionType");
    settings.put("propertyName", "selectionType");
    settings.put("display", getMessage("Selection Type"));
    settings.put("comboContentProviderClass", new SelectionModeComboContentProvider());
    return settings;
  }
  public TWPropertyEditor getSelectionType()
  {
    if (_SelectionType == null)
    {
      // Fills the whole WStyle section on first use. Once the section shell exists, this getter
      // therefore returns a created editor.
      checkControlsCreatedWStyleSection(false);
    }
    return _SelectionType;
  }
  // -- [end] Table SelectionType --

  // -- [start] Table ShowSelectionControl --
  private TWPropertyEditor _ShowSelectionControl;
  protected Control initShowSelectionControl(Composite parent)
  {
    // Follows the same build sequence as initSelectionType, but with a checkbox editor bound to
    // showSelectionControl.
    _ShowSelectionControl = new CheckBoxPropertyEditor();
    _ShowSelectionControl.setAdapter(adapter);
    _ShowSelectionControl.createControl(parent, twtoolkit, getShowSelectionControlSettings());
    _ShowSelectionControl.setName(EDITOR_SHOWSELECTIONCONTROL);
    _ShowSelectionControl.setPropertyName("showSelectionControl");
    propertyEditors.put(EDITOR_SHOWSELECTIONCONTROL, _ShowSelectionControl);
    _ShowSelectionControl.addPropertyChangeListener(redispatcher);
    _ShowSelectionControl.addPropertyEditorEventListener(redispatcher);
    _ShowSelectionControl.addPropertyEditorEventListener(resizeListener);
    _ShowSelectionControl.propertyEditorInitialized();
    _ShowSelectionControl.setReadOnly(readOnly);

    // -- [start] model change ability --
    if(table != null)
    {
      _ShowSelectionControl.setEnabled(_tableEnabled);
      _ShowSelectionControl.setData(table);
    }
    // -- [end] model change ability --
    return _ShowSelectionControl.getControl();
  }

  /**
   * Use these values to override default properties for ShowSelectionControl
   */
  protected Map getShowSelectionControlSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "ShowSelectionControl");
    settings.put("propertyName", "showSelectionControl");
    // The label differs from the property name. getMessage returns it unchanged because it has no
    // % prefix.
    settings.put("display", getMessage("Show Selection Column"));
    return settings;
  }
  public TWPropertyEditor getShowSelectionControl()
  {
    if (_ShowSelectionControl == null)
    {
      // Requesting any one WStyle editor creates all five, because the check fills the whole
      // section.
      checkControlsCreatedWStyleSection(false);
    }
    return _ShowSelectionControl;
  }
  // -- [end] Table ShowSelectionControl --

  // -- [start] Table ShowAddControl --
  private TWPropertyEditor _ShowAddControl;
  protected Control initShowAddControl(Composite parent)
  {
    // A checkbox editor bound to showAddControl. It is created only when the WStyle section is
    // filled.
    _ShowAddControl = new CheckBoxPropertyEditor();
    _ShowAddControl.setAdapter(adapter);
    _ShowAddControl.createControl(parent, twtoolkit, getShowAddControlSettings());
    _ShowAddControl.setName(EDITOR_SHOWADDCONTROL);
    _ShowAddControl.setPropertyName("showAddControl");
    propertyEditors.put(EDITOR_SHOWADDCONTROL, _ShowAddControl);
    _ShowAddControl.addPropertyChangeListener(redispatcher);
    _ShowAddControl.addPropertyEditorEventListener(redispatcher);
    _ShowAddControl.addPropertyEditorEventListener(resizeListener);
    _ShowAddControl.propertyEditorInitialized();
    _ShowAddControl.setReadOnly(readOnly);

    // -- [start] model change ability --
    if(table != null)
    {
      _ShowAddControl.setEnabled(_tableEnabled);
      _ShowAddControl.setData(table);
    }
    // -- [end] model change ability --
    return _ShowAddControl.getControl();
  }

  /**
   * Use these values to override default properties for ShowAddControl
   */
  protected Map getShowAddControlSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "ShowAddControl");
    settings.put("propertyName", "showAddControl");
    settings.put("display", getMessage("Show Add Control"));
    return settings;
  }
  public TWPropertyEditor getShowAddControl()
  {
    if (_ShowAddControl == null)
    {
      // If the WStyle section is already filled, the field is non-null and no check is made.
      checkControlsCreatedWStyleSection(false);
    }
    return _ShowAddControl;
  }
  // -- [end] Table ShowAddControl --

  // -- [start] Table ShowDeleteControl --
  private TWPropertyEditor _ShowDeleteControl;
  protected Control initShowDeleteControl(Composite parent)
  {
    // A checkbox editor bound to showDeleteControl. It shares the same readOnly, table and enabled
    // handling as the other WStyle editors.
    _ShowDeleteControl = new CheckBoxPropertyEditor();
    _ShowDeleteControl.setAdapter(adapter);
    _ShowDeleteControl.createControl(parent, twtoolkit, getShowDeleteControlSettings());
    _ShowDeleteControl.setName(EDITOR_SHOWDELETECONTROL);
    _ShowDeleteControl.setPropertyName("showDeleteControl");
    propertyEditors.put(EDITOR_SHOWDELETECONTROL, _ShowDeleteControl);
    _ShowDeleteControl.addPropertyChangeListener(redispatcher);
    _ShowDeleteControl.addPropertyEditorEventListener(redispatcher);
    _ShowDeleteControl.addPropertyEditorEventListener(resizeListener);
    _ShowDeleteControl.propertyEditorInitialized();
    _ShowDeleteControl.setReadOnly(readOnly);

    // -- [start] model change ability --
    if(table != null)
    {
      _ShowDeleteControl.setEnabled(_tableEnabled);
      _ShowDeleteControl.setData(table);
    }
    // -- [end] model change ability --
    return _ShowDeleteControl.getControl();
  }

  /**
   * Use these values to override default properties for ShowDeleteControl
   */
  protected Map getShowDeleteControlSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "ShowDeleteControl");
    settings.put("propertyName", "showDeleteControl");
    settings.put("display", getMessage("Show Delete Control"));
    return settings;
  }
  public TWPropertyEditor getShowDeleteControl()
  {
    if (_ShowDeleteControl == null)
    {
      checkControlsCreatedWStyleSection(false);
    }
    return _ShowDeleteControl;
  }
  // -- [end] Table ShowDeleteControl --

  // -- [start] Table ShowEditControl --
  private TWPropertyEditor _ShowEditControl;
  protected Control initShowEditControl(Composite parent)
  {
    // The last editor that initSubsWStyleSection creates, so it takes the final cell in that
    // section's grid.
    _ShowEditControl = new CheckBoxPropertyEditor();
    _ShowEditControl.setAdapter(adapter);
    _ShowEditControl.createControl(parent, twtoolkit, getShowEditControlSettings());
    _ShowEditControl.setName(EDITOR_SHOWEDITCONTROL);
    _ShowEditControl.setPropertyName("showEditControl");
    propertyEditors.put(EDITOR_SHOWEDITCONTROL, _ShowEditControl);
    _ShowEditControl.addPropertyChangeListener(redispatcher);
    _ShowEditControl.addPropertyEditorEventListener(redispatcher);
    _ShowEditControl.addPropertyEditorEventListener(resizeListener);
    _ShowEditControl.propertyEditorInitialized();
    _ShowEditControl.setReadOnly(readOnly);

    // -- [start] model change ability --
    if(table != null)
    {
      _ShowEditControl.setEnabled(_tableEnabled);
      _ShowEditControl.setData(table);
    }
    // -- [end] model change ability --
    return _ShowEditControl.getControl();
  }

  /**
   * Use these values to override default properties for ShowEditControl
   */
  protected Map getShowEditControlSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "ShowEditControl");
    settings.put("propertyName", "showEditControl");
    settings.put("display", getMessage("Show Edit Control"));
    return settings;
  }
  public TWPropertyEditor getShowEditControl()
  {
    if (_ShowEditControl == null)
    {
      checkControlsCreatedWStyleSection(false);
    }
    return _ShowEditControl;
  }
  // -- [end] Table ShowEditControl --

  // -- [start] SQL Section --
  private TWSection _SQLSection;
  private Composite _SQLSectionClient;
  private Composite _SQLSectionHeader;
  /**
   * Set once the four SQL editors exist, so that later checks return false without creating them
   * again.
   */
  private boolean _controlsCreatedSQLSection;

  public GridLayout createSQLSectionClientGridLayout(Composite sectionClient)
  {
    int columns = 3;
        
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
              
    return gl;
  }

  /**
   * Creates the SQLSection and its client composite.
   */
  protected Control initSQLSection(Composite parent)
  {
    // Same construction as the WStyle section, except for the layout data and the expansion
    // handling below.
    _SQLSection = twtoolkit.createTWSection(parent, 322);
    _SQLSection.setText(getMessage("Data Retrieval"));
    // Starts with both grab flags true, so while it is expanded this section takes the tab's spare
    // height.
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    _SQLSection.setLayoutData(gd);
    _SQLSection.addExpansionListener(new ExpansionAdapter()
    {
      public void expansionStateChanged(ExpansionEvent e)
      {
        // e.getState() is true on expand, so the section grabs extra height only while open and
        // gives it back when collapsed. The same gd object is set again before the relayout.
        gd.grabExcessVerticalSpace = e.getState();
        _SQLSection.setLayoutData(gd);
        updatePresentationTabUI();
      }
    });
    _SQLSectionClient = twtoolkit.createComposite(_SQLSection);
    _SQLSection.setClient(_SQLSectionClient);
    _SQLSectionClient.setLayout(createSQLSectionClientGridLayout(_SQLSectionClient));
    return _SQLSection;
  }

  /**
   * @returns true if the controls were created
   */
  protected boolean checkControlsCreatedSQLSection(boolean onlyIfVisible)
  {
    // Follows the same rule as the WStyle check: it fills the SQL client once, on the first call,
    // whatever the argument.
    if (!_controlsCreatedSQLSection)
    {
      boolean visible = true;
      if (!onlyIfVisible || visible)
      {
        initSubsSQLSection(_SQLSectionClient);
        _controlsCreatedSQLSection = true;
        updatePresentationTabUI();
        return true;
      }
    }
    return false;
  }

  // @'SQL Section'
  final protected void initSubsSQLSection(Composite parent)
  {    
    // The creation order is the grid order in the SQL client, with the multi-line SQL editor last.
    initUseSQL(parent);
    initExecuteEveryDisplay(parent);
    initJndiName(parent);
    initSql(parent);
  }
  public Composite getSQLSectionTextClient()
  {
    // The header composite is created lazily, as for the WStyle section.
    if (_SQLSection.getTextClient() == null)
    {
      Composite client = twtoolkit.createComposite(_SQLSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = fl.marginWidth = fl.spacing = 0;
      client.setLayout(fl);
      _SQLSection.setTextClient(client);
    }
    return (Composite)_SQLSection.getTextClient();
  }
  public TWSection getSQLSection()
  {
    return _SQLSection;
  }
  public Composite getSQLSectionClient()
  {
    return _SQLSectionClient;
  }
  // -- [end] SQL Section --

  // -- [start] Table UseSQL --
  private TWPropertyEditor _UseSQL;
  protected Control initUseSQL(Composite parent)
  {
    // A checkbox editor bound to the dotted path sql.enabled. setPropertyName runs after
    // createControl, so this value is the one set last even if getUseSQLSettings is overridden
    // with another propertyName.
    _UseSQL = new CheckBoxPropertyEditor();
    _UseSQL.setAdapter(adapter);
    _UseSQL.createControl(parent, twtoolkit, getUseSQLSettings());
    _UseSQL.setName(EDITOR_USESQL);
    _UseSQL.setPropertyName("sql.enabled");
    propertyEditors.put(EDITOR_USESQL, _UseSQL);
    _UseSQL.addPropertyChangeListener(redispatcher);
    _UseSQL.addPropertyEditorEventListener(redispatcher);
    _UseSQL.addPropertyEditorEventListener(resizeListener);
    _UseSQL.propertyEditorInitialized();
    _UseSQL.setReadOnly(readOnly);

    // -- [start] model change ability --
    if(table != null)
    {
      _UseSQL.setEnabled(_tableEnabled);
      _UseSQL.setData(table);
    }
    // -- [end] model change ability --
    return _UseSQL.getControl();
  }

  /**
   * Use these values to override default properties for UseSQL
   */
  protected Map getUseSQLSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "UseSQL");
    settings.put("propertyName", "sql.enabled");
    settings.put("display", getMessage("Execute SQL"));
    return settings;
  }
  public TWPropertyEditor getUseSQL()
  {
    if (_UseSQL == null)
    {
      // Any SQL-section getter fills all four SQL editors at once.
      checkControlsCreatedSQLSection(false);
    }
    return _UseSQL;
  }
  // -- [end] Table UseSQL --

  // -- [start] Table ExecuteEveryDisplay --
  private TWPropertyEditor _ExecuteEveryDisplay;
  protected Control initExecuteEveryDisplay(Composite parent)
  {
    // A checkbox bound to sql.executeOnEveryDisplay. It is labelled Reload in its settings.
    _ExecuteEveryDisplay = new CheckBoxPropertyEditor();
    _ExecuteEveryDisplay.setAdapter(adapter);
    _ExecuteEveryDisplay.createControl(parent, twtoolkit, getExecuteEveryDisplaySettings());
    _ExecuteEveryDisplay.setName(EDITOR_EXECUTEEVERYDISPLAY);
    _ExecuteEveryDisplay.setPropertyName("sql.executeOnEveryDisplay");
    propertyEditors.put(EDITOR_EXECUTEEVERYDISPLAY, _ExecuteEveryDisplay);
    _ExecuteEveryDisplay.addPropertyChangeListener(redispatcher);
    _ExecuteEveryDisplay.addPropertyEditorEventListener(redispatcher);
    _ExecuteEveryDisplay.addPropertyEditorEventListener(resizeListener);
    _ExecuteEveryDisplay.propertyEditorInitialized();
    _ExecuteEveryDisplay.setReadOnly(readOnly);

    // -- [start] model change ability --
    if(table != null)
    {
      _ExecuteEveryDisplay.setEnabled(_tableEnabled);
      _ExecuteEveryDisplay.setData(table);
    }
    // -- [end] model change ability --
    return _ExecuteEveryDisplay.getControl();
  }

  /**
   * Use these values to override default properties for ExecuteEveryDisplay
   */
  protected Map getExecuteEveryDisplaySettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "ExecuteEveryDisplay");
    settings.put("propertyName", "sql.executeOnEveryDisplay");
    settings.put("display", getMessage("Reload"));
    return settings;
  }
  public TWPropertyEditor getExecuteEveryDisplay()
  {
    if (_ExecuteEveryDisplay == null)
    {
      checkControlsCreatedSQLSection(false);
    }
    return _ExecuteEveryDisplay;
  }
  // -- [end] Table ExecuteEveryDisplay --

  // -- [start] Table JndiName --
  private TWPropertyEditor _JndiName;
  protected Control initJndiName(Composite parent)
  {
    // A JavaScript-expression editor bound to sql.jndiName and labelled Data Source.
    _JndiName = new JavaScriptExpressionPropertyEditor();
    _JndiName.setAdapter(adapter);
    _JndiName.createControl(parent, twtoolkit, getJndiNameSettings());
    _JndiName.setName(EDITOR_JNDINAME);
    _JndiName.setPropertyName("sql.jndiName");
    propertyEditors.put(EDITOR_JNDINAME, _JndiName);
    _JndiName.addPropertyChangeListener(redispatcher);
    _JndiName.addPropertyEditorEventListener(redispatcher);
    _JndiName.addPropertyEditorEventListener(resizeListener);
    _JndiName.propertyEditorInitialized();
    _JndiName.setReadOnly(readOnly);

    // -- [start] model change ability --
    if(table != null)
    {
      _JndiName.setEnabled(_tableEnabled);
      _JndiName.setData(table);
    }
    // -- [end] model change ability --
    return _JndiName.getControl();
  }

  /**
   * Use these values to override default properties for JndiName
   */
  protected Map getJndiNameSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "JndiName");
    settings.put("propertyName", "sql.jndiName");
    settings.put("display", getMessage("Data Source"));
    return settings;
  }
  public TWPropertyEditor getJndiName()
  {
    if (_JndiName == null)
    {
      checkControlsCreatedSQLSection(false);
    }
    return _JndiName;
  }
  // -- [end] Table JndiName --

  // -- [start] Table sql --
  private TWPropertyEditor _sql;
  protected Control initSql(Composite parent)
  {
    // A multi-line editor bound to sql.stringValue, and the last control in the SQL client.
    _sql = new MultiLinePointyHashPropertyEditor();
    _sql.setAdapter(adapter);
    _sql.createControl(parent, twtoolkit, getSqlSettings());
    _sql.setName(EDITOR_SQL);
    _sql.setPropertyName("sql.stringValue");
    propertyEditors.put(EDITOR_SQL, _sql);
    _sql.addPropertyChangeListener(redispatcher);
    _sql.addPropertyEditorEventListener(redispatcher);
    _sql.addPropertyEditorEventListener(resizeListener);
    _sql.propertyEditorInitialized();
    _sql.setReadOnly(readOnly);

    // -- [start] model change ability --
    if(table != null)
    {
      _sql.setEnabled(_tableEnabled);
      _sql.setData(table);
    }
    // -- [end] model change ability --
    return _sql.getControl();
  }

  /**
   * Use these values to override default properties for sql
   */
  protected Map getSqlSettings()
  {
    HashMap settings = new HashMap();
    // These values are strings, not booleans or constants: "true" for fillVertical and "top" for
    // labelVerticalAlign.
    settings.put("fillVertical", "true");
    settings.put("name", "sql");
    settings.put("propertyName", "sql.stringValue");
    settings.put("labelVerticalAlign", "top");
    settings.put("display", getMessage("SQL"));
    return settings;
  }
  public TWPropertyEditor getSql()
  {
    if (_sql == null)
    {
      // Fills the SQL section if needed, which creates this editor along with the other three.
      checkControlsCreatedSQLSection(false);
    }
    return _sql;
  }
  // -- [end] Table sql --

  // -- [start] WRadio Section --
  private TWSection _WRadioSection;
  private Composite _WRadioSectionClient;
  private Composite _WRadioSectionHeader;
  /**
   * Set when the WRadio section is filled, which also builds the nested InputElementDependOn
   * section.
   */
  private boolean _controlsCreatedWRadioSection;

  public GridLayout createWRadioSectionClientGridLayout(Composite sectionClient)
  {
    int columns = 3;
        
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
              
    return gl;
  }

  /**
   * Creates the WRadioSection and its client composite.
   */
  protected Control initWRadioSection(Composite parent)
  {
    _WRadioSection = twtoolkit.createTWSection(parent, 322);
    _WRadioSection.setText(getMessage("Dynamic Data"));
    // Does not grab vertical space, so in the second row of the content grid it keeps its
    // preferred height.
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
    _WRadioSection.setLayoutData(gd);
    _WRadioSection.addExpansionListener(new ExpansionAdapter()
    {
      public void expansionStateChanged(ExpansionEvent e)
      {
        // Relaying out on expansion also covers the nested section, since it lives inside this
        // client.
        updatePresentationTabUI();
      }
    });
    _WRadioSectionClient = twtoolkit.createComposite(_WRadioSection);
    _WRadioSection.setClient(_WRadioSectionClient);
    _WRadioSectionClient.setLayout(createWRadioSectionClientGridLayout(_WRadioSectionClient));
    return _WRadioSection;
  }

  /**
   * @returns true if the controls were created
   */
  protected boolean checkControlsCreatedWRadioSection(boolean onlyIfVisible)
  {
    // Filling this section also runs initInputElementDependOn, because initSubsWRadioSection calls
    // it. That nested section has no separate flag.
    if (!_controlsCreatedWRadioSection)
    {
      boolean visible = true;
      if (!onlyIfVisible || visible)
      {
        initSubsWRadioSection(_WRadioSectionClient);
        _controlsCreatedWRadioSection = true;
        updatePresentationTabUI();
        return true;
      }
    }
    return false;
  }

  // @'WRadio Section'
  final protected void initSubsWRadioSection(Composite parent)
  {    
    // WidgetBasedOn is created first, so the nested section that spans all three columns follows
    // it in the client grid.
    initWidgetBasedOn(parent);
    initInputElementDependOn(parent);
  }
  public Composite getWRadioSectionTextClient()
  {
    if (_WRadioSection.getTextClient() == null)
    {
      Composite client = twtoolkit.createComposite(_WRadioSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = fl.marginWidth = fl.spacing = 0;
      client.setLayout(fl);
      _WRadioSection.setTextClient(client);
    }
    return (Composite)_WRadioSection.getTextClient();
  }
  public TWSection getWRadioSection()
  {
    return _WRadioSection;
  }
  public Composite getWRadioSectionClient()
  {
    return _WRadioSectionClient;
  }
  // -- [end] WRadio Section --

  // -- [start] Table WidgetBasedOn --
  private TWPropertyEditor _WidgetBasedOn;
  protected Control initWidgetBasedOn(Composite parent)
  {
    // Unlike the other editors here, it gets no setPropertyName call and no propertyName setting,
    // and its init method applies neither table nor the enabled flag. set_table and
    // updateAll_table do not touch it either.
    _WidgetBasedOn = new RadioButtonPropertyEditor();
    _WidgetBasedOn.setAdapter(adapter);
    _WidgetBasedOn.createControl(parent, twtoolkit, getWidgetBasedOnSettings());
    _WidgetBasedOn.setName(EDITOR_WIDGETBASEDON);
    propertyEditors.put(EDITOR_WIDGETBASEDON, _WidgetBasedOn);
    _WidgetBasedOn.addPropertyChangeListener(redispatcher);
    _WidgetBasedOn.addPropertyEditorEventListener(redispatcher);
    _WidgetBasedOn.addPropertyEditorEventListener(resizeListener);
    _WidgetBasedOn.propertyEditorInitialized();
    _WidgetBasedOn.setReadOnly(readOnly);

    return _WidgetBasedOn.getControl();
  }

  /**
   * Use these values to override default properties for WidgetBasedOn
   */
  protected Map getWidgetBasedOnSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "WidgetBasedOn");
    settings.put("display", getMessage("Based on"));
    // These are comma-separated lists of two entries each. getMessage passes each string through
    // unchanged, because none starts with %.
    settings.put("radioDisplayValues", getMessage("None,Ajax Service"));
    settings.put("radioDisplayKeys", getMessage("0,1"));
    settings.put("labelVerticalAlign", getMessage("center"));
    settings.put("radioButtonsLayout", getMessage("horizontal"));
    return settings;
  }
  public TWPropertyEditor getWidgetBasedOn()
  {
    if (_WidgetBasedOn == null)
    {
      checkControlsCreatedWRadioSection(false);
    }
    return _WidgetBasedOn;
  }
  // -- [end] Table WidgetBasedOn --

  // -- [start] InputElementDependOn --
  private TWSection _InputElementDependOn;
  private Composite _InputElementDependOnClient;
  private Composite _InputElementDependOnHeader;

  public GridLayout createInputElementDependOnClientGridLayout(Composite sectionClient)
  {
    int columns = 3;
        
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
              
    return gl;
  }

  /**
   * Creates the InputElementDependOn section and its controls.
   */
  protected Control initInputElementDependOn(Composite parent)
  {
    // create the main section
    _InputElementDependOn = twtoolkit.createTWSection(parent, 4160);
    _InputElementDependOn.setText(getMessage(""));
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
    // Spans all three columns of the WRadio client grid, so it takes a full row of that grid.
    gd.horizontalSpan = 3;
    _InputElementDependOn.setLayoutData(gd);
    // This client is built with new Composite and then adapted through the form toolkit, where the
    // other sections use twtoolkit.createComposite.
    _InputElementDependOnClient = new Composite(_InputElementDependOn, SWT.NONE);
    twtoolkit.getFormToolkit().adapt(_InputElementDependOnClient);
    _InputElementDependOn.setClient(_InputElementDependOnClient);
    _InputElementDependOnClient.setLayout(createInputElementDependOnClientGridLayout(_InputElementDependOnClient));

    // add the listener that resizes the view whenever
    // the section is opened or closed
    _InputElementDependOn.addExpansionListener(new ExpansionAdapter()
    {
      public void expansionStateChanged(ExpansionEvent e)
      {
        updatePresentationTabUI();
      }
    });

    // populate the client with controls
    initSubsInputElementDependOn(_InputElementDependOnClient);

    return _InputElementDependOn;
  }

  // @'InputElementDependOn'
  final protected void initSubsInputElementDependOn(Composite parent)
  {    
    // ControlId comes before srcServiceRef in this nested client's three-column grid.
    initControlId(parent);
    initSrcServiceRef(parent);
  }

  protected boolean checkControlsCreatedInputElementDependOn(boolean onlyIfVisible)
  {
    // The nested section is created while the WRadio section is filled, so its check delegates to
    // that one and shares its result.
    return checkControlsCreatedWRadioSection(onlyIfVisible);
  }

  public TWSection getInputElementDependOn()
  {
    // Makes sure the nested section exists before returning it, filling the WRadio section if that
    // has not happened yet.
    checkControlsCreatedInputElementDependOn(false);
    return _InputElementDependOn;
  }

  public Composite getInputElementDependOnTextClient()
  {
    
    // Goes through getInputElementDependOn so the section exists before its text client is looked
    // up.
    if (getInputElementDependOn().getTextClient() == null)
    {
      Composite client = twtoolkit.createComposite(_InputElementDependOn);
      FillLayout fl = new FillLayout();
      fl.marginHeight = fl.marginWidth = fl.spacing = 0;
      client.setLayout(fl);
      _InputElementDependOn.setTextClient(client);
    }
    return (Composite)_InputElementDependOn.getTextClient();
  }

  public Composite getInputElementDependOnClient()
  {
    // Before the WRadio section is filled, this field is null, so the check is made first.
    checkControlsCreatedInputElementDependOn(false);
    return _InputElementDependOnClient;
  }
  // -- [end] WRadio InputElementDependOn --

  // -- [start] Table ControlId --
  private TWPropertyEditor _ControlId;
  protected Control initControlId(Composite parent)
  {
    // A combo editor bound to ajax.controlId, with its choices supplied by the provider set in
    // getControlIdSettings.
    _ControlId = new ComboPropertyEditor();
    _ControlId.setAdapter(adapter);
    _ControlId.createControl(parent, twtoolkit, getControlIdSettings());
    _ControlId.setName(EDITOR_CONTROLID);
    _ControlId.setPropertyName("ajax.controlId");
    propertyEditors.put(EDITOR_CONTROLID, _ControlId);
    _ControlId.addPropertyChangeListener(redispatcher);
    _ControlId.addPropertyEditorEventListener(redispatcher);
    _ControlId.addPropertyEditorEventListener(resizeListener);
    _ControlId.propertyEditorInitialized();
    _ControlId.setReadOnly(readOnly);

    // -- [start] model change ability --
    if(table != null)
    {
      _ControlId.setEnabled(_tableEnabled);
      _ControlId.setData(table);
    }
    // -- [end] model change ability --
    return _ControlId.getControl();
  }

  /**
   * Use these values to override default properties for ControlId
   */
  protected Map getControlIdSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "ControlId");
    settings.put("propertyName", "ajax.controlId");
    settings.put("display", getMessage("Choose Control as Input"));
    // As with SelectionType, this entry holds a provider instance rather than a string.
    settings.put("comboContentProviderClass", new InputAndSingleSelectlIdComboContentProvider());
    return settings;
  }
  public TWPropertyEditor getControlId()
  {
    if (_ControlId == null)
    {
      // Filling the nested section means filling the whole WRadio section, so WidgetBasedOn is
      // created too.
      checkControlsCreatedInputElementDependOn(false);
    }
    return _ControlId;
  }
  // -- [end] Table ControlId --

  // -- [start] Table srcServiceRef --
  private TWPropertyEditor _srcServiceRef;
  protected Control initSrcServiceRef(Composite parent)
  {
    // A library-element selector bound to ajax.srcServiceRef. It is the last editor the WRadio
    // section creates.
    _srcServiceRef = new LibraryElementSelectorEditor();
    _srcServiceRef.setAdapter(adapter);
    _srcServiceRef.createControl(parent, twtoolkit, getSrcServiceRefSettings());
    _srcServiceRef.setName(EDITOR_SRCSERVICEREF);
    _srcServiceRef.setPropertyName("ajax.srcServiceRef");
    propertyEditors.put(EDITOR_SRCSERVICEREF, _srcServiceRef);
    _srcServiceRef.addPropertyChangeListener(redispatcher);
    _srcServiceRef.addPropertyEditorEventListener(redispatcher);
    _srcServiceRef.addPropertyEditorEventListener(resizeListener);
    _srcServiceRef.propertyEditorInitialized();
    _srcServiceRef.setReadOnly(readOnly);

    // -- [start] model change ability --
    if(table != null)
    {
      _srcServiceRef.setEnabled(_tableEnabled);
      _srcServiceRef.setData(table);
    }
    // -- [end] model change ability --
    return _srcServiceRef.getControl();
  }

  /**
   * Use these values to override default properties for srcServiceRef
   */
  protected Map getSrcServiceRefSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "srcServiceRef");
    settings.put("propertyName", "ajax.srcServiceRef");
    settings.put("display", getMessage("Attached Ajax Service"));
    // Each string value here is returned unchanged by getMessage, because none starts with %.
    // additionalFilter holds a TWProcessTypeFilter instance.
    settings.put("libraryType", getMessage("TWProcess"));
    settings.put("isItemNameValue", getMessage("false"));
    settings.put("additionalFilter", new TWProcessTypeFilter());
    settings.put("processType", getMessage("2"));
    settings.put("creationWizardId", getMessage("com.alvilin.client.ae.sm.wizards.createnewwizard.ajax"));
    return settings;
  }
  public TWPropertyEditor getSrcServiceRef()
  {
    if (_srcServiceRef == null)
    {
      // Shares its lazy path with ControlId: the first call to either getter fills the whole
      // WRadio section.
      checkControlsCreatedInputElementDependOn(false);
    }
    return _srcServiceRef;
  }
  // -- [end] Table srcServiceRef --

}
