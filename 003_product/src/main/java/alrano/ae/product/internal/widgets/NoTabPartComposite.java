/*
 * Themed composite for a part with no tab or header. It puts the theme background on itself and on
 * its parent, and gives children its whole area with no inset.
 */
package alrano.ae.product.internal.widgets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

import alrano.ae.product.TWAbstractPartPresentation;
import alrano.ae.product.TWThemeResources;

public class NoTabPartComposite extends Composite implements PaintListener, ControlListener {

    
    /**
     * Color used for the client area of the part.
     */
    public Color clientAreaColor = TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_BACKGROUND);
    private TWAbstractPartPresentation presentation;

    public NoTabPartComposite(Composite parent, TWAbstractPartPresentation part)
    {
        super(parent, SWT.DOUBLE_BUFFERED);
        presentation = part;
        // The parent also gets the theme background, so the area around this composite matches it.
        parent.setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.BACKGROUND));
        setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.BACKGROUND));
        addPaintListener(this);
        addControlListener(this);
    }

    
    /**
     * Returns the full size in the composite's own coordinates, with no inset.
     */
    @Override
    public Rectangle getClientArea() {
        // Built from the bounds size only, so the origin is always 0, 0; a 300 x 200 part gives 0,
        // 0, 300, 200.
        Rectangle b = getBounds();
        return new Rectangle(0, 0, b.width, b.height);
    }

    @Override
    public void paintControl(PaintEvent e) {
    }

    @Override
    public void controlMoved(ControlEvent e) {
    }

    @Override
    public void controlResized(ControlEvent e) {
    }
}
