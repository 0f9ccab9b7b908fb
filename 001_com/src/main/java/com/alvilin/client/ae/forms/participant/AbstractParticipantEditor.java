package com.alvilin.client.ae.forms.participant;

import com.alvilin.client.ae.widgets.TWAbstractEditor;

/**
 * Common abstract super class of the participant editors.
 */
public abstract class AbstractParticipantEditor extends TWAbstractEditor
{
}
