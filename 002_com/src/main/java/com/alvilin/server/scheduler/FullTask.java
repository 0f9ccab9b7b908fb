/*
 * Holds one scheduler task's data in memory: its id, four time stamps, repeat string, blackout
 * settings, queue, execution class and arguments, re-execute count and keywords. The constructor
 * fixes only the id, and every other field keeps its Java default (null, 0 or false) until a
 * setter fills it. The time stamps, description, execution class, arguments, closing-transaction
 * flag and keywords can only be set from within the package; the other fields have public setters.
 * toString dumps every field on its own line for logging.
 */
package com.alvilin.server.scheduler;

import com.gartaro.langutil.templates.UnaryFunction;

import java.util.Date;
import java.util.List;

public class FullTask
{
	/**
	 * Only the id is set here, so a new task has no scheduled or execute time, is not recurring
	 * and is not blacked out until package code fills in the other fields.
	 */
	public FullTask(int taskId)
	{
		this.taskId = taskId;
	}

	public int getTaskId()
	{
		return taskId;
	}

	public Date getScheduledTime()
	{
		return scheduledTime;
	}

	void setScheduledTime(Date date)
	{
		scheduledTime = date;
	}

	public Date getDbScheduledTime()
	{
		return dbScheduledTime;
	}

	void setDbScheduledTime(Date date)
	{
		dbScheduledTime = date;
	}

	public Date getExecuteTime()
	{
		return executeTime;
	}

	void setExecuteTime(Date date)
	{
		executeTime = date;
	}

	public Date getDbExecuteTime()
	{
		return dbExecuteTime;
	}

	void setDbExecuteTime(Date date)
	{
		dbExecuteTime = date;
	}

	public int getDiscriminator()
	{
		return discriminator;
	}

	public void setDiscriminator(int discrim)
	{
		discriminator = discrim;
	}

	/**
	 * Recurrence depends only on repeatString being non-null, so an empty string still counts as
	 * recurring; the string's content is not checked.
	 */
	public boolean isRecurring()
	{
		return repeatString != null;
	}

	public String getRepeatString()
	{
		return repeatString;
	}

	public void setRepeatString(String s)
	{
		repeatString = s;
	}

	public String getDescription()
	{
		return description;
	}

	void setDescription(String desc)
	{
		description = desc;
	}

	public boolean isBlackedOut()
	{
		return blackedOut;
	}

	public void setBlackedOut(boolean b)
	{
		blackedOut = b;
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

	public int getQueueId()
	{
		return queueId;
	}

	public void setQueueId(int i)
	{
		queueId = i;
	}

	public String getExecClassName()
	{
		return execClassName;
	}

	void setExecClassName(String s)
	{
		execClassName = s;
	}

	public String getArguments()
	{
		return arguments;
	}

	void setArguments(String s)
	{
		arguments = s;
	}

	public boolean isInClosingTransaction()
	{
		return inClosingTransaction;
	}

	void setInClosingTransaction(boolean b)
	{
		inClosingTransaction = b;
	}

	public int getReExecuteCount()
	{
		return reExecuteCount;
	}

	public void setReExecuteCount(int count)
	{
		reExecuteCount = count;
	}

	public List<String> getKeywords()
	{
		return keywords;
	}

	/**
	 * The list is stored and returned by reference with no copy, so later changes a caller makes
	 * to it show up in this task and in toString.
	 */
	void setKeywords(List<String> list)
	{
		keywords = list;
	}

	/**
	 * Returns a function which extracts the taskId from a FullTask.
	 * @return a function which extracts the taskId from a FullTask
	 */
	public static UnaryFunction<FullTask, Integer, RuntimeException> getTaskIdFunction()
	{
		// Every call returns the same stateless instance, so it can be shared; passing it a null
		// task throws NullPointerException when it calls getTaskId.
		return getTaskIdFunction;
	}

	/**
	 * Each field goes on its own line after the default Object text; dates go through formatDate,
	 * and keywords are listed between "List start" and "List end" lines, or shown as <null> when
	 * never set.
	 */
	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		buf.append(super.toString()).append('\n');
		buf.append(" - taskId: ").append(taskId).append('\n');
		buf.append(" - scheduledTime: ").append(formatDate(scheduledTime)).append('\n');
		buf.append(" - dbScheduledTime: ").append(formatDate(dbScheduledTime)).append('\n');
		buf.append(" - executeTime: ").append(formatDate(executeTime)).append('\n');
		buf.append(" - dbExecuteTime: ").append(formatDate(dbExecuteTime)).append('\n');
		buf.append(" - discriminator: ").append(discriminator).append('\n');
		buf.append(" - repeatString: ").append(repeatString).append('\n');
		buf.append(" - description: ").append(description).append('\n');
		buf.append(" - blackedOut: ").append(blackedOut).append('\n');
		buf.append(" - blackoutCalendarId: ").append(blackoutCalendarId).append('\n');
		buf.append(" - blackoutBehavior: ").append(blackoutBehavior).append('\n');
		buf.append(" - queueId: ").append(queueId).append('\n');
		buf.append(" - execClassName: ").append(execClassName).append('\n');
		buf.append(" - arguments: ").append(arguments).append('\n');
		buf.append(" - inClosingTransaction: ").append(inClosingTransaction).append('\n');
		buf.append(" - reExecuteCount: ").append(reExecuteCount).append('\n');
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
	 * A null date prints as null; otherwise the epoch milliseconds come first, then Date.toString,
	 * e.g. 0 = Thu Jan 01 00:00:00 GMT 1970 under a GMT default time zone.
	 */
	private String formatDate(Date date)
	{
		if (date == null)
			return "null";
		else
			return date.getTime() + " = " + date;
	}

	private static final UnaryFunction<FullTask, Integer, RuntimeException> getTaskIdFunction =
		new UnaryFunction<FullTask, Integer, RuntimeException>()
		{
			public Integer execute(FullTask o) throws RuntimeException
			{
				return o.getTaskId();
			}
		};

	/**
	 * taskId has no setter, so it stays as given to the constructor.
	 */
	private int taskId;
	private Date scheduledTime;
	private Date dbScheduledTime;
	private Date executeTime;
	private Date dbExecuteTime;
	private int discriminator;
	private String repeatString;
	private String description;
	private boolean blackedOut;
	private int blackoutCalendarId;
	private BlackoutBehavior blackoutBehavior;
	private int queueId;
	private String execClassName;
	private String arguments;
	private boolean inClosingTransaction;
	private int reExecuteCount;
	private List<String> keywords;
}
