/*
 * Builds a scrollable property page for an Epv and one of its EpvVar entries, made of five
 * collapsible sections whose property editors read and write named properties on those model
 * objects. createControl must run first: it creates the page, fills every section at once through
 * prepareForDisplayPage, registers the activity listener and lays the page out. set_epv and
 * set_epvVar move this view's listeners from the old model object to the new one and push the new
 * object into each existing editor of their group; init methods created later pick up whatever
 * object is current. Every editor is also recorded in propertyEditors under its name, which
 * setReadOnly, getPropertyEditor and cleanup walk. Disposing the root control runs cleanup, which
 * detaches the activity, editor and model listeners and clears the editors' data.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.exposedprocessvalue.model.ExposedProcessValueVariableTableModel;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.Epv;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.common.POType;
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
 * Abstract base for the exposed process value property page. It builds five collapsible sections
 * of property editors bound to an Epv and to one of its EpvVar entries. It listens to both model
 * objects and to the "alrano.activity.publicapis" activity.
 */
public abstract class ExposedProcessValueEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener {

  private static final Logger log = Logger.getLogger(ExposedProcessValueEditorViewAG.class);

  /**
   * Shared by getMessage and getI18nMessage; obtained once per class with a null argument.
   */
  private final static I18nMessages bundle = I18nMessages.getI18nMessages(null);

  /**
   * Keys under which the editors are stored in propertyEditors and passed to setName. A key is not
   * always the bound property: EDITOR_VARNAME "varName" is bound to the EpvVar property "name".
   */
  protected static final String EDITOR_NAME = "name"; //$NON-NLS-1$
  protected static final String EDITOR_GUID = "guid"; //$NON-NLS-1$
  protected static final String EDITOR_LASTMODIFIED = "lastModified"; //$NON-NLS-1$
  protected static final String EDITOR_DESCRIPTION = "description"; //$NON-NLS-1$
  protected static final String EDITOR_FEEDBACK = "feedback"; //$NON-NLS-1$
  protected static final String EDITOR_EXTDESCRIPTION = "extDescription"; //$NON-NLS-1$
  protected static final String EDITOR_EPVVARS = "epvVars"; //$NON-NLS-1$
  protected static final String EDITOR_VARNAME = "varName"; //$NON-NLS-1$
  protected static final String EDITOR_VAREXTNAME = "varExtName"; //$NON-NLS-1$
  protected static final String EDITOR_VAREXTDESCRIPTION = "varExtDescription"; //$NON-NLS-1$
  protected static final String EDITOR_DEFAULTVALUE = "defaultValue"; //$NON-NLS-1$
  protected static final String EDITOR_ISCHGACTIVEPROC = "isChgActiveProc"; //$NON-NLS-1$
  protected static final String EDITOR_VARIABLETYPEREF = "variableTypeRef"; //$NON-NLS-1$
  protected static final String EDITOR_PARTICIPANTREF = "participantRef"; //$NON-NLS-1$

  /**
   * Used to create every widget and section on the page, so it must be set before createControl
   * runs.
   */
  private TWToolkit twtoolkit = null;

  /**
   * Leaves adapter null; editors built before a later setAdapter call receive null.
   */
  public ExposedProcessValueEditorViewAG(TWToolkit twtoolkit) {
    this.twtoolkit = twtoolkit;
  }

  public ExposedProcessValueEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
    this.twtoolkit = twtoolkit;
    this.adapter = adapter;
  }

  /**
   * Each init method reads adapter once when it builds its editor, so this changes only editors
   * created after the call; existing editors keep the adapter they were given.
   */
  public void setAdapter(IAdaptable adapter) {
    this.adapter = adapter;
  }

  /**
   * The ScrolledComposite returned by initPage. It is null before createControl and after cleanup,
   * and activityChanged and resizeListener treat null as "no UI to update".
   */
  private Control rootControl;

  /**
   * Filled by every init method with a put under the editor's name; a second put under the same
   * name replaces the earlier entry. cleanup does not clear it.
   */
  private Map<String,TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

  private IAdaptable adapter;

  /**
   * Model object behind the Common, Details, Variables and Exposing editors; this view is
   * registered as structure and property listener on it while it is held here.
   */
  protected Epv epv;

  /**
   * Last flag passed to updateAll_epv; editors created later take it only when epv is non-null at
   * that time.
   */
  protected boolean _epvEnabled = true;
  /**
   * Model object behind the six Variable Details editors, with the same listener rules as epv.
   */
  protected EpvVar epvVar;

  protected boolean _epvVarEnabled = true;



  /**
   * Runs on activity events. Before createControl rootControl is null and the event is ignored; if
   * the root was disposed without cleanup having unregistered this view, it unregisters here and
   * stops. Otherwise it refreshes the guid editor's visibility and recomputes the page layout.
   */
  public void activityChanged(ActivityEvent activityEvent) {

    if (rootControl == null)
      return;

    if (rootControl.isDisposed()) {
      log.warn("Still listening for activities but the view is disposed! Deactivating now..");
      deactivateActivityListeners();
      return;
    }

    boolean change = false;
    updateActivity();
    updatePageUI();
  }

  /**
   * Called once by createControl; cleanup and the disposed branch of activityChanged undo it.
   */
  protected void activateActivityListeners() {
    ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
  }

  protected void deactivateActivityListeners() {
    ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
  }

  /**
   * The guid editor is the only control whose visibility follows the activity; before the Common
   * section is filled _guid is null and nothing changes.
   */
  protected void updateActivity() {

        if (_guid != null) {
          _guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
        }
  }

  /**
   * Added to every editor. When an editor reports a resize, it asks the root's parent to lay out
   * again along the path to that editor's control. After cleanup rootControl is null and the event
   * is dropped.
   */
  public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter(){
    public void propertyEditorResized(PropertyEditorEvent event) {
      if (rootControl != null) {
        rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
      }
    }
  };

  /**
   * Delegates to updatePageUI, so it needs initPage to have run.
   */
  public void updateUI() {
    updatePageUI();
  }

  /**
   * Empty hook; createControl calls it with the body composite just before initPage, and
   * postInitGUI just after.
   */
  public void preInitGUI(Composite parent) {
  }

  public void postInitGUI(Composite parent) {
  }

  public Control getControl() {
    return rootControl;
  }

  /**
   * Disposing the root fires the dispose listener added in createControl, which runs cleanup;
   * without a root nothing happens.
   */
  public void dispose() {
    if (rootControl != null) {
      rootControl.dispose();
    }
  }

  /**
   * Created on the first addCustomFacade call; read only by setReadOnly.
   */
  private List<ControlFacade> customFacades = null;

  /**
   * Remembered so that editors created after setReadOnly still get the current flag in their init
   * method.
   */
  private boolean readOnly;

  /**
   * Applies the flag to all editors created so far and to any custom facades, and stores it for
   * editors built later.
   */
  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
    for (TWPropertyEditor e : propertyEditors.values()) {
      e.setReadOnly(readOnly);
    }

    if (customFacades != null) {
      for(ControlFacade facade : customFacades) {
        facade.setReadOnly(readOnly);
      }
    }
  }

  /**
   * Registering a facade does not apply the current readOnly flag to it; it first receives a flag
   * on the next setReadOnly call.
   */
  public void addCustomFacade(ControlFacade facade) {
    if (customFacades == null) {
      customFacades = CollectionsFactory.newArrayList();
    }

    customFacades.add(facade);
  }

  /**
   * Undoes the wiring made during creation: the activity listener first, then rootControl is set
   * to null so resize and activity callbacks become no-ops, then each editor loses resizeListener
   * and its data, and finally both model objects drop this view as listener. The editors stay in
   * propertyEditors and in their fields.
   */
  public void cleanup() {
    deactivateActivityListeners();

    rootControl = null;

    Iterator it = propertyEditors.values().iterator();
    while (it.hasNext()) {
      TWPropertyEditor e = (TWPropertyEditor)it.next();
      e.removePropertyEditorEventListener(resizeListener);
      e.clearData();
    }
    if ( epv != null ) {
      epv.removeStructureChangeListener(this);
      epv.removePropertyChangeListener(this);
    }
    this.epv = null;
    if ( epvVar != null ) {
      epvVar.removeStructureChangeListener(this);
      epvVar.removePropertyChangeListener(this);
    }
    this.epvVar = null;
  }

  /**
   * Returns an editor created by this view when the name is in the map; any other name is resolved
   * by TWViewUtils with this view, for example an editor added by a subclass under its own name.
   */
  public TWPropertyEditor getPropertyEditor(String name) {
    TWPropertyEditor editor = propertyEditors.get(name);
    if (editor == null) {
      editor = TWViewUtils.getPropertyEditor(this, name);
    }
    return editor;
  }

  /**
   * True once the init method that puts that name has run, for example "varName" after the
   * Variable Details section is filled.
   */
  protected boolean isPropertyEditorCreated(String name) {
    return propertyEditors.containsKey(name);
  }

  /**
   * Order matters: the body composite is created first and becomes the parent of the page;
   * initPage sets rootControl, so the activity listener is added only when activityChanged has a
   * UI to update. updateActivity is called directly because no event arrives for the activity's
   * initial state. The dispose listener ties cleanup to the root widget's lifetime.
   */
  public void createControl(Composite parent){
    parent = createControlBody(parent, twtoolkit);
    preInitGUI(parent);
    rootControl = initPage(parent);
    postInitGUI(parent);
    activateActivityListeners();
    updateActivity();
    updateUI();

    rootControl.addDisposeListener(new DisposeListener(){
      public void widgetDisposed(DisposeEvent e) {
        cleanup();
      }
    });
  }

  /**
   * Structure changes on either model object are only logged at debug level; no editor is
   * refreshed here.
   */
  public void objectAdded(TWModelObjectStructureChangeEvent evt) {
    if (log.isDebugEnabled())
      log.debug("objectAdded(" + evt + ")");
  }

  public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
    if (log.isDebugEnabled())
      log.debug("objectRemoved(" + evt + ")");
  }

  /**
   * A key with a leading "%" is looked up in the bundle without the "%", for example "%Name" reads
   * bundle key "Name"; any other key is returned unchanged. Every label in this class is passed
   * without "%", so the literal text is what is shown.
   */
  private String getMessage(String key) {
    if (key.startsWith("%")) {
      return bundle.getString(key.substring(1));
    }
    else {
      return key;
    }
  }

  /**
   * Unlike getMessage, this always consults the bundle: "%Name" and "Name" both look up key
   * "Name".
   */
  protected String getI18nMessage(String key) {
    return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString( key );
  }

  /**
   * Detaches this view from the previous Epv before replacing it and attaches to the new one, then
   * pushes the new object into each of the eight Epv editors that already exist. Passing null only
   * detaches and then hands null to those editors.
   */
  @UIThread
  protected void set_epv(Epv epv) {
    if (log.isDebugEnabled())
      log.debug("set_epv(" + epv + ")" );

    if ( this.epv != null ) {
      this.epv.removeStructureChangeListener(this);
      this.epv.removePropertyChangeListener(this);
    }
    this.epv = epv;

    if ( this.epv != null ) {
      this.epv.addStructureChangeListener(this);
      this.epv.addPropertyChangeListener(this);
    }

    if ( this.epv == null ) {
    }
    if ( _name != null )
      _name.setData(epv);
    if ( _guid != null )
      _guid.setData(epv);
    if ( _lastModified != null )
      _lastModified.setData(epv);
    if ( _description != null )
      _description.setData(epv);
    if ( _feedback != null )
      _feedback.setData(epv);
    if ( _extDescription != null )
      _extDescription.setData(epv);
    if ( _epvVars != null )
      _epvVars.setData(epv);
    if ( _participantRef != null )
      _participantRef.setData(epv);
  }

  /**
   * Stores the flag for editors created later, then enables or disables each of the eight Epv
   * editors that exist now.
   */
  public void updateAll_epv( boolean enabled ) {
    this._epvEnabled = enabled;
    if ( _name != null )
      _name.setEnabled(enabled);
    if ( _guid != null )
      _guid.setEnabled(enabled);
    if ( _lastModified != null )
      _lastModified.setEnabled(enabled);
    if ( _description != null )
      _description.setEnabled(enabled);
    if ( _feedback != null )
      _feedback.setEnabled(enabled);
    if ( _extDescription != null )
      _extDescription.setEnabled(enabled);
    if ( _epvVars != null )
      _epvVars.setEnabled(enabled);
    if ( _participantRef != null )
      _participantRef.setEnabled(enabled);
  }

  /**
   * Same listener swap as set_epv, for the EpvVar; the new object, or null, goes to the six
   * Variable Details editors that exist.
   */
  @UIThread
  protected void set_epvVar(EpvVar epvVar) {
    if (log.isDebugEnabled())
      log.debug("set_epvVar(" + epvVar + ")" );

    if ( this.epvVar != null ) {
      this.epvVar.removeStructureChangeListener(this);
      this.epvVar.removePropertyChangeListener(this);
    }
    this.epvVar = epvVar;

    if ( this.epvVar != null ) {
      this.epvVar.addStructureChangeListener(this);
      this.epvVar.addPropertyChangeListener(this);
    }

    if ( this.epvVar == null ) {
    }
    if ( _varName != null )
      _varName.setData(epvVar);
    if ( _varExtName != null )
      _varExtName.setData(epvVar);
    if ( _varExtDescription != null )
      _varExtDescription.setData(epvVar);
    if ( _defaultValue != null )
      _defaultValue.setData(epvVar);
    if ( _isChgActiveProc != null )
      _isChgActiveProc.setData(epvVar);
    if ( _variableTypeRef != null )
      _variableTypeRef.setData(epvVar);
  }

  /**
   * Stores the flag for later editors and applies it to the six Variable Details editors that
   * exist.
   */
  public void updateAll_epvVar( boolean enabled ) {
    this._epvVarEnabled = enabled;
    if ( _varName != null )
      _varName.setEnabled(enabled);
    if ( _varExtName != null )
      _varExtName.setEnabled(enabled);
    if ( _varExtDescription != null )
      _varExtDescription.setEnabled(enabled);
    if ( _defaultValue != null )
      _defaultValue.setEnabled(enabled);
    if ( _isChgActiveProc != null )
      _isChgActiveProc.setEnabled(enabled);
    if ( _variableTypeRef != null )
      _variableTypeRef.setEnabled(enabled);
  }

  /**
   * Content sits in a two-column grid with equal column widths and 5-pixel margins; the sections
   * are created empty by initSubsPage and then filled by prepareForDisplayPage. Returns the
   * scrolled page, which createControl stores as rootControl.
   */
  protected ScrolledComposite initPage(Composite parent) {

    _Page = twtoolkit.createScrolledComposite(parent);

    _PageContent = twtoolkit.createComposite(_Page);
    GridLayout gridLayout = new GridLayout( 2, true );
    gridLayout.marginHeight = 5;
    gridLayout.marginWidth = 5;
    _PageContent.setLayout( gridLayout );
    _Page.setContent(_PageContent );

    initSubsPage( _PageContent );
    prepareForDisplayPage();
    return _Page;
  }

  /**
   * Passes true, and because each check treats its section as visible, all five sections are
   * filled right away; each filling step also recomputes the scroll size.
   */
  protected void prepareForDisplayPage() {
    checkControlsCreatedCommonSection(true);
    checkControlsCreatedDetailsSection(true);
    checkControlsCreatedVariablesSection(true);
    checkControlsCreatedVarDetailsSection(true);
    checkControlsCreatedExposing(true);
  }

  /**
   * computeSize(SWT.DEFAULT, SWT.DEFAULT) is SWT.DEFAULT for both axes. The scrolled minimum therefore tracks the
   * content's preferred size, and scroll bars appear once the view is smaller. This needs initPage
   * to have run, because _Page and _PageContent are read without a null check.
   */
  public void updatePageUI() {
    _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    _PageContent.layout();
  }

  /**
   * The call order fixes grid positions in the two-column page: Common and Details on the first
   * row, Variables and Variable Details on the second, and Exposing in the first column below
   * them, spanning two rows.
   */
  protected final void initSubsPage(Composite parent) {
    initCommonSection(parent);
    initDetailsSection(parent);
    initVariablesSection(parent);
    initVarDetailsSection(parent);
    initExposing(parent);
  }

  private ScrolledComposite _Page;
  private Composite _PageContent;

    /**
     * Null until initPage has run.
     */
    public ScrolledComposite getPage() {
    return _Page;
  }

  /**
   * Three columns with no margin and 3-pixel spacing; subclasses can override it to change the
   * layout of the Common section's client.
   */
  public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
      int columns = 3;
      final GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
    return gl;
  }


  /**
   * Creates the section and its empty client only; the editors are added later by
   * checkControlsCreatedCommonSection. The section grabs extra vertical space only while expanded,
   * so a collapsed section gives its height back, and the scroll size is recomputed after each
   * toggle.
   */
  protected Control initCommonSection(Composite parent) {
    _CommonSection = twtoolkit.createTWSection(parent, 322);
    _CommonSection.setText(getMessage("Common")); //$NON-NLS-1$
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    _CommonSection.setLayoutData(gd);
    _CommonSection.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        gd.grabExcessVerticalSpace = e.getState();
        _CommonSection.setLayoutData(gd);
        updatePageUI();
      }
    });

    _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
    _CommonSection.setClient(_CommonSectionClient);
    _CommonSectionClient.setLayout( createCommonSectionClientGridLayout(_CommonSectionClient));

    return _CommonSection;
  }

  /**
   * Builds the section's editors at most once, guarded by the created flag, and returns true only
   * on the call that built them. Since visible is always true, both argument values behave the
   * same.
   */
  protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
    if ( !_controlsCreatedCommonSection ) {
      boolean visible = true;
      if ( !onlyIfVisible || visible ) {
        initSubsCommonSection(_CommonSectionClient);
        _controlsCreatedCommonSection = true;
        updatePageUI();
        return true;
      }
    }
    return false;
  }

  /**
   * The four editors are added to the three-column client in this order.
   */
  protected final void initSubsCommonSection(Composite parent) {
    initName(parent);
    initGuid(parent);
    initLastModified(parent);
    initDescription(parent);
  }

  /**
   * On the first call, creates a composite with a zero-margin FillLayout and installs it as the
   * section header's text client; later calls return that same composite.
   */
  public Composite getCommonSectionTextClient() {
    if ( _CommonSection.getTextClient() == null ) {
      Composite client = twtoolkit.createComposite( _CommonSection );
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout( fl );
      _CommonSection.setTextClient(client);
    }
    return (Composite)_CommonSection.getTextClient();
  }

  public TWSection getCommonSection() {
    return _CommonSection;
  }

  public Composite getCommonSectionClient() {
    return _CommonSectionClient;
  }

  private TWSection _CommonSection;
  private Composite _CommonSectionClient;

  private Composite _CommonSectionHeader;
  private boolean _controlsCreatedCommonSection;

  /**
   * The pattern shared by every init method: the adapter is set before createControl, the editor
   * is registered under its name, wired to the redispatcher and to resizeListener, marked
   * initialized, given the current readOnly flag, and, only if a model object is already set,
   * enabled and bound to it. The last step lets an editor created after set_epv still show the
   * current Epv.
   */
  protected Control initName(Composite parent) {
    _name = new SelectableTextPropertyEditor();
    _name.setAdapter(adapter);
    _name.createControl(parent, twtoolkit, getNameSettings());
      _name.setName("name"); //$NON-NLS-1$
      _name.setPropertyName("displayName"); //$NON-NLS-1$
    propertyEditors.put("name", _name);
    _name.addPropertyChangeListener(redispatcher);
    _name.addPropertyEditorEventListener(redispatcher);
    _name.addPropertyEditorEventListener(resizeListener);
      _name.propertyEditorInitialized();
      _name.setReadOnly(readOnly);
    if ( epv != null ) {
      _name.setEnabled(_epvEnabled);
      _name.setData(epv);
    }
    return _name.getControl();
  }

  /**
   * Builds a new map on each call, holding the editor name, the bound property and the label;
   * subclasses can override it to add keys.
   */
  protected Map getNameSettings() {
    HashMap settings = new HashMap();
      settings.put("name", "name"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("propertyName", "displayName"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("display", getMessage("Name")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings;
  }

  /**
   * If the Common editors do not exist yet, this builds the whole section, not just this editor,
   * before returning.
   */
  public TWPropertyEditor getName() {
    if (_name == null) {
      checkControlsCreatedCommonSection(false);
    }
    return _name;
  }

    private TWPropertyEditor _name;


  /**
   * Its visibility is later controlled by updateActivity, not by the read-only or enabled state.
   */
  protected Control initGuid(Composite parent) {
    _guid = new SelectableTextPropertyEditor();
    _guid.setAdapter(adapter);
    _guid.createControl(parent, twtoolkit, getGuidSettings());
      _guid.setName("guid"); //$NON-NLS-1$
      _guid.setPropertyName("guid"); //$NON-NLS-1$
    propertyEditors.put("guid", _guid);
    _guid.addPropertyChangeListener(redispatcher);
    _guid.addPropertyEditorEventListener(redispatcher);
    _guid.addPropertyEditorEventListener(resizeListener);
      _guid.propertyEditorInitialized();
      _guid.setReadOnly(readOnly);
    if ( epv != null ) {
      _guid.setEnabled(_epvEnabled);
      _guid.setData(epv);
    }
    return _guid.getControl();
  }

  /**
   * Label "System ID"; the editor is bound to the Epv property "guid".
   */
  protected Map getGuidSettings() {
    HashMap settings = new HashMap();
      settings.put("name", "guid"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("propertyName", "guid"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("display", getMessage("System ID")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings;
  }

  public TWPropertyEditor getGuid() {
    if (_guid == null) {
      checkControlsCreatedCommonSection(false);
    }
    return _guid;
  }

    private TWPropertyEditor _guid;


  /**
   * Unlike the other editors, no property name is set; the settings carry only a name, a label and
   * a "default" entry.
   */
  protected Control initLastModified(Composite parent) {
    _lastModified = new ModificationInfoPropertyEditor();
    _lastModified.setAdapter(adapter);
    _lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());
      _lastModified.setName("lastModified"); //$NON-NLS-1$
    propertyEditors.put("lastModified", _lastModified);
    _lastModified.addPropertyChangeListener(redispatcher);
    _lastModified.addPropertyEditorEventListener(redispatcher);
    _lastModified.addPropertyEditorEventListener(resizeListener);
      _lastModified.propertyEditorInitialized();
      _lastModified.setReadOnly(readOnly);
    if ( epv != null ) {
      _lastModified.setEnabled(_epvEnabled);
      _lastModified.setData(epv);
    }
    return _lastModified.getControl();
  }

  /**
   * The "default" text goes through getMessage, so it is used as written.
   */
  protected Map getLastModifiedSettings() {
    HashMap settings = new HashMap();
      settings.put("name", "lastModified"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("display", getMessage("Modified")); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("default", getMessage("tw_admin (06/12/2004 08:00:01)")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings;
  }

  public TWPropertyEditor getLastModified() {
    if (_lastModified == null) {
      checkControlsCreatedCommonSection(false);
    }
    return _lastModified;
  }

    private TWPropertyEditor _lastModified;


  /**
   * Edits the Epv's "description" property; its settings ask for vertical fill and a top-aligned
   * label.
   */
  protected Control initDescription(Composite parent) {
    _description = new DocumentationPropertyEditor();
    _description.setAdapter(adapter);
    _description.createControl(parent, twtoolkit, getDescriptionSettings());
      _description.setName("description"); //$NON-NLS-1$
      _description.setPropertyName("description"); //$NON-NLS-1$
    propertyEditors.put("description", _description);
    _description.addPropertyChangeListener(redispatcher);
    _description.addPropertyEditorEventListener(redispatcher);
    _description.addPropertyEditorEventListener(resizeListener);
      _description.propertyEditorInitialized();
      _description.setReadOnly(readOnly);
    if ( epv != null ) {
      _description.setEnabled(_epvEnabled);
      _description.setData(epv);
    }
    return _description.getControl();
  }

  protected Map getDescriptionSettings() {
    HashMap settings = new HashMap();
      settings.put("fillVertical", "true"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("name", "description"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("propertyName", "description"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("labelVerticalAlign", "top"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("display", getMessage("Documentation")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings;
  }

  /**
   * Builds the whole Common section on first use if needed.
   */
  public TWPropertyEditor getDescription() {
    if (_description == null) {
      checkControlsCreatedCommonSection(false);
    }
    return _description;
  }

    private TWPropertyEditor _description;



  /**
   * Same three-column, zero-margin, 3-pixel-spacing grid as the Common section.
   */
  public GridLayout createDetailsSectionClientGridLayout(Composite sectionClient) {
      int columns = 3;
      final GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
    return gl;
  }


  /**
   * Same construction as the Common section: an empty client now, editors later, and vertical grab
   * only while expanded.
   */
  protected Control initDetailsSection(Composite parent) {
    _DetailsSection = twtoolkit.createTWSection(parent, 322);
    _DetailsSection.setText(getMessage("Details")); //$NON-NLS-1$
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    _DetailsSection.setLayoutData(gd);
    _DetailsSection.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        gd.grabExcessVerticalSpace = e.getState();
        _DetailsSection.setLayoutData(gd);
        updatePageUI();
      }
    });

    _DetailsSectionClient = twtoolkit.createComposite(_DetailsSection);
    _DetailsSection.setClient(_DetailsSectionClient);
    _DetailsSectionClient.setLayout( createDetailsSectionClientGridLayout(_DetailsSectionClient));

    return _DetailsSection;
  }

  /**
   * Same one-time guard as the Common section, for the feedback and external description editors.
   */
  protected boolean checkControlsCreatedDetailsSection(boolean onlyIfVisible) {
    if ( !_controlsCreatedDetailsSection ) {
      boolean visible = true;
      if ( !onlyIfVisible || visible ) {
        initSubsDetailsSection(_DetailsSectionClient);
        _controlsCreatedDetailsSection = true;
        updatePageUI();
        return true;
      }
    }
    return false;
  }

  /**
   * Two editors, feedback then external description, both bound to the Epv.
   */
  protected final void initSubsDetailsSection(Composite parent) {
    initFeedback(parent);
    initExtDescription(parent);
  }

  /**
   * Lazily creates the Details header's text client on first call and reuses it afterwards.
   */
  public Composite getDetailsSectionTextClient() {
    if ( _DetailsSection.getTextClient() == null ) {
      Composite client = twtoolkit.createComposite( _DetailsSection );
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout( fl );
      _DetailsSection.setTextClient(client);
    }
    return (Composite)_DetailsSection.getTextClient();
  }

  public TWSection getDetailsSection() {
    return _DetailsSection;
  }

  public Composite getDetailsSectionClient() {
    return _DetailsSectionClient;
  }

  private TWSection _DetailsSection;
  private Composite _DetailsSectionClient;

  private Composite _DetailsSectionHeader;
  private boolean _controlsCreatedDetailsSection;

  /**
   * Free-text editor for the Epv's "feedback" property, labelled "Feedback E-mail Contact".
   */
  protected Control initFeedback(Composite parent) {
    _feedback = new FreeTextPropertyEditor();
    _feedback.setAdapter(adapter);
    _feedback.createControl(parent, twtoolkit, getFeedbackSettings());
      _feedback.setName("feedback"); //$NON-NLS-1$
      _feedback.setPropertyName("feedback"); //$NON-NLS-1$
    propertyEditors.put("feedback", _feedback);
    _feedback.addPropertyChangeListener(redispatcher);
    _feedback.addPropertyEditorEventListener(redispatcher);
    _feedback.addPropertyEditorEventListener(resizeListener);
      _feedback.propertyEditorInitialized();
      _feedback.setReadOnly(readOnly);
    if ( epv != null ) {
      _feedback.setEnabled(_epvEnabled);
      _feedback.setData(epv);
    }
    return _feedback.getControl();
  }

  protected Map getFeedbackSettings() {
    HashMap settings = new HashMap();
      settings.put("name", "feedback"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("propertyName", "feedback"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("display", getMessage("Feedback E-mail Contact")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings;
  }

  /**
   * Fills the Details section if it has not been built yet.
   */
  public TWPropertyEditor getFeedback() {
    if (_feedback == null) {
      checkControlsCreatedDetailsSection(false);
    }
    return _feedback;
  }

    private TWPropertyEditor _feedback;


  /**
   * Bound to the Epv's "extDescription"; the Variable Details section has its own editor for the
   * EpvVar property of the same name under the key "varExtDescription", so both fit in
   * propertyEditors.
   */
  protected Control initExtDescription(Composite parent) {
    _extDescription = new DocumentationPropertyEditor();
    _extDescription.setAdapter(adapter);
    _extDescription.createControl(parent, twtoolkit, getExtDescriptionSettings());
      _extDescription.setName("extDescription"); //$NON-NLS-1$
      _extDescription.setPropertyName("extDescription"); //$NON-NLS-1$
    propertyEditors.put("extDescription", _extDescription);
    _extDescription.addPropertyChangeListener(redispatcher);
    _extDescription.addPropertyEditorEventListener(redispatcher);
    _extDescription.addPropertyEditorEventListener(resizeListener);
      _extDescription.propertyEditorInitialized();
      _extDescription.setReadOnly(readOnly);
    if ( epv != null ) {
      _extDescription.setEnabled(_epvEnabled);
      _extDescription.setData(epv);
    }
    return _extDescription.getControl();
  }

  protected Map getExtDescriptionSettings() {
    HashMap settings = new HashMap();
      settings.put("fillVertical", "true"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("name", "extDescription"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("propertyName", "extDescription"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("labelVerticalAlign", "top"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("display", getMessage("External Description")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings;
  }

  /**
   * Triggers the Details section, not the Common one.
   */
  public TWPropertyEditor getExtDescription() {
    if (_extDescription == null) {
      checkControlsCreatedDetailsSection(false);
    }
    return _extDescription;
  }

    private TWPropertyEditor _extDescription;



  /**
   * Same grid as the other section clients.
   */
  public GridLayout createVariablesSectionClientGridLayout(Composite sectionClient) {
      int columns = 3;
      final GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
    return gl;
  }


  /**
   * Holds only the variables table; like the first four sections it grabs vertical space only
   * while expanded.
   */
  protected Control initVariablesSection(Composite parent) {
    _VariablesSection = twtoolkit.createTWSection(parent, 322);
    _VariablesSection.setText(getMessage("Exposed Process Value Variables")); //$NON-NLS-1$
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    _VariablesSection.setLayoutData(gd);
    _VariablesSection.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        gd.grabExcessVerticalSpace = e.getState();
        _VariablesSection.setLayoutData(gd);
        updatePageUI();
      }
    });

    _VariablesSectionClient = twtoolkit.createComposite(_VariablesSection);
    _VariablesSection.setClient(_VariablesSectionClient);
    _VariablesSectionClient.setLayout( createVariablesSectionClientGridLayout(_VariablesSectionClient));

    return _VariablesSection;
  }

  /**
   * One-time guard for the single table editor.
   */
  protected boolean checkControlsCreatedVariablesSection(boolean onlyIfVisible) {
    if ( !_controlsCreatedVariablesSection ) {
      boolean visible = true;
      if ( !onlyIfVisible || visible ) {
        initSubsVariablesSection(_VariablesSectionClient);
        _controlsCreatedVariablesSection = true;
        updatePageUI();
        return true;
      }
    }
    return false;
  }

  protected final void initSubsVariablesSection(Composite parent) {
    initEpvVars(parent);
  }

  public Composite getVariablesSectionTextClient() {
    if ( _VariablesSection.getTextClient() == null ) {
      Composite client = twtoolkit.createComposite( _VariablesSection );
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout( fl );
      _VariablesSection.setTextClient(client);
    }
    return (Composite)_VariablesSection.getTextClient();
  }

  public TWSection getVariablesSection() {
    return _VariablesSection;
  }

  public Composite getVariablesSectionClient() {
    return _VariablesSectionClient;
  }

  private TWSection _VariablesSection;
  private Composite _VariablesSectionClient;

  private Composite _VariablesSectionHeader;
  private boolean _controlsCreatedVariablesSection;

  /**
   * A TableEditor bound to the Epv's "epvVars" property; like the other Epv editors it receives
   * data from set_epv and its enabled state from updateAll_epv.
   */
  protected Control initEpvVars(Composite parent) {
    _epvVars = new TableEditor();
    _epvVars.setAdapter(adapter);
    _epvVars.createControl(parent, twtoolkit, getEpvVarsSettings());
      _epvVars.setName("epvVars"); //$NON-NLS-1$
      _epvVars.setPropertyName("epvVars"); //$NON-NLS-1$
    propertyEditors.put("epvVars", _epvVars);
    _epvVars.addPropertyChangeListener(redispatcher);
    _epvVars.addPropertyEditorEventListener(redispatcher);
    _epvVars.addPropertyEditorEventListener(resizeListener);
      _epvVars.propertyEditorInitialized();
      _epvVars.setReadOnly(readOnly);
    if ( epv != null ) {
      _epvVars.setEnabled(_epvEnabled);
      _epvVars.setData(epv);
    }
    return _epvVars.getControl();
  }

  /**
   * A new ExposedProcessValueVariableTableModel is created on each call, so each table editor gets
   * its own model instance.
   */
  protected Map getEpvVarsSettings() {
    HashMap settings = new HashMap();
      settings.put("fillVertical", "true"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("name", "epvVars"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("propertyName", "epvVars"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("display", getMessage("Variables")); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("tableModel", new ExposedProcessValueVariableTableModel()); //$NON-NLS-1$
    return settings;
  }

  public TWPropertyEditor getEpvVars() {
    if (_epvVars == null) {
      checkControlsCreatedVariablesSection(false);
    }
    return _epvVars;
  }

    private TWPropertyEditor _epvVars;



  /**
   * Same grid as the other section clients.
   */
  public GridLayout createVarDetailsSectionClientGridLayout(Composite sectionClient) {
      int columns = 3;
      final GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
    return gl;
  }


  /**
   * Section for the six EpvVar editors; expanded state controls vertical grab as in the other
   * sections.
   */
  protected Control initVarDetailsSection(Composite parent) {
    _VarDetailsSection = twtoolkit.createTWSection(parent, 322);
    _VarDetailsSection.setText(getMessage("Variable Details")); //$NON-NLS-1$
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    _VarDetailsSection.setLayoutData(gd);
    _VarDetailsSection.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        gd.grabExcessVerticalSpace = e.getState();
        _VarDetailsSection.setLayoutData(gd);
        updatePageUI();
      }
    });

    _VarDetailsSectionClient = twtoolkit.createComposite(_VarDetailsSection);
    _VarDetailsSection.setClient(_VarDetailsSectionClient);
    _VarDetailsSectionClient.setLayout( createVarDetailsSectionClientGridLayout(_VarDetailsSectionClient));

    return _VarDetailsSection;
  }

  /**
   * One-time guard; builds all six Variable Details editors together.
   */
  protected boolean checkControlsCreatedVarDetailsSection(boolean onlyIfVisible) {
    if ( !_controlsCreatedVarDetailsSection ) {
      boolean visible = true;
      if ( !onlyIfVisible || visible ) {
        initSubsVarDetailsSection(_VarDetailsSectionClient);
        _controlsCreatedVarDetailsSection = true;
        updatePageUI();
        return true;
      }
    }
    return false;
  }

  /**
   * These editors read from epvVar, not epv, and follow set_epvVar and updateAll_epvVar.
   */
  protected final void initSubsVarDetailsSection(Composite parent) {
    initVarName(parent);
    initVarExtName(parent);
    initVarExtDescription(parent);
    initDefaultValue(parent);
    initIsChgActiveProc(parent);
    initVariableTypeRef(parent);
  }

  /**
   * Lazily creates and then reuses the Variable Details header's text client.
   */
  public Composite getVarDetailsSectionTextClient() {
    if ( _VarDetailsSection.getTextClient() == null ) {
      Composite client = twtoolkit.createComposite( _VarDetailsSection );
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout( fl );
      _VarDetailsSection.setTextClient(client);
    }
    return (Composite)_VarDetailsSection.getTextClient();
  }

  public TWSection getVarDetailsSection() {
    return _VarDetailsSection;
  }

  public Composite getVarDetailsSectionClient() {
    return _VarDetailsSectionClient;
  }

  private TWSection _VarDetailsSection;
  private Composite _VarDetailsSectionClient;

  private Composite _VarDetailsSectionHeader;
  private boolean _controlsCreatedVarDetailsSection;

  /**
   * Stored under "varName" but bound to the EpvVar property "name" and labelled "External Name";
   * the editor below is the reverse, stored as "varExtName" and bound to "varName".
   */
  protected Control initVarName(Composite parent) {
    _varName = new FreeTextPropertyEditor();
    _varName.setAdapter(adapter);
    _varName.createControl(parent, twtoolkit, getVarNameSettings());
      _varName.setName("varName"); //$NON-NLS-1$
      _varName.setPropertyName("name"); //$NON-NLS-1$
    propertyEditors.put("varName", _varName);
    _varName.addPropertyChangeListener(redispatcher);
    _varName.addPropertyEditorEventListener(redispatcher);
    _varName.addPropertyEditorEventListener(resizeListener);
      _varName.propertyEditorInitialized();
      _varName.setReadOnly(readOnly);
    if ( epvVar != null ) {
      _varName.setEnabled(_epvVarEnabled);
      _varName.setData(epvVar);
    }
    return _varName.getControl();
  }

  /**
   * "canBeEmpty" goes through getMessage, so the editor receives the literal string "false".
   */
  protected Map getVarNameSettings() {
    HashMap settings = new HashMap();
      settings.put("name", "varName"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("propertyName", "name"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("display", getMessage("External Name")); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("canBeEmpty", getMessage("false")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings;
  }

  public TWPropertyEditor getVarName() {
    if (_varName == null) {
      checkControlsCreatedVarDetailsSection(false);
    }
    return _varName;
  }

    private TWPropertyEditor _varName;


  /**
   * Stored under "varExtName", bound to the EpvVar property "varName", labelled "Variable Name".
   */
  protected Control initVarExtName(Composite parent) {
    _varExtName = new FreeTextPropertyEditor();
    _varExtName.setAdapter(adapter);
    _varExtName.createControl(parent, twtoolkit, getVarExtNameSettings());
      _varExtName.setName("varExtName"); //$NON-NLS-1$
      _varExtName.setPropertyName("varName"); //$NON-NLS-1$
    propertyEditors.put("varExtName", _varExtName);
    _varExtName.addPropertyChangeListener(redispatcher);
    _varExtName.addPropertyEditorEventListener(redispatcher);
    _varExtName.addPropertyEditorEventListener(resizeListener);
      _varExtName.propertyEditorInitialized();
      _varExtName.setReadOnly(readOnly);
    if ( epvVar != null ) {
      _varExtName.setEnabled(_epvVarEnabled);
      _varExtName.setData(epvVar);
    }
    return _varExtName.getControl();
  }

  protected Map getVarExtNameSettings() {
    HashMap settings = new HashMap();
      settings.put("name", "varExtName"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("propertyName", "varName"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("display", getMessage("Variable Name")); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("canBeEmpty", getMessage("false")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings;
  }

  public TWPropertyEditor getVarExtName() {
    if (_varExtName == null) {
      checkControlsCreatedVarDetailsSection(false);
    }
    return _varExtName;
  }

    private TWPropertyEditor _varExtName;


  /**
   * Bound to the EpvVar's "extDescription"; the key "varExtDescription" keeps it apart from the
   * Epv editor of the same property.
   */
  protected Control initVarExtDescription(Composite parent) {
    _varExtDescription = new DocumentationPropertyEditor();
    _varExtDescription.setAdapter(adapter);
    _varExtDescription.createControl(parent, twtoolkit, getVarExtDescriptionSettings());
      _varExtDescription.setName("varExtDescription"); //$NON-NLS-1$
      _varExtDescription.setPropertyName("extDescription"); //$NON-NLS-1$
    propertyEditors.put("varExtDescription", _varExtDescription);
    _varExtDescription.addPropertyChangeListener(redispatcher);
    _varExtDescription.addPropertyEditorEventListener(redispatcher);
    _varExtDescription.addPropertyEditorEventListener(resizeListener);
      _varExtDescription.propertyEditorInitialized();
      _varExtDescription.setReadOnly(readOnly);
    if ( epvVar != null ) {
      _varExtDescription.setEnabled(_epvVarEnabled);
      _varExtDescription.setData(epvVar);
    }
    return _varExtDescription.getControl();
  }

  protected Map getVarExtDescriptionSettings() {
    HashMap settings = new HashMap();
      settings.put("fillVertical", "true"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("name", "varExtDescription"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("propertyName", "extDescription"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("labelVerticalAlign", "top"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("display", getMessage("External Description")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings;
  }

  public TWPropertyEditor getVarExtDescription() {
    if (_varExtDescription == null) {
      checkControlsCreatedVarDetailsSection(false);
    }
    return _varExtDescription;
  }

    private TWPropertyEditor _varExtDescription;


  /**
   * Free-text editor for the EpvVar's "defaultValue".
   */
  protected Control initDefaultValue(Composite parent) {
    _defaultValue = new FreeTextPropertyEditor();
    _defaultValue.setAdapter(adapter);
    _defaultValue.createControl(parent, twtoolkit, getDefaultValueSettings());
      _defaultValue.setName("defaultValue"); //$NON-NLS-1$
      _defaultValue.setPropertyName("defaultValue"); //$NON-NLS-1$
    propertyEditors.put("defaultValue", _defaultValue);
    _defaultValue.addPropertyChangeListener(redispatcher);
    _defaultValue.addPropertyEditorEventListener(redispatcher);
    _defaultValue.addPropertyEditorEventListener(resizeListener);
      _defaultValue.propertyEditorInitialized();
      _defaultValue.setReadOnly(readOnly);
    if ( epvVar != null ) {
      _defaultValue.setEnabled(_epvVarEnabled);
      _defaultValue.setData(epvVar);
    }
    return _defaultValue.getControl();
  }

  protected Map getDefaultValueSettings() {
    HashMap settings = new HashMap();
      settings.put("name", "defaultValue"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("propertyName", "defaultValue"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("display", getMessage("Default Value")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings;
  }

  public TWPropertyEditor getDefaultValue() {
    if (_defaultValue == null) {
      checkControlsCreatedVarDetailsSection(false);
    }
    return _defaultValue;
  }

    private TWPropertyEditor _defaultValue;


  /**
   * Check box bound to the EpvVar's "isChgActiveProc", labelled "In-Progress Tasks Use New
   * Values".
   */
  protected Control initIsChgActiveProc(Composite parent) {
    _isChgActiveProc = new CheckBoxPropertyEditor();
    _isChgActiveProc.setAdapter(adapter);
    _isChgActiveProc.createControl(parent, twtoolkit, getIsChgActiveProcSettings());
      _isChgActiveProc.setName("isChgActiveProc"); //$NON-NLS-1$
      _isChgActiveProc.setPropertyName("isChgActiveProc"); //$NON-NLS-1$
    propertyEditors.put("isChgActiveProc", _isChgActiveProc);
    _isChgActiveProc.addPropertyChangeListener(redispatcher);
    _isChgActiveProc.addPropertyEditorEventListener(redispatcher);
    _isChgActiveProc.addPropertyEditorEventListener(resizeListener);
      _isChgActiveProc.propertyEditorInitialized();
      _isChgActiveProc.setReadOnly(readOnly);
    if ( epvVar != null ) {
      _isChgActiveProc.setEnabled(_epvVarEnabled);
      _isChgActiveProc.setData(epvVar);
    }
    return _isChgActiveProc.getControl();
  }

  protected Map getIsChgActiveProcSettings() {
    HashMap settings = new HashMap();
      settings.put("name", "isChgActiveProc"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("propertyName", "isChgActiveProc"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("display", getMessage("In-Progress Tasks Use New Values")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings;
  }

  public TWPropertyEditor getIsChgActiveProc() {
    if (_isChgActiveProc == null) {
      checkControlsCreatedVarDetailsSection(false);
    }
    return _isChgActiveProc;
  }

    private TWPropertyEditor _isChgActiveProc;


  /**
   * Library selector bound to the EpvVar's "variableTypeRef".
   */
  protected Control initVariableTypeRef(Composite parent) {
    _variableTypeRef = new LibraryElementSelectorEditor();
    _variableTypeRef.setAdapter(adapter);
    _variableTypeRef.createControl(parent, twtoolkit, getVariableTypeRefSettings());
      _variableTypeRef.setName("variableTypeRef"); //$NON-NLS-1$
      _variableTypeRef.setPropertyName("variableTypeRef"); //$NON-NLS-1$
    propertyEditors.put("variableTypeRef", _variableTypeRef);
    _variableTypeRef.addPropertyChangeListener(redispatcher);
    _variableTypeRef.addPropertyEditorEventListener(redispatcher);
    _variableTypeRef.addPropertyEditorEventListener(resizeListener);
      _variableTypeRef.propertyEditorInitialized();
      _variableTypeRef.setReadOnly(readOnly);
    if ( epvVar != null ) {
      _variableTypeRef.setEnabled(_epvVarEnabled);
      _variableTypeRef.setData(epvVar);
    }
    return _variableTypeRef.getControl();
  }

  /**
   * Here "libraryType" is the string "TWClass" through getMessage, while the participant selector
   * passes the POType.Participant constant under the same key.
   */
  protected Map getVariableTypeRefSettings() {
    HashMap settings = new HashMap();
      settings.put("name", "variableTypeRef"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("propertyName", "variableTypeRef"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("display", getMessage("Variable Type")); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("libraryType", getMessage("TWClass")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings;
  }

  /**
   * Fills the Variable Details section if needed.
   */
  public TWPropertyEditor getVariableTypeRef() {
    if (_variableTypeRef == null) {
      checkControlsCreatedVarDetailsSection(false);
    }
    return _variableTypeRef;
  }

    private TWPropertyEditor _variableTypeRef;


  /**
   * Same grid as the other section clients.
   */
  public GridLayout createExposingClientGridLayout(Composite sectionClient) {
      int columns = 3;
      final GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
    return gl;
  }


  /**
   * Unlike the other sections, this one never grabs extra vertical space and spans two grid rows,
   * so expanding or collapsing only recomputes the scroll size.
   */
  protected Control initExposing(Composite parent) {
    _Exposing = twtoolkit.createTWSection(parent, 322);
    _Exposing.setText(getMessage("Exposing")); //$NON-NLS-1$
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 2);
    _Exposing.setLayoutData(gd);
    _Exposing.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        updatePageUI();
      }
    });

    _ExposingClient = twtoolkit.createComposite(_Exposing);
    _Exposing.setClient(_ExposingClient);
    _ExposingClient.setLayout( createExposingClientGridLayout(_ExposingClient));

    return _Exposing;
  }

  /**
   * One-time guard for the single participant editor.
   */
  protected boolean checkControlsCreatedExposing(boolean onlyIfVisible) {
    if ( !_controlsCreatedExposing ) {
      boolean visible = true;
      if ( !onlyIfVisible || visible ) {
        initSubsExposing(_ExposingClient);
        _controlsCreatedExposing = true;
        updatePageUI();
        return true;
      }
    }
    return false;
  }

  /**
   * Only the participant selector; it belongs to the Epv group even though it sits after the
   * Variable Details section.
   */
  protected final void initSubsExposing(Composite parent) {
    initParticipantRef(parent);
  }

  /**
   * Lazily creates and then reuses the Exposing header's text client.
   */
  public Composite getExposingTextClient() {
    if ( _Exposing.getTextClient() == null ) {
      Composite client = twtoolkit.createComposite( _Exposing );
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout( fl );
      _Exposing.setTextClient(client);
    }
    return (Composite)_Exposing.getTextClient();
  }

  public TWSection getExposing() {
    return _Exposing;
  }

  public Composite getExposingClient() {
    return _ExposingClient;
  }

  private TWSection _Exposing;
  private Composite _ExposingClient;

  private Composite _ExposingHeader;
  private boolean _controlsCreatedExposing;

  /**
   * Bound to the Epv, so set_epv and updateAll_epv reach it, not set_epvVar.
   */
  protected Control initParticipantRef(Composite parent) {
    _participantRef = new LibraryElementSelectorEditor();
    _participantRef.setAdapter(adapter);
    _participantRef.createControl(parent, twtoolkit, getParticipantRefSettings());
      _participantRef.setName("participantRef"); //$NON-NLS-1$
      _participantRef.setPropertyName("participantRef"); //$NON-NLS-1$
    propertyEditors.put("participantRef", _participantRef);
    _participantRef.addPropertyChangeListener(redispatcher);
    _participantRef.addPropertyEditorEventListener(redispatcher);
    _participantRef.addPropertyEditorEventListener(resizeListener);
      _participantRef.propertyEditorInitialized();
      _participantRef.setReadOnly(readOnly);
    if ( epv != null ) {
      _participantRef.setEnabled(_epvEnabled);
      _participantRef.setData(epv);
    }
    return _participantRef.getControl();
  }

  /**
   * Mixes an object value (POType.Participant) with string flags; "showDetach" passes through
   * getMessage and arrives as the literal "true".
   */
  protected Map getParticipantRefSettings() {
    HashMap settings = new HashMap();
      settings.put("libraryType", POType.Participant); //$NON-NLS-1$
      settings.put("showLabel", "true"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("name", "participantRef"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("propertyName", "participantRef"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("display", getMessage("Exposed to")); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("showDetach", getMessage("true")); //$NON-NLS-1$ //$NON-NLS-2$
    return settings;
  }

  /**
   * Fills the Exposing section if it has not been built yet.
   */
  public TWPropertyEditor getParticipantRef() {
    if (_participantRef == null) {
      checkControlsCreatedExposing(false);
    }
    return _participantRef;
  }

    private TWPropertyEditor _participantRef;



}
