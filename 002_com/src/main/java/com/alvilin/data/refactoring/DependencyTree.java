/*
 * Holds a graph of RefactoringItem nodes keyed by ResolvedID, with each node's dependents and
 * depends-on lists kept in two maps and a set of head nodes from which whole-tree walks start.
 * Nodes come from createNodeOrFind, which reuses an existing node for the same resolved ID, and
 * the items ask the tree for their relative lists, which are created empty on first request. A
 * separate transient edge set records edges added through createEdge or addEdgeIfNotExists. The
 * traversal methods walk from one start node or from every head, handing each reached node and its
 * depth to a TreeVisitor, and use undirected Edge values so each connection is walked once.
 */
package com.alvilin.data.refactoring;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class DependencyTree implements Serializable
{
    private static final long serialVersionUID = -5161191676360758236L;
    /**
     * Every node made by createNodeOrFind, keyed by the node's own resolved ID.
     */
    private Map<ResolvedID, RefactoringItem> nodes = CollectionsFactory.newHashMap();
    private Set<RefactoringItem> treeHeads = new HashSet<RefactoringItem>();
    /**
     * Relative lists keyed by the resolved ID of the node they belong to; RefactoringItem reads
     * its lists from here and dependsOnMap through the package-private getters.
     */
    private Map<ResolvedID, LinkedList<RefactoringItem>> dependentsMap = CollectionsFactory.newHashMap();
    private Map<ResolvedID, LinkedList<RefactoringItem>> dependsOnMap = CollectionsFactory.newHashMap();
    /**
     * Transient, so this edge set is not written out when the tree is serialized.
     */
    private transient Set<Edge> edges_tmp = new HashSet<Edge>();

    public Set<RefactoringItem> getTreeHeads()
    {
        return this.treeHeads;
    }

    public Map<ResolvedID, RefactoringItem> getNodes()
    {
        return this.nodes;
    }

    public Map<ResolvedID, LinkedList<RefactoringItem>> getDependentsMap()
    {
        return this.dependentsMap;
    }

    public Map<ResolvedID, LinkedList<RefactoringItem>> getDependsOnMap()
    {
        return this.dependsOnMap;
    }

    /**
     * Union of the dependents of every head; the set drops items that are equal by
     * RefactoringItem.equals (same ID and versioning context).
     */
    public Set<RefactoringItem> getDirectDependents()
    {
        Set<RefactoringItem> rc = new HashSet<RefactoringItem>();
        for (RefactoringItem root : this.treeHeads) {
            rc.addAll(root.getDependents());
        }
        return rc;
    }


    public Set<RefactoringItem> getDirectDependsOn()
    {
        Set<RefactoringItem> rc = new HashSet<RefactoringItem>();
        for (RefactoringItem root : this.treeHeads) {
            rc.addAll(root.getDependsOn());
        }
        return rc;
    }
    public void addToTreeHead(RefactoringItem node)
    {
        treeHeads.add(node);
    }

    /**
     * Creates and stores an empty list for an unknown ID, so the caller gets a live list whose
     * changes stay in the map, and even a read-only call adds an entry.
     */
    LinkedList<RefactoringItem> getDependents(ResolvedID id)
    {
        LinkedList<RefactoringItem> items = this.dependentsMap.get(id);
        if (items == null) {
            items = CollectionsFactory.newLinkedList();
            this.dependentsMap.put(id, items);
        }
        return items;
    }


    LinkedList<RefactoringItem> getDependsOn(ResolvedID id)
    {
        LinkedList<RefactoringItem> items = this.dependsOnMap.get(id);
        if (items == null) {
            items = CollectionsFactory.newLinkedList();
            this.dependsOnMap.put(id, items);
        }
        return items;
    }

    public <T extends POType<T>> RefactoringItem findNode(VersioningContext context, ID<T> elementId)
    {
        return findNode(new ResolvedID<T>(context, elementId));
    }

    /**
     * A second call with the same context and element ID finds the stored node and returns that
     * same instance instead of building a new one.
     */
    public <T extends POType<T>> RefactoringItem createNodeOrFind(VersioningContext context, ID<T> elementId)
    {
        RefactoringItem node = findNode(context, elementId);
        if (node == null)
        {
            node = new RefactoringItem<T>(context, elementId, this);
            nodes.put(node.getResolvedId(), node);
        }
        return node;
    }

    /**
     * Records the edge only in the edge set; the dependents and depends-on lists are not changed
     * here.
     */
    public void createEdge(RefactoringItem from, RefactoringItem to)
    {
        edges_tmp.add(new Edge(from.getResolvedId(), to.getResolvedId()));
    }

    public boolean checkEdgeExists(ResolvedID from, ResolvedID to)
    {
        return edges_tmp.contains(new Edge(from, to));
    }
    /**
     * Because Edge ignores direction, adding (b, a) after (a, b) returns false and leaves the set
     * unchanged.
     */
    public boolean addEdgeIfNotExists(ResolvedID from, ResolvedID to)
    {
        if (edges_tmp.contains(new Edge(from, to))) return false;
        edges_tmp.add(new Edge(from, to));
        return true;
    }
    public <T extends POType<T>> RefactoringItem findNode(ResolvedID<T> resolvedId)
    {
        return nodes.get(resolvedId);
    }

    public <T extends POType<T>> RefactoringItem findNode(VersioningContext context, Reference<T> ref)
    {
        return findNode(Reference.resolve(context, ref));
    }

    /**
     * Returning false stops the walk below the given node; level is the depth from the start node,
     * which is visited at 0.
     */
    protected interface TreeVisitor
    {
        boolean visit(RefactoringItem node, int level);
    }

    /**
     * Connection between two resolved IDs with no direction: equals matches the endpoints in
     * either order, and the XOR hash is symmetric, so Edge(a, b) and Edge(b, a) have equal hashes
     * as the hash set needs.
     */
    private static class Edge implements Serializable
    {
        private static final long serialVersionUID = 3354521668687146383L;
        private ResolvedID from;
        private ResolvedID to;

        Edge(ResolvedID from, ResolvedID to)
        {
            this.from = from;
            this.to = to;
        }

        Edge(RefactoringItem from, RefactoringItem to)
        {
            this.from = from.getResolvedId();
            this.to = to.getResolvedId();
        }

        @Override
        public boolean equals(Object o)
        {
            if (this == o)
                return true;

            if (o == null || getClass() != o.getClass())
                return false;

            Edge edge = (Edge)o;

            if ((edge.from.equals(from) && edge.to.equals(to)) || (edge.from.equals(to) && edge.to.equals(from)))
                return true;
            
            return false;
        }

        @Override
        public int hashCode()
        {
            return from.hashCode() ^ to.hashCode();
        }
    }

    /**
     * Depth-first walk over both depends-on and dependents. Only edges are marked as visited, so a
     * node reachable through several edges is handed to the visitor once per such edge, each time
     * with the depth of that path.
     */
    public void traverseTree(RefactoringItem startnode, TreeVisitor visitor)
    {
        Set<Edge> visitedEdges = new HashSet<Edge>();
        _traverseTree(startnode, visitor, visitedEdges, 0);
    }
    protected void _traverseTree(RefactoringItem startnode, TreeVisitor visitor, Set<Edge> visitedEdges, int level)
    {
        // The post-increment passes the current depth to the visitor and the depth plus one to
        // every child.
        boolean stop = !visitor.visit(startnode, level++);
        if (stop) return;

        Collection<RefactoringItem> relatives = new ArrayList<RefactoringItem>();
        relatives.addAll(startnode.getDependsOn()); 
        relatives.addAll(startnode.getDependents()); 

        for (RefactoringItem item : relatives)
        {
            Edge edge = new Edge(startnode, item);
            if (!visitedEdges.contains(edge))
            {
                visitedEdges.add(edge);
                _traverseTree(item, visitor, visitedEdges, level);
            }
        }
        relatives.clear();
    }
    /**
     * One visited-edge set is shared by all heads, so edges already walked from an earlier head
     * are not walked again from a later one.
     */
    public void traverseTree(TreeVisitor visitor)
    {
        Set<Edge> visitedEdges = new HashSet<Edge>();
        for(RefactoringItem root : this.treeHeads)
        _traverseTree(root, visitor, visitedEdges, 0);
    }

    /**
     * Without the flag, only depends-on links are followed.
     */
    public void traverseTreeDown(RefactoringItem startnode, TreeVisitor visitor)
    {
        Set<Edge> visitedEdges = new HashSet<Edge>();
        _traverseTreeDownIterative(startnode, visitor, visitedEdges, false);

    }

    public void traverseTreeDown(RefactoringItem startnode, boolean filterAdvContent, TreeVisitor visitor)
    {
        Set<Edge> visitedEdges = new HashSet<Edge>();
        _traverseTreeDownIterative(startnode, visitor, visitedEdges, filterAdvContent);
    }

    /**
     * Depth-first form of the downward walk: follows depends-on, and also dependents when
     * filterAdvContent is set and the node's type is POType.Artifact.
     */
    protected void _traverseTreeDownRecursive(RefactoringItem startnode,
                TreeVisitor visitor, Set<Edge> visitedEdges, int level, boolean filterAdvContent)
    {
        boolean stop = !visitor.visit(startnode, level++);
        if (stop) return;

        Collection<RefactoringItem> relatives = new ArrayList<RefactoringItem>();
        relatives.addAll(startnode.getDependsOn());
        if(filterAdvContent && startnode.getType() == POType.Artifact) {
            relatives.addAll(startnode.getDependents());
        }
        for (RefactoringItem item : relatives)
        {
            Edge edge = new Edge(startnode, item);
            if (!visitedEdges.contains(edge))
            {
                visitedEdges.add(edge);
                _traverseTreeDownRecursive(item, visitor, visitedEdges, level, filterAdvContent);
            }
        }
        relatives.clear();
    }

    /**
     * The list named stack gets new pairs at its tail and gives them back from its head, so nodes
     * are handled in first-in-first-out order. For example, if S depends on A and B and A depends
     * on C, the order is S(0), A(1), B(1), C(2).
     */
    protected void _traverseTreeDownIterative(RefactoringItem startnode, TreeVisitor visitor,
                                              Set<Edge> visitedEdges,  boolean filterAdvContent)
    {
        LinkedList<RefactoringItem> relatives = new LinkedList<RefactoringItem>();
        LinkedList<Pair<RefactoringItem, Integer>> stack = CollectionsFactory.newLinkedList();
        stack.add(new Pair<RefactoringItem, Integer>(startnode, 0));
        while(!stack.isEmpty()) {
            Pair<RefactoringItem, Integer> pair = stack.remove();
            RefactoringItem node = pair.getFirst();
            int level = pair.getSecond();
            boolean stop = !visitor.visit(node, level++);
            // A false from the visitor skips only this node's children; other queued nodes are
            // still handled.
            if (stop) continue;
        
            relatives.addAll(node.getDependsOn());
            if(filterAdvContent && node.getType() == POType.Artifact) {
                relatives.addAll(node.getDependents());
            }
            for (RefactoringItem childNode : relatives) {
                Edge edge = new Edge(node, childNode);
                if(!visitedEdges.contains(edge)) {
                    // An edge is marked visited when its child is queued, not when the child is
                    // visited, so the same edge cannot queue a node twice.
                    visitedEdges.add(edge);
                    stack.add(new Pair<RefactoringItem, Integer>(childNode, level));
                }
            }
            // relatives is reused across iterations and must be emptied, or earlier children would be
            // re-offered.
            relatives.clear();
        }
    }

    /**
     * Starts one downward walk per head, with a single visited-edge set shared across all of them.
     */
    public void traverseTreeDown(TreeVisitor visitor)
    {
        Set<Edge> visitedEdges = new HashSet<Edge>();
        for (RefactoringItem root : this.treeHeads)
        {
            _traverseTreeDownIterative(root, visitor, visitedEdges, false);
        }
    }

    public void traverseTreeDown(boolean filterAdvContent, TreeVisitor visitor)
    {
        Set<Edge> visitedEdges = new HashSet<Edge>();
        for (RefactoringItem root : this.treeHeads)
        {
            _traverseTreeDownIterative(root, visitor, visitedEdges, filterAdvContent);
        }
    }
}
