// Stand-in for the process server's process engine: process instances of the stand-in server's BPDs, their variables, tasks and runtime errors.
package standin.server;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.model.bpmn.BpmnLocalVariable;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.engine.BPDTokenSnapshot;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Priority;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWConstants;
import com.alvilin.core.script.JavaScriptContext;
import com.alvilin.core.script.js.JSScript;
import com.alvilin.data.RuntimeError;
import com.alvilin.data.TaskSummary;
import com.alvilin.server.ejb.bpd.BPDInstanceDescriptor;
import com.alvilin.server.ejb.bpd.BPDInstanceDescriptorNode;
import com.alvilin.server.ejb.taskservices.TaskFilter;

/**
 * A plain engine that runs nothing: starting a BPD makes an instance whose variables hold their
 * declared defaults (each default is a script, run with the program's own script classes), whose
 * one token stands at the first activity (the first one reached from a start event, else the first
 * of the lanes) with a task there, or a completed instance when the BPD has no activity. The
 * instance name is the BPD's instance name expression. Suspend, resume and terminate change
 * the instance's state and its tasks; delete drops it with its runtime errors. A script that fails while the instance starts fails it and
 * is kept as its runtime error. Expressions are evaluated over the instance's variables (tw.local)
 * and its id (tw.system.process.instanceId); what they assign to tw.local is kept. A task that runs
 * a service (createTask) has no instance. The instances, tasks and errors are kept in the store (Store.engine).
 */
final class ProcessEngine {

    /** Execution states of an instance, as the Inspector's instance list names them. */
    static final int ACTIVE = 1;
    static final int COMPLETED = 2;
    static final int FAILED = 3;
    static final int TERMINATED = 4;
    static final int SUSPENDED = 6;
    /** The execution status of a task of a suspended instance. */
    private static final BigDecimal TASK_SUSPENDED = BigDecimal.valueOf(8);

    /** Descriptor node types as the Inspector's execution state and variables views read them. */
    private static final int NODE_CONTEXT = 3;
    private static final int NODE_TOKENS = 4;
    private static final int NODE_TOKEN_SNAPSHOT = 5;
    private static final int NODE_VARIABLES = 6;
    private static final int NODE_VARIABLE = 7;
    /** The ids of the execution tree nodes: the process's context and the token at its activity. */
    private static final Integer PROCESS_CONTEXT = Integer.valueOf(1);
    private static final Integer TOKEN_CONTEXT = Integer.valueOf(2);
    private static final String TOKEN_ID = "1";

    /** What the engine keeps: the instances by id, in the order they started, and the runtime errors. */
    static final class State implements Serializable {
        private static final long serialVersionUID = 1L;
        final Map<BigDecimal, Instance> instances = new LinkedHashMap<BigDecimal, Instance>();
        final List<RuntimeError> errors = new ArrayList<RuntimeError>();
        /** The tasks made to run a service (Run with Task); null in a store kept before they were. */
        List<ServiceTask> serviceTasks;
    }

    /** A task that runs a service, with no process instance. */
    static final class ServiceTask implements Serializable {
        private static final long serialVersionUID = 1L;
        TaskSummary task;
        Reference<POType.TWProcess> serviceRef;
    }

    static final class Instance implements Serializable {
        private static final long serialVersionUID = 1L;
        BigDecimal id;
        String name;
        int status;
        VersioningContext context;
        ID<POType.Branch> branchId;
        ID<POType.Snapshot> snapshotId;
        String snapshotName;
        boolean tip;
        Reference<POType.BPD> bpdRef;
        String bpdName;
        Calendar started;
        /** The variables by name, each as the script source of its value (null for none). */
        final LinkedHashMap<String, String> variables = new LinkedHashMap<String, String>();
        BpmnObjectId activityId;
        String activityName;
        final List<TaskSummary> tasks = new ArrayList<TaskSummary>();
    }

    private final StandinServer server;

    ProcessEngine(StandinServer server) {
        this.server = server;
    }

    private State state() {
        return server.store().engine();
    }

    BPDInstanceId start(VersioningContext context, Reference<POType.BPD> bpdRef) throws AlraNoException {
        Store store = server.store();
        Instance instance = new Instance();
        instance.context = context;
        instance.bpdRef = bpdRef;
        BPDTransferDataHelper bpd = bpd(instance);
        instance.id = ID.getBigDecimal(store.newId(POType.BPDInstance));
        instance.branchId = server.branchOf(context);
        instance.snapshotId = context.getSnapshotId();
        if (instance.snapshotId == null && instance.branchId != null) {
            Branch branch = (Branch) store.find(Store.NONE, instance.branchId);
            instance.snapshotId = branch == null ? null : branch.getTipSnapshotId();
        }
        Snapshot snapshot = instance.snapshotId == null ? null : (Snapshot) store.find(Store.NONE, instance.snapshotId);
        instance.snapshotName = snapshot == null ? null : snapshot.getName();
        instance.tip = context.isTip();
        instance.bpdName = bpd.getName();
        instance.started = Calendar.getInstance();
        run(instance, (BPDBusinessProcessDiagramImpl) bpd.getDiagram());
        synchronized (store) {
            state().instances.put(instance.id, instance);
        }
        store.changed();
        return new BPDInstanceId(instance.id);
    }

    /** The instance's BPD, with its diagram, in the instance's context. */
    private BPDTransferDataHelper bpd(Instance instance) throws AlraNoException {
        AbstractPO<?> po = server.store().find(server.bucket(instance.context), Reference.getTargetId(instance.bpdRef));
        if (!(po instanceof BPDTransferDataHelper) || ((BPDTransferDataHelper) po).getDiagram() == null) {
            throw new AlraNoException("The stand-in server has no process " + instance.bpdRef + " in " + instance.context);
        }
        return (BPDTransferDataHelper) po;
    }

    /**
     * Starts the instance: its variables with their defaults, its name, then its token and task at
     * the first activity; a script that fails fails the instance and is kept as its runtime error.
     */
    private void run(Instance instance, BPDBusinessProcessDiagramImpl diagram) {
        instance.status = ACTIVE;
        instance.variables.clear();
        instance.tasks.clear();
        instance.activityId = null;
        instance.activityName = null;
        BPDPoolImpl pool = (BPDPoolImpl) diagram.getDefaultPool();
        List<BpmnLocalVariable> declared = new ArrayList<BpmnLocalVariable>();
        if (pool != null) {
            declared.addAll(pool.getInputParameters());
            declared.addAll(pool.getOutputParameters());
            declared.addAll(pool.getPrivateVariables());
        }
        for (BpmnLocalVariable variable : declared) {
            instance.variables.put(variable.getName(), null);
        }
        try {
            for (BpmnLocalVariable variable : declared) {
                String value = variable.getDefaultValue();
                if (Boolean.TRUE.equals(variable.getHasDefault()) && value != null && value.trim().length() > 0) {
                    evaluate(instance, value, variable.getName());
                }
            }
            String nameExpression = diagram.getInstanceNameExpression();
            if (nameExpression != null && nameExpression.trim().length() > 0) {
                instance.name = evaluate(instance, nameExpression, null);
            }
        } catch (RuntimeException e) {
            instance.status = FAILED;
            RuntimeError error = error(instance, message(e), e);
            synchronized (server.store()) {
                state().errors.add(error);
            }
            return;
        }
        BPDFlowObjectImpl activity = firstActivity(pool);
        if (activity == null) {
            instance.status = COMPLETED;
        } else {
            instance.activityId = activity.getBpmnId();
            instance.activityName = activity.getName();
            instance.tasks.add(task(instance, activity, server.store()));
        }
    }

    /** The matching instances, from the start index on, at most maxRecords of them (0: all). */
    List<BPDInstanceSearchResult> find(BPDInstanceSearchFilter filter, int maxRecords, int startIndex) {
        List<BPDInstanceSearchResult> found = new ArrayList<BPDInstanceSearchResult>();
        int skipped = 0;
        synchronized (server.store()) {
            for (Instance instance : state().instances.values()) {
                if (!matches(filter, instance)) {
                    continue;
                }
                if (skipped++ < startIndex) {
                    continue;
                }
                if (maxRecords > 0 && found.size() >= maxRecords) {
                    break;
                }
                found.add(new BPDInstanceSearchResult(new BPDInstanceId(instance.id), instance.name, instance.status, null, instance.started,
                    instance.bpdRef, instance.bpdName, instance.snapshotId, instance.snapshotName, instance.tip, null));
            }
        }
        return found;
    }

    private static boolean matches(BPDInstanceSearchFilter filter, Instance instance) {
        if (filter == null) {
            return true;
        }
        if (filter.getBpdInstanceId() != null && !filter.getBpdInstanceId().equals(new BPDInstanceId(instance.id))) {
            return false;
        }
        if (filter.getBpdRef() != null && !Reference.getTargetId(filter.getBpdRef()).equals(Reference.getTargetId(instance.bpdRef))) {
            return false;
        }
        if (filter.getBranchId() != null && !filter.getBranchId().equals(instance.branchId)) {
            return false;
        }
        if (!filter.getSnapshotIds().isEmpty() && (instance.tip || !filter.getSnapshotIds().contains(instance.snapshotId))) {
            return false;
        }
        if (filter.getExecutionStatus() != -1 && filter.getExecutionStatus() != instance.status) {
            return false;
        }
        String name = filter.getInstanceName();
        return name == null || (instance.name != null && instance.name.toLowerCase().contains(name.toLowerCase()));
    }

    /**
     * The instance as a tree: the instance, its process, the process's execution context with its
     * variables, and the token at the activity (with its snapshot under the context's tokens).
     */
    BPDInstanceDescriptor describe(BPDInstanceId instanceId) throws AlraNoException {
        Instance instance = instance(instanceId);
        BPDInstanceDescriptor descriptor = new BPDInstanceDescriptor(instanceId, instance.name, instance.context,
            instance.name == null ? "#" + instance.id : instance.name, instance.id);
        ID<POType.BPD> bpdId = Reference.getTargetId(instance.bpdRef);
        BPDInstanceDescriptorNode process = descriptor.getRoot().createChild(instance.bpdName, BPDInstanceDescriptorNode.TYPE_PROCESS, bpdId);
        process.setBpdId(bpdId);
        BPDInstanceDescriptorNode context = process.createChild(instance.bpdName, NODE_CONTEXT, PROCESS_CONTEXT);
        context.setBpdId(bpdId);
        BPDInstanceDescriptorNode variables = context.createChild("Variables", NODE_VARIABLES, null);
        for (String name : instance.variables.keySet()) {
            variables.createChild(name, NODE_VARIABLE, null);
        }
        if (instance.activityId != null && (instance.status == ACTIVE || instance.status == SUSPENDED)) {
            BPDInstanceDescriptorNode tokens = context.createChild("Tokens", NODE_TOKENS, null);
            tokens.createChild(TOKEN_ID, NODE_TOKEN_SNAPSHOT, TOKEN_ID)
                .setData(new BPDTokenSnapshot(TOKEN_ID, instance.activityId, instance.bpdRef, bpdId));
            BPDInstanceDescriptorNode token = context.createChild(instance.activityName, NODE_CONTEXT, TOKEN_CONTEXT);
            token.setBpdId(bpdId);
            token.setTokenId(TOKEN_ID);
            token.setFlowObjectId(instance.activityId);
        }
        return descriptor;
    }

    /** Runs the expression over the instance's variables; what it assigns to tw.local is kept. */
    String evaluate(BPDInstanceId instanceId, String expression) throws AlraNoException {
        Instance instance = instance(instanceId);
        synchronized (server.store()) {
            try {
                String result = evaluate(instance, expression, null);
                server.store().changed();
                return result;
            } catch (RuntimeException e) {
                throw new AlraNoException(message(e), e);
            }
        }
    }

    /**
     * Runs the script in a scope with tw.local holding the instance's variables and
     * tw.system.process.instanceId; its value goes to the tw.local variable named by assignTo (if
     * any), and the variables are read back from tw.local after it ran.
     */
    private static String evaluate(Instance instance, String script, String assignTo) {
        JavaScriptContext cx = JavaScriptContext.enter(JavaScriptContext.getDefaultOptimizationLevel());
        try {
            ScriptableObject scope = cx.initStandardObjects();
            Scriptable tw = cx.newObject(scope);
            Scriptable local = cx.newObject(scope);
            Scriptable system = cx.newObject(scope);
            Scriptable process = cx.newObject(scope);
            ScriptableObject.putProperty(scope, "tw", tw);
            ScriptableObject.putProperty(tw, "local", local);
            ScriptableObject.putProperty(tw, "system", system);
            ScriptableObject.putProperty(system, "process", process);
            ScriptableObject.putProperty(process, "instanceId", instance.id.toPlainString());
            for (Map.Entry<String, String> variable : instance.variables.entrySet()) {
                Object value = variable.getValue() == null ? null : new JSScript("(" + variable.getValue() + ")").exec(cx, scope);
                ScriptableObject.putProperty(local, variable.getKey(), value);
            }
            Object result = new JSScript(script).exec(cx, scope);
            if (assignTo != null) {
                ScriptableObject.putProperty(local, assignTo, result);
            }
            for (Object id : local.getIds()) {
                String name = id.toString();
                Object value = ScriptableObject.getProperty(local, name);
                instance.variables.put(name, value == null ? null : (String) ScriptableObject.callMethod(cx, scope, "uneval", new Object[] {value}));
            }
            return result instanceof Undefined ? "undefined" : Context.toString(result);
        } finally {
            Context.exit();
        }
    }

    private static String message(Throwable e) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    void suspend(BPDInstanceId instanceId) throws AlraNoException {
        change(instanceId, ACTIVE, SUSPENDED, TASK_SUSPENDED, null);
    }

    void resume(BPDInstanceId instanceId) throws AlraNoException {
        change(instanceId, SUSPENDED, ACTIVE, null, null);
    }

    /** A failed instance's start is run again: it fails anew or goes on to its first activity. */
    void resumeFailed(BPDInstanceId instanceId) throws AlraNoException {
        Instance instance = instance(instanceId);
        if (instance.status != FAILED) {
            throw new AlraNoException("Process instance " + instanceId + " has not failed");
        }
        run(instance, (BPDBusinessProcessDiagramImpl) bpd(instance).getDiagram());
        server.store().changed();
    }

    void terminate(BPDInstanceId instanceId) throws AlraNoException {
        Instance instance = instance(instanceId);
        if (instance.status == COMPLETED || instance.status == TERMINATED) {
            throw new AlraNoException("Process instance " + instanceId + " has ended");
        }
        change(instanceId, instance.status, TERMINATED, null, TWConstants.STATUS_CLOSED);
    }

    void delete(BPDInstanceId instanceId) throws AlraNoException {
        instance(instanceId);
        synchronized (server.store()) {
            state().instances.remove(instanceId.getData());
            // its runtime errors go with it
            ID<POType.BPDInstance> id = ID.get(POType.BPDInstance, instanceId.getData());
            for (Iterator<RuntimeError> i = state().errors.iterator(); i.hasNext();) {
                if (id.equals(i.next().getInstanceId())) {
                    i.remove();
                }
            }
        }
        server.store().changed();
    }

    private void change(BPDInstanceId instanceId, int from, int to, BigDecimal taskExecutionStatus, String taskStatus) throws AlraNoException {
        synchronized (server.store()) {
            Instance instance = instance(instanceId);
            if (instance.status != from) {
                throw new AlraNoException("Process instance " + instanceId + " is not " + (from == ACTIVE ? "active" : "suspended"));
            }
            instance.status = to;
            for (TaskSummary task : instance.tasks) {
                task.setExecutionStatus(taskExecutionStatus);
                if (taskStatus != null) {
                    task.setStatus(taskStatus);
                }
            }
        }
        server.store().changed();
    }

    private Instance instance(BPDInstanceId instanceId) throws AlraNoException {
        synchronized (server.store()) {
            Instance instance = instanceId == null ? null : state().instances.get(instanceId.getData());
            if (instance == null) {
                throw new AlraNoException("The stand-in server has no process instance " + instanceId);
            }
            return instance;
        }
    }

    /** A new task that runs the service, with the subject, sent to the user, of the default priority, due at once; its id. */
    String createTask(VersioningContext context, Reference<POType.TWProcess> serviceRef, String subject, String sendTo) {
        Store store = server.store();
        ServiceTask serviceTask = new ServiceTask();
        serviceTask.serviceRef = serviceRef;
        serviceTask.task = new TaskSummary();
        serviceTask.task.setId(store.nextNumber(POType.Task.getName()).toPlainString());
        serviceTask.task.setStatus(TWConstants.STATUS_NEW);
        serviceTask.task.setSubject(subject);
        serviceTask.task.setUserTo(sendTo);
        serviceTask.task.setDateDue(Calendar.getInstance());
        serviceTask.task.setRootVersioningContext(context);
        serviceTask.task.setPriority(defaultPriority(store));
        synchronized (store) {
            if (state().serviceTasks == null) {
                state().serviceTasks = new ArrayList<ServiceTask>();
            }
            state().serviceTasks.add(serviceTask);
        }
        store.changed();
        return serviceTask.task.getId();
    }

    /**
     * The tasks of the filter's instance (or of all instances, and the services' tasks), with the filter's task id and
     * status.
     */
    List<TaskSummary> findTasks(TaskFilter filter) {
        List<TaskSummary> found = new ArrayList<TaskSummary>();
        synchronized (server.store()) {
            List<TaskSummary> tasks = new ArrayList<TaskSummary>();
            for (Instance instance : state().instances.values()) {
                if (filter.getBpdInstanceId() == null || filter.getBpdInstanceId().equals(new BPDInstanceId(instance.id))) {
                    tasks.addAll(instance.tasks);
                }
            }
            if (filter.getBpdInstanceId() == null && state().serviceTasks != null) {
                for (ServiceTask serviceTask : state().serviceTasks) {
                    tasks.add(serviceTask.task);
                }
            }
            for (TaskSummary task : tasks) {
                if ((filter.getTaskId() == null || filter.getTaskId().toPlainString().equals(task.getId()))
                        && (filter.getStatus() == null || filter.getStatus().equals(task.getStatus()))) {
                    found.add(task);
                }
            }
        }
        return found;
    }

    RuntimeError[] errors() {
        synchronized (server.store()) {
            return state().errors.toArray(new RuntimeError[0]);
        }
    }

    RuntimeError error(long errorId) throws AlraNoException {
        for (RuntimeError error : errors()) {
            if (error.getErrorId() == errorId) {
                return error;
            }
        }
        throw new AlraNoException("The stand-in server has no runtime error " + errorId);
    }

    /** The instance's latest error. */
    RuntimeError error(ID<POType.BPDInstance> instanceId) throws AlraNoException {
        RuntimeError found = null;
        for (RuntimeError error : errors()) {
            if (instanceId != null && instanceId.equals(error.getInstanceId())) {
                found = error;
            }
        }
        if (found == null) {
            throw new AlraNoException("The stand-in server has no runtime error of process instance " + instanceId);
        }
        return found;
    }

    private RuntimeError error(Instance instance, String message, Throwable cause) {
        RuntimeError error = new RuntimeError();
        error.setErrorId(server.store().nextNumber("RuntimeError").longValue());
        error.setErrorMessage(message);
        error.setTimestamp(new Date());
        error.setInstanceId(ID.get(POType.BPDInstance, instance.id));
        error.setTip(instance.tip);
        error.setSnapshotId(instance.snapshotId);
        error.setRootSnapshotId(instance.snapshotId);
        error.setBranchId(instance.branchId);
        error.setSourceGuid("");
        error.setSourceName(instance.bpdName);
        try {
            error.setBpdRef(instance.bpdRef);
        } catch (AlraNoException e) {
            // the source name and GUID are set: nothing is looked up
        }
        StringWriter trace = new StringWriter();
        cause.printStackTrace(new PrintWriter(trace));
        error.setJavaTrace(trace.toString());
        error.setTwTrace(new ArrayList<RuntimeError.TwTraceLine>(Collections.singletonList(
            new RuntimeError.TwTraceLine(instance.context, Reference.getTargetId(instance.bpdRef), instance.bpdName))));
        return error;
    }

    /** A new task at the activity, for its lane, of the default priority, due at once. */
    private static TaskSummary task(Instance instance, BPDFlowObjectImpl activity, Store store) {
        TaskSummary task = new TaskSummary();
        task.setId(store.nextNumber(POType.Task.getName()).toPlainString());
        task.setStatus(TWConstants.STATUS_NEW);
        task.setSubject(activity.getName());
        task.setRoleTo(activity.getLane() == null ? null : activity.getLane().getName());
        task.setDateDue(instance.started);
        task.setCreatedByBpdRef(instance.bpdRef);
        task.setCreatedByBpdFlowObjectId(activity.getBpmnId());
        task.setRootVersioningContext(instance.context);
        task.setPriority(defaultPriority(store));
        return task;
    }

    /** The id of the server's default task priority (the last one marked default), or null. */
    private static ID<POType.Priority> defaultPriority(Store store) {
        ID<POType.Priority> found = null;
        for (AbstractPO<?> po : store.findAll(Store.NONE, POType.Priority)) {
            if (((Priority) po).getIsDefault()) {
                found = ((Priority) po).getId();
            }
        }
        return found;
    }

    /** The first activity reached from a start event of the pool, else the first activity of its lanes. */
    static BPDFlowObjectImpl firstActivity(BPDPoolImpl pool) {
        if (pool == null) {
            return null;
        }
        List<BPDFlowObjectImpl> flowObjects = new ArrayList<BPDFlowObjectImpl>();
        collect(pool.getLanes(), flowObjects);
        List<BPDFlowObjectImpl> reached = new ArrayList<BPDFlowObjectImpl>();
        for (BPDFlowObjectImpl flowObject : flowObjects) {
            if (flowObject.getComponent() instanceof BPDEventImpl && Integer.valueOf(1).equals(((BPDEventImpl) flowObject.getComponent()).getEventType())) {
                reached.add(flowObject);
            }
        }
        if (reached.isEmpty()) {
            reached.addAll(flowObjects);
        }
        Set<BPDFlowObjectImpl> seen = new HashSet<BPDFlowObjectImpl>();
        for (int i = 0; i < reached.size(); i++) {
            BPDFlowObjectImpl flowObject = reached.get(i);
            if (!seen.add(flowObject)) {
                continue;
            }
            if (flowObject.getComponent() instanceof BPDActivityImpl) {
                return flowObject;
            }
            for (Object flow : flowObject.getOutgoingFlows()) {
                reached.add((BPDFlowObjectImpl) ((BPDFlowImpl) flow).getTarget());
            }
        }
        return null;
    }

    private static void collect(List<BPDLaneImpl> lanes, List<BPDFlowObjectImpl> flowObjects) {
        for (BPDLaneImpl lane : lanes) {
            for (Object flowObject : lane.getFlowObjects()) {
                flowObjects.add((BPDFlowObjectImpl) flowObject);
            }
            collect(lane.getLanes(), flowObjects);
        }
    }
}
