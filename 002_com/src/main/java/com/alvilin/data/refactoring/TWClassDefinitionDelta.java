/*
 * Computes how a class definition changed between a baseline and a tip version, sorting properties
 * into unchanged, added, deleted, renamed and retyped groups. Each static factory builds a new
 * delta, passes both classes through IoUtils.cloneBySerialization in the constructor, and runs
 * compareByName. That method matches properties first by a unique name, then by a unique same-type
 * candidate, and treats leftover tip properties as additions. The groups are exposed as read-only
 * views, and DeltaSummary.discern condenses them into a single category. forNameChange and
 * forChangedName describe one rename by deriving the missing side from the given class and
 * renaming one property on it.
 */
package com.alvilin.data.refactoring;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.utility.io.IoUtils;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TWClassDefinitionDelta implements Serializable {

    private static final long serialVersionUID = -5675739999143775005L;

    @SuppressWarnings({"StringConcatenationMissingWhitespace", "HardCodedStringLiteral", "MultipleVariableDeclarations"})
    private static final String CLASS_NAME = TWClassDefinitionDelta.class.getName();

    private static final Logger log = Logger.getLogger(CLASS_NAME);

    @SuppressWarnings({"HardCodedStringLiteral"})
    private static final String METHOD_NAME_forNameChange = "forNameChange";

    @SuppressWarnings({"HardCodedStringLiteral"})
    private static final String METHOD_NAME_forChangedName = "forChangedName";

    @SuppressWarnings({"HardCodedStringLiteral"})
    private static final String METHOD_NAME_compareByName = "compareByName";


    /**
     * The private constructor is reached only through this method, so every delta returned by the
     * public factories has already been compared and has a non-null summary.
     */
    public static TWClassDefinitionDelta nameBased(TWClass baseline, TWClass tip) {
        TWClassDefinitionDelta delta = new TWClassDefinitionDelta(baseline, tip);
        delta.compareByName();
        return delta;
    }

    @SuppressWarnings({"OverlyComplexMethod"})
    public static TWClassDefinitionDelta forNameChange(TWClass baseline, String baseName, String tipName) {
        if (log.isLoggable(Level.FINE)) {
            log.logp(Level.FINE, CLASS_NAME, METHOD_NAME_forNameChange, "{0}: {1} -> {2}", new Object[]{Stringify.clazz(baseline), baseName, tipName});
        }
        // With no class or a blank old name there is nothing to rename, so the class is compared
        // against itself.
        if (baseline == null || baseName == null || baseName.trim().isEmpty()) {
            return nameBased(baseline, baseline);
        }
        // The rename is applied to the result of cloneBySerialization rather than to baseline. If
        // the property is not found, or the class has no definition, the tip is left unrenamed.
        TWClass tip = (TWClass) IoUtils.cloneBySerialization(baseline);
        TWClassProperty prop = tip.getDefinition() == null ? null : tip.getDefinition().getPropertyByName(baseName);
        if (prop != null) {
            prop.setName(tipName);
        }
        return nameBased(baseline, tip);
    }

    /**
     * Mirror of forNameChange with the tip given. For example, forChangedName(c, "total", "sum")
     * derives a baseline in which "total" is called "sum". If "total" is the only tip property of
     * its type left over after the name pass, the result is ONLY_NAME_CHANGES with sum -> total.
     */
    public static TWClassDefinitionDelta forChangedName(TWClass tip, String tipName, String baseName) {
        if (log.isLoggable(Level.FINE)) {
            log.logp(Level.FINE, CLASS_NAME, METHOD_NAME_forChangedName, "{0}: {1} <- {2}", new Object[]{Stringify.clazz(tip), tipName, baseName});
        }
        if (tip == null || tipName == null || tipName.trim().isEmpty()) {
            return nameBased(tip, tip);
        }
        // Here the derived copy is the baseline, and the property is renamed from its tip name
        // back to its baseline name.
        TWClass baseline = (TWClass) IoUtils.cloneBySerialization(tip);
        TWClassProperty prop = baseline.getDefinition() == null ? null : baseline.getDefinition().getPropertyByName(tipName);
        if (prop != null) {
            prop.setName(baseName);
        }
        return nameBased(baseline, tip);
    }



    //instance vars
    private final TWClass baseline;

    private final TWClass tip;


    /**
     * Baseline properties whose name matched exactly one tip property, with the same array flag
     * and the same class-reference target.
     */
    private final List<TWClassProperty> unchanged;

    /**
     * Tip properties that no baseline property claimed, by either name or type.
     */
    private final List<TWClassProperty> added;

    /**
     * Baseline properties that had no unique name match and no unique same-type candidate.
     */
    private final List<TWClassProperty> deleted;

    /**
     * Baseline property mapped to the tip property of the same type that it was paired with in the
     * second pass.
     */
    private final Map<TWClassProperty, TWClassProperty> nameChanged;

    /**
     * Baseline property mapped to the tip property with the same name but a different array flag
     * or class reference.
     */
    private final Map<TWClassProperty, TWClassProperty> typeChanged;

    /**
     * Null until compareByName assigns it; compareByName also treats a non-null value as a sign
     * that the groups must be cleared first.
     */
    private DeltaSummary summary;

    private TWClassDefinitionDelta(TWClass baseline, TWClass tip) {
        this.baseline = baseline == null ? null : (TWClass) IoUtils.cloneBySerialization(baseline);
        this.tip = tip == null ? null : (TWClass) IoUtils.cloneBySerialization(tip);

        unchanged = CollectionsFactory.newArrayList();
        added = CollectionsFactory.newArrayList();
        deleted = CollectionsFactory.newArrayList();

        nameChanged = CollectionsFactory.newHashMap();
        typeChanged = CollectionsFactory.newHashMap();

        summary = null;
    }


    public TWClass getBaseline() {
        return baseline;
    }

    public TWClass getTip() {
        return tip;
    }


    public List<TWClassProperty> getUnchanged() {
        return Collections.unmodifiableList(unchanged);
    }

    public List<TWClassProperty> getAdded() {
        return Collections.unmodifiableList(added);
    }

    public List<TWClassProperty> getDeleted() {
        return Collections.unmodifiableList(deleted);
    }


    public Map<TWClassProperty, TWClassProperty> getNameChanged() {
        return Collections.unmodifiableMap(nameChanged);
    }

    public Map<TWClassProperty, TWClassProperty> getTypeChanged() {
        return Collections.unmodifiableMap(typeChanged);
    }


    public DeltaSummary getSummary() {
        return summary;
    }

    /**
     * Before a comparison the summary is null, so this returns true.
     */
    public boolean hasChanged() {
        return summary != DeltaSummary.UNCHANGED;
    }


    @Override
    public String toString() {
        // Calls summary.name(), so it needs a completed comparison. compareByName calls it only
        // after assigning summary.
        return new StringBuilder()
                .append("Definition delta generated...").append(Stringify.NL)
                .append("> Baseline: ").append(Stringify.clazz(baseline)).append(Stringify.NL)
                .append("> Tip: ").append(Stringify.clazz(tip)).append(Stringify.NL)
                .append("> Summary: ").append(summary.name()).append(Stringify.NL)
                .append("> Unchanged: ").append(Stringify.collection(unchanged)).append(Stringify.NL)
                .append("> Added: ").append(Stringify.collection(added)).append(Stringify.NL)
                .append("> Deleted: ").append(Stringify.collection(deleted)).append(Stringify.NL)
                .append("> Name changed: ").append(Stringify.map(nameChanged)).append(Stringify.NL)
                .append("> Type changed: ").append(Stringify.map(typeChanged))
                .toString();
    }

    /**
     * <p>Compares baseline and tip properties: first by name, then by type, leftovers in tip count as added.
     */
    @SuppressWarnings({"OverlyComplexMethod", "OverlyLongMethod"})
    private void compareByName() {
        // Makes a repeated comparison start from empty groups instead of appending to earlier
        // results.
        if (summary != null) {
            reset();
        }

        if (baseline == null && tip == null) {
            summary = DeltaSummary.UNCHANGED;
            return;
        }

        // A class without a definition is treated like a missing class on that side.
        boolean hasBaseline = baseline != null && baseline.getDefinition() != null;
        boolean hasTip = tip != null && tip.getDefinition() != null;

        // If baseline is missing, tip may still be null when baseline exists without a
        // definition. The result is reported as ONLY_ADDITIONS even when tip has no definition and
        // added is empty.
        if (!hasBaseline) {
            // With no baseline definition, every tip property counts as added, provided the tip
            // has a definition.
            if (hasTip) {
                added.addAll(tip.getDefinition().getProperties());
            }
            summary = DeltaSummary.ONLY_ADDITIONS;
            return;
        }

        // The baseline definition exists but the tip has none, so every baseline property is
        // deleted.
        if (!hasTip) {
            deleted.addAll(baseline.getDefinition().getProperties());
            summary = DeltaSummary.ONLY_DELETIONS;
            return;
        }

        final String method = METHOD_NAME_compareByName;

        // Working copies are used so the definitions' own lists are not modified. Matched baseline
        // properties are collected in handledBaseProps and removed after each loop. Removing them
        // from remainingBaseProps while iterating it would break the iterator.
        List<TWClassProperty> handledBaseProps = CollectionsFactory.newArrayList();
        List<TWClassProperty> remainingBaseProps = CollectionsFactory.newArrayList();
        remainingBaseProps.addAll(baseline.getDefinition().getProperties());
        List<TWClassProperty> remainingTipProps = CollectionsFactory.newArrayList();
        remainingTipProps.addAll(tip.getDefinition().getProperties());

        logState(method, "start", remainingBaseProps, remainingTipProps);


        // 1st pass -> match props by name

        // now if this is a match then...
            //	- if any property is array then just check that both are arrays
            //	- otherwise check that non-null props have non-null classRef and if it's true check that classRefs are the same type
            //      > If the same then just leave them...
            //		> If different then mark the properties...

        // any non-matched prop goes to second pass...
        TWClassProperty baseProp;
        TWClassProperty tipProp;

        for (Iterator<TWClassProperty> baseIt = remainingBaseProps.iterator(); baseIt.hasNext(); ) {
            baseProp = baseIt.next();
            // findPropByName returns null for zero matches and also for duplicate names. A name
            // used twice in the tip therefore sends the baseline property on to the type pass.
            tipProp = findPropByName(remainingTipProps, baseProp.getName());
            if (tipProp != null) {
                handledBaseProps.add(baseProp);
                // Safe during the loop because the loop iterates the baseline list, not this one.
                remainingTipProps.remove(tipProp);

                // now check types
                Reference<POType.TWClass> baseType = baseProp.getClassRef();
                Reference<POType.TWClass> tipType = tipProp.getClassRef();

                // A change in the array flag alone counts as a type change. For example, "items :
                // X" becoming "items : X[]" is recorded here even though the references are equal.
                if (baseProp.isArrayProperty() != tipProp.isArrayProperty()) {
                    typeChanged.put(baseProp, tipProp);
                }
                else if (!(baseType == null || tipType == null)) {
                    if (!baseType.getTargetId().equals(tipType.getTargetId())) {
                        typeChanged.put(baseProp, tipProp);
                    }
                }
                else if (baseType != null) {
                    typeChanged.put(baseProp, tipProp);
                }
                else if (tipType != null) {
                    typeChanged.put(baseProp, tipProp);
                }

                // A name match that was not recorded as a type change is unchanged.
                if (!typeChanged.containsKey(baseProp)) {
                    unchanged.add(baseProp);
                }
            }
        }

        remainingBaseProps.removeAll(handledBaseProps);
        handledBaseProps.clear();

        logState(method, "name", remainingBaseProps, remainingTipProps);


        // 2nd pass -> match by type and check for gaps

        // check by same property type
        for (Iterator<TWClassProperty> baseIt = remainingBaseProps.iterator(); baseIt.hasNext(); ) {
            baseProp = baseIt.next();
            // A candidate needs the same array flag and either no reference on both sides or equal
            // target ids.
            List<TWClassProperty> sameTypeTips = findPropsByType(remainingTipProps, baseProp);

            // Only an unambiguous candidate counts as a rename. Earlier baseline properties claim
            // tip properties first, so the result depends on list order. For example, if baseline
            // "sum" remains and the tip has both "total" and "count" of the same type, "sum" is
            // deleted and both tip properties end up added.
            if (sameTypeTips.size() == 1) {
                nameChanged.put(baseProp, sameTypeTips.get(0));
                handledBaseProps.add(baseProp);
                remainingTipProps.remove(sameTypeTips.get(0));
            }
            else {
                // either no same-type matches in tip, or too many
                // remaining baseline is deleted
                deleted.add(baseProp);
                handledBaseProps.add(baseProp);
            }
        }

        remainingBaseProps.removeAll(handledBaseProps);
        handledBaseProps.clear();

        logState(method, "type", remainingBaseProps, remainingTipProps);


        // 3rd pass -> leftovers

        // remaining in tip are marked as added
        added.addAll(remainingTipProps);
        remainingTipProps.clear();

        logState(method, "new", remainingBaseProps, remainingTipProps);

        // The second pass puts every remaining baseline property into nameChanged or deleted, so
        // nothing is left over.
        assert remainingBaseProps.isEmpty();
        assert remainingTipProps.isEmpty();

        // Called only after all groups are final, because discern reads them directly.
        summary = DeltaSummary.discern(this);

        if (log.isLoggable(Level.FINE)) {
            log.logp(Level.FINE, CLASS_NAME, method, "-----");
            log.logp(Level.FINE, CLASS_NAME, method, toString());
            log.logp(Level.FINE, CLASS_NAME, method, "-----");
        }
    }

    private void reset() {
        unchanged.clear();
        added.clear();
        deleted.clear();

        nameChanged.clear();
        typeChanged.clear();

        summary = null;
    }


    /**
     * Unique match or nothing: duplicates are treated as no match.
     */
    private static TWClassProperty findPropByName(List<TWClassProperty> props, String name) {
        List<TWClassProperty> hits = findPropsByName(props, name);
        return hits.size() == 1 ? hits.get(0) : null;
    }

    private static List<TWClassProperty> findPropsByName(List<TWClassProperty> props, String name) {
        List<TWClassProperty> hits = CollectionsFactory.newArrayList();
        // A null name matches nothing, and null entries in the list are skipped.
        if (name != null) {
            for (TWClassProperty prop : props) {
                if (prop != null) {
                    if (name.equals(prop.getName())) {
                        hits.add(prop);
                    }
                }
            }
        }
        return hits;
    }

    @SuppressWarnings({"OverlyComplexMethod"})
    private static List<TWClassProperty> findPropsByType(List<TWClassProperty> props, TWClassProperty prop) {
        List<TWClassProperty> hits = CollectionsFactory.newArrayList();
        // The baseline property's reference decides the branch: null references match only null
        // references, and non-null references match by target id.
        Reference<POType.TWClass> ref = prop.getClassRef();
        if (ref == null) {
            for (TWClassProperty p : props) {
                Reference<POType.TWClass> r = p.getClassRef();
                if (p != null && p.isArrayProperty() == prop.isArrayProperty()) {
                    if (r == null) {
                        hits.add(p);
                    }
                }
            }
        }
        else {
            for (TWClassProperty p : props) {
                Reference<POType.TWClass> r = p.getClassRef();
                if (p != null && p.isArrayProperty() == prop.isArrayProperty()) {
                    if (r != null && ref.getTargetId().equals(r.getTargetId())) {
                        hits.add(p);
                    }
                }
            }
        }
        return hits;
    }

    private static void logState(String method, String step, List<TWClassProperty> remainingBase, List<TWClassProperty> remainingTip) {
        if (log.isLoggable(Level.FINEST)) {
            log.logp(Level.FINEST, CLASS_NAME, method, "-----");
            log.logp(Level.FINEST, CLASS_NAME, method, "Remaining base props (step - {0}): {1}", new Object[]{step, Stringify.collection(remainingBase)});
            log.logp(Level.FINEST, CLASS_NAME, method, "Remaining tip props (step - {0}): {1}", new Object[]{step, Stringify.collection(remainingTip)});
            log.logp(Level.FINEST, CLASS_NAME, method, "-----");
        }
    }


    public static enum DeltaSummary {
        UNCHANGED,
        ONLY_ADDITIONS,
        ONLY_DELETIONS,
        ONLY_NAME_CHANGES,
        ONLY_TYPE_CHANGES,
        MIXED;

        /**
         * A single category is returned only when exactly one of the four change groups is
         * non-empty, and the unchanged list is ignored. For example, one addition plus one rename
         * gives MIXED.
         */
        private static DeltaSummary discern(TWClassDefinitionDelta delta) {
            boolean hasAdded = !delta.added.isEmpty();
            boolean hasDeleted = !delta.deleted.isEmpty();
            boolean hasNameChanged = !delta.nameChanged.isEmpty();
            boolean hasTypeChanged = !delta.typeChanged.isEmpty();

            if (!(hasAdded || hasDeleted || hasNameChanged || hasTypeChanged)) {
                return DeltaSummary.UNCHANGED;
            }

            if (hasAdded && !(hasDeleted || hasNameChanged || hasTypeChanged)) {
                return DeltaSummary.ONLY_ADDITIONS;
            }

            if (hasDeleted && !(hasAdded || hasNameChanged || hasTypeChanged)) {
                return DeltaSummary.ONLY_DELETIONS;
            }

            if (hasNameChanged && !(hasAdded || hasDeleted || hasTypeChanged)) {
                return DeltaSummary.ONLY_NAME_CHANGES;
            }

            if (hasTypeChanged && !(hasAdded || hasDeleted || hasNameChanged)) {
                return DeltaSummary.ONLY_TYPE_CHANGES;
            }

            return DeltaSummary.MIXED;
        }
    }

    protected static class Stringify {
        /**
         * Uses the platform line separator, falling back to CRLF when the property is unset.
         */
        public static final String NL = System.getProperty("line.separator", "\r\n");

        public static String clazz(TWClass clazz) {
            if (clazz == null) {
                return "null";
            }
            // Renders the class as name followed by id and version id in parentheses.
            return String.format("%s (%s.%s)", clazz.getName(), clazz.getId(), clazz.getVersionId());
        }

        public static String property(TWClassProperty prop) {
            if (prop == null) {
                return "null";
            }
            // Renders a property as name, then its class reference, with "[]" appended for array
            // properties.
            return String.format("%s : %s%s", prop.getName(), prop.getClassRef(), prop.isArrayProperty() ? "[]" : "");
        }

        public static String array(String... arr) {
            // A newline follows the bracket only when there are elements, so an empty input
            // renders as "[]". For example, the inputs a and b render as "[", then 'a' and 'b' on
            // their own lines, then "]".
            StringBuilder sb = new StringBuilder("[").append(arr == null || arr.length <= 0 ? "" : NL);
            for (String str : arr) {
                sb.append("'").append(str).append("'").append(NL);
            }
            return sb.append("]").toString();
        }

        public static String collection(Collection<TWClassProperty> props) {
            String[] arr = new String[props.size()];
            int i = 0;
            for (TWClassProperty prop : props) {
                arr[i++] = property(prop);
            }
            return array(arr);
        }

        public static String map(Map<TWClassProperty, TWClassProperty> propMap) {
            String[] arr = new String[propMap.size()];
            int i = 0;
            // The index advances in the loop header, keeping it in step with the key iterator.
            for (Iterator<TWClassProperty> keyIt = propMap.keySet().iterator(); keyIt.hasNext(); i++) {
                final TWClassProperty key = keyIt.next();
                // Each entry renders as the key property, an arrow, and the value property.
                arr[i] = property(key) + " -> " + property(propMap.get(key));
            }
            return array(arr);
        }
    }
}
