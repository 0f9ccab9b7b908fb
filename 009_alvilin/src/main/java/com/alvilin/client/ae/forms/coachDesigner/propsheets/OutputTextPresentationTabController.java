/*
 * Backs the presentation tab of an output-text coach control. The tab chooses whether the text is
 * based on nothing or on an Ajax service and edits the ControlId and source-service references of
 * the content dependency. setModel needs the view from getView, since it fills the ControlId combo
 * from the enclosing Form, binds the beans and syncs the "based on" radio and section visibility.
 * Edits arrive through propertyHasChanged, which either changes the BasedOn type directly or runs
 * a ChangeXmlObjectPropertyCommand, and each path ends by refreshing the coach designer editor. A
 * creation callback gives each newly created Ajax service one string input and one string output
 * parameter.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.ChangeXmlObjectPropertyCommand;
import com.alvilin.client.ae.forms.coachDesigner.autogen.OutputTextPresentationTabControllerAG;
import com.alvilin.client.ae.forms.coachDesigner.model.XmlObjectHelper;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ControlIdComboContentProvider;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.RadioButtonPropertyEditor;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.SequenceComparator;
import com.alvilin.core.AlraNoException;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.FormDocument;
import com.alvilin.schema.coachdesigner.OutputTextDocument;
import com.alvilin.utility.ThunderdomeMarker;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class OutputTextPresentationTabController
        extends OutputTextPresentationTabControllerAG {

    // Object model
    private static final Logger logger = Logger.getLogger(OutputTextPresentationTabController.class);
    /**
     * These strings are compared against the BasedOn type, and the Ajax one is also used to look
     * up a radio button by name.
     */
    private static final String BASED_ON_NONE_VALUE = "None";
    private static final String BASED_ON_AJAX_SERVICE_VALUE = "Ajax Service";

    private OutputTextPresentationTabView view;
    /**
     * The Control's OutputText child; BasedOn and ContentDependency are read and created under it.
     */
    private OutputTextDocument.OutputText outputText;
    private XmlObject model;

    /**
     * Precondition: getView must have created the view, since populateControlIdList and
     * updatePresentationTabUI both use it; the model is assigned first because
     * populateControlIdList reads getModel.
     */
    public void setModel(Object model) {
        this.model = (XmlObject) model;
        this.outputText = ((ControlDocument.Control) model).getOutputText();
        // populate the ControlId list
        ThunderdomeMarker.todo("THU-2384");
        populateControlIdList();
        // setBeans runs after the combo provider is given the Form, and syncWidgetBasedOn then
        // repairs a missing BasedOn before the UI is updated.
        setBeans(outputText, null);
        syncWidgetBasedOn();

        view.updatePresentationTabUI();

    }

    private XmlObject getModel() {
        return this.model;
    }


    protected void addViewListeners() {
        super.addViewListeners();

        // Attaches the Ajax service creation callback once, when the view is first built.
        initCreationCallback();
    }

    public Control getView(Composite parent, TWToolkit tk) {
        if (view == null) {
            view = new OutputTextPresentationTabView(tk);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
            Button ajaxServiceRadio = ((RadioButtonPropertyEditor) view.getWidgetBasedOn())
                    .getRadionButtonByName(BASED_ON_AJAX_SERVICE_VALUE);
            // The Ajax Service radio is looked up by its label and made visible explicitly.
            ajaxServiceRadio.setVisible(true);
        }
        return view.getControl();
    }

    /**
     * Lets the base class clean up first, then disposes the view if one was created.
     */
    public void doDispose() {
        super.doDispose();
        if (view != null) {
            view.dispose();
        }
    }


    protected PropertyView getPropertyView() {
        return view;
    }


    private void initCreationCallback() {
        ((LibraryElementSelectorEditor) view.getSrcServiceRef()).setCreationCallback(
                new AjaxServiceCreationCallback());
    }


    //  THis class is used solely for the creation of a new ajax service
    private static class AjaxServiceCreationCallback
            implements LibraryElementSelectorEditor.ICreationCallback {
        /**
         * Loads the newly created service by id, adds one input and one output parameter, both
         * named and typed as the repository string class with no default, and saves it. An
         * AlraNoException is passed to the plugin's handler instead of being thrown.
         */
        public void elementCreated(VersioningContext context, ID id) {
            try {
                TWProcessFactory twProcessFactory = TWProcessFactory.getInstance();
                TWProcess twProcess = twProcessFactory.findByPrimaryKey(context,
                        POType.TWProcess.cast(id));

                //  Add an input parameter and an output parameter
                TWProcessParameter inputParam = twProcess.addProcessParameter();
                inputParam.setParameterType(TWProcessParameter.PARAMETER_TYPE_INPUT);
                inputParam.setName("inputVar");
                inputParam.setClassId(AlraNoLibraryModel.getRepositoryServerNode().
                        findStringClass().getReferenceFromRoot());
                inputParam.setHasDefault(false);
                // The sequence number is worked out from the parameters present at this point, and
                // the output parameter's is worked out again after the input has been added.
                inputParam.setSeq(SequenceComparator.getNextSequenceNumber(
                        twProcess.getProcessParameters()));

                TWProcessParameter outputParam = twProcess.addProcessParameter();
                outputParam.setParameterType(TWProcessParameter.PARAMETER_TYPE_OUTPUT);
                outputParam.setName("outputVar");
                outputParam.setClassId(AlraNoLibraryModel.getRepositoryServerNode().
                        findStringClass().getReferenceFromRoot());
                outputParam.setHasDefault(false);
                outputParam.setSeq(SequenceComparator.getNextSequenceNumber(
                        twProcess.getProcessParameters()));
                twProcessFactory.save(context, twProcess);
            }
            catch (AlraNoException e) {
                AEPlugin.getAEPlugin().handleException(e);
            }

        }
    }


    /**
     * Nothing is resynced, not even the base class, until the view exists, or once the OutputText
     * has been detached from the document.
     */
    public void xmlHasChanged() {
        if (view != null && !XmlObjectHelper.isOrphaned(outputText)) {
            super.xmlHasChanged();

            syncWidgetBasedOn();
        }
    }


    /**
     * Tells the coach designer editor that the model object has changed.
     */
    private void refreshObjectModel() {
        getCoachDesignerEditor().refreshObject(getModel());
    }

    /**
     * Does nothing before the view exists or without an OutputText. A missing BasedOn element is
     * created and the editor refreshed before its type is read.
     */
    private void syncWidgetBasedOn() {
        if (view != null && outputText != null) {
            // just in case:
            if (outputText.getBasedOn() == null) {
                outputText.addNewBasedOn();
                refreshObjectModel();
            }

            updateSectionsVisibility(outputText.getBasedOn().getType());

            view.syncWidgetBasedOn();
        }
    }


    /**
     * A null or "None" type hides the auto-complete section and "Ajax Service" shows it; any other
     * value leaves its visibility unchanged.
     */
    private void updateSectionsVisibility(String basedOnValue) {
        // for "None" option, we hide the auto-complete section:
        if (basedOnValue == null || basedOnValue.equals(BASED_ON_NONE_VALUE)) {
            view.getCoachAutoCompleteSection().setVisible(false);
        } else if (basedOnValue.equals(BASED_ON_AJAX_SERVICE_VALUE)) {
            view.getCoachAutoCompleteSection().setVisible(true);
        }
    }


    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        // The BasedOn type is written straight into the XML rather than through a command, then
        // the section visibility and the whole tab UI are refreshed.
        if ("WidgetBasedOn".equals(editor.getName())) {
            outputText.getBasedOn().setType((String) newValue);
            {
                updateSectionsVisibility((String) newValue);

                refreshObjectModel();
                view.updatePresentationTabUI();
            }
            return;
        }

        // handle the [live] synchronization for both the visual & the model sides
        if ("ControlId".equals(editor.getName()) || "srcServiceRef".equals(editor.getName())) {
            // Both properties belong to the content dependency, so the element is created first if
            // the OutputText has none.
            if (outputText.getContentDependency() == null) {
                outputText.addNewContentDependency();
            }

            // store the service reference in its external string form:
            if ("srcServiceRef".equals(editor.getName())) {
                if (newValue instanceof Reference) {
                    // A Reference chosen in the selector is converted to its external string form
                    // before it is stored; values of other types pass through unchanged.
                    newValue = Reference.toExternalString((Reference) newValue);
                }
            }
        }
        // The command applies the change to the editor's data object, and the refresh afterwards
        // updates the editor for every property routed here.
        getEditor().executeCommand(new ChangeXmlObjectPropertyCommand(getCoachDesignerEditor(), getModel(), editor.getData(), editor.getPropertyName(), oldValue, newValue));
        refreshObjectModel();
    }


    private void populateControlIdList() {
        // find the enclosing Form element by walking up with the XmlCursor:
        XmlCursor cur = getModel().newCursor();
        // Climbs from the Control toward the document root and stops at the first start element
        // whose local name is "Form"; the cursor is left on that element.
        while (cur.toParent()) {
            if (cur.isStart() && "Form".equals(cur.getName().getLocalPart())) {
                break;
            }
        }
        if (logger.isDebugEnabled())
            logger.debug("cur.getObject() is " + cur.getObject());

        // now that we have the Form, we can set it as the data object of the content provider
        ComboPropertyEditor ctrlIds = (ComboPropertyEditor) getPropertyView().getPropertyEditor("ControlId");
        ControlIdComboContentProvider provider =
                (ControlIdComboContentProvider) ctrlIds.getContentProvider();
        // The provider gets this control's own id along with the Form it searches, before the Form
        // element is handed over.
        String controlId = ((ControlDocument.Control) getModel()).getId();
        provider.setControlId(controlId);
        provider.setForm((FormDocument.Form) cur.getObject());
    }
}
