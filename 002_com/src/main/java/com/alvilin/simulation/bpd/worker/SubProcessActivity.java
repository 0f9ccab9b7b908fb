package com.alvilin.simulation.bpd.worker;

import com.alvilin.simulation.bpd.SimBPDProcess;

/**
 * A simulated activity that runs a subprocess: when the subprocess is simulated, the token waits
 * for an instance of it to finish; otherwise it acts as a plain activity.
 */
public interface SubProcessActivity extends Activity {
    /**
     * false: no subprocess instance is run, and the activity behaves as a plain activity.
     */
    public boolean getSubProcessSimulated();

    public void setSubProcessSimulated(boolean subProcessSimulated);

    public SimBPDProcess getSubProcess();

    public void setSubProcess(SimBPDProcess subProcess);

    public int getType();

    public void setType(int type);
}
