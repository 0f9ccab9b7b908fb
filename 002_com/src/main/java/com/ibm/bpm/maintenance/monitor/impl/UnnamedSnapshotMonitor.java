/*
 * Counts the unnamed snapshots reported by the repository services delegate and builds the
 * localized info, warning and critical messages for that count. refresh narrows the long result to
 * an int and stores it through the inherited setCurrentCount. The builders read it back with
 * getCurrentCount, alongside the critical threshold. Only when INSTALL is among the prevented
 * lifecycle actions do the critical and warning builders ask whether the server is a repository,
 * and the answer chooses an import or an install warning line. The help line always links the
 * BPMSnapshotCleanup command, whatever the server type.
 */
package com.ibm.bpm.maintenance.monitor.impl;

import com.ibm.bpm.maintenance.LifeCycleAction;
import com.ibm.bpm.maintenance.MaintenanceMonitor;
import com.alvilin.client.LocaleUtils;
import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.core.Messages;

import java.util.Locale;
import java.util.logging.Level;

/**
 * Unnamed Snapshot monitor.
 */
public class UnnamedSnapshotMonitor extends MaintenanceMonitor {

	private static final long serialVersionUID = -2790095864801095399L;

	/**
	 * "bpmsnapshotcleanup.html" used to generate the anchor tag of the KnowledgeCenter
	 * article
	 */
	private static final String URL_EXTENSION = "bpmsnapshotcleanup.html";
	/**
	 * BPMSnapshotCleanup command for unnamed snapshots in string format:
	 * "BPMSnapshotCleanup"
	 */
	private static final String SNAPSHOT_CLEANUP_MESSAGES_COMMAND = "BPMSnapshotCleanup";
	/**
	 * Anchor tag of the BPMSnapshotCleanup command for unnamed snapshots. Used to
	 * point to the KnowledgeCenter article describing the command.
	 */
	private static final String KC_COMMAND_ANCHOR_TAG = "<a href=\"" + KNOWLEDGECENTER_URL + URL_EXTENSION + "\">"
			+ SNAPSHOT_CLEANUP_MESSAGES_COMMAND + "</a>";

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.bpm.maintenance.MaintenanceMonitor#refresh()
	 */
	@Override
	public void refresh() {

		final String METHOD_NAME = "refresh()";
		// Stays null on any failure, so the final check skips setCurrentCount and the stored count
		// is left unchanged.
		Integer currentCount = null;
		try {
			long tempCount = RepositoryServicesDelegateFactory.getInstance().newInstance().getUnnamedSnapshotsCount();
			// Rejects counts that do not fit in an int. For example, 2,147,483,648 casts to
			// -2,147,483,648, so the comparison fails. The ArithmeticException thrown here is
			// caught below and logged like a lookup failure.
			if ((int) tempCount != tempCount)
				throw new ArithmeticException("integer overflow");
			currentCount = (int) tempCount;
		} catch (AlraNoException ex) {
			// Logging happens only when SEVERE is enabled; otherwise the failure passes silently,
			// and refresh still returns normally.
			if (logger.isLoggable(Level.SEVERE)) {
				CLASS_NAME = UnnamedSnapshotMonitor.class.getName();
				logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, ex.getMessage(), ex);
			}
		} catch (ArithmeticException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				CLASS_NAME = UnnamedSnapshotMonitor.class.getName();
				logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, ex.getMessage(), ex);
			}
		}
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
		Locale currentUserLocale = null;
		// Non-browser callers pass a null locale on to Messages.getMessage; only browser output
		// resolves the current user's locale.
		if (isMessageUsedInBrowser) {
			currentUserLocale = LocaleUtils.getCurrentUserLocale();
		}
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.error_message_unnamedsnapshot", currentUserLocale,
				getCurrentCount(), getCriticalThreshold()));
		// Skipped when the inherited set of prevented actions is null or lacks INSTALL, in which
		// case no repository lookup is made at all.
		if (getPreventLifeCycleActions() != null && getPreventLifeCycleActions().contains(LifeCycleAction.INSTALL)) {
			try {
				// A repository server gets the import warning, and any other server gets the
				// install warning.
				if (EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository()) {
					sb.append(Messages.getMessage(
							"com.ibm.bpm.maintenance.monitor.warning_message_import_pc_unnamedsnapshot",
							currentUserLocale));
				} else {
					sb.append(Messages.getMessage(
							"com.ibm.bpm.maintenance.monitor.warning_message_install_ps_unnamedsnapshot",
							currentUserLocale));
				}
			} catch (AlraNoException te) {
				// Fall back to the default install warning without logging
				sb.append(Messages.getMessage(
						"com.ibm.bpm.maintenance.monitor.warning_message_install_ps_unnamedsnapshot",
						currentUserLocale));
			}
		}
		// The order is fixed: count line, optional lifecycle line, requirement line, then the help
		// line. The help line's two arguments are the BPMSnapshotCleanup anchor and the admin
		// topic anchor.
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.error_message_requirement_unnamedsnapshots",
				currentUserLocale));
		sb.append(Messages.getMessage(
				"com.ibm.bpm.maintenance.monitor.warning_and_error_message_url_help_unnamedsnapshot", currentUserLocale,
				KC_COMMAND_ANCHOR_TAG, KC_ADMIN_TOPIC_ANCHOR_TAG));

		String message = sb.toString();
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
		Locale currentUserLocale = null;
		if (isMessageUsedInBrowser) {
			currentUserLocale = LocaleUtils.getCurrentUserLocale();
		}
		// Mirrors the critical builder, with the warning text and a consideration line in place of
		// the requirement line; the critical threshold is again passed as the second argument.
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_unnamedsnapshot", currentUserLocale,
				getCurrentCount(), getCriticalThreshold()));
		if (getPreventLifeCycleActions() != null && getPreventLifeCycleActions().contains(LifeCycleAction.INSTALL)) {
			try {
				if (EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository()) {
					sb.append(Messages.getMessage(
							"com.ibm.bpm.maintenance.monitor.warning_message_import_pc_unnamedsnapshot",
							currentUserLocale));
				} else {
					sb.append(Messages.getMessage(
							"com.ibm.bpm.maintenance.monitor.warning_message_install_ps_unnamedsnapshot",
							currentUserLocale));
				}
			} catch (AlraNoException te) {
				// Fall back to the default install warning without logging
				sb.append(Messages.getMessage(
						"com.ibm.bpm.maintenance.monitor.warning_message_install_ps_unnamedsnapshot",
						currentUserLocale));
			}
		}
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_consideration_unnamedsnapshot",
				currentUserLocale));
		sb.append(Messages.getMessage(
				"com.ibm.bpm.maintenance.monitor.warning_and_error_message_url_help_unnamedsnapshot", currentUserLocale,
				KC_COMMAND_ANCHOR_TAG, KC_ADMIN_TOPIC_ANCHOR_TAG));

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
		Locale currentUserLocale = null;
		if (isMessageUsedInBrowser) {
			currentUserLocale = LocaleUtils.getCurrentUserLocale();
		}
		// Info level has no lifecycle line, help line or repository lookup: only the count line
		// and the shared no-action text.
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.info_message_unnamedsnapshot", currentUserLocale,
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
		// The description and display name always use the current user's locale, regardless of
		// where the text will be shown.
		return Messages.getMessage("com.ibm.bpm.maintenance.monitor.description_unnamedsnapshots",
				LocaleUtils.getCurrentUserLocale());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.bpm.maintenance.MaintenanceMonitor#getDisplayName()
	 */
	@Override
	public String getDisplayName() {
		return Messages.getMessage("com.ibm.bpm.maintenance.monitor.display_name_unnamedsnapshots",
				LocaleUtils.getCurrentUserLocale());
	}

}
