/*
 * Carries out the lifecycle actions on containers and tracks as a whole. Most methods hand one
 * call to a newly made delegate and rethrow its AlraNoException as a PALException. The
 * acronym-aware importSnapshot builds on the plain import and on changeAcronym. checkOrphanTokens
 * works locally: it walks the source snapshot's diagrams, collects the orphan tokens of each
 * against the target, and writes one policy file. The two clean-up methods always fail.
 */
package com.ibm.bpm.pal;

import com.alvilin.bpd.migration.BPDOrphanTokenCollection;
import com.alvilin.bpd.migration.BPDOrphanTokenFinder;
import com.alvilin.bpd.migration.BPDOrphanTokenPolicyWriter;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.delegate.PALActionsDelegate;
import com.alvilin.client.delegate.PALActionsDelegateDefault;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.DeploymentPackageData;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

/**
 * The actions on containers and tracks as a whole. They are carried out by the lifecycle service,
 * except the orphan token check, which compares the two snapshots here.
 */
class PALOtherActions implements OtherActions {

    /**
     * A new delegate instance is made on each call, so nothing here holds a delegate between
     * actions.
     */
    private PALActionsDelegate delegate() {
        return new PALActionsDelegateDefault();
    }

    public Container importSnapshot(String filePath) throws PALException {
        try {
            return delegate().otherImportSnapshot(filePath);
        } catch (AlraNoException e) {
            // The single-argument PALException constructor sets Error.Failure, so every delegate
            // error reaches callers as a failure, never as a warning.
            throw new PALException(e);
        }
    }

    /**
     * Imports the snapshot into the container with the acronym: an imported container with
     * another acronym is given this one. The track keeps the acronym it is imported with, so a
     * different track acronym fails.
     */
    public Container importSnapshot(String filePath, String containerAcronym, String trackAcronym) throws PALException {
        // The import has already run when a check below throws; nothing here undoes it.
        Container container = importSnapshot(filePath);
        // A null track acronym skips this check. For example, if the import lands on track "Main"
        // and "Dev" was asked for, this throws.
        if (trackAcronym != null && !trackAcronym.equals(container.getTrackAcronym())) {
            throw new PALException("The snapshot was imported into the track '" + container.getTrackAcronym() + "', not into '" + trackAcronym + "'");
        }
        // A null container acronym, or one equal to the imported one, keeps the acronym the import
        // produced.
        if (containerAcronym != null && !containerAcronym.equals(container.getProjectAcronym())) {
            changeAcronym(container, containerAcronym);
            // A new Container is built here because the one passed to changeAcronym still carries
            // the old acronym. For example, ("APP", "Main", "S1") renamed to "NEW" returns ("NEW",
            // "Main", "S1").
            container = new Container(containerAcronym, container.getTrackAcronym(), container.getSnapshotAcronym());
        }
        return container;
    }

    public DeploymentPackageData offlineExtract(Container container, com.alvilin.client.persistence.Server server, String outputFile) throws PALException {
        try {
            return delegate().otherOfflineExtract(container, server, outputFile);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public Container createContainer(String containerName, String containerAcronym, String containerDescription, String trackName,
            boolean toolkit) throws PALException {
        try {
            return delegate().otherCreateContainer(containerName, containerAcronym, containerDescription, trackName, toolkit);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public void removeContainer(String containerAcronym) throws PALException {
        try {
            delegate().otherRemoveContainer(containerAcronym);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public void archiveContainer(Container container) throws PALException {
        try {
            delegate().otherArchiveContainer(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public void restoreContainer(Container container) throws PALException {
        try {
            delegate().otherRestoreContainer(container);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public void archiveTrack(Branch track) throws PALException {
        try {
            delegate().otherArchiveTrack(track);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public void restoreTrack(Branch track) throws PALException {
        try {
            delegate().otherRestoreTrack(track);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    public Branch createTrack(Container parent, String trackName, String trackDescription) throws PALException {
        try {
            return delegate().otherCreateTrack(parent, trackName, trackDescription);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    /**
     * Also used by the acronym-aware importSnapshot, which depends on this running after the
     * import.
     */
    public void changeAcronym(Container container, String newContainerAcronym) throws PALException {
        try {
            delegate().otherChangeAcronym(container, newContainerAcronym);
        } catch (AlraNoException e) {
            throw new PALException(e);
        }
    }

    /**
     * Writes to the output file, as an orphan token policy, the steps of the processes of the
     * source snapshot that the target snapshot no longer has; tokens on them would be orphaned by
     * a migration from source to target.
     */
    public void checkOrphanTokens(Container source, Container target, String outputFile) throws PALException {
        try {
            // Both contexts are read before the walk. Diagrams are listed from the source context
            // only, so a process that exists only in the target is never examined.
            VersioningContext sourceContext = source.getVersioningContext();
            VersioningContext targetContext = target.getVersioningContext();
            List<BPDOrphanTokenCollection> collections = new ArrayList<BPDOrphanTokenCollection>();
            // One collection is added for each source diagram, in the order findAll returns them.
            for (BPDBusinessProcessDiagramImpl diagram : BPDBusinessProcessDiagramFactory.getInstance().findAll(sourceContext)) {
                BPDOrphanTokenFinder finder = new BPDOrphanTokenFinder(diagram, sourceContext, targetContext);
                finder.find();
                collections.add(finder.getOrphanTokenCollection());
            }
            // The project is taken from the source container. Only the snapshots of the source and
            // the target are passed.
            BPDOrphanTokenPolicyWriter writer = new BPDOrphanTokenPolicyWriter(source.getProject(), source.getSnapshot(), target.getSnapshot(), collections);
            // Opening the file creates or overwrites it. An error on opening, or in writeExport,
            // surfaces as an IOException and is wrapped below. The stream is closed even when
            // writing fails.
            OutputStream out = new FileOutputStream(outputFile);
            try {
                writer.writeExport(out);
            } finally {
                out.close();
            }
        } catch (AlraNoException e) {
            // All three caught exception types become Failure-level PALExceptions that keep the
            // original exception as the cause.
            throw new PALException(e);
        } catch (IOException e) {
            throw new PALException(e);
        } catch (ParserConfigurationException e) {
            throw new PALException(e);
        }
    }

    /**
     * The lifecycle service of this server offers no clean-up of process instances.
     */
    public void processInstancesCleanup(Container container, String status, List<BigDecimal> instanceIds, Timestamp fromDate,
            Timestamp toDate, String outputFile, int maximumDuration, int transactionSlice) throws PALException {
        // Throws for every argument, before anything is read or changed.
        throw new PALException("Cleaning up process instances is not offered by the lifecycle service of this server");
    }

    /**
     * The lifecycle service of this server offers no clean-up of durable messages.
     */
    public int deleteDurableMessages(int olderThan, int maximumDuration, int transactionSlice) throws PALException {
        // No count is ever returned, because this throws on every call.
        throw new PALException("Deleting durable messages is not offered by the lifecycle service of this server");
    }
}
