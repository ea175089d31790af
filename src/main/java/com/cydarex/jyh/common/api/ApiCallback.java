package com.cydarex.jyh.common.api;

import com.cydarex.commonlib.ToastUtils;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.network.NetworkClient;
import com.valnolor.cpb.comm.BaseRes;
import com.valnolor.cpb.comm.Head;
import com.valnolor.cpb.domain.CheckResultBody;

import java.io.IOException;

/**
 * 接口回调：成功走 ok；head 错误、checkResult 失败、异常分别走各自的钩子，最后都走 onFinish()。
 * 钩子返回 true 表示已处理。
 */
public abstract class ApiCallback<T> extends NetworkClient.AbstractCallback<T> {

    public abstract void ok(T result);

    /**
     * 请求发出时调用。
     */
    public void onRequestStart() {
    }

    /**
     * 返回 false 时丢弃响应（例如页面已关闭）。
     */
    public boolean isValid() {
        return true;
    }

    /**
     * 静默时不提示错误信息。
     */
    protected boolean isSilent() {
        return false;
    }

    /**
     * 收到响应后、分发之前调用；返回 true 表示已处理，不再分发。
     */
    public boolean onFinish(T response) {
        return false;
    }

    public boolean onHeadError(Head head, T response) {
        if (isSilent()) {
            return false;
        }
        if (head != null && head.msg != null) {
            ToastUtils.showShort(head.msg);
        }
        return true;
    }

    public boolean onCheckFailed(CheckResultBody.CheckResult checkResult, T response) {
        if (isSilent()) {
            return false;
        }
        if (checkResult.errorMsg != null) {
            ToastUtils.showShort(checkResult.errorMsg);
        }
        return true;
    }

    @Override
    public void onError(Exception e) {
        Logger.logException(e);
    }

    /**
     * 请求结束（成功或失败）时调用。
     */
    public void onFinish() {
    }

    @Override
    public final void onSuccess(T response) {
        if (!isValid()) {
            return;
        }
        try {
            if (onFinish(response)) {
                return;
            }
            if (response instanceof BaseRes) {
                BaseRes res = (BaseRes) response;
                if (!res.isSuccess()) {
                    onHeadError(res.head, response);
                    return;
                }
                BaseRes.Body body = res.getBody();
                if (body instanceof CheckResultBody) {
                    CheckResultBody.CheckResult checkResult = ((CheckResultBody) body).checkResult;
                    if (checkResult != null && !checkResult.isSuccess()) {
                        onCheckFailed(checkResult, response);
                        return;
                    }
                }
            }
            ok(response);
        } finally {
            onFinish();
        }
    }

    private void fail(Exception e) {
        if (!isValid()) {
            return;
        }
        try {
            onError(e);
        } finally {
            onFinish();
        }
    }

    @Override
    public void onNetUnreachable(com.valnolor.comm.network.NetUnreachableException e) {
        fail(e);
    }

    @Override
    public void onHttpCodeError(int httpCode) {
        fail(new IOException("fail on http code" + httpCode));
    }

    @Override
    public void onIoError(IOException e) {
        fail(e);
    }

    @Override
    public void onUnsatisfiedResponse(String result) {
        fail(new Exception("UnsatisfiedResponse:" + result));
    }
}
