/*
 * Round-trips variable type definitions through the JDOM element that TWClass.export writes and
 * TWClass.overlay reads, then checks what the imported object holds. The exportAndImport helper
 * runs both halves with a fresh ExportImportContext and a fresh target object, so each test sees
 * only what survived the XML. Complex types are checked on their property list, covering its
 * order, each property's link back to its definition and the collected class references. Simple
 * types are checked on their validator settings. The last test overlays onto an object that
 * already has content, to show what the import replaces and what it keeps.
 */
package com.alvilin.data.twclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.expimp.ExportImportContext;

import java.math.BigDecimal;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;

/** The definition of a variable type (its properties and its validator) as the export writes and the import reads it. */
public class VariableTypeDefinitionXmlTest {

    /**
     * A fixed local reference used as a property's class, so the imported reference can be
     * compared by equality with this same constant.
     */
    private static final Reference<POType.TWClass> STRING_TYPE =
        Reference.getLocalReference(ID.get(POType.TWClass, "00000000-0000-0000-0000-0000000000c1"));

    /**
     * Writes the type into an element named twClass and overlays that element onto a new, empty
     * TWClass. The returned object therefore carries only what the export wrote and the import
     * read, with no state shared with the argument.
     */
    private static TWClass exportAndImport(TWClass type) throws Exception {
        Element element = new Element("twClass");
        type.export(element, new ExportImportContext(null));
        TWClass imported = new TWClass();
        imported.overlay(element, new ExportImportContext(null));
        return imported;
    }

    @Test
    public void complexTypePropertiesSurviveExportAndImport() throws Exception {
        TWClass customer = new TWClass();
        customer.setName("Customer");
        customer.setType(TWClass.COMPLEX_TYPE);
        TWClassProperty name = customer.getDefinition().addProperty("name");
        name.setDescription("Full name");
        name.setClassRef(STRING_TYPE);
        // The second property gets no description and no class reference, so the import must bring
        // back null for both while keeping its array flag.
        customer.getDefinition().addProperty("orders").setArrayProperty(true);

        TWClass imported = exportAndImport(customer);
        assertEquals("Customer", imported.getName());
        assertTrue(imported.isComplexType());
        List<TWClassProperty> properties = imported.getDefinition().getProperties();
        assertEquals(2, properties.size());
        assertEquals("name", properties.get(0).getName());
        assertEquals("Full name", properties.get(0).getDescription());
        assertEquals(STRING_TYPE, properties.get(0).getClassRef());
        assertFalse(properties.get(0).isArrayProperty());
        // assertSame requires the imported property to point back at the imported definition
        // object itself, not at the source's definition or a copy.
        assertSame(imported.getDefinition(), properties.get(0).getDefinitionData());
        assertEquals("orders", properties.get(1).getName());
        assertNull(properties.get(1).getDescription());
        assertNull(properties.get(1).getClassRef());
        assertTrue(properties.get(1).isArrayProperty());
        // The dependent class references follow the property order, one per property, and keep the
        // null of the property that has no class: here [STRING_TYPE, null].
        assertEquals(java.util.Arrays.asList(STRING_TYPE, null), imported.getRefsOfDependentClasses());
    }

    @Test
    public void simpleTypeValidatorSettingsSurviveExportAndImport() throws Exception {
        TWClass age = new TWClass();
        age.setName("Age");
        age.setType(TWClass.SIMPLE_TYPE);
        ValidatorConfigData config = new ValidatorConfigData(ValidatorConfigData.TYPE_DECIMAL);
        config.setIsMinimumSet(true);
        config.setMinimumDValue(new ValidatorConfigData.ValuePlusInclusive(new BigDecimal("0.5"), true));
        // The integer maximum is given without setting its flag, and the checks below expect the
        // flag to read back false while the value still comes back, so flag and value travel
        // separately.
        config.setMaximumIValue(new ValidatorConfigData.ValuePlusInclusive(Integer.valueOf(130), false));
        config.setPattern("[0-9.]+");
        config.setIsPattern(true);
        config.setPrecision(5);
        config.setScale(2);
        ValidatorData validator = new ValidatorData(config);
        validator.setErrorMessage("Not an age");
        age.getDefinition().setValidator(validator);

        ValidatorData read = exportAndImport(age).getDefinition().getValidator();
        assertEquals("Not an age", read.getErrorMessage());
        assertNull(read.getClassName());
        ValidatorConfigData readConfig = read.getConfigData();
        assertEquals(ValidatorConfigData.TYPE_DECIMAL, readConfig.getType());
        assertTrue(readConfig.isMinimumSet());
        assertFalse(readConfig.isMaximumSet());
        assertEquals(new ValidatorConfigData.ValuePlusInclusive(new BigDecimal("0.5"), true), readConfig.getMinimumDValue());
        assertEquals(new ValidatorConfigData.ValuePlusInclusive(Integer.valueOf(130), false), readConfig.getMaximumIValue());
        // Only the integer maximum was set, so the decimal maximum stays null after import; the
        // two kinds are held in separate slots.
        assertNull(readConfig.getMaximumDValue());
        assertEquals("[0-9.]+", readConfig.getPattern());
        assertTrue(readConfig.getIsPattern());
        assertEquals(5, readConfig.getPrecision());
        assertEquals(2, readConfig.getScale());

        // a date type is a simple type whose validator settings are of the date kind
        age.getDefinition().getValidator().getConfigData().setType(ValidatorConfigData.TYPE_DATE);
        // Only the validator type was changed to the date kind, and the re-imported object then
        // reports isDate and not isTime, so these checks follow the validator's type.
        TWClass date = exportAndImport(age);
        assertTrue(date.isDate());
        assertFalse(date.isTime());
    }

    /** The import replaces the properties; a definition exported as absent keeps the current one. */
    @Test
    public void importReplacesPropertiesAndKeepsDefinitionMarkedNull() throws Exception {
        TWClass source = new TWClass();
        source.setName("Order");
        source.setType(TWClass.COMPLEX_TYPE);
        source.getDefinition().addProperty("id");
        Element element = new Element("twClass");
        source.export(element, new ExportImportContext(null));

        TWClass target = new TWClass();
        target.setType(TWClass.COMPLEX_TYPE);
        target.getDefinition().addProperty("stale");
        // The overlay replaces the target's property list rather than merging into it: the stale
        // property is gone and only id remains.
        target.overlay(element, new ExportImportContext(null));
        assertEquals(1, target.getDefinition().getProperties().size());
        assertEquals("id", target.getDefinition().getProperties().get(0).getName());

        // Emptying the exported definition element and marking it isNull must leave the target's
        // existing definition object in place, which assertSame checks against the reference saved
        // just before the overlay.
        element.getChild(TWClass.TAG_DEFINITION).removeContent();
        element.getChild(TWClass.TAG_DEFINITION).setAttribute("isNull", "true");
        TWClassDefinitionData kept = target.getDefinition();
        target.overlay(element, new ExportImportContext(null));
        assertSame(kept, target.getDefinition());

        // property names are unique within a definition, ignoring case
        TWClassProperty id = kept.getProperties().get(0);
        TWClassProperty other = kept.addProperty("other");
        // ID clashes with the existing id when case is ignored but not under isUnique, and
        // checking id against the id property itself passes, because the property passed in is not
        // counted against its own name.
        assertFalse(kept.isUniqueIgnoreCase("ID", other, "name"));
        assertTrue(kept.isUnique("ID", other, "name"));
        assertTrue(kept.isUniqueIgnoreCase("id", id, "name"));
    }
}
