package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.tracking.autogen.TableAutoGen;

/**
 * Persistent Object (PO) that consists of a set of Columns.
 * 
 * @see Column
 * @see TrackedField
 */
public class Table extends TableAutoGen {

    /**
     * Returns the column that the tracked field maps to in this table
     */
    public Column findColumnForField (TrackedField field) {
        // A missing field or a field with no column id yields null rather than an exception.
        if (field == null || field.getColumnId() == null) {
            return null;
        }
        for (Column column : getColumns()) {
            // Compared by id only; the first column with a matching id wins.
            if (field.getColumnId().equals(column.getId())) {
                return column;
            }
        }
        return null;
    }

}
