/*
 * Builds the participant editor's property page on the generated view. It takes the page title
 * from the plugin's display name for the Participant type and uses the 32x32 participant icon as
 * the page image. After the base page is built, the grid columns may differ in width.
 */
package com.alvilin.client.ae.forms.participant;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.ParticipantEditorViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.persistence.common.POType;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Property view of the participant editor.
 */
public class ParticipantEditorView extends ParticipantEditorViewAG implements PropertyView
{
    public ParticipantEditorView(TWToolkit toolkit)
    {
        super(toolkit);
    }

    @Override
    protected String getEditorName()
    {
        return AEPlugin.getAEPlugin().getAEResources().getDisplayName(POType.Participant);
    }

    @Override
    protected Image getEditorImage()
    {
        return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_PARTICIPANT_32x32);
    }

    @Override
    protected ScrolledComposite initPage(Composite parent)
    {
        // The casts below require the page content to be a Composite with a GridLayout. Any other
        // layout throws ClassCastException.
        ScrolledComposite page = super.initPage(parent);
        Composite pageContent = (Composite) page.getContent();
        GridLayout grid = (GridLayout) pageContent.getLayout();
        // Unequal columns let the wide spans set by ParticipantEditor take their natural width
        // instead of being forced to equal widths.
        grid.makeColumnsEqualWidth = false;
        return page;
    }

}
