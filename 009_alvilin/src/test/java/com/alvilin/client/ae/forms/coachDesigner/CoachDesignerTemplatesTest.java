package com.alvilin.client.ae.forms.coachDesigner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.forms.coachDesigner.commands.ChangeSectionColumnsCommand;
import com.alvilin.component.coach.CoachTransformer;
import com.alvilin.schema.coachdesigner.ColumnDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.FormDocument;
import com.alvilin.schema.coachdesigner.SectionDocument;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.xmlbeans.XmlObject;
import org.junit.Test;

/**
 * The coach designer's web app resources as the designer reads them: the palette's control templates listed in
 * templates.txt, the initial coach, and the stylesheet that turns a coach into its HTML.
 */
public class CoachDesignerTemplatesTest {

    private static URL resource(String path) {
        URL url = CoachDesignerTemplatesTest.class.getClassLoader().getResource("webapp/coachdesigner/" + path);
        assertNotNull(path, url);
        return url;
    }

    /** The template names of a palette drawer, read as the palette factory reads its templates.txt. */
    private static List<String> templates(String directory) throws Exception {
        List<String> names = new ArrayList<String>();
        BufferedReader br = new BufferedReader(new InputStreamReader(resource(directory + "/templates.txt").openStream()));
        try {
            // Blank lines, lines starting with # and entries that do not end in .xml are skipped.
            for (String line; (line = br.readLine()) != null;) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#") && line.endsWith(".xml"))
                    names.add(line);
            }
        } finally {
            br.close();
        }
        return names;
    }

    private static ControlDocument.Control template(String directory, String name) throws Exception {
        // File names use underscores where template names have spaces, so "Two Columns.xml" is
        // read from Two_Columns.xml.
        return ControlDocument.Factory.parse(resource(directory + "/" + name.replace(' ', '_'))).getControl();
    }

    @Test
    public void controlsFromThePaletteTurnIntoTheCoachsHtml() throws Exception {
        List<String> controls = templates("controlTemplates");
        assertTrue(controls.toString(), controls.containsAll(List.of("Text.xml", "Button.xml")));
        for (String name : controls)
            assertNotNull(name, template("controlTemplates", name).getId());
        for (String name : templates("sectionTemplates"))
            assertTrue(name, template("sectionTemplates", name).getSection().getColumns() > 0);

        // a text and a button dropped into the initial coach's section, as the designer inserts a part into a column
        FormDocument coach = FormDocument.Factory.parse(resource("InitialCoach.xml"));
        ColumnDocument.Column column = coach.getForm().getLayoutArray(0).getSection().getRowArray(0).getColumnArray(0);
        // copy() gives a detached control, so labels and bindings set below leave the parsed
        // template unchanged.
        ControlDocument.Control text = (ControlDocument.Control) template("controlTemplates", "Text.xml").copy();
        text.getInputText().getLabel().setStringValue("Customer Name:");
        text.getInputText().setBinding("tw.local.customerName");
        // insertNewControl makes an empty slot at that index, which setControlArray then fills
        // with the prepared control.
        column.insertNewControl(0);
        column.setControlArray(0, text);
        ControlDocument.Control button = (ControlDocument.Control) template("controlTemplates", "Button.xml").copy();
        button.getButtonGroup().getButtonArray(0).getLabel().setStringValue("Submit Order");
        column.insertNewControl(1);
        column.setControlArray(1, button);

        // The stylesheet is handed to the transformer as a file URL built from the resource's
        // location on disk.
        String stylesheet = "file://" + new File(resource("CoachDesigner.xsl").toURI()).getPath();
        String html = CoachTransformer.getInstance().transform(coach.xmlText(), Collections.singletonMap("previewMode", "true"), stylesheet);

        // the preview puts the coach CSS after the line that holds the head alone
        assertTrue(html, List.of(html.split("\n")).contains("<HEAD>"));
        assertTrue(html, html.contains("<LABEL class=\"label\">Customer Name:</LABEL>"));
        assertTrue(html, html.matches("(?s).*<INPUT[^>]*name=\"tw.local.customerName\".*"));
        assertTrue(html, html.matches("(?s).*<INPUT[^>]*value=\"Submit Order\".*"));
        assertTrue(html, html.contains("onsubmit=\"return false;\""));
        // With limit -1 trailing empty parts are kept, so the piece count minus one is the number
        // of matches: one section table splits into 2 pieces.
        assertEquals(html, 1, html.split("<TABLE class=\"section\">", -1).length - 1);
    }

    /** The two-column section narrowed to one column, then undone: the second column comes back with its control. */
    @Test
    public void undoOfFewerColumnsBringsTheRemovedColumnBack() throws Exception {
        SectionDocument.Section section = template("sectionTemplates", "Two_Columns.xml").getSection();
        // This control in the second column is what the undo must bring back.
        section.getRowArray(0).getColumnArray(1).addNewControl().setId("Text1");
        ChangeSectionColumnsCommand command = new ChangeSectionColumnsCommand(new CoachDesignerEditor() {
            public void refreshObject(XmlObject modelObject) {
            }
        }, section, section, 2, 1);
        command.execute();
        assertEquals(1, section.getRowArray(0).sizeOfColumnArray());
        command.undo();
        assertEquals(2, section.getColumns());
        assertEquals("Text1", section.getRowArray(0).getColumnArray(1).getControlArray(0).getId());
    }
}
