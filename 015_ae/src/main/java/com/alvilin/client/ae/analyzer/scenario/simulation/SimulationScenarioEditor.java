/*
 * Edits a simulation scenario: it loads the scenario from the editor input, builds the view and
 * wires table buttons for three lists, namely process app filters, process filters and participant
 * overrides, so that each change runs as an operation through performOperation. The process app
 * filters supply the versioning contexts, and refreshHelperModels hands those contexts to two
 * CrossProcessAppScenarioHelper instances. Their callbacks push the resulting BPD and participant
 * name maps into the table models and the limit-by-process combo. createPartControl sets the call
 * order: it creates the view, then addViewListeners assigns the table models, and only then does
 * reflectNewAEEditorModel trigger the first refresh that uses them. Removing a process app filter
 * can prune process filters and participant overrides and clear the limit-by-process choice, and
 * the removal operation records what it pruned so its re-add step can restore it.
 */
package com.alvilin.client.ae.analyzer.scenario.simulation;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.analyzer.scenario.CrossProcessAppScenarioHelper;
import com.alvilin.client.ae.analyzer.scenario.NameAndId;
import com.alvilin.client.ae.analyzer.scenario.NameAndIdPopup;
import com.alvilin.client.ae.analyzer.scenario.ScenarioSnapshotPopup;
import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.forms.common.operations.AddSubobjectOperation;
import com.alvilin.client.ae.forms.common.operations.RemoveSubobjectOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboStringPropertyEditor2;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.optimizer.scenario.SimulationParticipantOverride;
import com.alvilin.optimizer.scenario.SimulationProcessAppFilter;
import com.alvilin.optimizer.scenario.SimulationProcessFilter;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * Editor controller for a simulation scenario. The scenario field, setBeans, set_scenario,
 * performOperation, isDirty, setParent, getEditorLibraryItem and the view listener hooks used
 * below are not declared here, so they come from SimulationScenarioEditorControllerAG or its
 * ancestors.
 */
public class SimulationScenarioEditor extends SimulationScenarioEditorControllerAG
{
    /**
     * Icons passed to the NameAndIdPopup instances that pick a BPD or a participant. They are
     * loaded once per class from the plugin's image registry.
     */
    private static final Image BPD_IMAGE = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_TYPE_BPD);
    private static final Image PG_IMAGE = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_TYPE_PARTICIPANT_GROUP);

    private SimulationScenarioEditorView view;
    private SimulationScenarioAEModel scenarioModel;
    /**
     * bpdHelper maps BPD IDs to names for the current versioning contexts. Its getModel feeds the
     * process filter popup options and the limit-by-process combo, and its callbacks feed
     * processTableModel.
     */
    private CrossProcessAppScenarioHelper<POType.BPD> bpdHelper = new CrossProcessAppScenarioHelper<POType.BPD>(POType.BPD, false, false);
    /**
     * participantHelper does the same for participants. Its map supplies the participant popup
     * options and the names shown in the participant override table.
     */
    private CrossProcessAppScenarioHelper<POType.Participant> participantHelper = new CrossProcessAppScenarioHelper<POType.Participant>(POType.Participant, false, true);
    /**
     * Assigned in addViewListeners and null before it runs, so the callbacks and
     * refreshHelperModels must not run earlier.
     */
    private SimulationProcessFiltersModel processTableModel;
    /**
     * Assigned in initParticipants. ParticipantModelCallback writes participant names into it.
     */
    private SimulationParticipantOverridesModel participantTableModel;
    // Bumped on every process app change so stale asynchronous refresh results can be ignored
    private int processAppCommandCount;

    /**
     * Binds the editor to the scenario held by the editor input's model and brings the view and
     * the helper name maps up to date.
     */
    @Override
    public void reflectNewAEEditorModel()
    {
        super.reflectNewAEEditorModel();
        scenarioModel = (SimulationScenarioAEModel)((TWEditorInput)getEditorInput()).getModel();
        // A null description is replaced with an empty string before the scenario is bound by
        // setBeans, so the view receives a string value for it.
        if (scenarioModel.getSimulationScenario().getDescription()==null)
            scenarioModel.getSimulationScenario().setDescription("");
        setBeans(scenarioModel.getSimulationScenario());
        view.updateAll_scenario(true);
        // This runs last because the refresh pushes contexts into processTableModel, which
        // addViewListeners must already have assigned.
        refreshHelperModels();
    }


    /**
     * Receives the BPD ID-to-name map from bpdHelper. It updates only while the view's control is
     * alive, because a late result can arrive after the editor has been disposed.
     */
    private class BPDModelCallback implements CrossProcessAppScenarioHelper.Callback<POType.BPD> {
        public void refreshModelComplete(Map<ID<POType.BPD>, String> newModel)
        {
            if (!view.getControl().isDisposed())
            {
                processTableModel.setBpdNames(newModel);
                // The limit-by-process combo lists BPD names, so it is rebuilt whenever the name
                // map changes.
                updateLimitByProcess();
            }
        }
    }

    /**
     * Receives the participant ID-to-name map. It stores the map in the table model and refreshes
     * the viewer so the override rows show the new names, again only while the control is not
     * disposed.
     */
    private class ParticipantModelCallback implements CrossProcessAppScenarioHelper.Callback<POType.Participant> {
        public void refreshModelComplete(Map<ID<POType.Participant>, String> newModel)
        {
            if (!view.getControl().isDisposed())
            {
                participantTableModel.setParticipantNames(newModel);
                ((TableEditor)view.getParticipantOverrides()).getTableViewer().refresh();
            }
        }
    }

    /**
     * Recomputes the contexts from the process app filters, gives them to the process filter table
     * model, and asks both helpers to rebuild their name maps. When the library item is not
     * writable, nothing is refreshed and the maps and table models keep whatever they held before.
     */
    protected void refreshHelperModels() {
        if (getEditorLibraryItem().isWritable()) {
            List<VersioningContext> contexts = getVersioningContexts();
            processTableModel.setContexts(contexts);
            bpdHelper.refreshModel(null, contexts, new BPDModelCallback());
            participantHelper.refreshModel(null, contexts, new ParticipantModelCallback());
        }
    }

    /**
     * Yields one VersioningContext per process app filter in list order. An empty filter list
     * gives an empty list, and a duplicate filter would give a duplicate context.
     */
    @UIThread
    protected List<VersioningContext> getVersioningContexts() {
        List<VersioningContext> rc = CollectionsFactory.newArrayList();
        for (SimulationProcessAppFilter filter : scenario.getProcessAppFilters())
        {
            rc.add(filter.getVersioningContext());
        }
        return rc;
    }

    /**
     * After Save As, the scenario field is rebound to the model object now held by the editor
     * model, so later edits go to the saved copy.
     */
    protected void updateModelAfterSaveAs()
    {
        set_scenario((SimulationScenario) getAEEditorModel().getModelObject());
    }

    /**
     * Save As is always offered for this editor.
     */
    public boolean isSaveAsAllowed()
    {
        return true;
    }

    /**
     * Builds the view once. Later calls only reset the parent, because view is non-null after the
     * first successful construction.
     */
    public void createPartControl(Composite parent)
    {
        setParent(parent);
        if (view == null)
        {
            try
            {
                // The order matters: the adapter is set before the controls are created, the
                // listeners and table models are wired before reflectNewAEEditorModel, and that
                // method's refresh and callbacks use the table models.
                TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
                view = new SimulationScenarioEditorView(toolkit);
                view.setAdapter(this);
                view.createControl(parent);
                addViewListeners();
                reflectNewAEEditorModel();
            }
            catch (Exception e)
            {
                // Any failure while building is reported through the plugin. If it happens after
                // view is assigned, later calls will not retry the construction.
                AEPlugin.getAEPlugin().handleException(e);
            }
        }
    }

    public void setFocus()
    {
        // This does nothing before createPartControl has created the view.
        if (view != null) view.getControl().setFocus();
    }

    @Override
    protected PropertyView getPropertyView()
    {
        return view;
    }

    /**
     * Returns null until reflectNewAEEditorModel has run.
     */
    public AEEditorModel getAEEditorModel()
    {
        return scenarioModel;
    }

    public SimulationScenario getScenario()
    {
        return scenarioModel.getSimulationScenario();
    }

    /**
     * Runs the inherited wiring first, then attaches the button listeners. It picks up the table
     * models that the view's table editors created and links each model to its viewer, and the
     * participant table comes last.
     */
    @Override
    protected void addViewListeners()
    {
        super.addViewListeners();
        initProcessAppFilters();
        initProcessFilters();

        SimulationProcessAppFiltersModel processAppTableModel =
                (SimulationProcessAppFiltersModel)((TableEditor)view.getProcessAppFilters()).getTableModel();
        processAppTableModel.setTableViewer(((TableEditor)view.getProcessAppFilters()).getTableViewer());
        processTableModel =
                (SimulationProcessFiltersModel)((TableEditor)view.getProcessFilters()).getTableModel();
        processTableModel.setTableViewer(((TableEditor)view.getProcessFilters()).getTableViewer());
        initParticipants();
    }

    /**
     * Wires the participant override table. Buttons 2, 8, 16 and 32 of its TableEditor get
     * listeners that add, remove and move overrides, and each change is routed through
     * performOperation with this editor as the operation context.
     */
    private void initParticipants() {
        participantTableModel =
                (SimulationParticipantOverridesModel)((TableEditor)view.getParticipantOverrides()).getTableModel();
        participantTableModel.setTableViewer(((TableEditor)view.getParticipantOverrides()).getTableViewer());
        ((TableEditor)view.getParticipantOverrides()).setOperationContext(this);
        Button button = ((TableEditor)view.getParticipantOverrides()).getStandardButton(2);
        button.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {

                // The popup options come from the latest participant map. Participants that
                // already have an override are collected into the exclude set passed to the popup,
                // so the same participant is not offered twice.
                Map<ID<POType.Participant>, String> options = participantHelper.getModel();
                Set<ID> exclude = CollectionsFactory.newHashSet();
                for (SimulationParticipantOverride override : scenario.getParticipantOverrides()) {
                    exclude.add(override.getParticipantId());
                }
                NameAndIdPopup popup = new NameAndIdPopup("Participant", PG_IMAGE, options, exclude);
                IStructuredSelection sel = popup.open(button, true, true);
                // A null or empty selection means nothing was chosen, and in that case no
                // operation is created.
                if (sel != null && sel.getFirstElement() != null) {
                    ID<POType.Participant> id = POType.Participant.cast(((NameAndId)sel.getFirstElement()).getId());
                    SimulationParticipantOverride override = new SimulationParticipantOverride();
                    override.setParticipantId(id);
                    try {
                        // The three overrides give the operation its steps for adding, re-adding
                        // and removing the override on the scenario. All three work on the list's
                        // end or on the object itself rather than on an index.
                        performOperation(new AddSubobjectOperation<SimulationScenario, SimulationParticipantOverride>(
                                "Add Filter", scenario, override)
                        {
                            protected Object addItem(SimulationScenario o,
                                                     SimulationParticipantOverride itemToAdd) {
                                o.addParticipantOverride(itemToAdd);
                                return o;
                            }

                            protected void readdItem(SimulationScenario o,
                                                     SimulationParticipantOverride addedItem) {
                                o.addParticipantOverride(addedItem);
                            }

                            protected void removeItem(SimulationScenario o,
                                                      SimulationParticipantOverride addedItem) {
                                o.removeParticipantOverride(addedItem);
                            }

                        });
                    } catch (ExecutionException ex) {
                        AEPlugin.getAEPlugin().handleException(ex);
                    }
                }
            }

            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });

        ((TableEditor)view.getParticipantOverrides()).getStandardButton(8).
                addSelectionListener( new SelectionListener() {
                    public void widgetSelected(SelectionEvent e)
                    {
                        // SWT returns -1 when no row is selected, so the listener does nothing in
                        // that case.
                        int idx = ((TableEditor)view.getParticipantOverrides()).getTableViewer().getTable().getSelectionIndex();
                        if (idx >= 0)
                        {
                            try
                            {
                                performOperation(new RemoveSubobjectOperation<SimulationScenario, Integer>(
                                    "Remove Filter", scenario, idx) {

                                    // Holds the override taken out by removeItem so that readdItem
                                    // can insert that same object back at the original index.
                                    private SimulationParticipantOverride removed;

                                    protected void removeItem(SimulationScenario o, Integer index) {
                                        removed = scenario.removeParticipantOverride(index);
                                    }

                                    protected void readdItem(SimulationScenario o, Integer index) {
                                        scenario.addParticipantOverride(index, removed);
                                    }
                                });
                            }
                            catch (ExecutionException ex) {
                                AEPlugin.getAEPlugin().handleException(ex);
                            }
                        }
                    }

                    public void widgetDefaultSelected(SelectionEvent e)
                    {
                    }
                } );
        ((TableEditor)view.getParticipantOverrides()).getStandardButton(16).
                addSelectionListener( new SelectionListener() {
                    public void widgetSelected(SelectionEvent e)
                    {
                        int idx = ((TableEditor)view.getParticipantOverrides()).getTableViewer().getTable().getSelectionIndex();
                        if (idx >= 0)
                        {
                            try {
                                // A delta of -1 moves the selected override one place toward the
                                // start of the list.
                                performOperation(new MoveParticipantOverrideOperation(scenario, idx, -1));
                            }
                            catch (ExecutionException ex) {
                                AEPlugin.getAEPlugin().handleException(ex);
                            }
                        }
                    }

                    public void widgetDefaultSelected(SelectionEvent e)
                    {
                    }
                }
        );
        ((TableEditor)view.getParticipantOverrides()).getStandardButton(32).
                addSelectionListener( new SelectionListener() {
                    public void widgetSelected(SelectionEvent e)
                    {
                        int idx = ((TableEditor)view.getParticipantOverrides()).getTableViewer().getTable().getSelectionIndex();
                        if (idx >= 0)
                        {
                            try {
                                // A delta of 1 moves the selected override one place toward the
                                // end.
                                performOperation(new MoveParticipantOverrideOperation(scenario, idx, 1));
                            }
                            catch (ExecutionException ex) {
                                AEPlugin.getAEPlugin().handleException(ex);
                            }
                        }
                    }

                    public void widgetDefaultSelected(SelectionEvent e)
                    {
                    }
                }
        );
    }

    /**
     * Wires the process app filter table. Adding, removing or moving a filter changes the
     * versioning contexts, so every step here either refreshes the helper name maps or prunes
     * entries that are no longer resolvable.
     */
    private void initProcessAppFilters()
    {
        ((TableEditor)view.getProcessAppFilters()).getStandardButton(2).
                addSelectionListener( new SelectionListener() {
                    public void widgetSelected(SelectionEvent e)
                    {
                        // The popup receives the current filters, and the chosen snapshot is
                        // turned into a new filter.
                        ScenarioSnapshotPopup popup = new ScenarioSnapshotPopup(false, scenario.getProcessAppFilters());
                        IStructuredSelection sel = popup.open(((TableEditor)view.getProcessAppFilters()).getStandardButton(2), true, true);
                        if (sel != null && sel.getFirstElement() != null)
                        {
                            Snapshot snapshot = (Snapshot)sel.getFirstElement();
                            VersioningContext context;
                            // A snapshot flagged as fake by the popup is turned into a context
                            // that follows the tip of its branch. Any other snapshot pins the
                            // context to that snapshot's ID.
                            if (ScenarioSnapshotPopup.isFakeSnapshot(snapshot))
                                context = VersioningContext.forTipOfBranch(snapshot.getBranchId());
                            else
                                context = VersioningContext.forSnapshot(snapshot.getSnapshotId());
                            final SimulationProcessAppFilter filter = new SimulationProcessAppFilter(snapshot.getProjectId(), context);
                            // Equality of SimulationProcessAppFilter decides whether the filter is
                            // a duplicate. A duplicate is dropped silently and no operation is
                            // performed.
                            if (!scenario.getProcessAppFilters().contains(filter))
                            {
                                try
                                {
                                    performOperation(new AddSubobjectOperation<SimulationScenario, SimulationProcessAppFilter>(
                                        "Add Filter", scenario, filter) {
                                        // Each step bumps processAppCommandCount before changing
                                        // the list and then refreshes the name maps, so any
                                        // callback started by an earlier removal can see that it
                                        // is stale.
                                        protected Object addItem(SimulationScenario o, SimulationProcessAppFilter itemToAdd) {
                                            ++processAppCommandCount;
                                            o.addProcessAppFilter(itemToAdd);
                                            refreshHelperModels();
                                            return o;
                                        }

                                        protected void readdItem(SimulationScenario o, SimulationProcessAppFilter addedItem) {
                                            ++processAppCommandCount;
                                            o.addProcessAppFilter(addedItem);
                                            refreshHelperModels();
                                        }

                                        protected void removeItem(SimulationScenario o, SimulationProcessAppFilter addedItem) {
                                            ++processAppCommandCount;
                                            o.removeProcessAppFilter(addedItem);
                                            refreshHelperModels();
                                        }
                                    });
                                }
                                catch (ExecutionException e1)
                                {
                                    AEPlugin.getAEPlugin().handleException(e1);
                                }
                            }
                        }
                    }

                    public void widgetDefaultSelected(SelectionEvent e)
                    {
                    }
                }
        );
        ((TableEditor)view.getProcessAppFilters()).setOperationContext(this);
        ((TableEditor)view.getProcessAppFilters()).getStandardButton(8).
                addSelectionListener( new SelectionListener() {
                    public void widgetSelected(SelectionEvent e)
                    {
                        int idx = ((TableEditor)view.getProcessAppFilters()).getTableViewer().getTable().getSelectionIndex();
                        if (idx >= 0)
                        {
                            try
                            {
                                performOperation(new RemoveSubobjectOperation<SimulationScenario, Integer>(
                                    "Remove Filter", scenario, idx) {

                                    // State recorded by removeItem and replayed by readdItem: the
                                    // removed filter, the limit-by-process state, and the process
                                    // filters and participant overrides pruned because their IDs
                                    // vanished, each keyed by original index.
                                    private SimulationProcessAppFilter removed;
                                    private LimitByStateUndoHelper undoHelper;
                                    private Map<Integer,SimulationProcessFilter> removedProcessFilters;
                                    private Map<Integer,SimulationParticipantOverride> removedParticipantOverrides;

                                    // Removes the filter and takes a new command number. It then
                                    // refreshes both helpers with the reduced contexts, and their
                                    // callbacks prune any entries whose IDs no longer appear in
                                    // the new maps.
                                    protected void removeItem(SimulationScenario o, Integer index) {
                                        removed = scenario.removeProcessAppFilter(index);
                                        final int localProcessAppCommandCount = ++processAppCommandCount;
                                        List<VersioningContext> contexts = getVersioningContexts();

                                        // Clearing these fields matters: if the callbacks skip
                                        // pruning, readdItem finds null and restores nothing
                                        // rather than replaying state from an earlier run.
                                        undoHelper = null;
                                        removedProcessFilters = null;
                                        removedParticipantOverrides = null;
                                        bpdHelper.refreshModel(null, contexts, new BPDModelCallback() {
                                            public void refreshModelComplete(Map<ID<POType.BPD>, String> newModel) {
                                                // Pruning happens only if no other process app
                                                // change has occurred since this removal, the editor
                                                // is dirty and the view is alive. For example, if
                                                // this removal took count 5 and the user then adds a
                                                // filter, taking count 6, the callback sees 5 != 6
                                                // and only updates the names.
                                                if (localProcessAppCommandCount == processAppCommandCount && isDirty() &&
                                                    !view.getControl().isDisposed())
                                                {
                                                    removedProcessFilters = CollectionsFactory.newTreeMap();
                                                    Set<ID<POType.BPD>> removedIds = CollectionsFactory.newHashSet();
                                                    List<SimulationProcessFilter> oldFilters = o.getProcessFilters();
                                                    // The loop walks backwards so removals do not shift
                                                    // the positions still to be visited, and each
                                                    // recorded key is the entry's original index. For
                                                    // example, [a,b,c,d] with b and d unresolved gives
                                                    // {1:b, 3:d}.
                                                    for (int i = oldFilters.size() - 1; i >= 0; i--) {
                                                        SimulationProcessFilter filter = oldFilters.get(i);
                                                        if (!newModel.containsKey(filter.getBpdId())) {
                                                            o.removeProcessFilter(filter);
                                                            removedProcessFilters.put(i, filter);
                                                            removedIds.add(filter.getBpdId());
                                                        }
                                                    }
                                                    // If the limit-by-process BPD was among those
                                                    // pruned, the helper clears it and records how to
                                                    // bring it back.
                                                    undoHelper = new LimitByStateUndoHelper();
                                                    undoHelper.removed(removedIds);
                                                }
                                                // The base callback runs even when pruning was
                                                // skipped, so the table names and the combo still
                                                // reflect the new map.
                                                super.refreshModelComplete(newModel);
                                            }

                                        });
                                        participantHelper.refreshModel(null, contexts, new ParticipantModelCallback() {
                                            public void refreshModelComplete(Map<ID<POType.Participant>, String> newModel) {
                                                if (localProcessAppCommandCount == processAppCommandCount && isDirty() &&
                                                    localProcessAppCommandCount == processAppCommandCount && isDirty() &&
                                                    !view.getControl().isDisposed())
                                                {
                                                    // Same pruning for participant overrides, keyed by
                                                    // original index. No limit state depends on
                                                    // participants, so no undo helper is needed here.
                                                    removedParticipantOverrides = CollectionsFactory.newTreeMap();
                                                    List<SimulationParticipantOverride> oldOverrides = o.getParticipantOverrides();
                                                    for (int i = oldOverrides.size() - 1; i >= 0; i--) {
                                                        SimulationParticipantOverride override = oldOverrides.get(i);
                                                        if (!newModel.containsKey(override.getParticipantId())) {
                                                            o.removeParticipantOverride(override);
                                                            removedParticipantOverrides.put(i, override);
                                                        }
                                                    }

                                                }
                                                super.refreshModelComplete(newModel);
                                            }
                                        });

                                    }

                                    // Takes a new command number first, so callbacks still pending
                                    // from the removal find a mismatch and do not prune the
                                    // restored lists.
                                    protected void readdItem(SimulationScenario o, Integer index) {
                                        ++processAppCommandCount;
                                        scenario.addProcessAppFilter(index, removed);
                                        if (removedProcessFilters!=null) {
                                            // The TreeMap iterates in ascending index order, so
                                            // inserting lowest first restores the original
                                            // positions. For {1:b, 3:d} on [a,c], inserting b at 1
                                            // gives [a,b,c], then d at 3 gives [a,b,c,d].
                                            for (Map.Entry<Integer,SimulationProcessFilter> entry : removedProcessFilters.entrySet()) {
                                                o.addProcessFilter(entry.getKey(), entry.getValue());
                                            }
                                        }
                                        if (removedParticipantOverrides!=null) {
                                            for (Map.Entry<Integer,SimulationParticipantOverride> entry : removedParticipantOverrides.entrySet()) {
                                                o.addParticipantOverride(entry.getKey(), entry.getValue());
                                            }
                                        }
                                        // The limit state is restored after the process filters,
                                        // so the restored BPD is back in the list.
                                        if (undoHelper!=null) undoHelper.readd();

                                        // The name maps are rebuilt for the restored set of
                                        // contexts.
                                        refreshHelperModels();
                                    }
                                });
                            }
                            catch (ExecutionException ex)
                            {
                                AEPlugin.getAEPlugin().handleException(ex);
                            }
                        }
                    }

                    public void widgetDefaultSelected(SelectionEvent e)
                    {
                    }
                }
        );
        ((TableEditor)view.getProcessAppFilters()).getStandardButton(16).
                addSelectionListener( new SelectionListener() {
                    public void widgetSelected(SelectionEvent e)
                    {
                        int idx = ((TableEditor)view.getProcessAppFilters()).getTableViewer().getTable().getSelectionIndex();
                        if (idx >= 0) {
                            try {
                                // Moves the selected filter one place toward the start. The
                                // operation refreshes the helpers because context order changes.
                                performOperation(new MoveProcessAppFilterOperation(scenario, idx, -1));
                            }
                            catch (ExecutionException ex) {
                                AEPlugin.getAEPlugin().handleException(ex);
                            }
                        }
                    }

                    public void widgetDefaultSelected(SelectionEvent e)
                    {
                    }
                }
        );
        ((TableEditor)view.getProcessAppFilters()).getStandardButton(32).
                addSelectionListener( new SelectionListener() {
                    public void widgetSelected(SelectionEvent e) {
                        int idx = ((TableEditor)view.getProcessAppFilters()).getTableViewer().getTable().getSelectionIndex();
                        if (idx >= 0) {
                            try {
                                performOperation(new MoveProcessAppFilterOperation(scenario, idx, 1));
                            }
                            catch (ExecutionException ex) {
                                AEPlugin.getAEPlugin().handleException(ex);
                            }
                        }
                    }

                    public void widgetDefaultSelected(SelectionEvent e)
                    {
                    }
                }
        );
    }


    /**
     * Wires the process filter table. Each change rebuilds the limit-by-process combo, whose
     * choices are computed from the scenario and the BPD map.
     */
    private void initProcessFilters()
    {
        Button button = ((TableEditor)view.getProcessFilters()).getStandardButton(2);
        button.addSelectionListener( new SelectionListener() {
            public void widgetSelected(SelectionEvent e)
            {
                // Options come from the latest BPD map, and BPDs already filtered are passed as
                // the exclude set.
                Map<ID<POType.BPD>, String> options = bpdHelper.getModel();
                Set<ID> exclude = CollectionsFactory.newHashSet();
                for (SimulationProcessFilter filter : scenario.getProcessFilters())
                {
                    exclude.add(filter.getBpdId());
                }
                NameAndIdPopup popup = new NameAndIdPopup("Business Process Diagram", BPD_IMAGE, options, exclude);
                IStructuredSelection sel = popup.open(button, true, true);
                if (sel != null && sel.getFirstElement() != null)
                {
                    ID<POType.BPD> id = POType.BPD.cast(((NameAndId)sel.getFirstElement()).getId());
                    final SimulationProcessFilter filter = new SimulationProcessFilter(id);
                    // Equality of SimulationProcessFilter detects a BPD that is already present.
                    // In that case no operation is performed.
                    if (!scenario.getProcessFilters().contains(filter)) {
                        // A new filter starts with the profile "Default".
                        filter.setProfile("Default");
                        try
                        {
                            performOperation(new AddSubobjectOperation<SimulationScenario, SimulationProcessFilter>(
                                "Add Filter", scenario, filter) {
                                // Every step re-runs updateLimitByProcess so the combo lists only
                                // the BPDs currently filtered.
                                protected Object addItem(SimulationScenario o, SimulationProcessFilter itemToAdd) {
                                    o.addProcessFilter(itemToAdd);
                                    updateLimitByProcess();
                                    return o;
                                }

                                protected void readdItem(SimulationScenario o, SimulationProcessFilter addedItem) {
                                    o.addProcessFilter(addedItem);
                                    updateLimitByProcess();
                                }

                                protected void removeItem(SimulationScenario o, SimulationProcessFilter addedItem) {
                                    o.removeProcessFilter(addedItem);
                                    updateLimitByProcess();
                                }
                            });
                        }
                        catch (ExecutionException e1)
                        {
                            AEPlugin.getAEPlugin().handleException(e1);
                        }
                    }
                }
            }

            public void widgetDefaultSelected(SelectionEvent e)
            {
            }
        }
        );
        ((TableEditor)view.getProcessFilters()).setOperationContext(this);
        ((TableEditor)view.getProcessFilters()).getStandardButton(8).
                addSelectionListener( new SelectionListener() {
                    public void widgetSelected(SelectionEvent e)
                    {
                        int idx = ((TableEditor)view.getProcessFilters()).getTableViewer().getTable().getSelectionIndex();
                        if (idx >= 0)
                        {
                            try
                            {
                                performOperation(new RemoveSubobjectOperation<SimulationScenario, Integer>(
                                    "Remove Filter", scenario, idx) {

                                    private SimulationProcessFilter removed;
                                    private LimitByStateUndoHelper undoHelper;
                                    // A new undo helper is made on each removal. If the scenario
                                    // returns null for the index, nothing else happens, and
                                    // readdItem then skips as well.
                                    protected void removeItem(SimulationScenario o, Integer index) {
                                        removed = scenario.removeProcessFilter(index);
                                        undoHelper = new LimitByStateUndoHelper();

                                        if (removed != null)
                                        {
                                            // If the removed BPD was the limit-by-process choice,
                                            // the helper clears it before the combo is rebuilt.
                                            undoHelper.removed(Collections.singleton(removed.getBpdId()));
                                            updateLimitByProcess();
                                        }
                                    }

                                    protected void readdItem(SimulationScenario o, Integer index) {
                                        if (removed != null)
                                        {
                                            // Reinserts at the same index, restores any limit
                                            // state the removal cleared, and then rebuilds the
                                            // combo.
                                            scenario.addProcessFilter(index, removed);
                                            undoHelper.readd();
                                            updateLimitByProcess();
                                        }
                                    }
                                });
                            }
                            catch (ExecutionException ex)
                            {
                                AEPlugin.getAEPlugin().handleException(ex);
                            }
                        }
                    }

                    public void widgetDefaultSelected(SelectionEvent e)
                    {
                    }
                } );
    }

    /**
     * Recomputes the provider's keys and values from the scenario and the BPD map and swaps them
     * into the combo. It then sets the combo's value again from the scenario, because replacing
     * the items can leave the displayed value out of date.
     */
    protected void updateLimitByProcess() {
        view.getSimulationProcessFiltersProvider().setScenario(scenario, bpdHelper.getModel());
        ((ComboStringPropertyEditor2)view.getLimitByProcess()).updateDisplayValues(
            view.getSimulationProcessFiltersProvider().getComboKeys(),
            view.getSimulationProcessFiltersProvider().getComboValues());
        view.getLimitByProcess().setValue(scenario.getLimitByProcess());
    }

    /**
     * Each instance serves one removal. It remembers whether the removal cleared the scenario's
     * limit-by-process BPD and whether that also switched the run limit from process instances to
     * running time, so readd can reverse exactly those changes.
     */
    private class LimitByStateUndoHelper {
        private ID<POType.BPD> removedLimitBy;
        private boolean unselectedLimitByProcess;

        /**
         * The state changes only when the current limit-by-process ID is in ids. For example, with
         * limit set to BPD X and instance limiting on, removing {X} clears the limit, turns
         * instance limiting off, turns running time on and records both changes.
         */
        public void removed(Set<ID<POType.BPD>> ids) {
            if (ids.contains(scenario.getLimitByProcess())) {
                removedLimitBy = scenario.getLimitByProcess();
                scenario.setLimitByProcess(null);
                if (scenario.isLimitProcessInstances()) {
                    unselectedLimitByProcess = true;
                    scenario.setLimitProcessInstances(false);
                    scenario.setLimitRunningTime(true);
                    view.updateAll_scenario(true);
                }
            }

        }

        /**
         * If removed changed nothing, removedLimitBy stays null and this does nothing. Otherwise
         * the BPD is restored, and the instance limit is switched back only if removed switched it
         * off.
         */
        public void readd() {
            if (removedLimitBy != null)
            {
                scenario.setLimitByProcess(removedLimitBy);
                if (unselectedLimitByProcess) {
                    scenario.setLimitProcessInstances(true);
                    scenario.setLimitRunningTime(false);
                    view.updateAll_scenario(true);
                }
            }
        }
    }

    /**
     * Undoable move of one participant override by delta places. It holds its own scenario
     * reference, which shadows the editor's field of the same name.
     */
    public class MoveParticipantOverrideOperation extends TWEditorOperation
    {
        private final SimulationScenario scenario;
        private final int index;
        private final int delta;

        public MoveParticipantOverrideOperation(SimulationScenario scenario, int index, int delta)
        {
            super("Move participant override");
            this.scenario = scenario;
            this.index = index;
            this.delta = delta;
        }

        /**
         * A target outside the list returns OK without changing anything, so undo also finds
         * nothing to reverse.
         */
        public IStatus execute(IProgressMonitor iProgressMonitor, IAdaptable iAdaptable) throws ExecutionException
        {
            // This removes the entry and reinserts it at index + delta. For example, index 2 with
            // delta -1 moves the entry at position 2 to position 1. The listeners only check idx
            // >= 0, so moving the first entry up or the last entry down is ignored here.
            if (index + delta < 0 || index + delta >= scenario.getParticipantOverrides().size())
                return Status.OK_STATUS;
            scenario.addParticipantOverride(index + delta,
                scenario.removeParticipantOverride(index));
            return Status.OK_STATUS;
        }

        /**
         * Redo repeats the same move from the same index.
         */
        public IStatus redo(IProgressMonitor iProgressMonitor, IAdaptable iAdaptable) throws ExecutionException
        {
            return execute(iProgressMonitor, iAdaptable);
        }

        /**
         * Reverses the move by taking the entry now at index + delta back to index. For [a,b,c]
         * with index 2 and delta -1, execute gives [a,c,b], and undo removes c from position 1 and
         * reinserts it at position 2, giving [a,b,c].
         */
        public IStatus undo(IProgressMonitor iProgressMonitor, IAdaptable iAdaptable) throws ExecutionException
        {
            if (index + delta < 0 || index + delta >= scenario.getParticipantOverrides().size())
                return Status.OK_STATUS;
            scenario.addParticipantOverride(index,
                scenario.removeParticipantOverride(index + delta));
            return Status.OK_STATUS;
        }
    }

    /**
     * Undoable move of one process app filter. Unlike the participant move, it also refreshes the
     * helpers, because the order of the filters sets the order of the versioning contexts.
     */
    public class MoveProcessAppFilterOperation extends TWEditorOperation
    {
        private final SimulationScenario scenario;
        private final int index;
        private final int delta;

        public MoveProcessAppFilterOperation(SimulationScenario scenario, int index, int delta)
        {
            super("Move process app filter");
            this.scenario = scenario;
            this.index = index;
            this.delta = delta;
        }

        public IStatus execute(IProgressMonitor iProgressMonitor, IAdaptable iAdaptable) throws ExecutionException
        {
            // For example, index 0 with delta -1 targets position -1, so the list is left as is
            // and no refresh is triggered.
            if (index + delta < 0 || index + delta >= scenario.getProcessAppFilters().size())
                return Status.OK_STATUS;
            scenario.addProcessAppFilter(index + delta,
                scenario.removeProcessAppFilter(index));
            refreshHelperModels();
            return Status.OK_STATUS;
        }

        public IStatus redo(IProgressMonitor iProgressMonitor, IAdaptable iAdaptable) throws ExecutionException
        {
            return execute(iProgressMonitor, iAdaptable);
        }

        public IStatus undo(IProgressMonitor iProgressMonitor, IAdaptable iAdaptable) throws ExecutionException
        {
            if (index + delta < 0 || index + delta >= scenario.getProcessAppFilters().size())
                return Status.OK_STATUS;
            // Puts the entry back at index, mirroring execute, and refreshes the helpers for the
            // restored order.
            scenario.addProcessAppFilter(index,
                scenario.removeProcessAppFilter(index + delta));
            refreshHelperModels();
            return Status.OK_STATUS;
        }
    }

}
