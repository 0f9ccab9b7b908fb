/*
 * Undoable add or remove of an external activity parameter, keeping three things in step: the
 * ExternalActivity, the tree model's parameter adapter and the tree editor's viewer. Adding builds
 * a new parameter of the given type with a default class reference, a unique name and the next
 * sequence number. Removing takes the tree's selected parameter. The parameter's type also decides
 * which group of the tree model receives or loses its adapter.
 */
package com.alvilin.client.ae.forms.externalactivity;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.ExternalActivity;
import com.alvilin.client.persistence.ExternalActivityParameter;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.UniqueNameGenerator;

import java.math.BigDecimal;

import org.eclipse.core.commands.operations.IUndoContext;

/**
 * Allows us to undo add/remove parameter operations inside the model
 */
public class AddRemoveParameterOperation extends AddRemoveOperation<ExternalActivityParameterAdapter>
{
    private ExternalActivity externalActivity;
    private Integer parameterType;
    private TreeEditor treeEditor;
    private ExternalActivityParametersTreeModel treeModel;
    /**
     * Every new parameter starts out typed with the repository's string class, looked up when each
     * operation is constructed.
     */
    private Reference<POType.TWClass> defaultClassId =
            AlraNoLibraryModel.getRepositoryServerNode().findStringClass().getReferenceFromRoot();

    public AddRemoveParameterOperation(String label, boolean add, ExternalActivity externalActivity,
                                       Integer parameterType,
                                       TreeEditor treeEditor, IUndoContext undoContext)
    {
        super(label, add);
        this.externalActivity = externalActivity;
        this.parameterType = parameterType;
        this.treeEditor = treeEditor;
        // The tree editor's model must be an ExternalActivityParametersTreeModel, whose adapter
        // receives the added or removed parameter adapters.
        this.treeModel = (ExternalActivityParametersTreeModel) treeEditor.getTWTree().getModel();
        addContext(undoContext);
        // when removing without a given type, take it from the selected parameter
        if(this.parameterType==null && !add){
            // If the selection is not a parameter, parameterType stays null.
            ExternalActivityParameterAdapter selected = getObjectForRemove();
            if(selected!=null)
                this.parameterType=selected.getParameter().getParameterType();
        }
    }


    protected void add(ExternalActivityParameterAdapter p) {
        ExternalActivityParameter parameter = p.getParameter();
        externalActivity.addParameter(parameter);
        // The model is updated first, then the tree adapter, then the viewer is refreshed, so the
        // new child exists in the viewer before it is selected.
        treeModel.getAdapter().addAdapter(p);
        treeEditor.getTWTree().getTreeViewer().refresh();
        treeEditor.setSelectedValue(p, 1);
    }

    protected void remove(ExternalActivityParameterAdapter p) {
        ExternalActivityParameter parameter = p.getParameter();
        externalActivity.removeParameter(parameter);
        treeModel.getAdapter().removeAdapter(p);
        treeEditor.getTWTree().getTreeViewer().refresh();
        // After removal the tree is re-expanded to its first level, so both parameter groups stay
        // visible.
        treeEditor.getTWTree().getTreeViewer().expandToLevel(1);
    }

    protected ExternalActivityParameterAdapter getObjectForAdd() {
        ExternalActivityParameter parameter = new ExternalActivityParameter(externalActivity);
        parameter.setClassRef(defaultClassId);
        parameter.setParameterType(parameterType);
        parameter.setName(UniqueNameGenerator.getInstance().generateUniqueName(externalActivity, parameter, null));
        BigDecimal sequence;
        // The sequence is one past the current count of the same kind; for example, two existing
        // inputs give sequence 3. Any type other than input, including null, is counted against
        // the outputs.
        if (ExternalActivityParameter.TYPE_INPUT.equals(parameterType)) {
            sequence = BigDecimal.valueOf(externalActivity.getInputParameters().size() + 1);
        }
        else {
            sequence = BigDecimal.valueOf(externalActivity.getOutputParameters().size() + 1);
        }
        parameter.setSeq(sequence);
        return new ExternalActivityParameterAdapter(parameter);
    }

    protected ExternalActivityParameterAdapter getObjectForRemove() {
        // Returns null when the selection is not a parameter adapter, for example a group node,
        // which makes the operation cancel.
        Object value = treeEditor.getSelectedValue();
        if(value instanceof ExternalActivityParameterAdapter)
            return (ExternalActivityParameterAdapter)value;
        return null;
    }
}
