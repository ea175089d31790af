/*
 * Response model whose getBody override returns the typed Body, which carries the prtclId and
 * prtclContent strings, in place of the base body type.
 */
package com.valnolor.cpb.transaction.comm.detail.mode;

import com.valnolor.cpb.comm.BaseRes;

public class AgreementDetailRes extends BaseRes {

	private static final long serialVersionUID = -6359682872566404242L;

	public Body body;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}

	public static class Body extends BaseRes.Body {

		private static final long serialVersionUID = -3245161812849648666L;
		
		public String prtclContent;
		public String prtclId;
	}

}
