/*
 * Rewrites the snapshot reference of every TWSYS dependency in package.xml files under the
 * directories given as arguments. main finds each such file, readDocument parses it, selectNodes
 * picks the snapshot elements next to a project whose shortName is TWSYS, upgradeDependency sets
 * their id and name from system properties, and writeDocument overwrites the file.
 */
package com.alvilin.tools;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.utility.XMLBuilderFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.List;

import org.jaxen.jdom.JDOMXPath;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class UpdateSystemToolkitDependency
{
    public static void main(String[] args) throws Exception
    {
        String snapshotId = System.getProperty("snapshotId");
        String snapshotName = System.getProperty("snapshotName");
        // Both properties are required; if either is missing, only the usage message is printed
        // and no directory is scanned.
        if (snapshotId == null || snapshotName == null)
        {
            System.err.println("snapshotId and snapshotName must be specified as system properties using -DsnapshotId=... -DsnapshotName=...");
        }
        else
        {
            for (String dir : args)
            {
                List<File> files = UtilityAllCore.listAllFilesInFolder(new File(dir), ".xml");
                for (File file : files)
                {
                    // Of the listed .xml files, only those named exactly package.xml are
                    // processed.
                    if (file.getName().equals("package.xml"))
                    {
                        Document document = readDocument(file);
                        List<Element> snapshotElements = selectNodes(document.getRootElement(), "/p:package/dependencies/dependency/project[@shortName='TWSYS']/../snapshot");
                        // A file is rewritten only when at least one matching snapshot element was
                        // found, so packages without a TWSYS dependency are left untouched.
                        if (!snapshotElements.isEmpty())
                        {
                            upgradeDependency(snapshotElements, snapshotId, snapshotName);
                            writeDocument(document, file);
                        }
                    }
                }
            }
        }
    }

    private static void upgradeDependency(List<Element> elements, String snapshotId, String snapshotName)
    {
        for (Element element : elements)
        {
            // Existing id and name values are replaced; other attributes of the element are kept.
            element.setAttribute("id", snapshotId);
            element.setAttribute("name", snapshotName);
        }
    }

    private static Document readDocument(File file) throws Exception
    {
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        UtilityAllCore.copyStream(bis, byteStream);
        // The bytes are always decoded as UTF-8, whatever encoding the XML declaration names.
        String xml = new String(byteStream.toByteArray(), "UTF-8");
        StringReader sReader = new StringReader(xml);
        SAXBuilder builder = XMLBuilderFactory.getSAXBuilder();
        return builder.build(sReader);
    }

    private static void writeDocument(Document document, File file) throws Exception
    {
        // Raw format writes the document without reindenting it.
        XMLOutputter out = new XMLOutputter(org.jdom.output.Format.getRawFormat());
        System.out.println("writing " + file);
        out.output(document, new FileOutputStream(file));
    }

    private static List<Element> selectNodes(Element rootElement, String xpathExpr)
            throws AlraNoException
    {
        try
        {
            JDOMXPath xpath = new JDOMXPath(xpathExpr);
            xpath.addNamespace("", "");
            // Binding the prefix p makes the root step match the namespaced package element, while
            // the unprefixed steps match only elements in no namespace.
            xpath.addNamespace("p", "http://alvilin.com/schema/alrano/7.0.0/package.xsd");
            return xpath.selectNodes(rootElement);
        }
        catch (Exception ex)
        {
            // Any parse or evaluation failure of the expression reaches the caller as an
            // AlraNoException.
            throw AlraNoException.asAlraNoException(ex);
        }
    }

}
