/*
 * Composite whose client area depends on the header height last passed to
 * drawPartHeaderBackground; all drawing is delegated to PaintUtils.
 */
package alrano.ae.product.internal.widgets;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

import alrano.ae.product.util.PaintUtils;

public class PartComposite extends Composite implements PaintListener {

    private int headerSize = 0;

    public PartComposite(Composite parent, int style)
    {
        super(parent, style);
    }

    
    @Override
    public Rectangle getClientArea() {
        Rectangle b = getBounds();
        // Before any header is drawn, headerSize is 0, so the area starts at 5, 12 and is 10
        // narrower and 22 shorter. With headerSize 30 on a 200 x 100 composite it is 9, 30, 182,
        // 60.
        int dx = headerSize>0 ? 4 : 0;
        int dy = headerSize>0 ? headerSize : 12;
        return new Rectangle(5+dx, dy , b.width-(10+dx*2), b.height-(10+dy));
    }

    @Override
    public void paintControl(PaintEvent e) {
    }

    protected void drawPartHeaderBackground(Rectangle b, GC gc, int headerSize) {
        // Recorded so later getClientArea calls leave room for this header.
        this.headerSize = headerSize;
        PaintUtils.drawPartHeaderBackground(b, gc, headerSize);
    }
    
    protected void drawPartBackground(Rectangle b, GC gc) {
        PaintUtils.drawPartBackground(b, gc);
    }
    
    protected void drawPartBorder(Rectangle b, GC gc) {
        PaintUtils.drawPartBorder(b, gc);
    }
}
