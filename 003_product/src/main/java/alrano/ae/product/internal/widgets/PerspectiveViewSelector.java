/*
 * Workbench toolbar control that shows the current perspective view's name in a dark rounded box
 * with a drop-down arrow, and opens a PerspectiveViewSelectorDropdown listing the views when
 * clicked. It listens to the shared PerspectiveModel from construction, keeps its own reference to
 * the current view item, and redraws its canvas when that item changes. Painting and the click
 * handler both ask the model for the view list each time and do nothing when fewer than two views
 * exist.
 */
package alrano.ae.product.internal.widgets;

import com.gartaro.annotation.UIThread;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

import alrano.ae.product.TWThemeResources;
import alrano.ae.product.util.PaintUtils;
import alrano.ae.product.util.PerspectiveModel;

public class PerspectiveViewSelector extends WorkbenchWindowControlContribution implements PaintListener, MouseListener,
        PropertyChangeListener {

    private static Map<String, Image> imagesById = new HashMap<String, Image>();
    
    private PerspectiveModel.PerspectiveViewItem currentPerspectiveView;

    private Canvas canvas;

    public final static int WIDTH = 140;
    public final static int HEIGHT = 18;
    
    public PerspectiveViewSelector()
    {
        PerspectiveModel.getModel().addChangeListener(this);
        currentPerspectiveView = PerspectiveModel.getModel().getCurrentPerspectiveView();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only the current-view property matters here; the item is read again from the model
        // rather than taken from the event.
        if (evt.getPropertyName().equals("currentPerspectiveView")) {
            currentPerspectiveView = PerspectiveModel.getModel().getCurrentPerspectiveView();
            if (canvas!=null && !canvas.isDisposed()) {
                redrawCanvas();
            }
        }
    }

    private void redrawCanvas() {
        // asyncExec runs the redraw on the UI thread, whichever thread delivered the change event.
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            @UIThread            
            public void run() {
                canvas.redraw();
            }});
    }

    @Override
    protected Control createControl(Composite parent) {
        canvas = new Canvas(parent, SWT.NONE){
            
			@Override
            public Point computeSize(int hint, int hint2, boolean changed) {
                // Size hints are ignored, so the preferred size is always computed for WIDTH x
                // HEIGHT.
                return super.computeSize(WIDTH, HEIGHT, changed);
            }
            };
        canvas.addPaintListener(this);
        canvas.addMouseListener(this);
        canvas.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent e) {
            }
        });

        // The initial size is two pixels taller than HEIGHT.
        canvas.setSize(WIDTH, HEIGHT+2);

        return canvas;
    }


    @Override
    public void paintControl(PaintEvent e) {
        List<PerspectiveModel.PerspectiveViewItem> allPerspectives = PerspectiveModel.getModel().getPerspectiveViewsForPerspective(null);
        
        if (allPerspectives.size()<2) {
            // nothing to choose from, so nothing is shown
            return;
        }
        
        Rectangle bounds = canvas.getBounds();
        
        GC graphics = e.gc;
        graphics.setAntialias(SWT.ON);

        // One pixel is taken off the width and height, so the outline drawn on the same rectangle
        // stays inside the canvas.
        Rectangle b = new Rectangle(0, 0, bounds.width-1, bounds.height-1);
        graphics.setAlpha(150);
        graphics.setBackground(ColorConstants.black);
        graphics.fillRoundRectangle(b.x, b.y, b.width, b.height, 6, 6);

        graphics.setForeground(ColorConstants.white);
        graphics.drawRoundRectangle(b.x, b.y, b.width, b.height, 6, 6);
        

        int textPadding = 10;
        int dropdownWidth = 30;
        
        int leftTextMargin = 10;
        // Room left for the name after the left margin, the padding and the arrow area; at a width
        // of 140 that is 90 pixels.
        int textWidth = bounds.width-textPadding-dropdownWidth-leftTextMargin;
        
        
        graphics.setAlpha(255);

        String text;
        if (currentPerspectiveView!=null) {
            text = currentPerspectiveView.getName();
        }
        else {
            text = "";
        }
        
        graphics.setFont(TWThemeResources.defaultFontBold);
        graphics.setForeground(ColorConstants.white);

        // The height is measured on the full name before truncation, and the text is centred about
        // y 7.
        Dimension size = FigureUtilities.getTextExtents(text, TWThemeResources.defaultFontBold);

        text = PaintUtils.getLargestSubstringConfinedTo(text, TWThemeResources.defaultFontBold, textWidth);
        
        graphics.setTextAntialias(SWT.ON);
        graphics.drawText(text, b.x + leftTextMargin, b.y + 7 - size.height/2,true);

        graphics.setBackground(ColorConstants.white);
        // Small downward triangle, 10 pixels wide and 6 tall, ending 10 pixels from the right
        // edge.
        graphics.fillPolygon(new int[] { b.width-20, 6, b.width-10, 6, b.width-15,12});
    }
    
    public void mouseDoubleClicked(MouseEvent me) {
    }

    public void mousePressed(MouseEvent me) {
    }
    
    public void mouseReleased(MouseEvent me) {
    }
    
    @Override
    public void mouseDoubleClick(MouseEvent arg0) {
    }

    @Override
    public void mouseDown(MouseEvent arg0) {
    }

    @Override
    public void mouseUp(MouseEvent me) {
        // Opens the drop-down anchored to the canvas when the event x, offset by the canvas x
        // position, is within the canvas width and the model has more than one view.
        Rectangle bounds = canvas.getBounds();
        
        if (me.x-bounds.x < bounds.width) {
            List<PerspectiveModel.PerspectiveViewItem> allPerspectives = PerspectiveModel.getModel().getPerspectiveViewsForPerspective(null);
            if (allPerspectives.size()>1) {
                PerspectiveViewSelectorDropdown ed = new PerspectiveViewSelectorDropdown(this, allPerspectives);
                ed.open(canvas);
            }

        }
    }

}
