/*
 * Builds the common editor layout: a scrolled form whose body stacks a header, showing the
 * subclass's name and image, above a content composite that is returned for subclasses to fill.
 */
package com.alvilin.client.ae.widgets;

import com.alvilin.client.ae.TWToolkit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

import alrano.ae.product.Activator;

public abstract class TWAbstractEditorView extends TWAbstractView {
    
    private Composite root;
    private TWEditorHeader header;
    /**
     * One color shared by all instances, created with no device.
     */
    private static final Color BACKGROUND_COLOR = new Color(null, 250, 250, 250);
    
    @Override
    public Composite createControlBody(Composite parent, 
            final TWToolkit toolkit) {
        // The form comes from a toolkit built on the product's form colors, while the header and
        // content composite use the passed toolkit.
        TWToolkit twtoolkit = new TWToolkit(new FormToolkit(
                Activator.getDefault().getFormColors()),
                parent.getDisplay());
        ScrolledForm form = twtoolkit.createScrolledForm(parent);
        Composite body = form.getBody();
        body.setLayout(createRootLayout());
        header = new TWEditorHeader(form.getBody(), toolkit, 
                getEditorName(), getEditorImage());
        header.setLayoutData(new GridData(
                SWT.FILL, SWT.BEGINNING, 
                true, false));
        // In the single-column grid the header takes full width at natural height and this
        // composite takes the remaining space; FillLayout makes its child fill it.
        root = toolkit.createComposite(body);
        root.setLayoutData(new GridData(GridData.FILL_BOTH));
        root.setBackground(BACKGROUND_COLOR);
        root.setLayout(new FillLayout());
        return root;
    }
    
    private Layout createRootLayout() {
        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 5;
        layout.marginWidth = 5;
        return layout;
    }
    
   protected abstract String getEditorName();
    
    protected abstract Image getEditorImage();

    /**
     * Null until createControlBody has run.
     */
    public TWEditorHeader getHeader() {
        return header;
    }
    
}
