package com.alvilin.client.delegate.common;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.ValidationError;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.TWUUID;
import com.alvilin.data.metric.MetricItemTypeConfiguration;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Tree element of a metric, with the metric's configuration for each item type it applies to.
 */
public class TWTreeMetricElement extends TWTreeElement<POType.Metric> {

    private static final long serialVersionUID = 1L;

    private final Map<Integer, MetricItemTypeConfiguration> itemTypeConfigurations;
    private final int unit;

    public TWTreeMetricElement(VersioningContext context, ID<POType.Metric> id, TWUUID versionId, TWUUID versionSummaryId, String name,
            String documentation, String guid, Set<ValidationError> errors, Timestamp lastModified, ID<POType.User> userId,
            Map<Integer, MetricItemTypeConfiguration> itemTypeConfigurations, int unit) {
        super(context, id, versionId, versionSummaryId, name, documentation, guid, errors, lastModified, userId);
        // A null map becomes an empty one, so the lookup below never fails on the map. A given map
        // is held as passed, not copied.
        this.itemTypeConfigurations = itemTypeConfigurations == null ? Collections.<Integer, MetricItemTypeConfiguration> emptyMap()
                : itemTypeConfigurations;
        this.unit = unit;
    }

    /** The unit of the metric's values (the metric's unit code). */
    public int getUnit() {
        return unit;
    }

    /** The configuration for the item type; null when the metric does not apply to it. */
    public MetricItemTypeConfiguration getItemTypeConfiguration(int itemType) {
        // The int is boxed to an Integer key; a map keyed by another number type, such as Long,
        // would never match.
        return itemTypeConfigurations.get(itemType);
    }
}
