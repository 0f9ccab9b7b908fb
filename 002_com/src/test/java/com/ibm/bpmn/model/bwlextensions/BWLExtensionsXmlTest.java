/*
 * Saves EMF model objects of the extensions package to XML in memory, loads them back into a new
 * resource and checks that each value survives. newResource gives every save and every load its
 * own ResourceSet. That set maps any file extension to the generic XML resource factory and
 * registers both the extensions and BPMN packages by namespace, so loaded elements resolve to
 * these packages. options turns on extended metadata for save and load alike, so EMF uses the XML
 * names and namespaces annotated on the packages.
 */
package com.ibm.bpmn.model.bwlextensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.bpmn.model.bpmn20.BPMNPackage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMLResourceFactoryImpl;
import org.junit.Test;

/**
 * The process extension attributes (milestones and properties of a process) written as XML in
 * their namespace and read back through EMF.
 */
public class BWLExtensionsXmlTest {

    private static Resource newResource() {
        ResourceSet resourceSet = new ResourceSetImpl();
        // The '*' key matches every extension, so attributes.xml needs no entry of its own.
        resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XMLResourceFactoryImpl());
        resourceSet.getPackageRegistry().put(BWLExtensionsPackage.eNS_URI, BWLExtensionsPackage.eINSTANCE);
        resourceSet.getPackageRegistry().put(BPMNPackage.eNS_URI, BPMNPackage.eINSTANCE);
        // The URI only names the resource; save and load below go through byte streams, so nothing
        // touches the file system.
        return resourceSet.createResource(URI.createURI("attributes.xml"));
    }

    private static Map<Object, Object> options() {
        Map<Object, Object> options = new HashMap<Object, Object>();
        // Passed to both save and load, so the names written and the names the loader expects come
        // from the same metadata.
        options.put(XMLResource.OPTION_EXTENDED_META_DATA, Boolean.TRUE);
        return options;
    }

    @Test
    public void bpmAttributesSurviveSaveAndLoad() throws Exception {
        BWLExtensionsFactory factory = BWLExtensionsFactory.eINSTANCE;
        TBpmAttributes attributes = factory.createTBpmAttributes();
        attributes.setVersion("8.5");
        TMilestones milestones = factory.createTMilestones();
        TMilestone review = factory.createTMilestone();
        review.setName("Review");
        review.setId("m1");
        milestones.getLane().add(review);
        attributes.setMilestones(milestones);
        TProperties properties = factory.createTProperties();
        TProperty cycleTime = factory.createTProperty();
        cycleTime.setPropertyName(TPropertyName.CYCLE_TIME);
        TCycleTime value = factory.createTCycleTime();
        value.setValue("3");
        value.setUnit(TTimeUnit.DAYS);
        cycleTime.setPropertyValue(value);
        properties.getProperty().add(cycleTime);
        attributes.setProperties(properties);
        // The document root holds the top-level element, and setting bpmAttributes on it makes
        // that the element written out.
        DocumentRoot root = factory.createDocumentRoot();
        root.setBpmAttributes(attributes);

        Resource out = newResource();
        out.getContents().add(root);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        out.save(bytes, options());
        String xml = bytes.toString("UTF-8");
        // The namespace and the element name both appearing in the output show the element is
        // written in the package's namespace under its XML name.
        assertTrue(xml, xml.contains(BWLExtensionsPackage.eNS_URI));
        assertTrue(xml, xml.contains("bpmAttributes"));

        Resource in = newResource();
        in.load(new ByteArrayInputStream(bytes.toByteArray()), options());
        TBpmAttributes read = ((DocumentRoot) in.getContents().get(0)).getBpmAttributes();
        assertEquals("8.5", read.getVersion());
        // The lane list is not typed to TMilestone, so the first entry is cast before its name and
        // id are read.
        TMilestone readMilestone = (TMilestone) read.getMilestones().getLane().get(0);
        assertEquals("Review", readMilestone.getName());
        assertEquals("m1", readMilestone.getId());
        TProperty readProperty = read.getProperties().getProperty().get(0);
        assertEquals(TPropertyName.CYCLE_TIME, readProperty.getPropertyName());
        // The property value comes back as the concrete cycle time type, with value 3 and unit
        // DAYS unchanged.
        TCycleTime readValue = (TCycleTime) readProperty.getPropertyValue();
        assertEquals("3", readValue.getValue());
        assertEquals(TTimeUnit.DAYS, readValue.getUnit());
    }

    @Test
    public void aFifthCustomNumberMadeByTheFactorySurvivesSaveAndLoad() throws Exception {
        BWLExtensionsFactory factory = BWLExtensionsFactory.eINSTANCE;
        TCustomNumber5 number = factory.createTCustomNumber5();
        number.setValue("42");
        DocumentRoot root = factory.createDocumentRoot();
        // The fifth custom number is set through the reflective eSet with its feature literal and
        // read back with eGet, so the save and load go through the root's generic feature access.
        root.eSet(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CUSTOM_NUMBER5, number);

        Resource out = newResource();
        out.getContents().add(root);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        out.save(bytes, options());
        Resource in = newResource();
        in.load(new ByteArrayInputStream(bytes.toByteArray()), options());
        Object read = ((DocumentRoot) in.getContents().get(0)).eGet(BWLExtensionsPackage.Literals.DOCUMENT_ROOT__CUSTOM_NUMBER5);
        assertEquals("42", ((TCustomNumber5) read).getValue());
    }
}
