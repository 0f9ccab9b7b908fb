/*
 * This test shows two adaptable objects in turn in an AdaptableObjectLabelPropertyEditor. Each
 * object's workbench adapter creates a fresh 16 by 16 image descriptor. The test checks that the
 * first object's image is disposed once the second is shown, that the new image is still live, and
 * that the text follows the new label.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.AETestPlugin;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.model.WorkbenchAdapter;
import org.junit.Test;

/**
 * A label showing one object and then another, each with its own icon.
 */
public class AdaptableObjectLabelPropertyEditorTest
{
    /**
     * Builds an IAdaptable that gives only an IWorkbenchAdapter, with the given label and an image
     * descriptor created on every call.
     */
    private static IAdaptable shown(final String label)
    {
        final IWorkbenchAdapter adapter = new WorkbenchAdapter()
        {
            public ImageDescriptor getImageDescriptor(Object object)
            {
                // A 24-bit direct palette whose masks split each pixel into three 8-bit channels.
                return ImageDescriptor.createFromImageData(new ImageData(16, 16, 24, new PaletteData(0xff, 0xff00, 0xff0000)));
            }

            public String getLabel(Object object)
            {
                return label;
            }
        };
        return new IAdaptable()
        {
            public <T> T getAdapter(Class<T> type)
            {
                // Any type other than IWorkbenchAdapter gets null.
                return type == IWorkbenchAdapter.class ? type.cast(adapter) : null;
            }
        };
    }

    @Test
    public void theReplacedIconIsReleased()
    {
        AETestPlugin.install();
        Shell shell = new Shell();
        try
        {
            AdaptableObjectLabelPropertyEditor editor = new AdaptableObjectLabelPropertyEditor();
            editor.textWidget = new ImageHyperlink(shell, SWT.NONE);

            editor.setValue(shown("First"));
            // The image is captured while the first value is shown, so its state can be checked
            // after the value is replaced.
            Image first = editor.getTextWidget().getImage();
            editor.setValue(shown("Second"));
            assertTrue(first.isDisposed());
            // The image of the value now shown must still be usable.
            assertFalse(editor.getTextWidget().getImage().isDisposed());
            assertEquals("Second", editor.getTextWidget().getText());
        }
        finally
        {
            shell.dispose();
        }
    }
}
