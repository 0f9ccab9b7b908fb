/*
 * Builds a one-row form header: a title label in the header font and the forms title color that
 * takes the spare width, then an image label aligned to the right end.
 */
package com.alvilin.client.ae.widgets;

import com.alvilin.client.ae.TWToolkit;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * An SWT composite with a GridLayout showing a header text label
 * followed by an image label.
 */
public class TWEditorHeader extends Composite
{
    private GridLayout gridLayout;
    private Label text;
    private Label image;

    public TWEditorHeader(Composite parent, TWToolkit toolkit, String name, Image image32)
    {
        // Style 0 is no SWT style bits.
        super(parent, 0);
        // Adapting gives the composite the form toolkit's colors.
        toolkit.getFormToolkit().adapt(this);
        // Three columns hold the two labels, so they stay on one row; zero margins line the header
        // up with the form around it.
        gridLayout = new GridLayout(3,false);
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        setLayout(gridLayout);
        this.text = toolkit.createLabel(this, name);
        this.text.setFont(JFaceResources.getHeaderFont());
        this.text.setForeground(toolkit.getFormToolkit().getColors().getColor("org.eclipse.ui.forms.TITLE"));
        this.text.setLayoutData(new GridData(GridData.BEGINNING,GridData.CENTER,true,false));
        this.image = toolkit.createLabel(this, null); 
        this.image.setImage(image32);
        this.image.setLayoutData(new GridData(GridData.END,GridData.CENTER,false,false));
    }
}
