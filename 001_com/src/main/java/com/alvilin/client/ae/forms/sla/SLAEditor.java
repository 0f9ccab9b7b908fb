/*
 * Editor part for one SLA, built on the generated controller that turns view property changes into
 * operations. createPartControl builds the view once, registers the controller as its listener,
 * then calls reflectNewAEEditorModel. That method reads the SLAAEModel from the editor input,
 * hands its SLA to the view and fills the trigger, condition and consequence sentence editors. The
 * view and slaModel fields are shared by these steps, so the view must exist before the model is
 * reflected.
 */
package com.alvilin.client.ae.forms.sla;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.sla.autogen.SLAEditorControllerAG;
import com.alvilin.client.ae.forms.sla.model.ConditionSentence;
import com.alvilin.client.ae.forms.sla.model.ConsequenceSentence;
import com.alvilin.client.ae.forms.sla.model.SLAAEModel;
import com.alvilin.client.ae.forms.sla.model.TriggerSentence;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.widgets.propertyeditors.common.SentenceEditor;
import com.alvilin.client.persistence.SLA;
import com.alvilin.data.sla.SLACondition;
import com.alvilin.utility.ThunderdomeMarker;

import org.apache.log4j.Category;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public class SLAEditor extends SLAEditorControllerAG
{
    private static final Category logger = Category.getInstance(SLAEditor.class);

    SLAAEModel slaModel = null;
    SLAEditorView view = null;

    @Override
    public void reflectNewAEEditorModel()
    {
    	super.reflectNewAEEditorModel();
        // Assumes the editor input is a TWEditorInput whose model is an SLAAEModel; any other
        // input fails here with a ClassCastException.
        slaModel = (SLAAEModel) ((TWEditorInput)getEditorInput()).getModel();

        // A missing description is shown as an empty one
        if (slaModel.getSLA().getDescription() == null)
        {
            slaModel.getSLA().setDescription("");
        }

        // setBeans stores the SLA in the inherited sla field and pushes it to the view; the
        // sentence setup below reads that field, so it must run after this call.
        setBeans(slaModel.getSLA());
        // The condition sentence uses only the first condition, so an SLA whose condition list is
        // empty gets no condition sentence.
        ThunderdomeMarker.todo("THU-2384");
        if (!sla.getConditions().isEmpty())
        {
            ((SentenceEditor)view.getConditions()).setContent(new ConditionSentence(this, sla.getConditions().get(0), sla));
        }
        ((SentenceEditor)view.getTrigger()).setContent(new TriggerSentence(this, sla.getTrigger()));
        ((SentenceEditor)view.getConsequence()).setContent(new ConsequenceSentence(this, sla));
        ThunderdomeMarker.todo("THU-2382");
    }

    protected void updateModelAfterSaveAs()
    {
    	set_sla((SLA) getAEEditorModel().getModelObject());
    }

    public boolean isSaveAsAllowed()
    {
        return true;
    }

    public void createPartControl(Composite parent)
    {
        setParent(parent);
        // The view is built only on the first call; a later call only records the new parent.
        if (view == null)
        {
            try
            {
                TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
                view = new SLAEditorView(toolkit);
                view.setAdapter(this);
                view.createControl(parent);
                // Listeners are attached after view is assigned because addViewListeners reaches
                // it through getPropertyView.
                addViewListeners();
                reflectNewAEEditorModel();
            }
            catch (Exception e)
            {
                // A failure is only printed; view may already be set, so later calls will not
                // retry the setup.
                e.printStackTrace();
            }
        }
    }

    public void setFocus()
    {
        if (view != null)
        {
            view.getControl().setFocus();
        }
    }

    @Override
    protected PropertyView getPropertyView()
    {
        return view;
    }

	@Override
	public AEEditorModel getAEEditorModel() {
		// Stays null until reflectNewAEEditorModel has run.
		return slaModel;
	}
}
