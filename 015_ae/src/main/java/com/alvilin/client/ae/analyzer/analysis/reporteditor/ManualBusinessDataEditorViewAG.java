/*
 * Builds and maintains a scrollable SWT form for editing a ManualBusinessDataModel. The form has
 * four collapsible sections of named property editors (x-axis, chart preview and layout, y-axis,
 * time period filter) and a fifth section holding a grid of business data constraint rows.
 * createControl must run first: it builds the section shells, fills them through the
 * checkControlsCreated methods (the business data section only when a model is already set), and
 * hooks a dispose listener that calls cleanup. set_data swaps the model, moves this view's
 * listeners to the new one, pushes it into every editor already built, and rebuilds or rebinds the
 * constraint rows. Structure changes from the model arrive through objectAdded and objectRemoved
 * and are handed to abstract dispatch methods.
 */
package com.alvilin.client.ae.analyzer.analysis.reporteditor;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.analyzer.analysis.reporteditor.editors.ManualReportChartDisplayEditor;
import com.alvilin.client.ae.analyzer.analysis.util.ManualReportChartLayoutFilter;
import com.alvilin.client.ae.data.share.analyzer.ManualBusinessDataModel;
import com.alvilin.client.ae.forms.bpd.model.BusinessDataConstraint;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DataFilterTrackedVarBindingEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import com.alvilin.client.ae.widgets.propertyeditors.common.DatePropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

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
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.activities.ActivityEvent;
import org.eclipse.ui.activities.IActivityListener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * Abstract base view. Subclasses supply dispatchObjectAdded and dispatchObjectRemoved and may
 * override the empty hooks preInitGUI, postInitGUI, activateActivityListeners,
 * deactivateActivityListeners and updateActivity. As a structure change listener it receives add
 * and remove events from the model given to set_data. As an activity listener it refreshes the
 * form's layout when an activity changes.
 */
public abstract class ManualBusinessDataEditorViewAG extends TWAbstractEditorView
        implements TWModelObjectStructureChangeListener, IActivityListener {

    private static final Logger log = Logger.getLogger(ManualBusinessDataEditorViewAG.class);

    /**
     * Message bundle. getMessage reads it only for keys that start with '%', while getI18nMessage
     * reads it for every key.
     */
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

    /**
     * Names under which the fixed editors are registered in propertyEditors, and which the
     * constraint-row editors carry through setName. getPropertyEditor and
     * getBusinessDataConstraintEditorEditor look editors up by these strings, so changing one
     * changes the lookup key.
     */
    protected static final String EDITOR_XAXISBINDING = "xAxisBinding";
    protected static final String EDITOR_XAXISGROUPING = "xAxisGrouping";
    protected static final String EDITOR_XAXISSORT = "xAxisSort";
    protected static final String EDITOR_CHARTDISPLAY = "chartDisplay";
    protected static final String EDITOR_CHART = "chart";
    protected static final String EDITOR_YAXISBINDING = "yAxisBinding";
    protected static final String EDITOR_YAXISFUNCTION = "yAxisFunction";
    protected static final String EDITOR_YAXISCONVERT = "yAxisConvert";
    protected static final String EDITOR_TIMERANGESTRING = "timeRangeString";
    protected static final String EDITOR_CUSTOMFROM = "customFrom";
    protected static final String EDITOR_CUSTOMTO = "customTo";
    protected static final String EDITOR_TRACKEDFIELDNAME = "trackedFieldName";
    protected static final String EDITOR_CONSTRAINTOPERATOR = "constraintOperator";
    protected static final String EDITOR_STRINGVALUEEDITOR = "stringValueEditor";
    protected static final String EDITOR_DATEVALUEEDITOR = "dateValueEditor";
    /**
     * Widget factory used for every composite, section, toolbar and editor control.
     * initManualBusinessDataEditor dereferences it, so it must be non-null by the time
     * createControl runs.
     */
    private TWToolkit twtoolkit = null;
    /**
     * The scrolled composite returned by initManualBusinessDataEditor. It is null before
     * createControl and again after cleanup, and activityChanged and resizeListener test exactly
     * that before touching widgets.
     */
    private Control rootControl;
    /**
     * Fixed editors keyed by their EDITOR_ name and filled by the init methods. Constraint-row
     * editors are never put here, so cleanup, the first loop of setReadOnly and
     * isPropertyEditorCreated see only the fixed ones.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    /**
     * Handed to each editor once, at creation, through its setAdapter.
     */
    private IAdaptable adapter;
    /**
     * Model currently edited. It is changed only through set_data, which also keeps this view
     * registered as its structure and property listener. The init methods bind it to a new editor
     * only when it is non-null.
     */
    protected ManualBusinessDataModel data;
    /**
     * Enabled state last given to updateAll_data. Editors created later apply it only when a model
     * is present.
     */
    protected boolean _dataEnabled = true;

    public ManualBusinessDataEditorViewAG(TWToolkit twtoolkit) {
        this.twtoolkit = twtoolkit;
    }

    /**
     * Supplying the adapter here, or through setAdapter before createControl, is what lets the
     * editors built during createControl receive a non-null adapter.
     */
    public ManualBusinessDataEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    /**
     * Only stores the reference; editors already created keep the adapter they were given at
     * creation.
     */
    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }

    /**
     * Ignores events before createControl or after cleanup, when rootControl is null. If the
     * widget tree was disposed while rootControl is still set, it stops listening instead of
     * touching dead widgets. Otherwise the subclass recomputes its activity state, and then the
     * scroll size and layout are recomputed.
     */
    public void activityChanged(ActivityEvent activityEvent) {
        if (rootControl == null) {
            return;
        }
        if (rootControl.isDisposed()) {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }
        boolean change = false;
        updateActivity();
        updateManualBusinessDataEditorUI();
    }

    /**
     * Empty hooks for subclasses. createControl calls activateActivityListeners once after the
     * widget tree is built; cleanup and activityChanged call deactivateActivityListeners;
     * updateActivity runs at creation and on each activity change.
     */
    protected void activateActivityListeners() {
    }

    protected void deactivateActivityListeners() {
    }

    protected void updateActivity() {
    }
     

    /**
     * Added to each fixed editor. When one of them reports a resize, SWT lays out every widget
     * from that editor's control up through the parent of rootControl, so the grown editor gets
     * room without a full relayout. Once rootControl is null it does nothing.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        public void propertyEditorResized(PropertyEditorEvent event) {
            if (rootControl != null) {
                // layout(Control[]) limits the work to the ancestors of the changed control, up to
                // and including the receiver.
                rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
            }
        }
    };

    /**
     * Used by createControl. It only recomputes scroll size and layout; it does not reread values
     * from the model.
     */
    public void updateUI() {
        updateManualBusinessDataEditorUI();
    }

    /**
     * Hooks around building the widget tree. Both receive the composite returned by
     * createControlBody, which is the parent of the scrolled composite.
     */
    public void preInitGUI(Composite parent) {
    }

    public void postInitGUI(Composite parent) {
    }

    /**
     * Returns null before createControl and after cleanup.
     */
    public Control getControl() {
        return rootControl;
    }

    /**
     * Disposing the root fires the dispose listener added in createControl, which runs cleanup.
     * Before createControl there is nothing to dispose.
     */
    public void dispose() {
        if (rootControl != null) {
            rootControl.dispose();
        }
    }

    /**
     * Last value given to setReadOnly. Every editor created later, fixed or constraint row,
     * applies it at creation, and new row toolbars start enabled only when it is false.
     */
    private boolean readOnly;

    /**
     * Stores the flag and pushes it to the fixed editors, every constraint-row editor, the row
     * toolbars (whose enabled state is the inverse of the flag) and any custom facades.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        for (TWPropertyEditor e : propertyEditors.values()) {
            e.setReadOnly(readOnly);
        }
        for (List<TWPropertyEditor> editors : _BusinessDataConstraintEditorRows) {
            for (TWPropertyEditor e : editors) {
                e.setReadOnly(readOnly);
            }
            for (ToolBar toolbar : _BusinessDataConstraintEditorToolbars) {
                toolbar.setEnabled(!readOnly);
            }
        }
        if (customFacades != null) {
            for (ControlFacade facade : customFacades) {
                facade.setReadOnly(readOnly);
            }
        }
    }

    /**
     * Extra controls registered through addCustomFacade. The list stays null until the first
     * facade is added, which is why setReadOnly checks it for null.
     */
    private List<ControlFacade> customFacades = null;

    /**
     * Creates the list on first use. A facade added after setReadOnly only follows the flag from
     * the next setReadOnly call on.
     */
    public void addCustomFacade(ControlFacade facade) {
        if (customFacades == null) {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }

    /**
     * Runs from the dispose listener. Clearing rootControl first turns later activityChanged and
     * resizeListener calls into no-ops. Only the fixed editors are detached from resizeListener
     * and cleared here; constraint-row editors are cleared when their row is removed. Both model
     * listeners are removed before data is dropped, so the model stops calling back into this
     * view.
     */
    public void cleanup() {
        deactivateActivityListeners();
        rootControl = null;
        Iterator it = propertyEditors.values().iterator();
        while (it.hasNext()) {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
        if (data != null) {
            data.removeStructureChangeListener(this);
            data.removePropertyChangeListener(this);
        }
        data = null;
    }

    /**
     * Looks in the local map first, so only names that are not registered here fall through to
     * TWViewUtils.getPropertyEditor. Unlike the typed getters, this call does not build a missing
     * section.
     */
    public TWPropertyEditor getPropertyEditor(String name) {
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null) {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }

    /**
     * True only for fixed editors already built and registered; always false for constraint-row
     * editor names.
     */
    protected boolean isPropertyEditorCreated(String name) {
        return propertyEditors.containsKey(name);
    }

    /**
     * The order matters. The widget tree must exist before activity listeners can call
     * activityChanged, and updateUI needs the scrolled composite to be set. The dispose listener
     * is put on the scrolled composite, so any disposal of it ends in cleanup.
     */
    public void createControl(Composite parent) {
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        rootControl = initManualBusinessDataEditor(parent);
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
     * Called by the model registered in set_data. Only the event's model object is passed on, and
     * dispatchObjectAdded in the subclass decides what the form does with it.
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectAdded(" + evt + ")");
        }
        dispatchObjectAdded(evt.getModelObject());
    }

    protected abstract void dispatchObjectAdded(TWModelObject modelObject);

    /**
     * Mirror of objectAdded for removals; the subclass's dispatchObjectRemoved receives the
     * removed model object.
     */
    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectRemoved(" + evt + ")");
        }
        dispatchObjectRemoved(evt.getModelObject());
    }

    protected abstract void dispatchObjectRemoved(TWModelObject modelObject);

    /**
     * A key starting with '%' is looked up in the bundle without the prefix, so "%Foo" reads
     * bundle key "Foo". Any other string is returned unchanged. Every label and setting in this
     * class is passed without '%', so each reaches its editor as written; for example,
     * getMessage("true") is just "true".
     */
    private String getMessage(String key) {
        if (key.startsWith("%")) {
            return bundle.getString(key.substring(1));
        } else {
            return key;
        }
    }
    /**
     * Unlike getMessage, always reads the bundle. The '%' prefix is stripped if present, so "%Foo"
     * and "Foo" read the same entry.
     */
    protected String getI18nMessage(String key) {
        return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
    }

    /**
     * Listeners move from the old model to the new one before anything else, so events from a
     * replaced model stop reaching this view. Only editors already built get the new model here;
     * editors built later pick it up in their init methods. The constraint rows are resynchronised
     * last.
     */
    @UIThread
    protected void set_data(ManualBusinessDataModel data) {
        if (log.isDebugEnabled()) {
            log.debug("set_data(" + data + ")");
        }
        if (this.data != null) {
            this.data.removeStructureChangeListener(this);
            this.data.removePropertyChangeListener(this);
        }
        this.data = data;
        if (this.data != null) {
            this.data.addStructureChangeListener(this);
            this.data.addPropertyChangeListener(this);
        }
        // A null model hides the business data section, and a non-null one shows it again.
        if (this.data == null) {
            getbusinessData().setVisible(false);
        }
        else {
            getbusinessData().setVisible(true);
        }
        if (_xAxisBinding != null) {
            _xAxisBinding.setData(data);
        }
        if (_xAxisGrouping != null) {
            _xAxisGrouping.setData(data);
        }
        if (_xAxisSort != null) {
            _xAxisSort.setData(data);
        }
        if (_chartDisplay != null) {
            _chartDisplay.setData(data);
        }
        if (_chart != null) {
            _chart.setData(data);
        }
        if (_yAxisBinding != null) {
            _yAxisBinding.setData(data);
        }
        if (_yAxisFunction != null) {
            _yAxisFunction.setData(data);
        }
        if (_yAxisConvert != null) {
            _yAxisConvert.setData(data);
        }
        if (_timeRangeString != null) {
            _timeRangeString.setData(data);
        }
        if (_customFrom != null) {
            _customFrom.setData(data);
        }
        if (_customTo != null) {
            _customTo.setData(data);
        }
        // Rebuilds the rows when their count differs from the model's constraint count, and
        // rebinds them in place when it matches. It does nothing if the constraint table was never
        // built.
        setDataBusinessDataConstraintEditorList();
    }

    /**
     * Applies only to fixed editors that already exist; constraint-row editors are not touched.
     * The flag is stored first so that editors built later use it, though they apply it only when
     * a model is present.
     */
    public void updateAll_data(boolean enabled) {
        _dataEnabled = enabled;
        if (_xAxisBinding != null) {
            _xAxisBinding.setEnabled(enabled);
        }
        if (_xAxisGrouping != null) {
            _xAxisGrouping.setEnabled(enabled);
        }
        if (_xAxisSort != null) {
            _xAxisSort.setEnabled(enabled);
        }
        if (_chartDisplay != null) {
            _chartDisplay.setEnabled(enabled);
        }
        if (_chart != null) {
            _chart.setEnabled(enabled);
        }
        if (_yAxisBinding != null) {
            _yAxisBinding.setEnabled(enabled);
        }
        if (_yAxisFunction != null) {
            _yAxisFunction.setEnabled(enabled);
        }
        if (_yAxisConvert != null) {
            _yAxisConvert.setEnabled(enabled);
        }
        if (_timeRangeString != null) {
            _timeRangeString.setEnabled(enabled);
        }
        if (_customFrom != null) {
            _customFrom.setEnabled(enabled);
        }
        if (_customTo != null) {
            _customTo.setEnabled(enabled);
        }
    }

    /**
     * Widget handles for the form. Each section has a TWSection, a client composite holding its
     * editors, and a flag recording whether checkControlsCreated has built those editors. Editor
     * fields stay null until their section is built, which is why set_data, updateAll_data and the
     * getters test them for null.
     */
    private ScrolledComposite _ManualBusinessDataEditor;
    private Composite _ManualBusinessDataEditorContent;
    private TWSection _XAxisSection;
    private Composite _XAxisSectionClient;
    private Composite _XAxisSectionHeader;
    private boolean _controlsCreatedXAxisSection;
    private TWPropertyEditor _xAxisBinding;
    private TWPropertyEditor _xAxisGrouping;
    private TWPropertyEditor _xAxisSort;
    private TWSection _ChartSection;
    private Composite _ChartSectionClient;
    private Composite _ChartSectionHeader;
    private boolean _controlsCreatedChartSection;
    private TWPropertyEditor _chartDisplay;
    private TWPropertyEditor _chart;
    private TWSection _YAxisSection;
    private Composite _YAxisSectionClient;
    private Composite _YAxisSectionHeader;
    private boolean _controlsCreatedYAxisSection;
    private TWPropertyEditor _yAxisBinding;
    private TWPropertyEditor _yAxisFunction;
    private TWPropertyEditor _yAxisConvert;
    private TWSection _RangeFilter;
    private Composite _RangeFilterClient;
    private Composite _RangeFilterHeader;
    private boolean _controlsCreatedRangeFilter;
    private TWPropertyEditor _timeRangeString;
    private TWPropertyEditor _customFrom;
    private TWPropertyEditor _customTo;
    private TWSection _businessData;
    private Composite _businessDataClient;
    private Composite _businessDataHeader;
    private boolean _controlsCreatedbusinessData;
    private Composite _BusinessDataConstraintEditorTable;
    private Composite _BusinessDataConstraintEditorButtons;

    /**
     * Builds the scrolled composite and its content composite, creates the five section shells,
     * then builds their editors. The scrolled composite is returned and becomes rootControl.
     */
    protected ScrolledComposite initManualBusinessDataEditor(Composite parent) {
        _ManualBusinessDataEditor = twtoolkit.createScrolledComposite(parent);
        _ManualBusinessDataEditorContent = twtoolkit.createComposite(_ManualBusinessDataEditor);
        // Two equal-width columns. For example, X-axis takes column 0 row 0, the chart section (1
        // wide, 4 high) fills column 1 rows 0 to 3, and Y-axis, Time Period Filter and Business
        // Data Filter stack in column 0 rows 1 to 3 beside it.
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _ManualBusinessDataEditorContent.setLayout(gridLayout);
        _ManualBusinessDataEditor.setContent(_ManualBusinessDataEditorContent);
        initSubsManualBusinessDataEditor(_ManualBusinessDataEditorContent);
        prepareForDisplayManualBusinessDataEditor();
        return _ManualBusinessDataEditor;
    }

    /**
     * Passes onlyIfVisible=true. For four sections visibility is always true, so they are built
     * here. The business data section is built here only if a model was set before createControl;
     * otherwise it stays empty until checkControlsCreatedBusinessData runs again, for example from
     * the runnable registered in initBusinessData.
     */
    protected void prepareForDisplayManualBusinessDataEditor() {
        checkControlsCreatedXAxisSection(true);
        checkControlsCreatedChartSection(true);
        checkControlsCreatedYAxisSection(true);
        checkControlsCreatedRangeFilter(true);
        checkControlsCreatedBusinessData(true);
    }

    /**
     * Sets the scrolled composite's minimum size to the content's preferred size, then lays the
     * content out. It needs initManualBusinessDataEditor to have run. It is called after every
     * section build, every expansion change and every constraint table refresh.
     */
    public void updateManualBusinessDataEditorUI() {
        _ManualBusinessDataEditor.setMinSize(_ManualBusinessDataEditorContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _ManualBusinessDataEditorContent.layout();
    }

    /**
     * Creation order fixes grid placement: moving the chart section in this sequence changes which
     * cells the other sections fall into.
     */
    protected final void initSubsManualBusinessDataEditor(Composite parent) {
        initXAxisSection(parent);
        initChartSection(parent);
        initYAxisSection(parent);
        initRangeFilter(parent);
        initBusinessData(parent);
    }

    public ScrolledComposite getManualBusinessDataEditor() {
        return _ManualBusinessDataEditor;
    }

    /**
     * Three columns of natural width, no margins and 3px gaps. Each section builds the same shape
     * through its own create...GridLayout method, which a subclass can override per section.
     */
    public GridLayout createXAxisSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Creates only the expanded, collapsible shell and its client, in one cell that grabs
     * horizontal space only. The editors are added later by checkControlsCreatedXAxisSection.
     * Expanding or collapsing changes the content's preferred height, so the scroll size is
     * recomputed.
     */
    protected Control initXAxisSection(Composite parent) {
        _XAxisSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED );
        _XAxisSection.setText(getMessage("X-Axis"));
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _XAxisSection.setLayoutData(gd);
        _XAxisSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updateManualBusinessDataEditorUI();
            }
        });
        _XAxisSectionClient = twtoolkit.createComposite(_XAxisSection);
        _XAxisSection.setClient(_XAxisSectionClient);
        _XAxisSectionClient.setLayout(createXAxisSectionClientGridLayout(_XAxisSectionClient));
        return _XAxisSection;
    }

    /**
     * visible is always true here, so the flag alone decides. The first call builds the three
     * editors, marks the section built, refreshes the scroll size and returns true; later calls
     * build nothing and return false. onlyIfVisible has no effect for this section.
     */
    protected boolean checkControlsCreatedXAxisSection(boolean onlyIfVisible) {
        if (!_controlsCreatedXAxisSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsXAxisSection(_XAxisSectionClient);
                _controlsCreatedXAxisSection = true;
                updateManualBusinessDataEditorUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Editors are created in this order, which is their order in the section's three-column grid.
     */
    final protected void initSubsXAxisSection(Composite parent) {
        initXAxisBinding(parent);
        initXAxisGrouping(parent);
        initXAxisSort(parent);
    }

    /**
     * Creates the title bar's text client on the first call: a FillLayout composite with no
     * margins or spacing. Later calls return that same composite.
     */
    public Composite getXAxisSectionTextClient() {
        if(_XAxisSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_XAxisSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _XAxisSection.setTextClient(client);
        }
        return (Composite) _XAxisSection.getTextClient();
    }

    public TWSection getXAxisSection() {
        return _XAxisSection;
    }

    public Composite getXAxisSectionClient() {
        return _XAxisSectionClient;
    }

    /**
     * Every fixed editor's init method follows one sequence. It builds the control from the
     * settings map, sets name and property name, registers the editor under its EDITOR_ key, and
     * attaches the redispatcher and resizeListener. It then signals initialization, applies
     * readOnly, and binds the model only when one is present, applying _dataEnabled at the same
     * time. Without a model, neither setEnabled nor setData is called here.
     */
    protected Control initXAxisBinding(Composite parent) {
        _xAxisBinding = new DataFilterTrackedVarBindingEditor();
        _xAxisBinding.setAdapter(adapter);
        _xAxisBinding.createControl(parent, twtoolkit, getXAxisBindingSettings());
        _xAxisBinding.setName(EDITOR_XAXISBINDING);
        _xAxisBinding.setPropertyName("xAxisBinding");    	
        propertyEditors.put(EDITOR_XAXISBINDING, _xAxisBinding);
        _xAxisBinding.addPropertyChangeListener(redispatcher);
        _xAxisBinding.addPropertyEditorEventListener(redispatcher);
        _xAxisBinding.addPropertyEditorEventListener(resizeListener);
        _xAxisBinding.propertyEditorInitialized();
        _xAxisBinding.setReadOnly(readOnly);
        if (data != null) {
            _xAxisBinding.setEnabled(_dataEnabled);
            _xAxisBinding.setData(data);
        }
        return _xAxisBinding.getControl();
    }

    /**
     * The display label goes through getMessage, so a '%'-prefixed label would be read from the
     * bundle. showSelect is the string "true".
     */
    protected Map getXAxisBindingSettings() {
        Map settings = new HashMap();
        settings.put("name", EDITOR_XAXISBINDING);
        settings.put("propertyName", "xAxisBinding");
        settings.put("display", getMessage("Binding"));
        settings.put("showSelect", getMessage("true"));
        return settings;
    }
    /**
     * If this editor is missing, builds the whole X-axis section on demand (onlyIfVisible=false),
     * then returns the field.
     */
    public TWPropertyEditor getXAxisBinding() {
        if (_xAxisBinding == null) {
            checkControlsCreatedXAxisSection(false);
        }
        return _xAxisBinding;
    }
    protected Control initXAxisGrouping(Composite parent) {
        _xAxisGrouping = new ComboStringPropertyEditor();
        _xAxisGrouping.setAdapter(adapter);
        _xAxisGrouping.createControl(parent, twtoolkit, getXAxisGroupingSettings());
        _xAxisGrouping.setName(EDITOR_XAXISGROUPING);
        _xAxisGrouping.setPropertyName("xAxisGrouping");    	
        propertyEditors.put(EDITOR_XAXISGROUPING, _xAxisGrouping);
        _xAxisGrouping.addPropertyChangeListener(redispatcher);
        _xAxisGrouping.addPropertyEditorEventListener(redispatcher);
        _xAxisGrouping.addPropertyEditorEventListener(resizeListener);
        _xAxisGrouping.propertyEditorInitialized();
        _xAxisGrouping.setReadOnly(readOnly);
        if (data != null) {
            _xAxisGrouping.setEnabled(_dataEnabled);
            _xAxisGrouping.setData(data);
        }
        return _xAxisGrouping.getControl();
    }

    /**
     * comboDisplayValues and comboDisplayKeys are comma-separated lists of eight entries each,
     * aligned by position. For example, the seventh entries are "4 Hours" and "4_HOUR". A new
     * option has to go into both lists at the same position.
     */
    protected Map getXAxisGroupingSettings() {
        Map settings = new HashMap();
        settings.put("name", EDITOR_XAXISGROUPING);
        settings.put("propertyName", "xAxisGrouping");
        settings.put("display", getMessage("Grouping"));
        settings.put("comboDisplayValues", getMessage("None,Year,Quarter,Month,Week,Day,4 Hours,Hour"));
        settings.put("comboDisplayKeys", getMessage("NONE,YEAR,QUARTER,MONTH,WEEK,DAY,4_HOUR,HOUR"));
        return settings;
    }
    /**
     * Same on-demand build as getXAxisBinding; any one of the three X-axis getters creates all
     * three editors.
     */
    public TWPropertyEditor getXAxisGrouping() {
        if (_xAxisGrouping == null) {
            checkControlsCreatedXAxisSection(false);
        }
        return _xAxisGrouping;
    }
    protected Control initXAxisSort(Composite parent) {
        _xAxisSort = new ComboStringPropertyEditor();
        _xAxisSort.setAdapter(adapter);
        _xAxisSort.createControl(parent, twtoolkit, getXAxisSortSettings());
        _xAxisSort.setName(EDITOR_XAXISSORT);
        _xAxisSort.setPropertyName("xAxisSort");    	
        propertyEditors.put(EDITOR_XAXISSORT, _xAxisSort);
        _xAxisSort.addPropertyChangeListener(redispatcher);
        _xAxisSort.addPropertyEditorEventListener(redispatcher);
        _xAxisSort.addPropertyEditorEventListener(resizeListener);
        _xAxisSort.propertyEditorInitialized();
        _xAxisSort.setReadOnly(readOnly);
        if (data != null) {
            _xAxisSort.setEnabled(_dataEnabled);
            _xAxisSort.setData(data);
        }
        return _xAxisSort.getControl();
    }

    /**
     * Three entries in each list, aligned by position: "No order" with NONE, "Ascending Order"
     * with ASC, "Descending Order" with DESC.
     */
    protected Map getXAxisSortSettings() {
        Map settings = new HashMap();
        settings.put("name", EDITOR_XAXISSORT);
        settings.put("propertyName", "xAxisSort");
        settings.put("display", getMessage("Sorting"));
        settings.put("comboDisplayValues", getMessage("No order,Ascending Order,Descending Order"));
        settings.put("comboDisplayKeys", getMessage("NONE,ASC,DESC"));
        return settings;
    }
    public TWPropertyEditor getXAxisSort() {
        if (_xAxisSort == null) {
            checkControlsCreatedXAxisSection(false);
        }
        return _xAxisSort;
    }
    public GridLayout createChartSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * This section is one column wide and four rows high and, unlike the others, grabs vertical
     * space. Its GridData is final so the expansion listener can set grabExcessVerticalSpace to
     * the expanded state. When collapsed the chart stops taking spare height; when expanded it
     * takes it again. The same GridData is set again before the scroll size is recomputed.
     */
    protected Control initChartSection(Composite parent) {
        final GridData gd;
        _ChartSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED );
        _ChartSection.setText(getMessage("Chart Preview"));
        gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 4);
        _ChartSection.setLayoutData(gd);
        _ChartSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                gd.grabExcessVerticalSpace = e.getState();
                _ChartSection.setLayoutData(gd);
                updateManualBusinessDataEditorUI();
            }
        });
        _ChartSectionClient = twtoolkit.createComposite(_ChartSection);
        _ChartSection.setClient(_ChartSectionClient);
        _ChartSectionClient.setLayout(createChartSectionClientGridLayout(_ChartSectionClient));
        return _ChartSection;
    }

    /**
     * Same rule as the X-axis check: the flag alone decides, and only the first call builds the
     * preview and the layout selector.
     */
    protected boolean checkControlsCreatedChartSection(boolean onlyIfVisible) {
        if (!_controlsCreatedChartSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsChartSection(_ChartSectionClient);
                _controlsCreatedChartSection = true;
                updateManualBusinessDataEditorUI();
                return true;
            }
        }
        return false;
    }

    /**
     * The preview editor is created before the layout selector, so it comes first in the section
     * grid.
     */
    final protected void initSubsChartSection(Composite parent) {
        initChartDisplay(parent);
        initChart(parent);
    }

    public Composite getChartSectionTextClient() {
        if(_ChartSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ChartSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ChartSection.setTextClient(client);
        }
        return (Composite) _ChartSection.getTextClient();
    }

    public TWSection getChartSection() {
        return _ChartSection;
    }

    public Composite getChartSectionClient() {
        return _ChartSectionClient;
    }

    /**
     * Registered under chartDisplay but bound to the model property "chart", the same property as
     * the chart layout selector. The two editors stay separate in propertyEditors because their
     * names differ.
     */
    protected Control initChartDisplay(Composite parent) {
        _chartDisplay = new ManualReportChartDisplayEditor();
        _chartDisplay.setAdapter(adapter);
        _chartDisplay.createControl(parent, twtoolkit, getChartDisplaySettings());
        _chartDisplay.setName(EDITOR_CHARTDISPLAY);
        _chartDisplay.setPropertyName("chart");    	
        propertyEditors.put(EDITOR_CHARTDISPLAY, _chartDisplay);
        _chartDisplay.addPropertyChangeListener(redispatcher);
        _chartDisplay.addPropertyEditorEventListener(redispatcher);
        _chartDisplay.addPropertyEditorEventListener(resizeListener);
        _chartDisplay.propertyEditorInitialized();
        _chartDisplay.setReadOnly(readOnly);
        if (data != null) {
            _chartDisplay.setEnabled(_dataEnabled);
            _chartDisplay.setData(data);
        }
        return _chartDisplay.getControl();
    }

    /**
     * fillVertical is a literal "true", while noLabel passes through getMessage; both reach the
     * editor as the string "true".
     */
    protected Map getChartDisplaySettings() {
        Map settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", EDITOR_CHARTDISPLAY);
        settings.put("propertyName", "chart");
        settings.put("display", getMessage("Preview"));
        settings.put("noLabel", getMessage("true"));
        return settings;
    }

    public TWPropertyEditor getChartDisplay() {
        if (_chartDisplay == null) {
            checkControlsCreatedChartSection(false);
        }
        return _chartDisplay;
    }

    protected Control initChart(Composite parent) {
        _chart = new LibraryElementSelectorEditor();
        _chart.setAdapter(adapter);
        _chart.createControl(parent, twtoolkit, getChartSettings());
        _chart.setName(EDITOR_CHART);
        _chart.setPropertyName("chart");    	
        propertyEditors.put(EDITOR_CHART, _chart);
        _chart.addPropertyChangeListener(redispatcher);
        _chart.addPropertyEditorEventListener(redispatcher);
        _chart.addPropertyEditorEventListener(resizeListener);
        _chart.propertyEditorInitialized();
        _chart.setReadOnly(readOnly);
        if (data != null) {
            _chart.setEnabled(_dataEnabled);
            _chart.setData(data);
        }
        return _chart.getControl();
    }

    /**
     * Besides the label, the selector gets a library type, a ManualReportChartLayoutFilter as
     * additional filter, and a wizard id string. A new filter instance is created on each call.
     */
    protected Map getChartSettings() {
        Map settings = new HashMap();
        settings.put("name", EDITOR_CHART);
        settings.put("propertyName", "chart");
        settings.put("display", getMessage("Chart Layout"));
        settings.put("libraryType", getMessage("Layout"));
        settings.put("additionalFilter", new ManualReportChartLayoutFilter());
        settings.put("creationWizardId", getMessage("com.alvilin.charttype.wizards.createnewwizard"));
        return settings;
    }

    /**
     * Builds the chart section on demand, which also creates the preview editor.
     */
    public TWPropertyEditor getChart() {
        if (_chart == null) {
            checkControlsCreatedChartSection(false);
        }
        return _chart;
    }

    public GridLayout createYAxisSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Same shell as the X-axis section: one cell, horizontal grab only, and a scroll-size refresh
     * on expansion changes.
     */
    protected Control initYAxisSection(Composite parent) {
        _YAxisSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED );
        _YAxisSection.setText(getMessage("Y-Axis"));
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _YAxisSection.setLayoutData(gd);
        _YAxisSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updateManualBusinessDataEditorUI();
            }
        });
        _YAxisSectionClient = twtoolkit.createComposite(_YAxisSection);
        _YAxisSection.setClient(_YAxisSectionClient);
        _YAxisSectionClient.setLayout(createYAxisSectionClientGridLayout(_YAxisSectionClient));
        return _YAxisSection;
    }

    /**
     * The flag alone decides; only the first call builds the binding, function and convert
     * editors.
     */
    protected boolean checkControlsCreatedYAxisSection(boolean onlyIfVisible) {
        if (!_controlsCreatedYAxisSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsYAxisSection(_YAxisSectionClient);
                _controlsCreatedYAxisSection = true;
                updateManualBusinessDataEditorUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Binding comes first, then function, then conversion, in the section grid.
     */
    final protected void initSubsYAxisSection(Composite parent) {
        initYAxisBinding(parent);
        initYAxisFunction(parent);
        initYAxisConvert(parent);
    }

    public Composite getYAxisSectionTextClient() {
        if(_YAxisSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_YAxisSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _YAxisSection.setTextClient(client);
        }
        return (Composite) _YAxisSection.getTextClient();
    }

    public TWSection getYAxisSection() {
        return _YAxisSection;
    }

    public Composite getYAxisSectionClient() {
        return _YAxisSectionClient;
    }

    /**
     * Same editor type and settings shape as the X-axis binding, but bound to property
     * "yAxisBinding". Both bindings show the label "Binding" and are told apart only by their
     * section.
     */
    protected Control initYAxisBinding(Composite parent) {
        _yAxisBinding = new DataFilterTrackedVarBindingEditor();
        _yAxisBinding.setAdapter(adapter);
        _yAxisBinding.createControl(parent, twtoolkit, getYAxisBindingSettings());
        _yAxisBinding.setName(EDITOR_YAXISBINDING);
        _yAxisBinding.setPropertyName("yAxisBinding");    	
        propertyEditors.put(EDITOR_YAXISBINDING, _yAxisBinding);
        _yAxisBinding.addPropertyChangeListener(redispatcher);
        _yAxisBinding.addPropertyEditorEventListener(redispatcher);
        _yAxisBinding.addPropertyEditorEventListener(resizeListener);
        _yAxisBinding.propertyEditorInitialized();
        _yAxisBinding.setReadOnly(readOnly);
        if (data != null) {
            _yAxisBinding.setEnabled(_dataEnabled);
            _yAxisBinding.setData(data);
        }
        return _yAxisBinding.getControl();
    }

    protected Map getYAxisBindingSettings() {
        Map settings = new HashMap();
        settings.put("name", EDITOR_YAXISBINDING);
        settings.put("propertyName", "yAxisBinding");
        settings.put("display", getMessage("Binding"));
        settings.put("showSelect", getMessage("true"));
        return settings;
    }
    public TWPropertyEditor getYAxisBinding() {
        if (_yAxisBinding == null) {
            checkControlsCreatedYAxisSection(false);
        }
        return _yAxisBinding;
    }
    /**
     * Uses ComboStringPropertyEditor2, whereas the X-axis combos use ComboStringPropertyEditor.
     */
    protected Control initYAxisFunction(Composite parent) {
        _yAxisFunction = new ComboStringPropertyEditor2();
        _yAxisFunction.setAdapter(adapter);
        _yAxisFunction.createControl(parent, twtoolkit, getYAxisFunctionSettings());
        _yAxisFunction.setName(EDITOR_YAXISFUNCTION);
        _yAxisFunction.setPropertyName("yAxisFunction");    	
        propertyEditors.put(EDITOR_YAXISFUNCTION, _yAxisFunction);
        _yAxisFunction.addPropertyChangeListener(redispatcher);
        _yAxisFunction.addPropertyEditorEventListener(redispatcher);
        _yAxisFunction.addPropertyEditorEventListener(resizeListener);
        _yAxisFunction.propertyEditorInitialized();
        _yAxisFunction.setReadOnly(readOnly);
        if (data != null) {
            _yAxisFunction.setEnabled(_dataEnabled);
            _yAxisFunction.setData(data);
        }
        return _yAxisFunction.getControl();
    }

    /**
     * Five entries in each list, aligned by position; for example, "SUM (total)" goes with SUM and
     * "COUNT (#)" with COUNT.
     */
    protected Map getYAxisFunctionSettings() {
        Map settings = new HashMap();
        settings.put("name", EDITOR_YAXISFUNCTION);
        settings.put("propertyName", "yAxisFunction");
        settings.put("display", getMessage("Function"));
        settings.put("comboDisplayValues", getMessage("COUNT (#),SUM (total),AVG (average),MIN (minimum),MAX (maximum)"));
        settings.put("comboDisplayKeys", getMessage("COUNT,SUM,AVG,MIN,MAX"));
        return settings;
    }
    public TWPropertyEditor getYAxisFunction() {
        if (_yAxisFunction == null) {
            checkControlsCreatedYAxisSection(false);
        }
        return _yAxisFunction;
    }
    protected Control initYAxisConvert(Composite parent) {
        _yAxisConvert = new ComboStringPropertyEditor2();
        _yAxisConvert.setAdapter(adapter);
        _yAxisConvert.createControl(parent, twtoolkit, getYAxisConvertSettings());
        _yAxisConvert.setName(EDITOR_YAXISCONVERT);
        _yAxisConvert.setPropertyName("yAxisConvert");    	
        propertyEditors.put(EDITOR_YAXISCONVERT, _yAxisConvert);
        _yAxisConvert.addPropertyChangeListener(redispatcher);
        _yAxisConvert.addPropertyEditorEventListener(redispatcher);
        _yAxisConvert.addPropertyEditorEventListener(resizeListener);
        _yAxisConvert.propertyEditorInitialized();
        _yAxisConvert.setReadOnly(readOnly);
        if (data != null) {
            _yAxisConvert.setEnabled(_dataEnabled);
            _yAxisConvert.setData(data);
        }
        return _yAxisConvert.getControl();
    }

    /**
     * Five entries each. The first key is a single space, paired with "No Conversion". Each other
     * key is '/' followed by the millisecond count of the unit named at the same position; for
     * example, "Milliseconds (duration) in Minutes" goes with "/ 60000", that is 60 × 1000 ms.
     */
    protected Map getYAxisConvertSettings() {
        Map settings = new HashMap();
        settings.put("name", EDITOR_YAXISCONVERT);
        settings.put("propertyName", "yAxisConvert");
        settings.put("display", getMessage("Convert"));
        settings.put("comboDisplayValues", getMessage("No Conversion,Milliseconds (duration) in Seconds,Milliseconds (duration) in Minutes,Milliseconds (duration) in Hours,Milliseconds (duration) in Days"));
        settings.put("comboDisplayKeys", getMessage(" ,/ 1000,/ 60000,/ 3600000,/ 86400000"));
        return settings;
    }
    /**
     * Builds the Y-axis section on demand, creating all three of its editors.
     */
    public TWPropertyEditor getYAxisConvert() {
        if (_yAxisConvert == null) {
            checkControlsCreatedYAxisSection(false);
        }
        return _yAxisConvert;
    }
    public GridLayout createRangeFilterClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Same shell as the X-axis section, titled Time Period Filter.
     */
    protected Control initRangeFilter(Composite parent) {
        _RangeFilter = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED );
        _RangeFilter.setText(getMessage("Time Period Filter"));
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _RangeFilter.setLayoutData(gd);
        _RangeFilter.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updateManualBusinessDataEditorUI();
            }
        });
        _RangeFilterClient = twtoolkit.createComposite(_RangeFilter);
        _RangeFilter.setClient(_RangeFilterClient);
        _RangeFilterClient.setLayout(createRangeFilterClientGridLayout(_RangeFilterClient));
        return _RangeFilter;
    }

    /**
     * The flag alone decides; only the first call builds the range combo and both date editors.
     */
    protected boolean checkControlsCreatedRangeFilter(boolean onlyIfVisible) {
        if (!_controlsCreatedRangeFilter) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsRangeFilter(_RangeFilterClient);
                _controlsCreatedRangeFilter = true;
                updateManualBusinessDataEditorUI();
                return true;
            }
        }
        return false;
    }

    final protected void initSubsRangeFilter(Composite parent) {
        initTimeRangeString(parent);
        initCustomFrom(parent);
        initCustomTo(parent);
    }

    public Composite getRangeFilterTextClient() {
        if(_RangeFilter.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_RangeFilter);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _RangeFilter.setTextClient(client);
        }
        return (Composite) _RangeFilter.getTextClient();
    }

    public TWSection getRangeFilter() {
        return _RangeFilter;
    }

    public Composite getRangeFilterClient() {
        return _RangeFilterClient;
    }

    /**
     * Uses ComboStringPropertyEditor2 like the Y-axis combos.
     */
    protected Control initTimeRangeString(Composite parent) {
        _timeRangeString = new ComboStringPropertyEditor2();
        _timeRangeString.setAdapter(adapter);
        _timeRangeString.createControl(parent, twtoolkit, getTimeRangeStringSettings());
        _timeRangeString.setName(EDITOR_TIMERANGESTRING);
        _timeRangeString.setPropertyName("timeRangeString");    	
        propertyEditors.put(EDITOR_TIMERANGESTRING, _timeRangeString);
        _timeRangeString.addPropertyChangeListener(redispatcher);
        _timeRangeString.addPropertyEditorEventListener(redispatcher);
        _timeRangeString.addPropertyEditorEventListener(resizeListener);
        _timeRangeString.propertyEditorInitialized();
        _timeRangeString.setReadOnly(readOnly);
        if (data != null) {
            _timeRangeString.setEnabled(_dataEnabled);
            _timeRangeString.setData(data);
        }
        return _timeRangeString.getControl();
    }

    /**
     * Key and display lists are the same eight strings, from "All Available" to "Custom".
     */
    protected Map getTimeRangeStringSettings() {
        Map settings = new HashMap();
        settings.put("name", EDITOR_TIMERANGESTRING);
        settings.put("propertyName", "timeRangeString");
        settings.put("display", getMessage("Time Range"));
        settings.put("comboDisplayValues", getMessage("All Available,Last Year,Current Year,Last Quarter,Current Quarter,Last Month,Current Month,Custom"));
        settings.put("comboDisplayKeys", getMessage("All Available,Last Year,Current Year,Last Quarter,Current Quarter,Last Month,Current Month,Custom"));
        return settings;
    }
    public TWPropertyEditor getTimeRangeString() {
        if (_timeRangeString == null) {
            checkControlsCreatedRangeFilter(false);
        }
        return _timeRangeString;
    }
    /**
     * The start date editor is created whatever time range is chosen. noTimePicker is the string
     * "true".
     */
    protected Control initCustomFrom(Composite parent) {
        _customFrom = new DatePropertyEditor();
        _customFrom.setAdapter(adapter);
        _customFrom.createControl(parent, twtoolkit, getCustomFromSettings());
        _customFrom.setName(EDITOR_CUSTOMFROM);
        _customFrom.setPropertyName("customFrom");    	
        propertyEditors.put(EDITOR_CUSTOMFROM, _customFrom);
        _customFrom.addPropertyChangeListener(redispatcher);
        _customFrom.addPropertyEditorEventListener(redispatcher);
        _customFrom.addPropertyEditorEventListener(resizeListener);
        _customFrom.propertyEditorInitialized();
        _customFrom.setReadOnly(readOnly);
        if (data != null) {
            _customFrom.setEnabled(_dataEnabled);
            _customFrom.setData(data);
        }
        return _customFrom.getControl();
    }

    protected Map getCustomFromSettings() {
        Map settings = new HashMap();
        settings.put("name", EDITOR_CUSTOMFROM);
        settings.put("propertyName", "customFrom");
        settings.put("display", getMessage("Start Date"));
        settings.put("noTimePicker", getMessage("true"));
        return settings;
    }
    public TWPropertyEditor getCustomFrom() {
        if (_customFrom == null) {
            checkControlsCreatedRangeFilter(false);
        }
        return _customFrom;
    }
    /**
     * End date counterpart of customFrom, bound to property "customTo" with the same settings
     * shape.
     */
    protected Control initCustomTo(Composite parent) {
        _customTo = new DatePropertyEditor();
        _customTo.setAdapter(adapter);
        _customTo.createControl(parent, twtoolkit, getCustomToSettings());
        _customTo.setName(EDITOR_CUSTOMTO);
        _customTo.setPropertyName("customTo");    	
        propertyEditors.put(EDITOR_CUSTOMTO, _customTo);
        _customTo.addPropertyChangeListener(redispatcher);
        _customTo.addPropertyEditorEventListener(redispatcher);
        _customTo.addPropertyEditorEventListener(resizeListener);
        _customTo.propertyEditorInitialized();
        _customTo.setReadOnly(readOnly);
        if (data != null) {
            _customTo.setEnabled(_dataEnabled);
            _customTo.setData(data);
        }
        return _customTo.getControl();
    }

    protected Map getCustomToSettings() {
        Map settings = new HashMap();
        settings.put("name", EDITOR_CUSTOMTO);
        settings.put("propertyName", "customTo");
        settings.put("display", getMessage("End Date"));
        settings.put("noTimePicker", getMessage("true"));
        return settings;
    }
    public TWPropertyEditor getCustomTo() {
        if (_customTo == null) {
            checkControlsCreatedRangeFilter(false);
        }
        return _customTo;
    }
    public GridLayout createbusinessDataClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Unlike the other sections, this one registers a visibility runnable that calls
     * checkControlsCreatedBusinessData(false), which builds the constraint table even when no
     * model is set.
     */
    protected Control initBusinessData(Composite parent) {
        _businessData = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED );
        _businessData.setText(getMessage("Business Data Filter"));
        _businessData.setOnVisibilityRunnable(new Runnable() {
            public void run() {
                checkControlsCreatedBusinessData(false);
            }
        });
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _businessData.setLayoutData(gd);
        _businessData.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updateManualBusinessDataEditorUI();
            }
        });
        _businessDataClient = twtoolkit.createComposite(_businessData);
        _businessData.setClient(_businessDataClient);
        _businessDataClient.setLayout(createbusinessDataClientGridLayout(_businessDataClient));
        return _businessData;
    }

    /**
     * Here visibility depends on the model. With onlyIfVisible=true the table is built only if
     * data is non-null, while onlyIfVisible=false builds it regardless. For example, calling
     * createControl before set_data leaves the section empty; a later call with false builds an
     * empty table, because initBusinessDataConstraintEditor adds rows only when data is set.
     */
    protected boolean checkControlsCreatedBusinessData(boolean onlyIfVisible) {
        if (!_controlsCreatedbusinessData) {
            boolean visible = true;
            visible &= data != null;
            if (!onlyIfVisible || visible) {
                initSubsbusinessData(_businessDataClient);
                _controlsCreatedbusinessData = true;
                updateManualBusinessDataEditorUI();
                return true;
            }
        }
        return false;
    }

    /**
     * This section holds only the constraint table and its buttons composite, not a fixed property
     * editor.
     */
    final protected void initSubsbusinessData(Composite parent) {
        initBusinessDataConstraintEditor(parent);
    }

    public Composite getbusinessDataTextClient() {
        if(_businessData.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_businessData);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _businessData.setTextClient(client);
        }
        return (Composite) _businessData.getTextClient();
    }

    /**
     * set_data uses this to show the section when a model is set and hide it when the model is
     * null.
     */
    public TWSection getbusinessData() {
        return _businessData;
    }

    public Composite getbusinessDataClient() {
        return _businessDataClient;
    }

    /**
     * Lists indexed by row: row i's four editors, its remove button and its toolbar sit at index i
     * of their lists. removeBusinessDataConstraintEditorRow removes the same index from each,
     * which keeps them aligned.
     */
    private List<List<TWPropertyEditor>> _BusinessDataConstraintEditorRows = CollectionsFactory.newArrayList();
    /**
     * Constraints the rows were last built or rebound for. It is replaced with a fresh list at the
     * start of each resynchronisation and grows as rows are bound.
     */
    private ArrayList _BusinessDataConstraintEditorBeans = new ArrayList();
    private ArrayList _BusinessDataConstraintEditorRemoveButtons = new ArrayList();
    private ArrayList _BusinessDataConstraintEditorMoveUpButtons = new ArrayList();
    private ArrayList _BusinessDataConstraintEditorMoveDownButtons = new ArrayList();
    private List<ToolBar> _BusinessDataConstraintEditorToolbars = CollectionsFactory.newArrayList();

    /**
     * The table grid has five columns, four for a row's editors plus one for its toolbar, so each
     * constraint fills exactly one grid row. The table and the buttons composite each span all
     * three columns of the section client. When a model is present, existing constraints are
     * turned into rows at once.
     */
    protected Control initBusinessDataConstraintEditor(Composite parent) {
        int numColumns;
        _BusinessDataConstraintEditorTable = twtoolkit.createComposite(parent);
        _BusinessDataConstraintEditorTable.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
        numColumns = 4;
        numColumns++;
        _BusinessDataConstraintEditorTable.setLayout(new GridLayout(numColumns, false));
        _BusinessDataConstraintEditorButtons = twtoolkit.createComposite(parent);
        _BusinessDataConstraintEditorButtons.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
        if (data != null) {
            setDataBusinessDataConstraintEditorList();
        }
        return _BusinessDataConstraintEditorTable;
    }

    /**
     * Compares the row count with the model's constraint count. Equal counts reuse the widgets and
     * only rebind; any other count rebuilds. For example, three rows and three constraints rebinds
     * all three, while three rows and two constraints removes all three rows and creates two. A
     * null model always takes the rebuild path and ends with no rows.
     */
    protected void setDataBusinessDataConstraintEditorList() {
        if (_BusinessDataConstraintEditorTable == null) {
            return;
        }
        _BusinessDataConstraintEditorBeans = new ArrayList();
        if (data != null && _BusinessDataConstraintEditorRows.size() == data.getBusinessDataConstraints().size()) {
            setDataBusinessDataConstraintEditorListRowsSizeSame();
        } else {
            setDataBusinessDataConstraintEditorListRowsSizeChanged();
        }
    }

    /**
     * Removes the last row repeatedly until none remain, then creates one row per constraint in
     * model order, so row i ends up bound to constraint i.
     */
    protected void setDataBusinessDataConstraintEditorListRowsSizeChanged() {
        while (_BusinessDataConstraintEditorRows.size() > 0) {
            removeBusinessDataConstraintEditorRow(_BusinessDataConstraintEditorRows.size() - 1);
        }
        if (data != null) {
            List items = data.getBusinessDataConstraints();
            for (int i = 0; i < items.size(); i++) {
                createNewBusinessDataConstraintEditorRow((BusinessDataConstraint) items.get(i));
            }
        }
    }

    /**
     * Rebinds row i to constraint i by giving the constraint to the row's four editors in their
     * fixed order: tracked field, operator, string value, date value. j walks indexes 0 to 3,
     * which relies on every row holding exactly four editors, as
     * createNewBusinessDataConstraintEditorRow builds them.
     */
    protected void setDataBusinessDataConstraintEditorListRowsSizeSame() {
        if (data != null) {
            List items = data.getBusinessDataConstraints();
            for (int i = 0; i < items.size(); i++) {
                _BusinessDataConstraintEditorBeans.add(items.get(i));
                List editors = (List) _BusinessDataConstraintEditorRows.get(i);
                int j = 0;
                ((TWPropertyEditor) editors.get(j)).setData((BusinessDataConstraint) items.get(i));
                j++;
                ((TWPropertyEditor) editors.get(j)).setData((BusinessDataConstraint) items.get(i));
                j++;
                ((TWPropertyEditor) editors.get(j)).setData((BusinessDataConstraint) items.get(i));
                j++;
                ((TWPropertyEditor) editors.get(j)).setData((BusinessDataConstraint) items.get(i));
                j++;
            }
        }
    }

    /**
     * Each constraint-row editor is bound at creation to its own constraint bean, not to the
     * view's model. The bean is tested as a TWModelObject, then an XmlObject, then an EObject; any
     * other type throws a RuntimeException naming its class and this method. These editors are not
     * registered in propertyEditors and get no resizeListener.
     */
    protected TWPropertyEditor createBusinessDataConstraintEditortrackedFieldName(Composite parent, Object bean) {
        TWPropertyEditor editor = new DataFilterTrackedVarBindingEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getBusinessDataConstraintEditortrackedFieldNameSettings());
        editor.setName(EDITOR_TRACKEDFIELDNAME);
        // The editor name (trackedFieldName) and the bound property (trackedField) differ, and
        // lookups by name use the former.
        editor.setPropertyName("trackedField");    	
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject) bean);
        } else if (bean instanceof XmlObject) {
            editor.setData((XmlObject) bean);
        } else if (bean instanceof EObject) {
            editor.setData((EObject) bean);
        } else {
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " +
                    "createBusinessDataConstraintEditortrackedFieldName");
        }
        editor.setReadOnly(readOnly);
        return editor;
    }

    /**
     * inList is set for every row editor; none of the row settings has a display label.
     */
    protected Map getBusinessDataConstraintEditortrackedFieldNameSettings() {
        Map settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", EDITOR_TRACKEDFIELDNAME);
        settings.put("propertyName", "trackedField");
        return settings;
    }
    /**
     * Bound to property "operatorString", with the same bean dispatch and failure as the
     * tracked-field editor.
     */
    protected TWPropertyEditor createBusinessDataConstraintEditorconstraintOperator(Composite parent, Object bean) {
        TWPropertyEditor editor = new ComboStringPropertyEditor2();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getBusinessDataConstraintEditorconstraintOperatorSettings());
        editor.setName(EDITOR_CONSTRAINTOPERATOR);
        editor.setPropertyName("operatorString");    	
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject) bean);
        } else if (bean instanceof XmlObject) {
            editor.setData((XmlObject) bean);
        } else if (bean instanceof EObject) {
            editor.setData((EObject) bean);
        } else {
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " +
                    "createBusinessDataConstraintEditorconstraintOperator");
        }
        editor.setReadOnly(readOnly);
        return editor;
    }

    /**
     * Six operators, with keys identical to their labels, from "=" to "<".
     */
    protected Map getBusinessDataConstraintEditorconstraintOperatorSettings() {
        Map settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", EDITOR_CONSTRAINTOPERATOR);
        settings.put("propertyName", "operatorString");
        settings.put("comboDisplayKeys", getMessage("=,!=,>=,>,<=,<"));
        settings.put("comboDisplayValues", getMessage("=,!=,>=,>,<=,<"));
        return settings;
    }
    /**
     * Free-text editor bound to property "stringValue". Every row holds it alongside the date
     * value editor.
     */
    protected TWPropertyEditor createBusinessDataConstraintEditorstringValueEditor(Composite parent, Object bean) {
        TWPropertyEditor editor = new FreeTextPropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getBusinessDataConstraintEditorstringValueEditorSettings());
        editor.setName(EDITOR_STRINGVALUEEDITOR);
        editor.setPropertyName("stringValue");    	
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject) bean);
        } else if (bean instanceof XmlObject) {
            editor.setData((XmlObject) bean);
        } else if (bean instanceof EObject) {
            editor.setData((EObject) bean);
        } else {
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " +
                    "createBusinessDataConstraintEditorstringValueEditor");
        }
        editor.setReadOnly(readOnly);
        return editor;
    }

    /**
     * listFill is the string "true", passed through getMessage.
     */
    protected Map getBusinessDataConstraintEditorstringValueEditorSettings() {
        Map settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", EDITOR_STRINGVALUEEDITOR);
        settings.put("propertyName", "stringValue");
        settings.put("listFill", getMessage("true"));
        return settings;
    }
    /**
     * Date editor bound to property "dateValue", with the same bean dispatch as the other row
     * editors.
     */
    protected TWPropertyEditor createBusinessDataConstraintEditordateValueEditor(Composite parent, Object bean) {
        TWPropertyEditor editor = new DatePropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getBusinessDataConstraintEditordateValueEditorSettings());
        editor.setName(EDITOR_DATEVALUEEDITOR);
        editor.setPropertyName("dateValue");    	
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject) bean);
        } else if (bean instanceof XmlObject) {
            editor.setData((XmlObject) bean);
        } else if (bean instanceof EObject) {
            editor.setData((EObject) bean);
        } else {
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " +
                    "createBusinessDataConstraintEditordateValueEditor");
        }
        editor.setReadOnly(readOnly);
        return editor;
    }

    protected Map getBusinessDataConstraintEditordateValueEditorSettings() {
        Map settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", EDITOR_DATEVALUEEDITOR);
        settings.put("propertyName", "dateValue");
        return settings;
    }
    /**
     * Skipped if the table was never built or has been disposed. The table's parent is the section
     * client and its grandparent the TWSection, so the cast reaches the business data section and
     * lays out its client before the scroll size is recomputed. The row create and remove methods
     * do not call this themselves.
     */
    protected void updateBusinessDataConstraintEditorTableAfterRowChange() {
        if(_BusinessDataConstraintEditorTable != null && !_BusinessDataConstraintEditorTable.isDisposed()) {
            _BusinessDataConstraintEditorTable.layout();
            ((Composite)((TWSection)_BusinessDataConstraintEditorTable.getParent().getParent() ).getClient()).layout();
            updateManualBusinessDataEditorUI();
        }
    }

    /**
     * If the table is missing it first tries to build the section, which succeeds only when a
     * model is set. The row's four editors and a flat toolbar with one remove button fill the five
     * cells of one grid row. Returns the new row's index; for example, it returns 2 when two rows
     * already existed.
     */
    public int createNewBusinessDataConstraintEditorRow(BusinessDataConstraint bean) {
        if (_BusinessDataConstraintEditorTable == null) {
            checkControlsCreatedBusinessData(true);
        }
        _BusinessDataConstraintEditorBeans.add(bean);
        // The remove listener looks up the bean currently bound to this row's first editor when
        // the button is clicked, not necessarily the bean the row was created with.
        final List editors = CollectionsFactory.newArrayList();
        editors.add(createBusinessDataConstraintEditortrackedFieldName(_BusinessDataConstraintEditorTable, bean));
        editors.add(createBusinessDataConstraintEditorconstraintOperator(_BusinessDataConstraintEditorTable, bean));
        editors.add(createBusinessDataConstraintEditorstringValueEditor(_BusinessDataConstraintEditorTable, bean));
        editors.add(createBusinessDataConstraintEditordateValueEditor(_BusinessDataConstraintEditorTable, bean));
        _BusinessDataConstraintEditorRows.add(editors);
        ToolBar buttonToolbar = twtoolkit.createToolBar(_BusinessDataConstraintEditorTable, SWT.FLAT);
        // A toolbar created in read-only mode starts disabled; setReadOnly later toggles it along
        // with the others.
        buttonToolbar.setEnabled(!readOnly);
        ToolItem removeButton = twtoolkit.createToolItem(buttonToolbar, SWT.PUSH);
        removeButton.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16));
        removeButton.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent event) {
                // Only fires a remove request to listeners; the row stays until
                // removeBusinessDataConstraintEditorRow is called for it.
                PropertyListEvent evt = new PropertyListEvent(ManualBusinessDataEditorViewAG.this, "BusinessDataConstraintEditor", ((TWPropertyEditor) editors.get(0)).getData());
                firePropertyMemberRemoveRequested(evt);
            }

            public void widgetDefaultSelected(SelectionEvent event) {
            }
        });
        _BusinessDataConstraintEditorRemoveButtons.add(removeButton);
        _BusinessDataConstraintEditorToolbars.add(buttonToolbar);
        return _BusinessDataConstraintEditorRows.size() - 1;
    }

    /**
     * Row indexes here match those of the row and toolbar lists.
     */
    public ToolItem getBusinessDataConstraintEditorRemoveButton(int row) {
        return (ToolItem) _BusinessDataConstraintEditorRemoveButtons.get(row);
    }

    /**
     * Returns the internal list itself, not a copy, so it changes as rows are added and removed.
     */
    public List getBusinessDataConstraintEditorRemoveButtons() {
        return _BusinessDataConstraintEditorRemoveButtons;
    }

    /**
     * Works from the last row down, so the indexes still to be removed stay valid as the lists
     * shrink.
     */
    public void removeAllBusinessDataConstraintEditorRows() {
        for (int i = _BusinessDataConstraintEditorRows.size() - 1; i >= 0; i--) {
            removeBusinessDataConstraintEditorRow(i);
        }
    }

    /**
     * Matches with modelObject.equals on the editor's bound data. The local variable data shadows
     * the view's model field inside the loop.
     */
    public void removeBusinessDataConstraintEditorRow(TWModelObject modelObject) {
        int row = -1;
        // each row is judged by its first editor that holds data; the first matching row wins
        for (int i = 0; i < _BusinessDataConstraintEditorRows.size() && row == -1; i++) {
            ArrayList editors = (ArrayList) _BusinessDataConstraintEditorRows.get(i);
            for (int j = 0; j < editors.size(); j++) {
                TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
                Object data = editor.getData();
                if (data != null) {
                    if (modelObject.equals(editor.getData())) {
                        row = i;
                    }
                    break;
                }
            }
        }
        removeBusinessDataConstraintEditorRow(row);
    }

    /**
     * Clears and disposes each editor's control, then disposes the toolbar, which in SWT also
     * disposes its remove button. The same index is then removed from the toolbar, row and
     * remove-button lists. The table is not laid out again here;
     * updateBusinessDataConstraintEditorTableAfterRowChange does that.
     */
    protected void removeBusinessDataConstraintEditorRow(int row) {
        ArrayList editors = (ArrayList) _BusinessDataConstraintEditorRows.get(row);
        for (int i = 0; i < editors.size(); i++) {
            TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
            disposeBusinessDataConstraintEditorRowEditor(editor);
        }
        _BusinessDataConstraintEditorToolbars.get(row).dispose();
        _BusinessDataConstraintEditorToolbars.remove(row);
        _BusinessDataConstraintEditorRows.remove(row);
        _BusinessDataConstraintEditorRemoveButtons.remove(row);
    }

    /**
     * Clears the editor's data before disposing its control. Subclasses can override it to change
     * how row editors are released.
     */
    protected void disposeBusinessDataConstraintEditorRowEditor(TWPropertyEditor editor) {
        editor.clearData();
        editor.getControl().dispose();
    }

    /**
     * Searches one row's editors by name; for example, (0, EDITOR_CONSTRAINTOPERATOR) returns the
     * operator editor of the first row. Returns null when no editor in that row has the name.
     */
    public TWPropertyEditor getBusinessDataConstraintEditorEditor(int row, String propertyEditorName) {
        ArrayList editors = (ArrayList) _BusinessDataConstraintEditorRows.get(row);
        for (int i = 0; i < editors.size(); i++) {
            TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
            if (editor.getName().equals(propertyEditorName)) {
                return editor;
            }
        }
        return null;
    }

}
