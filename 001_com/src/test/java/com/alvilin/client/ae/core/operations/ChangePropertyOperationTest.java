package com.alvilin.client.ae.core.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.AETestPlugin;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.Participant;
import com.alvilin.data.twclass.ValidatorConfigData;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.Status;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * An edit of an editor's field as its controller performs it: the setter of the property is found
 * by the class of the value.
 */
public class ChangePropertyOperationTest
{
    @BeforeClass
    public static void plugin()
    {
        AETestPlugin.install();
    }

    @Test
    public void aReportFilterTakesItsDisplayAndScript() throws Exception
    {
        Layout filter = new Layout();

        // as the report filter editor's Display and Script fields change it
        assertSame(Status.OK_STATUS, new ChangePropertyOperation(filter, "filterDisplay", null, "Region: <b>EU</b>").execute(null, null));
        assertSame(Status.OK_STATUS, new ChangePropertyOperation(filter, "filterScript", null, "tw.local.region = 'EU';").execute(null, null));

        assertEquals("Region: <b>EU</b>", filter.getFilterDisplay());
        assertEquals("tw.local.region = 'EU';", filter.getFilterScript());
    }

    @Test
    public void aListFindsTheSetterThroughItsSuperclassInterfaces() throws Exception
    {
        Participant group = new Participant();
        List<Object> none = Collections.emptyList();

        // the empty list of a new group, switched to members "Using Expression": its class implements
        // List only through its superclass
        assertSame(Status.OK_STATUS, new ChangePropertyOperation(group, "standardMembers", null, none).execute(null, null));
        assertSame(none, group.getStandardMembers());
        assertSame(Status.OK_STATUS, new ChangePropertyOperation(group, "standardMembers", none, null).execute(null, null));
        assertNull(group.getStandardMembers());
    }

    @Test
    public void aSimpleTypeTicksItsMinimumAndMaximum() throws Exception
    {
        ValidatorConfigData integer = new ValidatorConfigData(ValidatorConfigData.TYPE_INTEGER);

        // as the type editor's Minimum and Maximum check boxes change it
        assertSame(Status.OK_STATUS, new ChangePropertyOperation(integer, "isMinimumSet", Boolean.FALSE, Boolean.TRUE).execute(null, null));
        assertSame(Status.OK_STATUS, new ChangePropertyOperation(integer, "isMaximumSet", Boolean.FALSE, Boolean.TRUE).execute(null, null));

        assertTrue(integer.isMinimumSet());
        assertTrue(integer.isMaximumSet());
    }
}
