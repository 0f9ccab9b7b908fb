/*
 * Declares the delegate contract for acting on process instances: aborting, suspending, resuming
 * and re-dating them, evaluating task narratives, and working with critical-path and due-date
 * data. The DelegateBean annotation ties the interface to the EJB_BPDINSTANCE_API JNDI constant
 * and the named remote interface, and every method declares AlraNoException.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.criticalpath.CPPathData;
import com.alvilin.data.criticalpath.CPPreviewData;
import com.alvilin.data.criticalpath.CriticalPathVector;
import com.alvilin.data.criticalpath.DueDateData;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

@DelegateBean(jndiConstant = "EJB_BPDINSTANCE_API",
		      remoteInterfaceName = "com.alvilin.server.ejb.api.BPDInstanceAPIInterface")
public interface BPDInstanceAPIDelegate extends AbstractDelegate {


   public final static String COPYRIGHT =  "Copyright IBM Corporation 2013";

   /**
    * Both the argument and the result are raw Lists, so their element types are not checked at
    * compile time.
    */
   public abstract List getBusinessData(List instanceIds)
		   throws AlraNoException;

	public abstract String evaluateTaskNarrativeFromTaskId(
			ID<POType.Task> taskId, String narrative) throws AlraNoException;

	public abstract String evaluateTaskNarrativeFromInstanceId(
			BigDecimal instanceId, String narrative) throws AlraNoException;

	public abstract boolean abortInstance(BigDecimal instanceId)
			throws AlraNoException;

	/**
	 * The plural forms take a raw Collection of ids and return an int, while each single form
	 * takes one BigDecimal id and returns a boolean.
	 */
	public abstract int abortInstances(Collection instanceIds)
			throws AlraNoException;

	public abstract boolean suspendInstance(BigDecimal instanceId)
			throws AlraNoException;

	public abstract int suspendInstances(Collection instanceIds)
			throws AlraNoException;

	public abstract boolean resumeInstance(BigDecimal instanceId)
			throws AlraNoException;

	public abstract int resumeInstances(Collection instanceIds)
			throws AlraNoException;

	public abstract boolean changeInstanceDueDate(BigDecimal instanceId,
			Calendar dueDate) throws AlraNoException;

	public abstract int changeInstancesDueDate(Collection instanceIds, Calendar dueDate)
			throws AlraNoException;

	/**
	 * calculateProjectedPath takes the same snapshot id, instance id, activity id and preview data
	 * as this method, adds a list of vectors, and has no taskId.
	 */
	@Deprecated
	public abstract CPPathData calculateCriticalPath(String snapshotId,
			BigDecimal instanceId, BigDecimal taskId, String activityId, CPPreviewData previewData)
			throws AlraNoException;

	public abstract List getCriticalPathFlows(CPPathData pathData, String bpdId)
			 throws AlraNoException;

	public abstract void setDueDateDataOnActivity(BigDecimal instanceId,
			String activityId, DueDateData dueDateData) throws AlraNoException;

	public abstract void setDueDateDataOnTask(BigDecimal taskId,
			DueDateData dueDateData) throws AlraNoException;

	public abstract Calendar calculateDateFromStartDate(String timeSchedule,
			String timeZone, String holidaySchedule, String timeUnit, int amount, Calendar startDate)
			throws AlraNoException;

	/**
	 * The vectors passed here are the same CriticalPathVector type that calculateProjectedPath
	 * accepts.
	 */
	public abstract void overrideCriticalPath(BigDecimal instanceId, List<CriticalPathVector> vectors)
			throws AlraNoException;

	public abstract CPPathData calculateProjectedPath(String snapshotId,
			BigDecimal instanceId, String activityId, CPPreviewData previewData, List<CriticalPathVector> vectors)
			throws AlraNoException;

}
