package com.ibm.bpm.pal.commands;

/**
 * The administrative commands of the process application lifecycle (tips, snapshots, deployed
 * snapshots, containers and tracks), as the server's administration scripts run them.
 */
public interface CommandService {
}
