/*
 * Runs one simulated instance of a process by tracking its active tokens and notifying the
 * process's elements when it starts and ends. The constructor records the start time and calls
 * processStarted on every element. The instance ends when removeActiveToken drops the last token,
 * or through cancel or throwException, which first deactivate and drop every token. Each ending
 * calls processFinished on every element, records the outcome and then informs listeners, in that
 * order. Only parentless instances write to the simulation's timeline sink.
 */
package com.alvilin.simulation.bpd.impl;

import com.gartaro.langutil.collections.primitive.ObjectIntHashMap;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.data.analysis.datasets.TimelineContentSink;
import com.alvilin.simulation.ForegroundSimulationJob;
import com.alvilin.simulation.Messages;
import com.alvilin.simulation.Simulation;
import com.alvilin.simulation.Token;
import com.alvilin.simulation.bpd.SimBPDProcess;
import com.alvilin.simulation.bpd.SimBPDProcessElement;
import com.alvilin.simulation.bpd.SimBPDProcessInstance;
import com.alvilin.simulation.bpd.SimBPDProcessInstanceListener;
import com.alvilin.simulation.bpd.SimBPDTokenMarkingListener;
import com.alvilin.simulation.impl.SimulationImpl;
import com.alvilin.simulation.impl.TokenImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SimBPDProcessInstanceImpl implements SimBPDProcessInstance {

  private SimBPDProcess process;

  private String name;

  private List activeTokens = new ArrayList();

  /**
   * Receives instanceCompleted, instanceCancelled or instanceException; the owning process adds
   * itself here when it creates the instance.
   */
  private List listeners = new ArrayList();

  private List tokenMarkingListeners = new ArrayList();

  /**
   * Incremented for each deferred marking notification so that only the most recently queued job
   * actually notifies.
   */
  private int tokenMarkingQueueCounter = 0;

  private long startTime;

  private long id;

  private SimBPDProcessInstance parent;

  private ObjectIntHashMap<BpmnObjectId> flowObjectExecutionCounts = new ObjectIntHashMap<BpmnObjectId>();

  /**
   * Read from configuration once per instance; checkFlowCount compares each token's flow count
   * against it.
   */
  private int maxFlowCount = TWConfiguration.getInstance().getCommon().getOptimizer().getMaxFlowsPerSimInstance();

  /**
   * The name is the process name, a dash and the id, so process Order with id 42 gives Order-42,
   * and a child gives Order-42(sub). The process must be set before recordInstanceStarted, because
   * the simulation is reached through it.
   */
  public SimBPDProcessInstanceImpl(SimBPDProcessInstance parent, SimBPDProcess process, long id) {
    this.parent = parent;
    this.process = process;
    this.id = id;
    name = process.getName() + "-" + id;
    if (parent != null) {
      name = name + "(sub)";
    }
    recordInstanceStarted();

    for (Iterator it = process.getElements().iterator(); it.hasNext();) {
      SimBPDProcessElement element = (SimBPDProcessElement) it.next();
      element.processStarted(this);
    }
  }

  public String getName() {
    return name;
  }

  public com.alvilin.simulation.Process getProcess() {
    return process;
  }

  public Token createToken() {
    return new TokenImpl(this);
  }

  protected Simulation getSimulation() {
    return getProcess().getSimulation();
  }

  public void addActiveToken(Token token) {
    activeTokens.add(token);
  }

  public void removeActiveToken(Token token) {
    // The assertion fails if the token was not in the active list.
    assertion(activeTokens.remove(token), "RemovingTokenNotActive");
    // Removing the last token is what completes the instance, with elements told first, then the
    // timeline, then listeners.
    if (activeTokens.size() == 0) {
      for (Iterator it = process.getElements().iterator(); it.hasNext();) {
        SimBPDProcessElement element = (SimBPDProcessElement) it.next();
        element.processFinished(this);
      }
      recordInstanceCompleted(true);
      for (Iterator it = listeners.iterator(); it.hasNext();) {
        SimBPDProcessInstanceListener listener = (SimBPDProcessInstanceListener) it.next();
        listener.instanceCompleted(this);
      }
    } else {
      // notify the token marking listeners from a scheduled job rather than immediately

      if (tokenMarkingListeners.size() > 0) {
        // tag the queued job with a unique id so that we can only process the last
        // queued "call the blocked token marking listener" job
        tokenMarkingQueueCounter++;
        final int localTokenMarkingQueueCounter = tokenMarkingQueueCounter;
        getSimulation().scheduleJobIn(
                new ForegroundSimulationJob() {
                  public void execute(long time) {
                    // If two tokens are removed before the jobs run, the counter reaches 2, so job
                    // 1 finds a mismatch and does nothing, and job 2 notifies once. Listeners are
                    // copied first so a callback may add or remove listeners without disturbing
                    // this loop.
                    if (localTokenMarkingQueueCounter == tokenMarkingQueueCounter) {
                      List listeners = new ArrayList(tokenMarkingListeners);
                      for (Iterator it = listeners.iterator(); it.hasNext();) {
                        SimBPDTokenMarkingListener listener = (SimBPDTokenMarkingListener) it.next();
                        listener.markingMayHaveChanged();
                      }
                    }
                  }
                }
                , 0, true
        );
      }
    }
  }

  public void addTokenMarkingListener(SimBPDTokenMarkingListener listener) {
    tokenMarkingListeners.add(listener);
  }

  public void removeTokenMarkingListener(SimBPDTokenMarkingListener listener) {
    tokenMarkingListeners.remove(listener);
  }

  protected void assertion(boolean condition, String key) {
    SimulationImpl.assertion(condition, key);
  }

  protected void recordInstanceStarted() {
    long startTime = getSimulation().getCurrentTime();
    this.startTime = startTime;

    if (isRootInstance()) {
      TimelineContentSink sink = getSimulation().getTimelineSink();
      sink.instanceStarted(startTime, process.getProcessGuid(), getId(), process.getSnapshotId());
    }
  }

  /**
   * Execution time is the current time minus the recorded start, so a start of 100 and an end of
   * 250 give 150. Child instances record nothing.
   */
  protected void recordInstanceCompleted(boolean completed) {
    long endTime = getSimulation().getCurrentTime();
    long executionTime = endTime - this.startTime;

    TimelineContentSink sink = getSimulation().getTimelineSink();

    if (isRootInstance()) {
      if (completed) {
        sink.instanceCompleted(endTime, process.getProcessGuid(), getId(), executionTime, process.getSnapshotId());
      } else {
        sink.instanceFailed(endTime, process.getProcessGuid(), getId(), executionTime, "", "", process.getSnapshotId());
      }
    }
  }

  /**
   * Tokens are deactivated and dropped through the iterator rather than through removeActiveToken,
   * so the completion path is not triggered. The end is recorded as not completed.
   */
  public void cancel(boolean cancelAll) {
    for (Iterator it = activeTokens.iterator(); it.hasNext();) {
      Token token = (Token) it.next();
      token.deactivate();
      it.remove();
    }
    for (Iterator it = process.getElements().iterator(); it.hasNext();) {
      SimBPDProcessElement element = (SimBPDProcessElement) it.next();
      element.processFinished(this);
    }
    recordInstanceCompleted(false);
    for (Iterator it = listeners.iterator(); it.hasNext();) {
      SimBPDProcessInstanceListener listener = (SimBPDProcessInstanceListener) it.next();
      listener.instanceCancelled(this, cancelAll);
    }
  }

  /**
   * Tears down the instance exactly as cancel does; only the listener callback differs, being
   * instanceException.
   */
  public void throwException() {
    for (Iterator it = activeTokens.iterator(); it.hasNext();) {
      Token token = (Token) it.next();
      token.deactivate();
      it.remove();
    }
    for (Iterator it = process.getElements().iterator(); it.hasNext();) {
      SimBPDProcessElement element = (SimBPDProcessElement) it.next();
      element.processFinished(this);
    }
    recordInstanceCompleted(false);
    for (Iterator it = listeners.iterator(); it.hasNext();) {
      SimBPDProcessInstanceListener listener = (SimBPDProcessInstanceListener) it.next();
      listener.instanceException(this);
    }
  }

  public void addListener(SimBPDProcessInstanceListener listener) {
    listeners.add(listener);
  }

  protected void possibleMarkingChange() {
  }

  /**
   * A flow count above the limit reports the SIMULATION_LOOP error. With a limit of 1000, a count
   * of 1001 triggers it and 1000 does not.
   */
  public void checkFlowCount(Token token) {
    if (token.getFlowCount() > maxFlowCount) {
      getSimulation().error(Messages.getMessage("SIMULATION_LOOP", getProcess().getName()));
    }
  }

  public long getId() {
    return id;
  }

  /**
   * Walks up the parent chain recursively until it reaches the parentless instance.
   */
  public SimBPDProcessInstance getRootInstance() {
    if (parent == null) {
      return this;
    } else {
      return parent.getRootInstance();
    }
  }

  public boolean isRootInstance() {
    return (parent == null);
  }

  public int getExecutionCount(BpmnObjectId flowObjectId) {
    if (flowObjectExecutionCounts != null) {
      return flowObjectExecutionCounts.get(flowObjectId);
    } else {
      return 0;
    }
  }

  /**
   * Reads the current count through getExecutionCount and stores it plus one.
   */
  public void incrementExecutionCount(BpmnObjectId flowObjectId) {
    int count = getExecutionCount(flowObjectId);
    flowObjectExecutionCounts.put(flowObjectId, count + 1);
  }

  /**
   * aToken must not be null, because equals is called on it. Other tokens are deactivated but stay
   * in activeTokens.
   */
  public void cancelAllExcept(Token aToken) {
    for (Iterator it = activeTokens.iterator(); it.hasNext();) {
      Token token = (Token) it.next();
      if (!aToken.equals(token))
        token.deactivate();
    }
  }
}
