/*
 * Exposes authoring-environment actions as an XPCOM component that script in the repository page
 * can call, acting both as the component and as its own factory, and handing out one static
 * instance. Each navigation method queues its work on the SWT display thread with asyncExec, so
 * the call returns at once and any failure surfaces on that thread rather than to the calling
 * script. The library navigation methods set the repository server node's versioning context and
 * then show the library perspective. The remaining methods pass straight through to browser,
 * product configuration and service locator helpers.
 */
package com.alvilin.client.ae.forms.repository;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.ae.util.AERunnable;
import com.alvilin.client.ae.util.BrowserControl;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveRegistry;
import org.eclipse.ui.PlatformUI;
import org.mozilla.interfaces.nsIFactory;
import org.mozilla.interfaces.nsISupports;
import org.mozilla.xpcom.XPCOMException;

import alrano.ae.product.TWProductConfigurator;

/**
 * This class is registered with xul so that AE methods can be called
 * from javascript running in the repository
 */
public class AECom implements IAECom, nsIFactory {

    /**
     * Holds the same value as IAECom.IAECOM_IID; queryInterface and createInstance compare
     * requested ids against it.
     */
    private String IID = "{5736fece-655c-11dc-8314-0800200c9a66}";

    /**
     * RepositoryView registers the factory under this CID and then looks the component up by
     * CONTRACT_ID.
     */
    public static String CID = "{0af08ef8-66de-11dc-8314-0800200c9a66}";

    public static String CONTRACT_ID = "@com.gartaro/AECom;1";

    /**
     * Created eagerly and, with the private constructor, the only instance; createInstance returns
     * it, and RepositoryView.registerComponent checks for this exact object.
     */
    private static AECom instance = new AECom();

    public static AECom getInstance() {
        return instance;
    }

    private AECom() {
    }

    /**
     * The id string is parsed only when the runnable runs on the display thread, so a malformed id
     * fails there and not in the caller.
     */
    public void openBranchInAE(String branchIdString) {

        Display.getDefault().asyncExec(new AERunnable() {
                                           @Override public void impl() {
                                               ID<POType.Branch> branchId = POType.Branch.cast(ID.fromExternalString(branchIdString));
                                               // The flag returned by setting the new context is
                                               // passed unchanged to showLibraryPerspective.
                                               boolean switched = AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(VersioningContext.forTipOfBranch(branchId));

                                               AEPlugin.getAEPlugin().showLibraryPerspective(switched);
                                           }
                                       }
        );
    }

    public void openProjectInAE(String projectIdString) {
        Display.getDefault().asyncExec(new AERunnable() {
                                           @Override public void impl() {
                                               ID<POType.Project> projectId = POType.Project.cast(ID.fromExternalString(projectIdString));
                                               Branch branch;
                                               try {
                                                   // Uses the first branch found for the project; a
                                                   // lookup failure is rethrown unchecked with the
                                                   // project id, and an empty result makes get(0) throw
                                                   // IndexOutOfBoundsException.
                                                   branch = BranchFactory.getInstance().findByProject(projectId).get(0);
                                               } catch (AlraNoException e) {
                                                   throw new RuntimeException("Could not find a branch for this project: " + projectId, e);
                                               }
                                               boolean switched = AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(VersioningContext.forTipOfBranch(branch.getId()));
                                               AEPlugin.getAEPlugin().showLibraryPerspective(switched);

                                           }
                                       }
        );
    }

    public void openSnapshotInAE(String snapshotIdString) {
        Display.getDefault().asyncExec(new AERunnable() {
                                           @Override public void impl() {
                                               try {

                                                   RepositoryServerNode serverNode = AlraNoLibraryModel.getRepositoryServerNode();
                                                   // The old branch is read before the context changes
                                                   // so it can be compared afterwards; it is null when
                                                   // no context is set.
                                                   ID<POType.Branch> oldBranchId = serverNode.getLibraryVersioningContext() != null ? serverNode.getLibraryVersioningContext().getBranchId() : null;
                                                   ID<POType.Snapshot> snapshotId = POType.Snapshot.cast(ID.fromExternalString(snapshotIdString));
                                                   Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
                                                   ID<POType.Branch> newBranchId = snapshot.getBranchId();

                                                   Branch branch = BranchFactory.getInstance().findByPrimaryKey(newBranchId);
                                                   ID<POType.Snapshot> tip = branch.getTipSnapshotId();
                                                   // A snapshot that is its branch's tip is passed to
                                                   // forSnapshot with an extra true argument; any older
                                                   // snapshot uses the one-argument form.
                                                   if (snapshotId.equals(tip)) {
                                                       serverNode.setLibraryVersioningContext((VersioningContext.forSnapshot(snapshot.getId(), true)));
                                                   } else {
                                                       serverNode.setLibraryVersioningContext(VersioningContext.forSnapshot(snapshot.getId()));
                                                   }

                                                   // The flag is computed here: opening a snapshot on
                                                   // branch B while the previous context was on B gives
                                                   // true, while coming from another branch or from no
                                                   // context gives false, because equals(null) is
                                                   // false.
                                                   boolean switched = newBranchId.equals(oldBranchId);
                                                   AEPlugin.getAEPlugin().showLibraryPerspective(switched);
                                               } catch (AlraNoException e) {
                                                   // Lookup failures go to the plugin's handler instead
                                                   // of propagating, unlike openProjectInAE, which
                                                   // rethrows.
                                                   AEPlugin.getAEPlugin().handleException(e);
                                               }
                                           }
                                       }
        );
    }

    public void goToDesigner() {
        Display.getDefault().asyncExec(new AERunnable() {
                                           @Override public void impl() {
                                               final IPerspectiveRegistry perspectiveRegistry = PlatformUI.getWorkbench().getPerspectiveRegistry();
                                               // The perspective is looked up by a fixed id and set
                                               // on the active page of the active window.
                                               IPerspectiveDescriptor libraryPerspective = perspectiveRegistry.findPerspectiveWithId("com.alvilin.client.AE");
                                               PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().setPerspective(libraryPerspective);
                                           }
                                       }
        );
    }

    /**
     * Returns this object for the two fixed ids and for IID, and throws for any other id.
     */
    public nsISupports queryInterface(String uuid) {
        if (uuid.equals("{00000000-0000-0000-c000-000000000046}") ||
                uuid.equals("{00000001-0000-0000-c000-000000000046}") ||
                uuid.equals(IID))
            return this;

        // NS_NOINTERFACE
        throw new XPCOMException(2147500033L);
    }

    /**
     * Aggregation is refused; otherwise the shared instance is returned for IID or the first fixed
     * id, which is the set queryInterface accepts minus its second fixed id.
     */
    public nsISupports createInstance(nsISupports aOuter, String iid) {
        if (aOuter != null)
            // NS_ERROR_NO_AGGREGATION
            throw new XPCOMException(2147746064L);

        if (iid.equals(IID) ||
                iid.equals("{00000000-0000-0000-c000-000000000046}"))
            return instance;
        // NS_ERROR_INVALID_ARG
        throw new XPCOMException(2147942487L);
    }

    /**
     * Locking has no effect; the factory keeps no state beyond the shared instance.
     */
    public void lockFactory(boolean lock) {
    }

    public void displayURL(String url) {
        BrowserControl.displayURL(url);
    }

    /**
     * Help URLs are shown the same way as ordinary ones.
     */
    public void displayHelpURL(String url) {
        BrowserControl.displayURL(url);
    }

    public void setShowStartupAssistant(boolean show) {
        TWProductConfigurator.getInstance().setShowStartupAssistant(show);
    }

    public boolean getShowStartupAssistant() {
        return TWProductConfigurator.getInstance().getShowStartupAssistant();
    }

    /**
     * Hands page script the same default credentials that RepositoryView puts into the page URL.
     */
    public String getLoginPassword() {
        return ServiceLocator.getDefaultPassword();
    }

    public String getLoginUser() {
        return ServiceLocator.getDefaultUser();
    }
}
