/*
 * Remote EJB view of the event manager, obtained from EventMgrHome.create(). It runs UCAs,
 * cancels, reschedules and schedules tasks, and pauses or resumes schedulers, either one by
 * instance id or all at once. Every call goes over RMI and can throw RemoteException or
 * AlraNoException.
 */
package com.alvilin.server.ejb.eventmgr;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.scheduler.ScheduledTask;
import java.util.Date;
import java.util.List;
import org.jdom.Element;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * Remote interface of the EventMgrInterface bean.
 */
public interface EventMgrInterface extends EJBObject {

    public void reload() throws RemoteException, AlraNoException;

    public void executeUCA(ID<POType.UCA> id, String xmlReason) throws RemoteException, AlraNoException;

    public void updateBlackoutCalendars() throws RemoteException, AlraNoException;

    /**
     * Tasks are matched by keywords, and the int result is a count returned by the server, not the
     * tasks themselves.
     */
    public int cancelTasks(List<String> keywords) throws RemoteException, AlraNoException;

    public int rescheduleTasks(List<String> keywords, Date newScheduledTime, boolean adjustTime) throws RemoteException, AlraNoException;

    /**
     * The single-task form returns a boolean and the batch form an int count; both take the same
     * time-adjust flag that rescheduleTasks takes.
     */
    public boolean scheduleTask(ScheduledTask task, boolean adjustTime) throws RemoteException, AlraNoException;

    public int scheduleTasks(List<ScheduledTask> tasks, boolean adjustTimes) throws RemoteException, AlraNoException;

    public void pauseScheduler(int instanceId) throws RemoteException, AlraNoException;

    public void pauseAllSchedulers() throws RemoteException, AlraNoException;

    public void resumeScheduler(int instanceId) throws RemoteException, AlraNoException;

    public void resumeAllSchedulers() throws RemoteException, AlraNoException;

    public Element getStatusReport() throws RemoteException, AlraNoException;

    public void sendEventMessage(String xmlReason) throws RemoteException, AlraNoException;
}
