/*
 * Tree node for a process app project and the branch nodes under it, ordered by the project's
 * display name.
 */
package com.alvilin.client.ae.forms.dependency;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.Project;

import java.util.List;

public class ProcessAppWrapper implements Comparable<ProcessAppWrapper> {

	private final Project project;
	private final List<BranchWrapper> branches;


	/**
	 * Starts with a new list; it is stored without copying, so branches added through getBranches
	 * belong to this node.
	 */
	public ProcessAppWrapper(Project project) {
		this(project, CollectionsFactory.<BranchWrapper>newArrayList());
	}

	public ProcessAppWrapper(Project project,
			List<BranchWrapper> branches)
	{
		super();
		this.project = project;
		this.branches = branches;
	}

	public Project getProject() {
		return project;
	}

	public List<BranchWrapper> getBranches() {
		return branches;
	}

	public int compareTo(ProcessAppWrapper o) {
		return getProject().getDisplayName().compareTo(o.getProject().getDisplayName());
	}

}
