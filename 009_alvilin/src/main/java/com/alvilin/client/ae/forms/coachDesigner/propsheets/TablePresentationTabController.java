/*
 * Drives the presentation tab of a table control's property sheet in the coach designer. setModel
 * takes a ControlDocument.Control, keeps its Table child, points the ControlId combo's content
 * provider at the enclosing Form, binds the table through setBeans, and syncs the "based on"
 * widget. Edits reach propertyHasChanged: "WidgetBasedOn" is written straight into the table XML
 * and toggles the Ajax element and the dependent section, while every other edit becomes a
 * ChangeXmlObjectPropertyCommand run by the editor. The view is built lazily in getView, and a
 * creation callback adds parameters to any service created from the srcServiceRef selector.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.TablePresentationTabControllerAG;
import com.alvilin.client.ae.forms.coachDesigner.model.XmlObjectHelper;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ControlIdComboContentProvider;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.sm.forms.service.MPServiceEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.SequenceComparator;
import com.alvilin.core.AlraNoException;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.FormDocument;
import com.alvilin.schema.coachdesigner.TableDocument;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TablePresentationTabController extends TablePresentationTabControllerAG {
    // set up logging: the Logger key will be the fully qualified class name for
    // this class.
    private static final Logger logger = Logger.getLogger(TablePresentationTabController.class);

    /**
     * Null until getView runs; syncWidgetBasedOn, xmlHasChanged and doDispose check for that.
     */
    private TablePresentationTabView view;

    /**
     * The Control element given to setModel; table below is its Table child, taken in the same
     * call.
     */
    private XmlObject model;
    private TableDocument.Table table;
    /**
     * Compared against the BasedOn type: "None" hides the dependent section and disables any Ajax
     * element, while "Ajax Service" shows it and creates or enables the Ajax element.
     */
    private static final String BASED_ON_NONE_VALUE = "None";
    private static final String BASED_ON_AJAX_SERVICE_VALUE = "Ajax Service";

    protected PropertyView getPropertyView() {
        return view;
    }

    /**
     * The model must be a ControlDocument.Control or the cast fails. populateControlIdList goes
     * through getPropertyView() without a null check, so getView must already have built the view.
     */
    public void setModel(Object model) {
        this.model = (XmlObject) model;

        table = ((ControlDocument.Control) model).getTable();
        populateControlIdList();
        setBeans(table);

        // Runs after setBeans so that a missing BasedOn element is added before the widget reads
        // its type.
        syncWidgetBasedOn();

    }
    private XmlObject getModel() {
        return this.model;
    }

    /**
     * Only the first call builds the view, sets this as its adapter, creates its control under
     * parent and adds listeners; later calls return the same control and ignore parent.
     */
    public Control getView(Composite parent, TWToolkit toolkit) {
        if (view == null) {
            view = new TablePresentationTabView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }
        return view.getControl();
    }

    protected void addViewListeners() {
        super.addViewListeners();
        // Needs the view's srcServiceRef editor, so it runs only after createControl, as getView
        // orders it.
        initCreationCallback();
    }

    public void doDispose()
    {
        // Here the view is disposed before the superclass cleanup.
        if (view != null) {
            view.dispose();
        }
        super.doDispose();
    }

    private void populateControlIdList() {
        // Get our Form ancestor.
        XmlCursor cursor = getModel().newCursor();

        // The empty loop climbs until the cursor sits on a start element whose local name is Form,
        // or until toParent fails at the top of the document.
        while (cursor.toParent() && (!cursor.isStart() || !"Form".equals(cursor.getName().getLocalPart()))) {
        }

        if (logger.isDebugEnabled()) {
            logger.debug("cur.getObject() is " + cursor.getObject());
        }

        // Update the ControlIdList (in the PE).
        ControlIdComboContentProvider provider = (ControlIdComboContentProvider) (((ComboPropertyEditor) getPropertyView().getPropertyEditor("ControlId")))
                .getContentProvider();

        String id = ((ControlDocument.Control) getModel()).getId();

        // The provider gets both this control's own id and the Form whose controls it lists.
        provider.setControlId(id);
        provider.setForm((FormDocument.Form) cursor.getObject());
    }

    /**
     * Needed after edits made directly on the XML, which skip the command and so would not
     * otherwise reach the designer.
     */
    private void refreshObjectModel() {
        getCoachDesignerEditor().refreshObject(getModel());
    }

    private void syncPresentation() {
        view.getShowSelectionControl().setValue(table.getShowSelectionControl());

        TableDocument.Table.SelectionType.Enum selectionType = table.getSelectionType();
        Integer setting = 0;
        if (selectionType != null) {
            if (selectionType.equals(TableDocument.Table.SelectionType.NONE)) {
                setting = 0;
            } else if (selectionType.equals(TableDocument.Table.SelectionType.SINGLE)) {
                setting = 1;
            } else if (selectionType.equals(TableDocument.Table.SelectionType.MULTIPLE)) {
                setting = 2;
            }
        }
        view.getSelectionType().setValue(setting);
    }

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        if (editor == getPropertyView().getPropertyEditor("ControlId")) {
            int foo = 10;
            foo++;
        }

        // The based-on type is written directly and the method returns early, so this edit never
        // becomes a ChangeXmlObjectPropertyCommand. getBasedOn() is expected to be non-null
        // because syncWidgetBasedOn adds the element.
        if ("WidgetBasedOn".equals(editor.getName())) {
            // Set the value directly rather than through data binding.
            table.getBasedOn().setType((String) newValue);

            // "None" only disables an existing Ajax element and keeps it. "Ajax Service" creates
            // the element if needed, then enables it. Any other value leaves Ajax as it is.
            if (table.getAjax() != null && newValue.equals(BASED_ON_NONE_VALUE)) {
                table.getAjax().setEnabled(false);
            } else if (newValue.equals(BASED_ON_AJAX_SERVICE_VALUE)) {
                if (table.getAjax() == null) {
                    table.addNewAjax();
                }
                table.getAjax().setEnabled(true);
            }

            updateSectionsVisibility((String) newValue);
            refreshObjectModel();
            view.updatePresentationTabUI();
            return;
        }

        // A Reference picked in the service selector is stored in the XML in its external string
        // form.
        if("srcServiceRef".equals(editor.getName()) && newValue instanceof Reference) {
            newValue = Reference.toExternalString((Reference)newValue);
        }

        // The command gets the model, the editor's data and property name, and both values.
        getEditor().executeCommand(
                new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), getModel(), editor.getData(),
                        editor.getPropertyName(), oldValue, newValue));
    }

    /**
     * Does nothing until both the view and the table exist. A fresh BasedOn element may have a
     * null type, which updateSectionsVisibility treats like "None".
     */
    private void syncWidgetBasedOn() {
        if (view == null || table == null) {
            return;
        }

        if (table.getBasedOn() == null) {
            table.addNewBasedOn();
            refreshObjectModel();
        }

        updateSectionsVisibility(table.getBasedOn().getType());
        view.syncWidgetBasedOn();
    }

    private void updateSectionsVisibility(String basedOnValue) {
        // A null or "None" value hides the section and "Ajax Service" shows it; any other value
        // leaves its visibility unchanged.
        if (basedOnValue == null || basedOnValue.equals(BASED_ON_NONE_VALUE))
        {
            view.getInputElementDependOn().setVisible(false);
        }
        else if (basedOnValue.equals(BASED_ON_AJAX_SERVICE_VALUE))
        {
            view.getInputElementDependOn().setVisible(true);
        }
    }

    public void xmlHasChanged() {
        // Skips the refresh when there is no view yet or when the table no longer belongs to a
        // document.
        if (view == null || XmlObjectHelper.isOrphaned(table)) {
            return;
        }
        super.xmlHasChanged();
        // Runs after the superclass refresh so the based-on widget and section match the XML as it
        // is now.
        syncWidgetBasedOn();
    }

    /**
     * Create and assign a ICreationCallback implementation to the
     * srcServiceRef library element property editor.
     * The callback is notified when a new service has been created.
     */
    private void initCreationCallback() {

        LibraryElementSelectorEditor srcServiceRefEditor = ((LibraryElementSelectorEditor) view
                .getSrcServiceRef());
        srcServiceRefEditor.setCreationCallback(new AjaxServiceCreationCallback());

    }

    /**
     * Fills in a service newly created through the srcServiceRef selector, using the table's
     * binding and the process open in the main editor.
     */
    private class AjaxServiceCreationCallback implements LibraryElementSelectorEditor.ICreationCallback {

        public void elementCreated(VersioningContext context, ID id) {

            try {

                //Initialize the OutputVar depending on the input binding.
                // if a process variable whose name ends the binding is found,
                // its class is used for the output parameter.
                TWProcessVariable outputVar = null;
                String binding = table.getBinding();
                // For example, a binding "tw.local.items[]" becomes "tw.local.items", which
                // matches a process variable named "items" through endsWith(".items"); the first
                // variable that matches wins.
                String varName = binding == null ? null : binding.replace("[]", "");
                if (varName != null) {
                    // The main editor is expected to be an MPServiceEditor whose model object is a
                    // TWProcess; otherwise the casts fail.
                    TWProcess mainProcess = (TWProcess) ((MPServiceEditor)getEditor().getMainEditor()).getAEEditorModel().getModelObject();
                    List<TWProcessVariable> vars = mainProcess.getProcessVariables();
                    for (TWProcessVariable procVar : vars) {
                        if (varName.endsWith("."+procVar.getName())) {
                            outputVar = procVar;
                            break;
                        }
                    }
                }

                //Add a process parameter of the String class called "inputVar"
                TWProcessFactory twProcessFactory = TWProcessFactory.getInstance();
                // Loads the new service by the id the selector passes, in the same versioning
                // context.
                TWProcess twProcess = twProcessFactory.findByPrimaryKey(context, id);
                TWProcessParameter inputParam = twProcess.addProcessParameter();
                inputParam.setParameterType(TWProcessParameter.PARAMETER_TYPE_INPUT);
                inputParam.setName("inputVar");
                inputParam.setClassId((AlraNoLibraryModel.getRepositoryServerNode().findStringClass().getReferenceFromRoot()));
                inputParam.setHasDefault(false);
                // The sequence number comes from the service's parameter list as it stands at this
                // point.
                inputParam.setSeq(SequenceComparator.getNextSequenceNumber(twProcess.getProcessParameters()));

                //Add the list process parameter called outputVar with the class of the bound variable
                if (outputVar != null) {
                    TWProcessParameter outputParam = twProcess.addProcessParameter();
                    outputParam.setParameterType(TWProcessParameter.PARAMETER_TYPE_OUTPUT);
                    outputParam.setName("outputVar");
                    outputParam.setClassId(outputVar.getClassId());
                    outputParam.setIsArrayOf(true);
                    outputParam.setHasDefault(false);
                    outputParam.setSeq(SequenceComparator.getNextSequenceNumber(twProcess.getProcessParameters()));
                }

                // One save stores both new parameters.
                twProcessFactory.save(context, twProcess);

            } catch (AlraNoException e) {
                // Any AlraNoException from loading, editing or saving goes to the plugin's handler
                // and is not rethrown.
                AEPlugin.getAEPlugin().handleException(e);
            }
        }
    }

}
