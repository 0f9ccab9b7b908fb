package com.ibm.bpm.pal;

import java.util.Set;

/*
* Server represents a BPM server
*/
public interface Server {
	
	/*
	 * True when the server is an ProcessCenter server
	 */
	public boolean isProcessCenterServer () throws PALException;
	
	/*
	 * True when the server is an ProcessServer
	 */
	public boolean isProcessServer () throws PALException;
	
	/* 
	 * The Server Capability, used for comparison purposes
	 */
	public Capability getCapability () throws PALException;
	
	/*
	 * The Capabilty of the Server plus the server's data persistence.
	 * data persistence may return multiple values
	 */
	public Set<Capability> getCapabilities () throws PALException;
	
	/*
	 *	Returns the Capability of the container
	 */
	public Capability getContainerCapability(Container container) throws PALException;
	
	/*
	 * Returns true if the Server has the appropriate capability and 
	 * data persistence.
	 */
	public boolean canDeploy(Container container) throws PALException;
	
	/*
     * Returns true if ProcessServer has the same or higher version of the container
	 */
	public boolean canDeployToProcessServer(Container controllingContainer, String serverUrl) throws PALException;
	
	/*
	 * Returns > 0 if left is greater
	 * Returns < 0 if right (comparand) is greater
	 * Returns 0 if equal
	 */
	public int compareVersions(String version, String comparand);
}
