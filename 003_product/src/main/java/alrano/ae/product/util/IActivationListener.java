package alrano.ae.product.util;

/**
 * Told when an {@link ActivatableFigureCanvas} becomes active (gains the focus) and when it stops
 * being active.
 */
public interface IActivationListener {

	/**
	 * Called from the canvas's FocusIn handler, on the SWT UI thread.
	 */
	public void startActivation();

	public void endActivation();
}
