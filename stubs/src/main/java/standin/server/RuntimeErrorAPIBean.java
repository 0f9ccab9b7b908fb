// Stand-in for the process server's RuntimeErrorAPI bean: the runtime errors the stand-in's process engine keeps.
package standin.server;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.RuntimeError;

/** The runtime error methods the Runtime Errors view and the error dialog call; the others are not available. */
public class RuntimeErrorAPIBean {

    private final ProcessEngine engine;

    RuntimeErrorAPIBean(ProcessEngine engine) {
        this.engine = engine;
    }

    public RuntimeError[] findAllErrors() {
        return engine.errors();
    }

    public RuntimeError findErrorById(long errorId) throws AlraNoException {
        return engine.error(errorId);
    }

    public RuntimeError findErrorByInstanceId(ID instanceId) throws AlraNoException {
        @SuppressWarnings("unchecked")
        ID<POType.BPDInstance> id = (ID<POType.BPDInstance>) instanceId;
        return engine.error(id);
    }
}
