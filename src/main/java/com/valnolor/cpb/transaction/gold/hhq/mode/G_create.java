/*
 * Response type whose Body extends CheckResultBody instead of BaseRes.Body and adds a url, pId
 * values and a list of PrtclsList.Prtcls entries. getBody returns that Body.
 */
package com.valnolor.cpb.transaction.gold.hhq.mode;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.transaction.PrtclsList;

import java.util.ArrayList;

/**
 * 黄金-申请-返回
 */
public class G_create extends BaseRes {

	private static final long serialVersionUID = -8356526273484101873L;
	
	public static class Body extends CheckResultBody {
		
		private static final long serialVersionUID = 4525741763073347381L;
		
		public String url;
		/**
		 * Here pId is an int array, unlike the single String pId in the other responses.
		 */
		public int[] pId;
		public ArrayList<PrtclsList.Prtcls> prtcls;
		
	}
	
	public Body body;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}
}
