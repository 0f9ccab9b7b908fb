/*
 * Extends the generated link with a list of name/value parameters and carries that list through
 * export and import. export writes the superclass content first and then one filterParam element
 * per parameter, in list order. overlay reads the superclass content and then rebuilds the list
 * from those elements. getLinkRef gives the layout reference as the target of the library link.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.autogen.ReportDatasourceLayoutLinkAutoGen;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportException;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * A filter of a report data source, shown with a layout. The parameters passed to the layout are
 * exported and imported with the filter as filterParam elements.
 */
public class ReportDatasourceLayoutLink extends ReportDatasourceLayoutLinkAutoGen implements AlraNoLibraryLink {

    private static final String TAG_FILTER_PARAM = "filterParam";

    /**
     * Created on first use by getFilterParams and replaced as a whole by overlay; null only before
     * either runs.
     */
    private List<ReportFilterParameter> filterParams;

    public ReportDatasourceLayoutLink() {
    }

    public ReportDatasourceLayoutLink(ReportDatasource parent) {
        super(parent);
    }

    /** @return the live list of the parameters passed to the layout */
    public List<ReportFilterParameter> getFilterParams() {
        // Lazy creation means callers always get a list, and their edits to it are what export
        // later writes.
        if (filterParams == null)
            filterParams = new ArrayList<ReportFilterParameter>();
        return filterParams;
    }

    public void export(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        super.export(element, exportImportContext);
        for (ReportFilterParameter param : getFilterParams()) {
            Element paramElement = new Element(TAG_FILTER_PARAM);
            // A null name or value is left out as an attribute, and overlay reads an absent
            // attribute back as null, so nulls round-trip.
            if (param.getName() != null)
                paramElement.setAttribute(ReportFilterParameter.PROPERTY_NAME, param.getName());
            if (param.getValue() != null)
                paramElement.setAttribute(ReportFilterParameter.PROPERTY_VALUE, param.getValue());
            element.addContent(paramElement);
        }
    }

    public void overlay(Element element, ExportImportContext exportImportContext) throws ExportImportException {
        super.overlay(element, exportImportContext);
        // A new list, not a cleared one: parameters missing from the element are dropped, an
        // element with no filterParam children leaves an empty list, and lists handed out earlier
        // keep their old entries.
        filterParams = new ArrayList<ReportFilterParameter>();
        for (Object child : element.getChildren(TAG_FILTER_PARAM)) {
            Element paramElement = (Element) child;
            filterParams.add(new ReportFilterParameter(paramElement.getAttributeValue(ReportFilterParameter.PROPERTY_NAME),
                    paramElement.getAttributeValue(ReportFilterParameter.PROPERTY_VALUE)));
        }
    }

    /** @return the linked library item */
    public Reference getLinkRef() {
        return getLayoutRef();
    }
}
