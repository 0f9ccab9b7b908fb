/*
 * Persistent extended property entity that can be filled from an XML export element and can carry
 * a versioning context set by the caller. overlay copies the id, name and description from named
 * children and either reads the guid or generates a fresh one. getContext returns whatever
 * setRootVersioningContext last stored, or null if it was never called.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.ExtendedPropertyAutoGen;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.GUID;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;
import com.alvilin.utility.ThunderdomeMarker;

import org.jdom.Element;

public class ExtendedProperty extends ExtendedPropertyAutoGen {

    private static final long serialVersionUID = 1L;
    /**
     * Not part of the generated state; it stays null until setRootVersioningContext is called.
     */
    private VersioningContext rootVersioningContext = null;

    @Override
    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {

        ThunderdomeMarker.todo("THU-1174");

        try {
            // Any failure while reading fields is wrapped by asExportImportException, so callers
            // see only ExportImportException, and fields set before the failure stay set on this
            // object.
            setExtendedPropertyId(ExportImportUtil.getID(POType.ExtendedProperty, element, "extendedPropertyId"));
            setName(ExportImportUtil.getString(element, "name"));
            setDescription(ExportImportUtil.getString(element, "description"));
            //without a child named "guid" a new guid is generated
            if (element.getChild("guid") == null) {
                // An element without a guid gets a new identity on every import, so importing the
                // same element twice gives two different guids.
                setGuid(GUID.generateGUID());
            } else {
                setGuid(ExportImportUtil.getString(element, "guid"));
            }
        } catch (Exception e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    public ExtendedProperty() {
    }

    /**
     * Passes the parent set to the generated base; ExtendedPropertySet.addExtendedProperty also
     * sets the parent when a child is added.
     */
    public ExtendedProperty(final ExtendedPropertySet parent) {
        super(parent);
    }

    public VersioningContext getContext() {
        return rootVersioningContext;
    }

    public void setRootVersioningContext(VersioningContext rootVersioningContext) {
        this.rootVersioningContext = rootVersioningContext;

    }
}
