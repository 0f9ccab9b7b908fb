/*
 * A fixed set of two parameter kinds, INPUT and OUTPUT, each with a display name. Because the
 * constructor is private, callers compare kinds with ==.
 */
package com.alvilin.client.ae.forms.reflectionconnector.model;

/**
 * Type safe enum for type of method parameter.
 *
 */
public class MethodParameterType
{
    public static final MethodParameterType INPUT = new MethodParameterType( "input");
    public static final MethodParameterType OUTPUT = new MethodParameterType( "output" );

    private String name;

    private MethodParameterType( String name )
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
