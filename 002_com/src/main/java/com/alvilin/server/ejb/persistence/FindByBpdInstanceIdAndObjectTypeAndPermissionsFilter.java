package com.alvilin.server.ejb.persistence;

import com.alvilin.client.persistence.ECMObject;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

/**
 * Filter to allow findById queries by a BPD instance ID which are also restricted by the objectType and
 * allowLocalDocuments properties.
 */
public class FindByBpdInstanceIdAndObjectTypeAndPermissionsFilter extends AbstractFindByIdFilter<ID<?>>
{
    public static final String COPYRIGHT =
        "\n\n(C) Copyright Acme Software 2015.\n\n";

    private static final long serialVersionUID = 1L;

    private final ECMObject.ObjectType objectType;
    /**
     * Boolean rather than boolean, so null may be passed and stored.
     */
    private final Boolean allowLocalDocuments;

    /**
     * @param id
     *            The ID of the BPD instance
     * @param objectType
     *            The object type to restrict to
     * @param allowLocalDocuments
     *            Whether local documents are allowed
     */
    public FindByBpdInstanceIdAndObjectTypeAndPermissionsFilter(ID<POType.BPDInstance> id,
            ECMObject.ObjectType objectType, Boolean allowLocalDocuments)
    {
        // The instance ID goes to the base class; this class adds only object type and
        // local-document permission.
        super(id);
        this.objectType = objectType;
        this.allowLocalDocuments = allowLocalDocuments;
    }

    public Boolean getAllowLocalDocuments()
    {
        return allowLocalDocuments;
    }

    public ECMObject.ObjectType getObjectType()
    {
        return objectType;
    }

    public String toString()
    {
        return getClass().getName() + "(id=" + getId() + ", objectType=" + objectType + ", allowLocalDocuments="
            + allowLocalDocuments + ")";
    }

}
