/*
 * Exercises the listener machinery of persisted model objects through Priority and SLA. It covers
 * property change events and the modified state they set, the EventSwitch that silences events,
 * and validation listeners, including dependencies that revalidate another object. It also covers
 * structure events for an added child. EventSwitch is global state, so the @After hook turns
 * events back on even when a test fails between off and on.
 */
package com.alvilin.client.persistence.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.persistence.Priority;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.common.validator.RevalidateTWProperty;
import com.alvilin.client.persistence.common.validator.StringPropertyValidator;
import com.alvilin.data.sla.SLACondition;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * Change events of persisted objects, as the editors listen to them.
 */
public class TWModelObjectImplTest {

    /**
     * new String(char[129]) holds 129 NUL characters, each replaced by 'g', giving a 129-character
     * value. The legacy GUID validator is expected to reject this as too many characters, so the
     * length must stay above the limit it applies.
     */
    private static final String LONG_GUID = new String(new char[129]).replace('\0', 'g');

    @After
    public void eventsOn() {
        // Without this, a failure after EventSwitch.off would leave every later test in the run
        // without events.
        EventSwitch.on();
    }

    @Test
    public void propertyChangesReachListenersAndMarkTheObjectModified() {
        Priority priority = new Priority();
        final List<PropertyChangeEvent> events = new ArrayList<PropertyChangeEvent>();
        // The list records every delivered event, so its size counts deliveries across the steps
        // below.
        PropertyChangeListener listener = events::add;
        priority.addPropertyChangeListener(listener);

        priority.setRanking(BigDecimal.ONE);
        assertEquals(1, events.size());
        assertEquals(Priority.PROPERTY_RANKING, events.get(0).getPropertyName());
        assertEquals(BigDecimal.ONE, events.get(0).getNewValue());
        // a new object stays new however it changes
        assertEquals(AbstractPO.RECORD_STATE_NEW, priority.getRecordState());

        // Clearing resets the modification flags, so the isPropertyModified checks below see only
        // changes made after this point.
        priority.clearLocalModificationState();
        assertFalse(priority.isLocallyModified());
        assertFalse(priority.isPropertyModified(Priority.PROPERTY_RANKING));
        // the same value again is told to listeners but changes nothing
        assertTrue(priority.setPropertyValue(Priority.PROPERTY_RANKING, BigDecimal.ONE));
        // The second event comes from setting ONE again. It reaches the listener even though the
        // property stays unmodified.
        assertEquals(2, events.size());
        assertFalse(priority.isPropertyModified(Priority.PROPERTY_RANKING));
        // After the clear, a different value marks the property modified and moves the record
        // state to modified. The earlier change left the object in the new state.
        priority.setPropertyValue(Priority.PROPERTY_RANKING, BigDecimal.TEN);
        assertTrue(priority.isPropertyModified(Priority.PROPERTY_RANKING));
        assertEquals(AbstractPO.RECORD_STATE_MODIFIED, priority.getRecordState());

        EventSwitch.off();
        priority.setRanking(new BigDecimal(3));
        EventSwitch.on();
        // Still three events: TEN was the third, and the change to 3 made none while events were
        // off.
        assertEquals("no events while they are switched off", 3, events.size());
        priority.removePropertyChangeListener(listener);
        // Once removed, the listener hears nothing more, so the count stays at three.
        priority.setRanking(new BigDecimal(4));
        assertEquals(3, events.size());
    }

    @Test
    public void validationListenersHearStartErrorsAndEnd() {
        Priority priority = new Priority();
        final List<String> heard = new ArrayList<String>();
        priority.addValidationErrorListener(new ValidationErrorListener() {
            public void validationStarted(ValidationEvent event) {
                heard.add("started " + event.getPropertyName());
            }

            public void validationErrorFound(ValidationErrorEvent event) {
                heard.add("error " + event.getError().getMessageId());
            }

            public void validationEnded(ValidationEvent event) {
                heard.add("ended " + event.getPropertyName());
            }
        });
        // Setting the value alone sends this listener nothing. The later check expects only the
        // three entries produced by revalidateProperty.
        priority.setLegacyGuid(LONG_GUID);

        // revalidateProperty returns the errors it finds and also reports them to listeners in
        // this order: started, each error, ended.
        Collection<ValidationError> errors = priority.revalidateProperty(Priority.PROPERTY_LEGACY_GUID);
        assertEquals(1, errors.size());
        ValidationError error = errors.iterator().next();
        // Too many characters counts as a fatal error, and the error points back at the object it
        // was found on.
        assertTrue(error.isFatalError());
        assertSame(priority, error.getModelObject());
        assertEquals(List.of("started legacyGuid", "error " + StringPropertyValidator.MESSAGE_ID_TOO_MANY_CHARACTERS, "ended legacyGuid"), heard);

        // another object that depends on the property is revalidated when it changes
        Priority sibling = new Priority();
        sibling.setLegacyGuid(LONG_GUID);
        heard.clear();
        final List<ValidationError> siblingErrors = new ArrayList<ValidationError>();
        sibling.addValidationErrorListener(new ValidationErrorListener() {
            public void validationStarted(ValidationEvent event) {
            }

            public void validationErrorFound(ValidationErrorEvent event) {
                siblingErrors.add(event.getError());
            }

            public void validationEnded(ValidationEvent event) {
            }
        });
        // From now on, a change to priority's legacyGuid revalidates sibling's legacyGuid. Sibling
        // still holds LONG_GUID, so its listener gets one error even though priority's new value
        // is short.
        priority.registerValidationDependency(Priority.PROPERTY_LEGACY_GUID, new RevalidateTWProperty(sibling, Priority.PROPERTY_LEGACY_GUID));
        priority.setLegacyGuid("short");
        assertEquals(1, siblingErrors.size());
        assertSame(sibling, siblingErrors.get(0).getModelObject());
        // The test expects a fresh RevalidateTWProperty with the same object and property to
        // remove the one registered earlier, so no further sibling error follows.
        priority.removeValidationDependency(Priority.PROPERTY_LEGACY_GUID, new RevalidateTWProperty(sibling, Priority.PROPERTY_LEGACY_GUID));
        priority.setLegacyGuid("other");
        assertEquals(1, siblingErrors.size());
    }

    @Test
    public void addedChildrenReachStructureListeners() {
        SLA sla = new SLA();
        final List<TWModelObjectStructureChangeEvent> events = new ArrayList<TWModelObjectStructureChangeEvent>();
        sla.addStructureChangeListener(new TWModelObjectStructureChangeListener() {
            public void objectAdded(TWModelObjectStructureChangeEvent event) {
                events.add(event);
            }

            public void objectRemoved(TWModelObjectStructureChangeEvent event) {
                events.add(event);
            }
        });
        SLACondition condition = new SLACondition();
        // Adding a condition fires one objectAdded event, whose source is the SLA and whose model
        // object is the child. It also stores the condition first in getConditions.
        sla.addCondition(condition);
        assertEquals(1, events.size());
        assertSame(sla, events.get(0).getSource());
        assertSame(condition, events.get(0).getModelObject());
        assertTrue(events.get(0).isAdded());
        assertSame(condition, sla.getConditions().get(0));
    }
}
