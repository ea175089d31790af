/*
 * Data-binding base for view models. It holds an optional navigation host and a busy flag.
 * Changing that flag shows or hides progress on the host and notifies bindings.
 */
package com.cydarex.jyh.vm;

import com.cydarex.jyh.BR;
import android.databinding.BaseObservable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.valnolor.cpb.binding.UiHelper;
import com.valnolor.cpb.navigation.NavHost;
import com.valnolor.cpb.navigation.NavSessionManager;

public class BaseViewModel extends BaseObservable {
  public NavHost getAup() {
    return aup;
  }

  private final NavHost aup;

  public boolean isBusy() {
    return busy;
  }

  public void setBusy(boolean busy) {
    // XOR is true only when the value changes, so repeated true or false calls never stack
    // progress dialogs. With no host, only the flag and the binding notification change.
    if (this.busy ^ busy) {
      if (aup != null) {
        if (busy) {
          NavSessionManager.showProgressForHost(aup, "");
        } else {
          NavSessionManager.hideProgress(aup, "");
        }
      }
    }
    
    this.busy = busy;
    // binding id of the busy property
    notifyPropertyChanged(BR.busy);
  }

  private boolean busy = false;
  
  public static void loadImage(ImageView iv, String url, Drawable placeHolder) {
    UiHelper.loadImageWithFallback(iv, placeHolder, url);
  }

  public static void loadImage(ImageView iv, String url) {
    UiHelper.loadUrl(iv, url);
  }

  public BaseViewModel(NavHost aup) {
    this.aup = aup;
  }

  public BaseViewModel() {
    // Host-less models can still track busy but never show progress.
    this(null);
  }
  
}
