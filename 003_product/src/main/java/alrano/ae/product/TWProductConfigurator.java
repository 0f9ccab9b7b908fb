package alrano.ae.product;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.osgi.service.prefs.BackingStoreException;

/**
 * The window settings of the product that last from one session to the next: the size and state
 * of the left side, whether the startup assistant shows and which smart folder rule types are
 * offered. They are kept in the instance preferences of this plug-in; every change is told to the
 * listeners.
 */
public class TWProductConfigurator {

	public static final String PROP_LEFT_SIDE_SIZE = "leftSideSize";
	public static final String PROP_LEFT_SIDE_MINIMIZED = "leftSideMinimized";
	public static final String PROP_LEFT_SIDE_FORCED_CLOSED = "leftSideForcedClosed";
	public static final String PROP_LEFT_SIDE_CLOSED_BY_MAXIMIZE = "leftSideClosedByMaximize";
	public static final String PROP_SHOW_STARTUP_ASSISTANT = "showStartupAssistant";
	public static final String PROP_SF_RULE_TYPES = "sfRuleTypes";

	/**
	 * Width used until a size has been saved.
	 */
	private static final int DEFAULT_LEFT_SIDE_SIZE = 240;
	/** The left side is never narrower than this. */
	private static final int MIN_LEFT_SIDE_SIZE = 120;
	/** Room always left to the page area beside the left side. */
	private static final int MIN_PAGE_SIZE = 300;

	private static TWProductConfigurator instance;

	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private final IEclipsePreferences preferences = InstanceScope.INSTANCE.getNode(Activator.PLUGIN_ID);
	private IWorkbenchWindowConfigurer windowConfigurer;
	/**
	 * Held in memory only, unlike the other settings, so every session starts with it false.
	 */
	private boolean leftSideClosedByMaximize;

	/**
	 * Synchronized, so callers on different threads get one instance.
	 */
	public static synchronized TWProductConfigurator getInstance() {
		if (instance == null)
			instance = new TWProductConfigurator();
		return instance;
	}

	private TWProductConfigurator() {
	}

	/**
	 * Until this is set, setLeftSideSize has no upper bound from the window.
	 */
	public void setWindowConfigurer(IWorkbenchWindowConfigurer windowConfigurer) {
		this.windowConfigurer = windowConfigurer;
	}

	public void addListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public int getLeftSideSize() {
		return preferences.getInt(PROP_LEFT_SIDE_SIZE, DEFAULT_LEFT_SIDE_SIZE);
	}

	/**
	 * Sets the width of the left side, kept between its minimum and what leaves the page area its
	 * minimum in the window, and returns the width taken.
	 */
	public int setLeftSideSize(int size) {
		// With no window configurer or no live shell, only the minimum applies.
		int max = Integer.MAX_VALUE;
		Shell shell = windowConfigurer == null ? null : windowConfigurer.getWindow().getShell();
		if (shell != null && !shell.isDisposed())
			max = shell.getClientArea().width - MIN_PAGE_SIZE;
		// In a 700 px wide window, 500 gives 400 and 50 gives 120; below a 420 px window, max
		// falls under 120 and the minimum wins.
		int taken = Math.max(MIN_LEFT_SIDE_SIZE, Math.min(size, max));
		int old = getLeftSideSize();
		// An unchanged width is neither saved nor told to listeners.
		if (taken != old) {
			preferences.putInt(PROP_LEFT_SIDE_SIZE, taken);
			save();
			listeners.firePropertyChange(PROP_LEFT_SIDE_SIZE, old, taken);
		}
		return taken;
	}

	public boolean isLeftSideMinimized() {
		return preferences.getBoolean(PROP_LEFT_SIDE_MINIMIZED, false);
	}

	public void setLeftSideMinimized(boolean minimized) {
		// Saved even when unchanged; PropertyChangeSupport sends no event when the old and new
		// values are equal.
		boolean old = isLeftSideMinimized();
		preferences.putBoolean(PROP_LEFT_SIDE_MINIMIZED, minimized);
		save();
		listeners.firePropertyChange(PROP_LEFT_SIDE_MINIMIZED, old, minimized);
	}

	public boolean isLeftSideForcedClosed() {
		return preferences.getBoolean(PROP_LEFT_SIDE_FORCED_CLOSED, false);
	}

	public void setLeftSideForcedClosed(boolean forcedClosed) {
		boolean old = isLeftSideForcedClosed();
		preferences.putBoolean(PROP_LEFT_SIDE_FORCED_CLOSED, forcedClosed);
		save();
		listeners.firePropertyChange(PROP_LEFT_SIDE_FORCED_CLOSED, old, forcedClosed);
	}

	public boolean isLeftSideClosedByMaximize() {
		return leftSideClosedByMaximize;
	}

	public void setLeftSideClosedByMaximize(boolean closedByMaximize) {
		boolean old = leftSideClosedByMaximize;
		leftSideClosedByMaximize = closedByMaximize;
		// Not saved to the preferences; listeners are told only on a real change.
		listeners.firePropertyChange(PROP_LEFT_SIDE_CLOSED_BY_MAXIMIZE, old, closedByMaximize);
	}

	public boolean getShowStartupAssistant() {
		// The assistant shows until it is turned off.
		return preferences.getBoolean(PROP_SHOW_STARTUP_ASSISTANT, true);
	}

	public void setShowStartupAssistant(boolean show) {
		boolean old = getShowStartupAssistant();
		preferences.putBoolean(PROP_SHOW_STARTUP_ASSISTANT, show);
		save();
		listeners.firePropertyChange(PROP_SHOW_STARTUP_ASSISTANT, old, show);
	}

	/**
	 * The smart folder rule type names joined with commas, or null when none were saved.
	 */
	public String getsfRuleTyples() {
		return preferences.get(PROP_SF_RULE_TYPES, null);
	}

	public void setsfRuleTypes(String ruleTypes) {
		String old = getsfRuleTyples();
		preferences.put(PROP_SF_RULE_TYPES, ruleTypes);
		save();
		listeners.firePropertyChange(PROP_SF_RULE_TYPES, old, ruleTypes);
	}

	/**
	 * Every setter flushes at once; a failed flush is only printed, so the setter still tells
	 * listeners.
	 */
	private void save() {
		try {
			preferences.flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
	}
}
