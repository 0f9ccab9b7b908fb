package com.alvilin.client.persistence.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An outgoing reference of a persisted object: the object that refers (source), where in it the
 * reference sits (location) and the reference itself (target).
 *
 * The location is a path of slash-separated steps, each a kind followed by colon-separated values,
 * e.g. "epvVar:25.abc/participantRef" or "report:Sales/page:Summary:2".
 */
public class PODependency implements Serializable {
    private static final long serialVersionUID = 1L;

    /** One step of a location: its kind and the first value after it (null when there is none). */
    public static class POLocation implements Serializable {
        private static final long serialVersionUID = 1L;

        public final String type;
        public final String id;

        public POLocation(String type, String id) {
            this.type = type;
            this.id = id;
        }

        @Override
        public String toString() {
            // Only the type and the first value are shown, so "page:Summary:2" prints as
            // "page:Summary" and does not round-trip.
            return id == null ? type : type + ":" + id;
        }
    }

    private final ID sourceId;
    private final String location;
    private final Reference target;

    public PODependency(ID sourceId, String location, Reference target) {
        this.sourceId = sourceId;
        this.location = location;
        this.target = target;
    }

    public ID getSourceId() {
        return sourceId;
    }

    public String getSourceLocation() {
        return location;
    }

    public Reference getTargetReference() {
        return target;
    }

    /** @return the type of the object referred to */
    public POType getReferenceType() {
        // Throws NullPointerException when the dependency has no target.
        return target.getType();
    }

    /** @return the steps of the location, in order */
    public List<POLocation> getLocationData() {
        // A null or empty location gives an empty list, not null.
        if (location == null || location.length() == 0)
            return Collections.emptyList();
        List<POLocation> result = new ArrayList<POLocation>();
        for (String step : location.split("/")) {
            // Empty steps from leading, trailing or doubled slashes are skipped.
            if (step.length() == 0)
                continue;
            // The limit of 3 keeps further colons inside the third part, which is then dropped.
            // e.g. "page:Summary:2" gives type "page" and id "Summary"; "participantRef" gives id
            // null.
            String[] parts = step.split(":", 3);
            result.add(new POLocation(parts[0], parts.length > 1 ? parts[1] : null));
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PODependency)) return false;
        PODependency other = (PODependency) o;
        return eq(sourceId, other.sourceId) && eq(location, other.location) && eq(target, other.target);
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, with 0 for null, so equal dependencies hash alike.
        return ((sourceId == null ? 0 : sourceId.hashCode()) * 31 + (location == null ? 0 : location.hashCode())) * 31
                + (target == null ? 0 : target.hashCode());
    }

    @Override
    public String toString() {
        return sourceId + "/" + location + " -> " + target;
    }
}
