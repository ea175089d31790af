package com.valnolor.cpb;

import android.content.Context;

import com.raltator.android.app.encrypt.JniEncryptI;

/**
 * App check code sent with safeCheck: SHA-256 hex of the running package name. The server
 * compares it (with the version the caller appends) against the code of the package it serves.
 */
public class JniEncrypt {
	private static final JniEncrypt INSTANCE = new JniEncrypt();

	public static JniEncrypt getInstance() {
		return INSTANCE;
	}

	public String jniCheckAPP(Context context) {
		return JniEncryptI.getInstance().hash(context.getPackageName());
	}
}
