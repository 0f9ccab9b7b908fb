/*
 * Paints a themed part frame with a fixed-height header strip on top and a bordered, inset client
 * area below, and hosts a Draw2D canvas that shows the header figure. The header figure comes from
 * createHeader, which subclasses override. getClientArea reports only the inset area below the
 * header, so child layouts stay clear of both the header and the borders.
 */
package alrano.ae.product.internal.widgets;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

import alrano.ae.product.TWAbstractPartPresentation;
import alrano.ae.product.TWThemeResources;
import alrano.ae.product.internal.figures.SinglePartHeader;

public class HeaderComposite extends Composite implements PaintListener, ControlListener {

    /**
     * Number of pixels for the header.
     */
    public static final int HEADER_HEIGHT = 32;
    
    /**
     * Color used to fill the client area below the header.
     */
    public Color clientAreaColor = TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_BACKGROUND);
    
    private FigureCanvas header;
    private Figure headerFigure;
    

    public HeaderComposite(Composite parent, TWAbstractPartPresentation part)
    {
        super(parent, SWT.DOUBLE_BUFFERED);
        parent.setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.BACKGROUND));
        setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.BACKGROUND));

        addPaintListener(this);
        
        header = new FigureCanvas(this, SWT.DOUBLE_BUFFERED | SWT.NO_BACKGROUND);
        header.setScrollBarVisibility(FigureCanvas.NEVER);
        header.setBackground(getBackground());
        // createHeader runs inside this constructor, before subclass constructors assign their
        // fields, so overrides must rely only on their arguments.
        header.setContents(headerFigure = createHeader(part, header));
        addControlListener(this);                        
    }
    
    protected Figure createHeader(Object part, FigureCanvas hcanvas) {
    	return new SinglePartHeader();
	}
    
    
    @Override
    public Rectangle getClientArea() {
        // Insets 4 pixels on the left, right and bottom, and header height plus 4 on top. A 200 x
        // 100 composite gives x 4, y 36, width 192, height 60.
        Rectangle area = super.getClientArea();
        area.x += 4;
        area.y += HEADER_HEIGHT + 4;
        area.width -= 8;
        area.height -= HEADER_HEIGHT + 8;
        return area;
    }

    @Override
    public void paintControl(PaintEvent e) {
        
        // A disposed color cannot be used by the GC, so it is fetched again from the theme.
        if (clientAreaColor.isDisposed())
        {
            clientAreaColor = TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_ALT_BACKGROUND);
        }
        
        // paint the backgrounds and borders for the parts
        GC gc = e.gc;
        Rectangle b = new Rectangle(0, 0, getSize().x, getSize().y);
        gc.setAntialias(SWT.ON);
        
        // start with the outer border
        gc.setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_BORDER1));
        gc.fillRoundRectangle(b.x+2, b.y+2, b.width-4, b.height-4, 7, 7);

        // inner border
        gc.setBackground(TWThemeResources.getInstance().color(TWThemeResources.ThemeColor.PART_BORDER2));
        // The inner border starts just below the header; the extra 7-pixel rectangle squares off
        // its rounded top corners so the frame meets the header flat.
        gc.fillRoundRectangle(b.x+3, b.y+HEADER_HEIGHT+3, b.width-6, b.height-(HEADER_HEIGHT+6), 7, 7);
        gc.fillRectangle(b.x+3, b.y+HEADER_HEIGHT+3, b.width-6, 7);

        gc.setBackground(clientAreaColor);
        // The client fill sits one pixel further in, leaving a one-pixel ring of the inner border
        // color.
        gc.fillRoundRectangle(b.x+4, b.y+HEADER_HEIGHT+4, b.width-8, b.height-(HEADER_HEIGHT+8), 7, 7);
        gc.fillRectangle(b.x+4, b.y+HEADER_HEIGHT+4, b.width-8, 7);        
    }

    @Override
    public void controlMoved(ControlEvent e) {
    }

    @Override
    public void controlResized(ControlEvent e) {
        // The header canvas spans the full width and is 35 pixels tall, ending where the inner
        // border begins at HEADER_HEIGHT + 3.
        header.setBounds(new Rectangle(0,0,getBounds().width, 35));
    }
}
