/*
 * Popup that lists the branches the user may write to, in two groups keyed "Process Apps" and
 * "Toolkits". Opening it schedules a server job that builds the grouped map through
 * getProcessApps() and passes it to setContents with no initial selection. Each entry shows the
 * wrapper's display name and the snapshot icon.
 */
package com.alvilin.client.ae.library.views.browser.popup;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.security.AuthorizationUtils;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.security.TWPermission;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.graphics.Image;

/**
 * Popup for choosing the branch to copy or move to.
 */
public class ProjectPopup extends GroupedSelectorPopup<String, BranchWrapper> {    

    private static final Image img = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_VB_SNAPSHOT);
    private static final Logger logger = Logger.getLogger(ProjectPopup.class);
    /**
     * When true, the branch the library is currently working in is left out of the list.
     */
    private boolean hideCurrentBranch = true;
    
    /**
     * Creates a branch selector popup
     * @param copy true for Copy, false for Move
     */
    public ProjectPopup(boolean copy, boolean hideCurrentBranch) {
        // The copy flag only chooses the title.
        super(copy ? "Copy To..." : "Move To...", BranchWrapper.class);
        this.hideCurrentBranch = hideCurrentBranch;
    } 
    
    /*
     * Populates the popup with branches from all process apps and toolkits.
     */
    @Override
    protected void onOpen() {
        super.onOpen();
        new TWServerJob<Map<String, List<BranchWrapper>>>("Populating projects") {
            
            protected Map<String, List<BranchWrapper>> doServerOperation(IProgressMonitor monitor) throws Exception {
                // The repository queries run here, inside the job.
                return getProcessApps();
            }
            
            protected void doUpdateUI(Map<String, List<BranchWrapper>> projectMap) {
                // It's possible for the UI to have gone away while the server 
                // job was executing - check if the UI's still usable before 
                // proceeding.
                if (! getShell().isDisposed())
                    setContents(projectMap, null);
            }
        }.schedule();
    }
    
    /*
     * Collects the writable branches of all process apps and toolkits, grouped by kind.
     */
    public Map<String,List<BranchWrapper>> getProcessApps() throws AlraNoException {
        Map<String, List<BranchWrapper>> processAppsMap = CollectionsFactory.newHashMap();
        try {
            // Read once before the loop, then compared with equals against each branch ID.
            ID<POType.Branch> currentBranchId = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext().getBranchId();
            List<BranchWrapper> processApps = CollectionsFactory.newLinkedList();
            List<BranchWrapper> toolkits = CollectionsFactory.newLinkedList();
            List<Project> unarchivedProjects = CollectionsFactory.newArrayList();
            unarchivedProjects.addAll(ProjectFactory.getInstance().findAllProcessApps());
            for (Project project : unarchivedProjects)
            {
                for (Branch branch : BranchFactory.getInstance().findByProject(project.getId()))
                {
                    ID<POType.Branch> branchId = branch.getId();
                    // A branch is skipped if hiding is on and it is the current branch, or if the
                    // user lacks WRITE permission on it. A project with no remaining branches
                    // contributes nothing.
                    if ((hideCurrentBranch && branchId.equals(currentBranchId)) ||
                       ! AuthorizationUtils.checkBranchPermission(branchId, TWPermission.WRITE))
                        continue;
                    
                    // The project's toolkit flag decides the group, so every branch of one project
                    // lands in the same list.
                    if (project.getIsToolkit())
                        toolkits.add(new BranchWrapper(project, branch));
                    else
                        processApps.add(new BranchWrapper(project, branch));
                }
                
            }
                
            Comparator<BranchWrapper> branchNameComparator = new Comparator<BranchWrapper>() {
                public int compare(BranchWrapper branch1, BranchWrapper branch2) {
                    // Case-insensitive, so "beta" sorts before "Gamma". Collections.sort is
                    // stable, so branches with equal names keep the order in which they were
                    // found.
                    return branch1.getDisplayName().compareToIgnoreCase(branch2.getDisplayName());
                }
            };
            
            // sort each list by branch name
            Collections.sort(processApps, branchNameComparator);
            Collections.sort(toolkits, branchNameComparator);
            
            // Both keys are always put, so an empty group still appears, with an empty list.
            processAppsMap.put("Process Apps", processApps);
            processAppsMap.put("Toolkits", toolkits);
            
        } catch (AlraNoException e) {
            logger.error("Can't load projects.", e);
            // Only AlraNoException is caught here. It is logged and rethrown, so the failure
            // reaches the server job and no map is returned.
            throw AlraNoException.asAlraNoException(e);
        }
        return processAppsMap;
    }

    @Override
    protected String getItemText(BranchWrapper item) {
        return item.getDisplayName();
    }

    @Override
    protected Image getItemIcon(BranchWrapper item) {
        // Every branch uses the same image.
        return img;
    }

}
