/*
 * Builds two SimpleBigDecimalPropertyEditor instances on one shell, one that allows non-integer
 * input and one that does not. The test sets their Text widgets' content directly. The first
 * editor refuses letters and keeps a fraction. The second also keeps "2.5" and, after updateValue,
 * reports it as a BigDecimal.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.ae.AETestPlugin;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * A number field takes text that reads as a number, a fraction too (a participant's availability
 * allows fractions, and so does a metric's roll-up multiplier), and refuses other text.
 */
public class SimpleBigDecimalPropertyEditorTest
{
    /**
     * The anonymous subclass sets allowNonInteger from the fractions argument when createWidget
     * runs and returns a bordered Text. createEditorWidget is given an empty settings map.
     */
    private static SimpleBigDecimalPropertyEditor editor(Shell shell, final boolean fractions)
    {
        SimpleBigDecimalPropertyEditor editor = new SimpleBigDecimalPropertyEditor()
        {
            protected Text createWidget(Composite parent, Map settings)
            {
                allowNonInteger = fractions;
                return new Text(parent, SWT.BORDER);
            }
        };
        editor.createEditorWidget(shell, new HashMap());
        return editor;
    }

    @Test
    public void lettersAreRefusedAndFractionsTaken()
    {
        AETestPlugin.install();
        Shell shell = new Shell();
        try
        {
            SimpleBigDecimalPropertyEditor availability = editor(shell, true);
            availability.textWidget.setText("abc");
            // Refused text leaves the field empty, with no part of "abc" kept.
            assertEquals("", availability.textWidget.getText());
            availability.textWidget.setText("12.5");
            assertEquals("12.5", availability.textWidget.getText());

            SimpleBigDecimalPropertyEditor multiplier = editor(shell, false);
            multiplier.textWidget.setText("2.5");
            // Even with allowNonInteger false, "2.5" is kept as typed.
            assertEquals("2.5", multiplier.textWidget.getText());
            multiplier.updateValue();
            // BigDecimal.equals also compares scale, so the value must be exactly 2.5 with scale
            // 1; 2.50 would fail this check.
            assertEquals(new BigDecimal("2.5"), multiplier.getValue());
        }
        finally
        {
            shell.dispose();
        }
    }
}
