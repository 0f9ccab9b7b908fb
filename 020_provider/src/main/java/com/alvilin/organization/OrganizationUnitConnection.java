package com.alvilin.organization;

/**
 * The relationship between two organization units: the source unit is over the target unit.
 * @model
 * @generated
 */
public interface OrganizationUnitConnection extends OrganizationChartConnection {
}
