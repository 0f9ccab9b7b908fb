/*
 * Checks two core helpers. UniqueNameGenerator names new members of a service from the names
 * already taken there, with or without a forced numeric suffix. XMLNodeList must serialize JDOM
 * elements even when built from a sublist view. After deserialization it must give the same
 * elements back, in order and with their text.
 */
package com.alvilin.core;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessVariable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;

/**
 * New names for the members of a service, and node lists carried between client and server.
 */
public class CoreHelpersTest {

    @Test
    public void newMembersOfAServiceGetTheFirstFreeUntitledName() {
        UniqueNameGenerator names = UniqueNameGenerator.getInstance();
        TWProcess service = TWProcessFactory.getInstance().createProcess();
        TWProcessVariable first = service.addProcessVariable();
        first.setName(names.generateUniqueName(service, first, "name"));
        TWProcessVariable second = service.addProcessVariable();
        second.setName(names.generateUniqueName(service, second, "name"));
        // With no variable named yet, the first name is "Untitled1"; the second skips it and
        // becomes "Untitled2".
        assertEquals("Untitled1", first.getName());
        assertEquals("Untitled2", second.getName());

        first.setName("Untitled");
        TWProcessVariable third = service.addProcessVariable();
        // With false, "Untitled" and "Untitled2" are taken, so the freed "Untitled1" is returned.
        assertEquals("Untitled1", names.generateUniqueName(service, third, "name", false));
        // No process item uses the name, so false offers the bare "Untitled" while true adds the
        // number and gives "Untitled1".
        assertEquals("Untitled", names.generateUniqueName(service, TWProcessItem.class, "name", false));
        assertEquals("Untitled1", names.generateUniqueName(service, TWProcessItem.class, "name", true));
    }

    @Test
    public void aNodeListSurvivesTheTripToTheServer() throws Exception {
        Element order = new Element("order");
        order.addContent(new Element("item").setText("pen"));
        order.addContent(new Element("item").setText("ink"));
        order.addContent(new Element("total").setText("3"));
        // Copying the children gives a plain list of the three elements; the sublist taken below
        // covers only the two items.
        List<Element> nodes = new ArrayList<Element>(order.getChildren());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // a view of part of a list, which cannot be serialized itself
            out.writeObject(new XMLNodeList(nodes.subList(0, 2)));
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            // The list read back holds the first two elements in order, so index 1 is the "ink"
            // item.
            List read = ((XMLNodeList) in.readObject()).getNodeList();
            assertEquals(2, read.size());
            assertEquals("ink", ((Element) read.get(1)).getText());
        }
    }
}
