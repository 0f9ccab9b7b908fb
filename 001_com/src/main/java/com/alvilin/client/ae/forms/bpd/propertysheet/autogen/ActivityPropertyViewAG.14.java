package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDExternalTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDInfoPathFormTaskActivityImpl;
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

@SuppressWarnings(value = {"all"})
public abstract class ActivityPropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

    private TWToolkit twtoolkit = null;
    
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    private IAdaptable adapter;
    
    protected BPDInfoPathFormTaskActivityImpl infoPathFormTaskImplObject;
    protected boolean _infoPathFormTaskImplObjectEnabled = true;
    protected BPDExternalTaskActivityImpl externalTaskImplObject;

    
    private boolean readOnly;

    private TWEditorSideTabFolder _TabFolder;
    private TWEditorTabItem _DataMappingTab;
    
    /**
     * Returns the SWT Control associated with the TWSection which appears at the
     * upper-right corner -- on the same row as the section's title. By default,
     * this Composite is of type FillLayout (with margins and spacing set to 0),
     * but you are encouraged to either use that as your layout, or to set a new
     * layout altogether. This Composite is also the container of the Control
     * returned from the setTextClient() method on a TWSection.
     *
     * @return the text client control for the FormTaskDataMappingSection
     * widget
     */
    public Composite getFormTaskDataMappingSectionTextClient() {
        // The text client is created on first request and then reused, so repeated calls return
        // the same composite.
        if (_FormTaskDataMappingSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_FormTaskDataMappingSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight=0;
            fl.marginWidth=0;
            fl.spacing=0;
            client.setLayout(fl);
            _FormTaskDataMappingSection.setTextClient(client);
        }
        return (Composite) _FormTaskDataMappingSection.getTextClient();
    }
    
    private TWSection _FormTaskDataMappingSection;
    
    /**
     * Returns the FormTaskDataMappingSection widget.
     *
     * @return the FormTaskDataMappingSection widget
     */
    public TWSection getFormTaskDataMappingSection() {
        return _FormTaskDataMappingSection;
    }
    
    private Composite _FormTaskDataMappingSectionClient;
    
    /**
     * Returns the TWSection widget's client area Composite, returned from
     * TWSection.getClient().
     *
     * @see TWSection
     * @return TWSection's client area Composite
     */
    
    public Composite getFormTaskDataMappingSectionClient() {
        return _FormTaskDataMappingSectionClient;
    }
    private TWPropertyEditor _formTaskDataSource;
    
    /**
     * Creates a widget for the formTaskDataSource property.
     *
     * @see TWPropertyEditor
     * @see JavaScriptExpressionPropertyEditor
     */
    protected Control initFormTaskDataSource(Composite parent) {
        _formTaskDataSource = new JavaScriptExpressionPropertyEditor();
        _formTaskDataSource.setAdapter(adapter);
        _formTaskDataSource.createControl(parent, twtoolkit, getFormTaskDataSourceSettings());
        
        _formTaskDataSource.setName("formTaskDataSource");
        
        _formTaskDataSource.setPropertyName("dataSource");
        // It is registered under the editor name, not under the property name "dataSource".
        propertyEditors.put("formTaskDataSource", _formTaskDataSource);
        _formTaskDataSource.addPropertyChangeListener(redispatcher);
        _formTaskDataSource.addPropertyEditorEventListener(redispatcher);
        _formTaskDataSource.addPropertyEditorEventListener(resizeListener);
        
        
        // Read-only and data are set only after propertyEditorInitialized(), once the listeners
        // are attached.
        _formTaskDataSource.propertyEditorInitialized();
        
        _formTaskDataSource.setReadOnly(readOnly);
        
        // Without an InfoPath task object, the editor is created with no data and keeps its
        // default enabled state.
        if (infoPathFormTaskImplObject != null) {
            _formTaskDataSource.setEnabled(_infoPathFormTaskImplObjectEnabled);
            _formTaskDataSource.setData(infoPathFormTaskImplObject);
        }
        return _formTaskDataSource.getControl();
    }
    
    /**
     * Returns a map of parameter names to values, which can be used as settings in
     * setting up a property editor. For internal use only. Subclasses can override
     * this method to add custom properties.
     */
    protected Map getFormTaskDataSourceSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "formTaskDataSource");
        settings.put("propertyName", "dataSource");
        settings.put("display", getMessage("%ActivityPropertySheetView.dataSource"));
        // The "true" flag goes through getMessage like the display text, so it is passed to the
        // settings through the message lookup.
        settings.put("listFill", getMessage("true"));
        return settings ;
    }
    
    /**
     * Returns the PropertyEditor for formTaskDataSource.
     *
     * @see #initFormTaskDataSource
     * @see TWPropertyEditor
     * @see JavaScriptExpressionPropertyEditor
     * @return the PropertyEditor for formTaskDataSource
     */
    public TWPropertyEditor getFormTaskDataSource() {
        // On first access this asks the data mapping section to create its controls. It can still
        // return null if that does not create this editor.
        if (_formTaskDataSource == null) {
            this.checkControlsCreatedFormTaskDataMappingSection(false);
        }
        return _formTaskDataSource;
    }
    
    
    public GridLayout createExternalTaskInputMappingSectionClientGridLayout(Composite sectionClient) {
        // Three columns, one each for the value, equals and label editors of a mapping row.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
    
    private TWSection _ExternalTaskInputMappingSection;
    private Composite _ExternalTaskInputMappingSectionClient;
    private boolean _controlsCreatedExternalTaskInputMappingSection;
    private Composite _ExternalTaskInputActivityParameterMappingTable;
    private Composite _ExternalTaskInputActivityParameterMappingButtons;
    
    /**
     * Creates a widget for the ExternalTaskInputMappingSection widget. This widget can be
     * used to put Controls in the ExternalTaskInputMappingSection widget,
     * or specify layout parameters.
     *
     * @see TWSection
     */
    protected Control initExternalTaskInputMappingSection(Composite parent) {
        // Style 322 is passed straight to the toolkit's section factory.
        _ExternalTaskInputMappingSection = twtoolkit.createTWSection(parent, 322);
        
        _ExternalTaskInputMappingSection.setText(getMessage("Input Mapping"));
        _ExternalTaskInputMappingSection.setOnVisibilityRunnable(new Runnable() {
            public void run() {
                // Creation is deferred until the data mapping tab is the selected tab, so sections
                // on hidden tabs do not build their controls. If _TabFolder or _DataMappingTab has
                // not been assigned, getSelectedTab() or equals() throws here.
                if (!_TabFolder.getSelectedTab().equals(_DataMappingTab)) {
                    return;
                }
                checkControlsCreatedExternalTaskInputMappingSection(false);
            }
        });
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        _ExternalTaskInputMappingSection.setLayoutData(gd);
        _ExternalTaskInputMappingSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // A collapsed section stops grabbing vertical space, so an expanded sibling
                // section can take the height.
                gd.grabExcessVerticalSpace=e.getState();
                // The same GridData is set again so the layout picks up the changed field.
                _ExternalTaskInputMappingSection.setLayoutData(gd);
                updateDataMappingTabUI();
            }
        });
        
        _ExternalTaskInputMappingSectionClient = twtoolkit.createComposite(_ExternalTaskInputMappingSection);
        // The client must be set on the section before setLayout, so later getClient() calls, such
        // as the relayout after a row change, find this composite.
        _ExternalTaskInputMappingSection.setClient(_ExternalTaskInputMappingSectionClient);
        _ExternalTaskInputMappingSectionClient.setLayout(createExternalTaskInputMappingSectionClientGridLayout(_ExternalTaskInputMappingSectionClient));
        
        return _ExternalTaskInputMappingSection;
    }
    
    // Controls are created at most once; the flag stops a second initSubs call from adding
    // duplicate table composites. With onlyIfVisible false, creation is forced even when
    // externalTaskImplObject is null. Returns true only on the call that actually created them.
    protected boolean checkControlsCreatedExternalTaskInputMappingSection(boolean onlyIfVisible) {
        if (!_controlsCreatedExternalTaskInputMappingSection) {
            boolean visible = true;
            
            visible &= externalTaskImplObject!=null;
            // Visibility here depends only on externalTaskImplObject being set.
            if (!onlyIfVisible || visible) {
                initSubsExternalTaskInputMappingSection(_ExternalTaskInputMappingSectionClient);
                _controlsCreatedExternalTaskInputMappingSection = true;
                // The tab UI is refreshed after creation so the new controls are laid out.
                updateDataMappingTabUI();
                return true;
            }
        }
        return false;
    }
    
    protected final void initSubsExternalTaskInputMappingSection(Composite parent) {
        initExternalTaskInputActivityParameterMapping(parent);
    }
    
    /**
     * Returns the SWT Control associated with the TWSection which appears at the
     * upper-right corner -- on the same row as the section's title. By default,
     * this Composite is of type FillLayout (with margins and spacing set to 0),
     * but you are encouraged to either use that as your layout, or to set a new
     * layout altogether. This Composite is also the container of the Control
     * returned from the setTextClient() method on a TWSection.
     *
     * @return the text client control for the ExternalTaskInputMappingSection
     * widget
     */
    public Composite getExternalTaskInputMappingSectionTextClient() {
        if (_ExternalTaskInputMappingSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ExternalTaskInputMappingSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight=0;
            fl.marginWidth=0;
            fl.spacing=0;
            client.setLayout(fl);
            _ExternalTaskInputMappingSection.setTextClient(client);
        }
        return (Composite) _ExternalTaskInputMappingSection.getTextClient();
    }
    
    /**
     * Returns the ExternalTaskInputMappingSection widget.
     *
     * @return the ExternalTaskInputMappingSection widget
     */
    public TWSection getExternalTaskInputMappingSection() {
        return _ExternalTaskInputMappingSection;
    }
    
    /**
     * Returns the TWSection widget's client area Composite, returned from
     * TWSection.getClient().
     *
     * @see TWSection
     * @return TWSection's client area Composite
     */
    
    public Composite getExternalTaskInputMappingSectionClient() {
        return _ExternalTaskInputMappingSectionClient;
    }
        
//ActivityParameterMapping
    private List<List<TWPropertyEditor>> _ExternalTaskInputActivityParameterMappingRows = CollectionsFactory.newArrayList();
    private ArrayList _ExternalTaskInputActivityParameterMappingBeans = new ArrayList();
    private ArrayList _ExternalTaskInputActivityParameterMappingRemoveButtons = new ArrayList();
    private ArrayList _ExternalTaskInputActivityParameterMappingMoveUpButtons = new ArrayList();
    private ArrayList _ExternalTaskInputActivityParameterMappingMoveDownButtons = new ArrayList();
    
    /**
     * Creates the table.
     * Override this and the create* methods called from createRow to customize this table.
     */
    protected Control initExternalTaskInputActivityParameterMapping(Composite parent) {
        _ExternalTaskInputActivityParameterMappingTable = twtoolkit.createComposite(parent);
        // The table spans all 3 columns of the section client grid, so it fills one full row.
        _ExternalTaskInputActivityParameterMappingTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
        int numColumns = 3;
        _ExternalTaskInputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false));
        
        _ExternalTaskInputActivityParameterMappingButtons = twtoolkit.createComposite(parent);
        // The buttons composite sits on its own full-width row below the table.
        _ExternalTaskInputActivityParameterMappingButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
        return _ExternalTaskInputActivityParameterMappingTable;
    }
    
    /**
     * Creates the 'externalTaskInputValue' editor.
     * For internal use only.
     *
     * @see JavaScriptExpressionPropertyEditor
     */
    protected TWPropertyEditor createExternalTaskInputActivityParameterMappingexternalTaskInputValue(Composite parent, Object bean) {
        TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getExternalTaskInputActivityParameterMappingexternalTaskInputValueSettings());
        
        editor.setName("externalTaskInputValue");
        
        editor.setPropertyName("value");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        
        
        // Only TWModelObject, XmlObject or EObject beans are accepted. Any other bean throws, and
        // a null bean throws a NullPointerException from getClass() before the message is built.
        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject)bean);
        } else if (bean instanceof XmlObject) {
            editor.setData((XmlObject)bean);
        } else if (bean instanceof EObject) {
            editor.setData((EObject)bean);
        } else {
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createExternalTaskInputActivityParameterMappingexternalTaskInputValue");
        }
        // Read-only is applied after setData, so the editor already holds its data when the flag
        // takes effect.
        editor.setReadOnly(readOnly);
        
        return editor;
    }
    
    protected Map getExternalTaskInputActivityParameterMappingexternalTaskInputValueSettings() {
        HashMap settings = new HashMap();
        // The inList flag marks this editor as a table-row editor and not a standalone field.
        settings.put("inList", "true");
        settings.put("name", "externalTaskInputValue");
        settings.put("propertyName", "value");
        settings.put("listFill", getMessage("true"));
        return settings;
    }
    
    /**
     * Creates the 'externalTaskInputEquals' editor.
     * For internal use only.
     *
     * @see SimpleImagePropertyEditor
     */
    protected TWPropertyEditor createExternalTaskInputActivityParameterMappingexternalTaskInputEquals(Composite parent, Object bean) {
        TWPropertyEditor editor = new SimpleImagePropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getExternalTaskInputActivityParameterMappingexternalTaskInputEqualsSettings());
        
        editor.setName("externalTaskInputEquals");
        
        editor.setReadOnly(readOnly);
        
        return editor;
    }
    
    protected Map getExternalTaskInputActivityParameterMappingexternalTaskInputEqualsSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "externalTaskInputEquals");
        settings.put("default", getMessage("ecommon16/map.gif"));
        return settings;
    }
    
    /**
     * Creates the 'externalTaskInputParameterLabel' editor.
     * For internal use only.
     *
     * @see ProcessParameterLabelEditor
     */
    protected TWPropertyEditor createExternalTaskInputActivityParameterMappingexternalTaskInputParameterLabel(Composite parent, Object bean) {
        TWPropertyEditor editor = new ProcessParameterLabelEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getExternalTaskInputActivityParameterMappingexternalTaskInputParameterLabelSettings());
        
        editor.setName("externalTaskInputParameterLabel");
        
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        
        
        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject)bean);
        } else if (bean instanceof XmlObject) {
            editor.setData((XmlObject)bean);
        } else if (bean instanceof EObject) {
            editor.setData((EObject)bean);
        } else {
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createExternalTaskInputActivityParameterMappingexternalTaskInputParameterLabel");
        }
        editor.setReadOnly(readOnly);
        
        return editor;
    }
    
    protected Map getExternalTaskInputActivityParameterMappingexternalTaskInputParameterLabelSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "externalTaskInputParameterLabel");
        return settings;
    }
    
    /**
     * Lays out the table and its section again after rows were added or removed.
     */
    protected void updateExternalTaskInputActivityParameterMappingTableAfterRowChange() {
        // This does nothing when the table has not been created yet or has already been disposed.
        if (_ExternalTaskInputActivityParameterMappingTable != null && !_ExternalTaskInputActivityParameterMappingTable.isDisposed()) {
            _ExternalTaskInputActivityParameterMappingTable.layout();
            ((Composite)((TWSection)_ExternalTaskInputActivityParameterMappingTable.getParent().getParent()).getClient()).layout();
            updateDataMappingTabUI();
        }
    }
    
    /**
     * Creates a TWPropertyEditor control for each property.
     * Override this and the 'create*()' methods above to customize this table.
     */
    public int createNewExternalTaskInputActivityParameterMappingRow(ParameterMappingModel bean) {
        // The table is built lazily. Passing true means it is created here only when
        // externalTaskImplObject is set; otherwise the table stays null and the editors below get
        // a null parent.
        if (_ExternalTaskInputActivityParameterMappingTable == null) { //force creation of the table if it hasn't been created yet
            this.checkControlsCreatedExternalTaskInputMappingSection(true);
        }
        _ExternalTaskInputActivityParameterMappingBeans.add(bean);
        // This is the bean's index in the beans list. It matches the returned row index only while
        // rows and beans are added and removed together.
        int beanIndex = _ExternalTaskInputActivityParameterMappingBeans.size()-1;
        
        
        List<TWPropertyEditor> editors = CollectionsFactory.<TWPropertyEditor>newArrayList();
        
        editors.add(createExternalTaskInputActivityParameterMappingexternalTaskInputValue(_ExternalTaskInputActivityParameterMappingTable, bean));
        // The equals editor gets no bean and no listeners. It only shows the default image, so
        // removal lookups always skip it.
        editors.add(createExternalTaskInputActivityParameterMappingexternalTaskInputEquals(_ExternalTaskInputActivityParameterMappingTable, bean));
        // The order value, equals image, label must match the 3 columns of the table's GridLayout,
        // because GridLayout places controls in creation order.
        editors.add(createExternalTaskInputActivityParameterMappingexternalTaskInputParameterLabel(_ExternalTaskInputActivityParameterMappingTable, bean));
        
        _ExternalTaskInputActivityParameterMappingRows.add(editors);
        
        // The returned row index is the position just appended, so a fourth row returns 3. It is
        // only valid until an earlier row is removed.
        return _ExternalTaskInputActivityParameterMappingRows.size() - 1;
    }
    
    /**
     * Removes the row created for the given modelObject.
     * Only the first editor with data in each row is compared.
     *
     * @param modelObject A model object for which to destroy a row.
     */
    public void removeExternalTaskInputActivityParameterMappingRow(TWModelObject modelObject) {
        int row = -1;
        rows: for (int i = 0; i < _ExternalTaskInputActivityParameterMappingRows.size(); i++) {
            // The cast to ArrayList holds only while every row list comes from
            // CollectionsFactory.newArrayList() in
            // createNewExternalTaskInputActivityParameterMappingRow.
            ArrayList editors = (ArrayList) _ExternalTaskInputActivityParameterMappingRows.get(i);
            for (int j = 0; j < editors.size(); j++) {
                TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
                Object data = editor.getData();
                if (data == null) { continue; }
                // Only the first editor in a row that holds data is compared; the inner break
                // leaves that row after the comparison fails. Editors with null data are skipped,
                // so the parameter-label editor, which has no data, never decides a match.
                if (modelObject.equals(editor.getData())) {
                    row = i;
                    break rows;
                }
                break;
            }
        }
        // If no row matches, row stays -1 and the call below fails on get(-1) with an
        // IndexOutOfBoundsException, so callers must pass a model object that has a row.
        removeExternalTaskInputActivityParameterMappingRow(row);
    }
    
    /*
     * Destroys the editors for the given row, and removes it from the list
     * of GUI-based rows.
     *
     * @param row the GUI row to destroy
     */
    protected void removeExternalTaskInputActivityParameterMappingRow(int row) {
        // The row index must be in range. An out-of-range index, including -1, throws before any
        // editor is disposed.
        ArrayList editors = (ArrayList) _ExternalTaskInputActivityParameterMappingRows.get(row);
        for (int i = 0; i < editors.size(); i++) {
            TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
            disposeExternalTaskInputActivityParameterMappingRowEditor(editor);
        }
        // Only the editor row is removed here. The matching entry in the beans list is left in
        // place, so later bean indexes no longer line up with row indexes.
        _ExternalTaskInputActivityParameterMappingRows.remove(row);
    }
    
    /**
     * Override this to do anything extra you need to do to dispose of the
     * editor and its widget.
     */
    protected void disposeExternalTaskInputActivityParameterMappingRowEditor(TWPropertyEditor editor) {
        // Data is cleared before the control is disposed, so the editor lets go of its model
        // object while its widget still exists.
        editor.clearData();
        editor.getControl().dispose();
    }
    
    /**
     * Returns the TWPropertyEditor in the given row, whose name attribute is
     * equal to the given value, or null if it is not found.
     *
     * @see TWPropertyEditor
     *
     * @param row the row of the table to search
     * @param propertyEditorName the name of the property editor --
     *      the name attribute set in the property editor tag.
     * @return the TWPropertyEditor for row, or null if not found.
     */
    public TWPropertyEditor getExternalTaskInputActivityParameterMappingEditor(int row, String propertyEditorName) {
        // Throws on an out-of-range row instead of returning null. Null is returned only when no
        // editor in the row has the given name.
        ArrayList editors = (ArrayList) _ExternalTaskInputActivityParameterMappingRows.get(row);
        for (int i = 0; i < editors.size(); i++) {
            TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
            // The name compared is the one set with setName, not the property name.
            if (editor.getName().equals(propertyEditorName)) {
                return editor;
            }
        }
        return null;
    }
 
    
    public GridLayout createExternalTaskOutputMappingSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
    
    private TWSection _ExternalTaskOutputMappingSection;
    private Composite _ExternalTaskOutputMappingSectionClient;
    private Composite _ExternalTaskOutputMappingSectionHeader;
    private boolean _controlsCreatedExternalTaskOutputMappingSection;
    
    /**
     * Creates a widget for the ExternalTaskOutputMappingSection widget. This widget can be
     * used to put Controls in the ExternalTaskOutputMappingSection widget,
     * or specify layout parameters.
     *
     * @see TWSection
     */
    protected Control initExternalTaskOutputMappingSection(Composite parent) {
        _ExternalTaskOutputMappingSection = twtoolkit.createTWSection(parent, 322);
        
        _ExternalTaskOutputMappingSection.setText(getMessage("Output Mapping"));
        _ExternalTaskOutputMappingSection.setOnVisibilityRunnable(new Runnable() {
            public void run() {
                if (!_TabFolder.getSelectedTab().equals(_DataMappingTab)) {
                    return;
                }
                checkControlsCreatedExternalTaskOutputMappingSection(false);
            }
        });
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        _ExternalTaskOutputMappingSection.setLayoutData(gd);
        _ExternalTaskOutputMappingSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                gd.grabExcessVerticalSpace=e.getState();
                _ExternalTaskOutputMappingSection.setLayoutData(gd);
                updateDataMappingTabUI();
            }
        });
        
        _ExternalTaskOutputMappingSectionClient = twtoolkit.createComposite(_ExternalTaskOutputMappingSection);
        _ExternalTaskOutputMappingSection.setClient(_ExternalTaskOutputMappingSectionClient);
        _ExternalTaskOutputMappingSectionClient.setLayout(createExternalTaskOutputMappingSectionClientGridLayout(_ExternalTaskOutputMappingSectionClient));
        
        return _ExternalTaskOutputMappingSection;
    }
    
    protected boolean checkControlsCreatedExternalTaskOutputMappingSection(boolean onlyIfVisible) {
        if (!_controlsCreatedExternalTaskOutputMappingSection) {
            boolean visible = true;
            
            visible &= externalTaskImplObject!=null;
            if (!onlyIfVisible || visible) {
                initSubsExternalTaskOutputMappingSection(_ExternalTaskOutputMappingSectionClient);
                _controlsCreatedExternalTaskOutputMappingSection = true;
                updateDataMappingTabUI();
                return true;
            }
        }
        return false;
    }
    
    protected final void initSubsExternalTaskOutputMappingSection(Composite parent) {
        initExternalTaskOutputActivityParameterMapping(parent);
    }
    
    /**
     * Returns the SWT Control associated with the TWSection which appears at the
     * upper-right corner -- on the same row as the section's title. By default,
     * this Composite is of type FillLayout (with margins and spacing set to 0),
     * but you are encouraged to either use that as your layout, or to set a new
     * layout altogether. This Composite is also the container of the Control
     * returned from the setTextClient() method on a TWSection.
     *
     * @return the text client control for the ExternalTaskOutputMappingSection
     * widget
     */
    public Composite getExternalTaskOutputMappingSectionTextClient() {
        if (_ExternalTaskOutputMappingSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ExternalTaskOutputMappingSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight=0;
            fl.marginWidth=0;
            fl.spacing=0;
            client.setLayout(fl);
            _ExternalTaskOutputMappingSection.setTextClient(client);
        }
        return (Composite) _ExternalTaskOutputMappingSection.getTextClient();
    }
    
    /**
     * Returns the ExternalTaskOutputMappingSection widget.
     *
     * @return the ExternalTaskOutputMappingSection widget
     */
    public TWSection getExternalTaskOutputMappingSection() {
        return _ExternalTaskOutputMappingSection;
    }
    
    /**
     * Returns the TWSection widget's client area Composite, returned from
     * TWSection.getClient().
     *
     * @see TWSection
     * @return TWSection's client area Composite
     */
    
    public Composite getExternalTaskOutputMappingSectionClient() {
        return _ExternalTaskOutputMappingSectionClient;
    }
    
    
//ActivityParameterMapping
    private List<List<TWPropertyEditor>> _ExternalTaskOutputActivityParameterMappingRows = CollectionsFactory.newArrayList();
    private ArrayList _ExternalTaskOutputActivityParameterMappingBeans = new ArrayList();
    private ArrayList _ExternalTaskOutputActivityParameterMappingRemoveButtons = new ArrayList();
    private ArrayList _ExternalTaskOutputActivityParameterMappingMoveUpButtons = new ArrayList();
    private ArrayList _ExternalTaskOutputActivityParameterMappingMoveDownButtons = new ArrayList();
    
    private Composite _ExternalTaskOutputActivityParameterMappingTable;
    private Composite _ExternalTaskOutputActivityParameterMappingButtons;
    
    private TWSection _BPDInputMappingSection;
    private Composite _BPDInputMappingSectionClient;
    private Composite _BPDInputMappingSectionHeader;
    private boolean _controlsCreatedBPDInputMappingSection;
    
    private Composite _BPDInputActivityParameterMappingTable;
    private Composite _BPDInputActivityParameterMappingButtons;



}
