package com.ibm.bpm.query;

/**
 * Orders toolkits by project name and then by snapshot acronym; the project and branch acronyms
 * play no part in the order.
 */
public class OrphanedToolkit implements Comparable<OrphanedToolkit> {
	
	protected String projectName;
	protected String projectAcronym;
	protected String snapshotAcronym;
	protected String branchAcronym;
	
	public OrphanedToolkit(){
		
	}

	/**
	 * @return the projectName
	 */
	public String getProjectName() {
		return projectName;
	}
	/**
	 * @param projectName the projectName to set
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	/**
	 * @return the projectAcronym
	 */
	public String getProjectAcronym() {
		return projectAcronym;
	}
	/**
	 * @param projectAcronym the projectAcronym to set
	 */
	public void setProjectAcronym(String projectAcronym) {
		this.projectAcronym = projectAcronym;
	}
	/**
	 * @return the snapshotAcronym
	 */
	public String getSnapshotAcronym() {
		return snapshotAcronym;
	}
	/**
	 * @param snapshotAcronym the snapshotAcronym to set
	 */
	public void setSnapshotAcronym(String snapshotAcronym) {
		this.snapshotAcronym = snapshotAcronym;
	}
	/**
	 * @return the branchAcronym
	 */
	public String getBranchAcronym() {
		return branchAcronym;
	}
	/**
	 * @param branchAcronym the branchAcronym to set
	 */
	public void setBranchAcronym(String branchAcronym) {
		this.branchAcronym = branchAcronym;
	}

    /**
     * Both compared fields must be non-null on this object, or compareTo throws
     * NullPointerException. Equal name and snapshot compare as 0 even when the acronyms differ.
     */
    @Override
    public int compareTo(OrphanedToolkit ot) {
        int projectComp = this.projectName.compareTo(ot.getProjectName());
        if (projectComp != 0) return projectComp;
        return this.snapshotAcronym.compareTo(ot.getSnapshotAcronym());
    }
}
