// Stand-in for the process server's BPDEngineServices bean: starts, finds, describes and changes process instances of the stand-in's process engine.
package standin.server;

import java.util.List;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.bpd.BPDInstanceDescriptor;

/** The BPDEngineServices methods the Inspector and Run Process call; the others are not available. */
public class BPDEngineServicesBean {

    private final ProcessEngine engine;

    BPDEngineServicesBean(ProcessEngine engine) {
        this.engine = engine;
    }

    @SuppressWarnings("unchecked")
    public BPDInstanceId startBPD(VersioningContext context, Reference bpdRef) throws AlraNoException {
        return engine.start(context, (Reference<POType.BPD>) bpdRef);
    }

    /** The designer passes the page size first, then the index of the page's first instance; 0 and 0 find all. */
    public List<BPDInstanceSearchResult> findBPDInstances(BPDInstanceSearchFilter filter, int maxRecords, int startIndex) {
        return engine.find(filter, maxRecords, startIndex);
    }

    public BPDInstanceDescriptor describeBPDExecutionContext(BPDInstanceId instanceId) throws AlraNoException {
        return engine.describe(instanceId);
    }

    /** Every execution node of an instance sees the same variables: the node id is not needed. */
    public String evaluateExpression(BPDInstanceId instanceId, int nodeId, String expression) throws AlraNoException {
        return engine.evaluate(instanceId, expression);
    }

    public void suspendInstance(BPDInstanceId instanceId) throws AlraNoException {
        engine.suspend(instanceId);
    }

    public void resumeInstance(BPDInstanceId instanceId) throws AlraNoException {
        engine.resume(instanceId);
    }

    public void resumeFailedInstance(BPDInstanceId instanceId) throws AlraNoException {
        engine.resumeFailed(instanceId);
    }

    public void terminateInstance(BPDInstanceId instanceId) throws AlraNoException {
        engine.terminate(instanceId);
    }

    public void deleteInstance(BPDInstanceId instanceId) throws AlraNoException {
        engine.delete(instanceId);
    }

    /** An instance's tasks go with it. */
    public void deleteInstance(BPDInstanceId instanceId, boolean removeTasks) throws AlraNoException {
        engine.delete(instanceId);
    }
}
