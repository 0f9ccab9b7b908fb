package com.alvilin.client.ae.forms.bpd.editorpages;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.propertysheet.autogen.BPDMetricsEditorPageViewAG;
import com.alvilin.client.ae.forms.bpd.propertysheet.sheets.helpers.MetricEditorHelper;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;

/**
 * The process KPI page of a BPD; its measure list, assignment and threshold editors are driven by
 * a MetricEditorHelper.
 */
public class BPDMetricsPageView extends BPDMetricsEditorPageViewAG implements PropertyView, MetricEditorHelper.View
{
    /**
     * The controls are created later, when the controller calls createControl after setAdapter.
     */
    public BPDMetricsPageView(TWToolkit toolkit)
    {
        super(toolkit);
    }

    /**
     * The measures fill the whole page, so the page is laid out again.
     */
    public void updateMeasuresTabUI()
    {
        // This is the same relayout as for the rest of the page.
        updatePageUI();
    }
}
