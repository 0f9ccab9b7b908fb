/*
 * Keeps the diagram's views in step with the organization chart, using two EMF adapters. The chart
 * listener follows the chart and everything it contains, and calls refresh on any change that is
 * not a touch. The diagram listener reacts to additions on the diagram view and calls
 * adoptDroppedNodes. That call can add nodes to the chart, which in turn fires the chart listener
 * and so refresh. activate installs the listeners and runs both passes once, deactivate removes
 * them, and the refreshing flag stops a refresh that starts while another is running.
 */
package com.alvilin.organization.diagram.edit.policies;

import com.alvilin.organization.OrganizationChart;
import com.alvilin.organization.OrganizationChartConnection;
import com.alvilin.organization.OrganizationChartNode;
import com.alvilin.organization.OrganizationUnitNode;
import com.alvilin.organization.diagram.edit.commands.CreateOrganizationUnitNodeDNDCommand;
import com.alvilin.organization.diagram.edit.parts.OrganizationUnitConnectionEditPart;
import com.alvilin.organization.diagram.edit.parts.OrganizationUnitNodeEditPart;
import com.alvilin.organization.diagram.part.OrganizationDiagramEditorPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Keeps the views of the organization diagram in step with its chart: a node or connection of the
 * chart without a view gets one, a view whose element left the chart goes, and a connection's view
 * follows its ends. A node dropped on the diagram (a view of a unit node that no chart holds yet)
 * is added to the chart.
 */
public class OrganizationChartCanonicalEditPolicy extends AbstractEditPolicy {

    /**
     * Spacing, in diagram units, around views that createNodeView lays out in a grid.
     */
    private static final int GAP = 30;

    /**
     * Width of a grid cell that createNodeView uses; it sets only the view's x and y, not its
     * size.
     */
    private static final int NODE_WIDTH = 120;

    private static final int NODE_HEIGHT = 60;

    /**
     * Being a content adapter, it also attaches to objects the chart contains, so nested changes
     * reach refresh too.
     */
    private final Adapter semanticListener = new EContentAdapter() {
        public void notifyChanged(Notification notification) {
            // The superclass call must run first: it attaches the adapter to newly added contents
            // and detaches it from removed ones.
            super.notifyChanged(notification);
            if (!notification.isTouch()) {
                refresh();
            }
        }
    };

    /**
     * Attached only to the diagram view itself, so it hears changes to the diagram's own features,
     * not to views inside it.
     */
    private final Adapter viewListener = new AdapterImpl() {
        public void notifyChanged(Notification notification) {
            // Both single and bulk additions count; adding an edge also passes here, and
            // adoptDroppedNodes then just rescans the children and finds nothing new.
            if (notification.getEventType() == Notification.ADD || notification.getEventType() == Notification.ADD_MANY) {
                adoptDroppedNodes();
            }
        }
    };

    /**
     * True while refresh runs; diagram edits made during a refresh can lead back into refresh, and
     * this makes that nested call return at once.
     */
    private boolean refreshing;

    public void activate() {
        super.activate();
        Diagram diagram = getDiagramView();
        OrganizationChart chart = getChart();
        // With no diagram model or no chart behind it, the policy attaches nothing and stays idle.
        if (diagram == null || chart == null) {
            return;
        }
        diagram.eAdapters().add(viewListener);
        // Dropped nodes are adopted before the chart listener is attached, so their addition to
        // the chart does not start refreshes one by one. The single refresh that follows sees them
        // already in the chart.
        adoptDroppedNodes();
        chart.eAdapters().add(semanticListener);
        refresh();
    }

    public void deactivate() {
        Diagram diagram = getDiagramView();
        OrganizationChart chart = getChart();
        // Each removal is null-checked because the host model may have changed or may not be a
        // chart diagram any more.
        if (chart != null) {
            chart.eAdapters().remove(semanticListener);
        }
        if (diagram != null) {
            diagram.eAdapters().remove(viewListener);
        }
        super.deactivate();
    }

    private Diagram getDiagramView() {
        Object model = getHost().getModel();
        return model instanceof Diagram ? (Diagram) model : null;
    }

    private OrganizationChart getChart() {
        Diagram diagram = getDiagramView();
        EObject element = diagram == null ? null : diagram.getElement();
        return element instanceof OrganizationChart ? (OrganizationChart) element : null;
    }

    /**
     * Adds the unit nodes of views that no chart holds to the chart, in one command.
     */
    private void adoptDroppedNodes() {
        Diagram diagram = getDiagramView();
        if (diagram == null || getChart() == null) {
            return;
        }
        CreateOrganizationUnitNodeDNDCommand command = null;
        // Every child of the diagram is taken to be a View; a unit node with no container has not
        // yet been put in any chart.
        for (Object child : diagram.getChildren()) {
            EObject element = ((View) child).getElement();
            if (element instanceof OrganizationUnitNode && element.eContainer() == null) {
                // The command is made lazily, so nothing runs when no dropped node is found, and
                // all found nodes go into that one command.
                if (command == null) {
                    command = new CreateOrganizationUnitNodeDNDCommand(
                            ((IGraphicalEditPart) getHost()).getEditingDomain(), diagram);
                }
                command.addNode((OrganizationUnitNode) element);
            }
        }
        if (command != null) {
            try {
                // A failure is logged and not rethrown, so the triggering notification is not
                // interrupted.
                command.execute(null, null);
            } catch (ExecutionException e) {
                OrganizationDiagramEditorPlugin.getInstance().logError("Unable to add the dropped nodes to the chart", e); //$NON-NLS-1$
            }
        }
    }

    /**
     * Brings the views in step with the chart.
     */
    public void refresh() {
        Diagram diagram = getDiagramView();
        OrganizationChart chart = getChart();
        if (refreshing || diagram == null || chart == null) {
            return;
        }
        refreshing = true;
        try {
            List<Node> nodeViews = new ArrayList<Node>();
            // Iterates over a copy because views are removed from the same list inside the loop.
            for (Object child : new ArrayList<Object>(diagram.getChildren())) {
                if (!(child instanceof Node)) {
                    continue;
                }
                Node view = (Node) child;
                EObject element = view.getElement();
                // Views whose element is not a chart node, or has none, are kept untouched; only
                // views of chart nodes no longer in the chart are dropped.
                if (element instanceof OrganizationChartNode && !chart.getNodes().contains(element)) {
                    diagram.removeChild(view);
                } else {
                    nodeViews.add(view);
                }
            }
            for (OrganizationChartNode node : chart.getNodes()) {
                if (findView(nodeViews, node) == null) {
                    // The index is the current count of kept views, so new views continue the grid
                    // after existing ones. With 7 views already there, the new one goes to column
                    // 2, row 1.
                    nodeViews.add(createNodeView(diagram, node, nodeViews.size()));
                }
            }
            // A copy again, since removeEdge changes the edge list while it is being walked.
            for (Object edgeObject : new ArrayList<Object>(diagram.getEdges())) {
                Edge edge = (Edge) edgeObject;
                EObject element = edge.getElement();
                if (element instanceof OrganizationChartConnection && !chart.getConnections().contains(element)) {
                    removeEdge(diagram, edge);
                }
            }
            for (OrganizationChartConnection connection : chart.getConnections()) {
                View source = findView(nodeViews, connection.getSource());
                View target = findView(nodeViews, connection.getTarget());
                Edge edge = findEdge(diagram, connection);
                // An end without a view, or an unset end, means the connection cannot be drawn, so
                // any existing edge for it is removed.
                if (source == null || target == null) {
                    if (edge != null) {
                        removeEdge(diagram, edge);
                    }
                } else if (edge == null) {
                    // A new edge is typed with the connection edit part's visual id, so it gets
                    // the matching edit part.
                    edge = NotationFactory.eINSTANCE.createEdge();
                    edge.setType(String.valueOf(OrganizationUnitConnectionEditPart.VISUAL_ID));
                    edge.setElement(connection);
                    edge.setSource(source);
                    edge.setTarget(target);
                    diagram.insertEdge(edge);
                } else {
                    // An existing edge is only re-pointed when an end view has changed, so
                    // unchanged edges are left alone.
                    if (edge.getSource() != source) {
                        edge.setSource(source);
                    }
                    if (edge.getTarget() != target) {
                        edge.setTarget(target);
                    }
                }
            }
        } finally {
            // Cleared in finally so a failing refresh does not block every later one.
            refreshing = false;
        }
    }

    /**
     * A view for the node, placed in a grid after the views already there.
     */
    private static Node createNodeView(Diagram diagram, OrganizationChartNode node, int index) {
        // ViewService builds the node view inside the diagram, typed with the unit node edit
        // part's visual id and taking defaults from the plug-in's preferences.
        Node view = ViewService.createNode(diagram, node, String.valueOf(OrganizationUnitNodeEditPart.VISUAL_ID),
                OrganizationDiagramEditorPlugin.DIAGRAM_PREFERENCES_HINT);
        // Five views to a row with cells of 150 by 90. For index 7: x = 30 + 2 × 150 = 330 and y =
        // 30 + 1 × 90 = 120. A view without Bounds keeps its default place.
        if (view.getLayoutConstraint() instanceof Bounds) {
            Bounds bounds = (Bounds) view.getLayoutConstraint();
            bounds.setX(GAP + (index % 5) * (NODE_WIDTH + GAP));
            bounds.setY(GAP + (index / 5) * (NODE_HEIGHT + GAP));
        }
        return view;
    }

    private static void removeEdge(Diagram diagram, Edge edge) {
        // Ends are cleared first, so the end views' lists of source and target edges lose the edge
        // as well as the diagram's list.
        edge.setSource(null);
        edge.setTarget(null);
        diagram.removeEdge(edge);
    }

    private static View findView(List<Node> views, EObject element) {
        // A null end gives no view, which is what makes refresh drop or skip edges of half-set
        // connections.
        if (element == null) {
            return null;
        }
        for (Node view : views) {
            // Matches by identity, not equals; the first view of the element wins.
            if (view.getElement() == element) {
                return view;
            }
        }
        return null;
    }

    /**
     * Linear scan of the diagram's edges by identity of the semantic element; null when the
     * connection has no edge yet.
     */
    private static Edge findEdge(Diagram diagram, EObject element) {
        for (Object edge : diagram.getEdges()) {
            if (((Edge) edge).getElement() == element) {
                return (Edge) edge;
            }
        }
        return null;
    }
}
