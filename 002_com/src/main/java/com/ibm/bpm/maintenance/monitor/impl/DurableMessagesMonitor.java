/*
 * Tracks how many durable messages the BPD engine holds and builds localized texts about that
 * count. refresh fetches the count through a new engine-services delegate, checks that it fits in
 * an int and stores it with the inherited setter. The critical, warning and info builders then
 * read the stored count, the critical threshold and the prevent-actions list. Each builder
 * assembles resource messages and then turns the result into HTML for a browser or strips its
 * markup for plain text.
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

public class DurableMessagesMonitor extends MaintenanceMonitor {

	private static final long serialVersionUID = -3827498716905969189L;

	private static final String URL_EXTENSION = "bpmdeletedurablemessages.html";

	private static final String DELETE_DURABLE_MESSAGES_COMMAND = "BPMDeleteDurableMessages";
		
	/**
	 * Link to the command's help page, built from the inherited KNOWLEDGECENTER_URL plus the page
	 * name; it becomes the first argument of the help message, with the command name as link text.
	 */
	private static final String KC_COMMAND_ANCHOR_TAG = "<a href=\""
			+ KNOWLEDGECENTER_URL + URL_EXTENSION + "\">"
			+ DELETE_DURABLE_MESSAGES_COMMAND + "</a>";

	@Override
	public void refresh() {
		
		final String METHOD_NAME = "refresh()";
		
		/* keep the retrieved count locally until it is known to be valid */
		Integer currentCount = null;
		
		try 
		{
			// Any AlraNoException from the delegate is logged below and leaves the stored count as
			// it was.
			long tempCount = BPDEngineServicesDelegateFactory.getInstance().newInstance().getDurableMessagesCount();
			
			// Casting to int and comparing with the long catches values outside the int range:
			// 3000000000 casts to -1294967296, which differs, so it is rejected as an overflow
			// rather than stored as a negative count.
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
				CLASS_NAME = DurableMessagesMonitor.class.getName();
				logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, ex.getMessage(), ex);
			}	
			
		} catch (ArithmeticException ex) 
		{
		
			if (logger.isLoggable(Level.SEVERE))
			{
				CLASS_NAME = DurableMessagesMonitor.class.getName();
				logger.logp(Level.SEVERE, CLASS_NAME, METHOD_NAME, ex.getMessage(), ex);
			}	
			
		}
		
		/* only set the current count if it was properly retrieved */
		if(currentCount != null)
		{
			// Reached only on success; after either caught exception the monitor keeps whatever
			// count was stored before.
			setCurrentCount(currentCount);
		}
	}

	/**
	 * Builds the critical text in order: count with critical threshold, optional install or import
	 * note, requirement text, then the help links.
	 */
	@Override
	public String getCriticalMessage(boolean isMessageUsedInBrowser) {
		
		StringBuilder sb = new StringBuilder();
		
		Locale currentUserLocale = null;
		
		// When the text is not for a browser, Messages receives a null locale; only browser text
		// looks up the current user's locale.
		if (isMessageUsedInBrowser)
		{
			/* the error message is used in Web page so get the current locale of user */
			currentUserLocale = LocaleUtils.getCurrentUserLocale();
		}
		
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.error_message_durablemessages",
				currentUserLocale, new Object[]{getCurrentCount(), getCriticalThreshold()}));
		
	    // The install or import note appears only when INSTALL is among the actions this monitor
	    // prevents; a null list skips it.
	    if(getPreventLifeCycleActions() != null && getPreventLifeCycleActions().contains(LifeCycleAction.INSTALL)) 
	    {
	    			
			try 
			{
				// The repository check chooses the import note over the install note; if the check
				// throws AlraNoException the install note is used, so the message still completes.
				if (EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository())
				{
					sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_import_pc_durable messages",
							currentUserLocale, new Object[0]));
				}               
				else
				{
					sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_install_ps_durablemessages",
							currentUserLocale, new Object[0]));
				}          			
			
			} catch (AlraNoException ex) {
				
				sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_install_ps_durablemessages",
						currentUserLocale, new Object[0]));
				
			}
	    }

		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.error_message_requirement_durablemessages",
				currentUserLocale, new Object[0]));
		
		// Two anchor tags fill the help message: the command link above and the inherited
		// admin-topic link.
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_and_error_message_url_help_durablemessages",
				currentUserLocale, new Object[]{KC_COMMAND_ANCHOR_TAG, KC_ADMIN_TOPIC_ANCHOR_TAG}));
		
		String message = sb.toString();
		
		// Browser text has its newlines turned into HTML breaks; plain text has the HTML markup,
		// including both links, removed.
		message = isMessageUsedInBrowser ? 
				replaceNewLineWithHTMLBreak(message) : 
				removeHTMLMarkupFromMessage(message);
		
		return message;
	}
	
	/**
	 * Same assembly as the critical text, with the warning and consideration keys in place of the
	 * error and requirement keys.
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
			
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_durablemessages",
				currentUserLocale, new Object[]{getCurrentCount(), getCriticalThreshold()}));
		
	    if(getPreventLifeCycleActions() != null && getPreventLifeCycleActions().contains(LifeCycleAction.INSTALL)) 
	    {
			try 
			{
				if (EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository())
				{
					sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_import_pc_durable messages",
							currentUserLocale, new Object[0]));
				}               
				else
				{
					sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_install_ps_durablemessages",
							currentUserLocale, new Object[0]));
				}          			
			
			} catch (AlraNoException ex) {
				
				sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_install_ps_durablemessages",
						currentUserLocale, new Object[0]));
				
			}
	    }

		
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_message_consideration_durablemessages",
				currentUserLocale, new Object[0]));
		
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.warning_and_error_message_url_help_durablemessages",
				currentUserLocale, new Object[]{KC_COMMAND_ANCHOR_TAG, KC_ADMIN_TOPIC_ANCHOR_TAG}));
		
		String message = sb.toString();
		
		message = (isMessageUsedInBrowser) ? 
				replaceNewLineWithHTMLBreak(message) : 
				removeHTMLMarkupFromMessage(message);
		
		return message;
	}
	
	/**
	 * Info text needs no install note: the count message is followed by the shared
	 * no-action-required text.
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
		
		sb.append(Messages.getMessage("com.ibm.bpm.maintenance.monitor.info_message_durablemessages",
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
	 * Unlike the message builders, description and display name always use the current user's
	 * locale.
	 */
	@Override
	public String getDescription() 
	{
		return Messages.getMessage("com.ibm.bpm.maintenance.monitor.description_durablemessages",
				LocaleUtils.getCurrentUserLocale(), new Object[0]);
	}

	@Override
	public String getDisplayName() 
	{
		return Messages.getMessage("com.ibm.bpm.maintenance.monitor.display_name_durablemessages",
				LocaleUtils.getCurrentUserLocale(), new Object[0]);
	}
}
