/*
 * Wraps a historical scenario for analysis, made by one of three factories: a saved library
 * scenario, the scenario in a scenario editor, or one built on the fly for the process in a
 * diagram editor. The library item and ad-hoc flag it is made with decide canHyperlink and
 * isAdHoc. prepare must run before the user model holds anything beyond an empty one.
 */
package com.alvilin.client.ae.optimizer.scenarios;

import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.client.ae.analyzer.scenario.historical.HistoricalScenarioAEModel;
import com.alvilin.client.ae.analyzer.scenario.historical.HistoricalScenarioEditor;
import com.alvilin.client.ae.forms.bpd.BPDEditor;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.persistence.HistoricalScenario;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.optimizer.scenario.HistoricalProcessAppFilter;
import com.alvilin.optimizer.scenario.HistoricalProcessFilter;
import com.alvilin.optimizer.scenario.util.UserModel;

/**
 * A historical scenario to analyze: one from the library, or an ad-hoc one over all the history
 * of the process open in a diagram editor.
 */
public class AEHistoricalScenarioContext implements AEScenarioContext
{
    private final TWLibraryItem item;
    private final HistoricalScenario scenario;
    private final boolean adHoc;
    /**
     * Starts empty; prepare replaces it with a model built from the scenario's process app
     * filters.
     */
    private UserModel userModel = new UserModel();

    private AEHistoricalScenarioContext(TWLibraryItem item, HistoricalScenario scenario, boolean adHoc)
    {
        this.item = item;
        this.scenario = scenario;
        this.adHoc = adHoc;
    }

    /**
     * The scenario as saved in the library.
     */
    public static AEHistoricalScenarioContext forScenario(TWLibraryItem item, HistoricalScenario scenario)
    {
        return new AEHistoricalScenarioContext(item, scenario, false);
    }

    /**
     * The scenario open in the editor; unsaved changes are used as they are.
     */
    public static AEHistoricalScenarioContext fromScenarioEditor(HistoricalScenarioEditor editor)
    {
        HistoricalScenario scenario = ((HistoricalScenarioAEModel) editor.getAEEditorModel()).getHistoricalScenario();
        // A dirty editor makes the context ad hoc, because its scenario then differs from what the
        // library holds.
        return new AEHistoricalScenarioContext(editor.getEditorLibraryItem(), scenario, editor.isDirty());
    }

    /**
     * All the history of the process open in the editor, in every snapshot of the library's
     * process app.
     */
    public static AEHistoricalScenarioContext fromBPDEditor(BPDEditor editor)
    {
        BPDBusinessProcessDiagram diagram = editor.getModel().getDiagram();
        HistoricalScenario scenario = new HistoricalScenario();
        scenario.setName(diagram.getName());
        // The process app filter names the library's own project. The process filter casts the
        // editor's library item id to a process id, so the editor's item must be a process.
        scenario.addProcessAppFilter(new HistoricalProcessAppFilter(
                AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersionDetails().getProjectId(), null));
        scenario.addProcessFilter(new HistoricalProcessFilter(POType.BPD.cast(editor.getEditorLibraryItem().getId())));
        // Made with no library item, so this context cannot be hyperlinked and is always ad hoc.
        return new AEHistoricalScenarioContext(null, scenario, true);
    }

    public boolean isHistorical()
    {
        return true;
    }

    public boolean isSimulation()
    {
        return false;
    }

    public HistoricalScenario getScenario()
    {
        return scenario;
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

    public void prepare()
    {
        // Rebuilt on each call from the filters as they are at that moment, so filter changes made
        // after construction are included.
        userModel = ScenarioUserModels.build(scenario.getProcessAppFilters());
    }
}
