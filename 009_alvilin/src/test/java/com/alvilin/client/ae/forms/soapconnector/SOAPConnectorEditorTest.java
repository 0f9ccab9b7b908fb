/*
 * Sends property changes for two password fields to a SOAPConnectorEditor while the generated
 * controller's log4j logger runs at DEBUG with a writer appender attached, then checks what was
 * written. The test expects a propertyHasChanged line naming each field and neither the old nor
 * the new value. Both values contain "Secret", so one substring check covers them both.
 */
package com.alvilin.client.ae.forms.soapconnector;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.forms.soapconnector.autogen.SOAPConnectorEditorControllerAG;
import com.alvilin.client.ae.AETestPlugin;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;

import java.beans.PropertyChangeEvent;
import java.io.StringWriter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

/**
 * The SOAP connector editor's change handling.
 */
public class SOAPConnectorEditorTest {

    @Test
    public void aPasswordChangeLeavesNoPasswordInTheDebugLog() {
        Logger log = Logger.getLogger(SOAPConnectorEditorControllerAG.class);
        StringWriter out = new StringWriter();
        WriterAppender appender = new WriterAppender(new SimpleLayout(), out);
        // The logger's own level is saved and restored in finally, together with removing the
        // appender, so later tests see the logger as it was. That saved level may be null, meaning
        // it is inherited.
        Level level = log.getLevel();
        log.addAppender(appender);
        log.setLevel(Level.DEBUG);
        try {
            AETestPlugin.install();
            SOAPConnectorEditor editor = new SOAPConnectorEditor();
            for (String name : new String[] { "httpPassword", "authPassword" }) {
                // a password field with no bound property, so the change is only logged
                FreeTextPropertyEditor field = new FreeTextPropertyEditor();
                field.setName(name);
                // The event's source is the field, whose name identifies which property changed.
                editor.propertyChange(new PropertyChangeEvent(field, "value", "oldSecret", "newSecret"));
            }
        } finally {
            log.removeAppender(appender);
            log.setLevel(level);
        }
        assertTrue(out.toString(), out.toString().contains("propertyHasChanged httpPassword"));
        assertTrue(out.toString(), out.toString().contains("propertyHasChanged authPassword"));
        assertFalse(out.toString(), out.toString().contains("Secret"));
    }
}
