package com.alvilin.client.ae.forms.bpd.propertysheet.sheets;

import com.alvilin.client.ae.widgets.complex.ImageHyperlinkFacade;

import java.util.List;

import org.eclipse.swt.widgets.ToolItem;

/**
 * Access to the pre- and post-assignment controls of a property sheet view.
 */
public interface PrePostAssignmentInterface
{
    /**
     * The row index selects one remove button in the pre or post assignment table.
     */
    public ImageHyperlinkFacade getAddPreSelection();
    public ToolItem getPreAssignmentsRemoveButton( int row );
    public List getPreAssignmentsRemoveButtons();
    public ImageHyperlinkFacade getAddPostSelection();
    public ToolItem getPostAssignmentsRemoveButton( int row );
    public List getPostAssignmentsRemoveButtons();
}
