/*
 * Backs the visibility settings of a coach designer property tab for one control or layout XML
 * element. setModel stores the element and binds its visibility child to the generated editors.
 * getVisibility creates that child when it is missing. setModel then pushes the element's state
 * into the view through syncVisibility and fills the control-id combo from the enclosing Form
 * element. Editor changes reach propertyHasChanged and become editor commands, except the default
 * visibility, which is written straight into the XML; the override table's buttons also edit the
 * XML directly and then ask the designer to refresh. getView must run before setModel, since
 * setModel reads editors from the view.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.ControlImplementationTabControllerAG;
import com.alvilin.client.ae.forms.coachDesigner.commands.ChangeCustomVisibilityCommand;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ControlIdComboContentProvider;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LabelTableEditor;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.DependsOnControlDocument;
import com.alvilin.schema.coachdesigner.DependsOnRoleDocument;
import com.alvilin.schema.coachdesigner.FormDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.ServerScriptDocument;
import com.alvilin.schema.coachdesigner.VisibilityConditionDocument;
import com.alvilin.schema.coachdesigner.VisibilityDocument;
import com.alvilin.schema.coachdesigner.VisibilityType;
import com.alvilin.utility.ThunderdomeMarker;
import com.alvilin.utility.functions.UnaryFunction;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Every handler reads the model and view fields. The model is expected to be a Control or a Layout
 * element; for any other type getVisibility returns null.
 */
public class ControlImplementationTabController extends ControlImplementationTabControllerAG {
    private static final Logger logger = Logger
            .getLogger(ControlImplementationTabController.class);
    XmlObject model;
    ControlImplementationTabView view;

    /**
     * Keys of the custom buttons on the override table; bindVisibilityButtons looks these up to
     * attach its add handlers.
     */
    private static final String ADD_ROLE_BUTTON = "AddRole";
    private static final String ADD_DEPENDENT_BUTTON = "AddDependent";
    private static final String ADD_CUSTOM_BUTTON = "AddCustom";

    /**
     * Dispatches on the editor name. Custom visibility goes through ChangeCustomVisibilityCommand.
     * Default visibility is applied directly. Every other editor becomes a
     * ChangeXmlObjectPropertyCommand on the model, built from the editor's data and property name.
     */
    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        if (logger.isDebugEnabled())
            logger.debug("propertyHasChanged(...) editor " + editor.getName());
        // The return keeps custom visibility from also reaching the generic command at the end of
        // the method.
        if ("VisibilityCustom".equals(editor.getName())) {
            if (model instanceof ControlDocument.Control) {
                getEditor().executeCommand(new ChangeCustomVisibilityCommand
                        (getCoachDesignerEditor(), (ControlDocument.Control) model, newValue));
            } else if (model instanceof LayoutDocument.Layout) {
                getEditor().executeCommand(new ChangeCustomVisibilityCommand
                        (getCoachDesignerEditor(), (LayoutDocument.Layout) model, newValue));
            }
            return;
        }
        if ("VisibilityDefault".equals(editor.getName())) {
            changeDefaultVisibility(newValue);
            return;
        }
        // Role values may arrive as external strings or as Reference objects. Both forms are
        // turned into a Reference so the participant names can be looked up. The values are then
        // turned back into external strings for the command below.
        if ("Role".equals(editor.getName())) {
            Reference<POType.Participant> oldReference = getReferene(oldValue);
            Reference<POType.Participant> newReference = getReferene(newValue);
            String oldRoleName;
            String newRoleName;
            // The null checks use the raw values, so a null old or new role yields a null name
            // without a library lookup.
            oldRoleName = oldValue == null ? null : getParticipantName(oldReference);
            newRoleName = newValue == null ? null : getParticipantName(newReference);
            oldValue = oldReference == null ? null : Reference.toExternalString(oldReference);
            newValue = newReference == null ? null : Reference.toExternalString(newReference);
            DependsOnRoleDocument.DependsOnRole[] depRoles = null;
            if (model instanceof ControlDocument.Control) {
                depRoles = ((ControlDocument.Control) model).getVisibility().getDependsOnRoleArray();
            } else if (model instanceof LayoutDocument.Layout) {
                depRoles = ((LayoutDocument.Layout) model).getVisibility().getDependsOnRoleArray();
            }
            // If any existing depends-on-role entry already carries the new role name, the method
            // returns. No command at all is executed in that case, not even the generic one.
            if (depRoles != null) {
                for (int i = 0; i < depRoles.length; i++) {
                    if ((depRoles[i].getRole() != null)
                            && depRoles[i].getRole().equals(newRoleName)) {
                        // same role setting, no changes
                        return;
                    }
                }
            }
            // Records the role name change under the property name "role". Execution then
            // continues to the generic command below, which receives the converted reference
            // strings.
            getEditor().executeCommand(new ChangeXmlObjectPropertyCommand
                    (getCoachDesignerEditor(), getModel(), editor.getData(),
                            "role", oldRoleName, newRoleName));
        }
        // Generic path: the editor's data and property name tell the command what to change on the
        // model, and the old and new values are passed as given.
        getEditor().executeCommand(new ChangeXmlObjectPropertyCommand
                (getCoachDesignerEditor(), getModel(), editor.getData(),
                        editor.getPropertyName(), oldValue, newValue));
    }

    /**
     * Null gives null. A String is parsed as an external reference. Any other object is cast,
     * unchecked, to a participant Reference.
     */
    private Reference<POType.Participant> getReferene(Object value) {
        if (value != null) {
            if (value instanceof String) {
                return Reference.fromExternalString((String) value);
            } else {
                return (Reference<POType.Participant>) value;
            }
        }
        return null;
    }

    /**
     * Resolves the reference through the repository server node's library and returns the library
     * item's name.
     */
    private String getParticipantName(Reference<POType.Participant> participantRef) {
        TWLibraryItem<POType.Participant> participanteItem = AlraNoLibraryModel.getRepositoryServerNode().getLibraryItem(participantRef);
        return participanteItem.getName();
    }

    /**
     * newValue must be an Integer picklist index. The matching VisibilityType is written only when
     * it differs from the stored default. Example: index 1 with a stored default of "full" sets
     * READ; index 1 with "read" already stored writes nothing but still refreshes. An index
     * outside 0..3 changes nothing.
     */
    private void changeDefaultVisibility(Object newValue) {
        int val = ((Integer) newValue).intValue();
        // The order of the items in the visibilityType picklist must match that of VisibilityType
        // values.
        switch (val) {
            case 0:
                if (!getVisibility().getDefault().toString().equals("full"))
                    getVisibility().setDefault(VisibilityType.FULL);
                break;
            case 1:
                if (!getVisibility().getDefault().toString().equals("read"))
                    getVisibility().setDefault(VisibilityType.READ);
                break;
            case 2:
                if (!getVisibility().getDefault().toString().equals("none"))
                    getVisibility().setDefault(VisibilityType.NONE);
                break;
            case 3:
                if (!getVisibility().getDefault().toString().equals("required"))
                    getVisibility().setDefault(VisibilityType.REQUIRED);
                break;
        }
        refreshObjectModel();
    }

    protected PropertyView getPropertyView() {
        return view;
    }

    /**
     * The order matters. setBeans binds the visibility element, creating it if absent.
     * syncVisibility then sets editor values and enabled states. populateControlIdList primes the
     * ControlId combo. Last, the first row of the override table is selected, if there is one.
     */
    public void setModel(Object model) {
        this.model = (XmlObject) model;
        ThunderdomeMarker.todo("THU-2384");
        setBeans(getVisibility(),null,null,null);
        syncVisibility();
        populateControlIdList();
        selectFirstPossibleElementAtOverrideDefaultField();
    }

    private XmlObject getModel() {
        return model;
    }

    /**
     * Builds the view and wires its listeners only on the first call. Later calls reuse that view
     * and ignore the parent and toolkit passed in.
     */
    public Control getView(Composite parent, TWToolkit tk) {
        if (view == null) {
            view = new ControlImplementationTabView(tk);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }
        return view.getControl();
    }

    /**
     * After an external XML change, refreshes the visibility editors and the control-id combo, but
     * only once the view exists.
     */
    public void xmlHasChanged() {
        super.xmlHasChanged();
        if (view != null) {
            syncVisibility();
            populateControlIdList();
        }
    }

    /**
     * Disposes the view, if one was built, before the superclass cleanup runs.
     */
    public void doDispose() {
        if (view != null) view.dispose();
        super.doDispose();
    }

    /**
     * Adds the override table handlers on top of the generated listeners. getView calls this once,
     * right after creating the view.
     */
    protected void addViewListeners() {
        super.addViewListeners();
        bindVisibilityButtons();
    }

    /**
     * Reads the table viewer's element at index 0 and selects it. An empty table yields null, and
     * the selection is then left alone.
     */
    private void selectFirstPossibleElementAtOverrideDefaultField() {
        final LabelTableEditor lte =
                (LabelTableEditor) getPropertyView().getPropertyEditor("VisibilityOverride");
        Object obj = ((TWTable) (Object) lte.getControl()).getTableViewer().getElementAt(0);
        if (obj != null) {
            lte.setSelectedValue(obj);
        }
    }

    /**
     * Wires the override table. Each add button appends a new entry to the visibility element,
     * refreshes the model and selects the new entry. The remove button deletes the selected entry.
     * A selection listener routes the selected entry to one detail slot. If the view has no
     * override editor, nothing is bound.
     */
    private void bindVisibilityButtons() {
        final LabelTableEditor lte =
                (LabelTableEditor) getPropertyView().getPropertyEditor("VisibilityOverride");
        if (logger.isDebugEnabled())
            logger.debug("bindVisibilityButtons(...) lte is " + lte);
        if (lte == null) return;
        lte.getCustomButton(ADD_ROLE_BUTTON).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                Object obj = visibility.addNewDependsOnRole();
                refreshObjectModel();
                lte.setSelectedValue(obj);
            }
        });
        lte.getCustomButton(ADD_CUSTOM_BUTTON).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                Object obj = visibility.addNewServerScript();
                refreshObjectModel();
                lte.setSelectedValue(obj);
            }
        });
        lte.getCustomButton(ADD_DEPENDENT_BUTTON).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // A new control dependency starts with visibility NONE and one visibility
                // condition. That condition has the control id "-none-" and a condition with
                // operator EQ.
                DependsOnControlDocument.DependsOnControl obj = visibility.addNewDependsOnControl();
                obj.setVisibility(VisibilityType.NONE);
                VisibilityConditionDocument.VisibilityCondition vcond = obj.addNewVisibilityCondition();
                vcond.setControlId("-none-");
                VisibilityConditionDocument.VisibilityCondition.Condition cond = vcond.addNewCondition();
                cond.setOperator(VisibilityConditionDocument.VisibilityCondition.Condition.Operator.EQ);
                refreshObjectModel();
                lte.setSelectedValue(obj);
            }
        });
        lte.getStandardButton(TWTable.BUTTON_REMOVE).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Only the first selected element is removed. Its type decides which array is
                // searched and which remove method the callback runs; an entry of any other type
                // is ignored.
                Object selectedItem = ((StructuredSelection) lte.getTableViewer().getSelection()).getFirstElement();
                if (selectedItem instanceof DependsOnRoleDocument.DependsOnRole) {
                    removeItem(getVisibility().getDependsOnRoleArray(), selectedItem, new UnaryFunction() {
                        public Object execute(Object o) {
                            getVisibility().removeDependsOnRole(((Integer) o).intValue());
                            return null;
                        }
                    });
                } else if (selectedItem instanceof ServerScriptDocument.ServerScript) {
                    removeItem(getVisibility().getServerScriptArray(), selectedItem, new UnaryFunction() {
                        public Object execute(Object o) {
                            getVisibility().removeServerScript(((Integer) o).intValue());
                            return null;
                        }
                    });
                } else if (selectedItem instanceof DependsOnControlDocument.DependsOnControl) {
                    removeItem(getVisibility().getDependsOnControlArray(), selectedItem, new UnaryFunction() {
                        public Object execute(Object o) {
                            getVisibility().removeDependsOnControl(((Integer) o).intValue());
                            return null;
                        }
                    });
                }
            }
        });

        // add listener for displaying custom visibility UI for selected visibility constraint
        lte.getTableViewer().addSelectionChangedListener(new ISelectionChangedListener() {
            // At most one of the three detail slots gets the selected entry, and the other two are
            // cleared. An empty or unrecognised selection clears all three. In every case the view
            // then updates its implementation UI.
            public void selectionChanged(SelectionChangedEvent selectionChangedEvent) {
                ISelection selection = selectionChangedEvent.getSelection();
                if (selection.isEmpty()) {
                    set_controlDependent(null);
                    set_roleDependent(null);
                    set_serverScript(null);
                } else {
                    Object obj = lte.getSelectedValue();
                    if (obj instanceof ServerScriptDocument.ServerScript) {
                        set_serverScript((ServerScriptDocument.ServerScript) obj);
                        set_roleDependent(null);
                        set_controlDependent(null);
                    } else if (obj instanceof DependsOnControlDocument.DependsOnControl) {
                        set_serverScript(null);
                        set_roleDependent(null);
                        set_controlDependent((DependsOnControlDocument.DependsOnControl) obj);
                    } else if (obj instanceof DependsOnRoleDocument.DependsOnRole) {
                        set_serverScript(null);
                        set_roleDependent((DependsOnRoleDocument.DependsOnRole) obj);
                        set_controlDependent(null);
                    } else {
                        set_serverScript(null);
                        set_roleDependent(null);
                        set_controlDependent(null);
                    }
                }
                view.updateImplementationTabUI();
            }
        });
    }

    /**
     * Matches by identity (==), not equals, so only the exact XML object taken from the array
     * counts. The index is boxed to an Integer, which the callbacks unbox; for example, the third
     * entry passes 2. If nothing matches, nothing is removed and no refresh happens.
     */
    private void removeItem(Object[] items, Object itemToRemove, UnaryFunction removeFunction) {
        for (int i = 0; i < items.length; i++) {
            Object item = items[i];
            if (item == itemToRemove) {
                removeFunction.execute(i);
                refreshObjectModel();
                return;
            }
        }
    }

    /**
     * Finds the nearest enclosing Form element and gives it, along with the model's id, to the
     * content provider of the ControlId combo.
     */
    private void populateControlIdList() {
        XmlCursor cur = getModel().newCursor();
        // toParent returns false once the cursor can climb no higher, which ends the loop.
        // Otherwise the loop stops at the first start element whose local name is Form.
        while (cur.toParent()) {
            if (cur.isStart() && "Form".equals(cur.getName().getLocalPart()))
                break;
        }
        if (logger.isDebugEnabled())
            logger.debug("cur.getObject() is " + cur.getObject());
        ControlIdComboContentProvider provider = (ControlIdComboContentProvider)
                ((ComboPropertyEditor) getPropertyView().getPropertyEditor("ControlId")).getContentProvider();
        String id = null;
        if (getModel() instanceof ControlDocument.Control) {
            id = ((ControlDocument.Control) getModel()).getId();
        } else if (getModel() instanceof LayoutDocument.Layout) {
            id = ((LayoutDocument.Layout) getModel()).getId();
        } else {
            // For an unsupported model the id stays null, and that null is still passed to the
            // provider.
            logger.error("An unknown or unsupported model is used " + getModel().getClass().getName());
        }
        provider.setControlId(id);
        provider.setForm((FormDocument.Form) cur.getObject());
    }

    /**
     * Copies the visibility element into the editors. With override off, the checkbox is set
     * false, the table is cleared, and the default and table editors are disabled. With override
     * on, a missing default is first set to FULL, and the checkbox, default picklist and table are
     * then enabled and filled.
     */
    private void syncVisibility() {
        if (logger.isDebugEnabled())
            logger.debug("syncVisibility(...)");
        // Before getView has built the view, or when the view has no checkbox editor, there is
        // nothing to sync.
        if (getPropertyView() == null)
            return;
        TWPropertyEditor
                visibility = getPropertyView().getPropertyEditor("HaveVisibilitySettings");
        if (visibility == null)
            return;
        LabelTableEditor
                visiblityOverride = (LabelTableEditor) getPropertyView().getPropertyEditor("VisibilityOverride");
        TWPropertyEditor
                visibilityDefault = getPropertyView().getPropertyEditor("VisibilityDefault");
        if (!getVisibility().getOverrideParentVisibility()) {
            visibility.setValue(Boolean.FALSE);
            visiblityOverride.setValue(null);
            visibilityDefault.setEnabled(false);
            visiblityOverride.setEnabled(false);
        } else {
            // The recursive call runs the method a second time, after FULL has been stored as the
            // default.
            if (getVisibility().getDefault() == null) {
                getVisibility().setDefault(VisibilityType.FULL);
                syncVisibility();
                return;
            }
            visibility.setValue(Boolean.TRUE);
            if (!getPropertyView().getPropertyEditor("VisibilityCustom").isEnabled()) {
                getPropertyView().getPropertyEditor("VisibilityCustom").setEnabled(true);
            }
            if (!visibilityDefault.isEnabled()) {
                visibilityDefault.setEnabled(true);
            }
            // The index follows the same 0..3 order as changeDefaultVisibility; for example, a
            // default of "none" sets index 2. The table receives the whole visibility element as
            // its value.
            String def = getVisibility().getDefault().toString();
            // The order of the items in the visibilityType picklist must match that of VisibilityType
            // values.
            if (def.equals("full")) {
                visibilityDefault.setValue(0);
                visiblityOverride.setEnabled(true);
                visiblityOverride.setValue(getVisibility());
            } else if (def.equals("read")) {
                visibilityDefault.setValue(1);
                visiblityOverride.setEnabled(true);
                visiblityOverride.setValue(getVisibility());
            } else if (def.equals("none")) {
                visibilityDefault.setValue(2);
                visiblityOverride.setEnabled(true);
                visiblityOverride.setValue(getVisibility());
            } else if (def.equals("required")) {
                visibilityDefault.setValue(3);
                visiblityOverride.setEnabled(true);
                visiblityOverride.setValue(getVisibility());
            }
        }
    }

    /**
     * Asks the coach designer editor to refresh the model element. Each direct XML edit in this
     * class that does not go through executeCommand calls it.
     */
    private void refreshObjectModel() {
        getCoachDesignerEditor().refreshObject(getModel());
    }

    /**
     * Returns the visibility child of a Control or Layout, first adding an empty one when absent,
     * so even a read can change the XML. Any other model type yields null.
     */
    private VisibilityDocument.Visibility getVisibility() {
        if (getModel() instanceof ControlDocument.Control) {
            ControlDocument.Control control = (ControlDocument.Control) getModel();
            if (control.getVisibility() == null)
                control.addNewVisibility();
            return control.getVisibility();
        } else if (getModel() instanceof LayoutDocument.Layout) {
            LayoutDocument.Layout
                    layout = (LayoutDocument.Layout) getModel();
            if (layout.getVisibility() == null)
                layout.addNewVisibility();
            return layout.getVisibility();
        } else {
            return null;
        }
    }
}
