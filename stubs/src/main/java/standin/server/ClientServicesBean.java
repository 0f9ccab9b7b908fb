// Stand-in for the repository server's ClientServices bean: sign-in check, build id and the library of a branch.
package standin.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.event.EventSequence;
import com.alvilin.client.event.SnapshotCreatedEvent;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.PODependency;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.VersionedPO;
import com.alvilin.client.persistence.common.versioning.VersionedSaveResult;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.BuildIdentifier;
import com.alvilin.utility.SerializationDetector;
import com.gartaro.langutil.collections.Pair;

/** The ClientServices methods the designer calls; the others are not available. */
public class ClientServicesBean {

    private final StandinServer server;
    private final Library library;

    ClientServicesBean(StandinServer server) {
        this.server = server;
        this.library = new Library(server);
    }

    public void loginCheck() throws AlraNoException {
        if (server.currentUser() == null) {
            throw new AlraNoException("Nobody is signed in to the stand-in server");
        }
    }

    /** The server is built with the designer, so it reports the designer's build. */
    public String getBuildId() {
        return BuildIdentifier.getBuildId();
    }

    /** The stand-in has no performance servers. */
    public List getPerformanceServerNames() {
        return new ArrayList<String>();
    }

    public Date getServerTime() {
        return new Date();
    }

    public Collection<TWTreeElement> getLibrary(VersioningContext context) throws AlraNoException {
        return library.elements(context, null);
    }

    public <T extends POType<T>> Collection<TWTreeElement<T>> getTWTreeElements(VersioningContext context, T type) throws AlraNoException {
        @SuppressWarnings({"rawtypes", "unchecked"})
        Collection<TWTreeElement<T>> elements = (Collection) library.elements(context, type);
        return elements;
    }

    @SuppressWarnings("unchecked")
    public <T extends POType<T>> TWTreeElement<T> getTWTreeElement(VersioningContext context, ID<T> id) throws AlraNoException {
        return library.element(context, id);
    }

    public <T extends POType<T>> Collection<Pair<DependencyPath, PODependency>> libraryGetDependencies(VersioningContext context, Reference<T> reference)
            throws AlraNoException {
        return library.dependencies(context, reference);
    }

    public EventSequence getLibrarySequence(VersioningContext context) throws AlraNoException {
        return library.sequence(context);
    }

    public SnapshotCreatedEvent getSnapshotCreatedEvent(ID<POType.Branch> branchId, long sequence) throws AlraNoException {
        SnapshotCreatedEvent event = library.event(branchId, sequence);
        if (event == null) {
            throw new AlraNoException("Branch " + branchId + " has no library event " + sequence);
        }
        return event;
    }

    public VersionedSaveResult saveLibraryObjects(String clientId, VersioningContext context, Collection<VersionedPO> objects,
            boolean overwrite, SerializationDetector detector) throws AlraNoException {
        return library.save(clientId, context, objects, overwrite);
    }

    public Collection libraryDelete(VersioningContext context, List<TWTreeNode> nodes, boolean removeDependencies) throws AlraNoException {
        library.delete(context, nodes);
        return new ArrayList<Object>();
    }

    public void libraryRename(TWTreeNode node, String newName) throws AlraNoException {
        library.rename(node, newName);
    }

    public <T extends Collection<? extends TWTreeNode>> void librarySaveTags(T nodes) throws AlraNoException {
        library.saveTags(nodes);
    }

    /** Pastes copies of the items as new items at the tip of the context's branch; no messages. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Collection libraryCopy(VersioningContext context, List<TWTreeNode> nodes) throws AlraNoException {
        for (TWTreeNode node : nodes) {
            library.copy(node.getVersioningContext(), Collections.<ID>singletonList(node.getId()), context, true);
        }
        return new ArrayList<Object>();
    }
}
