/*
 * Edits an activity's implementation as a pair: a numeric implementation type chosen in a
 * read-only combo, and a library reference chosen in a nested LibraryElementSelectorEditor.
 * createControl builds both widgets but leaves the combo empty, so initComboItems must run
 * afterwards, because getSelectionValue indexes selectorComboItems. Reading runs from the
 * BPDActivityImpl returned by getData, through getPropertyValue, into setValue, which moves the
 * type into the combo and the reference into the selector. Writing runs the other way through
 * updateValue, which packs both widgets into an ImplementationValue for valueChanged. The editor
 * also registers itself on the activity's current implementation object, so changes to its
 * attached ids refresh the display.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDAbstractActivityImplementation;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDExternalTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDInfoPathFormTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivityImpl;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.runtime.BPDLane;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.office.OfficePluginProxy;
import com.alvilin.client.ae.widgets.propertyeditors.AbstractPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.utility.ThunderdomeMarker;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This class is responsible to editing an activities implementation. It provides a selection list of all
 * the implementation types and a friendly UI for editing the Object ID of the implementation.
 */
public class ImplementationSelectorEditor extends AbstractPropertyEditor
{
    /**
     * Receives debug traces of the value flow and the error from a failed default-service lookup;
     * debug strings are built only inside isDebugEnabled checks, so nothing is concatenated when
     * debug is off.
     */
    private static final Logger logger = Logger.getLogger(ImplementationSelectorEditor.class);
    /**
     * Bundle that supplies every combo label, and also the name used to look up the default
     * service for type 6.
     */
    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae" +
                                                                             ".widgets.propertyeditors.bpd." +
                                                                             "messages");

    static
    {
        ThunderdomeMarker.todoDisabled("THU-3738");
    }

    /**
     * Outer composite holding the combo and the selector; getControl returns it, so callers lay
     * out both children through it.
     */
    private Composite widget;
    private Combo selectorCombo;
    /**
     * Child editor for the library reference; setValue switches its type filter according to the
     * implementation type.
     */
    private LibraryElementSelectorEditor elementSelector;

    /**
     * Pairs a stored implementation type number with the label shown for it in the combo.
     */
    private class ComboItem
    {
        Integer implementationType;
        String  description;

        ComboItem(Integer implementationType, String description)
        {
            this.implementationType = implementationType;
            this.description = description;
        }
    }

    /**
     * Every type the combo can offer, in display order. Order and length are relied on elsewhere:
     * addNoTaskItem takes index 4 (type 4), and both it and removeNoTaskItem compare the combo's
     * item count with the length, 7, so the no-task entry is expected to be the last one added.
     */
    private ComboItem[]       IMPLEMENTATION_TYPES =
            {
                    new ComboItem(0,
                                  messages.getString("ImplementationSelectorEditor.none")),
                    new ComboItem(1,
                                  messages.getString("ImplementationSelectorEditor.alranoService")),
                    new ComboItem(2,
                                  messages.getString("ImplementationSelectorEditor.alranoNestedProcess")),
                    new ComboItem(3, messages.
                            getString("ImplementationSelectorEditor.embeddedJavaScript")),
                    new ComboItem(4, messages.
                            getString("ImplementationSelectorEditor.alranoServiceNoTask")),
                    new ComboItem(6, messages.
                            getString("ImplementationSelectorEditor.microsoftOfficeSharePointCollaboration")),
                    new ComboItem(10, messages.
                            getString("ImplementationSelectorEditor.externalActivity")),
            };
    /**
     * Mirror of the combo's entries: position i here describes combo item i, which is how
     * getSelectionValue maps a selection index to a type and getValueIndex maps a type back to an
     * index.
     */
    private List<ComboItem>   selectorComboItems   = new ArrayList<ComboItem>();

    public void createControl(Composite parent, TWToolkit toolkit, Map settings)
    {
        super.createControl(parent, toolkit, settings);

        widget = toolkit.createComposite(parent);
        // The outer composite spans three grid columns of the parent: one for the combo and two
        // for the selector composite created below.
        widget.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 3, 1));
        GridLayout layout = toolkit.createEditorGridLayout();
        widget.setLayout(layout);

        // Read-only, so the user can pick only from the entries added by initComboItems and
        // addNoTaskItem and cannot type free text.
        selectorCombo = toolkit.createCombo(widget, SWT.READ_ONLY | SWT.BORDER);
        selectorCombo.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 1, 1));
        selectorCombo.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // Reads the type from selectorComboItems at the new selection index, then compares
                // it with the type of the editor's current value to decide whether the old
                // reference still applies.
                Integer newType = getSelectionValue();
                //Update elementSelector first only when previous type doesn't match with new type
                if (!((ImplementationValue) getValue()).getType().equals(newType))
                {
                    // A type change drops the previous reference: it stays null unless the new
                    // type is 6, where a default service is looked up. Example: switching from
                    // type 2 to type 1 leaves the selector empty.
                    Object elementId = null;
                    //When SharePoint is selected, use the default collaboration service
                    //Otherwise set to null
                    if (newType.equals(6))
                    {
                        // The lookup asks the repository server node for a POType.TWProcess item
                        // whose name comes from the message bundle.
                        TWLibraryItem item = null;
                        try
                        {
                            //Find the default SharePoint Collaboration Service
                            item = AlraNoLibraryModel.getRepositoryServerNode().getSharePointDataByName(
                                    POType.TWProcess, messages.getString(
                                    "ImplementationSelectorEditor.defaultSharePointCollaborationService"));
                        }
                        catch (Exception ex)
                        {
                            // A failed lookup is only logged; item stays null and the else branch
                            // below reports the problem to the user.
                            logger.error("Can't find Default SharePoint Collaboration Service.", ex);
                        }
                        if (item != null)
                        {
                            // found it
                            elementId = item.getReferenceFromRoot();
                        }
                        else
                        {
                            try
                            {
                                // The exception is thrown and caught on the spot so its message
                                // goes through the plugin's handleException; elementId stays null
                                // and the type change still goes ahead.
                                throw new AlraNoRuntimeException(
                                        "The Default SharePoint Collaboration Service cannot be " +
                                        "found. In order to use Sharepoint activities within a Process App, " +
                                        "the Sharepoint Toolkit is required. Please add a dependency to the " +
                                        "Sharepoint Toolkit and try again. If the Sharepoint Toolkit is not " +
                                        "already in your system, please contact your administrator.");
                            }
                            catch (AlraNoRuntimeException ex)
                            {
                                AEPlugin.getAEPlugin().handleException(ex);
                            }
                        }
                    }
                    // The selector must be updated before updateValue, because updateValue reads
                    // the reference back from the selector.
                    elementSelector.setValue(elementId);
                }
                // Runs even when the type did not change, so picking the same entry again still
                // republishes the current pair.
                updateValue();
            }

            public void widgetDefaultSelected(SelectionEvent e)
            {
            }
        });

        // Second cell of the outer grid, spanning two columns, which hosts the child selector.
        Composite elementSelectorComposite = toolkit.createComposite(widget);
        elementSelectorComposite.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false, 2, 1));
        elementSelectorComposite.setLayout(toolkit.createEditorGridLayout());
        elementSelector = new LibraryElementSelectorEditor();
        elementSelector.setAdapter(getAdapter());
        // Settings for the child: no label of its own, a starting library type of
        // POType.TWProcess, and the listFill flag.
        Map<Object, Object> s = new HashMap<Object, Object>();
        s.put("hideLabel", "true");
        s.put("libraryType", POType.TWProcess);
        s.put("listFill", "true");
        elementSelector.createControl(elementSelectorComposite, toolkit, s);
        // When the user picks a library element, the new value is written back into the selector
        // and the combined pair is republished through updateValue with the current combo type.
        elementSelector.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                elementSelector.setValue(evt.getNewValue());
                updateValue();
            }
        });
        // Layout is forced once both children exist so the grid sizes them together.
        widget.layout();
    }

    /**
     * When nothing is selected the index is -1 and List.get throws IndexOutOfBoundsException, so
     * callers rely on a selection having been made by initComboItems or setValue.
     */
    private Integer getSelectionValue()
    {
        return selectorComboItems.get(selectorCombo.getSelectionIndex()).implementationType;
    }

    /**
     * Linear search over the mirrored list. It returns -1 when the type is not offered, for
     * example type 4 while the lane is not a system lane; SWT's Combo.select ignores that index
     * and keeps the prior selection.
     */
    private int getValueIndex(Integer value)
    {
        for (int i = 0; i < selectorComboItems.size(); i++)
        {
            ComboItem item = selectorComboItems.get(i);
            if (item.implementationType.equals(value))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Updates the value when the user performs an action on the control. First rule is to update the implementation
     * type, the second rule is to actually update the property.
     */
    public void updateValue()
    {
        // The value is rebuilt from the widgets, not from the model: the type comes from the combo
        // selection and the reference from the child selector, whose value is cast to Reference.
        ImplementationValue newValue = new ImplementationValue();
        newValue.setType(getSelectionValue());
        newValue.setObjectRef((Reference) elementSelector.getValue());
        if (logger.isDebugEnabled())
        {
            logger.debug("updateValue() newValue=" + newValue);
        }

        valueChanged(newValue);
    }

    private void updateEnabledWidgets()
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("updateEnabledWidgets() " + getImplementationValue());
        }
        boolean enabled = isEnabled(), readOnly = isReadOnly();

        if (!selectorCombo.isDisposed())
        // this is only really a concern when getting the value of a dispose object.
        {
            // The combo is usable only when the editor is enabled and not read-only; the selector
            // receives both flags and applies them itself.
            selectorCombo.setEnabled(enabled && !readOnly);
            elementSelector.setEnabledAndReadOnly(enabled, readOnly);
        }
    }

    public void setValue(Object value)
    {
        try
        {
            // The argument is replaced by the value rebuilt from the model by getPropertyValue.
            // The argument survives only when that call throws, after the error has gone to the
            // plugin's handler.
            value = getPropertyValue();
        }
        catch (Exception e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }

        if (logger.isDebugEnabled())
        {
            logger.debug("setValue(" + value + ")");
        }

        // Storing through the base editor first means getImplementationValue below returns the new
        // pair.
        super.setValue(value);

        if (getImplementationValue() != null && !selectorCombo.isDisposed())
        // this is only really a concern when getting the value of a dispose object.
        {
            selectorCombo.select(getValueIndex(getImplementationValue().getType()));
        }

        if (!elementSelector.getControl().isDisposed())
        {
            if (getImplementationValue() != null)
            {
                // The type also picks which kind of library item the selector lists: none for
                // types 0 and 3, POType.TWProcess for 1, 4, 6 and 8, POType.InfoPathForm for 5,
                // POType.ExternalActivity for 10, and POType.BPD for 2; any other number leaves
                // the filter unchanged.
                switch (getImplementationValue().getType())
                {
                    case 0:
                    case 3:
                        elementSelector.setType(null);
                        break;
                    case 4:
                    case 1:
                    case 6:
                    case 8:
                        elementSelector.setType(POType.TWProcess);
                        break;
                    case 5:
                        elementSelector.setType(POType.InfoPathForm);
                        break;
                    case 10:
                        elementSelector.setType(POType.ExternalActivity);
                        break;
                    case 2:
                        if (getImplementationValue().getType().intValue() == 1)
                        {
                            if (!POType.TWProcess.equals(elementSelector.getType()))
                            {
                                elementSelector.setType(POType.TWProcess);
                            }
                            break;
                        }
                        else
                        {
                            if (!POType.BPD.equals(elementSelector.getType()))
                                elementSelector.setType(POType.BPD);
                            break;
                        }
                }
                // For types 0 and 3, getPropertyValue leaves the reference null, so this clears
                // the selector.
                elementSelector.setValue(getImplementationValue().getObjectRef());
            }
            else
            {
                elementSelector.setValue(null);
            }
        }
    }

    public Control getControl()
    {
        return widget;
    }


    /**
     * Ignores the passed flags; updateEnabledWidgets re-reads isEnabled and isReadOnly from the
     * base editor.
     */
    protected void updateControls(boolean enabled, boolean readOnly)
    {
        updateEnabledWidgets();
    }

    protected Object getPropertyValue()
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException
    {
        // The edited object is expected to be a BPDActivityImpl; any other data type fails this
        // cast with ClassCastException.
        BPDActivityImpl activityImpl = (BPDActivityImpl) getData();
        ImplementationValue value = new ImplementationValue();

        if (activityImpl != null)
        {
            // The reference is read from the implementation object only when that object has the
            // class expected for the type; otherwise the value keeps a null reference. Example:
            // type 2 with a BPDSubBpdActivityImpl yields its attached process id, while type 1
            // with the same object yields no reference.
            value.setType(activityImpl.getImplementationType());
            if (value.getType() != null)
                switch (value.getType())
                {
                    case 0:
                    case 3:
                        // no implementations.
                        break;
                    case 1:
                    case 4:
                    case 6:
                    case 8:
                        // Types 1, 4, 6 and 8 all store their reference as the attached activity
                        // id of a BPDTaskActivityImpl.
                        if (activityImpl.getImplementation() instanceof BPDTaskActivityImpl)
                        {
                            BPDTaskActivityImpl task = (BPDTaskActivityImpl) activityImpl.getImplementation();
                            value.setObjectRef(task.getAttachedActivityId());
                        }
                        break;
                    case 2:
                        if (activityImpl.getImplementation() instanceof BPDSubBpdActivityImpl)
                        {
                            BPDSubBpdActivityImpl bpd = (BPDSubBpdActivityImpl) activityImpl.getImplementation();
                            value.setObjectRef(bpd.getAttachedProcessId());
                        }
                        break;
                    case 5:
                        if (activityImpl.getImplementation() instanceof BPDInfoPathFormTaskActivityImpl)
                        {
                            BPDInfoPathFormTaskActivityImpl infoPath = (BPDInfoPathFormTaskActivityImpl) activityImpl.
                                    getImplementation();
                            value.setObjectRef(infoPath.getAttachedActivityId());
                        }
                        break;
                    case 10:
                        if (activityImpl.getImplementation() instanceof BPDExternalTaskActivityImpl)
                        {
                            BPDExternalTaskActivityImpl task = (BPDExternalTaskActivityImpl) activityImpl.
                                    getImplementation();
                            value.setObjectRef(task.getAttachedActivityId());
                        }
                        break;
                }
            else
            // if the value isn't set for some reason, default it to the NONE type.
            {
                value.setType(0);
            }
        }
        else
        // if there is no activity, the activity implementation is the NONE type.
        {
            value.setType(0);
        }

        return value;
    }

    protected boolean isChangeToEditedProperty(PropertyChangeEvent evt)
    {
        // Four property names count as changes to this editor's value: the type and the
        // implementation on the activity, and the two attached ids read by getPropertyValue.
        boolean isChange = "implementationType".equals(evt.getPropertyName()) ||
                           "implementation".equals(evt.getPropertyName()) ||
                           "attachedActivityId".equals(evt.getPropertyName()) ||
                           "attachedProcessId".equals(evt.getPropertyName());

        // When the activity swaps its implementation object, this editor's listener moves from the
        // old object to the new one. Attached-id changes on the replacement keep reaching the
        // editor, and the old object no longer notifies it.
        if ("implementation".equals(evt.getPropertyName()))
        {
            if (evt.getOldValue() != null)
                ((BPDAbstractActivityImplementation) evt.getOldValue()).removePropertyChangeListener(this);
            if (evt.getNewValue() != null)
                ((BPDAbstractActivityImplementation) evt.getNewValue()).addPropertyChangeListener(this);
        }

        if (logger.isDebugEnabled())
        {
            logger.debug("isChangeToEditedProperty(" + evt + ") returning " + isChange);
        }
        return isChange;
    }

    protected void addNewListeners(TWModelObject dataObject)
    {
        super.addNewListeners(dataObject);
        // On top of what the base class registers, adds a listener on the activity's current
        // implementation, matching removeExistingListeners below; a null activity or
        // implementation is skipped.
        BPDActivityImpl activityImpl = (BPDActivityImpl) dataObject;
        if (activityImpl != null)
        {
            BPDAbstractActivityImplementation implementation =
                    (BPDAbstractActivityImplementation) activityImpl.getImplementation();
            if (implementation != null)
                implementation.addPropertyChangeListener(this);
        }
    }

    protected void removeExistingListeners(TWModelObject dataObject)
    {
        super.removeExistingListeners(dataObject);
        BPDActivityImpl activityImpl = (BPDActivityImpl) dataObject;
        if (activityImpl != null)
        {
            BPDAbstractActivityImplementation implementation =
                    (BPDAbstractActivityImplementation) activityImpl.getImplementation();
            if (implementation != null)
                implementation.removePropertyChangeListener(this);
        }
    }

    /**
     * Intialize / Update the combo Items' available
     *
     */
    public void initComboItems(BPDActivityImpl activityObject)
    {
        // The activity must have a flow object whose lane is a BPDLane; the lane is read later to
        // decide whether the no-task entry is offered.
        BPDFlowObject flowObject = activityObject.getFlowObject();
        BPDLane lane = (BPDLane) flowObject.getLane();

        //Clear combo items first
        selectorCombo.removeAll();
        // The combo and its mirror list are emptied together so their indexes stay aligned across
        // repeated calls.
        selectorComboItems.clear();

        // Adds every candidate except type 4, which is offered only through addNoTaskItem for
        // system lanes; with the current array that gives six entries, types 0, 1, 2, 3, 6 and 10.
        for (int i = 0; i < IMPLEMENTATION_TYPES.length; i++)
        {
            if (IMPLEMENTATION_TYPES[i].implementationType == 5)
            {
                //only show the InfoPath option when Office Is Ready or the implementation is already set to it
                if (OfficePluginProxy.isReady() ||
                    activityObject.getImplementation() instanceof BPDInfoPathFormTaskActivityImpl)
                {
                    selectorComboItems.add(IMPLEMENTATION_TYPES[i]);
                    selectorCombo.add(IMPLEMENTATION_TYPES[i].description);
                }
            }
            else if (IMPLEMENTATION_TYPES[i].implementationType != 4)
            {
                // this is a hack, we don't show the Auto alrano Service item.. this is set automatically depending on
                // the lane type.
                selectorComboItems.add(IMPLEMENTATION_TYPES[i]);
                selectorCombo.add(IMPLEMENTATION_TYPES[i].description);
            }

        }


        // On a system lane the no-task entry becomes the seventh item; the selector is also told
        // the lane kind.
        boolean isSystemLane = lane.getSystemLane();
        if (isSystemLane)
        {
            addNoTaskItem();
        }
        elementSelector.setSystemLane(isSystemLane);

        // Select the combo item corresponding to this activity impl
        if (activityObject.getImplementationType() != null)
        {
            // A stored type that is not in the list gives index -1 and leaves the freshly cleared
            // combo without a selection; a null type selects the first entry, type 0.
            selectorCombo.select(getValueIndex(activityObject.getImplementationType()));
        }
        else
        {
            selectorCombo.select(0);
        }

        // show the object attached to the activity's implementation
        if (activityObject.getImplementation() instanceof BPDTaskActivityImpl)
        {
            // The attached id is copied into the selector according to the implementation's class;
            // any other implementation, or none, leaves the selector's current value in place.
            // ImplementationValue only carries the reference here.
            ImplementationValue value = new ImplementationValue();
            BPDTaskActivityImpl task = (BPDTaskActivityImpl) activityObject.getImplementation();
            value.setObjectRef(task.getAttachedActivityId());
            elementSelector.setValue(value.getObjectRef());
        }
        else if (activityObject.getImplementation() instanceof BPDInfoPathFormTaskActivityImpl)
        {
            ImplementationValue value = new ImplementationValue();
            BPDInfoPathFormTaskActivityImpl infoPath = (BPDInfoPathFormTaskActivityImpl) activityObject.
                    getImplementation();
            value.setObjectRef(infoPath.getAttachedActivityId());
            elementSelector.setValue(value.getObjectRef());
        }
        else if (activityObject.getImplementation() instanceof BPDExternalTaskActivityImpl)
        {
            ImplementationValue value = new ImplementationValue();
            BPDExternalTaskActivityImpl task = (BPDExternalTaskActivityImpl) activityObject.getImplementation();
            value.setObjectRef(task.getAttachedActivityId());
            elementSelector.setValue(value.getObjectRef());
        }
        else if (activityObject.getImplementation() instanceof BPDSubBpdActivityImpl)
        {
            ImplementationValue value = new ImplementationValue();
            BPDSubBpdActivityImpl bpd = (BPDSubBpdActivityImpl) activityObject.getImplementation();
            value.setObjectRef(bpd.getAttachedProcessId());
            elementSelector.setValue(value.getObjectRef());
        }
    }

    /**
     * Update the combo Items' available when Lane type(system or not) changes
     *
     */
    public void updateComboItems(boolean isSystemLane)
    {
        // Called when the lane kind changes after initComboItems; each branch checks the item
        // count, so repeated calls do not add or remove the entry twice.
        if (isSystemLane)
        {
            addNoTaskItem();
        }
        else
        {
            removeNoTaskItem();
        }
    }

    /**
     * Add No Task item to combo selections when lane is system
     *
     */
    public void addNoTaskItem()
    {
        if (!selectorCombo.isDisposed())
        {
            // The count check stands for "no-task entry absent": after initComboItems there are
            // six items, so this adds type 4 as the seventh, and at seven it does nothing.
            if (selectorCombo.getItemCount() < IMPLEMENTATION_TYPES.length)
            {
                selectorComboItems.add(IMPLEMENTATION_TYPES[4]);
                selectorCombo.add(IMPLEMENTATION_TYPES[4].description);
            }
        }
    }

    /**
     * Remove No Task item from combo selections when lane is not system but currently combo contains it
     *
     */
    public void removeNoTaskItem()
    {
        if (!selectorCombo.isDisposed())
        {
            //Remove from combo
            if (selectorCombo.getItemCount() == IMPLEMENTATION_TYPES.length)
            {
                //If selection is No Task then reset it to None
                if (selectorCombo.getSelectionIndex() == IMPLEMENTATION_TYPES.length - 1)
                {
                    // If the no-task entry, index 6, was selected, the combo falls back to the
                    // first entry, type 0, before that entry is removed; this changes only the
                    // combo's selection and no updateValue call follows.
                    selectorCombo.select(0);
                }

                //Remove from combo
                selectorCombo.remove(IMPLEMENTATION_TYPES.length - 1);
            }
        }
    }

    /**
     * Update new value for both combo selection and elementSelector
     */
    public void updateNewValue(Reference objectId, Integer type)
    {
        ImplementationValue newvalue = new ImplementationValue();
        newvalue.setObjectRef(objectId);
        newvalue.setType(type);
        // setValue replaces its argument with the model's current value, so the widgets show what
        // the model holds at this moment; the new pair itself is then passed to valueChanged with
        // a true flag.
        setValue(newvalue); //Setvalue
        valueChanged(newvalue, true); //Update property value
    }

    public void setPropertyName(String propertyName)
    {
        // This editor edits the fixed implementation properties listed in
        // isChangeToEditedProperty, so any attempt to name a property fails with RuntimeException.
        throw new RuntimeException("ImplementationSelectorEditor does not support \"propertyName\" attribute.");
    }

    protected ImplementationValue getImplementationValue()
    {
        // Casts the base editor's value field; callers in this class check the result for null
        // before use.
        return (ImplementationValue) value;
    }

    public void setAdapter(IAdaptable adapter)
    {
        super.setAdapter(adapter);
        // The child selector exists only after createControl; before that, createControl passes
        // getAdapter to the child when it builds it.
        if (elementSelector != null)
        {
            elementSelector.setAdapter(adapter);
        }
    }

    /**
     * Stores the activity's implementation type and its object ID.
     */
    public static class ImplementationValue
    {
        public ImplementationValue()
        {

        }

        private Reference objectRef;
        private Integer   type;

        public String toString()
        {
            return "ImplementationSelectorEditor.ImplementationValue(objectId=" + objectRef + ", type=" + type + ")";
        }

        public Reference getObjectRef()
        {
            return objectRef;
        }

        /**
         * A null reference is accepted and only noted at debug level; types 0 and 3 carry null
         * here.
         */
        public void setObjectRef(Reference objectRef)
        {
            if (objectRef == null)
            {
                if (logger.isDebugEnabled())
                    logger.debug("objectRef is null");
            }

            this.objectRef = objectRef;
        }

        public Integer getType()
        {
            return type;
        }

        public void setType(Integer type)
        {
            this.type = type;
        }

        /**
         * Two values are equal when both the reference and the type match, with null equal only to
         * null.
         */
        public boolean equals(Object o)
        {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            ImplementationValue implementationValue = (ImplementationValue) o;

            if (objectRef != null ? !objectRef.equals(implementationValue.objectRef) :
                implementationValue.objectRef != null)
                return false;
            if (type != null ? !type.equals(implementationValue.type) : implementationValue.type != null)
                return false;

            return true;
        }

        public int hashCode()
        {
            // Combines the two fields with multiplier 29; for example, a null reference with type
            // 2 gives 29 * 0 + 2 = 2, since an Integer's hash is its value.
            int result = objectRef != null ? objectRef.hashCode() : 0;
            result = 29 * result + (type != null ? type.hashCode() : 0);
            return result;
        }
    }
}
