package com.alvilin.component.coach.preview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.server.StandinServerFixture;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessVariable;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.server.StandinServer;

/**
 * The script model of the server's coach preview for a service whose variable is of a type that
 * has a property of its own type: the type is written once on each path, not followed forever.
 */
public class JSPreviewModelTest
{
    private static final VersioningContext TIP = VersioningContext.forTipOfBranch(ID.get(POType.Branch, StandinServer.SEED_BRANCH));

    @BeforeClass
    public static void standinServer()
    {
        StandinServerFixture.start();
        // a locator left by an earlier test holds that test's naming context
        ServiceLocator.resetServiceLocator(null, null, null);
    }

    @AfterClass
    public static void noServer()
    {
        StandinServerFixture.stop();
    }

    /** A complex type Node with a property "next" of type Node, saved to the library. */
    private static TWClass node() throws Exception
    {
        TWClass node = TWClassFactory.getInstance().createTWClass();
        node.setName("Node");
        node.setType(TWClass.COMPLEX_TYPE);
        node.getDefinition().addProperty("next").setClassRef(Reference.getLocalReference(node.getId()));
        TWClassFactory.getInstance().save(TIP, node);
        return node;
    }

    /** A service with the private variable "head" of the given type. */
    private static TWProcess serviceWithHead(TWClass type)
    {
        TWProcess service = TWProcessFactory.getInstance().createProcess();
        service.setVersioningContext(TIP);
        TWProcessVariable head = service.addProcessVariable();
        head.setName("head");
        head.setClassId(Reference.getLocalReference(type.getId()));
        return service;
    }

    @Test
    public void aTypeWithAPropertyOfItsOwnTypeIsWrittenOnce() throws Exception
    {
        String model = JSPreviewModel.buildJSModel(serviceWithHead(node()), false);
        assertTrue(model, model.contains("tw.local.head = new Object();\ntw.local.head.next = new Object();\n"));
        assertFalse(model, model.contains("tw.local.head.next.next"));
    }
}
