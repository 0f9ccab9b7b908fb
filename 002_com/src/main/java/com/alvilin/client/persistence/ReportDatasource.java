/*
 * Models a report data source that holds three ordered lists of links (to ICs, services and
 * layouts) and an XML script with parameters and filter parameters. getDataElement parses the
 * script string once into a cached JDOM element. The parameter and filter helpers edit that
 * element, and reportDataChanged writes it back into the script, so code that changes the element
 * directly must call reportDataChanged for the change to persist. The link add, remove and set
 * overrides number pos or seq from 0 in list order and fire a property change that carries a copy
 * of the old list. Name uniqueness checks are passed to the parent report.
 */
package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.persistence.autogen.ReportDatasourceAutoGen;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.validator.ReportObjectNameValidator;
import com.alvilin.client.persistence.common.validator.TWPropertyValidator;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UniqueNameContext;
import com.alvilin.core.XMLUtilities;
import com.alvilin.logger.WLELoggerConstants;
import com.alvilin.utility.WLELoggerUtils;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Logger;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class ReportDatasource extends ReportDatasourceAutoGen implements UniqueNameContext, ReportSubObject {
    private static final long serialVersionUID = 4296319121856384974L;
    /**
     * Logs through the "WLEPIIMessages" resource bundle, so message keys such as
     * "exception.no.data" are looked up there.
     */
    private static Logger logger = Logger.getLogger(WLELoggerConstants.WLE_LOGGER, "WLEPIIMessages");

    private static final String CLASS_NAME = ReportChart.class.getName();

    /**
     * These four names are added by getPropertyNames, resolved by getPropertyValue, and used as
     * the event names in firePropertyChange.
     */
    public static final String PROPERTY_DATASOURCE_IC_LINKS = "reportDatasourceICLinks";
    public static final String PROPERTY_DATASOURCE_SERVICE_LINKS = "reportDatasourceServiceLinks";
    public static final String PROPERTY_DATASOURCE_LAYOUT_LINKS = "reportDatasourceLayoutLinks";
    public static final String PROPERTY_PARAMS_MAP = "parametersMap";

    public ReportDatasource() {
        super();
    }

    public ReportDatasource(Report parent) {
        super(parent);

    }

    /**
     * computes the ics required to be run for this report,
     * ordered by the pos attribute of their links
     * @return List of linked ICs
     */
    public List<IC> getAllLinkedIcsInOrder() throws AlraNoException {
        List<IC> ret = new ArrayList<IC>();
        List<ReportDatasourceICLink> links = this.getReportDatasourceICLinks();
        // Each link goes into the array slot given by its pos, so the pos values must be exactly
        // 0..n-1 with no gaps or duplicates. A pos of n or more throws
        // ArrayIndexOutOfBoundsException, and a gap leaves a null slot that the second loop
        // dereferences. Example: links with pos 2, 0, 1 fill slots 0, 1, 2 in that order.
        ReportDatasourceICLink[] reportDatasourceICLinks = new ReportDatasourceICLink[links.size()];
        for (ReportDatasourceICLink reportDatasourceICLink : links) {
            reportDatasourceICLinks[reportDatasourceICLink.getPos().intValue()] = reportDatasourceICLink;
        }
        for (ReportDatasourceICLink reportDatasourceICLink : reportDatasourceICLinks) {
            // One IC lookup per link, by its IC reference within this object's versioning context,
            // appended in slot order.
            ret.add(ICFactory.getInstance().findByPrimaryKey(getVersioningContext(), reportDatasourceICLink.getIcRef()));
        }
        return ret;
    }

    /**
     * get the <Service> processes, sorted by pos attribute
     * @return List<Reference<POType.TWProcess>>
     */
    public List<Reference<POType.TWProcess>> getOrderedServices() throws AlraNoException {

        List<ReportDatasourceServiceLink> links = this.getReportDatasourceServiceLinks();

        // Reorders the list object the getter returned, by ascending pos. BigDecimal.compareTo
        // ignores scale, so 1 and 1.0 sort as equal, and a null pos throws NullPointerException.
        Collections.sort(links, new Comparator<ReportDatasourceServiceLink>() {
            @Override
            public int compare(ReportDatasourceServiceLink reportDatasourceServiceLink, ReportDatasourceServiceLink reportDatasourceServiceLink1) {
                return reportDatasourceServiceLink.getPos().compareTo(reportDatasourceServiceLink1.getPos());
            }
        });

        // Maps each sorted link to its service reference and keeps the sorted order.
        return CollectionsFactory.transformCollection(links, new UnaryFunction<ReportDatasourceServiceLink, Reference<POType.TWProcess>, RuntimeException>() {
            @Override
            public Reference<POType.TWProcess> execute(ReportDatasourceServiceLink link) {
                return link.getServiceRef();
            }
        });
    }

    @Override
    public TWPropertyValidator getPropertyValidator(String propertyName) {

        // Only "name" gets the report-wide name validator; a null propertyName throws
        // NullPointerException here.
        if (propertyName.equals("name")) {

            // The validator is built on first request, set up for this object with length 64, and
            // then reused for later calls.
            if (nameValidator == null) {
                nameValidator = new ReportObjectNameValidator();
                nameValidator.setPropertyName(propertyName);
                nameValidator.setModelObject(this);
                nameValidator.setLength(64);
            }
            return nameValidator;
        } else {
            return super.getPropertyValidator(propertyName);
        }
    }

    public Layout getDatasourceLayout() throws AlraNoException {
        // Resolves the layout reference in the same versioning context that the IC lookups use.
        return LayoutFactory.getInstance().findByPrimaryKey(getVersioningContext(), getLayoutRef());
    }


    /**
     * Parsed form of the script. It is transient, so it is null after deserialization and
     * getDataElement rebuilds it from the script on the next call.
     */
    private transient Element _data = null;

    public Element getDataElement() {
        if (_data == null) {
            // With no script text, starts from an empty skeleton of a datasource element that
            // contains an empty params element.
            if (getScript() == null) {
                _data = new Element("datasource");
                _data.addContent(new Element("params"));
            } else {
                try {
                    _data = stringToElementDefault(getScript());
                } catch (JDOMException e) {
                    WLELoggerUtils.logError(logger, "exception.no.data", new Object[]{e.getMessage()}, e);
                    _data = new Element("datasource");
                    _data.addContent(new Element("params"));
                } catch (IOException e) {
                    WLELoggerUtils.logError(logger, "exception.no.data", new Object[]{e.getMessage()}, e);
                    _data = new Element("datasource");
                    _data.addContent(new Element("params"));
                }
            }
        }
        return _data;
    }

    private Element stringToElementDefault(String xmlString) throws JDOMException, IOException {
        Reader reader = new StringReader(xmlString);
        // Uses the shared default SAX builder and returns only the root element of the parsed
        // document.
        SAXBuilder builder = XMLBuilderFactory.getDefaultSAXBuilder();
        Document doc = builder.build(reader);
        return doc.getRootElement();
    }


    /**
     * Given a filter name, get the filter parameter elements
     * @param filterName
     * @return an element of the filter parameters
     */
    public Element getFilterParameters(String filterName) {
        // Null, empty or whitespace-only names return null before the data element is loaded.
        if (filterName == null || filterName.trim().length() == 0) return null;
        Element filterParams = getFilterParamElement();
        // Returns the first direct child with this name, or null. The lookup may already have
        // added an empty filterParams element to the cached data.
        return filterParams.getChild(filterName);
    }

    /**
     * Change the filter parameters of our datasource
     * @param oldFilterParam
     * @param newFilterParam
     */
    public void changeFilterParameters(Element oldFilterParam, Element newFilterParam) {
        // Removes the old element before adding the new one, so a replaced filter moves to the
        // end. Nothing is written to the script until reportDataChanged is called.
        Element filterParams = getFilterParamElement();
        if (oldFilterParam != null) {
            filterParams.removeContent(oldFilterParam);
        }
        filterParams.addContent(newFilterParam);
    }

    /**
     * Creates filterParams on demand, so this method and its callers never get null.
     */
    private Element getFilterParamElement() {
        Element ds = this.getDataElement();
        Element filterParams = ds.getChild("filterParams");
        if (filterParams == null) {
            filterParams = new Element("filterParams");
            ds.addContent(filterParams);
        }
        return filterParams;
    }


    /**
     * when we want to tell report that the data has changed for persistence
     */
    public void reportDataChanged() {

        // Reads the field directly instead of calling getDataElement, so it should follow a call
        // that loaded the element.
        String newValue = XMLUtilities.getXMLAsString(this._data);
        this.setScript(newValue);
    }

    /**
     * *********************************************************************************************
     * ************************************* Provide simple Map of parameters
     * **********************************************************************************************
     */

    public Map<String, String> getParametersMap() {
        // Builds a TreeMap, so keys come back in alphabetical order and a repeated child name
        // keeps its last text. Example: params containing b=2 then a=1 yields {a=1, b=2}.
        Element data = this.getDataElement();
        Map<String, String> params = new TreeMap<String, String>();
        Element paramsElement = data.getChild("params");
        if (paramsElement == null) {
            return params;
        }
        List children = paramsElement.getChildren();
        for (Object aChildren : children) {
            Element child = (Element) aChildren;
            params.put(child.getName(), child.getText());
        }
        return params;
    }

    public void setParametersMap(Map<String, String> params) {
        // A null map throws NullPointerException when entrySet is called.
        setParametersMapInternal(params.entrySet());
    }

    private void setParametersMapInternal(Collection<Map.Entry<String, String>> entriesCollection) {


        // The old map is read before the element changes so the event can report the previous
        // values.
        Map<String, String> oldValue = getParametersMap();
        Element data = this.getDataElement();
        Element paramsElement = data.getChild("params");
        // Recreates the params element if the data lacks it, for example after it was removed
        // directly.
        if (paramsElement == null) {
            paramsElement = new Element("params");
            data.addContent(paramsElement);
        }
        // Clears JDOM's live child list so the new entries replace the old ones instead of merging
        // with them.
        paramsElement.getChildren().clear();
        for (Map.Entry<String, String> anEntriesCollection : entriesCollection) {
            // Each key becomes an element name, so keys must be legal XML element names.
            Element child = new Element(anEntriesCollection.getKey());
            child.setText(anEntriesCollection.getValue());
            paramsElement.addContent(child);
        }
        // Fires the event with a freshly read map, then writes the element back into the script so
        // the change is persisted.
        firePropertyChange(PROPERTY_PARAMS_MAP, oldValue, getParametersMap());
        this.reportDataChanged();
    }


    /**
     * In-memory store of objects keyed by name, separate from the persisted XML script. It is
     * transient and is recreated in readObject.
     */
    private transient Map<String, Object> compiledScripts = CollectionsFactory.newHashMap();

    /**
     * Overloads the no-argument getScript, which returns the XML text. Returns null for a name
     * that was never stored.
     */
    public Object getScript(String name) {
        return compiledScripts.get(name);
    }

    public void setScript(String name, Object layoutScript) {
        compiledScripts.put(name, layoutScript);
    }


    /**
     * Get the names of all JavaBean properties on this object.
     *
     * @return the property names
     */
    @Override
    public Collection<String> getPropertyNames() {
        // Adds the four link and parameter names to the collection returned by the superclass
        // before returning it.
        Collection<String> names = super.getPropertyNames();
        // Link and parameter properties of this datasource
        names.add(PROPERTY_DATASOURCE_IC_LINKS);
        names.add(PROPERTY_DATASOURCE_SERVICE_LINKS);
        names.add(PROPERTY_DATASOURCE_LAYOUT_LINKS);
        names.add(PROPERTY_PARAMS_MAP);
        return names;
    }

    @Override
    public Object getPropertyValue(String propertyName) {

        // Only the four datasource properties are handled here; any other name goes to the
        // superclass.
        if (PROPERTY_DATASOURCE_IC_LINKS.equals(propertyName)) {
            return getReportDatasourceICLinks();
        } else if (PROPERTY_DATASOURCE_LAYOUT_LINKS.equals(propertyName)) {
            return getReportDatasourceLayoutLinks();
        } else if (PROPERTY_DATASOURCE_SERVICE_LINKS.equals(propertyName)) {
            return getReportDatasourceServiceLinks();
        } else if (PROPERTY_PARAMS_MAP.equals(propertyName)) {
            return getParametersMap();
        }
        return super.getPropertyValue(propertyName);
    }

    @Override
    public ReportDatasourceICLink addReportDatasourceICLink() {
        // The copy is taken before adding so the event's old value differs from the new list. The
        // new link's pos is the old size, which appends it: with 3 links it gets pos 3.
        List currentLinks = new ArrayList(this.getReportDatasourceICLinks());

        //Add the new link
        ReportDatasourceICLink result = super.addReportDatasourceICLink();
        result.setPos(BigDecimal.valueOf(currentLinks.size()));
        firePropertyChange(PROPERTY_DATASOURCE_IC_LINKS, currentLinks, this.getReportDatasourceICLinks());
        return result;
    }

    @Override
    public ReportDatasourceICLink addReportDatasourceICLink(ReportDatasourceICLink link) {
        List currentLinks = new ArrayList(this.getReportDatasourceICLinks());

        ReportDatasourceICLink result = super.addReportDatasourceICLink(link);
        // Any pos the supplied link already had is overwritten with the old list size.
        result.setPos(BigDecimal.valueOf(currentLinks.size()));

        firePropertyChange(PROPERTY_DATASOURCE_IC_LINKS, currentLinks, this.getReportDatasourceICLinks());
        return result;
    }

    @Override
    public void removeReportDatasourceICLink(ReportDatasourceICLink link) {
        List<ReportDatasourceICLink> currentLinks = new ArrayList(this.getReportDatasourceICLinks());

        super.removeReportDatasourceICLink(link);

        List newLinks = this.getReportDatasourceICLinks();
        // The event fires before the remaining links are renumbered, so listeners see their pos
        // values as they were before removal.
        firePropertyChange(PROPERTY_DATASOURCE_IC_LINKS, currentLinks, newLinks);

        //Ensure that pos values are correct
        int seq = 0;
        for (ReportDatasourceICLink thisLink : (List<ReportDatasourceICLink>) newLinks) {
            thisLink.setPos(BigDecimal.valueOf(seq++));
        }
    }

    public void setReportDatasourceICLinks(List<ReportDatasourceICLink> newLinks) {
        List<ReportDatasourceICLink> currentLinks = new ArrayList(this.getReportDatasourceICLinks());

        //Remove current links
        for (ReportDatasourceICLink link : currentLinks) {
            // Calls the superclass methods so that replacing the list fires one event at the end,
            // with no per-link events or renumbering.
            super.removeReportDatasourceICLink(link);
        }

        int seq = 0;
        for (ReportDatasourceICLink newLink : newLinks) {
            // The new links take pos from their order in the given list, whatever pos they carried
            // before.
            newLink.setPos(BigDecimal.valueOf(seq++));
            super.addReportDatasourceICLink(newLink);
        }
        firePropertyChange(PROPERTY_DATASOURCE_IC_LINKS, currentLinks, this.getReportDatasourceICLinks());
    }

    @Override
    public ReportDatasourceLayoutLink addReportDatasourceLayoutLink() {
        List currentLinks = new ArrayList(this.getReportDatasourceLayoutLinks());

        //Add the new link
        ReportDatasourceLayoutLink result = super.addReportDatasourceLayoutLink();
        // Layout links use seq instead of pos, numbered from 0 in the same way.
        result.setSeq(BigDecimal.valueOf(currentLinks.size()));
        firePropertyChange(PROPERTY_DATASOURCE_LAYOUT_LINKS, currentLinks, this.getReportDatasourceLayoutLinks());
        return result;
    }

    @Override
    public ReportDatasourceLayoutLink addReportDatasourceLayoutLink(ReportDatasourceLayoutLink link) {
        List currentLinks = new ArrayList(this.getReportDatasourceLayoutLinks());

        ReportDatasourceLayoutLink result = super.addReportDatasourceLayoutLink(link);
        result.setSeq(BigDecimal.valueOf(currentLinks.size()));

        firePropertyChange(PROPERTY_DATASOURCE_LAYOUT_LINKS, currentLinks, this.getReportDatasourceLayoutLinks());
        return result;
    }

    @Override
    public void removeReportDatasourceLayoutLink(ReportDatasourceLayoutLink link) {
        List<ReportDatasourceLayoutLink> currentLinks = new ArrayList(this.getReportDatasourceLayoutLinks());

        super.removeReportDatasourceLayoutLink(link);

        List newLinks = this.getReportDatasourceLayoutLinks();
        firePropertyChange(PROPERTY_DATASOURCE_LAYOUT_LINKS, currentLinks, newLinks);

        //Ensure that the seq values are correct
        int seq = 0;
        // Renumbers seq after the event, the same way the IC and service links renumber pos.
        for (ReportDatasourceLayoutLink thisLink : (List<ReportDatasourceLayoutLink>) newLinks) {
            thisLink.setSeq(BigDecimal.valueOf(seq++));
        }
    }

    public void setReportDatasourceLayoutLinks(List<ReportDatasourceLayoutLink> newLinks) {
        List<ReportDatasourceLayoutLink> currentLinks = new ArrayList(this.getReportDatasourceLayoutLinks());

        //Remove current links
        for (ReportDatasourceLayoutLink link : currentLinks) {
            super.removeReportDatasourceLayoutLink(link);
        }

        int seq = 0;
        for (ReportDatasourceLayoutLink newLink : newLinks) {
            // Layout links take seq from their order in the given list.
            newLink.setSeq(BigDecimal.valueOf(seq++));
            super.addReportDatasourceLayoutLink(newLink);
        }
        firePropertyChange(PROPERTY_DATASOURCE_LAYOUT_LINKS, currentLinks, this.getReportDatasourceLayoutLinks());
    }

    @Override
    public ReportDatasourceServiceLink addReportDatasourceServiceLink() {
        List currentLinks = new ArrayList(this.getReportDatasourceServiceLinks());

        //Add the new link
        ReportDatasourceServiceLink result = super.addReportDatasourceServiceLink();
        // getOrderedServices sorts by these pos values, so appending with the old size keeps the
        // new service last.
        result.setPos(BigDecimal.valueOf(currentLinks.size()));
        firePropertyChange(PROPERTY_DATASOURCE_SERVICE_LINKS, currentLinks, this.getReportDatasourceServiceLinks());
        return result;
    }

    @Override
    public ReportDatasourceServiceLink addReportDatasourceServiceLink(ReportDatasourceServiceLink link) {
        List currentLinks = new ArrayList(this.getReportDatasourceServiceLinks());

        ReportDatasourceServiceLink result = super.addReportDatasourceServiceLink(link);
        result.setPos(BigDecimal.valueOf(currentLinks.size()));

        firePropertyChange(PROPERTY_DATASOURCE_SERVICE_LINKS, currentLinks, this.getReportDatasourceServiceLinks());
        return result;
    }

    @Override
    public void removeReportDatasourceServiceLink(ReportDatasourceServiceLink link) {
        List<ReportDatasourceServiceLink> currentLinks = new ArrayList(this.getReportDatasourceServiceLinks());

        super.removeReportDatasourceServiceLink(link);

        List newLinks = this.getReportDatasourceServiceLinks();
        firePropertyChange(PROPERTY_DATASOURCE_SERVICE_LINKS, currentLinks, newLinks);

        //Ensure that pos values are correct
        int seq = 0;
        for (ReportDatasourceServiceLink thisLink : (List<ReportDatasourceServiceLink>) newLinks) {
            // Keeps the service pos values contiguous from 0 after a removal.
            thisLink.setPos(BigDecimal.valueOf(seq++));
        }
    }

    public void setReportDatasourceServiceLinks(List<ReportDatasourceServiceLink> newLinks) {
        List<ReportDatasourceServiceLink> currentLinks = new ArrayList(this.getReportDatasourceServiceLinks());

        //Remove current links
        for (ReportDatasourceServiceLink link : currentLinks) {
            super.removeReportDatasourceServiceLink(link);
        }

        int seq = 0;
        for (ReportDatasourceServiceLink newLink : newLinks) {
            // Service links take pos from their order in the given list, the same way as the IC
            // and layout links.
            newLink.setPos(BigDecimal.valueOf(seq++));
            super.addReportDatasourceServiceLink(newLink);
        }
        firePropertyChange(PROPERTY_DATASOURCE_SERVICE_LINKS, currentLinks, this.getReportDatasourceServiceLinks());
    }


    /**
     * Defer to our parent object to name check
     * so that we are aligned with naming across the whole report
     *
     * @param propertyName
     * @param name
     * @param source
     * @return true if the name choice is unique
     */
    @Override
    public boolean isUnique(String name, Object source, String propertyName) {
        // Compares the name against every name in the parent report, not only within this
        // datasource.
        return getParent().isUnique(name, source, propertyName);
    }


    private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
        // Restores the non-transient fields. _data stays null and is rebuilt by getDataElement on
        // first use.
        ois.defaultReadObject();

        // compiledScripts is transient, so recreate it after deserialization
        this.compiledScripts = CollectionsFactory.newHashMap();
    }
}
