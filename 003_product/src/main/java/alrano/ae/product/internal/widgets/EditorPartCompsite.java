/*
 * Header composite whose header is an editor part header figure built from the given presentation
 * and header canvas.
 */
package alrano.ae.product.internal.widgets;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.swt.widgets.Composite;

import alrano.ae.product.TWAbstractPartPresentation;
import alrano.ae.product.TWEditorPartPresentation;
import alrano.ae.product.internal.figures.DropDown;
import alrano.ae.product.internal.figures.EditorPartHeader;

public class EditorPartCompsite extends HeaderComposite {

    private DropDown editorDropdown;
    private TWAbstractPartPresentation presentation;

    public EditorPartCompsite(Composite parent, TWAbstractPartPresentation part)
    {
    	super(parent, part);
        this.presentation = part;
    }

	/**
	 * Called from the superclass constructor; the argument must be a TWEditorPartPresentation, or
	 * the cast throws ClassCastException.
	 */
	protected Figure createHeader(Object presentation, FigureCanvas hcanvas) {
		return new EditorPartHeader((TWEditorPartPresentation)presentation, hcanvas);
	}


}
