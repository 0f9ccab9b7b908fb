/*
 * Creates, looks up and deletes task markers of three kinds (followed, tagged and collaboration)
 * through one factory instance. Each create method builds a new marker and fills in its type, its
 * instance and task ids when they are non-zero, a shortened comment, the current time and the
 * acting user, then saves it. The finders put a marker type and a user, creator, instance or task
 * into a TaskMarkerFilter and pass it to psDelegate.findByFilter with no versioning context. The
 * delete helpers collect ids from those finders and pass them to remove in one call.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.server.ejb.taskservices.TaskMarkerFilter;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TaskMarkerFactory extends AbstractUnversionedPOFactory<POType.TaskMarker, TaskMarker>
{
	private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");
	final static String CLASS_NAME = "TaskMarkerFactory";
	/**
	 * Upper limit on comment length in chars, 50*1024 = 51200; commentValue cuts longer comments
	 * down to this length before they are stored.
	 */
	private static final int COMMENT_MAX = 50*1024;

	/**
	 * The JVM initializes this holder, and so builds the factory, only when getInstance first
	 * reads it, and class initialization runs once even if several threads call getInstance at the
	 * same time.
	 */
	private static class InstanceHolder
	{
		private final static TaskMarkerFactory instance = new TaskMarkerFactory();
	}

	public static TaskMarkerFactory getInstance()
	{
		return InstanceHolder.instance;
	}

	/**
	 * Private, so getInstance is the only way for other classes to get the factory.
	 */
	private TaskMarkerFactory()
	{
	}

	/**
	 * Returns a new, unsaved marker; the createX methods fill it in and then save it.
	 */
	public TaskMarker create()
	{
		return new TaskMarker();
	}

	protected POType.TaskMarker getPOType()
	{
		return POType.TaskMarker;
	}

	/**
	 * Creator and target user are both set to the current real user id, so a followed marker
	 * always points back at the user who created it.
	 */
	public TaskMarker createFollowed(ID<POType.BPDInstance> bpdInstanceId, String comment) throws AlraNoException
	{
		TaskMarker followed = create();
		followed.setMarkerType(TaskMarker.TYPE_FOLLOWED);
		if (bpdInstanceId != null)
		{
			// An instance id whose numeric value is zero counts as no instance, so the marker's
			// instance id is left unset instead of being stored as zero.
			BigDecimal bpd = ID.getBigDecimal(bpdInstanceId);
			if (!bpd.equals(BigDecimal.ZERO))
				followed.setBpdInstanceId(bpdInstanceId);
		}
		// Comments longer than COMMENT_MAX are cut down; a null comment is stored as null.
		followed.setMarkerComment(commentValue(comment));
		followed.setCreatedDate(new Timestamp(System.currentTimeMillis()));
		followed.setCreator(SecurityDelegateFactory.getInstance().newInstance().getRealUserId());
		followed.setTargetUser(SecurityDelegateFactory.getInstance().newInstance().getRealUserId());
		// This guard skips building the toString text unless FINE logging is on.
		if (logger.isLoggable(Level.FINE))
		{
			logger.fine("Persisting Followed TaskMarker " + followed.toString());
		}
		// The marker is saved before it is returned, so callers get back the object that was just
		// persisted.
		this.save(followed);
		return followed;
	}

	/**
	 * Unlike createFollowed, the target user comes from the caller, while the creator is still the
	 * current real user; a null or zero task id leaves the task unset, just as the instance id is
	 * handled.
	 */
	public TaskMarker createTagged(ID<POType.Task> taskId, ID<POType.BPDInstance> bpdInstanceId, String comment, ID<POType.User> targetUserId) throws AlraNoException
	{
		TaskMarker tagged = create();
		tagged.setMarkerType(TaskMarker.TYPE_TAGGED);
		if (bpdInstanceId != null)
		{
			BigDecimal bpd = ID.getBigDecimal(bpdInstanceId);
			if (!bpd.equals(BigDecimal.ZERO))
				tagged.setBpdInstanceId(bpdInstanceId);
		}
		tagged.setMarkerComment(commentValue(comment));
		tagged.setCreatedDate(new Timestamp(System.currentTimeMillis()));
		tagged.setCreator(SecurityDelegateFactory.getInstance().newInstance().getRealUserId());
		tagged.setTargetUser(targetUserId);
		if (taskId != null)
		{
			BigDecimal task = ID.getBigDecimal(taskId);
			if (!task.equals(BigDecimal.ZERO))
				tagged.setTaskId(taskId);
		}
		if (logger.isLoggable(Level.FINE))
		{
			logger.fine("Persisting Tagged TaskMarker " + tagged.toString());
		}
		this.save(tagged);
		return tagged;
	}

	/**
	 * Takes the same steps as createTagged; only the marker type differs.
	 */
	public TaskMarker createCollaboration(ID<POType.Task> taskId, ID<POType.BPDInstance> bpdInstanceId, String comment, ID<POType.User> targetUserId) throws AlraNoException
	{
		TaskMarker collaboration = create();
		collaboration.setMarkerType(TaskMarker.TYPE_COLLABORATION);
		if (bpdInstanceId != null)
		{
			BigDecimal bpd = ID.getBigDecimal(bpdInstanceId);
			if (!bpd.equals(BigDecimal.ZERO))
				collaboration.setBpdInstanceId(bpdInstanceId);
		}
		collaboration.setMarkerComment(commentValue(comment));
		collaboration.setCreatedDate(new Timestamp(System.currentTimeMillis()));
		collaboration.setCreator(SecurityDelegateFactory.getInstance().newInstance().getRealUserId());
		collaboration.setTargetUser(targetUserId);
		if (taskId != null)
		{
			BigDecimal task = ID.getBigDecimal(taskId);
			if (!task.equals(BigDecimal.ZERO))
				collaboration.setTaskId(taskId);
		}
		if (logger.isLoggable(Level.FINE))
		{
			logger.fine("Persisting Collaboration TaskMarker " + collaboration.toString());
		}
		this.save(collaboration);
		return collaboration;
	}

	/**
	 * No user is set on the filter, so the result holds follow markers from every user for that
	 * instance.
	 */
	public List<TaskMarker> findFollowsByInstanceId(ID<POType.BPDInstance> bpdInstanceId) throws AlraNoException
	{
		TaskMarkerFilter tmf = new TaskMarkerFilter();
		tmf.setBpdInstanceId(bpdInstanceId);
		tmf.setMarkerType(TaskMarker.TYPE_FOLLOWED);
		return psDelegate.findByFilter(VersioningContext.none(), getPOType(), tmf);
	}

	public List<TaskMarker> findCollaborationByInstanceId(ID<POType.BPDInstance> bpdInstanceId) throws AlraNoException
	{
		TaskMarkerFilter tmf = new TaskMarkerFilter();
		tmf.setBpdInstanceId(bpdInstanceId);
		tmf.setMarkerType(TaskMarker.TYPE_COLLABORATION);
		return psDelegate.findByFilter(VersioningContext.none(), getPOType(), tmf);
	}

	/**
	 * Has no row limit, date bound or ordering; it uses the shared findTypeByUser query.
	 */
	public List<TaskMarker> findFollowsByUser(ID<POType.User> userId) throws AlraNoException
	{
		return findTypeByUser(userId, TaskMarker.TYPE_FOLLOWED);
	}

	public List<TaskMarker> findCollaborationByTargetUser(ID<POType.User> userId) throws AlraNoException
	{
		return findTypeByUser(userId, TaskMarker.TYPE_COLLABORATION);
	}

	/**
	 * The paged form of findFollowsByUser: maxRows caps the result, and sinceDateTime narrows it
	 * by created date only when it is not null.
	 */
	public List<TaskMarker> findFollowsByUser(ID<POType.User> userId, int maxRows, java.util.Date sinceDateTime, String[] orderByFields, String[] sortOrders) throws AlraNoException
	{
		final String METHOD = "findFollowsByUser";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASS_NAME, METHOD, new Object[]{userId, maxRows, orderByFields, sortOrders});

		TaskMarkerFilter tmf = new TaskMarkerFilter();
		tmf.setMarkerType(TaskMarker.TYPE_FOLLOWED);
		tmf.setUserId(userId);
		tmf.setMaxRows(maxRows);
		if (null != sinceDateTime)
		{
			tmf.setCreatedDate(sinceDateTime);
		}
		// Field names and sort orders are passed as two arrays, so each orderByFields entry goes
		// with the sortOrders entry at the same position.
		tmf.addOrderByClauses(orderByFields, sortOrders);

		return psDelegate.findByFilter(VersioningContext.none(), getPOType(), tmf);
	}

	/**
	 * Filters on the user id, just like findFollowsByUser, but for collaboration markers.
	 */
	public List<TaskMarker> findCollaborationByTargetUser(ID<POType.User> userId, int maxRows, java.util.Date sinceDateTime, String[] orderByFields, String[] sortOrders) throws AlraNoException
	{
		final String METHOD = "findCollaborationByTargetUser";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASS_NAME, METHOD, new Object[]{userId, maxRows, orderByFields, sortOrders});

		TaskMarkerFilter tmf = new TaskMarkerFilter();
		tmf.setMarkerType(TaskMarker.TYPE_COLLABORATION);
		tmf.setUserId(userId);
		tmf.setMaxRows(maxRows);
		if (null != sinceDateTime)
		{
			tmf.setCreatedDate(sinceDateTime);
		}
		tmf.addOrderByClauses(orderByFields, sortOrders);

		return psDelegate.findByFilter(VersioningContext.none(), getPOType(), tmf);
	}

	// Retrieves Collaboration entries that a specific user created.
	public List<TaskMarker> findCollaborationByCreator(ID<POType.User> creator, int maxRows, java.util.Date sinceDateTime, String[] orderByFields, String[] sortOrders) throws AlraNoException
	{
		final String METHOD = "findCollaborationByCreator";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASS_NAME, METHOD, new Object[]{creator, maxRows, orderByFields, sortOrders});

		TaskMarkerFilter tmf = new TaskMarkerFilter();
		tmf.setMarkerType(TaskMarker.TYPE_COLLABORATION);
		// Filters on the creator instead of the user id, so it finds markers that this user
		// created for others.
		tmf.setCreator(creator);
		tmf.setMaxRows(maxRows);
		if (null != sinceDateTime)
		{
			tmf.setCreatedDate(sinceDateTime);
		}
		tmf.addOrderByClauses(orderByFields, sortOrders);

		return psDelegate.findByFilter(VersioningContext.none(), getPOType(), tmf);
	}

	/**
	 * Matches on the user id for tagged markers, with the same paging, date and ordering rules as
	 * the other paged finders.
	 */
	public List<TaskMarker> findTaggedByTargetUser(ID<POType.User> userId, int maxRows, java.util.Date sinceDateTime, String[] orderByFields, String[] sortOrders) throws AlraNoException
	{
		final String METHOD = "findTaggedByTargetUser";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASS_NAME, METHOD, new Object[]{userId, maxRows, orderByFields, sortOrders});

		TaskMarkerFilter tmf = new TaskMarkerFilter();
		tmf.setMarkerType(TaskMarker.TYPE_TAGGED);
		tmf.setUserId(userId);
		tmf.setMaxRows(maxRows);
		if (null != sinceDateTime)
		{
			tmf.setCreatedDate(sinceDateTime);
		}
		tmf.addOrderByClauses(orderByFields, sortOrders);

		return psDelegate.findByFilter(VersioningContext.none(), getPOType(), tmf);
	}

	// Retrieves Tagged entries that a specific user created.
	public List<TaskMarker> findTaggedByCreator(ID<POType.User> creator, int maxRows, java.util.Date sinceDateTime, String[] orderByFields, String[] sortOrders) throws AlraNoException
	{
		final String METHOD = "findTaggedByCreator";
		if (logger.isLoggable(Level.FINER))
			logger.entering(CLASS_NAME, METHOD, new Object[]{creator, maxRows, orderByFields, sortOrders});

		TaskMarkerFilter tmf = new TaskMarkerFilter();
		tmf.setMarkerType(TaskMarker.TYPE_TAGGED);
		// Filters on the creator, so it finds tags this user created.
		tmf.setCreator(creator);
		tmf.setMaxRows(maxRows);
		if (null != sinceDateTime)
		{
			tmf.setCreatedDate(sinceDateTime);
		}
		tmf.addOrderByClauses(orderByFields, sortOrders);

		return psDelegate.findByFilter(VersioningContext.none(), getPOType(), tmf);
	}

	public List<TaskMarker> findTaggedByTargetUser(ID<POType.User> userId) throws AlraNoException
	{
		return findTypeByUser(userId, TaskMarker.TYPE_TAGGED);
	}

	/**
	 * Shared by the finders without paging: it sets only the marker type and the user id, with no
	 * row limit, date bound or ordering.
	 */
	private List<TaskMarker> findTypeByUser(ID<POType.User> userId, long markerType) throws AlraNoException
	{
		TaskMarkerFilter tmf = new TaskMarkerFilter();
		tmf.setMarkerType(markerType);
		tmf.setUserId(userId);
		return psDelegate.findByFilter(VersioningContext.none(), getPOType(), tmf);
	}

	/**
	 * Finds collaboration markers by task id alone, with no user or instance filter.
	 */
	public List<TaskMarker> findCollaboratingUsersByTask(ID<POType.Task> taskId) throws AlraNoException
	{
		TaskMarkerFilter tmf = new TaskMarkerFilter();
		tmf.setMarkerType(TaskMarker.TYPE_COLLABORATION);
		tmf.setTaskId(taskId);
		return psDelegate.findByFilter(VersioningContext.none(), getPOType(), tmf);
	}

	/**
	 * An AlraNoException from the lookup is caught and reported as false, so callers cannot tell a
	 * failed lookup from "not following".
	 */
	public boolean isFollowingByInstanceId(ID<POType.User> userId, ID<POType.BPDInstance> bpdInstanceId)
	{
		boolean following = false;
		try
		{
			List<TaskMarker> markers = getFollowTasksByInstanceId(userId, bpdInstanceId);
			if (!markers.isEmpty())
				following = true;
		}
		catch (AlraNoException e)
		{
			following = false;
		}
		return following;
	}

	/**
	 * Runs the same kind of query as getFollowTasksByInstanceId but with the tagged type, and also
	 * turns a lookup failure into false.
	 */
	public boolean isTaggedByInstanceId(ID<POType.User> userId, ID<POType.BPDInstance> bpdInstanceId)
	{
		boolean tagged = false;
		try
		{
			TaskMarkerFilter tmf = new TaskMarkerFilter();
			tmf.setUserId(userId);
			tmf.setBpdInstanceId(bpdInstanceId);
			tmf.setMarkerType(TaskMarker.TYPE_TAGGED);
			List<TaskMarker> markers = psDelegate.findByFilter(VersioningContext.none(), getPOType(), tmf);
			if (!markers.isEmpty())
			{
				tagged = true;
			}
		}
		catch (AlraNoException e)
		{
			tagged = false;
		}
		return tagged;
	}

	/**
	 * Collects the ids of every follow marker that matches this user and instance, then removes
	 * them in a single remove call; if nothing matches, an empty list is passed.
	 */
	public void deleteFollowingTasksByInstanceId(ID<POType.User> userId, ID<POType.BPDInstance> bpdInstanceId) throws AlraNoException
	{
		List<TaskMarker> markers = getFollowTasksByInstanceId(userId, bpdInstanceId);
		List<ID<POType.TaskMarker>> idsToRemove = new ArrayList<>();
		for (TaskMarker tm:markers)
		{
			idsToRemove.add(tm.getId());
		}
		remove(idsToRemove);
	}

	/**
	 * The filter needs the user, the instance and the followed type to all match.
	 */
	public List<TaskMarker> getFollowTasksByInstanceId(ID<POType.User> userId, ID<POType.BPDInstance> bpdInstanceId) throws AlraNoException
	{
		TaskMarkerFilter tmf = new TaskMarkerFilter();
		tmf.setUserId(userId);
		tmf.setBpdInstanceId(bpdInstanceId);
		tmf.setMarkerType(TaskMarker.TYPE_FOLLOWED);
		return psDelegate.findByFilter(VersioningContext.none(), getPOType(), tmf);
	}

	/**
	 * Merges the tagged and collaboration markers whose user id is userId into one list, then
	 * removes them all with a single remove call.
	 */
	public void deleteMentionedTasks(ID<POType.User> userId) throws AlraNoException
	{
		List<TaskMarker> markers = findTaggedByTargetUser(userId);
		markers.addAll(findCollaborationByTargetUser(userId));
		List<ID<POType.TaskMarker>> idsToRemove = new ArrayList<>();
		for (TaskMarker tm:markers)
		{
			idsToRemove.add(tm.getId());
		}
		remove(idsToRemove);
	}

	/**
	 * Cuts the input to at most COMMENT_MAX chars and otherwise returns it unchanged; for example,
	 * a 60000-char comment keeps its first 51200 chars, a 100-char comment is returned as is, and
	 * null returns null.
	 */
	@SuppressWarnings("WeakerAccess")
	public String commentValue(String input)
	{
		String result = input;

		if (null != input)
		{
			// Length and substring count UTF-16 chars, not bytes, so the stored byte size can be
			// larger than COMMENT_MAX.
			if (input.length() > COMMENT_MAX)
			{
				result = input.substring(0, COMMENT_MAX);
			}
		}

		return result;
	}

}
