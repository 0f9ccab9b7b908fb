/*
 * Checks a free-text value against the server. Each setValue starts a background job that tries to
 * open getURLRoot() plus the value. A failure shows a warning icon in the modifiers area, with the
 * URL in its tooltip. Success hides the icon. createControl must run first, because it creates the
 * warning label used by checkURL. Subclasses change the base URL by overriding getURLRoot;
 * ServerImagePropertyEditor drops the "html" segment.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.core.config.TWConfiguration;

import java.net.URL;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Checks the value to see if it exists on the server.  The URL is given
 * as follows:
 * {alrano-webapp-prefix}/html/{value}
 * A missing file only shows a warning.
 */
public class ServerURLPropertyEditor extends FreeTextPropertyEditor {

    protected Label warningModifier;

    public ServerURLPropertyEditor() {
    }

    public void createControl(Composite parent, TWToolkit toolkit, Map settings) {
        super.createControl(parent, toolkit, settings);
        createWarningModifier();
    }

    public void setValue(Object value) {
        super.setValue(value);
        checkURL();
    }

    protected void createWarningModifier() {
        // The label is created only when the superclass supplied a modifiers composite.
        if (this.modifiers != null) {
            warningModifier = this.toolkit.createLabel(modifiers, "");
            warningModifier.setImage(AEPlugin.getAEPlugin().
                    getImage(AEConstants.IMAGE_VALIDATION_WARNING_16x16));
            // Stays hidden until a check fails.
            warningModifier.setVisible(false);
        }
    }

    protected void hideWarning() {
        // The job's result can arrive after the editor is disposed, so both show and hide check
        // the label first.
        if (!warningModifier.isDisposed())
            warningModifier.setVisible(false);
    }

    protected void showWarning(String tooltip) {
        if (!warningModifier.isDisposed()) {
            warningModifier.setToolTipText(tooltip);
            warningModifier.setVisible(true);
            // Lays out the parent again so the icon that just became visible gets room.
            warningModifier.getParent().layout();
        }
    }

    protected void checkURL() {
        String value = (String) getValue();
        if (value != null)
            value = value.trim();
        // A blank or whitespace-only value clears any warning and makes no network call.
        if (value == null || value.length() == 0) {
            hideWarning();
            return;
        }

        // Uses the untrimmed value, so " a.gif" is checked as root + " a.gif".
        final String url = getURLRoot() + getValue();

        //run this url lookup as a Job
        new TWServerJob<Boolean>("Checking URL") {
            protected Boolean doServerOperation(IProgressMonitor monitor) throws Exception {
                try {
                    // Opening and closing the stream is the whole check. Any exception, including
                    // a malformed URL or an IO error, reports false.
                    new URL(url).openStream().close();
                    return Boolean.TRUE;
                } catch (Exception e) {
                    return Boolean.FALSE;
                }
            }

            protected void doUpdateUI(Boolean valid) {
                if (valid.booleanValue())
                    ServerURLPropertyEditor.this.hideWarning();
                else
                    ServerURLPropertyEditor.this.showWarning("Warning: file not found: " + url);
            }
        }.schedule();

    }


    /**
     * Provide the url root for this file editor: the Alrano webapp prefix followed by /html/
     * @return
     */
    protected String getURLRoot() {
        return TWConfiguration.getInstance().getCommon().getAlranoWebappPrefix() + "/html/";
    }
}
