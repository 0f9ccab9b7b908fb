package com.ibm.bpm.pal;

/**
 * The process application lifecycle: the entry to the actions on track tips, snapshots, deployed
 * snapshots and containers, and to the facts about this server. The actions are carried out by
 * the lifecycle service of the server, reached through its delegate.
 */
public class PAL {

    /**
     * The only instance, since the constructor is private.
     */
    public static final PAL INSTANCE = new PAL();

    /**
     * Each facet is created once, with the instance, and every getter call returns the same
     * object.
     */
    private final Server server = new PALServer();
    private final TipActions tipActions = new PALTipActions();
    private final SnapshotActions snapshotActions = new PALSnapshotActions();
    private final ProcessServerActions processServerActions = new PALProcessServerActions();
    private final OtherActions otherActions = new PALOtherActions();

    private PAL() {
    }

    public Server getServer() {
        return server;
    }

    public TipActions getTipActions() {
        return tipActions;
    }

    public SnapshotActions getSnapshotActions() {
        return snapshotActions;
    }

    public ProcessServerActions getProcessServerActions() {
        return processServerActions;
    }

    public OtherActions getOtherActions() {
        return otherActions;
    }
}
