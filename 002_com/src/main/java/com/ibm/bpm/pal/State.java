package com.ibm.bpm.pal;

/**
 * The lifecycle states of a container: of a track tip, of a snapshot in the repository, and of a
 * snapshot deployed to a process server.
 */
public enum State {
    Undeployed("Undeployed"),
    Deployed("Deployed"),
    Active("Active"),
    Inactive("Inactive"),
    Stopped("Stopped"),
    Archived("Archived");

    /**
     * Only toString reads this text; each value equals its constant's name, so name() and valueOf
     * still agree.
     */
    protected String name = null;

    State(String name) {
        this.name = name;
    }

    /**
     * Returns a wrapped form, for example "State[Active]", as Action and Capability do.
     */
    public String toString() {
        return "State[" + name + "]";
    }
}
