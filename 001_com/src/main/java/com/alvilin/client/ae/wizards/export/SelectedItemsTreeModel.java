/*
 * Holds the library items chosen for export as a tree, both for a JFace viewer and for building an
 * ExportInfo. Each item is a Node keyed by an ItemRef (type plus id). allItems maps every node,
 * and rootChildren holds only the top-level ones. Adding an item first adds its missing ancestors,
 * so nodes sit under their library parents; removing one drops its subtree and then prunes
 * ancestors left childless. Mutators and most readers are synchronized on the model, and the copy
 * constructor locks the source the same way while deep-cloning both maps.
 */
package com.alvilin.client.ae.wizards.export;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.server.ServerNode;
import com.alvilin.client.ae.util.LibraryItemUtils;
import com.alvilin.client.ae.widgets.complex.TWTreeModel;
import com.alvilin.client.ae.widgets.complex.TWTreeModelImpl;
import com.alvilin.client.delegate.common.TWTreeNode;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.expimp.ExportInfo;
import com.alvilin.utility.collections.ConditionalIterator;
import com.alvilin.utility.collections.TransformIterator;
import com.alvilin.utility.functions.UnaryFunction;
import com.alvilin.utility.predicates.UnaryPredicate;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.Viewer;

public class SelectedItemsTreeModel extends TWTreeModelImpl implements TWTreeModel {
    private static final Logger logger = Logger.getLogger(SelectedItemsTreeModel.class);
    private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    /**
     * Top-level nodes only: the server root node and items whose parent is neither a library item
     * nor a server node. getElements reads from here.
     */
    private Map<ItemRef, Node> rootChildren = CollectionsFactory.newTreeMap();
    /**
     * Every node in the tree, the server root included, keyed by ItemRef; the ordering from
     * compareTo sets the iteration order seen by getLibraryItems and toExportInfo.
     */
    private Map<ItemRef, Node> allItems = CollectionsFactory.newTreeMap();

    /**
     * One tree position: a library item node has item set, while a server root node has rootNode
     * set and item null; children are keyed by ItemRef like the model's own maps.
     */
    class Node {
        private String name;
        private Node parent;
        private Object item;
        private ServerNode rootNode;
        private Map<ItemRef, Node> childrenByItemRef = CollectionsFactory.newTreeMap();

        Node(Node parent, Object item) {
            this.parent = parent;
            this.item = item;
        }

        Node(Node parent, Object item, ServerNode rootNode) {
            this.parent = parent;
            this.item = item;
            this.rootNode = rootNode;
        }

        Node(String name) {
            this.name = name;
        }

        /**
         * Registering this clone in cloneContext before copying parent and children is what ends
         * the recursion: when a child's clone reaches back to this parent through cloneNode, it
         * gets this same object instead of building new copies endlessly.
         */
        Node(Node copyFrom, Map<Node, Node> cloneContext) {
            cloneContext.put(copyFrom, this);
            this.name = copyFrom.name;
            this.item = copyFrom.item;
            this.rootNode = copyFrom.rootNode;
            this.parent = SelectedItemsTreeModel.this.cloneNode(copyFrom.parent, cloneContext);
            this.childrenByItemRef = SelectedItemsTreeModel.this.cloneNodeMap(copyFrom.childrenByItemRef, cloneContext);
        }

        String getName() {
            return this.name;
        }

        Node getParent() {
            return this.parent;
        }

        Object getItem() {
            return this.item;
        }

        ServerNode getRootNode() {
            return this.rootNode;
        }

        void setParent(Node parent) {
            this.parent = parent;
        }

        Collection<Node> getChildren() {
            return this.childrenByItemRef.values();
        }

        Node addChild(ItemRef ref, Object childItem) {
            Node child = new Node(this, childItem);
            this.childrenByItemRef.put(ref, child);
            return child;
        }

        Node removeChild(ItemRef ref) {
            return this.childrenByItemRef.remove(ref);
        }

        /**
         * Value shown in the viewer and returned by getParent and getChildren: the item if set,
         * else the server node, else the name, so a server root appears as its ServerNode.
         */
        Object getTreeObject() {
            if (this.item != null) {
                return this.item;
            }
            if (this.rootNode != null) {
                return this.rootNode;
            }
            return this.name;
        }
    }

    /**
     * Key that identifies an item by POType and ID, so distinct objects for the same library
     * element resolve to one node.
     */
    class ItemRef implements Comparable {
        private POType type;
        private ID id;

        ItemRef(TWLibraryItem item) {
            this(item.getType(), item.getId());
        }

        ItemRef(TWTreeNode node) {
            this(node.getElementType(), node.getId());
        }

        /**
         * The given server node is not used: every ServerNode gets the key (Unknown, null), so the
         * model holds at most one server root node and later server parents reuse it.
         */
        ItemRef(ServerNode rootNode) {
            this((POType) POType.Unknown, null);
        }

        ItemRef(AbstractPO po) {
            this(po.getPOType(), po.getId());
        }

        ItemRef(POType type, ID id) {
            this.type = type;
            this.id = id;
        }

        public POType getType() {
            return this.type;
        }

        public ID getId() {
            return this.id;
        }

        /**
         * Orders by type id, then by the id's string form, reading a null id as an empty string.
         * For two refs of the same type with ids "12" and "9", "12" sorts first because the
         * comparison is textual.
         */
        @Override
        public int compareTo(Object other) {
            if (!(other instanceof ItemRef)) {
                return -1;
            }
            ItemRef ref = (ItemRef) other;
            if (this.type.getId() < ref.type.getId()) {
                return -1;
            }
            if (this.type.getId() > ref.type.getId()) {
                return 1;
            }
            return (this.id == null ? "" : this.id.toString()).compareTo(ref.id == null ? "" : ref.id.toString());
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ItemRef itemRef = (ItemRef) o;
            if (this.id != null ? !this.id.equals(itemRef.id) : itemRef.id != null) {
                return false;
            }
            if (this.type.equals(itemRef.type)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return (31 * this.type.hashCode()) + (this.id != null ? this.id.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "ItemRef(" + this.type + ", " + this.id + ")";
        }
    }

    public SelectedItemsTreeModel() {
    }

    /**
     * Locking copyFrom holds off its synchronized methods during the copy. Sharing one
     * cloneContext across both maps makes a node that appears in allItems and rootChildren map to
     * a single clone and keeps parent links among clones consistent. ItemRef keys are reused as
     * they are.
     */
    public SelectedItemsTreeModel(SelectedItemsTreeModel copyFrom) {
        synchronized (copyFrom) {
            Map<Node, Node> cloneContext = CollectionsFactory.newHashMap(101);
            this.allItems = cloneNodeMap(copyFrom.allItems, cloneContext);
            this.rootChildren = cloneNodeMap(copyFrom.rootChildren, cloneContext);
        }
    }

    /**
     * Replaces the whole selection with the given item. The removal loop walks a copy of the
     * items, since each removal changes allItems.
     */
    public synchronized void selectItem(TWLibraryItem item) {
        Iterator liveIter = getLibraryItems();
        List<Object> currentItems = CollectionsFactory.newArrayList(this.allItems.size());
        while (liveIter.hasNext()) {
            currentItems.add(liveIter.next());
        }
        Iterator iter = currentItems.iterator();
        while (iter.hasNext()) {
            // Removals cascade through subtrees and emptied ancestors, so later entries in the
            // copy may already be gone, in which case removeItem just returns false.
            removeItem(iter.next());
        }
        addItemsFromRoot(Collections.singletonList(item));
    }

    public synchronized void addItem(TWLibraryItem item) {
        addItemsFromRoot(Collections.singletonList(item));
    }

    public synchronized void addItems(Collection<TWLibraryItem> libraryItems) {
        addItemsFromRoot(libraryItems);
    }

    private synchronized void addItemsFromRoot(Collection<TWLibraryItem> items) {
        // Each item is first expanded by LibraryItemUtils, and every resulting item is added with
        // its ancestors.
        Set<TWLibraryItem> explodedItems = LibraryItemUtils.computeItemsFromLibraryItems(items);
        for (TWLibraryItem add : explodedItems) {
            addFromRoot(add);
        }
    }

    /**
     * Returns the node for item, creating it and, recursively, any missing ancestors first so the
     * child has a node to attach to. The allItems lookup stops the recursion at the first ancestor
     * already present and keeps one node per ItemRef.
     */
    private synchronized Node addFromRoot(TWLibraryItem item) {
        ItemRef ref = new ItemRef(item);
        Node existingNode = this.allItems.get(ref);
        if (existingNode != null) {
            return existingNode;
        }
        // The parent decides placement: under a library item node, under the shared server root,
        // or, for any other parent including null, as a top-level node.
        Object parent = item.getParent(item);
        if (parent instanceof TWLibraryItem) {
            Node parentNode = addFromRoot((TWLibraryItem) parent);
            Node child = parentNode.addChild(ref, item);
            this.allItems.put(ref, child);
            return child;
        } else if (parent instanceof ServerNode) {
            Node parentNode = addFromRoot((ServerNode) parent);
            Node child = parentNode.addChild(ref, item);
            this.allItems.put(ref, child);
            return child;
        } else {
            Node child = new Node(null, item);
            this.rootChildren.put(ref, child);
            this.allItems.put(ref, child);
            return child;
        }
    }

    private synchronized Node addFromRoot(ServerNode rootNode) {
        ItemRef ref = new ItemRef(rootNode);
        Node existingNode = this.allItems.get(ref);
        if (existingNode != null) {
            return existingNode;
        }
        Node child = new Node(null, null, rootNode);
        this.rootChildren.put(ref, child);
        this.allItems.put(ref, child);
        return child;
    }

    /**
     * Removes the item's node and its subtree, then prunes upward. Example: with server root, then
     * A, then B, removing B empties A, so A is removed too; that empties the root, whose entries
     * are then dropped, leaving the model empty. Any ServerNode clears the whole model. Returns
     * false when allItems has no node for the ref.
     */
    public synchronized boolean removeItem(Object item) {
        if (item instanceof ServerNode) {
            this.allItems.clear();
            this.rootChildren.clear();
            return true;
        }
        ItemRef ref = createItemRef(item);
        Node removed = this.allItems.remove(ref);
        if (removed == null) {
            return false;
        }
        Node parent = removed.getParent();
        // The children are copied because each recursive call takes a child out of removed's child
        // map. When the last child goes, that call finds removed's own item already gone from
        // allItems and stops with false instead of pruning twice.
        List<Node> children = CollectionsFactory.newLinkedList(removed.getChildren());
        for (Node child : children) {
            removeItem(child.getItem());
        }
        if (parent != null) {
            parent.removeChild(ref);
            if (parent.getChildren().isEmpty()) {
                // A server root has no item to pass to removeItem, so its entries are dropped
                // directly through the shared server ItemRef.
                if (parent.getRootNode() != null) {
                    ItemRef rootRef = new ItemRef(parent.getRootNode());
                    this.allItems.remove(rootRef);
                    this.rootChildren.remove(rootRef);
                } else {
                    removeItem(parent.getItem());
                }
            }
        } else {
            // A node without a parent is kept in rootChildren rather than in a parent's child map.
            this.rootChildren.remove(ref);
        }
        return true;
    }

    public synchronized void removeItems(Collection items) {
        for (Object item : items) {
            removeItem(item);
        }
    }

    /**
     * Only the top-level nodes are checked, since every added node hangs below one of them.
     */
    public synchronized boolean isEmpty() {
        return this.rootChildren.isEmpty();
    }

    /**
     * Lazy view over the live allItems values that maps each node to its item and skips entries
     * that are not library items, such as the server root with its null item. Because it reads the
     * live map, callers that change the model while iterating must copy the items first, as
     * selectItem does.
     */
    public synchronized Iterator getLibraryItems() {
        Iterator nodeItems = new TransformIterator(this.allItems.values().iterator(), new UnaryFunction() {
            public Object execute(Object object) {
                return ((Node) object).getItem();
            }
        });
        return new ConditionalIterator(nodeItems, new UnaryPredicate() {
            public boolean execute(Object object) {
                return object instanceof TWLibraryItem;
            }
        });
    }

    /**
     * Objects that createItemRef cannot key give false.
     */
    public boolean containsItem(Object o) {
        ItemRef ref = createItemRef(o);
        return ref != null && this.allItems.containsKey(ref);
    }

    /**
     * Returns the parent's tree object, so an item directly under the server root yields the
     * ServerNode. Top-level nodes, unknown objects and unkeyed types give null.
     */
    @Override
    public Object getParent(Object o) {
        Node parent;
        ItemRef ref = createItemRef(o);
        if (ref == null) {
            return null;
        }
        Node n = this.allItems.get(ref);
        if (n == null || (parent = n.getParent()) == null) {
            return null;
        }
        return parent.getTreeObject();
    }

    @Override
    public synchronized Object[] getChildren(Object o) {
        ItemRef ref = createItemRef(o);
        if (ref == null) {
            return EMPTY_OBJECT_ARRAY;
        }
        Node n = this.allItems.get(ref);
        if (n == null) {
            return EMPTY_OBJECT_ARRAY;
        }
        return getLibraryItemsCollection(n.getChildren()).toArray();
    }

    @Override
    public synchronized boolean hasChildren(Object o) {
        ItemRef ref = createItemRef(o);
        if (ref == null) {
            return false;
        }
        Node n = this.allItems.get(ref);
        if (n == null) {
            return false;
        }
        return !n.getChildren().isEmpty();
    }

    private Collection getLibraryItemsCollection(Collection<Node> children) {
        List<Object> childItems = CollectionsFactory.newArrayList(children.size());
        for (Node node : children) {
            childItems.add(node.getTreeObject());
        }
        return childItems;
    }

    @Override
    public synchronized Object[] getElements(Object o) {
        return getLibraryItemsCollection(this.rootChildren.values()).toArray();
    }

    @Override
    public void inputChanged(Viewer viewer, Object o, Object o1) {
    }

    /**
     * Collects the ID of every ref that has one, in ItemRef order; the server root's null id is
     * what leaves it out. Nodes without a library item are logged through Node's default toString.
     */
    public synchronized ExportInfo toExportInfo() {
        ExportInfo info;
        info = new ExportInfo();
        Iterator it = this.allItems.keySet().iterator();
        while (it.hasNext()) {
            ItemRef ref = (ItemRef) it.next();
            if (ref.getId() != null) {
                Node node = this.allItems.get(ref);
                if (node.getItem() instanceof TWLibraryItem) {
                    logger.debug("Adding object " + ((TWLibraryItem) node.getItem()).getName());
                } else {
                    logger.debug("Adding object " + node);
                }
                info.add(ref.getId());
            }
        }
        return info;
    }

    /**
     * Returns the clone already made for n during this copy, or builds one, which registers
     * itself. Null maps to null, so parentless nodes stay parentless.
     */
    private Node cloneNode(Node n, Map<Node, Node> cloneContext) {
        if (n == null) {
            return null;
        }
        Node newNode = cloneContext.get(n);
        if (newNode == null) {
            newNode = new Node(n, cloneContext);
        }
        return newNode;
    }

    private Map<ItemRef, Node> cloneNodeMap(Map<ItemRef, Node> copyFrom, Map<Node, Node> cloneContext) {
        Map<ItemRef, Node> newMap = CollectionsFactory.newTreeMap();
        for (Map.Entry<ItemRef, Node> entry : copyFrom.entrySet()) {
            newMap.put(entry.getKey(), cloneNode(entry.getValue(), cloneContext));
        }
        return newMap;
    }

    /**
     * Turns the three kinds of object the viewer can pass in into a key. A TWTreeNode uses its
     * element type and id, so it matches the library item with the same type and id. Anything else
     * gives null, which the readers treat as not present.
     */
    ItemRef createItemRef(Object o) {
        if (o instanceof TWLibraryItem) {
            return new ItemRef((TWLibraryItem) o);
        }
        if (o instanceof TWTreeNode) {
            return new ItemRef((TWTreeNode) o);
        }
        if (o instanceof ServerNode) {
            return new ItemRef((ServerNode) o);
        }
        return null;
    }
}
