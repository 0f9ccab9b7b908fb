package com.ibm.bpm.processcenter.installmessage;

import com.alvilin.client.persistence.InstallMessage;
import com.alvilin.client.persistence.InstallMessageFactory;
import com.alvilin.client.persistence.InstallMessageType;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Helpers for the install messages of a snapshot: the stored form of their replacement texts, and
 * the tree that the parent message ids form.
 */
public class InstallMessageHelper {

    /**
     * Shared by all calls; it is used only for string arrays.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * A message with the messages whose parent it is. The root of a tree built by
     * {@link InstallMessageHelper#asParentChildTree(List)} holds no message; its children are the
     * messages without a (known) parent.
     */
    public static class TreeNode<T> {
        private final T data;
        private final List<TreeNode<T>> children = new ArrayList<TreeNode<T>>();

        public TreeNode(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }

        public List<TreeNode<T>> getChildren() {
            return children;
        }
    }

    /**
     * Stores the replacement texts as one string, a JSON array, so that any text (commas, quotes,
     * line breaks) comes back unchanged from {@link #parseReplacementTexts(String)}.
     */
    public static String convertReplacementTexts(String[] replacementTexts) {
        try {
            // For example {"a,b", "c"} is stored as ["a,b","c"], so the comma inside a text
            // survives.
            return mapper.writeValueAsString(replacementTexts);
        } catch (IOException e) {
            throw new IllegalArgumentException("Replacement texts cannot be stored", e);
        }
    }

    /**
     * Returns the replacement texts stored by {@link #convertReplacementTexts(String[])}; no text
     * gives an empty array, and a value that is no stored array is taken as the one text.
     */
    public static String[] parseReplacementTexts(String replacementText) {
        if (replacementText == null || replacementText.length() == 0) {
            return new String[0];
        }
        // A plain text that only starts with a bracket, such as "[draft] note", fails to parse and
        // is kept as one text. "[]" gives an empty array.
        if (replacementText.startsWith("[")) {
            try {
                return mapper.readValue(replacementText, String[].class);
            } catch (IOException e) {
                // not a stored array: the plain text below
            }
        }
        return new String[] { replacementText };
    }

    public static List<InstallMessage> getInstallMessages(ID<POType.Snapshot> snapshotId) throws AlraNoException {
        return InstallMessageFactory.getInstance().findBySnapshotId(snapshotId);
    }

    /**
     * Links the messages by their parent message ids, keeping their order among siblings.
     */
    public static TreeNode<InstallMessage> asParentChildTree(List<InstallMessage> messages) {
        TreeNode<InstallMessage> root = new TreeNode<InstallMessage>(null);
        Map<ID<POType.InstallMessage>, TreeNode<InstallMessage>> nodes = new HashMap<ID<POType.InstallMessage>, TreeNode<InstallMessage>>();
        // Every node is registered before any linking, so a child listed before its parent is
        // still attached. Ids are taken as unique: for a repeated id the map keeps only the last
        // message's node.
        for (InstallMessage message : messages) {
            nodes.put(message.getId(), new TreeNode<InstallMessage>(message));
        }
        for (InstallMessage message : messages) {
            // A parent id that is not among the messages makes the message a child of the root, as
            // does no parent id.
            TreeNode<InstallMessage> parent = message.getParentMessageId() != null ? nodes.get(message.getParentMessageId()) : null;
            (parent != null ? parent : root).getChildren().add(nodes.get(message.getId()));
        }
        return root;
    }

    /**
     * Returns the node of the message with the id, or null when the tree does not hold it.
     */
    public static TreeNode<InstallMessage> findInTree(ID<POType.InstallMessage> messageId, TreeNode<InstallMessage> tree) {
        if (tree == null) {
            return null;
        }
        // The root carries no message and is skipped. messageId must not be null, since equals is
        // called on it.
        if (tree.getData() != null && messageId.equals(tree.getData().getId())) {
            return tree;
        }
        for (TreeNode<InstallMessage> child : tree.getChildren()) {
            TreeNode<InstallMessage> found = findInTree(messageId, child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the first message of the type below the node (depth first), or null when there is
     * none or no node.
     */
    public static TreeNode<InstallMessage> findMessageTypeInTree(InstallMessageType type, TreeNode<InstallMessage> tree) throws AlraNoException {
        if (tree == null) {
            return null;
        }
        // The node passed in is never matched itself, only nodes below it. Each child is checked
        // before its own subtree, and that subtree before the next sibling. Children must carry a
        // message, as every node from asParentChildTree except the root does.
        for (TreeNode<InstallMessage> child : tree.getChildren()) {
            if (child.getData().getInstallMessageType() == type) {
                return child;
            }
            TreeNode<InstallMessage> found = findMessageTypeInTree(type, child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
