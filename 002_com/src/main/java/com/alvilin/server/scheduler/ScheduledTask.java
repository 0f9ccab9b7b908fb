/*
 * Carries the settings used to schedule a task: first run time, repeat string, execution class and
 * arguments, description, queue, blackout calendar and behaviour, closing-transaction flag and
 * keywords. Compared with FullTask it has no task id, stored times or re-execute count, every
 * field has a public setter, and it is Serializable. Keywords are copied on both set and get, so a
 * caller's list and this object never share one list instance.
 */
package com.alvilin.server.scheduler;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ScheduledTask implements Serializable
{
	public Date getScheduledTime()
	{
		return scheduledTime;
	}

	public void setScheduledTime(Date date)
	{
		scheduledTime = date;
	}

	public String getRepeatString()
	{
		return repeatString;
	}

	public void setRepeatString(String s)
	{
		repeatString = s;
	}

	public String getExecClassName()
	{
		return execClassName;
	}

	public void setExecClassName(String s)
	{
		execClassName = s;
	}

	public String getArguments()
	{
		return arguments;
	}

	public void setArguments(String s)
	{
		arguments = s;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String desc)
	{
		description = desc;
	}

	public int getQueueId()
	{
		return queueId;
	}

	public void setQueueId(int i)
	{
		queueId = i;
	}

	public int getBlackoutCalendarId()
	{
		return blackoutCalendarId;
	}

	public void setBlackoutCalendarId(int i)
	{
		blackoutCalendarId = i;
	}

	public BlackoutBehavior getBlackoutBehavior()
	{
		return blackoutBehavior;
	}

	public void setBlackoutBehavior(BlackoutBehavior behavior)
	{
		blackoutBehavior = behavior;
	}

	public boolean isInClosingTransaction()
	{
		return inClosingTransaction;
	}

	public void setInClosingTransaction(boolean b)
	{
		inClosingTransaction = b;
	}

	/**
	 * Returns a fresh copy on each call, so edits to the result do not change this task; if
	 * keywords were never set the field is null and the LinkedList copy constructor throws
	 * NullPointerException.
	 */
	public List<String> getKeywords()
	{
		return new LinkedList<String>(keywords);
	}

	/**
	 * Stores a copy, so later changes to the caller's list have no effect; passing null throws
	 * NullPointerException, so the field is null only while it has never been set.
	 */
	public void setKeywords(List<String> list)
	{
		keywords = new LinkedList<String>(list);
	}

	/**
	 * Unlike getKeywords, this checks for a null keywords field and prints <null>, so it also
	 * works on a task whose keywords were never set.
	 */
	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		buf.append(super.toString()).append('\n');
		buf.append(" - scheduledTime: ").append(formatDate(scheduledTime)).append('\n');
		buf.append(" - repeatString: ").append(repeatString).append('\n');
		buf.append(" - execClassName: ").append(execClassName).append('\n');
		buf.append(" - arguments: ").append(arguments).append('\n');
		buf.append(" - description: ").append(description).append('\n');
		buf.append(" - queueId: ").append(queueId).append('\n');
		buf.append(" - blackoutCalendarId: ").append(blackoutCalendarId).append('\n');
		buf.append(" - blackoutBehavior: ").append(blackoutBehavior).append('\n');
		buf.append(" - inClosingTransaction: ").append(inClosingTransaction).append('\n');
		buf.append(" - keywords: ");
		if (keywords == null)
		{
			buf.append("<null>");
		}
		else
		{
			buf.append("List start\n");
			for (String k : keywords)
				buf.append("   - ").append(k).append('\n');
			buf.append("    List end");
		}
		return buf.toString();
	}

	/**
	 * Uses the same format as FullTask: null prints as null, otherwise epoch milliseconds followed
	 * by Date.toString.
	 */
	private String formatDate(Date date)
	{
		if (date == null)
			return "null";
		else
			return date.getTime() + " = " + date;
	}

	private Date scheduledTime;
	private String repeatString;
	private String execClassName;
	private String arguments;
	private String description;
	private int queueId;
	private int blackoutCalendarId;
	private BlackoutBehavior blackoutBehavior;
	private boolean inClosingTransaction;
	private List<String> keywords;
}
