/*
 * Saves an SLA into an "xmlData" element with saveXML and reads it into a fresh SLA with loadXML,
 * checking the trigger, each condition and its ordered targets. One test removes the e-mail
 * attributes from a saved element and reloads into the same SLA, expecting defaults rather than
 * the values of the earlier load. Another saves two conditions and expects them back, and in a
 * clonePO copy, in their original order and each once. A new SLA already holds one condition,
 * which the tests fill through getConditions().get(0).
 */
package com.alvilin.data.sla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.math.BigDecimal;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;

/** The settings of an SLA (trigger, conditions, watched items, actions) as its XML data holds them. */
public class SlaSettingsXmlTest {

    private static final Reference<POType.BPD> BPD = Reference.getLocalReference(ID.get(POType.BPD, "00000000-0000-0000-0000-0000000000b1"));
    private static final Reference<POType.Metric> METRIC = Reference.getLocalReference(ID.get(POType.Metric, "00000000-0000-0000-0000-0000000000e1"));
    private static final Reference<POType.TimingInterval> INTERVAL =
        Reference.getLocalReference(ID.get(POType.TimingInterval, "00000000-0000-0000-0000-0000000000f1"));

    @Test
    public void slaSettingsSaveAndLoad() {
        SLA sla = new SLA();
        sla.setBpdId(BPD);
        SLATrigger trigger = new SLATrigger();
        // With this occurrence type and a rolling time the loaded SLA is expected to be a
        // two-window trend; the default trigger of the second test is not.
        trigger.setOccurrenceType(SLATrigger.OCCURRENCE_PERCENT_MORE_OVER_TIME);
        trigger.setPercentage(new BigDecimal("12.5"));
        trigger.setTimeCount(Integer.valueOf(3));
        trigger.setTimeUnit(SLATrigger.UNIT_WEEKS);
        trigger.setRollingTime(true);
        sla.setTrigger(trigger);
        // A new SLA starts with one condition; after the load exactly one is expected.
        SLACondition condition = sla.getConditions().get(0);
        condition.setMetricRef(METRIC);
        condition.setRelation(SLACondition.RELATION_LESSTHAN);
        condition.setTargetType(SLACondition.TARGETTYPE_PERCENTABOVETHRESHOLD);
        // Only the percentage is set, so the loaded condition's value is null.
        condition.setPercentage(new BigDecimal("20"));
        condition.setThreshold(SLACondition.THRESHOLD_MAXIMUM);
        // A timing-interval target carries just a library reference and reads back with a null id;
        // the activity target also carries an object id inside the BPD.
        condition.addTarget(new SLATargetReference(SLATargetReference.ITEM_TYPE_TIMING_INTERVAL, INTERVAL));
        condition.addTarget(new SLATargetReference(SLATargetReference.ITEM_TYPE_ACTIVITY, BPD, new BPDObjectIdImpl("activity-7")));
        Element xml = new Element("xmlData");
        // The same element is read back below, so whatever saveXML writes is all that loadXML
        // sees.
        sla.saveXML(xml);

        SLA loaded = new SLA();
        loaded.loadXML(xml);
        assertEquals(BPD, loaded.getBpdId());
        assertTrue(loaded.isTwoWindowTrend());
        SLATrigger t = loaded.getTrigger();
        assertEquals(new BigDecimal("12.5"), t.getPercentage());
        assertEquals(Integer.valueOf(3), t.getTimeCount());
        assertEquals(SLATrigger.UNIT_WEEKS, t.getTimeUnit());
        assertEquals(Boolean.TRUE, t.getRollingTime());
        assertEquals(1, loaded.getConditions().size());
        SLACondition c = loaded.getConditions().get(0);
        assertEquals(METRIC, c.getMetricRef());
        assertEquals(SLACondition.RELATION_LESSTHAN, c.getRelation());
        assertEquals(SLACondition.TARGETTYPE_PERCENTABOVETHRESHOLD, c.getTargetType());
        assertEquals(new BigDecimal("20"), c.getPercentage());
        assertNull(c.getValue());
        assertEquals(SLACondition.THRESHOLD_MAXIMUM, c.getThreshold());
        // A single condition with the default scope counts as simple; the averaged scope in the
        // next test does not.
        assertTrue(loaded.hasSimpleCondition());
        List<SLATargetReference> targets = c.getTargets();
        // Targets come back in the order they were added: the interval first, the activity second.
        assertEquals(2, targets.size());
        assertEquals(SLATargetReference.ITEM_TYPE_TIMING_INTERVAL, targets.get(0).getItemType());
        assertEquals(INTERVAL, targets.get(0).getLibraryRef());
        assertNull(targets.get(0).getId());
        assertEquals(BPD, targets.get(1).getLibraryRef());
        assertEquals("activity-7", targets.get(1).getId().getObjectId());
    }

    /** The e-mail action attributes may be missing (older SLAs); they then read as not sending and no address. */
    @Test
    public void missingActionAttributesReadAsDefaults() {
        SLA sla = new SLA();
        sla.setSendEmail(Boolean.TRUE);
        sla.setEmailAddress("ops@example.com");
        // The averaged scope makes hasSimpleCondition false on the loaded SLA.
        sla.getConditions().get(0).setScope(SLACondition.SCOPE_AVERAGE);
        Element xml = new Element("xmlData");
        sla.saveXML(xml);

        SLA loaded = new SLA();
        // Loads a copy, so the removal of attributes below works on an element this first load
        // never read.
        loaded.loadXML((Element) xml.clone());
        assertEquals(Boolean.TRUE, loaded.getSendEmail());
        assertEquals("ops@example.com", loaded.getEmailAddress());
        assertFalse("an averaged condition needs the values of other instances", loaded.hasSimpleCondition());
        assertFalse(loaded.isTwoWindowTrend());

        // The attributes are named by the same tag constants that saveXML uses.
        xml.removeAttribute(SLA.TAG_SEND_EMAIL);
        xml.removeAttribute(SLA.TAG_EMAIL_ADDRESS);
        // Reloading into the same SLA must overwrite the earlier values: send-email false and an
        // empty address, not TRUE and the old address.
        loaded.loadXML(xml);
        assertEquals(Boolean.FALSE, loaded.getSendEmail());
        assertEquals("", loaded.getEmailAddress());
        // Never set here, and false after the load.
        assertEquals(Boolean.FALSE, loaded.getFireBpd());
    }

    /** Several conditions load back in the order they were saved in, and a copy holds each of them once. */
    @Test
    public void conditionsKeepTheirOrderInLoadAndCopy() throws Exception {
        SLA sla = new SLA();
        sla.getConditions().get(0).setRelation(SLACondition.RELATION_LESSTHAN);
        SLACondition second = new SLACondition();
        second.setRelation(SLACondition.RELATION_EQUALS);
        // Index 1 places the new condition after the one every new SLA starts with.
        sla.addCondition(second, 1);
        Element xml = new Element("xmlData");
        sla.saveXML(xml);

        SLA loaded = new SLA();
        loaded.loadXML(xml);
        assertEquals(2, loaded.getConditions().size());
        assertEquals(SLACondition.RELATION_LESSTHAN, loaded.getConditions().get(0).getRelation());
        assertEquals(SLACondition.RELATION_EQUALS, loaded.getConditions().get(1).getRelation());

        // The copy holds two conditions, not four, in the loaded order.
        SLA copy = loaded.clonePO();
        assertEquals(2, copy.getConditions().size());
        assertEquals(SLACondition.RELATION_LESSTHAN, copy.getConditions().get(0).getRelation());
        assertEquals(SLACondition.RELATION_EQUALS, copy.getConditions().get(1).getRelation());
    }
}
