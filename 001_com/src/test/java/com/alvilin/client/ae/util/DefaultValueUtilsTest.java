/*
 * Builds two complex class elements and checks the default value script DefaultValueUtils writes
 * for Customer. Customer has an address property, and Address has a "next" property that refers
 * back to Address. Address is found through a proxy RepositoryServerNode that is written by
 * reflection into a static field of AlraNoLibraryModel. The proxy answers only a two-argument
 * findLibraryItem call for Address's id. The field is reset to null in a finally block so that
 * later tests never see the proxy.
 */
package com.alvilin.client.ae.util;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.delegate.common.TWClassTreeElement.TWClassProperty;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

/**
 * The default value script of a variable of a business object type writes each nested complex
 * property once, also where a nested type has a property of its own type.
 */
public class DefaultValueUtilsTest
{
    /**
     * Wraps the fourteen-argument TWClassTreeElement constructor. Only the id, the name,
     * TWClass.COMPLEX_TYPE and the property list are given, plus an empty validation error set and
     * false as the last argument. Every other argument is null.
     */
    private static TWClassTreeElement complexClass(ID<POType.TWClass> id, String name, List<TWClassProperty> properties)
    {
        return new TWClassTreeElement(null, id, null, null, name, null, null, TWClass.COMPLEX_TYPE, properties, null,
            Collections.<ValidationError>emptySet(), null, null, false);
    }

    @Test
    public void aNestedTypeWithAPropertyOfItsOwnTypeIsWrittenOnce() throws Exception
    {
        final ID<POType.TWClass> addressId = ID.get(POType.TWClass, UUID.randomUUID().toString());
        List<TWClassProperty> addressProperties = new ArrayList<TWClassProperty>();
        // A local reference to addressId inside Address's own property list makes the
        // self-referencing cycle the test is about.
        addressProperties.add(new TWClassProperty("next", Reference.getLocalReference(addressId), false));
        final TWLibraryItem<POType.TWClass> address = new TWLibraryItem<POType.TWClass>(null,
            complexClass(addressId, "Address", addressProperties), DependencyPath.EMPTY_PATH, null);
        TWClassTreeElement customer = complexClass(ID.get(POType.TWClass, UUID.randomUUID().toString()), "Customer",
            Collections.singletonList(new TWClassProperty("address", Reference.getLocalReference(addressId), false)));

        // The field is static, so set(null, ...) changes it for every caller in this JVM.
        // setAccessible lets the write through whatever the field's access modifier is.
        Field node = AlraNoLibraryModel.class.getDeclaredField("repositoryServerNode");
        node.setAccessible(true);
        node.set(null, Proxy.newProxyInstance(RepositoryServerNode.class.getClassLoader(), new Class[] {RepositoryServerNode.class},
            new InvocationHandler()
            {
                public Object invoke(Object proxy, Method method, Object[] args)
                {
                    // Any call other than this findLibraryItem throws
                    // UnsupportedOperationException naming the method, so an unexpected lookup by
                    // the script builder fails the test.
                    if (method.getName().equals("findLibraryItem") && args.length == 2
                        && addressId.equals(((Reference<?>) args[1]).getTargetId()))
                        return address;
                    throw new UnsupportedOperationException(method.getName());
                }
            }));
        try
        {
            // The expected script has three lines: a new Customer, its address set to a new
            // Address, and autoObject alone as the resulting value. Address.next is not written,
            // even though it refers to a complex type.
            assertEquals("var autoObject = new tw.object.Customer();\nautoObject.address = new tw.object.Address();\nautoObject\n",
                DefaultValueUtils.createDefaultValue(false, customer, Collections.emptyMap()));
        }
        finally
        {
            node.set(null, null);
        }
    }
}
