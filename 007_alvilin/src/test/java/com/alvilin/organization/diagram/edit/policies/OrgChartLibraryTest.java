/*
 * Runs the org chart persistence path against a standin server that is started once for the class
 * and stopped after it. The test builds an organization chart with one unit node and a notation
 * diagram on that chart, both in one XMI resource. It saves them as an OrgChart at the tip of the
 * seed branch. It then checks that listing OrgChart items there finds only "Company", and that
 * reading the chart back by its ID into a new resource gives one node.
 */
package com.alvilin.organization.diagram.edit.policies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alvilin.client.ae.server.StandinServerFixture;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.OrgChart;
import com.alvilin.client.persistence.OrgChartFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.OrgManagementSKU;
import com.alvilin.organization.OrganizationChart;
import com.alvilin.organization.OrganizationFactory;
import com.alvilin.organization.OrganizationPackage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.server.StandinServer;

/**
 * The organization chart stays behind its licence check (OrgManagement is not licensed here); the
 * test begins behind it: a chart saved to the repository is one of the library's items and comes
 * back with its chart.
 */
public class OrgChartLibraryTest
{
    /**
     * Every save, listing and read uses this one context, so any other OrgChart already saved at
     * this tip would break the count of one.
     */
    private static final VersioningContext TIP = VersioningContext.forTipOfBranch(ID.get(POType.Branch, StandinServer.SEED_BRANCH));

    @BeforeClass
    public static void standinServer()
    {
        StandinServerFixture.start();
        // a locator left by an earlier test holds that test's naming context
        ServiceLocator.resetServiceLocator(null, null, null);
    }

    @AfterClass
    public static void noServer()
    {
        StandinServerFixture.stop();
    }

    private static Resource newResource()
    {
        // Reading the package instance makes EMF initialise the organization model before its
        // objects are created or loaded.
        OrganizationPackage.eINSTANCE.getName();
        ResourceSetImpl set = new ResourceSetImpl();
        // Maps the default extension to XMI in this set's own registry, so the URI below, which
        // has no extension, still gets an XMI resource.
        set.getResourceFactoryRegistry().getExtensionToFactoryMap().put(Resource.Factory.Registry.DEFAULT_EXTENSION, new XMIResourceFactoryImpl());
        return set.createResource(URI.createURI("urn:com.gartaro"));
    }

    @Test
    public void aSavedChartIsALibraryItem() throws Exception
    {
        // Guards the premise that OrgManagement is unlicensed here; the steps that follow must
        // work despite that.
        assertFalse(OrgManagementSKU.isEnabled());

        OrganizationChart chart = OrganizationFactory.eINSTANCE.createOrganizationChart();
        chart.getNodes().add(OrganizationFactory.eINSTANCE.createOrganizationUnitNode());
        Resource resource = newResource();
        resource.getContents().add(chart);
        Diagram diagram = NotationFactory.eINSTANCE.createDiagram();
        diagram.setElement(chart);
        resource.getContents().add(diagram);
        OrgChart orgChart = OrgChartFactory.getInstance().createOrgChart(true);
        orgChart.setName("Company");
        // The resource holds both chart and diagram, and the OrgChart carries it as its content.
        orgChart.setResource(resource);
        OrgChartFactory.getInstance().save(TIP, orgChart);

        List<String> names = new ArrayList<String>();
        for (TWTreeElement<POType.OrgChart> item : ClientServicesDelegateFactory.getInstance().newInstance().getTWTreeElements(TIP, POType.OrgChart))
            names.add(item.getName());
        assertEquals(1, names.size());
        assertEquals("Company", names.get(0));

        Resource loaded = newResource();
        // A fresh resource from a separate set keeps the loaded objects apart from the saved ones.
        // The cast expects the chart first, since it was added before the diagram.
        OrgChartFactory.getInstance().findByPrimaryKey(TIP, orgChart.getId()).getResource(loaded);
        assertEquals(1, ((OrganizationChart) loaded.getContents().get(0)).getNodes().size());
    }
}
