/*
 * Upgrades every .xml file under the folder named by the "dir" system property in two passes. The
 * first pass parses all the files into allDocs, keyed by absolute path. The second pass adds name,
 * classRef and isList children to each parameterMapping, copying them from the processParameter
 * whose processParameterId matches. That lookup searches every parsed document, so the parameter
 * may be defined in another file. Only documents that contain at least one parameterMapping are
 * rewritten in place, and files that fail to parse are reported and skipped.
 */
package com.alvilin.tools;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jaxen.jdom.JDOMXPath;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Adds name, classRef and isList to every parameterMapping, taken from the referenced processParameter.
 */
public class ParameterMappingUpgrader {
   static String dir=System.getProperty("dir");
  /**
   * Shared by main and findProcessParameter. It must be completely filled before the second pass
   * so that lookups across files see every document.
   */
  static Map<String,Element> allDocs = new HashMap<String,Element>(175);
  public static void main(String[] args) {
    int upgradedCount=0;
    for(File toParse : UtilityAllCore.listAllFilesInFolder(new File(dir),".xml")) {
      try {
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(toParse));
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        UtilityAllCore.copyStream(bis, byteStream);
        // Each file is read fully into memory, decoded as UTF-8, and parsed from a string.
        String xml = new String(byteStream.toByteArray(),"UTF-8");
        StringReader sReader = new StringReader(xml);
        SAXBuilder builder = XMLBuilderFactory.getSAXBuilder();
        Element rootElement = builder.build(sReader).getRootElement();
        allDocs.put(toParse.getAbsolutePath(), rootElement);
      } catch(FileNotFoundException e) {
        e.printStackTrace();
      } catch(IOException e) {
        e.printStackTrace();
      } catch(JDOMException e) {
        e.printStackTrace();
      }
    }
    
    
    for(String fileName : allDocs.keySet()) {
      boolean upgraded=false;
      try {
        Element rootElement = allDocs.get(fileName);
        try {
          // If a lookup fails, the error is printed and upgraded stays false, so the file is not
          // written. Mappings handled before the failure remain changed in memory.
          upgraded = upgradeParameterMappings(rootElement);
        } catch(AlraNoException e) {
          System.out.println("error in file: "+fileName);
          e.printStackTrace();
        }
        if(upgraded) {
          // The raw format keeps the existing whitespace, and setIndent makes any added
          // indentation four spaces.
          Format format = Format.getRawFormat();
          format.setIndent("    ");
          XMLOutputter out = new XMLOutputter(format);
          System.out.println("writing "+fileName);
          // Overwrites the original file at the same path.
          out.output(rootElement, new FileOutputStream(fileName));
          upgradedCount++;
        }
      } catch(FileNotFoundException e) {
        e.printStackTrace();
      } catch(IOException e) {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * New children are appended without checking for existing ones, so running the tool again adds a
   * second set. It returns true whenever the document has any parameterMapping.
   */
  private static boolean upgradeParameterMappings(Element rootElement) throws AlraNoException {
    List<Element> mappingList = getParameterMappings(rootElement);
    if(mappingList.size() > 0) {
      for(Element parameterMapping : mappingList) {
        String processParameterId = parameterMapping.getChildText("processParameterId");
        Element processParameter = findProcessParameter(processParameterId);
        Element name = new Element("name");
        // Falls back to the processParameter's name attribute when its name child is missing or
        // empty.
        String displayName = processParameter.getChildText("name");
        if(displayName==null||displayName.length()==0) {
          displayName = processParameter.getAttribute("name").getValue();
        }
        name.setText(displayName);
        parameterMapping.addContent(name);
        Element classRef  = new Element("classRef");
        classRef.setText(processParameter.getChildText("classId"));
        parameterMapping.addContent(classRef);
        Element isList  = new Element("isList");
        isList.setText(processParameter.getChildText("isArrayOf"));
        parameterMapping.addContent(isList);
      }
      return true;
    }
    return false;
  }

  
  
  /**
   * The // axis matches parameterMapping elements at any depth under the root.
   */
  private static List<Element> getParameterMappings(Element rootElement) throws AlraNoException {
    return selectNodes(rootElement, "//parameterMapping");
  }
  
  
  private static List<Element> selectNodes(Element rootElement, String xpathExpr) throws AlraNoException {
    try {
      JDOMXPath xpath = new JDOMXPath(xpathExpr);
      return xpath.selectNodes(rootElement);
    } catch( Exception ex ) {
      throw AlraNoException.asAlraNoException( ex );
    }
  }

  private static Element findProcessParameter(String processParameterId) throws AlraNoException {
    try {
      // The id is placed inside a string literal, so id "p1" gives
      // //processParameter/processParameterId[text()='p1']. The parent of the first hit is
      // returned, and documents are searched in HashMap order, which is not defined.
      JDOMXPath xpath = new JDOMXPath("//processParameter/processParameterId[text()='"+processParameterId+"']");
      Iterator<Map.Entry<String,Element>> entries = allDocs.entrySet().iterator();
      while(entries.hasNext()) {
        Map.Entry<String,Element>entry = entries.next();
        Element processParameterIdEl = (Element) xpath.selectSingleNode(entry.getValue());
        if(processParameterIdEl != null) {
          return processParameterIdEl.getParentElement();
        }
      }
      // This throw is caught just below and rewrapped by asAlraNoException.
      throw new AlraNoException("no process parameter found for id: "+processParameterId);
    } catch( Exception ex ) {
      throw AlraNoException.asAlraNoException( ex );
    }
  }
}
