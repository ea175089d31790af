/*
 * Response to the current exchange-rate query. It is a CheckResultBody whose only own field is the
 * rate as a string, returned through getBody under the base body type.
 */
package com.valnolor.cpb.domain.incubator;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;

/**
 * 查询当前汇率接口Res
 * 
 */
public class IncuQryExchangeRateRes extends BaseRes {
	private static final long serialVersionUID = 7181675729554061618L;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}

	public IncuQryExchangeRateRes.Body body;

	public static class Body extends CheckResultBody {
		private static final long serialVersionUID = 6107046904240177327L;
		/**
		 * 汇率
		 */
		public String exchangeRate;
	}
}
