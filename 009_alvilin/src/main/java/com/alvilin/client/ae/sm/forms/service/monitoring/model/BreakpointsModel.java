package com.alvilin.client.ae.sm.forms.service.monitoring.model;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.persistence.Breakpoint;
import com.alvilin.client.persistence.BreakpointFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.TWModelObjectImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *	<code>Breakpoint</code> objects are kept in this model, and listeners are notified of
 * changes through this model.
 */
public class BreakpointsModel extends TWModelObjectImpl {
	
	private static final Logger logger = Logger.getLogger(BreakpointsModel.class);

	public static final String PROPERTY_BREAKPOINTS = "breakpoints"; //$NON-NLS-1$

   private List<Breakpoint> breakpoints;

	/**
	 * The singleton instance of this class.
	 */
	private static BreakpointsModel me;
	
	/**
	 * Private constructor; get the instance through getInstance.
	 */
	private BreakpointsModel() {
	}

	/**
	 * Answers singleton instance of this model.
	 * @return singleton
	 */
	public static synchronized BreakpointsModel getInstance() {
		if (me == null) {
			me = new BreakpointsModel();
		}
		return me;
	}
	
	/**
	 * Reloads the in memory breakpoints list of the current user for the debugger
	 */
	public void refresh() {
		try {
			ID<POType.User> userId = AEPlugin.getAEPlugin().getUserId();
			final List<Breakpoint> oldBreakPoints = this.breakpoints;
			this.breakpoints = new ArrayList<Breakpoint>(BreakpointFactory.getInstance().findByUserId(
					userId));
			
			//print for debugging
			if(logger.isDebugEnabled()) {
				logger.debug("refresh(), breakpoints = " + breakpoints);
			}
			
			//fire change of breakpoints
			firePropertyChange(PROPERTY_BREAKPOINTS, oldBreakPoints, this.breakpoints);
		} catch (Exception e) {
			ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
		}
	}
	
	/**
	 * Works before any refresh by creating the list lazily. Duplicates are not checked, and only
	 * the local list changes, not stored breakpoints.
	 */
	public void addBreakpoint(Breakpoint breakpoint) {
		if(breakpoints == null) {
			breakpoints = new ArrayList<Breakpoint>();
		}
		breakpoints.add(breakpoint);
		
		fireObjectAdded(breakpoint);
	}

	public void removeBreakpoint(Breakpoint breakpoint) {
		if (breakpoints != null) {
			// Fires only when the breakpoint was actually present, so removing an absent one is
			// silent.
			if (breakpoints.remove(breakpoint)) {
				fireObjectRemoved(breakpoint);
			}
		}
	}

	/**
	 * Answers the breakpoints in the model.
	 * @return breakpoints
	 */
	public List<Breakpoint> getBreakpoints() {
		return breakpoints;
	}
}
