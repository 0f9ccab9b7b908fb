package com.ibm.bpm.pal;

/**
 * Lifecycle actions on a snapshot deployed to a process server.
 */
public interface ProcessServerActions extends Actions {
    // Tells the lifecycle that the snapshot has been deployed to this server
    public void snapshotDeployed(Container container) throws PALException;

    // Deploys an installation package made offline; the container may be unknown (null)
    public void offlineDeploy(Container container, String installationPackageFilePath) throws PALException;

    public void activate(Container container) throws PALException;

    public void deactivate(Container container) throws PALException;

    public void stop(Container container) throws PALException;

    /**
     * Unlike TipActions.undeploy, this takes no parameters and no listener.
     */
    public void undeploy(Container container) throws PALException;

    public void remove(Container container) throws PALException;
}
