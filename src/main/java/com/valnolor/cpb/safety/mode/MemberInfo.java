/*
 * Member details response: getBody returns the typed body, whose public fields carry member id,
 * nickname, a masked mobile, bank card and identity binding info, avatar URL, the operation check
 * result and further identifiers, with explicit serialVersionUIDs for both classes.
 */
package com.valnolor.cpb.safety.mode;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;
import com.valnolor.cpb.domain.account.BindInfo;
import com.valnolor.cpb.domain.account.IdentityCardBindInfo;

import java.util.ArrayList;

public class MemberInfo extends BaseRes {

	private static final long serialVersionUID = -2322211690889281027L;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}

	public Body body;

	public static class Body extends BaseRes.Body {
		private static final long serialVersionUID = 6446577838584101479L;
		// 会员名
		public String memberId;
		// 昵称
		public String nickname;
		// 隐藏中间4位的手机号，如：130****0000
		public String mobile;
		// 用户操作结果
		public CheckResultBody.CheckResult checkResult;
		// 银行卡绑定信息
		public ArrayList<BindInfo> bindInfo;
		//证件认证信息
		public IdentityCardBindInfo identityCardBindInfo;
		//头像图片
		public String headIconUrl;
		//分仓标识符
		public String planShortName;
		public String jyhUid;		// 开户凭证
	}
}
