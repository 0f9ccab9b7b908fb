/*
 * Round-trips a Drawing holding a Circle in a list declared as List<Shape> through
 * XML2JsonSerializerHelper into a map and back through JsonToJAXBHelper, checking that the element
 * comes back as a Circle with both its fields.
 */
package com.ibm.bpm.rest.serializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlSeeAlso;

import org.junit.Test;

/**
 * A JAXB object turned into its JSON tree and read back into the same classes.
 */
public class XML2JsonSerializerHelperTest {

    @XmlSeeAlso(Circle.class)
    public static class Shape {
        /**
         * No accessors are declared, so the conversion has to work on the fields themselves.
         */
        protected String label;
    }

    public static class Circle extends Shape {
        protected Integer radius;
    }

    public static class Drawing {
        protected List<Shape> shapes = new ArrayList<Shape>();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aListItemOfASubclassIsReadBackAsThatSubclass() throws Exception {
        Drawing drawing = new Drawing();
        Circle circle = new Circle();
        circle.label = "sun";
        circle.radius = 3;
        drawing.shapes.add(circle);

        // The top-level object becomes a map, which is what JsonToJAXBHelper reads back.
        Map<String, Object> json = (Map<String, Object>) XML2JsonSerializerHelper.convertJAXBObject(drawing);
        Drawing read = (Drawing) JsonToJAXBHelper.convertJAXBObject(json, Drawing.class);

        assertEquals(1, read.shapes.size());
        // Reading it back as a plain Shape would lose the radius, which is what this check guards.
        assertTrue(read.shapes.get(0) instanceof Circle);
        assertEquals("sun", read.shapes.get(0).label);
        assertEquals(Integer.valueOf(3), ((Circle) read.shapes.get(0)).radius);
    }
}
