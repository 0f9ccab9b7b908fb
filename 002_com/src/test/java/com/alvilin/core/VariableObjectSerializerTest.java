/*
 * Serializes Long values against a simple type that carries an integer validator. A value in range
 * is written as its digits, and a value beyond the integer range has to throw rather than be cut
 * down.
 */
package com.alvilin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.twclass.ValidatorConfigData;
import com.alvilin.data.twclass.ValidatorData;

import org.jdom.Element;
import org.junit.Test;

/**
 * The value of an Integer variable written as the stored XML of the variable.
 */
public class VariableObjectSerializerTest {

    private static TWClass integerType() {
        TWClass integer = new TWClass();
        integer.setName("Integer");
        integer.setType(TWClass.SIMPLE_TYPE);
        // The integer validator config is what the serializer checks the value against.
        integer.getDefinition().setValidator(new ValidatorData(new ValidatorConfigData(ValidatorConfigData.TYPE_INTEGER)));
        return integer;
    }

    @Test
    public void aLongBeyondTheIntegerRangeIsRefusedNotCut() throws Exception {
        Element small = new Element("variable");
        VariableObjectSerializer.serialize(Long.valueOf(42), integerType(), false, small, VersioningContext.none());
        assertEquals("42", small.getText());

        Element large = new Element("variable");
        try {
            // 3000000000 is above Integer.MAX_VALUE (2147483647), and cast to int it would wrap to
            // a negative number; fail shows any text that was written instead of an exception.
            VariableObjectSerializer.serialize(Long.valueOf(3000000000L), integerType(), false, large, VersioningContext.none());
            fail("written as " + large.getText());
        } catch (AlraNoException expected) {
        }
    }
}
