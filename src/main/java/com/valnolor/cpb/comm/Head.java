/*
 * Serializable response header holding a status code, message, server time string and parameter
 * error list.
 */
package com.valnolor.cpb.comm;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：Json数据元对象
 */
public class Head implements Serializable {

	private static final long serialVersionUID = 7025904457030584838L;
	
	public int code;
	public String msg;
	public String serverTime;
	public List<Object> paramErrList;

}
