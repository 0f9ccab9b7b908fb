package com.alvilin.client.ae.library.actions;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.ae.AEResources;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.UUID;

import org.junit.Test;

/**
 * The Rename dialog of a library item titles itself with the name of the item's type, the
 * environment variables of the Settings category included.
 */
public class LibraryRenameActionTest
{
    @Test
    public void environmentVariablesHaveTheirTypeName() throws Exception
    {
        // Only the type and the name matter here; the other arguments are null or empty.
        TWTreeElement<POType.EnvironmentVariableSet> variables = new TWTreeElement<POType.EnvironmentVariableSet>(null,
            ID.get(POType.EnvironmentVariableSet, UUID.randomUUID().toString()), null, null, null, "Environment Variables",
            null, null, Collections.<ValidationError>emptySet(), null, null);
        // the type names need no theme; the theme's registries need a workbench, which a test has not
        Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        // allocateInstance creates AEResources without running any constructor, so none of its
        // fields are set. getDisplayName has to answer on such an instance.
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        AEResources resources = (AEResources) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, AEResources.class);

        // as LibraryRenameAction.RenameDialog names the node's type
        assertEquals("Environment Variables", resources.getDisplayName(variables.getElementType()));
    }
}
