/*
 * Runs the editor for a historical scenario. It builds the view once, binds the scenario bean, and
 * wires the table buttons of three filter lists (process app filters, process filters keyed by BPD
 * id, and business data filters), so that each add, remove or move runs through performOperation
 * as an operation with its own undo and redo. A shared CrossProcessAppScenarioHelper turns the
 * process app filters into a map of BPD ids to names, which feeds the process filter table and the
 * BPD picker. When process app filters are added or removed, the helper is queried again and its
 * callback may drop process filters whose BPD has left the map. processAppCommandCount works as a
 * generation counter so that stale callbacks skip that pruning.
 */
package com.alvilin.client.ae.analyzer.scenario.historical;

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
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.HistoricalScenario;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.optimizer.scenario.HistoricalBusinessDataFilter;
import com.alvilin.optimizer.scenario.HistoricalProcessAppFilter;
import com.alvilin.optimizer.scenario.HistoricalProcessFilter;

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

public class HistoricalScenarioEditor extends HistoricalScenarioEditorControllerAG
{
    /**
     * Icon shown in the BPD picker popup. It is static, so it is looked up once for the class and
     * not once per editor.
     */
    private static final Image BPD_IMAGE = AEPlugin.getAEPlugin().getImage( AEConstants.IMAGE_TYPE_BPD );

    /**
     * Created lazily in createPartControl and null until then, which is why setFocus checks it.
     */
    private HistoricalScenarioEditorView view;
    /**
     * Model taken from the editor input in reflectNewAEEditorModel. getAEEditorModel and
     * getScenario read through it.
     */
    private HistoricalScenarioAEModel scenarioModel;
    /**
     * Resolves the BPDs reachable from the projects and versioning contexts listed in the process
     * app filters. Results arrive through a Callback, and getModel returns the last map, which
     * becomes the option list of the BPD picker.
     */
    private CrossProcessAppScenarioHelper<POType.BPD> bpdHelper =
        new CrossProcessAppScenarioHelper<POType.BPD>( POType.BPD, true, false );
    /**
     * Table model of the process filter table, assigned in initProcessFilters. BPDModelCallback
     * writes BPD names into it, so it must be set before any helper refresh completes.
     */
    private HistoricalProcessFiltersModel processTableModel;
    /**
     * Raised by the add and remove operations for process app filters, in both directions. Each
     * refresh callback compares the value it captured with the current one and prunes only if they
     * match. Example: an add raises it to 1 and its undo raises it to 2 before the callback runs,
     * so the callback sees 1 != 2 and leaves the process filters alone.
     */
    private int processAppCommandCount;

    @Override
    public void reflectNewAEEditorModel( )
    {
        super.reflectNewAEEditorModel( );
        // Assumes the input is a TWEditorInput whose model is a HistoricalScenarioAEModel; any
        // other input fails the cast here.
        scenarioModel = (HistoricalScenarioAEModel) ( (TWEditorInput) getEditorInput( ) ).getModel( );

        // A null description is replaced before setBeans, so the bound bean never hands a null
        // description to the view.
        if (scenarioModel.getHistoricalScenario( ).getDescription( ) == null)
        {
            scenarioModel.getHistoricalScenario( ).setDescription( "" );
        }
        setBeans( scenarioModel.getHistoricalScenario( ) );

        // Starts the BPD lookup for the newly bound scenario, so the process filter table can show
        // BPD names.
        refreshHelperModel( );
    }

    protected void updateModelAfterSaveAs( )
    {
        // After Save As, points the inherited scenario field at the object the editor model now
        // holds, so later operations edit that object.
        set_scenario((HistoricalScenario) getAEEditorModel().getModelObject());
    }

    /**
     * Passes the BPD id-to-name map to the process filter table, unless the view's control is
     * disposed because the editor closed before the helper finished. The process app filter
     * operations subclass it anonymously to prune process filters first, then call this method.
     */
    private class BPDModelCallback implements CrossProcessAppScenarioHelper.Callback<POType.BPD>
    {
        @Override
        public void refreshModelComplete(Map<ID<POType.BPD>, String> newModel)
        {
            if (!view.getControl().isDisposed())
                processTableModel.setBpdNames(newModel);
        }

    }

    protected void refreshHelperModel( )
    {
        // For a read-only library item no lookup starts, so the table names and picker options
        // keep whatever the helper held before.
        if (getEditorLibraryItem( ).isWritable( ))
        {
            bpdHelper.refreshModel( getProjectIds( ), getVersioningContexts( ), new BPDModelCallback( ) );
        }
    }

    /**
     * Together with getVersioningContexts, splits the process app filters so that each filter
     * lands in exactly one list. Filters without a versioning context give their project id here.
     * Example: filters (P1, null) and (P2, ctxA) give [P1] here and [ctxA] there.
     */
    @UIThread
    protected List<ID<POType.Project>> getProjectIds( )
    {
        List<ID<POType.Project>> rc = CollectionsFactory.newArrayList( );
        for (HistoricalProcessAppFilter filter : scenario.getProcessAppFilters( ))
        {
            if (filter.getVersioningContext( ) == null)
            {
                rc.add( filter.getProjectId( ) );
            }
        }
        return rc;
    }

    /**
     * Collects the non-null versioning contexts, the other half of the split made with
     * getProjectIds. Order follows the filter list.
     */
    @UIThread
    protected List<VersioningContext> getVersioningContexts( )
    {
        List<VersioningContext> rc = CollectionsFactory.newArrayList( );
        for (HistoricalProcessAppFilter filter : scenario.getProcessAppFilters( ))
        {
            if (filter.getVersioningContext( ) != null)
            {
                rc.add( filter.getVersioningContext( ) );
            }
        }
        return rc;
    }

    public boolean isSaveAsAllowed( )
    {
        return true;
    }

    /**
     * Builds the view only on the first call; later calls just record the parent. Any exception
     * during construction is printed and not rethrown.
     */
    public void createPartControl( Composite parent )
    {
        setParent( parent );
        if (view == null)
        {
            try
            {
                TWToolkit toolkit = new TWToolkit( new FormToolkit( Activator.getDefault( ).getFormColors( ) ), parent.getDisplay( ) );
                view = new HistoricalScenarioEditorView( toolkit );
                view.setAdapter( this );
                view.createControl( parent );
                // Listeners are wired before reflectNewAEEditorModel because initProcessFilters
                // assigns processTableModel, which the refresh started from
                // reflectNewAEEditorModel later writes to.
                addViewListeners( );
                reflectNewAEEditorModel( );
            }
            catch (Exception e)
            {
                e.printStackTrace( );
            }
        }
    }

    /**
     * Runs the base class wiring first, then the handlers for the three filter tables.
     */
    @Override
    protected void addViewListeners( )
    {
        super.addViewListeners( );
        initProcessAppFilters( );
        initProcessFilters( );
        initBusinessDataFilters( );
    }

    /**
     * The view is null until createPartControl has run, so focus is only forwarded once it exists.
     */
    public void setFocus()
    {
        if (view!=null)
            view.getControl().setFocus();
    }

    /**
     * Returns null until reflectNewAEEditorModel has set scenarioModel.
     */
    public AEEditorModel getAEEditorModel()
    {
        return scenarioModel;
    }

    /**
     * Reads through scenarioModel rather than the inherited scenario field that the button
     * handlers use.
     */
    public HistoricalScenario getScenario()
    {
        return scenarioModel.getHistoricalScenario();
    }

    /**
     * Wires the process app filter table: add through a snapshot popup, remove the selected row,
     * and move the selected row up or down, each as an operation.
     */
    private void initProcessAppFilters()
    {
        ((TableEditor)view.getProcessAppFilters()).setOperationContext(this);
        ((TableEditor)view.getProcessAppFilters()).getStandardButton(2).addSelectionListener(new SelectionListener() {

            public void widgetDefaultSelected(SelectionEvent e) {}

            public void widgetSelected(SelectionEvent e) {

                ScenarioSnapshotPopup popup = new ScenarioSnapshotPopup(true, scenario.getProcessAppFilters());
                IStructuredSelection sel = popup.open(((TableEditor)view.getProcessAppFilters()).getStandardButton(2), true, true);
                // A cancelled popup or an empty selection records no operation.
                if (sel != null && sel.getFirstElement()!=null)
                {
                    Snapshot snapshot = (Snapshot) sel.getFirstElement();
                    VersioningContext context;
                    // A snapshot the popup reports as fake gives a null context, so the new filter
                    // appears in getProjectIds. A real snapshot gives a snapshot context that
                    // appears in getVersioningContexts.
                    if (ScenarioSnapshotPopup.isFakeSnapshot( snapshot ))
                    {
                        context = null;
                    }
                    else
                    {
                        context = VersioningContext.forSnapshot( snapshot.getSnapshotId( ) );
                    }
                    final HistoricalProcessAppFilter filter = new HistoricalProcessAppFilter(snapshot.getProjectId(), context);
                    // A filter equal to an existing one is not added, and no operation is
                    // recorded.
                    if (!scenario.getProcessAppFilters().contains(filter))
                    {
                        try {
                            performOperation(new AddSubobjectOperation<HistoricalScenario, HistoricalProcessAppFilter>("Add Filter", scenario, filter) {

                                /*
                                 * We need to keep a list of 'removed' process app filters, so that if the
                                 * operation is undone, we can add those filters back in.
                                 */
                                private Map<Integer, HistoricalProcessAppFilter> removedProcessAppFilters = CollectionsFactory
                                    .newTreeMap( );

                                /**
                                 * When the process app filter for a project is removed, we also have to remove
                                 * all process filters that are under that project. Otherwise, the process
                                 * filter might refer to a BPD in the old process app that got replaced.
                                 */
                                private Map<Integer, HistoricalProcessFilter> removedProcessFilters;

                                // For a filter with a null context, first removes every existing
                                // filter of the same project, keyed by its original index, so undo
                                // can put each one back. The loop runs from the end so that
                                // removals do not shift the indices still to be visited. Example:
                                // [A, P, B, P] with project P removes index 3, then index 1, and
                                // the map holds {1: P, 3: P}.
                                @Override
                                protected Object addItem( HistoricalScenario o, HistoricalProcessAppFilter itemToAdd )
                                {
                                    /*
                                     * If snapshot was not changed, then replace old filter.
                                     */
                                    if (itemToAdd.getVersioningContext( ) == null)
                                    {
                                        List<HistoricalProcessAppFilter> oldFilters = o.getProcessAppFilters( );
                                        for (int i = oldFilters.size( ) - 1; i >= 0; i--)
                                        {
                                            HistoricalProcessAppFilter filter = oldFilters.get( i );
                                            if (((Object) filter.getProjectId( )).equals( itemToAdd.getProjectId( ) ))
                                            {
                                                o.removeProcessAppFilter( filter );
                                                removedProcessAppFilters.put( i, filter );
                                            }
                                        }
                                    }
                                    // The new filter is added only after the replaced ones are
                                    // gone, so at most one context-free filter per project stays
                                    // after this add.
                                    o.addProcessAppFilter( itemToAdd );

                                    // Captures this operation's generation. The callback below
                                    // uses it to tell whether a later operation has run since.
                                    final int localProcessAppCommandCount = ++processAppCommandCount;

                                    /*
                                     * If the updated set of process app filters no longer refers to a
                                     * particular BPD, then we need to remove all process filters that
                                     * reference that BPD.
                                     */
                                    removedProcessFilters = null;
                                    // Queries the helper again with the updated filter set. The
                                    // callback prunes process filters whose BPD is missing from
                                    // the new map, then updates the table through super.
                                    bpdHelper.refreshModel( getProjectIds( ), getVersioningContexts( ), new BPDModelCallback( ) {
                                        @Override
                                        public void refreshModelComplete( Map<ID<POType.BPD>, String> newModel )
                                        {
                                            /*
                                             * Don't do removal logic if model has since moved on to process some
                                             * other triggers. Also don't do removal logic if this editor is already
                                             * closed.
                                             */
                                            if (localProcessAppCommandCount == processAppCommandCount && isDirty( ) && !view.getControl( ).isDisposed( ))
                                            {
                                                // A fresh map is made on each qualifying callback.
                                                // It stays null when the callback has not run or is
                                                // stale, the editor is not dirty, or the view is
                                                // disposed.
                                                removedProcessFilters = CollectionsFactory.newTreeMap( );
                                                Set<ID<POType.BPD>> removedIds = CollectionsFactory.newHashSet( );
                                                List<HistoricalProcessFilter> oldFilters = o.getProcessFilters( );
                                                // Runs from the end so that removals keep earlier
                                                // indices valid. Example: [X, Y, Z] with Y and Z
                                                // missing gives {1: Y, 2: Z}; inserting in ascending
                                                // key order at 1, then 2, rebuilds [X, Y, Z].
                                                for (int i = oldFilters.size( ) - 1; i >= 0; i--)
                                                {
                                                    HistoricalProcessFilter filter = oldFilters.get( i );
                                                    if (!newModel.containsKey( filter.getBpdId( ) ))
                                                    {
                                                        o.removeProcessFilter( filter );
                                                        removedProcessFilters.put( i, filter );
                                                        removedIds.add( filter.getBpdId( ) );
                                                    }
                                                }
                                            }
                                            // The table always receives the new map, whether or
                                            // not pruning ran.
                                            super.refreshModelComplete( newModel );
                                        }
                                    } );

                                    return o;
                                }

                                @Override
                                protected void readdItem( HistoricalScenario o, HistoricalProcessAppFilter addedItem )
                                {
                                    // Redo runs the full add again, including replacement, a new
                                    // generation and a new helper query.
                                    addItem( o, addedItem );
                                }

                                @Override
                                protected void removeItem( HistoricalScenario o, HistoricalProcessAppFilter addedItem )
                                {
                                    // Raising the counter makes any pending callback from addItem
                                    // stale, so it cannot prune after this undo.
                                    ++processAppCommandCount;

                                    // Pruned process filters are restored only if the callback
                                    // actually pruned before this undo.
                                    if (removedProcessFilters != null)
                                    {
                                        for (Map.Entry<Integer, HistoricalProcessFilter> entry : removedProcessFilters.entrySet( ))
                                        {
                                            // TreeMap iterates keys in ascending order, so each
                                            // insert lands back at its original index.
                                            o.addProcessFilter( entry.getKey( ), entry.getValue( ) );
                                        }
                                    }
                                    // The added filter is removed before the replaced filters are
                                    // re-inserted, so their recorded indices refer to the list as
                                    // it was before the add.
                                    o.removeProcessAppFilter( addedItem );
                                    for (Map.Entry<Integer, HistoricalProcessAppFilter> entry : removedProcessAppFilters.entrySet( ))
                                    {
                                        o.addProcessAppFilter( entry.getKey( ), entry.getValue( ) );
                                    }
                                    // Queries the helper again for the restored filter set using
                                    // the plain callback, which only updates names and never
                                    // prunes.
                                    refreshHelperModel( );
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
        });
        ((TableEditor)view.getProcessAppFilters()).getStandardButton(8).addSelectionListener(new SelectionListener() {

            public void widgetDefaultSelected(SelectionEvent e) {}

            public void widgetSelected(SelectionEvent e)
            {
                // getSelectionIndex returns -1 when no row is selected, and the check below then
                // skips the removal.
                final int idx = ((TableEditor)view.getProcessAppFilters()).getTableViewer().getTable().getSelectionIndex();
                if (idx>=0)
                {
                    try {
                        performOperation(new RemoveSubobjectOperation<HistoricalScenario, Integer>("RemoveFilter", scenario, idx) {

                            private HistoricalProcessAppFilter removed;
                            private Map<Integer, HistoricalProcessFilter> removedProcessFilters;

                            @Override
                            protected void removeItem( HistoricalScenario o, Integer index )
                            {
                                // The removed filter is kept so readdItem can put it back at the
                                // same index.
                                removed = scenario.removeProcessAppFilter( index );

                                // Captures the generation, as in the add operation. An undo or a
                                // later operation makes this callback skip pruning.
                                final int localProcessAppCommandCount = ++processAppCommandCount;

                                /*
                                 * If the updated set of process app filters no longer refers to a particular BPD,
                                 * then we need to remove all process filters that reference that BPD.
                                 */
                                removedProcessFilters = null;
                                bpdHelper.refreshModel( getProjectIds( ), getVersioningContexts( ), new BPDModelCallback( ) {
                                    @Override
                                    public void refreshModelComplete( Map<ID<POType.BPD>, String> newModel )
                                    {
                                        /*
                                         * Don't do removal logic if model has since moved on to process some other
                                         * triggers. Also don't do removal logic if this editor is already closed.
                                         */
                                        if (localProcessAppCommandCount == processAppCommandCount && isDirty( ) && !view.getControl( ).isDisposed( ))
                                        {
                                            // Keys are original indices, collected from the end of
                                            // the list, so readdItem can restore them in ascending
                                            // order.
                                            removedProcessFilters = CollectionsFactory.newTreeMap( );
                                            Set<ID<POType.BPD>> removedIds = CollectionsFactory.newHashSet( );
                                            List<HistoricalProcessFilter> oldFilters = o.getProcessFilters( );
                                            for (int i = oldFilters.size( ) - 1; i >= 0; i--)
                                            {
                                                HistoricalProcessFilter filter = oldFilters.get( i );
                                                if (!newModel.containsKey( filter.getBpdId( ) ))
                                                {
                                                    o.removeProcessFilter( filter );
                                                    removedProcessFilters.put( i, filter );
                                                    removedIds.add( filter.getBpdId( ) );
                                                }
                                            }
                                        }
                                        // The name map reaches the process filter table even when
                                        // pruning was skipped.
                                        super.refreshModelComplete( newModel );
                                    }
                                } );
                            }

                            @Override
                            protected void readdItem( HistoricalScenario o, Integer index )
                            {
                                // Makes any pending callback from removeItem stale before the
                                // filter is restored.
                                ++processAppCommandCount;

                                // The process app filter goes back first; pruned process filters,
                                // if any, follow at their original positions.
                                scenario.addProcessAppFilter( index, removed );
                                if (removedProcessFilters != null)
                                {
                                    for (Map.Entry<Integer, HistoricalProcessFilter> entry : removedProcessFilters.entrySet( ))
                                    {
                                        o.addProcessFilter( entry.getKey( ), entry.getValue( ) );
                                    }
                                }
                                // Queries the helper again for the restored set using the plain,
                                // non-pruning callback.
                                refreshHelperModel( );
                            }
                        });
                    }
                    catch (ExecutionException e1)
                    {
                        AEPlugin.getAEPlugin().handleException(e1);
                    }
                }
            }
        });
        ((TableEditor)view.getProcessAppFilters()).getStandardButton(16).addSelectionListener(
            new SelectionListener( )
            {

                public void widgetDefaultSelected( SelectionEvent e )
                {
                }

                public void widgetSelected( SelectionEvent e )
                {
                    int idx = (( (TableEditor) view.getProcessAppFilters( ) ).getTableViewer( )).getTable( ).getSelectionIndex( );
                    if (idx >= 0)
                    {
                        try
                        {
                            // Moves the selected filter one position up (delta -1) as an operation
                            // with its own undo.
                            performOperation( new MoveProcessAppFilterOperation( scenario, idx, -1 ) );
                        }
                        catch (ExecutionException ex)
                        {
                            AEPlugin.getAEPlugin( ).handleException( ex );
                        }
                    }
                }
            } );
        ((TableEditor)view.getProcessAppFilters()).getStandardButton(32).addSelectionListener(
            new SelectionListener( )
            {

                public void widgetDefaultSelected( SelectionEvent e )
                {
                }

                public void widgetSelected( SelectionEvent e )
                {
                    int idx = (( (TableEditor) view.getProcessAppFilters( ) ).getTableViewer( )).getTable( ).getSelectionIndex( );
                    if (idx >= 0)
                    {
                        try
                        {
                            // Moves the selected filter one position down (delta +1).
                            performOperation( new MoveProcessAppFilterOperation( scenario, idx, 1 ) );
                        }
                        catch (ExecutionException ex)
                        {
                            AEPlugin.getAEPlugin( ).handleException( ex );
                        }
                    }
                }
            } );
    }

    private void initProcessFilters()
    {
        // Takes the table's own model so BPDModelCallback can push BPD names into it, and connects
        // it to the same table viewer.
        processTableModel = (HistoricalProcessFiltersModel)((TableEditor)view.getProcessFilters()).getTableModel();
        processTableModel.setTableViewer(((TableEditor)view.getProcessFilters()).getTableViewer());
        ((TableEditor)view.getProcessFilters()).setOperationContext(this);
        // The popup is anchored on this button, so it is kept in a final local for the listener.
        final Button button = ((TableEditor)view.getProcessFilters()).getStandardButton(2);
        button.addSelectionListener(new SelectionListener() {

            public void widgetDefaultSelected(SelectionEvent e) {}

            public void widgetSelected(SelectionEvent e) {
                // The options are whatever the helper last computed for the current process app
                // filters.
                Map<ID<POType.BPD>, String> options = bpdHelper.getModel( );
                // BPDs that already have a process filter are left out of the picker.
                Set<ID> exclude = CollectionsFactory.newHashSet( );
                for (HistoricalProcessFilter filter : scenario.getProcessFilters())
                {
                    exclude.add( filter.getBpdId( ) );
                }
                NameAndIdPopup popup = new NameAndIdPopup("Business Process Diagram", BPD_IMAGE, options, exclude);
                IStructuredSelection sel = popup.open(button, true, true);
                if (sel != null && sel.getFirstElement()!=null)
                {
                    // The popup returns a NameAndId; its id is cast to a BPD id to build the
                    // filter.
                    final ID<POType.BPD> id = POType.BPD.cast( ((NameAndId)sel.getFirstElement()).getId() );
                    final HistoricalProcessFilter filter = new HistoricalProcessFilter(id);
                    // The same BPD is never filtered twice; an equal filter records no operation.
                    if (!scenario.getProcessFilters().contains(filter))
                    {
                        try {
                            performOperation(new AddSubobjectOperation<HistoricalScenario, HistoricalProcessFilter>("Add Filter", scenario, filter) {

                                @Override
                                protected Object addItem(HistoricalScenario o, HistoricalProcessFilter itemToAdd)
                                {
                                    o.addProcessFilter(itemToAdd);
                                    // Each change to this list queries the helper again, which
                                    // also refreshes the table's BPD names.
                                    refreshHelperModel( );
                                    return o;
                                }

                                @Override
                                protected void readdItem(HistoricalScenario o, HistoricalProcessFilter addedItem)
                                {
                                    o.addProcessFilter(itemToAdd);
                                    refreshHelperModel( );
                                }

                                @Override
                                protected void removeItem(HistoricalScenario o, HistoricalProcessFilter addedItem)
                                {
                                    // Undo removes the added filter by value and queries the
                                    // helper again.
                                    o.removeProcessFilter(addedItem);
                                    refreshHelperModel( );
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
        });
        ((TableEditor)view.getProcessFilters()).getStandardButton(8).addSelectionListener(new SelectionListener() {

            public void widgetDefaultSelected(SelectionEvent e) {}

            public void widgetSelected(SelectionEvent e)
            {
                final int idx = ((TableEditor)view.getProcessFilters()).getTableViewer().getTable().getSelectionIndex();
                if (idx>=0)
                {
                    try {
                        performOperation(new RemoveSubobjectOperation<HistoricalScenario, Integer>("RemoveFilter", scenario, idx) {

                            private HistoricalProcessFilter removed;

                            @Override
                            protected void removeItem(HistoricalScenario o, Integer index)
                            {
                                // The removed filter is kept so readdItem can reinsert it at the
                                // same index.
                                removed = scenario.removeProcessFilter(index);
                                refreshHelperModel( );
                            }

                            @Override
                            protected void readdItem(HistoricalScenario o, Integer index)
                            {
                                scenario.addProcessFilter(index, removed);
                                refreshHelperModel( );
                            }

                        });
                    }
                    catch (ExecutionException e1)
                    {
                        AEPlugin.getAEPlugin().handleException(e1);
                    }
                }
            }
        });
    }

    /**
     * Business data filters do not depend on the BPD map, so their operations never query the
     * helper.
     */
    private void initBusinessDataFilters()
    {
        ((TableEditor)view.getBusinessDataFilters()).setOperationContext(this);
        ((TableEditor)view.getBusinessDataFilters()).getStandardButton(2).addSelectionListener(new SelectionListener() {

            public void widgetDefaultSelected(SelectionEvent e) {}

            public void widgetSelected(SelectionEvent e) {
                // The popup is given the current process app filters. Its selected element is used
                // as the tracked field name string.
                AutoTrackingGroupFieldsPopup popup = new AutoTrackingGroupFieldsPopup(scenario.getProcessAppFilters());
                IStructuredSelection sel = popup.open(((TableEditor)view.getBusinessDataFilters()).getStandardButton(2), true, true);
                if (sel != null && sel.getFirstElement()!=null)
                {
                    final HistoricalBusinessDataFilter item = new HistoricalBusinessDataFilter();
                    item.setTrackedField((String)sel.getFirstElement());
                    try {
                        // Adding and removing only touch the business data filter list.
                        performOperation(new AddSubobjectOperation<HistoricalScenario, HistoricalBusinessDataFilter>("Add Filter", scenario, item) {

                            @Override
                            protected Object addItem(HistoricalScenario o, HistoricalBusinessDataFilter itemToAdd)
                            {
                                o.addBusinessDataFilter(itemToAdd);
                                return o;
                            }

                            @Override
                            protected void readdItem(HistoricalScenario o, HistoricalBusinessDataFilter addedItem)
                            {
                                o.addBusinessDataFilter(itemToAdd);
                            }

                            @Override
                            protected void removeItem(HistoricalScenario o, HistoricalBusinessDataFilter addedItem)
                            {
                                o.removeBusinessDataFilter(addedItem);
                            }

                        });
                    }
                    catch (ExecutionException e1)
                    {
                        AEPlugin.getAEPlugin().handleException(e1);
                    }
                }
            }
        });
        ((TableEditor)view.getBusinessDataFilters()).getStandardButton(8).addSelectionListener(new SelectionListener() {

            public void widgetDefaultSelected(SelectionEvent e) {}

            public void widgetSelected(SelectionEvent e) {
                final int idx = ((TableEditor)view.getBusinessDataFilters()).getTableViewer().getTable().getSelectionIndex();
                if (idx>=0)
                {
                    try {
                        performOperation(new RemoveSubobjectOperation<HistoricalScenario, Integer>("RemoveFilter", scenario, idx) {

                            private HistoricalBusinessDataFilter removed;

                            @Override
                            protected void removeItem(HistoricalScenario o, Integer index)
                            {
                                // The removed filter is kept for readdItem, which reinserts it at
                                // the same index.
                                removed = scenario.removeBusinessDataFilter(index);
                            }

                            @Override
                            protected void readdItem(HistoricalScenario o, Integer index)
                            {
                                scenario.addBusinessDataFilter(index, removed);
                            }

                        });
                    }
                    catch (ExecutionException e1)
                    {
                        AEPlugin.getAEPlugin().handleException(e1);
                    }
                }
            }
        });
    }

    /**
     * The editor view also serves as the property view.
     */
    @Override
    protected PropertyView getPropertyView( )
    {
        return view;
    }


    /**
     * Moves one process app filter by delta positions through a remove and an insert. Undo
     * reverses the same pair. Example: index 2, delta -1 removes at 2 and inserts at 1; undo
     * removes at 1 and inserts back at 2.
     */
    public class MoveProcessAppFilterOperation extends TWEditorOperation
    {
        private final HistoricalScenario scenario;
        private final int index;
        private final int delta;

        public MoveProcessAppFilterOperation( HistoricalScenario scenario, int index, int delta )
        {
            super( "Move process app filter" );
            this.scenario = scenario;
            this.index = index;
            this.delta = delta;
        }

        public IStatus execute( IProgressMonitor iProgressMonitor, IAdaptable iAdaptable ) throws ExecutionException
        {
            // The remove happens before the insert, so index + delta is applied to the list
            // shortened by one, which yields the intended neighbour position.
            this.scenario.addProcessAppFilter( index + delta, this.scenario.removeProcessAppFilter( index ) );
            refreshHelperModel( );
            return Status.OK_STATUS;
        }

        /**
         * Redo follows an undo that restored the original order, so running execute again gives
         * the same move.
         */
        public IStatus redo( IProgressMonitor iProgressMonitor, IAdaptable iAdaptable ) throws ExecutionException
        {
            return execute( iProgressMonitor, iAdaptable );
        }

        public IStatus undo( IProgressMonitor iProgressMonitor, IAdaptable iAdaptable ) throws ExecutionException
        {
            // Takes the filter from its moved position and puts it back at the original index,
            // then queries the helper again.
            this.scenario.addProcessAppFilter( index, this.scenario.removeProcessAppFilter( index + delta ) );
            refreshHelperModel( );
            return Status.OK_STATUS;
        }
    }

}
