/*
 * Tracks the number of task instances reported by the BPD engine services delegate and builds the
 * localized messages shown for it at the info, warning and critical levels. refresh narrows the
 * engine's long count to an int and stores it through the inherited setCurrentCount. The message
 * builders read it back with getCurrentCount, together with the critical threshold. The critical
 * and warning builders ask whether the server is a repository only when INSTALL is among the
 * prevented lifecycle actions. Every builder returns its text through one of two inherited
 * formatters, chosen by the browser flag.
 */
package com.ibm.bpm.maintenance.monitor.impl;

import com.ibm.bpm.maintenance.LifeCycleAction;
import com.ibm.bpm.maintenance.MaintenanceMonitor;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;
import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.Messages;

import java.util.Locale;
import java.util.logging.Level;

/**
 * Monitor to check the number of task instances.
 *
 */
public class TaskInstancesMonitor extends MaintenanceMonitor {

	private static final long serialVersionUID = 1744288950974556636L;

	/**
	 * URL extension "bpmtaskscleanup.html"
	 */
	private static final String URL_EXTENSION = "bpmtaskscleanup.html";

	/**
	 * BPM cleanup task instances command in string format: "BPMTasksCleanup"
	 */
	private static final String BPM_TASKS_CLEANUP_COMMAND = "BPMTasksCleanup";

	/**
	 * Anchor tag used to point to the KnowledgeCenter article describing the
	 * BPMTasksCleanup command.
	 */
	private static final String KC_COMMAND_ANCHOR_TAG = "<a href=\"" + KNOWLEDGECENTER_URL + URL_EXTENSION + "\">"
			+ BPM_TASKS_CLEANUP_COMMAND + "</a>";

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.bpm.maintenance.MaintenanceMonitor#refresh()
	 */
	@Override
	public void refresh() {

		final String METHOD_NAME = "refresh()";
		Integer currentCount = null;
		try {
			// The engine returns a long while the stored count is an Integer, so values outside
			// the int range are rejected instead of wrapping.
			long tempCount = BPDEngineServicesDelegateFactory.getInstance().newInstance().getTaskInstancesCount();
			// A cast that changes the value means overflow. For example, 3,000,000,000 casts to
			// -1,294,967,296, which differs, so ArithmeticException is thrown. It is caught below
			// and logged at SEVERE if that level is enabled, and the count stays null.
			if ((int) tempCount != tempCount)
				throw new ArithmeticException("integer overflow");
			currentCount = (int) tempCount;
		} catch (AlraNoException ex) {
			// Both kinds of failure are handled the same way, and the method returns normally;
			// nothing is rethrown to the caller.
			if (logger.isLoggable(Level.SEVERE)) {
				CLASS_NAME = TaskInstancesMonitor.class.getName();
				logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, ex.getMessage(), ex);
			}
		} catch (ArithmeticException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				CLASS_NAME = TaskInstancesMonitor.class.getName();
				logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, ex.getMessage(), ex);
			}
		}
		// Only a successful, in-range count is stored; after any failure the previously stored
		// count is kept.
		if (currentCount != null)
			setCurrentCount(currentCount);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.bpm.maintenance.MaintenanceMonitor#getCriticalMessage(boolean)
	 */
	@Override
	public String getCriticalMessage(boolean isMessageUsedInBrowser) {

		StringBuilder sb = new StringBuilder();
		// Use current user's locale if getting message for browser
		Locale currentUserLocale = null;
		if (isMessageUsedInBrowser)
			currentUserLocale = LocaleUtils.getCurrentUserLocale();

		// The first line is the critical text, with the current count and the critical threshold
		// as arguments.
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.error_message_taskinstances", currentUserLocale,
				getCurrentCount(), getCriticalThreshold()));
		// The null check keeps a missing set of prevented actions from throwing. The repository
		// lookup happens only inside this branch, so no lookup is made when INSTALL is not
		// prevented.
		if (getPreventLifeCycleActions() != null && getPreventLifeCycleActions().contains(LifeCycleAction.INSTALL)) {
			try {
				// A repository server gets the import warning, and any other server gets the
				// install warning.
				if (EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository()) {
					sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_import_pc_taskinstances",
							currentUserLocale));
				} else {
					sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_install_ps_taskinstances",
							currentUserLocale));
				}
			} catch (AlraNoException te) {
				// Fall back to the default install warning
				sb.append(Messages.getMessage(
						"com.ibm.bpm.maintenance.monitor.warning_message_install_ps_taskinstances", currentUserLocale));
			}
		}
		// The order is fixed: count line, optional lifecycle line, requirement line, then the help
		// line. The help line takes the BPMTasksCleanup anchor and the admin topic anchor as
		// arguments.
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.error_message_requirement_taskinstances",
				currentUserLocale));
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_and_error_message_url_help_taskinstances",
				currentUserLocale, KC_COMMAND_ANCHOR_TAG, KC_ADMIN_TOPIC_ANCHOR_TAG));

		String message = sb.toString();
		// Browser callers get the text through replaceNewLineWithHTMLBreak; all others get it
		// through removeHTMLMarkupFromMessage.
		return isMessageUsedInBrowser ? replaceNewLineWithHTMLBreak(message) : removeHTMLMarkupFromMessage(message);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.bpm.maintenance.MaintenanceMonitor#getWarningMessage(boolean)
	 */
	@Override
	public String getWarningMessage(boolean isMessageUsedInBrowser) {

		StringBuilder sb = new StringBuilder();
		// Use current user's locale if getting message for browser
		Locale currentUserLocale = null;
		if (isMessageUsedInBrowser)
			currentUserLocale = LocaleUtils.getCurrentUserLocale();

		// Mirrors getCriticalMessage, swapping in the warning text and a consideration line for
		// the requirement line; the critical threshold is again the second argument.
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_taskinstances",
				currentUserLocale, getCurrentCount(), getCriticalThreshold()));
		if (getPreventLifeCycleActions() != null && getPreventLifeCycleActions().contains(LifeCycleAction.INSTALL)) {
			try {
				if (EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository()) {
					sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_import_pc_taskinstances",
							currentUserLocale));
				} else {
					sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_install_ps_taskinstances",
							currentUserLocale));
				}
			} catch (AlraNoException te) {
				// Fall back to the default install warning
				sb.append(Messages.getMessage(
						"com.ibm.bpm.maintenance.monitor.warning_message_install_ps_taskinstances", currentUserLocale));
			}
		}
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_consideration_taskinstances",
				currentUserLocale));
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_and_error_message_url_help_taskinstances",
				currentUserLocale, KC_COMMAND_ANCHOR_TAG, KC_ADMIN_TOPIC_ANCHOR_TAG));

		String message = sb.toString();
		return isMessageUsedInBrowser ? replaceNewLineWithHTMLBreak(message) : removeHTMLMarkupFromMessage(message);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.bpm.maintenance.MaintenanceMonitor#getInfoMessage(boolean)
	 */
	@Override
	public String getInfoMessage(boolean isMessageUsedInBrowser) {

		StringBuilder sb = new StringBuilder();
		// Use current user's locale if getting message for browser
		Locale currentUserLocale = null;
		if (isMessageUsedInBrowser)
			currentUserLocale = LocaleUtils.getCurrentUserLocale();

		// Info level needs no lifecycle or help lines: the count line is followed by the shared
		// no-action text, and no repository lookup is made.
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.info_message_taskinstances", currentUserLocale,
				getCurrentCount(), getCriticalThreshold()));
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.no_action_required", currentUserLocale));

		String message = sb.toString();
		return isMessageUsedInBrowser ? replaceNewLineWithHTMLBreak(message) : removeHTMLMarkupFromMessage(message);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.bpm.maintenance.MaintenanceMonitor#getDescription()
	 */
	@Override
	public String getDescription() {
		// Always resolves the current user's locale, unlike the message builders, which do so only
		// for browser output.
		return Messages.getMessage("com.ibm.bpm.maintenance.monitor.description_taskinstances",
				LocaleUtils.getCurrentUserLocale());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.bpm.maintenance.MaintenanceMonitor#getDisplayName()
	 */
	@Override
	public String getDisplayName() {
		return Messages.getMessage("com.ibm.bpm.maintenance.monitor.display_name_taskinstances",
				LocaleUtils.getCurrentUserLocale());
	}

}
