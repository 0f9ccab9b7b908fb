/*
 * Holds one environment variable as the admin console shows it: name, value, an optional
 * persistence reference, description, type id and the owning project's short and full names. The
 * constructors chain down to the seven-argument one, and any argument a shorter form lacks is left
 * null. getServerType maps the type id onto a ServerType by comparing it against a fixed set of
 * basic types.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.io.Serializable;

/**
 * This is the representation of the environment variables as it appears in the admin console
 *
 */
public class AdminEnvironmentVariable implements Serializable {

	/**
	 * Kept fixed so that serialized instances stay compatible across recompiles of this class.
	 */
	private static final long serialVersionUID = 1363276392447339237L;
	public static final String COPYRIGHT =
			"\n\n (C) Copyright IBM Corporation 2008, 2013.\n\n";

	/**
	 * ILOG has no type id check of its own; getServerType returns it for any type id that matches
	 * none of the others.
	 */
	public enum ServerType {
		ECM, ICM, ILOG, ST, CONNECTIONS, WS, SAP, REST;
	}

	private String name;
	private String value;
	private Reference<POType.EnvironmentVariable> envVarRef = null;
	private String description;
	/**
	 * Only this field decides what getServerType returns, so changing it through setEnvVarTypeId
	 * changes the server type on the next call.
	 */
	private ID<POType.EnvironmentVariableType> envVarTypeId;
	private String projectShortName;
	private String projectName;

	public AdminEnvironmentVariable() {
		// Every field starts null; the caller fills them in through the setters.
		this (null, null, null, null, null);
	}

	public AdminEnvironmentVariable(String name, String value, Reference<POType.EnvironmentVariable> envVarRef) {
		this(name, value, envVarRef, null, null);
	}

	public AdminEnvironmentVariable(String name, String value, Reference<POType.EnvironmentVariable> envVarRef, String description) {
	  this(name, value, envVarRef, description, null);
	}

  public AdminEnvironmentVariable(String name, String value, Reference<POType.EnvironmentVariable> envVarRef, String description, ID<POType.EnvironmentVariableType> envVarTypeId) {
    this(name, value, envVarRef, description, envVarTypeId, null);
  }

  public AdminEnvironmentVariable(String name, String value, Reference<POType.EnvironmentVariable> envVarRef, String description, ID<POType.EnvironmentVariableType> envVarTypeId, String projectShortName) {
	  this(name, value, envVarRef, description, envVarTypeId, projectShortName, null);
  }

  /**
   * Target of every shorter constructor; fields are stored as given, with no checks and no copies
   * made here.
   */
  public AdminEnvironmentVariable(String name, String value, Reference<POType.EnvironmentVariable> envVarRef, String description, ID<POType.EnvironmentVariableType> envVarTypeId, String projectShortName, String projectName) {
	  this.name = name;
	  this.value = value;
	  this.envVarRef = envVarRef;
	  this.description = description;
	  this.envVarTypeId = envVarTypeId;
	  this.projectShortName = projectShortName;
	  this.projectName = projectName;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}


	/**
	 * Returns the reference for the environment variable. This could be null.
	 * @return the reference
	 */
	public Reference<POType.EnvironmentVariable> getEnvVarRef() {
		return envVarRef;
	}	

	/**
	 * Sets the reference for this environment variable.
	 */
	public void setEnvVarRef(Reference<POType.EnvironmentVariable> envVarRef) {
		this.envVarRef = envVarRef;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
  public void setEnvVarTypeId(ID<POType.EnvironmentVariableType> envVarTypeId) {
    this.envVarTypeId = envVarTypeId;
  }

  public ID<POType.EnvironmentVariableType> getEnvVarTypeId() {
    return envVarTypeId;
  }

	public ServerType getServerType() {
		// Checks run in the order ICM, ECM, ST, CONNECTIONS, WS, SAP, REST, and the first match
		// wins. Comparison uses BigDecimal.equals, which also compares scale, so an id must match
		// a basic type's value and scale exactly.
		if (EnvironmentVariableType.BasicType.ICM_URL.asBigDecimal().equals(ID.getBigDecimal(envVarTypeId))) {
			return ServerType.ICM;
		} else if (EnvironmentVariableType.BasicType.ECM_URL.asBigDecimal().equals(ID.getBigDecimal(envVarTypeId))){
			return ServerType.ECM;
		} else if (EnvironmentVariableType.BasicType.ST_URL.asBigDecimal().equals(ID.getBigDecimal(envVarTypeId))){
			return ServerType.ST;
		} else if (EnvironmentVariableType.BasicType.CONNECTIONS_URL.asBigDecimal().equals(ID.getBigDecimal(envVarTypeId))){
			return ServerType.CONNECTIONS;
		} else if (EnvironmentVariableType.BasicType.WS_URL.asBigDecimal().equals(ID.getBigDecimal(envVarTypeId))){
			return ServerType.WS;
		} else if (EnvironmentVariableType.BasicType.SAP.asBigDecimal().equals(ID.getBigDecimal(envVarTypeId))){
			return ServerType.SAP;
		} else if (EnvironmentVariableType.BasicType.REST.asBigDecimal().equals(ID.getBigDecimal(envVarTypeId))){
			return ServerType.REST;
		} else {
		  // Any type id that matches none of the seven checks above yields ILOG.
		  return ServerType.ILOG;
		}
	}
	/**
   * The short name of the project that contains this environment variable.
   */
  public String getProjectShortName() {
    return projectShortName;
  }

  /**
   * The short name of the project that contains this environment variable.
   */
  public void setProjectShortName(String projectShortName) {
    this.projectShortName = projectShortName;
  }
  
  /**
   * Full project name, kept separately from the short name above.
   */
  public String getProjectName() {
    return projectName;
  }
  
  public void setProjectName(String projectName) {
    this.projectName = projectName;
  }

}
