// Stand-in for the Weibo SDK's error type (com.sina.weibo.sdk.exception.WeiboException), which
// no registry serves.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
