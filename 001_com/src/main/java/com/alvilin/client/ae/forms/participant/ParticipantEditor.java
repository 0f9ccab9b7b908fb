/*
 * Edits a Participant: the editor input supplies a ParticipantAEModel, whose participant is given
 * defaults, passed to the generated controller and watched so display-name changes retitle the
 * editor. createPartControl builds the view once and only then calls reflectNewAEEditorModel,
 * since that method and every listener read the shared view field. A definition-type combo
 * rewrites the participant's standardMembers, organizationExpression and participantDefinition
 * through TWModelObjectContentHelper, then definitionTypeChanged shows the matching widget.
 * Organization expression edits reach the model through organizationHelper, which wraps each
 * command in an undoable editor operation. A capacity-type combo disables the simulation group
 * size field whenever its first entry is selected.
 */
package com.alvilin.client.ae.forms.participant;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.ParticipantEditorControllerAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.participant.model.ParticipantAEModel;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.widgets.complex.sentence.TWModelObjectContentHelper;
import com.alvilin.client.ae.widgets.orgexpr.HelperCommand;
import com.alvilin.client.ae.widgets.orgexpr.OrganizationExpressionEditor;
import com.alvilin.client.ae.widgets.orgexpr.OrganizationExpressionHelper;
import com.alvilin.client.persistence.OrganizationExpression;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantMember;
import com.alvilin.client.persistence.common.TWModelObject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

public class ParticipantEditor extends ParticipantEditorControllerAG
{
    /**
     * Null until the first reflectNewAEEditorModel call; getAEEditorModel returns this field, so
     * it is null before then as well.
     */
    ParticipantAEModel participantModel = null;
    /**
     * Created once in createPartControl and never replaced; setFocus checks it for null because it
     * may run before the controls exist.
     */
    ParticipantEditorView view = null;

    /**
     * Passed to the organization expression editor in definitionTypeChanged case 2, so that
     * editor's changes go through this editor's performOperation instead of touching the model
     * directly.
     */
    private OrganizationExpressionHelper organizationHelper = new OrganizationExpressionHelper()
    {
        public void execute(final HelperCommand command)
        {
            // execute and redo both run command.execute, and undo runs command.undo, so the
            // command must be able to run again after it has been undone.
            TWEditorOperation operation = new TWEditorOperation("Operation")
            {
                @Override
                public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
                {
                    command.execute();

                    return Status.OK_STATUS;
                }

                @Override
                public IStatus redo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
                {
                    command.execute();

                    return Status.OK_STATUS;
                }

                @Override
                public IStatus undo(IProgressMonitor monitor, IAdaptable info) throws ExecutionException
                {
                    command.undo();

                    return Status.OK_STATUS;
                }

            };

            try
            {
                // Any failure is passed to the plugin's handleException and not rethrown, so the
                // expression editor never sees an exception from this call.
                performOperation(operation);
            }
            catch (Exception e)
            {
                AEPlugin.getAEPlugin().handleException(e);
            }
        }

        public void setTWModelObjectProperty(TWModelObject object, String propertyName, Object newValue)
        {
            // Property writes use the shared helper with this editor as context, the same path the
            // definition-type listener uses.
            TWModelObjectContentHelper.setTWModelObjectProperty(ParticipantEditor.this, object, propertyName, newValue);
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    public void reflectNewAEEditorModel()
    {
        super.reflectNewAEEditorModel();
        // Read before participantModel is replaced, so the listener can be removed from the
        // previous participant below.
        Participant oldParticipant = participantModel == null ? null : participantModel.getParticipant();
        participantModel = (ParticipantAEModel) ((TWEditorInput) getEditorInput()).getModel();
        Participant newParticipant = participantModel.getParticipant();

        // Fill in defaults for a missing group size and description
        if (newParticipant.getSimulationGroupSize() == null)
        {
            // Written with the plain setter instead of TWModelObjectContentHelper, so this default
            // is not made through an editor operation.
            newParticipant.setSimulationGroupSize(BigDecimal.valueOf(5));
        }

        if (newParticipant.getDescription() == null)
        {
            newParticipant.setDescription("");
        }

        // Comes after the defaults, so the controller gets a participant whose group size and
        // description are not null.
        set_participant(newParticipant);
        // A missing definition type counts as 3, the members layout: a participant with a null
        // type shows the standard members list and gets an empty list if it has none.
        int state = 3;
        if (newParticipant.getDefinitionType() != null)
            state = newParticipant.getDefinitionType().intValue();
        definitionTypeChanged(state);

        // The old listener is removed before the new one is added. If the same participant is
        // reflected twice, it ends up with one registration, not two.
        if (oldParticipant != null)
            oldParticipant.removePropertyChangeListener(participantPropertyChangeListener);
        newParticipant.addPropertyChangeListener(participantPropertyChangeListener);
        
        // Same rule as the capacity-type listener in addViewListeners. It runs here so a freshly
        // loaded model shows the right enabled state before the user touches the combo.
        Combo combo = (Combo)view.getCapacityType().getControl();
        if(combo.getSelectionIndex()==0){
            view.getSimulationGroupSize().setEnabled(false);
        }else{
            view.getSimulationGroupSize().setEnabled(true);
        }
    }

    @Override
    protected void updateModelAfterSaveAs()
    {
        // Re-binds the controller to the object held by participantModel, since save-as can leave
        // the model holding a different participant object.
        set_participant((Participant) getAEEditorModel().getModelObject());
    }

    @Override
    public boolean isSaveAsAllowed()
    {
        return true;
    }

    public void createPartControl(Composite parent)
    {
        // The parent is stored on every call, but the controls are built only on the first one.
        setParent(parent);
        if (view == null)
        {
            TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent
                    .getDisplay());

            view = new ParticipantEditorView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);

            // Needs the capacity and definition combos, so it must follow view.createControl.
            addViewListeners();

            // Widen the behavior fields
            GridData data;
            // The percent-available, percent-efficiency and cost fields each span 4 grid columns.
            // The behavior section is then laid out again for those three controls so the new
            // spans take effect.
            data = (GridData) view.getPercentAvailable().getControl().getLayoutData();
            data.horizontalSpan = 4;
            data = (GridData) view.getPercentEfficiency().getControl().getLayoutData();
            data.horizontalSpan = 4;
            data = (GridData) view.getCost().getControl().getLayoutData();
            data.horizontalSpan = 4;
            view.getBehaviorSection().layout(new Control[]
            {
                    view.getPercentAvailable().getControl(),
                    view.getPercentEfficiency().getControl(),
                    view.getCost().getControl()
            });

            // Give the Organization Expression the full width
            data = (GridData) view.getOrganizationExpression().getControl().getLayoutData();
            // Span 6 lets the organization expression take the full width.
            data.horizontalSpan = 6;

            // Called last because it dereferences view and its widgets.
            reflectNewAEEditorModel();
        }
    }

    @Override
    protected void addViewListeners()
    {
        // The generated controller's listeners are attached first, then the two combo listeners
        // below.
        super.addViewListeners();

        Combo managerCombo = (Combo) view.getCapacityType().getControl();
        managerCombo.addSelectionListener(new SelectionAdapter()
        {

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                Combo combo = (Combo) ParticipantEditor.this.view.getCapacityType().getControl();
                if(combo.getSelectionIndex()==0){
                    ParticipantEditor.this.view.getSimulationGroupSize().setEnabled(false);
                }else{
                    ParticipantEditor.this.view.getSimulationGroupSize().setEnabled(true);
                }
            }

        });

        Combo definitionCombo = (Combo) view.getDefinitionType().getControl();
        definitionCombo.addSelectionListener(new SelectionAdapter()
        {
            @SuppressWarnings("unchecked")
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                Combo combo = (Combo) view.getDefinitionType().getControl();
                // Stays -1 for any index outside 0 to 2, for example -1 when nothing is selected;
                // in that case the visibility update below is skipped.
                int newDefinitionType = -1;
                switch (combo.getSelectionIndex())
                {
                // Members mode stores an empty member list, so definitionTypeChanged finds a
                // non-null list. The other two properties are cleared.
                case 0: // Members
                    newDefinitionType = 3;
                    List<ParticipantMember> members = new ArrayList<ParticipantMember>();

                    TWModelObjectContentHelper.setTWModelObjectProperty(ParticipantEditor.this, participantModel
                            .getParticipant(), "standardMembers", members);
                    TWModelObjectContentHelper.setTWModelObjectProperty(ParticipantEditor.this, participantModel
                            .getParticipant(), "organizationExpression", null);
                    TWModelObjectContentHelper.setTWModelObjectProperty(ParticipantEditor.this, participantModel
                            .getParticipant(), "participantDefinition", null);

                    break;
                // Organization mode starts from a new, empty OrganizationExpression, which
                // definitionTypeChanged then hands to the expression editor.
                case 1: // Organization
                    newDefinitionType = 2;
                    OrganizationExpression definition = new OrganizationExpression();

                    TWModelObjectContentHelper.setTWModelObjectProperty(ParticipantEditor.this, participantModel
                            .getParticipant(), "organizationExpression", definition);
                    TWModelObjectContentHelper.setTWModelObjectProperty(ParticipantEditor.this, participantModel
                            .getParticipant(), "standardMembers", null);
                    TWModelObjectContentHelper.setTWModelObjectProperty(ParticipantEditor.this, participantModel
                            .getParticipant(), "participantDefinition", null);

                    break;
                // Definition mode sets all three properties to null, participantDefinition
                // included.
                case 2: // Definition
                    newDefinitionType = 4;

                    TWModelObjectContentHelper.setTWModelObjectProperty(ParticipantEditor.this, participantModel
                            .getParticipant(), "standardMembers", null);
                    TWModelObjectContentHelper.setTWModelObjectProperty(ParticipantEditor.this, participantModel
                            .getParticipant(), "organizationExpression", null);
                    TWModelObjectContentHelper.setTWModelObjectProperty(ParticipantEditor.this, participantModel
                            .getParticipant(), "participantDefinition", null);

                    break;
                }

                // Runs after the properties are written, so case 2 initialises the editor with the
                // expression just stored, not the old one.
                if (newDefinitionType != -1)
                    definitionTypeChanged(newDefinitionType);

            }
        });

    }

    /**
     * Type 2 shows the organization expression, type 3 shows the members list, and 4 or any other
     * value hides both.
     */
    private void definitionTypeChanged(int state)
    {
        switch (state)
        {
        case 2:
            view.getStandardMembers().setVisible(false);
            view.getOrganizationExpression().setVisible(true);

            ((OrganizationExpressionEditor) view.getOrganizationExpression()).init(organizationHelper,
                    participantModel.getParticipant().getOrganizationExpression());
            break;

        case 3:
            view.getOrganizationExpression().setVisible(false);
            view.getStandardMembers().setVisible(true);

            // Covers a participant that is already in members mode but has no list, for example
            // one loaded with type 3 and null members. The list is set directly, not through the
            // helper.
            if (participantModel.getParticipant().getStandardMembers() == null)
            {
                participantModel.getParticipant().setStandardMembers(
                        new ArrayList<com.alvilin.client.persistence.ParticipantMember>());
            }
            break;

        case 4:
        default:
            view.getStandardMembers().setVisible(false);
            view.getOrganizationExpression().setVisible(false);
            break;

        }

        // Lays out the members section again for both controls, so hiding or showing one of them
        // makes the other widgets move.
        view.getMembersSectionClient().layout(
                new Control[]
                {
                        view.getStandardMembers().getControl(), view.getOrganizationExpression().getControl(),
                });

    }

    public void setFocus()
    {
        if (view != null)
        {
            view.getControl().setFocus();
        }
    }

    @Override
    protected Object convertsimulationGroupSizeValue(Object source)
    {
        // Parses the text form of the value, so "5" becomes BigDecimal 5. Text that is not numeric
        // makes the BigDecimal constructor throw NumberFormatException.
        return new BigDecimal(source.toString());
    }

    @Override
    protected PropertyView getPropertyView()
    {
        // Null until createPartControl has run.
        return view;
    }
    /**
     * Only displayName changes matter here. The name is read back from the current participant,
     * and PROP_TITLE is fired so the workbench redraws the editor title.
     */
    private final PropertyChangeListener participantPropertyChangeListener = new PropertyChangeListener()
    {
        @Override
        public void propertyChange(final PropertyChangeEvent evt)
        {
            if ("displayName".equals(evt.getPropertyName()))
            {
                setPartName(participantModel.getParticipant().getDisplayName());
                firePropertyChange(PROP_TITLE);
            }
        }
    };

    @Override
    public AEEditorModel getAEEditorModel()
    {
        return participantModel;
    }
}
