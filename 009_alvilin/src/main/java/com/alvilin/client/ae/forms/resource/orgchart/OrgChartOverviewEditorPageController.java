/*
 * Controller for the org chart overview editor page. getView builds the view only on its first
 * call, registers listeners, binds the org chart taken from the current model and refreshes the
 * UI. updateModel swaps in a new model and rebinds the org chart to the existing view. Edits
 * coming back from the view arrive in propertyHasChanged, which wraps each one in a
 * ChangePropertyOperation on the model's org chart and runs it through the multi-page editor.
 * setModel must run before getView, and getView before updateModel, because each of those
 * dereferences the field set earlier.
 */
package com.alvilin.client.ae.forms.resource.orgchart;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.core.operations.ChangePropertyOperation;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.resource.autogen.OrgChartOverviewEditorPageControllerAG;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.persistence.OrgChart;

import org.apache.log4j.Category;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class OrgChartOverviewEditorPageController extends OrgChartOverviewEditorPageControllerAG 
{
    /**
     * Used only for the debug trace in propertyHasChanged.
     */
    private static final Category logger = Category.getInstance(OrgChartOverviewEditorPageController.class);

    /**
     * Stays null until the first getView call, so getPropertyView returns null before then.
     */
    private OrgChartOverviewEditorPageView view;
    private OrgChartAEModel model;

    @Override
    protected PropertyView getPropertyView()
    {
        return view;
    }

    public void doDispose()
    {
    }

    public String getActiveTab()
    {
        // The page has no tabs to report.
        return null;
    }

    public Object getModel()
    {
        return model;
    }

    public void setActiveTabIfExist(String tab)
    {
    }

    public Control getView(Composite parent, TWToolkit toolkit)
    {
        // The view is built once. Later calls return the same control and ignore the parent and
        // toolkit they are given.
        if(view == null)
        {
            view = new OrgChartOverviewEditorPageView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);

            addViewListeners();
            
            // model must already be set here, since getOrgChart is called on it directly.
            setBeans(model.getOrgChart());
            
            view.updateUI();
        }
        return view.getControl();
    }

    public void setModel(Object model)
    {
        // Any other type throws ClassCastException. Null is accepted.
        this.model = (OrgChartAEModel)model;
    }

    public void updateModel(Object newModel)
    {
		// instanceof is false for null, so a null model also ends in IllegalArgumentException.
		if(!(newModel instanceof OrgChartAEModel))
        {
			throw new IllegalArgumentException();
        }
		OrgChartAEModel ocModel = (OrgChartAEModel)newModel;
        setModel(ocModel);

        set_orgChart((OrgChart)ocModel.getModelObject());
        // view is dereferenced here, so calling this before getView throws NullPointerException.
        view.updateUI();
    }


    //Overriding Property Change, Added logger -----------------

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        // The guard skips building the message string when debug logging is off.
        if(logger.isDebugEnabled())
            logger.debug("propertyHasChanged: " + editor + " " + oldValue + "=>" + newValue);

        // The target is always the current model's org chart, whichever editor fired the change.
        ChangePropertyOperation cmd = new ChangePropertyOperation(model.getOrgChart(), editor.getPropertyName(), oldValue, newValue);

        try
        {
            // Any failure is passed to the plugin's exception handler and is not rethrown to the
            // view's listener.
            getMPEditor().performOperation(cmd);
        }
        catch(Exception e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

}
