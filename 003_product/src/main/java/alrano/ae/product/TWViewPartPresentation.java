/*
 * Supplies the view-part presentation's control: a ViewPartComposite bound to this presentation
 * whose toString returns a fixed label, with all other behaviour inherited from
 * TWAbstractPartPresentation.
 */
package alrano.ae.product;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.presentations.IStackPresentationSite;

import alrano.ae.product.internal.widgets.ViewPartComposite;

public class TWViewPartPresentation extends TWAbstractPartPresentation
{

	public TWViewPartPresentation(final Composite parent, final IStackPresentationSite stackSite)
	{
		super(parent, stackSite);
	}

	@Override
	protected ViewPartComposite internalCreateControl(final Composite parent)
	{
		return new ViewPartComposite(parent, TWViewPartPresentation.this)
		{
			@Override
			public String toString()
			{
				return "TWPartPresentationComposite";
			}
		};
	}
}
