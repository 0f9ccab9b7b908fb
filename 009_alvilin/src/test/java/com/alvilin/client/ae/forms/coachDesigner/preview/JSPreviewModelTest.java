/*
 * Builds a service with a local variable "head" whose complex type refers back to itself, directly
 * or through a second type, and checks the JavaScript text that JSPreviewModel.buildJSModel writes
 * for it. The types are saved into the tip of the seed branch on the server that
 * StandinServerFixture starts once for the class. For each build, the library model's static
 * server node is swapped for a proxy that answers only the versioning-context query, and it is
 * cleared afterwards. The asserts expect each expected line to appear and the next level of
 * nesting never to appear.
 */
package com.alvilin.client.ae.forms.coachDesigner.preview;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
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
import com.alvilin.data.twclass.TWClassProperty;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.server.StandinServer;

/**
 * The script model of a coach preview for a service whose variable is of a type that has a
 * property of its own type, directly or through another type: the type is written once on each
 * path, not followed forever.
 */
public class JSPreviewModelTest
{
    /**
     * Both the saved types and the service's versioning context use this tip. The proxy also hands
     * it back as the library's context, so the builder looks for types where they were saved.
     */
    private static final VersioningContext TIP = VersioningContext.forTipOfBranch(ID.get(POType.Branch, StandinServer.SEED_BRANCH));

    @BeforeClass
    public static void standinServer()
    {
        // Started once per class and stopped in noServer.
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
        // A local reference to the type's own id gives the cycle Node.next to Node. The type is
        // then saved in TIP so that it exists there when the model is built.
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

    /** The preview model of the service, built as the coach's preview page builds it in the library's tip. */
    private static String previewModel(TWProcess service) throws Exception
    {
        // The field is static, so set takes null as its owner, and setAccessible lets the test
        // write the private field.
        Field node = AlraNoLibraryModel.class.getDeclaredField("repositoryServerNode");
        node.setAccessible(true);
        // Every method other than getLibraryVersioningContext throws UnsupportedOperationException
        // with the method's name, so any other call the builder makes fails the test and names
        // that call.
        node.set(null, Proxy.newProxyInstance(RepositoryServerNode.class.getClassLoader(), new Class[] {RepositoryServerNode.class},
            new InvocationHandler()
            {
                public Object invoke(Object proxy, Method method, Object[] args)
                {
                    if (method.getName().equals("getLibraryVersioningContext"))
                        return TIP;
                    throw new UnsupportedOperationException(method.getName());
                }
            }));
        try
        {
            return JSPreviewModel.buildJSModel(service);
        }
        finally
        {
            // Runs in finally so the proxy never outlasts this build, even when buildJSModel
            // throws.
            node.set(null, null);
        }
    }

    @Test
    public void aTypeWithAPropertyOfItsOwnTypeIsWrittenOnce() throws Exception
    {
        String model = previewModel(serviceWithHead(node()));
        // head and head.next are written as objects and nothing deeper is, so Node is expanded
        // once on the path and not again when it reappears.
        assertTrue(model, model.contains("tw.local.head = new Object();\ntw.local.head.next = new Object();\n"));
        assertFalse(model, model.contains("tw.local.head.next.next"));
    }

    @Test
    public void aTypeReachedAgainThroughAnotherTypeIsWrittenOnce() throws Exception
    {
        TWClass order = TWClassFactory.getInstance().createTWClass();
        order.setName("Order");
        order.setType(TWClass.COMPLEX_TYPE);
        TWClass customer = TWClassFactory.getInstance().createTWClass();
        customer.setName("Customer");
        customer.setType(TWClass.COMPLEX_TYPE);
        order.getDefinition().addProperty("customer").setClassRef(Reference.getLocalReference(customer.getId()));
        TWClassProperty orders = customer.getDefinition().addProperty("orders");
        orders.setClassRef(Reference.getLocalReference(order.getId()));
        // orders is an array of Order. The expected text gives the array, its listSelected object
        // and element [0]. The asserts expect no customer under [0], since Order is already on the
        // path head.customer.orders.
        orders.setArrayProperty(true);
        TWClassFactory.getInstance().save(TIP, order);
        TWClassFactory.getInstance().save(TIP, customer);

        String model = previewModel(serviceWithHead(order));
        assertTrue(model, model.contains("tw.local.head.customer = new Object();\ntw.local.head.customer.orders = new Array();\n"
            + "tw.local.head.customer.orders.listSelected = new Object();\ntw.local.head.customer.orders[0] = new Object();\n"));
        assertFalse(model, model.contains("tw.local.head.customer.orders[0].customer"));
    }
}
