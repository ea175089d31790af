/*
 * Runtime-permission helpers built on RxPermissions. They return Observables of a single granted
 * flag. requestPermissionsWithRationale checks for missing permissions, may show a rationale
 * dialog, and only then asks the system. wrapPermissionCallback turns a denial into a dialog that
 * leads to the app's system settings page. The dialogs need a live Activity, so callers pass one
 * rather than a plain Context.
 */
package com.cydarex.jyh.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.valnolor.comm.log.Logger;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.cydarex.jyh.R;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class PermissionUtils {
  /**
   * Emits true at once when every permission is already granted. Otherwise it chains rationale
   * check, optional dialog, then the actual request.
   */
  public static Observable<Boolean> requestPermissionsWithRationale(final Activity activity, final String rationale, final String... permissions) {
    boolean noGrant = false;
    
    // One missing permission is enough to go down the request path, so the loop stops at the
    // first.
    for (String p : permissions) {
      if (!RxPermissions.getInstance(activity).isGranted(p)) {
        noGrant = true;
        break;
      }
    }
    
    return noGrant
           ? RxPermissions.getInstance(activity).shouldShowRequestPermissionRationale(activity, permissions)
        .flatMap(new Func1<Boolean, Observable<Boolean>>() {
          @Override public Observable<Boolean> call(Boolean shouldShow) {
            Logger.log("Permission", "should show ", shouldShow);
            // When no rationale is needed, true is passed straight through so the request step
            // still runs.
            return shouldShow
                   ? showRationale(activity, rationale)
                   : Observable.just(true);
          }
        }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
      @Override public Observable<Boolean> call(Boolean aBoolean) {
        // The incoming flag is ignored; reaching this step is what matters. If the rationale
        // dialog is dismissed without confirming, nothing is emitted, so this request never runs.
        return RxPermissions.getInstance(activity).request(permissions);
      }
    })
           : Observable.just(true);
  }
  
  public static Observable<Boolean> requestPermissions(Context context, String... permissions) {
    return RxPermissions.getInstance(context).request(permissions);
  }
  
  /**
   * On a grant the callback gets true. On a denial it is not called at all, and the settings
   * dialog is shown instead.
   */
  public static Action1<Boolean> wrapPermissionCallback(final Activity activity, final Action1<Boolean> callback) {
    return new Action1<Boolean>() {
      @Override public void call(Boolean granted) {
        if (granted) {
          callback.call(true);
        } else {
          showSettingsDialog(activity);
        }
      }
    };
  }

  private static void showSettingsDialog(final Activity activity) {
    new AlertDialog.Builder(activity)
        .setMessage("需要打开相应权限")
        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            openAppSettings(activity);
          }
        })
        .setNegativeButton(R.string.cancel, null)
        .show();
  }
  
  /**
   * The subject is subscribed by flatMap before the user can tap, so the click's value is not
   * lost.
   */
  private static Observable<Boolean> showRationale(final Activity activity, final String rationale) {
    final PublishSubject<Boolean> subject = PublishSubject.create();
    new AlertDialog.Builder(activity)
              .setMessage(rationale)
              .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                  // Confirm emits true. Dismissal, which follows every close including after
                  // confirm, completes the stream.
                  subject.onNext(true);
                }
              })
              .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override public void onDismiss(DialogInterface dialog) {
                  subject.onCompleted();
                }
              })
              .show();
    return subject;
  }

  private static void openAppSettings(Activity activity) {
    // Opens the details page for this app's own package, where the user can grant permissions by
    // hand.
    Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    i.setData(Uri.fromParts("package", activity.getPackageName(), null));
    activity.startActivity(i);
  }
}
