/*
 * Binds the whole diagram to the overview page of the multi-page BPD editor, so the page's
 * property editors read and write the diagram's own properties. Setup runs setMpeditor, then
 * getView, then setModel. setModel calls updateUI on the view, which stays null until getView has
 * built it. Changes from the property editors come back through propertyHasChanged and run as
 * ChangePropertyCommand objects, and doDispose disposes the view only when one exists.
 */
package com.alvilin.client.ae.forms.bpd.editorpages;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.MPBPDEditor;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.BPDOverviewEditorPageControllerAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Controller of the overview page of the BPD editor; its model is the diagram.
 */
public class BPDOverViewPageController extends BPDOverviewEditorPageControllerAG implements PropertyController
{
    private static final Logger logger = Logger.getLogger(BPDOverViewPageController.class);

    private BPDOverViewPageView view;
    private BPDBusinessProcessDiagramImpl model;

    /**
     * Forwards the editor to the generated base class's setter.
     */
    public void setMpeditor(MPBPDEditor mpeditor)
    {
        setMPEditor(mpeditor);
    }

    /**
     * The view is built once; later calls return its control.
     */
    public Control getView(Composite parent, TWToolkit toolkit)
    {
        if (view == null)
        {
            view = new BPDOverViewPageView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }
        return view.getControl();
    }

    public void setModel(Object newModel)
    {
        // The cast requires a diagram object, and this same field is what getModel returns.
        model = (BPDBusinessProcessDiagramImpl) newModel;
        setBeans(model);
        // Redraws the page so it shows the newly bound diagram.
        view.updateUI();
    }

    public Object getModel()
    {
        return model;
    }

    public String getActiveTab()
    {
        return null;
    }

    public void setActiveTabIfExist(String tab)
    {
    }

    /**
     * Every edit is run on the diagram editor's command stack, so it can be undone.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        if (logger.isDebugEnabled())
            logger.debug("propertyHasChanged(), editor = " + editor.getName() + ", " + oldValue + " => " + newValue);
        // Both checks must pass or the change is ignored; the old and new values travel inside the
        // command.
        if (getPropertyModelObject(editor) != null && editor.getPropertyName() != null)
            getEditor().executeCommand(new ChangePropertyCommand(getPropertyModelObject(editor), editor.getPropertyName(), oldValue, newValue));
    }

    protected PropertyView getPropertyView()
    {
        return view;
    }

    public void doDispose()
    {
        // Covers the case where the page was never shown and no view was built.
        if (view != null)
            view.dispose();
    }
}
