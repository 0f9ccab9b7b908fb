/*
 * Maps installation progress and error states to fixed integer codes and back, so a stored number
 * can be turned into its enum constant and the other way round.
 */
package com.alvilin.client.persistence;

public enum InstallationStatus {
	
	Scheduled(0),
	CreatingPackage(1),
	PackageCreated(2),
	PackageInstalled(3),
	InstalledPackagedError(4),
	InstallationServiceExecuted(5),
	ExecuteInstallationServiceError(6),
	GlobalAssetMigrated(7),
	InstalledWithGlobalMigrationError(8),
	InstalledWithInstanceMigrationError(9),
	InstalledSuccessfully(10),
	IncompleteInstancesMigrated(11),
	InstancedMigrated(12),
	TrackingDefinitionsSent(13),
	InstalledWithSendTrackingDefinitionsError(14),
	InstalledWithPALError(15);
	
	private int statusCode;
	
	private InstallationStatus(int statusCode) {
		this.statusCode = statusCode;		
	}

	public int getStatusCode() {
		return statusCode;
	}
	
	/**
	 * Overloads the built-in valueOf(String) by scanning every constant for a matching code, with
	 * the int widened to long; for example 7 gives GlobalAssetMigrated, and any code outside 0 to
	 * 15 throws IllegalArgumentException.
	 */
	public static InstallationStatus valueOf(long statusCode) {
		for( InstallationStatus status : values() ) {
			if( status.getStatusCode() == statusCode ) {
				return status;
			}
		}
		throw new IllegalArgumentException("Unknown status code: " + statusCode);
	}
}
