package com.alvilin.client.persistence;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.ExportImportContext;

import org.jdom.Element;
import org.junit.Test;

/**
 * A report filter's display and script are kept with the layout that holds it, in its exported form
 * as its other properties are; the properties of a layout are read as they were set.
 */
public class LayoutTest {

    @Test
    public void filterDisplayAndScriptAreExportedAndImported() throws Exception {
        Layout filter = new Layout();
        filter.setName("Region Filter");
        // The display holds markup, which the round trip must keep as typed.
        filter.setFilterDisplay("Region: <b>EU</b>");
        filter.setFilterScript("tw.local.region = 'EU';");
        Element element = new Element("layout");
        ExportImportContext context = new ExportImportContext(VersioningContext.none());
        filter.export(element, context);

        Layout imported = new Layout();
        // A new layout overlaid from the exported element with the same context.
        imported.overlay(element, context);

        assertEquals("Region: <b>EU</b>", imported.getFilterDisplay());
        assertEquals("tw.local.region = 'EU';", imported.getFilterScript());
        // Read by property name, the display is the same text as through its getter.
        assertEquals("Region: <b>EU</b>", imported.getPropertyValue("filterDisplay"));
    }

    @Test
    public void theOriginalModifierIsReadAsTheTextItIs() {
        Layout layout = new Layout();
        layout.setOriginalLastModifiedByUser("author");
        // The property value is the same String given to the setter.
        assertEquals("author", layout.getPropertyValue("originalLastModifiedByUser"));
    }
}
