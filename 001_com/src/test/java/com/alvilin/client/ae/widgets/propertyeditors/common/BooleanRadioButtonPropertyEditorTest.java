package com.alvilin.client.ae.widgets.propertyeditors.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.AETestPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * A yes/no property shown again for another model object (an attached timer's firing condition,
 * one event then another): only the choice of the value set stays selected.
 */
public class BooleanRadioButtonPropertyEditorTest
{
    @Test
    public void aValueSetSelectsItsChoiceAlone()
    {
        AETestPlugin.install();
        Shell shell = new Shell();
        try
        {
            BooleanRadioButtonPropertyEditor editor = new BooleanRadioButtonPropertyEditor();
            Composite choices = new Composite(shell, SWT.NONE);
            editor.trueButton = new Button(choices, SWT.RADIO);
            editor.falseButton = new Button(choices, SWT.RADIO);

            editor.setValue(Boolean.FALSE);
            editor.setValue(Boolean.TRUE);
            assertTrue(editor.trueButton.getSelection());
            assertFalse(editor.falseButton.getSelection());
            editor.setValue(Boolean.FALSE);
            assertFalse(editor.trueButton.getSelection());
            assertTrue(editor.falseButton.getSelection());
        }
        finally
        {
            shell.dispose();
        }
    }
}
