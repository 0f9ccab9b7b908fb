/*
 * Links a complex-variable property in the property sheet to the model-level searchable-field
 * helpers this class extends. Each method either resolves the property's declared class through
 * the adapter's versioning context or uses the adapter's replacement, then hands off to the
 * inherited overload.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.controllers.util;

import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDSearchableFieldHelper;
import com.alvilin.bpd.model.impl.BPDSearchableFieldImpl;
import com.alvilin.bpd.model.impl.BPDTrackedFieldHelper;
import com.alvilin.client.ae.forms.bpd.model.adapters.VariableAdapter;
import com.alvilin.client.delegate.common.TWClassTreeElement;
import com.alvilin.client.persistence.TWClass;

public class SearchableFieldHelper extends BPDSearchableFieldHelper
{
    /**
     * The result comes only from the inherited class-based check, applied to the property's own
     * class.
     */
    public static boolean isAllowedToSearch(
        VariableAdapter.ComplexVariableProperty varadapter )
    {
        TWClassTreeElement.TWClassProperty prop = varadapter.getProperty();

        // Decide on the class of the property itself, not on the owning complex type
        TWClass klass = BPDTrackedFieldHelper.getTWClass( varadapter
            .getVersioningContext(), prop.getPropertyClassRef() );
        return isAllowedToSearch( klass );
    }

    /**
     * The pool lookup is keyed by the adapter's replacement, not by the property name.
     */
    public static BPDSearchableFieldImpl hasSearching(
        BPDPoolImpl pool, VariableAdapter.ComplexVariableProperty varadapter )
    {
        return hasSearching( pool, varadapter.getReplacement() );
    }

    /**
     * Searching is registered under the property name, with a field type derived from the resolved
     * class and the replacement as key. A BpmnException from the base helper passes straight
     * through.
     */
    public static BPDSearchableFieldImpl startSearching(
        BPDPoolImpl pool, VariableAdapter.ComplexVariableProperty varadapter ) throws BpmnException
    {
        TWClassTreeElement.TWClassProperty prop = varadapter.getProperty();
        TWClass klass = BPDTrackedFieldHelper.getTWClass( varadapter
            .getVersioningContext(), prop.getPropertyClassRef() );

        return startSearching( pool, varadapter.getProperty().getPropertyName(),
            getFieldType( klass ), varadapter.getReplacement() );
    }

}
