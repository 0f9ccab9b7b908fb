package com.alvilin.client.ae.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * A borderless, always-on-top Shell that draws a colored frame around a rectangle.
 */
public class MarkerShell extends Shell {
    private int lineWidth = 4;
    

    public MarkerShell(int lineWidth) {
        super(Display.getDefault(), SWT.ON_TOP | SWT.NO_TRIM);
        this.lineWidth = lineWidth;
    }

    /**
     * The region is a frame lineWidth thick: the outer rectangle minus the inner one, so the
     * marked area stays clickable through the shell.
     */
    public void showMarker(Rectangle rect, Color color) {
        setBackground(color);
        Region region = new Region();
        region.add(0, 0, rect.width + lineWidth * 2, rect.height + lineWidth * 2);
        region.subtract(lineWidth, lineWidth, rect.width, rect.height);
        setRegion(region);
        // Bounds are widened by lineWidth on each side so the frame surrounds rect without
        // covering it.
        setBounds(rect.x - lineWidth, rect.y - lineWidth, rect.width + lineWidth * 2, rect.height + lineWidth * 2);
        setVisible(true);
    }

    protected void checkSubclass() {
      // Disable the check that prevents subclassing of SWT components
    }
}
