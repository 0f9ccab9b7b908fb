package alrano.ae.product.internal.figures;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.MouseListener;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

import alrano.ae.product.TWEditorPartPresentation;

public class EditorPartHeader extends SinglePartHeader implements MouseListener {
	private TWEditorPartPresentation presentation;
	
	private EditorNavigator editorNavigator;
	private EditorSelector editorSelector;
	private EditorActions editorActions;

	public EditorPartHeader(TWEditorPartPresentation p, FigureCanvas header) {
		presentation = p;

		add(editorNavigator = new EditorNavigator(p, header));
		add(editorSelector = new EditorSelector(p, header));
		add(editorActions = new EditorActions(p, header));
		
		addMouseListener(this);
	}

	protected void layout() {
		// Example: bounds at x=0 and 400 wide with a 45x21 navigator put the navigator at (15, 8).
		// The selector starts at x=70 and sits one pixel lower. An 80-wide actions strip lands at
		// x = 400-80-15 = 305.
		int x = bounds.x + 15;
		int ymiddle = bounds.y + 18;

		Dimension childPS = editorNavigator.getPreferredSize();
		editorNavigator.setBounds(new Rectangle(x,
				ymiddle - childPS.height / 2, childPS.width, childPS.height));
		
		x += childPS.width + 10;

		childPS = editorSelector.getPreferredSize();
		editorSelector.setBounds(new Rectangle(x,
				ymiddle + 1 - childPS.height / 2, childPS.width,
				childPS.height));
		
		childPS = editorActions.getPreferredSize();
		x = bounds.x + bounds.width - childPS.width - 15;
		editorActions.setBounds(new Rectangle(x,
				ymiddle - childPS.height / 2, childPS.width,
				childPS.height));		
	}
	
	protected void paintFigure(Graphics gc) {
		super.paintFigure(gc);
	}

	public void mouseDoubleClicked(MouseEvent me) {
		presentation.doToggleMaximize();
	}

	public void mousePressed(MouseEvent me) {
		// Button 3 (normally the right button) goes to the selector; other presses are ignored.
		if (me.button == 3) {
			editorSelector.rightClickItem();
		}
	}

	public void mouseReleased(MouseEvent me) {
	}
}
