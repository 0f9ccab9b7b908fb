package com.alvilin.client.ae.forms.bpd.editorpages;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.BPDMetricsEditorPageControllerAG;
import com.alvilin.client.ae.forms.bpd.propertysheet.sheets.helpers.MetricEditorHelper;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;

import org.apache.log4j.Logger;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Controller of the process KPI page of the BPD editor; its model is the diagram, whose metric
 * settings a MetricEditorHelper edits for the process item type.
 */
public class BPDMetricsPageController extends BPDMetricsEditorPageControllerAG
    implements PropertyController, MetricEditorHelper.Controller
{
    /**
     * Used only to trace property edits.
     */
    private static final Logger logger = Logger.getLogger(BPDMetricsPageController.class);

    /** Metric item type of a process. */
    private static final int PROCESS_ITEM_TYPE = 2;

    private MetricEditorHelper metricHelper = new MetricEditorHelper(PROCESS_ITEM_TYPE);
    private BPDMetricsPageView view;
    private BPDBusinessProcessDiagramImpl model;

    /**
     * The editor goes to the base class, which getEditor and getMPEditor read.
     */
    public void setMpeditor(MPBPDEditor mpeditor)
    {
        setMPEditor(mpeditor);
    }

    /**
     * The helper needs the created view, so it is set up right after the view; the page shows with
     * no measure selected.
     */
    public Control getView(Composite parent, TWToolkit toolkit)
    {
        if (view == null)
        {
            view = new BPDMetricsPageView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);
            // The helper is initialised before the view listeners are added.
            metricHelper.init(this, view);
            metricHelper.prepareForDisplay();
            addViewListeners();
        }
        return view.getControl();
    }

    /**
     * The measures are those of the editor's own library item.
     */
    public void setModel(Object newModel)
    {
        // getView must have run first, because the view is used here without a null check.
        model = (BPDBusinessProcessDiagramImpl) newModel;
        // The dependency path comes from the editor even when the model is null; the metric
        // settings are then null.
        metricHelper.setModel(getMPEditor().getEditorLibraryItem().getReferenceFromRoot().getDependencyPath(),
            model == null ? null : model.getMetricSettings());
        view.updateUI();
    }

    public Object getModel()
    {
        return model;
    }

    /**
     * The page has no tabs, so none is reported and a requested tab is ignored.
     */
    public String getActiveTab()
    {
        return null;
    }

    public void setActiveTabIfExist(String tab)
    {
    }

    /**
     * The helper's edits run on the editor's command stack, so they can be undone.
     */
    public void executeCommand(Command command)
    {
        getEditor().executeCommand(command);
    }

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        if (logger.isDebugEnabled())
            logger.debug("propertyHasChanged(), editor = " + editor.getName() + ", " + oldValue + " => " + newValue);
        // Edits from editors with no model object or no property name are ignored.
        if (getPropertyModelObject(editor) != null && editor.getPropertyName() != null)
            executeCommand(new ChangePropertyCommand(getPropertyModelObject(editor), editor.getPropertyName(), oldValue, newValue));
    }

    protected PropertyView getPropertyView()
    {
        return view;
    }

    public void doDispose()
    {
        // The helper is released before the view it was built on.
        metricHelper.dispose();
        if (view != null)
            view.dispose();
    }
}
