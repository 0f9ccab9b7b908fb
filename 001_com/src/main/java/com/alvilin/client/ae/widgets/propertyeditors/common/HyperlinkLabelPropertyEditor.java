/*
 * Displays a clickable hyperlink in place of an input widget: subclasses supply the link text and
 * the click action. Hovering underlines the link and switches it to the hover color, and leaving
 * restores the normal color. Both colors are created only on first use and are disposed when the
 * hyperlink is disposed.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * A property editor that displays a hyperlink.
 */
public abstract class HyperlinkLabelPropertyEditor extends LabelPropertyEditor
{
    /**
     * Created on demand by getForegroundColor, and disposed in dispose only if it was ever
     * created.
     */
    private Color foregroundColor = null;
    private Color hoverColor = null;

    /**
     * The link holds no editable value, so there is nothing to push to the model.
     */
    public void updateValue()
    {
    }

    protected void createEditorWidget(Composite parent, Map settings)
    {
        final Hyperlink hyperlink = new Hyperlink( parent, SWT.NONE );
        hyperlink.setText( getLinkText() );
        // Takes the parent's background so the link blends into the surrounding form.
        hyperlink.setBackground( parent.getBackground() );
        hyperlink.addHyperlinkListener( new HyperlinkAdapter()
        {
            public void linkActivated( HyperlinkEvent event )
            {
                onClick();
            }

            public void linkEntered( HyperlinkEvent event )
            {
                hyperlink.setUnderlined( true );
                hyperlink.setForeground( getHoverColor() );
            }

            public void linkExited( HyperlinkEvent event )
            {
                hyperlink.setUnderlined( false );
                hyperlink.setForeground( getForegroundColor() );
            }
        } );
        hyperlink.addDisposeListener( new DisposeListener()
        {
            public void widgetDisposed( DisposeEvent event )
            {
                // SWT colors created with new Color must be disposed, so they are released
                // together with the link.
                dispose();
            }
        } );
        editorWidget = hyperlink;
        // Spans three grid columns, aligned left and vertically centered.
        editorWidget.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, true,false,3, 1));
    }

    protected abstract String getLinkText();

    protected void dispose()
    {
        // A link that was never hovered has created neither color, so both checks may skip.
        if ( foregroundColor != null )
        {
            foregroundColor.dispose();
        }

        if ( hoverColor != null )
        {
            hoverColor.dispose();
        }
    }

    /**
     * Lazily creates the color once, and later calls return the same instance.
     */
    protected synchronized Color getForegroundColor()
    {
        if ( foregroundColor == null )
        {
            foregroundColor = createForegroundColor();
        }

        return foregroundColor;
    }

    protected Color createForegroundColor()
    {
        // Black, built on the editor control's display; subclasses can override it to use another
        // color.
        return new Color( getControl().getDisplay(), 0, 0, 0 );
    }

    protected synchronized Color getHoverColor()
    {
        if ( hoverColor == null )
        {
            hoverColor = createHoverColor();
        }

        return hoverColor;
    }

    protected Color createHoverColor()
    {
        // Pure blue, used while the pointer is over the link.
        return new Color( getControl().getDisplay(), 0, 0, 255 );
    }

    protected abstract void onClick();
}
