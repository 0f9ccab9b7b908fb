/*
 * A HeaderComposite variant whose createHeader supplies a StandaloneViewPartHeader built from the
 * presentation object; any exception raised while building it is printed and null is returned
 * instead.
 */
package alrano.ae.product.internal.widgets;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.swt.widgets.Composite;

import alrano.ae.product.TWAbstractPartPresentation;
import alrano.ae.product.internal.figures.DropDown;
import alrano.ae.product.internal.figures.StandaloneViewPartHeader;

public class SingleViewPartCompsite extends HeaderComposite {

	private TWAbstractPartPresentation presentation;
	private DropDown editorDropdown;

	public SingleViewPartCompsite(Composite parent, TWAbstractPartPresentation presentation) {
		super(parent, presentation);
		this.presentation = presentation;
	}

	protected Figure createHeader(Object presentation, FigureCanvas canvas) {
		try {
			// The cast requires the presentation to be a TWAbstractPartPresentation; a
			// ClassCastException falls into the catch below.
			return new StandaloneViewPartHeader((TWAbstractPartPresentation) presentation);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
