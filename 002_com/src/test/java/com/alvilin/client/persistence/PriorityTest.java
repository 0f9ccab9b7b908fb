/*
 * Exercises Priority's generic property access by name, its export to a JDOM element and overlay
 * from one, the storage formatting of its rich-text description, and its validation and cloning.
 * The filled helper builds a priority with every property set, and the export and validation tests
 * start from it. LocaleUtils' logger is turned off once for the class because no user is signed
 * in.
 */
package com.alvilin.client.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.utility.richtext.RichTextFormatterFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Element;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A generated persisted object (priority) read and written by property name and through the element
 * that export writes and import overlays.
 */
public class PriorityTest {

    // without a signed-in user the localized names fall back to the stored ones; the lookup's warning is not wanted here
    private static final Logger LOCALE_LOGGER = Logger.getLogger(LocaleUtils.class.getName());

    /**
     * Runs once, before any test of the class.
     */
    @BeforeClass
    public static void quietLocaleLookup() {
        LOCALE_LOGGER.setLevel(Level.OFF);
    }

    /**
     * This sets every property: id 7, ranking 3, default true, a legacy guid, name "High" and a
     * description with bold markup. Most values go through setPropertyValue, so the by-name path
     * is exercised as well as the typed getters.
     */
    private Priority filled() {
        Priority p = new Priority();
        p.setPriorityId(ID.get(POType.Priority, new BigDecimal(7)));
        p.setPropertyValue(Priority.PROPERTY_RANKING, new BigDecimal(3));
        p.setPropertyValue(Priority.PROPERTY_IS_DEFAULT, Boolean.TRUE);
        p.setPropertyValue(Priority.PROPERTY_LEGACY_GUID, "guid-1");
        p.setPropertyValue(Priority.PROPERTY_NAME, "High");
        p.setPropertyValue(Priority.PROPERTY_DESCRIPTION, "Handle <b>today</b>");
        return p;
    }

    @Test
    public void propertiesAreReadAndWrittenByName() {
        Priority p = filled();
        // This pins the order of getPropertyNames. Copying the names into an ArrayList lets
        // equality with List.of compare the elements whatever collection type is returned.
        assertEquals(List.of("priorityId", "ranking", "isDefault", "legacyGuid", "name", "description"),
                new ArrayList<String>(p.getPropertyNames()));
        assertEquals(new BigDecimal(3), p.getRanking());
        assertEquals(Boolean.TRUE, p.getPropertyValue(Priority.PROPERTY_IS_DEFAULT));
        assertEquals("High", p.getPropertyValue(Priority.PROPERTY_NAME));
        assertEquals(ID.get(POType.Priority, new BigDecimal(7)), p.getPropertyValue(Priority.PROPERTY_PRIORITY_ID));
        // An unknown name is refused quietly: the setter returns false and the getter returns
        // null.
        assertFalse(p.setPropertyValue("noSuchProperty", "x"));
        assertNull(p.getPropertyValue("noSuchProperty"));
        // the plain view of the description drops the markup
        assertEquals("Handle today", p.getDescription());
    }

    @Test
    public void exportedElementOverlaysOntoANewObject() throws Exception {
        Priority p = filled();
        ExportImportContext context = new ExportImportContext(VersioningContext.none());
        Element element = new Element("priority");
        // Export writes the name as an attribute and the id, in external string form, as the text
        // of a child element.
        p.export(element, context);
        assertEquals("High", element.getAttributeValue("name"));
        assertEquals(ID.toExternalString(p.getId()), element.getChildText(Priority.TAG_PRIORITY_ID));

        Priority imported = new Priority();
        imported.overlay(element, context);
        // Every property survives the round trip except the id, which is compared separately
        // below.
        for (String property : p.getPropertyNames()) {
            if (!property.equals(Priority.PROPERTY_PRIORITY_ID))
                assertEquals(property, p.getPropertyValue(property), imported.getPropertyValue(property));
        }
        // the id is not overlaid: the importer keeps or maps its own
        assertNull(imported.getId());
        // Having no id, the overlaid object counts as new.
        assertTrue(imported.isNew());
    }

    @Test
    public void textIsFormattedForStorageOnceLoaded() {
        Priority p = new Priority();
        // A fresh object has not yet had its modification state cleared, so the value is stored
        // unchanged.
        p.setDescription("a < b\nnext");
        // while loading, values are kept as they come
        assertEquals("a < b\nnext", p.getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.RAW)));
        // From here on, each set is formatted for storage.
        p.clearLocalModificationState();
        // The stored form must not contain "script" anywhere.
        p.setDescription("a < b\nnext<script>alert(1)</script>");
        String stored = p.getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.RAW));
        assertFalse(stored, stored.contains("script"));
        p.setDescription("a < b\nnext");
        // "<" is stored as "&lt;" and the newline as "<br/>". The plain getter on the next line
        // gives the typed text back.
        assertEquals("a &lt; b<br/>next", p.getDescription(RichTextFormatterFactory.getFormatter(RichTextFormatterFactory.RAW)));
        assertEquals("a < b\nnext", p.getDescription());
        // Setting the description after the state was cleared marks the record as modified.
        assertEquals(AbstractPO.RECORD_STATE_MODIFIED, p.getRecordState());
    }

    @Test
    public void validationAndCloningFollowTheGeneratedRules() throws Exception {
        Priority p = filled();
        List<ValidationError> errors = new ArrayList<ValidationError>();
        p.validate(errors);
        assertTrue(errors.toString(), errors.isEmpty());
        // This builds a 65-character name of 'n' from 65 NUL characters. The list was empty after
        // the first run, so the size of 1 counts only this run, which reports the name.
        p.setName(new String(new char[65]).replace('\0', 'n'));
        p.validate(errors);
        assertEquals(1, errors.size());
        assertEquals(Priority.PROPERTY_NAME, errors.get(0).getPropertyName());

        // The copy is made from a fresh filled priority, not from p, whose name is now too long.
        Priority copy = (Priority) filled().clonePO();
        assertNull("a copy is saved as a new object", copy.getId());
        assertTrue(copy.isNew());
        assertEquals("High", copy.getName());
        assertEquals(new BigDecimal(3), copy.getRanking());
    }
}
