package com.alvilin.client.ae.forms.integrationdefinition.actions;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.integrationdefinition.IntegrationDefinitionAEModel;
import com.alvilin.client.ae.forms.integrationdefinition.IntegrationDefinitionEditor;
import com.alvilin.client.ae.forms.integrationdefinition.dialogs.IntegrationDefinitionTestDialog;
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;
import com.alvilin.client.persistence.IC;

import org.apache.log4j.Category;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.ActionDelegate;

/**
 * Action for starting a test for a integration definition
 *
 */
public class TestIntegrationDefinitionDelegate extends ActionDelegate implements IEditorActionDelegate {
    private static final Category logger = Category.getInstance(TestIntegrationDefinitionDelegate.class);

    public static final String SAVE_INTEGRATION_DEFINITION_PREFKEY = "tw.integrationdefinition.test.save.integrationdefinition";

    private IntegrationDefinitionEditor iDefEditor;

    /**
     * Stores the editor which this action is associated with.
     */
    public void setActiveEditor(IAction action, IEditorPart editor) {
        // The cast fails if this delegate is bound to any other editor type; a null editor is
        // stored as is and getEditor then returns null.
        this.iDefEditor = ((IntegrationDefinitionEditor)editor);
    }

    /**
     * @see org.eclipse.ui.actions.ActionDelegate#run(org.eclipse.jface.action.IAction)
     */
    public void run(IAction action) {
        if (logger.isDebugEnabled()) {
            logger.debug("Begin: RUN");
        }

        try {
            // only show confirmation if dirty
            if( getEditor().isDirty() ) { //editor is dirty
                // save may be required
                IPreferenceStore store = AEPlugin.getAEPlugin().getPreferenceStore();
                // The key holds the toggle state stored by MessageDialogWithToggle: ALWAYS saves
                // without asking, NEVER skips saving, and any other value, including an unset or
                // empty one, leads to the question.
                String preserveSelectionKey = store.getString( SAVE_INTEGRATION_DEFINITION_PREFKEY );
                // if are not asked to always or never save the integration definition, will ask now
                if( !MessageDialogWithToggle.NEVER.equals( preserveSelectionKey )) {
                    boolean saveRequired = false;
                    if( MessageDialogWithToggle.ALWAYS.equals( preserveSelectionKey )) {
                        saveRequired = true;
                    } else { //ask for confirmation to save
                        // Passing the store and key lets the dialog write the remembered answer
                        // itself when the toggle is checked, so later runs take the ALWAYS or
                        // NEVER branch.
                        MessageDialogWithToggle md = MessageDialogWithToggle.openYesNoQuestion(
                                getEditor().getSite().getShell(),
                                "Save Integration Definition?",
                                "The Integration Definition is currently not saved to the server. Any changes you made since the last save will not be used. Do you want to save before starting the process?",
                                "Remember decision?",
                                false,
                                store,
                                SAVE_INTEGRATION_DEFINITION_PREFKEY );
                        // Closing the dialog without answering yields a code other than YES_ID, so
                        // the test starts without saving.
                        if( md.getReturnCode() == IDialogConstants.YES_ID ) {
                            saveRequired = true;
                        }
                    } //end of ask confirmation else

                    if( saveRequired ) {
                        // The save runs before the test dialog opens so the test sees the saved
                        // definition; the null monitor means no progress is shown.
                        getEditor().doSave( new NullProgressMonitor());
                    }
                }
            } //dirty check

            // start the test
            testIntegrationDefinition();

        } catch (Exception t) {
            // Any failure in the save or in opening the test dialog ends here, so a failed save
            // also stops the test from starting.
            logger.error("Error during execution", t);
            AEPlugin.getAEPlugin().handleException(t);
        }
    }

    private void testIntegrationDefinition() {
        IC integrationDefinition = getAEEditorModel().getIntegrationDefinition();
        IntegrationDefinitionTestDialog testDialog = new IntegrationDefinitionTestDialog(
                ((FormTextEditor)getEditor().getEditorView().getUsage()).getFormText().getShell(),
                integrationDefinition );
        testDialog.open();
    }

    /**
     * Utility Method to return the associated Editor.
     *
     * @return the associated editor.
     */
    public IntegrationDefinitionEditor getEditor() {
        return iDefEditor;
    }

    /**
     * Utility Method to retrieve the associated Editor's model.
     *
     * @return the associated editor's model.
     */
    public IntegrationDefinitionAEModel getAEEditorModel() {
        return getEditor().getIntegrationDefinitionModel();
    }
}
