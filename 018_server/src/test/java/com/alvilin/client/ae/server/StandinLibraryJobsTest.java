/*
 * Runs library jobs against the session that StandinServerFixture.signIn opens once for the class:
 * resolving the String class, taking a snapshot and then duplicating an item, saving tags, and
 * renaming. Items are picked by name from getLibrary at the branch tip, and each call takes a
 * fresh delegate from its factory. All tests share the one sign-in and the same branch tip.
 */
package com.alvilin.client.ae.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.delegate.ClientServicesDelegate;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.RepositoryServicesDelegate;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.event.DetailedSnapshotCreatedEvent;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The library jobs of a signed-in designer against the stand-in server: the system data its
 * commands look up by name, and a snapshot of the process app.
 */
public class StandinLibraryJobsTest {

    /**
     * The same branch ID as the other server tests.
     */
    private static final VersioningContext TIP = VersioningContext.forTipOfBranch(ID.get(POType.Branch, "6b0a8c1e-0f3a-4d5e-9c1b-000000000001"));

    @BeforeClass
    public static void signIn() throws Exception {
        StandinServerFixture.signIn();
    }

    @AfterClass
    public static void noServer() {
        StandinServerFixture.stop();
    }

    @Test
    public void theStringClassOfANewVariableIsFoundInTheSystemDataToolkit() throws Exception {
        // getStringClass returns a reference whose dependency path has length 1, one dependency
        // hop away from the process app.
        Reference<POType.TWClass> string = ReferenceHelper.getStringClass(TIP);
        assertNotNull(string);
        // found through the process app's dependency on the toolkit
        assertEquals(1, string.getDependencyPath().length());
        // Resolving the reference from TIP gives the toolkit's versioning context, where the tree
        // element is read by the reference's target ID.
        TWTreeElement<POType.TWClass> element = ClientServicesDelegateFactory.getInstance().newInstance()
            .getTWTreeElement(Reference.resolve(TIP, string).getVersioningContext(), Reference.getTargetId(string));
        assertEquals("String", element.getName());
        assertTrue(element instanceof TWClassTreeElement);
        assertNotNull(element.getGuid());
    }

    @Test
    public void aSnapshotTakenKeepsTheLibraryOfItsTime() throws Exception {
        RepositoryServicesDelegate repository = RepositoryServicesDelegateFactory.getInstance().newInstance();
        // Collects the IDs of every library item named exactly Environment Variables at the tip.
        List<ID> items = new ArrayList<ID>();
        for (TWTreeElement<?> element : ClientServicesDelegateFactory.getInstance().newInstance().getLibrary(TIP)) {
            if (element.getName().equals("Environment Variables")) {
                items.add(element.getId());
            }
        }
        // The snapshot is taken before the duplicate, so v1 keeps one Environment Variables item
        // while the tip also gets the copy: 1 name in v1, 2 at the tip.
        Snapshot v1 = repository.createSnapshot(TIP.getBranchId(), "v1", null);
        assertEquals("v1", v1.getName());
        repository.duplicateItemsWithinProject(TIP, items);
        assertEquals(1, names(VersioningContext.forSnapshot(v1.getId())).size());
        assertEquals(2, names(TIP).size());
        // The copy's name is the original with Copy of in front, which names() keeps because it
        // still ends with Environment Variables.
        assertTrue(names(TIP).contains("Copy of Environment Variables"));
    }

    @Test
    public void tagsSavedOnAnItemComeBackWithTheLibrary() throws Exception {
        // Keeps the last item named Environment Variables; if there is none, addTag below throws
        // NullPointerException.
        TWTreeElement<?> variables = null;
        for (TWTreeElement<?> element : ClientServicesDelegateFactory.getInstance().newInstance().getLibrary(TIP)) {
            if ("Environment Variables".equals(element.getName())) {
                variables = element;
            }
        }
        variables.addTag("billing");
        // The tag reaches the server through librarySaveTags; a fresh delegate then reads the
        // element back, and its tags must be exactly that one.
        ClientServicesDelegateFactory.getInstance().newInstance().librarySaveTags(Collections.singletonList(variables));
        assertEquals(Collections.singletonList("billing"),
            ClientServicesDelegateFactory.getInstance().newInstance().getTWTreeElement(TIP, (ID) variables.getId()).getTags());
    }

    @Test
    public void aRenamedItemKeepsItsTagsInItsLibraryEvent() throws Exception {
        ClientServicesDelegate client = ClientServicesDelegateFactory.getInstance().newInstance();
        TWTreeElement<?> settings = null;
        for (TWTreeElement<?> element : client.getLibrary(TIP)) {
            if ("Process App Settings".equals(element.getName())) {
                settings = element;
            }
        }
        // The tag is saved first so the rename has a tagged item to carry.
        settings.addTag("approval");
        client.librarySaveTags(Collections.singletonList(settings));
        // Renamed to the name it already has; the event read next is the one at the branch's
        // current library sequence number.
        client.libraryRename(settings, "Process App Settings");
        // the event the designers' libraries take the renamed item from
        DetailedSnapshotCreatedEvent renamed = (DetailedSnapshotCreatedEvent) client.getSnapshotCreatedEvent(TIP.getBranchId(),
            client.getLibrarySequence(TIP).getNumber());
        // The item's entry in that event must still list the saved tag.
        assertEquals(Collections.singletonList("approval"), renamed.getItemInfo(settings.getId()).getElement().getTags());
    }

    /**
     * Lists, sorted, the names in a context's library that end in Environment Variables, skipping
     * elements with no versioning context or no name; sorting keeps the result independent of
     * library order.
     */
    private static List<String> names(VersioningContext context) throws Exception {
        List<String> names = new ArrayList<String>();
        for (TWTreeElement<?> element : ClientServicesDelegateFactory.getInstance().newInstance().getLibrary(context)) {
            if (element.getVersioningContext() != null && element.getName() != null && element.getName().endsWith("Environment Variables")) {
                names.add(element.getName());
            }
        }
        Collections.sort(names);
        return names;
    }
}
