package com.alvilin.client.ae.forms.bpd.editorpages;

import com.alvilin.bpd.model.impl.BPDTrackedFieldImpl;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.BPDTrackingEditorPageViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.persistence.common.TWModelObject;

/**
 * The tracking page of a BPD: the auto-tracked fields of its default pool, one row each.
 */
public class BPDTrackingPageView extends BPDTrackingEditorPageViewAG implements PropertyView
{
    public BPDTrackingPageView(TWToolkit toolkit)
    {
        super(toolkit);
    }

    /**
     * A tracked field added to or removed from the pool rebuilds the rows.
     */
    protected void dispatchObjectAdded(TWModelObject object)
    {
        // Other objects added to the pool leave the rows as they are.
        if (object instanceof BPDTrackedFieldImpl)
        {
            // The list is rebuilt before the page is laid out again, so the layout sees the new
            // rows.
            setDataTrackedFieldsList();
            updatePageUI();
        }
    }

    protected void dispatchObjectRemoved(TWModelObject object)
    {
        if (object instanceof BPDTrackedFieldImpl)
        {
            // The same order applies for a removal: data first, then layout.
            setDataTrackedFieldsList();
            updatePageUI();
        }
    }
}
