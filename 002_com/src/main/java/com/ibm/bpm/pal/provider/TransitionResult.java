/*
 * Holds the outcome of a transition: either a failure with an error message and optional
 * throwable, or a success with an optional response object.
 */
package com.ibm.bpm.pal.provider;

public class TransitionResult
{
  protected boolean failed = false;
  protected String  error  = "";
  protected Throwable exception = null;
  protected Object response = null;
  
  /**
   * Always marks the result as failed; the response stays null.
   */
  public TransitionResult(String error, Throwable exception)
  {
    this.failed    = true;
    this.error     = error;
    this.exception = exception; 
  }

  public TransitionResult(Object response)
  {
    this.failed    = false;
    this.response  = response;

  }

  /**
   * A success with no response, and an empty error string rather than null.
   */
  public TransitionResult()
  {
    this.failed = false;
  }

  public boolean failed()
  {
    return failed;
  }

  public String getError()
  {
    return error;
  }
  
  public Throwable getException()
  {
    return exception;
  }

  public Object getResponse()
  {
    return response;
  }
  
  @Override
  public String toString()
  {
    StringBuilder buffer = new StringBuilder();
    buffer.append("TransitionResult ");
    buffer.append("failed[" + failed + "], ");
    buffer.append("error[" + error + "], ");
    buffer.append("response[" + response + "],");
    buffer.append("exception [" + exception + "]");
    return buffer.toString();
  }
  
}
