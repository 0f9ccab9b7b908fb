package com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.server.StandinServerFixture;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The MIME types a file (managed asset) editor offers come from the configuration the server hands
 * out; a new file starts as application/octet-stream.
 */
public class MimeTypeComboContentProviderTest {

    @BeforeClass
    public static void server() {
        // The MIME types come from the server's configuration, so the server runs for the whole
        // class.
        StandinServerFixture.start();
    }

    @AfterClass
    public static void noServer() {
        StandinServerFixture.stop();
    }

    @Test
    public void theFileEditorOffersTheConfiguredTypes() throws Exception {
        MimeTypeComboContentProvider types = new MimeTypeComboContentProvider();
        assertTrue(types.getComboValues().contains("text/html"));
        // Keys and values are the same list, so each type is both the shown text and the stored
        // value.
        assertEquals(types.getComboValues(), types.getComboKeys());
        // getDefaultValue is an index into the values.
        assertEquals("application/octet-stream", types.getComboValues().get(types.getDefaultValue()));
    }
}
