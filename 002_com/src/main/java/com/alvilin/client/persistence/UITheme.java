/*
 * Serializable persistent UI theme record; its fields come from the generated parent class.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.autogen.UIThemeAutoGen;

import java.io.Serializable;

public class UITheme extends UIThemeAutoGen implements Serializable {

    private static final long serialVersionUID = 5270069615447376236L;

}
