// Stand-in for the process server's TaskServices bean: the tasks of the stand-in's process instances.
package standin.server;

import java.util.List;

import com.alvilin.data.TaskSummary;
import com.alvilin.server.ejb.taskservices.TaskFilter;

/** The TaskServices methods the Inspector calls; the others are not available. */
public class TaskServicesBean {

    private final ProcessEngine engine;

    TaskServicesBean(ProcessEngine engine) {
        this.engine = engine;
    }

    public List<TaskSummary> findTasks(TaskFilter filter) {
        return engine.findTasks(filter);
    }
}
