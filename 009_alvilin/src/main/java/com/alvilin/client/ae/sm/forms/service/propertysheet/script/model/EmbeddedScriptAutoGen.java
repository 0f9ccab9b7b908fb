package com.alvilin.client.ae.sm.forms.service.propertysheet.script.model;

import com.alvilin.client.persistence.common.TWModelObjectImpl;

/**
 * Model bean for an embedded script that exposes "binding" and "script" as properties that fire
 * change events.
 */
public class EmbeddedScriptAutoGen extends TWModelObjectImpl
{
    public static final String BINDING = "binding";

    public static final String SCRIPT = "script";

    private String binding;

    private String script;

    public EmbeddedScriptAutoGen()
    {
        super();
    }

    /**
     * @param v
     *            The binding to set.
     */
    public void setBinding(String v)
    {
        String old = binding;
        binding = v;
        // The old value is passed before the new one here, which is the usual
        // order, so listeners that read the event's old value get the previous one.
        firePropertyChange(BINDING, old, v);
    }

    /**
     * @return Returns the binding.
     */
    public String getBinding()
    {
        return binding;
    }

    /**
     * @param v
     *            The script to set.
     */
    public void setScript(String v)
    {
        String old = script;
        script = v;
        firePropertyChange(SCRIPT, old, v);
    }

    /**
     * @return Returns the script.
     */
    public String getScript()
    {
        return script;
    }

    public Object getPropertyValue(String propertyName)
    {
        if (BINDING.equals(propertyName))
            return getBinding();
        if (SCRIPT.equals(propertyName))
            return getScript();
        // Property names other than the two defined here are left to the base model object.
        return super.getPropertyValue(propertyName);
    }

}
