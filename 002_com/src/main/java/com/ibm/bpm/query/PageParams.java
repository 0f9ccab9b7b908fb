/*
 * Holds a page offset and a page size. Both are Integer, so null means the value was never set.
 */
package com.ibm.bpm.query;

public class PageParams {
    
    protected Integer offset;
    protected Integer pageSize;
    
    public PageParams(){
        
    }
    
    public Integer getOffset() {
        return this.offset;
    }
    public void setOffset(Integer val) {
     this.offset = val;
    }
    
    public Integer getPageSize() {
        return this.pageSize;
    }
    public void setPageSize(Integer val) {
        this.pageSize = val;
    }

}
