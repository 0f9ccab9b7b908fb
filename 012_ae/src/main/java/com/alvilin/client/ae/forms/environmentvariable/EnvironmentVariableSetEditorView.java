/*
 * Shows an environment variable set in an editor form built by the base view, and adds a check on
 * the key column of its variables table. Once initEnvironmentVariables has had the base view build
 * the table, the first cell editor of the table's viewer gets a validator that accepts keys made
 * of dot-separated identifiers. A refused key returns a localized message to the cell editor. When
 * the active editor is a process app settings editor, the message also appears on the status line
 * of its environment variable set page.
 */
package com.alvilin.client.ae.forms.environmentvariable;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.forms.environmentvariable.autogen.EnvironmentVariableSetEditorViewAG;
import com.alvilin.client.ae.forms.processapp.multipageeditor.ProcessAppSettingsMultipageEditor;
import com.alvilin.client.ae.widgets.TWEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TableEditor;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.StringUtils;
import com.alvilin.server.core.ValidationMessages;

import java.util.Locale;
import java.util.Map;

import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorSite;

/**
 * View of the EnvironmentVariableSetEditor
 */
public class EnvironmentVariableSetEditorView extends EnvironmentVariableSetEditorViewAG implements PropertyView {
   
    public EnvironmentVariableSetEditorView(TWToolkit toolkit) {
        super(toolkit);
    }

    /**
     * The editor's title is the display name the plugin resources give the environment variable
     * set type.
     */
    protected String getEditorName() {
        return AEPlugin.getAEPlugin().getAEResources().getDisplayName(POType.EnvironmentVariableSet);
    }

    protected Image getEditorImage() {
        return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_ENVIRONMENT_VARIABLE_32);
    }

    @Override
    protected void set_environmentVariables(EnvironmentVariableSet environmentVariables) {
        super.set_environmentVariables(environmentVariables);
        // The base setter runs first, then updateAll_environmentVariables is told whether a set is
        // present, so a null set passes false.
        updateAll_environmentVariables(environmentVariables != null);
    }

    /**
     * Delegates to the base view unchanged; the annotation silences the unchecked warning for the
     * raw Map type.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Map getEnvironmentVariablesSettings() {
        return super.getEnvironmentVariablesSettings();
    }

    @Override
    protected Control initEnvironmentVariables(Composite parent) {
        // The table must exist before its cell editors can be reached, so the control is built
        // first and the validator is added afterwards.
        Control result = super.initEnvironmentVariables(parent);
        // validate the key column as a dot-separated identifier path
        ((TableEditor)(Object)getEnvironmentVariables()).getTableViewer().getCellEditors()[0].setValidator(
                new ICellEditorValidator() {
                    private final ThreadLocal<Locale> perThreadLocale = new ThreadLocal<Locale>();

                    // Follows the JFace validator rule: null means the value is accepted, and any
                    // string is the message shown. Values that are not strings pass unchecked. A
                    // leading dot or two dots in a row are refused at once; otherwise each
                    // dot-separated part must hold only valid Java identifier characters.
                    public String isValid(Object value) {
                        if (value instanceof String && value != "") {
                            if (((String)value).startsWith(".") || ((String)value).indexOf("..") != -1) {
                                TWEditor editor = TWEditorsRegistry.getInstance().getActiveAlraNoEditor();
                                String errorMsg = ValidationMessages.getMessage(
                                        "client.persistence.common.validator.JsIdentifier", getCurrentUserLocale(), new Object[0]);
                                // The status line is written only when the active editor is a
                                // process app settings editor and each link down to its status
                                // line manager is non-null; in every refusal case the message is
                                // returned either way.
                                if (editor instanceof ProcessAppSettingsMultipageEditor) {
                                    IEditorSite editorSite = ((ProcessAppSettingsMultipageEditor)editor)
                                            .getEnvironmentVariableSetEditor().getEditorSite();
                                    if (editorSite != null && editorSite.getActionBars() != null
                                            && editorSite.getActionBars().getStatusLineManager() != null) {
                                        IStatusLineManager status = editorSite.getActionBars().getStatusLineManager();
                                        status.setErrorMessage(errorMsg);
                                    }
                                }
                                return errorMsg;
                            } else {
                                // A trailing dot is not refused here: 'a.b.' splits into just 'a'
                                // and 'b', because String.split drops trailing empty strings.
                                String[] identifiers = ((String)value).split("\\.");
                                for (String identifier : identifiers) {
                                    if (!StringUtils.containsOnlyValidJavaIdentifierCharacters(identifier)) {
                                        TWEditor editor = TWEditorsRegistry.getInstance().getActiveAlraNoEditor();
                                        String errorMsg = ValidationMessages.getMessage(
                                                "client.persistence.common.validator.JsIdentifier", getCurrentUserLocale(), new Object[0]);
                                        if (editor instanceof ProcessAppSettingsMultipageEditor) {
                                            IEditorSite editorSite = ((ProcessAppSettingsMultipageEditor)editor)
                                                    .getEnvironmentVariableSetEditor().getEditorSite();
                                            if (editorSite != null && editorSite.getActionBars() != null
                                                    && editorSite.getActionBars().getStatusLineManager() != null) {
                                                IStatusLineManager status = editorSite.getActionBars().getStatusLineManager();
                                                status.setErrorMessage(errorMsg);
                                            }
                                        }
                                        // The first failing part ends the check, and the remaining
                                        // parts are not examined.
                                        return errorMsg;
                                    }
                                }
                            }
                        }
                        return null;
                    }
                    
                    /**
                     * Gets the per-thread locale if one is set, otherwise Locale.getDefault().
                     */
                    protected final Locale getCurrentUserLocale() {
                        return perThreadLocale.get() != null ? perThreadLocale.get() : Locale.getDefault();
                    }
                }
        );
        return result;
    }

}
