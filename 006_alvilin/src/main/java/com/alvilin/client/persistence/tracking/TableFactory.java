/*
 * Shared factory for Table objects: getInstance returns the one instance built at class load,
 * create makes an empty Table, and getPOType tells the base class which PO type it serves.
 */
package com.alvilin.client.persistence.tracking;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.POType;

public class TableFactory extends AbstractUnversionedPOFactory<POType.Perf.Table, Table> {

    private static final TableFactory instance = new TableFactory();
    
    public static TableFactory getInstance () {
        return instance;
    }
    
    public Table create () {
        return new Table();
    }
    
    protected POType.Perf.Table getPOType() {
        return POType.Perf.Table;
    }
}
