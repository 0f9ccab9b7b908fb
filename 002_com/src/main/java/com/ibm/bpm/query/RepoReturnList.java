/*
 * Base for paged result lists, holding previous-page and next-page parameters. The getters create
 * an empty PageParams when none is set, so use the IsNull checks to tell whether a page exists.
 */
package com.ibm.bpm.query;

public class RepoReturnList {
    
    protected PageParams prevPage;
    protected PageParams nextPage;
    
    public RepoReturnList(){

    }
    
    public PageParams getPrevPage() {
        if (this.prevPage == null){
            this.prevPage = new PageParams();
        }
        return this.prevPage;
    }
    
    public PageParams getNextPage() {
        if (this.nextPage == null){
            this.nextPage = new PageParams();
        }
        return this.nextPage;
    }
    
    public void setPrevPage(PageParams val) {
        this.prevPage = val;
    }

    public void setNextPage(PageParams val) {
        this.nextPage = val;
    }
    
    /**
     * Call this before getPrevPage, which creates the object and would make this return false.
     */
    public boolean prevPageIsNull(){
        return (this.prevPage == null);
    }
    
    public boolean nextPageIsNull(){
        return (this.nextPage == null);
    }
       
}
