/*
 * Adds a listener to ManualReportCreateReportModel after a report name and scoreboard id have been
 * set, then sets four properties and checks the four events the listener receives. Each expected
 * old value is what the property held before its setter ran. That is the earlier name and id, and
 * null for the scoreboard type and new scoreboard name, which were never set.
 */
package com.alvilin.client.ae.analyzer.analysis.reporteditor.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The create report wizard's model, whose changes its listeners (the wizard page's property editors)
 * follow.
 */
public class ManualReportCreateReportModelTest
{
    @Test
    public void aChangeEventCarriesThePreviousValueAsOldAndTheSetValueAsNew()
    {
        ManualReportCreateReportModel model = new ManualReportCreateReportModel();
        // These two sets happen before the listener is added, so they raise no recorded event but
        // supply the old values checked below.
        model.setNewReportName("Draft");
        model.setScoreboardId(new BigDecimal(1));
        // Events are kept in delivery order, so indices 0 to 3 follow the order of the four setter
        // calls below.
        final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
        model.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                events.add(evt);
            }
        });

        model.setNewReportName("Weekly Orders");
        model.setScoreboardType(Integer.valueOf(2));
        model.setNewScoreboardName("Orders");
        model.setScoreboardId(new BigDecimal(7));

        assertEquals(4, events.size());
        assertEquals(ManualReportCreateReportModel.NEW_REPORT_NAME, events.get(0).getPropertyName());
        assertEquals("Draft", events.get(0).getOldValue());
        assertEquals("Weekly Orders", events.get(0).getNewValue());
        assertNull(events.get(1).getOldValue());
        assertEquals(Integer.valueOf(2), events.get(1).getNewValue());
        assertNull(events.get(2).getOldValue());
        assertEquals("Orders", events.get(2).getNewValue());
        assertEquals(new BigDecimal(1), events.get(3).getOldValue());
        assertEquals(new BigDecimal(7), events.get(3).getNewValue());
    }
}
