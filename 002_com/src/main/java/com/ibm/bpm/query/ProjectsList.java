/*
 * Wraps a page of ProjectInfo results with inherited page parameters. getProjects creates its list
 * lazily and returns the live list.
 */
package com.ibm.bpm.query;

import java.util.ArrayList;
import java.util.List;

public class ProjectsList extends RepoReturnList {
    
    protected List<ProjectInfo> projects;

    public ProjectsList() {
        super();
    }

   
    public List<ProjectInfo> getProjects() {
        if (this.projects==null){
            this.projects = new ArrayList<ProjectInfo>();
        }
        return this.projects;
    } 

}
