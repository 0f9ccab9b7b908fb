package com.alvilin.utility.richtext;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.AttachmentReference;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds and rewrites the managed asset (attachment) links in a rich text. A link is written
 * <code>managedAsset:&lt;asset id&gt;</code>, or <code>managedAsset:&lt;asset id&gt;;&lt;branch id&gt;</code>
 * for an asset of another branch (a toolkit), with the ids in external string form, as the value
 * of an href or src attribute.
 */
public final class DescriptionDependencyResolver {

    public static final String LINK_PREFIX = "managedAsset:";

    /**
     * Group 1 is the asset id and group 2 the optional branch id. Each is digits, a dot, then any
     * run up to whitespace, a quote, an angle bracket or a semicolon. So the semicolon splits
     * asset from branch and the attribute's quote ends the link: "managedAsset:1.a;2.b" gives
     * "1.a" and "2.b".
     */
    private static final Pattern LINK = Pattern.compile(
        Pattern.quote(LINK_PREFIX) + "([0-9]+\\.[^\\s\"'<>;]+)(?:;([0-9]+\\.[^\\s\"'<>;]+))?");

    private DescriptionDependencyResolver() {
    }

    /**
     * The assets that the text links to, each with the branch the link names, or null when the
     * link names none. Links that do not name a managed asset are ignored. Null text gives an
     * empty map.
     */
    public static Map<ID<POType.ManagedAsset>, ID<POType.Branch>> resolve(String text) {
        // Insertion order follows each asset's first link. An asset linked twice keeps that
        // position but takes the branch of its last link.
        Map<ID<POType.ManagedAsset>, ID<POType.Branch>> result = new LinkedHashMap<ID<POType.ManagedAsset>, ID<POType.Branch>>();
        if (text == null) {
            return result;
        }
        Matcher m = LINK.matcher(text);
        while (m.find()) {
            ID<POType.ManagedAsset> assetId = assetId(m.group(1));
            // Ids that parse to another type are skipped, so the link is not listed.
            if (assetId != null) {
                result.put(assetId, branchId(m.group(2)));
            }
        }
        return result;
    }

    /**
     * The text with each link to an asset that the updates replace pointed at the replacing asset
     * (and at its branch, when the replacing reference names one). The owner is the object that
     * holds the text. Links to other assets are left as they are.
     */
    public static String updateManagedAssetLinks(Map<Reference, Reference> updates, String text, AbstractPO owner) {
        // With nothing to replace, the same text object is returned.
        if (text == null || updates == null || updates.isEmpty()) {
            return text;
        }
        Matcher m = LINK.matcher(text);
        StringBuffer sb = new StringBuffer(text.length());
        while (m.find()) {
            ID<POType.ManagedAsset> assetId = assetId(m.group(1));
            ID<POType.Branch> branchId = branchId(m.group(2));
            // Defaults to the matched link, so links that no update hits are written back
            // unchanged.
            String replacement = m.group();
            if (assetId != null) {
                for (Map.Entry<Reference, Reference> update : updates.entrySet()) {
                    Reference oldRef = update.getKey();
                    Reference newRef = update.getValue();
                    // Updates with a null target are skipped. The first matching entry in the
                    // map's iteration order wins.
                    if (newRef == null || !assetId.equals(Reference.getTargetId(oldRef))) {
                        continue;
                    }
                    // An old attachment reference that names a branch matches only links naming
                    // that same branch. One without a branch matches any link to the asset.
                    if (oldRef instanceof AttachmentReference
                        && ((AttachmentReference) oldRef).getTargetBranchId() != null
                        && !((AttachmentReference) oldRef).getTargetBranchId().equals(branchId)) {
                        continue;
                    }
                    // The new link takes the new attachment reference's branch (possibly none), no
                    // branch for a local reference, and otherwise the link's current branch.
                    ID<POType.Branch> newBranchId = branchId;
                    if (newRef instanceof AttachmentReference) {
                        newBranchId = ((AttachmentReference) newRef).getTargetBranchId();
                    } else if (Reference.isLocal(newRef)) {
                        newBranchId = null;
                    }
                    replacement = link(Reference.getTargetId(newRef), newBranchId);
                    break;
                }
            }
            // quoteReplacement keeps '$' and '\' in the link from being read as group references.
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static String link(ID assetId, ID branchId) {
        String link = LINK_PREFIX + ID.toExternalString(assetId);
        return branchId == null ? link : link + ";" + ID.toExternalString(branchId);
    }

    @SuppressWarnings("unchecked")
    private static ID<POType.ManagedAsset> assetId(String s) {
        ID id = parse(s);
        return id != null && POType.ManagedAsset.equals(id.getType()) ? (ID<POType.ManagedAsset>) id : null;
    }

    @SuppressWarnings("unchecked")
    private static ID<POType.Branch> branchId(String s) {
        ID id = parse(s);
        return id != null && POType.Branch.equals(id.getType()) ? (ID<POType.Branch>) id : null;
    }

    private static ID parse(String s) {
        if (s == null) {
            return null;
        }
        try {
            return ID.fromExternalString(s);
        } catch (RuntimeException e) {
            // Not an id of a known type: the text is not a link.
            return null;
        }
    }
}
