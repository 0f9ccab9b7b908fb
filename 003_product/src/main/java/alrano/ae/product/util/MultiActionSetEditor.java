package alrano.ae.product.util;

import org.eclipse.draw2d.ChangeListener;

/**
 * An editor of several pages whose editor actions depend on the active page. It tells its page
 * change listeners with an "actionSetChange" event when the page changes.
 */
public interface MultiActionSetEditor {

	/**
	 * Listeners are told on every page change; getCurrentPage gives the new page's id.
	 */
	public void addPageChangeListener(ChangeListener listener);

	public void removePageChangeListener(ChangeListener listener);

	/**
	 * Id of the page that is active now.
	 */
	public String getCurrentPage();
}
