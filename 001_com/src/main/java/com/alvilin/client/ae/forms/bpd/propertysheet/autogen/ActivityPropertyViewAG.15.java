package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.ProcessParameterLabelEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleImagePropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;

import alrano.ae.product.widgets.TWEditorSideTabFolder;
import alrano.ae.product.widgets.TWEditorTabItem;

/**
 * Base for the activity property view's data-mapping tab. Each mapping table keeps one row per
 * bean, and each row is a list of three editors in column order.
 */
public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {
  private TWToolkit twtoolkit = null;
  private IAdaptable adapter;
  protected BPDSubBpdActivityImpl subBpdImplObject;
  private boolean readOnly;
  private TWEditorSideTabFolder _TabFolder;
  private TWEditorTabItem _DataMappingTab;
  private Composite _ExternalTaskOutputActivityParameterMappingTable;
  private Composite _ExternalTaskOutputActivityParameterMappingButtons;
  /**
   * Row i holds the editors created for the bean added at the same call. Rows and beans are
   * appended together in createNew...Row.
   */
  private List<List<TWPropertyEditor>> _ExternalTaskOutputActivityParameterMappingRows = CollectionsFactory.newArrayList();
  /**
   * Beans are only appended here. Removing a row does not remove its bean, so after a removal the
   * bean and row indexes can differ.
   */
  private ArrayList _ExternalTaskOutputActivityParameterMappingBeans = new ArrayList();

  protected Control initExternalTaskOutputActivityParameterMapping(Composite parent) {
    _ExternalTaskOutputActivityParameterMappingTable = twtoolkit.createComposite(parent);
    // 4 is SWT.FILL horizontally. The table grabs extra width but not height and spans 3 columns
    // of the parent grid.
    _ExternalTaskOutputActivityParameterMappingTable.setLayoutData(new GridData(4, 2, true, false, 3, 1));
    int numColumns = 3;
    // Three columns match the three editors each row adds: label, equals image, value.
    _ExternalTaskOutputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false));
    // The buttons composite is a sibling created after the table, so it sits below the table in
    // the parent layout.
    _ExternalTaskOutputActivityParameterMappingButtons = twtoolkit.createComposite(parent);
    _ExternalTaskOutputActivityParameterMappingButtons.setLayoutData(new GridData(4, 2, true, false, 3, 1));
    return _ExternalTaskOutputActivityParameterMappingTable;
  }

  protected TWPropertyEditor createExternalTaskOutputActivityParameterMappingexternalTaskOutputParameterLabel(Composite parent, Object bean) {
    TWPropertyEditor editor = new ProcessParameterLabelEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getExternalTaskOutputActivityParameterMappingexternalTaskOutputParameterLabelSettings());
    editor.setName("externalTaskOutputParameterLabel");
    editor.addPropertyChangeListener(redispatcher);
    editor.addPropertyEditorEventListener(redispatcher);
    // The bean must be a TWModelObject, XmlObject or EObject. Anything else throws, and a null
    // bean throws NullPointerException from getClass().
    if (bean instanceof TWModelObject) {
      editor.setData((TWModelObject) bean);
    } else if (bean instanceof XmlObject) {
      editor.setData((XmlObject) bean);
    } else if (bean instanceof EObject) {
      editor.setData((EObject) bean);
    } else {
      throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createExternalTaskOutputActivityParameterMappingexternalTaskOutputParameterLabel");
    }
    // Read-only is applied last, after the data is bound, using the flag as it is at creation
    // time.
    editor.setReadOnly(readOnly);
    return editor;
  }

  protected Map getExternalTaskOutputActivityParameterMappingexternalTaskOutputParameterLabelSettings() {
    Map<String, String> settings = new HashMap<String, String>();
    settings.put("inList", "true");
    settings.put("name", "externalTaskOutputParameterLabel");
    return settings;
  }

  /**
   * The equals column is a static image. It gets no data and no listeners, so getData() stays null
   * for it, and row lookup by model object passes over it.
   */
  protected TWPropertyEditor createExternalTaskOutputActivityParameterMappingexternalTaskOutputEquals(Composite parent, Object bean) {
    TWPropertyEditor editor = new SimpleImagePropertyEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getExternalTaskOutputActivityParameterMappingexternalTaskOutputEqualsSettings());
    editor.setName("externalTaskOutputEquals");
    editor.setReadOnly(readOnly);
    return editor;
  }

  protected Map getExternalTaskOutputActivityParameterMappingexternalTaskOutputEqualsSettings() {
    Map<String, String> settings = new HashMap<String, String>();
    settings.put("inList", "true");
    settings.put("name", "externalTaskOutputEquals");
    settings.put("default", getMessage("ecommon16/map.gif"));
    return settings;
  }

  protected TWPropertyEditor createExternalTaskOutputActivityParameterMappingexternalTaskOutputValue(Composite parent, Object bean) {
    TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getExternalTaskOutputActivityParameterMappingexternalTaskOutputValueSettings());
    editor.setName("externalTaskOutputValue");
    // Binds the editor to the bean's "value" property. The settings map carries the same name so
    // both stay in step.
    editor.setPropertyName("value");
    editor.addPropertyChangeListener(redispatcher);
    editor.addPropertyEditorEventListener(redispatcher);
    if (bean instanceof TWModelObject) {
      editor.setData((TWModelObject) bean);
    } else if (bean instanceof XmlObject) {
      editor.setData((XmlObject) bean);
    } else if (bean instanceof EObject) {
      editor.setData((EObject) bean);
    } else {
      throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createExternalTaskOutputActivityParameterMappingexternalTaskOutputValue");
    }
    editor.setReadOnly(readOnly);
    return editor;
  }

  protected Map getExternalTaskOutputActivityParameterMappingexternalTaskOutputValueSettings() {
    Map<String, String> settings = new HashMap<String, String>();
    settings.put("inList", "true");
    settings.put("name", "externalTaskOutputValue");
    settings.put("propertyName", "value");
    // getMessage("true") is passed rather than the literal "true". The setting is whatever that
    // message lookup returns.
    settings.put("listFill", getMessage("true"));
    return settings;
  }

  /**
   * Call this after adding or removing rows so the table and its enclosing section re-layout and
   * the tab UI refreshes. It does nothing once the table is disposed or was never created.
   */
  protected void updateExternalTaskOutputActivityParameterMappingTableAfterRowChange() {
    if (_ExternalTaskOutputActivityParameterMappingTable != null && !_ExternalTaskOutputActivityParameterMappingTable.isDisposed()) {
      _ExternalTaskOutputActivityParameterMappingTable.layout();
      ((Composite) (((TWSection) _ExternalTaskOutputActivityParameterMappingTable.getParent().getParent()).getClient())).layout();
      updateDataMappingTabUI();
    }
  }

  /**
   * Returns the new row's index, which equals the row count minus one.
   */
  public int createNewExternalTaskOutputActivityParameterMappingRow(ParameterMappingModel bean) {
    // Builds the section's controls on demand so rows can be added before the section was shown.
    // With onlyIfVisible true the table may still be null afterwards.
    if (_ExternalTaskOutputActivityParameterMappingTable == null) {
      this.checkControlsCreatedExternalTaskOutputMappingSection(true);
    }
    _ExternalTaskOutputActivityParameterMappingBeans.add(bean);
    int beanIndex = _ExternalTaskOutputActivityParameterMappingBeans.size() - 1;
    List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
    // Editors are added in column order. The GridLayout places them left to right, so changing
    // this order changes the visible columns.
    editors.add(createExternalTaskOutputActivityParameterMappingexternalTaskOutputParameterLabel(_ExternalTaskOutputActivityParameterMappingTable, bean));
    editors.add(createExternalTaskOutputActivityParameterMappingexternalTaskOutputEquals(_ExternalTaskOutputActivityParameterMappingTable, bean));
    editors.add(createExternalTaskOutputActivityParameterMappingexternalTaskOutputValue(_ExternalTaskOutputActivityParameterMappingTable, bean));
    _ExternalTaskOutputActivityParameterMappingRows.add(editors);
    return _ExternalTaskOutputActivityParameterMappingRows.size() - 1;
  }

  /**
   * Finds the row whose first data-holding editor has data equal to modelObject. If no row
   * matches, row stays -1 and is passed on unchanged, so callers should pass an object that is
   * mapped.
   */
  public void removeExternalTaskOutputActivityParameterMappingRow(TWModelObject modelObject) {
    int row = -1;
    rowloop:
    for (int i = 0; i < _ExternalTaskOutputActivityParameterMappingRows.size(); i++) {
      ArrayList editors = (ArrayList) _ExternalTaskOutputActivityParameterMappingRows.get(i);
      editorloop:
      for (int j = 0; j < editors.size(); j++) {
        TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
        Object data = editor.getData();
        if (data == null) {
          // Editors with no data, such as the equals image, are skipped so the comparison falls on
          // the next editor in the row.
          continue editorloop;
        }
        if (modelObject.equals(editor.getData())) {
          row = i;
          break rowloop;
        }
        // only the first editor holding data is compared for each row
        break editorloop;
      }
    }
    removeExternalTaskOutputActivityParameterMappingRow(row);
  }

  /**
   * Disposes every editor's control and drops the row. The caller is responsible for calling the
   * ...AfterRowChange method so the layout closes the gap.
   */
  protected void removeExternalTaskOutputActivityParameterMappingRow(int row) {
    ArrayList editors = (ArrayList) _ExternalTaskOutputActivityParameterMappingRows.get(row);
    for (int i = 0; i < editors.size(); i++) {
      TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
      disposeExternalTaskOutputActivityParameterMappingRowEditor(editor);
    }
    _ExternalTaskOutputActivityParameterMappingRows.remove(row);
  }

  protected void disposeExternalTaskOutputActivityParameterMappingRowEditor(TWPropertyEditor editor) {
    // Data is cleared before the control is disposed, so the editor detaches from the bean while
    // its control still exists.
    editor.clearData();
    editor.getControl().dispose();
  }

  /**
   * Returns the first editor in the row with the given name, or null if none matches. An
   * out-of-range row throws.
   */
  public TWPropertyEditor getExternalTaskOutputActivityParameterMappingEditor(int row, String propertyEditorName) {
    ArrayList editors = (ArrayList) _ExternalTaskOutputActivityParameterMappingRows.get(row);
    for (int i = 0; i < editors.size(); i++) {
      TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
      if (editor.getName().equals(propertyEditorName)) {
        return editor;
      }
    }
    return null;
  }

  /**
   * @return a GridLayout for clients of the InputMapping section
   */
  public GridLayout createBPDInputMappingSectionClientGridLayout(Composite sectionClient) {
    // Three columns match the three editors in each mapping row. Margins are zero so the rows line
    // up with the section edge.
    int columns = 3;
    GridLayout gl = new GridLayout(columns, false);
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;
    return gl;
  }

  protected Control initBPDInputMappingSection(Composite parent) {
    _BPDInputMappingSection = twtoolkit.createTWSection(parent, 322);
    _BPDInputMappingSection.setText(getMessage("%ActivityPropertySheetView.inputMapping"));
    // Controls are built lazily. When the section becomes visible they are created only if the
    // Data Mapping tab is the selected tab.
    _BPDInputMappingSection.setOnVisibilityRunnable(new Runnable() {
      public void run() {
        if (!_TabFolder.getSelectedTab().equals(_DataMappingTab)) {
          return;
        }
        // Passing false forces creation regardless of whether a sub-BPD implementation object is
        // present.
        checkControlsCreatedBPDInputMappingSection(false);
      }
    });
    // Fills both directions and grabs extra space while expanded.
    final GridData gd = new GridData(4, 4, true, true, 1, 1);
    _BPDInputMappingSection.setLayoutData(gd);
    _BPDInputMappingSection.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
        // When the section is collapsed, grabExcessVerticalSpace is turned off so the collapsed
        // section yields its height to the other sections. Layout data is set again so the change
        // is picked up before updateDataMappingTabUI.
        gd.grabExcessVerticalSpace = e.getState();
        _BPDInputMappingSection.setLayoutData(gd);
        updateDataMappingTabUI();
      }
    });
    _BPDInputMappingSectionClient = twtoolkit.createComposite(_BPDInputMappingSection);
    _BPDInputMappingSection.setClient(_BPDInputMappingSectionClient);
    GridLayout gl = createBPDInputMappingSectionClientGridLayout(_BPDInputMappingSectionClient);
    _BPDInputMappingSectionClient.setLayout(gl);
    return _BPDInputMappingSection;
  }

  /**
   * Creates the section's inner controls at most once. With onlyIfVisible true, creation happens
   * only when subBpdImplObject is non-null. Returns true only on the call that actually creates
   * them.
   */
  protected boolean checkControlsCreatedBPDInputMappingSection(boolean onlyIfVisible) {
    if (!_controlsCreatedBPDInputMappingSection) {
      boolean visible = true;
      visible &= (subBpdImplObject != null);
      if (!onlyIfVisible || visible) {
        initSubsBPDInputMappingSection(_BPDInputMappingSectionClient);
        // The flag is set after init succeeds, so a failing init leaves it false and a later call
        // retries.
        _controlsCreatedBPDInputMappingSection = true;
        updateDataMappingTabUI();
        return true;
      }
    }
    return false;
  }

  protected final void initSubsBPDInputMappingSection(Composite parent) {
    initBPDInputActivityParameterMapping(parent);
  }
  private TWSection _BPDInputMappingSection;
  private Composite _BPDInputMappingSectionClient;

  public Composite getBPDInputMappingSectionTextClient() {
    // The text client is created on first request and reused after that. Every caller receives the
    // same composite.
    if (_BPDInputMappingSection.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_BPDInputMappingSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _BPDInputMappingSection.setTextClient(client);
    }
    return ((Composite) (_BPDInputMappingSection.getTextClient()));
  }

  public TWSection getBPDInputMappingSection() {
    return _BPDInputMappingSection;
  }

  public Composite getBPDInputMappingSectionClient() {
    return _BPDInputMappingSectionClient;
  }
  private boolean _controlsCreatedBPDInputMappingSection;
  private Composite _BPDInputActivityParameterMappingTable;
  private Composite _BPDInputActivityParameterMappingButtons;

  protected Control initBPDInputActivityParameterMapping(Composite parent) {
    _BPDInputActivityParameterMappingTable = twtoolkit.createComposite(parent);
    _BPDInputActivityParameterMappingTable.setLayoutData(new GridData(4, 2, true, false, 3, 1));
    int numColumns = 3;
    _BPDInputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false));
    _BPDInputActivityParameterMappingButtons = twtoolkit.createComposite(parent);
    _BPDInputActivityParameterMappingButtons.setLayoutData(new GridData(4, 2, true, false, 3, 1));
    return _BPDInputActivityParameterMappingTable;
  }

  /**
   * Here the value editor comes first, so it is the one compared when removing by model object. In
   * the external-task table the label comes first.
   */
  protected TWPropertyEditor createBPDInputActivityParameterMappingbpdInputValue(Composite parent, Object bean) {
    TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getBPDInputActivityParameterMappingbpdInputValueSettings());
    editor.setName("bpdInputValue");
    editor.setPropertyName("value");
    editor.addPropertyChangeListener(redispatcher);
    editor.addPropertyEditorEventListener(redispatcher);
    if (bean instanceof TWModelObject) {
      editor.setData((TWModelObject) bean);
    } else if (bean instanceof XmlObject) {
      editor.setData((XmlObject) bean);
    } else if (bean instanceof EObject) {
      editor.setData((EObject) bean);
    } else {
      throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createBPDInputActivityParameterMappingbpdInputValue");
    }
    editor.setReadOnly(readOnly);
    return editor;
  }

  protected Map getBPDInputActivityParameterMappingbpdInputValueSettings() {
    Map<String, String> settings = new HashMap<String, String>();
    settings.put("inList", "true");
    settings.put("name", "bpdInputValue");
    settings.put("propertyName", "value");
    settings.put("listFill", getMessage("true"));
    return settings;
  }

  protected TWPropertyEditor createBPDInputActivityParameterMappingbpdInputEquals(Composite parent, Object bean) {
    TWPropertyEditor editor = new SimpleImagePropertyEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getBPDInputActivityParameterMappingbpdInputEqualsSettings());
    editor.setName("bpdInputEquals");
    editor.setReadOnly(readOnly);
    return editor;
  }

  protected Map getBPDInputActivityParameterMappingbpdInputEqualsSettings() {
    Map<String, String> settings = new HashMap<String, String>();
    settings.put("inList", "true");
    settings.put("name", "bpdInputEquals");
    settings.put("default", getMessage("ecommon16/map.gif"));
    return settings;
  }

  protected TWPropertyEditor createBPDInputActivityParameterMappingbpdInputParameterLabel(Composite parent, Object bean) {
    TWPropertyEditor editor = new ProcessParameterLabelEditor();
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getBPDInputActivityParameterMappingbpdInputParameterLabelSettings());
    editor.setName("bpdInputParameterLabel");
    editor.addPropertyChangeListener(redispatcher);
    editor.addPropertyEditorEventListener(redispatcher);
    if (bean instanceof TWModelObject) {
      editor.setData((TWModelObject) bean);
    } else if (bean instanceof XmlObject) {
      editor.setData((XmlObject) bean);
    } else if (bean instanceof EObject) {
      editor.setData((EObject) bean);
    } else {
      throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createBPDInputActivityParameterMappingbpdInputParameterLabel");
    }
    editor.setReadOnly(readOnly);
    return editor;
  }

  protected Map getBPDInputActivityParameterMappingbpdInputParameterLabelSettings() {
    Map<String, String> settings = new HashMap<String, String>();
    settings.put("inList", "true");
    settings.put("name", "bpdInputParameterLabel");
    return settings;
  }

  /**
   * Same re-layout as the external-task table. It assumes the table's grandparent is a TWSection.
   */
  protected void updateBPDInputActivityParameterMappingTableAfterRowChange() {
    if (_BPDInputActivityParameterMappingTable != null && !_BPDInputActivityParameterMappingTable.isDisposed()) {
      _BPDInputActivityParameterMappingTable.layout();
      ((Composite) (((TWSection) _BPDInputActivityParameterMappingTable.getParent().getParent()).getClient())).layout();
      updateDataMappingTabUI();
    }
  }
  private List<List<TWPropertyEditor>> _BPDInputActivityParameterMappingRows = CollectionsFactory.newArrayList();
  private ArrayList _BPDInputActivityParameterMappingBeans = new ArrayList();
  /**
   * These lists are declared for the row buttons, but none of the methods here add to or read
   * them.
   */
  private ArrayList _BPDInputActivityParameterMappingRemoveButtons = new ArrayList();
  private ArrayList _BPDInputActivityParameterMappingMoveUpButtons = new ArrayList();
  private ArrayList _BPDInputActivityParameterMappingMoveDownButtons = new ArrayList();

  /**
   * Returns the new row index. With onlyIfVisible true and subBpdImplObject null, the section
   * stays unbuilt and the table stays null.
   */
  public int createNewBPDInputActivityParameterMappingRow(ParameterMappingModel bean) {
    if (_BPDInputActivityParameterMappingTable == null) {
      this.checkControlsCreatedBPDInputMappingSection(true);
    }
    _BPDInputActivityParameterMappingBeans.add(bean);
    int beanIndex = _BPDInputActivityParameterMappingBeans.size() - 1;
    List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
    // Column order here is value, equals, label, the mirror of the external-task table.
    editors.add(createBPDInputActivityParameterMappingbpdInputValue(_BPDInputActivityParameterMappingTable, bean));
    editors.add(createBPDInputActivityParameterMappingbpdInputEquals(_BPDInputActivityParameterMappingTable, bean));
    editors.add(createBPDInputActivityParameterMappingbpdInputParameterLabel(_BPDInputActivityParameterMappingTable, bean));
    _BPDInputActivityParameterMappingRows.add(editors);
    return _BPDInputActivityParameterMappingRows.size() - 1;
  }

  /**
   * Same lookup as the external-task removal. The first non-null-data editor is the value editor,
   * and it is bound to the row's bean.
   */
  public void removeBPDInputActivityParameterMappingRow(TWModelObject modelObject) {
    int row = -1;
    rowloop:
    for (int i = 0; i < _BPDInputActivityParameterMappingRows.size(); i++) {
      ArrayList editors = (ArrayList) _BPDInputActivityParameterMappingRows.get(i);
      editorloop:
      for (int j = 0; j < editors.size(); j++) {
        TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
        Object data = editor.getData();
        if (data == null) {
          continue editorloop;
        }
        if (modelObject.equals(editor.getData())) {
          row = i;
          break rowloop;
        }
        // only the first editor holding data is compared for each row
        break editorloop;
      }
    }
    removeBPDInputActivityParameterMappingRow(row);
  }

  /**
   * Disposes the row's controls and drops the row. The bean list is left unchanged.
   */
  protected void removeBPDInputActivityParameterMappingRow(int row) {
    ArrayList editors = (ArrayList) _BPDInputActivityParameterMappingRows.get(row);
    for (int i = 0; i < editors.size(); i++) {
      TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
      disposeBPDInputActivityParameterMappingRowEditor(editor);
    }
    _BPDInputActivityParameterMappingRows.remove(row);
  }

  protected void disposeBPDInputActivityParameterMappingRowEditor(TWPropertyEditor editor) {
    editor.clearData();
    editor.getControl().dispose();
  }
  private TWSection _BPDOutputMapSection;
  private Composite _BPDOutputMapSectionClient;
  private Composite _BPDOutputMapSectionHeader;
  private boolean _controlsCreatedBPDOutputMapSection;
  private Composite _BPDOutputActivityParameterMappingTable;
  private Composite _BPDOutputActivityParameterMappingButtons;
}
