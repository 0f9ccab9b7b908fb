/*
 * Enumerates the events and operations a container can go through, grouped by prefix into Tip,
 * Snapshot and ProcessServer actions, each carrying a text label equal to its constant name.
 */
package com.ibm.bpm.pal;

/**
 * The actions that can be performed on a container.
 */

public enum Action {

    TipContainerCreated("TipContainerCreated"),
    TipSnapshotImported("TipSnapshotImported"),
    TipSnapshotCloned("TipSnapshotCloned"),

    TipPlayback("TipPlayback"),
    TipAddDependency("TipAddDependency"),
    TipUpdateDependency("TipUpdateDependency"),
    TipRemoveDependency("TipRemoveDependency"),
    TipSnapshot("TipSnapshot"),
    TipSnapshotPD("TipSnapshotPD"),
    TipChangeAcronym("TipChangeAcronym"),
    TipStore("TipStore"),
    TipPublish("TipPublish"),
    TipUndeploy("TipUndeploy"),
    TipDeploy("TipDeploy"),

    SnapshotCreated("SnapshotCreated"),
    SnapshotImported("SnapshotImported"),
    SnapshotPlayback("SnapshotPlayback"),    
    SnapshotActivate("SnapshotActivate"),
    SnapshotDeactivate("SnapshotDeactivate"),
    SnapshotArchive("SnapshotArchive"),
    SnapshotRestore("SnapshotRestore"),
    SnapshotChangeAcronym("SnapshotChangeAcronym"),
    SnapshotDeployToPS("SnapshotDeployToPS"),
    SnapshotDeployToPSWithGov("SnapshotDeployToPSWithGov"),
    SnapshotExportSnapshot("SnapshotExportSnapshot"),
    SnapshotClone("SnapshotClone"),
    SnapshotUndeploy("SnapshotUndeploy"),

    ProcessServerSnapshotDeployed("ProcessServerSnapshotDeployed"),
    ProcessServerOfflineDeploy("ProcessServerOfflineDeploy"),
    ProcessServerActivate("ProcessServerActivate"),
    ProcessServerDeactivate("ProcessServerDeactivate"),
    ProcessServerStop("ProcessServerStop"),
    ProcessServerUndeploy("ProcessServerUndeploy");

    /**
     * Holds the label passed to the constructor; every constant passes text identical to its own
     * identifier, so the label always matches name().
     */
    protected String name = null;

    Action(String name) {
        this.name = name;
    }

    /**
     * Wraps the label, so TipDeploy prints as Action[TipDeploy]; code that needs the bare label
     * should call name() rather than toString().
     */
    public String toString() {
        return "Action[" + name + "]";
    }
}
