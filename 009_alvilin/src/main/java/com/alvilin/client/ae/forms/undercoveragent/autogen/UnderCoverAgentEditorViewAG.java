/*
 * Builds an SWT form for editing one UnderCoverAgentDef. The form is a scrolled two-column grid of
 * six collapsible sections, and each section holds property editors bound to that model.
 * createControl builds the grid, creates every section's editors at once, starts an activity
 * listener and sizes the scroll area. set_underCoverAgent moves the model listeners to the new
 * model and pushes it into every editor that already exists. An editor created later reads the
 * current model, enabled flag and read-only flag when it is built. The parameter mapping table
 * grows one row at a time, with five editors per row bound to a bean, and cleanup detaches
 * listeners when the root control is disposed.
 */
package com.alvilin.client.ae.forms.undercoveragent.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.forms.undercoveragent.editors.DaysSelectionTableContentProvider;
import com.alvilin.client.ae.forms.undercoveragent.editors.FrequencySelectionTableContentProvider;
import com.alvilin.client.ae.forms.undercoveragent.editors.HoursSelectionTableContentProvider;
import com.alvilin.client.ae.forms.undercoveragent.editors.MinutesSelectionTableContentProvider;
import com.alvilin.client.ae.forms.undercoveragent.editors.MonthsSelectionTableContentProvider;
import com.alvilin.client.ae.forms.undercoveragent.editors.QueuePropertyEditor;
import com.alvilin.client.ae.forms.undercoveragent.editors.UCAServicesViewerFilter;
import com.alvilin.client.ae.sm.forms.service.propertysheet.nestedservice.editor.ParameterMappingLabelEditor;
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
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectionTablePropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleImagePropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor;
import com.alvilin.client.persistence.UnderCoverAgentDef;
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
 * Abstract base: subclasses decide what happens when a model object is added to or removed from
 * the bound definition. The view registers itself on the model for structure and property changes.
 * It also registers on the alrano.activity.publicapis activity, whose enabled state controls
 * whether the System ID editor is visible.
 */
public abstract class UnderCoverAgentEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener {

    /**
     * Used only for debug messages in the structure-change callbacks and set_underCoverAgent, and
     * for the warning when an activity event reaches a disposed view.
     */
    private static final Logger log = Logger.getLogger(UnderCoverAgentEditorViewAG.class);

    /**
     * Message bundle used by getMessage for keys with a leading % and by getI18nMessage for every
     * key.
     */
    private static final I18nMessages bundle = I18nMessages.getI18nMessages(null);

    /**
     * Editor names. Each fixed editor is stored in propertyEditors under its constant and also
     * receives it through setName. getPropertyEditor and isPropertyEditorCreated look editors up
     * by these strings.
     */
    protected static final String EDITOR_NAME = "name";

    protected static final String EDITOR_LASTMODIFIED = "lastModified";

    protected static final String EDITOR_GUID = "guid";

    protected static final String EDITOR_DESCRIPTION = "description";

    protected static final String EDITOR_SCHEDTYPE = "schedType";

    protected static final String EDITOR_QUEUE = "queue";

    protected static final String EDITOR_PROCESSREF = "processRef";

    protected static final String EDITOR_ISENABLED = "isEnabled";

    /**
     * USEDEFAULT through INPUTPARAMETERLABEL name the five editors of a parameter mapping row.
     * They are set through setName and matched by getInputParameterMappingEditor, but are never
     * put into propertyEditors.
     */
    protected static final String EDITOR_USEDEFAULT = "useDefault";

    protected static final String EDITOR_USEDEFAULTLABEL = "useDefaultLabel";

    protected static final String EDITOR_INPUTVALUE = "inputValue";

    protected static final String EDITOR_INPUTEQUALS = "inputEquals";

    protected static final String EDITOR_INPUTPARAMETERLABEL = "inputParameterLabel";

    protected static final String EDITOR_SCHEDEVENTNAME = "schedEventName";

    protected static final String EDITOR_MONTHLIST = "monthList";

    protected static final String EDITOR_FREQTYPE = "freqType";

    protected static final String EDITOR_DAYLIST = "dayList";

    protected static final String EDITOR_HOURLIST = "hourList";

    protected static final String EDITOR_MINUTELIST = "minuteList";

    /**
     * Creates every composite, section and scrolled composite in this view and is handed to each
     * editor's createControl, so it must be non-null before createControl runs.
     */
    private TWToolkit twtoolkit = null;

    /**
     * Scrolled composite returned by initTabFolder. It is null before createControl and again
     * after cleanup, and activityChanged and resizeListener read null as "no live view" and do
     * nothing.
     */
    private Control rootControl;

    /**
     * Holds only the fixed editors, each added by its own init method when its section is built.
     * setReadOnly and cleanup iterate over this map; row editors are tracked separately in
     * _InputParameterMappingRows.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    /**
     * Handed to each editor through setAdapter when that editor is created. Changing it later with
     * setAdapter does not reach editors that already exist.
     */
    private IAdaptable adapter;

    /**
     * Model the fixed editors are bound to. It is replaced only through set_underCoverAgent and
     * cleared by cleanup, and the init methods check it to decide whether a new editor gets data
     * right away.
     */
    protected UnderCoverAgentDef underCoverAgent;
    
    /**
     * Whether the under cover agent's editors are enabled. Updated in updateAll_underCoverAgent.
     */
    protected boolean _underCoverAgentEnabled = true;

    /**
     * With this constructor the adapter stays null until setAdapter is called, and every editor
     * created before that call receives null.
     */
    public UnderCoverAgentEditorViewAG(TWToolkit twtoolkit) {
        this.twtoolkit = twtoolkit;
    }

    /**
     * Stores both values for use during createControl; nothing is built until then.
     */
    public UnderCoverAgentEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    /**
     * Only stores the value; it affects editors created after this call, not existing ones.
     */
    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }

    @SuppressWarnings("boxing") public void activityChanged(ActivityEvent activityEvent) {
        // NOTE: we should not receive events if we are not registered, so we will only look at disposed here
        if (rootControl == null) {
            return;
        }
        // A disposed root control that still receives events means the view is gone but still
        // registered, so the listener is removed here and the event is ignored.
        if (rootControl.isDisposed()) {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }

        boolean change = false;

        // Recomputes System ID visibility first, then relays out the content, because showing or
        // hiding that editor changes the size the scroll area must cover.
        updateActivity();

        updateTabFolderUI();

    }

    /**
     * Registers on the same activity id that deactivateActivityListeners unregisters from, so the
     * pair balances; createControl calls this once and cleanup calls the other.
     */
    protected void activateActivityListeners() {
        ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
    }

    protected void deactivateActivityListeners() {
        ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
    }

    // Shows the system ID only while the public APIs activity is enabled
    protected void updateActivity() {
        // _guid stays null until the Common section's editors are built, so a call made before
        // that changes nothing.
        if (_guid != null) {
            _guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
        }
    }

    /**
     * When a property editor is resized, the parent of the root control lays out the resized editor's control again.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        // Fires for the fixed editors only; rows of the parameter mapping table never get this
        // listener.
        @Override
        public void propertyEditorResized(PropertyEditorEvent event) {
            if (rootControl != null) // don't do if disposed
            {
                // Composite.layout(Control[]) marks the given control as changed and lays out from
                // it up through its ancestors, so only the resized editor's branch is recomputed.
                rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
            }
        }
    };

    /**
     * Last value passed to setReadOnly. Each init method and each row-creating method applies it
     * to the editor it builds, so editors created after setReadOnly still match.
     */
    private boolean readOnly;

    /**
     * Refreshes the layout of the tab folder. Override to provide further updates to the UI.
     */
    public void updateUI() {
        updateTabFolderUI();
    }

    /**
     * Called by createControl after createControlBody and before initTabFolder, with the composite
     * that createControlBody returned.
     */
    public void preInitGUI(Composite parent) {
        // No-op, override as needed
    }

    /**
     * Called after initTabFolder, so every section and fixed editor already exists, but before the
     * activity listener starts and before the first updateUI.
     */
    public void postInitGUI(Composite parent) {
        // No-op, override as needed
    }

    /**
     * Null before createControl and after cleanup; otherwise the scrolled composite that holds all
     * sections.
     */
    public Control getControl() {
        return rootControl;
    }

    /**
     * Disposing the root control fires the dispose listener added in createControl, which runs
     * cleanup. When the view was never created or was already cleaned up, nothing happens.
     */
    public void dispose() {
        if (rootControl != null){
            rootControl.dispose();
        }
    }

    /**
     * Stays null until the first addCustomFacade call, and setReadOnly skips facades while it is
     * null.
     */
    private List<ControlFacade> customFacades = null;
    
    /**
     * _TabFolder scrolls _TabFolderContent, the two-column composite that holds the six sections.
     * updateTabFolderUI needs both fields set, which happens in initTabFolder.
     */
    private ScrolledComposite _TabFolder;
    private Composite _TabFolderContent;
    private TWSection _CommonSection;
    private Composite _CommonSectionClient;
    private Composite _CommonSectionHeader;
    /**
     * Each _controlsCreated flag records whether its section's editors were built, so the matching
     * check method creates them only once.
     */
    private boolean _controlsCreatedCommonSection;
    private TWPropertyEditor _name;
    private TWPropertyEditor _lastModified;
    private TWPropertyEditor _guid;
    private TWPropertyEditor _description;
    private TWSection _ScheduleTypeSection;
    private Composite _ScheduleTypeSectionClient;
    private Composite _ScheduleTypeSectionHeader;
    private boolean _controlsCreatedScheduleTypeSection;
    private TWPropertyEditor _schedType;
    private TWSection _GlobalSection;
    private Composite _GlobalSectionClient;
    private Composite _GlobalSectionHeader;
    private boolean _controlsCreatedGlobalSection;
    private TWPropertyEditor _queue;
    private TWPropertyEditor _processRef;
    private TWPropertyEditor _isEnabled;
    private TWSection _ParametersSection;
    private Composite _ParametersSectionClient;
    private Composite _ParametersSectionHeader;
    private boolean _controlsCreatedParametersSection;
    /**
     * Five-column composite inside the Parameters section client that holds every mapping row's
     * editors; it is null until that section's controls are created.
     */
    private Composite _InputParameterMappingTable;
    private Composite _InputParameterMappingButtons;

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        // Applies the flag to the fixed editors, then to every editor of every mapping row, then
        // to custom facades. The stored field covers anything created afterwards.
        for (TWPropertyEditor e : propertyEditors.values()) {
            e.setReadOnly(readOnly);
        }
        for (List<TWPropertyEditor> editors : _InputParameterMappingRows) {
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
    
    /**
     * The facade is only added to the list. It receives the read-only state on the next
     * setReadOnly call, not the value already stored.
     */
    public void addCustomFacade(ControlFacade facade) {
        if (customFacades == null) {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }

    public void cleanup() {
        // Runs from the dispose listener. Stopping activity events and nulling rootControl first
        // makes any late activity or resize callback return early.
        deactivateActivityListeners();
        rootControl = null;
        for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            // Each fixed editor loses the resize listener and its data; the editors' controls are
            // left to the widget disposal already under way.
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
        // Removing both listeners stops the model from notifying this view after disposal; the
        // model field is then cleared so the view holds no model.
        if (underCoverAgent != null) {
            underCoverAgent.removeStructureChangeListener(this);
            underCoverAgent.removePropertyChangeListener(this);
        }
        underCoverAgent = null;
    }

    public TWPropertyEditor getPropertyEditor(String name) {
        // The fixed editors are found here by their EDITOR_ constant. Any other name, such as a
        // row editor name, is passed to TWViewUtils.getPropertyEditor together with this view.
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null) {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }

    protected boolean isPropertyEditorCreated(String name) {
        // True once the section holding the named editor has been built. It is always false for
        // the five row editor names, since rows are never stored in the map.
        return propertyEditors.containsKey(name);
    }

    public void createControl(Composite parent) {

        // Everything below builds into the composite that createControlBody returns, not into the
        // parent passed in.
        parent = createControlBody(parent, twtoolkit);

        // Before most of GUI.
        preInitGUI(parent);

        // initTabFolder also creates every section's editors through prepareForDisplayTabFolder,
        // so once this line returns the root control and all fixed editors exist.
        rootControl = initTabFolder(parent);

        // After most of GUI.
        postInitGUI(parent);

        // start listening
        activateActivityListeners();
        // Applies the current activity state once, because the listener registered just above
        // reports only later changes.
        updateActivity();

        // load content
        updateUI();

        // clean up listeners
        rootControl.addDisposeListener(new DisposeListener() {
            // Any disposal of the root control, through dispose() or through its parent, ends in
            // cleanup.
            public void widgetDisposed(DisposeEvent e) {
                cleanup();
            }
        });

    }

    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        // The guard keeps the event from being turned into a string unless debug logging is on.
        if (log.isDebugEnabled()) {
            log.debug("objectAdded(" + evt + ")");
        }
        // Only the event's model object reaches the subclass; the event itself is not passed on.
        dispatchObjectAdded(evt.getModelObject());
    }

    /**
     * Subclass hook that receives the model object added to the structure of a model this view
     * listens to.
     */
    protected abstract void dispatchObjectAdded(TWModelObject modelObject);

    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectRemoved(" + evt + ")");
        }
        dispatchObjectRemoved(evt.getModelObject());
    }

    /**
     * Subclass hook that receives the model object removed from the structure of a model this view
     * listens to.
     */
    protected abstract void dispatchObjectRemoved(TWModelObject modelObject);

    /**
     * A key with a leading % is looked up in the bundle without the %, and any other key is
     * returned as given. For example, "%Name" looks up "Name", while "Name" returns "Name" itself.
     * Every settings method here passes literals without %, so their text is used unchanged.
     */
    private String getMessage(String key) {
        if (key.startsWith("%")) {
            return bundle.getString(key.substring(1));
        }
        return key;
    }

    /**
     * Unlike getMessage, this always uses the bundle and only strips a leading %, so "%Name" and
     * "Name" both look up "Name".
     */
    protected String getI18nMessage(String key) {
        return key.startsWith("%") ? bundle.getString(key.substring(1)) : bundle.getString(key);
    }

    protected @UIThread
    void set_underCoverAgent(UnderCoverAgentDef underCoverAgent) {
        if (log.isDebugEnabled()) {
            log.debug("set_underCoverAgent(" + underCoverAgent + ")");
        }
        // Detaches from the previous model first, so that model's structure and property events
        // stop reaching this view.
        if (this.underCoverAgent != null) {
            this.underCoverAgent.removeStructureChangeListener(this);
            this.underCoverAgent.removePropertyChangeListener(this);
        }
        this.underCoverAgent = underCoverAgent;
        // A null argument leaves the view unbound and registered on no model.
        if (this.underCoverAgent != null) {
            this.underCoverAgent.addStructureChangeListener(this);
            this.underCoverAgent.addPropertyChangeListener(this);
        }
        if (this.underCoverAgent == null) {}

        // Only editors that already exist are updated here, and a null model is passed on to them
        // as well. Editors built later read the field in their init method. Mapping row editors
        // keep the beans they were created with.
        if (_name != null)
            _name.setData(underCoverAgent);
        if (_lastModified != null)
            _lastModified.setData(underCoverAgent);
        if (_guid != null)
            _guid.setData(underCoverAgent);
        if (_description != null)
            _description.setData(underCoverAgent);
        if (_schedType != null)
            _schedType.setData(underCoverAgent);
        if (_queue != null)
            _queue.setData(underCoverAgent);
        if (_processRef != null)
            _processRef.setData(underCoverAgent);
        if (_isEnabled != null)
            _isEnabled.setData(underCoverAgent);
        if (_schedEventName != null)
            _schedEventName.setData(underCoverAgent);
        if (_monthList != null)
            _monthList.setData(underCoverAgent);
        if (_freqType != null)
            _freqType.setData(underCoverAgent);
        if (_dayList != null)
            _dayList.setData(underCoverAgent);
        if (_hourList != null)
            _hourList.setData(underCoverAgent);
        if (_minuteList != null)
            _minuteList.setData(underCoverAgent);

    }

    public void updateAll_underCoverAgent(boolean enabled) {
    	// Stored for editors created later, but the init methods apply it only while a model is
    	// bound. An editor created while the model is null keeps its default enabled state.
    	_underCoverAgentEnabled = enabled;
        // Only fixed editors that exist are changed; mapping row editors are not touched here.
        if (_name != null)
            _name.setEnabled(enabled);
        if (_lastModified != null)
            _lastModified.setEnabled(enabled);
        if (_guid != null)
            _guid.setEnabled(enabled);
        if (_description != null)
            _description.setEnabled(enabled);
        if (_schedType != null)
            _schedType.setEnabled(enabled);
        if (_queue != null)
            _queue.setEnabled(enabled);
        if (_processRef != null)
            _processRef.setEnabled(enabled);
        if (_isEnabled != null)
            _isEnabled.setEnabled(enabled);
        if (_schedEventName != null)
            _schedEventName.setEnabled(enabled);
        if (_monthList != null)
            _monthList.setEnabled(enabled);
        if (_freqType != null)
            _freqType.setEnabled(enabled);
        if (_dayList != null)
            _dayList.setEnabled(enabled);
        if (_hourList != null)
            _hourList.setEnabled(enabled);
        if (_minuteList != null)
            _minuteList.setEnabled(enabled);

    }

    // (3) createControl: Create a ScrolledComposite with the rest of the GUI as its content.
    protected ScrolledComposite initTabFolder(Composite parent) {

        _TabFolder = twtoolkit.createScrolledComposite(parent);

        _TabFolderContent = twtoolkit.createComposite(_TabFolder);

        // Two equal-width columns. Common spans one column and three rows on the left, Scheduler,
        // Details and Parameter Mapping stack on the right, and Event and Time Schedule each span
        // both columns below.
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _TabFolderContent.setLayout(gridLayout);

        // The content's minimum size is set later in updateTabFolderUI; until then the scrolled
        // composite has no size to scroll against.
        _TabFolder.setContent(_TabFolderContent);

        // Sections and their empty clients must exist before prepareForDisplayTabFolder fills them
        // with editors.
        initSubsTabFolder(_TabFolderContent);
        prepareForDisplayTabFolder();

        return _TabFolder;
    }

    /**
     * Ensures that the controls of every section are created.
     */
    protected void prepareForDisplayTabFolder() {
        // Every check method treats its section as visible, so all six sections get their editors
        // here in display order, whichever flag is passed.
        checkControlsCreatedCommonSection(true);
        checkControlsCreatedScheduleTypeSection(true);
        checkControlsCreatedGlobalSection(true);
        checkControlsCreatedParametersSection(true);
        checkControlsCreatedEventScheduleSection(true);
        checkControlsCreatedRepeatScheduleSection(true);
    }

    public void updateTabFolderUI() {
        // Sets the minimum scroll size to the content's preferred size, so scroll bars appear when
        // the viewport is smaller, then lays the content out again. It requires initTabFolder to
        // have run, since both fields are set there.
        _TabFolder.setMinSize(_TabFolderContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _TabFolderContent.layout();
    }

    protected final void initSubsTabFolder(Composite parent) {

        // The call order places the sections in the outer grid, so reordering these calls moves
        // sections between the left column, the right column and the full-width rows.
        initCommonSection(parent);
        initScheduleTypeSection(parent);
        initGlobalSection(parent);
        initParametersSection(parent);
        initEventScheduleSection(parent);
        initRepeatScheduleSection(parent);

    }

    public ScrolledComposite getTabFolder() {
        return _TabFolder;
    }

    public GridLayout createCommonSectionClientGridLayout(Composite sectionClient) {
        // Three columns of unequal width with no margins and 3-pixel spacing. Overriding this
        // changes the grid that all four Common editors are placed into.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    // (3) createControl: Create the body of the "Common" section, as an all-or-nothing set.
    protected Control initCommonSection(Composite parent) {

        _CommonSection = twtoolkit.createTWSection(parent, 322);

        // getMessage returns "Common" unchanged because the key has no leading %.
        _CommonSection.setText(getMessage("Common"));

        // Spans three rows of the outer grid so that it sits beside the Scheduler, Details and
        // Parameter Mapping sections and fills their combined height.
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, /*horizSpan*/1, /*vertSpan*/3);
        _CommonSection.setLayoutData(gd);
        _CommonSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // A collapsed section stops claiming extra vertical space and an expanded one
                // claims it again; the same GridData is set again and the scroll size is
                // recomputed. gd is captured by the listener, so it must stay effectively final.
                gd.grabExcessVerticalSpace = e.getState();
                _CommonSection.setLayoutData(gd);
                updateTabFolderUI();
            }
        });

        // The client starts empty; checkControlsCreatedCommonSection later creates the four
        // editors in it.
        _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
        _CommonSection.setClient(_CommonSectionClient);
        _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));

        return _CommonSection;
    }

    // When extra controls might not be initialized with data, you should force them to be 
    // initialized in the event listener of the client (check-boxes, etc.)
    //
    protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {

        // visible is fixed to true, so the first call creates the editors whatever onlyIfVisible
        // is, and every later call returns false. Example: prepareForDisplayTabFolder passes true
        // and gets true; getName passing false afterwards gets false and nothing is built twice.
        if (!_controlsCreatedCommonSection) {

            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsCommonSection(_CommonSectionClient);
                _controlsCreatedCommonSection = true;
                // New editors change the content's preferred size, so the scroll minimum is
                // recomputed right away.
                updateTabFolderUI();
                return true;
            }
        }

        return false;
    }

    protected final void initSubsCommonSection(Composite parent) {

        // Editors are added to the three-column client grid in this order, which is their
        // top-to-bottom order on screen.
        initName(parent);
        initLastModified(parent);
        initGuid(parent);
        initDescription(parent);

    }

    public Composite getCommonSectionTextClient() {

        // The text client is created once, on the first call. Its FillLayout has no margins or
        // spacing, so one control placed in it fills the header slot. Later calls return the same
        // composite.
        if (_CommonSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_CommonSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _CommonSection.setTextClient(client);
        }

        return (Composite) _CommonSection.getTextClient();
    }

    public TWSection getCommonSection() {
        return _CommonSection;
    }

    public Composite getCommonSectionClient() {
        return _CommonSectionClient;
    }

    // (3) createControl: Create property editor for TWModelObject's name property, as part of "Common" section.
    // NOTE: we are not updating the control if it is created after the setData, so check is required.
    protected Control initName(Composite parent) {
        _name = new SelectableTextPropertyEditor();
        // The adapter is set before createControl, so the editor already has it while building its
        // control from the settings map.
        _name.setAdapter(adapter);
        _name.createControl(parent, twtoolkit, getNameSettings());

        // The editor is named EDITOR_NAME but edits the displayName property, which
        // getNameSettings also declares.
        _name.setName(EDITOR_NAME);
        _name.setPropertyName("displayName");
        // Registering in the map is what lets setReadOnly, cleanup and getPropertyEditor reach
        // this editor.
        propertyEditors.put(EDITOR_NAME, _name);
        // redispatcher receives both the property changes and the editor events; resizeListener
        // gets only the editor events.
        _name.addPropertyChangeListener(redispatcher);
        _name.addPropertyEditorEventListener(redispatcher);
        _name.addPropertyEditorEventListener(resizeListener);

        // Update the property editor as it is neither a field, nor used with ListFill. 
        _name.propertyEditorInitialized();
        _name.setReadOnly(readOnly);

        if (underCoverAgent != null) {
        	// The enabled state is applied before the data, and only when a model is already
        	// bound, because set_underCoverAgent reaches only editors that exist when it runs.
        	_name.setEnabled(_underCoverAgentEnabled);
            _name.setData(underCoverAgent);
        }

        return _name.getControl();
    }

    protected Map getNameSettings() {
        // A new map is built on every call and passed to createControl; overriding this method
        // changes the editor's label or property binding.
        HashMap settings = new HashMap();
        settings.put("name", "name");
        settings.put("propertyName", "displayName");
        settings.put("display", getMessage("Name"));
        return settings;
    }

    public TWPropertyEditor getName() {
        // The first call before the section is built creates all four Common editors, not just
        // this one.
        if (_name == null) {
            checkControlsCreatedCommonSection(false);
        }

        return _name;
    }

    // (3) createControl: Create property editor for TWModelObject's last modified property, as part of "Common" section.
    // NOTE: we are not updating the control if it is created after the setData, so check is required.
    protected Control initLastModified(Composite parent) {
        _lastModified = new ModificationInfoPropertyEditor();
        _lastModified.setAdapter(adapter);
        _lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());

        // Unlike the other Common editors, this one gets no property name; its settings carry a
        // name and a default entry instead.
        _lastModified.setName(EDITOR_LASTMODIFIED);
        propertyEditors.put(EDITOR_LASTMODIFIED, _lastModified);
        _lastModified.addPropertyChangeListener(redispatcher);
        _lastModified.addPropertyEditorEventListener(redispatcher);
        _lastModified.addPropertyEditorEventListener(resizeListener);

        // Update the property editor as it is neither a field, nor used with ListFill. 
        _lastModified.propertyEditorInitialized();
        _lastModified.setReadOnly(readOnly);

        if (underCoverAgent != null) {
            _lastModified.setEnabled(_underCoverAgentEnabled);
            _lastModified.setData(underCoverAgent);
        }

        return _lastModified.getControl();
    }

    protected Map getLastModifiedSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "lastModified");
        settings.put("display", getMessage("Modified"));
        // Passed through getMessage like the other values, and returned unchanged since it has no
        // leading %.
        settings.put("default", getMessage("tw_admin (06/12/2004 08:00:01)"));
        return settings;
    }

    public TWPropertyEditor getLastModified() {
        // Triggers creation of the whole Common section when needed, the same as the other Common
        // getters.
        if (_lastModified == null) {
            checkControlsCreatedCommonSection(false);
        }

        return _lastModified;
    }

    // (3) createControl: Create property editor for TWModelObject's guid property, as part of "Common" section.
    // NOTE: we are not updating the control if it is created after the setData, so check is required.
    protected Control initGuid(Composite parent) {
        // Same editor type as the name field; updateActivity later toggles its visibility with the
        // public APIs activity.
        _guid = new SelectableTextPropertyEditor();
        _guid.setAdapter(adapter);
        _guid.createControl(parent, twtoolkit, getGuidSettings());

        _guid.setName(EDITOR_GUID);
        _guid.setPropertyName("guid");
        propertyEditors.put(EDITOR_GUID, _guid);
        _guid.addPropertyChangeListener(redispatcher);
        _guid.addPropertyEditorEventListener(redispatcher);
        _guid.addPropertyEditorEventListener(resizeListener);

        // Update the property editor as it is neither a field, nor used with ListFill. 
        _guid.propertyEditorInitialized();
        _guid.setReadOnly(readOnly);

        if (underCoverAgent != null) {
        	_guid.setEnabled(_underCoverAgentEnabled);
            _guid.setData(underCoverAgent);
        }

        return _guid.getControl();
    }

    protected Map getGuidSettings() {
        // The editor's name and its bound property are both "guid".
        HashMap settings = new HashMap();
        settings.put("name", "guid");
        settings.put("propertyName", "guid");
        settings.put("display", getMessage("System ID"));
        return settings;
    }

    public TWPropertyEditor getGuid() {
        if (_guid == null) {
            checkControlsCreatedCommonSection(false);
        }

        return _guid;
    }

    // (3) createControl: Create property editor for TWModelObject's description property, as part of "Common" section.
    // NOTE: we are not updating the control if it is created after the setData, so check is required.
    protected Control initDescription(Composite parent) {
        // DocumentationPropertyEditor is the one Common editor whose settings ask for vertical
        // fill, which matches the Common section grabbing vertical space while expanded.
        _description = new DocumentationPropertyEditor();
        _description.setAdapter(adapter);
        _description.createControl(parent, twtoolkit, getDescriptionSettings());

        _description.setName(EDITOR_DESCRIPTION);
        _description.setPropertyName("description");
        propertyEditors.put(EDITOR_DESCRIPTION, _description);
        _description.addPropertyChangeListener(redispatcher);
        _description.addPropertyEditorEventListener(redispatcher);
        _description.addPropertyEditorEventListener(resizeListener);

        // Update the property editor as it is neither a field, nor used with ListFill. 
        _description.propertyEditorInitialized();
        _description.setReadOnly(readOnly);

        if (underCoverAgent != null) {
        	_description.setEnabled(_underCoverAgentEnabled);
            _description.setData(underCoverAgent);
        }

        return _description.getControl();
    }

    protected Map getDescriptionSettings() {
        // fillVertical and labelVerticalAlign are passed as strings; "top" keeps the label aligned
        // with the first line of a tall editor.
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", "description");
        settings.put("propertyName", "description");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("Documentation"));
        return settings;
    }

    public TWPropertyEditor getDescription() {
        // Triggers creation of the whole Common section when needed.
        if (_description == null) {
            checkControlsCreatedCommonSection(false);
        }

        return _description;
    }

    public GridLayout createScheduleTypeSectionClientGridLayout(Composite sectionClient) {
        // Same three-column grid as the Common client; the Scheduler section holds a single
        // editor.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    // (3) createControl: Create the body of the "Scheduler" section, as an all-or-nothing set.
    protected Control initScheduleTypeSection(Composite parent) {

        _ScheduleTypeSection = twtoolkit.createTWSection(parent, 322);

        _ScheduleTypeSection.setText(getMessage("Scheduler"));

        // One column and one row of the outer grid; it grabs horizontal space but not vertical
        // space.
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, /*horizSpan*/1, /*vertSpan*/1);
        _ScheduleTypeSection.setLayoutData(gd);
        _ScheduleTypeSection.addExpansionListener(new ExpansionAdapter() {
            // Unlike the Common section, expanding or collapsing this section only recomputes the
            // scroll size and leaves its GridData alone.
            public void expansionStateChanged(ExpansionEvent e) {
                updateTabFolderUI();
            }
        });

        // Left empty until checkControlsCreatedScheduleTypeSection creates the schedule type
        // editor in it.
        _ScheduleTypeSectionClient = twtoolkit.createComposite(_ScheduleTypeSection);
        _ScheduleTypeSection.setClient(_ScheduleTypeSectionClient);
        _ScheduleTypeSectionClient.setLayout(createScheduleTypeSectionClientGridLayout(_ScheduleTypeSectionClient));

        return _ScheduleTypeSection;
    }

    // When extra controls might not be initialized with data, you should force them to be 
    // initialized in the event listener of the client (check-boxes, etc.)
    //
    protected boolean checkControlsCreatedScheduleTypeSection(boolean onlyIfVisible) {

        // Same rule as the Common check: the first call creates the editor and returns true, later
        // calls return false.
        if (!_controlsCreatedScheduleTypeSection) {

            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsScheduleTypeSection(_ScheduleTypeSectionClient);
                _controlsCreatedScheduleTypeSection = true;
                updateTabFolderUI();
                return true;
            }
        }

        return false;
    }

    protected final void initSubsScheduleTypeSection(Composite parent) {

        // The only editor in this section.
        initSchedType(parent);

    }

    public Composite getScheduleTypeSectionTextClient() {

        // Lazily creates one FillLayout text client in the section header and returns the same one
        // on later calls.
        if (_ScheduleTypeSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ScheduleTypeSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ScheduleTypeSection.setTextClient(client);
        }

        return (Composite) _ScheduleTypeSection.getTextClient();
    }

    public TWSection getScheduleTypeSection() {
        return _ScheduleTypeSection;
    }

    public Composite getScheduleTypeSectionClient() {
        return _ScheduleTypeSectionClient;
    }

    // (3) createControl: Create property editor for TWModelObject's schedType property, as part of "Scheduler" section.
    // NOTE: we are not updating the control if it is created after the setData, so check is required.
    protected Control initSchedType(Composite parent) {
        // A SelectableTextPropertyEditor bound to schedType, configured by the display lists in
        // getSchedTypeSettings.
        _schedType = new SelectableTextPropertyEditor();
        _schedType.setAdapter(adapter);
        _schedType.createControl(parent, twtoolkit, getSchedTypeSettings());

        _schedType.setName(EDITOR_SCHEDTYPE);
        _schedType.setPropertyName("schedType");
        propertyEditors.put(EDITOR_SCHEDTYPE, _schedType);
        _schedType.addPropertyChangeListener(redispatcher);
        _schedType.addPropertyEditorEventListener(redispatcher);
        _schedType.addPropertyEditorEventListener(resizeListener);

        // Update the property editor as it is neither a field, nor used with ListFill. 
        _schedType.propertyEditorInitialized();
        _schedType.setReadOnly(readOnly);

        if (underCoverAgent != null) {
        	_schedType.setEnabled(_underCoverAgentEnabled);
            _schedType.setData(underCoverAgent);
        }

        return _schedType.getControl();
    }

    protected Map getSchedTypeSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "schedType");
        settings.put("propertyName", "schedType");
        settings.put("display", getMessage("Schedule Type"));
        // Both lists have three comma-separated entries, and getMessage returns them unchanged
        // because neither begins with %.
        settings.put("displayValues", getMessage("Time Elapsed,On Event,Specific Date & Time"));
        settings.put("displayKeys", getMessage("1,2,3"));
        return settings;
    }

    public TWPropertyEditor getSchedType() {
        // Builds the Scheduler section's editor on first use if it does not exist yet.
        if (_schedType == null) {
            checkControlsCreatedScheduleTypeSection(false);
        }

        return _schedType;
    }

    public GridLayout createGlobalSectionClientGridLayout(Composite sectionClient) {
        // Same three-column grid as the other sections, holding the queue, attached service and
        // enabled editors.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    // (3) createControl: Create the body of the "Details" section, as an all-or-nothing set.
    protected Control initGlobalSection(Composite parent) {

        _GlobalSection = twtoolkit.createTWSection(parent, 322);

        _GlobalSection.setText(getMessage("Details"));

        // One column and one row, stacked below the Scheduler section in the right column.
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, /*horizSpan*/1, /*vertSpan*/1);
        _GlobalSection.setLayoutData(gd);
        _GlobalSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updateTabFolderUI();
            }
        });

        // Left empty until checkControlsCreatedGlobalSection adds the three editors.
        _GlobalSectionClient = twtoolkit.createComposite(_GlobalSection);
        _GlobalSection.setClient(_GlobalSectionClient);
        _GlobalSectionClient.setLayout(createGlobalSectionClientGridLayout(_GlobalSectionClient));

        return _GlobalSection;
    }

    // When extra controls might not be initialized with data, you should force them to be 
    // initialized in the event listener of the client (check-boxes, etc.)
    //
    protected boolean checkControlsCreatedGlobalSection(boolean onlyIfVisible) {

        // Creates the three Details editors on the first call only; later calls return false.
        if (!_controlsCreatedGlobalSection) {

            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsGlobalSection(_GlobalSectionClient);
                _controlsCreatedGlobalSection = true;
                updateTabFolderUI();
                return true;
            }
        }

        return false;
    }

    protected final void initSubsGlobalSection(Composite parent) {

        // The order sets their top-to-bottom placement in the three-column client grid.
        initQueue(parent);
        initProcessRef(parent);
        initIsEnabled(parent);

    }

    public Composite getGlobalSectionTextClient() {

        // Lazily creates one FillLayout text client in the section header and returns the same one
        // on later calls.
        if (_GlobalSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_GlobalSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _GlobalSection.setTextClient(client);
        }

        return (Composite) _GlobalSection.getTextClient();
    }

    public TWSection getGlobalSection() {
        return _GlobalSection;
    }

    public Composite getGlobalSectionClient() {
        return _GlobalSectionClient;
    }

    // (3) createControl: Create property editor for TWModelObject's queue property, as part of "Details" section.
    // NOTE: we are not updating the control if it is created after the setData, so check is required.
    protected Control initQueue(Composite parent) {
        // QueuePropertyEditor receives a content provider class name through its settings rather
        // than a provider instance.
        _queue = new QueuePropertyEditor();
        _queue.setAdapter(adapter);
        _queue.createControl(parent, twtoolkit, getQueueSettings());

        _queue.setName(EDITOR_QUEUE);
        _queue.setPropertyName("queue");
        propertyEditors.put(EDITOR_QUEUE, _queue);
        _queue.addPropertyChangeListener(redispatcher);
        _queue.addPropertyEditorEventListener(redispatcher);
        _queue.addPropertyEditorEventListener(resizeListener);

        // Update the property editor as it is neither a field, nor used with ListFill. 
        _queue.propertyEditorInitialized();
        _queue.setReadOnly(readOnly);

        if (underCoverAgent != null) {
        	_queue.setEnabled(_underCoverAgentEnabled);
            _queue.setData(underCoverAgent);
        }

        return _queue.getControl();
    }

    protected Map getQueueSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "queue");
        settings.put("propertyName", "queue");
        settings.put("display", getMessage("Queue Name"));
        // The class name is a plain string passed through getMessage, and is returned unchanged
        // since it does not start with %.
        settings.put("comboContentProviderClass", getMessage("com.alvilin.client.ae.forms.undercoveragent.editors.QueueContentProvider"));
        return settings;
    }

    public TWPropertyEditor getQueue() {
        if (_queue == null) {
            checkControlsCreatedGlobalSection(false);
        }

        return _queue;
    }

    // (3) createControl: Create property editor for TWModelObject's processRef property, as part of "Details" section.
    // NOTE: we are not updating the control if it is created after the setData, so check is required.
    protected Control initProcessRef(Composite parent) {
        // A LibraryElementSelectorEditor bound to processRef; the library type and extra filter
        // come from its settings.
        _processRef = new LibraryElementSelectorEditor();
        _processRef.setAdapter(adapter);
        _processRef.createControl(parent, twtoolkit, getProcessRefSettings());

        _processRef.setName(EDITOR_PROCESSREF);
        _processRef.setPropertyName("processRef");
        propertyEditors.put(EDITOR_PROCESSREF, _processRef);
        _processRef.addPropertyChangeListener(redispatcher);
        _processRef.addPropertyEditorEventListener(redispatcher);
        _processRef.addPropertyEditorEventListener(resizeListener);

        // Update the property editor as it is neither a field, nor used with ListFill. 
        _processRef.propertyEditorInitialized();
        _processRef.setReadOnly(readOnly);

        if (underCoverAgent != null) {
        	_processRef.setEnabled(_underCoverAgentEnabled);
            _processRef.setData(underCoverAgent);
        }

        return _processRef.getControl();
    }

    protected Map getProcessRefSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "processRef");
        settings.put("propertyName", "processRef");
        settings.put("display", getMessage("Attached Service"));
        settings.put("libraryType", getMessage("TWProcess"));
        // A new UCAServicesViewerFilter instance is created each time the settings are built.
        settings.put("additionalFilter", new UCAServicesViewerFilter());
        return settings;
    }

    public TWPropertyEditor getProcessRef() {
        if (_processRef == null) {
            checkControlsCreatedGlobalSection(false);
        }

        return _processRef;
    }

    // (3) createControl: Create property editor for TWModelObject's isEnabled property, as part of "Details" section.
    // NOTE: we are not updating the control if it is created after the setData, so check is required.
    protected Control initIsEnabled(Composite parent) {
        // Check box bound to the model's isEnabled property. It is separate from
        // _underCoverAgentEnabled, which only enables or disables the editors.
        _isEnabled = new CheckBoxPropertyEditor();
        _isEnabled.setAdapter(adapter);
        _isEnabled.createControl(parent, twtoolkit, getIsEnabledSettings());

        _isEnabled.setName(EDITOR_ISENABLED);
        _isEnabled.setPropertyName("isEnabled");
        propertyEditors.put(EDITOR_ISENABLED, _isEnabled);
        _isEnabled.addPropertyChangeListener(redispatcher);
        _isEnabled.addPropertyEditorEventListener(redispatcher);
        _isEnabled.addPropertyEditorEventListener(resizeListener);

        // Update the property editor as it is neither a field, nor used with ListFill. 
        _isEnabled.propertyEditorInitialized();
        _isEnabled.setReadOnly(readOnly);

        if (underCoverAgent != null) {
        	_isEnabled.setEnabled(_underCoverAgentEnabled);
            _isEnabled.setData(underCoverAgent);
        }

        return _isEnabled.getControl();
    }

    protected Map getIsEnabledSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "isEnabled");
        settings.put("propertyName", "isEnabled");
        settings.put("display", getMessage("Enabled"));
        return settings;
    }

    public TWPropertyEditor getIsEnabled() {
        // Builds all three Details editors when this one does not exist yet.
        if (_isEnabled == null) {
            checkControlsCreatedGlobalSection(false);
        }

        return _isEnabled;
    }

    public GridLayout createParametersSectionClientGridLayout(Composite sectionClient) {
        // Three-column grid; the mapping table and the button composite each span all three
        // columns.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    // (3) createControl: Create the body of the "Parameter Mapping" section, as an all-or-nothing set.
    protected Control initParametersSection(Composite parent) {

        _ParametersSection = twtoolkit.createTWSection(parent, 322);

        _ParametersSection.setText(getMessage("Parameter Mapping"));

        // One column and one row, the last of the three sections stacked in the right column
        // beside Common.
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, /*horizSpan*/1, /*vertSpan*/1);
        _ParametersSection.setLayoutData(gd);
        _ParametersSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updateTabFolderUI();
            }
        });

        // Left empty until checkControlsCreatedParametersSection adds the mapping table and the
        // button composite.
        _ParametersSectionClient = twtoolkit.createComposite(_ParametersSection);
        _ParametersSection.setClient(_ParametersSectionClient);
        _ParametersSectionClient.setLayout(createParametersSectionClientGridLayout(_ParametersSectionClient));

        return _ParametersSection;
    }

    // When extra controls might not be initialized with data, you should force them to be 
    // initialized in the event listener of the client (check-boxes, etc.)
    //
    protected boolean checkControlsCreatedParametersSection(boolean onlyIfVisible) {

        // The first call builds the mapping table; createNewInputParameterMappingRow relies on
        // this when the table is still null.
        if (!_controlsCreatedParametersSection) {

            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsParametersSection(_ParametersSectionClient);
                _controlsCreatedParametersSection = true;
                updateTabFolderUI();
                return true;
            }
        }

        return false;
    }

    protected final void initSubsParametersSection(Composite parent) {

        // Builds only the empty table and button composite; rows are added later, one per bean.
        initInputParameterMapping(parent);

    }

    public Composite getParametersSectionTextClient() {

        // Lazily creates one FillLayout text client in the section header and returns the same one
        // on later calls.
        if (_ParametersSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ParametersSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ParametersSection.setTextClient(client);
        }

        return (Composite) _ParametersSection.getTextClient();
    }

    public TWSection getParametersSection() {
        return _ParametersSection;
    }

    public Composite getParametersSectionClient() {
        return _ParametersSectionClient;
    }

    /**
     * One list of five editors per mapping row, in the column order set by
     * createNewInputParameterMappingRow. A row's position here is the index that method returned.
     */
    private List<List<TWPropertyEditor>> _InputParameterMappingRows = CollectionsFactory.newArrayList();
    /**
     * Beans appended in the same order as rows are created.
     */
    private ArrayList _InputParameterMappingBeans = new ArrayList();
    private ArrayList _InputParameterMappingRemoveButtons = new ArrayList();
    private ArrayList _InputParameterMappingMoveUpButtons = new ArrayList();
    private ArrayList _InputParameterMappingMoveDownButtons = new ArrayList();
    private TWSection _EventScheduleSection;
    private Composite _EventScheduleSectionClient;
    private Composite _EventScheduleSectionHeader;
    private boolean _controlsCreatedEventScheduleSection;
    private TWPropertyEditor _schedEventName;
    private TWSection _RepeatScheduleSection;
    private Composite _RepeatScheduleSectionClient;
    private Composite _RepeatScheduleSectionHeader;
    private boolean _controlsCreatedRepeatScheduleSection;
    private TWPropertyEditor _monthList;
    private TWPropertyEditor _freqType;
    private TWPropertyEditor _dayList;
    private TWPropertyEditor _hourList;
    private TWPropertyEditor _minuteList;

    // (3) createControl: Initialize the top level composite for the table mapping section.
    protected Control initInputParameterMapping(Composite parent) {
        // Spans the three columns of the section client, fills horizontally and is centered
        // vertically.
        _InputParameterMappingTable = twtoolkit.createComposite(parent);
        _InputParameterMappingTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, /*grabExcessHorizontal*/true,
                /*grabExcessVertical*/false, /*horizontalSpan*/3, /*verticalSpan*/1));

        // Five columns, one for each editor a row creates, so each mapping row fills exactly one
        // grid row.
        int numColumns = 5;
        _InputParameterMappingTable.setLayout(new GridLayout(numColumns, false));

        //create the button composite.
        _InputParameterMappingButtons = twtoolkit.createComposite(parent);
        // Placed below the table in the section client and also spans its three columns.
        _InputParameterMappingButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, /*grabExcessHorizontal*/true,
                /*grabExcessVertical*/false, /*horizontalSpan*/3, /*verticalSpan*/1));

        return _InputParameterMappingTable;
    }

    // (3) createControl: Initialize the property editor for this column of the table mapping section.
    protected TWPropertyEditor createInputParameterMappinguseDefault(Composite parent, Object bean) {

        TWPropertyEditor editor;
        // Check box bound to the bean's useDefault property, created directly in the mapping
        // table.
        editor = new CheckBoxPropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getInputParameterMappinguseDefaultSettings());

        editor.setName(EDITOR_USEDEFAULT);
        editor.setPropertyName("useDefault");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);

        // Picks the setData overload that matches the bean's runtime type. A null bean fails every
        // instanceof test and reaches the else branch, where getClass throws NullPointerException.
        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject) bean);
        } else if (bean instanceof XmlObject) {
            editor.setData((XmlObject) bean);
        } else if (bean instanceof EObject) {
            editor.setData((EObject) bean);
        } else {
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createInputParameterMappinguseDefault");
        }

        // Row editors get the read-only state at creation; setReadOnly updates them later through
        // _InputParameterMappingRows.
        editor.setReadOnly(readOnly);

        return editor;
    }

    protected Map getInputParameterMappinguseDefaultSettings() {
        // inList marks the editor as a table cell; no display label is given for any row editor.
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "useDefault");
        settings.put("propertyName", "useDefault");
        return settings;
    }

    // (3) createControl: Initialize the property editor for this column of the table mapping section.
    protected TWPropertyEditor createInputParameterMappinguseDefaultLabel(Composite parent, Object bean) {

        TWPropertyEditor editor;
        // No data is bound and no redispatcher is attached; the label shows only the default text
        // from its settings.
        editor = new SimpleLabelPropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getInputParameterMappinguseDefaultLabelSettings());

        editor.setName(EDITOR_USEDEFAULTLABEL);
        editor.setReadOnly(readOnly);

        return editor;
    }

    protected Map getInputParameterMappinguseDefaultLabelSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "useDefaultLabel");
        settings.put("default", getMessage("Use default"));
        // The width hint is passed as the string "75" and returned unchanged by getMessage.
        settings.put("widthHint", getMessage("75"));
        return settings;
    }

    // (3) createControl: Initialize the property editor for this column of the table mapping section.
    protected TWPropertyEditor createInputParameterMappinginputValue(Composite parent, Object bean) {

        TWPropertyEditor editor;
        // Edits the bean's value property as a JavaScript expression.
        editor = new JavaScriptExpressionPropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getInputParameterMappinginputValueSettings());

        editor.setName(EDITOR_INPUTVALUE);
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
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createInputParameterMappinginputValue");
        }

        editor.setReadOnly(readOnly);

        return editor;
    }

    protected Map getInputParameterMappinginputValueSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "inputValue");
        settings.put("propertyName", "value");
        // listFill and addVariableSelector are passed as the strings "true" and "false".
        settings.put("listFill", getMessage("true"));
        settings.put("addVariableSelector", getMessage("false"));
        return settings;
    }

    // (3) createControl: Initialize the property editor for this column of the table mapping section.
    protected TWPropertyEditor createInputParameterMappinginputEquals(Composite parent, Object bean) {

        TWPropertyEditor editor;
        // Like the label column, it binds no data and attaches no listeners; it shows the image
        // named by its default setting.
        editor = new SimpleImagePropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getInputParameterMappinginputEqualsSettings());

        editor.setName(EDITOR_INPUTEQUALS);
        editor.setReadOnly(readOnly);

        return editor;
    }

    protected Map getInputParameterMappinginputEqualsSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "inputEquals");
        settings.put("default", getMessage("ecommon16/map.gif"));
        return settings;
    }

    // (3) createControl: Initialize the property editor for this column of the table mapping section.
    protected TWPropertyEditor createInputParameterMappinginputParameterLabel(Composite parent, Object bean) {

        TWPropertyEditor editor;
        // Displays the bean's processParameterId property in the last column.
        editor = new ParameterMappingLabelEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getInputParameterMappinginputParameterLabelSettings());

        editor.setName(EDITOR_INPUTPARAMETERLABEL);
        editor.setPropertyName("processParameterId");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);

        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject) bean);
        } else if (bean instanceof XmlObject) {
            editor.setData((XmlObject) bean);
        } else if (bean instanceof EObject) {
            editor.setData((EObject) bean);
        } else {
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createInputParameterMappinginputParameterLabel");
        }

        editor.setReadOnly(readOnly);

        return editor;
    }

    protected Map getInputParameterMappinginputParameterLabelSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "inputParameterLabel");
        settings.put("propertyName", "processParameterId");
        return settings;
    }

    protected void updateInputParameterMappingTableAfterRowChange() {
        // Does nothing when the table was never built or is already disposed.
        if (_InputParameterMappingTable != null && !_InputParameterMappingTable.isDisposed()) {
            // The table's parent is the Parameters section client and that client's parent is the
            // section, so the cast chain reaches the section's client and lays it out before the
            // scroll size is recomputed.
            _InputParameterMappingTable.layout();
            ((Composite) ((TWSection) _InputParameterMappingTable.getParent().getParent()).getClient()).layout();
            updateTabFolderUI();
        }
    }

    public int createNewInputParameterMappingRow(ParameterMappingModel bean) {

        // The table normally exists once createControl has run. Before that, this call builds the
        // Parameters section's controls first.
        if (_InputParameterMappingTable == null) {
            checkControlsCreatedParametersSection(true);
        }

        _InputParameterMappingBeans.add(bean);
        int beanIndex = _InputParameterMappingBeans.size() - 1;

        List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();

        // The five calls fill the five table columns in order, and each creates its controls
        // directly in the table. This method does not lay the table out;
        // updateInputParameterMappingTableAfterRowChange does that.
        editors.add(createInputParameterMappinguseDefault(_InputParameterMappingTable, bean));
        editors.add(createInputParameterMappinguseDefaultLabel(_InputParameterMappingTable, bean));
        editors.add(createInputParameterMappinginputValue(_InputParameterMappingTable, bean));
        editors.add(createInputParameterMappinginputEquals(_InputParameterMappingTable, bean));
        editors.add(createInputParameterMappinginputParameterLabel(_InputParameterMappingTable, bean));

        _InputParameterMappingRows.add(editors);

        // Returns the new row's index. Example: with two rows present the new row is index 2, and
        // getInputParameterMappingEditor(2, EDITOR_INPUTVALUE) returns its third editor.
        return _InputParameterMappingRows.size() - 1;
    }

    public void removeInputParameterMappingRow(TWModelObject modelObject) {

        // Stays -1 when no row's first data-bearing editor equals the given model object.
        int row = -1;

        // Each row is matched by the data of its first editor that has any
        rows:
        for (int i = 0; i < _InputParameterMappingRows.size(); i++) {

            ArrayList editors = (ArrayList) _InputParameterMappingRows.get(i);

            for (int j = 0; j < editors.size(); j++) {

                TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);

                Object data = editor.getData();

                if (data == null) {
                    // Editors with no data are skipped, such as the label and image editors in
                    // columns two and four.
                    continue;
                }

                if (!modelObject.equals(editor.getData())) {
                    // Only the first data-bearing editor is compared. Example: if row 0's
                    // use-default editor holds bean A and B is being removed, the comparison fails
                    // and the search moves to row 1.
                    break;
                }

                row = i;
                // A match ends both loops at once, so only the first matching row is removed.
                break rows;
            }
        }

        // there must be a correct implementation of getData in the modelObjectProvider associated
        // with the contents provider. Or a better more efficient way of finding the int of the given event
        // node (using a map of nodes -> integer instead of a list).
        //
        removeInputParameterMappingRow(row);
    }

    protected void removeInputParameterMappingRow(int row) {

        ArrayList editors = (ArrayList) _InputParameterMappingRows.get(row);

        // Every editor in the row is disposed before the row list itself is removed.
        for (int i = 0; i < editors.size(); i++) {
            TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
            disposeInputParameterMappingRowEditor(editor);
        }

        // Later rows shift down by one. Example: removing row 1 of three makes the old row 2 index
        // 1, so indices returned earlier by createNewInputParameterMappingRow no longer hold.
        _InputParameterMappingRows.remove(row);

    }

    protected void disposeInputParameterMappingRowEditor(TWPropertyEditor editor) {
        // Data is cleared before the control is disposed, so the editor drops its bean while the
        // control still exists.
        editor.clearData();
        editor.getControl().dispose();
    }

    public TWPropertyEditor getInputParameterMappingEditor(final int row, String propertyEditorName) {

        ArrayList editors = (ArrayList) _InputParameterMappingRows.get(row);

        // Linear search by editor name within one row. It returns null when no editor has that
        // name, and the row index must be in range for the get call above to succeed.
        for (int i = 0; i < editors.size(); i++) {
            TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
            if (editor.getName().equals(propertyEditorName)) {
                return editor;
            }
        }

        return null;
    }

    public GridLayout createEventScheduleSectionClientGridLayout(Composite sectionClient) {
        // Three-column grid for the single event message editor.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    // (3) createControl: Create the body of the "Event" section, as an all-or-nothing set.
    protected Control initEventScheduleSection(Composite parent) {

        _EventScheduleSection = twtoolkit.createTWSection(parent, 322);

        _EventScheduleSection.setText(getMessage("Event"));

        // Spans both columns of the outer grid, in the row below the left and right section
        // stacks.
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, /*horizSpan*/2, /*vertSpan*/1);
        _EventScheduleSection.setLayoutData(gd);
        _EventScheduleSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updateTabFolderUI();
            }
        });

        // Left empty until checkControlsCreatedEventScheduleSection adds the event message editor.
        _EventScheduleSectionClient = twtoolkit.createComposite(_EventScheduleSection);
        _EventScheduleSection.setClient(_EventScheduleSectionClient);
        _EventScheduleSectionClient.setLayout(createEventScheduleSectionClientGridLayout(_EventScheduleSectionClient));

        return _EventScheduleSection;
    }

    // When extra controls might not be initialized with data, you should force them to be 
    // initialized in the event listener of the client (check-boxes, etc.)
    //
    protected boolean checkControlsCreatedEventScheduleSection(boolean onlyIfVisible) {

        // Creates the event message editor on the first call only; later calls return false.
        if (!_controlsCreatedEventScheduleSection) {

            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsEventScheduleSection(_EventScheduleSectionClient);
                _controlsCreatedEventScheduleSection = true;
                updateTabFolderUI();
                return true;
            }
        }

        return false;
    }

    protected final void initSubsEventScheduleSection(Composite parent) {

        // The only editor in this section.
        initSchedEventName(parent);

    }

    public Composite getEventScheduleSectionTextClient() {

        // Lazily creates one FillLayout text client in the section header and returns the same one
        // on later calls.
        if (_EventScheduleSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_EventScheduleSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _EventScheduleSection.setTextClient(client);
        }

        return (Composite) _EventScheduleSection.getTextClient();
    }

    public TWSection getEventScheduleSection() {
        return _EventScheduleSection;
    }

    public Composite getEventScheduleSectionClient() {
        return _EventScheduleSectionClient;
    }

    // (3) createControl: Create property editor for TWModelObject's schedEventName property, as part of "Event" section.
    // NOTE: we are not updating the control if it is created after the setData, so check is required.
    protected Control initSchedEventName(Composite parent) {
        // Plain free-text editor bound to schedEventName.
        _schedEventName = new FreeTextPropertyEditor();
        _schedEventName.setAdapter(adapter);
        _schedEventName.createControl(parent, twtoolkit, getSchedEventNameSettings());

        _schedEventName.setName(EDITOR_SCHEDEVENTNAME);
        _schedEventName.setPropertyName("schedEventName");
        propertyEditors.put(EDITOR_SCHEDEVENTNAME, _schedEventName);
        _schedEventName.addPropertyChangeListener(redispatcher);
        _schedEventName.addPropertyEditorEventListener(redispatcher);
        _schedEventName.addPropertyEditorEventListener(resizeListener);

        // Update the property editor as it is neither a field, nor used with ListFill. 
        _schedEventName.propertyEditorInitialized();
        _schedEventName.setReadOnly(readOnly);

        if (underCoverAgent != null) {
        	_schedEventName.setEnabled(_underCoverAgentEnabled);
            _schedEventName.setData(underCoverAgent);
        }

        return _schedEventName.getControl();
    }

    protected Map getSchedEventNameSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "schedEventName");
        settings.put("propertyName", "schedEventName");
        settings.put("display", getMessage("Event Message"));
        return settings;
    }

    public TWPropertyEditor getSchedEventName() {
        // Builds the Event section's editor on first use if it does not exist yet.
        if (_schedEventName == null) {
            checkControlsCreatedEventScheduleSection(false);
        }

        return _schedEventName;
    }

    public GridLayout createRepeatScheduleSectionClientGridLayout(Composite sectionClient) {
        // 3 * 5 gives 15 columns, five times the three-column grid used by the other section
        // clients.
        int columns = 3 * 5;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    // (3) createControl: Create the body of the "Time Schedule" section, as an all-or-nothing set.
    protected Control initRepeatScheduleSection(Composite parent) {

        _RepeatScheduleSection = twtoolkit.createTWSection(parent, 322);

        _RepeatScheduleSection.setText(getMessage("Time Schedule"));

        // Spans both columns of the outer grid, below the Event section as the last row.
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, /*horizSpan*/2, /*vertSpan*/1);
        _RepeatScheduleSection.setLayoutData(gd);
        _RepeatScheduleSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updateTabFolderUI();
            }
        });

        // Left empty until checkControlsCreatedRepeatScheduleSection adds the five schedule
        // editors.
        _RepeatScheduleSectionClient = twtoolkit.createComposite(_RepeatScheduleSection);
        _RepeatScheduleSection.setClient(_RepeatScheduleSectionClient);
        _RepeatScheduleSectionClient.setLayout(createRepeatScheduleSectionClientGridLayout(_RepeatScheduleSectionClient));

        return _RepeatScheduleSection;
    }

    // When extra controls might not be initialized with data, you should force them to be 
    // initialized in the event listener of the client (check-boxes, etc.)
    //
    protected boolean checkControlsCreatedRepeatScheduleSection(boolean onlyIfVisible) {

        // Creates all five Time Schedule editors on the first call only; later calls return false.
        if (!_controlsCreatedRepeatScheduleSection) {

            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsRepeatScheduleSection(_RepeatScheduleSectionClient);
                _controlsCreatedRepeatScheduleSection = true;
                updateTabFolderUI();
                return true;
            }
        }

        return false;
    }

    protected final void initSubsRepeatScheduleSection(Composite parent) {

        // The five editors go into the 15-column grid in this order: months, frequency, days,
        // hours, minutes.
        initMonthList(parent);
        initFreqType(parent);
        initDayList(parent);
        initHourList(parent);
        initMinuteList(parent);

    }

    public Composite getRepeatScheduleSectionTextClient() {

        // Lazily creates one FillLayout text client in the section header and returns the same one
        // on later calls.
        if (_RepeatScheduleSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_RepeatScheduleSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _RepeatScheduleSection.setTextClient(client);
        }

        return (Composite) _RepeatScheduleSection.getTextClient();
    }

    public TWSection getRepeatScheduleSection() {
        return _RepeatScheduleSection;
    }

    public Composite getRepeatScheduleSectionClient() {
        return _RepeatScheduleSectionClient;
    }

    // (3) createControl: Create property editor for TWModelObject's monthList property, as part of "Time Schedule" section.
    // NOTE: we are not updating the control if it is created after the setData, so check is required.
    protected Control initMonthList(Composite parent) {
        // Each of the five Time Schedule fields uses a SelectionTablePropertyEditor; only the
        // content provider and the flags in its settings differ.
        _monthList = new SelectionTablePropertyEditor();
        _monthList.setAdapter(adapter);
        _monthList.createControl(parent, twtoolkit, getMonthListSettings());

        _monthList.setName(EDITOR_MONTHLIST);
        _monthList.setPropertyName("monthList");
        propertyEditors.put(EDITOR_MONTHLIST, _monthList);
        _monthList.addPropertyChangeListener(redispatcher);
        _monthList.addPropertyEditorEventListener(redispatcher);
        _monthList.addPropertyEditorEventListener(resizeListener);

        // Update the property editor as it is neither a field, nor used with ListFill. 
        _monthList.propertyEditorInitialized();
        _monthList.setReadOnly(readOnly);

        if (underCoverAgent != null) {
        	_monthList.setEnabled(_underCoverAgentEnabled);
            _monthList.setData(underCoverAgent);
        }

        return _monthList.getControl();
    }

    protected Map getMonthListSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "monthList");
        settings.put("propertyName", "monthList");
        settings.put("display", getMessage("When should the Undercover Agent be activated?"));
        // A new content provider instance is built each time these settings are created.
        settings.put("contentProvider", new MonthsSelectionTableContentProvider());
        // multiSelect, hideLabel and valueWidth are passed as strings and returned unchanged by
        // getMessage.
        settings.put("multiSelect", getMessage("true"));
        settings.put("hideLabel", getMessage("true"));
        settings.put("valueWidth", getMessage("2"));
        return settings;
    }

    public TWPropertyEditor getMonthList() {
        // Builds all five Time Schedule editors when this one does not exist yet.
        if (_monthList == null) {
            checkControlsCreatedRepeatScheduleSection(false);
        }

        return _monthList;
    }

    // (3) createControl: Create property editor for TWModelObject's freqType property, as part of "Time Schedule" section.
    // NOTE: we are not updating the control if it is created after the setData, so check is required.
    protected Control initFreqType(Composite parent) {
        // Same editor type as the month list, bound to freqType.
        _freqType = new SelectionTablePropertyEditor();
        _freqType.setAdapter(adapter);
        _freqType.createControl(parent, twtoolkit, getFreqTypeSettings());

        _freqType.setName(EDITOR_FREQTYPE);
        _freqType.setPropertyName("freqType");
        propertyEditors.put(EDITOR_FREQTYPE, _freqType);
        _freqType.addPropertyChangeListener(redispatcher);
        _freqType.addPropertyEditorEventListener(redispatcher);
        _freqType.addPropertyEditorEventListener(resizeListener);

        // Update the property editor as it is neither a field, nor used with ListFill. 
        _freqType.propertyEditorInitialized();
        _freqType.setReadOnly(readOnly);

        if (underCoverAgent != null) {
        	_freqType.setEnabled(_underCoverAgentEnabled);
            _freqType.setData(underCoverAgent);
        }

        return _freqType.getControl();
    }

    /**
     * Unlike the month, day, hour and minute settings, these set neither multiSelect nor
     * valueWidth.
     */
    protected Map getFreqTypeSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "freqType");
        settings.put("propertyName", "freqType");
        settings.put("display", getMessage(""));
        settings.put("hideLabel", getMessage("true"));
        settings.put("contentProvider", new FrequencySelectionTableContentProvider());
        return settings;
    }

    public TWPropertyEditor getFreqType() {
        if (_freqType == null) {
            checkControlsCreatedRepeatScheduleSection(false);
        }

        return _freqType;
    }

    // (3) createControl: Create property editor for TWModelObject's dayList property, as part of "Time Schedule" section.
    // NOTE: we are not updating the control if it is created after the setData, so check is required.
    protected Control initDayList(Composite parent) {
        // Same editor type as the month list, bound to dayList with the days content provider.
        _dayList = new SelectionTablePropertyEditor();
        _dayList.setAdapter(adapter);
        _dayList.createControl(parent, twtoolkit, getDayListSettings());

        _dayList.setName(EDITOR_DAYLIST);
        _dayList.setPropertyName("dayList");
        propertyEditors.put(EDITOR_DAYLIST, _dayList);
        _dayList.addPropertyChangeListener(redispatcher);
        _dayList.addPropertyEditorEventListener(redispatcher);
        _dayList.addPropertyEditorEventListener(resizeListener);

        // Update the property editor as it is neither a field, nor used with ListFill. 
        _dayList.propertyEditorInitialized();
        _dayList.setReadOnly(readOnly);

        if (underCoverAgent != null) {
        	_dayList.setEnabled(_underCoverAgentEnabled);
            _dayList.setData(underCoverAgent);
        }

        return _dayList.getControl();
    }

    protected Map getDayListSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "dayList");
        settings.put("propertyName", "dayList");
        settings.put("display", getMessage(""));
        settings.put("hideLabel", getMessage("true"));
        settings.put("contentProvider", new DaysSelectionTableContentProvider());
        settings.put("multiSelect", getMessage("true"));
        settings.put("valueWidth", getMessage("2"));
        return settings;
    }

    public TWPropertyEditor getDayList() {
        // Builds all five Time Schedule editors when this one does not exist yet.
        if (_dayList == null) {
            checkControlsCreatedRepeatScheduleSection(false);
        }

        return _dayList;
    }

    // (3) createControl: Create property editor for TWModelObject's hourList property, as part of "Time Schedule" section.
    // NOTE: we are not updating the control if it is created after the setData, so check is required.
    protected Control initHourList(Composite parent) {
        // Same editor type as the month list, bound to hourList with the hours content provider.
        _hourList = new SelectionTablePropertyEditor();
        _hourList.setAdapter(adapter);
        _hourList.createControl(parent, twtoolkit, getHourListSettings());

        _hourList.setName(EDITOR_HOURLIST);
        _hourList.setPropertyName("hourList");
        propertyEditors.put(EDITOR_HOURLIST, _hourList);
        _hourList.addPropertyChangeListener(redispatcher);
        _hourList.addPropertyEditorEventListener(redispatcher);
        _hourList.addPropertyEditorEventListener(resizeListener);

        // Update the property editor as it is neither a field, nor used with ListFill. 
        _hourList.propertyEditorInitialized();
        _hourList.setReadOnly(readOnly);

        if (underCoverAgent != null) {
        	_hourList.setEnabled(_underCoverAgentEnabled);
            _hourList.setData(underCoverAgent);
        }

        return _hourList.getControl();
    }

    protected Map getHourListSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "hourList");
        settings.put("propertyName", "hourList");
        settings.put("display", getMessage(""));
        settings.put("hideLabel", getMessage("true"));
        settings.put("contentProvider", new HoursSelectionTableContentProvider());
        settings.put("multiSelect", getMessage("true"));
        settings.put("valueWidth", getMessage("2"));
        return settings;
    }

    public TWPropertyEditor getHourList() {
        // Builds all five Time Schedule editors when this one does not exist yet.
        if (_hourList == null) {
            checkControlsCreatedRepeatScheduleSection(false);
        }

        return _hourList;
    }

    // (3) createControl: Create property editor for TWModelObject's minuteList property, as part of "Time Schedule" section.
    // NOTE: we are not updating the control if it is created after the setData, so check is required.
    protected Control initMinuteList(Composite parent) {
        // Last editor added to the Time Schedule grid; bound to minuteList with the minutes
        // content provider.
        _minuteList = new SelectionTablePropertyEditor();
        _minuteList.setAdapter(adapter);
        _minuteList.createControl(parent, twtoolkit, getMinuteListSettings());

        _minuteList.setName(EDITOR_MINUTELIST);
        _minuteList.setPropertyName("minuteList");
        propertyEditors.put(EDITOR_MINUTELIST, _minuteList);
        _minuteList.addPropertyChangeListener(redispatcher);
        _minuteList.addPropertyEditorEventListener(redispatcher);
        _minuteList.addPropertyEditorEventListener(resizeListener);

        // Update the property editor as it is neither a field, nor used with ListFill. 
        _minuteList.propertyEditorInitialized();
        _minuteList.setReadOnly(readOnly);

        if (underCoverAgent != null) {
        	_minuteList.setEnabled(_underCoverAgentEnabled);
            _minuteList.setData(underCoverAgent);
        }

        return _minuteList.getControl();
    }

    /**
     * Same flags as the day and hour settings: multiSelect, a hidden label and a valueWidth of
     * "2".
     */
    protected Map getMinuteListSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "minuteList");
        settings.put("propertyName", "minuteList");
        settings.put("display", getMessage(""));
        settings.put("hideLabel", getMessage("true"));
        settings.put("contentProvider", new MinutesSelectionTableContentProvider());
        settings.put("multiSelect", getMessage("true"));
        settings.put("valueWidth", getMessage("2"));
        return settings;
    }

    public TWPropertyEditor getMinuteList() {
        // Builds all five Time Schedule editors when this one does not exist yet.
        if (_minuteList == null) {
            checkControlsCreatedRepeatScheduleSection(false);
        }

        return _minuteList;
    }

}
