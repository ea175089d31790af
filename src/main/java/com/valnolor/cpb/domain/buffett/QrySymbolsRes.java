/*
 * Carries the list of symbol quotes from a query response. Each Quotes entry holds only the
 * symbol, its name, bid, ask and icon path as text, a smaller set than the single-symbol body.
 */
package com.valnolor.cpb.domain.buffett;

import com.valnolor.cpb.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;

public class QrySymbolsRes extends BaseRes implements Serializable {
	private static final long serialVersionUID = 7675901961467996482L;

	public QrySymbolsRes.Body body;

	@Override
	public BaseRes.Body getBody() {
		return body;
	}

	public static class Body extends BaseRes.Body {
		private static final long serialVersionUID = 2856862956198921503L;

		public ArrayList<QrySymbolsRes.Quotes> quote;

	}

	public static class Quotes implements Serializable{
		private static final long serialVersionUID = 8302519552441459185L;

		public String symbol;
		public String symbolName;
		public String bid;
		public String ask;
		public String iconPath;

	}
}
