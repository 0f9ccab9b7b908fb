/*
 * Checks TWToolBarBackground.add on a bare Composite: children inherit the bar's background, the
 * gradient image is as tall as the bar, a width-only resize keeps it, a height change replaces the
 * image and disposes the old one, and disposing the bar disposes the last image.
 */
package alrano.ae.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

/**
 * The gradient behind the toolbar and the status line: drawn to the bar's height, redrawn when the
 * height changes, released with the bar.
 */
public class TWToolBarBackgroundTest {

    private Shell shell;

    @After
    public void close() {
        // shell is still null if the test failed before creating it.
        if (shell != null)
            shell.dispose();
    }

    @Test
    public void theGradientFollowsTheBarsHeightAndGoesWithIt() {
        shell = new Shell(Display.getDefault());
        Composite bar = new Composite(shell, SWT.NONE);
        TWToolBarBackground.add(bar);
        assertEquals(SWT.INHERIT_DEFAULT, bar.getBackgroundMode());

        bar.setSize(300, 24);
        Image first = bar.getBackgroundImage();
        assertEquals(24, first.getBounds().height);
        bar.setSize(500, 24);
        // Only the height decides the gradient, so widening the bar reuses the same image.
        assertSame(first, bar.getBackgroundImage());
        bar.setSize(500, 30);
        Image second = bar.getBackgroundImage();
        assertNotSame(first, second);
        assertTrue(first.isDisposed());
        assertEquals(30, second.getBounds().height);

        // The image goes with the bar, so nothing has to dispose it separately.
        bar.dispose();
        assertTrue(second.isDisposed());
    }
}
