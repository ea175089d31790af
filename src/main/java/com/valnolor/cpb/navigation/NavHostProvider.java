/*
 * Lets callers holding a provider obtain its NavHost.
 */
package com.valnolor.cpb.navigation;

/**
 * 提供NavHost对象。
 */
public interface NavHostProvider {
	NavHost getNavHost();
}
