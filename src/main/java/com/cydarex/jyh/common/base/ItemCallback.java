/*
 * Receives an integer action code together with the item it concerns.
 */
package com.cydarex.jyh.common.base;

/**
 * 事件回调
 */
public interface ItemCallback<T> {

	void onItemAction(int action, T item);

}
