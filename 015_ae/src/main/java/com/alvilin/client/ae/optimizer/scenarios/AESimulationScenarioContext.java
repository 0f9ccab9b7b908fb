package com.alvilin.client.ae.optimizer.scenarios;

import com.gartaro.langutil.collections.Pair;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.ae.analyzer.scenario.simulation.SimulationScenarioAEModel;
import com.alvilin.client.ae.analyzer.scenario.simulation.SimulationScenarioEditor;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.SimulationScenario;
import com.alvilin.client.persistence.SimulationScenarioFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.optimizer.scenario.SimulationProcessAppFilter;
import com.alvilin.optimizer.scenario.SimulationProcessFilter;
import com.alvilin.optimizer.scenario.SimulationScenarioContext;
import com.alvilin.optimizer.scenario.util.UserModel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A simulation scenario to run: one from the library, or an ad-hoc one that simulates the
 * process open in a diagram editor with its current simulation settings.
 */
public class AESimulationScenarioContext extends SimulationScenarioContext implements AEScenarioContext
{
    /**
     * Serialized through the superclass. The library item is transient, so after deserialization
     * it is null and canHyperlink() is false.
     */
    private static final long serialVersionUID = 1L;

    private final transient TWLibraryItem item;
    /**
     * Not final: prepare() replaces it with the saved scenario.
     */
    private SimulationScenario scenario;
    private final boolean adHoc;
    /**
     * Empty until prepare() replaces it.
     */
    private UserModel userModel = new UserModel();

    private AESimulationScenarioContext(TWLibraryItem item, SimulationScenario scenario, boolean adHoc)
    {
        this.item = item;
        this.scenario = scenario;
        this.adHoc = adHoc;
    }

    /**
     * The scenario as saved in the library.
     */
    public static AESimulationScenarioContext forScenario(TWLibraryItem item, SimulationScenario scenario)
    {
        return new AESimulationScenarioContext(item, scenario, false);
    }

    /**
     * The scenario open in the editor, with its unsaved changes.
     */
    public static AESimulationScenarioContext fromScenarioEditor(SimulationScenarioEditor editor)
    {
        SimulationScenario scenario = ((SimulationScenarioAEModel) editor.getAEEditorModel()).getSimulationScenario();
        // An editor with unsaved changes makes the scenario ad hoc, so prepare() keeps the edited
        // scenario instead of reloading it.
        return new AESimulationScenarioContext(editor.getEditorLibraryItem(), scenario, editor.isDirty());
    }

    /**
     * Simulates the process open in the editor, in the library's current context, with the
     * process's current simulation settings (no profile named).
     */
    public static AESimulationScenarioContext fromBPDEditor(BPDEditor editor)
    {
        BPDBusinessProcessDiagram diagram = editor.getModel().getDiagram();
        // Unlike the historical case, the library's context at this moment is stored in the app
        // filter.
        VersioningContext libraryContext = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        SimulationScenario scenario = new SimulationScenario();
        scenario.setName(diagram.getName());
        scenario.addProcessAppFilter(new SimulationProcessAppFilter(
                AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersionDetails().getProjectId(), libraryContext));
        scenario.addProcessFilter(new SimulationProcessFilter(POType.BPD.cast(editor.getEditorLibraryItem().getId())));
        // No library item, so getScenarioItem() is null and canHyperlink() is false.
        return new AESimulationScenarioContext(null, scenario, true);
    }

    public SimulationScenario getScenario()
    {
        return scenario;
    }

    /**
     * Each process of the scenario, found in the first of its process apps that holds it, with
     * the profile to simulate it with. A process no process app holds is left out.
     */
    public Map<Pair<VersioningContext, Reference<POType.BPD>>, String> enumerateDiagramsAndProfiles()
    {
        // Keeps the order of the process filters. Two filters resolving to the same context and
        // process share one entry, and the later profile wins.
        Map<Pair<VersioningContext, Reference<POType.BPD>>, String> rc = new LinkedHashMap<Pair<VersioningContext, Reference<POType.BPD>>, String>();
        VersioningContext libraryContext = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        for (SimulationProcessFilter processFilter : scenario.getProcessFilters())
        {
            for (SimulationProcessAppFilter appFilter : scenario.getProcessAppFilters())
            {
                // A filter without a context is searched in the library's context as of this call.
                VersioningContext context = appFilter.getVersioningContext() != null ? appFilter.getVersioningContext() : libraryContext;
                Reference<POType.BPD> ref = ReferenceHelper.breadthFirstIdSearch(context, processFilter.getBpdId());
                // Null means this process app does not hold the process; the next one is tried.
                if (ref != null)
                {
                    rc.put(new Pair<VersioningContext, Reference<POType.BPD>>(context, ref), processFilter.getProfile());
                    // The first process app holding the process wins; later ones are not searched.
                    break;
                }
            }
        }
        return rc;
    }

    public UserModel getUserModel()
    {
        return userModel;
    }

    public String getName()
    {
        return scenario.getName();
    }

    public String getDescription()
    {
        return scenario.getDescription();
    }

    public TWLibraryItem getScenarioItem()
    {
        return item;
    }

    public boolean isAdHoc()
    {
        return adHoc;
    }

    public boolean canHyperlink()
    {
        return item != null;
    }

    public void prepare() throws AlraNoException
    {
        // A scenario of the library is computed as last saved, as a historical one is.
        if (!adHoc)
            scenario = SimulationScenarioFactory.getInstance().findByPrimaryKey(scenario.getResolvedId());
        // Built after the reload, so the user model follows the saved filters.
        userModel = ScenarioUserModels.build(scenario.getProcessAppFilters());
    }
}
