/*
 * Builds a coach form with the XMLBeans types compiled from the designer's schema, validates it,
 * and round-trips it through its saved text. Each call to buildForm makes a fresh, valid form with
 * one layout, one single-column section and one input control, so a test can change its copy
 * freely. The valid helper collects validation messages into a list, and the tests use that list's
 * text as the assertion message. Other tests remove required parts by rewriting the saved text
 * with regular expressions. They also check that a copied fragment parses only as the document
 * type of its own outer element.
 */
package com.alvilin.schema.coachdesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.junit.Test;

/** The coach designer's documents through the compiled type system: built, saved as the designer stores them, parsed back. */
public class CoachDocumentTest {

    private static FormDocument buildForm() {
        FormDocument document = FormDocument.Factory.newInstance();
        FormDocument.Form form = document.addNewForm();
        // The tab lets the round trip show the title's whitespace being normalized: after parsing
        // it reads back as "Claim details".
        form.setFormTitle("Claim\tdetails");
        form.setCssOverride("");
        form.setCssOverrideReference("");
        form.setJsInclude("");
        // Unlike the title, the inline CSS keeps its newlines and indentation, and it is compared
        // exactly after parsing.
        form.setCssInline("td {\n  color: red;\n}");
        LayoutDocument.Layout layout = form.addNewLayout();
        layout.setId("Layout1");
        SectionDocument.Section section = layout.addNewSection();
        section.setColumns(1);
        section.setBinding("tw.local.claim");
        ControlDocument.Control control = section.addNewRow().addNewColumn().addNewControl();
        control.setId("Input1");
        InputTextDocument.InputText input = control.addNewInputText();
        input.setBinding(".amount");
        input.addNewLabel().setStringValue("Amount");
        return document;
    }

    private static boolean valid(org.apache.xmlbeans.XmlObject object, List<Object> errors) {
        // The options hand the list to validate, which adds an entry for each error it finds;
        // validate returns false when there is any error.
        return object.validate(new XmlOptions().setErrorListener(errors));
    }

    @Test
    public void formBuiltByTheDesignerSavesAndParsesBack() throws Exception {
        List<Object> errors = new ArrayList<Object>();
        FormDocument built = buildForm();
        assertTrue(errors.toString(), valid(built, errors));

        // the designer stores the form's text and parses it when the coach is opened again
        FormDocument parsed = FormDocument.Factory.parse(built.toString());
        // Parsing through the generated factory yields the compiled form type itself rather than a
        // generic XML object.
        assertSame(FormDocument.type, parsed.schemaType());
        assertTrue(errors.toString(), valid(parsed, errors));
        FormDocument.Form form = parsed.getForm();
        assertEquals("a normalized string turns tabs into spaces", "Claim details", form.getFormTitle());
        assertEquals("td {\n  color: red;\n}", form.getCssInline());
        assertEquals(1, form.sizeOfLayoutArray());
        SectionDocument.Section section = form.getLayoutArray(0).getSection();
        assertEquals(1, section.getColumns());
        assertEquals("tw.local.claim", section.getBinding());
        ControlDocument.Control control = section.getRowArray(0).getColumnArray(0).getControlArray(0);
        assertEquals("Input1", control.getId());
        assertEquals("Amount", control.getInputText().getLabel().getStringValue());
        assertEquals(".amount", control.getInputText().getBinding());
        // Lines and rowspan were never set, so their getters return the schema default of one
        // while isSetRowspan stays false.
        assertEquals("defaults of the schema", BigInteger.ONE, control.getInputText().getLines());
        assertEquals(BigInteger.ONE, control.getRowspan());
        assertFalse(control.isSetRowspan());
    }

    /** The form's required parts and attributes are checked; a section needs its column count. */
    @Test
    public void invalidFormsAreReported() throws Exception {
        FormDocument document = buildForm();
        SectionDocument.Section section = document.getForm().getLayoutArray(0).getSection();
        // Binding is optional: the form stays valid with it removed, which makes the column and
        // title checks below the only causes of failure.
        section.unsetBinding();
        List<Object> errors = new ArrayList<Object>();
        assertTrue(valid(document, errors));
        // The pattern removes the columns attribute under any namespace prefix the saved text gave
        // it, leaving a section without its required column count.
        FormDocument withoutColumns = FormDocument.Factory.parse(document.toString().replaceAll(" (\\w+:)?columns=\"1\"", ""));
        assertFalse(valid(withoutColumns, errors));
        // Likewise the whole FormTitle element, prefixed or not, is cut from the text, so the
        // parsed form lacks its title.
        FormDocument withoutTitle = FormDocument.Factory.parse(document.toString().replaceAll("<(\\w+:)?FormTitle>[^<]*</(\\w+:)?FormTitle>", ""));
        assertFalse(valid(withoutTitle, errors));
        // Zero is outside the positive integer range, so validation of the object itself fails
        // without any parse.
        section.setColumns(0);
        assertFalse("columns is a positive integer", valid(document, errors));
    }

    /** Copy and paste: a copied control carries its element, so only the control document accepts it. */
    @Test
    public void copiedPartsParseOnlyAsTheirOwnDocument() throws Exception {
        ControlDocument.Control control = buildForm().getForm().getLayoutArray(0).getSection()
            .getRowArray(0).getColumnArray(0).getControlArray(0);
        // setSaveOuter writes the control's own element around its content, which is what lets the
        // pasted text be matched to a document type.
        String copied = control.xmlText(new XmlOptions().setSaveOuter());
        ControlDocument pasted = ControlDocument.Factory.parse(copied);
        assertEquals("Input1", pasted.getControl().getId());
        assertEquals("Amount", pasted.getControl().getInputText().getLabel().getStringValue());
        try {
            // A factory whose document type does not match the fragment's root element throws
            // XmlException.
            SectionDocument.Factory.parse(copied);
            fail("a control is not a section");
        } catch (XmlException expected) {
        }
        String section = buildForm().getForm().getLayoutArray(0).getSection().xmlText(new XmlOptions().setSaveOuter());
        assertEquals(1, SectionDocument.Factory.parse(section).getSection().sizeOfRowArray());
        try {
            ControlDocument.Factory.parse(section);
            fail("a section is not a control");
        } catch (XmlException expected) {
        }
    }
}
