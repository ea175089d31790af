/*
 * Ties the logged-in member to push delivery by binding the member id as an alias through
 * PushManager, and can then register the push receiver client.
 */
package com.cydarex.jyh.push;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.comm.log.Logger;
import com.raltator.android.app.encrypt.CryptoUtils;
import com.cydarex.jyh.GTPushReceiver;

public class PushAliasBinder implements PushBinder{
    private final Context context;

    public PushAliasBinder(Context context){
        this.context = context;
    }

    /**
     * Returns false without calling PushManager when context is null or alias is null or empty.
     * With logOnError true the alias is replaced by its salted MD5, logged on success, and the
     * bind result is returned; with false the raw alias is bound and false is returned.
     */
    public static boolean bindAlias2(Context context, String alias, boolean logOnError) {
        if (null != context && !TextUtils.isEmpty(alias)) {
            if (logOnError) {
                alias = CryptoUtils.md5Salted(alias);
                boolean isOK = PushManager.getInstance().bindAlias(context, alias);
                if(isOK) {
                    Logger.log("GT_PushReceiver", "aliasId", alias);
                }
                return isOK;
            } else {
                PushManager.getInstance().bindAlias(context, alias);
            }
        }
        return false;
    }


    @Override
    public void bindAccount() {
        bindAlias2(context, UserSession.getMemberId(), true);
    }

    @Override
    public void bindAccountAndStartReceiver() {
        bindAlias2(context, UserSession.getMemberId(), true);
        // Runs only after the alias bind has been attempted.
        GTPushReceiver.registerClient(context);
    }
}
