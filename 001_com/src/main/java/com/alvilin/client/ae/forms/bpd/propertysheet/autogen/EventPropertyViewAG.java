/*
 * Binds a group of event model objects to property editors spread over four side tabs, and keeps
 * editors, listeners and list rows in step as those objects change. createControl builds every tab
 * and section frame at once. Each section's editors wait for its checkControlsCreated method,
 * which is reached from a tab's pre-select action, a section's visibility runnable or an editor
 * getter. Each set_ method moves this view's model listeners to the new object and rebinds the
 * editors already built; most also show or hide their sections, and set_flowObject refreshes the
 * assignment lists. Disposing the root control runs cleanup, which detaches the model listeners
 * and clears editor data.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDExceptionEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDInfoPathFormEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDMessageEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDReceiveUpgradeEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDSendUpgradeEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDSimulationScenarioEventConfigImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTimerEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDTrackingEventActionImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDViewEvent;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.ImageHyperlinkFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.activities.ActivityEvent;
import org.eclipse.ui.activities.IActivityListener;

import alrano.ae.product.widgets.TWEditorSideTabFolder;
import alrano.ae.product.widgets.TWEditorTabItem;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.BPDScenarioSelector;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import java.util.HashMap;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DataDistributionListEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.BooleanRadioButtonPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
import java.util.ArrayList;
import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.EventTimerTimePeriodEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.ProcessParameterLabelEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.JavaScriptExpressionPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.RadioButtonPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleImagePropertyEditor;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.emf.ecore.EObject;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.EventTimerToleranceIntervalEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor;
import com.alvilin.client.ae.forms.bpd.propertysheet.sheets.helpers.SyntheticTrackedVariable;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.bpd.model.bpmn.BpmnAssignment;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyListEvent;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Base property view for a diagram event. It builds tabs for process, simulation, implementation
 * and pre/post assignment settings, and keeps them in step with the bound model objects.
 * Subclasses must say how added and removed model objects are handled. The view listens both for
 * model structure and property changes and for changes to the advanced simulation activity.
 * <p>
 * Base for the event property sheet. It holds one model object per section and the property
 * editors bound to them. Each model slot has a matching _xxxEnabled flag that defaults to true.
 * Generated property-sheet view for an event, with a side tab folder holding Step, Simulation,
 * Implementation and Pre/Post tabs. Section contents are built lazily, either when their tab is
 * about to be shown or when a getter first asks for an editor.
 * Base view for the event property sheet. Each section is built in two stages: the section frame
 * first, and its editors later, on demand, through the checkControlsCreated methods. The editors
 * read from attachedEventObject (attached event details) and messageTriggerObject (message trigger
 * and mapping sections).
 * Property view for an event's pre- and post-assignment lists. Each list row is a from expression,
 * an equals image and a to expression, followed by a remove toolbar.
 */
public abstract class EventPropertyViewAG extends TWAbstractView

		implements TWModelObjectStructureChangeListener, IActivityListener

{

    /**
     * Each inner list holds the editors of one table row. The rows are kept apart from
     * propertyEditors, so setReadOnly walks them on their own.
	 * Each inner list holds the editors for one mapping row.
     */
    private List<List<TWPropertyEditor>> _OutputActivityParameterMappingRows = CollectionsFactory.newArrayList();

	// Editors of the table, one list per row
    private List<List<TWPropertyEditor>> _TrackedVariableUseRows = CollectionsFactory.newArrayList();
    /**
     * Add link placed in the Pre section's title text client. It exists only after
     * checkControlsCreatedPreSection has built that section, which is why setReadOnly checks it
     * for null. Clicking it only fires an add-requested event for the PreAssignments list; this
     * view creates no row in response to the click.
     */
    private ImageHyperlinkFacade _AddPreSelection;

    /**
     * One entry per pre-assignment row, holding the preFrom, preEquals and preTo editors in that
     * order. Index i here matches index i in _PreAssignmentsToolbars and
     * _PreAssignmentsRemoveButtons, and removePreAssignmentsRow(int) removes the same index from
     * all three. Rows must therefore be added and removed through the row methods below, or the
     * lists drift apart and a remove button acts on the wrong row.
     */
    private List<List<TWPropertyEditor>> _PreAssignmentsRows = CollectionsFactory.newArrayList();
    /**
     * Toolbar holding each row's remove button, created as the row's last table cell.
     * createNewPreAssignmentsRow enables it only when the view is not read-only, and
     * removePreAssignmentsRow disposes it together with the row's editors.
     */
    private List<ToolBar> _PreAssignmentsToolbars = CollectionsFactory.newArrayList();
    /**
     * Add link for the Post section's title text client, created by initAddPostSelection; it is
     * null until the Post section's editors have been built.
     */
    private ImageHyperlinkFacade _AddPostSelection;

    /**
     * Rows of the post-assignment table, each holding the postFrom, postEquals and postTo editors
     * in that order. They are kept index for index with _PostAssignmentsToolbars and
     * _PostAssignmentsRemoveButtons, exactly as the pre-assignment lists are.
     */
    private List<List<TWPropertyEditor>> _PostAssignmentsRows = CollectionsFactory.newArrayList();
    private List<ToolBar> _PostAssignmentsToolbars = CollectionsFactory.newArrayList();
    private static final Logger log = Logger.getLogger(EventPropertyViewAG.class);
    /**
     * Message bundle shared by getMessage and getI18nMessage; both strip a leading percent sign
     * before looking a key up in it.
     */
    private static final I18nMessages bundle
            = I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.propertysheet.sheets.messages");
    /**
     * The values from EDITOR_NAME through EDITOR_DURABLESUBSCRIPTION, and the timer, exception,
     * tracking, upgrade and ipf ones further down, equal the literal keys that the init methods
     * put into propertyEditors. So getPropertyEditor(EDITOR_NAME) finds the editor built by
     * initName once the Common section exists. The key is the editor name, which is not always the
     * name of the model property that editor edits.
     */
    protected static final String EDITOR_NAME = "name";
    protected static final String EDITOR_NAMEVISIBLE = "nameVisible";
    protected static final String EDITOR_ICONURL = "iconUrl";
    protected static final String EDITOR_DOCUMENTATION = "documentation";
    protected static final String EDITOR_CURRENTSIMULATIONSCENARIO = "currentSimulationScenario";
    protected static final String EDITOR_INCLUDEINSIMULATION = "includeInSimulation";
    /**
     * The editor keyed execTimeDistributions edits the property execTimeDistributionsWithDefault,
     * and the one keyed realExceptionSimulationWhenAttached edits realSimulationWhenAttached. Look
     * these editors up by the key here, never by the property name.
     */
    protected static final String EDITOR_EXECTIMEDISTRIBUTIONS = "execTimeDistributions";
    protected static final String EDITOR_REALEXCEPTIONSIMULATIONWHENATTACHED = "realExceptionSimulationWhenAttached";
    protected static final String EDITOR_SIMULATEUSINGFIRINGTIMEWHENATTACHED = "simulateUsingFiringTimeWhenAttached";
    protected static final String EDITOR_PERCENTAGEFIREDWHENATTACHED = "percentageFiredWhenAttached";
    protected static final String EDITOR_DOCLOSETASK = "doCloseTask";
    protected static final String EDITOR_REPEATABLE = "repeatable";
    protected static final String EDITOR_ATTACHEDUCAREF = "attachedUcaRef";
    protected static final String EDITOR_MESSAGECONDITION = "messageCondition";
    protected static final String EDITOR_DOCONSUMEMESSAGE = "doConsumeMessage";
    protected static final String EDITOR_DURABLESUBSCRIPTION = "durableSubscription";
    /**
     * EDITOR_KEY through EDITOR_VALUE, EDITOR_ENABLED, EDITOR_VARNAME, EDITOR_EXPRESSION and the
     * pre and post names below are names set on table-row editors. Row editors never enter
     * propertyEditors. These names only work with getOutputActivityParameterMappingEditor,
     * getTrackedVariableUseEditor, getPreAssignmentsEditor and getPostAssignmentsEditor, each of
     * which searches a single row by editor name.
     */
    protected static final String EDITOR_KEY = "key";
    protected static final String EDITOR_SELF = "self";
    protected static final String EDITOR_EQUALS = "equals";
    protected static final String EDITOR_VALUE = "value";
    protected static final String EDITOR_RELATIVEDIRECTIONANDTYPE = "relativeDirectionAndType";
    protected static final String EDITOR_CUSTOMDATE = "customDate";
    protected static final String EDITOR_RELATIVETIMEANDRESOLUTION = "relativeTimeAndResolution";
    protected static final String EDITOR_TOLERANCEINTERVALANDRESOLUTION = "toleranceIntervalAndResolution";
    protected static final String EDITOR_EXCEPTIONCODE = "exceptionCode";
    protected static final String EDITOR_EXCEPTIONSTRING = "exceptionString";
    protected static final String EDITOR_TRACKINGGROUPID = "trackingGroupId";
    protected static final String EDITOR_EXTERNALUNIQUEID = "externalUniqueId";
    protected static final String EDITOR_ENABLED = "enabled";
    protected static final String EDITOR_VARNAME = "varName";
    protected static final String EDITOR_EXPRESSION = "expression";

    /**
     * The editor named sendUpgradeBpdId lives in the ReceiveUpgradeMain section and is bound to
     * receiveUpgradeEventObject. The editor named receiveUpgradeBpdId lives in SendUpgradeMain and
     * is bound to sendUpgradeEventObject. Keep this pairing when changing either set_ method,
     * either updateAll_ method or either section's init code.
     */
    protected static final String EDITOR_SENDUPGRADEBPDID = "sendUpgradeBpdId";
    protected static final String EDITOR_RECEIVEUPGRADEBPDID = "receiveUpgradeBpdId";
    /**
     * The ipf editors edit the properties attachedFormId, dataSource and offlineOnly, without the
     * ipf prefix that their editor names carry.
     */
    protected static final String EDITOR_IPFATTACHEDFORMID = "ipfAttachedFormId";
    protected static final String EDITOR_IPFDATASOURCE = "ipfDataSource";
    protected static final String EDITOR_IPFOFFLINEONLY = "ipfOfflineOnly";

    /**
     * Row-editor names for the assignment tables. preFrom and postFrom edit the property from,
     * preTo and postTo edit to, and the two Equals editors show an image and hold no data.
     */
    protected static final String EDITOR_PREFROM = "preFrom";
    protected static final String EDITOR_PREEQUALS = "preEquals";
    protected static final String EDITOR_PRETO = "preTo";
    protected static final String EDITOR_POSTFROM = "postFrom";
    protected static final String EDITOR_POSTEQUALS = "postEquals";
    protected static final String EDITOR_POSTTO = "postTo";

    /**
     * Toolkit that creates every widget, section and tab of the view. The constructors are the
     * only place it is set, so a view must be constructed with it before createControl runs.
     */
    private TWToolkit twtoolkit = null;
    /**
     * Root composite returned by initTabFolder. It is null before createControl and again after
     * cleanup. activityChanged and the resize listener both test it, so events that arrive outside
     * that window are ignored.
     */
    private Control rootControl;

    /**
     * Editors keyed by their EDITOR_* name. cleanup detaches the resize listener and clears data
     * only for editors in this map.
     * Maps an editor name to its editor. Each init method adds its own entry.
	 * Holds every editor built so far, keyed by editor name. Editors in sections that have not
	 * been built yet are absent.
     */
    private Map<String, TWPropertyEditor> propertyEditors
            = CollectionsFactory.newHashMap();

    /**
     * Handed to each editor through setAdapter at the moment the editor is built. Editors that
     * already exist keep the adapter they were given when they were created.
     */
    private IAdaptable adapter;
    /**
     * Bound to the currentSimulationScenario editor only, and listened to for structure and
     * property changes while set.
     */
    protected BPDBusinessProcessDiagramImpl diagramObject;
    /**
     * Each *Enabled flag records the last updateAll_* value. It is stored even when the matching
     * editor does not exist yet.
     * Each model object has an enabled flag, applied to an editor only when that object is
     * non-null at the time the editor is built.
     */
    protected boolean _diagramObjectEnabled = true;
    /**
     * Bound to the name, iconUrl and documentation editors. It is also the source of both the pre-
     * and post-assignment rows, which set_flowObject refreshes.
     */
    protected BPDFlowObjectImpl flowObject;
    protected boolean _flowObjectEnabled = true;
    /**
     * Bound to the nameVisible editor only; no section depends on whether it is null.
     */
    protected BPDViewEvent eventObject;
    protected boolean _eventObjectEnabled = true;
    /**
     * Whether this is null decides whether the AttachedEventDetails section is shown, and whether
     * visiting the Implementation tab builds that section's editors.
     */
    protected BPDViewEvent attachedEventObject;
    protected boolean _attachedEventObjectEnabled = true;
    protected BPDEventActionImpl actionObject;
    protected boolean _actionObjectEnabled = true;
    /**
     * Bound to includeInSimulation in the SimulationScenario section, to execTimeDistributions in
     * the timing section and to the three attached-simulation editors, so one set_simulationConfig
     * call reaches three sections. Unlike the trigger objects, its null state hides no section.
     */
    protected BPDSimulationScenarioEventConfigImpl simulationConfig;
    protected boolean _simulationConfigEnabled = true;
    /**
     * Drives both the MessageTrigger and MessageTriggerMapping sections: it toggles their
     * visibility and gates the lazy build of each on a tab visit. The mapping rows are not rebound
     * when this field changes.
     */
    protected BPDMessageEventActionImpl messageTriggerObject;
    protected boolean _messageTriggerObjectEnabled = true;
	// properties of the displayed model object
    protected BPDTimerEventActionImpl timerTriggerObject;
    protected boolean _timerTriggerObjectEnabled = true;
    /**
     * Bound to exceptionCode and exceptionString; its null state shows or hides the
     * ExceptionTrigger section.
     */
    protected BPDExceptionEventActionImpl exceptionEndTriggerObject;
    protected boolean _exceptionEndTriggerObjectEnabled = true;
    /**
     * Bound to trackingGroupId and externalUniqueId. Tracked-variable rows are added separately
     * through createNewTrackedVariableUseRow and carry their own beans.
     */
    protected BPDTrackingEventActionImpl trackingTriggerObject;
    protected boolean _trackingTriggerObjectEnabled = true;
    /**
     * Bound to the sendUpgradeBpdId editor in the ReceiveUpgradeMain section.
     */
    protected BPDReceiveUpgradeEventActionImpl receiveUpgradeEventObject;
    protected boolean _receiveUpgradeEventObjectEnabled = true;
    /**
     * Bound to the receiveUpgradeBpdId editor in the SendUpgradeMain section.
     */
    protected BPDSendUpgradeEventActionImpl sendUpgradeEventObject;
    protected boolean _sendUpgradeEventObjectEnabled = true;
    /**
     * Bound to the three ipf editors of the InfoPathForm section, and gating that section's
     * visibility and lazy build.
     */
    protected BPDInfoPathFormEventActionImpl infoPathFormEventObject;
    protected boolean _infoPathFormEventObjectEnabled = true;

    /**
     * Leaves adapter null, so editors built before a later setAdapter call receive a null adapter.
     */
    public EventPropertyViewAG(TWToolkit twtoolkit)
    {
        this.twtoolkit = twtoolkit;
    }

    public EventPropertyViewAG(TWToolkit twtoolkit, IAdaptable adapter)
    {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    /**
     * Only editors built after this call see the new adapter; editors already in propertyEditors
     * or in table rows are not updated.
     */
    public void setAdapter(IAdaptable adapter)
    {
        this.adapter = adapter;
    }


    /**
     * Activity events can arrive before createControl, when rootControl is still null and nothing
     * happens. They can also arrive after the root has been disposed, when the view unregisters
     * itself instead. Otherwise the scenario section's visibility is updated first, so that the
     * four tab layouts that follow measure the new state.
     */
    public void activityChanged(ActivityEvent activityEvent)
    {
        if (rootControl == null) {
            return;
        }
        // A disposed root means cleanup's deregistration did not happen before this event, so the
        // listener is removed here and the event is dropped.
        if ( rootControl.isDisposed()) {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }

        boolean change = false;
        updateActivity();
        updateProcessTabUI();
        updateSimulationTabUI();
        updateImplementationTabUI();
        updatePrePostTabUI();
    }

    /**
     * Registers only on the advanced simulation activity. createControl calls this; cleanup, or an
     * activityChanged call that finds the root disposed, removes the registration again.
     */
    protected void activateActivityListeners() {
        ActivityUtils.getActivity("alrano.activity.simulation.adv").addActivityListener(this);
    }

    protected void deactivateActivityListeners() {
        ActivityUtils.getActivity("alrano.activity.simulation.adv").removeActivityListener(this);
    }

    /**
     * Shows the SimulationScenario section only while the advanced simulation activity is enabled.
     * It dereferences the section frame, so it needs initTabFolder to have run first.
     */
    protected void updateActivity()
    {
        getSimulationScenario().setVisible(ActivityUtils.isActivityEnabled("alrano.activity.simulation.adv"));
    }

    /**
     * Only the resized editor's control is passed to layout, so the parent re-lays out that
     * control alone. After cleanup, rootControl is null and resize events are ignored.
	 * Shared by every editor in this view. It lays out only the resized editor's control again,
	 * not the whole form. The rootControl check skips resize events that arrive before the view's
	 * root exists.
     */
    public PropertyEditorEventAdapter resizeListener
            = new PropertyEditorEventAdapter() {
        // Reached for editors built by the init methods, each of which adds this listener. Editors
        // created for table rows never add it, so their resizes do not come through here.
        public void propertyEditorResized(PropertyEditorEvent event)
        {
            if (rootControl != null) rootControl.getParent().layout(
                    new Control[]{event.getEditor().getControl()});
        }
    };

	/***** EventPropertyView SECTIONS Section *****/
    private boolean readOnly;

    /**
     * Recomputes the scroll size and layout of all four tabs. Each step dereferences its tab
     * client, so this needs createControl to have built the tabs first.
     */
    public void updateUI()
    {
        updateProcessTabUI();
        updateSimulationTabUI();
        updateImplementationTabUI();
        updatePrePostTabUI();
    }

    /**
     * Hook that runs with the composite returned by createControlBody, before any tab exists;
     * rootControl is still null at this point.
     */
    public void preInitGUI(Composite parent)
    {
    }

    /**
     * Hook that runs after every tab and section frame exists and rootControl is set, but before
     * the activity listener is added and before the first layout pass.
     */
    public void postInitGUI(Composite parent)
    {
    }


    /**
     * Null before createControl and after cleanup.
     */
    public Control getControl()
    {
        return rootControl;
    }

    /**
     * Disposing the root fires the dispose listener added by createControl, which runs cleanup.
     * Before createControl this does nothing.
     */
    public void dispose()
    {
        if (rootControl != null)
            rootControl.dispose();
    }

    /**
     * Extra controls registered through addCustomFacade. The list is created on first use, and
     * setReadOnly is the only method that reads it.
     */
    private List<ControlFacade> customFacades = null;
    /**
     * Side tab folder holding the four tabs. The sections' visibility runnables compare its
     * selected tab with their own tab before they build anything.
     */
    private TWEditorSideTabFolder _TabFolder;
    private TWEditorTabItem _ProcessTab;
    private ScrolledComposite _ProcessTabClient;
    private Composite _ProcessTabClientContent;
    private TWSection _CommonSection;
    private Composite _CommonSectionClient;
    private Composite _CommonSectionHeader;
    /**
     * Set to true the first time checkControlsCreatedCommonSection builds the section's editors.
     * Nothing in this class sets it back, so initSubsCommonSection runs at most once per view. The
     * other _controlsCreated flags work the same way for their own sections.
     */
    private boolean _controlsCreatedCommonSection;
    private TWPropertyEditor _name;
    private TWPropertyEditor _nameVisible;
    private TWPropertyEditor _iconUrl;
    private TWPropertyEditor _documentation;
    private TWEditorTabItem _SimulationTab;
    private ScrolledComposite _SimulationTabClient;
    private Composite _SimulationTabClientContent;
    private TWSection _SimulationScenario;
    private Composite _SimulationScenarioClient;
    private Composite _SimulationScenarioHeader;
    private boolean _controlsCreatedSimulationScenario;
    private TWPropertyEditor _currentSimulationScenario;
    private TWPropertyEditor _includeInSimulation;
    private TWSection _SimulationTimingSection;
    private Composite _SimulationTimingSectionClient;
    private Composite _SimulationTimingSectionHeader;
    private boolean _controlsCreatedSimulationTimingSection;
    private TWPropertyEditor _execTimeDistributions;
    private TWSection _SimulationAttachedSection;
    private Composite _SimulationAttachedSectionClient;
    private Composite _SimulationAttachedSectionHeader;
    private boolean _controlsCreatedSimulationAttachedSection;
    private TWPropertyEditor _realExceptionSimulationWhenAttached;
    private TWPropertyEditor _simulateUsingFiringTimeWhenAttached;
    private TWPropertyEditor _percentageFiredWhenAttached;
    private TWEditorTabItem _ImplementationTab;
    private ScrolledComposite _ImplementationTabClient;
    private Composite _ImplementationTabClientContent;
	//section: _AttachedEventDetailsSection
    private TWSection _AttachedEventDetailsSection;
    private Composite _AttachedEventDetailsSectionClient;
    private Composite _AttachedEventDetailsSectionHeader;
    private boolean _controlsCreatedAttachedEventDetailsSection;
    private TWPropertyEditor _doCloseTask;
    private TWPropertyEditor _repeatable;
	//section: _MessageTriggerSection
    private TWSection _MessageTriggerSection;
    private Composite _MessageTriggerSectionClient;
    private Composite _MessageTriggerSectionHeader;
    private boolean _controlsCreatedMessageTriggerSection;
    private TWPropertyEditor _attachedUcaRef;
    private TWPropertyEditor _messageCondition;
    private TWPropertyEditor _doConsumeMessage;
    private TWPropertyEditor _durableSubscription;
	//section: _MessageTriggerMappingSection
    private TWSection _MessageTriggerMappingSection;
    private Composite _MessageTriggerMappingSectionClient;
    private Composite _MessageTriggerMappingSectionHeader;
    private boolean _controlsCreatedMessageTriggerMappingSection;
    private Composite _OutputActivityParameterMappingTable;
    private Composite _OutputActivityParameterMappingButtons;

    /**
     * Stores the flag first, because the init and row-creation methods read readOnly when they
     * build an editor; editors in sections built later therefore start in the same state. It then
     * applies the flag to what already exists: the mapped editors, the editors of all four row
     * tables, the two add links and any custom facades.
     */
    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;

        for (TWPropertyEditor e : propertyEditors.values())
        {
            e.setReadOnly(readOnly);
        }

        for (List<TWPropertyEditor> editors : _OutputActivityParameterMappingRows)
        {
            for (TWPropertyEditor e : editors)
            {
                e.setReadOnly(readOnly);
            }
        }
        for (List<TWPropertyEditor> editors : _TrackedVariableUseRows)
        {
            for (TWPropertyEditor e : editors)
            {
                e.setReadOnly(readOnly);
            }
        }
        for (List<TWPropertyEditor> editors : _PreAssignmentsRows)
        {
            for (TWPropertyEditor e : editors)
            {
                e.setReadOnly(readOnly);
            }
            for (ToolBar toolbar : _PreAssignmentsToolbars)
            {
                toolbar.setEnabled(!readOnly);
            }
        }
        for (List<TWPropertyEditor> editors : _PostAssignmentsRows)
        {
            for (TWPropertyEditor e : editors)
            {
                e.setReadOnly(readOnly);
            }
            for (ToolBar toolbar : _PostAssignmentsToolbars)
            {
                toolbar.setEnabled(!readOnly);
            }
        }
        // The add links exist only once the Pre or Post section has been built, hence the null
        // checks.
        if (_AddPreSelection != null)
        {
            _AddPreSelection.setReadOnly(readOnly);
        }
        if (_AddPostSelection != null)
        {
            _AddPostSelection.setReadOnly(readOnly);
        }
        if (customFacades != null)
        {
            for (ControlFacade facade : customFacades)
            {
                facade.setReadOnly(readOnly);
            }
        }
    }

    /**
     * Facades are kept for the life of the view, and each later setReadOnly call reaches them;
     * cleanup does not remove them. Adding the same facade twice only means it is updated twice.
     */
    public void addCustomFacade(ControlFacade facade)
    {
        if (customFacades == null)
        {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }

    /**
     * Runs from the root control's dispose listener. It unregisters the activity listener and
     * nulls rootControl first, so later activity or resize events are ignored. It then detaches
     * the resize listener from each mapped editor and clears its data, and finally removes this
     * view from every non-null model object and nulls each field. The _controlsCreated flags and
     * propertyEditors entries stay in place, and table-row editors are not touched.
     */
    public void cleanup()
    {
        deactivateActivityListeners();

        rootControl = null;
        for (Iterator it = propertyEditors.values().iterator(); it.hasNext();)
        {
            TWPropertyEditor e = (TWPropertyEditor)it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
        // Each model object loses both listener kinds before its field is nulled, so no model
        // change can still reach the view after cleanup.
        if (diagramObject != null)
        {
            diagramObject.removeStructureChangeListener(this);
            diagramObject.removePropertyChangeListener(this);
        }
        diagramObject = null;

        if (flowObject != null)
        {
            flowObject.removeStructureChangeListener(this);
            flowObject.removePropertyChangeListener(this);
        }
        flowObject = null;

        if (eventObject != null)
        {
            eventObject.removeStructureChangeListener(this);
            eventObject.removePropertyChangeListener(this);
        }
        eventObject = null;

        if (attachedEventObject != null)
        {
            attachedEventObject.removeStructureChangeListener(this);
            attachedEventObject.removePropertyChangeListener(this);
        }
        attachedEventObject = null;

        if (actionObject != null)
        {
            actionObject.removeStructureChangeListener(this);
            actionObject.removePropertyChangeListener(this);
        }
        actionObject = null;

        if (simulationConfig != null)
        {
            simulationConfig.removeStructureChangeListener(this);
            simulationConfig.removePropertyChangeListener(this);
        }
        simulationConfig = null;

        if (messageTriggerObject != null)
        {
            messageTriggerObject.removeStructureChangeListener(this);
            messageTriggerObject.removePropertyChangeListener(this);
        }
        messageTriggerObject = null;

        if (timerTriggerObject != null)
        {
            timerTriggerObject.removeStructureChangeListener(this);
            timerTriggerObject.removePropertyChangeListener(this);
        }
        timerTriggerObject = null;

        if (exceptionEndTriggerObject != null)
        {
            exceptionEndTriggerObject.removeStructureChangeListener(this);
            exceptionEndTriggerObject.removePropertyChangeListener(this);
        }
        exceptionEndTriggerObject = null;

        if (trackingTriggerObject != null)
        {
            trackingTriggerObject.removeStructureChangeListener(this);
            trackingTriggerObject.removePropertyChangeListener(this);
        }
        trackingTriggerObject = null;

        if (receiveUpgradeEventObject != null)
        {
            receiveUpgradeEventObject.removeStructureChangeListener(this);
            receiveUpgradeEventObject.removePropertyChangeListener(this);
        }
        receiveUpgradeEventObject = null;

        if (sendUpgradeEventObject != null)
        {
            sendUpgradeEventObject.removeStructureChangeListener(this);
            sendUpgradeEventObject.removePropertyChangeListener(this);
        }
        sendUpgradeEventObject = null;

        if (infoPathFormEventObject != null)
        {
            infoPathFormEventObject.removeStructureChangeListener(this);
            infoPathFormEventObject.removePropertyChangeListener(this);
        }
        infoPathFormEventObject = null;

    }

    public TWPropertyEditor getPropertyEditor(String name)
    {
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null)
        {
            // Names absent from the map, such as row-editor names or editors of sections not yet
            // built, fall through to TWViewUtils.getPropertyEditor.
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }

    /**
     * True only once the editor's section has been built. Row editors are never counted, because
     * they are never put into the map.
     */
    protected boolean isPropertyEditorCreated(String name)
    {
        return propertyEditors.containsKey(name);
    }

    /**
     * The order matters. The body composite must exist before the tabs are built inside it.
     * rootControl must be set before the activity listener can act on events. updateActivity and
     * updateUI both need the section frames and tab clients that initTabFolder creates.
     */
    public void createControl(Composite parent)
    {
        // createControlBody returns the composite that becomes the parent of everything built
        // below, replacing the caller's parent from here on.
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        rootControl = initTabFolder(parent);
        postInitGUI(parent);
        activateActivityListeners();
        updateActivity();
        updateUI();

        // Ties cleanup to disposal of the root, so disposing any parent composite also unregisters
        // this view from the model objects and the activity.
        rootControl.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                cleanup();
            }
        });
    }

    /**
     * Logs at debug level and hands the event's model object to the subclass; this class makes no
     * change of its own for added objects.
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt)
    {
        if (log.isDebugEnabled()) log.debug("objectAdded(" + evt + ")");
        dispatchObjectAdded(evt.getModelObject());
    }

    /**
     * Called for structure-added events from any model object this view currently listens to; the
     * subclass decides what, if anything, to show.
     */
    protected abstract void dispatchObjectAdded(TWModelObject modelObject);

    public void objectRemoved(TWModelObjectStructureChangeEvent evt)
    {
        if (log.isDebugEnabled()) log.debug("objectRemoved(" + evt + ")");
        dispatchObjectRemoved(evt.getModelObject());
    }

    /**
     * Counterpart of dispatchObjectAdded for structure-removed events.
     */
    protected abstract void dispatchObjectRemoved(TWModelObject modelObject);

    /**
     * Keys starting with % are bundle keys: %EventPropertySheetView.step looks up
     * EventPropertySheetView.step. Any other key comes back unchanged, which is how setting values
     * such as true, 1, UCA or image paths pass straight through to the editors. A null key throws
     * a NullPointerException.
     */
    private String getMessage(String key)
    {
        if (key.startsWith("%"))
        {
            return bundle.getString(key.substring(1));
        }
        else
        {
            return key;
        }
    }

    /**
     * Unlike getMessage, both branches go to the bundle. A key without % is looked up as given
     * instead of being returned literally, so getI18nMessage of a.b and of %a.b read the same
     * entry.
     */
    protected String getI18nMessage(String key)
    {
        return key.startsWith("%")
                ? bundle.getString(key.substring(1))
                : bundle.getString(key);
    }



    /**
     * Listeners come off the old object before the field changes and go onto the new one after it,
     * so the view stops listening to a replaced diagram. If currentSimulationScenario has not been
     * built yet, initCurrentSimulationScenario binds diagramObject when it runs.
     */
    @UIThread()
    protected void set_diagramObject(BPDBusinessProcessDiagramImpl diagramObject)
    {
        if (log.isDebugEnabled()) log.debug("set_diagramObject(" + diagramObject + ")");
        if (this.diagramObject != null)
        {
            this.diagramObject.removeStructureChangeListener(this);
            this.diagramObject.removePropertyChangeListener(this);
        }
        this.diagramObject = diagramObject;
        if (this.diagramObject != null)
        {
            this.diagramObject.addStructureChangeListener(this);
            this.diagramObject.addPropertyChangeListener(this);
        }
        if (this.diagramObject == null)
        {
        }
        if (_currentSimulationScenario != null) _currentSimulationScenario.setData(diagramObject);
    }

    
    public void updateAll_diagramObject(boolean enabled)
    {
        _diagramObjectEnabled = enabled;
        if (_currentSimulationScenario != null) _currentSimulationScenario.setEnabled(enabled);
    }



    private TWPropertyEditor _relativeDirectionAndType;
    private TWPropertyEditor _customDate;
    private TWPropertyEditor _relativeTimeAndResolution;
    private TWPropertyEditor _toleranceIntervalAndResolution;


    private TWPropertyEditor _exceptionCode;
    private TWPropertyEditor _exceptionString;


    private TWPropertyEditor _trackingGroupId;
    private TWPropertyEditor _externalUniqueId;


    private TWPropertyEditor _sendUpgradeBpdId;


    private TWPropertyEditor _receiveUpgradeBpdId;


    private TWPropertyEditor _ipfAttachedFormId;
    private TWPropertyEditor _ipfDataSource;
    private TWPropertyEditor _ipfOfflineOnly;


    /**
     * Needs no section frame, so it can run before createControl. The two assignment refresh calls
     * return at once while their tables do not exist; once built, they rebind or rebuild the rows
     * from the new object, and with a null flowObject they remove every row.
     */
    @UIThread
    protected void set_flowObject(BPDFlowObjectImpl flowObject){

        if(log.isDebugEnabled()){
            log.debug("set_flowObject(" + flowObject + ")");
        }
        // remove listeners
        if (this.flowObject != null){
            this.flowObject.removeStructureChangeListener(this);
            this.flowObject.removePropertyChangeListener(this);
        }
        this.flowObject = flowObject;
        // add listeners
        if (this.flowObject != null){
            this.flowObject.addStructureChangeListener(this);
            this.flowObject.addPropertyChangeListener(this);
        }
        if(this.flowObject == null){
        }

        if(_name != null){
            _name.setData(flowObject);
        }
        if(_iconUrl != null){
            _iconUrl.setData(flowObject);
        }
        if(_documentation != null){
            _documentation.setData(flowObject);
        }
        setDataPreAssignmentsList();
        setDataPostAssignmentsList();
    }

    /**
     * Touches only the three Common-section editors. The assignment-row editors keep whatever
     * enabled state they have.
     */
    public void updateAll_flowObject(boolean enabled){
        this._flowObjectEnabled = enabled;
        if(_name != null){
            _name.setEnabled(enabled);
        }
        if(_iconUrl != null){
            _iconUrl.setEnabled(enabled);
        }
        if(_documentation != null){
            _documentation.setEnabled(enabled);
        }
    }

    /**
     * Rebinds only nameVisible; no section's visibility depends on eventObject.
     */
    @UIThread
    protected void set_eventObject(BPDViewEvent eventObject){

        if(log.isDebugEnabled()){
            log.debug("set_eventObject(" + eventObject + ")");
        }
        // remove listeners
        if (this.eventObject != null){
            this.eventObject.removeStructureChangeListener(this);
            this.eventObject.removePropertyChangeListener(this);
        }
        this.eventObject = eventObject;
        // add listeners
        if (this.eventObject != null){
            this.eventObject.addStructureChangeListener(this);
            this.eventObject.addPropertyChangeListener(this);
        }
        if(this.eventObject == null){
        }

        if(_nameVisible != null){
            _nameVisible.setData(eventObject);
        }
    }

    public void updateAll_eventObject(boolean enabled){
        this._eventObjectEnabled = enabled;
        if(_nameVisible != null){
            _nameVisible.setEnabled(enabled);
        }
    }

    /**
     * The AttachedEventDetails section frame is dereferenced even when its editors are not built,
     * so this needs createControl to have run. onRepeatableBindingChange runs here only when
     * _repeatable exists; otherwise initRepeatable calls it later, if the object is non-null at
     * that time.
     */
    @UIThread
    protected void set_attachedEventObject(BPDViewEvent attachedEventObject){

        if(log.isDebugEnabled()){
            log.debug("set_attachedEventObject(" + attachedEventObject + ")");
        }
        // remove listeners
        if (this.attachedEventObject != null){
            this.attachedEventObject.removeStructureChangeListener(this);
            this.attachedEventObject.removePropertyChangeListener(this);
        }
        this.attachedEventObject = attachedEventObject;
        // add listeners
        if (this.attachedEventObject != null){
            this.attachedEventObject.addStructureChangeListener(this);
            this.attachedEventObject.addPropertyChangeListener(this);
        }
        if(this.attachedEventObject == null){
            getAttachedEventDetailsSection().setVisible(false);
        }else{
            getAttachedEventDetailsSection().setVisible(true);
        }

        if(_doCloseTask != null){
            _doCloseTask.setData(attachedEventObject);
        }
        if(_repeatable != null){
            _repeatable.setData(attachedEventObject);
            onRepeatableBindingChange();
        }
    }

    public void updateAll_attachedEventObject(boolean enabled){
        this._attachedEventObjectEnabled = enabled;
        if(_doCloseTask != null){
            _doCloseTask.setEnabled(enabled);
        }
        if(_repeatable != null){
            _repeatable.setEnabled(enabled);
        }
    }

    /**
     * Moves the listeners and stores the object. No editor in this class is bound to actionObject,
     * and no section depends on it.
     */
    @UIThread
    protected void set_actionObject(BPDEventActionImpl actionObject){

        if(log.isDebugEnabled()){
            log.debug("set_actionObject(" + actionObject + ")");
        }
        // remove listeners
        if (this.actionObject != null){
            this.actionObject.removeStructureChangeListener(this);
            this.actionObject.removePropertyChangeListener(this);
        }
        this.actionObject = actionObject;
        // add listeners
        if (this.actionObject != null){
            this.actionObject.addStructureChangeListener(this);
            this.actionObject.addPropertyChangeListener(this);
        }
        if(this.actionObject == null){
        }

    }

    public void updateAll_actionObject(boolean enabled){
        this._actionObjectEnabled = enabled;
    }

    /**
     * Rebinds the five simulation editors that exist and hides no section, because none of the
     * Simulation tab's sections depends on simulationConfig being null.
     * onExecTimeDistributionsBindingChange runs after execTimeDistributions has received its new
     * data.
     */
    @UIThread
    protected void set_simulationConfig(BPDSimulationScenarioEventConfigImpl simulationConfig){

        if(log.isDebugEnabled()){
            log.debug("set_simulationConfig(" + simulationConfig + ")");
        }
        // remove listeners
        if (this.simulationConfig != null){
            this.simulationConfig.removeStructureChangeListener(this);
            this.simulationConfig.removePropertyChangeListener(this);
        }
        this.simulationConfig = simulationConfig;
        // add listeners
        if (this.simulationConfig != null){
            this.simulationConfig.addStructureChangeListener(this);
            this.simulationConfig.addPropertyChangeListener(this);
        }
        if(this.simulationConfig == null){
        }

        if(_includeInSimulation != null){
            _includeInSimulation.setData(simulationConfig);
        }
        if(_execTimeDistributions != null){
            _execTimeDistributions.setData(simulationConfig);
            onExecTimeDistributionsBindingChange();
        }
        if(_realExceptionSimulationWhenAttached != null){
            _realExceptionSimulationWhenAttached.setData(simulationConfig);
        }
        if(_simulateUsingFiringTimeWhenAttached != null){
            _simulateUsingFiringTimeWhenAttached.setData(simulationConfig);
        }
        if(_percentageFiredWhenAttached != null){
            _percentageFiredWhenAttached.setData(simulationConfig);
        }
    }

    public void updateAll_simulationConfig(boolean enabled){
        this._simulationConfigEnabled = enabled;
        if(_includeInSimulation != null){
            _includeInSimulation.setEnabled(enabled);
        }
        if(_execTimeDistributions != null){
            _execTimeDistributions.setEnabled(enabled);
        }
        if(_realExceptionSimulationWhenAttached != null){
            _realExceptionSimulationWhenAttached.setEnabled(enabled);
        }
        if(_simulateUsingFiringTimeWhenAttached != null){
            _simulateUsingFiringTimeWhenAttached.setEnabled(enabled);
        }
        if(_percentageFiredWhenAttached != null){
            _percentageFiredWhenAttached.setEnabled(enabled);
        }
    }

    /**
     * Shows or hides both message sections together, which needs their frames, so createControl
     * must have run. Only the four MessageTrigger editors are rebound; rows of the mapping table
     * keep the beans they were created with.
     */
    @UIThread
    protected void set_messageTriggerObject(BPDMessageEventActionImpl messageTriggerObject){

        if(log.isDebugEnabled()){
            log.debug("set_messageTriggerObject(" + messageTriggerObject + ")");
        }
        // remove listeners
        if (this.messageTriggerObject != null){
            this.messageTriggerObject.removeStructureChangeListener(this);
            this.messageTriggerObject.removePropertyChangeListener(this);
        }
        this.messageTriggerObject = messageTriggerObject;
        // add listeners
        if (this.messageTriggerObject != null){
            this.messageTriggerObject.addStructureChangeListener(this);
            this.messageTriggerObject.addPropertyChangeListener(this);
        }
        if(this.messageTriggerObject == null){
            getMessageTriggerSection().setVisible(false);
            getMessageTriggerMappingSection().setVisible(false);
        }else{
            getMessageTriggerSection().setVisible(true);
            getMessageTriggerMappingSection().setVisible(true);
        }

        if(_attachedUcaRef != null){
            _attachedUcaRef.setData(messageTriggerObject);
        }
        if(_messageCondition != null){
            _messageCondition.setData(messageTriggerObject);
        }
        if(_doConsumeMessage != null){
            _doConsumeMessage.setData(messageTriggerObject);
        }
        if(_durableSubscription != null){
            _durableSubscription.setData(messageTriggerObject);
        }
    }

    public void updateAll_messageTriggerObject(boolean enabled){
        this._messageTriggerObjectEnabled = enabled;
        if(_attachedUcaRef != null){
            _attachedUcaRef.setEnabled(enabled);
        }
        if(_messageCondition != null){
            _messageCondition.setEnabled(enabled);
        }
        if(_doConsumeMessage != null){
            _doConsumeMessage.setEnabled(enabled);
        }
        if(_durableSubscription != null){
            _durableSubscription.setEnabled(enabled);
        }
    }

    /**
     * Shows the TimerTrigger section only for a non-null object, then rebinds whichever of the
     * four timer editors exist. onCustomDateBindingChange follows customDate's rebind, so the hook
     * sees the new data.
     */
    @UIThread
    protected void set_timerTriggerObject(BPDTimerEventActionImpl timerTriggerObject){

        if(log.isDebugEnabled()){
            log.debug("set_timerTriggerObject(" + timerTriggerObject + ")");
        }
        // remove listeners
        if (this.timerTriggerObject != null){
            this.timerTriggerObject.removeStructureChangeListener(this);
            this.timerTriggerObject.removePropertyChangeListener(this);
        }
        this.timerTriggerObject = timerTriggerObject;
        // add listeners
        if (this.timerTriggerObject != null){
            this.timerTriggerObject.addStructureChangeListener(this);
            this.timerTriggerObject.addPropertyChangeListener(this);
        }
        if(this.timerTriggerObject == null){
            getTimerTriggerSection().setVisible(false);
        }else{
            getTimerTriggerSection().setVisible(true);
        }
        if(_relativeDirectionAndType != null){
            _relativeDirectionAndType.setData(timerTriggerObject);
        }
        if(_customDate != null){
            _customDate.setData(timerTriggerObject);
            onCustomDateBindingChange();
        }
        if(_relativeTimeAndResolution != null){
            _relativeTimeAndResolution.setData(timerTriggerObject);
        }
        if(_toleranceIntervalAndResolution != null){
            _toleranceIntervalAndResolution.setData(timerTriggerObject);
        }
    }

    public void updateAll_timerTriggerObject(boolean enabled){
        this._timerTriggerObjectEnabled = enabled;
        if(_relativeDirectionAndType != null){
            _relativeDirectionAndType.setEnabled(enabled);
        }
        if(_customDate != null){
            _customDate.setEnabled(enabled);
        }
        if(_relativeTimeAndResolution != null){
            _relativeTimeAndResolution.setEnabled(enabled);
        }
        if(_toleranceIntervalAndResolution != null){
            _toleranceIntervalAndResolution.setEnabled(enabled);
        }
    }

    /**
     * Same pattern for the exception end trigger: visibility follows the null state, then
     * exceptionCode and exceptionString are rebound if they have been built.
     */
    @UIThread
    protected void set_exceptionEndTriggerObject(BPDExceptionEventActionImpl exceptionEndTriggerObject){

        if(log.isDebugEnabled()){
            log.debug("set_exceptionEndTriggerObject(" + exceptionEndTriggerObject + ")");
        }
        // remove listeners
        if (this.exceptionEndTriggerObject != null){
            this.exceptionEndTriggerObject.removeStructureChangeListener(this);
            this.exceptionEndTriggerObject.removePropertyChangeListener(this);
        }
        this.exceptionEndTriggerObject = exceptionEndTriggerObject;
        // add listeners
        if (this.exceptionEndTriggerObject != null){
            this.exceptionEndTriggerObject.addStructureChangeListener(this);
            this.exceptionEndTriggerObject.addPropertyChangeListener(this);
        }
        if(this.exceptionEndTriggerObject == null){
            getExceptionTriggerSection().setVisible(false);
        }else{
            getExceptionTriggerSection().setVisible(true);
        }
        if(_exceptionCode != null){
            _exceptionCode.setData(exceptionEndTriggerObject);
        }
        if(_exceptionString != null){
            _exceptionString.setData(exceptionEndTriggerObject);
        }
    }

    public void updateAll_exceptionEndTriggerObject(boolean enabled){
        this._exceptionEndTriggerObjectEnabled = enabled;
        if(_exceptionCode != null){
            _exceptionCode.setEnabled(enabled);
        }
        if(_exceptionString != null){
            _exceptionString.setEnabled(enabled);
        }
    }

    /**
     * Rebinds only trackingGroupId and externalUniqueId. Tracked-variable rows are not touched
     * here and keep the beans they were created with.
     */
    @UIThread
    protected void set_trackingTriggerObject(BPDTrackingEventActionImpl trackingTriggerObject){

        if(log.isDebugEnabled()){
            log.debug("set_trackingTriggerObject(" + trackingTriggerObject + ")");
        }
        // remove listeners
        if (this.trackingTriggerObject != null){
            this.trackingTriggerObject.removeStructureChangeListener(this);
            this.trackingTriggerObject.removePropertyChangeListener(this);
        }
        this.trackingTriggerObject = trackingTriggerObject;
        // add listeners
        if (this.trackingTriggerObject != null){
            this.trackingTriggerObject.addStructureChangeListener(this);
            this.trackingTriggerObject.addPropertyChangeListener(this);
        }
        if(this.trackingTriggerObject == null){
            getTrackingTriggerSection().setVisible(false);
        }else{
            getTrackingTriggerSection().setVisible(true);
        }
        if(_trackingGroupId != null){
            _trackingGroupId.setData(trackingTriggerObject);
        }
        if(_externalUniqueId != null){
            _externalUniqueId.setData(trackingTriggerObject);
        }
    }

    public void updateAll_trackingTriggerObject(boolean enabled){
        this._trackingTriggerObjectEnabled = enabled;
        if(_trackingGroupId != null){
            _trackingGroupId.setEnabled(enabled);
        }
        if(_externalUniqueId != null){
            _externalUniqueId.setEnabled(enabled);
        }
    }

    /**
     * Receiving an upgrade shows ReceiveUpgradeMain and rebinds the editor named sendUpgradeBpdId,
     * which is the editor that section holds.
     */
    @UIThread
    protected void set_receiveUpgradeEventObject(BPDReceiveUpgradeEventActionImpl receiveUpgradeEventObject){

        if(log.isDebugEnabled()){
            log.debug("set_receiveUpgradeEventObject(" + receiveUpgradeEventObject + ")");
        }
        // remove listeners
        if (this.receiveUpgradeEventObject != null){
            this.receiveUpgradeEventObject.removeStructureChangeListener(this);
            this.receiveUpgradeEventObject.removePropertyChangeListener(this);
        }
        this.receiveUpgradeEventObject = receiveUpgradeEventObject;
        // add listeners
        if (this.receiveUpgradeEventObject != null){
            this.receiveUpgradeEventObject.addStructureChangeListener(this);
            this.receiveUpgradeEventObject.addPropertyChangeListener(this);
        }
        if(this.receiveUpgradeEventObject == null){
            getReceiveUpgradeMain().setVisible(false);
        }else{
            getReceiveUpgradeMain().setVisible(true);
        }
        if(_sendUpgradeBpdId != null){
            _sendUpgradeBpdId.setData(receiveUpgradeEventObject);
        }
    }

    public void updateAll_receiveUpgradeEventObject(boolean enabled){
        this._receiveUpgradeEventObjectEnabled = enabled;
        if(_sendUpgradeBpdId != null){
            _sendUpgradeBpdId.setEnabled(enabled);
        }
    }

    /**
     * Mirror of set_receiveUpgradeEventObject: shows SendUpgradeMain and rebinds the editor named
     * receiveUpgradeBpdId, which that section holds.
     */
    @UIThread
    protected void set_sendUpgradeEventObject(BPDSendUpgradeEventActionImpl sendUpgradeEventObject){

        if(log.isDebugEnabled()){
            log.debug("set_sendUpgradeEventObject(" + sendUpgradeEventObject + ")");
        }
        // remove listeners
        if (this.sendUpgradeEventObject != null){
            this.sendUpgradeEventObject.removeStructureChangeListener(this);
            this.sendUpgradeEventObject.removePropertyChangeListener(this);
        }
        this.sendUpgradeEventObject = sendUpgradeEventObject;
        // add listeners
        if (this.sendUpgradeEventObject != null){
            this.sendUpgradeEventObject.addStructureChangeListener(this);
            this.sendUpgradeEventObject.addPropertyChangeListener(this);
        }
        if(this.sendUpgradeEventObject == null){
            getSendUpgradeMain().setVisible(false);
        }else{
            getSendUpgradeMain().setVisible(true);
        }
        if(_receiveUpgradeBpdId != null){
            _receiveUpgradeBpdId.setData(sendUpgradeEventObject);
        }
    }

    public void updateAll_sendUpgradeEventObject(boolean enabled){
        this._sendUpgradeEventObjectEnabled = enabled;
        if(_receiveUpgradeBpdId != null){
            _receiveUpgradeBpdId.setEnabled(enabled);
        }
    }

    /**
     * Shows the InfoPathForm section only for a non-null object, and rebinds whichever of the
     * three ipf editors exist.
     */
    @UIThread
    protected void set_infoPathFormEventObject(BPDInfoPathFormEventActionImpl infoPathFormEventObject){

        if(log.isDebugEnabled()){
            log.debug("set_infoPathFormEventObject(" + infoPathFormEventObject + ")");
        }
        // remove listeners
        if (this.infoPathFormEventObject != null){
            this.infoPathFormEventObject.removeStructureChangeListener(this);
            this.infoPathFormEventObject.removePropertyChangeListener(this);
        }
        this.infoPathFormEventObject = infoPathFormEventObject;
        // add listeners
        if (this.infoPathFormEventObject != null){
            this.infoPathFormEventObject.addStructureChangeListener(this);
            this.infoPathFormEventObject.addPropertyChangeListener(this);
        }
        if(this.infoPathFormEventObject == null){
            getInfoPathFormSection().setVisible(false);
        }else{
            getInfoPathFormSection().setVisible(true);
        }
        if(_ipfAttachedFormId != null){
            _ipfAttachedFormId.setData(infoPathFormEventObject);
        }
        if(_ipfDataSource != null){
            _ipfDataSource.setData(infoPathFormEventObject);
        }
        if(_ipfOfflineOnly != null){
            _ipfOfflineOnly.setData(infoPathFormEventObject);
        }
    }

    public void updateAll_infoPathFormEventObject(boolean enabled){
        this._infoPathFormEventObjectEnabled = enabled;
        if(_ipfAttachedFormId != null){
            _ipfAttachedFormId.setEnabled(enabled);
        }
        if(_ipfDataSource != null){
            _ipfDataSource.setEnabled(enabled);
        }
        if(_ipfOfflineOnly != null){
            _ipfOfflineOnly.setEnabled(enabled);
        }
    }

    /**
     * Create the TWEditorSideTabFolder with all of the tab items in it.
     *
     * @param parent The Composite which is to be the parent widget.
     */
    protected Control initTabFolder(Composite parent)
    {
        // Root of section
        Composite root = twtoolkit.createComposite(parent, SWT.NONE);
        // The FillLayout makes the side tab folder fill the root. The root, not the folder, is
        // what createControl stores as rootControl and watches for disposal.
        root.setLayout ( new FillLayout () );
        _TabFolder = twtoolkit.createSideTabFolder (root, 1024);
        initSubsTabFolder(_TabFolder);
        return root;
    }

    /**
     * Initialize the child tab items within the tab folder.
     *
     * @param parent The Composite which is to be the parent widget.
     */
    protected final void initSubsTabFolder(Composite parent)
    {
        // Tabs appear in the order they are created here: Process, Simulation, Implementation,
        // then PrePost. Each call builds only its tab and section frames, never the section
        // editors.
        initProcessTab(parent);
        initSimulationTab(parent);
        initImplementationTab(parent);
        initPrePostTab(parent);
    }

    /**
     * Get the TWEditorSideTabFolder for this particular view.
     *
     * @return A TWEditorSideTabFolder representing this component.
     */
    public TWEditorSideTabFolder getTabFolder()
    {
        return _TabFolder;
    }

    /**
     * Create the TWEditorTabItem with any child tab items in it.
     *
     * @param parent The Composite which is to be the parent widget.
     */
    protected TWEditorTabItem initProcessTab(Composite parent)
    {
        // Builds the tab item, a scrolled client and a single-column content composite inside it.
        // The Common section frame is created now, but its editors wait for the pre-select action
        // or a getter.
        _ProcessTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder)parent, getMessage("%EventPropertySheetView.step"));
        _ProcessTabClient = twtoolkit.createScrolledComposite(parent);
        // Runs before the tab is shown, building the Common section's editors on the first visit.
        _ProcessTab.setPreSelectAction(new Runnable() {
            public void run() {
                prepareForDisplayProcessTab();
            }
        });
        _ProcessTabClient.setLayout(new FillLayout());
        _ProcessTab.setControl(_ProcessTabClient);
        _ProcessTabClientContent = twtoolkit.createComposite(_ProcessTabClient);
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _ProcessTabClientContent.setLayout(gridLayout);
        // The content composite becomes the scrolled client's content, so updateProcessTabUI can
        // size the scroll area from it.
        _ProcessTabClient.setContent(_ProcessTabClientContent);
        initSubsProcessTab(_ProcessTabClientContent);
        return _ProcessTab;
    }

    /**
     * Initialize the child sections within the tab item.
     *
     * @param parent The Composite which is to be the parent widget.
     */
    protected final void initSubsProcessTab(Composite parent)
    {
        initCommonSection(parent);
    }

    /**
     * Layout is deferred while editors are built, so layout requests made during building are held
     * until the finally block turns deferral off, even if building throws. A relayout runs only
     * when a section was actually built, so later visits cost nothing.
     */
    protected void prepareForDisplayProcessTab() {
        _ProcessTabClient.setLayoutDeferred(true);
        try {
            boolean changed = false;
            // The Common section counts as visible in every case, so the first call here always
            // builds it and sets changed to true.
            changed |= checkControlsCreatedCommonSection(true);

            if (changed) {
                updateProcessTabUI();
            }
        }
        finally {
            _ProcessTabClient.setLayoutDeferred(false);
        }
    }

    public TWEditorTabItem getProcessTab()
    {
        return _ProcessTab;
    }

    /**
     * Return the ScrolledComposite used as the tab item's client.
     */
    public ScrolledComposite getProcessTabClient()
    {
        return _ProcessTabClient;
    }

    /**
     * Call whenever anything in the tab needs to be laid out.  If it takes a long time,
     * set setLayoutDeferred() before calling this and turn it off afterward.
     */
    public void updateProcessTabUI()
    {
        // Sets the scroll area's minimum to the content's preferred size, then lays the content
        // out; with no fixed width or height hint the content reports its natural size.
        _ProcessTabClient.setMinSize(_ProcessTabClientContent.computeSize (SWT.DEFAULT, SWT.DEFAULT));
        _ProcessTabClientContent.layout();
    }

    // derived classes can override and modify if they want these changed
    public GridLayout createCommonSectionClientGridLayout(Composite sectionClient)
    {
        // Three-column grid with no margins and 3-pixel spacing; subclasses can override it per
        // section, and the section's client receives it once when the frame is built.
        int columns = 3;

        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Create the TWSection with all of the child controls in it.
     *
     * @param parent The Composite which is to be the parent widget.
     */
    protected Control initCommonSection(Composite parent)
    {
        _CommonSection = twtoolkit.createTWSection(parent, 322);
        _CommonSection.setText(getMessage("%EventPropertySheetView.common")); //$NON-NLS-1$
        // Starts by grabbing spare vertical space. The expansion listener below sets
        // grabExcessVerticalSpace to the expanded state, so a collapsed Common section gives up
        // its space and the tab is laid out again.
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _CommonSection.setLayoutData(gd);
        _CommonSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // only grab the vertical space while the section is expanded
                gd.grabExcessVerticalSpace = e.getState();
                _CommonSection.setLayoutData(gd);
                updateProcessTabUI();
            }
        });

        _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
        _CommonSection.setClient(_CommonSectionClient);
        _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
        return _CommonSection;
    }

    /**
     * Create the contents of the section whenever it becomes visible, if it hasn't already been created.
     *
     * @param onlyIfVisible Set to true if the tab section should only be created if not yet created and it is visible.
     *                      Set to false if the tab section content should always be created if it needs to be.
     */
    protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible)
    {
        // With the section already built it returns false at once. Otherwise visible is always
        // true, so both onlyIfVisible values build it: initSubsCommonSection runs, the flag is set
        // and the tab is relaid out, and true tells prepareForDisplayProcessTab that something
        // changed.
        if (!_controlsCreatedCommonSection) {
            boolean visible = true;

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
     * Initialize the child control within the parent section.
     *
     * @param parent The Composite which is to be the parent widget.
     */
    protected final void initSubsCommonSection(Composite parent)
    {
        initName(parent);
        initNameVisible(parent);
        initIconUrl(parent);
        initDocumentation(parent);
    }

    /**
     * Access a Composite which will be placed in the section's text area, which is up in
     * line with the TWSection's title bar.  It uses a FillLayout that you can add
     * controls to.
     */
    public Composite getCommonSectionTextClient()
    {
        // Creates the text client only once. The first call builds a zero-margin FillLayout
        // composite and gives it to the section; later calls return that same composite.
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

    /**
     * Get the TWSection for this particular view.
     *
     * @return A TWSection representing this component.
     */
    public TWSection getCommonSection()
    {
        return _CommonSection;
    }

    /**
     * Get the Composite for the TWSection for this particular view.
     *
     * @return A Composite representing the section client component.
     */
    public Composite getCommonSectionClient()
    {
        return _CommonSectionClient;
    }
    /**
     * The editor is put into propertyEditors and given its listeners before
     * propertyEditorInitialized, and read-only state is applied before any data. It is therefore
     * fully wired when it first sees flowObject. If flowObject is null now, the editor stays
     * unbound until set_flowObject runs.
     */
    protected Control initName(Composite parent)
    {
        _name = new FreeTextPropertyEditor();
        _name.setAdapter(adapter);
        _name.createControl(parent, twtoolkit, getNameSettings());
        _name.setName("name"); //$NON-NLS-1$
        _name.setPropertyName("name"); //$NON-NLS-1$
        // The map entry is what setReadOnly, cleanup and getPropertyEditor use to reach this
        // editor.
        propertyEditors.put("name", _name); //$NON-NLS-1$
        _name.addPropertyChangeListener(redispatcher);
        _name.addPropertyEditorEventListener(redispatcher);
        _name.addPropertyEditorEventListener(resizeListener);
        _name.propertyEditorInitialized();
        _name.setReadOnly(readOnly);
        if (flowObject != null) {
            _name.setEnabled(_flowObjectEnabled);
            _name.setData(flowObject);
        }
        return _name.getControl();
    }

    /**
     * Settings map given to createControl: name and propertyName identify the editor and its
     * property, and display is the label text resolved through getMessage.
     */
    protected Map getNameSettings() {
        Map settings = new HashMap();
        settings.put("name", "name");
        settings.put("propertyName", "name");
        settings.put("display", getMessage("%EventPropertySheetView.name")); //$NON-NLS-1$
        return settings;
    }

    /**
     * Passing false builds the whole Common section if needed, so asking for one editor creates
     * all four of them.
     */
    public TWPropertyEditor getName()
    {
        if (_name == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _name;
    }
    /**
     * Check box bound to eventObject and enabled by _eventObjectEnabled, unlike the other three
     * Common editors, which use flowObject.
     */
    protected Control initNameVisible(Composite parent)
    {
        _nameVisible = new CheckBoxPropertyEditor();
        _nameVisible.setAdapter(adapter);
        _nameVisible.createControl(parent, twtoolkit, getNameVisibleSettings());
        _nameVisible.setName("nameVisible"); //$NON-NLS-1$
        _nameVisible.setPropertyName("nameVisible"); //$NON-NLS-1$
        propertyEditors.put("nameVisible", _nameVisible); //$NON-NLS-1$
        _nameVisible.addPropertyChangeListener(redispatcher);
        _nameVisible.addPropertyEditorEventListener(redispatcher);
        _nameVisible.addPropertyEditorEventListener(resizeListener);
        _nameVisible.propertyEditorInitialized();
        _nameVisible.setReadOnly(readOnly);
        if (eventObject != null) {
            _nameVisible.setEnabled(_eventObjectEnabled);
            _nameVisible.setData(eventObject);
        }
        return _nameVisible.getControl();
    }

    protected Map getNameVisibleSettings() {
        Map settings = new HashMap();
        settings.put("name", "nameVisible");
        settings.put("propertyName", "nameVisible");
        settings.put("display", getMessage("%EventPropertySheetView.nameVisible")); //$NON-NLS-1$
        return settings;
    }

    public TWPropertyEditor getNameVisible()
    {
        if (_nameVisible == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _nameVisible;
    }
    /**
     * Free-text editor for iconUrl, bound to flowObject in the same way as the name editor.
     */
    protected Control initIconUrl(Composite parent)
    {
        _iconUrl = new FreeTextPropertyEditor();
        _iconUrl.setAdapter(adapter);
        _iconUrl.createControl(parent, twtoolkit, getIconUrlSettings());
        _iconUrl.setName("iconUrl"); //$NON-NLS-1$
        _iconUrl.setPropertyName("iconUrl"); //$NON-NLS-1$
        propertyEditors.put("iconUrl", _iconUrl); //$NON-NLS-1$
        _iconUrl.addPropertyChangeListener(redispatcher);
        _iconUrl.addPropertyEditorEventListener(redispatcher);
        _iconUrl.addPropertyEditorEventListener(resizeListener);
        _iconUrl.propertyEditorInitialized();
        _iconUrl.setReadOnly(readOnly);
        if (flowObject != null) {
            _iconUrl.setEnabled(_flowObjectEnabled);
            _iconUrl.setData(flowObject);
        }
        return _iconUrl.getControl();
    }

    protected Map getIconUrlSettings() {
        Map settings = new HashMap();
        settings.put("name", "iconUrl");
        settings.put("propertyName", "iconUrl");
        settings.put("display", getMessage("%EventPropertySheetView.icon")); //$NON-NLS-1$
        return settings;
    }

    public TWPropertyEditor getIconUrl()
    {
        if (_iconUrl == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _iconUrl;
    }
    /**
     * Documentation editor bound to flowObject; its settings ask for vertical fill and a
     * top-aligned label.
     */
    protected Control initDocumentation(Composite parent)
    {
        _documentation = new DocumentationPropertyEditor();
        _documentation.setAdapter(adapter);
        _documentation.createControl(parent, twtoolkit, getDocumentationSettings());
        _documentation.setName("documentation"); //$NON-NLS-1$
        _documentation.setPropertyName("documentation"); //$NON-NLS-1$
        propertyEditors.put("documentation", _documentation); //$NON-NLS-1$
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
        Map settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", "documentation");
        settings.put("propertyName", "documentation");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", getMessage("%EventPropertySheetView.documentation")); //$NON-NLS-1$
        return settings;
    }

    public TWPropertyEditor getDocumentation()
    {
        if (_documentation == null) {
            checkControlsCreatedCommonSection(false);
        }
        return _documentation;
    }

    /**
     * Create the TWEditorTabItem with any child tab items in it.
     *
     * @param parent The Composite which is to be the parent widget.
     */
    protected TWEditorTabItem initSimulationTab(Composite parent)
    {
        // The Simulation tab is hidden at creation when the simulation activity is disabled.
        // activityChanged does not revisit this; it only toggles the scenario section for the
        // advanced activity.
        _SimulationTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder)parent, getMessage("%EventPropertySheetView.simulation"));
        _SimulationTabClient = twtoolkit.createScrolledComposite(parent);
        // hide the tab when the simulation activity is not enabled
        if (!ActivityUtils.isActivityEnabled("alrano.activity.simulation")) _SimulationTab.setVisible(false);
        _SimulationTab.setPreSelectAction(new Runnable() {
            public void run() {
                prepareForDisplaySimulationTab();
            }
        });
        _SimulationTabClient.setLayout(new FillLayout());
        _SimulationTab.setControl(_SimulationTabClient);
        _SimulationTabClientContent = twtoolkit.createComposite(_SimulationTabClient);
        // Two equal columns. With the timing section spanning two rows, the scenario section sits
        // at column 0 row 0, the timing section fills column 1 across rows 0 and 1, and the
        // attached section sits at column 0 row 1.
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _SimulationTabClientContent.setLayout(gridLayout);
        _SimulationTabClient.setContent(_SimulationTabClientContent);
        initSubsSimulationTab(_SimulationTabClientContent);
        return _SimulationTab;
    }

    /**
     * Initialize the child sections within the tab item.
     *
     * @param parent The Composite which is to be the parent widget.
     */
    protected final void initSubsSimulationTab(Composite parent)
    {
        initSimulationScenario(parent);
        initSimulationTimingSection(parent);
        initSimulationAttachedSection(parent);
    }

    /**
     * Uses |= rather than ||, so all three checks run even after one of them has built its
     * section. Layout stays deferred until the finally block.
     */
    protected void prepareForDisplaySimulationTab() {
        _SimulationTabClient.setLayoutDeferred(true);
        try {
            boolean changed = false;
            changed |= checkControlsCreatedSimulationScenario(true);
            changed |= checkControlsCreatedSimulationTimingSection(true);
            changed |= checkControlsCreatedSimulationAttachedSection(true);

            if (changed) {
                updateSimulationTabUI();
            }
        }
        finally {
            _SimulationTabClient.setLayoutDeferred(false);
        }
    }

    public TWEditorTabItem getSimulationTab()
    {
        return _SimulationTab;
    }

    /**
     * Return the ScrolledComposite used as the tab item's client.
     */
    public ScrolledComposite getSimulationTabClient()
    {
        return _SimulationTabClient;
    }

    /**
     * Call whenever anything in the tab needs to be laid out.  If it takes a long time,
     * set setLayoutDeferred() before calling this and turn it off afterward.
     */
    public void updateSimulationTabUI()
    {
        _SimulationTabClient.setMinSize(_SimulationTabClientContent.computeSize (SWT.DEFAULT, SWT.DEFAULT));
        _SimulationTabClientContent.layout();
    }

    // derived classes can override and modify if they want these changed
    public GridLayout createSimulationScenarioClientGridLayout(Composite sectionClient)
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
     * Create the TWSection with all of the child controls in it.
     *
     * @param parent The Composite which is to be the parent widget.
     */
    protected Control initSimulationScenario(Composite parent)
    {
        _SimulationScenario = twtoolkit.createTWSection(parent, 322);
        _SimulationScenario.setText(getMessage("%EventPropertySheetView.simulationScenario")); //$NON-NLS-1$
        // When run, it returns unless the Simulation tab is the selected one, then builds with
        // onlyIfVisible false, so the advanced activity test is skipped.
        _SimulationScenario.setOnVisibilityRunnable(new Runnable() {
            public void run() {
                // only create the controls while the simulation tab is selected
                if (!_TabFolder.getSelectedTab().equals(_SimulationTab)) return;
                checkControlsCreatedSimulationScenario(false);
            }
        });
        // Does not grab vertical space and has no grab toggle, unlike the timing and attached
        // sections beside it.
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _SimulationScenario.setLayoutData(gd);
        _SimulationScenario.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updateSimulationTabUI();
            }
        });

        _SimulationScenarioClient = twtoolkit.createComposite(_SimulationScenario);
        _SimulationScenario.setClient(_SimulationScenarioClient);
        _SimulationScenarioClient.setLayout(createSimulationScenarioClientGridLayout(_SimulationScenarioClient));
        return _SimulationScenario;
    }

    /**
     * Create the contents of the section whenever it becomes visible, if it hasn't already been created.
     *
     * @param onlyIfVisible Set to true if the tab section should only be created if not yet created and it is visible.
     *                      Set to false if the tab section content should always be created if it needs to be.
     */
    protected boolean checkControlsCreatedSimulationScenario(boolean onlyIfVisible)
    {
        // The only Simulation section whose visibility test can fail. With the advanced simulation
        // activity disabled, a tab visit passes true, builds nothing and returns false. A getter
        // such as getCurrentSimulationScenario passes false and builds it anyway.
        if (!_controlsCreatedSimulationScenario) {
            boolean visible = true;
            visible &= ActivityUtils.isActivityEnabled("alrano.activity.simulation.adv");

            if (!onlyIfVisible || visible) {
                initSubsSimulationScenario(_SimulationScenarioClient);
                _controlsCreatedSimulationScenario = true;
                updateSimulationTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Initialize the child control within the parent section.
     *
     * @param parent The Composite which is to be the parent widget.
     */
    protected final void initSubsSimulationScenario(Composite parent)
    {
        initCurrentSimulationScenario(parent);
        initIncludeInSimulation(parent);
    }

    /**
     * Access a Composite which will be placed in the section's text area, which is up in
     * line with the TWSection's title bar.  It uses a FillLayout that you can add
     * controls to.
     */
    public Composite getSimulationScenarioTextClient()
    {
        if (_SimulationScenario.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_SimulationScenario);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _SimulationScenario.setTextClient(client);
        }
        return (Composite)_SimulationScenario.getTextClient();
    }

    /**
     * Get the TWSection for this particular view.
     *
     * @return A TWSection representing this component.
     */
    public TWSection getSimulationScenario()
    {
        return _SimulationScenario;
    }

    /**
     * Get the Composite for the TWSection for this particular view.
     *
     * @return A Composite representing the section client component.
     */
    public Composite getSimulationScenarioClient()
    {
        return _SimulationScenarioClient;
    }
    /**
     * Scenario selector bound to the whole diagram rather than to simulationConfig, so it follows
     * set_diagramObject and updateAll_diagramObject.
     */
    protected Control initCurrentSimulationScenario(Composite parent)
    {
        _currentSimulationScenario = new BPDScenarioSelector();
        _currentSimulationScenario.setAdapter(adapter);
        _currentSimulationScenario.createControl(parent, twtoolkit, getCurrentSimulationScenarioSettings());
        _currentSimulationScenario.setName("currentSimulationScenario"); //$NON-NLS-1$
        _currentSimulationScenario.setPropertyName("currentSimulationScenario"); //$NON-NLS-1$
        propertyEditors.put("currentSimulationScenario", _currentSimulationScenario); //$NON-NLS-1$
        _currentSimulationScenario.addPropertyChangeListener(redispatcher);
        _currentSimulationScenario.addPropertyEditorEventListener(redispatcher);
        _currentSimulationScenario.addPropertyEditorEventListener(resizeListener);
        _currentSimulationScenario.propertyEditorInitialized();
        _currentSimulationScenario.setReadOnly(readOnly);
        if (diagramObject != null) {
            _currentSimulationScenario.setEnabled(_diagramObjectEnabled);
            _currentSimulationScenario.setData(diagramObject);
        }
        return _currentSimulationScenario.getControl();
    }

    /**
     * The scenarioType and noHyperlink values have no leading %, so they pass through getMessage
     * unchanged.
     */
    protected Map getCurrentSimulationScenarioSettings() {
        Map settings = new HashMap();
        settings.put("name", "currentSimulationScenario");
        settings.put("propertyName", "currentSimulationScenario");
        settings.put("display", getMessage("%EventPropertySheetView.selectedScenario"));
        settings.put("scenarioType", getMessage("1"));
        settings.put("noHyperlink", getMessage("true"));
        return settings;
    }

    public TWPropertyEditor getCurrentSimulationScenario()
    {
        if (_currentSimulationScenario == null) {
            checkControlsCreatedSimulationScenario(false);
        }
        return _currentSimulationScenario;
    }
    /**
     * Check box bound to simulationConfig. It lives in the SimulationScenario section, so it is
     * only built when that section is, including the advanced activity gate.
     */
    protected Control initIncludeInSimulation(Composite parent)
    {
        _includeInSimulation = new CheckBoxPropertyEditor();
        _includeInSimulation.setAdapter(adapter);
        _includeInSimulation.createControl(parent, twtoolkit, getIncludeInSimulationSettings());
        _includeInSimulation.setName("includeInSimulation"); //$NON-NLS-1$
        _includeInSimulation.setPropertyName("includeInSimulation"); //$NON-NLS-1$
        propertyEditors.put("includeInSimulation", _includeInSimulation); //$NON-NLS-1$
        _includeInSimulation.addPropertyChangeListener(redispatcher);
        _includeInSimulation.addPropertyEditorEventListener(redispatcher);
        _includeInSimulation.addPropertyEditorEventListener(resizeListener);
        _includeInSimulation.propertyEditorInitialized();
        _includeInSimulation.setReadOnly(readOnly);
        if (simulationConfig != null) {
            _includeInSimulation.setEnabled(_simulationConfigEnabled);
            _includeInSimulation.setData(simulationConfig);
        }
        return _includeInSimulation.getControl();
    }

    protected Map getIncludeInSimulationSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "name", "includeInSimulation" );
        settings.put( "propertyName", "includeInSimulation" );
        settings.put( "display", getMessage( "%EventPropertySheetView.eventIsSimulatedInThisScenario" ) );
        return settings;
    }

    public TWPropertyEditor getIncludeInSimulation() {
        if ( _includeInSimulation == null ) {
            checkControlsCreatedSimulationScenario( false );
        }
        return _includeInSimulation;
    }

    public GridLayout createSimulationTimingSectionClientGridLayout( Composite sectionClient )
    {
              int columns = 3;
        GridLayout gl = new GridLayout( columns, false );
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initSimulationTimingSection( Composite parent )
    {
        _SimulationTimingSection = twtoolkit.createTWSection( parent, 322 );
        _SimulationTimingSection.setText( getMessage( "%EventPropertySheetView.firingDelay" ) );
        // Spans one column and two rows of the two-column Simulation grid. The expansion listener
        // turns vertical grab off while the section is collapsed.
        final GridData gd = new GridData( SWT.FILL, SWT.FILL,
                                          true, true, 1, 2 );
        _SimulationTimingSection.setLayoutData( gd );
        _SimulationTimingSection.addExpansionListener( new ExpansionAdapter()
        {
            public void expansionStateChanged( ExpansionEvent e )
            {

                gd.grabExcessVerticalSpace = e.getState();
                _SimulationTimingSection.setLayoutData( gd );
                updateSimulationTabUI();
            }
        } );
        _SimulationTimingSectionClient = twtoolkit.createComposite( _SimulationTimingSection );
        _SimulationTimingSection.setClient( _SimulationTimingSectionClient );
        _SimulationTimingSectionClient.setLayout( createSimulationTimingSectionClientGridLayout( _SimulationTimingSectionClient ) );

        return _SimulationTimingSection;
    }

    /**
     * visible is always true, so the first call of either kind builds the section and returns
     * true.
     */
    protected boolean checkControlsCreatedSimulationTimingSection( final boolean onlyIfVisible )
    {
        // this section is always treated as visible
        boolean visible = true;
        if( !_controlsCreatedSimulationTimingSection
            && ( !onlyIfVisible || visible ) )
        {
            initSubsSimulationTimingSection( _SimulationTimingSectionClient );
            _controlsCreatedSimulationTimingSection = true;
            updateSimulationTabUI();
            return true;
        }
        return false;
    }

    final protected void initSubsSimulationTimingSection( Composite parent )
    {
        initExecTimeDistributions( parent );
    }

    public Composite getSimulationTimingSectionTextClient()
    {
        if( _SimulationTimingSection.getTextClient() == null )
        {
            Composite client = twtoolkit.createComposite( _SimulationTimingSection );
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout( fl );
            _SimulationTimingSection.setTextClient( client );
        }
            return ( Composite ) _SimulationTimingSection.getTextClient();
    }

    public TWSection getSimulationTimingSection()
    {
        return _SimulationTimingSection;
    }

    public Composite getSimulationTimingSectionClient()
    {
        return _SimulationTimingSectionClient;
    }

    /**
     * Keyed execTimeDistributions but edits execTimeDistributionsWithDefault.
     * onExecTimeDistributionsBindingChange runs only when simulationConfig is bound here, while
     * onExecTimeDistributionsCreation runs every time, after any binding.
     */
    protected Control initExecTimeDistributions( Composite parent )
    {
        _execTimeDistributions = new DataDistributionListEditor();
        _execTimeDistributions.setAdapter( adapter );
        _execTimeDistributions.createControl( parent, twtoolkit, getExecTimeDistributionsSettings() );
        _execTimeDistributions.setName( "execTimeDistributions" );
        _execTimeDistributions.setPropertyName( "execTimeDistributionsWithDefault" );
        propertyEditors.put( "execTimeDistributions", _execTimeDistributions );

        _execTimeDistributions.addPropertyChangeListener( redispatcher );
        _execTimeDistributions.addPropertyEditorEventListener( redispatcher );
        _execTimeDistributions.addPropertyEditorEventListener( resizeListener );

        _execTimeDistributions.propertyEditorInitialized();
        _execTimeDistributions.setReadOnly( readOnly );
        if (simulationConfig != null) {
            _execTimeDistributions.setEnabled( _simulationConfigEnabled );
            _execTimeDistributions.setData( simulationConfig );
            onExecTimeDistributionsBindingChange();
        }
        onExecTimeDistributionsCreation();
        return _execTimeDistributions.getControl();
    }

    /**
     * Hook run after each rebind of execTimeDistributions, from both initExecTimeDistributions and
     * set_simulationConfig; empty here.
     */
    protected void onExecTimeDistributionsBindingChange() {
    }

    /**
     * Hook run once, at the end of initExecTimeDistributions; empty here.
     */
    protected void onExecTimeDistributionsCreation() {
    }

    protected Map getExecTimeDistributionsSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "name", "execTimeDistributions" );
        settings.put( "propertyName", "execTimeDistributionsWithDefault" );
        settings.put( "display", getMessage( "%EventPropertySheetView.distributionType" ) );
        return settings;
    }

    /**
     * Builds the timing section if needed; the timing section always counts as visible, so the
     * editor is non-null afterwards.
     */
    public TWPropertyEditor getExecTimeDistributions() {
        if ( _execTimeDistributions == null ) {
            checkControlsCreatedSimulationTimingSection( false );
        }
        return _execTimeDistributions;
    }

    public GridLayout createSimulationAttachedSectionClientGridLayout( Composite sectionClient )
    {
              int columns = 3;
        GridLayout gl = new GridLayout( columns, false );
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initSimulationAttachedSection( Composite parent )
    {
        _SimulationAttachedSection = twtoolkit.createTWSection( parent, 322 );
        _SimulationAttachedSection.setText( getMessage( "%EventPropertySheetView.attachedEventSimulationOptions" ) );
        final GridData gd = new GridData( SWT.FILL, SWT.FILL,
                                          true, true, 1, 1 );
        _SimulationAttachedSection.setLayoutData( gd );
        _SimulationAttachedSection.addExpansionListener( new ExpansionAdapter()
        {
            public void expansionStateChanged( ExpansionEvent e )
            {

                gd.grabExcessVerticalSpace = e.getState();
                _SimulationAttachedSection.setLayoutData( gd );
                updateSimulationTabUI();
            }
        } );
        _SimulationAttachedSectionClient = twtoolkit.createComposite( _SimulationAttachedSection );
        _SimulationAttachedSection.setClient( _SimulationAttachedSectionClient );
        _SimulationAttachedSectionClient.setLayout( createSimulationAttachedSectionClientGridLayout( _SimulationAttachedSectionClient ) );

        return _SimulationAttachedSection;
    }

    /**
     * Always builds on the first call, like the timing section, and creates all three
     * attached-simulation editors together.
     */
    protected boolean checkControlsCreatedSimulationAttachedSection( final boolean onlyIfVisible )
    {
        boolean visible = true;
        if( !_controlsCreatedSimulationAttachedSection
            && ( !onlyIfVisible || visible ) )
        {
            initSubsSimulationAttachedSection( _SimulationAttachedSectionClient );
            _controlsCreatedSimulationAttachedSection = true;
            updateSimulationTabUI();
            return true;
        }
        return false;
    }

    final protected void initSubsSimulationAttachedSection( Composite parent )
    {
        initRealExceptionSimulationWhenAttached( parent );
        initSimulateUsingFiringTimeWhenAttached( parent );
        initPercentageFiredWhenAttached( parent );
    }

    public Composite getSimulationAttachedSectionTextClient()
    {
        if( _SimulationAttachedSection.getTextClient() == null )
        {
            Composite client = twtoolkit.createComposite( _SimulationAttachedSection );
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout( fl );
            _SimulationAttachedSection.setTextClient( client );
        }
            return ( Composite ) _SimulationAttachedSection.getTextClient();
    }

    public TWSection getSimulationAttachedSection()
    {
        return _SimulationAttachedSection;
    }

    public Composite getSimulationAttachedSectionClient()
    {
        return _SimulationAttachedSectionClient;
    }

    /**
     * Check box keyed realExceptionSimulationWhenAttached but editing realSimulationWhenAttached
     * on simulationConfig.
     */
    protected Control initRealExceptionSimulationWhenAttached( Composite parent )
    {
        _realExceptionSimulationWhenAttached = new CheckBoxPropertyEditor();
        _realExceptionSimulationWhenAttached.setAdapter( adapter );
        _realExceptionSimulationWhenAttached.createControl( parent, twtoolkit, getRealExceptionSimulationWhenAttachedSettings() );
        _realExceptionSimulationWhenAttached.setName( "realExceptionSimulationWhenAttached" );
        _realExceptionSimulationWhenAttached.setPropertyName( "realSimulationWhenAttached" );
        propertyEditors.put( "realExceptionSimulationWhenAttached", _realExceptionSimulationWhenAttached );

        _realExceptionSimulationWhenAttached.addPropertyChangeListener( redispatcher );
        _realExceptionSimulationWhenAttached.addPropertyEditorEventListener( redispatcher );
        _realExceptionSimulationWhenAttached.addPropertyEditorEventListener( resizeListener );

        _realExceptionSimulationWhenAttached.propertyEditorInitialized();
        _realExceptionSimulationWhenAttached.setReadOnly( readOnly );
        if (simulationConfig != null) {
            _realExceptionSimulationWhenAttached.setEnabled( _simulationConfigEnabled );
            _realExceptionSimulationWhenAttached.setData( simulationConfig );
        }
        return _realExceptionSimulationWhenAttached.getControl();
    }

    protected Map getRealExceptionSimulationWhenAttachedSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "name", "realExceptionSimulationWhenAttached" );
        settings.put( "propertyName", "realSimulationWhenAttached" );
        settings.put( "display", getMessage( "%EventPropertySheetView.fireBasedOnNestedProcessExceptions" ) );
        return settings;
    }

    public TWPropertyEditor getRealExceptionSimulationWhenAttached() {
        if ( _realExceptionSimulationWhenAttached == null ) {
            checkControlsCreatedSimulationAttachedSection( false );
        }
        return _realExceptionSimulationWhenAttached;
    }

    /**
     * Two-choice editor for a boolean: the settings give one label for the true value and one for
     * the false value, both resolved from the bundle.
     */
    protected Control initSimulateUsingFiringTimeWhenAttached( Composite parent )
    {
        _simulateUsingFiringTimeWhenAttached = new BooleanRadioButtonPropertyEditor();
        _simulateUsingFiringTimeWhenAttached.setAdapter( adapter );
        _simulateUsingFiringTimeWhenAttached.createControl( parent, twtoolkit, getSimulateUsingFiringTimeWhenAttachedSettings() );
        _simulateUsingFiringTimeWhenAttached.setName( "simulateUsingFiringTimeWhenAttached" );
        _simulateUsingFiringTimeWhenAttached.setPropertyName( "simulateUsingFiringTimeWhenAttached" );
        propertyEditors.put( "simulateUsingFiringTimeWhenAttached", _simulateUsingFiringTimeWhenAttached );

        _simulateUsingFiringTimeWhenAttached.addPropertyChangeListener( redispatcher );
        _simulateUsingFiringTimeWhenAttached.addPropertyEditorEventListener( redispatcher );
        _simulateUsingFiringTimeWhenAttached.addPropertyEditorEventListener( resizeListener );

        _simulateUsingFiringTimeWhenAttached.propertyEditorInitialized();
        _simulateUsingFiringTimeWhenAttached.setReadOnly( readOnly );
        if (simulationConfig != null) {
            _simulateUsingFiringTimeWhenAttached.setEnabled( _simulationConfigEnabled );
            _simulateUsingFiringTimeWhenAttached.setData( simulationConfig );
        }
        return _simulateUsingFiringTimeWhenAttached.getControl();
    }

    protected Map getSimulateUsingFiringTimeWhenAttachedSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "name", "simulateUsingFiringTimeWhenAttached" );
        settings.put( "propertyName", "simulateUsingFiringTimeWhenAttached" );
        settings.put( "display", getMessage( "%EventPropertySheetView.firingCondition" ) );
        settings.put( "labelForTrueValue", getMessage( "%EventPropertySheetView.firingDelayElapsed" ) );
        settings.put( "labelForFalseValue", getMessage( "%EventPropertySheetView.activityComplete" ) );
        return settings;
    }

    public TWPropertyEditor getSimulateUsingFiringTimeWhenAttached() {
        if ( _simulateUsingFiringTimeWhenAttached == null ) {
            checkControlsCreatedSimulationAttachedSection( false );
        }
        return _simulateUsingFiringTimeWhenAttached;
    }

    /**
     * Integer editor for percentageFiredWhenAttached on simulationConfig, wired like the other two
     * attached-simulation editors.
     */
    protected Control initPercentageFiredWhenAttached( Composite parent )
    {
        _percentageFiredWhenAttached = new SimpleIntegerPropertyEditor();
        _percentageFiredWhenAttached.setAdapter( adapter );
        _percentageFiredWhenAttached.createControl( parent, twtoolkit, getPercentageFiredWhenAttachedSettings() );
        _percentageFiredWhenAttached.setName( "percentageFiredWhenAttached" );
        _percentageFiredWhenAttached.setPropertyName( "percentageFiredWhenAttached" );
        propertyEditors.put( "percentageFiredWhenAttached", _percentageFiredWhenAttached );

        _percentageFiredWhenAttached.addPropertyChangeListener( redispatcher );
        _percentageFiredWhenAttached.addPropertyEditorEventListener( redispatcher );
        _percentageFiredWhenAttached.addPropertyEditorEventListener( resizeListener );

        _percentageFiredWhenAttached.propertyEditorInitialized();
        _percentageFiredWhenAttached.setReadOnly( readOnly );
        if (simulationConfig != null) {
            _percentageFiredWhenAttached.setEnabled( _simulationConfigEnabled );
            _percentageFiredWhenAttached.setData( simulationConfig );
        }
        return _percentageFiredWhenAttached.getControl();
    }

    protected Map getPercentageFiredWhenAttachedSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "name", "percentageFiredWhenAttached" );
        settings.put( "propertyName", "percentageFiredWhenAttached" );
        settings.put( "display", getMessage( "%EventPropertySheetView.forThisPercentageOfActivities" ) );
        return settings;
    }

    public TWPropertyEditor getPercentageFiredWhenAttached() {
        if ( _percentageFiredWhenAttached == null ) {
            checkControlsCreatedSimulationAttachedSection( false );
        }
        return _percentageFiredWhenAttached;
    }

    /**
     * Single-column tab that stacks the nine trigger sections. All frames are made now, and each
     * section's editors wait for its own check method.
     */
    protected TWEditorTabItem initImplementationTab( Composite parent ) {
        _ImplementationTab = twtoolkit.createSideTabItem( (TWEditorSideTabFolder)parent, getMessage( "%EventPropertySheetView.implementation" ) );
        _ImplementationTabClient = twtoolkit.createScrolledComposite( parent );
        _ImplementationTab.setPreSelectAction( new Runnable()
        {
            public void run()
            {
                prepareForDisplayImplementationTab();
            }
        } );
        _ImplementationTabClient.setLayout( new FillLayout() );
        _ImplementationTab.setControl( _ImplementationTabClient );
        
        _ImplementationTabClientContent = twtoolkit.createComposite( _ImplementationTabClient );
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _ImplementationTabClientContent.setLayout(gridLayout);
        
        _ImplementationTabClient.setContent( _ImplementationTabClientContent );
        initSubsImplementationTab( _ImplementationTabClientContent );

        return _ImplementationTab;
    }

    /**
     * Creation order is display order down the single column.
     */
    final protected void initSubsImplementationTab( Composite parent )
    {
        initAttachedEventDetailsSection( parent );
        initMessageTriggerSection( parent );
        initMessageTriggerMappingSection( parent );
        initTimerTriggerSection( parent );
        initExceptionTriggerSection( parent );
        initTrackingTriggerSection( parent );
        initReceiveUpgradeMain( parent );
        initSendUpgradeMain( parent );
        initInfoPathFormSection( parent );
    }

    /**
     * Each check passes true, so sections whose model object is null are skipped. With only
     * timerTriggerObject set, for example, the first visit builds just the timer section and the
     * others wait.
     */
    protected void prepareForDisplayImplementationTab()
    {
        _ImplementationTabClient.setLayoutDeferred( true );
        try
        {
            boolean changed = false;
            changed |= checkControlsCreatedAttachedEventDetailsSection( true );
            changed |= checkControlsCreatedMessageTriggerSection( true );
            changed |= checkControlsCreatedMessageTriggerMappingSection( true );
            changed |= checkControlsCreatedTimerTriggerSection( true );
            changed |= checkControlsCreatedExceptionTriggerSection( true );
            changed |= checkControlsCreatedTrackingTriggerSection( true );
            changed |= checkControlsCreatedReceiveUpgradeMain( true );
            changed |= checkControlsCreatedSendUpgradeMain( true );
            changed |= checkControlsCreatedInfoPathFormSection( true );
            if( changed )
            {
                updateImplementationTabUI();
            }
        } finally
        {
            _ImplementationTabClient.setLayoutDeferred( false );
        }
    }

    public TWEditorTabItem getImplementationTab()
    {
        return _ImplementationTab;
    }

    public ScrolledComposite getImplementationTabClient()
    {
        return _ImplementationTabClient;
    }

    /**
     * Updates the scroll minimum to the content's preferred size so scrollbars
     * appear when the content outgrows the viewport.
     */
    public void updateImplementationTabUI() {
        // Same sizing as the other tabs: the scroll minimum becomes the content's preferred size
        // before the content is laid out.
        _ImplementationTabClient.setMinSize(_ImplementationTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _ImplementationTabClientContent.layout();
    }

    public GridLayout createAttachedEventDetailsSectionClientGridLayout( Composite sectionClient )
    {
              int columns = 3;
        GridLayout gl = new GridLayout( columns, false );
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
	/**
	 * Bean list for the mapping rows; createNewOutputActivityParameterMappingRow appends one bean
	 * for each row it creates.
	 */
	private ArrayList _OutputActivityParameterMappingBeans = new ArrayList();
	
	
	/*******************************************/	
	/* Section:         AttachedEventDetailsSection */
	/*******************************************/
	
	/**
	 * create section UI. This will only create the section control. Subcontrols will be created
	 * when the top-level section controls are created.
	 *
	 */
	protected Control initAttachedEventDetailsSection(final Composite parent)
	{		
		// 322: title bar, twistie, expanded
		_AttachedEventDetailsSection = twtoolkit.createTWSection(parent, 322);
		_AttachedEventDetailsSection.setText(getMessage("%EventPropertySheetView.attachedEventDetails"));
		// When run, it returns unless the Implementation tab is selected, then builds with
		// onlyIfVisible false, so the attachedEventObject test is skipped.
		_AttachedEventDetailsSection.setOnVisibilityRunnable(new Runnable() {
			public void run()
			{
				if (!_TabFolder.getSelectedTab().equals(_ImplementationTab))
					return;
													
				checkControlsCreatedAttachedEventDetailsSection(false);
				
			}
		});
		// Sized to its content vertically. It grabs no extra height, so its expansion listener
		// only relays out the tab.
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);		
		_AttachedEventDetailsSection.setLayoutData(gd);
		_AttachedEventDetailsSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e)
			{
				updateImplementationTabUI();
			}
		});
		_AttachedEventDetailsSectionClient = twtoolkit.createComposite(_AttachedEventDetailsSection);
		_AttachedEventDetailsSection.setClient(_AttachedEventDetailsSectionClient);
		_AttachedEventDetailsSectionClient.setLayout(createAttachedEventDetailsSectionClientGridLayout(_AttachedEventDetailsSectionClient));
		
		return _AttachedEventDetailsSection;
	}
	
	/**
	 * Built on a tab visit only while attachedEventObject is non-null. A getter or the visibility
	 * runnable passes false and builds it regardless of that object.
	 */
	protected boolean checkControlsCreatedAttachedEventDetailsSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedAttachedEventDetailsSection)
		{
			boolean visible = true;
					visible &= attachedEventObject != null;
					
					if (!onlyIfVisible || visible)
					{
						initSubsAttachedEventDetailsSection(_AttachedEventDetailsSectionClient);
						_controlsCreatedAttachedEventDetailsSection = true;
						updateImplementationTabUI();
						return true;
					}			
		}
		return false;
	}
	
	protected final void initSubsAttachedEventDetailsSection(Composite parent) 
	{
		initDoCloseTask(parent);
		initRepeatable(parent);
	}

	

	
	public Composite getAttachedEventDetailsSectionTextClient()
	{
		if (_AttachedEventDetailsSection.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_AttachedEventDetailsSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_AttachedEventDetailsSection.setTextClient(client);
		}
		return (Composite)_AttachedEventDetailsSection.getTextClient(); 
	}
		
	

	
	public TWSection getAttachedEventDetailsSection()
	{
		return _AttachedEventDetailsSection;
	}
	
	


	
	public Composite getAttachedEventDetailsSectionClient()
	{
		return _AttachedEventDetailsSectionClient;
	}		


	/*
	 * create the UI for the "doCloseTask" field in the attached event details section.
	 * This is a check box field whose contents will be updated according to the
	 * bindings
	 */
	protected Control initDoCloseTask(Composite parent) 
	{
		// Check box bound to attachedEventObject, which is also the field that decides whether
		// this section is shown.
		_doCloseTask = new CheckBoxPropertyEditor();
		_doCloseTask.setAdapter(adapter);
		_doCloseTask.createControl(parent, twtoolkit, getDoCloseTaskSettings());		
		
		_doCloseTask.setName("doCloseTask");		
		_doCloseTask.setPropertyName("doCloseTask");		
		
		this.propertyEditors.put("doCloseTask", _doCloseTask);		
		_doCloseTask.addPropertyChangeListener(redispatcher);
		_doCloseTask.addPropertyEditorEventListener(redispatcher);
		_doCloseTask.addPropertyEditorEventListener(resizeListener);
		_doCloseTask.propertyEditorInitialized();
		_doCloseTask.setReadOnly(readOnly);		
		if( attachedEventObject != null )
		{
			_doCloseTask.setEnabled(_attachedEventObjectEnabled);
			_doCloseTask.setData(attachedEventObject);			
		}
				
		return _doCloseTask.getControl();
	}
	
	protected Map getDoCloseTaskSettings()
	{
		Map settings = new HashMap();	
				settings.put("name", "doCloseTask");
		settings.put("propertyName", "doCloseTask");
		settings.put("display", getMessage("%EventPropertySheetView.closeAttachedActivity"));
						
		return settings;
	}
	
	/**
	 * Returns the doCloseTask property editor
	 */
	public TWPropertyEditor getDoCloseTask()
	{
		if (_doCloseTask == null)
		{
			checkControlsCreatedAttachedEventDetailsSection(false);
		}
		return _doCloseTask;
	}

	/*
	 * create the UI for the "repeatable" field in the attached event details section.
	 * This is a check box field whose contents will be updated according to the
	 * bindings
	 */
	protected Control initRepeatable(Composite parent) 
	{
		// Same wiring as doCloseTask plus two hooks: the binding-change hook runs only when an
		// attached event is bound here, the creation hook always runs.
		_repeatable = new CheckBoxPropertyEditor();
		_repeatable.setAdapter(adapter);
		_repeatable.createControl(parent, twtoolkit, getRepeatableSettings());		
		
		_repeatable.setName("repeatable");		
		_repeatable.setPropertyName("repeatable");		
		
		this.propertyEditors.put("repeatable", _repeatable);		
		_repeatable.addPropertyChangeListener(redispatcher);
		_repeatable.addPropertyEditorEventListener(redispatcher);
		_repeatable.addPropertyEditorEventListener(resizeListener);
		_repeatable.propertyEditorInitialized();
		_repeatable.setReadOnly(readOnly);		
		if( attachedEventObject != null )
		{
			_repeatable.setEnabled(_attachedEventObjectEnabled);
			_repeatable.setData(attachedEventObject);					
			onRepeatableBindingChange();
		}
		onRepeatableCreation();
				
		return _repeatable.getControl();
	}
	
	/**
	 * called by generated code when the binding set for this editor changes
	 */
	protected void onRepeatableBindingChange()
	{
	}

	/**
	 * called by generated code when the editor is created
	 */
	protected void onRepeatableCreation()
	{
	}
	
	protected Map getRepeatableSettings()
	{
		Map settings = new HashMap();	
				settings.put("name", "repeatable");
		settings.put("propertyName", "repeatable");
		settings.put("display", getMessage("%EventPropertySheetView.repeatable"));
						
		return settings;
	}
	
	/**
	 * Returns the repeatable property editor
	 */
	public TWPropertyEditor getRepeatable()
	{
		if (_repeatable == null)
		{
			checkControlsCreatedAttachedEventDetailsSection(false);
		}
		return _repeatable;
	}

	
	
	/*******************************************/	
	/* Section:         MessageTriggerSection */
	/*******************************************/
	
	public GridLayout createMessageTriggerSectionClientGridLayout(Composite sectionClient)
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
	 * create section UI. This will only create the section control. Subcontrols will be created
	 * when the top-level section controls are created.
	 *
	 */
	protected Control initMessageTriggerSection(final Composite parent)
	{		
		// 322: title bar, twistie, expanded
		_MessageTriggerSection = twtoolkit.createTWSection(parent, 322);
		_MessageTriggerSection.setText(getMessage("%EventPropertySheetView.messageTrigger"));
		_MessageTriggerSection.setOnVisibilityRunnable(new Runnable() {
			public void run()
			{
				if (!_TabFolder.getSelectedTab().equals(_ImplementationTab))
					return;
													
				checkControlsCreatedMessageTriggerSection(false);
				
			}
		});
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);		
		_MessageTriggerSection.setLayoutData(gd);
		_MessageTriggerSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e)
			{
				updateImplementationTabUI();
			}
		});
		_MessageTriggerSectionClient = twtoolkit.createComposite(_MessageTriggerSection);
		_MessageTriggerSection.setClient(_MessageTriggerSectionClient);
		_MessageTriggerSectionClient.setLayout(createMessageTriggerSectionClientGridLayout(_MessageTriggerSectionClient));
		
		return _MessageTriggerSection;
	}
	
	/**
	 * Gated by messageTriggerObject, the same field that gates the mapping section, so a tab visit
	 * builds both sections or neither.
	 */
	protected boolean checkControlsCreatedMessageTriggerSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedMessageTriggerSection)
		{
			boolean visible = true;
					visible &= messageTriggerObject != null;
					
					if (!onlyIfVisible || visible)
					{
						initSubsMessageTriggerSection(_MessageTriggerSectionClient);
						_controlsCreatedMessageTriggerSection = true;
						updateImplementationTabUI();
						return true;
					}			
		}
		return false;
	}
	
	protected final void initSubsMessageTriggerSection(Composite parent) 
	{
		initAttachedUcaRef(parent);
		initMessageCondition(parent);
		initDoConsumeMessage(parent);
		initDurableSubscription(parent);
	}

	

	
	public Composite getMessageTriggerSectionTextClient()
	{
		if (_MessageTriggerSection.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_MessageTriggerSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_MessageTriggerSection.setTextClient(client);
		}
		return (Composite)_MessageTriggerSection.getTextClient(); 
	}
		
	

	
	public TWSection getMessageTriggerSection()
	{
		return _MessageTriggerSection;
	}
	
	


	
	public Composite getMessageTriggerSectionClient()
	{
		return _MessageTriggerSectionClient;
	}		


	/*
	 * create the UI for the "attachedUcaRef" field in the message trigger section.
	 * This is a library element selector field whose contents will be updated according to the
	 * bindings
	 */
	protected Control initAttachedUcaRef(Composite parent) 
	{
		// Selector keyed attachedUcaRef but editing attachedUcaId on messageTriggerObject. The
		// libraryType setting passes the literal UCA through getMessage.
		_attachedUcaRef = new LibraryElementSelectorEditor();
		_attachedUcaRef.setAdapter(adapter);
		_attachedUcaRef.createControl(parent, twtoolkit, getAttachedUcaRefSettings());		
		
		_attachedUcaRef.setName("attachedUcaRef");		
		_attachedUcaRef.setPropertyName("attachedUcaId");		
		
		this.propertyEditors.put("attachedUcaRef", _attachedUcaRef);		
		_attachedUcaRef.addPropertyChangeListener(redispatcher);
		_attachedUcaRef.addPropertyEditorEventListener(redispatcher);
		_attachedUcaRef.addPropertyEditorEventListener(resizeListener);
		_attachedUcaRef.propertyEditorInitialized();
		_attachedUcaRef.setReadOnly(readOnly);		
		if( messageTriggerObject != null )
		{
			_attachedUcaRef.setEnabled(_messageTriggerObjectEnabled);
			_attachedUcaRef.setData(messageTriggerObject);			
		}
				
		return _attachedUcaRef.getControl();
	}
	
	protected Map getAttachedUcaRefSettings()
	{
		Map settings = new HashMap();	
				settings.put("name", "attachedUcaRef");
		settings.put("propertyName", "attachedUcaId");
		settings.put("display", getMessage("%EventPropertySheetView.attachedUca"));
		settings.put("libraryType", getMessage("UCA"));
		
				
		return settings;
	}
	
	/**
	 * Returns the attachedUcaRef property editor
	 */
	public TWPropertyEditor getAttachedUcaRef()
	{
		if (_attachedUcaRef == null)
		{
			checkControlsCreatedMessageTriggerSection(false);
		}
		return _attachedUcaRef;
	}

	/*
	 * create the UI for the "messageCondition" field in the message trigger section.
	 * This is a multi-line expression field whose contents will be updated according to the
	 * bindings
	 */
	protected Control initMessageCondition(Composite parent) 
	{
		// Multi-line expression editor for messageCondition; its settings ask for a top-aligned
		// label, as the documentation editor's do.
		_messageCondition = new MultiLineExpressionPropertyEditor();
		_messageCondition.setAdapter(adapter);
		_messageCondition.createControl(parent, twtoolkit, getMessageConditionSettings());		
		
		_messageCondition.setName("messageCondition");		
		_messageCondition.setPropertyName("messageCondition");		
		
		this.propertyEditors.put("messageCondition", _messageCondition);		
		_messageCondition.addPropertyChangeListener(redispatcher);
		_messageCondition.addPropertyEditorEventListener(redispatcher);
		_messageCondition.addPropertyEditorEventListener(resizeListener);
		_messageCondition.propertyEditorInitialized();
		_messageCondition.setReadOnly(readOnly);		
		if( messageTriggerObject != null )
		{
			_messageCondition.setEnabled(_messageTriggerObjectEnabled);
			_messageCondition.setData(messageTriggerObject);			
		}
				
		return _messageCondition.getControl();
	}
	
	protected Map getMessageConditionSettings()
	{
		Map settings = new HashMap();	
				settings.put("name", "messageCondition");
		settings.put("propertyName", "messageCondition");
		
		settings.put("labelVerticalAlign", "top");
		
		settings.put("display", getMessage("%EventPropertySheetView.condition"));
						
		return settings;
	}
	
	/**
	 * Returns the messageCondition property editor
	 */
	public TWPropertyEditor getMessageCondition()
	{
		if (_messageCondition == null)
		{
			checkControlsCreatedMessageTriggerSection(false);
		}
		return _messageCondition;
	}

	/*
	 * create the UI for the "doConsumeMessage" field in the message trigger section.
	 * This is a check box field whose contents will be updated according to the
	 * bindings
	 */
	protected Control initDoConsumeMessage(Composite parent) 
	{
		// Check box keyed doConsumeMessage but editing consumeMessage.
		_doConsumeMessage = new CheckBoxPropertyEditor();
		_doConsumeMessage.setAdapter(adapter);
		_doConsumeMessage.createControl(parent, twtoolkit, getDoConsumeMessageSettings());		
		
		_doConsumeMessage.setName("doConsumeMessage");		
		_doConsumeMessage.setPropertyName("consumeMessage");		
		
		this.propertyEditors.put("doConsumeMessage", _doConsumeMessage);		
		_doConsumeMessage.addPropertyChangeListener(redispatcher);
		_doConsumeMessage.addPropertyEditorEventListener(redispatcher);
		_doConsumeMessage.addPropertyEditorEventListener(resizeListener);
		_doConsumeMessage.propertyEditorInitialized();
		_doConsumeMessage.setReadOnly(readOnly);		
		if( messageTriggerObject != null )
		{
			_doConsumeMessage.setEnabled(_messageTriggerObjectEnabled);
			_doConsumeMessage.setData(messageTriggerObject);			
		}
				
		return _doConsumeMessage.getControl();
	}
	
	protected Map getDoConsumeMessageSettings()
	{
		Map settings = new HashMap();	
				settings.put("name", "doConsumeMessage");
		settings.put("propertyName", "consumeMessage");
		settings.put("display", getMessage("%EventPropertySheetView.consumeMessage"));
						
		return settings;
	}
	
	/**
	 * Returns the doConsumeMessage property editor
	 */
	public TWPropertyEditor getDoConsumeMessage()
	{
		if (_doConsumeMessage == null)
		{
			checkControlsCreatedMessageTriggerSection(false);
		}
		return _doConsumeMessage;
	}

	/*
	 * create the UI for the "durableSubscription" field in the message trigger section.
	 * This is a check box field whose contents will be updated according to the
	 * bindings
	 */
	protected Control initDurableSubscription(Composite parent) 
	{
		// Check box for durableSubscription on messageTriggerObject, the last of the four
		// MessageTrigger editors.
		_durableSubscription = new CheckBoxPropertyEditor();
		_durableSubscription.setAdapter(adapter);
		_durableSubscription.createControl(parent, twtoolkit, getDurableSubscriptionSettings());		
		
		_durableSubscription.setName("durableSubscription");		
		_durableSubscription.setPropertyName("durableSubscription");		
		
		this.propertyEditors.put("durableSubscription", _durableSubscription);		
		_durableSubscription.addPropertyChangeListener(redispatcher);
		_durableSubscription.addPropertyEditorEventListener(redispatcher);
		_durableSubscription.addPropertyEditorEventListener(resizeListener);
		_durableSubscription.propertyEditorInitialized();
		_durableSubscription.setReadOnly(readOnly);		
		if( messageTriggerObject != null )
		{
			_durableSubscription.setEnabled(_messageTriggerObjectEnabled);
			_durableSubscription.setData(messageTriggerObject);			
		}
				
		return _durableSubscription.getControl();
	}
	
	protected Map getDurableSubscriptionSettings()
	{
		Map settings = new HashMap();	
				settings.put("name", "durableSubscription");
		settings.put("propertyName", "durableSubscription");
		settings.put("display", getMessage("%EventPropertySheetView.durableSubscription"));
						
		return settings;
	}
	
	/**
	 * Returns the durableSubscription property editor
	 */
	public TWPropertyEditor getDurableSubscription()
	{
		if (_durableSubscription == null)
		{
			checkControlsCreatedMessageTriggerSection(false);
		}
		return _durableSubscription;
	}

	
	
	/*******************************************/	
	/* Section:         MessageTriggerMappingSection */
	/*******************************************/
	
	public GridLayout createMessageTriggerMappingSectionClientGridLayout(Composite sectionClient)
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
	 * create section UI. This will only create the section control. Subcontrols will be created
	 * when the top-level section controls are created.
	 *
	 */
	protected Control initMessageTriggerMappingSection(final Composite parent)
	{		
		// 322: title bar, twistie, expanded
		_MessageTriggerMappingSection = twtoolkit.createTWSection(parent, 322);
		_MessageTriggerMappingSection.setText(getMessage("%EventPropertySheetView.shouldBeSetInCode"));
		_MessageTriggerMappingSection.setOnVisibilityRunnable(new Runnable() {
			public void run()
			{
				if (!_TabFolder.getSelectedTab().equals(_ImplementationTab))
					return;
													
				checkControlsCreatedMessageTriggerMappingSection(false);
				
			}
		});
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);		
		_MessageTriggerMappingSection.setLayoutData(gd);
		_MessageTriggerMappingSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e)
			{
				updateImplementationTabUI();
			}
		});
		_MessageTriggerMappingSectionClient = twtoolkit.createComposite(_MessageTriggerMappingSection);
		_MessageTriggerMappingSection.setClient(_MessageTriggerMappingSectionClient);
		_MessageTriggerMappingSectionClient.setLayout(createMessageTriggerMappingSectionClientGridLayout(_MessageTriggerMappingSectionClient));
		
		return _MessageTriggerMappingSection;
	}
	
	/**
	 * Gated by messageTriggerObject. Building it creates only the empty mapping table and its
	 * buttons composite, with no rows.
	 */
	protected boolean checkControlsCreatedMessageTriggerMappingSection(boolean onlyIfVisible)
	{
		if (!_controlsCreatedMessageTriggerMappingSection)
		{
			boolean visible = true;
					visible &= messageTriggerObject != null;
					
					if (!onlyIfVisible || visible)
					{
						initSubsMessageTriggerMappingSection(_MessageTriggerMappingSectionClient);
						_controlsCreatedMessageTriggerMappingSection = true;
						updateImplementationTabUI();
						return true;
					}			
		}
		return false;
	}
	
	protected final void initSubsMessageTriggerMappingSection(Composite parent) 
	{
		initOutputActivityParameterMapping(parent);
	}

	

	
	public Composite getMessageTriggerMappingSectionTextClient()
	{
		if (_MessageTriggerMappingSection.getTextClient() == null)
		{
			Composite client = twtoolkit.createComposite(_MessageTriggerMappingSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_MessageTriggerMappingSection.setTextClient(client);
		}
		return (Composite)_MessageTriggerMappingSection.getTextClient(); 
	}
		
	

	
	public TWSection getMessageTriggerMappingSection()
	{
		return _MessageTriggerMappingSection;
	}
	
	


	
	public Composite getMessageTriggerMappingSectionClient()
	{
		return _MessageTriggerMappingSectionClient;
	}		
	private ArrayList _OutputActivityParameterMappingRemoveButtons = new ArrayList();
	private ArrayList _OutputActivityParameterMappingMoveUpButtons = new ArrayList();
	private ArrayList _OutputActivityParameterMappingMoveDownButtons = new ArrayList();
	private TWSection _TimerTriggerSection;
	private Composite _TimerTriggerSectionClient;
	private Composite _TimerTriggerSectionHeader;
	private boolean _controlsCreatedTimerTriggerSection;
	private TWSection _ExceptionTriggerSection;
	private Composite _ExceptionTriggerSectionClient;
	private Composite _ExceptionTriggerSectionHeader;
	private boolean _controlsCreatedExceptionTriggerSection;
	private TWSection _TrackingTriggerSection;
	private Composite _TrackingTriggerSectionClient;
	private Composite _TrackingTriggerSectionHeader;
	private boolean _controlsCreatedTrackingTriggerSection;
	private Composite _TrackedVariableUseTable;
	private Composite _TrackedVariableUseButtons;

	/**
	 * Creates the empty mapping table, spanning all three columns of the section client, with four
	 * columns for the key, self, equals and value editors of each row. A buttons composite follows
	 * below it.
	 */
	protected Control initOutputActivityParameterMapping(Composite parent) {
		_OutputActivityParameterMappingTable = twtoolkit.createComposite(parent);
		_OutputActivityParameterMappingTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
		int numColumns = 4;
		_OutputActivityParameterMappingTable.setLayout(new GridLayout(numColumns, false));
		_OutputActivityParameterMappingButtons = twtoolkit.createComposite(parent);
		_OutputActivityParameterMappingButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
		return _OutputActivityParameterMappingTable;
	}

	/**
	 * Radio button in the row's first cell. It is given no data and no listeners, so the
	 * remove-by-object search always passes over it.
	 */
	protected TWPropertyEditor createOutputActivityParameterMappingkey(Composite parent, Object bean) {
		TWPropertyEditor editor = new RadioButtonPropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getOutputActivityParameterMappingkeySettings());
		editor.setName("key");
		editor.setReadOnly(readOnly);
		return editor;
	}

	protected Map getOutputActivityParameterMappingkeySettings() {
		HashMap settings = new HashMap();
		settings.put("inList", "true");
		settings.put("name", "key");
		return settings;
	}

	/**
	 * Binds the bean through whichever setData overload fits its type, testing TWModelObject, then
	 * XmlObject, then EObject. Any other type throws a RuntimeException naming the class. A null
	 * bean fails all three tests and throws a NullPointerException while that message is built.
	 */
	protected TWPropertyEditor createOutputActivityParameterMappingself(Composite parent, Object bean) {
		TWPropertyEditor editor = new ProcessParameterLabelEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getOutputActivityParameterMappingselfSettings());
		editor.setName("self");
		editor.addPropertyChangeListener(redispatcher);
		editor.addPropertyEditorEventListener(redispatcher);
		if (bean instanceof TWModelObject) {
			editor.setData((TWModelObject) bean);
		} else if (bean instanceof XmlObject) {
			editor.setData((XmlObject) bean);
		} else if (bean instanceof EObject) {
			editor.setData((EObject) bean);
		} else {
			throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createOutputActivityParameterMappingself");
		}
		editor.setReadOnly(readOnly);
		return editor;
	}

	protected Map getOutputActivityParameterMappingselfSettings() {
		HashMap settings = new HashMap();
		settings.put("inList", "true");
		settings.put("name", "self");
		return settings;
	}

	/**
	 * Image-only cell with no data or listeners; both image paths pass through getMessage
	 * unchanged.
	 */
	protected TWPropertyEditor createOutputActivityParameterMappingequals(Composite parent, Object bean) {
		TWPropertyEditor editor = new SimpleImagePropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getOutputActivityParameterMappingequalsSettings());
		editor.setName("equals");
		editor.setReadOnly(readOnly);
		return editor;
	}

	protected Map getOutputActivityParameterMappingequalsSettings() {
		HashMap settings = new HashMap();
		settings.put("inList", "true");
		settings.put("name", "equals");
		settings.put("equalsImage", getMessage("ecommon16/equals.gif"));
		settings.put("mapImage", getMessage("ecommon16/map.gif"));
		return settings;
	}

	/**
	 * Expression editor for the mapping's value property, bound to the same bean as the self
	 * editor.
	 */
	protected TWPropertyEditor createOutputActivityParameterMappingvalue(Composite parent, Object bean) {
		TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
		editor.setAdapter(adapter);
		editor.createControl(parent, twtoolkit, getOutputActivityParameterMappingvalueSettings());
		editor.setName("value");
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
			throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createOutputActivityParameterMappingvalue");
		}
		editor.setReadOnly(readOnly);
		return editor;
	}

	protected Map getOutputActivityParameterMappingvalueSettings() {
		HashMap settings = new HashMap();
		settings.put("inList", "true");
		settings.put("name", "value");
		settings.put("propertyName", "value");
		settings.put("listFill", getMessage("true"));
		return settings;
	}

	protected void updateOutputActivityParameterMappingTableAfterRowChange() {
		if ((_OutputActivityParameterMappingTable == null) || (_OutputActivityParameterMappingTable.isDisposed())) {
			return;
		}
		// Relays out the table, then the client of the section two parents up, then the tab's
		// scroll size. The cast holds for a table built by initOutputActivityParameterMapping,
		// whose parent is the section client. The row methods do not call this, so call it after
		// adding or removing rows.
		_OutputActivityParameterMappingTable.layout();
		((Composite) ((TWSection) _OutputActivityParameterMappingTable.getParent().getParent()).getClient()).layout();
		updateImplementationTabUI();
	}

	/**
	 * Creates a row of property editors for the given bean and appends it
	 * to the output activity parameter mapping table.
	 *
	 * @param bean the parameter mapping shown by the new row
	 * @return the index of the new row
	 */
	public int createNewOutputActivityParameterMappingRow(ParameterMappingModel bean) {
		// A missing table is requested with onlyIfVisible true, which builds only while
		// messageTriggerObject is non-null. Set that object first, or the editors are created with
		// a null parent. Each row takes one bean and four editors; with two rows present, the new
		// row returns index 2.
		if (_OutputActivityParameterMappingTable == null) {
			checkControlsCreatedMessageTriggerMappingSection(true);
		}
		_OutputActivityParameterMappingBeans.add(bean);
		int beanIndex = _OutputActivityParameterMappingBeans.size() - 1;
		List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
		editors.add(createOutputActivityParameterMappingkey(_OutputActivityParameterMappingTable, bean));
		editors.add(createOutputActivityParameterMappingself(_OutputActivityParameterMappingTable, bean));
		editors.add(createOutputActivityParameterMappingequals(_OutputActivityParameterMappingTable, bean));
		editors.add(createOutputActivityParameterMappingvalue(_OutputActivityParameterMappingTable, bean));
		this._OutputActivityParameterMappingRows.add(editors);
		return this._OutputActivityParameterMappingRows.size() - 1;
	}

	/**
	 * A row matches when its first editor that holds data equals modelObject. In a mapping row the
	 * key editor holds none, so the self editor's bean decides and the equals and value editors
	 * are never compared.
	 */
	public void removeOutputActivityParameterMappingRow(TWModelObject modelObject) {
		int row = -1;
		// only the first editor of a row that holds data is compared
		rows:
		for (int i = 0; i < this._OutputActivityParameterMappingRows.size(); i++) {
			ArrayList editors = (ArrayList) this._OutputActivityParameterMappingRows.get(i);
			for (int j = 0; j < editors.size(); j++) {
				TWPropertyEditor editor = (TWPropertyEditor) editors.get(j);
				Object data = editor.getData();
				if (data == null) {
					continue;
				}
				if (modelObject.equals(editor.getData())) {
					row = i;
					// Stops at the first matching row, so with the same bean in two rows only the
					// earlier row is removed.
					break rows;
				}
				// A mismatch on the first data-holding editor ends this row's scan and moves on to
				// the next row.
				break;
			}
		}
		removeOutputActivityParameterMappingRow(row);
	}

	/**
	 * Clears and disposes each editor of the row, then drops the row, so later row indexes shift
	 * down by one. The bean list and the layout are left as they are.
	 */
	protected void removeOutputActivityParameterMappingRow(int row) {
		ArrayList editors = (ArrayList) this._OutputActivityParameterMappingRows.get(row);
		for (int i = 0; i < editors.size(); i++) {
			TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
			disposeOutputActivityParameterMappingRowEditor(editor);
		}
		this._OutputActivityParameterMappingRows.remove(row);
	}

	protected void disposeOutputActivityParameterMappingRowEditor(TWPropertyEditor editor) {
		editor.clearData();
		editor.getControl().dispose();
	}

	/**
	 * Returns the first editor in the row whose name matches, or null. A row index outside the
	 * list throws from get.
	 */
	public TWPropertyEditor getOutputActivityParameterMappingEditor(int row, String propertyEditorName) {
		ArrayList editors = (ArrayList) this._OutputActivityParameterMappingRows.get(row);
		for (int i = 0; i < editors.size(); i++) {
			TWPropertyEditor editor = (TWPropertyEditor) editors.get(i);
			if (editor.getName().equals(propertyEditorName)) {
				return editor;
			}
		}
		return null;
	}

	public GridLayout createTimerTriggerSectionClientGridLayout(Composite sectionClient) {
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	/**
	 * Unlike the message sections, this one grabs vertical space while expanded; its listener
	 * turns that off when the section collapses.
	 */
	protected Control initTimerTriggerSection(final Composite parent) {
		_TimerTriggerSection = twtoolkit.createTWSection(parent, 322);
		_TimerTriggerSection.setText(getMessage("%EventPropertySheetView.timerProperties"));
		_TimerTriggerSection.setOnVisibilityRunnable(new Runnable() {

			public void run() {
				if (!_TabFolder.getSelectedTab().equals(_ImplementationTab)) {
					return;
				}
				checkControlsCreatedTimerTriggerSection(false);
			}
		});
		final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
		_TimerTriggerSection.setLayoutData(gd);
		_TimerTriggerSection.addExpansionListener(new ExpansionAdapter() {

			public void expansionStateChanged(ExpansionEvent e) {
				gd.grabExcessVerticalSpace = e.getState();
				_TimerTriggerSection.setLayoutData(gd);
				updateImplementationTabUI();
			}
		});
		_TimerTriggerSectionClient = twtoolkit.createComposite(_TimerTriggerSection);
		_TimerTriggerSection.setClient(_TimerTriggerSectionClient);
		_TimerTriggerSectionClient.setLayout(createTimerTriggerSectionClientGridLayout(_TimerTriggerSectionClient));
		return _TimerTriggerSection;
	}

	/**
	 * Same gate as the other trigger sections, written with an early return: with onlyIfVisible
	 * true and no timer object it returns false without building.
	 */
	protected boolean checkControlsCreatedTimerTriggerSection(boolean onlyIfVisible) {
		if (!_controlsCreatedTimerTriggerSection) {
			boolean visible = true;
			visible &= (timerTriggerObject != null);
			if (onlyIfVisible && !visible) {
				return false;
			}
			initSubsTimerTriggerSection(_TimerTriggerSectionClient);
			_controlsCreatedTimerTriggerSection = true;
			updateImplementationTabUI();
			return true;
		}

		return false;
	}

	protected final void initSubsTimerTriggerSection(Composite parent) {
		initRelativeDirectionAndType(parent);
		initCustomDate(parent);
		initRelativeTimeAndResolution(parent);
		initToleranceIntervalAndResolution(parent);
	}

	public Composite getTimerTriggerSectionTextClient() {
		if (_TimerTriggerSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite(_TimerTriggerSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_TimerTriggerSection.setTextClient(client);
		}

		return (Composite) _TimerTriggerSection.getTextClient();
	}

	public TWSection getTimerTriggerSection() {
		return _TimerTriggerSection;
	}

	public Composite getTimerTriggerSectionClient() {
		return _TimerTriggerSectionClient;
	}

	/**
	 * Initialize relativeDirectionAndType and register it in the property editor map.
	 */
	protected Control initRelativeDirectionAndType(Composite parent) {
		// Combo editor keyed and bound as relativeDirectionAndType on timerTriggerObject.
		_relativeDirectionAndType = new ComboPropertyEditor();
		_relativeDirectionAndType.setAdapter(adapter);
		_relativeDirectionAndType.createControl(parent, twtoolkit, getRelativeDirectionAndTypeSettings());
		_relativeDirectionAndType.setName("relativeDirectionAndType");
		_relativeDirectionAndType.setPropertyName("relativeDirectionAndType");

		propertyEditors.put("relativeDirectionAndType", _relativeDirectionAndType);

		_relativeDirectionAndType.addPropertyChangeListener(redispatcher);
		_relativeDirectionAndType.addPropertyEditorEventListener(redispatcher);
		_relativeDirectionAndType.addPropertyEditorEventListener(resizeListener);
		_relativeDirectionAndType.propertyEditorInitialized();
		_relativeDirectionAndType.setReadOnly(readOnly);

		if (timerTriggerObject != null) {
			_relativeDirectionAndType.setEnabled(_timerTriggerObjectEnabled);
			_relativeDirectionAndType.setData(timerTriggerObject);
		}
		return _relativeDirectionAndType.getControl();
	}

	/**
	 * Defines the settings for <code>relativeDirectionAndType</code>.
	 * @return settings java.util.Map
	 */
	protected Map getRelativeDirectionAndTypeSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "relativeDirectionAndType");
		settings.put("propertyName", "relativeDirectionAndType");
		settings.put("display", getMessage("%EventPropertySheetView.triggerOn"));
		// The display values and keys both hold five comma-separated entries, and comboEditable
		// false is passed through as text.
		settings.put("comboDisplayValues", getMessage("After Start of Step, Before Due Date, After Due Date, Before Custom Date, After Custom Date"));
		settings.put("comboDisplayKeys", getMessage("1000,1,1001,2,1002"));
		settings.put("comboEditable", getMessage("false"));
		return settings;
	}

	/**
	 * getter method for relativeDirectionAndType property editor.
	 * @return the editor instance
	 */
	public TWPropertyEditor getRelativeDirectionAndType() {
		if (this._relativeDirectionAndType == null) {
			checkControlsCreatedTimerTriggerSection(false);
		}
		return this._relativeDirectionAndType;
	}

	/**
	 * Initialize customDate and register it in the property editor map.
	 */
	protected Control initCustomDate(Composite parent) {
		// Expression editor for customDate. Its binding-change hook runs only with a timer object
		// bound, and its creation hook runs every time.
		_customDate = new JavaScriptExpressionPropertyEditor();
		_customDate.setAdapter(adapter);
		_customDate.createControl(parent, twtoolkit, getCustomDateSettings());
		_customDate.setName("customDate");
		_customDate.setPropertyName("customDate");

		propertyEditors.put("customDate", _customDate);

		_customDate.addPropertyChangeListener(redispatcher);
		_customDate.addPropertyEditorEventListener(redispatcher);
		_customDate.addPropertyEditorEventListener(resizeListener);
		_customDate.propertyEditorInitialized();
		_customDate.setReadOnly(readOnly);

		if (timerTriggerObject != null) {
			_customDate.setEnabled(_timerTriggerObjectEnabled);
			_customDate.setData(timerTriggerObject);
			onCustomDateBindingChange();
		}
		onCustomDateCreation();
		return _customDate.getControl();
	}

	protected void onCustomDateBindingChange() {
	}

	protected void onCustomDateCreation() {
	}

	/**
	 * Defines the settings for <code>customDate</code>.
	 * @return settings java.util.Map
	 */
	protected Map getCustomDateSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "customDate");
		settings.put("propertyName", "customDate");
		settings.put("display", getMessage("%EventPropertySheetView.customDate"));
		return settings;
	}

	/**
	 * getter method for customDate property editor.
	 * @return the editor instance
	 */
	public TWPropertyEditor getCustomDate() {
		if (this._customDate == null) {
			checkControlsCreatedTimerTriggerSection(false);
		}
		return this._customDate;
	}

	/**
	 * Initialize relativeTimeAndResolution and register it in the property editor map.
	 */
	protected Control initRelativeTimeAndResolution(Composite parent) {
		// Unlike most editors here, no property name is set and its settings carry none.
		_relativeTimeAndResolution = new EventTimerTimePeriodEditor();
		_relativeTimeAndResolution.setAdapter(adapter);
		_relativeTimeAndResolution.createControl(parent, twtoolkit, getRelativeTimeAndResolutionSettings());
		_relativeTimeAndResolution.setName("relativeTimeAndResolution");

		propertyEditors.put("relativeTimeAndResolution", _relativeTimeAndResolution);

		_relativeTimeAndResolution.addPropertyChangeListener(redispatcher);
		_relativeTimeAndResolution.addPropertyEditorEventListener(redispatcher);
		_relativeTimeAndResolution.addPropertyEditorEventListener(resizeListener);
		_relativeTimeAndResolution.propertyEditorInitialized();
		_relativeTimeAndResolution.setReadOnly(readOnly);

		if (timerTriggerObject != null) {
			_relativeTimeAndResolution.setEnabled(_timerTriggerObjectEnabled);
			_relativeTimeAndResolution.setData(timerTriggerObject);
		}
		return _relativeTimeAndResolution.getControl();
	}

	/**
	 * Defines the settings for <code>relativeTimeAndResolution</code>.
	 * @return settings java.util.Map
	 */
	protected Map getRelativeTimeAndResolutionSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "relativeTimeAndResolution");
		settings.put("display", getMessage("%EventPropertySheetView.beforeAfterDifference"));
		return settings;
	}

	/**
	 * getter method for relativeTimeAndResolution property editor.
	 * @return the editor instance
	 */
	public TWPropertyEditor getRelativeTimeAndResolution() {
		if (this._relativeTimeAndResolution == null) {
			checkControlsCreatedTimerTriggerSection(false);
		}
		return this._relativeTimeAndResolution;
	}

    /**
     * Also set up without a property name, like relativeTimeAndResolution.
     */
    protected Control initToleranceIntervalAndResolution(Composite parent)
    {
        _toleranceIntervalAndResolution = 
            new EventTimerToleranceIntervalEditor();
        _toleranceIntervalAndResolution.setAdapter(adapter);
        _toleranceIntervalAndResolution.createControl(parent, twtoolkit, getToleranceIntervalAndResolutionSettings());
        _toleranceIntervalAndResolution.setName("toleranceIntervalAndResolution");
        propertyEditors.put("toleranceIntervalAndResolution", _toleranceIntervalAndResolution);
        _toleranceIntervalAndResolution.addPropertyChangeListener(redispatcher);
        _toleranceIntervalAndResolution.addPropertyEditorEventListener(redispatcher);
        _toleranceIntervalAndResolution.addPropertyEditorEventListener(resizeListener);
        _toleranceIntervalAndResolution.propertyEditorInitialized();
        _toleranceIntervalAndResolution.setReadOnly(readOnly);
        if(timerTriggerObject != null)
        {
            _toleranceIntervalAndResolution.setEnabled(_timerTriggerObjectEnabled);
            _toleranceIntervalAndResolution.setData(timerTriggerObject);
        }
        return _toleranceIntervalAndResolution.getControl();
    }

    protected Map getToleranceIntervalAndResolutionSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "toleranceIntervalAndResolution");
        settings.put("display", getMessage("%EventPropertySheetView.toleranceInterval"));
        return settings;
    }

    public TWPropertyEditor getToleranceIntervalAndResolution()
    {
        if(_toleranceIntervalAndResolution == null)
            checkControlsCreatedTimerTriggerSection(false);
        return _toleranceIntervalAndResolution;
    }

    public GridLayout createExceptionTriggerSectionClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initExceptionTriggerSection(Composite parent)
    {
        _ExceptionTriggerSection = twtoolkit.createTWSection(parent, 322);
        _ExceptionTriggerSection.setText(getMessage("%EventPropertySheetView.exceptionProperties"));
        // Create the section's editors lazily, once it becomes visible on the implementation tab
        _ExceptionTriggerSection.setOnVisibilityRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                if(!((Object)_TabFolder.getSelectedTab()).equals(_ImplementationTab))
                    return;
                checkControlsCreatedExceptionTriggerSection(false);
            }

        });
        // Grabs vertical space while expanded, as the timer section does, and its listener toggles
        // that with the expansion state.
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _ExceptionTriggerSection.setLayoutData(gd);
        _ExceptionTriggerSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                gd.grabExcessVerticalSpace = e.getState();
                _ExceptionTriggerSection.setLayoutData(gd);
                updateImplementationTabUI();
            }

        });
        _ExceptionTriggerSectionClient = twtoolkit.createComposite(_ExceptionTriggerSection);
        _ExceptionTriggerSection.setClient(_ExceptionTriggerSectionClient);
        _ExceptionTriggerSectionClient.setLayout(createExceptionTriggerSectionClientGridLayout(_ExceptionTriggerSectionClient));
        return _ExceptionTriggerSection;
    }

    protected boolean checkControlsCreatedExceptionTriggerSection(boolean onlyIfVisible)
    {
        if(!_controlsCreatedExceptionTriggerSection)
        {
            boolean visible = true;
            // Because != binds tighter than &, this reads visible & (exceptionEndTriggerObject !=
            // null).
            visible = visible & exceptionEndTriggerObject != null;
            if(!onlyIfVisible || visible)
            {
                initSubsExceptionTriggerSection(_ExceptionTriggerSectionClient);
                _controlsCreatedExceptionTriggerSection = true;
                updateImplementationTabUI();
                return true;
            }
        }
        return false;
    }

    protected final void initSubsExceptionTriggerSection(Composite parent)
    {
        initExceptionCode(parent);
        initExceptionString(parent);
    }

    public Composite getExceptionTriggerSectionTextClient()
    {
        if(_ExceptionTriggerSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_ExceptionTriggerSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ExceptionTriggerSection.setTextClient(client);
        }
        return (Composite)_ExceptionTriggerSection.getTextClient();
    }

    public TWSection getExceptionTriggerSection()
    {
        return _ExceptionTriggerSection;
    }

    public Composite getExceptionTriggerSectionClient()
    {
        return _ExceptionTriggerSectionClient;
    }

    /**
     * Free-text editor for exceptionCode on exceptionEndTriggerObject.
     */
    protected Control initExceptionCode(Composite parent)
    {
        _exceptionCode = new FreeTextPropertyEditor();
        _exceptionCode.setAdapter(adapter);
        _exceptionCode.createControl(parent, twtoolkit, getExceptionCodeSettings());
        _exceptionCode.setName("exceptionCode");
        _exceptionCode.setPropertyName("exceptionCode");
        propertyEditors.put("exceptionCode", _exceptionCode);
        _exceptionCode.addPropertyChangeListener(redispatcher);
        _exceptionCode.addPropertyEditorEventListener(redispatcher);
        _exceptionCode.addPropertyEditorEventListener(resizeListener);
        _exceptionCode.propertyEditorInitialized();
        _exceptionCode.setReadOnly(readOnly);
        if(exceptionEndTriggerObject != null)
        {
            _exceptionCode.setEnabled(_exceptionEndTriggerObjectEnabled);
            _exceptionCode.setData(exceptionEndTriggerObject);
        }
        return _exceptionCode.getControl();
    }

    protected Map getExceptionCodeSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "exceptionCode");
        settings.put("propertyName", "exceptionCode");
        settings.put("display", getMessage("%EventPropertySheetView.errorCode"));
        return settings;
    }

    public TWPropertyEditor getExceptionCode()
    {
        if(_exceptionCode == null)
            checkControlsCreatedExceptionTriggerSection(false);
        return _exceptionCode;
    }

    protected Control initExceptionString(Composite parent)
    {
        _exceptionString = new FreeTextPropertyEditor();
        _exceptionString.setAdapter(adapter);
        _exceptionString.createControl(parent, twtoolkit, getExceptionStringSettings());
        _exceptionString.setName("exceptionString");
        _exceptionString.setPropertyName("exceptionString");
        propertyEditors.put("exceptionString", _exceptionString);
        _exceptionString.addPropertyChangeListener(redispatcher);
        _exceptionString.addPropertyEditorEventListener(redispatcher);
        _exceptionString.addPropertyEditorEventListener(resizeListener);
        _exceptionString.propertyEditorInitialized();
        _exceptionString.setReadOnly(readOnly);
        if(exceptionEndTriggerObject != null)
        {
            _exceptionString.setEnabled(_exceptionEndTriggerObjectEnabled);
            _exceptionString.setData(exceptionEndTriggerObject);
        }
        return _exceptionString.getControl();
    }

    protected Map getExceptionStringSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "exceptionString");
        settings.put("propertyName", "exceptionString");
        settings.put("display", getMessage("%EventPropertySheetView.message"));
        return settings;
    }

    public TWPropertyEditor getExceptionString()
    {
        if(_exceptionString == null)
            checkControlsCreatedExceptionTriggerSection(false);
        return _exceptionString;
    }

    public GridLayout createTrackingTriggerSectionClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initTrackingTriggerSection(Composite parent)
    {
        _TrackingTriggerSection = twtoolkit.createTWSection(parent, 322);
        _TrackingTriggerSection.setText(getMessage("%EventPropertySheetView.trackingProperties"));
        // Create the section's editors lazily, once it becomes visible on the implementation tab
        _TrackingTriggerSection.setOnVisibilityRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                if(!((Object)_TabFolder.getSelectedTab()).equals(_ImplementationTab))
                    return;
                checkControlsCreatedTrackingTriggerSection(false);
            }

        });
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        _TrackingTriggerSection.setLayoutData(gd);
        _TrackingTriggerSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                gd.grabExcessVerticalSpace = e.getState();
                _TrackingTriggerSection.setLayoutData(gd);
                updateImplementationTabUI();
            }

        });
        _TrackingTriggerSectionClient = twtoolkit.createComposite(_TrackingTriggerSection);
        _TrackingTriggerSection.setClient(_TrackingTriggerSectionClient);
        _TrackingTriggerSectionClient.setLayout(createTrackingTriggerSectionClientGridLayout(_TrackingTriggerSectionClient));
        return _TrackingTriggerSection;
    }

    /**
     * Gated by trackingTriggerObject. Building it also creates the empty tracked-variable table.
     */
    protected boolean checkControlsCreatedTrackingTriggerSection(boolean onlyIfVisible)
    {
        if(!_controlsCreatedTrackingTriggerSection)
        {
            boolean visible = true;
            visible = visible & trackingTriggerObject != null;
            if(!onlyIfVisible || visible)
            {
                initSubsTrackingTriggerSection(_TrackingTriggerSectionClient);
                _controlsCreatedTrackingTriggerSection = true;
                updateImplementationTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * The two editors come first and the table after, so the table's full-width row sits below
     * them in the three-column client.
     */
    protected final void initSubsTrackingTriggerSection(Composite parent)
    {
        initTrackingGroupId(parent);
        initExternalUniqueId(parent);
        initTrackedVariableUse(parent);
    }

    public Composite getTrackingTriggerSectionTextClient()
    {
        if(_TrackingTriggerSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_TrackingTriggerSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _TrackingTriggerSection.setTextClient(client);
        }
        return (Composite)_TrackingTriggerSection.getTextClient();
    }

    public TWSection getTrackingTriggerSection()
    {
        return _TrackingTriggerSection;
    }

    public Composite getTrackingTriggerSectionClient()
    {
        return _TrackingTriggerSectionClient;
    }

    /**
     * Selector for trackingGroupId; the libraryType value TrackingGroup passes through getMessage
     * as written.
     */
    protected Control initTrackingGroupId(Composite parent)
    {
        _trackingGroupId = new LibraryElementSelectorEditor();
        _trackingGroupId.setAdapter(adapter);
        _trackingGroupId.createControl(parent, twtoolkit, getTrackingGroupIdSettings());
        _trackingGroupId.setName("trackingGroupId");
        _trackingGroupId.setPropertyName("trackingGroupId");
        propertyEditors.put("trackingGroupId", _trackingGroupId);
        _trackingGroupId.addPropertyChangeListener(redispatcher);
        _trackingGroupId.addPropertyEditorEventListener(redispatcher);
        _trackingGroupId.addPropertyEditorEventListener(resizeListener);
        _trackingGroupId.propertyEditorInitialized();
        _trackingGroupId.setReadOnly(readOnly);
        if(trackingTriggerObject != null)
        {
            _trackingGroupId.setEnabled(_trackingTriggerObjectEnabled);
            _trackingGroupId.setData(trackingTriggerObject);
        }
        return _trackingGroupId.getControl();
    }

    protected Map getTrackingGroupIdSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "trackingGroupId");
        settings.put("propertyName", "trackingGroupId");
        settings.put("display", getMessage("%EventPropertySheetView.trackingGroup"));
        settings.put("libraryType", getMessage("TrackingGroup"));
        return settings;
    }

    public TWPropertyEditor getTrackingGroupId()
    {
        if(_trackingGroupId == null)
            checkControlsCreatedTrackingTriggerSection(false);
        return _trackingGroupId;
    }

    /**
     * Label editor that shows externalUniqueId on trackingTriggerObject.
     */
    protected Control initExternalUniqueId(Composite parent)
    {
        _externalUniqueId = new SimpleLabelPropertyEditor();
        _externalUniqueId.setAdapter(adapter);
        _externalUniqueId.createControl(parent, twtoolkit, getExternalUniqueIdSettings());
        _externalUniqueId.setName("externalUniqueId");
        _externalUniqueId.setPropertyName("externalUniqueId");
        propertyEditors.put("externalUniqueId", _externalUniqueId);
        _externalUniqueId.addPropertyChangeListener(redispatcher);
        _externalUniqueId.addPropertyEditorEventListener(redispatcher);
        _externalUniqueId.addPropertyEditorEventListener(resizeListener);
        _externalUniqueId.propertyEditorInitialized();
        _externalUniqueId.setReadOnly(readOnly);
        if(trackingTriggerObject != null)
        {
            _externalUniqueId.setEnabled(_trackingTriggerObjectEnabled);
            _externalUniqueId.setData(trackingTriggerObject);
        }
        return _externalUniqueId.getControl();
    }

    protected Map getExternalUniqueIdSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "externalUniqueId");
        settings.put("propertyName", "externalUniqueId");
        settings.put("display", getMessage("%EventPropertySheetView.performanceServerId"));
        return settings;
    }

    public TWPropertyEditor getExternalUniqueId()
    {
        if(_externalUniqueId == null)
            checkControlsCreatedTrackingTriggerSection(false);
        return _externalUniqueId;
    }

	// Array that matches up with the above rows
    private ArrayList _TrackedVariableUseBeans = new ArrayList();

    private ArrayList _TrackedVariableUseRemoveButtons = new ArrayList();

    private ArrayList _TrackedVariableUseMoveUpButtons = new ArrayList();

    private ArrayList _TrackedVariableUseMoveDownButtons = new ArrayList();

    private TWSection _ReceiveUpgradeMain;

    private Composite _ReceiveUpgradeMainClient;

    private Composite _ReceiveUpgradeMainHeader;

    private boolean _controlsCreatedReceiveUpgradeMain;

    private TWSection _SendUpgradeMain;

    private Composite _SendUpgradeMainClient;

    private Composite _SendUpgradeMainHeader;

    private boolean _controlsCreatedSendUpgradeMain;

    private TWSection _InfoPathFormSection;

    private Composite _InfoPathFormSectionClient;

    private Composite _InfoPathFormSectionHeader;

    private boolean _controlsCreatedInfoPathFormSection;

    private TWEditorTabItem _PrePostTab;

    private ScrolledComposite _PrePostTabClient;

    private Composite _PrePostTabClientContent;

    private TWSection _PreSection;

    private Composite _PreSectionClient;

    private Composite _PreSectionHeader;

    private boolean _controlsCreatedPreSection;

    private Composite _PreAssignmentsTable;

    private Composite _PreAssignmentsButtons;

    /**
     * Empty table with three columns for the enabled, varName and expression editors of each row,
     * spanning the section client's three columns, with a buttons composite below it.
     */
    protected Control initTrackedVariableUse(Composite parent)
    {
        _TrackedVariableUseTable = twtoolkit.createComposite(parent);
        _TrackedVariableUseTable.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
        int numColumns = 3;
        _TrackedVariableUseTable.setLayout(new GridLayout(numColumns, false));
        _TrackedVariableUseButtons = twtoolkit.createComposite(parent);
        _TrackedVariableUseButtons.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3, 1));
        return _TrackedVariableUseTable;
    }

    /**
     * Check box for the bean's enabled property, bound through the same three-way type test as the
     * other row editors.
     */
    protected TWPropertyEditor createTrackedVariableUseenabled(Composite parent, Object bean)
    {
        TWPropertyEditor editor = new CheckBoxPropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getTrackedVariableUseenabledSettings());
        editor.setName("enabled");
        editor.setPropertyName("enabled");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        if(bean instanceof TWModelObject)
            editor.setData((TWModelObject)bean);
        else
        if(bean instanceof XmlObject)
            editor.setData((XmlObject)bean);
        else
        if(bean instanceof EObject)
            editor.setData((EObject)bean);
        else
            throw new RuntimeException((new StringBuilder()).append("Cannot pass instance of ").append(bean.getClass().getName()).append(" to ").append("createTrackedVariableUseenabled").toString());
        editor.setReadOnly(readOnly);
        return editor;
    }

	protected Map getTrackedVariableUseenabledSettings() {
		HashMap settings = new HashMap();
		settings.put( "inList", "true" ); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put( "name", "enabled" ); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put( "propertyName", "enabled" ); //$NON-NLS-1$ //$NON-NLS-2$
		return settings;
	}

	/**
	 * Keyed varName but edits the bean's display property.
	 */
	protected TWPropertyEditor createTrackedVariableUsevarName( Composite parent, Object bean ) {
		TWPropertyEditor editor = new SelectableTextPropertyEditor();
		editor.setAdapter( adapter );
		editor.createControl( parent, twtoolkit, getTrackedVariableUsevarNameSettings() );
		editor.setName( "varName" ); //$NON-NLS-1$
		editor.setPropertyName( "display" ); //$NON-NLS-1$
		editor.addPropertyChangeListener( redispatcher );
		editor.addPropertyEditorEventListener( redispatcher );
		if (bean instanceof TWModelObject) {
			editor.setData((TWModelObject)bean);
		} else if (bean instanceof XmlObject) {
			editor.setData((XmlObject)bean);
		} else if (bean instanceof EObject) {
			editor.setData((EObject)bean);
		} else {
			throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createTrackedVariableUsevarName");
		}
		editor.setReadOnly( this.readOnly );
		return editor;
	}

	protected Map getTrackedVariableUsevarNameSettings() {
		HashMap settings = new HashMap();
		settings.put( "inList", "true" ); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put( "name", "varName" ); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put( "propertyName", "display" ); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put( "calculateBounds", getMessage( "true" ) ); //$NON-NLS-1$ //$NON-NLS-2$
		return settings;
	}

	/**
	 * Expression editor for the bean's expression property.
	 */
	protected TWPropertyEditor createTrackedVariableUseexpression( Composite parent, Object bean ) {
		TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
		editor.setAdapter( adapter );
		editor.createControl( parent, twtoolkit, getTrackedVariableUseexpressionSettings() );
		editor.setName( "expression" ); //$NON-NLS-1$
		editor.setPropertyName( "expression" ); //$NON-NLS-1$
		editor.addPropertyChangeListener( redispatcher );
		editor.addPropertyEditorEventListener( redispatcher );
		if (bean instanceof TWModelObject) {
			editor.setData((TWModelObject)bean);
		} else if (bean instanceof XmlObject) {
			editor.setData((XmlObject)bean);
		} else if (bean instanceof EObject) {
			editor.setData((EObject)bean);
		} else {
			throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createTrackedVariableUseexpression");
		}
		editor.setReadOnly( this.readOnly );
		return editor;
	}

	protected Map getTrackedVariableUseexpressionSettings() {
		HashMap settings = new HashMap();
		settings.put( "inList", "true" ); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put( "name", "expression" ); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put( "propertyName", "expression" ); //$NON-NLS-1$ //$NON-NLS-2$
		settings.put( "listFill", getMessage( "true" ) ); //$NON-NLS-1$ //$NON-NLS-2$
		return settings;
	}

	/**
	 * Same relayout chain as the mapping table: the table, the section client two parents up, then
	 * the tab's scroll size. It does nothing once the table is disposed.
	 */
	protected void updateTrackedVariableUseTableAfterRowChange(){
		if ( this._TrackedVariableUseTable!=null && !this._TrackedVariableUseTable.isDisposed() ) {
			this._TrackedVariableUseTable.layout();
			((Composite)((TWSection)this._TrackedVariableUseTable.getParent().getParent()).getClient() ).layout();
			updateImplementationTabUI();
		}
	}

	/*
	 * Creates the editors for a new row and returns the index of the row.
	 */
	public int createNewTrackedVariableUseRow( final SyntheticTrackedVariable bean ) {
		// Make sure the table exists before adding editors to it
		if( this._TrackedVariableUseTable==null ) {
			// Builds the tracking section only while trackingTriggerObject is non-null; otherwise
			// the table stays null, so set that object before adding rows.
			checkControlsCreatedTrackingTriggerSection(true);
		}
		// The bean goes in first, so index n in _TrackedVariableUseBeans and row n refer to the
		// same variable while rows are only appended.
		this._TrackedVariableUseBeans.add( bean );
		int beanIndex = this._TrackedVariableUseBeans.size()-1;

		List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();
		editors.add( createTrackedVariableUseenabled( this._TrackedVariableUseTable, bean ) );
		editors.add( createTrackedVariableUsevarName( this._TrackedVariableUseTable, bean ) );
		editors.add( createTrackedVariableUseexpression( this._TrackedVariableUseTable, bean ) );
		this._TrackedVariableUseRows.add( editors );
		return this._TrackedVariableUseRows.size()-1;
	}

	/**
	 * The enabled check box is the first editor and holds the bean, so it alone decides the match;
	 * the varName and expression editors are never compared.
	 */
	public void removeTrackedVariableUseRow( TWModelObject modelObject ) {
		int row = -1;
		// Find the first row whose first editor with data points to this object.
		rows:
		for( int i=0; i<this._TrackedVariableUseRows.size(); i++ ) {
			ArrayList editors = (ArrayList)this._TrackedVariableUseRows.get( i );
			for( int j=0; j<editors.size(); j++ ) {
				TWPropertyEditor editor = (TWPropertyEditor)editors.get( j );
				Object data = editor.getData();
				if( data==null ) {
					continue;
				}
				if( modelObject.equals( editor.getData() ) ) {
					row = i;
					break rows;
				}
				break;
			}
		}
		removeTrackedVariableUseRow( row );
	}

	/**
	 * Disposes the row's three editors and drops it. Rows after it move up one index, and no
	 * relayout happens here.
	 */
	protected void removeTrackedVariableUseRow( int row ) {
		final ArrayList editors = (ArrayList)this._TrackedVariableUseRows.get( row );
		for( int i=0; i<editors.size(); i++ ) {
			TWPropertyEditor editor = (TWPropertyEditor)editors.get( i );
			disposeTrackedVariableUseRowEditor( editor );
		}
		this._TrackedVariableUseRows.remove( row );
	}

	protected void disposeTrackedVariableUseRowEditor( TWPropertyEditor editor ) {
		editor.clearData();
		editor.getControl().dispose();
	}

	/**
	 * Returns the editor of the given row with the given name, or null if there is none.
	 *
	 * @param row The row, zero-based.
	 * @param propertyEditorName A string matching the name of the property editor.
	 */
	public TWPropertyEditor getTrackedVariableUseEditor( int row, String propertyEditorName ) {
		// Looks in one row only; an index outside the rows throws.
		ArrayList editors = (ArrayList)this._TrackedVariableUseRows.get( row );
		for( int i=0; i<editors.size(); i++ ) {
			TWPropertyEditor editor = (TWPropertyEditor)editors.get( i );
			if( editor.getName().equals( propertyEditorName ) ) {
				return editor;
			}
		}
		return null;
	}

	public GridLayout createReceiveUpgradeMainClientGridLayout(Composite sectionClient) {
		int columns=3;
		GridLayout gl = new GridLayout( columns, false );
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;

		return gl;
	}
	/**
	 * Section frame for receiving an upgrade. Its editors are built when the Implementation tab is
	 * visited with receiveUpgradeEventObject set, or earlier on demand.
	 */
	protected Control initReceiveUpgradeMain(Composite parent) {
		this._ReceiveUpgradeMain = this.twtoolkit.createTWSection(parent,322);
		this._ReceiveUpgradeMain.setText(getMessage("%EventPropertySheetView.receiveUpgrade"));
		this._ReceiveUpgradeMain.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				if( !_TabFolder.getSelectedTab().equals( _ImplementationTab ) ) {
					return;
				}
				checkControlsCreatedReceiveUpgradeMain(false);
			}
		});
		GridData gd = new GridData(SWT.FILL,SWT.FILL,true,false,1,1);
		this._ReceiveUpgradeMain.setLayoutData(gd);
		this._ReceiveUpgradeMain.addExpansionListener( new ExpansionAdapter(){
			public void expansionStateChanged(ExpansionEvent e) {
				updateImplementationTabUI();
			}
		});
		this._ReceiveUpgradeMainClient = this.twtoolkit.createComposite(this._ReceiveUpgradeMain);
		this._ReceiveUpgradeMain.setClient(this._ReceiveUpgradeMainClient);
		this._ReceiveUpgradeMainClient.setLayout(createReceiveUpgradeMainClientGridLayout(this._ReceiveUpgradeMainClient));

		return _ReceiveUpgradeMain;
	}

	protected boolean checkControlsCreatedReceiveUpgradeMain(boolean onlyIfVisible) {
		if( !_controlsCreatedReceiveUpgradeMain ) {
			boolean visible = true;
			visible &= (receiveUpgradeEventObject != null);
			if( !onlyIfVisible || visible) {
				initSubsReceiveUpgradeMain(_ReceiveUpgradeMainClient);
				this._controlsCreatedReceiveUpgradeMain = true;
				updateImplementationTabUI();
				return true;
			}
		}
		return false;
	}

    protected final void initSubsReceiveUpgradeMain(Composite parent) {

		initSendUpgradeBpdId( parent );

	}

	/**
	 * Returns the section's text client, creating one with a zero-margin
	 * fill layout if there is none yet.
	 */
	public Composite getReceiveUpgradeMainTextClient() {
		if( this._ReceiveUpgradeMain.getTextClient()==null ) {
			Composite client = this.twtoolkit.createComposite( this._ReceiveUpgradeMain );
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout( fl );
			this._ReceiveUpgradeMain.setTextClient(client);
		}
		return (Composite)this._ReceiveUpgradeMain.getTextClient();
	}

	public TWSection getReceiveUpgradeMain() {
		return _ReceiveUpgradeMain;
	}

	public Composite getReceiveUpgradeMainClient() {
		return _ReceiveUpgradeMainClient;
	}


	/**
	 * Selector keyed sendUpgradeBpdId, built inside ReceiveUpgradeMain and bound to
	 * receiveUpgradeEventObject; its libraryType is the literal BPD.
	 */
	protected Control initSendUpgradeBpdId(Composite parent) {
		this._sendUpgradeBpdId = new LibraryElementSelectorEditor();
		this._sendUpgradeBpdId.setAdapter(adapter);
		this._sendUpgradeBpdId.createControl(parent, this.twtoolkit, getSendUpgradeBpdIdSettings());
		this._sendUpgradeBpdId.setName("sendUpgradeBpdId");
		this._sendUpgradeBpdId.setPropertyName("sendUpgradeBpdId");
		this.propertyEditors.put("sendUpgradeBpdId", this._sendUpgradeBpdId);
		this._sendUpgradeBpdId.addPropertyChangeListener(this.redispatcher);
		this._sendUpgradeBpdId.addPropertyEditorEventListener(this.redispatcher);
		this._sendUpgradeBpdId.addPropertyEditorEventListener(resizeListener);
		this._sendUpgradeBpdId.propertyEditorInitialized();
		this._sendUpgradeBpdId.setReadOnly(this.readOnly);
		if( receiveUpgradeEventObject!=null ) {
			this._sendUpgradeBpdId.setEnabled(_receiveUpgradeEventObjectEnabled);
			this._sendUpgradeBpdId.setData(receiveUpgradeEventObject);
		}
		return this._sendUpgradeBpdId.getControl();
	}

	protected Map getSendUpgradeBpdIdSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "sendUpgradeBpdId");
		settings.put("propertyName", "sendUpgradeBpdId");
		settings.put("display", getMessage("%EventPropertySheetView.processUpgradeFrom"));
		settings.put("libraryType", getMessage("BPD"));
		return settings;
	}

	/**
	 * Builds ReceiveUpgradeMain on demand, because that is the section holding this editor.
	 */
	public TWPropertyEditor getSendUpgradeBpdId() {
		// Create the section's controls on demand
		if( this._sendUpgradeBpdId==null ) {
			checkControlsCreatedReceiveUpgradeMain(false);
		}
		return this._sendUpgradeBpdId;
	}


	public GridLayout createSendUpgradeMainClientGridLayout(Composite sectionClient) {
		int columns=3;
		GridLayout gl = new GridLayout( columns, false );
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;

		return gl;
	}
	protected Control initSendUpgradeMain(Composite parent) {
		this._SendUpgradeMain = this.twtoolkit.createTWSection(parent,322);
		this._SendUpgradeMain.setText(getMessage("%EventPropertySheetView.sendUpgrade"));
		this._SendUpgradeMain.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				if( !_TabFolder.getSelectedTab().equals( _ImplementationTab ) ) {
					return;
				}
				checkControlsCreatedSendUpgradeMain(false);
			}
		});
		GridData gd = new GridData(SWT.FILL,SWT.FILL,true,false,1,1);
		this._SendUpgradeMain.setLayoutData(gd);
		this._SendUpgradeMain.addExpansionListener( new ExpansionAdapter(){
			public void expansionStateChanged(ExpansionEvent e) {
				updateImplementationTabUI();
			}
		});
		this._SendUpgradeMainClient = this.twtoolkit.createComposite(this._SendUpgradeMain);
		this._SendUpgradeMain.setClient(this._SendUpgradeMainClient);
		this._SendUpgradeMainClient.setLayout(createSendUpgradeMainClientGridLayout(this._SendUpgradeMainClient));

		return _SendUpgradeMain;
	}

	protected boolean checkControlsCreatedSendUpgradeMain(boolean onlyIfVisible) {
		if( !_controlsCreatedSendUpgradeMain ) {
			boolean visible = true;
			visible &= (sendUpgradeEventObject != null);
			if( !onlyIfVisible || visible) {
				initSubsSendUpgradeMain(_SendUpgradeMainClient);
				this._controlsCreatedSendUpgradeMain = true;
				updateImplementationTabUI();
				return true;
			}
		}
		return false;
	}

    protected final void initSubsSendUpgradeMain(Composite parent) {

		initReceiveUpgradeBpdId( parent );

	}

	/**
	 * Returns the section's text client, creating one with a zero-margin
	 * fill layout if there is none yet.
	 */
	public Composite getSendUpgradeMainTextClient() {
		if( this._SendUpgradeMain.getTextClient()==null ) {
			Composite client = this.twtoolkit.createComposite( this._SendUpgradeMain );
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout( fl );
			this._SendUpgradeMain.setTextClient(client);
		}
		return (Composite)this._SendUpgradeMain.getTextClient();
	}

	public TWSection getSendUpgradeMain() {
		return _SendUpgradeMain;
	}

	public Composite getSendUpgradeMainClient() {
		return _SendUpgradeMainClient;
	}


	/**
	 * Selector keyed receiveUpgradeBpdId, built inside SendUpgradeMain and bound to
	 * sendUpgradeEventObject.
	 */
	protected Control initReceiveUpgradeBpdId(Composite parent) {
		this._receiveUpgradeBpdId = new LibraryElementSelectorEditor();
		this._receiveUpgradeBpdId.setAdapter(adapter);
		this._receiveUpgradeBpdId.createControl(parent, this.twtoolkit, getReceiveUpgradeBpdIdSettings());
		this._receiveUpgradeBpdId.setName("receiveUpgradeBpdId");
		this._receiveUpgradeBpdId.setPropertyName("receiveUpgradeBpdId");
		this.propertyEditors.put("receiveUpgradeBpdId", this._receiveUpgradeBpdId);
		this._receiveUpgradeBpdId.addPropertyChangeListener(this.redispatcher);
		this._receiveUpgradeBpdId.addPropertyEditorEventListener(this.redispatcher);
		this._receiveUpgradeBpdId.addPropertyEditorEventListener(resizeListener);
		this._receiveUpgradeBpdId.propertyEditorInitialized();
		this._receiveUpgradeBpdId.setReadOnly(this.readOnly);
		if( sendUpgradeEventObject!=null ) {
			this._receiveUpgradeBpdId.setEnabled(_sendUpgradeEventObjectEnabled);
			this._receiveUpgradeBpdId.setData(sendUpgradeEventObject);
		}
		return this._receiveUpgradeBpdId.getControl();
	}

	protected Map getReceiveUpgradeBpdIdSettings() {
		HashMap settings = new HashMap();
		settings.put("name", "receiveUpgradeBpdId");
		settings.put("propertyName", "receiveUpgradeBpdId");
		settings.put("display", getMessage("%EventPropertySheetView.processUpgradeTo"));
		settings.put("libraryType", getMessage("BPD"));
		return settings;
	}

	/**
	 * Builds SendUpgradeMain on demand, because that section holds this editor.
	 */
	public TWPropertyEditor getReceiveUpgradeBpdId() {
		// Create the section's controls on demand
		if( this._receiveUpgradeBpdId==null ) {
			checkControlsCreatedSendUpgradeMain(false);
		}
		return this._receiveUpgradeBpdId;
	}


	public GridLayout createInfoPathFormSectionClientGridLayout(Composite sectionClient) {
		int columns=3;
		GridLayout gl = new GridLayout( columns, false );
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;

		return gl;
	}
	protected Control initInfoPathFormSection(Composite parent) {
		this._InfoPathFormSection = this.twtoolkit.createTWSection(parent,322);
		this._InfoPathFormSection.setText(getMessage("%EventPropertySheetView.infoPathForm.section"));
		this._InfoPathFormSection.setOnVisibilityRunnable(new Runnable() {
			public void run() {
				if( !_TabFolder.getSelectedTab().equals( _ImplementationTab ) ) {
					return;
				}
				checkControlsCreatedInfoPathFormSection(false);
			}
		});
		GridData gd = new GridData(SWT.FILL,SWT.FILL,true,false,1,1);
		this._InfoPathFormSection.setLayoutData(gd);
		this._InfoPathFormSection.addExpansionListener( new ExpansionAdapter(){
			public void expansionStateChanged(ExpansionEvent e) {
				updateImplementationTabUI();
			}
		});
		this._InfoPathFormSectionClient = this.twtoolkit.createComposite(this._InfoPathFormSection);
		this._InfoPathFormSection.setClient(this._InfoPathFormSectionClient);
		this._InfoPathFormSectionClient.setLayout(createInfoPathFormSectionClientGridLayout(this._InfoPathFormSectionClient));

		return _InfoPathFormSection;
	}

	/**
	 * Gated by infoPathFormEventObject on tab visits; the getters pass false and build regardless.
	 */
	protected boolean checkControlsCreatedInfoPathFormSection(boolean onlyIfVisible) {
		if( !_controlsCreatedInfoPathFormSection ) {
			boolean visible = true;
			visible &= (infoPathFormEventObject != null);
			if( !onlyIfVisible || visible) {
				initSubsInfoPathFormSection(_InfoPathFormSectionClient);
				this._controlsCreatedInfoPathFormSection = true;
				updateImplementationTabUI();
				return true;
			}
		}
		return false;
	}

    /**
     * Do not make modifications to this method! This method is autogenerated and any changes
     * will be lost if it is regenerated.
     */
    protected final void initSubsInfoPathFormSection(Composite parent) {
        initIpfAttachedFormId(parent);
        initIpfDataSource(parent);
        initIpfOfflineOnly(parent);
    }
    
    /**
     * Get the text client area for the InfoPathFormSection section.
     */
    public Composite getInfoPathFormSectionTextClient() {
        if (_InfoPathFormSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_InfoPathFormSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _InfoPathFormSection.setTextClient(client);
        }
        return (Composite) _InfoPathFormSection.getTextClient();
    }
    
    /**
     * Do not make modifications to this method! This method is autogenerated and any changes
     * will be lost if it is regenerated.
     */
    public TWSection getInfoPathFormSection() {
        return _InfoPathFormSection;
    }

    /**
     * Do not make modifications to this method! This method is autogenerated and any changes
     * will be lost if it is regenerated.
     */
    public Composite getInfoPathFormSectionClient() {
        return _InfoPathFormSectionClient;
    }

    /**
     * Selector keyed ipfAttachedFormId, editing attachedFormId; its libraryType value passes
     * through getMessage unchanged.
     */
    protected Control initIpfAttachedFormId(Composite parent) {
        _ipfAttachedFormId = new LibraryElementSelectorEditor();
        _ipfAttachedFormId.setAdapter(adapter);
        _ipfAttachedFormId.createControl(parent, twtoolkit, getIpfAttachedFormIdSettings());
        _ipfAttachedFormId.setName("ipfAttachedFormId");
        _ipfAttachedFormId.setPropertyName("attachedFormId");
        propertyEditors.put("ipfAttachedFormId", _ipfAttachedFormId);
        _ipfAttachedFormId.addPropertyChangeListener(redispatcher);
        _ipfAttachedFormId.addPropertyEditorEventListener(redispatcher);
        _ipfAttachedFormId.addPropertyEditorEventListener(resizeListener);
        _ipfAttachedFormId.propertyEditorInitialized();
        _ipfAttachedFormId.setReadOnly(readOnly);
        if(infoPathFormEventObject!=null) {
            _ipfAttachedFormId.setEnabled(_infoPathFormEventObjectEnabled);
            _ipfAttachedFormId.setData(infoPathFormEventObject);
        }
        return _ipfAttachedFormId.getControl();
    }
    
    protected Map getIpfAttachedFormIdSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "ipfAttachedFormId");
        settings.put("propertyName", "attachedFormId");
        settings.put("display", getMessage("%EventPropertySheetView.infoPathForm.attachedForm"));
        settings.put("libraryType", getMessage("InfoPathForm"));
        return settings;
    }
    
    public TWPropertyEditor getIpfAttachedFormId() {
        if (_ipfAttachedFormId == null) checkControlsCreatedInfoPathFormSection(false);
        return _ipfAttachedFormId;
    }

    /**
     * Expression editor keyed ipfDataSource, editing dataSource, with the list-fill setting.
     */
    protected Control initIpfDataSource(Composite parent) {
        _ipfDataSource = new JavaScriptExpressionPropertyEditor();
        _ipfDataSource.setAdapter(adapter);
        _ipfDataSource.createControl(parent, twtoolkit, getIpfDataSourceSettings());
        _ipfDataSource.setName("ipfDataSource");
        _ipfDataSource.setPropertyName("dataSource");
        propertyEditors.put("ipfDataSource", _ipfDataSource);
        _ipfDataSource.addPropertyChangeListener(redispatcher);
        _ipfDataSource.addPropertyEditorEventListener(redispatcher);
        _ipfDataSource.addPropertyEditorEventListener(resizeListener);
        _ipfDataSource.propertyEditorInitialized();
        _ipfDataSource.setReadOnly(readOnly);
        if(infoPathFormEventObject!=null) {
            _ipfDataSource.setEnabled(_infoPathFormEventObjectEnabled);
            _ipfDataSource.setData(infoPathFormEventObject);
        }
        return _ipfDataSource.getControl();
    }
    
    protected Map getIpfDataSourceSettings() {
        HashMap settings = new HashMap();
        settings.put("name", "ipfDataSource");
        settings.put("propertyName", "dataSource");
        settings.put("display", getMessage("%EventPropertySheetView.infoPathForm.dataSource"));
        settings.put("listFill", getMessage("true"));
        return settings;
    }
    
    public TWPropertyEditor getIpfDataSource() {
        if (_ipfDataSource == null) checkControlsCreatedInfoPathFormSection(false);
        return _ipfDataSource;
    }

    /**
     * Check box keyed ipfOfflineOnly, editing offlineOnly.
     */
    protected Control initIpfOfflineOnly(Composite parent) {
        _ipfOfflineOnly = new CheckBoxPropertyEditor();
        _ipfOfflineOnly.setAdapter(adapter);
        _ipfOfflineOnly.createControl(parent, twtoolkit, getIpfOfflineOnlySettings());
        _ipfOfflineOnly.setName("ipfOfflineOnly");
        _ipfOfflineOnly.setPropertyName("offlineOnly");
        propertyEditors.put("ipfOfflineOnly", _ipfOfflineOnly);
        _ipfOfflineOnly.addPropertyChangeListener(redispatcher);
        _ipfOfflineOnly.addPropertyEditorEventListener(redispatcher);
        _ipfOfflineOnly.addPropertyEditorEventListener(resizeListener);
        _ipfOfflineOnly.propertyEditorInitialized();
        _ipfOfflineOnly.setReadOnly(readOnly);
        if(infoPathFormEventObject!=null) {
            _ipfOfflineOnly.setEnabled(_infoPathFormEventObjectEnabled);
            _ipfOfflineOnly.setData(infoPathFormEventObject);
        }
        return _ipfOfflineOnly.getControl();
    }
    
    protected Map getIpfOfflineOnlySettings() {
        HashMap settings = new HashMap();
        settings.put("name", "ipfOfflineOnly");
        settings.put("propertyName", "offlineOnly");
        settings.put("display", getMessage("%EventPropertySheetView.infoPathForm.offlineOnly"));
        return settings;
    }
    
    public TWPropertyEditor getIpfOfflineOnly() {
        if (_ipfOfflineOnly == null) checkControlsCreatedInfoPathFormSection(false);
        return _ipfOfflineOnly;
    }

    /**
     * Hidden at creation when the prepost activity is disabled; nothing in this class shows it
     * again later.
     */
    protected TWEditorTabItem initPrePostTab(Composite parent) {
        _PrePostTab = twtoolkit.createSideTabItem((TWEditorSideTabFolder) parent, getMessage("%EventPropertySheetView.preAndPost"));
        _PrePostTabClient = twtoolkit.createScrolledComposite(parent);
        if (!ActivityUtils.isActivityEnabled("alrano.activity.prepost")) {
            _PrePostTab.setVisible(false);
        }
        _PrePostTab.setPreSelectAction(new Runnable() {
            public void run() {
                prepareForDisplayPrePostTab();
            }
        });
        _PrePostTabClient.setLayout(new FillLayout());
        _PrePostTab.setControl(_PrePostTabClient);
        _PrePostTabClientContent = twtoolkit.createComposite(_PrePostTabClient);
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PrePostTabClientContent.setLayout(gridLayout);
        _PrePostTabClient.setContent(_PrePostTabClientContent);
        initSubsPrePostTab(_PrePostTabClientContent);
        return _PrePostTab;
    }
    
    /**
     * Do not make modifications to this method! This method is autogenerated and any changes
     * will be lost if it is regenerated.
     */
    protected final void initSubsPrePostTab(Composite parent) {
        initPreSection(parent);
        initPostSection(parent);
    }
    
    /**
     * Do not make modifications to this method! This method is autogenerated and any changes
     * will be lost if it is regenerated.
     */
    protected void prepareForDisplayPrePostTab() {
        // Both sections count as visible, so the first visit always builds both, and the tab is
        // relaid out before the deferral ends.
        _PrePostTabClient.setLayoutDeferred(true);
        try {
            boolean changed = false;
            changed |= checkControlsCreatedPreSection(true);
            changed |= checkControlsCreatedPostSection(true);
            if (changed) {
                updatePrePostTabUI();
            }
        } finally {
            _PrePostTabClient.setLayoutDeferred(false);
        }
    }

    /**
     * Do not make modifications to this method! This method is autogenerated and any changes
     * will be lost if it is regenerated.
     */
    public TWEditorTabItem getPrePostTab() {
        return _PrePostTab;
    }

    /**
     * Do not make modifications to this method! This method is autogenerated and any changes
     * will be lost if it is regenerated.
     */
    public ScrolledComposite getPrePostTabClient() {
        return _PrePostTabClient;
    }
    
    public void updatePrePostTabUI() {
        _PrePostTabClient.setMinSize(_PrePostTabClientContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _PrePostTabClientContent.layout();
    }

    /**
     * Do not make modifications to this method! This method is autogenerated and any changes
     * will be lost if it is regenerated.
     */
    public GridLayout createPreSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
    
    // Create the section and its client composite
    // (does not create the table content or other controls in the section client)
    protected Control initPreSection(Composite parent) {
        _PreSection = twtoolkit.createTWSection(parent, 322);
        _PreSection.setText(getMessage("%EventPropertySheetView.preAssignments"));
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 1, 1);
        _PreSection.setLayoutData(gd);
        _PreSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                updatePrePostTabUI();
            }
        });
        _PreSectionClient = twtoolkit.createComposite(_PreSection);
        
        _PreSection.setClient(_PreSectionClient);
        _PreSectionClient.setLayout(createPreSectionClientGridLayout(_PreSectionClient));
        return _PreSection;
    }
    
    // Create the full section controls if the section is visible and they have not yet been created
    protected boolean checkControlsCreatedPreSection(boolean onlyIfVisible) {
        // visible is always true, so either kind of call builds the section on first use.
        if (!_controlsCreatedPreSection) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsPreSection(_PreSectionClient);
                _controlsCreatedPreSection = true;
                updatePrePostTabUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Do not make modifications to this method! This method is autogenerated and any changes
     * will be lost if it is regenerated.
     */
    protected final void initSubsPreSection(Composite parent) {
        // The add link goes into the title's text client rather than the grid, and the table fills
        // the client below it.
        initAddPreSelection(parent);
        initPreAssignments(parent);
    }
    
    /**
     * Get the text client area for the PreSection section.
     */
    public Composite getPreSectionTextClient() {
        if (_PreSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_PreSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _PreSection.setTextClient(client);
        }
        return (Composite) _PreSection.getTextClient();
    }
    
    /**
     * Do not make modifications to this method! This method is autogenerated and any changes
     * will be lost if it is regenerated.
     */
    public TWSection getPreSection() {
        return _PreSection;
    }

    /**
     * Do not make modifications to this method! This method is autogenerated and any changes
     * will be lost if it is regenerated.
     */
    public Composite getPreSectionClient() {
        return _PreSectionClient;
    }

    /**
     * Do not make modifications to this method! This method is autogenerated and any changes
     * will be lost if it is regenerated.
     */
    protected Control initAddPreSelection(Composite parent) {
        // The link sends a PropertyListEvent naming the PreAssignments list, with no bean, to
        // add-request listeners.
        Composite client = getPreSectionTextClient();
        _AddPreSelection = new ImageHyperlinkFacade(twtoolkit.createImageHyperlink(client, SWT.NONE));
        _AddPreSelection.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_ADD_16x16));
        _AddPreSelection.addHyperlinkListener(new HyperlinkAdapter() {
            public void linkActivated(HyperlinkEvent e) {
                PropertyListEvent evt = new PropertyListEvent(EventPropertyViewAG.this, "PreAssignments");
                firePropertyMemberAddRequested(evt);
            }
        });
        return _AddPreSelection.getControl();
    }

    /**
     * Do not make modifications to this method! This method is autogenerated and any changes
     * will be lost if it is regenerated.
     */
    public ImageHyperlinkFacade getAddPreSelection() {
        return _AddPreSelection;
    }
    private ArrayList _PreAssignmentsBeans = new ArrayList();
    private ArrayList _PreAssignmentsRemoveButtons = new ArrayList();

    private ArrayList _PreAssignmentsMoveUpButtons = new ArrayList();

    private ArrayList _PreAssignmentsMoveDownButtons = new ArrayList();

    private TWSection _PostSection;
    private Composite _PostSectionClient;
    private Composite _PostSectionHeader;
    private boolean _controlsCreatedPostSection;
    private Composite _PostAssignmentsTable;
    private Composite _PostAssignmentsButtons;

    /**
     * One column beyond the three editors holds the remove toolbar that createNewPreAssignmentsRow
     * adds as each row's last cell. If a flow object is already set, its assignments become rows
     * right away.
     */
    protected Control initPreAssignments(Composite parent) {
        _PreAssignmentsTable = twtoolkit.createComposite(parent);
        _PreAssignmentsTable.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
        int numColumns = 3;
        numColumns++;
        _PreAssignmentsTable.setLayout(new GridLayout(numColumns, false));
        
        _PreAssignmentsButtons = twtoolkit.createComposite(parent);
        _PreAssignmentsButtons.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
        
        if (flowObject != null) {
            setDataPreAssignmentsList();
        }
        
        return _PreAssignmentsTable;
    }
    
    /**
     * Returns at once until the table exists. Otherwise the bean list starts afresh. If there is
     * no flow object, or the row count differs from the flow object's pre-assignment count, every
     * row is rebuilt; with equal counts the existing editors are rebound. Two rows and three
     * assignments rebuild three rows; two and two reuse both.
     */
    protected void setDataPreAssignmentsList() {
        if (_PreAssignmentsTable == null) return;
        
        _PreAssignmentsBeans = new ArrayList();
        
        if (flowObject == null || _PreAssignmentsRows.size() != flowObject.getPreAssignments().size()) {
            setDataPreAssignmentsListRowsSizeChanged();
        } else {
            setDataPreAssignmentsListRowsSizeSame();
        }
    }
    
    protected void setDataPreAssignmentsListRowsSizeChanged() {
        // Rows go from the last one down, so each removal index stays valid. With a null
        // flowObject the table ends up empty.
        while (_PreAssignmentsRows.size() > 0) {
            removePreAssignmentsRow(_PreAssignmentsRows.size() - 1);
        }
        
        if (flowObject != null) {
            List items = flowObject.getPreAssignments();
            for (int i = 0; i < items.size(); i++) {
                createNewPreAssignmentsRow((BpmnAssignment)(items.get(i)));
            }
        }
    }
    
    /**
     * Rebinds editors 0 and 2 of each row to assignment i and skips editor 1. The remove buttons
     * read _PreAssignmentsBeans by index when clicked, so refilling it in list order makes row i's
     * button report assignment i.
     */
    protected void setDataPreAssignmentsListRowsSizeSame() {
        if (flowObject != null) {
            List items = flowObject.getPreAssignments();
            for (int i = 0; i < items.size(); i++) {
                _PreAssignmentsBeans.add(items.get(i));
                List rowEditors = _PreAssignmentsRows.get(i);
                int j = 0;
                ((TWPropertyEditor)rowEditors.get(j)).setData((BpmnAssignment)(items.get(i)));
                j++;
                // the "equals" image column holds no data
                j++;
                ((TWPropertyEditor)rowEditors.get(j)).setData((BpmnAssignment)(items.get(i)));
                j++;
            }
        }
    }
    
    /**
     * Expression editor keyed preFrom, editing the assignment's from property, bound through the
     * usual three-way type test.
     */
    protected TWPropertyEditor createPreAssignmentspreFrom(Composite parent, Object bean) {
        TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getPreAssignmentspreFromSettings());
        editor.setName("preFrom");
        editor.setPropertyName("from");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject)bean);
        }
        else if (bean instanceof XmlObject) {
            editor.setData((XmlObject)bean);
        }
        else if (bean instanceof EObject) {
            editor.setData((EObject)bean);
        }
        else {
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createPreAssignmentspreFrom");
        }
        editor.setReadOnly(readOnly);
        return editor;
    }
    
    protected Map getPreAssignmentspreFromSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "preFrom");
        settings.put("propertyName", "from");
        settings.put("listFill", getMessage("true"));
        return settings;
    }
    
    /**
     * Image cell between from and to. It has no data and no listeners, so the remove-by-object
     * search passes over it and the rebind skips its index.
     */
    protected TWPropertyEditor createPreAssignmentspreEquals(Composite parent, Object bean) {
        TWPropertyEditor editor = new SimpleImagePropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getPreAssignmentspreEqualsSettings());
        editor.setName("preEquals");
        editor.setReadOnly(readOnly);
        return editor;
    }
    
    protected Map getPreAssignmentspreEqualsSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "preEquals");
        settings.put("default", getMessage("ecommon16/equals.gif"));
        return settings;
    }
    
    /**
     * Expression editor keyed preTo, editing the assignment's to property.
     */
    protected TWPropertyEditor createPreAssignmentspreTo(Composite parent, Object bean) {
        TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, getPreAssignmentspreToSettings());
        editor.setName("preTo");
        editor.setPropertyName("to");
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        if (bean instanceof TWModelObject) {
            editor.setData((TWModelObject)bean);
        }
        else if (bean instanceof XmlObject) {
            editor.setData((XmlObject)bean);
        }
        else if (bean instanceof EObject) {
            editor.setData((EObject)bean);
        }
        else {
            throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createPreAssignmentspreTo");
        }
        editor.setReadOnly(readOnly);
        return editor;
    }
    
    protected Map getPreAssignmentspreToSettings() {
        HashMap settings = new HashMap();
        settings.put("inList", "true");
        settings.put("name", "preTo");
        settings.put("propertyName", "to");
        settings.put("listFill", getMessage("true"));
        return settings;
    }
    
    /**
     * Relays out the table and the enclosing section client, then the PrePost tab's scroll size;
     * the row methods leave this to the caller.
     */
    protected void updatePreAssignmentsTableAfterRowChange() {
        if (_PreAssignmentsTable != null && !_PreAssignmentsTable.isDisposed()) {
            _PreAssignmentsTable.layout();
            ((Composite)((TWSection)_PreAssignmentsTable.getParent().getParent()).getClient()).layout();
            updatePrePostTabUI();
        }
    }

  /**
   * The Pre section always counts as visible, so a missing table is built here. Each row appends
   * its bean, three editors and a toolbar in that order, so the toolbar lands in the table's
   * fourth column; the result is the new row count minus one.
   */
  public int createNewPreAssignmentsRow(BpmnAssignment bean) {
    if (_PreAssignmentsTable == null) {
      checkControlsCreatedPreSection(true);
    }

    _PreAssignmentsBeans.add(bean);
    // beanIndex is final so the remove button's listener can read the bean at this index when
    // clicked.
    final int beanIndex = _PreAssignmentsBeans.size() - 1;

    List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();

    editors.add(createPreAssignmentspreFrom(_PreAssignmentsTable, bean));
    editors.add(createPreAssignmentspreEquals(_PreAssignmentsTable, bean));
    editors.add(createPreAssignmentspreTo(_PreAssignmentsTable, bean));

    _PreAssignmentsRows.add(editors);

    ToolBar buttonToolbar = twtoolkit.createToolBar(_PreAssignmentsTable, SWT.FLAT);
    buttonToolbar.setEnabled(!readOnly);

    ToolItem removeButton = twtoolkit.createToolItem(buttonToolbar, SWT.PUSH);
    removeButton.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16));
    removeButton.addSelectionListener(new SelectionListener() {

      public void widgetSelected(SelectionEvent event) {
        // Fires a remove request carrying the bean at beanIndex; this listener does not remove the
        // row itself.
        PropertyListEvent evt = new PropertyListEvent(EventPropertyViewAG.this, "PreAssignments" , _PreAssignmentsBeans.get(beanIndex));
        firePropertyMemberRemoveRequested(evt);
      }

      public void widgetDefaultSelected(SelectionEvent event) {
      }

    });
    _PreAssignmentsRemoveButtons.add(removeButton);

    _PreAssignmentsToolbars.add(buttonToolbar);

    int row = _PreAssignmentsRows.size() - 1;

    return row;
  }

  /**
   * The index matches the row index; an index outside the list throws.
   */
  public ToolItem getPreAssignmentsRemoveButton(int row) {
    return (ToolItem)_PreAssignmentsRemoveButtons.get(row);
  }

  /**
   * Returns the live list, so callers see later additions and removals.
   */
  public List  getPreAssignmentsRemoveButtons() {
    return _PreAssignmentsRemoveButtons;
  }

  /**
   * Walks from the last row down, so removing one row never shifts the index of the next row to
   * remove.
   */
  public void removeAllPreAssignmentsRows() {
    for (int i = _PreAssignmentsRows.size()-1; i >= 0; i--) removePreAssignmentsRow(i);

  }

  /**
   * The preFrom editor is first and holds the bean, so it alone decides the match.
   */
  public void removePreAssignmentsRow(TWModelObject modelObject) {

    int row = -1;

    for (int i = 0; i < _PreAssignmentsRows.size(); i++) {

      ArrayList editors = (ArrayList)_PreAssignmentsRows.get(i);

      // only the first editor in the row that holds data decides whether the row matches
      for (int j=0; j<editors.size(); j++) {
        TWPropertyEditor editor = (TWPropertyEditor)editors.get(j);
        Object data = editor.getData();
        if (data == null) {
          continue;
        } else if (modelObject.equals(editor.getData())) {
          row = i;
          break;
        } else {
          break;
        }
      }

      // Stops at the first matching row, so with the same bean in two rows only the earlier one is
      // removed.
      if (row > -1) break;
    }
    removePreAssignmentsRow(row);
  }

  /**
   * Disposes the row's editors and its toolbar, which takes the remove button with it, then
   * removes index row from the rows, toolbars and remove-button lists together. The bean list is
   * not shortened.
   */
  protected void removePreAssignmentsRow(int row) {

    ArrayList editors = (ArrayList)_PreAssignmentsRows.get(row);
    for (int i = 0; i < editors.size(); i++) {
      TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
      disposePreAssignmentsRowEditor(editor);
    }

    _PreAssignmentsToolbars.get(row).dispose(); 
    _PreAssignmentsToolbars.remove(row); 
    _PreAssignmentsRows.remove(row);
    _PreAssignmentsRemoveButtons.remove(row);
  }

  protected void disposePreAssignmentsRowEditor(TWPropertyEditor editor) {
    editor.clearData();
    editor.getControl().dispose();
  }

  public TWPropertyEditor getPreAssignmentsEditor(int row, String propertyEditorName) {
    ArrayList editors = (ArrayList)_PreAssignmentsRows.get(row);
    for (int i = 0; i < editors.size(); i++) {
      TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
      if (editor.getName().equals(propertyEditorName)) {
        return editor;
      }
    }
    return null;
  }

  public GridLayout createPostSectionClientGridLayout(Composite sectionClient) {
    int numColumns = 3;
    GridLayout gl = new GridLayout(numColumns, false);

    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.horizontalSpacing = 3;
    gl.verticalSpacing = 3;

    return gl;
  }

  protected Control initPostSection(Composite parent) {
    // Built with the title bar, expanded and twistie Section style bits combined.
    _PostSection= twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.EXPANDED | Section.TWISTIE);
    _PostSection.setText(getMessage("%EventPropertySheetView.postAssignments"));

    GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
    _PostSection.setLayoutData(gd);

    _PostSection.addExpansionListener(new ExpansionAdapter() { 
      public void expansionStateChanged(ExpansionEvent e) { 
        updatePrePostTabUI(); 
      } 
    });

    _PostSectionClient = twtoolkit.createComposite(_PostSection);
    _PostSection.setClient(_PostSectionClient);
    _PostSectionClient.setLayout(createPostSectionClientGridLayout(_PostSectionClient));

    return _PostSection;
  }

  protected boolean checkControlsCreatedPostSection(boolean onlyIfVisible) {
    if (!_controlsCreatedPostSection) {
      boolean visible = true;
      if (!onlyIfVisible || visible) {
        initSubsPostSection(_PostSectionClient);
        _controlsCreatedPostSection = true;
        updatePrePostTabUI();
        return true;
      }
    }
    return false;
  }

  protected final void initSubsPostSection(Composite parent) {
    initAddPostSelection(parent);
    initPostAssignments(parent);
  }

  public Composite getPostSectionTextClient() {
    if (_PostSection.getTextClient() == null) {
      Composite client = twtoolkit.createComposite(_PostSection);
      FillLayout fl = new FillLayout();
      fl.marginHeight = 0;
      fl.marginWidth = 0;
      fl.spacing = 0;
      client.setLayout(fl);
      _PostSection.setTextClient(client);
    }
    return (Composite)_PostSection.getTextClient();
  }

  public TWSection getPostSection() {
    return _PostSection;
  }

  public Composite getPostSectionClient() {
    return _PostSectionClient;
  }

  /**
   * Mirrors initAddPreSelection, but the event names the PostAssignments list.
   */
  protected Control initAddPostSelection(Composite parent) {

    Composite client = getPostSectionTextClient();
    _AddPostSelection = new ImageHyperlinkFacade(twtoolkit.createImageHyperlink(client, SWT.NONE));
    _AddPostSelection.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_ADD_16x16));
    _AddPostSelection.addHyperlinkListener(
      new HyperlinkAdapter() {

        public void linkActivated(HyperlinkEvent e) {
          PropertyListEvent evt = new PropertyListEvent(EventPropertyViewAG.this, "PostAssignments");
          firePropertyMemberAddRequested(evt);
        }
      }

    );

    return _AddPostSelection.getControl();
  }

  public ImageHyperlinkFacade getAddPostSelection() {
    return _AddPostSelection;
  }

  /**
   * Same four-column layout as the pre table, and rows are filled from flowObject right away when
   * one is set.
   */
  protected Control initPostAssignments(Composite parent) {
    
    _PostAssignmentsTable = twtoolkit.createComposite(parent);
    _PostAssignmentsTable.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true,false,3,1));
    int numColumns = 3;
    // extra column for the row's remove toolbar
    numColumns++;

    _PostAssignmentsTable.setLayout(new GridLayout(numColumns, false));

    _PostAssignmentsButtons = twtoolkit.createComposite(parent);
    _PostAssignmentsButtons.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false, 3 ,1));

    if (flowObject != null) {
      setDataPostAssignmentsList();
    }

    return _PostAssignmentsTable;
  }

  protected void setDataPostAssignmentsList() {

    if (_PostAssignmentsTable == null) return;

    _PostAssignmentsBeans = new ArrayList();

    // The reverse form of the pre condition, with the same outcome: equal counts with a flow
    // object rebind the rows, anything else rebuilds them.
    if ((flowObject != null) &&
      (_PostAssignmentsRows.size() == flowObject.getPostAssignments().size())) {
      setDataPostAssignmentsListRowsSizeSame();
    } else {
      setDataPostAssignmentsListRowsSizeChanged();
    }

  }

  protected void setDataPostAssignmentsListRowsSizeChanged(){

    while (_PostAssignmentsRows.size() > 0) {
      removePostAssignmentsRow(_PostAssignmentsRows.size()-1);
    }

    if (flowObject != null) {
      List items = flowObject.getPostAssignments();
      for (int i = 0; i < items.size(); i++) {

        createNewPostAssignmentsRow((BpmnAssignment)items.get(i));

      }
    }

  }

  /**
   * Rebinds postFrom and postTo, editors 0 and 2, to assignment i, refilling the bean list in the
   * order the remove buttons read it.
   */
  protected void setDataPostAssignmentsListRowsSizeSame() {
    if (flowObject != null) {
      List items = flowObject.getPostAssignments();
      for (int i = 0; i < items.size(); i++) {

        _PostAssignmentsBeans.add(items.get(i));

        List editors = _PostAssignmentsRows.get(i);
        int j=0;
        ((TWPropertyEditor)editors.get(j)).setData((BpmnAssignment)items.get(i));
        j++;

        // the equals image editor carries no data
        j++;

        ((TWPropertyEditor)editors.get(j)).setData((BpmnAssignment)items.get(i));
        j++;

      }
    }

  }

  /**
   * Expression editor keyed postFrom, editing from.
   */
  protected TWPropertyEditor createPostAssignmentspostFrom(Composite parent, Object bean) {
    TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
    
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getPostAssignmentspostFromSettings() );
    editor.setName("postFrom"); //$NON-NLS-1$
    editor.setPropertyName("from"); //$NON-NLS-1$
    
    editor.addPropertyChangeListener(redispatcher);
    editor.addPropertyEditorEventListener(redispatcher);
    
    if (bean instanceof TWModelObject) {
      editor.setData((TWModelObject)bean);
    } else if (bean instanceof XmlObject) {
      editor.setData((XmlObject)bean);
    } else if (bean instanceof EObject) {
      editor.setData((EObject)bean);
    } else {
      throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createPostAssignmentspostFrom");
    }
    
    editor.setReadOnly(readOnly);
    
    return editor;
  }

  protected Map getPostAssignmentspostFromSettings() {

    HashMap settings;
    
      settings = new HashMap();
    
      settings.put("inList", "true"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("name", "postFrom"); //$NON-NLS-1$ //$NON-NLS-2$

      settings.put("propertyName", "from"); //$NON-NLS-1$ //$NON-NLS-2$

      settings.put("listFill", getMessage("true") );

    return settings;
  }

  /**
   * Image-only cell whose default image path passes through getMessage unchanged.
   */
  protected TWPropertyEditor createPostAssignmentspostEquals(Composite parent, Object bean) {
    TWPropertyEditor editor = new SimpleImagePropertyEditor();
    
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getPostAssignmentspostEqualsSettings() );
    editor.setName("postEquals"); //$NON-NLS-1$
    
    editor.setReadOnly(readOnly);
    
    return editor;
  }

  protected Map getPostAssignmentspostEqualsSettings() {

    HashMap settings;
    
      settings = new HashMap();
    
      settings.put("inList", "true"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("name", "postEquals"); //$NON-NLS-1$ //$NON-NLS-2$

      settings.put("default", getMessage("ecommon16/equals.gif") );

    return settings;
  }

  protected TWPropertyEditor createPostAssignmentspostTo(Composite parent, Object bean) {
    TWPropertyEditor editor = new JavaScriptExpressionPropertyEditor();
    
    editor.setAdapter(adapter);
    editor.createControl(parent, twtoolkit, getPostAssignmentspostToSettings() );
    editor.setName("postTo"); //$NON-NLS-1$
    editor.setPropertyName("to"); //$NON-NLS-1$
    
    editor.addPropertyChangeListener(redispatcher);
    editor.addPropertyEditorEventListener(redispatcher);
    
    if (bean instanceof TWModelObject) {
      editor.setData((TWModelObject)bean);
    } else if (bean instanceof XmlObject) {
      editor.setData((XmlObject)bean);
    } else if (bean instanceof EObject) {
      editor.setData((EObject)bean);
    } else {
      throw new RuntimeException("Cannot pass instance of " + bean.getClass().getName() + " to " + "createPostAssignmentspostTo");
    }
    
    editor.setReadOnly(readOnly);
    
    return editor;
  }

  protected Map getPostAssignmentspostToSettings() {

    HashMap settings;
    
      settings = new HashMap();
    
      settings.put("inList", "true"); //$NON-NLS-1$ //$NON-NLS-2$
      settings.put("name", "postTo"); //$NON-NLS-1$ //$NON-NLS-2$

      settings.put("propertyName", "to"); //$NON-NLS-1$ //$NON-NLS-2$

      settings.put("listFill", getMessage("true") );

    return settings;
  }
  /**
   * Post bean list, replaced by setDataPostAssignmentsList on each refresh and appended by
   * createNewPostAssignmentsRow. The remove buttons index into whatever list this field holds when
   * clicked.
   */
  private ArrayList _PostAssignmentsBeans = new ArrayList();
  private ArrayList _PostAssignmentsRemoveButtons = new ArrayList();
  private ArrayList _PostAssignmentsMoveUpButtons = new ArrayList();
  private ArrayList _PostAssignmentsMoveDownButtons = new ArrayList();

  /**
   * Returns when the table was never built or has been disposed; otherwise relays out the table,
   * the section client and the tab.
   */
  protected void updatePostAssignmentsTableAfterRowChange() {
    if ((_PostAssignmentsTable == null) || (_PostAssignmentsTable.isDisposed())) return;

    _PostAssignmentsTable.layout();
    ((Composite)((TWSection)_PostAssignmentsTable.getParent().getParent()).getClient()).layout();
    updatePrePostTabUI();
  }

  /**
   * Builds the Post section if needed, which always succeeds because it counts as visible, then
   * appends the bean, three editors and a toolbar. With three rows already present it returns 3.
   */
  public int createNewPostAssignmentsRow(BpmnAssignment bean) {
    if (_PostAssignmentsTable == null) {
      checkControlsCreatedPostSection(true);
    }

    _PostAssignmentsBeans.add(bean);
    final int beanIndex = _PostAssignmentsBeans.size() - 1;

    List<TWPropertyEditor> editors = CollectionsFactory.newArrayList();

    editors.add(createPostAssignmentspostFrom(_PostAssignmentsTable, bean));
    editors.add(createPostAssignmentspostEquals(_PostAssignmentsTable, bean));
    editors.add(createPostAssignmentspostTo(_PostAssignmentsTable, bean));

    _PostAssignmentsRows.add(editors);

    ToolBar buttonToolbar = twtoolkit.createToolBar(_PostAssignmentsTable, SWT.FLAT);
    buttonToolbar.setEnabled(!readOnly);

    ToolItem removeButton = twtoolkit.createToolItem(buttonToolbar, SWT.PUSH);
    removeButton.setImage(AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_COMMON_REMOVE_16x16));
    removeButton.addSelectionListener(new SelectionListener() {

      // Fires a remove request for this row's bean; the row stays until removePostAssignmentsRow
      // is called.
      public void widgetSelected(SelectionEvent event) {
        PropertyListEvent evt = new PropertyListEvent(EventPropertyViewAG.this, "PostAssignments" , _PostAssignmentsBeans.get(beanIndex));
        firePropertyMemberRemoveRequested(evt);
      }

      public void widgetDefaultSelected(SelectionEvent event) {
      }

    });
    _PostAssignmentsRemoveButtons.add(removeButton);

    _PostAssignmentsToolbars.add(buttonToolbar);

    int row = _PostAssignmentsRows.size() - 1;

    return row;
  }

  public ToolItem getPostAssignmentsRemoveButton(int row) {
    return (ToolItem)_PostAssignmentsRemoveButtons.get(row);
  }

  public List  getPostAssignmentsRemoveButtons() {
    return _PostAssignmentsRemoveButtons;
  }

  /**
   * Removes from the last row down to keep each index valid.
   */
  public void removeAllPostAssignmentsRows() {
    for (int i = _PostAssignmentsRows.size()-1; i >= 0; i--) removePostAssignmentsRow(i);

  }

  /**
   * Matches on postFrom, the first editor holding data. A null modelObject throws as soon as a row
   * with data is compared.
   */
  public void removePostAssignmentsRow(TWModelObject modelObject) {

    int row = -1;

    for (int i = 0; i < _PostAssignmentsRows.size(); i++) {

      ArrayList editors = (ArrayList)_PostAssignmentsRows.get(i);

      // only the first editor in the row that holds data decides whether the row matches
      for (int j=0; j<editors.size(); j++) {
        TWPropertyEditor editor = (TWPropertyEditor)editors.get(j);
        Object data = editor.getData();
        if (data == null) {
          continue;
        } else if (modelObject.equals(editor.getData())) {
          row = i;
          break;
        } else {
          break;
        }
      }

      if (row > -1) break;
    }
    removePostAssignmentsRow(row);
  }

  /**
   * Removes index row from the editors, toolbars and remove-button lists together, after disposing
   * its controls.
   */
  protected void removePostAssignmentsRow(int row) {

    ArrayList editors = (ArrayList)_PostAssignmentsRows.get(row);
    for (int i = 0; i < editors.size(); i++) {
      TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
      disposePostAssignmentsRowEditor(editor);
    }

    _PostAssignmentsToolbars.get(row).dispose(); 
    _PostAssignmentsToolbars.remove(row); 
    _PostAssignmentsRows.remove(row);
    _PostAssignmentsRemoveButtons.remove(row);
  }

  protected void disposePostAssignmentsRowEditor(TWPropertyEditor editor) {
    editor.clearData();
    editor.getControl().dispose();
  }

  /**
   * Searches one row by editor name, such as postFrom or postTo, and returns null when none
   * matches.
   */
  public TWPropertyEditor getPostAssignmentsEditor(int row, String propertyEditorName) {
    ArrayList editors = (ArrayList)_PostAssignmentsRows.get(row);
    for (int i = 0; i < editors.size(); i++) {
      TWPropertyEditor editor = (TWPropertyEditor)editors.get(i);
      if (editor.getName().equals(propertyEditorName)) {
        return editor;
      }
    }
    return null;
  }
}
