/*
 * Holds the display labels and integer codes of gold order states and converts between them in
 * both directions, returning -1 or an empty string when nothing matches.
 */
package com.valnolor.cpb.transaction.comm;

public class OrderStateInfo {

	public static enum GoldOrderStateInfo {
		
		APPLYING(("正在申购"), 0),
		APPLY_FAIL(("失败"), 1),
		SELL(("等待卖出"), 2),
		SELLING(("市价卖出"), 3),
		/**
		 * Three settling states share the same label text, differing at most by a trailing space
		 * that trim removes, so a label cannot tell them apart.
		 */
		CLEAR_ING(("正在结算"), 4),
		TIMEOVER_CLEAR_ING(("正在结算"), 5),
		STOPLOS_CLEAR_ING(("正在结算 "), 6),
		SETTLEMENT_FINISH(("结算完毕"), 7),
		LOCK_SELL(("锁定卖出"), 100);

		private String mName;
		private int mState;

		private GoldOrderStateInfo(String _name, int _state) {
			mName = _name;
			mState = _state;
		}

		public String getName() {
			return mName;
		}

		/** 函数名称(getState) */
		public int getState() {
			return mState;
		}

		/**
		 * Both sides are trimmed before comparing, and a null name throws. Because
		 * TIMEOVER_CLEAR_ING is tested first, the shared settling label yields 5, never 4 or 6.
		 * LOCK_SELL is not tested, so its label returns -1.
		 */
		public static int getStateByName(String _name) {
			int _state = -1;
			if (APPLYING.getName().trim().equals(_name.trim())) {
				_state = APPLYING.getState();
			} else if (APPLY_FAIL.getName().trim().equals(_name.trim())) {
				_state = APPLY_FAIL.getState();
			} else if (SELL.getName().trim().equals(_name.trim())) {
				_state = SELL.getState();
			} else if (SELLING.getName().trim().equals(_name.trim())) {
				_state = SELLING.getState();
			} else if (TIMEOVER_CLEAR_ING.getName().trim()
					.equals(_name.trim())) {
				_state = TIMEOVER_CLEAR_ING.getState();
			} else if (CLEAR_ING.getName().trim().equals(_name.trim())) {
				_state = CLEAR_ING.getState();
			} else if (STOPLOS_CLEAR_ING.getName().trim()
					.equals(_name.trim())) {
				_state = STOPLOS_CLEAR_ING.getState();
			} else if (SETTLEMENT_FINISH.getName().trim()
					.equals(_name.trim())) {
				_state = SETTLEMENT_FINISH.getState();
			} 
			return _state;
		}

		/**
		 * Tests codes in a fixed order and returns the first match's label; 100 and any unknown
		 * code give an empty string.
		 */
		public static String getNameByState(int _state) {
			String _name = "";
			if (APPLYING.getState() == _state) {
				_name = APPLYING.getName();
			} else if (APPLY_FAIL.getState() == _state) {
				_name = APPLY_FAIL.getName();
			} else if (SELL.getState() == _state) {
				_name = SELL.getName();
			} else if (SELLING.getState() == _state) {
				_name = SELLING.getName();
			} else if (TIMEOVER_CLEAR_ING.getState() == _state) {
				_name = TIMEOVER_CLEAR_ING.getName();
			} else if (CLEAR_ING.getState() == _state) {
				_name = CLEAR_ING.getName();
			} else if (STOPLOS_CLEAR_ING.getState() == _state) {
				_name = STOPLOS_CLEAR_ING.getName();
			} else if (SETTLEMENT_FINISH.getState() == _state) {
				_name = SETTLEMENT_FINISH.getName();
			}
			return _name;
		}
	}

	

}
