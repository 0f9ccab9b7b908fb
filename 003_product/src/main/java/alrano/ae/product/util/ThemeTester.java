/*
 * Opens a standalone SWT window that paints one row per ThemeColor value, for checking theme
 * colours by eye. main builds the shell, runs the event loop until the shell is disposed, then
 * disposes the display.
 */
package alrano.ae.product.util;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

import alrano.ae.product.TWThemeResources;
import alrano.ae.product.TWThemeResources.ThemeColor;

public class ThemeTester extends Composite implements PaintListener {

    public ThemeTester(Composite parent, int style) {
        super(parent, style);
        this.setBackground(ColorConstants.white);
        this.addPaintListener(this);
    }

    public static void main(String[] args) {
        Shell s = new Shell();
        s.setLayout(new FillLayout());

        new ThemeTester(s, SWT.NONE);

        s.setSize(460, 850);
        s.open();

        while (!s.isDisposed()) {
            if (!s.getDisplay().readAndDispatch())
                s.getDisplay().sleep();
        }
        s.getDisplay().dispose();
    }

    @Override
    public void paintControl(PaintEvent e) {
        // Row i is 25 pixels below row i-1. For example, i = 2 puts the swatch at y = 55 and the
        // text at y = 58. The swatch and colour text are drawn only when the theme returns a
        // colour, but the name is always drawn.
        ThemeColor[] colors = ThemeColor.values();
        GC gc = e.gc;
        for (int i = 0; i < colors.length; i++) {
            ThemeColor themeColor = colors[i];
            Color c = TWThemeResources.getInstance().color(themeColor);
            if (c != null) {
                gc.setBackground(c);
                gc.fillRectangle(280, 5 + (i * 25), 22, 22);
                gc.drawText(c.toString(), 340, (8 + (i * 25)), true);
            }
            gc.drawText(themeColor.name(), 30, (8 + (i * 25)), true);
        }
    }
}
