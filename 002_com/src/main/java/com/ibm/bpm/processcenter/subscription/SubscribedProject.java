/*
 * A bean describing a project on a remote center, with its snapshots and nested dependency
 * projects, as read from the dependency-tree response. Jackson writes only non-null fields when
 * serializing it. Both collections start as empty HashSets, so the add methods work on a new
 * object; the setters replace them and can set null, after which adds fail.
 */
package com.ibm.bpm.processcenter.subscription;

import java.util.HashSet;
import java.util.Set;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include=JsonSerialize.Inclusion.NON_NULL)
public class SubscribedProject {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String shortName;
	private String description;
	private Boolean toolkit;
	private Boolean branchingEnabled;
	private Boolean archived;
	private Boolean isImmutable;
	/**
	 * Defaults to false rather than null, so the field is written even when never set.
	 */
	private Boolean isImportToUpgrade = false;
	private Set<SubscribedSnapshot> snapshots = new HashSet<SubscribedSnapshot>();
	/**
	 * Each dependency is itself a SubscribedProject, which forms a tree; this class does not
	 * override equals or hashCode, so the set keeps two objects with the same id as separate
	 * entries.
	 */
	private Set<SubscribedProject> dependencies = new HashSet<SubscribedProject>();

	public SubscribedProject() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getToolkit() {
		return toolkit;
	}

	public void setToolkit(Boolean toolkit) {
		this.toolkit = toolkit;
	}

	public Boolean getBranchingEnabled() {
		return branchingEnabled;
	}

	public void setBranchingEnabled(Boolean branchingEnabled) {
		this.branchingEnabled = branchingEnabled;
	}

	public Boolean getArchived() {
		return archived;
	}

	public void setArchived(Boolean archived) {
		this.archived = archived;
	}

	public Boolean getIsImmutable() {
		return isImmutable;
	}

	public void setIsImmutable(Boolean isImmutable) {
		this.isImmutable = isImmutable;
	}

	public Boolean getIsImportToUpgrade() {
		return isImportToUpgrade;
	}

	public void setIsImportToUpgrade(Boolean isImportToUpgrade) {
		this.isImportToUpgrade = isImportToUpgrade;
	}

	public Set<SubscribedProject> getDependencies() {
		return dependencies;
	}

	public void setDependencies(Set<SubscribedProject> dependencies) {
		this.dependencies = dependencies;
	}
	
	/**
	 * Adds to whatever set is current, including one handed in through setDependencies.
	 */
	public void addDependency(SubscribedProject dependency) {
		this.dependencies.add(dependency);
	}

	public void addDependencies(Set<SubscribedProject> dependencies) {
		this.dependencies.addAll(dependencies);
	}

	public Set<SubscribedSnapshot> getSnapshots() {
		return snapshots;
	}

	public void setSnapshots(Set<SubscribedSnapshot> snapshots) {
		this.snapshots = snapshots;
	}

	public void addSnapshot(SubscribedSnapshot snapshot) {
		this.snapshots.add(snapshot);
	}

	public void addSnapshots(Set<SubscribedSnapshot> snapshots) {
		this.snapshots.addAll(snapshots);
	}
	
	
}
