package com.alvilin.client.ilog;

import com.ibm.scaservice.generator.util.IFileNameProvider;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.ID;

import java.util.Collection;
import java.util.Map;

/**
 * Names the schema files generated for a rule vocabulary. The files only live in memory while the
 * vocabulary is built and refer to each other by name, so each type gets its name plus ".xsd",
 * with a counter added when that name is already given to another type.
 */
public class ILOGXSDFileNameProvider implements IFileNameProvider {

    private static final String EXTENSION = ".xsd";

    public String generateNewFileName(AbstractLibraryPO po, Map<ID, String> poId2filenameCache) {
        // The name is made file-safe, and a null or empty name becomes "type".
        String baseName = toFileName(po.getName());
        // Only names already in the cache count as taken. This method does not add the new name to
        // the cache.
        Collection<String> taken = poId2filenameCache.values();
        String newName = baseName + EXTENSION;
        // e.g. "Order.xsd" is taken: "Order_1.xsd", then "Order_2.xsd"
        for (int counter = 1; taken.contains(newName); counter++) {
            newName = baseName + "_" + counter + EXTENSION;
        }
        return newName;
    }

    /** The name with the characters a file name cannot hold replaced by underscores. */
    private static String toFileName(String name) {
        if (name == null || name.length() == 0) {
            return "type";
        }
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Letters and digits in any script are kept, e.g. "My Order" becomes "My_Order".
            sb.append(Character.isLetterOrDigit(c) || c == '-' || c == '_' || c == '.' ? c : '_');
        }
        return sb.toString();
    }
}
