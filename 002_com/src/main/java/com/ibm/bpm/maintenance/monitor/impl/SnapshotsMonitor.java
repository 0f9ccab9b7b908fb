/*
 * Reports how many named snapshots the repository holds and builds the localized text shown for
 * that count at each severity. refresh fetches the count from the repository services delegate and
 * stores it through the inherited setCurrentCount. The three message builders later read it back
 * with getCurrentCount, so a message reflects the last successful refresh. The critical and
 * warning builders each ask the environment services delegate whether this server is a repository,
 * and that one answer picks both the lifecycle line and which command link is offered. Every
 * builder hands its assembled text to one of two inherited formatters, chosen by the browser flag.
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
 * Snapshot monitor.
 */
public class SnapshotsMonitor extends MaintenanceMonitor {

	private static final long serialVersionUID = 5878374622523229767L;

	/**
	 * BPM Delete snapshot command in string format: "BPMDeleteSnapshot"
	 */
	private static final String BPM_DELETE_SNAPSHOT_COMMAND = "BPMDeleteSnapshot";
	/**
	 * "deletesnapshot.html" used to generate the anchor tag.
	 */
	private static final String DELETE_SNAPSHOT_URL_EXTENSION = "deletesnapshot.html";
	/**
	 * BPM cleanup snapshot command in string format: "BPMSnapshotCleanup"
	 */
	private static final String BPM_SNAPSHOT_CLEANUP_COMMAND = "BPMSnapshotCleanup";
	/**
	 * "bpmsnapshotcleanup.html" used to generate the anchor tag.
	 */
	private static final String SNAPSHOT_CLEANUP_URL_EXTENSION = "bpmsnapshotcleanup.html";
	/**
	 * Anchor tag of the BPM Delete snapshot command. Used to point to the
	 * KnowledgeCenter article describing the command.
	 */
	private static final String KC_DELETE_COMMAND_ANCHOR_TAG = "<a href=\"" + KNOWLEDGECENTER_URL
			+ DELETE_SNAPSHOT_URL_EXTENSION + "\">" + BPM_DELETE_SNAPSHOT_COMMAND + "</a>";
	/**
	 * Anchor tag of the BPM Snapshot cleanup command. Used to point to the
	 * KnowledgeCenter article describing the command.
	 */
	private static final String KC_CLEANUP_COMMAND_ANCHOR_TAG = "<a href=\"" + KNOWLEDGECENTER_URL
			+ SNAPSHOT_CLEANUP_URL_EXTENSION + "\">" + BPM_SNAPSHOT_CLEANUP_COMMAND + "</a>";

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
			boolean includeArchivedsnapshots = false;
			// Only named snapshots are counted; passing true would also count archived ones. On
			// AlraNoException the count stays null and is logged at SEVERE only when that level
			// is enabled.
			currentCount = RepositoryServicesDelegateFactory.getInstance().newInstance()
					.getNamedSnapshotsCount(includeArchivedsnapshots);
		} catch (AlraNoException ex) {
			if (logger.isLoggable(Level.SEVERE)) {
				CLASS_NAME = SnapshotsMonitor.class.getName();
				logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, ex.getMessage(), ex);
			}
		}
		// A failed lookup leaves currentCount null, so setCurrentCount is skipped and the
		// previously stored count is not overwritten.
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
		// Non-browser callers pass a null locale on to Messages.getMessage; only browser output
		// resolves the current user's locale.
		Locale currentUserLocale = null;
		if (isMessageUsedInBrowser) {
			currentUserLocale = LocaleUtils.getCurrentUserLocale();
		}

		// The first line is the critical text, with the current count and the critical threshold
		// as its two arguments.
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.error_message_snapshot", currentUserLocale,
				getCurrentCount(), getCriticalThreshold()));

		// Defaults to false, so if the environment lookup throws, the message takes the
		// non-repository branch: the install warning and the BPMDeleteSnapshot link.
		boolean isRepository = false;
		try {
			isRepository = EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository();
		} catch (AlraNoException ex) {
			// Don't log an error here
		}

		// The lifecycle line is added only when the inherited set of prevented actions exists and
		// contains INSTALL; the null check keeps a missing set from throwing.
		if (getPreventLifeCycleActions() != null && getPreventLifeCycleActions().contains(LifeCycleAction.INSTALL)) {
			if (isRepository) {
				sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_import_pc_snapshots",
						currentUserLocale));
			} else {
				sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_install_ps_snapshots",
						currentUserLocale));
			}
		}
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.error_message_requirement_snapshot",
				currentUserLocale));
		// The same repository flag picks the help link: a repository server is pointed at
		// BPMSnapshotCleanup and any other server at BPMDeleteSnapshot. Both use one message key,
		// with the command anchor and the admin topic anchor as arguments.
		if (isRepository) {
			sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_and_error_message_url_help_snapshot",
					currentUserLocale, KC_CLEANUP_COMMAND_ANCHOR_TAG, KC_ADMIN_TOPIC_ANCHOR_TAG));
		} else {
			sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_and_error_message_url_help_snapshot",
					currentUserLocale, KC_DELETE_COMMAND_ANCHOR_TAG, KC_ADMIN_TOPIC_ANCHOR_TAG));
		}

		String message = sb.toString();
		// Browser callers get the text passed through replaceNewLineWithHTMLBreak; all other
		// callers get it passed through removeHTMLMarkupFromMessage.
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

		// Same layout as the critical message, but with the warning text and a consideration line
		// in place of the requirement line; the count and the critical threshold are again its
		// arguments.
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_snapshot", currentUserLocale,
				getCurrentCount(), getCriticalThreshold()));

		// Same fallback as in getCriticalMessage: a failed lookup is silently treated as a
		// non-repository server.
		boolean isRepository = false;
		try {
			isRepository = EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository();
		} catch (AlraNoException ex) {
			// Don't log an error here
		}
		if (getPreventLifeCycleActions() != null && getPreventLifeCycleActions().contains(LifeCycleAction.INSTALL)) {
			if (isRepository) {
				sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_import_pc_snapshots",
						currentUserLocale));
			} else {
				sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_install_ps_snapshots",
						currentUserLocale));
			}
		}
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_consideration_snapshot",
				currentUserLocale));

		if (isRepository) {
			sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_and_error_message_url_help_snapshot",
					currentUserLocale, KC_CLEANUP_COMMAND_ANCHOR_TAG, KC_ADMIN_TOPIC_ANCHOR_TAG));
		} else {
			sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_and_error_message_url_help_snapshot",
					currentUserLocale, KC_DELETE_COMMAND_ANCHOR_TAG, KC_ADMIN_TOPIC_ANCHOR_TAG));
		}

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

		// The info message has no lifecycle or help lines and needs no repository lookup: just the
		// count line followed by the shared no-action text.
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.info_message_snapshot", currentUserLocale,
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
		// Unlike the message builders, the description and display name always resolve the current
		// user's locale, whoever the caller is.
		return Messages.getMessage("com.ibm.bpm.maintenance.monitor.description_snapshots",
				LocaleUtils.getCurrentUserLocale());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.bpm.maintenance.MaintenanceMonitor#getDisplayName()
	 */
	@Override
	public String getDisplayName() {
		return Messages.getMessage("com.ibm.bpm.maintenance.monitor.display_name_snapshots",
				LocaleUtils.getCurrentUserLocale());
	}

}
