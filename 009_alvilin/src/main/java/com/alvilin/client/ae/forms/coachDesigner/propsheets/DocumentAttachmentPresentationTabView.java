/*
 * Property view for the document attachment tab; beyond the generated layout, it only switches
 * both property tables to the text font.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.autogen.DocumentAttachmentPresentationTabViewAG;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.widgets.complex.TWTable;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

public class DocumentAttachmentPresentationTabView extends
        DocumentAttachmentPresentationTabViewAG implements PropertyView {

    public DocumentAttachmentPresentationTabView(TWToolkit twtoolkit) {
        super(twtoolkit);
    }

    public DocumentAttachmentPresentationTabView(TWToolkit twtoolkit,
            IAdaptable docProvider) {
        super(twtoolkit, docProvider);
    }
   
    @Override
    public void postInitGUI(Composite parent) {
        // Runs after super.postInitGUI, so the generated setup has already run. Each editor's
        // control is then cast to TWTable to reach the SWT Table inside it.
        super.postInitGUI(parent);
        // Use the text font for the table cells
        Table table = ((TWTable)getAttachedProperties().getControl()).getTableViewer().getTable();
        table.setFont(JFaceResources.getFont(JFaceResources.TEXT_FONT));
        table = ((TWTable)getMatchingProperties().getControl()).getTableViewer().getTable();
        table.setFont(JFaceResources.getFont(JFaceResources.TEXT_FONT));        
    }
}
