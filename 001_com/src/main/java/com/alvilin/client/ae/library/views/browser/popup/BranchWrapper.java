package com.alvilin.client.ae.library.views.browser.popup;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Project;

/**
 * A branch together with the process app or toolkit it belongs to, as one choice of a popup.
 */
public class BranchWrapper
{
    private final Project project;
    private final Branch branch;

    /**
     * Neither may be null, since getDisplayName reads both.
     */
    public BranchWrapper(Project project, Branch branch)
    {
        this.project = project;
        this.branch = branch;
    }

    public Branch getBranch()
    {
        return branch;
    }

    /**
     * The project's name followed by the branch name in brackets, e.g. "Hiring (Main)"; just the
     * project's name when the branch has none.
     */
    public String getDisplayName()
    {
        String name = project.getName();
        if (branch.getName() != null)
        {
            name += " (" + branch.getName() + ")";
        }
        return name;
    }

    /**
     * Popups render items with String.valueOf, so this is what a choice shows, e.g. "Hiring
     * (Main)".
     */
    public String toString()
    {
        return getDisplayName();
    }
}
