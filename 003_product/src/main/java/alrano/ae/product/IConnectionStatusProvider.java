package alrano.ae.product;

import com.gartaro.annotation.UIThread;

/**
 * Supplies information to a connection status figure.
 */
@UIThread
public interface IConnectionStatusProvider {

	/**
	 * Possible connection states.
	 */
	public enum ConnectionStatus {
		/**
		 * Listed in order of increasing severity, so ordinal comparisons follow that order.
		 */
		ok,
		slow,
		degraded,
		broken
	}
	
	/**
	 * Current connection status.
	 */
	public ConnectionStatus getStatus();
	
	/**
	 * Name of the connection, which can show up within a tool tip.
	 */
	public String getConnectionName();
	
	/**
	 * Description of the status, which can show up within a tool tip.
	 */
	public String getStatusDescription();
	
	/**
	 * Install a listener to be called when the status changes.
	 */
	public void addConnectionStatusChangeListener(Runnable listener);
	
	/**
	 * Remove a listener installed with addConnectionStatusChangeListener.
	 */
	public void removeConnectionStatusChangeListener(Runnable listener);
	
}
