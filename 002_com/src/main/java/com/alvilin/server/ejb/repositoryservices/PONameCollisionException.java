/*
 * An AlraNoException subtype that carries details filled in through setters after construction:
 * IDs of a source and a target PO, a name, a contribution's ID and name, a project, and a flag. No
 * constructor sets any of these fields, so each getter returns null, or false for the flag, until
 * its setter is called.
 */
package com.alvilin.server.ejb.repositoryservices;

import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.core.AlraNoException;

public class PONameCollisionException extends AlraNoException
{
	/**
	 * Fixed serialization version, so serialized instances stay compatible while the class shape
	 * is kept.
	 */
	private static final long serialVersionUID = -6662883593506827335L;

	/**
	 * Raw ID type, so an ID of any POType can be stored here without a compile-time type check.
	 */
	private ID sourcePoId;
	private ID targetPoId;

	private String name;

	private ID contributionId;
	private String contributionName;
	private Project project;
	/**
	 * Starts false; only setCollisionInDep changes it.
	 */
	private boolean collisionInDep = false;

	public PONameCollisionException() {
		super();
	}

	public PONameCollisionException(Throwable t) {
		super(t);
	}

	/**
	 * Takes its message from the wrapped exception, which is also kept as the cause.
	 */
	public PONameCollisionException(Exception e) {
		super(e.getMessage(), e);
	}

	public PONameCollisionException(String msg) {
		super(msg);
	}

	public ID getSourcePoId() {
		return sourcePoId;
	}

	public void setSourcePoId(ID sourcePoId) {
		this.sourcePoId = sourcePoId;
	}

	public ID getTargetPoId() {
		return targetPoId;
	}

	public void setTargetPoId(ID targetPoId) {
		this.targetPoId = targetPoId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ID getContributionId() {
		return contributionId;
	}

	public void setContributionId(ID contributionId) {
		this.contributionId = contributionId;
	}

	public String getContributionName() {
		return contributionName;
	}

	public void setContributionName(String contributionName) {
		this.contributionName = contributionName;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public boolean isCollisionInDep() {
		return collisionInDep;
	}

	public void setCollisionInDep(boolean collisionInDep) {
		this.collisionInDep = collisionInDep;
	}

}
