/*
 * Holds one page of ServerInfo results with inherited page parameters. getServers creates the list
 * on first call and returns it live.
 */
package com.ibm.bpm.query;

import java.util.ArrayList;
import java.util.List;

public class ServersList extends RepoReturnList {
	
    protected List<ServerInfo> servers;

    public ServersList() {
        super();
    }

   
    public List<ServerInfo> getServers() {
        if (this.servers==null){
            this.servers = new ArrayList<ServerInfo>();
        }
        return this.servers;
    }

}
