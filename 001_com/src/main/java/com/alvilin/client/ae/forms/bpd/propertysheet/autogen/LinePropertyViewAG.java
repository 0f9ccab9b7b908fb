/*
 * Builds an SWT property sheet for a process line. It has one side tab with a scrolling two-column
 * area holding a "common" section (name, name-visible, documentation) and a "behavior" section
 * (condition, line type). createControl builds the tab folder and the empty sections, while the
 * property editors inside them are built later, either just before the tab is shown or when an
 * editor getter is first called. The set_ methods bind model objects: each swaps this view's
 * listeners from the old object to the new one and pushes the object into whichever editors
 * already exist. Editors created afterwards read the stored object, enabled flag and read-only
 * flag themselves. Disposing the root control runs cleanup, which detaches editors and unbinds all
 * model objects.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.connection.sequenceflow.model.BPDSequenceFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDSimulationScenarioFlowConfigImpl;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.BPDLineConditionEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.data.metric.MetricAssignment;
import com.alvilin.data.metric.MinExpMaxThreshold;
import com.alvilin.data.metric.SingleMetricSettings;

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

import alrano.ae.product.widgets.TWEditorSideTabFolder;
import alrano.ae.product.widgets.TWEditorTabItem;

/**
 * Abstract base view; it registers itself as both structure-change and property-change listener on
 * every bound model object, and as the activity listener whose hooks subclasses supply.
 */
public abstract class LinePropertyViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

    private final static Logger log = Logger.getLogger(LinePropertyViewAG.class);
    /**
     * Message bundle used by getMessage and getI18nMessage to resolve keys written with a leading
     * percent sign.
     */
    private final static I18nMessages bundle =
        I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.propertysheet.sheets.messages");

    /**
     * These values match the literal keys under which the init methods store editors in
     * propertyEditors, so getPropertyEditor(EDITOR_NAME) finds the name editor once its section
     * exists.
     */
    protected static final String EDITOR_NAME = "name";
    protected static final String EDITOR_NAMEVISIBLE = "nameVisible";
    protected static final String EDITOR_DOCUMENTATION = "documentation";
    protected static final String EDITOR_CONDITION = "condition";
    protected static final String EDITOR_LINETYPE = "lineType";

    /**
     * Widget factory used for every composite, section, tab and editor control; it is set only
     * through the constructors.
     */
    private TWToolkit twtoolkit = null;
    /**
     * Null until createControl runs and null again after cleanup; activityChanged and
     * resizeListener treat null as "view not ready".
     */
    private Control rootControl;
    /**
     * Filled only as sections build their editors, so an entry is missing until the owning section
     * is created; cleanup detaches the editors but leaves the entries in place.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    /**
     * Handed to each editor at the moment it is created, so calling setAdapter later reaches only
     * editors that have not been built yet.
     */
    private IAdaptable adapter;

    public LinePropertyViewAG(TWToolkit twtoolkit) {
        this.twtoolkit = twtoolkit;
    }

    public LinePropertyViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    /**
     * Only stores the adapter; editors that already exist keep the adapter they were given.
     */
    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }

    /**
     * Listens for changes to the UI Activity context.
     */
    public void activityChanged(ActivityEvent activityEvent) {
        //this method can get called a lot during startup, we don't want to update if we haven't finished initializing all the view's controls
        if (rootControl == null) {
            // Ignored until createControl has assigned rootControl.
            return;
        }

        //this can happen if an activate and deactivate a resource quickly the activity events get queued and we may
        //still get some called but the view is already disposed
        if (rootControl.isDisposed()) {
            // The listeners are deactivated here as well as in cleanup, so later queued events for
            // this disposed view stop arriving.
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }
        boolean change = false;

        // The subclass hook runs first so any controls it shows or hides are included in the
        // scrolled area's size that is recomputed next.
        updateActivity();
        updateProcessTabUI();

    }

    /**
     * No-op hook; createControl calls it once the controls exist, and cleanup and activityChanged
     * call its counterpart to stop listening.
     */
    protected void activateActivityListeners() {
    }

    protected void deactivateActivityListeners() {
    }

    /**
     * No-op hook run from createControl and from every activity event that arrives after the view
     * is built.
     */
    protected void updateActivity() {
    }

    /**
     * Added to every editor when it is created and removed in cleanup; when an editor reports a
     * resize, it relayouts the root's parent for that editor's control only, and does nothing
     * before createControl or after cleanup.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        public void propertyEditorResized(PropertyEditorEvent event) {
            if (rootControl != null) {
                rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
            }
        }
    };

    /**
     * Kept so editors created after setReadOnly still get the same state, because each init method
     * applies it.
     */
    private boolean readOnly;

    /**
     * Only relayouts the process tab; it calls updateProcessTabUI, which needs the tab client
     * built by createControl.
     */
    public void updateUI() {
        updateProcessTabUI();
    }

    /**
     * Hook run on the body composite before the tab folder is built; postInitGUI runs after it.
     */
    public void preInitGUI(Composite parent) {
    }

    public void postInitGUI(Composite parent) {
    }

    /**
     * Null before createControl and after cleanup.
     */
    public Control getControl() {
        return rootControl;
    }

    /**
     * Disposing the root fires the dispose listener added in createControl, which runs cleanup.
     */
    public void dispose() {
        if (rootControl != null) {
            rootControl.dispose();
        }
    }

    /**
     * Created on the first addCustomFacade call, so setReadOnly must allow it to be null.
     */
    private List<ControlFacade> customFacades = null;

    /**
     * Applies to the editors and facades that already exist and stores the flag for editors built
     * later.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        for (TWPropertyEditor e : propertyEditors.values()) {
            e.setReadOnly(readOnly);
        }
        if (customFacades != null) {
            for (ControlFacade facade : customFacades) {
                facade.setReadOnly(readOnly);
            }
        }
    }

    public void addCustomFacade(ControlFacade facade) {
        if (customFacades == null) {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }

    /**
     * Nulling rootControl first turns activityChanged and resizeListener into no-ops for events
     * that arrive during teardown.
     */
    public void cleanup() {
        deactivateActivityListeners();
        rootControl = null;
        // Detach and clear all property editors
        for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
            TWPropertyEditor e = (TWPropertyEditor)it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
        // Each bound model object is unbound the same way its set_ method would unbind it, and the
        // field is then cleared even if it was already null.
        if (flowObject != null) {
            flowObject.removeStructureChangeListener(this);
            flowObject.removePropertyChangeListener(this);
        }
        flowObject = null;
        if (simulationConfig != null) {
            simulationConfig.removeStructureChangeListener(this);
            simulationConfig.removePropertyChangeListener(this);
        }
        simulationConfig = null;
        if (sequenceFlowObject != null) {
            sequenceFlowObject.removeStructureChangeListener(this);
            sequenceFlowObject.removePropertyChangeListener(this);
        }
        sequenceFlowObject = null;
        if (metricSettings != null) {
            metricSettings.removeStructureChangeListener(this);
            metricSettings.removePropertyChangeListener(this);
        }
        metricSettings = null;
        if (numberMinExpMaxThreshold != null) {
            numberMinExpMaxThreshold.removeStructureChangeListener(this);
            numberMinExpMaxThreshold.removePropertyChangeListener(this);
        }
        numberMinExpMaxThreshold = null;
        if (timeMinExpMaxThreshold != null) {
            timeMinExpMaxThreshold.removeStructureChangeListener(this);
            timeMinExpMaxThreshold.removePropertyChangeListener(this);
        }
        timeMinExpMaxThreshold = null;
        if (assignment != null) {
            assignment.removeStructureChangeListener(this);
            assignment.removePropertyChangeListener(this);
        }
        assignment = null;
    }

    /**
     * Looks in this view's map first and falls back to TWViewUtils, which is the only source while
     * the owning section has not built its editors.
     */
    public TWPropertyEditor getPropertyEditor(String name) {
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null) {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }

    /**
     * True only after the owning section has built the editor, because the map is filled in the
     * init methods.
     */
    protected boolean isPropertyEditorCreated(String name) {
        return propertyEditors.containsKey(name);
    }

    /**
     * The order matters: the tab folder must exist before updateUI, because updateProcessTabUI
     * uses the tab client and its content, and the dispose listener ties cleanup to the life of
     * the root control.
     */
    public void createControl(Composite parent) {
        // The returned composite replaces parent, so the hooks and the tab folder are built inside
        // the body rather than in the caller's composite.
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        rootControl = initTabFolder(parent);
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

    //======================================================================================
    //	model object loading
    //======================================================================================

    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        // Structure-change callbacks only log at debug level; the view's controls are not changed.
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
     * A key like "%LinePropertySheetView.line" is looked up as "LinePropertySheetView.line"; a key
     * without the percent sign, such as "0,1", is returned as it is.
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
     * Unlike getMessage, a key without the percent sign is still looked up in the bundle rather
     * than returned unchanged.
     */
    protected String getI18nMessage(String key) {
        // A leading % is stripped before the key is looked up
        return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
    }

    //====================================================================
    // Bindings for Modelobject 'BPDFlowImpl'
    //===================================================================

    protected BPDFlowImpl flowObject;
    /**
     * Remembered so that editors bound to flowObject and built later start with the current
     * enabled state.
     */
    protected boolean _flowObjectEnabled = true;

    /**
     * Accepts null; listeners move from the old object to the new one, and each flow editor that
     * exists receives the new value, null included, while editors not yet built pick it up in
     * their init methods.
     */
    @UIThread
    protected void set_flowObject(BPDFlowImpl flowObject) {
        if (log.isDebugEnabled()) {
            log.debug("set_flowObject(" + flowObject + ")");
        }
        if (this.flowObject != null) {
            this.flowObject.removeStructureChangeListener(this);
            this.flowObject.removePropertyChangeListener(this);
        }
        this.flowObject = flowObject;
        if (this.flowObject != null) {
            this.flowObject.addStructureChangeListener(this);
            this.flowObject.addPropertyChangeListener(this);
        }
        if (this.flowObject == null) {
        }

        if (_name != null) {
            _name.setData(flowObject);
        }
        if (_nameVisible != null) {
            _nameVisible.setData(flowObject);
        }
        if (_documentation != null) {
            _documentation.setData(flowObject);
        }
        if (_condition != null) {
            _condition.setData(flowObject);
        }
    }

    /**
     * Stores the flag and applies it to the flow editors that already exist; editors built later
     * read the flag, but only if flowObject is set at that moment.
     */
    public void updateAll_flowObject(boolean enabled) {
        _flowObjectEnabled = enabled;
        if (_name != null) {
            _name.setEnabled(enabled);
        }
        if (_nameVisible != null) {
            _nameVisible.setEnabled(enabled);
        }
        if (_documentation != null) {
            _documentation.setEnabled(enabled);

        }
        if (_condition != null) {
            _condition.setEnabled(enabled);
        }
    }

    //====================================================================
    // Bindings for Modelobject 'BPDSimulationScenarioFlowConfigImpl'
    //===================================================================

    protected BPDSimulationScenarioFlowConfigImpl simulationConfig;
    protected boolean _simulationConfigEnabled = true;

    /**
     * Only moves the listeners; no editor in this view is bound to the simulation configuration.
     */
    @UIThread
    protected void set_simulationConfig(BPDSimulationScenarioFlowConfigImpl simulationConfig) {
        if (log.isDebugEnabled()) {
            log.debug("set_simulationConfig(" + simulationConfig + ")");
        }
        if (this.simulationConfig != null) {
            this.simulationConfig.removeStructureChangeListener(this);
            this.simulationConfig.removePropertyChangeListener(this);
        }
        this.simulationConfig = simulationConfig;
        if (this.simulationConfig != null) {
            this.simulationConfig.addStructureChangeListener(this);
            this.simulationConfig.addPropertyChangeListener(this);
        }
        if (this.simulationConfig == null) {
        }

    }

    /**
     * Only stores the flag, since no editor here uses this object.
     */
    public void updateAll_simulationConfig(boolean enabled) {
        _simulationConfigEnabled = enabled;
    }

    //====================================================================
    // Bindings for Modelobject 'BPDSequenceFlowImpl'
    //===================================================================

    protected BPDSequenceFlowImpl sequenceFlowObject;
    /**
     * Read by initLineType when a sequence flow is bound at the time the editor is created.
     */
    protected boolean _sequenceFlowObjectEnabled = true;

    /**
     * Bound only to the line type editor; the other four editors use flowObject.
     */
    @UIThread
    protected void set_sequenceFlowObject(BPDSequenceFlowImpl sequenceFlowObject) {
        if (log.isDebugEnabled()) {
            log.debug("set_sequenceFlowObject(" + sequenceFlowObject + ")");
        }
        if (this.sequenceFlowObject != null) {
            this.sequenceFlowObject.removeStructureChangeListener(this);
            this.sequenceFlowObject.removePropertyChangeListener(this);
        }
        this.sequenceFlowObject = sequenceFlowObject;
        if (this.sequenceFlowObject != null) {
            this.sequenceFlowObject.addStructureChangeListener(this);
            this.sequenceFlowObject.addPropertyChangeListener(this);
        }
        if (this.sequenceFlowObject == null) {
        }

        if (_lineType != null) {
            _lineType.setData(sequenceFlowObject);
        }
    }

    /**
     * Affects only the line type editor, if it has been created.
     */
    public void updateAll_sequenceFlowObject(boolean enabled) {
        _sequenceFlowObjectEnabled = enabled;
        if (_lineType != null) {
            _lineType.setEnabled(enabled);

        }
    }

    //====================================================================
    // Bindings for Modelobject 'SingleMetricSettings'
    //===================================================================

    protected SingleMetricSettings metricSettings;
    protected boolean _metricSettingsEnabled = true;

    /**
     * As with the other unbound objects, only listeners are moved here and no editor is given
     * data.
     */
    @UIThread
    protected void set_metricSettings(SingleMetricSettings metricSettings) {
        if (log.isDebugEnabled()) {
            log.debug("set_metricSettings(" + metricSettings + ")");
        }
        if (this.metricSettings != null) {
            this.metricSettings.removeStructureChangeListener(this);
            this.metricSettings.removePropertyChangeListener(this);
        }
        this.metricSettings = metricSettings;
        if (this.metricSettings != null) {
            this.metricSettings.addStructureChangeListener(this);
            this.metricSettings.addPropertyChangeListener(this);
        }
        if (this.metricSettings == null) {
        }

    }

    public void updateAll_metricSettings(boolean enabled) {
        _metricSettingsEnabled = enabled;
    }

    //====================================================================
    // Bindings for Modelobject 'MinExpMaxThreshold'
    //===================================================================

    protected MinExpMaxThreshold numberMinExpMaxThreshold;
    /**
     * Holds one of two separate threshold bindings of the same type; the time binding below is
     * kept in its own field and flag.
     */
    protected boolean _numberMinExpMaxThresholdEnabled = true;

    @UIThread
    protected void set_numberMinExpMaxThreshold(MinExpMaxThreshold numberMinExpMaxThreshold) {
        if (log.isDebugEnabled()) {
            log.debug("set_numberMinExpMaxThreshold(" + numberMinExpMaxThreshold + ")");
        }
        if (this.numberMinExpMaxThreshold != null) {
            this.numberMinExpMaxThreshold.removeStructureChangeListener(this);
            this.numberMinExpMaxThreshold.removePropertyChangeListener(this);
        }
        this.numberMinExpMaxThreshold = numberMinExpMaxThreshold;
        if (this.numberMinExpMaxThreshold != null) {
            this.numberMinExpMaxThreshold.addStructureChangeListener(this);
            this.numberMinExpMaxThreshold.addPropertyChangeListener(this);
        }
        if (this.numberMinExpMaxThreshold == null) {
        }

    }

    public void updateAll_numberMinExpMaxThreshold(boolean enabled) {
        _numberMinExpMaxThresholdEnabled = enabled;
    }

    //====================================================================
    // Bindings for Modelobject 'MinExpMaxThreshold'
    //===================================================================

    protected MinExpMaxThreshold timeMinExpMaxThreshold;
    protected boolean _timeMinExpMaxThresholdEnabled = true;

    @UIThread
    protected void set_timeMinExpMaxThreshold(MinExpMaxThreshold timeMinExpMaxThreshold) {
        if (log.isDebugEnabled()) {
            log.debug("set_timeMinExpMaxThreshold(" + timeMinExpMaxThreshold + ")");
        }
        if (this.timeMinExpMaxThreshold != null) {
            this.timeMinExpMaxThreshold.removeStructureChangeListener(this);
            this.timeMinExpMaxThreshold.removePropertyChangeListener(this);
        }
        this.timeMinExpMaxThreshold = timeMinExpMaxThreshold;
        if (this.timeMinExpMaxThreshold != null) {
            this.timeMinExpMaxThreshold.addStructureChangeListener(this);
            this.timeMinExpMaxThreshold.addPropertyChangeListener(this);
        }
        if (this.timeMinExpMaxThreshold == null) {
        }

    }

    public void updateAll_timeMinExpMaxThreshold(boolean enabled) {
        _timeMinExpMaxThresholdEnabled = enabled;
    }

    //====================================================================
    // Bindings for Modelobject 'MetricAssignment'
    //===================================================================

    protected MetricAssignment assignment;
    protected boolean _assignmentEnabled = true;

    /**
     * Listener swap only; no editor in this view shows the assignment.
     */
    @UIThread
    protected void set_assignment(MetricAssignment assignment) {
        if (log.isDebugEnabled()) {
            log.debug("set_assignment(" + assignment + ")");
        }
        if (this.assignment != null) {
            this.assignment.removeStructureChangeListener(this);
            this.assignment.removePropertyChangeListener(this);
        }
        this.assignment = assignment;
        if (this.assignment != null) {
            this.assignment.addStructureChangeListener(this);
            this.assignment.addPropertyChangeListener(this);
        }
        if (this.assignment == null) {
        }

    }

    public void updateAll_assignment(boolean enabled) {
        _assignmentEnabled = enabled;
    }

    //======================================================================================
    //	creation of TabFolder
    //======================================================================================

    protected Control initTabFolder(Composite parent) {
        // The root uses a fill layout so the side tab folder fills it; the root, not the folder,
        // is returned and becomes rootControl.
        Composite root = twtoolkit.createComposite(parent, 0);
        root.setLayout(new FillLayout());
        _TabFolder = twtoolkit.createSideTabFolder(root, 1024);
        initSubsTabFolder(_TabFolder);

        return root;
    }

    /**
     * Declared final, so the tab set is fixed; subclasses change a tab by overriding
     * initProcessTab.
     */
    protected final void initSubsTabFolder(Composite parent) {
        initProcessTab(parent);
    }

    private TWEditorSideTabFolder _TabFolder;

    public TWEditorSideTabFolder getTabFolder() {
        return _TabFolder;
    }

    protected TWEditorTabItem initProcessTab(Composite parent) {
        // The tab title comes from the bundle, because getMessage strips the percent sign and
        // looks up the rest.
        _ProcessTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder)parent, getMessage("%LinePropertySheetView.line"));

        // The scrolled composite is created on the tab folder and then attached to the tab item as
        // its control.
        _ProcessTabClient = twtoolkit.createScrolledComposite(parent);

        // Section controls are created lazily, just before the tab is shown
        _ProcessTab.setPreSelectAction(new Runnable() {
            public void run() {
                prepareForDisplayProcessTab();
            }
        });
        _ProcessTabClient.setLayout(new FillLayout());
        _ProcessTab.setControl(_ProcessTabClient);
        // All sections are placed on this content composite; updateProcessTabUI sizes the scrolled
        // composite from it.
        _ProcessTabClientContent = twtoolkit.createComposite(_ProcessTabClient);


        // Two equal-width columns, and each section spans one column, so the common and behavior
        // sections sit side by side.
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;

        _ProcessTabClientContent.setLayout(gridLayout);

        _ProcessTabClient.setContent(_ProcessTabClientContent);

        // Only the empty sections are built here; their editors wait for
        // prepareForDisplayProcessTab or an editor getter.
        initSubsProcessTab(_ProcessTabClientContent);

        return _ProcessTab;
    }

    protected final void initSubsProcessTab(Composite parent) {
        initCommonSection(parent);
        initBehaviorSection(parent);
    }

    private TWEditorTabItem _ProcessTab;
    private ScrolledComposite _ProcessTabClient;
    private Composite _ProcessTabClientContent;

    /**
     * Layout is deferred while editors are built, so adding each control does not relayout the
     * whole tab; the finally block restores layout even if building an editor throws.
     */
    protected void prepareForDisplayProcessTab() {
        _ProcessTabClient.setLayoutDeferred(true);
        try {
            boolean changed = false;

            // The non-short-circuit |= makes sure both sections are checked even when the first
            // one has just been built.
            changed |= checkControlsCreatedCommonSection(true);
            changed |= checkControlsCreatedBehaviorSection(true);

            // A final relayout runs only if at least one section was built on this call; on later
            // selections nothing changes and nothing is recomputed.
            if (changed) {
                updateProcessTabUI();
            }
        }
        finally {
            _ProcessTabClient.setLayoutDeferred(false);
        }
    }

    public TWEditorTabItem getProcessTab() {
        return _ProcessTab;
    }

    public ScrolledComposite getProcessTabClient() {
        return _ProcessTabClient;
    }

    /**
     * Sets the scrolled composite's minimum size to the content's preferred size, so scrollbars
     * appear when the tab is smaller than the content; this needs initProcessTab to have run.
     */
    public void updateProcessTabUI() {

        _ProcessTabClient.setMinSize(_ProcessTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _ProcessTabClientContent.layout();
    }

    /**
     * Three columns of natural width with no margins and three pixels of spacing each way; it is
     * public so a subclass can lay out the section client differently.
     */
    public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * The section fills its grid cell and at first grabs extra vertical space.
     */
    protected Control initCommonSection(Composite parent) {
        _CommonSection = twtoolkit.createTWSection(parent, 322);
        _CommonSection.setText(getMessage("%LinePropertySheetView.common"));

        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        _CommonSection.setLayoutData(gd);
        _CommonSection.addExpansionListener(new ExpansionAdapter() {
            // Vertical grabbing follows the expansion state, so a collapsed section stops claiming
            // height, and the scrolled area is then resized.
            public void expansionStateChanged(ExpansionEvent e) {
                gd.grabExcessVerticalSpace = e.getState();
                _CommonSection.setLayoutData(gd);
                updateProcessTabUI();
            }
        });

        // Editors are added to this client later by initSubsCommonSection, not here.
        _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
        _CommonSection.setClient(_CommonSectionClient);
        _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
        return _CommonSection;
    }

    /**
     * Returns true only on the call that builds the editors and false afterwards, so they are
     * never created twice; because visible is fixed at true, either argument builds them on the
     * first call.
     */
    protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
        if (!_controlsCreatedCommonSection) {
            boolean visible = true; // This indicates whether the section is expanded
            if (!onlyIfVisible || visible) {
                initSubsCommonSection(_CommonSectionClient);
                _controlsCreatedCommonSection = true;
                updateProcessTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Call order sets the order of the editors' controls in the section's three-column grid.
     */
    protected final void initSubsCommonSection(Composite parent) {
        initName(parent);
        initNameVisible(parent);
        initDocumentation(parent);
    }

    /**
     * The header composite is created on first request and reused afterwards, because
     * getTextClient is no longer null.
     */
    public Composite getCommonSectionTextClient() {
        if (_CommonSection.getTextClient() == null) {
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

    private TWSection _CommonSection;
    private Composite _CommonSectionClient;
    private Composite _CommonSectionHeader;

    public TWSection getCommonSection() {
        return _CommonSection;
    }

    public Composite getCommonSectionClient() {
        return _CommonSectionClient;
    }

    /**
     * Set only by checkControlsCreatedCommonSection; it guards against building the section's
     * editors twice.
     */
    private boolean _controlsCreatedCommonSection;

    /**
     * Creates the control with its settings, names it, registers it in the map and with the
     * listeners, signals initialization, then applies the stored read-only flag.
     */
    protected Control initName(Composite parent) {
        _name = new FreeTextPropertyEditor();
        _name.setAdapter(adapter);
        _name.createControl(parent, twtoolkit, getNameSettings());

        _name.setName("name");

        _name.setPropertyName("name");

        propertyEditors.put("name", _name);
        _name.addPropertyChangeListener(redispatcher);
        _name.addPropertyEditorEventListener(redispatcher);
        _name.addPropertyEditorEventListener(resizeListener);
        _name.propertyEditorInitialized();
        _name.setReadOnly(readOnly);

        // Without a bound flow object the editor stays empty and keeps its default enabled state
        // until set_flowObject is called.
        if (flowObject != null) {
            _name.setEnabled(_flowObjectEnabled);
            _name.setData(flowObject);
        }
        return _name.getControl();
    }

    /**
     * Returns a new map on each call; "display" holds the resolved label text, not the bundle key.
     */
    protected Map getNameSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "name");
        settings.put("propertyName", "name");
        settings.put("display", getMessage("%LinePropertySheetView.name"));
        return settings;
    }

    private TWPropertyEditor _name;

    /**
     * A null field builds the whole common section, so the name-visible and documentation editors
     * are created as well.
     */
    public TWPropertyEditor getName() {
        if (_name == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _name;
    }

    /**
     * Same sequence as initName, with a check-box editor bound to the nameVisible property of
     * flowObject.
     */
    protected Control initNameVisible(Composite parent) {
        _nameVisible = new CheckBoxPropertyEditor();
        _nameVisible.setAdapter(adapter);
        _nameVisible.createControl(parent, twtoolkit, getNameVisibleSettings());

        _nameVisible.setName("nameVisible");

        _nameVisible.setPropertyName("nameVisible");

        propertyEditors.put("nameVisible", _nameVisible);
        _nameVisible.addPropertyChangeListener(redispatcher);
        _nameVisible.addPropertyEditorEventListener(redispatcher);
        _nameVisible.addPropertyEditorEventListener(resizeListener);
        _nameVisible.propertyEditorInitialized();
        _nameVisible.setReadOnly(readOnly);

        if (flowObject != null) {
            _nameVisible.setEnabled(_flowObjectEnabled);
            _nameVisible.setData(flowObject);
        }
        return _nameVisible.getControl();
    }

    protected Map getNameVisibleSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "nameVisible");
        settings.put("propertyName", "nameVisible");
        settings.put("display", getMessage("%LinePropertySheetView.nameVisible"));
        return settings;
    }

    private TWPropertyEditor _nameVisible;

    /**
     * Like getName, this may build all three common-section editors at once.
     */
    public TWPropertyEditor getNameVisible() {
        if (_nameVisible == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _nameVisible;
    }

    /**
     * Same sequence as initName, using the documentation editor type.
     */
    protected Control initDocumentation(Composite parent) {
        _documentation = new DocumentationPropertyEditor();
        _documentation.setAdapter(adapter);
        _documentation.createControl(parent, twtoolkit, getDocumentationSettings());

        _documentation.setName("documentation");

        _documentation.setPropertyName("documentation");

        propertyEditors.put("documentation", _documentation);
        _documentation.addPropertyChangeListener(redispatcher);
        _documentation.addPropertyEditorEventListener(redispatcher);
        _documentation.addPropertyEditorEventListener(resizeListener);
        _documentation.propertyEditorInitialized();
        _documentation.setReadOnly(readOnly);

        if (flowObject != null) {
            _documentation.setEnabled(_flowObjectEnabled);
            _documentation.setData(flowObject);
        }
        return _documentation.getControl();
    }

    protected Map getDocumentationSettings() {
        HashMap settings = new HashMap();
        // The flag is passed as the string "true", like every other value in these settings maps.
        settings.put("fillVertical", "true");
        settings.put("name", "documentation");
        settings.put("propertyName", "documentation");
        settings.put("display", getMessage("%LinePropertySheetView.documentation"));
        return settings;
    }

    private TWPropertyEditor _documentation;

    public TWPropertyEditor getDocumentation() {
        if (_documentation == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _documentation;
    }

    /**
     * Same grid settings as the common section client.
     */
    public GridLayout createBehaviorSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Unlike the common section, this one does not grab extra vertical space, and its expansion
     * listener only resizes the scrolled area.
     */
    protected Control initBehaviorSection(Composite parent) {
        _BehaviorSection = twtoolkit.createTWSection(parent, 322);
        _BehaviorSection.setText(getMessage("%LinePropertySheetView.behavior"));

        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
        _BehaviorSection.setLayoutData(gd);
        _BehaviorSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updateProcessTabUI();
            }
        });

        _BehaviorSectionClient = twtoolkit.createComposite(_BehaviorSection);
        _BehaviorSection.setClient(_BehaviorSectionClient);
        _BehaviorSectionClient.setLayout(createBehaviorSectionClientGridLayout(_BehaviorSectionClient));
        return _BehaviorSection;
    }

    /**
     * Same one-time guard as the common section, using its own created flag.
     */
    protected boolean checkControlsCreatedBehaviorSection(boolean onlyIfVisible) {
        if (!_controlsCreatedBehaviorSection) {
            boolean visible = true; // This indicates whether the section is expanded
            if (!onlyIfVisible || visible) {
                initSubsBehaviorSection(_BehaviorSectionClient);
                _controlsCreatedBehaviorSection = true;
                updateProcessTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * The condition editor comes before the line type editor in the grid.
     */
    protected final void initSubsBehaviorSection(Composite parent) {
        initCondition(parent);
        initLineType(parent);
    }

    /**
     * Created lazily on first request, in the same way as getCommonSectionTextClient.
     */
    public Composite getBehaviorSectionTextClient() {
        if (_BehaviorSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_BehaviorSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _BehaviorSection.setTextClient(client);
        }
        return (Composite)_BehaviorSection.getTextClient();
    }

    private TWSection _BehaviorSection;
    private Composite _BehaviorSectionClient;
    private Composite _BehaviorSectionHeader;

    public TWSection getBehaviorSection() {
        return _BehaviorSection;
    }

    public Composite getBehaviorSectionClient() {
        return _BehaviorSectionClient;
    }

    private boolean _controlsCreatedBehaviorSection;

    /**
     * Unlike the other editors, it gets no setPropertyName call, and its settings carry no
     * propertyName entry; it is bound to flowObject.
     */
    protected Control initCondition(Composite parent) {
        _condition = new BPDLineConditionEditor();
        _condition.setAdapter(adapter);
        _condition.createControl(parent, twtoolkit, getConditionSettings());

        _condition.setName("condition");

        propertyEditors.put("condition", _condition);
        _condition.addPropertyChangeListener(redispatcher);
        _condition.addPropertyEditorEventListener(redispatcher);
        _condition.addPropertyEditorEventListener(resizeListener);
        _condition.propertyEditorInitialized();
        _condition.setReadOnly(readOnly);

        if (flowObject != null) {
            _condition.setEnabled(_flowObjectEnabled);
            _condition.setData(flowObject);
        }
        return _condition.getControl();
    }

    protected Map getConditionSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "condition");
        settings.put("display", getMessage("%LinePropertySheetView.condition"));
        return settings;
    }

    private TWPropertyEditor _condition;

    /**
     * A null field builds the whole behavior section, so the line type editor is created too.
     */
    public TWPropertyEditor getCondition() {
        if (_condition == null) {
            checkControlsCreatedBehaviorSection(false);
        }
        return _condition;
    }

    /**
     * The only editor bound to sequenceFlowObject, so its enabled state and data come from the
     * sequence-flow binding.
     */
    protected Control initLineType(Composite parent) {
        _lineType = new ComboPropertyEditor();
        _lineType.setAdapter(adapter);
        _lineType.createControl(parent, twtoolkit, getLineTypeSettings());

        _lineType.setName("lineType");

        _lineType.setPropertyName("lineType");

        propertyEditors.put("lineType", _lineType);
        _lineType.addPropertyChangeListener(redispatcher);
        _lineType.addPropertyEditorEventListener(redispatcher);
        _lineType.addPropertyEditorEventListener(resizeListener);
        _lineType.propertyEditorInitialized();
        _lineType.setReadOnly(readOnly);

        if (sequenceFlowObject != null) {
            _lineType.setEnabled(_sequenceFlowObjectEnabled);
            _lineType.setData(sequenceFlowObject);
        }
        return _lineType.getControl();
    }

    /**
     * The display values are looked up in the bundle, while the keys string "0,1" has no percent
     * sign, so getMessage returns it unchanged.
     */
    protected Map getLineTypeSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "lineType");
        settings.put("propertyName", "lineType");
        settings.put("display", getMessage("%LinePropertySheetView.lineType"));
        settings.put("comboDisplayValues", getMessage("%LinePropertySheetView.lineTypeValues"));
        settings.put("comboDisplayKeys", getMessage("0,1"));
        return settings;
    }

    private TWPropertyEditor _lineType;

    /**
     * Building the behavior section from here also creates the condition editor.
     */
    public TWPropertyEditor getLineType() {
        if (_lineType == null) {
            checkControlsCreatedBehaviorSection(false);
        }
        return _lineType;
    }

}
