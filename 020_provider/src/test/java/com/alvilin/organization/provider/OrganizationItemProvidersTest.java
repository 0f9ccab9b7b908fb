/*
 * Checks the EMF item providers of the chart model the way the tree and property views use them.
 * The first test builds a chart with two nodes and one connection, then compares the provider's
 * children and its new-child descriptors, in order. The second attaches providers to model objects
 * as adapters and records every ViewerNotification their listeners receive. It then checks which
 * changes refresh content and which only update a label. Each test builds its own objects from
 * OrganizationFactory.eINSTANCE; JUnit makes a new test instance per method, so the two fields
 * start fresh each time.
 */
package com.alvilin.organization.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvilin.organization.OrganizationChart;
import com.alvilin.organization.OrganizationChartConnection;
import com.alvilin.organization.OrganizationFactory;
import com.alvilin.organization.OrganizationUnitConnection;
import com.alvilin.organization.OrganizationUnitNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.command.CommandParameter;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ViewerNotification;
import org.junit.Test;

/**
 * What the chart's tree and property views are told: a chart's children, the children that can be made
 * under it, and which changes refresh a viewer's content and which only a label.
 */
public class OrganizationItemProvidersTest {

    /**
     * Given to every provider as its parent adapter factory; no factory is ever added to it.
     */
    private final ComposedAdapterFactory adapters = new ComposedAdapterFactory();
    /**
     * Filled only by the listener lambdas of the second test; the cast expects the providers to
     * fire ViewerNotification objects.
     */
    private final List<ViewerNotification> told = new ArrayList<ViewerNotification>();

    @Test
    public void aChartShowsItsConnectionsAndNodesAndOffersEveryKindOfChild() {
        OrganizationChart chart = OrganizationFactory.eINSTANCE.createOrganizationChart();
        OrganizationUnitNode boss = OrganizationFactory.eINSTANCE.createOrganizationUnitNode();
        OrganizationUnitNode staff = OrganizationFactory.eINSTANCE.createOrganizationUnitNode();
        chart.getNodes().addAll(Arrays.asList(boss, staff));
        OrganizationUnitConnection line = OrganizationFactory.eINSTANCE.createOrganizationUnitConnection();
        line.setSource(boss);
        line.setTarget(staff);
        chart.getConnections().add(line);

        OrganizationChartItemProvider provider = new OrganizationChartItemProvider(adapters);
        // Connections come before nodes, and each list keeps its insertion order, which gives
        // [line, boss, staff].
        assertEquals(Arrays.asList(line, boss, staff), new ArrayList<Object>(provider.getChildren(chart)));

        List<Object> kinds = new ArrayList<Object>();
        // The editing domain and sibling arguments are null; the descriptors depend here only on
        // the chart's type.
        for (Object descriptor : provider.getNewChildDescriptors(chart, null, null)) {
            CommandParameter parameter = (CommandParameter) descriptor;
            // Each descriptor becomes "feature:EClass", e.g. "nodes:OrganizationUnitNode", so the
            // assertion checks both the target list and the created class, in order.
            kinds.add(parameter.getEStructuralFeature().getName() + ":" + ((org.eclipse.emf.ecore.EObject) parameter.getValue()).eClass().getName());
        }
        assertEquals(Arrays.asList("connections:OrganizationChartConnection", "connections:OrganizationUnitConnection",
                "nodes:OrganizationChartNode", "nodes:OrganizationUnitNode"), kinds);
    }

    @Test
    public void newChildrenRefreshTheContentAndRenamesOnlyTheLabel() {
        OrganizationChart chart = OrganizationFactory.eINSTANCE.createOrganizationChart();
        OrganizationChartItemProvider chartProvider = new OrganizationChartItemProvider(adapters);
        OrganizationUnitNodeItemProvider nodeProvider = new OrganizationUnitNodeItemProvider(adapters);
        chartProvider.addListener(notification -> told.add((ViewerNotification) notification));
        nodeProvider.addListener(notification -> told.add((ViewerNotification) notification));
        // The provider sees the chart's changes only once it is in eAdapters; the node gets its
        // own provider before it joins the chart.
        chart.eAdapters().add(chartProvider);
        OrganizationUnitNode node = OrganizationFactory.eINSTANCE.createOrganizationUnitNode();
        node.eAdapters().add(nodeProvider);

        // Both list additions notify the chart's provider, one each; the count of 2 shows the
        // node's provider fires nothing when the node is contained.
        chart.getNodes().add(node);
        OrganizationChartConnection line = OrganizationFactory.eINSTANCE.createOrganizationChartConnection();
        chart.getConnections().add(line);
        assertEquals(2, told.size());
        for (ViewerNotification notification : told) {
            assertSame(chart, notification.getElement());
            assertTrue(notification.isContentRefresh());
            assertFalse(notification.isLabelUpdate());
        }

        told.clear();
        // A plain attribute set on the node and on the chart each yield one label-only
        // notification; the node's comes first, as a SET event.
        node.setName("Staff");
        chart.setUuid("chart-1");
        assertEquals(2, told.size());
        assertEquals(Notification.SET, told.get(0).getEventType());
        for (ViewerNotification notification : told) {
            assertFalse(notification.isContentRefresh());
            assertTrue(notification.isLabelUpdate());
        }
        assertSame(node, told.get(0).getElement());
    }
}
