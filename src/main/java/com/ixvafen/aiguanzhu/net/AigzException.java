/*
 * Checked exception that can carry a server status code alongside the usual message and cause; the
 * code stays -1 unless a constructor or setStatusCode sets it.
 */
package com.ixvafen.aiguanzhu.net;

public class AigzException extends Exception {
    /**
     * Fixed so that serialized instances stay compatible when the class is rebuilt.
     */
    private static final long serialVersionUID = 475022994858770424L;
    /**
     * 服务器返回的状态码
     */
    private int statusCode = -1;
    private int msgId = -1;
    
   
	public AigzException()
    {
    }

    public AigzException(int statusCode)
    {
    	this.statusCode = statusCode;
    }

    /**
     * The Exception and Throwable overloads coexist; an Exception argument picks the more specific
     * Exception one, and both keep the status code at -1.
     */
    public AigzException(Exception cause)
    {
        super(cause);
        
            }

    public AigzException(String msg)
    {
        super(msg);
        
    }

    public AigzException(String msg, int statusCode)
    {
        super(msg);
        this.statusCode = statusCode;
        
    }

    public AigzException(String msg, Exception cause)
    {
        super(msg, cause);
        
            }

    public AigzException(String msg, Exception cause, int statusCode)
    {
        super(msg, cause);
        this.statusCode = statusCode;
        
    }

    public AigzException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }

    public AigzException(Throwable throwable)
    {
        super(throwable);
    }

    /**
     * 获取返回错误的状态码
     */
    public int getStatusCode()
    {
        return statusCode;
    }

    /**
     * 设置返回错误的状态码
     */
    public void setStatusCode(int statusCode)
    {
        // Lets a handler attach the code after construction, replacing -1 or a value given to a
        // constructor.
        this.statusCode = statusCode;
    }

}
