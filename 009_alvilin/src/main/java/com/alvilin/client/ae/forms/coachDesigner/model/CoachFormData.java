/*
 * Wraps one process item and, when its component is a Coach using the system Coach Designer
 * layout, binds two of the Coach's resources: the designer XML and the HTML generated from it.
 * convertXmlToHtml is the central path. It parses the XML, stamps default spans and grid row and
 * column attributes onto controls, and writes the XML back. It then reconciles the Coach's button
 * records with the designer's decision-point Button elements and runs the XSL transform to refresh
 * the HTML. setXml and setHtml share the dirty flag and notify registered listeners, and a lazily
 * built preview HTML is cached until the next conversion.
 */
package com.alvilin.client.ae.forms.coachDesigner.model;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.component.coach.CoachTransformer;
import com.alvilin.component.coach.persistence.Coach;
import com.alvilin.component.coach.persistence.CoachButton;
import com.alvilin.component.coach.persistence.CoachResource;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.core.GUID;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.config.TWConfiguration;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.xml.sax.SAXException;

/**
 * Holds the Coach Designer XML and generated HTML resources of a Coach and
 * keeps the Coach's buttons in sync with the designer's buttons.
 */
public class CoachFormData implements Comparable {

  private static final Logger log = Logger.getLogger(CoachFormData.class);
  /**
   * Values of type: 1 for a Coach on any other layout, 3 for one on the Coach Designer layout.
   * type stays 0 when the item's component is not a Coach.
   */
  public static final int COACH_TYPE_COACHV1 = 1;
  public static final int COACH_TYPE_COACHDESIGNER = 3;
  /**
   * Property names carried by the change events that setXml and setHtml fire.
   */
  public static final String PROPERTY_XML = "xml";
  public static final String PROPERTY_HTML = "html";

  /**
   * Button metadata is written as CoachDesignerButtonId:<name>;CoachDesignerIsCancel:<true|false>,
   * where <name> comes from computeButtonName. adjustCoachButtons parses these prefixes back off
   * by their length.
   */
  private static final String COACH_DESIGNER_BUTTON_ID_PREFIX = "CoachDesignerButtonId:";
  private static final String COACH_DESIGNER_IS_CANCEL_PREFIX = "CoachDesignerIsCancel:";
  /**
   * Only Button elements whose decisionPoint attribute is exactly "true" take part in button
   * syncing.
   */
  private static final String END_STATE_ATTRIBUTE_NAME = "decisionPoint";
  private static final String ID_ATTRIBUTE_NAME = "id";
  private static final String IS_CANCEL_ATTRIBUTE_NAME = "isCancel";
  private static final String BUTTON_EXPRESSION = "buttonExpression";
  private static final String TRUE_VALUE = "true";
  private static final String FALSE_VALUE = "false";
  
 /**
  * Fallback form document, used only when the initial coach XML cannot be read from the web
  * application.
  */
 private static final String INITIAL_XML_VALUE = "<tw:Form " +
    "xsi:schemaLocation=\"http://alvilin.com/schema/forms Form.xsd\" " +
    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
    "xmlns:tw=\"http://alvilin.com/schema/coachdesigner\">\n" +
    "  <tw:FormTitle>Lombardi Coach Form</tw:FormTitle>\n" +
    "</tw:Form>\n";
  
  private static final String INITIAL_HTML_VALUE = "";

  /**
   * coach is null unless the item's component is a Coach. htmlRes and xmlRes are set only for the
   * Coach Designer type, so the XML and HTML accessors need that type.
   */
  Coach coach;
  TWProcessItem item;
  /**
   * Set true by setXml and false by setHtml, so it reads false once convertXmlToHtml completes.
   */
  boolean dirty = false;
  CoachResource htmlRes, xmlRes;
  /**
   * Cache for getPreviewCoachHtml; convertXmlToHtml resets it to null so the next call rebuilds
   * it.
   */
  String previewCoachHtml;
  int type;
  /**
   * A HashSet, so a listener added twice is notified once, and the notification order is not
   * defined.
   */
  private Set<PropertyChangeListener> listeners = new HashSet<PropertyChangeListener>();
  private static final String PREVIEW_MODE = "previewMode";

  /**
   * Builds the preview on first use by running the current XML through the designer XSL with
   * previewMode=true, unlike convertXmlToHtml, which passes no parameters. Any failure, checked or
   * not, surfaces as a RuntimeException wrapping it, and nothing is cached in that case.
   */
  public String getPreviewCoachHtml() {
    if (previewCoachHtml == null) {
      try {
        Map<String, String> params = new HashMap<String, String>();
        params.put(PREVIEW_MODE, "true");
        setPreviewCoachHtml(CoachTransformer.getInstance().transform(getXml(), params, TWConfiguration.getInstance().getCommon().getCoachDesignerXslUrl()));
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    return previewCoachHtml;
  }

  public void setPreviewCoachHtml(String previewCoachHtml) {
    this.previewCoachHtml = previewCoachHtml;
  }
  
  /**
   * Classifies the item and, for a Coach on the designer layout, locates or creates the HTML and
   * XML resources by virtual name. If several resources share a name, the last one in the list
   * wins.
   */
  public CoachFormData(TWProcessItem item) {
    TWComponentPO po = item.getTWComponentPO();
    this.item = item;
    if (po instanceof Coach) {
      this.coach = (Coach) po;
      TWLibraryItem cdlayout = AlraNoLibraryModel.getRepositoryServerNode().
        getSystemDataByName(POType.Layout, SMConstants.COACH_DESIGNER_LAYOUT_NAME);
      // The designer type needs the system layout to exist and the Coach's layout reference to
      // point at that layout's id; any other Coach is treated as version 1.
      if (cdlayout != null && cdlayout.getId().equals(Reference.getTargetId(coach.getLayoutRef()))) {
        type = COACH_TYPE_COACHDESIGNER;
        List<CoachResource> coachResources = coach.getCoachResources();
        for (Iterator<CoachResource> iter = coachResources.iterator(); iter.hasNext(); ) {
          CoachResource cr = iter.next();
          if (cr.getVirtualName().equals("CoachDesignerHTML")) {
            htmlRes = cr;
          }
          if (cr.getVirtualName().equals("CoachDesignerXML")) {
            xmlRes = cr;
          }
        }
        // A new or empty HTML resource gets the empty initial value. Real HTML is produced below
        // only when the XML was empty too.
        if (htmlRes == null) {
          htmlRes = coach.addCoachResource();
          htmlRes.setType("text/HTML");
          htmlRes.setVirtualName("CoachDesignerHTML");
          htmlRes.setResourceData(INITIAL_HTML_VALUE);
        } 
        else if (htmlRes.getResourceData() == null) {
          htmlRes.setResourceData(INITIAL_HTML_VALUE);
        }
        if (xmlRes == null) {
          xmlRes = coach.addCoachResource();
          xmlRes.setType("text/HTML");
          xmlRes.setVirtualName("CoachDesignerXML");
        }
        // Empty XML, whether on a new or an existing resource, is seeded and converted at once,
        // which also creates the Coach's buttons and HTML. Conversion errors go to the plugin's
        // exception handler, and construction still completes.
        if (xmlRes.getResourceData() == null) {
          xmlRes.setResourceData(getInitialXmlValue());
          try {
            convertXmlToHtml();
          }
          catch (JDOMException e) {
            ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
          }
          catch (TransformerException e) {
            ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
          }
          catch (IOException e) {
            ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
          }
          catch (ParserConfigurationException e) {
            ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
          }
          catch (SAXException e) {
            ServiceModelerPlugin.getServiceModelerPlugin().handleException(e);
          }
        }
      }
      else {
        type = COACH_TYPE_COACHV1;
      }
    }
  }

  /**
   * Reads the starting document from the web application, falling back to INITIAL_XML_VALUE if it
   * cannot be read.
   */
  private String getInitialXmlValue() {
    return readURL("/coachdesigner/InitialCoach.xml", INITIAL_XML_VALUE);
  }
  
  /**
   * Returns the designer stylesheet text, or an empty string when it cannot be read.
   */
  public String getCSS() {
    return readURL("/html/common/coach_designer.css", "");
  }
  
  /**
   * Appends location to the configured web-app prefix, reads the resource line by line and rejoins
   * the lines with '\n', so any non-empty result ends with a newline. For example, lines "a" and
   * "b" give "a\nb\n". An IOException is logged and yields defaultValue, and a malformed URL lands
   * there too, since MalformedURLException is an IOException.
   */
  private String readURL(String location, String defaultValue) {
    String prefix = TWConfiguration.getInstance().getCommon().getAlranoWebappPrefix();
    String spec = prefix + location;
    try {
      URL xmlUrl = new URL(spec);
      BufferedReader br = new BufferedReader(new InputStreamReader(xmlUrl.openStream())); 
      StringBuffer sb = new StringBuffer();
      String line;
      while((line = br.readLine()) != null) {
        sb.append(line);
        sb.append('\n');
      }
      br.close();
      return sb.toString();
    }
    catch (IOException e) {
      log.error("INTERNAL_ERROR: Could not resolve url " + spec, e);
      return defaultValue;
    }
  }
  
  /**
   * Edits doc in place, then writes it back through setXml, which fires the XML change event and
   * marks the data dirty. Spans are added first because calculateRowAndCol parses them with
   * Integer.parseInt and would throw NumberFormatException on a missing attribute.
   */
  private void adjustLayout(Document doc) {
    Namespace ns = doc.getRootElement().getNamespace();
    addSpansIfNeeded(doc.getRootElement(), ns);
    List<Element> sections = new ArrayList<Element>();
    // Sections are collected depth-first in document order, nested ones included, and each is laid
    // out using only its own Row children.
    findSections(sections, doc.getRootElement(), ns);


    for (int i = 0; i < sections.size(); i++) {
      Element element = sections.get(i);
      calculateRowAndCol(element, ns);
    }
    setXml(XMLUtilities.getXMLAsString(doc));
  }

  /**
   * Walks the whole tree. Only Control elements in the root element's namespace get defaults, and
   * these are the same ones calculateRowAndCol later reads.
   */
  private void addSpansIfNeeded(Element e, Namespace ns) {
    if ("Control".equals(e.getName()) && ns.equals(e.getNamespace())) {
      addSpanIfNeeded(e, "colspan", ns);
      addSpanIfNeeded(e, "rowspan", ns);
    }
    List<Element> children = (List<Element>) e.getChildren();
    for (int i = 0; i < children.size(); i++) {
      Element child = children.get(i);
      addSpansIfNeeded(child, ns);
    }
    
  }

  /**
   * Defaults a missing span attribute to "1"; an existing value, even a non-number, is kept.
   */
  private void addSpanIfNeeded(Element e, String span, Namespace ns) {
    if (e.getAttribute(span, ns) == null) {
      e.setAttribute(span, "1", ns);
    }
  }

  private void findSections(List<Element> sections, Element e, Namespace ns) {
    if ("Section".equals(e.getName()) && ns.equals(e.getNamespace())) {
      sections.add(e);
    }
    List<Element> children = (List<Element>) e.getChildren();
    for (int i = 0; i < children.size(); i++) {
      Element child = children.get(i);
      findSections(sections, child, ns);
    }
  }

  /**
   * Lays each Row out as a grid where column j holds its Control children in order. A control's
   * row index is its position after placeholders are inserted for cells covered by spans above or
   * to the left. Controls get 1-based row and col attributes, and the Row gets rows, the grid
   * height.
   */
  private void calculateRowAndCol(Element section, Namespace ns) {
    List<Element> rows = (List<Element>) section.getChildren("Row", ns);
    for (int i = 0; i < rows.size(); i++) {
      Element row = rows.get(i);
      // Copies of the child lists, so the null placeholders inserted below never touch the
      // document.
      List<List<Element>> columns = new ArrayList<List<Element>>();
      List<Element> columnElements = (List<Element>) row.getChildren("Column", ns);
      for (int j = 0; j < columnElements.size(); j++) {
        Element columnElement = columnElements.get(j);
        List<Element> controlElements = new ArrayList<Element>((List<Element>) columnElement.getChildren("Control", ns));
        columns.add(controlElements);
      }
      int rowNumber = 0;
      boolean moreRows;
      // Each pass handles grid row rowNumber across all columns and repeats while any column still
      // has an entry, control or placeholder, at that index. Example: column 1 holds A (colspan 2)
      // and B, and column 2 holds C. Pass 0 puts A at row 1 col 1 and inserts null at index 0 of
      // column 2, pushing C down. Pass 1 puts B at row 2 col 1 and C at row 2 col 2. Pass 2 finds
      // nothing, so rows is 2.
      do {
        moreRows = false;
        for (int j = 0; j < columns.size(); j++) {
          List<Element> controls = columns.get(j);
          if (rowNumber < controls.size()) {
            Element control = controls.get(rowNumber);
            // A null entry is a cell reserved by an earlier span, so it gets no attributes but
            // still counts as an occupied row.
            if (control != null) {
              control.setAttribute("row", Integer.toString(rowNumber + 1), ns);
              control.setAttribute("col", Integer.toString(j + 1), ns);
              int colspan = Integer.parseInt(control.getAttributeValue("colspan", ns));
              int rowspan = Integer.parseInt(control.getAttributeValue("rowspan", ns));
              // reserve the cells covered by this control's span with null placeholders
              for (int k = j; k < Math.min(j + colspan, columns.size()); k++) {
                for (int spanRow = rowNumber; spanRow < rowNumber + rowspan; spanRow++) {
                  if (k != j || spanRow != rowNumber) {
                    List<Element> columnsList = columns.get(k);
                    // A placeholder is inserted only where the column already reaches spanRow; a
                    // shorter column gets none there.
                    if (columnsList != null && columnsList.size() >= spanRow) {
                      columnsList.add(spanRow, null);
                    }
                  }
                }
              }
            }
            moreRows = true;
          }
        }
        if (moreRows) {
          rowNumber++;
        }
      } while (moreRows);
      row.setAttribute("rows", Integer.toString(rowNumber), ns);
    }
  }
  
  
  /**
   * Reconciles the Coach's button records with the designer's decision-point buttons in two
   * passes. The first pass refreshes each live record whose metadata id matches a designer
   * button's computed name, and removes every other live record, including ones without designer
   * metadata. The second pass adds a record for each designer button that no live record matches.
   */
  private void adjustCoachButtons(Document doc) throws JDOMException {
    List<Element> buttons = findButtons(doc.getRootElement(), new ArrayList<Element>());
    if (log.isDebugEnabled()) {
      log.debug("adjustCoachButtons() found " + buttons.size() + 
        " button elements");
    }
    List<CoachButton> currentButtons = coach.getCoachButtons();

    // remove buttons from coach that are no longer in Coach Designer.
    BigDecimal maxSeq = BigDecimal.valueOf(0);
    // maxSeq ends as the largest seq among records not already removed, counting those removed in
    // this loop. Starting from zero means the first added button gets seq 1 when none are live.
    for (int i = 0; i < currentButtons.size(); i++) {
      CoachButton coachButton = currentButtons.get(i);

      // record state 2 marks a removed button
      if (coachButton.getRecordState() == AbstractPO.RECORD_STATE_REMOVED) {
        if (log.isDebugEnabled()) {
          log.debug("adjustCoachButtons() skipping REMOVED button " +
            "with id " + coachButton.getId() + " and label " +
            coachButton.getButtonLabel());
        }
      }
      else {
        if (maxSeq.compareTo(coachButton.getSeq()) < 0) {
          maxSeq = coachButton.getSeq();
        }
        // if an XML button's metadata is not null,
        // then it was created in Coach Designer
        // so find a match in Coach Designer.
        if (coachButton.getMetaData() != null && 
          coachButton.getMetaData().startsWith(COACH_DESIGNER_BUTTON_ID_PREFIX)) {
          // Metadata splits into the id part and an optional cancel part, and each prefix is
          // stripped by length. For example,
          // "CoachDesignerButtonId:s1_ok;CoachDesignerIsCancel:false" yields buttonId "s1_ok" and
          // isCancelMetadata "false".
          String[] metaData = coachButton.getMetaData().split(";");

          String buttonId = metaData[0].substring(
            COACH_DESIGNER_BUTTON_ID_PREFIX.length());
          String isCancelMetadata = null;
          if (metaData.length > 1) {
            isCancelMetadata = metaData[1].substring(
              COACH_DESIGNER_IS_CANCEL_PREFIX.length());
          }
          boolean found = false;
          for (int j = 0; j < buttons.size(); j++) {
            Element buttonElement = buttons.get(j);
            String buttonName = computeButtonName(buttonElement);
            if (buttonId.equals(buttonName)) {
              String endState = getAttributeValue(buttonElement,
                END_STATE_ATTRIBUTE_NAME);

              if (TRUE_VALUE.equals(endState)) {
                found = true;
                // update hint, label, expression
                if (!buttonName.equals(coachButton.getButtonHint())) {
                  coachButton.setButtonHint(buttonName);
                }
                Element labelElement = buttonElement.getChild("Label",
                  buttonElement.getNamespace());
                String buttonLabel = buttonName;
                if (labelElement != null) {
                  String label = labelElement.getText();
                  if (label.trim().length() > 0) {
                    buttonLabel = label;
                  }
                }
                coachButton.setButtonLabel(buttonLabel);
                String expression = getAttributeValue(buttonElement,
                  "expression");
                if (expression == null || expression.trim().length() == 0) {
                  coachButton.setButtonExpression(
                    computeButtonName(buttonElement));
                }
                else {
                  coachButton.setButtonExpression(expression);
                }
                String isCancelAttribute = getAttributeValue(buttonElement,
                  IS_CANCEL_ATTRIBUTE_NAME);
                // Only the cancel part of the metadata is rewritten. It becomes true when it
                // recorded false and the element has isCancel="true", and false when it was absent
                // or true and the element does not. Either branch stops at the first matching
                // element.
                if (TRUE_VALUE.equals(isCancelAttribute)) {
                  if (isCancelMetadata != null && FALSE_VALUE.equals(
                    isCancelMetadata)) {
                    coachButton.setMetaData(
                      COACH_DESIGNER_BUTTON_ID_PREFIX + buttonId +
                      ";" +
                      COACH_DESIGNER_IS_CANCEL_PREFIX + TRUE_VALUE);
                  }
                  break;
                }          
                if (isCancelMetadata == null || TRUE_VALUE.equals(
                  isCancelMetadata)) {
                  coachButton.setMetaData(
                    COACH_DESIGNER_BUTTON_ID_PREFIX + buttonId +
                    ";" +
                    COACH_DESIGNER_IS_CANCEL_PREFIX + FALSE_VALUE);
                }
                break;
              }
            }
          }
          if (!found) {
            if (log.isDebugEnabled()) {
              log.debug("NO match found for button with id " +
                coachButton.getId() + " and label " +
                coachButton.getButtonLabel() + " metadata is " +
                coachButton.getMetaData());
            }
            // if can't find, delete from Coach
            coachButton.remove();
          }
          else {
            if (log.isDebugEnabled()) {
              log.debug("Match found for button with id " +
                coachButton.getId() + " and label " +
                coachButton.getButtonLabel() + " metadata is " +
                coachButton.getMetaData());
            }
          }
        }
        else {
          if (log.isDebugEnabled()) {
            log.debug("adjustCoachButtons() removing button with id " +
          coachButton.getId() + " and label " +
              coachButton.getButtonLabel() + " because metadata is " +
              coachButton.getMetaData());
          }
          // if an XML button's metadata does not represent its
          // possible origination from Coach Designer, then it was created
          // in XML only, so delete it.
          coachButton.remove();
        }
      }
    }

    // see if any Coach Designer buttons do NOT have
    // corresponding entities in this Coach. If they don't, then
    // add Coach Buttons.
    for (int i = 0; i < buttons.size(); i++) {
      Element buttonElement = buttons.get(i);

      String buttonName = computeButtonName(buttonElement);
      // Any isCancel value other than exactly "true" is stored as false.
      String isCancel = TRUE_VALUE.equals(getAttributeValue(buttonElement,
        IS_CANCEL_ATTRIBUTE_NAME)) ? TRUE_VALUE : FALSE_VALUE;
      // A live record matches only by its id part, so a record whose cancel flag differs is not
      // recreated.
      boolean found = false;
      for (int j = 0; j < currentButtons.size(); j++) {
        CoachButton coachButton = currentButtons.get(j);
        if (coachButton.getRecordState() != AbstractPO.RECORD_STATE_REMOVED) {
          String[] metaData = coachButton.getMetaData().split(";");
          String buttonId = metaData[0].substring(
            COACH_DESIGNER_BUTTON_ID_PREFIX.length());
          if (buttonId.equals(buttonName)) {
            found = true;
          }
        }
      }
      if (!found) {
        String endState = getAttributeValue(buttonElement,
          END_STATE_ATTRIBUTE_NAME);
        if (endState == null || !endState.equals(TRUE_VALUE)) {
          continue;
        }
        // New records take consecutive seqs after the highest one seen, so with live seqs 1 and 3,
        // two new buttons get 4 and 5.
        BigDecimal seq = maxSeq.add(BigDecimal.valueOf(1));
        maxSeq = seq;
        CoachButton newButton = coach.addCoachButton();
        // Each new button gets a freshly generated GUID as its end state id and is marked
        // displayed.
        newButton.setEndStateId(GUID.generateGUID());
        newButton.setSeq(seq);
        newButton.setButtonHint(buttonName);
        Element labelElement = buttonElement.getChild("Label",
          buttonElement.getNamespace());
        String buttonLabel = buttonName;
        if (labelElement != null) {
          String label = labelElement.getText();
          if (label.trim().length() > 0) {
            buttonLabel = label;
          }
        }
        newButton.setButtonLabel(buttonLabel);
        String expression = getAttributeValue(buttonElement,
          "expression");
        if (expression == null || expression.trim().length() == 0) {
          newButton.setButtonExpression(computeButtonName(buttonElement));
        }
        else {
          newButton.setButtonExpression(expression);
        }
        newButton.setIsDisplayed(true);
        newButton.setMetaData(
          COACH_DESIGNER_BUTTON_ID_PREFIX + buttonName + ";" +
          COACH_DESIGNER_IS_CANCEL_PREFIX + isCancel);
        if (log.isDebugEnabled()) {
          log.debug("Creating new button with label " +
            newButton.getButtonLabel() + " metadata is " + 
            newButton.getMetaData());
        }
      }
    }
    
      
  }
  
  /**
   * Names a button by its own id, prefixed with the id of its nearest ancestor that has one. A
   * Button id="ok" inside a Section id="s1" becomes "s1_ok", while one with no id-bearing ancestor
   * stays "ok". Only the nearest such ancestor is used, not the full chain.
   */
  private String computeButtonName(Element buttonElement) {
    String idOnButton = getAttributeValue(buttonElement, ID_ATTRIBUTE_NAME);
    Element parent = buttonElement.getParentElement();
    while (parent != null) {
      if (getAttributeValue(parent, ID_ATTRIBUTE_NAME) != null) {
        break;
      }
      parent = parent.getParentElement();
    }
    if (parent == null) {
      return idOnButton;
    }
    return getAttributeValue(parent, ID_ATTRIBUTE_NAME) + "_" + idOnButton;
  }

  /**
   * Prefers the attribute in the element's own namespace and falls back to the unqualified
   * attribute, so both forms are accepted.
   */
  private String getAttributeValue(Element element, String attributeName) {
    String value = element.getAttributeValue(attributeName, 
      element.getNamespace());
    if (value == null) {
      value = element.getAttributeValue(attributeName);
    }
    return value;
  }
  
  /**
   * Collects, depth-first in document order, every element named Button in any namespace whose
   * decisionPoint is "true". It appends to the list passed in and returns that same list.
   */
  private List<Element> findButtons(Element e, List<Element> buttons) {
    if (e.getName().equals("Button")) {
      String endState = getAttributeValue(e,
        END_STATE_ATTRIBUTE_NAME);
      if (endState == null) {
        endState = e.getAttributeValue(END_STATE_ATTRIBUTE_NAME);
      }
      if (TRUE_VALUE.equals(endState)) {
        buttons.add(e);
      }
    }
    Iterator<Element> it = e.getChildren().iterator();
    while (it.hasNext()) {
      findButtons(it.next(), buttons);
    }
    
    return buttons;
  }
  
  /**
   * Order matters. adjustLayout writes the adjusted XML back through setXml before the transform,
   * so the HTML is built from XML carrying row, col and rows attributes, and setHtml runs last,
   * leaving dirty false. adjustCoachButtons reads the same parsed document and changes only the
   * Coach's buttons. If an exception occurs partway, earlier steps stay applied.
   */
  public void convertXmlToHtml() throws JDOMException, TransformerException, IOException, ParserConfigurationException, SAXException {
    Document doc = XMLUtilities.stringToDocument(getXml());
    adjustLayout(doc);
    adjustCoachButtons(doc);
    setHtml(CoachTransformer.getInstance().transform(getXml(), null, TWConfiguration.getInstance().getCommon().getCoachDesignerXslUrl()));
    previewCoachHtml = null;
  }

  public boolean isDirty() {
    return dirty;
  }

  public void setDirty(boolean dirty) {
    this.dirty = dirty;
  }

  /**
   * Both accessors need the Coach Designer type; otherwise the resource fields are null and the
   * call throws a NullPointerException.
   */
  public String getHtml() {
    return htmlRes.getResourceData();
  }

  /**
   * Fires an HTML change event to every listener and clears dirty; the event fires even when the
   * value is unchanged.
   */
  public void setHtml(String html) {
    String oldHtml = htmlRes.getResourceData();
    htmlRes.setResourceData(html);
    firePropertyChangeEvent(PROPERTY_HTML, oldHtml, html);
    setDirty(false);
  }

  public String getXml() {
    return xmlRes.getResourceData();
  }

  /**
   * Fires an XML change event and marks dirty. The stored HTML and preview stay as they were until
   * convertXmlToHtml runs.
   */
  public void setXml(String xml) {
    String oldXml = xmlRes.getResourceData();
    xmlRes.setResourceData(xml);
    firePropertyChangeEvent(PROPERTY_XML, oldXml, xml);
    setDirty(true);
  }

  public Coach getCoach() {
    return coach;
  }
  
  public TWProcessItem getItem() {
    return item;
  }

  public String getName() {
    return item.getName();
  }

  /**
   * Orders by item name; passing anything other than a CoachFormData throws ClassCastException.
   */
  public int compareTo(Object o) {
    return item.getName().compareTo(((CoachFormData) o).getName());
  }

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    listeners.add(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    listeners.remove(listener);
  }

  /**
   * Listeners run synchronously on the caller's thread, and an exception from one stops
   * notification of the rest.
   */
  private void firePropertyChangeEvent(String propertyName, Object oldValue, Object newValue) {
    PropertyChangeEvent pce = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
    for (Iterator<PropertyChangeListener> iterator = listeners.iterator(); iterator.hasNext();) {
      PropertyChangeListener propertyChangeListener = iterator.next();
      propertyChangeListener.propertyChange(pce);
    }
  }

  public int getType() {
    return type;
  }

}
