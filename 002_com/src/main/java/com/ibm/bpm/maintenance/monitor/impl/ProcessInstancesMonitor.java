/*
 * Tracks how many process instances the BPD engine holds and builds localized texts about that
 * count. refresh reads the count through a new engine-services delegate, rejects values that do
 * not fit in an int and otherwise stores it with the inherited setter. The critical, warning and
 * info builders read that stored count, the critical threshold and the prevent-actions list. Every
 * builder concatenates resource messages and finally converts the result to HTML for a browser or
 * strips its markup for plain text.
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

public class ProcessInstancesMonitor extends MaintenanceMonitor {

	private static final long serialVersionUID = 1679569855696195361L;
	
	private static final String BPM_PROCESS_INSTANCES_PURGE_COMMAND = "BPMProcessInstancesPurge";
	
	private static final String URL_EXTENSION = "bpmprocessinstancespurge.html";
	
	/**
	 * Help link made from the inherited KNOWLEDGECENTER_URL and the purge command's page name,
	 * shown with the command name as its text.
	 */
	private static final String KC_COMMAND_ANCHOR_TAG = "<a href=\""
			+ KNOWLEDGECENTER_URL + URL_EXTENSION + "\">"
			+ BPM_PROCESS_INSTANCES_PURGE_COMMAND + "</a>";

	@Override
	public void refresh() {
		
		final String METHOD_NAME = "refresh()";
		
		// keep the retrieved count locally until it is known to be valid
		Integer currentCount = null;
		
		try 
		{
			// If the delegate throws AlraNoException, the catch below logs it and no new count is
			// stored.
			long tempCount = BPDEngineServicesDelegateFactory.getInstance().newInstance().getProcessInstancesCount();
			
			// The int cast keeps only the low 32 bits, so any count above Integer.MAX_VALUE
			// compares unequal: 2147483648 casts to -2147483648 and is treated as an overflow.
			if ((int)tempCount != tempCount)
			{
			    throw new ArithmeticException("integer overflow");
			}
			
			currentCount = (int)tempCount;
		} 
		catch (AlraNoException ex) 
		{
			if (logger.isLoggable(Level.SEVERE))
			{
				CLASS_NAME = ProcessInstancesMonitor.class.getName();
				logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, ex.getMessage(), ex);
			}
		} catch (ArithmeticException ex) 
		{
		
			if (logger.isLoggable(Level.SEVERE))
			{
				CLASS_NAME = ProcessInstancesMonitor.class.getName();
				logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, ex.getMessage(), ex);
			}	
			
		}
		
		/* only set the current count if it was properly retrieved */
		if(currentCount != null)
		{
			// Only a count that passed the range check is stored; after an exception the earlier
			// count remains.
			setCurrentCount(currentCount);
		}
	}

	/**
	 * Critical text: count with critical threshold, then an optional install or import note, the
	 * requirement text and the help links.
	 */
	@Override
	public String getCriticalMessage(boolean isMessageUsedInBrowser) {
		
		StringBuilder sb = new StringBuilder();
		
		Locale currentUserLocale = null;
		
		// Outside a browser the locale stays null and is passed to Messages as is; only browser
		// text asks for the user's locale.
		if (isMessageUsedInBrowser)
		{
			/* the error message is used in Web page so get the current locale of user */
			currentUserLocale = LocaleUtils.getCurrentUserLocale();
		}
		
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.error_message_processinstances",
				currentUserLocale, new Object[]{getCurrentCount(), getCriticalThreshold()}));
		
	    // The note is added only when INSTALL is one of this monitor's prevent actions; a null
	    // list means no note.
	    if(getPreventLifeCycleActions() != null && getPreventLifeCycleActions().contains(LifeCycleAction.INSTALL)) 
	    {
	    			
			try 
			{
				// On a repository server the import note is used, otherwise the install note; an
				// AlraNoException from the check falls back to the install note.
				if (EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository())
				{
					sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_import_pc_processinstances",
							currentUserLocale, new Object[0]));
				}               
				else
				{
					sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_install_ps_processinstances",
							currentUserLocale, new Object[0]));
				}          			
			
			} catch (AlraNoException ex) {
				
				sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_install_ps_processinstances",
						currentUserLocale, new Object[0]));
				
			}
	    }

		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.error_message_requirement_processinstances",
				currentUserLocale, new Object[0]));
		
		// The help message takes the command link above and the inherited admin-topic link as its
		// two arguments.
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_and_error_message_url_help_processinstances",
				currentUserLocale, new Object[]{KC_COMMAND_ANCHOR_TAG, KC_ADMIN_TOPIC_ANCHOR_TAG}));
		
		String message = sb.toString();
		
		// For a browser, newlines become HTML breaks; for plain text, the HTML markup and with it
		// both links are removed.
		message = isMessageUsedInBrowser ? 
				replaceNewLineWithHTMLBreak(message) : 
				removeHTMLMarkupFromMessage(message);
		
		return message;
	}
	
	/**
	 * Mirrors the critical text, using the warning and consideration keys instead of the error and
	 * requirement keys.
	 */
	@Override
	public String getWarningMessage(boolean isMessageUsedInBrowser) {
	
		StringBuilder sb = new StringBuilder();
		
		Locale currentUserLocale = null;
		
		if (isMessageUsedInBrowser)
		{
			/* the warning message is used in Web page so get the current locale of user */
			currentUserLocale = LocaleUtils.getCurrentUserLocale();
		}
			
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_processinstances",
				currentUserLocale, new Object[]{getCurrentCount(), getCriticalThreshold()}));
		
	    if(getPreventLifeCycleActions() != null && getPreventLifeCycleActions().contains(LifeCycleAction.INSTALL)) 
	    {
			try 
			{
				if (EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository())
				{
					sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_import_pc_processinstances",
							currentUserLocale, new Object[0]));
				}               
				else
				{
					sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_install_ps_processinstances",
							currentUserLocale, new Object[0]));
				}          			
			
			} catch (AlraNoException ex) {
				
				sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_install_ps_processinstances",
						currentUserLocale, new Object[0]));
				
			}
	    }
		
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_consideration_processinstances",
				currentUserLocale, new Object[0]));
		
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_and_error_message_url_help_processinstances",
				currentUserLocale, new Object[]{KC_COMMAND_ANCHOR_TAG, KC_ADMIN_TOPIC_ANCHOR_TAG}));
		
		String message = sb.toString();
		
		message = (isMessageUsedInBrowser) ? 
				replaceNewLineWithHTMLBreak(message) : 
				removeHTMLMarkupFromMessage(message);
		
		return message;
	}
	
	/**
	 * Info text skips the install note and ends with the shared no-action-required message.
	 */
	@Override
	public String getInfoMessage(boolean isMessageUsedInBrowser) {

		StringBuilder sb = new StringBuilder();
		
		Locale currentUserLocale = null;
		
		if (isMessageUsedInBrowser)
		{
			/* the info message is used in Web page so get the current locale of user */
			currentUserLocale = LocaleUtils.getCurrentUserLocale();
		}
		
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.info_message_processinstances",
				currentUserLocale, new Object[]{getCurrentCount(), getCriticalThreshold()}));

		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.no_action_required", currentUserLocale,
				new Object[0]));

		String message = sb.toString();

		message = (isMessageUsedInBrowser) ? 
				replaceNewLineWithHTMLBreak(message) : 
				removeHTMLMarkupFromMessage(message);

		return message;
	}
		

	/**
	 * Description and display name always resolve with the current user's locale, whatever the
	 * caller's context.
	 */
	@Override
	public String getDescription() 
	{
		return Messages.getMessage("com.ibm.bpm.maintenance.monitor.description_processinstances",
				LocaleUtils.getCurrentUserLocale(), new Object[0]);
	}

	@Override
	public String getDisplayName() 
	{
		return Messages.getMessage("com.ibm.bpm.maintenance.monitor.display_name_processinstances",
				LocaleUtils.getCurrentUserLocale(), new Object[0]);
	}
}
