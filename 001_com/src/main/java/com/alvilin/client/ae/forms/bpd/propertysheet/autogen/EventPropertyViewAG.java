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

/**
 * Base property view for a diagram event. It builds tabs for process, simulation, implementation
 * and pre/post assignment settings, and keeps them in step with the bound model objects.
 * Subclasses must say how added and removed model objects are handled. The view listens both for
 * model structure and property changes and for changes to the advanced simulation activity.
 */
public abstract class EventPropertyViewAG extends TWAbstractView

		implements TWModelObjectStructureChangeListener, IActivityListener

{

    /**
     * Each inner list holds the editors of one table row. The rows are kept apart from
     * propertyEditors, so setReadOnly walks them on their own.
     */
    private List<List<TWPropertyEditor>> _OutputActivityParameterMappingRows = CollectionsFactory.newArrayList();

    private List<List<TWPropertyEditor>> _TrackedVariableUseRows = CollectionsFactory.newArrayList();
    private ImageHyperlinkFacade _AddPreSelection;

    private List<List<TWPropertyEditor>> _PreAssignmentsRows = CollectionsFactory.newArrayList();
    /**
     * Toolbars for the pre-assignment rows. They are switched with setEnabled(!readOnly) rather
     * than setReadOnly.
     */
    private List<ToolBar> _PreAssignmentsToolbars = CollectionsFactory.newArrayList();
    private ImageHyperlinkFacade _AddPostSelection;

    private List<List<TWPropertyEditor>> _PostAssignmentsRows = CollectionsFactory.newArrayList();
    private List<ToolBar> _PostAssignmentsToolbars = CollectionsFactory.newArrayList();
    private static final Logger log = Logger.getLogger(EventPropertyViewAG.class);
    private static final I18nMessages bundle
            = I18nMessages.getI18nMessages("com.alvilin.client.ae.forms.bpd.propertysheet.sheets.messages");
    protected static final String EDITOR_NAME = "name";
    protected static final String EDITOR_NAMEVISIBLE = "nameVisible";
    protected static final String EDITOR_ICONURL = "iconUrl";
    protected static final String EDITOR_DOCUMENTATION = "documentation";
    protected static final String EDITOR_CURRENTSIMULATIONSCENARIO = "currentSimulationScenario";
    protected static final String EDITOR_INCLUDEINSIMULATION = "includeInSimulation";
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

    protected static final String EDITOR_SENDUPGRADEBPDID = "sendUpgradeBpdId";
    protected static final String EDITOR_RECEIVEUPGRADEBPDID = "receiveUpgradeBpdId";
    protected static final String EDITOR_IPFATTACHEDFORMID = "ipfAttachedFormId";
    protected static final String EDITOR_IPFDATASOURCE = "ipfDataSource";
    protected static final String EDITOR_IPFOFFLINEONLY = "ipfOfflineOnly";

    protected static final String EDITOR_PREFROM = "preFrom";
    protected static final String EDITOR_PREEQUALS = "preEquals";
    protected static final String EDITOR_PRETO = "preTo";
    protected static final String EDITOR_POSTFROM = "postFrom";
    protected static final String EDITOR_POSTEQUALS = "postEquals";
    protected static final String EDITOR_POSTTO = "postTo";

    private TWToolkit twtoolkit = null;
    private Control rootControl;

    /**
     * Editors keyed by their EDITOR_* name. cleanup detaches the resize listener and clears data
     * only for editors in this map.
     */
    private Map<String, TWPropertyEditor> propertyEditors
            = CollectionsFactory.newHashMap();

    private IAdaptable adapter;
    protected BPDBusinessProcessDiagramImpl diagramObject;
    /**
     * Each *Enabled flag records the last updateAll_* value. It is stored even when the matching
     * editor does not exist yet.
     */
    protected boolean _diagramObjectEnabled = true;
    protected BPDFlowObjectImpl flowObject;
    protected boolean _flowObjectEnabled = true;
    protected BPDViewEvent eventObject;
    protected boolean _eventObjectEnabled = true;
    protected BPDViewEvent attachedEventObject;
    protected boolean _attachedEventObjectEnabled = true;
    protected BPDEventActionImpl actionObject;
    protected boolean _actionObjectEnabled = true;
    protected BPDSimulationScenarioEventConfigImpl simulationConfig;
    protected boolean _simulationConfigEnabled = true;
    protected BPDMessageEventActionImpl messageTriggerObject;
    protected boolean _messageTriggerObjectEnabled = true;
    protected BPDTimerEventActionImpl timerTriggerObject;
    protected boolean _timerTriggerObjectEnabled = true;
    protected BPDExceptionEventActionImpl exceptionEndTriggerObject;
    protected boolean _exceptionEndTriggerObjectEnabled = true;
    protected BPDTrackingEventActionImpl trackingTriggerObject;
    protected boolean _trackingTriggerObjectEnabled = true;
    protected BPDReceiveUpgradeEventActionImpl receiveUpgradeEventObject;
    protected boolean _receiveUpgradeEventObjectEnabled = true;
    protected BPDSendUpgradeEventActionImpl sendUpgradeEventObject;
    protected boolean _sendUpgradeEventObjectEnabled = true;
    protected BPDInfoPathFormEventActionImpl infoPathFormEventObject;
    protected boolean _infoPathFormEventObjectEnabled = true;

    /**
     * The adapter is optional here. It can be supplied later through setAdapter.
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

    public void setAdapter(IAdaptable adapter)
    {
        this.adapter = adapter;
    }


    /**
     * Fired when the advanced simulation activity changes. Before createControl and after cleanup,
     * rootControl is null, so the call does nothing.
     */
    public void activityChanged(ActivityEvent activityEvent)
    {
        if (rootControl == null) {
            return;
        }
        // The widget tree can be disposed while this listener is still registered. In that case
        // the listener removes itself instead of updating dead controls.
        if ( rootControl.isDisposed()) {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }

        boolean change = false;
        // Section visibility is set first, so the tab refreshes that follow work on the current
        // visibility.
        updateActivity();
        updateProcessTabUI();
        updateSimulationTabUI();
        updateImplementationTabUI();
        updatePrePostTabUI();
    }

    /**
     * This id must stay identical to the one in deactivateActivityListeners and updateActivity.
     * Otherwise the listener is never removed.
     */
    protected void activateActivityListeners() {
        ActivityUtils.getActivity("alrano.activity.simulation.adv").addActivityListener(this);
    }

    protected void deactivateActivityListeners() {
        ActivityUtils.getActivity("alrano.activity.simulation.adv").removeActivityListener(this);
    }

    protected void updateActivity()
    {
        // The simulation scenario section is shown only while the advanced simulation activity is
        // enabled.
        getSimulationScenario().setVisible(ActivityUtils.isActivityEnabled("alrano.activity.simulation.adv"));
    }

    /**
     * Only the resized editor's control is passed to layout, so the parent re-lays out that
     * control alone. After cleanup, rootControl is null and resize events are ignored.
     */
    public PropertyEditorEventAdapter resizeListener
            = new PropertyEditorEventAdapter() {
        public void propertyEditorResized(PropertyEditorEvent event)
        {
            if (rootControl != null) rootControl.getParent().layout(
                    new Control[]{event.getEditor().getControl()});
        }
    };

    private boolean readOnly;

    /**
     * Refreshes every tab. The order matches activityChanged.
     */
    public void updateUI()
    {
        updateProcessTabUI();
        updateSimulationTabUI();
        updateImplementationTabUI();
        updatePrePostTabUI();
    }

    public void preInitGUI(Composite parent)
    {
    }

    public void postInitGUI(Composite parent)
    {
    }


    public Control getControl()
    {
        return rootControl;
    }

    /**
     * Disposing the root fires the dispose listener added in createControl, and that listener runs
     * cleanup.
     */
    public void dispose()
    {
        if (rootControl != null)
            rootControl.dispose();
    }

    private List<ControlFacade> customFacades = null;
    private TWEditorSideTabFolder _TabFolder;
    private TWEditorTabItem _ProcessTab;
    private ScrolledComposite _ProcessTabClient;
    private Composite _ProcessTabClientContent;
    private TWSection _CommonSection;
    private Composite _CommonSectionClient;
    private Composite _CommonSectionHeader;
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
    private TWSection _AttachedEventDetailsSection;
    private Composite _AttachedEventDetailsSectionClient;
    private Composite _AttachedEventDetailsSectionHeader;
    private boolean _controlsCreatedAttachedEventDetailsSection;
    private TWPropertyEditor _doCloseTask;
    private TWPropertyEditor _repeatable;
    private TWSection _MessageTriggerSection;
    private Composite _MessageTriggerSectionClient;
    private Composite _MessageTriggerSectionHeader;
    private boolean _controlsCreatedMessageTriggerSection;
    private TWPropertyEditor _attachedUcaRef;
    private TWPropertyEditor _messageCondition;
    private TWPropertyEditor _doConsumeMessage;
    private TWPropertyEditor _durableSubscription;
    private TWSection _MessageTriggerMappingSection;
    private Composite _MessageTriggerMappingSectionClient;
    private Composite _MessageTriggerMappingSectionHeader;
    private boolean _controlsCreatedMessageTriggerMappingSection;
    private Composite _OutputActivityParameterMappingTable;
    private Composite _OutputActivityParameterMappingButtons;

    /**
     * The flag is pushed to every kind of editable part: mapped editors, table row editors, row
     * toolbars, the add links and any custom facades. A new kind of editable control has to be
     * added here too, or it will ignore read-only mode.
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
        // The add links may not have been created yet, so null is skipped.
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
     * The list is created on first use. Adding the same facade twice keeps both entries.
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
     * Runs when the root control is disposed. rootControl is cleared first, so activity or resize
     * events that arrive during teardown return early. Each bound model object loses both its
     * structure and property listeners and is then set to null. Fields that are already null are
     * skipped, so calling this again only repeats the editor cleanup and the activity
     * deregistration.
     */
    public void cleanup()
    {
        deactivateActivityListeners();

        rootControl = null;
        // Editors detach from resizeListener before their data is cleared. This keeps clearData
        // from feeding layout requests into a view that is being torn down.
        for (Iterator it = propertyEditors.values().iterator(); it.hasNext();)
        {
            TWPropertyEditor e = (TWPropertyEditor)it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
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

    /**
     * The local map is checked first. If the name is not there, the lookup falls back to
     * TWViewUtils, which can still return null.
     */
    public TWPropertyEditor getPropertyEditor(String name)
    {
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null)
        {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }

    /**
     * True only for editors registered in propertyEditors. An editor found only through
     * TWViewUtils does not count.
     */
    protected boolean isPropertyEditorCreated(String name)
    {
        return propertyEditors.containsKey(name);
    }

    /**
     * The order matters. createControlBody may replace the parent that the later steps use.
     * rootControl must be set before the activity listener is registered, because activityChanged
     * ignores events while it is null. updateActivity then runs once directly, since the listener
     * only reports later changes. updateUI fills the tabs after visibility is known.
     */
    public void createControl(Composite parent)
    {
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        rootControl = initTabFolder(parent);
        postInitGUI(parent);
        activateActivityListeners();
        updateActivity();
        updateUI();

        // Cleanup is tied to widget disposal, so model listeners are released even when dispose()
        // is not called.
        rootControl.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                cleanup();
            }
        });
    }

    /**
     * Passes the changed model object to the subclass. The event itself is only logged.
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt)
    {
        if (log.isDebugEnabled()) log.debug("objectAdded(" + evt + ")");
        dispatchObjectAdded(evt.getModelObject());
    }

    protected abstract void dispatchObjectAdded(TWModelObject modelObject);

    public void objectRemoved(TWModelObjectStructureChangeEvent evt)
    {
        if (log.isDebugEnabled()) log.debug("objectRemoved(" + evt + ")");
        dispatchObjectRemoved(evt.getModelObject());
    }

    protected abstract void dispatchObjectRemoved(TWModelObject modelObject);

    /**
     * A key that starts with "%" is looked up in the bundle without the prefix. Any other text is
     * returned as it is. For example, "%title" reads bundle key "title", while "Title" comes back
     * unchanged.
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
     * Unlike getMessage, this method always reads the bundle. A leading "%" is optional, so
     * "%title" and "title" resolve to the same entry.
     */
    protected String getI18nMessage(String key)
    {
        return key.startsWith("%")
                ? bundle.getString(key.substring(1))
                : bundle.getString(key);
    }



    /**
     * Moves both listeners from the old diagram to the new one. This way the view never listens to
     * two diagrams at once, and it never leaks a listener on the one it replaced. Null is accepted
     * and leaves the view unbound.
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
        // The editor receives the new diagram, or null, only if it has already been created.
        // Otherwise it is skipped.
        if (_currentSimulationScenario != null) _currentSimulationScenario.setData(diagramObject);
    }

    
    /**
     * The flag is stored even when the editor has not been created yet.
     */
    public void updateAll_diagramObject(boolean enabled)
    {
        _diagramObjectEnabled = enabled;
        if (_currentSimulationScenario != null) _currentSimulationScenario.setEnabled(enabled);
    }

}
