/*
 * Declares client calls on the event manager and its schedulers: reloading, running a UCA by id,
 * updating blackout calendars, and cancelling, rescheduling, scheduling, pausing and resuming
 * scheduled tasks. The status report comes back as a JDOM Element.
 */
package com.alvilin.client.delegate;

import com.alvilin.client.delegate.common.AbstractDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.scheduler.ScheduledTask;
import java.util.Date;
import java.util.List;
import org.jdom.Element;

public interface EventMgrDelegate extends AbstractDelegate {

    public void reload() throws BusinessDelegateException, AlraNoException;

    /**
     * The id is typed ID<POType.UCA>, so an ID of another PO type does not compile here.
     */
    public void executeUCA(ID<POType.UCA> id, String xmlReason) throws BusinessDelegateException, AlraNoException;

    public void updateBlackoutCalendars() throws BusinessDelegateException, AlraNoException;

    public int cancelTasks(List<String> keywords) throws BusinessDelegateException, AlraNoException;

    /**
     * The new Date comes with an adjustTime flag, as do scheduleTask and scheduleTasks.
     */
    public int rescheduleTasks(List<String> keywords, Date newScheduledTime, boolean adjustTime) throws BusinessDelegateException, AlraNoException;

    public boolean scheduleTask(ScheduledTask task, boolean adjustTime) throws BusinessDelegateException, AlraNoException;

    public int scheduleTasks(List<ScheduledTask> tasks, boolean adjustTimes) throws BusinessDelegateException, AlraNoException;

    /**
     * Pause and resume come in pairs: one for a single scheduler chosen by an int instanceId, one
     * for all schedulers.
     */
    public void pauseScheduler(int instanceId) throws BusinessDelegateException, AlraNoException;

    public void pauseAllSchedulers() throws BusinessDelegateException, AlraNoException;

    public void resumeScheduler(int instanceId) throws BusinessDelegateException, AlraNoException;

    public void resumeAllSchedulers() throws BusinessDelegateException, AlraNoException;

    public Element getStatusReport() throws BusinessDelegateException, AlraNoException;

    public void sendEventMessage(String xmlReason) throws BusinessDelegateException, AlraNoException;
}
