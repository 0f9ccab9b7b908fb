/*
 * Lays out a tab folder with a strip of tabs across the top and the selected tab's control below.
 * HeaderFigure fills the inherited header canvas and stores the tab rectangles from
 * PaintUtils.drawPartTabs on each paint. A click selects a tab by its horizontal position. A
 * double click toggles maximizing through TWEditorPartPresentation. doResize keeps the canvas and
 * the selected control's bounds in step with the folder's size.
 */
package alrano.ae.product.widgets;

import com.gartaro.langutil.collections.Pair;

import java.util.Map;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

import alrano.ae.product.TWEditorPartPresentation;
import alrano.ae.product.util.PaintUtils;

public class TWEditorTabFolder extends TWAbstractEditorTabFolder implements PaintUtils.ITabProvider {
    Figure headerFigure;

    public TWEditorTabFolder(Composite parent, int sizeFlags) {
        super(parent, sizeFlags);

        headerFigure = new HeaderFigure();
        headerCanvas.setContents(headerFigure);
        headerFigure.addMouseListener((MouseListener) headerFigure);
    }

    /* (non-Javadoc)
     * @see alrano.ae.product.widgets.TWAbstractEditorTabFolder#doResize()
     */
    @Override
    protected void doResize() {
        // The header is 35 pixels tall, but the control starts at y=32, so the two overlap by 3
        // pixels. For a 400x300 folder, the canvas gets (0,0,400,35) and the control gets
        // (0,32,400,268).
        headerCanvas.setBounds(new Rectangle(0, 0, getBounds().width, 35));
        if (selectedTab != null && selectedTab.getControl() != null)
            selectedTab.getControl().setBounds(new Rectangle(0, 32, getBounds().width, getBounds().height - 32));
        headerFigure.repaint();
    }

    /* (non-Javadoc)
     * @see alrano.ae.product.widgets.TWAbstractEditorTabFolder#createItem(alrano.ae.product.widgets.TWEditorTabItem, int)
     */
    @Override
    public void createItem(TWEditorTabItem item, int position) {
        tabs.add(position, item);
        item.folder = this;
        // Selects the first tab added. Later additions only repaint the header.
        if (selectedTab == null)
            setSelection(position);
        else
            headerFigure.repaint();
    }

    /* (non-Javadoc)
     * @see alrano.ae.product.util.PaintUtils.ITabProvider#isCloseable(int)
     */
    @Override
    public boolean isCloseable(int pos) {
        return false;
    }

    private class HeaderFigure extends Figure implements MouseListener {
        /**
         * Keys are the painted tab rectangles; the first value of each pair is the tab index. This
         * map is filled only by paintFigure, so a press before the first paint finds nothing to
         * read.
         */
        private Map<org.eclipse.draw2d.geometry.Rectangle, Pair<Integer, Boolean>> headers;

        @Override
        protected void paintFigure(Graphics gc) {
            org.eclipse.draw2d.geometry.Rectangle b = getBounds();
            gc.setAntialias(SWT.ON);
            gc.translate(-3, -3); // Paint 3 pixels beyond each edge of the figure
            b = new org.eclipse.draw2d.geometry.Rectangle(0, 0, b.width + 6, b.height + 6);

            headers = PaintUtils.drawPartTabs(gc, b, TWEditorTabFolder.this);
        }

        @Override
        public void mouseDoubleClicked(org.eclipse.draw2d.MouseEvent me) {
            TWEditorPartPresentation.doToggleMaximizeStatic();
        }

        @Override
        public void mousePressed(org.eclipse.draw2d.MouseEvent me) {
            // Only the x coordinate is compared, and the first rectangle found that spans the
            // click selects its tab.
            for (org.eclipse.draw2d.geometry.Rectangle r : headers.keySet()) {
                if (me.x >= r.x && me.x <= r.x + r.width) {
                    setSelection(headers.get(r).getFirst());
                    break;
                }
            }
        }

        @Override
        public void mouseReleased(org.eclipse.draw2d.MouseEvent me) {

        }
    }
}
