/*
 * A 20x20 Draw2D button for one JFace action that draws the action's icon centred. When hovered or
 * checked, a translucent rounded highlight sits behind the icon. A left-button press runs the
 * action. The figure listens to the action's property changes so it repaints when the checked
 * state changes, and unregisters in `removeNotify`.
 */
package alrano.ae.product.internal.figures;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.MouseMotionListener;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;

import alrano.ae.product.EditorActionsRegistry;

public class EditorActionButton extends Figure implements MouseMotionListener, MouseListener, IPropertyChangeListener {
	private static final int ARC = 5;
	
	private IAction item;
	/**
	 * Set by `mouseEntered` and cleared by `mouseExited`; `paintFigure` reads it to decide on the
	 * highlight.
	 */
	boolean mouseOver;
	
	private Image icon;

	public EditorActionButton(EditorActionsRegistry.EditorAction action, IAction item) {
		this.item = item;
		icon = action.getIcon();

		bounds.width = 20;
		bounds.height = 20;

		this.addMouseMotionListener(this);
		this.addMouseListener(this);
		
		// The tooltip is built once from the action description at construction time.
		this.setToolTip(TooltipFactory.buildTooltip(item.getDescription()));
		
		item.addPropertyChangeListener(this);
	}

	protected void paintFigure(Graphics graphics) {
		graphics.translate(bounds.x, bounds.y);

		graphics.setAntialias(SWT.ON);

		if ((mouseOver) || (item.isChecked())) {
			int oldAlpha = graphics.getAlpha();
			
			// A checked action gets a black highlight even while hovered; a hover alone gets
			// white.
			graphics.setBackgroundColor(
					item.isChecked() ? ColorConstants.black :
					ColorConstants.white);
			graphics.setAlpha(100);
			graphics.fillRoundRectangle(new Rectangle(0,0,bounds.width,bounds.height), ARC, ARC);
			// Restores the previous alpha so the icon is not drawn at the highlight's alpha of
			// 100.
			graphics.setAlpha(oldAlpha);
		}

		// Centring example: a 16x16 icon in the 20x20 button is drawn at offset 10-8 = 2 on both
		// axes.
		graphics.drawImage(icon,
				bounds.width/2 - icon.getBounds().width/2,
				bounds.height/2 - icon.getBounds().height/2);
		
	}

	@Override
	public void mouseDragged(MouseEvent me) {
	}

	@Override
	public void mouseEntered(MouseEvent me) {
		mouseOver = true;
		repaint();
	}

	@Override
	public void mouseExited(MouseEvent me) {
		mouseOver = false;
		repaint();
	}

	@Override
	public void mouseHover(MouseEvent me) {
	}

	@Override
	public void mouseMoved(MouseEvent me) {
	}

	@Override
	public void mouseDoubleClicked(MouseEvent me) {
	}

	@Override
	public void mousePressed(MouseEvent me) {
		// Only button 1 runs the action; other buttons are ignored.
		if (me.button == 1) {
			item.run();
		}
	}

	@Override
	public void mouseReleased(MouseEvent me) {
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		if ("checked".equals(event.getProperty()))
			this.repaint();
	}
	
	/**
	 * Unregisters from the action before removal. Without this, the action would keep notifying
	 * figures discarded by a rebuild such as `EditorActions.removeAll`.
	 */
	public void removeNotify() {
		item.removePropertyChangeListener(this);
		super.removeNotify();
	}

}
