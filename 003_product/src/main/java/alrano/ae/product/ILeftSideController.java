package alrano.ae.product;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Allows a contribution to construct controls into the left side composite which is part
 * of the custom shell layout and therefore not part of the Eclipse perspective. 
 */
public interface ILeftSideController {

	/**
	 * @param parent The left side container.
	 */
	Control createControl(Composite parent);
}
