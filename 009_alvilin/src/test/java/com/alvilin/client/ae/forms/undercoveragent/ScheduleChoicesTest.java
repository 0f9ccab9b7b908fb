/*
 * Checks the combo content providers behind the undercover agent's schedule tables. It spot-checks
 * the keys and labels of months and hours, then loops over all five providers. For each provider,
 * the label list must be as long as the key list, and no label may equal
 * SMResources.DEFAULT_VALUE.
 */
package com.alvilin.client.ae.forms.undercoveragent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alvilin.client.ae.forms.undercoveragent.editors.DaysSelectionTableContentProvider;
import com.alvilin.client.ae.forms.undercoveragent.editors.FrequencySelectionTableContentProvider;
import com.alvilin.client.ae.forms.undercoveragent.editors.HoursSelectionTableContentProvider;
import com.alvilin.client.ae.forms.undercoveragent.editors.MinutesSelectionTableContentProvider;
import com.alvilin.client.ae.forms.undercoveragent.editors.MonthsSelectionTableContentProvider;
import com.alvilin.client.ae.sm.SMResources;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.List;

import org.junit.Test;

/**
 * The schedule choices of the undercover agent editor: each selection table offers its keys with
 * labels from the service modeler's resources.
 */
public class ScheduleChoicesTest {

    @Test
    public void theScheduleTablesOfferNamedChoices() {
        ComboEditorContentProvider months = new MonthsSelectionTableContentProvider();
        // Keys are zero-padded strings read by index, so index 2 is the third month: key "03" with
        // label "March".
        assertEquals("03", months.getComboKeys().get(2));
        assertEquals("March", months.getComboValues().get(2));
        ComboEditorContentProvider hours = new HoursSelectionTableContentProvider();
        // The hour keys start at "24" for midnight, labelled "12 AM", followed by "01" labelled "1
        // AM".
        assertEquals(List.of("24", "01"), hours.getComboKeys().subList(0, 2));
        assertEquals(List.of("12 AM", "1 AM"), hours.getComboValues().subList(0, 2));
        for (ComboEditorContentProvider table : new ComboEditorContentProvider[] { months, hours,
                new DaysSelectionTableContentProvider(), new MinutesSelectionTableContentProvider(),
                new FrequencySelectionTableContentProvider() }) {
            // Keys and labels are parallel lists read by the same index, so equal sizes mean every
            // key has a label at its position.
            assertEquals(table.getComboKeys().size(), table.getComboValues().size());
            assertFalse(table.getComboValues().contains(SMResources.DEFAULT_VALUE));
        }
    }
}
