/*
 * Draws a row of toolbar actions as icons on a translucent rounded panel inside a Draw2D canvas,
 * runs the hovered action on a left click, and shows a small tooltip shell while hovering.
 * setManager supplies the action list. Until a manager is set, paintFigure draws nothing and
 * isVisible returns false. Mouse motion stores the hovered slot index in selectedAction, which
 * paintFigure, mouseHover and mousePressed all read. Icons are created lazily while painting,
 * cached per action, and disposed whenever the manager changes.
 */
package alrano.ae.product.internal.figures;

import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

import alrano.ae.product.util.ToolbarUtils;

public class ViewToolbar
    extends Figure
    implements MouseMotionListener, MouseListener
{
    private IToolBarManager manager;
    
    /**
     * Actions taken from the manager in display order; a list index is the slot number used by
     * selectedAction and by the 26-pixel slot layout.
     */
    private ArrayList<IAction> items;
    
    /**
     * Icons created the first time an enabled action is painted; owned here and disposed in
     * setManager.
     */
    private Map<IAction, Image> images = CollectionsFactory.newHashMap();
    /**
     * Disabled-state icons, taken from the action's disabled descriptor or greyed from its normal
     * image; owned and disposed the same way as images.
     */
    private Map<IAction, Image> disabledImages = CollectionsFactory.newHashMap();

    /**
     * True between mouseEntered and mouseExited; the hover highlight is drawn only while it is
     * set.
     */
    private boolean mouseEntered;

    /**
     * Slot under the pointer as computed by calcActionSelection: -1 left of the first slot, and it
     * can be past the last index when the pointer is right of the icons, so every reader checks
     * the range.
     */
    private int selectedAction;

    private Shell tipShell;
    private Label tipLabelText;
    /**
     * Action whose tooltip is currently shown, so repeated hover events over the same slot do not
     * repack or move the tip.
     */
    private IAction tipAction;

	private FigureCanvas canvas;
		

    /**
     * Repaints when a listed action's enabled state changes, so its icon switches between the
     * normal and the disabled image.
     */
    private final IPropertyChangeListener pcl = new IPropertyChangeListener()
    {
        @Override
        public void propertyChange(PropertyChangeEvent event)
        {
            if (event.getProperty().equals(IAction.ENABLED))
            {
                repaint();
            }
        }
        
    };
    
    /**
     * The ViewToolbar will be the contents of a FigureCanvas, which is why shell
     * is passed in.
     * 
     * @param canvas
     *            the FigureCanvas this figure is contained in
     * @param shell
     * 			  shell containing the host of the figure
     */
    public ViewToolbar(FigureCanvas canvas, Shell shell)
    {
    	this.canvas = canvas;
    	// Without a host shell the tooltip is parented to the active workbench window's shell.
    	if (shell == null)
    	{
    		shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
    	}
        FlowLayout l = new FlowLayout();
        l.setObserveVisibility(true);
        l.setMajorSpacing(5);
        l.setMinorSpacing(5);

        addMouseListener(this);
        addMouseMotionListener(this);

		        // create the custom tool bar tooltip
		        final Display display = shell.getDisplay();
		        // Borderless shell used as the tooltip; it stays hidden until mouseHover shows it.
		        this.tipShell = new Shell(shell,SWT.NONE);
		        GridLayout gridLayout = new GridLayout();
		        gridLayout.numColumns = 2;
		        gridLayout.marginWidth = 2;
		        gridLayout.marginHeight = 2;
		        this.tipShell.setLayout(gridLayout);
		        this.tipShell.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		
		        // create the text label for the tool tip shell
		        this.tipLabelText = new Label(this.tipShell, SWT.NONE);
		        this.tipLabelText.setForeground(display.getSystemColor(SWT.COLOR_INFO_FOREGROUND));
		        this.tipLabelText.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		        this.tipLabelText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
		                                                | GridData.VERTICAL_ALIGN_CENTER));
		        
		        
    }
        
    @SuppressWarnings("deprecation")
	public void setManager(IToolBarManager m) {
        // Setting the same manager again does nothing and keeps the cached images.
        if (manager == m) {
            return;
        }
        manager = m;
        items = ToolbarUtils.getContributionItems(m);
        // Each new action gets the enabled listener, so later enable or disable changes repaint
        // the bar.
        for (IAction item : items) {
        	item.addPropertyChangeListener(pcl);
        }        
        // repaint since items have changed, and we need them to disappear if removed
        repaint();
        // The cached icons belong to the previous actions, so they are disposed and cleared;
        // paintFigure recreates them for the new list.
        for (Image i : images.values()) {
            i.dispose();
        }
        images.clear();
        

        for (Image i : disabledImages.values()) {
            i.dispose();
        }
        disabledImages.clear();
    }

    @Override
    public Dimension getPreferredSize(int wHint, int hHint) {
        Dimension dim = new Dimension();
        if (manager == null || items.size() == 0) {
            return dim;
        }
        // Each action takes a 26-pixel slot, with a 10-pixel margin on each side. For 3 actions
        // the width is 20 + 78 = 98, and the height fits the 21-pixel highlight.
        dim.height = 21;
        dim.width = 20 + items.size() * 26;
        return dim;
    }
    
    @Override
    public boolean isVisible() {
        // Hidden whenever no manager is set or the manager has no items, regardless of the
        // figure's own visibility flag.
        return (manager != null && manager.getItems().length != 0) && super.isVisible();
    }

    @Override
    protected void paintFigure(Graphics graphics) {
        if (manager == null) {
            return;
        }
        Rectangle b = getBounds();
        Rectangle brd = new Rectangle(b.x, b.y, b.width, b.height);
        
        graphics.setAntialias(SWT.ON);

        // White at alpha 110, so the host shows through the rounded panel.
        graphics.setBackgroundColor(ColorConstants.white);
        graphics.setAlpha(110);
        graphics.fillRoundRectangle(brd, 7, 7);
        // x is the left edge of the current slot relative to the figure: 10, 36, 62 and so on in
        // steps of 26, matching calcActionSelection.
        int x = 10;
        int i = 0;
        for (Iterator<IAction> iterator = items.iterator(); iterator.hasNext();) {
            IAction action = iterator.next();
            
            // draw the selection highlight
            if (mouseEntered && selectedAction == i) {
                // Disabled actions get no highlight even when hovered.
                if (action.isEnabled()) {
                    graphics.setAlpha(100);
                    graphics.fillRoundRectangle(new Rectangle(b.x + x+2, b.y, 21, 21), 5, 5);
                }
            }

            // Full opacity for the icon itself after the translucent fills.
            graphics.setAlpha(255);
            Image img;
            if (action.isEnabled())
            {
                img = images.get(action);
                if (img==null) {
                    img = action.getImageDescriptor().createImage();
                    images.put(action, img);
                }
            }
            else
            {
                img = disabledImages.get(action);
                if (img==null) {
                    if (action.getDisabledImageDescriptor() != null) {
                        img = action.getDisabledImageDescriptor().createImage();
                    } else {
                        // Without a disabled descriptor, a greyed copy is made from the normal
                        // image; the temporary base image is disposed once copied.
                        Image base = action.getImageDescriptor().createImage();
                        img = new Image(base.getDevice(), base, SWT.IMAGE_DISABLE);
                        base.dispose();
                    }
                    disabledImages.put(action, img);
                }
            }
            
            
            // The icon is placed 4 pixels into its slot and centred vertically on the figure's
            // height.
            graphics.drawImage(img, new Point(b.x + x + 4, b.y + b.height/2 - img.getBounds().height/2));
            x += 26;
            i++;
        }
    }

    @Override
    public void mouseDragged(MouseEvent me) {
    }

    @Override
    public void mouseEntered(MouseEvent me) {
        mouseEntered = true;
        selectedAction = calcActionSelection(me);
        repaint();
    }

    @Override
    public void mouseExited(MouseEvent me) {
        // Leaving the bar hides the tip and forgets tipAction, so the next hover shows it again.
        if (tipShell.isVisible()) {
            tipShell.setVisible(false);
        }
        tipAction = null;
        mouseEntered = false;
        repaint();
    }
    
    public void mouseHover(MouseEvent event)
    {
        // selectedAction can be -1 or past the last slot, and in either case the tip is hidden.
        if (selectedAction>=0 && selectedAction<items.size())
        {
            IAction action = items.get(selectedAction);
            
            if (action==tipAction) {
                return;
            }
            
            String text = action.getToolTipText();
                                
            this.tipLabelText.setText(text != null ? text : "");
            tipAction = action;
            this.tipShell.pack();

            // calculate x and y offset from mouse cursor
            Point pt = new Point(event.x, event.y);
            // Converts the event point to absolute canvas coordinates, which setHoverLocation then
            // maps to the display.
            translateToAbsolute(pt);
            
            setHoverLocation(tipShell, new org.eclipse.swt.graphics.Point(pt.x,pt.y));            
            // A null tooltip sets an empty label, but the shell is shown only when the action has
            // tooltip text.
            this.tipShell.setVisible(text != null);
        }
        else
        {
            tipShell.setVisible(false);
            tipAction = null;
        }
    }
    
    /**
     * Method to set the ToolBar HoverFigure location
     */
    private void setHoverLocation(Shell shell, org.eclipse.swt.graphics.Point position)
    {
		// Places the tip 16 pixels below the pointer and clamps it inside the display. With a
		// 1920-wide display and a 120-wide tip, a pointer at x 1850 gives x 1800, and negative
		// results become 0.
		org.eclipse.swt.graphics.Rectangle displayBounds = shell.getDisplay().getBounds();
		org.eclipse.swt.graphics.Rectangle shellBounds = shell.getBounds();

		// Maps the canvas-relative point to display coordinates, because Shell bounds are in
		// display space.
		position = canvas.getDisplay().map(canvas, null, position);
		
		shellBounds.x = Math.max(Math.min(position.x, displayBounds.width - shellBounds.width), 0);
		shellBounds.y = Math.max(Math.min(position.y + 16,
		                                  displayBounds.height - shellBounds.height), 0);

		shell.setBounds(shellBounds);    	
        
    }

    @Override
    public void mouseMoved(MouseEvent me) {
        selectedAction = calcActionSelection(me);

        repaint();

    }

    /**
     * Reverses the painting layout by removing the 10-pixel margin and dividing by the 26-pixel
     * slot width. A pointer 40 pixels right of the figure's left edge gives 30 / 26 = 1, the
     * second action; a point in the margin gives -1.
     */
    private int calcActionSelection(MouseEvent me) {
        int x = me.x - getBounds().x - 10;
        if (x < 0) {
            return -1;
        }
        return x / 26;
    }

    @Override
    public void mouseDoubleClicked(MouseEvent me) {
    }

    @Override
    public void mousePressed(MouseEvent me) {
        // Only a left-button press on an existing, non-null, enabled action runs it. The slot
        // comes from the last move or enter event, not from this event's position.
        if (me.button == 1 && selectedAction >= 0 && selectedAction < items.size()
                && items.get(selectedAction)!=null && items.get(selectedAction).isEnabled()) {
            items.get(selectedAction).run();
        }
    }

    @Override
    public void mouseReleased(MouseEvent me) {
    }

}
