/*
 * Exercises the org chart diagram editor on real EMF and GMF notation models, with each test
 * building its own chart and sharing no state. One test saves a chart and its diagram through an
 * OrgChart and loads them again. Another checks that the canonical edit policy creates and removes
 * views as the chart changes. The last two check a reconnect request on a self-loop and a nudge
 * command that moves a node's figure and its bounds together. Helpers build a fresh XMI resource,
 * a named unit with a participant reference, and a connection registered in the chart.
 */
package com.alvilin.organization.diagram.edit.policies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.alvilin.client.persistence.OrgChart;
import com.alvilin.client.persistence.OrgChartFactory;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.organization.OrganizationChart;
import com.alvilin.organization.OrganizationFactory;
import com.alvilin.organization.OrganizationPackage;
import com.alvilin.organization.OrganizationUnitConnection;
import com.alvilin.organization.OrganizationUnitNode;
import com.alvilin.organization.diagram.edit.commands.NudgeNodeCommand;
import com.alvilin.organization.diagram.edit.parts.OrganizationChartEditPart;
import com.alvilin.organization.diagram.edit.parts.OrganizationUnitConnectionEditPart;
import com.alvilin.organization.diagram.edit.parts.OrganizationUnitNodeEditPart;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.runtime.notation.impl.NodeImpl;
import org.junit.Test;

/**
 * The org chart editor keeps the chart and its diagram in one XMI resource that the org chart
 * stores as its data; the diagram's canonical policy keeps the views in step with the chart.
 */
public class OrganizationChartTest
{
    private static Resource newResource()
    {
        // Reading eINSTANCE initializes the generated package and registers it in EMF's global
        // package registry, which XMI loading uses to find the package by its namespace URI.
        OrganizationPackage.eINSTANCE.getName();
        ResourceSet set = new ResourceSetImpl();
        // Mapping the default extension ("*") to the XMI factory lets createResource work for a
        // URI with no file extension, such as the urn used here.
        set.getResourceFactoryRegistry().getExtensionToFactoryMap().put(Resource.Factory.Registry.DEFAULT_EXTENSION, new XMIResourceFactoryImpl());
        return set.createResource(URI.createURI("urn:com.gartaro"));
    }

    private static OrganizationUnitNode unit(String name, String participantId)
    {
        OrganizationUnitNode node = OrganizationFactory.eINSTANCE.createOrganizationUnitNode();
        node.setName(name);
        node.setOrganizationUnitRef(new Reference<POType.Participant>(DependencyPath.EMPTY_PATH, ID.get(POType.Participant, participantId)));
        return node;
    }

    /**
     * Both ends are set before the connection enters the chart's connections list, so anything
     * notified of that add already sees a complete connection.
     */
    private static OrganizationUnitConnection connect(OrganizationChart chart, OrganizationUnitNode over, OrganizationUnitNode under)
    {
        OrganizationUnitConnection c = OrganizationFactory.eINSTANCE.createOrganizationUnitConnection();
        c.setSource(over);
        c.setTarget(under);
        chart.getConnections().add(c);
        return c;
    }

    /**
     * The original resource only feeds the OrgChart, and getResource fills a second, empty
     * resource. The asserts therefore check new objects, comparing values with equals and using
     * assertSame only between loaded objects.
     */
    @Test
    public void chartAndDiagramSurviveTheOrgChartsData() throws Exception
    {
        // as the new org chart wizard and the editor's save do it
        OrganizationChart chart = OrganizationFactory.eINSTANCE.createOrganizationChart();
        OrganizationUnitNode boss = unit("Managers", "0c6e3f3a-1111-4c4c-9b9b-000000000001");
        OrganizationUnitNode staff = unit("Staff", "0c6e3f3a-1111-4c4c-9b9b-000000000002");
        chart.getNodes().add(boss);
        chart.getNodes().add(staff);
        connect(chart, boss, staff);
        Resource resource = newResource();
        resource.getContents().add(chart);
        Diagram diagram = NotationFactory.eINSTANCE.createDiagram();
        diagram.setElement(chart);
        diagram.setType("Organization");
        resource.getContents().add(diagram);
        OrgChart orgChart = OrgChartFactory.getInstance().createOrgChart(true);
        orgChart.setResource(resource);

        Resource loaded = newResource();
        orgChart.getResource(loaded);
        // The chart is at index 0 and the diagram at index 1 because they were added to the
        // resource in that order.
        OrganizationChart chart2 = (OrganizationChart) loaded.getContents().get(0);
        Diagram diagram2 = (Diagram) loaded.getContents().get(1);
        assertSame(chart2, diagram2.getElement());
        assertEquals(2, chart2.getNodes().size());
        OrganizationUnitNode boss2 = (OrganizationUnitNode) chart2.getNodes().get(0);
        assertEquals("Managers", boss2.getName());
        assertEquals(boss.getUuid(), boss2.getUuid());
        assertEquals(boss.getOrganizationUnitId(), boss2.getOrganizationUnitId());
        assertEquals(boss.getOrganizationUnitRef(), boss2.getOrganizationUnitRef());
        assertSame(boss2, chart2.getConnections().get(0).getSource());
        assertSame(chart2.getNodes().get(1), chart2.getConnections().get(0).getTarget());
    }

    /**
     * Searches the diagram's direct children (node views) first and then its edges, matching the
     * semantic element by identity. Returns null when neither holds it, and nested views are never
     * searched.
     */
    private static View viewOf(Diagram diagram, Object element)
    {
        for (Object child : diagram.getChildren())
            if (((View) child).getElement() == element)
                return (View) child;
        for (Object edge : diagram.getEdges())
            if (((View) edge).getElement() == element)
                return (View) edge;
        return null;
    }

    @Test
    public void canonicalPolicyKeepsTheViewsInStep()
    {
        OrganizationChart chart = OrganizationFactory.eINSTANCE.createOrganizationChart();
        OrganizationUnitNode boss = unit("Managers", "0c6e3f3a-1111-4c4c-9b9b-000000000001");
        chart.getNodes().add(boss);
        Diagram diagram = NotationFactory.eINSTANCE.createDiagram();
        diagram.setElement(chart);
        // The host is a chart edit part over the diagram. activate is expected to create views for
        // the units already in the chart, which is why boss has a view before any further change.
        OrganizationChartCanonicalEditPolicy policy = new OrganizationChartCanonicalEditPolicy();
        policy.setHost(new OrganizationChartEditPart(diagram));
        policy.activate();
        assertNotNull(viewOf(diagram, boss));

        // a unit and its connection added to the chart get views; the edge joins the node views
        OrganizationUnitNode staff = unit("Staff", "0c6e3f3a-1111-4c4c-9b9b-000000000002");
        chart.getNodes().add(staff);
        // After the connection is added, its edge view is expected to join the two node views. A
        // children count of 2 shows the connection became an edge, not a third node view.
        OrganizationUnitConnection c = connect(chart, boss, staff);
        Edge edge = (Edge) viewOf(diagram, c);
        assertSame(viewOf(diagram, boss), edge.getSource());
        assertSame(viewOf(diagram, staff), edge.getTarget());
        assertEquals(2, diagram.getChildren().size());

        // the connection follows its end
        OrganizationUnitNode other = unit("Other", "0c6e3f3a-1111-4c4c-9b9b-000000000003");
        chart.getNodes().add(other);
        // Retargeting the semantic connection is expected to move the existing edge's target to
        // the new unit's view rather than create a second edge.
        c.setTarget(other);
        assertSame(viewOf(diagram, other), edge.getTarget());

        // a unit leaving the chart takes its view and the edges to it along
        chart.getNodes().remove(other);
        assertEquals(null, viewOf(diagram, other));
        assertEquals(0, diagram.getEdges().size());
        assertEquals(2, diagram.getChildren().size());
        // Once deactivated, the policy no longer follows the chart, so removing staff leaves its
        // view in place.
        policy.deactivate();
        chart.getNodes().remove(staff);
        assertNotNull(viewOf(diagram, staff));
    }

    /** Dragging the source end of a unit's connection to itself onto another unit moves the source. */
    @Test
    public void reconnectingTheSourceOfALoopMovesTheSource()
    {
        OrganizationChart chart = OrganizationFactory.eINSTANCE.createOrganizationChart();
        OrganizationUnitNode boss = unit("Managers", "0c6e3f3a-1111-4c4c-9b9b-000000000001");
        OrganizationUnitNode staff = unit("Staff", "0c6e3f3a-1111-4c4c-9b9b-000000000002");
        chart.getNodes().add(boss);
        chart.getNodes().add(staff);
        // The edge view mirrors the loop with bossView at both ends. The node views are never put
        // into a diagram, because the request only needs edit parts.
        OrganizationUnitConnection loop = connect(chart, boss, boss);
        Node bossView = NotationFactory.eINSTANCE.createNode();
        bossView.setElement(boss);
        Node staffView = NotationFactory.eINSTANCE.createNode();
        staffView.setElement(staff);
        Edge edge = NotationFactory.eINSTANCE.createEdge();
        edge.setElement(loop);
        edge.setSource(bossView);
        edge.setTarget(bossView);

        // A reconnect-source request whose target is the policy's host, the staff node's edit
        // part, as when the source end is dropped on staff.
        ReconnectRequest request = new ReconnectRequest(RequestConstants.REQ_RECONNECT_SOURCE);
        request.setConnectionEditPart(new OrganizationUnitConnectionEditPart(edge));
        OrganizationBaseItemSemanticEditPolicy policy = new OrganizationBaseItemSemanticEditPolicy();
        policy.setHost(new OrganizationUnitNodeEditPart(staffView) {
            public TransactionalEditingDomain getEditingDomain() {
                return null; // no editor around it here
            }
        });
        // The command is run with execute directly, not through a command stack.
        policy.getCommand(request).execute();
        // Only the source moves: staff becomes the source and boss stays the target.
        assertSame(staff, loop.getSource());
        assertSame(boss, loop.getTarget());
    }

    /** Ctrl+arrow moves the selected unit's view by a pixel, in the diagram that is saved as well. */
    @Test
    public void nudgingAUnitMovesItsView()
    {
        Node view = NotationFactory.eINSTANCE.createNode();
        Bounds bounds = NotationFactory.eINSTANCE.createBounds();
        bounds.setX(20);
        bounds.setY(30);
        view.setLayoutConstraint(bounds);
        Figure figure = new Figure();
        figure.setBounds(new Rectangle(20, 30, 120, 60));
        // SOUTH moves one pixel down. From y 30 the figure and the notation bounds both go to 31,
        // while x and the 120 by 60 size stay unchanged, and undo brings the bounds back to 30.
        NudgeNodeCommand nudge = new NudgeNodeCommand(PositionConstants.SOUTH);
        nudge.addNode((NodeImpl) view, figure);

        nudge.execute();
        assertEquals(new Rectangle(20, 31, 120, 60), figure.getBounds());
        assertEquals(20, bounds.getX());
        assertEquals(31, bounds.getY());
        nudge.undo();
        assertEquals(30, bounds.getY());
    }
}
