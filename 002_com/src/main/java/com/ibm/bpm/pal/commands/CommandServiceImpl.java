/*
 * Administrative commands that turn acronym-based requests into operations on track tips,
 * snapshots, tracks, projects, servers, toolkit dependencies and process instances. Most public
 * methods follow the same path. They reject null or empty required acronyms, confirm through
 * validateBPMCommadArgs that the named project, track and snapshot exist, and check the server
 * role. They then build a Container from the acronyms and hand it to one of the PAL singleton's
 * action groups, or to a repository, runtime or governance delegate. PALException and, in places,
 * AlraNoException are re-thrown as plain java.lang.Exception with the same message and stack
 * frames. The show and list methods return readable text, getOrphanedToolkitsJsonFormat returns
 * JSON, and internalSnapshotCleanup computes a delete set and sends it to the repository in
 * contiguous runs.
 */
package com.ibm.bpm.pal.commands;

import com.ibm.bpm.pal.Capability;
import com.ibm.bpm.pal.Container;
import com.ibm.bpm.pal.PAL;
import com.ibm.bpm.pal.PALException;
import com.ibm.bpm.pal.State;
import com.ibm.bpm.processcenter.util.BootstrapDetails;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.bpd.BPDConstants;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchFilter;
import com.alvilin.bpd.runtime.monitor.BPDInstanceSearchResult;
import com.alvilin.client.delegate.BPDEngineServicesDelegate;
import com.alvilin.client.delegate.BPDEngineServicesDelegateFactory;
import com.alvilin.client.delegate.GovernanceEventServiceDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.RuntimeServicesDelegateFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.GovernanceEvent;
import com.alvilin.client.persistence.GovernanceEventFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.ProjectDependencyFactory;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Server;
import com.alvilin.client.persistence.ServerCapability;
import com.alvilin.client.persistence.ServerCapabilityFactory;
import com.alvilin.client.persistence.ServerFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.client.security.AuthorizationUtils;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.server.ejb.persistence.FindByBranchIdFilter;
import com.alvilin.server.ejb.persistence.FindByCreatedOnFilter;
import com.alvilin.server.ejb.persistence.FindByProjectIdFilter;
import com.alvilin.server.ejb.persistence.FindNamedFilter;
import com.alvilin.server.ejb.persistence.FindUnnamedFilter;
import com.alvilin.server.ejb.persistence.SortedFilter;
import com.alvilin.utility.JavaScriptUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Calls share no mutable state apart from the class loader slot. Each command reads the repository
 * and the PAL singleton afresh, so the order in which commands are called on one instance does not
 * matter to this class.
 */
public class CommandServiceImpl implements CommandService {

    public static final String COPYRIGHT = "(C) Copyright IBM Corporation 2011, 2013.";
    
    /**
     * Used both as the Logger name and as the source-class argument of every logp call, so all
     * entries written by this class appear under this single name.
     */
    private final String PALAdminCommandsLogger = "PALAdminCommands";
    /**
     * A per-instance field, but Logger.getLogger returns the same logger object for the same name,
     * so every instance of this class writes to one shared logger.
     */
    Logger logger = Logger.getLogger(PALAdminCommandsLogger);

    /**
     * Capability version that switches off the version gate. When a target server reports this
     * value, compared ignoring case, snapshotDeployToPS and snapshotOfflinePackage skip the
     * Process Center versus Process Server comparison and go on to deploy.
     */
    private static final String PROCESS_SERVER_UNKNOWN_VERSION = "UNKNOWN";
    /**
     * Starts null and changes only through setClassLoader; no method in this class dereferences
     * it.
     */
    private ClassLoader classLoader = null;

    /**
     * Playback the tip of the branch so existing instances that can be suspended-tip-updated are automatically playback.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param trackAcronym
     *            -acronym of the branch
     */
    public void tipPlayback(String projectAcronym, String trackAcronym) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "tipPlayback", "Entering");

        // Both acronyms are required here. Several later tip commands instead fall back to the
        // default track when the track acronym is empty.
        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        if (trackAcronym == null || trackAcronym.isEmpty()) {
            throw new java.lang.Exception("Track acronym '" + trackAcronym + "' is not valid. Specify a valid track acronym. ");
        }

        // With a null snapshot acronym, validateBPMCommadArgs checks only that the project and the
        // track exist. It throws a plain Exception naming the first acronym it cannot resolve,
        // before any server-role check is made.
        validateBPMCommadArgs(projectAcronym, trackAcronym, null);

        try {
            // The role check is inside the try, but the java.lang.Exception it throws is not a
            // PALException. It therefore passes through the catch below unchanged, with its own
            // message and stack.
            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command should be executed on a Process Center Server.");
            }

            // Built with no snapshot acronym, the same form that every tip command in this class
            // uses to address the tip of a track.
            Container container = new Container(projectAcronym, trackAcronym, null);

            try {
                // Playback is attempted up to four times. Each PALException is followed by a 60000
                // ms sleep and another try. The fourth failure escapes the nested handlers and
                // reaches the outer catch. In the worst case the caller waits about three minutes
                // plus the time of four attempts. An interrupt during Thread.sleep raises
                // InterruptedException, which is not caught here and leaves the method as it is.
                PAL.INSTANCE.getTipActions().playback(container);
            } catch (PALException e) {
                Thread.sleep(60000); // Sleep for 1 minute
                try {
                    PAL.INSTANCE.getTipActions().playback(container);
                } catch (PALException ex) {
                    Thread.sleep(60000); // Sleep for 1 minute
                    try {
                        PAL.INSTANCE.getTipActions().playback(container);
                    } catch (PALException ex1) {
                        Thread.sleep(60000); // Sleep for 1 minute
                        PAL.INSTANCE.getTipActions().playback(container);
                    }
                }
            }
        } catch (PALException e) {
            // Rewraps as a plain java.lang.Exception: the message and stack frames are copied, but
            // the PALException is not attached as the cause. Callers therefore see only the
            // generic type, and the same pattern recurs in every command below.
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "tipPlayback", "Exiting");
    }

    /**
     * Add a new dependency to the toolkit in the toolkitSnapshot.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param trackAcronym
     *            -acronym of the branch
     * @param dependencyToolkitAcronym
     *            -acronym of the dependent toolkit
     * @param dependencyTrackAcronym
     *            -acronym of the branch that to be depended
     * @param dependencySnapshotAcronym
     *            -acronym of the snapshot that to be depended
     */
    public void tipAddDependency(String projectAcronym, String trackAcronym, String dependencyToolkitAcronym,
            String dependencyTrackAcronym, String dependencySnapshotAcronym) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "tipAddDependency", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        if (trackAcronym == null || trackAcronym.isEmpty()) {
            throw new java.lang.Exception("Track acronym '" + trackAcronym + "' is not valid. Specify a valid track acronym. ");
        }

        validateBPMCommadArgs(projectAcronym, trackAcronym, null);

        // The three dependency acronyms are all required, so the target is always a concrete named
        // toolkit snapshot and never a tip.
        if (dependencyToolkitAcronym == null || dependencyToolkitAcronym.isEmpty()) {
            throw new java.lang.Exception("Toolkit acronym '" + dependencyToolkitAcronym + "' is not valid. Specify a valid toolkit acronym. ");
        }

        if (dependencyTrackAcronym == null || dependencyTrackAcronym.isEmpty()) {
            throw new java.lang.Exception("Toolkit track acronym '" + dependencyTrackAcronym + "' is not valid. Specify a valid toolkit track acronym. ");
        }

        if (dependencySnapshotAcronym == null || dependencySnapshotAcronym.isEmpty()) {
            throw new java.lang.Exception("Toolkit snapshot acronym '" + dependencySnapshotAcronym
                    + "' is not valid. Specify a valid toolkit snapshot acronym. ");
        }

        // Confirms that the toolkit project, its track and the snapshot all exist before anything
        // is changed. A missing toolkit part is reported with the same message format as a missing
        // project part.
        validateBPMCommadArgs(dependencyToolkitAcronym, dependencyTrackAcronym, dependencySnapshotAcronym);

        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command shold be executed on a Process Center Server.");
            }

            // Two containers are needed. The first addresses the tip that receives the dependency,
            // and the second addresses the exact toolkit snapshot being depended on.
            Container container = new Container(projectAcronym, trackAcronym, null);
            Container dependentToolkit = new Container(dependencyToolkitAcronym, dependencyTrackAcronym, dependencySnapshotAcronym);

            // The dependency is applied in two steps, in this order: first the repository records
            // it against the tip's versioning context and the toolkit snapshot id, then the PAL
            // tip actions are told about the same pair.
            RepositoryServicesDelegate repositoryServices = RepositoryServicesDelegateFactory.getInstance().newInstance();
            repositoryServices.addProjectDependency(container.getVersioningContext(), dependentToolkit.getSnapshotId());
            PAL.INSTANCE.getTipActions().addDependency(container, dependentToolkit);
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "tipAddDependency", "Exiting");
    }

    /**
     * Update a dependency to the toolkit in the toolkitSnapshot.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param trackAcronym
     *            -acronym of the branch
     * @param dependencyToolkitAcronym
     *            -acronym of the dependent toolkit
     * @param dependencyTrackAcronym
     *            -acronym of the branch that to be depended
     * @param dependencySnapshotAcronym
     *            -acronym of the snapshot that to be depended
     */
    public void tipUpdateDependency(String projectAcronym, String trackAcronym, String dependencyToolkitAcronym, String dependencyTrackAcronym,
            String dependencySnapshotAcronym) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "tipUpdateDependency", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        if (trackAcronym == null || trackAcronym.isEmpty()) {
            throw new java.lang.Exception("Track acronym '" + trackAcronym + "' is not valid. Specify a valid track acronym. ");
        }

        validateBPMCommadArgs(projectAcronym, trackAcronym, null);

        if (dependencyToolkitAcronym == null || dependencyToolkitAcronym.isEmpty()) {
            throw new java.lang.Exception("Toolkit acronym '" + dependencyToolkitAcronym + "' is not valid. Specify a valid toolkit acronym. ");
        }

        if (dependencyTrackAcronym == null || dependencyTrackAcronym.isEmpty()) {
            throw new java.lang.Exception("Toolkit track acronym '" + dependencyTrackAcronym + "' is not valid. Specify a valid toolkit track acronym. ");
        }

        if (dependencySnapshotAcronym == null || dependencySnapshotAcronym.isEmpty()) {
            throw new java.lang.Exception("Toolkit snapshot acronym '" + dependencySnapshotAcronym
                    + "' is not valid. Specify a valid toolkit snapshot acronym. ");
        }

        validateBPMCommadArgs(dependencyToolkitAcronym, dependencyTrackAcronym, dependencySnapshotAcronym);

        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command shold be executed on a Process Center Server.");
            }

            Container container = new Container(projectAcronym, trackAcronym, null);
            Container dependentToolkit = new Container(dependencyToolkitAcronym, dependencyTrackAcronym, dependencySnapshotAcronym);

            // The toolkit track id is the key for finding which existing dependency to replace. A
            // dependency matches when its current target snapshot belongs to this same track,
            // whatever snapshot on that track it points at now.
            ID<POType.Branch> branchId = dependentToolkit.getTrackId();

            // Only the active dependencies of the tip are scanned. An empty list skips the
            // repository step entirely but still reaches the PAL update below.
            List<ProjectDependency> oldDependencies = ProjectDependencyFactory.getInstance().findActive(container.getVersioningContext());
            if (oldDependencies.size() > 0) {
                for (ProjectDependency oldDep : oldDependencies) {
                    logger.logp(Level.INFO, PALAdminCommandsLogger, "tipUpdateDependency", oldDep.getTargetSnapshotId() + "");
                    ID<POType.Snapshot> oldTargetSnapshotId = oldDep.getTargetSnapshotId();

                    // The old target's branch is derived from its snapshot id. Example: the tip
                    // depends on toolkit snapshot S1 on track T and the new target is S2 on T.
                    // S1's branch equals T, so that dependency is repointed to S2. A dependency on
                    // another toolkit's track is left alone.
                    ID<POType.Branch> oldTargetBranchId = VersioningContext.forSnapshot(oldTargetSnapshotId).getBranchId();
                    if (oldTargetBranchId.equals(branchId)) {
                        logger.logp(Level.INFO, PALAdminCommandsLogger, "tipUpdateDependency", "Found matching " + branchId);
                        RepositoryServicesDelegate repositoryServices = RepositoryServicesDelegateFactory.getInstance().newInstance();
                        repositoryServices.updateProjectDependency(container.getVersioningContext(), oldDep.getProjectDependencyId(),
                                dependentToolkit.getSnapshotId());
                        // Stops at the first match, so at most one dependency is repointed even if
                        // several point at snapshots on the same track.
                        break;
                    }
                }
            }

            // Runs whether or not a matching repository dependency was found in the loop above.
            PAL.INSTANCE.getTipActions().updateDependency(container, dependentToolkit);

        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "tipUpdateDependency", "Exiting");
    }

    /**
     * Remove a dependency to the toolkit in the toolkitSnapshot.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param trackAcronym
     *            -acronym of the branch
     * @param dependencyToolkitAcronym
     *            -acronym of the dependent toolkit
     * @param dependencyTrackAcronym
     *            -acronym of the branch that to be depended
     * @param dependencySnapshotAcronym
     *            -acronym of the snapshot that to be depended
     */
    public void tipRemoveDependency(String projectAcronym, String trackAcronym, String dependencyToolkitAcronym, String dependencyTrackAcronym,
            String dependencySnapshotAcronym) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "tipRemoveDependency", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        if (trackAcronym == null || trackAcronym.isEmpty()) {
            throw new java.lang.Exception("Track acronym '" + trackAcronym + "' is not valid. Specify a valid track acronym. ");
        }

        validateBPMCommadArgs(projectAcronym, trackAcronym, null);

        if (dependencyToolkitAcronym == null || dependencyToolkitAcronym.isEmpty()) {
            throw new java.lang.Exception("Toolkit acronym '" + dependencyToolkitAcronym + "' is not valid. Specify a valid toolkit acronym. ");
        }

        if (dependencyTrackAcronym == null || dependencyTrackAcronym.isEmpty()) {
            throw new java.lang.Exception("Toolkit track acronym '" + dependencyTrackAcronym + "' is not valid. Specify a valid toolkit track acronym. ");
        }

        if (dependencySnapshotAcronym == null || dependencySnapshotAcronym.isEmpty()) {
            throw new java.lang.Exception("Toolkit snapshot acronym '" + dependencySnapshotAcronym
                    + "' is not valid. Specify a valid toolkit snapshot acronym. ");
        }

        validateBPMCommadArgs(dependencyToolkitAcronym, dependencyTrackAcronym, dependencySnapshotAcronym);

        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command shold be executed on a Process Center Server.");
            }

            Container container = new Container(projectAcronym, trackAcronym, null);
            Container dependentToolkit = new Container(dependencyToolkitAcronym, dependencyTrackAcronym, dependencySnapshotAcronym);

            // The snapshot acronym is used for validation and to build the container. Which
            // dependency goes is decided by track, with the same first-match rule as
            // tipUpdateDependency.
            ID<POType.Branch> branchId = dependentToolkit.getTrackId();

            List<ProjectDependency> oldDependencies = ProjectDependencyFactory.getInstance().findActive(container.getVersioningContext());
            if (oldDependencies.size() > 0) {
                for (ProjectDependency oldDep : oldDependencies) {
                    logger.logp(Level.INFO, PALAdminCommandsLogger, "tipRemoveDependency", oldDep.getTargetSnapshotId() + "");
                    ID<POType.Snapshot> oldTargetSnapshotId = oldDep.getTargetSnapshotId();

                    ID<POType.Branch> oldTargetBranchId = VersioningContext.forSnapshot(oldTargetSnapshotId).getBranchId();

                    // The matching dependency is deleted by its id, which is all the repository
                    // removal needs. Only the first match is removed before the loop breaks.
                    if (oldTargetBranchId.equals(branchId)) {
                        logger.logp(Level.INFO, PALAdminCommandsLogger, "tipRemoveDependency", "Found matching" + oldTargetBranchId);
                        RepositoryServicesDelegate repositoryServices = RepositoryServicesDelegateFactory.getInstance().newInstance();
                        repositoryServices.removeProjectDependency(container.getVersioningContext(), oldDep.getProjectDependencyId());
                        break;
                    }
                }
            }

            PAL.INSTANCE.getTipActions().removeDependency(container, dependentToolkit);
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "tipRemoveDependency", "Exiting");
    }

    /**
     * Create a named snapshot of the tip of the branch.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param trackAcronym
     *            -acronym of the branch
     * @param snapshotName
     *            -name of the new snapshot
     * @param snapshotDescription
     *            -description of the new snapshot
     */
    public void tipSnapshot(String projectAcronym, String trackAcronym, String snapshotName, String snapshotDescription) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "tipSnapshot", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        // An empty track acronym is normalised to null and the default track is used. The warning
        // is logged under the label snapshotArchive rather than this method's name.
        if (trackAcronym == null || trackAcronym.isEmpty()) {
            logger.logp(Level.WARNING, PALAdminCommandsLogger, "snapshotArchive",
                    "Track acronym was not specified, using the default track acronym.");
            trackAcronym = null;
        }

        validateBPMCommadArgs(projectAcronym, trackAcronym, null);

        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command shold be executed on a Process Center Server.");
            }

            // Checked inside the try, after the role check. The limit counts String.length, so a
            // name of exactly 54 characters passes and 55 is refused.
            if (snapshotName.length() > 54) {
                throw new java.lang.Exception("Snapshot Name must be limited to 54 characters.");
            }

            Container container = new Container(projectAcronym, trackAcronym, null);
            // Name and description are passed to the PAL tip actions as given; the description has
            // no length or content check here.
            PAL.INSTANCE.getTipActions().snapshot(container, snapshotName, snapshotDescription);
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "tipSnapshot", "Exiting");

    }

    /**
     * Store the tip of the specified project and track.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param trackAcronym
     *            -acronym of the branch
     */
    public void tipStore(String projectAcronym, String trackAcronym) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "tipStore", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        // Same default-track fallback as tipSnapshot: an empty track becomes null before
        // validation.
        if (trackAcronym == null || trackAcronym.isEmpty()) {
            logger.logp(Level.WARNING, PALAdminCommandsLogger, "snapshotArchive",
                    "Track acronym was not specified, using the default track acronym.");
            trackAcronym = null;
        }

        validateBPMCommadArgs(projectAcronym, trackAcronym, null);

        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command shold be executed on a Process Center Server.");
            }

            Container container = new Container(projectAcronym, trackAcronym, null);
            // Storing works on the tip container only; no snapshot acronym is involved at any
            // point.
            PAL.INSTANCE.getTipActions().store(container);
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "tipStore", "Exiting");
    }

    /**
     * 
     * Publish the tip snapshot of the specified project and track.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param trackAcronym
     *            -acronym of the branch
     */
    public void tipPublish(String projectAcronym, String trackAcronym) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "tipPublish", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        if (trackAcronym == null || trackAcronym.isEmpty()) {
            logger.logp(Level.WARNING, PALAdminCommandsLogger, "snapshotArchive",
                    "Track acronym was not specified, using the default track acronym.");
            trackAcronym = null;
        }

        validateBPMCommadArgs(projectAcronym, trackAcronym, null);

        try {

            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command shold be executed on a Process Center Server.");
            }

            Container container = new Container(projectAcronym, trackAcronym, null);
            // The tip is published with both extra arguments null; nothing else is passed besides
            // the container.
            PAL.INSTANCE.getTipActions().publish(container, null, null);
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "tipPublish", "Exiting");
    }

    /**
     * Undeploy the tip snapshot of the specified project and track on Process Center or Process Server.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param trackAcronym
     *            -acronym of the branch
     */
    public void tipUndeploy(String projectAcronym, String trackAcronym) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "tipUndeploy", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        if (trackAcronym == null || trackAcronym.isEmpty()) {
            logger.logp(Level.WARNING, PALAdminCommandsLogger, "snapshotArchive",
                    "Track acronym was not specified, using the default track acronym.");
            trackAcronym = null;
        }

        validateBPMCommadArgs(projectAcronym, trackAcronym, null);

        try {
            // Either server role is accepted here, unlike the other tip commands, which require
            // the Process Center role.
            if (!PAL.INSTANCE.getServer().isProcessCenterServer() && !PAL.INSTANCE.getServer().isProcessServer()) {
                throw new java.lang.Exception("This command should be executed on a Process Center Server or Process Server.");
            }

            Container container = new Container(projectAcronym, trackAcronym, null); 

            // An already-undeployed tip is refused. The PALException thrown here is caught a few
            // lines below and turned into a plain Exception like any other PAL failure, so the
            // caller sees the same message text.
            if (PAL.INSTANCE.getTipActions().getState(container) == State.Undeployed )
            {
                throw new PALException("Tip is already undeployed.");
            }

            PAL.INSTANCE.getTipActions().undeploy(container, null, null);
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "tipUndeploy", "Exiting");
    }

    /**
     * Playback the project snapshot specified by the project acronym and snapshot acronym.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param trackAcronym
     *            -acronym of the branch
     * @param snapShotAcronym
     *            -acronym of the snapshot
     */
    public void snapshotPlayback(String projectAcronym, String trackAcronym, String snapShotAcronym) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotPlayback", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        // The snapshot acronym is required and is checked before the track. A missing snapshot is
        // therefore reported even when the track is also missing, and the track itself may fall
        // back to the default.
        if (snapShotAcronym == null || snapShotAcronym.isEmpty()) {
            throw new java.lang.Exception("Project snapshot acronym '" + snapShotAcronym + "' is not valid. Specify a valid project snapshot acronym. ");
        }

        if (trackAcronym == null || trackAcronym.isEmpty()) {
            logger.logp(Level.WARNING, PALAdminCommandsLogger, "snapshotPlayback",
                    "Track acronym was not specified, using the default track acronym.");
            trackAcronym = null;
        }

        // The snapshot is looked up by project and acronym and the track separately, so a snapshot
        // acronym from another track of the same project still passes this check.
        validateBPMCommadArgs(projectAcronym, trackAcronym, snapShotAcronym);

        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command shold be executed on a Process Center Server.");
            }

            Container container = new Container(projectAcronym, trackAcronym, snapShotAcronym);

            try {
                // Same four-attempt, one-minute-apart retry as tipPlayback, applied to the
                // snapshot actions. The last failure is rewrapped by the outer catch.
                PAL.INSTANCE.getSnapshotActions().playback(container);
            } catch (PALException e) {
                Thread.sleep(60000); // Sleep for 1 minute
                try {
                    PAL.INSTANCE.getSnapshotActions().playback(container);
                } catch (PALException ex) {
                    Thread.sleep(60000); // Sleep for 1 minute
                    try {
                        PAL.INSTANCE.getSnapshotActions().playback(container);
                    } catch (PALException ex1) {
                        Thread.sleep(60000); // Sleep for 1 minute
                        PAL.INSTANCE.getSnapshotActions().playback(container);
                    }
                }
            }
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotPlayback", "Exiting");
    }

    /**
     * Archive the project snapshot the specified project acronym and name.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param trackAcronym
     *            -acronym of the branch
     * @param snapshotAcronym
     *            -acronym of the snapshot
     */
    public void snapshotArchive(String projectAcronym, String trackAcronym, String snapshotAcronym) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotArchive", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        if (snapshotAcronym == null || snapshotAcronym.isEmpty()) {
            throw new java.lang.Exception("Project snapshot acronym '" + snapshotAcronym + "' is not valid. Specify a valid project snapshot acronym. ");
        }

        if (trackAcronym == null || trackAcronym.isEmpty()) {
            logger.logp(Level.WARNING, PALAdminCommandsLogger, "snapshotArchive",
                    "Track acronym was not specified, using the default track acronym.");
            trackAcronym = null;
        }

        validateBPMCommadArgs(projectAcronym, trackAcronym, snapshotAcronym);

        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command shold be executed on a Process Center Server.");
            }

            Container container = new Container(projectAcronym, trackAcronym, snapshotAcronym);
            // Archiving goes straight to a repository delegate by snapshot id rather than through
            // the PAL snapshot actions. The snapshot's current state is not read first, unlike
            // snapshotRestore.
            RepositoryServicesDelegateFactory.getInstance().newInstance().archive(container.getSnapshotId());
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotArchive", "Exiting");
    }

    /**
     * Restore the project snapshot the specified project acronym and name.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param trackAcronym
     *            -acronym of the branch
     * @param snapShotAcronym
     *            -acronym of the snapshot
     */
    public void snapshotRestore(String projectAcronym, String trackAcronym, String snapShotAcronym) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotRestore", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        if (snapShotAcronym == null || snapShotAcronym.isEmpty()) {
            throw new java.lang.Exception("Project snapshot acronym '" + snapShotAcronym + "' is not valid. Specify a valid project snapshot acronym. ");
        }

        if (trackAcronym == null || trackAcronym.isEmpty()) {
            logger.logp(Level.WARNING, PALAdminCommandsLogger, "snapshotRestore", "Track acronym was not specified, using the default track acronym.");
            trackAcronym = null;
        }

        validateBPMCommadArgs(projectAcronym, trackAcronym, snapShotAcronym);

        boolean isSnapshotFound = false;
        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command shold be executed on a Process Center Server.");
            }

            Container container = new Container(projectAcronym, trackAcronym, snapShotAcronym);

            // Only a snapshot whose PAL state is Archived is restored through the repository. Any
            // other state raises a PALException whose message names the project, track and
            // snapshot, and the catch turns it into a plain Exception.
            State state = PAL.INSTANCE.getSnapshotActions().getState(container);

            if (state == State.Archived) {
                logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotRestore", "Found snapshot " + snapShotAcronym);
                RepositoryServicesDelegateFactory.getInstance().newInstance().unArchive(container.getSnapshotId());
            } else {
                throw new PALException("Snapshot " + projectAcronym + "  trackAcronym " + trackAcronym + " snapshotAcronym " + snapShotAcronym
                        + " is not Archived");
            }
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotRestore", "Exiting");
    }

    /**
     * Deploy the project snapshot the specified project acronym and name to Process Server.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param trackAcronym
     *            -acronym of the branch
     * @param snapShotAcronym
     *            -acronym of the snapshot
     * @param serverName
     *            -Process Server.
     */
    public void snapshotDeployToPS(String projectAcronym, String trackAcronym, String snapShotAcronym, String serverName, boolean disableGovernance)
            throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotDeployToPS", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        if (snapShotAcronym == null || snapShotAcronym.isEmpty()) {
            throw new java.lang.Exception("Project snapshot acronym '" + snapShotAcronym + "' is not valid. Specify a valid project snapshot acronym. ");
        }

        if (trackAcronym == null || trackAcronym.isEmpty()) {
            logger.logp(Level.WARNING, PALAdminCommandsLogger, "snapshotDeployToPS", "Track acronym was not specified, using the default track acronym.");
            trackAcronym = null;
        }

        validateBPMCommadArgs(projectAcronym, trackAcronym, snapShotAcronym);

        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command should be executed on a Process Center Server.");
            }

            // Version gate: the local version from BootstrapDetails is compared with the target
            // server's capability version. compareVersions returning 1 is treated as the center
            // being newer, and the deploy is refused with a message. Equal versions, or a server
            // newer than the center, pass. A server reporting UNKNOWN skips the comparison.
            String pcVersion = BootstrapDetails.getInstance().getVersion();
            // getProcessServerVersion raises a PALException for an unknown server name or a
            // missing capability list. The catch below rewraps it before any deploy step runs.
            String psVersion = getProcessServerVersion(serverName);
            logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotDeployToPS", "The version of Process Center is '" + pcVersion + "', and the version of Process Server '" + serverName + "' is '" + psVersion + "'");
            if (!PROCESS_SERVER_UNKNOWN_VERSION.equalsIgnoreCase(psVersion) && PAL.INSTANCE.getServer().compareVersions(pcVersion, psVersion) == 1) {
                throw new java.lang.Exception("Version '" +
                        psVersion + "' of Process Server '" + serverName + "' is smaller than version '" + pcVersion  + "' of Process Center");
            }
            Container container = new Container(projectAcronym, trackAcronym, snapShotAcronym);

            // Independent of the version gate, the server must offer the capabilities the
            // container needs. A false result stops the command with a message naming the project
            // acronym.
            boolean canDeploy = PAL.INSTANCE.getServer().canDeployToProcessServer(container, serverName);
            logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotDeployToPS", "Can deploy to process server '" + serverName + "' = " + canDeploy);
            if (!canDeploy) {
                throw new java.lang.Exception("Process server '" 
                    + serverName + "' does not contain sufficient capabilities to run the process application '" + projectAcronym + "'");
            }

            // The Server object is looked up by name once more, because the deploy calls take the
            // persistence object rather than the name.
            Server server = ServerFactory.getInstance().findByName(serverName);

            // disableGovernance true deploys directly, and false goes through the governance-aware
            // deploy. Online deploys pass null as the migration instructions.
            if (disableGovernance) {
                PAL.INSTANCE.getSnapshotActions().deployToPS(container, server, null);
            } else {
                PAL.INSTANCE.getSnapshotActions().deployToPSWithGovernance(container, server, null);
            }
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotDeployToPS", "Exiting");
    }

    /**
     * Cleanup the project snapshots of a track. (projectAcronym - required) -acronym of the project. (trackAcronym - optional) -acronym of the
     * track/workspace. If no value is passed, the default track/workspace will be used. (keptNumber - optional) -number of the newest found snapshots to
     * keep. (createdBeforeSnapshotAcronym - optional) -snapshot created before which to remove. (deleteArchivedSnapshot - optional) -boolean indicates
     * whether archived named snapshots are deleted too. (containerSnapshotAcronyms - optional) -specific archived Snapshot Acronym list to be deleted.
     * (createdBeforeLocal, createdAfterLocal - optional) -cleanup snapshots created in this time range. (ignoreDependency - optional) -boolean indicates
     * whether to delete Toolkit snapshots even other Projects are dependent on them. Default value is false. (outputFile - optional) -file the outcome
     * is logged to, or SYSOUT.
     * 
     * @throws Exception
     */
    public void snapshotCleanup(String projectAcronym, String trackAcronym, Integer keptNumber, String createdBeforeSnapshotAcronym,
            Boolean deleteArchivedSnapshot, List<String> containerSnapshotAcronyms, Timestamp createdBeforeLocal, Timestamp createdAfterLocal,
            Boolean ignoreDependency, String outputFile) throws Exception {
        // The role is checked here and again inside internalSnapshotCleanup, so a direct call to
        // the internal method is still limited to the same role.
        if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
            throw new java.lang.Exception("This command should be executed on a Process Center Server.");
        }
        internalSnapshotCleanup(projectAcronym, trackAcronym, keptNumber, createdBeforeSnapshotAcronym, deleteArchivedSnapshot, containerSnapshotAcronyms,
                createdBeforeLocal, createdAfterLocal, ignoreDependency, outputFile);
    }

    /**
     * Performs the cleanup in seven steps. It validates the arguments, resolves the project and
     * branch, and collects candidate snapshots. It then drops the tip and the branch's first
     * snapshot, drops the newest keptNumber candidates, deletes the rest in contiguous runs, and
     * writes a summary through printLog. No snapshotCleanup call reaches the repository before
     * step seven, so any validation failure leaves the snapshots untouched.
     */
    public void internalSnapshotCleanup(String projectAcronym, String trackAcronym, Integer keptNumber, String createdBeforeSnapshotAcronym,
            Boolean deleteArchivedSnapshot, List<String> containerSnapshotAcronyms, Timestamp createdBeforeLocal, Timestamp createdAfterLocal,
            Boolean ignoreDependency, String outputFile) throws Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotCleanup", "Entering");

        // 1. Check if BPMSnapshotCleanup is to be run on Process Center Server.
        if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
            throw new java.lang.Exception("This command should be executed on a Process Center Server.");
        }

        // 2. Verify input parameters
        // 2.1 projectAcronym is required.
        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("The project acronym '" + projectAcronym + "' is not valid. You must specify a valid project acronym. ");
        }
        // 2.2 At least one of these parameters should be specified.
        if (keptNumber == null && (createdBeforeSnapshotAcronym == null || createdBeforeSnapshotAcronym.isEmpty())
                && (containerSnapshotAcronyms == null || containerSnapshotAcronyms.isEmpty()) && (createdBeforeLocal == null)
                && (createdAfterLocal == null)) {
            throw new java.lang.Exception(
                    "You must specify at least one of the parameters (keptNumber, createdBeforeLocal, createdAfterLocal, createdBeforeSnapshotAcronym, containerSnapshotAcronyms)");
        }
        // 2.3 check keptNumber specified by the parameter is meaningful
        if (keptNumber != null) {
            // keptNumber 0 is accepted and keeps nothing, so every candidate that survives step
            // five is deleted.
            if (keptNumber.intValue() < 0) {
                throw new java.lang.Exception("The parameter keptNumber should be no less than zero. ");
            }
            // keptNumber can not be used with other filter parameters for consistency.
            if ((createdBeforeLocal != null) || (createdAfterLocal != null)) {
                throw new java.lang.Exception(
                        "The parameter keptNumber cannot be used with other filter parameters(createdBeforeLocal, createdAfterLocal). ");
            }
        }
        // 2.4 check createdBeforeLocal and createdAfterLocal are meaningful
        if ((createdBeforeLocal != null) && (createdAfterLocal != null)) {
            // Equal timestamps pass. Only a before bound strictly earlier than the after bound is
            // refused, because that range could contain no snapshot.
            if (createdBeforeLocal.before(createdAfterLocal)) {
                throw new java.lang.Exception(
                        "The time indicated by the parameter createdBeforeLocal should be no earlier than the time indicated by the parameter createdAfterLocal. ");
            }
        }
        // 2.5 containerSnapshotAcronyms cannot be used with other filter parameters for consistency.
        if (containerSnapshotAcronyms != null && !containerSnapshotAcronyms.isEmpty()) {
            // Any non-null deleteArchivedSnapshot, even Boolean.FALSE, counts as a conflicting
            // filter when an explicit acronym list is given.
            if ((keptNumber != null) || (createdBeforeSnapshotAcronym != null && !createdBeforeSnapshotAcronym.isEmpty()) || (deleteArchivedSnapshot != null)
                    || ((createdBeforeLocal != null)) || ((createdAfterLocal != null))) {
                throw new java.lang.Exception(
                        "The parameter containerSnapshotAcronyms cannot be used with other filter parameters(keptNumber, createdBeforeLocal, createdAfterLocal, createdBeforeSnapshotAcronym, deleteArchivedSnapshot). ");
            }
            // 2.5 check containerSnapshotAcronyms are valid.
            for (int i = 0; i < containerSnapshotAcronyms.size(); i++) {
                // Each listed acronym must exist in the project. Membership in the chosen track is
                // not checked yet; that happens in step 4.1 against the resolved branch.
                validateBPMCommadArgs(projectAcronym, null, containerSnapshotAcronyms.get(i));
            }
        }

        // 3. Find the specified project and branch.
        Project project = null;
        try {
            // Absence is handled both ways. An AlraNoException is rewrapped with its message, and
            // a null result gets its own message below.
            project = ProjectFactory.getInstance().findByShortName(projectAcronym);
        } catch (AlraNoException e) {
            if (logger.isLoggable(Level.FINE)) {
                logger.log(Level.FINE, "Failed to find the project specified by " + projectAcronym);
                logger.log(Level.FINE, e.getMessage());
            }
            Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }
        if (project == null) {
            throw new java.lang.Exception("Can not find the project specified by " + projectAcronym);
        }

        Branch branch = null;
        try {
            // An empty or null track resolves to the project's default branch, matching the
            // fallback used by the single-snapshot commands.
            if (trackAcronym != null && !trackAcronym.isEmpty()) {
                branch = BranchFactory.getInstance().findByAcronymInProject(projectAcronym, trackAcronym);
            } else {
                branch = BranchFactory.getInstance().findDefaultBranchInProject(projectAcronym);
            }
        } catch (AlraNoException e) {

            if (logger.isLoggable(Level.FINE)) {
                logger.log(Level.FINE, "Failed to find the track/workspace specified by " + trackAcronym);
                logger.log(Level.FINE, e.getMessage());
            }
            e.printStackTrace();
            Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }
        if (branch == null) {
            throw new java.lang.Exception("Can not find the track/workspace specified by " + trackAcronym);
        }

        // 4. Query the snapshots in the branch that need to be deleted.
        StringBuffer logdata = new StringBuffer();

        // This is a snapshot list with all the snapshots expected to delete, no mater the snapshot has been named or not.
        // And these snapshots are filtered by createdBefore and createdAfter, if applicable.
        // 0 < ssAllList.size() <= countExpectedToDel, i.e., ssAllList.size() may be less than countExpectedToDel if toolkit
        // snapshot is to be deleted while no ignoreDependency being specified.
        List<Snapshot> ssAllList = null;

        // A null ignoreDependency means false, so by default toolkit snapshots that other projects
        // depend on are protected from deletion.
        boolean ifIgnoreDependency = (ignoreDependency == null ? false : ignoreDependency);
        try {
            // 4.1 If snapshot list is specified then find out snapshots from the list
            if (containerSnapshotAcronyms != null && containerSnapshotAcronyms.size() > 0) {
                // get the snapshot list and expected amount
                int countExpectedToDel = containerSnapshotAcronyms.size();
                ssAllList = CollectionsFactory.newArrayList(countExpectedToDel);
                Iterator<String> it = containerSnapshotAcronyms.iterator();
                while (it.hasNext()) {
                    String ssAcronym = it.next();
                    // Acronyms that resolve to null are skipped silently. A snapshot on another
                    // branch, or one that is not archived, aborts the whole command before
                    // anything is deleted. Example: for the list [A, B] where B is unarchived, the
                    // command throws even though A qualifies.
                    Snapshot ss = SnapshotFactory.getInstance().findByAcronymInProject(projectAcronym, ssAcronym);
                    if (ss != null) {
                        if (ss.getBranchId().compareTo(branch.getId()) != 0) {
                            throw new Exception("The specified snapshot: " + ssAcronym + " is not in the track/workspace: " + branch.getAcronym());
                        }
                        if (!ss.getIsArchived()) {
                            throw new Exception("The specified snapshot: " + ssAcronym + " is not archived");
                        }
                        // Add into the temp list
                        ssAllList.add(ss);
                    }
                }

                // 4.2 if ignoreDependency is not specified then filter out the toolkit snapshots with dependency
                if (!ifIgnoreDependency && project.getIsToolkit()) {
                    RepositoryServicesDelegate repo = RepositoryServicesDelegateFactory.getInstance().newInstance();
                    ssAllList = repo.getSnapshotsWithoutDependentPA(ssAllList);

                    // it will throw exception if all snapshots are with dependency
                    int countToDelActually = ssAllList.size();
                    // If the dependency filter leaves no candidate, the command fails instead of
                    // finishing with nothing deleted.
                    if (countToDelActually == 0) {
                        throw new Exception(
                                "There are PAs that have dependency on the snapshots you specified, so no snapshot can be deleted. Please remove the dependency first.");
                    }

                    if (countToDelActually < countExpectedToDel) {
                        // log warning
                        logger.logp(
                                Level.WARNING,
                                PALAdminCommandsLogger,
                                "snapshotCleanup",
                                "There are PAs that have dependency on some of the snapshots you specified, which can not be deleted before the dependency be removed. So the actual amount of snapshots to be deleted is "
                                        + countToDelActually);
                        // add a line to the log file
                        logdata.append("Warning: ");
                        logdata.append("There are PAs that have dependency on some of the snapshots you specified, which can not be deleted before the dependency be removed. So the actual amount of snapshots to be deleted is "
                                + countToDelActually);
                        logdata.append("\n");
                    }
                }
            } else { // 4.3 If snapshot list is not specified then get all the snapshots by the parameters

                // Base query for the filter path: unnamed snapshots of this project and branch,
                // newest first by date. Named snapshots enter the set only through the archived
                // query below.
                SortedFilter filter = new SortedFilter(SortedFilter.SortType.Date, SortedFilter.SortOrder.DESC, SortedFilter.FilterType.All);

                Timestamp createdOnBefore = createdBeforeLocal;
                Timestamp createdOnAfter = createdAfterLocal;

                if (createdBeforeSnapshotAcronym != null && !createdBeforeSnapshotAcronym.isEmpty()) {
                    Snapshot ss = SnapshotFactory.getInstance().findByAcronymInProject(projectAcronym, createdBeforeSnapshotAcronym);
                    if (ss == null) {
                        if (logger.isLoggable(Level.FINE)) {
                            logger.log(Level.FINE,
                                    "Failed to find the snapshot specified by the paramter createdBeforeSnapshotAcronym - " + createdBeforeSnapshotAcronym);
                        }
                        throw new Exception(
                                "Can not find the snapshot specified by the paramter createdBeforeSnapshotAcronym - " + createdBeforeSnapshotAcronym);
                    }
                    // The bound from the named snapshot replaces createdBeforeLocal only when it
                    // is earlier, so the tighter of the two upper bounds wins. Example:
                    // createdBeforeLocal at noon and the named snapshot created at 10:00 gives
                    // 10:00; a snapshot created at 14:00 leaves noon in place.
                    if ((createdBeforeLocal == null) || ((createdBeforeLocal != null) && ss.getCreatedOn().before(createdBeforeLocal))) {
                        createdOnBefore = ss.getCreatedOn();
                        // Re-checks the range only when the bound was replaced. The pair of
                        // explicit timestamps was already checked in step 2.4.
                        if (createdOnAfter != null) {
                            // check if createdOnBefore is before createdOnAfter
                            if (createdOnBefore.before(createdOnAfter)) {
                                throw new Exception(
                                        "The created time of the snapshot specified by the parameter createdBeforeSnapshotAcronym should be no earlier than the time indicated by the parameter createdAfterLocal. ");
                            }
                        }
                    }
                }

                filter.addExtraFilter(new FindUnnamedFilter());
                filter.addExtraFilter(new FindByProjectIdFilter(project.getId()));
                filter.addExtraFilter(new FindByBranchIdFilter(branch.getId()));
                if ((createdOnBefore != null) || (createdOnAfter != null)) {
                    // FindByCreatedOnFilter takes the after bound first and the before bound
                    // second. One of them is null when only one side of the range is set.
                    filter.addExtraFilter(new FindByCreatedOnFilter(createdOnAfter, createdOnBefore));
                }
                ssAllList = SnapshotFactory.getInstance().findByFilter(filter);

                // Add the archived snapshots
                if (deleteArchivedSnapshot != null && deleteArchivedSnapshot.booleanValue()) {
                    // filter out the archived named snapshots
                    SortedFilter filter2 = new SortedFilter(SortedFilter.SortType.Date, SortedFilter.SortOrder.DESC, SortedFilter.FilterType.Archived);
                    filter2.addExtraFilter(new FindNamedFilter());
                    filter2.addExtraFilter(new FindByProjectIdFilter(project.getId()));
                    filter2.addExtraFilter(new FindByBranchIdFilter(branch.getId()));
                    if (createdOnBefore != null || createdOnAfter != null) {
                        filter2.addExtraFilter(new FindByCreatedOnFilter(createdOnAfter, createdOnBefore));
                    }
                    List<Snapshot> archivedSSList = SnapshotFactory.getInstance().findByFilter(filter2);
                    if (archivedSSList != null) {
                        // it will filter out the toolkit snapshots with dependency
                        if (!ifIgnoreDependency && project.getIsToolkit())
                        {
                            RepositoryServicesDelegate repo = RepositoryServicesDelegateFactory.getInstance().newInstance();
                            archivedSSList = repo.getSnapshotsWithoutDependentPA(archivedSSList);
                        }
                        // 4.5 append the archived snapshot list to ssAllList
                        if (ssAllList != null) {
                            ssAllList.addAll(archivedSSList);
                        } else {
                            ssAllList = archivedSSList;
                        }
                    }
                }
                // sort ssAllList by DESC order.
                if (ssAllList != null) {
                    // Merging two queries loses the single date order, so the combined list is
                    // re-sorted by sequence number, highest first. Step six relies on this order
                    // to keep the newest snapshots.
                    ssAllList = sortSnapshotListBySeqNum(ssAllList);
                }
            }
        } catch (AlraNoException e) {
            // AlraNoException from any lookup in step four is logged, printed and rewrapped as a
            // plain Exception with the same message and frames.
            logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotCleanup", e.getMessage());
            e.printStackTrace();
            Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }
        // An empty candidate set is not an error. A warning is written through printLog and the
        // method returns normally.
        if (ssAllList == null || ssAllList.size() == 0) {
            logger.logp(Level.WARNING, PALAdminCommandsLogger, "snapshotCleanup",
                    "Can not find any snapshot specified by the parameters, no snapshot deleted");
            logdata.append("Warning: Can not find any snapshot specified by the parameters, no snapshot deleted.\n");
            printLog(logdata, outputFile);
            return;
        }

        // 5. Remove the tip and the first snapshot in the branch from the ssAllList

        // Get the first snapshot of the branch
        List<Snapshot> ssInBranchList = null;
        // Ascending by sequence number over archived and unarchived snapshots of the branch, so
        // index 0 is the branch's first snapshot. The same list later drives run detection in step
        // seven.
        SortedFilter filterAllinBranch = new SortedFilter(SortedFilter.SortType.Seq_Num, SortedFilter.SortOrder.ASC,
                SortedFilter.FilterType.ArchivedAndUnarchived);
        filterAllinBranch.addExtraFilter(new FindByProjectIdFilter(project.getId()));
        filterAllinBranch.addExtraFilter(new FindByBranchIdFilter(branch.getId()));
        ssInBranchList = SnapshotFactory.getInstance().findByFilter(filterAllinBranch);
        Snapshot firstSSinBranch = ssInBranchList.get(0);
        ID<POType.Snapshot> firstSSidInBranch = firstSSinBranch.getId();

        // Get tip in the branch
        ID<POType.Snapshot> tip = branch.getTipSnapshotId();

        boolean ifIncludeTip = false;
        boolean ifIncludeFirstSS = false;

        // Removes entries inside an index loop. After a removal the next element shifts into slot
        // i, so --i makes the loop look at that slot again. Example: for [tip, S5, S4], the tip is
        // removed at i=0, i becomes -1 and then 0 again, so S5 is read next.
        for (int i = 0; i < ssAllList.size(); i++) {
            Snapshot snapshot = ssAllList.get(i);
            ID<POType.Snapshot> ssId = snapshot.getId();

            if (ssId.equals(tip)) {
                ssAllList.remove(snapshot);
                ifIncludeTip = true;
                logdata.append("Warning: "
                        + "The snapshots you specified to delete include tip. Please note, tip snapshot can not be deleted by this command, and it will be remained.\n");
                --i;
            } else if (ssId.equals(firstSSidInBranch)) {
                ssAllList.remove(snapshot);
                ifIncludeFirstSS = true;
                logdata.append("Warning: "
                        + "The snapshots you specified to delete include the first snapshot in the branch. Please note, the first snapshot can not be deleted by this command, and it will be remained.\n");
                --i;
            }
        }

        if (ssAllList.isEmpty()) {
            logger.logp(Level.WARNING, PALAdminCommandsLogger, "snapshotCleanup",
                    "Can not find any snapshot specified by the parameters except for Tip and the first snapshot, no snapshot deleted");
            // If the only candidates were the tip and/or the first snapshot, the command fails. It
            // names the tip when the tip was among them, and otherwise the first snapshot.
            if (ifIncludeTip) {
                throw new java.lang.Exception("Tip snapshot can not be deleted.");
            } else if (ifIncludeFirstSS) {
                throw new java.lang.Exception("The first snapshot in the branch can not be deleted.");
            }
            logdata.append("Warning: Can not find any snapshot specified by the parameters except for Tip and the first snapshot, no snapshot deleted.\n");
            printLog(logdata, outputFile);
            return;
        }

        // 6. keep the snapshots as required by the parameter keptNumber.
        int size = ssAllList.size(); // size > 0
        // Keeping as many as, or more than, the candidates is an error rather than a no-op.
        // keptNumber is only allowed on the query path, whose list is sorted newest first.
        // Example: with 3 candidates, keptNumber 3 throws, while keptNumber 2 deletes only the
        // oldest one.
        if ((keptNumber != null) && (keptNumber.intValue() >= size)) {
            logger.logp(Level.WARNING, PALAdminCommandsLogger, "snapshotCleanup",
                    "The keptNumber is greater than the number of found snapshots, nothing to delete");
            throw new Exception("The keptNumber is greater than the number of found snapshots, nothing to delete");
        }
        if ((keptNumber != null) && (keptNumber.intValue() > 0)) {
            // Keep the first 'keptNumber' snapshots
            for (int i = 0; i < keptNumber.intValue(); i++) {
                // Removing index 0 repeatedly drops the newest candidates, which are the ones
                // kept.
                ssAllList.remove(0);
            }
        }

        // 7. Call the repository service to do the real cleanup job.
        // 7.1 Collect the IDs of the snapshots to delete.
        int countOfSnapshotsToDelete = ssAllList.size();

        // Only ids are compared from here on, so the Snapshot objects from the two queries need
        // not be the same instances as those in ssInBranchList.
        List<ID<POType.Snapshot>> ssIdList = CollectionsFactory.newArrayList(countOfSnapshotsToDelete);

        Iterator it = ssAllList.iterator();
        while (it.hasNext()) {
            Snapshot snapshot = (Snapshot) it.next();
            ID<POType.Snapshot> ssId = snapshot.getId();
            ssIdList.add(ssId);
        }

        // 7.2 Call the cleanup service once for each contiguous block of snapshots in the branch.
        it = ssInBranchList.iterator();
        List<Snapshot> ssListToCall = CollectionsFactory.newArrayList();
        long startSeqnum = 0;
        long endSeqnum = 0;

        while (it.hasNext()) {
            Snapshot snapshot = (Snapshot) it.next();
            if (ssIdList.contains(snapshot.getId())) {
                // we have a contiguous block of snapshots to clean up
                ssListToCall.add(snapshot);
                // Removing each matched id shrinks the list that contains() searches for the rest
                // of the walk.
                ssIdList.remove(snapshot.getId());
            } else {
                // we reached the end of the current block of snapshots or the current snapshot is not in the purge list
                if (!ssListToCall.isEmpty()) {
                    // end of the previous block of snapshots to be cleaned up
                    endSeqnum = snapshot.getSeqNum();
                    // Any exception from the delegate stops the walk and is rewrapped. Runs sent
                    // before it have already been processed by the repository.
                    try {
                        RepositoryServicesDelegateFactory.getInstance().newInstance()
                                .snapshotCleanup(branch.getId(), ssListToCall, startSeqnum, endSeqnum, outputFile);
                    } catch (Exception e) {
                        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotCleanup", e.getMessage());
                        e.printStackTrace();
                        Exception ex = new java.lang.Exception(e.getMessage());
                        ex.setStackTrace(e.getStackTrace());
                        throw ex;
                    }

                    // Clearing lets the same list object collect the next run.
                    ssListToCall.clear();
                }

                // Every non-candidate updates startSeqnum, so the value passed with a run is
                // always the nearest kept snapshot below it.
                startSeqnum = snapshot.getSeqNum();
            }
        }

        // 7.3 Log the outcome i.e. the total number of deleted snapshots to a file if it's specified, otherwise to SYSOUT.
        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotCleanup",
                "Total amount of snapshot to be deleted: " + countOfSnapshotsToDelete);
        // The total is the number of ids collected in step seven, counted before any run was sent.
        logdata.append("Total amount of snapshot to be deleted: " + countOfSnapshotsToDelete);
        printLog(logdata, outputFile);
        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotCleanup", "Exiting");
    }

    /**
     * Writes the accumulated log text to the logger when outputFile is null or the literal SYSOUT,
     * compared case-sensitively. Otherwise it appends the text to the named file with a timestamp
     * prefix. A file error sends the text to the logger instead.
     */
    private void printLog(StringBuffer logData, String outputFile) {
        if (outputFile == null || outputFile.equals("SYSOUT")) {
            logger.log(Level.INFO, logData.toString());
        } else {
            FileOutputStream fout = null;
            ByteArrayOutputStream bas = null;
            try {
                // Generate output data
                String outputData = "[" + UtilityAllCore.getCurrentTimestamp() + "] " + logData.toString() + "\n";
                bas = new ByteArrayOutputStream();
                // String.getBytes without an argument encodes with the platform default charset,
                // so the file's encoding follows the JVM settings.
                byte[] barray = outputData.getBytes();
                int size = barray.length;
                bas.write(barray, 0, size);

                // Write data to file
                fout = new FileOutputStream(outputFile, true);
                bas.writeTo(fout);
                bas.close();
                fout.close();
            } catch (IOException e) {
                logger.log(Level.INFO, "Failed to log BPMSnapshotCleanup data to file " + outputFile + " due to the error: " + e.getMessage()
                        + ". Logging to systemout.log.");
                logger.log(Level.INFO, logData.toString());
            } finally {
                // Closing again in finally covers the exception path. A second close on these
                // stream types has no effect, and errors from closing are ignored.
                try {
                    if (bas != null) {
                        bas.close();
                    }
                    if (fout != null) {
                        fout.close();
                    }
                } catch (IOException e) {

                }

            }

        }
    }

    /**
     * Sorts in place by sequence number, highest first, and returns the same list object. For
     * equal sequence numbers the comparator returns -1, putting the first argument ahead of the
     * second.
     */
    private List<Snapshot> sortSnapshotListBySeqNum(List<Snapshot> ssList) {
        Collections.sort(ssList, new Comparator<Snapshot>() {
            @Override
            public int compare(Snapshot object1, Snapshot object2) {
                if (object1.getSeqNum() < object2.getSeqNum())
                    return 1;
                return -1;
            }
        });

        return ssList;
    }

    /**
     * Delete the snapshots specified by the snapshot acronyms.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param snapShotAcronyms
     *            -acronyms of the snapshots
     * @param outputFile
     *            -file the deletion is logged to
     */
    public void snapshotDelete(String projectAcronym, List<String> snapShotAcronyms, String outputFile) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotDelete", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        // The list itself must be non-empty; each entry is checked separately inside the loop.
        if (snapShotAcronyms == null || snapShotAcronyms.isEmpty()) {
            throw new java.lang.Exception("Project snapshot acronym '" + snapShotAcronyms + "' is not valid. Specify valid project snapshot acronyms. ");
        }

        boolean isDone;
        // One delegate instance serves every acronym in the list. No role check and no
        // validateBPMCommadArgs call are made, so existence is left to deleteSnapshot.
        RepositoryServicesDelegate repositoryServices = RepositoryServicesDelegateFactory.getInstance().newInstance();
        try {
            Iterator it = snapShotAcronyms.iterator();
            while (it.hasNext()) {
                String snapshotName = (String) it.next();
                // An empty entry aborts the loop, but the snapshots named before it have already
                // been deleted.
                if (snapshotName == null || snapshotName.isEmpty()) {
                    throw new java.lang.Exception("Project snapshot acronym '" + snapshotName + "' is not valid. Specify a valid project snapshot acronym. ");
                }
                // call the EJB multiple times until the deletion is completed.
                isDone = false;
                // deleteSnapshot is called again for the same snapshot until it returns true. The
                // loop has no attempt limit and no delay between calls.
                while (!isDone) {
                    isDone = repositoryServices.deleteSnapshot(projectAcronym, snapshotName, outputFile);
                }
            }
        } catch (java.lang.Exception e) {
            logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotDelete", e.getMessage());
            e.printStackTrace();
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }
    }

    /**
     * Remove the project snapshot the specified project acronym and name.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param trackAcronym
     *            -acronym of the branch
     * @param snapShotAcronym
     *            -acronym of the snapshot
     */
    public void snapshotRemove(String projectAcronym, String trackAcronym, String snapShotAcronym) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotRemove", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        if (snapShotAcronym == null || snapShotAcronym.isEmpty()) {
            throw new java.lang.Exception("Project snapshot acronym '" + snapShotAcronym + "' is not valid. Specify a valid project snapshot acronym. ");
        }

        if (trackAcronym == null || trackAcronym.isEmpty()) {
            logger.logp(Level.WARNING, PALAdminCommandsLogger, "snapshotRemove", "Track acronym was not specified, using the default track acronym.");
            trackAcronym = null;
        }

        // For the removal commands the snapshot acronym is mandatory; there is no Tip shortcut as
        // there is in snapshotActivate.
        validateBPMCommadArgs(projectAcronym, trackAcronym, snapShotAcronym);

        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer() && !PAL.INSTANCE.getServer().isProcessServer()) {
                throw new java.lang.Exception("This command should be executed on a Process Center Server or Process Server.");
            }

            Container container = new Container(projectAcronym, trackAcronym, snapShotAcronym);

            // The two role checks are independent. A server that reports both roles removes
            // through both action groups, the Process Center one first.
            if (PAL.INSTANCE.getServer().isProcessCenterServer()) {
                PAL.INSTANCE.getSnapshotActions().remove(container);
            }
            if (PAL.INSTANCE.getServer().isProcessServer()) {
                PAL.INSTANCE.getProcessServerActions().remove(container);
            }
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotRemove", "Exiting");
    }

    /**
     * Activate the project snapshot on Process Center or Process Server.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param trackAcronym
     *            -acronym of the branch
     * @param snapShotAcronym
     *            -acronym of the snapshot
     */
    public void snapshotActivate(String projectAcronym, String trackAcronym, String snapShotAcronym) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotActivate", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        if (snapShotAcronym == null || snapShotAcronym.isEmpty()) {
            throw new java.lang.Exception("Project snapshot acronym '" + snapShotAcronym + "' is not valid. Specify a valid project snapshot acronym. ");
        }

        if (trackAcronym == null || trackAcronym.isEmpty()) {
            logger.logp(Level.WARNING, PALAdminCommandsLogger, "snapshotActivate",
                    "Track acronym was not specified, using the default track acronym.");
            trackAcronym = null;
        }

        // Unlike most commands, validation here happens inside the try, after the role check,
        // because the arguments to check depend on the role.
        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer() && !PAL.INSTANCE.getServer().isProcessServer()) {
                throw new java.lang.Exception("This command should be executed on a Process Center Server or Process Server.");
            }

            Container container = null;
            if (PAL.INSTANCE.getServer().isProcessCenterServer()) {
                // On the Process Center the literal acronym Tip, compared case-sensitively,
                // selects the track's tip: validation and the container omit the snapshot.
                if (snapShotAcronym.equals("Tip")) {
                    validateBPMCommadArgs(projectAcronym, trackAcronym, null);
                    container = new Container(projectAcronym, trackAcronym, null);
                } else {
                    validateBPMCommadArgs(projectAcronym, trackAcronym, snapShotAcronym);
                    container = new Container(projectAcronym, trackAcronym, snapShotAcronym);
                }

                PAL.INSTANCE.getSnapshotActions().activate(container);
            }

            if (PAL.INSTANCE.getServer().isProcessServer()) {
                // On the Process Server the acronym is always treated as a snapshot, including the
                // value Tip.
                validateBPMCommadArgs(projectAcronym, trackAcronym, snapShotAcronym);
                container = new Container(projectAcronym, trackAcronym, snapShotAcronym);

                PAL.INSTANCE.getProcessServerActions().activate(container);
            }
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotActivate", "Exiting");
    }

    /**
     * Deactivate the project snapshot on Process Center or Process Server.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param trackAcronym
     *            -acronym of the branch
     * @param snapShotAcronym
     *            -acronym of the snapshot
     */
    public void snapshotDeactivate(String projectAcronym, String trackAcronym, String snapShotAcronym) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotDeactivate", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        if (snapShotAcronym == null || snapShotAcronym.isEmpty()) {
            throw new java.lang.Exception("Project snapshot acronym '" + snapShotAcronym + "' is not valid. Specify a valid project snapshot acronym. ");
        }

        if (trackAcronym == null || trackAcronym.isEmpty()) {
            logger.logp(Level.WARNING, PALAdminCommandsLogger, "snapshotDeactivate",
                    "Track acronym was not specified, using the default track acronym.");
            trackAcronym = null;
        }

        validateBPMCommadArgs(projectAcronym, trackAcronym, snapShotAcronym);

        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer() && !PAL.INSTANCE.getServer().isProcessServer()) {
                throw new java.lang.Exception("This command should be executed on a Process Center Server or Process Server.");
            }

            Container container = new Container(projectAcronym, trackAcronym, snapShotAcronym);

            // Same independent role branches as snapshotRemove: one server may deactivate through
            // both action groups.
            if (PAL.INSTANCE.getServer().isProcessCenterServer()) {
                PAL.INSTANCE.getSnapshotActions().deactivate(container);
            }

            if (PAL.INSTANCE.getServer().isProcessServer()) {
                PAL.INSTANCE.getProcessServerActions().deactivate(container);
            }
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotDeactivate", "Exiting");
    }

    /**
     * Undeploy the project snapshot from Process Center or Process Server.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param trackAcronym
     *            -acronym of the branch
     * @param snapShotAcronym
     *            -acronym of the snapshot
     */
    public void snapshotUndeploy(String projectAcronym, String trackAcronym, String snapShotAcronym) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotUndeploy", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        if (snapShotAcronym == null || snapShotAcronym.isEmpty()) {
            throw new java.lang.Exception("Project snapshot acronym '" + snapShotAcronym + "' is not valid. Specify a valid project snapshot acronym. ");
        }

        if (trackAcronym == null || trackAcronym.isEmpty()) {
            logger.logp(Level.WARNING, PALAdminCommandsLogger, "snapshotDeploy",
                    "Track acronym was not specified, using the default track acronym.");
            trackAcronym = null;
        }

        // The container is built and its capability read before the role check and before
        // validateBPMCommadArgs, so those steps run even on a server of neither role.
        Container container = new Container(projectAcronym, trackAcronym, snapShotAcronym);

        Capability capability = PAL.INSTANCE.getServer().getContainerCapability(container);
        // Snapshots with Standard or StandardMonitor capability are not undeployed. The method
        // returns normally after a FINE log, without an error and without the Exiting log line.
        if (capability == Capability.Standard || capability == Capability.StandardMonitor) {
            logger.fine("Cannot undeploy snapshot with " + capability.toString());
            return;
        }

        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer() && !PAL.INSTANCE.getServer().isProcessServer()) {
                throw new java.lang.Exception("This command should be executed on a Process Center Server or Process Server.");
            }

            validateBPMCommadArgs(projectAcronym, trackAcronym, snapShotAcronym);

            if (PAL.INSTANCE.getServer().isProcessCenterServer()) {
                // The Process Center undeploys only from the Inactive state. Any other state is
                // refused with a message telling the caller to deactivate first.
                if (PAL.INSTANCE.getSnapshotActions().getState(container) == State.Inactive) {
                    PAL.INSTANCE.getSnapshotActions().undeploy(container);
                } else {
                    throw new PALException(
                            "The snapshot should be deactivated before it can be undeployed. Use BPMDeactivate to deactivate the snapshot and then try BPMUndeploy.");
                }
            }

            if (PAL.INSTANCE.getServer().isProcessServer()) {
                // The Process Server undeploys only from the Stopped state, which means deactivate
                // and then stop.
                if (PAL.INSTANCE.getProcessServerActions().getState(container) == State.Stopped) {
                    PAL.INSTANCE.getProcessServerActions().undeploy(container);
                } else {
                    throw new PALException(
                            "The snapshot should be deactivated first and then stopped before it can be undeployed. Use BPMDeactivate to deactivate snapshot and BPMStop to stop snapshot and then try BPMUndeploy.");
                }
            }
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotUndeploy", "Exiting");
    }

    /**
     * Deploy the project snapshot to the location specified in offline server configuration.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param trackAcronym
     *            -acronym of the branch
     * @param snapShotAcronym
     *            -acronym of the snapshot
     * @param migrationInstructions
     *            -mappings of perspectives and organization IDs
     * @param serverName
     *            -offline server.
     */
    public void snapshotOfflinePackage(String projectAcronym, String trackAcronym, String snapShotAcronym, String serverName,
            Map<String, String> migrationInstructions, boolean disableGovernance) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotOfflinePackage", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        if (snapShotAcronym == null || snapShotAcronym.isEmpty()) {
            throw new java.lang.Exception("Project snapshot acronym '" + snapShotAcronym + "' is not valid. Specify a valid project snapshot acronym. ");
        }

        if (trackAcronym == null || trackAcronym.isEmpty()) {
            logger.logp(Level.WARNING, PALAdminCommandsLogger, "snapshotOfflinePackage",
                    "Track acronym was not specified, using the default track acronym.");
            trackAcronym = null;
        }

        validateBPMCommadArgs(projectAcronym, trackAcronym, snapShotAcronym);

        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command should be executed on a Process Center Server.");
            }

            Container container = new Container(projectAcronym, trackAcronym, snapShotAcronym);

            // The target must be a registered server flagged offline; an online one is refused
            // before the version gate.
            Server server = ServerFactory.getInstance().findByName(serverName);

            if (server == null) {
                throw new java.lang.Exception("Server " + serverName + " doesn't exists in Proces Center.");
            }

            if (!server.getIsOffline()) {
                throw new java.lang.Exception("Server " + serverName + " is Online.  Please, take it Offline to continue");
            }

            // Same version gate as snapshotDeployToPS, with the same UNKNOWN bypass. The log entry
            // is written under the label snapshotDeployToPS.
            String pcVersion = BootstrapDetails.getInstance().getVersion();
            String psVersion = getProcessServerVersion(serverName);
            logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotDeployToPS", "The version of Process Center is '" + pcVersion + "', and the version of Process Server '" + serverName + "' is '" + psVersion + "'");
            if (!PROCESS_SERVER_UNKNOWN_VERSION.equalsIgnoreCase(psVersion) && PAL.INSTANCE.getServer().compareVersions(pcVersion, psVersion) == 1) {
                throw new java.lang.Exception("Version '" +
                        psVersion + "' of Process Server '" + serverName + "' is smaller than version '" + pcVersion  + "' of Process Center");
            }            
            
            // migrationInstructions is passed through unchanged and may be null. disableGovernance
            // selects the deploy call in the same way as for online deploys.
            if (disableGovernance) {
                PAL.INSTANCE.getSnapshotActions().deployToPS(container, server, migrationInstructions);
            } else {
                PAL.INSTANCE.getSnapshotActions().deployToPSWithGovernance(container, server, migrationInstructions);
            }
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotOfflinePackage", "Exiting");
    }

    /**
     * Export a project snapshot to a .twx file on the local machine.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param trackAcronym
     *            -acronym of the branch
     * @param containerSnapshotAcronym
     *            -acronym of the snapshot
     * @param outputFile
     *            -the .twx file to export to
     */
    public void snapshotExportSnapshot(String projectAcronym, String trackAcronym, String containerSnapshotAcronym, String outputFile)
            throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotExportSnapshot", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        if (containerSnapshotAcronym == null || containerSnapshotAcronym.isEmpty()) {
            throw new java.lang.Exception("Project snapshot acronym '" + containerSnapshotAcronym
                    + "' is not valid. Specify a valid project snapshot acronym. ");
        }

        if (trackAcronym == null || trackAcronym.isEmpty()) {
            logger.logp(Level.WARNING, PALAdminCommandsLogger, "snapshotExportSnapshot",
                    "Track acronym was not specified, using the default track acronym.");
            trackAcronym = null;
        }

        validateBPMCommadArgs(projectAcronym, trackAcronym, containerSnapshotAcronym);

        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command shold be executed on a Process Center Server.");
            }

            // Extension check by the last dot. Examples: out.twx and OUT.TWX pass; out. and out
            // have no usable extension; dir.v2/out yields .v2/out and is refused.
            int dotPos = outputFile.lastIndexOf(".");
            if (dotPos == -1 || dotPos + 1 == outputFile.length()) {
                throw new java.lang.Exception("Export File extension should be .twx");
            }

            String extension = outputFile.substring(dotPos);
            if (!extension.equalsIgnoreCase(".twx")) {
                throw new java.lang.Exception("Export File extension should be .twx, not " + extension);
            }

            File outFile = new File(outputFile);
            // An existing file is refused, so an export never overwrites anything.
            if (outFile.exists()) {
                throw new java.lang.Exception("Container " + projectAcronym + " can't be exported. File " + outputFile + " already exists");
            }

            Container container = new Container(projectAcronym, trackAcronym, containerSnapshotAcronym);

            PAL.INSTANCE.getSnapshotActions().exportSnapshot(container, outputFile);
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotExportSnapshot", "Exiting");
    }

    /**
     * Clone the specified project snapshot.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param trackAcronym
     *            -acronym of the branch
     * @param containerSnapshotAcronym
     *            -acronym of the snapshot
     * @return the project acronym of the clone
     * @throws java.lang.Exception
     */
    public String snapshotClone(String projectAcronym, String trackAcronym, String containerSnapshotAcronym) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotClone", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        if (containerSnapshotAcronym == null || containerSnapshotAcronym.isEmpty()) {
            throw new java.lang.Exception("Project snapshot acronym '" + containerSnapshotAcronym
                    + "' is not valid. Specify a valid project snapshot acronym. ");
        }

        if (trackAcronym == null || trackAcronym.isEmpty()) {
            logger.logp(Level.WARNING, PALAdminCommandsLogger, "snapshotClone",
                    "Track acronym was not specified, using the default track acronym.");
            trackAcronym = null;
        }

        validateBPMCommadArgs(projectAcronym, trackAcronym, containerSnapshotAcronym);

        String clonedAchronym = "";
        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command shold be executed on a Process Center Server.");
            }

            Container container = new Container(projectAcronym, trackAcronym, containerSnapshotAcronym);

            // The returned acronym comes from the container PAL produces for the clone, not from
            // the arguments. The initial empty string is replaced whenever clone returns.
            clonedAchronym = PAL.INSTANCE.getSnapshotActions().clone(container).getProjectAcronym();
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotClone", "Exiting");

        return clonedAchronym;
    }

    /** BPM commands on Process Server **/

    /**
     * Install (deploy) an offline package exported from Process Center into this IBM Process Server server.
     * 
     * @param inputFile
     *            -the file name of the install package.
     */
    public void processServerOfflineDeploy(String inputFile) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "processServerOfflineDeploy", "Entering");

        try {
            if (!PAL.INSTANCE.getServer().isProcessServer()) {
                throw new java.lang.Exception("This command should be executed on a Process Server.");
            }

            // Installing an offline package additionally requires the calling user to be an
            // administrator.
            if (!AuthorizationUtils.isAdministrator()) {
                if (logger.isLoggable(Level.FINE)) {
                    logger.log(Level.FINE, "Verify if user belongs to tw_admins group");
                }
                throw new java.lang.Exception("You are not authorized to install a offline package.");
            }

            File file = new File(inputFile);
            if (!file.exists()) {
                throw new java.lang.Exception("Process application install package file " + inputFile + "does not exist.");
            }

            // The install works from the file path alone; no container or acronym is involved, so
            // the package content decides what is deployed.
            PAL.INSTANCE.getProcessServerActions().offlineDeploy(null, inputFile);
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "processServerOfflineDeploy", "Exiting");
    }

    /**
     * Stop an active or inactive project snapshot.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param snapShotAcronym
     *            -acronym of the snapshot
     */
    public void processServerStop(String projectAcronym, String snapShotAcronym) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "processServerStop", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        if (snapShotAcronym == null || snapShotAcronym.isEmpty()) {
            throw new java.lang.Exception("Project snapshot acronym '" + snapShotAcronym + "' is not valid. Specify a valid project snapshot acronym. ");
        }

        // The track is passed as null: on a Process Server snapshots are addressed by project and
        // snapshot acronym only.
        validateBPMCommadArgs(projectAcronym, null, snapShotAcronym);

        try {
            if (!PAL.INSTANCE.getServer().isProcessServer()) {
                throw new java.lang.Exception("This command should be executed on a Process Server.");
            }

            Container container = new Container(projectAcronym, null, snapShotAcronym);

            // Counts instances still running in the snapshot. Any positive count blocks the stop,
            // and the message quotes the count, for example '2' for two running instances.
            int runningInstancesCount = RuntimeServicesDelegateFactory.getInstance().newInstance()
                    .getInstanceRunningInSnapshot(container.getSnapshotId()).size();

            if (runningInstancesCount > 0) {
                throw new java.lang.Exception("There are still '" + runningInstancesCount
                        + "' process instances running so the snapshot cannot be stopped. Please complete or terminate the instances before running the BPMStop command.");
            }

            PAL.INSTANCE.getProcessServerActions().stop(container);
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "processServerStop", "Exiting");
    }

    /** Other BPM commands **/

    /**
     * Create a new empty project in Process Center Server.
     * 
     * @param projectName
     *            -the display name of the project
     * @param projectAcronym
     *            -the acronym of the project
     * @param projectDescription
     *            -the description of the project
     * @param trackName
     *            -the name of track
     * @param isToolkitProject
     *            -indicate whether the project is toolkit project
     */
    public void otherCreateContainer(String projectName, String projectAcronym, String projectDescription, String trackName, boolean isToolkitProject)
            throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherCreateContainer", "Entering");

        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command shold be executed on a Process Center Server.");
            }

            // Acronym rules are checked in order: JavaScript identifier, at most seven characters,
            // not used by any project. Example: 2App fails the first rule, and an eight-character
            // acronym fails the second.
            if (!JavaScriptUtilities.isJSIdentifier(projectAcronym)) {
                throw new java.lang.Exception("Acronyms cannot start with a number and cannot include special characters, spaces, or JavaScript reserved words.");
            }

            if (projectAcronym.length() > 7) {
                throw new java.lang.Exception("Acronyms must be limited to seven characters.");
            }

            // The quiet lookup yields null when no project has the acronym, which is the only
            // outcome that lets creation proceed.
            Project project = ProjectFactory.getInstance().findQuietlyByShortName(projectAcronym);
            if (project != null) {
                throw new java.lang.Exception("Acronyms must be unique.");
            }

            PAL.INSTANCE.getOtherActions().createContainer(projectName, projectAcronym, projectDescription, trackName, isToolkitProject);
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherCreateContainer", "Exiting");
    }

    /**
     * Create offline resource group. Through this call, an offline resource group will be created in the repository.
     * 
     * @param resourceGroupName
     *            -the display name of the offline resource group
     * @param resourceGroupEnvironmentType
     *            -the envirnmont type of  offline resource group
     * @param resourceGroupDescription
     *            -the description of the the offline resource group
     */
    public void otherCreateOfflineServer(String resourceGroupName, String resourceGroupEnvironmentType,
            String resourceGroupDescription) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherCreateOfflineServer", "Entering");

        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command should be executed on a Process Center.");
            }

            // The null test on the right of the || is redundant but harmless: an empty name is
            // refused with the same message as a null one.
            if ((resourceGroupName == null) || ((resourceGroupName != null) && (resourceGroupName.isEmpty()))) {
                throw new java.lang.Exception("Server name '" + resourceGroupName + "' is not valid. Specify a valid server name and try again.");
            }

            // resource group environment type must be DEVELOPMENT, PRODUCTION, TEST or STAGING
            if ((resourceGroupEnvironmentType == null) || ((resourceGroupEnvironmentType != null) && (resourceGroupEnvironmentType.isEmpty()))) {
                throw new java.lang.Exception("Server environment type  '" + resourceGroupEnvironmentType
                        + "' is not valid. Specify a valid environment type and try again.");
            }
            // Accepts any Server.Type constant name after trimming and upper-casing, so ' staging
            // ' is looked up as STAGING. Catching Throwable turns the IllegalArgumentException
            // from valueOf into the message listing the allowed types.
            try {
                Server.Type.valueOf(resourceGroupEnvironmentType.trim().toUpperCase());
            } catch (Throwable t) {
                throw new java.lang.Exception("Server environment type  '" + resourceGroupEnvironmentType
                        + "' is not valid. Environment type can be DEVELOPMENT, PRODUCTION, STAGING or TEST. Specify a valid environment type and try again.");
            }

            // check if resource group already exists, if yes throw exception
            List<Server> serverList = ServerFactory.getInstance().findAll();
            Iterator<Server> serverListIterator = serverList.iterator();
            while (serverListIterator.hasNext()) {
                Server server = serverListIterator.next();
                if (server.getName().equalsIgnoreCase(resourceGroupName)) {
                    throw new java.lang.Exception("Server with name '" + resourceGroupName
                            + "' already exists. Use BPMListServers command to see the list of existing servers.");
                }
            }

            // The environment type is registered as the ordinal of the parsed enum constant,
            // written as a decimal string, not as its name. The remaining arguments are fixed for
            // every offline server created here.
            RepositoryServicesDelegateFactory
                    .getInstance()
                    .newInstance()
                    .registerServer(null, resourceGroupName, resourceGroupDescription, String.valueOf(Server.Type.valueOf(resourceGroupEnvironmentType.trim().toUpperCase()).ordinal()), 
                    		null, null, null, "", "", true, null, null, null);

        } catch (java.lang.Exception e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherCreateOfflineServer", "Exiting");
    }

    /**
     * Remove a PA.
     * 
     * @param projectAcronym
     *            -acronym of the project
     */
    public void otherRemoveContainer(String projectAcronym) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherRemoveContainer", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        validateBPMCommadArgs(projectAcronym, null, null);

        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command should be executed on a Process Center.");
            }

            // Removal is requested by acronym string; no Container is built for this command.
            PAL.INSTANCE.getOtherActions().removeContainer(projectAcronym);
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherRemoveContainer", "Exiting");
    }

    /**
     * Import a PA file exported from Process Center into an existing Process Center.
     * 
     * @param inputFile
     *            -the file name of the exported project.
     */
    public void otherImportSnapshot(String inputFile) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherImportSnapshot", "Entering");

        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command shold be executed on a Process Center Server.");
            }

            // A relative path resolves against the JVM working directory, so the message shows the
            // absolute path that was actually checked.
            File file = new File(inputFile);
            if (!file.exists()) {
                throw new java.lang.Exception("File " + file.getAbsolutePath() + " does not exist. Please specify a valid file name");
            }

            PAL.INSTANCE.getOtherActions().importSnapshot(inputFile);
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherImportSnapshot", "Exiting");
    }

    /**
     * Export the project snapshot to the location specified in offline server configuration.
     * 
     * @param projectAcronym
     *            - acronym of the project
     * @param trackAcronym
     *            - acronym of the track
     * @param snapShotAcronym
     *            - acronym of the snapshot to be exported
     * @param serverName
     *            - offline server name
     * @param outputFile
     *            - file name to export the project
     */
    public void otherOfflineExtract(String projectAcronym, String trackAcronym, String snapShotAcronym, String serverName, String outputFile)
            throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherOfflineExtract", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        if (snapShotAcronym == null || snapShotAcronym.isEmpty()) {
            throw new java.lang.Exception("Project snapshot acronym '" + snapShotAcronym + "' is not valid. Specify a valid project snapshot acronym. ");
        }

        // Unlike most snapshot commands, the track is required here instead of falling back to the
        // default track.
        if (trackAcronym == null || trackAcronym.isEmpty()) {
            throw new java.lang.Exception("Project track acronym '" + trackAcronym + "' is not valid. Specify a valid project track acronym. ");
        }

        validateBPMCommadArgs(projectAcronym, trackAcronym, snapShotAcronym);

        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command shold be executed on a Process Center Server.");
            }

            Container container = new Container(projectAcronym, trackAcronym, snapShotAcronym);

            // Server checks come before the file checks, so an unknown or online server is
            // reported even when the output name is also wrong.
            Server server = ServerFactory.getInstance().findByName(serverName);

            if (server == null) {
                throw new java.lang.Exception("Server " + serverName + " doesn't exists in Proces Center.");
            }

            if (!server.getIsOffline()) {
                throw new java.lang.Exception("Server " + serverName + " is Online.  Please, take it Offline to continue");
            }

            // Same last-dot extension rule as snapshotExportSnapshot, but for .zip. An existing
            // file is refused rather than overwritten.
            int dotPos = outputFile.lastIndexOf(".");
            if (dotPos == -1 || dotPos + 1 == outputFile.length()) {
                throw new java.lang.Exception("Export File extension should be .zip");
            }

            String extension = outputFile.substring(dotPos);
            if (!extension.equalsIgnoreCase(".zip")) {
                throw new java.lang.Exception("Export File extension should be .zip, not " + extension);
            }

            File file = new File(outputFile);
            if (file.exists()) {
                throw new java.lang.Exception("File " + outputFile + " already exists.");
            }

            PAL.INSTANCE.getOtherActions().offlineExtract(container, server, outputFile);
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherOfflineExtract", "Exiting");
    }

    /**
     * Archives a PA.
     * 
     * @param projectAcronym
     *            -acronym of the project
     */
    public void otherArchiveContainer(String projectAcronym) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherArchiveContainer", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        validateBPMCommadArgs(projectAcronym, null, null);

        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command shold be executed on a Process Center Server.");
            }

            // Archiving addresses the whole project: the container has neither track nor snapshot.
            Container container = new Container(projectAcronym, null, null);
            PAL.INSTANCE.getOtherActions().archiveContainer(container);
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherArchiveContainer", "Exiting");
    }

    /**
     * Restores an archived PA.
     * 
     * @param projectAcronym
     *            -acronym of the project
     */
    public void otherRestoreContainer(String projectAcronym) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherRestoreContainer", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        validateBPMCommadArgs(projectAcronym, null, null);

        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command shold be executed on a Process Center Server.");
            }

            Container container = new Container(projectAcronym, null, null);
            PAL.INSTANCE.getOtherActions().restoreContainer(container);
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherRestoreContainer", "Exiting");
    }

    /**
     * Archives a track.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param trackAcronym
     *            -acronym of the track
     */
    public void otherArchiveTrack(String projectAcronym, String trackAcronym) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherArchiveTrack", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        if (trackAcronym == null || trackAcronym.isEmpty()) {
            throw new java.lang.Exception("Track acronym '" + trackAcronym + "' is not valid. Specify a valid track acronym. ");
        }

        validateBPMCommadArgs(projectAcronym, trackAcronym, null);

        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command shold be executed on a Process Center Server.");
            }

            // The branch is fetched again after validation because archiveTrack takes the Branch
            // object. The null check repeats the validation's own test.
            Branch branch = BranchFactory.getInstance().findByAcronymInProject(projectAcronym, trackAcronym);
            if (branch == null) {
                throw new java.lang.Exception("Cannot locate branch for project " + projectAcronym + " using track " + trackAcronym);
            }

            PAL.INSTANCE.getOtherActions().archiveTrack(branch);
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherArchiveTrack", "Exiting");
    }

    /**
     * Restores an archived track.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param trackAcronym
     *            -acronym of the track
     */
    public void otherRestoreTrack(String projectAcronym, String trackAcronym) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherRestoreTrack", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        if (trackAcronym == null || trackAcronym.isEmpty()) {
            throw new java.lang.Exception("Track acronym '" + trackAcronym + "' is not valid. Specify a valid track acronym. ");
        }

        validateBPMCommadArgs(projectAcronym, trackAcronym, null);

        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command shold be executed on a Process Center Server.");
            }

            Branch branch = BranchFactory.getInstance().findByAcronymInProject(projectAcronym, trackAcronym);
            if (branch == null) {
                throw new java.lang.Exception("Cannot locate branch for project " + projectAcronym + " using track " + trackAcronym);
            }

            PAL.INSTANCE.getOtherActions().restoreTrack(branch);
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherRestoreTrack", "Exiting");
    }

    /**
     * Optionally enables/disables tracks in a PA.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param isTracksEnabled
     *            -if it is true, track is enabled; if it is false, track is disabled
     */
    public void otherEnableTracks(String projectAcronym, Boolean isTracksEnabled) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherEnableTracks", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        validateBPMCommadArgs(projectAcronym, null, null);

        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command shold be executed on a Process Center Server.");
            }

            // findByShortName is called without a null check here, relying on
            // validateBPMCommadArgs having found the same acronym just before.
            Project project = ProjectFactory.getInstance().findByShortName(projectAcronym);

            // Only the branching flag is changed, and the project is then written back through
            // internalSave.
            project.setIsBranchingEnabled(isTracksEnabled);
            ProjectFactory.getInstance().internalSave(project);
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherEnableTracks", "Exiting");
    }

    /**
     * Create a new track in a PA
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param trackAcronym
     *            -acronym of the track
     * @param snapshotAcronym
     *            -acronym of the snapshot
     * @param trackName
     *            -name of the track
     * @param trackDescription
     *            -description of the track
     */
    public void otherCreateTrack(String projectAcronym, String trackAcronym, String snapshotAcronym, String trackName, String trackDescription)
            throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherCreateTrack", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        if (snapshotAcronym == null || snapshotAcronym.isEmpty()) {
            throw new java.lang.Exception("Project snapshot acronym '" + snapshotAcronym + "' is not valid. Specify a valid project snapshot acronym. ");
        }

        // Validates the source snapshot only, because the new track does not exist yet.
        validateBPMCommadArgs(projectAcronym, null, snapshotAcronym);

        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command shold be executed on a Process Center Server.");
            }

            // Same 54-character limit as snapshot names, measured with String.length.
            if (trackName.length() > 54) {
                throw new java.lang.Exception("Track Name must be limited to 54 characters.");
            }

            if (!JavaScriptUtilities.isJSIdentifier(trackAcronym)) {
                throw new java.lang.Exception("Acronyms cannot start with a number and cannot include special characters, spaces, or JavaScript reserved words.");
            }

            if (trackAcronym.length() > 7) {
                throw new java.lang.Exception("Acronyms must be limited to seven characters.");
            }

            // Uniqueness of the new track acronym is checked against project acronyms, the only
            // lookup made for it here.
            Project project = ProjectFactory.getInstance().findQuietlyByShortName(trackAcronym);
            if (project != null) {
                throw new java.lang.Exception("Acronyms must be unique.");
            }

            // The container carries the new track acronym together with the source snapshot that
            // the track starts from.
            Container container = new Container(projectAcronym, trackAcronym, snapshotAcronym);
            PAL.INSTANCE.getOtherActions().createTrack(container, trackName, trackDescription);
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherCreateTrack", "Exiting");
    }

    /**
     * Change acronym of a PA.
     * 
     * @param projectAcronym
     *            -current acronym of the project
     * @param newProjectAcronym
     *            -new acronym of the project
     */
    public void otherChangeAcronym(String projectAcronym, String newProjectAcronym) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherChangeAcronym", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        // Only the current acronym is validated for existence; the new one is checked below for
        // form and for being unused.
        validateBPMCommadArgs(projectAcronym, null, null);
        try {
            if (!PAL.INSTANCE.getServer().isProcessCenterServer()) {
                throw new java.lang.Exception("This command should be executed on a Process Center Server.");
            }

            if (!JavaScriptUtilities.isJSIdentifier(newProjectAcronym)) {
                throw new java.lang.Exception("Acronyms cannot start with a number and cannot include special characters, spaces, or JavaScript reserved words.");
            }

            if (newProjectAcronym.length() > 7) {
                throw new java.lang.Exception("Acronyms must be limited to seven characters.");
            }

            Project project = ProjectFactory.getInstance().findQuietlyByShortName(newProjectAcronym);
            if (project != null) {
                throw new java.lang.Exception("Acronyms must be unique.");
            }

            // The repository record is renamed first, keeping the project's name and description.
            // PAL is then told of the change through a container built from the new acronym, with
            // the old acronym passed alongside.
            project = ProjectFactory.getInstance().findByShortName(projectAcronym);
            RepositoryServicesDelegateFactory.getInstance().newInstance()
                    .updateProject(project.getProjectId(), project.getName(), newProjectAcronym, project.getDescription());

            Container container = new Container(newProjectAcronym, null, null);
            PAL.INSTANCE.getOtherActions().changeAcronym(container, projectAcronym);
        } catch (java.lang.Exception e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherChangeAcronym", "Exiting");
    }

    /**
     * Cleanup the instances of a snapshot that are completed or failed or canceled.
     * 
     * @param projectAcronym
     *            - required - acronym of the project
     * @param snapshotAcronym
     *            - required - acronym of the snapshot for which clean up needs to be performed.
     * @param status
     *            - required - instance status (COMPLETED | FAILED | CANCELED | ALL) (case insensitive)
     * @param instanceIdList
     *            - optional - IDs of the instances to clean up
     * @param fromDate
     *            - optional - clean up instance that ended after fromDate
     * @param toDate
     *            - optional - clean up instance that ended before toDate
     * @param outputFile
     *            - optional - file the outcome is logged to, defaults to SYSOUT
     * @param maximumDuration
     *            - optional - expected max running time for this process
     * @param transactionSlice
     *            - optional - limit each transaction to cover only this much number of instances
     */
    public void otherProcessInstancesCleanup(String projectAcronym, String snapshotAcronym, String status, List<BigDecimal> instanceIdList,
            Timestamp fromDate, Timestamp toDate, String outputFile, int maximumDuration, int transactionSlice) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherProcessInstancesCleanup", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("The project acronym '" + projectAcronym + "' is not valid. You must specify a valid project acronym. ");
        }

        if (snapshotAcronym == null || snapshotAcronym.isEmpty()) {
            throw new java.lang.Exception("The project snapshot acronym '" + snapshotAcronym + "' is not valid. You must specify a valid project snapshot acronym. ");
        }

        // Allowed statuses are COMPLETED, FAILED, CANCELED and ALL, in any letter case; anything
        // else, including empty, is refused.
        if (status == null || status.isEmpty() || !(status.equalsIgnoreCase("COMPLETED") || status.equalsIgnoreCase("FAILED") || status.equalsIgnoreCase("CANCELED") || status.equalsIgnoreCase("ALL"))) {
            throw new java.lang.Exception(
                    "The instance status '" + status
                            + "' is not valid. You must specify a valid instance status such as: COMPLETED, FAILED, CANCELED or ALL. ");
        }
        // Normalised to upper case so the PAL cleanup always receives one of the four exact
        // spellings.
        status = status.toUpperCase();
       
        validateBPMCommadArgs(projectAcronym, null, snapshotAcronym);

        try {
            // This cleanup runs only on a Process Server and additionally requires the
            // administrator check.
            if (!PAL.INSTANCE.getServer().isProcessServer()) {
                throw new java.lang.Exception("You can run this command only on IBM Process Server. ");
            }
            
            if (!AuthorizationUtils.isAdministrator()) {
                if (logger.isLoggable(Level.FINE)) {
                    logger.log(Level.FINE, "Verify if user belongs to repository admins group");
                }
                throw new java.lang.Exception("You are not authorized to delete an instance. ");
            }

            // An empty output file becomes the literal SYSOUT, the same marker printLog uses for
            // logging instead of writing a file.
            if (outputFile == null || outputFile.isEmpty()) {
                outputFile = "SYSOUT";
            } else {
                new File(outputFile);
            }
            Container container = new Container(projectAcronym, null, snapshotAcronym);
            PAL.INSTANCE.getOtherActions().processInstancesCleanup(container, status, instanceIdList, fromDate, toDate, outputFile, maximumDuration,
                    transactionSlice);
            // The cleaned-on marker is updated only after the PAL cleanup returns without an
            // exception.
            RepositoryServicesDelegate delegate = RepositoryServicesDelegateFactory.getInstance().newInstance();
            delegate.updateProcessInstancesCleanedOn();

        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        } catch (AlraNoException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherProcessInstancesCleanup", "Exiting");
    }

    /**
     * Delete orphaned durable messages dated on or before 'olderThan' number of days.
     * 
     * @param olderThan
     *            - mandatory - delete messages that are older than or equal to value specified for this parameter
     * @param maximumDuration
     *            - optional - expected max running time for this process
     * @param transactionSlice
     *            - optional - limit each transaction to cover only this much number of messages. If not provided then all messages are deleted in one-transaction
     * @throws java.lang.Exception
     */
    public int otherDeleteDurableMessages(int olderThan, int maximumDuration, int transactionSlice) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherDeleteDurableMessages", "Entering");
        int nbrDeletedMessages = 0;
        try {
            // No server-role check is made here; the administrator check is the only gate before
            // the PAL call.
            if (!AuthorizationUtils.isAdministrator()) {
                if (logger.isLoggable(Level.FINE)) {
                    logger.log(Level.FINE, "Verify if user belongs to repository admins group");
                }
                throw new java.lang.Exception("You must have Repository Admin privileges to delete durable messages. ");
            }
            // The PAL result is the number of deleted messages. It is logged on exit and returned
            // unchanged.
            nbrDeletedMessages = PAL.INSTANCE.getOtherActions().deleteDurableMessages(olderThan, maximumDuration, transactionSlice);
        } catch (PALException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        } catch (AlraNoException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }
        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherDeleteDurableMessages", "Exiting with " + nbrDeletedMessages + " messages deleted." );
        return nbrDeletedMessages;
    }

    /**
     * List all process applications and toolkits.
     */
    public String listProcessApplications() throws Exception {

        logger.logp(Level.INFO, PALAdminCommandsLogger, "listProcessApplications", "Entering");

        // Accepted on either role; on a server of neither role the command fails before any
        // lookup.
        if (!(PAL.INSTANCE.getServer().isProcessCenterServer() || PAL.INSTANCE.getServer().isProcessServer())) {
            throw new java.lang.Exception("This command should be executed on a Process Center Server or Process Server.");
        }

        StringBuffer output = new StringBuffer();

        try {

            List<Project> projects = ProjectFactory.getInstance().findAll();

            output.append("Containers: \n");

            // Each project gives four lines plus a blank line. Toolkit shows the boolean from
            // getIsToolkit.
            for (Project project : projects) {
                output.append("Name: " + project.getName() + "\n");
                output.append("Acronym: " + project.getShortName() + "\n");
                output.append("Description: " + project.getDescription() + "\n");
                output.append("Toolkit: " + project.getIsToolkit() + "\n\n");

            }

        } catch (Exception e) {
            throw new java.lang.Exception(e.getMessage());
        }

        // The whole listing is also written to the log at INFO level, next to the Exiting marker.
        logger.logp(Level.INFO, PALAdminCommandsLogger, "listProcessApplications", "Exiting \n" + output.toString());

        return output.toString();
    }

    /**
     * Show the details of a process application with its tracks and snapshots.
     * 
     * @param projectAcronym
     *            -acronym of the project
     */
    public String showProcessApplication(String projectAcronym) throws Exception {

        logger.logp(Level.INFO, PALAdminCommandsLogger, "showProcessApplication", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");

        }

        validateBPMCommadArgs(projectAcronym, null, null);

        if (!(PAL.INSTANCE.getServer().isProcessCenterServer() || PAL.INSTANCE.getServer().isProcessServer())) {
            throw new java.lang.Exception("This command should be executed on a Process Center Server or Process Server.");
        }

        StringBuffer output = new StringBuffer();

        try {

            Project container = ProjectFactory.getInstance().findByShortName(projectAcronym);

            output.append("Name: " + container.getName() + "\n");
            output.append("Acronym: " + container.getShortName() + "\n");
            output.append("Description: " + container.getDescription() + "\n");
            output.append("Toolkit: " + container.getIsToolkit() + "\n");
            output.append("Tracks:" + "\n\n");

            // On a Process Center the report walks tracks, with the tip and named snapshots of
            // each. On a Process Server it lists the project's named snapshots directly, since no
            // tracks are shown there.
            if (PAL.INSTANCE.getServer().isProcessCenterServer()) {
                List<Branch> branchList = BranchFactory.getInstance().findByProject(container.getId());

                for (Branch branch : branchList) {
                    output.append("\t" + "Track Name: " + branch.getName() + "\n");
                    output.append("\t" + "Track Acronym: " + branch.getAcronym() + "\n");
                    output.append("\t" + "Default: ");
                    if (branch.getIsDefault()) {
                        output.append("true");
                    } else {
                        output.append("false");
                    }
                    output.append("\n");

                    Snapshot tip =  SnapshotFactory.getInstance().getTipOfBranch(branch.getId());
                    output.append("\n" + "\t" + "Tip: " + "\n");
                    output.append("\t\t" + "Created On: " + tip.getCreatedOn() + "\n");
                    output.append("\t\t" + "Created By: " + tip.getCreatedByUserId() + "\n");

                    Container container2 = new Container(projectAcronym, branch.getAcronym(), null);
                    output.append("\t\t" + "State: " + PAL.INSTANCE.getTipActions().getState(container2)
                            + "\n");
                    output.append("\t\t" + "Capability: " + PAL.INSTANCE.getServer().getContainerCapability(container2) + "\n");
                    
            		// Counts running tip instances: it asks for the track's active instances with
            		// range arguments 0 and 0, and counts only results flagged as tip. Instances
            		// running in named snapshots of the same track are counted separately under
            		// each snapshot below.
            		BPDEngineServicesDelegate engine = BPDEngineServicesDelegateFactory.getInstance().newInstance();
    				BPDInstanceSearchFilter instancesInTipFilter = new BPDInstanceSearchFilter();
    				instancesInTipFilter.setBranchId(branch.getBranchId());
    				instancesInTipFilter.setExecutionStatus(BPDConstants.EXECUTION_STATUS_ACTIVE);
    				List<BPDInstanceSearchResult> activeBPDInstances = engine.findBPDInstances(instancesInTipFilter, 0, 0);
    				int instanceCount=0;
    				for(BPDInstanceSearchResult bpdInstanceSearchResult:activeBPDInstances){
    					if(bpdInstanceSearchResult.isTip()){
    						instanceCount++;
    					}
    				}
                    output.append("\t\t" + "No of running instances: " + instanceCount + "\n\n");

                    List<Snapshot> snapshotList = SnapshotFactory.getInstance().findNamedSnapshots(branch.getBranchId());

                    output.append("\t" + "List of Snapshots: " + "\n");

                    for (Snapshot snapshot : snapshotList) {
                        output.append("\t\t" + "Name: " + snapshot.getName() + "\n");
                        output.append("\t\t" + "Acronym: " + snapshot.getRealAcronym() + "\n");
                        output.append("\t\t" + "Created On: " + snapshot.getCreatedOn() + "\n");
                        output.append("\t\t" + "Created By: " + snapshot.getCreatedByUserId() + "\n");
                        output.append("\t\t" + "Is Default: " + snapshot.getIsDefault() + "\n");

                        Container container3 = new Container(projectAcronym, branch.getAcronym(), snapshot.getRealAcronym());
                        output.append("\t\t" + "State: " + PAL.INSTANCE.getSnapshotActions().getState(container3)
                                + "\n");
                        output.append("\t\t" + "Capability: " + PAL.INSTANCE.getServer().getContainerCapability(container3) + "\n");
                        // Per-snapshot running count from the runtime delegate, queried once per
                        // listed snapshot.
                        output.append("\t\t" + "No of running instances: "
                                + RuntimeServicesDelegateFactory.getInstance().newInstance().getInstanceRunningInSnapshot(snapshot.getSnapshotId()).size()
                                + "\n\n");
                    }
                }
            } else {
                // On a Process Server, state comes from the process server actions rather than the
                // snapshot actions.
                List<Snapshot> snapshotList = SnapshotFactory.getInstance().findNamedByProject(container.getId());

                output.append("\t" + "List of Snapshots: " + "\n");

                for (Snapshot snapshot : snapshotList) {
                    output.append("\t\t" + "Name: " + snapshot.getName() + "\n");
                    output.append("\t\t" + "Acronym: " + snapshot.getRealAcronym() + "\n");
                    output.append("\t\t" + "Created On: " + snapshot.getCreatedOn() + "\n");
                    output.append("\t\t" + "Created By: " + snapshot.getCreatedByUserId() + "\n");
                    output.append("\t\t" + "Is Default: " + snapshot.getIsDefault() + "\n");
                    
                    Container container3 = new Container(projectAcronym, null, snapshot.getRealAcronym());
                    output.append("\t\t" + "State: " + PAL.INSTANCE.getProcessServerActions().getState(container3)
                            + "\n");                
                    output.append("\t\t" + "Capability: " + PAL.INSTANCE.getServer().getContainerCapability(container3) + "\n");
                    
                    output.append("\t\t" + "No of running instances: "
                            + RuntimeServicesDelegateFactory.getInstance().newInstance().getInstanceRunningInSnapshot(snapshot.getSnapshotId()).size()
                            + "\n\n");
                }
            }

        } catch (Exception e) {
            // As in listProcessApplications, only the message of the failure survives.
            throw new java.lang.Exception(e.getMessage());
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "showProcessApplication", "Exiting \n" + output.toString());

        return output.toString();
    }

    /**
     * Show the details of a track with its tip and named snapshots.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param trackAcronym
     *            -acronym of the track
     */
    public String showTrack(String projectAcronym, String trackAcronym) throws Exception {

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        if (trackAcronym == null || trackAcronym.isEmpty()) {
            throw new java.lang.Exception("Track acronym '" + trackAcronym + "' is not valid. Specify a valid track acronym. ");
        }

        validateBPMCommadArgs(projectAcronym, trackAcronym, null);

        // The Entering line is logged after validation here, so a bad acronym fails without an
        // Entering entry.
        logger.logp(Level.INFO, PALAdminCommandsLogger, "showTrack", "Entering");

        if (!(PAL.INSTANCE.getServer().isProcessCenterServer() || PAL.INSTANCE.getServer().isProcessServer())) {
            throw new java.lang.Exception("This command should be executed on a Process Center Server or Process Server.");
        }

        StringBuffer output = new StringBuffer();

        try {
            Branch branch = BranchFactory.getInstance().findByAcronymInProject(projectAcronym, trackAcronym);

            output.append("Name: " + branch.getName() + "\n");
            output.append("Acronym: " + branch.getAcronym() + "\n");
            output.append("Default: ");
            if (branch.getIsDefault()) {
                output.append("true");
            } else {
                output.append("false");
            }
            output.append("\n");

            Snapshot tip =  SnapshotFactory.getInstance().getTipOfBranch(branch.getId());
            output.append("Tip: " + "\n");
            output.append("\t" + "Created On: " + tip.getCreatedOn() + "\n");
            output.append("\t" + "Created By: " + tip.getCreatedByUserId() + "\n");

            Container container2 = new Container(projectAcronym, branch.getAcronym(), null);
            output.append("\t" + "State: " + PAL.INSTANCE.getTipActions().getState(container2)
                    + "\n");

            List<Snapshot> snapshotList = SnapshotFactory.getInstance().findNamedSnapshots(branch.getBranchId());

            output.append("List of Snapshots:" + "\n");

            for (Snapshot snapshot : snapshotList) {
                output.append("\t" + "Name: " + snapshot.getName() + "\n");
                output.append("\t" + "Acronym: " + snapshot.getRealAcronym() + "\n");
                output.append("\t" + "Created On: " + snapshot.getCreatedOn() + "\n");
                output.append("\t" + "Created By: " + snapshot.getCreatedByUserId() + "\n");

                Container container3 = null;
                // If no Container can be built for a named snapshot, the entry is reported as
                // archived instead of failing the whole listing, and the loop moves to the next
                // snapshot.
                try {
                    container3 = new Container(projectAcronym, branch.getAcronym(), snapshot.getRealAcronym());
                } catch (Exception e) {
                    logger.logp(Level.INFO, PALAdminCommandsLogger, "showTrack", e.getMessage());
                    output.append("State: State[Archived]" + "\n\n");
                    continue;
                }
                output.append("\t" + "State: "
                        + PAL.INSTANCE.getSnapshotActions().getState(container3) + "\n\n");
            }

        } catch (Exception e) {
            // Failures leave this method as an unchecked RuntimeException carrying only the
            // message.
            throw new RuntimeException(e.getMessage());
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "showTrack", "Exiting\n" + output.toString());

        return output.toString();

    }

    /**
     * Show the details of a snapshot (or the tip) with its dependencies.
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param trackAcronym
     *            -acronym of the track
     * @param snapshotAcronym
     *            -acronym of the snapshot, or Tip
     */
    public String showSnapshot(String projectAcronym, String trackAcronym, String snapshotAcronym) throws Exception {

        logger.logp(Level.INFO, PALAdminCommandsLogger, "showSnapshot", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty()) {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        if (snapshotAcronym == null || snapshotAcronym.isEmpty()) {
            throw new java.lang.Exception("Project snapshot acronym '" + snapshotAcronym + "' is not valid. Specify a valid project snapshot acronym. ");
        }

        if (trackAcronym == null || trackAcronym.isEmpty()) {
            logger.logp(Level.WARNING, PALAdminCommandsLogger, "snapshotActivate",
                    "Track acronym was not specified, using the default track acronym.");
            trackAcronym = null;
        }

        if (!(PAL.INSTANCE.getServer().isProcessCenterServer() || PAL.INSTANCE.getServer().isProcessServer())) {
            throw new java.lang.Exception("This command should be executed on a Process Center Server or Process Server.");
        }

        StringBuffer output = new StringBuffer();

        try {

            Snapshot snapshot;
            List<ProjectDependency> deps = null;

            // Sort through tip & snapshot
            if (snapshotAcronym.equals("Tip")) {
                validateBPMCommadArgs(projectAcronym, trackAcronym, null);
                // trackAcronym may be null here when none was given; the lookup receives that null
                // as is.
                Branch branch = BranchFactory.getInstance().findByAcronymInProject(projectAcronym, trackAcronym);
                output.append("Name: " + "Tip" + "\n");
                output.append("Created On: " + branch.getCreatedOn() + "\n");
                output.append("Created By: " + branch.getCreatedByUserId() + "\n");

                // The Is Default value for Tip comes from the project's latest snapshot, found by
                // project id, not from the track's tip snapshot.
                Snapshot tipSnapshot =  SnapshotFactory.getInstance().findLatestSnapshot(ProjectFactory.getInstance().findByShortName(projectAcronym).getProjectId());
                output.append("Is Default: " + tipSnapshot.getIsDefault() + "\n");

                Container container2 = new Container(projectAcronym, branch.getAcronym(), null);
                output.append("State: " + PAL.INSTANCE.getTipActions().getState(container2) + "\n\n");
                output.append("Capability: " + PAL.INSTANCE.getServer().getContainerCapability(container2) + "\n");
        		BPDEngineServicesDelegate engine = BPDEngineServicesDelegateFactory.getInstance().newInstance();
				BPDInstanceSearchFilter instancesInTipFilter = new BPDInstanceSearchFilter();
				instancesInTipFilter.setBranchId(branch.getBranchId());
				instancesInTipFilter.setExecutionStatus(BPDConstants.EXECUTION_STATUS_ACTIVE);
				List<BPDInstanceSearchResult> activeBPDInstances = engine.findBPDInstances(instancesInTipFilter, 0, 0);
				int instanceCount=0;
				for(BPDInstanceSearchResult bpdInstanceSearchResult:activeBPDInstances){
					if(bpdInstanceSearchResult.isTip()){
						instanceCount++;
					}
				}
                output.append("No of running instances: " + instanceCount + "\n\n");
                
                // Dependencies are read from the tip's versioning context, so they are the ones
                // currently being edited on the track.
                deps = ProjectDependencyFactory.getInstance().findActive(VersioningContext.forTipOfBranch(branch.getId()));
            } else {
                validateBPMCommadArgs(projectAcronym, trackAcronym, snapshotAcronym);

                Container container = new Container(projectAcronym, trackAcronym, snapshotAcronym);

                snapshot = SnapshotFactory.getInstance().findByAcronymInProject(projectAcronym, snapshotAcronym);

                output.append("\nName: " + snapshot.getName() + "\n");
                output.append("Acronym: " + snapshot.getRealAcronym() + "\n");
                output.append("Created On: " + snapshot.getCreatedOn() + "\n");
                output.append("Created By: " + snapshot.getCreatedByUserId() + "\n");
                output.append("Is Default: " + snapshot.getIsDefault() + "\n");

                // The state source depends on the role: snapshot actions on a Process Center,
                // process server actions otherwise.
                if (PAL.INSTANCE.getServer().isProcessCenterServer()) {
                    output.append("State: " + PAL.INSTANCE.getSnapshotActions().getState(container)
                            + "\n");
                } else {
                    output.append("State: " + PAL.INSTANCE.getProcessServerActions().getState(container)
                            + "\n");
                }
                
                output.append("Capability: " + PAL.INSTANCE.getServer().getContainerCapability(container) + "\n");
                output.append("No of running instances: "
                        + RuntimeServicesDelegateFactory.getInstance().newInstance().getInstanceRunningInSnapshot(snapshot.getSnapshotId()).size() + "\n\n");

                deps = ProjectDependencyFactory.getInstance().findActive(container.getVersioningContext());
            }

            // Each active dependency is resolved to its target snapshot, then to that snapshot's
            // branch and project, which give the toolkit details.
            if (deps.size() > 0) {
                for (ProjectDependency dep : deps) {
                    logger.logp(Level.INFO, PALAdminCommandsLogger, "showSnapshot", dep.getTargetSnapshotId() + "");
                    ID<POType.Snapshot> snapshotId = dep.getTargetSnapshotId();
                    Snapshot sn = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
                    output.append("\n\tDependency:" + "\n");

                    Branch dependentBranch = BranchFactory.getInstance().findByPrimaryKey(sn.getBranchId());
                    Project dependentProject = ProjectFactory.getInstance().findByPrimaryKey(sn.getProjectId());

                    output.append("\t\t" + "Toolkit Acronym: " + dependentProject.getShortName() + "\n");
                    output.append("\t\t" + "Toolkit Name: " + dependentProject.getName() + "\n");

                    // The branch lookup can come back null; the track lines are then left out and
                    // the snapshot lines are still written.
                    if (dependentBranch != null) {
                        output.append("\t\t" + "Toolkit Track Acronym: " + dependentBranch.getAcronym() + "\n");
                        output.append("\t\t" + "Toolkit Track Name: " + dependentBranch.getName() + "\n");
                    }
                    output.append("\t\t" + "Snapshot Name: " + sn.getName() + "\n");
                    output.append("\t\t" + "Snapshot Acronym: " + sn.getRealAcronym() + "\n");
                    output.append("\t\t" + "Created On: " + sn.getCreatedOn() + "\n");
                    output.append("\t\t" + "Created By: " + sn.getCreatedByUserId() + "\n\n");
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "showSnapshot", "Exiting\n" + output.toString());

        return output.toString();
    }

    /**
     * List all registered servers.
     */
    public String listServers() throws Exception {

        logger.logp(Level.INFO, PALAdminCommandsLogger, "listServers", "Entering");

        if (!(PAL.INSTANCE.getServer().isProcessCenterServer() || PAL.INSTANCE.getServer().isProcessServer())) {
            throw new java.lang.Exception("This command should be executed on a Process Center Server or Process Server.");
        }

        StringBuffer output = new StringBuffer();

        try {
            output.append("Servers:" + "\n");

            List<Server> serverList = ServerFactory.getInstance().findAll();

            // Each server gives its name and provider URL; no server details beyond these two are
            // read.
            for (Server server : serverList) {
                output.append("\t" + "Name: " + server.getName() + "\n");
                output.append("\t" + "URL: " + server.getProviderUrl() + "\n\n");
            }

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());

        }
        logger.logp(Level.INFO, PALAdminCommandsLogger, "listServers", "Exiting\n" + output.toString());

        return output.toString();
    }

    /**
     * Show the details of a registered server.
     * 
     * @param serverName
     *            -name of the server
     */
    public String showServer(String serverName) throws Exception {

        logger.logp(Level.INFO, PALAdminCommandsLogger, "showServer", "Entering");

        if (!(PAL.INSTANCE.getServer().isProcessCenterServer() || PAL.INSTANCE.getServer().isProcessServer())) {
            throw new java.lang.Exception("This command should be executed on a Process Center Server or Process Server.");
        }

        StringBuffer output = new StringBuffer();
        try {

            Server server = ServerFactory.getInstance().findByName(serverName);

            // An unknown name is thrown inside the try and leaves as a RuntimeException with the
            // same message.
            if (server == null) {
                throw new Exception("The server name " + serverName + " cannot be found. Please check the value for server name property");
            }

            output.append("Name: " + server.getName() + "\n");
            output.append("URL: " + server.getProviderUrl() + "\n");
            output.append("Address: " + server.getAddress() + "\n");
            output.append("Port: " + server.getPort() + "\n");
            output.append("Availability: " + server.getIsAvailable() + "\n");
            output.append("Username: " + server.getUserName() + "\n");

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());

        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "showServer", "Exiting\n" + output.toString());

        return output.toString();
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public void setClassLoader(ClassLoader cl) {
        this.classLoader = cl;
    }

    /**
     * Checks, in the order project, snapshot, track, that each non-null acronym resolves, throwing
     * a plain Exception that names the first one that does not. Null arguments are skipped, so (p,
     * null, null) checks only the project. Snapshot and track lookups are scoped by the project
     * acronym. The resolved objects come back in a ProjectContainer, with null for any skipped
     * part; callers in this class use only its exceptions.
     */
    public ProjectContainer validateBPMCommadArgs(String projectAcronym, String trackAcronym, String snapshotAcronym) throws java.lang.Exception {
        Project project = null;
        Snapshot sn = null;
        Branch branch = null;

        if (projectAcronym != null) {
            project = ProjectFactory.getInstance().findByShortName(projectAcronym);
            if (project == null) {
                throw new java.lang.Exception("Could not find the project with acronym: '" + projectAcronym + "'");
            }
        }

        if (snapshotAcronym != null) {
            sn = SnapshotFactory.getInstance().findByAcronymInProject(projectAcronym, snapshotAcronym);
            if (sn == null) {
                throw new java.lang.Exception("Could not find the snapshot with acronym: '" + snapshotAcronym + "'");
            }

        }

        if (trackAcronym != null) {
            branch = BranchFactory.getInstance().findByAcronymInProject(projectAcronym, trackAcronym);
            if (branch == null) {
                throw new java.lang.Exception("Could not find the track with acronym: '" + trackAcronym + "'");
            }
        }
        return new ProjectContainer(project, branch, sn);
    }

    /**
     * Lists as JSON the orphaned toolkits: toolkit snapshots that no track tip and no snapshot of
     * any project depends on, as {"orphaned_toolkits":[{"containerName", "containerAcronym",
     * "containerSnapshotAcronym", "containerBranchAcronym"}, ...]}. With version details each
     * orphaned snapshot is an entry; without them each toolkit with orphaned snapshots is one
     * entry, without snapshot and branch. With allVersionsOrphaned a toolkit counts only when none
     * of its snapshots is used. A toolkit acronym limits the list to that toolkit.
     */
    public String getOrphanedToolkitsJsonFormat(Boolean showVersionDetails, Boolean allVersionsOrphaned, String orphanedToolkitAcronym) throws java.lang.Exception {
        List<Project> projects = ProjectFactory.getInstance().findAll();
        // First pass: every snapshot id that any active dependency targets, gathered from the
        // named snapshots and the tip of every branch of every project, toolkits included.
        Set<ID<POType.Snapshot>> usedSnapshots = new HashSet<ID<POType.Snapshot>>();
        for (Project project : projects) {
            for (Branch branch : BranchFactory.getInstance().findByProject(project.getProjectId())) {
                List<Snapshot> snapshots = new ArrayList<Snapshot>(SnapshotFactory.getInstance().findNamedSnapshots(branch.getBranchId()));
                // The tip is added to the copied list; a null tip is skipped by the check in the
                // loop below.
                snapshots.add(SnapshotFactory.getInstance().getTipOfBranch(branch.getBranchId()));
                for (Snapshot snapshot : snapshots) {
                    if (snapshot != null) {
                        for (ProjectDependency dependency : ProjectDependencyFactory.getInstance().findActive(VersioningContext.forSnapshot(snapshot.getId()))) {
                            usedSnapshots.add(dependency.getTargetSnapshotId());
                        }
                    }
                }
            }
        }

        List<Map<String, String>> orphaned = new ArrayList<Map<String, String>>();
        for (Project project : projects) {
            // Non-toolkits are skipped, and so is every toolkit other than the requested one when
            // an acronym is given. The comparison is exact and case-sensitive.
            if (!project.getIsToolkit() || (orphanedToolkitAcronym != null && !orphanedToolkitAcronym.equals(project.getShortName()))) {
                continue;
            }
            List<Map<String, String>> orphanedVersions = new ArrayList<Map<String, String>>();
            boolean anyUsed = false;
            // Only the named snapshots of each toolkit are candidates; a toolkit's own tips never
            // appear in the result.
            for (Branch branch : BranchFactory.getInstance().findByProject(project.getProjectId())) {
                for (Snapshot snapshot : SnapshotFactory.getInstance().findNamedSnapshots(branch.getBranchId())) {
                    if (usedSnapshots.contains(snapshot.getId())) {
                        anyUsed = true;
                    } else {
                        Map<String, String> entry = new LinkedHashMap<String, String>();
                        entry.put("containerName", project.getName());
                        entry.put("containerAcronym", project.getShortName());
                        entry.put("containerSnapshotAcronym", snapshot.getAcronym());
                        entry.put("containerBranchAcronym", branch.getAcronym());
                        orphanedVersions.add(entry);
                    }
                }
            }
            // Example: toolkit T has named snapshots A (used) and B (unused). By default T gives
            // one entry without snapshot details; with showVersionDetails the result holds B's
            // entry; with allVersionsOrphaned, T is left out because A is used.
            if (orphanedVersions.isEmpty() || (Boolean.TRUE.equals(allVersionsOrphaned) && anyUsed)) {
                continue;
            }
            if (Boolean.TRUE.equals(showVersionDetails)) {
                orphaned.addAll(orphanedVersions);
            } else {
                Map<String, String> entry = new LinkedHashMap<String, String>();
                entry.put("containerName", project.getName());
                entry.put("containerAcronym", project.getShortName());
                orphaned.add(entry);
            }
        }
        // LinkedHashMap keeps insertion order, so Jackson writes the keys of each entry in the
        // order they were put.
        return new ObjectMapper().writeValueAsString(Collections.singletonMap("orphaned_toolkits", orphaned));
    }

    /**
     * Validates the arguments and the output file, resolves both snapshot names to acronyms within
     * the process application, and hands source and target containers plus the output path to the
     * PAL check. No server-role check is made.
     */
    public void checkOrphanTokens(String processAppAcronym, String sourceSnapshotName, String targetSnapshotName, String outputFile, boolean overwrite)
            throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "checkOrphanTokens", "Entering");

        if (processAppAcronym == null || processAppAcronym.isEmpty()) {
            throw new java.lang.Exception("Process application acronym '" + processAppAcronym + "' is not valid. Specify a valid process application acronym.");
        }

        if (sourceSnapshotName == null || sourceSnapshotName.isEmpty()) {
            throw new java.lang.Exception("Source snapshot name '" + sourceSnapshotName + "' is not valid. Specify a valid source snapshot name.");
        }

        if (targetSnapshotName == null || targetSnapshotName.isEmpty()) {
            throw new java.lang.Exception("Target snapshot name '" + targetSnapshotName + "' is not valid. Specify a valid target snapshot name.");
        }

        if (sourceSnapshotName.equals(targetSnapshotName)) {
            throw new java.lang.Exception(
                    "Source snapshot name and target snapshot name are same. Specify a valid source snapshot name and a different target snapshot name.");
        }

        if (outputFile == null || outputFile.isEmpty()) {
            throw new java.lang.Exception("Output file '" + outputFile + "' is not valid. Specify a valid output file.");
        }
        File outFile = new File(outputFile);
        // An existing file is accepted only when overwrite is true; otherwise the command stops
        // before any lookup.
        if (outFile.exists() && !overwrite) {
            // User not wants to overwrite the file
            throw new java.lang.Exception("Output file '" + outputFile + "' already exists");
        }
        // The extension check runs after the existence check, so an existing non-xml file with
        // overwrite false is reported as existing.
        int dotPos = outputFile.lastIndexOf(".");
        if (dotPos == -1 || dotPos + 1 == outputFile.length()) {
            throw new java.lang.Exception("Output File extension should be .xml");
        }
        String extension = outputFile.substring(dotPos);
        if (!extension.equalsIgnoreCase(".xml")) {
            throw new java.lang.Exception("Output File extension should be .xml, not " + extension);
        }

        try {
            // 1. check if process application acronym is valid
            try {
                // Absence is handled both ways, by exception and by null result, with the same
                // message in either case.
                Project processApp = ProjectFactory.getInstance().findByShortName(processAppAcronym);
                if (processApp == null) {
                    throw new java.lang.Exception("Process application acronym '" + processAppAcronym + "' not found. Specify a valid process application acronym.");
                }
            } catch (AlraNoException e1) {
                throw new java.lang.Exception("Process application acronym '" + processAppAcronym + "' not found. Specify a valid process application acronym.");
            }
            String sourceSnapshotAcronym = null;
            String targetSnapshotAcronym = null;
            // 2. check if source snapshot name is valid
            try {
                // Snapshots are located by display name, not acronym, and the acronyms they yield
                // are used for everything after this point.
                Snapshot sourceSnapshot = SnapshotFactory.getInstance().findByNameInProject(processAppAcronym, sourceSnapshotName);
                if (sourceSnapshot == null) {
                    throw new java.lang.Exception("Source snapshot name '" + sourceSnapshotName + "' not found. Specify a valid source snapshot name.");
                }
                sourceSnapshotAcronym = sourceSnapshot.getAcronym();
            } catch (AlraNoException e1) {
                throw new java.lang.Exception("Source snapshot name '" + sourceSnapshotName + "' not found. Specify a valid source snapshot name.");
            }
            // 3. check if target snapshot name is valid
            try {
                Snapshot targetSnapshot = SnapshotFactory.getInstance().findByNameInProject(processAppAcronym, targetSnapshotName);
                if (targetSnapshot == null) {
                    throw new java.lang.Exception("Target snapshot name'" + targetSnapshotName + "' not found. Specify a valid target snapshot name.");
                }
                targetSnapshotAcronym = targetSnapshot.getAcronym();
            } catch (AlraNoException e1) {
                throw new java.lang.Exception("Target snapshot name'" + targetSnapshotName + "' not found. Specify a valid target snapshot name.");
            }
            // 4. Validate the resolved snapshot acronyms
            validateBPMCommadArgs(processAppAcronym, null, sourceSnapshotAcronym);
            validateBPMCommadArgs(processAppAcronym, null, targetSnapshotAcronym);
            Container source = new Container(processAppAcronym, null, sourceSnapshotAcronym);
            Container target = new Container(processAppAcronym, null, targetSnapshotAcronym);
            PAL.INSTANCE.getOtherActions().checkOrphanTokens(source, target, outputFile);
        } catch (PALException e) {
            // A PAL failure leaves as an unchecked RuntimeException with only the message.
            throw new java.lang.RuntimeException(e.getMessage());
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "checkOrphanTokens", "Exiting");
    }

    /**
     * Replaces the default governance process for one event type on one snapshot. The event must
     * exist by name, and the project and snapshot acronyms and the new process name are required.
     * The track is optional and passed through as given.
     */
    public void otherDefaultGovernanceChange(String eventName, String projectAcronym, String trackAcronym, String snapshotAcronym, String newProcessName)
            throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherDefaultGovernanceChange", "Entering");
        GovernanceEvent event;
        // The event is assigned inside the condition. Short-circuit evaluation guarantees it is
        // non-null whenever the method gets past this check.
        if (eventName == null || eventName.isEmpty() || ((event = GovernanceEventFactory.getInstance().findByEventName(eventName)) == null)) {
            throw new java.lang.Exception("Governance event name '" + eventName + "' is not valid. Specify a valid governance event name. ");
        }

        if (projectAcronym == null || projectAcronym.isEmpty())
            throw new java.lang.Exception("ProcessApp acronym '" + projectAcronym + "' is not valid. Specify a valid processApp acronym. ");

        if (snapshotAcronym == null || snapshotAcronym.isEmpty())
            throw new java.lang.Exception("Snapshot acronym '" + snapshotAcronym + "' is not valid. Specify a valid snapshot acronym. ");

        if (newProcessName == null || newProcessName.isEmpty())
            throw new java.lang.Exception("Governance process name '" + newProcessName + "' is not valid. Specify a valid governance process name. ");

        // Validation comes before the role check here, so unknown acronyms are reported even on
        // the wrong server.
        validateBPMCommadArgs(projectAcronym, trackAcronym, snapshotAcronym);

        if (!PAL.INSTANCE.getServer().isProcessCenterServer())
            throw new java.lang.Exception("This command shold be executed on a Process Center Server.");
        try {

            // Looked up with project, track and snapshot, and trackAcronym may be null. The
            // delegate receives the event's type, not its name.
            Snapshot snapshot = SnapshotFactory.getInstance().findByAcronymInProject(projectAcronym, trackAcronym, snapshotAcronym);

            GovernanceEventServiceDelegateFactory.getInstance().newInstance().changeDefaultGovernance(event.getEventType(), snapshot.getId(), newProcessName);
        } catch (AlraNoException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherDefaultGovernanceChange", "Exiting");
    }

    public void otherDefaultGovernanceReset(String eventName) throws java.lang.Exception {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherDefaultGovernanceReset", "Entering");

        GovernanceEvent event;
        // Same inline lookup as otherDefaultGovernanceChange; only the event type is reset, with
        // no project or snapshot involved.
        if (eventName == null || eventName.isEmpty() || (event = GovernanceEventFactory.getInstance().findByEventName(eventName)) == null) {
            throw new java.lang.Exception("Governace event name '" + eventName + "' is not valid. Specify a valid governance event name. ");
        }
        if (!PAL.INSTANCE.getServer().isProcessCenterServer())
            throw new java.lang.Exception("This command shold be executed on a Process Center Server.");

        try {
            GovernanceEventServiceDelegateFactory.getInstance().newInstance().resetDefaultGovernance(event.getEventType());
        } catch (AlraNoException e) {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }

        logger.logp(Level.INFO, PALAdminCommandsLogger, "otherDefaultGovernanceReset", "Exiting");
    }

    /**
     * Returns the capability version of the first capability record found for the named server. An
     * unknown name or a null list raises PALException, and lookup failures are rewrapped as
     * PALException with the original as cause.
     */
    private String getProcessServerVersion(String serverName) throws PALException {

        try {
            Server server = ServerFactory.getInstance().findByName(serverName);
            if (server == null)
                throw new PALException("Invalid server name"); //$NON-NLS-1$
            final List<ServerCapability> capabilityList = ServerCapabilityFactory.getInstance().findByServerId(server.getId());
            if (capabilityList == null)
                throw new PALException("Cannot load server capability " + serverName); //$NON-NLS-1$
            // Only the first record is read; any later capability records for the server do not
            // affect the version.
            final ServerCapability capability = capabilityList.get(0);
            return capability.getCapabilityVersion();
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }
    
    /**
     * Sets the default snapshot
     * 
     * @param projectAcronym
     *            -acronym of the project
     * @param snapShotAcronym
     *            -acronym of the snapshot
     */
    public void snapshotSetDefault(String projectAcronym, String snapShotAcronym) throws java.lang.Exception
    {
        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotSetDefault", "Entering");

        if (projectAcronym == null || projectAcronym.isEmpty())
        {
            throw new java.lang.Exception("Project acronym '" + projectAcronym + "' is not valid. Specify a valid project acronym. ");
        }

        if (snapShotAcronym == null || snapShotAcronym.isEmpty())
        {
            throw new java.lang.Exception("Project snapshot acronym '" + snapShotAcronym + "' is not valid. Specify a valid project snapshot acronym. ");
        }
        
        // Inverted role check: this command is refused on a Process Center, so it runs only where
        // isProcessCenterServer is false.
        if (PAL.INSTANCE.getServer().isProcessCenterServer()){
        	throw new java.lang.Exception("This command shold be executed on a Process Server Server.");
        }
        
        try {
            Snapshot targetSnapshot = SnapshotFactory.getInstance().findByAcronymInProject(projectAcronym, snapShotAcronym);
                 
            ID<POType.Snapshot> id = targetSnapshot.getId();
            // Only an active snapshot can become the default; the message quotes the snapshot's
            // display name.
            if (!targetSnapshot.getIsActive())
                throw new java.lang.Exception("Snapshot " + targetSnapshot.getDisplayName() + " is not an active Snapshot. Only active snapshot can be set as default snapshot.");
            
            // The default is set by snapshot id through the repository delegate; the success is
            // logged at FINEST only.
            RepositoryServicesDelegateFactory.getInstance().newInstance().setDefaultSnapshot(id);        

            logger.log(Level.FINEST, "Snapshot " + targetSnapshot.getName() + " marked as default snapshot");

        } catch (AlraNoException e)
        {
            java.lang.Exception ex = new java.lang.Exception(e.getMessage());
            ex.setStackTrace(e.getStackTrace());
            throw ex;
        }
        
        logger.logp(Level.INFO, PALAdminCommandsLogger, "snapshotSetDefault", "Exiting");
    }
}
