/*
 * Property controller for a single OrganizationChartNode. It builds its view lazily and binds the
 * node through the generated base class. It replaces the base class's ChangePropertyOperation
 * path: an edit becomes an EMF SetCommand executed on the diagram editor's transactional editing
 * domain. setMPEditor must be given an OrgChartMPEditor before any edit arrives;
 * OrgChartPropertySheet does this when it creates the controller.
 */
package com.alvilin.client.ae.forms.resource.orgchart.propertysheet;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyController;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.resource.orgchart.OrgChartMPEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.organization.OrganizationChartNode;

import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class OrganizationChartNodePropertyController extends OrganizationChartNodePropertyControllerAG implements PropertyController
{
    private OrganizationChartNode model;
    private OrganizationChartNodePropertyView view;

    /**
     * Leaves model null, so setModel must be called before getView.
     */
    public OrganizationChartNodePropertyController() {}

    public OrganizationChartNodePropertyController(OrganizationChartNode model)
    {
        this.model = model;
    }

    public Object getModel()
    {
        return model;
    }

    public void setModel(Object model)
    {
        // Any other type throws ClassCastException.
        this.model = (OrganizationChartNode)model;
    }

    public Control getView(Composite parent, TWToolkit toolkit)
    {
        // The view is built once. Repeated calls return the same control.
        if(view == null)
        {
            view = new OrganizationChartNodePropertyView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);

            addViewListeners();
            // Binding goes through the base class's set_nodeObject, which also pushes the node
            // into the view.
            setBeans(model);
        }

        return view.getControl();
    }

    public void doDispose()
    {
        // view is null if getView was never called.
        if(view != null)
            view.dispose();
    }

    public String getActiveTab()
    {
        // Returning null makes OrgChartPropertySheet keep its previously remembered tab.
        return null;
    }

    public void setActiveTabIfExist(String tab) {}

    @Override
    protected PropertyView getPropertyView()
    {
        return view;
    }

    @Override
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        // The cast requires the editor set through setMPEditor to be an OrgChartMPEditor.
        OrgChartMPEditor mpEditor = (OrgChartMPEditor)getMPEditor();
        // The command targets the EObject bound to the editor and the feature matched by property
        // name. Only newValue is used. Executing it on the domain's command stack records the
        // change there.
        TransactionalEditingDomain editingDomain = mpEditor.getDiagramEditor().getEditingDomain();
        
        //grab our emf object
        EObject obj = (EObject)editor.getData();

        //create the command to change the value of the object's property (e.g. node name)
        Command cmd = SetCommand.create(editingDomain, obj,
                getStructuralFeature(obj, editor.getPropertyName()),
                newValue);

        AdapterFactoryEditingDomain afed = (AdapterFactoryEditingDomain)editingDomain;
        IItemPropertySource source = (IItemPropertySource)afed.getAdapterFactory().adapt(obj, IItemPropertySource.class);

        //execute the command on the editing domain
        editingDomain.getCommandStack().execute(cmd);
    }

    @SuppressWarnings("unchecked")
    private EStructuralFeature getStructuralFeature(EObject o, String propertyName)
    {
        // getEAllStructuralFeatures includes inherited features. The first name match wins, and
        // null is returned when none matches. A null propertyName throws NullPointerException.
        List<EStructuralFeature> features = o.eClass().getEAllStructuralFeatures();
        for(EStructuralFeature feature : features)
        {
            if(propertyName.equals(feature.getName()))
            {
                return feature;
            }
        }
        return null;
    }

}
