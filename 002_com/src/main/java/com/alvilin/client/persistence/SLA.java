/*
 * Holds a service-level agreement's trigger, its ordered list of conditions, a target BPD
 * reference, and flags for firing that BPD and sending email, on top of the generated base.
 * Setters report old and new values through firePropertyChange under the PROPERTY_ names, which
 * getPropertyValue and getPropertyNames also expose. saveXML and loadXML write and read these
 * values as attributes and child elements. export wraps them in an xmlData child, and overlay
 * reads that child back. Dependency scanning and reference updates walk the BPD reference, then
 * the trigger, then each condition.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.i18n.VEMessages;
import com.alvilin.client.persistence.autogen.SLAAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.sla.SLACondition;
import com.alvilin.data.sla.SLATrigger;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public class SLA extends SLAAutoGen {
    public static final String PROPERTY_TRIGGER = "trigger";
    public static final String PROPERTY_BPD_ID = "bpdId";
    public static final String PROPERTY_FIRE_BPD = "fireBpd";
    public static final String PROPERTY_EMAIL_ADDRESS = "emailAddress";
    public static final String PROPERTY_SEND_EMAIL = "sendEmail";

    /**
     * The TAG_ names are XML element and attribute names used by saveXML and loadXML; several
     * share text with the PROPERTY_ names, but the two sets serve separate purposes.
     */
    public static final String TAG_XML_DATA = "xmlData";
    public static final String TAG_TRIGGER = "trigger";
    public static final String TAG_CONDITION = "condition";
    public static final String TAG_BPD_ID = "bpdId";
    public static final String TAG_FIRE_BPD = "fireBpd";
    public static final String TAG_EMAIL_ADDRESS = "emailAddress";
    public static final String TAG_SEND_EMAIL = "sendEmail";

    /**
     * The defaults give a new SLA a trigger, an empty email address and both flags FALSE. Only
     * bpdId starts null, and the dependency methods check for that case.
     */
    private SLATrigger trigger = new SLATrigger();
    private List<SLACondition> conditions = CollectionsFactory.newArrayList();
    private Reference<POType.BPD> bpdId;
    private Boolean fireBpd = Boolean.FALSE;
    private String emailAddress = ""; 
    private Boolean sendEmail = Boolean.FALSE;

    public SLA() {
        itemTypesBitField = 4;

        // By default add one condition
        conditions.add(new SLACondition());
    }

    /**
     * Returns the value of the property of this SLA with the given name.
     */
    public Object getPropertyValue(String propertyName) {
        // Names not handled here fall through to the superclass. The conditions list has no
        // property name, so it can't be read through this method.
        if (PROPERTY_TRIGGER.equals(propertyName))
            return trigger;
        else if (PROPERTY_BPD_ID.equals(propertyName))
            return bpdId;
        else if (PROPERTY_FIRE_BPD.equals(propertyName))
            return fireBpd;
        else if (PROPERTY_EMAIL_ADDRESS.equals(propertyName))
            return emailAddress;
        else if (PROPERTY_SEND_EMAIL.equals(propertyName))
            return sendEmail;
        else
            return super.getPropertyValue(propertyName);
    }

    public List<SLACondition> getConditions() {
        // Returns the live list, so a caller that changes it directly bypasses addCondition and
        // fires no objectAdded event.
        return conditions;
    }

    public void addCondition(SLACondition condition) {
        // Inserts at the front: adding condition A and then B leaves the list as [B, A, …].
        addCondition(condition, 0);
    }

    public void addCondition(SLACondition condition, int index) {
        // The index follows the List.add rules, so it must be from 0 to size inclusive. Any other
        // value throws IndexOutOfBoundsException before the event fires.
        conditions.add(index, condition);
        fireObjectAdded(condition);
    }

    public SLATrigger getTrigger() {
        return trigger;
    }

    public void setTrigger(SLATrigger value) {
        SLATrigger oldValue = trigger;

        trigger = value;

        // The event fires after the field changes, so listeners that read the SLA already see the
        // new trigger; the other setters follow the same order.
        firePropertyChange(PROPERTY_TRIGGER, oldValue, value);
    }

    public Reference<POType.BPD> getBpdId() {
        return bpdId;
    }

    public void setBpdId(Reference<POType.BPD> value) {
        Reference<POType.BPD> oldValue = bpdId;

        bpdId = value;

        firePropertyChange(PROPERTY_BPD_ID, oldValue, value);
    }

    public Boolean getFireBpd() {
        return fireBpd;
    }

    public void setFireBpd(Boolean value) {
        Boolean oldValue = fireBpd;

        fireBpd = value;

        firePropertyChange(PROPERTY_FIRE_BPD, oldValue, value);
    }

    public Boolean getSendEmail() {
        return sendEmail;
    }

    public void setSendEmail(Boolean value) {
        Boolean oldValue = sendEmail;
        sendEmail = value;
        firePropertyChange(PROPERTY_SEND_EMAIL, oldValue, value);
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String value) {
        String oldValue = emailAddress;
        emailAddress = value;
        firePropertyChange(PROPERTY_EMAIL_ADDRESS, oldValue, value);
    }

    public Collection<String> getPropertyNames() {
        Collection<String> rc = super.getPropertyNames();

        // Adds to the collection the superclass returned, not to a copy, so that collection has to
        // accept additions.
        rc.add(this.PROPERTY_TRIGGER);
        rc.add(this.PROPERTY_BPD_ID);
        rc.add(this.PROPERTY_FIRE_BPD);
        rc.add(this.PROPERTY_EMAIL_ADDRESS);
        rc.add(this.PROPERTY_SEND_EMAIL);

        return rc;
    }

    public void saveXML(Element parent) {
        // The BPD reference becomes a child element, and the three simple values become attributes
        // of parent. The trigger and the conditions follow as child elements, and loadXML reads
        // back the same layout.
        parent.addContent(ExportImportUtil.exportToElement(TAG_BPD_ID, bpdId));
        parent.setAttribute(TAG_FIRE_BPD, fireBpd.toString());
        parent.setAttribute(TAG_EMAIL_ADDRESS, emailAddress);
        parent.setAttribute(TAG_SEND_EMAIL, sendEmail.toString());

        Element triggerElement = new Element(TAG_TRIGGER);
        trigger.toXML(triggerElement);
        parent.addContent(triggerElement);

        // Writes one condition element per entry in list order, which lets loadXML rebuild the
        // list in the same order.
        for (SLACondition condition : conditions) {
            Element conditionElement = new Element(TAG_CONDITION);
            condition.toXML(conditionElement);
            parent.addContent(conditionElement);
        }
    }

    public void loadXML(Element element) {
        // Values are assigned directly rather than through the setters, so no property-change
        // events fire here; only the condition additions raise objectAdded.
        bpdId = ExportImportUtil.getReference(POType.BPD, element, TAG_BPD_ID);
        // Boolean.valueOf gives FALSE for a missing attribute and for any text other than "true"
        // in any letter case.
        fireBpd = Boolean.valueOf(element.getAttributeValue(TAG_FIRE_BPD));

        Element triggerElement = element.getChild(TAG_TRIGGER);
        trigger = SLATrigger.fromXML(triggerElement);

        // A new list drops the default condition from the constructor. Each condition is added
        // at the end, so the loaded conditions keep document order.
        conditions = CollectionsFactory.newArrayList();
        List conditionElements = element.getChildren(TAG_CONDITION);
        for (Iterator it = conditionElements.iterator(); it.hasNext();) {
            Element conditionElement = (Element) it.next();
            addCondition(SLACondition.fromXML(conditionElement), conditions.size());
        }

        String attr = element.getAttributeValue(TAG_SEND_EMAIL);
        // A missing attribute resets the flag to FALSE instead of keeping the earlier value.
        if ( attr != null ) {
            sendEmail = Boolean.valueOf(attr);
        } else {
            sendEmail = Boolean.FALSE;
        }

        attr = element.getAttributeValue(TAG_EMAIL_ADDRESS);
        // A missing address attribute likewise gives the empty string, which matches the field's
        // default.
        if ( attr != null ) {
            emailAddress = attr;
        } else {
            emailAddress = ""; 
        }
    }

    /**
     * Locations build a path. With location "sla/", the BPD entry is "sla/bpdId", trigger entries
     * start with "sla/trigger/", and the second condition's entries start with "sla/condition1/".
     */
    public void internalFindDependencies(ID sourceId, String location, List<PODependency> l) {
        super.internalFindDependencies(sourceId, location, l);
        if (bpdId != null) {
            PODependency dependency = new PODependency(sourceId, location + PROPERTY_BPD_ID, bpdId);
            l.add(dependency);
        }

        if (trigger != null)
            trigger.internalFindDependencies(sourceId, location + PROPERTY_TRIGGER + "/", l);

        // A zero-based counter numbers the conditions by their position in the list.
        int count = 0;

        for (SLACondition condition : conditions) {
            condition.internalFindDependencies(sourceId, location + "condition" + count + "/", l);
            ++count;
        }
    }

    /**
     * Returns true when any reference was replaced, whether by the superclass, here, in the
     * trigger or in any condition.
     */
    public boolean updateExternalDependencies(Map<Reference, Reference> dependencyUpdates) {
        boolean rc = super.updateExternalDependencies(dependencyUpdates);

        if (bpdId != null) {
            Reference key = bpdId;

            // A reference is swapped only when it is a key in the map, and the new value is cast
            // to a BPD reference.
            if (dependencyUpdates.containsKey(key)) {
                bpdId = POType.BPD.cast(dependencyUpdates.get(key));
                rc = true;
            }
        }

        if (trigger != null)
            rc |= trigger.updateExternalDependencies(dependencyUpdates);

        for (SLACondition condition : conditions)
            rc |= condition.updateExternalDependencies(dependencyUpdates);

        return rc;
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        super.overlay(element, exportImportContext);

        // Without an xmlData child, the SLA's own values stay as they were and only the superclass
        // overlay applies.
        Element xmlData = element.getChild(TAG_XML_DATA);
        if (xmlData != null)
            loadXML(xmlData);
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        super.export(element, exportImportContext);

        // Wraps the saveXML output in the xmlData child that overlay looks for.
        Element xmlData = new Element(TAG_XML_DATA);

        saveXML(xmlData);

        element.addContent(xmlData);
    }

    public boolean isTwoWindowTrend() {
        // True only when a trigger exists and its occurrence type is one of the two
        // percent-over-time constants; a null type gives false.
        SLATrigger trigger = getTrigger();
        if ( trigger == null ) {
            return false;
        }

        Integer type = trigger.getOccurrenceType();
        return type != null && (SLATrigger.OCCURRENCE_PERCENT_LESS_OVER_TIME.equals(type) || SLATrigger.OCCURRENCE_PERCENT_MORE_OVER_TIME.equals(type));
    }

    public boolean hasSimpleCondition() {
        // Requires exactly one condition, and that one must be simple. An empty list gives false,
        // and so do two simple conditions.
        return (conditions.size() == 1) && conditions.get(0).isSimpleCondition();
    }

    public SLA clonePO() throws AlraNoException {
        // The trigger and each condition are cloned, so the copy can change them without affecting
        // this SLA. A CloneNotSupportedException from either clone is rethrown as an
        // AlraNoException.
        SLA sla = (SLA) super.clonePO();

        try {
            sla.trigger = trigger.clone();
            // A fresh list keeps the copy's conditions separate from this SLA's list.
            sla.conditions = CollectionsFactory.newArrayList();

            for (SLACondition condition : conditions) {
                sla.conditions.add(condition.clone());
                sla.emailAddress = this.emailAddress;
                sla.sendEmail = this.sendEmail;
                sla.bpdId = this.bpdId;
                sla.fireBpd = this.fireBpd;
            }
            return sla;
        } catch (CloneNotSupportedException e) {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    public void validate(Collection<ValidationError> validationErrors) {
        // Adds only a warning, never an error, when the assigned participant's retrieval-service
        // input mappings are incomplete.
        super.validate(validationErrors);  
        // if there is a participant assigned to this SLA, make sure any input mappings for the associated SLA
        // are ok.
        if (getParticipantRef() != null) {
	        List result = Participant.hasIncompleteRetrievalServiceMappings(getVersioningContext(), getParticipantRef());
            // The result is read by position: element 1 is the Boolean flag, and element 0 is the
            // argument placed into the message.
            if (((Boolean)result.get(1)).booleanValue())
                ValidationError.addWarning(validationErrors, this, "participantRef", 
		            "participantRef", VEMessages.getMessage("com.alvilin.client.persistence.participant.incomplete.input.mapping",result.get(0)));
	    }
    }
}
