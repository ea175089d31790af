/*
 * Response listing a user's unsettled plans, with findActiveProject picking the one to treat as
 * current.
 */
package com.valnolor.cpb.domain.incubator;

import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.domain.CheckResultBody;
import com.cydarex.commonlib.CollectionUtils;

import java.util.List;

/**
 * 请求用户进行中方案列表Res
 * 
 */
public class IncuPrjUnclosedRes extends BaseRes {
	private static final long serialVersionUID = -8730236084368358481L;

	public IncuPrjUnclosedRes.Body body;

	public IncuPrjUnclosedRes.Body getBody() {
		return body;
	}

	public BaseRes.Body getResBody() {
		return getBody();
	}

	public static class Body extends CheckResultBody {
		private static final long serialVersionUID = -1764014587217775185L;

		/***
		 * 未清算方案集合
		 */
		public List<ProjectRecord> records;

		/**
		 * 查找进行中的项目
		 */
		public ProjectRecord findActiveProject() {
			// Two passes give PRC priority over list order: for [DEPOSITING, PRC] the second entry
			// is returned. Null entries are skipped. Null is returned when the list is empty or no
			// status matches.
			if (!CollectionUtils.isEmpty(records)) {
				// 先找PRC状态的方案
				for (ProjectRecord prjRecord : records) {
					if (prjRecord == null) {
						continue;
					}
					if ("PRC".equals(prjRecord.planStatus)) {
						return prjRecord;
					}
				}
				// 没找到时再找SETTELING或DEPOSITING状态的方案
				for (ProjectRecord prjRecord : records) {
					if (prjRecord == null) {
						continue;
					}
					if ("SETTELING".equals(prjRecord.planStatus)
							|| "DEPOSITING".equals(prjRecord.planStatus)) {
						return prjRecord;
					}
				}
			}
			return null;
		}
	}
}
