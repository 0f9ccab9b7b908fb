/*
 * Controls the editor for one user attribute definition and its list of allowed values.
 * createPartControl builds the view once, wires the widget listeners, then calls
 * reflectNewAEEditorModel, which reads the model from the editor input and binds the value list to
 * the definition's values. The Add, Remove, Up and Down buttons and the value text field edit that
 * list. Text in the value field reaches the selected entry only through the keyboard traversal
 * listener, not through propertyHasChanged. Two listener fields mark the editor dirty and refresh
 * the list when an entry changes or the definition gains or loses entries.
 */
package com.alvilin.client.ae.forms.userattrdef;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.UserAttributeDefinitionEditorControllerAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.forms.userattrdef.model.UserAttributeDefinitionAEModel;
import com.alvilin.client.ae.model.AEEditorModel;
import com.alvilin.client.ae.widgets.complex.TWTable;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ObjectListEditor;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.UserAttributeDefValue;
import com.alvilin.client.persistence.UserAttributeDefinition;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.utility.ThunderdomeMarker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Iterator;

import org.apache.log4j.Category;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * An editor for User Attribute Definitions.
 */
public class UserAttributeDefinitionEditor extends UserAttributeDefinitionEditorControllerAG
{
    private static final Category logger = Category.getInstance(UserAttributeDefinitionEditor.class);
    private static final String ASSIGN_ATTR_VALUE_URL = "cs_bulk_usr_attr_assign.lsw?attrDefs={0}";
    /**
     * Set only in reflectNewAEEditorModel and returned by getAEEditorModel, so it stays null until
     * the part control has been built.
     */
    UserAttributeDefinitionAEModel userAttributeDefinition = null;
    /**
     * Created once in createPartControl; setFocus checks it for null because focus can be
     * requested before then.
     */
    UserAttributeDefinitionEditorView view = null;
                                      
    @Override
    public void set_userAttributeDefinition(UserAttributeDefinition userAttributeDefinition) {
        // The superclass stores the definition first; a null definition gets no listener.
        super.set_userAttributeDefinition(userAttributeDefinition);
        if (userAttributeDefinition != null) {
            userAttributeDefinition.addStructureChangeListener(structureChangeListener);
        }
    }

    protected void updateModelAfterSaveAs() {
        // After save-as the editor model holds a different persistent object, so it is bound again
        // and the structure listener is attached to it.
        set_userAttributeDefinition((UserAttributeDefinition) getAEEditorModel().getModelObject());
    }

    public boolean isSaveAsAllowed() {
        return true;                            //we support save as.
    }

    /**
     * Only integer and decimal class types are checked, by parsing with BigDecimal; any other base
     * type accepts every string. For example, "12.5" passes even for an integer class, "abc"
     * fails, is reported through the plugin's exception handler and returns false.
     */
    private boolean assertValidValue(String value) {
        Reference<POType.TWClass> classRef = this.userAttributeDefinition.getUserAttributeDefinition().getClassRef();
        TWClass twClass;
        try {
            // The class is looked up in the definition's own versioning context; a checked lookup
            // failure is rethrown unchecked.
            twClass = (TWClass) (Object) TWClassFactory.getInstance().findByPrimaryKey(
                userAttributeDefinition.getUserAttributeDefinition().getVersioningContext(), classRef);
        } catch (AlraNoException ex) {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(ex);
        }
        if (twClass.isBaseTypeInteger() || twClass.isBaseTypeDecimal()) {
            try {
                new BigDecimal(value);
            }
            catch (NumberFormatException nfe) {
                Exception e = new Exception("The value must be Integer or Decimal");
                AEPlugin.getAEPlugin().handleException(e);
                return false;
            }
        }
        return true;
    }

    public void createPartControl(final Composite parent)
    {
        this.setParent(parent);
        // The guard stops a second call from building a second view. Any exception while building
        // is only logged, so the part can be left without controls.
        if (this.view == null)
        {
            try
            {
                TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay());
                view = new UserAttributeDefinitionEditorView(toolkit);
                view.setAdapter(this);
                view.createControl(parent);
                // Listeners are wired before the model is reflected; the handlers read the
                // userAttributeDefinition field only when an event fires, by which time
                // reflectNewAEEditorModel has set it.
                addViewListeners();
                reflectNewAEEditorModel();
            }
            catch (Exception e)
            {
                logger.error("Exception in createPartControl", e);
            }
        }
    }

    protected void addViewListeners() {
        super.addViewListeners();
        ((ObjectListEditor) view.getValuesList()).addSelectionChangedListener(new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                // Copies the selected entry's text into the value field so it can be edited; an
                // empty selection leaves the field as it was, but the list is still refreshed.
                UserAttributeDefValue value = (UserAttributeDefValue) ((StructuredSelection) event.getSelection()).getFirstElement();
                if (value != null) {
                    view.getValue().setValue(value.getValue());
                }
                ((ObjectListEditor) view.getValuesList()).refresh();
            }
        });
        // Tab (leaving the field by the keyboard) applies the field to the selected entry; leaving it
        // for the Add button does not
        ((FreeTextPropertyEditor) view.getValue()).getTextWidget().addTraverseListener(new TraverseListener()
        {
            // The handler does not inspect the event's detail, so it runs for every traversal
            // event on the text widget.
            public void keyTraversed(TraverseEvent event)
            {
                // updateValue runs before getValue, in the same order as in the Add handler.
                view.getValue().updateValue();
                String text = (String) view.getValue().getValue();
                // An invalid, empty or null value is discarded without changing the selected entry. A
                // valid value with nothing selected is also dropped.
                if (text != null && !"".equals(text) && assertValidValue(text)) {
                    UserAttributeDefValue item = (UserAttributeDefValue) ((ObjectListEditor) view.getValuesList()).getSelectedValue();
                    // Writing back the same text is skipped, so a traversal with no edit does not
                    // mark the editor dirty.
                    if (item != null && !text.equals(item.getValue())) {
                        item.setValue(text);
                        setDirty(true);
                        ((ObjectListEditor) view.getValuesList()).refresh();
                    }
                }
            }
        });

        ((ObjectListEditor) view.getValuesList()).getTableButton(TWTable.BUTTON_ADD).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Empty text is ignored silently; invalid numeric text has already been reported
                // by assertValidValue before the early return.
                view.getValue().updateValue();
                String name = (String) view.getValue().getValue();
                if (name == null || "".equals(name)) {
                    return;
                }
                if (true != assertValidValue(name)) {
                    return;
                }

                UserAttributeDefValue value = userAttributeDefinition.getUserAttributeDefinition().addUserAttributeDefValue();
                // The property listener is attached before the value and seq are set, and is
                // detached again by the Remove handler.
                value.addPropertyChangeListener(propertyChangeListener);
                value.setValue(name);
                // The new entry takes a seq one past the largest existing seq.
                value.setSeq(getLastSequenceNumber());
                ((ObjectListEditor) view.getValuesList()).setSelectedValue(value);
                // The field is cleared after the add, while the new entry stays selected.
                view.getValue().setValue("");
            }

            /**
             *  Returns an available seq number for adding
             *  a new value
             */
            private BigDecimal getLastSequenceNumber() {
                // Starts at 0, so with no values or a null collection the first entry gets seq 0.
                // For seqs 0, 3, null and 1: 0 gives 1, 3 gives 4, null is skipped, 1 is below 4,
                // and 4 is returned. intValue drops fractions, so a seq of 2.7 counts as 2 and
                // yields 3.
                int newSeq = 0;
                if (userAttributeDefinition.getUserAttributeDefinition().getUserAttributeDefValues() != null) {
                    Iterator iter = userAttributeDefinition.getUserAttributeDefinition().getUserAttributeDefValues().iterator();
                    UserAttributeDefValue value;
                    while (iter.hasNext()) {
                        value = (UserAttributeDefValue) iter.next();
                        if (value.getSeq() == null) {
                            continue;
                        }
                        int seq = value.getSeq().intValue();
                        if (seq >= newSeq) {
                            newSeq = seq + 1;
                        }
                    }
                }
                return BigDecimal.valueOf(newSeq);
            }
        });

        ((ObjectListEditor) view.getValuesList()).getTableButton(TWTable.BUTTON_REMOVE).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                // Removes the selected entry and then detaches the property listener. This handler
                // does not call setDirty itself; marking dirty here depends on
                // structureChangeListener receiving objectRemoved.
                UserAttributeDefValue value = (UserAttributeDefValue) ((ObjectListEditor) view.getValuesList()).getSelectedValue();
                value.remove();
                value.removePropertyChangeListener(propertyChangeListener);
            }
        });

        ((ObjectListEditor) view.getValuesList()).getTableButton(TWTable.BUTTON_UP).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                UserAttributeDefValue value = (UserAttributeDefValue) ((ObjectListEditor) view.getValuesList()).getSelectedValue();
                // The entry is moved in the definition, the editor is marked dirty, and the entry
                // is selected again so the selection follows it.
                userAttributeDefinition.getUserAttributeDefinition().moveUserAttributeDefValueUp(value);
                setDirty(true);
                ((ObjectListEditor) view.getValuesList()).setSelectedValue(value);
            }
        });

        ((ObjectListEditor) view.getValuesList()).getTableButton(TWTable.BUTTON_DOWN).addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                UserAttributeDefValue value = (UserAttributeDefValue) ((ObjectListEditor) view.getValuesList()).getSelectedValue();
                // Same steps as the Up handler, moving the entry the other way.
                userAttributeDefinition.getUserAttributeDefinition().moveUserAttributeDefValueDown(value);
                setDirty(true);
                ((ObjectListEditor) view.getValuesList()).setSelectedValue(value);
            }
        });
    }

    public void setFocus()
    {
        // A no-op until createPartControl has built the view.
        if (this.view != null)
        {
            this.view.getControl().setFocus();
        }
    }


    protected Object convertsimulationGroupSizeValue(Object value) {
        // Converts through toString, so an Integer 5 becomes BigDecimal 5; text that is not
        // numeric throws NumberFormatException.
        return new BigDecimal(value.toString());
    }

    protected PropertyView getPropertyView() {
        // Returns null until createPartControl has run.
        return this.view;
    }

    /**
     * Returns the model data for this editor.
     *
     * @return AEEditorModel
     */
    public AEEditorModel getAEEditorModel()
    {
        return this.userAttributeDefinition;
    }

    /**
     * @see com.alvilin.client.ae.forms.bpd.propertysheet.autogen.UserAttributeDefinitionEditorControllerAG#reflectNewAEEditorModel()
     */
    public void reflectNewAEEditorModel() {

        // The superclass runs first; the model is then taken from the editor input, which must be
        // a TWEditorInput.
        super.reflectNewAEEditorModel();

        userAttributeDefinition = (UserAttributeDefinitionAEModel) ((TWEditorInput) getEditorInput()).getModel();

        // A null description is replaced by an empty string before the definition is bound as the
        // bean.
        if (userAttributeDefinition.getUserAttributeDefinition().getDescription() == null) {
            userAttributeDefinition.getUserAttributeDefinition().setDescription("");
        }
        setBeans(userAttributeDefinition.getUserAttributeDefinition());

        // The value list is given the definition's value collection, and the Add and Remove
        // handlers change that collection.
        view.getValuesList().setValue(userAttributeDefinition.getUserAttributeDefinition().getUserAttributeDefValues());

        ThunderdomeMarker.todo("THU-2384");
    }

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue)
    {
        // changes of the value field are applied to the selected list entry by its traverse (Tab) listener
        if(!"value".equals(editor.getName())){
            super.propertyHasChanged(editor, oldValue, newValue);
        }
    }

    /**
     * Attached to each entry created by the Add handler; any property change on such an entry
     * marks the editor dirty and redraws the list.
     */
    private PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            setDirty(true);
            ((ObjectListEditor) view.getValuesList()).refresh();
        }
    };

    /**
     * Registered on the definition in set_userAttributeDefinition; both adding and removing an
     * entry mark the editor dirty and redraw the list.
     */
    private TWModelObjectStructureChangeListener structureChangeListener = new TWModelObjectStructureChangeListener() {

        public void objectAdded(TWModelObjectStructureChangeEvent evt) {
            setDirty(true);
            ((ObjectListEditor) view.getValuesList()).refresh();
        }

        public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
            setDirty(true);
            ((ObjectListEditor) view.getValuesList()).refresh();
        }
    };

}
