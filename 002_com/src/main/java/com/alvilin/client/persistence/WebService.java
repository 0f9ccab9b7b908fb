/*
 * Web service model that adds three things to its generated base: a runtime-only cache slot for
 * Axis class information, name-uniqueness checks across its operations, and normalization of the
 * target namespace scheme. getPropertyValue also applies that normalization to generic property
 * reads.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.WebServiceAutoGen;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.UniqueNameContext;

import java.util.Iterator;

public class WebService extends WebServiceAutoGen implements UniqueNameContext {
    private static final long serialVersionUID = 1455248955682761922L;

    private static final int MAX_NAME_LENGTH = 64;

    /**
     * Transient, so it is not serialized. After deserialization it is null and
     * isAxisJavaClassCreated reports false.
     */
    private transient Object cachedAxisJavaClassInfo;
    
    public static final String PROCESS_APP_TNS = "##processAppNamespace##";

    public static final String SCHEME_PROCESS_APP = "processApp";
    public static final String SCHEME_SNAPSHOT = "snapshot";
    public static final String SCHEME_CUSTOM = "custom";

    public Object getCachedAxisClassInfo() throws AlraNoException {
        return this.cachedAxisJavaClassInfo;
    }

    public void setCachedAxisClassInfo(Object cachedAxisJavaClassInfo) throws AlraNoException {
        this.cachedAxisJavaClassInfo = cachedAxisJavaClassInfo;
    }

    public boolean isAxisJavaClassCreated() {
        return cachedAxisJavaClassInfo!=null;
    }

    public void validate() throws AlraNoException {
    }

    public boolean isUnique(String name, Object source, String fieldName) {
        for (Iterator iter = getOperations().iterator(); iter.hasNext();) {
            WebServiceOperation op = (WebServiceOperation) iter.next();
            // Skipping the source lets an operation keep its own current name. Operations with a
            // null name never count as a clash.
            if (op != source && op.getName() != null && op.getName().equals(name)) {
                return false;
            }
        }
        return true;
    }

    public String getTargetNamespaceScheme() {
        if (targetNamespaceScheme == null || targetNamespaceScheme.length() == 0) return targetNamespaceScheme;

        // resolve ambiguity
        if( targetNamespaceScheme.contains(SCHEME_SNAPSHOT) ) {
            return SCHEME_SNAPSHOT;
        } else if( targetNamespaceScheme.contains(SCHEME_CUSTOM) ) {
            return SCHEME_CUSTOM;
        } else if( targetNamespaceScheme.contains(SCHEME_PROCESS_APP) ) {
            return SCHEME_PROCESS_APP;
        }

        // A non-empty scheme that contains none of the three keys is returned unchanged.
        return targetNamespaceScheme;
    }

    public Object getPropertyValue(String fieldName) {
        if( fieldName.equals("targetNamespaceScheme") ) {
            return getTargetNamespaceScheme();
        }
        return super.getPropertyValue( fieldName );
    }
}
