/*
 * Checks two list behaviours of TWObject. Removing an item must shift the stored selection indexes
 * and keep the most recent selection as the current one. Byte-array items must be written to XML
 * as base64 text.
 */
package com.alvilin.core;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.helpers.SymbolTableObjectHelperRegistry;

import org.jdom.Element;
import org.junit.Test;

/**
 * The items of a list variable and the items a coach or script has selected in it.
 */
public class TWObjectTest {

    @Test
    public void removingAnItemKeepsTheLatestSelectionFirst() {
        TWObject list = TWObject.newUntypedArray(VersioningContext.none());
        list.addArrayData("a");
        list.addArrayData("b");
        list.addArrayData("c");
        list.addArrayData("d");
        list.listAddSelected(2);
        list.listAddSelected(3);

        // Removing the first item moves d from index 3 to 2, so the latest selection still reads
        // d, now at index 2.
        list.removeIndex(0);
        assertEquals("d", list.listSelected());
        assertEquals(2, list.listSelectedIndex());
    }

    @Test
    public void binaryItemsAreWrittenAsBase64() {
        TWObject list = TWObject.newUntypedArray(VersioningContext.none());
        list.addArrayData(new byte[] {(byte) 0xff, 0x01});

        Element item = SymbolTableObjectHelperRegistry.toXML(list).getChild("arrayElement").getChild("item");
        assertEquals("base64Binary", item.getAttributeValue("type"));
        // Under standard base64 the two bytes 0xff and 0x01 encode to "/wE=", with one padding
        // sign.
        assertEquals("/wE=", item.getText());
    }
}
