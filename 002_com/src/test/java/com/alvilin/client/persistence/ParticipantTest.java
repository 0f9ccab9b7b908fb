package com.alvilin.client.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;
import org.junit.Test;

import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.expimp.ExportImportContext;

/**
 * A participant group renamed, as the library's rename does to the copy open in an editor, tells the
 * fields that show its name as "displayName".
 */
public class ParticipantTest {

    @Test
    public void renameAnnouncesTheDisplayName() {
        final Participant participant = new Participant();
        participant.setName("Reviewers");
        final List<Object> shown = new ArrayList<Object>();
        participant.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // Only "displayName" events are recorded, so other events from the rename don't
                // count.
                if ("displayName".equals(evt.getPropertyName()))
                    shown.add(participant.getPropertyValue("displayName"));
            }
        });

        participant.setName("Approvers");

        // Exactly one event, and it carries the new name.
        assertEquals(Collections.singletonList("Approvers"), shown);
    }

    /** A copy of a group that holds standard members and an organization expression keeps both. */
    @Test
    public void copyKeepsMembersAndExpression() throws Exception {
        Participant participant = new Participant();
        // A mutable list is passed, holding one member.
        participant.setStandardMembers(new ArrayList<ParticipantMember>(Collections.singletonList(new ParticipantMember())));
        participant.setOrganizationExpression(new OrganizationExpression());

        // clonePO returns the base type, so it is cast back.
        Participant copy = (Participant) participant.clonePO();

        assertEquals(1, copy.getStandardMembers().size());
        assertNotNull(copy.getOrganizationExpression());
    }

    /** A group's currency code is exported with its cost and comes back on import. */
    @Test
    public void currencyCodeIsExportedAndImported() throws Exception {
        Participant participant = new Participant();
        participant.setName("Clerks");
        participant.setCurrencyCode("EUR");
        Element element = new Element("participant");
        ExportImportContext context = new ExportImportContext(VersioningContext.none());
        participant.export(element, context);

        Participant imported = new Participant();
        // The overlay must bring the currency code back along with the group's other exported
        // values.
        imported.overlay(element, context);

        assertEquals("EUR", imported.getCurrencyCode());
    }
}
