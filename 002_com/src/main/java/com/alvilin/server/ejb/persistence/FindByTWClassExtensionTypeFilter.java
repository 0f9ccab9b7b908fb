/*
 * Carries one class extension type as a BigDecimal lookup criterion. The field is final and
 * BigDecimal is immutable, so the value cannot change after construction.
 */
package com.alvilin.server.ejb.persistence;

import java.math.BigDecimal;

public class FindByTWClassExtensionTypeFilter implements Filter {

    public static final String COPYRIGHT = "\n\n(C) Copyright Sample Vendor 2013.\n\n";
    private static final long serialVersionUID = 1L;

    private final BigDecimal extensionType;
    
    public FindByTWClassExtensionTypeFilter(BigDecimal extensionType) {
        this.extensionType = extensionType;
    }

    public BigDecimal getExtensionType() {
        return extensionType;
    }
}
