/*
 * An abstract SWT property-sheet tab builds a scrolled page holding one collapsible "Input
 * Mapping" section. Inside it is a five-column table where each parameter mapping bean gets a row
 * of five property editors. createControl must run first: it builds the page and creates the
 * section's controls at once, then refreshes the layout. Rows are then added, looked up or removed
 * by index or by bound model object. Structure changes on the bound InvokeUcaComponent are
 * forwarded to the subclass's abstract dispatch methods. The read-only flag is shared: it is
 * pushed to every existing editor and facade and to each editor created later.
 */
package com.alvilin.client.ae.forms.service.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.sm.forms.service.propertysheet.nestedservice.editor.ParameterMappingLabelEditor;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleImagePropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.invokeuca.persistence.InvokeUcaComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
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

public abstract class UcaMappingTabViewAG extends TWAbstractView
    implements
      TWModelObjectStructureChangeListener,
      IActivityListener {

  private static final Logger log = Logger.getLogger(UcaMappingTabViewAG.class);
  /**
   * Looked up with a null argument; getMessage and getI18nMessage read keys from it.
   */
  private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

  /**
   * These editor names are set on each row editor and later matched by
   * getInputProcessParameterMappingEditor, so a name must stay unique within a row.
   */
  protected static final String EDITOR_USEDEFAULT = "useDefault";
  protected static final String EDITOR_USEDEFAULTLABEL = "useDefaultLabel";
  protected static final String EDITOR_INPUTVALUE = "inputValue";
  protected static final String EDITOR_INPUTEQUALS = "inputEquals";
  protected static final String EDITOR_INPUTPARAMETERLABEL = "inputParameterLabel";

  private TWToolkit twtoolkit = null;
  private Control rootControl;
  /**
   * Editors in this map are searched first by getPropertyEditor; cleanup detaches the resize
   * listener from them and clears their data.
   */
  private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
  private IAdaptable adapter;
  
  
  /**
   * The component whose structure and property changes this view listens to; set_implBean moves
   * the listeners when it changes.
   */
  protected InvokeUcaComponent implBean;
  /**
   * Only stored by updateAll_implBean; nothing else here reads it.
   */
  protected boolean _implBeanEnabled = true;

  public UcaMappingTabViewAG(TWToolkit twtoolkit) {
    this.twtoolkit = twtoolkit;
  }

  public UcaMappingTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
    this.twtoolkit = twtoolkit;
    this.adapter = adapter;
  }

  public void setAdapter(IAdaptable adapter) {
    this.adapter = adapter;
  }

  /**
   * The view may outlive its widgets, so a disposed root control unregisters the activity
   * listeners instead of touching the UI.
   */
  public void activityChanged(ActivityEvent activityEvent) {
    // Before createControl has run there is nothing to update.
    if (rootControl == null)
      return;
    if (rootControl.isDisposed()) {
      log.warn("Still listening for activities but the view is disposed! Deactivating now..");
      deactivateActivityListeners();
    } else {
      boolean change = false;

      updateActivity();
      updatePageUI();
    }
  }

  protected void activateActivityListeners() {
  }

  protected void deactivateActivityListeners() {
  }

  protected void updateActivity() {
  }

  /**
   * When an editor changes size, only that editor's control is laid out again inside the root's
   * parent, so the rest of the page is not relaid.
   */
  public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
    public void propertyEditorResized(PropertyEditorEvent event) {
      if (rootControl != null)
        rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
    }
  };

  public void updateUI() {
    updatePageUI();
  }

  public void preInitGUI(Composite parent) {
  }

  public void postInitGUI(Composite parent) {
  }

  public Control getControl() {
    return rootControl;
  }

  public void dispose() {
    if (rootControl != null)
      rootControl.dispose();
  }

  private List<ControlFacade> customFacades = null;

  private ScrolledComposite _Page;

  private boolean readOnly;

  /**
   * The flag is kept for editors created later, such as new mapping rows, and is applied now to
   * map editors, every row editor and any custom facades.
   */
  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
    for (TWPropertyEditor e : propertyEditors.values()) {
      e.setReadOnly(readOnly);
    }
    // Rows hold their editors apart from the propertyEditors map, so they need their own pass.
    for (List<TWPropertyEditor> editors : _InputProcessParameterMappingRows) {
      for (TWPropertyEditor e : editors) {
        e.setReadOnly(readOnly);
      }
    }
    if (customFacades != null) {
      for (ControlFacade facade : customFacades) {
        facade.setReadOnly(readOnly);
      }
    }
  }

  
  public void addCustomFacade(ControlFacade facade) {
    if (customFacades == null)
      customFacades = CollectionsFactory.newArrayList();
    customFacades.add(facade);
  }

  
  /**
   * Runs from the dispose listener added in createControl; it detaches listeners and clears bound
   * data so the disposed widgets stop reacting to model changes.
   */
  public void cleanup() {
    deactivateActivityListeners();
    rootControl = null;
    for (Iterator it=propertyEditors.values().iterator(); it.hasNext();) {
      TWPropertyEditor e = (TWPropertyEditor)it.next();
      e.removePropertyEditorEventListener(resizeListener);
      e.clearData();
    }
    if(implBean != null) {
      implBean.removeStructureChangeListener(this);
      // After this, implBean is null, so a later set_implBean has no old listeners to remove.
      implBean.removePropertyChangeListener(this);
    }
    implBean = null;
  }

  /**
   * The local map wins; only when it has no entry of that name is the lookup handed to
   * TWViewUtils, which may still return null.
   */
  public TWPropertyEditor getPropertyEditor(String name) {
    TWPropertyEditor editor = propertyEditors.get(name);
    if (editor == null)
      editor = TWViewUtils.getPropertyEditor(this, name);
    return editor;
  }

  protected boolean isPropertyEditorCreated(String name) {
    return propertyEditors.containsKey(name);
  }

  /**
   * The order matters: the body composite is created first and becomes the parent, the page must
   * exist before the UI hooks and updateUI use _Page, and activity state is computed before the
   * first layout pass.
   */
  public void createControl(Composite parent) {
    parent = createControlBody(parent, twtoolkit);
    preInitGUI(parent);
    rootControl = initPage(parent);
    postInitGUI(parent);
    activateActivityListeners();
    updateActivity();
    updateUI();
    // Disposing the root widget, through dispose or otherwise, triggers cleanup, so listeners are
    // released with the widgets.
    rootControl.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e) {
        cleanup();
      }
    });
  }

  /**
   * Both structure callbacks only log and hand the model object to the subclass, which decides,
   * for example, whether to add or remove a mapping row.
   */
  public void objectAdded(TWModelObjectStructureChangeEvent evt) {
    if (log.isDebugEnabled())
      log.debug("objectAdded(" + evt + ")");
    dispatchObjectAdded(evt.getModelObject());
  }

  protected abstract void dispatchObjectAdded(TWModelObject o);

  public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
    if (log.isDebugEnabled())
      log.debug("objectRemoved(" + evt + ")");
    dispatchObjectRemoved(evt.getModelObject());
  }

  protected abstract void dispatchObjectRemoved(TWModelObject o);

  /**
   * Keys starting with "%" are resource keys with the marker stripped; anything else is shown
   * literally. For example, "%title" looks up "title", while "Input Mapping" is returned
   * unchanged.
   */
  private String getMessage(String key) {
    if (key.startsWith("%"))
      return (bundle.getString(key.substring(1)));
    else return (key);
  }

  /**
   * Unlike getMessage, this always goes to the bundle, with or without the "%" marker.
   */
  protected String getI18nMessage(String key) {
    return ((key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key)));
  }

  /**
   * Re-registering keeps exactly one bean observed: the old bean loses both listeners before the
   * new one gains them, and passing null leaves nothing observed.
   */
  @UIThread
  protected void set_implBean(InvokeUcaComponent _implBean) {
    if (log.isDebugEnabled())
      log.debug("set_implBean(" + _implBean + ")");
    if (implBean != null) {
      implBean.removeStructureChangeListener(this);
      implBean.removePropertyChangeListener(this);
    }
    implBean = _implBean;

    if (implBean != null) {
      implBean.addStructureChangeListener(this);
      implBean.addPropertyChangeListener(this);
    }

    if (implBean == null) {
    }
  }
  /**
   * Only records the flag; it does not enable or disable any widget by itself.
   */
  public void updateAll_implBean(boolean enabled) {
    _implBeanEnabled = enabled;
  }
  /**
   * The content composite has one equal-width column with 5-pixel margins, so the section stacks
   * vertically and spans the page width.
   */
  protected ScrolledComposite initPage(Composite parent) {
    _Page = twtoolkit.createScrolledComposite(parent);
    _PageContent = twtoolkit.createComposite(_Page);
    GridLayout gridLayout = new GridLayout(1, true);
    gridLayout.marginHeight = 5;
    gridLayout.marginWidth = 5;
    _PageContent.setLayout(gridLayout);
    // The content is attached before the section is built so the scrolled composite knows what to
    // scroll when sizes are first computed.
    _Page.setContent(_PageContent);
    initSubsPage(_PageContent);
    // Builds the section's inner controls right away instead of waiting for the section to be
    // shown.
    prepareForDisplayPage();
    return _Page;
  }

  protected void prepareForDisplayPage() {
    checkControlsCreatedUCAInputMappingSection(true);
  }

  /**
   * Setting the minimum size to the content's preferred size makes the scrolled composite show
   * scroll bars once the viewport is smaller than the content; it needs initPage to have run,
   * since _Page and _PageContent are null before.
   */
  public void updatePageUI() {
    _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    _PageContent.layout();
  }

  private Composite _PageContent;

  protected final void initSubsPage(Composite parent) {
    initUCAInputMappingSection(parent);
  }

  public ScrolledComposite getPage() {
    return _Page;
  }

  /**
   * The three columns, zero margins and 3-pixel spacing are the grid into which the table and
   * button composites, each spanning 3 columns, are placed.
   */
  public GridLayout createUCAInputMappingSectionClientGridLayout(Composite sectionClient) {
    int columns = (3);
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  protected Control initUCAInputMappingSection(Composite parent) {
    _UCAInputMappingSection = twtoolkit.createTWSection(parent, 322);
    _UCAInputMappingSection.setText(getMessage("Input Mapping"));
    final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
    _UCAInputMappingSection.setLayoutData(gd);
    // Vertical grabbing follows the expansion state, so a collapsed section gives up its spare
    // height; the layout data is reset and the page resized so the scroll area matches.
    _UCAInputMappingSection.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        gd.grabExcessVerticalSpace = e.getState();
        _UCAInputMappingSection.setLayoutData(gd);
        updatePageUI();
      }
    });
    _UCAInputMappingSectionClient = twtoolkit.createComposite(_UCAInputMappingSection);
    _UCAInputMappingSection.setClient(_UCAInputMappingSectionClient);
    _UCAInputMappingSectionClient.setLayout(createUCAInputMappingSectionClientGridLayout(_UCAInputMappingSectionClient));
    return _UCAInputMappingSection;
  }
  private TWSection _UCAInputMappingSection;
  private Composite _UCAInputMappingSectionClient;
  private Composite _UCAInputMappingSectionHeader;

  /**
   * Creates the section's inner controls at most once; it returns true only on the call that built
   * them and false on every later call.
   */
  protected boolean checkControlsCreatedUCAInputMappingSection(boolean onlyIfVisible) {
    if (!_controlsCreatedUCAInputMappingSection) {
      // Visibility is fixed at true here, so onlyIfVisible has no effect and the first call always
      // builds the controls.
      boolean visible = true;
      if (!onlyIfVisible || visible) {
        initSubsUCAInputMappingSection(_UCAInputMappingSectionClient);
        _controlsCreatedUCAInputMappingSection = true;
        updatePageUI();
        return true;
      }
    }
    return false;
  }
  private boolean _controlsCreatedUCAInputMappingSection;

  protected final void initSubsUCAInputMappingSection(Composite parent) {
    initInputProcessParameterMapping(parent);

  }

  /**
   * The text client is created on first request as a gap-free FillLayout composite; later calls
   * return that same composite.
   */
  public Composite getUCAInputMappingSectionTextClient() {
    if (_UCAInputMappingSection.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_UCAInputMappingSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _UCAInputMappingSection.setTextClient(client);
    }
    return (Composite) _UCAInputMappingSection.getTextClient();
  }

  public TWSection getUCAInputMappingSection() {
    return _UCAInputMappingSection;
  }

  public Composite getUCAInputMappingSectionClient() {
    return _UCAInputMappingSectionClient;
  }

  /**
   * Each entry is one row's editors in column order, so a row's index here is the index returned
   * by createNewInputProcessParameterMappingRow.
   */
  private List<List<TWPropertyEditor>> _InputProcessParameterMappingRows = CollectionsFactory.newArrayList();
  /**
   * Beans are appended in row-creation order.
   */
  private ArrayList _InputProcessParameterMappingBeans = new ArrayList();
  private ArrayList _InputProcessParameterMappingRemoveButtons = new ArrayList();
  private ArrayList _InputProcessParameterMappingMoveUpButtons = new ArrayList();
  private ArrayList _InputProcessParameterMappingMoveDownButtons = new ArrayList();

  /**
   * The table gets five columns, one per editor that createNewInputProcessParameterMappingRow
   * adds, so each row's editors wrap into exactly one grid row.
   */
  protected Control initInputProcessParameterMapping(Composite parent) {
    _InputProcessParameterMappingTable = twtoolkit.createComposite(parent);
    _InputProcessParameterMappingTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
    int numColumns = (5);
    _InputProcessParameterMappingTable.setLayout(new GridLayout(numColumns, false));

    // A second full-width composite sits under the table; the table, not this one, is returned.
    _InputProcessParameterMappingButtons = twtoolkit.createComposite(parent);
    _InputProcessParameterMappingButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
    return _InputProcessParameterMappingTable;
  }
  private Composite _InputProcessParameterMappingTable;
  private Composite _InputProcessParameterMappingButtons;

  /**
   * Check box bound to the bean's "useDefault" property; the redispatcher forwards its change and
   * editor events.
   */
  protected TWPropertyEditor createInputProcessParameterMappinguseDefault(Composite parent, Object bean) {
    TWPropertyEditor editor;
    editor = new CheckBoxPropertyEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getInputProcessParameterMappinguseDefaultSettings());

    editor.setName(EDITOR_USEDEFAULT);
    editor.setPropertyName("useDefault");
    editor.addPropertyChangeListener(redispatcher);
    editor.addPropertyEditorEventListener(redispatcher);

    // The setData overload is chosen by the bean's runtime type; any other type stops row creation
    // with a RuntimeException naming this method.
    if (bean instanceof TWModelObject)
      editor.setData((TWModelObject) bean);
    else if (bean instanceof XmlObject)
      editor.setData((XmlObject) bean);
    else if (bean instanceof EObject)
      editor.setData((EObject) bean);
    else throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() +
                                    " to " + "createInputProcessParameterMappinguseDefault");

    editor.setReadOnly(readOnly);
    return editor;
  }

  protected Map getInputProcessParameterMappinguseDefaultSettings() {
    Map<String, String> settings = new HashMap<String, String>();

    settings.put("inList", "true");
    settings.put("name", EDITOR_USEDEFAULT);
    settings.put("propertyName", "useDefault");
    return settings;
  }

  /**
   * Static label with no data binding or listeners, so the row lookup by model object skips it.
   */
  protected TWPropertyEditor createInputProcessParameterMappinguseDefaultLabel(Composite parent, Object bean) {
    TWPropertyEditor editor;
    editor = new SimpleLabelPropertyEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getInputProcessParameterMappinguseDefaultLabelSettings());

    editor.setName(EDITOR_USEDEFAULTLABEL);
    editor.setReadOnly(readOnly);
    return editor;
  }

  protected Map getInputProcessParameterMappinguseDefaultLabelSettings() {
    Map<String, String> settings = new HashMap<String, String>();

    settings.put("inList", "true");
    settings.put("name", EDITOR_USEDEFAULTLABEL);
    settings.put("default", getMessage("Use default"));
    // Passed through getMessage, but with no "%" marker the literal width "75" is used.
    settings.put("widthHint", getMessage("75"));
    return settings;
  }

  /**
   * Script expression editor bound to the bean's "value" property; the binding and the error on
   * other bean types work as in the check box editor.
   */
  protected TWPropertyEditor createInputProcessParameterMappinginputValue(Composite parent, Object bean) {
    TWPropertyEditor editor;
    editor = new JavaScriptExpressionPropertyEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getInputProcessParameterMappinginputValueSettings());

    editor.setName(EDITOR_INPUTVALUE);
    editor.setPropertyName("value");
    editor.addPropertyChangeListener(redispatcher);
    editor.addPropertyEditorEventListener(redispatcher);

    if (bean instanceof TWModelObject)
      editor.setData((TWModelObject) bean);
    else if (bean instanceof XmlObject)
      editor.setData((XmlObject) bean);
    else if (bean instanceof EObject)
      editor.setData((EObject) bean);
    else throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() +
                                    " to " + "createInputProcessParameterMappinginputValue");

    editor.setReadOnly(readOnly);
    return editor;
  }

  protected Map getInputProcessParameterMappinginputValueSettings() {
    Map<String, String> settings = new HashMap<String, String>();

    settings.put("inList", "true");
    settings.put("name", EDITOR_INPUTVALUE);
    settings.put("propertyName", "value");
    // With no "%" marker this is the literal "true".
    settings.put("listFill", getMessage("true"));
    return settings;
  }

  /**
   * Static image for the mapping arrow column; like the label, it has no bound data or listeners.
   */
  protected TWPropertyEditor createInputProcessParameterMappinginputEquals(Composite parent, Object bean) {
    TWPropertyEditor editor;
    editor = new SimpleImagePropertyEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getInputProcessParameterMappinginputEqualsSettings());

    editor.setName(EDITOR_INPUTEQUALS);
    editor.setReadOnly(readOnly);
    return editor;
  }

  protected Map getInputProcessParameterMappinginputEqualsSettings() {
    Map<String, String> settings = new HashMap<String, String>();

    settings.put("inList", "true");
    settings.put("name", EDITOR_INPUTEQUALS);
    settings.put("default", getMessage("ecommon16/map.gif"));
    return settings;
  }

  /**
   * Bound to the bean's "processParameterId" property, closing the row's fifth column.
   */
  protected TWPropertyEditor createInputProcessParameterMappinginputParameterLabel(Composite parent, Object bean) {
    TWPropertyEditor editor;
    editor = new ParameterMappingLabelEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getInputProcessParameterMappinginputParameterLabelSettings());

    editor.setName(EDITOR_INPUTPARAMETERLABEL);
    editor.setPropertyName("processParameterId");
    editor.addPropertyChangeListener(redispatcher);
    editor.addPropertyEditorEventListener(redispatcher);

    if (bean instanceof TWModelObject)
      editor.setData((TWModelObject) bean);
    else if (bean instanceof XmlObject)
      editor.setData((XmlObject) bean);
    else if (bean instanceof EObject)
      editor.setData((EObject) bean);
    else throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() +
                                    " to " + "createInputProcessParameterMappinginputParameterLabel");

    editor.setReadOnly(readOnly);
    return editor;
  }

  protected Map getInputProcessParameterMappinginputParameterLabelSettings() {
    Map<String, String> settings = new HashMap<String, String>();

    settings.put("inList", "true");
    settings.put("name", EDITOR_INPUTPARAMETERLABEL);
    settings.put("propertyName", "processParameterId");
    return settings;
  }

  /**
   * Lays out the table, then the section client two levels up, then the page; the cast assumes the
   * table's parent is the section client and its parent the TWSection.
   */
  protected void updateInputProcessParameterMappingTableAfterRowChange() {
    if (_InputProcessParameterMappingTable != null && !_InputProcessParameterMappingTable.isDisposed()) {
      _InputProcessParameterMappingTable.layout();
      ((Composite) ((TWSection) _InputProcessParameterMappingTable.getParent().getParent()).getClient()).layout();
      updatePageUI();
    }
  }

  /**
   * New editors are appended to the table, so columns fill in the order below; no relayout happens
   * here.
   */
  public int createNewInputProcessParameterMappingRow(ParameterMappingModel bean) {
    if (_InputProcessParameterMappingTable == null) {
      // Ensures the table composite exists before editors are parented to it.
      checkControlsCreatedUCAInputMappingSection(true);
    }
    _InputProcessParameterMappingBeans.add(bean);
    int beanIndex = _InputProcessParameterMappingBeans.size() - 1;
    List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
    editors.add(createInputProcessParameterMappinguseDefault(_InputProcessParameterMappingTable, bean));
    editors.add(createInputProcessParameterMappinguseDefaultLabel(_InputProcessParameterMappingTable, bean));
    editors.add(createInputProcessParameterMappinginputValue(_InputProcessParameterMappingTable, bean));
    editors.add(createInputProcessParameterMappinginputEquals(_InputProcessParameterMappingTable, bean));
    editors.add(createInputProcessParameterMappinginputParameterLabel(_InputProcessParameterMappingTable, bean));

    // The returned index is the row's position right now; removing an earlier row shifts it down
    // by one.
    _InputProcessParameterMappingRows.add(editors);
    return _InputProcessParameterMappingRows.size() - 1;
  }

  /**
   * Each row is matched on its first editor with non-null data, which is the check box; label and
   * image editors have none and are skipped. For a row [useDefault(beanA), label, ...] only beanA
   * is compared with equals.
   */
  public void removeInputProcessParameterMappingRow(TWModelObject modelObject) {
    int row = -1;
    for (int i = 0; i < _InputProcessParameterMappingRows.size(); i++) {
      ArrayList editors = (ArrayList) _InputProcessParameterMappingRows.get(i);
      boolean found = false;
      for (int j = 0; j < editors.size(); j++) {
        TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
        Object data = editor.getData();
        if (data == null) continue;
        if (modelObject.equals(editor.getData())) {
          row = i;
          found = true;
          break;
        }
        // only the first editor of a row that carries data is compared
        break;
      }
      if (found) break;
    }
    // With no match, row stays -1 and the index lookup in the int overload throws
    // IndexOutOfBoundsException.
    removeInputProcessParameterMappingRow(row);
  }

  /**
   * All five editors are released before the row entry is removed; rows after it move up, so
   * removing row 1 of 3 makes the old row 2 the new row 1.
   */
  protected void removeInputProcessParameterMappingRow(int row) {
    ArrayList editors = (ArrayList) _InputProcessParameterMappingRows.get(row);
    for (int i = 0; i < editors.size(); i++) {
      TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
      disposeInputProcessParameterMappingRowEditor(editor);
    }
    _InputProcessParameterMappingRows.remove(row);
  }

  /**
   * Data is cleared before the widget is disposed so the editor lets go of its bean first.
   */
  protected void disposeInputProcessParameterMappingRowEditor(TWPropertyEditor editor) {
    editor.clearData();
    editor.getControl().dispose();
  }

  /**
   * Linear search by editor name within one row; for example, row 0 with EDITOR_INPUTVALUE returns
   * that row's third editor, and an unknown name gives null.
   */
  public TWPropertyEditor getInputProcessParameterMappingEditor(int row, String propertyEditorName) {
    ArrayList editors = (ArrayList) _InputProcessParameterMappingRows.get(row);
    for (int i = 0; i < editors.size(); i++) {
      TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
      if (editor.getName().equals(propertyEditorName)) return editor;
    }
    return null;
  }
}
