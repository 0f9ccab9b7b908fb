/*
 * Keeps one retargeting action per action id and routes each run to the action registered for
 * whichever page is current. Callers obtain the shared action through getAction, register per-page
 * targets with setPageTargetAction and call setPage when the active page changes. setPage disables
 * every action, so enabled states must be set again afterwards through setActionEnabled.
 */
package com.alvilin.client.ae.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;

/**
 * Helper class to manage actions that could be routed to any of a collection of pages.
 */
public class MultiPageActionHelper {
	private static final Logger log = Logger.getLogger(MultiPageActionHelper.class);
	
	/**
	 * Maps an action id to its MultiPageRetargetAction; entries are created lazily and never
	 * removed, so an id always returns the same instance.
	 */
	private HashMap actions = new HashMap();
	/**
	 * Read by every inner action; until setPage is first called it is null, and run then finds no
	 * target.
	 */
	private String currentPage = null;

	public IAction getAction(String id) {
		if (log.isDebugEnabled()) log.debug("getAction(" + id + ")");
		if (actions.get(id) == null) {
			actions.put(id, new MultiPageRetargetAction(id));
		}
		return (IAction)actions.get(id);
	}

	public void setPageTargetAction(String pageId, String actionId, IAction action) {
		if (log.isDebugEnabled()) log.debug("setPageTargetAction(" + pageId + ", " + actionId + ", " + action + ")");
		((MultiPageRetargetAction)getAction(actionId)).setActionForPage(pageId, action);
	}

	public void setPage(String pageId) {
		currentPage = pageId;
		for (Iterator iter = actions.values().iterator(); iter.hasNext();) {
			IAction act = (IAction) iter.next();
			act.setEnabled(false);
		}
	}

	public void setActionEnabled(String actionId, boolean enabled) {
		if (log.isDebugEnabled()) log.debug("setActionEnabled(" + actionId + ", " + enabled + ")");
		getAction(actionId).setEnabled(enabled);
	}

	/**
	 * Action that delegates to other actions based on which page is active.
	 */
	public class MultiPageRetargetAction extends Action {
		private String actionId = null;		
		private Map    actionsByPage = new HashMap();
		
		public MultiPageRetargetAction(String id) {
			this.actionId = id;			
		}

		/**
		 * With no action registered for the current page, the call does nothing.
		 */
		public void run() {
			IAction act = getActionForPage(currentPage);
			if (act != null) {
				act.run();
			}
		}

		void setActionForPage(String pageId, IAction action) {
			actionsByPage.put(pageId, action);
		}

		IAction getActionForPage(String pageId) {
			return (IAction)actionsByPage.get(pageId);
		}

		/**
		 * Falls back to this action's own description when the current page has no target.
		 */
		public String getDescription() {
			IAction action = (IAction)actionsByPage.get(currentPage);
			if (action == null) {
				return super.getDescription();
			}
			return action.getDescription();
		}		
		
		public void setEnabled(boolean enabled) {
			if (log.isDebugEnabled()) log.debug("setEnabled(" + enabled + ") for actionId " + actionId);
			super.setEnabled(enabled);
		}
	}
}
