/*
 * Serializable pair of a site template's name and its title, both strings stored as given and null
 * until set.
 */
package com.alvilin.core.config.office;

import java.io.Serializable;

public class SiteTemplateConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String title;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
