/*
 * Process filter table model for simulation scenarios, adding a Profile column to the shared
 * scenario filter model. setContexts stores the versioning contexts and starts a job that looks up
 * the BPD tree elements of each context's snapshot. getProfiles gathers, across all those
 * contexts, the simulation scenario names of a filter's BPD into one sorted list. The Profile
 * combo shows that list; getValue turns the stored profile into its list index, and setValue turns
 * the chosen index back into the name.
 */
package com.alvilin.client.ae.analyzer.scenario.simulation;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.analyzer.scenario.ScenarioProcessFiltersModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.common.TWTreeBPDElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.ContextAndTypeTreeElementsLookup;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.alvilin.optimizer.scenario.SimulationProcessFilter;

import java.beans.PropertyChangeEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;

/**
 * This model provides the table model for the process filters
 * 
 * 
 */
public class SimulationProcessFiltersModel extends ScenarioProcessFiltersModel {
    /**
     * Shared lookup taken from the registry, keyed by a versioning context and an object type;
     * getProfiles reads its result as a map of tree elements by id.
     */
    private static final ContextAndTypeTreeElementsLookup lookup = (ContextAndTypeTreeElementsLookup) Registry
            .getInstance().getObject(PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP);

    /**
     * Contexts set by setContexts; while null, getProfiles returns an empty list.
     */
    private Collection<VersioningContext> contexts;

    /*******************************************************************************************************************
     * 
     * Updates the versioning context used to calculate the profile list
     */
    @UIThread
    public void setContexts(Collection<VersioningContext> contexts) {
        this.contexts = contexts;

        // pre-fetch all the profiles so they are ready to show up in the drop-down
        new TWServerJob("Refresh scenarios") {
            // Looks up each given context with the same snapshot and BPD key form that getProfiles
            // uses; the results themselves are discarded here.
            protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
                for (VersioningContext context : contexts) {
                    lookup.lookup(new Pair<VersioningContext, POType>(VersioningContext.toSnapshot(context), POType.BPD));
                }
                return null;
            }

            protected void doUpdateUI(Object serverOperationObject) {
                // Nothing to do
            }
        }.schedule();
    }

    public String[] getColumns() {
        return new String[] { "Name", "Profile" };
    }

    public CellEditor getColumnEditor(int column) {
        if (column == 1) {
            // The profile choices depend on the row's BPD, so each activation reloads the combo
            // items from the row currently selected in the table.
            ComboBoxCellEditor ce = new ComboBoxCellEditor() {
                public void activate() {
                    IStructuredSelection selection = (IStructuredSelection) tableViewer.getSelection();
                    Object obj = selection.getFirstElement();
                    setProfileItems(this, (SimulationProcessFilter) obj);
                }
            };

            // Read only, so a profile can only be picked from the list, not typed.
            ce.setStyle(SWT.READ_ONLY);
            return ce;
        }
        CellEditor rc = new TextCellEditor();
        if (column == 0) {
            rc.setStyle(SWT.READ_ONLY);
        }
        return rc;
    }

    private void setProfileItems(ComboBoxCellEditor ce, SimulationProcessFilter obj) {
        // A null list gives the combo no items.
        List<String> profiles = getProfiles(obj);
        if (profiles != null) {
            ce.setItems(profiles.toArray(new String[profiles.size()]));
        } else {
            ce.setItems(new String[0]);
        }
    }

    public String getText(Object item, int column) {
        SimulationProcessFilter obj = (SimulationProcessFilter) item;
        switch (column) {
        case 0:
            return getDisplayName(obj);
        case 1:
            // Profile
            return obj.getProfile() == null ? "" : obj.getProfile();
        }
        return "";
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.alvilin.client.ae.widgets.complex.TWTableModel#setValue(int, int, java.lang.Object)
     */
    public void setValue(int row, int column, Object value) {
        // items and firePropertyChangeEvent come from the superclass; row indexes into items.
        SimulationProcessFilter obj = (SimulationProcessFilter) items.get(row);
        String propName = "";
        Object oldValue = null;
        try {
            switch (column) {
            case 0:
                return;
            case 1:
                // Profile
                propName = "profile";
                oldValue = obj.getProfile();
                List<String> profiles = getProfiles(obj);
                if (profiles == null) {
                    return;
                }
                // The combo editor hands back the chosen index, which is mapped to a name through
                // the same sorted list that getValue used. A negative or too large index leaves
                // the profile unchanged.
                int pos = ((Integer) value).intValue();
                if (pos < 0 || pos >= profiles.size()) {
                    return;
                }
                // For sorted profiles ["Alpha", "beta"], index 1 stores "beta", and the event
                // carries "beta" as the new value.
                value = profiles.get(pos);
                obj.setProfile((String) value);
                break;
            default:
                return;
            }
        }
        catch (Exception e) {
            AEPlugin.getAEPlugin().handleException(e);
        }
        PropertyChangeEvent event = new PropertyChangeEvent(obj, propName, oldValue, value);
        firePropertyChangeEvent(event);
    }

    /**
     * For the Profile column the combo needs an index: the stored profile's position in
     * getProfiles, or 0 when the profile is not in the list or there is no list, so a missing
     * profile preselects the first entry.
     */
    public Object getValue(Object item, int column) {
        SimulationProcessFilter obj = (SimulationProcessFilter) item;
        if (column == 1) {
            // Profile
            List<String> profiles = getProfiles(obj);
            if (profiles == null) {
                return Integer.valueOf(0);
            }
            int pos = profiles.indexOf(obj.getProfile());
            return pos == -1 ? Integer.valueOf(0) : Integer.valueOf(pos);
        }
        return getText(item, column);
    }

    /**
     * Collects the scenario names of the filter's BPD from each context's snapshot into a set, so
     * a name found in several contexts is listed once. The names are then sorted
     * case-insensitively, so {"beta", "Alpha"} becomes ["Alpha", "beta"]. A BPD absent from a
     * context adds nothing.
     */
    protected List<String> getProfiles(SimulationProcessFilter filter) {
        if (contexts == null) {
            return Collections.emptyList();
        } else {
            Set<String> profiles = CollectionsFactory.newHashSet();
            for (VersioningContext context : contexts) {
                Map<ID, TWTreeElement> elements = (Map) lookup.lookup(new Pair<VersioningContext, POType>(
                    VersioningContext.toSnapshot(context), POType.BPD));
                TWTreeElement element = elements.get(filter.getBpdId());

                if (element != null) {
                    profiles.addAll(((TWTreeBPDElement)element).getSimulationScenarioNames().values());
                }
            }
            List<String> rc = CollectionsFactory.newArrayList(profiles);
            Collections.sort(rc, String.CASE_INSENSITIVE_ORDER);
            return rc;
        }
    }

}
