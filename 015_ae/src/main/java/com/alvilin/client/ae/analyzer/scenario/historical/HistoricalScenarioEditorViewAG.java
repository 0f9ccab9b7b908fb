/*
 * Builds and drives an SWT property-editor form for a HistoricalScenario, laid out as two
 * collapsible sections side by side inside a scrolled composite. createControl builds the scrolled
 * container and both sections. It creates the first section's editors at once and defers the
 * second section's editors until a scenario is present, the section's visibility runnable fires,
 * or a getter asks for one. set_scenario moves listeners from the old scenario to the new one and
 * hands it to each data-bound editor, while updateAll_scenario and setReadOnly push enabled and
 * read-only state into fields that editors built later also read. Editors sit in a name-keyed map
 * used for lookup, read-only propagation and cleanup, which runs when the root control is
 * disposed.
 */
package com.alvilin.client.ae.analyzer.scenario.historical;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import com.alvilin.client.ae.widgets.propertyeditors.common.DatePropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.HistoricalScenario;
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

/**
 * The class receives structure-change callbacks from the scenario once set_scenario registers it,
 * and it listens to one workbench activity from createControl until cleanup, or until
 * activityChanged finds the root disposed.
 */
@SuppressWarnings({"unused", "cast"})
public abstract class HistoricalScenarioEditorViewAG extends TWAbstractEditorView
    implements TWModelObjectStructureChangeListener, IActivityListener
{
  private static final Logger log = Logger.getLogger(HistoricalScenarioEditorViewAG.class);

  // Shared by all instances. getMessage uses it only for %-prefixed keys, and getI18nMessage uses
  // it for every key.
  private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

  // Each EDITOR_ constant equals the key its editor is stored under in propertyEditors and passed
  // to setName, so getPropertyEditor(EDITOR_NAME) returns the name editor once it exists.
  protected static final String EDITOR_NAME = "name";

  protected static final String EDITOR_GUID = "guid";

  protected static final String EDITOR_LASTMODIFIED = "lastModified";

  protected static final String EDITOR_DESCRIPTION = "description";

  protected static final String EDITOR_INSTANCESTATUS = "instanceStatus";

  protected static final String EDITOR_RELATIVETIMERANGE = "relativeTimeRange";

  protected static final String EDITOR_ABSOLUTETIMERANGEFROM = "absoluteTimeRangeFrom";

  protected static final String EDITOR_ABSOLUTETIMERANGETO = "absoluteTimeRangeTo";

  // The label and description constants name form-text editors that show fixed text; these editors
  // are never given the scenario or an enabled state.
  protected static final String EDITOR_PROCESSAPPFILTERSLABEL = "processAppFiltersLabel";

  protected static final String EDITOR_PROCESSAPPFILTERSDESCRIPTION = "processAppFiltersDescription";

  protected static final String EDITOR_PROCESSAPPFILTERS = "processAppFilters";

  protected static final String EDITOR_PROCESSFILTERSLABEL = "processFiltersLabel";

  protected static final String EDITOR_PROCESSFILTERSDESCRIPTION = "processFiltersDescription";

  protected static final String EDITOR_PROCESSFILTERS = "processFilters";

  protected static final String EDITOR_BUSINESSDATAFILTERSLABEL = "businessDataFiltersLabel";

  protected static final String EDITOR_BUSINESSDATAFILTERSDESCRIPTION = "businessDataFiltersDescription";

  protected static final String EDITOR_BUSINESSDATAFILTERS = "businessDataFilters";

  private TWToolkit twtoolkit = null;

  // Holds the scroll container returned by initTabFolder. It is null before createControl and
  // after cleanup, and activityChanged and resizeListener treat null as a reason to do nothing.
  private Control rootControl;

  // Filled by the init methods as editors are created, so before the deferred historical editors
  // exist it holds only the common section's four editors.
  private Map<String,TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap(); 

  // Each init method reads this when it creates its editor, so changing it affects only editors
  // created afterwards.
  private IAdaptable adapter;

  // The scenario currently shown, or null. Init methods bind new editors to it only when it is
  // non-null.
  protected HistoricalScenario scenario;

  // Remembered so that editors created after updateAll_scenario, such as the deferred historical
  // ones, start with the same enabled state.
  protected boolean _scenarioEnabled = true;

  // The adapter stays null until setAdapter is called, and editors created before that call
  // receive null.
  public HistoricalScenarioEditorViewAG(TWToolkit twtoolkit)
  {
    this.twtoolkit = twtoolkit;
  }

  public HistoricalScenarioEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter)
  {
    this.twtoolkit = twtoolkit;
    this.adapter = adapter;
  }

  // Editors already created keep the adapter they were given; only later init calls see the new
  // value.
  public void setAdapter(IAdaptable adapter)
  {
    this.adapter = adapter;
  }

  // Called by the workbench when the registered activity changes.
  public void activityChanged(ActivityEvent activityEvent)
  {
    // Before createControl, or after cleanup has nulled the root, there is nothing to update.
    if (rootControl == null)
    {
      return;
    }
    // A disposed root can no longer be laid out, so the listener unregisters itself and stops.
    if (rootControl.isDisposed())
    {
      log.warn("Still listening for activities but the view is disposed! Deactivating now..");
      deactivateActivityListeners();
      return;
    }
    boolean change = false;
    // Showing or hiding the system-ID editor changes the content's preferred size, so the scroll
    // minimum is recomputed right after.
    updateActivity();
    updateTabFolderUI();
  }

  // createControl calls this, and cleanup calls deactivateActivityListeners with the same activity
  // id, so the two calls must stay paired.
  protected void activateActivityListeners()
  {
    ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
  }

  protected void deactivateActivityListeners()
  {
    ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
  }

  // Shows the system-ID editor only while the activity is enabled. Before the common section's
  // editors exist, _guid is null and nothing happens.
  protected void updateActivity()
  {
    if (_guid != null)
    {
      _guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
    }
  }

  // Each editor gets this listener in its init method, and cleanup removes it. SWT's
  // layout(Control[]) lays out every ancestor of the resized editor's control up to rootControl's
  // parent, so the grid makes room for the new size.
  public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
      public void propertyEditorResized(PropertyEditorEvent e) {
          // Skipped once cleanup has nulled rootControl, so late resize events after disposal do
          // nothing.
          if (rootControl != null)
              rootControl.getParent().layout(new Control[] { e.getEditor().getControl() });

      }

  };

  public void updateUI()
  {
    updateTabFolderUI();
  }

  // Empty hook that createControl calls before the sections are built, with the composite returned
  // by createControlBody.
  public void preInitGUI(Composite parent)
  {
  }

  // Empty hook that createControl calls after both sections and the first section's editors exist,
  // but before activity handling and the first layout pass.
  public void postInitGUI(Composite parent)
  {
  }

  public Control getControl()
  {
    return rootControl;
  }

  // Disposing the root fires the dispose listener added in createControl, which in turn runs
  // cleanup.
  public void dispose()
  {
    if (rootControl != null)
    {
      rootControl.dispose();
    }
  }

  // Created lazily by addCustomFacade. A null value means none were added, and setReadOnly checks
  // for that.
  private List<ControlFacade> customFacades = null;
  // Despite the name, _TabFolder is a ScrolledComposite and _TabFolderContent is its single
  // content composite. updateTabFolderUI copies the content's preferred size into the scroll
  // minimum.
  private ScrolledComposite _TabFolder; //tabFolder
  private Composite _TabFolderContent; //tabFolder
  private TWSection _CommonSection; //section
  private Composite _CommonSectionClient; //sectionClient
  private Composite _CommonSectionHeader; //sectionHeader
  // Set once the common section's editors exist, so they are built only once.
  private boolean _controlsCreatedCommonSection = false; //section
  // Null until initSubsCommonSection runs. Each of these four fields has a getter that forces
  // creation.
  private TWPropertyEditor _name;
  private TWPropertyEditor _guid;
  private TWPropertyEditor _lastModified;
  private TWPropertyEditor _description;
  private TWSection _historical; //section
  private Composite _historicalClient; //sectionClient
  private Composite _historicalHeader; //sectionHeader
  // Set once the historical editors exist. Until then the fields below stay null.
  private boolean _controlsCreatedhistorical = false; //section
  // Null until the historical section's editors are created, which waits for a scenario unless a
  // getter or the visibility runnable forces it.
  private TWPropertyEditor _instanceStatus;
  private TWPropertyEditor _relativeTimeRange;
  private TWPropertyEditor _absoluteTimeRangeFrom;
  private TWPropertyEditor _absoluteTimeRangeTo;
  // The label and description editors in each pair only display text and are skipped by
  // set_scenario and updateAll_scenario.
  private TWPropertyEditor _processAppFiltersLabel;
  private TWPropertyEditor _processAppFiltersDescription;
  private TWPropertyEditor _processAppFilters;
  private TWPropertyEditor _processFiltersLabel;
  private TWPropertyEditor _processFiltersDescription;
  private TWPropertyEditor _processFilters;
  private TWPropertyEditor _businessDataFiltersLabel;
  private TWPropertyEditor _businessDataFiltersDescription;
  private TWPropertyEditor _businessDataFilters;

  // Remembered so that editors created after setReadOnly start in the same state, because each
  // init method applies this field.
  private boolean readOnly;

  // Applies to the editors created so far and to registered facades. Editors created later pick
  // the value up from the field.
  public void setReadOnly(boolean readOnly)
  {
    this.readOnly = readOnly;
    for (TWPropertyEditor e: propertyEditors.values()) {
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

  // A facade added after setReadOnly is not updated until the next setReadOnly call, because
  // adding does not apply the current flag.
  public void addCustomFacade(ControlFacade facade)
  {
    if (customFacades == null)
    {
      customFacades = CollectionsFactory.newArrayList();
    }
    customFacades.add(facade);
  }

  // Runs from the dispose listener added in createControl. Nulling rootControl early turns
  // activityChanged and resizeListener into no-ops for the rest of teardown.
  public void cleanup()
  {
    deactivateActivityListeners();
    rootControl = null;
    // Each registered editor loses the resize listener and has its data cleared.
    for (Iterator it = propertyEditors.values().iterator(); it.hasNext(); ) {
      TWPropertyEditor e = (TWPropertyEditor) it.next();
      e.removePropertyEditorEventListener(resizeListener);
      e.clearData();    
    }
    // Removes both listeners from the scenario so it keeps no reference back to this view, then
    // drops the reference.
    if (scenario != null)
    {
      scenario.removeStructureChangeListener(this);
      scenario.removePropertyChangeListener(this);
    }
    scenario = null;
  }

  // Returns editors created so far by their external name. For other names, including historical
  // editors not yet built, it defers to TWViewUtils.getPropertyEditor. Unlike the typed getters,
  // it never triggers creation.
  public TWPropertyEditor getPropertyEditor(String name)
  {
    TWPropertyEditor editor = (TWPropertyEditor)propertyEditors.get(name);
    if (editor == null) {
      editor = TWViewUtils.getPropertyEditor(this, name);
    }
    return editor;
  }

  // True only once the named editor has been built and registered by its init method.
  protected boolean isPropertyEditorCreated(String name)
  {
    return propertyEditors.containsKey(name);
  }

  // The order of steps matters here: the sections and the first section's editors must exist
  // before updateActivity touches _guid and before updateUI measures the content.
  public void createControl(Composite parent)
  {
    // createControlBody may return a different composite, and everything after this builds into
    // that returned one.
    parent = createControlBody(parent, twtoolkit);
    preInitGUI(parent);
    // initTabFolder already creates the common editors, and also the historical ones if a scenario
    // was set before this call.
    rootControl = initTabFolder(parent);
    postInitGUI(parent);
    activateActivityListeners();
    updateActivity();
    updateUI();
    // Any disposal of the root, direct or through dispose(), ends in cleanup.
    rootControl.addDisposeListener(new DisposeListener() {
          public void widgetDisposed(DisposeEvent e)
          {
            cleanup();
          }
    });
  }

  // Structure changes are only logged at debug level; no editor is refreshed here.
  public void objectAdded(TWModelObjectStructureChangeEvent evt)
  {
    if (log.isDebugEnabled())
    {
      log.debug("objectAdded(" + evt + ")");
    }
  }

  public void objectRemoved(TWModelObjectStructureChangeEvent evt)
  {
    if (log.isDebugEnabled())
    {
      log.debug("objectRemoved(" + evt + ")");
    }
  }

  // Only a leading % triggers a lookup. For example, getMessage("%Name") returns
  // bundle.getString("Name"), while getMessage("Name") returns "Name" unchanged.
  private String getMessage(String key)
  { 
    if (key.startsWith("%")) {
      return bundle.getString(key.substring(1));
    } else {
      return key;
    }
  }

  // Unlike getMessage, a key without % is looked up as well, so "%Name" and "Name" both resolve
  // through bundle.getString("Name").
  protected String getI18nMessage(String key)
  {
    return key.startsWith("%")?bundle.getString(key.substring(1)):bundle.getString(key);
  }

  // Must run on the UI thread and after createControl, because gethistorical() returns null until
  // initHistorical has run. Passing the same scenario again removes and then re-adds its
  // listeners, so it ends up registered once.
  @UIThread
  protected void set_scenario(HistoricalScenario scenario)    
  {
    if (log.isDebugEnabled())
    {
      log.debug("set_scenario(" + scenario + ")");
    }
    if (this.scenario != null)
    {
      this.scenario.removeStructureChangeListener(this);
      this.scenario.removePropertyChangeListener(this);
    }
    // The field is assigned before the section is shown, so any historical editors created in
    // response read the new scenario in their init method.
    this.scenario = scenario;
    if (this.scenario != null)
    {
      this.scenario.addStructureChangeListener(this);
      this.scenario.addPropertyChangeListener(this);
    }
    // A null scenario hides the historical section, and the editors below then receive null as
    // their data.
    if (this.scenario == null)
    {
      gethistorical().setVisible(false);
    }
    else
    {
      gethistorical().setVisible(true);
    }
    // Only the eleven data-bound editors get the scenario, and the form-text editors are skipped.
    // Editors not yet created are bound later by their init method.
    if (_name != null)
    {
      _name.setData(scenario);
    }
    if (_guid != null)
    {
      _guid.setData(scenario);
    }
    if (_lastModified != null)
    {
      _lastModified.setData(scenario);
    }
    if (_description != null)
    {
      _description.setData(scenario);
    }
    if (_instanceStatus != null)
    {
      _instanceStatus.setData(scenario);
    }
    if (_relativeTimeRange != null)
    {
      _relativeTimeRange.setData(scenario);
    }
    if (_absoluteTimeRangeFrom != null)
    {
      _absoluteTimeRangeFrom.setData(scenario);
    }
    if (_absoluteTimeRangeTo != null)
    {
      _absoluteTimeRangeTo.setData(scenario);
    }
    if (_processAppFilters != null)
    {
      _processAppFilters.setData(scenario);
    }
    if (_processFilters != null)
    {
      _processFilters.setData(scenario);
    }
    if (_businessDataFilters != null)
    {
      _businessDataFilters.setData(scenario);
    }

  }

  // The flag is stored first so that editors created later apply it, as long as a scenario is set
  // at that time. It covers the same eleven editors as set_scenario.
  public void updateAll_scenario(boolean enabled)
  {
    _scenarioEnabled = enabled;
    if (_name != null)
    {
      _name.setEnabled(enabled);
    }
    if (_guid != null)
    {
      _guid.setEnabled(enabled);
    }
    if (_lastModified != null)
    {
      _lastModified.setEnabled(enabled);
    }
    if (_description != null)
    {
      _description.setEnabled(enabled);
    }
    if (_instanceStatus != null)
    {
      _instanceStatus.setEnabled(enabled);
    }
    if (_relativeTimeRange != null)
    {
      _relativeTimeRange.setEnabled(enabled);
    }
    if (_absoluteTimeRangeFrom != null)
    {
      _absoluteTimeRangeFrom.setEnabled(enabled);
    }
    if (_absoluteTimeRangeTo != null)
    {
      _absoluteTimeRangeTo.setEnabled(enabled);
    }
    if (_processAppFilters != null)
    {
      _processAppFilters.setEnabled(enabled);
    }
    if (_processFilters != null)
    {
      _processFilters.setEnabled(enabled);
    }
    if (_businessDataFilters != null)
    {
      _businessDataFilters.setEnabled(enabled);
    }

  }

  // The grid has two equal-width columns with 5-pixel margins, and each section spans one column,
  // so the common section sits left of the historical one.
  protected ScrolledComposite initTabFolder(Composite parent)
  {
    _TabFolder = twtoolkit.createScrolledComposite(parent);
    _TabFolderContent = twtoolkit.createComposite(_TabFolder);
    GridLayout gridLayout = new GridLayout(2, true);
    gridLayout.marginHeight = 5;
    gridLayout.marginWidth = 5;
    _TabFolderContent.setLayout(gridLayout);
    // setContent takes the content composite. Its minimum scroll size is set later by
    // updateTabFolderUI, which the section checks call as editors appear.
    _TabFolder.setContent(_TabFolderContent);
    // Both sections must exist before prepareForDisplayTabFolder fills them, because the checks
    // build into their client composites.
    initSubsTabFolder(_TabFolderContent);
    prepareForDisplayTabFolder();
    return _TabFolder;
  }

  // The common editors are always created here. The historical ones are created only if a scenario
  // is already set; otherwise they wait for the visibility runnable, a getter, or a later call.
  protected void prepareForDisplayTabFolder()
  {
    checkControlsCreatedCommonSection(true);
    checkControlsCreatedHistorical(true);
  }

  // For example, content preferring 600x900 in a 600x500 viewport gets a 900-pixel minimum height
  // and so a vertical scroll bar. This needs initTabFolder to have run, because _TabFolder is null
  // before that.
  public void updateTabFolderUI()
  {
    _TabFolder.setMinSize(_TabFolderContent.computeSize(SWT.DEFAULT, SWT.DEFAULT)); 
    _TabFolderContent.layout();
  }

  // Call order sets column placement in the two-column grid: the common section goes in the first
  // column and the historical section in the second.
  protected final void initSubsTabFolder(Composite parent)
  {
    this.initCommonSection(parent);
    this.initHistorical(parent);
  }

  public ScrolledComposite getTabFolder()
  {
    return _TabFolder;
  }

  // Three columns of unequal width with no margins and 3-pixel gaps. Editors' controls fill the
  // columns in creation order.
  public GridLayout createCommonSectionClientGridLayout(Composite sectionClient)
  {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false); 
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  // The section's GridData grabs vertical space at first. The expansion listener copies the
  // expansion state into grabExcessVerticalSpace, so a collapsed section stops claiming height,
  // then reapplies the same GridData and recomputes the scroll size.
  protected Control initCommonSection(Composite parent)
  {
    _CommonSection = twtoolkit.createTWSection(parent, 322);
    _CommonSection.setText(getMessage("Common"));
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1); 
    _CommonSection.setLayoutData(gd);
    _CommonSection.addExpansionListener(new ExpansionAdapter()
    {
      public void expansionStateChanged(ExpansionEvent e)
      {
        gd.grabExcessVerticalSpace = e.getState();
        _CommonSection.setLayoutData(gd);
        updateTabFolderUI();
      }
    });
    _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
    _CommonSection.setClient(_CommonSectionClient);
    _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient)); 
    return _CommonSection;
  }

  // visible is always true, so the first call builds the editors whatever onlyIfVisible says. The
  // method returns true only on the call that built them and false on every later call.
  protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible)
  {
    if (!_controlsCreatedCommonSection)
    {
      boolean visible = true;
      if (!onlyIfVisible || visible)
      {
        initSubsCommonSection(_CommonSectionClient);
        _controlsCreatedCommonSection = true;
        updateTabFolderUI();
        return true;
      }
    }
    return false;
  }

  // Creation order is the order the editors take in the section's three-column grid.
  protected final void initSubsCommonSection(Composite parent)
  {
    this.initName(parent);
    this.initGuid(parent);
    this.initLastModified(parent);
    this.initDescription(parent);
  }

  // Created on first call with a zero-margin FillLayout, so children added by callers share its
  // space. Later calls return the same composite; the cast is needed because getTextClient returns
  // a Control.
  public Composite getCommonSectionTextClient()
  {
    if (_CommonSection.getTextClient() == null)
    {
      Composite client = twtoolkit.createComposite(_CommonSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _CommonSection.setTextClient(client);
    }
    return (Composite)_CommonSection.getTextClient();
  }

  public TWSection getCommonSection()
  {
    return _CommonSection;
  }

  public Composite getCommonSectionClient()
  {
    return _CommonSectionClient;
  }

  // Every data-bound init method follows this sequence. The adapter is set before createControl.
  // The editor is then registered under its external name and wired to redispatcher for property
  // and editor events and to resizeListener for relayout. Setup ends with
  // propertyEditorInitialized. Read-only state always comes from the stored flag, while enabled
  // state and data are applied only if a scenario is already set.
  protected Control initName(Composite parent)
  {
    _name = new SelectableTextPropertyEditor();
    _name.setAdapter(this.adapter);
    _name.createControl(parent, twtoolkit, getNameSettings());
    _name.setName("name"); //$NON-NLS-1$ // this name is for external reference
    // The editor is looked up as name but bound to the scenario's displayName property.
    _name.setPropertyName("displayName"); //$NON-NLS-1$
    propertyEditors.put("name", _name);
    _name.addPropertyChangeListener(redispatcher);
    _name.addPropertyEditorEventListener(redispatcher);
    _name.addPropertyEditorEventListener(resizeListener);
    _name.propertyEditorInitialized();
    _name.setReadOnly(readOnly);
    if (scenario != null)
    {
      _name.setEnabled(_scenarioEnabled);
      _name.setData(scenario);
    }
    return _name.getControl();
  }

  // createControl consumes these entries. The display label passes through getMessage, so it is
  // used as written because it has no leading %.
  protected Map getNameSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "name"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("propertyName", "displayName"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("display", getMessage("Name")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings; 
  }

  // Builds the common section's editors if needed. Because that build never waits on visibility,
  // _name is set afterwards, provided initTabFolder has created the section client.
  public TWPropertyEditor getName()
  {
     if (_name == null)
    {
      checkControlsCreatedCommonSection(false);
    }
    return _name;
  }

  // Uses the same sequence as initName. updateActivity may hide this editor right after creation,
  // depending on the activity state.
  protected Control initGuid(Composite parent)
  {
    _guid = new SelectableTextPropertyEditor();
    _guid.setAdapter(this.adapter);
    _guid.createControl(parent, twtoolkit, getGuidSettings());
    _guid.setName("guid"); //$NON-NLS-1$ // this name is for external reference
    _guid.setPropertyName("guid"); //$NON-NLS-1$
    propertyEditors.put("guid", _guid);
    _guid.addPropertyChangeListener(redispatcher);
    _guid.addPropertyEditorEventListener(redispatcher);
    _guid.addPropertyEditorEventListener(resizeListener);
    _guid.propertyEditorInitialized();
    _guid.setReadOnly(readOnly);
    if (scenario != null)
    {
      _guid.setEnabled(_scenarioEnabled);
      _guid.setData(scenario);
    }
    return _guid.getControl();
  }

  // Here the external name and the scenario property are both guid.
  protected Map getGuidSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "guid"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("propertyName", "guid"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("display", getMessage("System ID")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings; 
  }

  // Forces the common section's editors into existence, as getName does.
  public TWPropertyEditor getGuid()
  {
     if (_guid == null)
    {
      checkControlsCreatedCommonSection(false);
    }
    return _guid;
  }

  // Unlike the other data-bound editors, this one gets no setPropertyName call, and its settings
  // carry no propertyName key.
  protected Control initLastModified(Composite parent)
  {
    _lastModified = new ModificationInfoPropertyEditor();
    _lastModified.setAdapter(this.adapter);
    _lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());
    _lastModified.setName("lastModified"); //$NON-NLS-1$ // this name is for external reference
    propertyEditors.put("lastModified", _lastModified);
    _lastModified.addPropertyChangeListener(redispatcher);
    _lastModified.addPropertyEditorEventListener(redispatcher);
    _lastModified.addPropertyEditorEventListener(resizeListener);
    _lastModified.propertyEditorInitialized();
    _lastModified.setReadOnly(readOnly);
    if (scenario != null)
    {
      _lastModified.setEnabled(_scenarioEnabled);
      _lastModified.setData(scenario);
    }
    return _lastModified.getControl();
  }

  // Besides the label, the settings include a default entry that is passed through getMessage
  // unchanged.
  protected Map getLastModifiedSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "lastModified"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("display", getMessage("Modified")); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("default", getMessage("tw_admin (06/12/2004 08:00:01)")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings; 
  }

  public TWPropertyEditor getLastModified()
  {
     if (_lastModified == null)
    {
      checkControlsCreatedCommonSection(false);
    }
    return _lastModified;
  }

  // The documentation editor follows the initName sequence and is bound to the scenario's
  // description property.
  protected Control initDescription(Composite parent)
  {
    _description = new DocumentationPropertyEditor();
    _description.setAdapter(this.adapter);
    _description.createControl(parent, twtoolkit, getDescriptionSettings());
    _description.setName("description"); //$NON-NLS-1$ // this name is for external reference
    _description.setPropertyName("description"); //$NON-NLS-1$
    propertyEditors.put("description", _description);
    _description.addPropertyChangeListener(redispatcher);
    _description.addPropertyEditorEventListener(redispatcher);
    _description.addPropertyEditorEventListener(resizeListener);
    _description.propertyEditorInitialized();
    _description.setReadOnly(readOnly);
    if (scenario != null)
    {
      _description.setEnabled(_scenarioEnabled);
      _description.setData(scenario);
    }
    return _description.getControl();
  }

  // Requests vertical fill and a top-aligned label, unlike the single-line editors in this
  // section.
  protected Map getDescriptionSettings()
  {
    HashMap settings = new HashMap();
    settings.put("fillVertical", "true"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("name", "description"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("propertyName", "description"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("labelVerticalAlign", "top"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("display", getMessage("Documentation")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings; 
  }

  // Forces the common section's editors into existence, as getName does.
  public TWPropertyEditor getDescription()
  {
     if (_description == null)
    {
      checkControlsCreatedCommonSection(false);
    }
    return _description;
  }

  // Uses the same three-column, zero-margin layout as the common section.
  public GridLayout createhistoricalClientGridLayout(Composite sectionClient)
  {
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false); 
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  // The visibility runnable forces editor creation with onlyIfVisible false, so the editors are
  // built once the section is shown even though they were skipped at startup for lack of a
  // scenario. Unlike the common section, this one never grabs excess vertical space, so its
  // expansion listener only recomputes the scroll size.
  protected Control initHistorical(Composite parent)
  {
    _historical = twtoolkit.createTWSection(parent, 322);
    _historical.setText(getMessage("Historical Data Filters"));
    _historical.setOnVisibilityRunnable(new Runnable()
    {
      public void run()
      {
        checkControlsCreatedHistorical(false);
      }
    });
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1); 
    _historical.setLayoutData(gd);
    _historical.addExpansionListener(new ExpansionAdapter()
    {
      public void expansionStateChanged(ExpansionEvent e)
      {
        updateTabFolderUI();
      }
    });
    _historicalClient = twtoolkit.createComposite(_historical);
    _historical.setClient(_historicalClient);
    _historicalClient.setLayout(createhistoricalClientGridLayout(_historicalClient)); 
    return _historical;
  }

  // A trace: with onlyIfVisible true and no scenario, visible becomes false and the method returns
  // false without building. With a scenario, or with onlyIfVisible false, it builds once, sets the
  // flag, refreshes the scroll size and returns true.
  protected boolean checkControlsCreatedHistorical(boolean onlyIfVisible)
  {
    if (!_controlsCreatedhistorical)
    {
      boolean visible = true;
      visible &= scenario != null;
      if (!onlyIfVisible || visible)
      {
        initSubshistorical(_historicalClient);
        _controlsCreatedhistorical = true;
        updateTabFolderUI();
        return true;
      }
    }
    return false;
  }

  // The order of editors in the section's grid is the order of these calls, with each label and
  // description placed just before its table.
  protected final void initSubshistorical(Composite parent)
  {
    this.initInstanceStatus(parent);
    this.initRelativeTimeRange(parent);
    this.initAbsoluteTimeRangeFrom(parent);
    this.initAbsoluteTimeRangeTo(parent);
    this.initProcessAppFiltersLabel(parent);
    this.initProcessAppFiltersDescription(parent);
    this.initProcessAppFilters(parent);
    this.initProcessFiltersLabel(parent);
    this.initProcessFiltersDescription(parent);
    this.initProcessFilters(parent);
    this.initBusinessDataFiltersLabel(parent);
    this.initBusinessDataFiltersDescription(parent);
    this.initBusinessDataFilters(parent);
  }

  // Works like getCommonSectionTextClient, applied to the historical section.
  public Composite gethistoricalTextClient()
  {
    if (_historical.getTextClient() == null)
    {
      Composite client = twtoolkit.createComposite(_historical);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _historical.setTextClient(client);
    }
    return (Composite)_historical.getTextClient();
  }

  public TWSection gethistorical()
  {
    return _historical;
  }

  public Composite gethistoricalClient()
  {
    return _historicalClient;
  }

  // InstanceStatusPropertyEditor has no import, so it resolves to this package. Its setup follows
  // the initName sequence.
  protected Control initInstanceStatus(Composite parent)
  {
    _instanceStatus = new InstanceStatusPropertyEditor();
    _instanceStatus.setAdapter(this.adapter);
    _instanceStatus.createControl(parent, twtoolkit, getInstanceStatusSettings());
    _instanceStatus.setName("instanceStatus"); //$NON-NLS-1$ // this name is for external reference
    _instanceStatus.setPropertyName("instanceStatus"); //$NON-NLS-1$
    propertyEditors.put("instanceStatus", _instanceStatus);
    _instanceStatus.addPropertyChangeListener(redispatcher);
    _instanceStatus.addPropertyEditorEventListener(redispatcher);
    _instanceStatus.addPropertyEditorEventListener(resizeListener);
    _instanceStatus.propertyEditorInitialized();
    _instanceStatus.setReadOnly(readOnly);
    if (scenario != null)
    {
      _instanceStatus.setEnabled(_scenarioEnabled);
      _instanceStatus.setData(scenario);
    }
    return _instanceStatus.getControl();
  }

  protected Map getInstanceStatusSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "instanceStatus"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("propertyName", "instanceStatus"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("display", getMessage("Include Process Instances")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings; 
  }

  // Unlike the startup check, this builds all historical editors even without a scenario. Those
  // editors hold no data until set_scenario runs.
  public TWPropertyEditor getInstanceStatus()
  {
     if (_instanceStatus == null)
    {
      checkControlsCreatedHistorical(false);
    }
    return _instanceStatus;
  }

  // Registered as relativeTimeRange but bound to the scenario's timeRange property, so lookups
  // must use the former.
  protected Control initRelativeTimeRange(Composite parent)
  {
    _relativeTimeRange = new ComboStringPropertyEditor2();
    _relativeTimeRange.setAdapter(this.adapter);
    _relativeTimeRange.createControl(parent, twtoolkit, getRelativeTimeRangeSettings());
    _relativeTimeRange.setName("relativeTimeRange"); //$NON-NLS-1$ // this name is for external reference
    _relativeTimeRange.setPropertyName("timeRange"); //$NON-NLS-1$
    propertyEditors.put("relativeTimeRange", _relativeTimeRange);
    _relativeTimeRange.addPropertyChangeListener(redispatcher);
    _relativeTimeRange.addPropertyEditorEventListener(redispatcher);
    _relativeTimeRange.addPropertyEditorEventListener(resizeListener);
    _relativeTimeRange.propertyEditorInitialized();
    _relativeTimeRange.setReadOnly(readOnly);
    if (scenario != null)
    {
      _relativeTimeRange.setEnabled(_scenarioEnabled);
      _relativeTimeRange.setData(scenario);
    }
    return _relativeTimeRange.getControl();
  }

  protected Map getRelativeTimeRangeSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "relativeTimeRange"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("propertyName", "timeRange"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("display", getMessage("Time Range")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings; 
  }

  public TWPropertyEditor getRelativeTimeRange()
  {
     if (_relativeTimeRange == null)
    {
      checkControlsCreatedHistorical(false);
    }
    return _relativeTimeRange;
  }

  // Registered as absoluteTimeRangeFrom but bound to the scenario's startDate property.
  protected Control initAbsoluteTimeRangeFrom(Composite parent)
  {
    _absoluteTimeRangeFrom = new DatePropertyEditor();
    _absoluteTimeRangeFrom.setAdapter(this.adapter);
    _absoluteTimeRangeFrom.createControl(parent, twtoolkit, getAbsoluteTimeRangeFromSettings());
    _absoluteTimeRangeFrom.setName("absoluteTimeRangeFrom"); //$NON-NLS-1$ // this name is for external reference
    _absoluteTimeRangeFrom.setPropertyName("startDate"); //$NON-NLS-1$
    propertyEditors.put("absoluteTimeRangeFrom", _absoluteTimeRangeFrom);
    _absoluteTimeRangeFrom.addPropertyChangeListener(redispatcher);
    _absoluteTimeRangeFrom.addPropertyEditorEventListener(redispatcher);
    _absoluteTimeRangeFrom.addPropertyEditorEventListener(resizeListener);
    _absoluteTimeRangeFrom.propertyEditorInitialized();
    _absoluteTimeRangeFrom.setReadOnly(readOnly);
    if (scenario != null)
    {
      _absoluteTimeRangeFrom.setEnabled(_scenarioEnabled);
      _absoluteTimeRangeFrom.setData(scenario);
    }
    return _absoluteTimeRangeFrom.getControl();
  }

  // noTimePicker passes through getMessage and stays "true" because it has no leading %.
  protected Map getAbsoluteTimeRangeFromSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "absoluteTimeRangeFrom"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("propertyName", "startDate"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("display", getMessage("Start Date")); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("noTimePicker", getMessage("true")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings; 
  }

  public TWPropertyEditor getAbsoluteTimeRangeFrom()
  {
     if (_absoluteTimeRangeFrom == null)
    {
      checkControlsCreatedHistorical(false);
    }
    return _absoluteTimeRangeFrom;
  }

  // Registered as absoluteTimeRangeTo but bound to the scenario's endDate property.
  protected Control initAbsoluteTimeRangeTo(Composite parent)
  {
    _absoluteTimeRangeTo = new DatePropertyEditor();
    _absoluteTimeRangeTo.setAdapter(this.adapter);
    _absoluteTimeRangeTo.createControl(parent, twtoolkit, getAbsoluteTimeRangeToSettings());
    _absoluteTimeRangeTo.setName("absoluteTimeRangeTo"); //$NON-NLS-1$ // this name is for external reference
    _absoluteTimeRangeTo.setPropertyName("endDate"); //$NON-NLS-1$
    propertyEditors.put("absoluteTimeRangeTo", _absoluteTimeRangeTo);
    _absoluteTimeRangeTo.addPropertyChangeListener(redispatcher);
    _absoluteTimeRangeTo.addPropertyEditorEventListener(redispatcher);
    _absoluteTimeRangeTo.addPropertyEditorEventListener(resizeListener);
    _absoluteTimeRangeTo.propertyEditorInitialized();
    _absoluteTimeRangeTo.setReadOnly(readOnly);
    if (scenario != null)
    {
      _absoluteTimeRangeTo.setEnabled(_scenarioEnabled);
      _absoluteTimeRangeTo.setData(scenario);
    }
    return _absoluteTimeRangeTo.getControl();
  }

  // Mirrors the start-date settings apart from the name, property and label.
  protected Map getAbsoluteTimeRangeToSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "absoluteTimeRangeTo"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("propertyName", "endDate"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("display", getMessage("End Date")); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("noTimePicker", getMessage("true")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings; 
  }

  public TWPropertyEditor getAbsoluteTimeRangeTo()
  {
     if (_absoluteTimeRangeTo == null)
    {
      checkControlsCreatedHistorical(false);
    }
    return _absoluteTimeRangeTo;
  }

  // Display only: no property name, no scenario data and no enabled handling. Only read-only state
  // and the listeners apply.
  protected Control initProcessAppFiltersLabel(Composite parent)
  {
    _processAppFiltersLabel = new FormTextEditor();
    _processAppFiltersLabel.setAdapter(this.adapter);
    _processAppFiltersLabel.createControl(parent, twtoolkit, getProcessAppFiltersLabelSettings());
    _processAppFiltersLabel.setName("processAppFiltersLabel"); //$NON-NLS-1$ // this name is for external reference
    propertyEditors.put("processAppFiltersLabel", _processAppFiltersLabel);
    _processAppFiltersLabel.addPropertyChangeListener(redispatcher);
    _processAppFiltersLabel.addPropertyEditorEventListener(redispatcher);
    _processAppFiltersLabel.addPropertyEditorEventListener(resizeListener);
    _processAppFiltersLabel.propertyEditorInitialized();
    _processAppFiltersLabel.setReadOnly(readOnly);
    return _processAppFiltersLabel.getControl();
  }

  // The label slot is left empty, and the text entry holds the form-text content shown instead.
  protected Map getProcessAppFiltersLabelSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "processAppFiltersLabel"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("display", getMessage("")); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("text", getMessage("\u003Cform\u003E\u003Cp\u003E\u003Cb\u003EProcess Apps to Include in Analysis\u003C/b\u003E\u003C/p\u003E\u003C/form\u003E")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings; 
  }

  public TWPropertyEditor getProcessAppFiltersLabel()
  {
     if (_processAppFiltersLabel == null)
    {
      checkControlsCreatedHistorical(false);
    }
    return _processAppFiltersLabel;
  }

  // Display only, like initProcessAppFiltersLabel. It shows the text from its settings under the
  // heading.
  protected Control initProcessAppFiltersDescription(Composite parent)
  {
    _processAppFiltersDescription = new FormTextEditor();
    _processAppFiltersDescription.setAdapter(this.adapter);
    _processAppFiltersDescription.createControl(parent, twtoolkit, getProcessAppFiltersDescriptionSettings());
    _processAppFiltersDescription.setName("processAppFiltersDescription"); //$NON-NLS-1$ // this name is for external reference
    propertyEditors.put("processAppFiltersDescription", _processAppFiltersDescription);
    _processAppFiltersDescription.addPropertyChangeListener(redispatcher);
    _processAppFiltersDescription.addPropertyEditorEventListener(redispatcher);
    _processAppFiltersDescription.addPropertyEditorEventListener(resizeListener);
    _processAppFiltersDescription.propertyEditorInitialized();
    _processAppFiltersDescription.setReadOnly(readOnly);
    return _processAppFiltersDescription.getControl();
  }

  protected Map getProcessAppFiltersDescriptionSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "processAppFiltersDescription"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("display", getMessage("")); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("text", getMessage("\u003Cp\u003EIf the following table is empty, ALL process apps will be included.\u003C/p\u003E")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings; 
  }

  public TWPropertyEditor getProcessAppFiltersDescription()
  {
     if (_processAppFiltersDescription == null)
    {
      checkControlsCreatedHistorical(false);
    }
    return _processAppFiltersDescription;
  }

  // A table editor bound to the scenario's processAppFilters property. It is created right after
  // its heading and description, so it follows them in the grid.
  protected Control initProcessAppFilters(Composite parent)
  {
    _processAppFilters = new TableEditor();
    _processAppFilters.setAdapter(this.adapter);
    _processAppFilters.createControl(parent, twtoolkit, getProcessAppFiltersSettings());
    _processAppFilters.setName("processAppFilters"); //$NON-NLS-1$ // this name is for external reference
    _processAppFilters.setPropertyName("processAppFilters"); //$NON-NLS-1$
    propertyEditors.put("processAppFilters", _processAppFilters);
    _processAppFilters.addPropertyChangeListener(redispatcher);
    _processAppFilters.addPropertyEditorEventListener(redispatcher);
    _processAppFilters.addPropertyEditorEventListener(resizeListener);
    _processAppFilters.propertyEditorInitialized();
    _processAppFilters.setReadOnly(readOnly);
    if (scenario != null)
    {
      _processAppFilters.setEnabled(_scenarioEnabled);
      _processAppFilters.setData(scenario);
    }
    return _processAppFilters.getControl();
  }

  // Only this table asks for up and down buttons. Each flag passes through getMessage and stays
  // "true".
  protected Map getProcessAppFiltersSettings()
  {
    HashMap settings = new HashMap();
    settings.put("fillVertical", "true"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("name", "processAppFilters"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("propertyName", "processAppFilters"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("display", getMessage("Foo")); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("upButton", getMessage("true")); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("downButton", getMessage("true")); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("linesVisible", getMessage("true")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings; 
  }

  public TWPropertyEditor getProcessAppFilters()
  {
     if (_processAppFilters == null)
    {
      checkControlsCreatedHistorical(false);
    }
    return _processAppFilters;
  }

  // Display-only heading for the process table that follows; it gets no data and no enabled state.
  protected Control initProcessFiltersLabel(Composite parent)
  {
    _processFiltersLabel = new FormTextEditor();
    _processFiltersLabel.setAdapter(this.adapter);
    _processFiltersLabel.createControl(parent, twtoolkit, getProcessFiltersLabelSettings());
    _processFiltersLabel.setName("processFiltersLabel"); //$NON-NLS-1$ // this name is for external reference
    propertyEditors.put("processFiltersLabel", _processFiltersLabel);
    _processFiltersLabel.addPropertyChangeListener(redispatcher);
    _processFiltersLabel.addPropertyEditorEventListener(redispatcher);
    _processFiltersLabel.addPropertyEditorEventListener(resizeListener);
    _processFiltersLabel.propertyEditorInitialized();
    _processFiltersLabel.setReadOnly(readOnly);
    return _processFiltersLabel.getControl();
  }

  protected Map getProcessFiltersLabelSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "processFiltersLabel"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("display", getMessage("")); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("text", getMessage("\u003Cform\u003E\u003Cp\u003E\u003Cb\u003EProcesses to Include in Analysis\u003C/b\u003E\u003C/p\u003E\u003C/form\u003E")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings; 
  }

  public TWPropertyEditor getProcessFiltersLabel()
  {
     if (_processFiltersLabel == null)
    {
      checkControlsCreatedHistorical(false);
    }
    return _processFiltersLabel;
  }

  // Display-only description placed between the process heading and its table.
  protected Control initProcessFiltersDescription(Composite parent)
  {
    _processFiltersDescription = new FormTextEditor();
    _processFiltersDescription.setAdapter(this.adapter);
    _processFiltersDescription.createControl(parent, twtoolkit, getProcessFiltersDescriptionSettings());
    _processFiltersDescription.setName("processFiltersDescription"); //$NON-NLS-1$ // this name is for external reference
    propertyEditors.put("processFiltersDescription", _processFiltersDescription);
    _processFiltersDescription.addPropertyChangeListener(redispatcher);
    _processFiltersDescription.addPropertyEditorEventListener(redispatcher);
    _processFiltersDescription.addPropertyEditorEventListener(resizeListener);
    _processFiltersDescription.propertyEditorInitialized();
    _processFiltersDescription.setReadOnly(readOnly);
    return _processFiltersDescription.getControl();
  }

  protected Map getProcessFiltersDescriptionSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "processFiltersDescription"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("display", getMessage("")); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("text", getMessage("\u003Cp\u003EIf the following table is empty, ALL processes will be included.\u003C/p\u003E")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings; 
  }

  public TWPropertyEditor getProcessFiltersDescription()
  {
     if (_processFiltersDescription == null)
    {
      checkControlsCreatedHistorical(false);
    }
    return _processFiltersDescription;
  }

  // A table editor bound to the scenario's processFilters property, following the initName
  // sequence.
  protected Control initProcessFilters(Composite parent)
  {
    _processFilters = new TableEditor();
    _processFilters.setAdapter(this.adapter);
    _processFilters.createControl(parent, twtoolkit, getProcessFiltersSettings());
    _processFilters.setName("processFilters"); //$NON-NLS-1$ // this name is for external reference
    _processFilters.setPropertyName("processFilters"); //$NON-NLS-1$
    propertyEditors.put("processFilters", _processFilters);
    _processFilters.addPropertyChangeListener(redispatcher);
    _processFilters.addPropertyEditorEventListener(redispatcher);
    _processFilters.addPropertyEditorEventListener(resizeListener);
    _processFilters.propertyEditorInitialized();
    _processFilters.setReadOnly(readOnly);
    if (scenario != null)
    {
      _processFilters.setEnabled(_scenarioEnabled);
      _processFilters.setData(scenario);
    }
    return _processFilters.getControl();
  }

  // Unlike the other two tables, this one asks for a visible header and for no up or down buttons.
  protected Map getProcessFiltersSettings()
  {
    HashMap settings = new HashMap();
    settings.put("fillVertical", "true"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("name", "processFilters"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("propertyName", "processFilters"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("display", getMessage("Foo")); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("headerVisible", getMessage("true")); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("linesVisible", getMessage("true")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings; 
  }

  public TWPropertyEditor getProcessFilters()
  {
     if (_processFilters == null)
    {
      checkControlsCreatedHistorical(false);
    }
    return _processFilters;
  }

  // Display-only heading for the business-data table; it is skipped by set_scenario and
  // updateAll_scenario.
  protected Control initBusinessDataFiltersLabel(Composite parent)
  {
    _businessDataFiltersLabel = new FormTextEditor();
    _businessDataFiltersLabel.setAdapter(this.adapter);
    _businessDataFiltersLabel.createControl(parent, twtoolkit, getBusinessDataFiltersLabelSettings());
    _businessDataFiltersLabel.setName("businessDataFiltersLabel"); //$NON-NLS-1$ // this name is for external reference
    propertyEditors.put("businessDataFiltersLabel", _businessDataFiltersLabel);
    _businessDataFiltersLabel.addPropertyChangeListener(redispatcher);
    _businessDataFiltersLabel.addPropertyEditorEventListener(redispatcher);
    _businessDataFiltersLabel.addPropertyEditorEventListener(resizeListener);
    _businessDataFiltersLabel.propertyEditorInitialized();
    _businessDataFiltersLabel.setReadOnly(readOnly);
    return _businessDataFiltersLabel.getControl();
  }

  protected Map getBusinessDataFiltersLabelSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "businessDataFiltersLabel"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("display", getMessage("")); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("text", getMessage("\u003Cform\u003E\u003Cp\u003E\u003Cb\u003EBusiness Data\u003C/b\u003E\u003C/p\u003E\u003C/form\u003E")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings; 
  }

  public TWPropertyEditor getBusinessDataFiltersLabel()
  {
     if (_businessDataFiltersLabel == null)
    {
      checkControlsCreatedHistorical(false);
    }
    return _businessDataFiltersLabel;
  }

  // Display-only description, the last text editor before the final table.
  protected Control initBusinessDataFiltersDescription(Composite parent)
  {
    _businessDataFiltersDescription = new FormTextEditor();
    _businessDataFiltersDescription.setAdapter(this.adapter);
    _businessDataFiltersDescription.createControl(parent, twtoolkit, getBusinessDataFiltersDescriptionSettings());
    _businessDataFiltersDescription.setName("businessDataFiltersDescription"); //$NON-NLS-1$ // this name is for external reference
    propertyEditors.put("businessDataFiltersDescription", _businessDataFiltersDescription);
    _businessDataFiltersDescription.addPropertyChangeListener(redispatcher);
    _businessDataFiltersDescription.addPropertyEditorEventListener(redispatcher);
    _businessDataFiltersDescription.addPropertyEditorEventListener(resizeListener);
    _businessDataFiltersDescription.propertyEditorInitialized();
    _businessDataFiltersDescription.setReadOnly(readOnly);
    return _businessDataFiltersDescription.getControl();
  }

  protected Map getBusinessDataFiltersDescriptionSettings()
  {
    HashMap settings = new HashMap();
    settings.put("name", "businessDataFiltersDescription"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("display", getMessage("")); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("text", getMessage("\u003Cp\u003EFilter analysis results by Business Data (Auto-Tracked Field) across all processes.\u003C/p\u003E")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings; 
  }

  public TWPropertyEditor getBusinessDataFiltersDescription()
  {
     if (_businessDataFiltersDescription == null)
    {
      checkControlsCreatedHistorical(false);
    }
    return _businessDataFiltersDescription;
  }

  // The last historical editor created. Its registration completes the map used by setReadOnly and
  // cleanup.
  protected Control initBusinessDataFilters(Composite parent)
  {
    _businessDataFilters = new TableEditor();
    _businessDataFilters.setAdapter(this.adapter);
    _businessDataFilters.createControl(parent, twtoolkit, getBusinessDataFiltersSettings());
    _businessDataFilters.setName("businessDataFilters"); //$NON-NLS-1$ // this name is for external reference
    _businessDataFilters.setPropertyName("businessDataFilters"); //$NON-NLS-1$
    propertyEditors.put("businessDataFilters", _businessDataFilters);
    _businessDataFilters.addPropertyChangeListener(redispatcher);
    _businessDataFilters.addPropertyEditorEventListener(redispatcher);
    _businessDataFilters.addPropertyEditorEventListener(resizeListener);
    _businessDataFilters.propertyEditorInitialized();
    _businessDataFilters.setReadOnly(readOnly);
    if (scenario != null)
    {
      _businessDataFilters.setEnabled(_scenarioEnabled);
      _businessDataFilters.setData(scenario);
    }
    return _businessDataFilters.getControl();
  }

  // Requests vertical fill and row lines only, with no header or reorder buttons.
  protected Map getBusinessDataFiltersSettings()
  {
    HashMap settings = new HashMap();
    settings.put("fillVertical", "true"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("name", "businessDataFilters"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("propertyName", "businessDataFilters"); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("display", getMessage("Foo")); //$NON-NLS-1$ //$NON-NLS-2$
    settings.put("linesVisible", getMessage("true")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings; 
  }

  // Like the other historical getters, this forces creation even when no scenario is set.
  public TWPropertyEditor getBusinessDataFilters()
  {
     if (_businessDataFilters == null)
    {
      checkControlsCreatedHistorical(false);
    }
    return _businessDataFilters;
  }

}
