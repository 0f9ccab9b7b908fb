/*
 * Checks that UniqueNameGenerator, asked for a new private variable's "name" property, skips names
 * already held by the service's variables and its parameters alike.
 */
package com.alvilin.client.persistence;

import static org.junit.Assert.assertEquals;

import com.alvilin.bpd.BPDTestModel;
import com.alvilin.core.UniqueNameGenerator;

import org.junit.BeforeClass;
import org.junit.Test;

/** The name the service's Variables tab fills into an emptied private variable's name. */
public class ServiceVariableNameTest {

    @BeforeClass
    public static void configure() throws Exception {
        BPDTestModel.configure();
    }

    @Test
    public void anEmptiedVariableNameIsGeneratedUniqueInTheService() throws Exception {
        TWProcess service = TWProcessFactory.getInstance().createProcess();
        service.addProcessVariable().setName("Untitled1");
        service.addProcessParameter().setName("Untitled2");
        TWProcessVariable variable = service.addProcessVariable();
        // "Untitled1" is taken by a variable and "Untitled2" by a parameter, so the next free name
        // is "Untitled3". The new variable is passed as both of the first two arguments.
        assertEquals("Untitled3", UniqueNameGenerator.getInstance().generateUniqueName(variable, variable, "name"));
    }
}
