/*
 * View model for the notification list. It fetches the user's messages, publishes them, and counts
 * new ones for the current member through MessageDao.
 */
package com.cydarex.jyh.vm;

import android.databinding.ObservableField;
import android.databinding.ObservableInt;

import com.valnolor.biz.ApiRequests;
import com.valnolor.comm.network.NetworkCallback;
import com.valnolor.cpb.account.UserSession;
import com.valnolor.cpb.domain.account.MyMessageRes;
import com.valnolor.cpb.navigation.NavHost;
import com.cydarex.jyh.common.db.MessageDao;

import java.util.ArrayList;
import java.util.List;

public class MessagesInfo extends BaseViewModel {
  public ObservableField<List<MyMessageRes.MessageDetails>> msgs = new ObservableField<List<MyMessageRes.MessageDetails>>();
  public ObservableInt newCount = new ObservableInt(0);

  public void load(final NavHost navigator) {
    ApiRequests.getUserNotify(new NetworkCallback<MyMessageRes>(navigator) {
      @Override
      public void ok(MyMessageRes res) {
        // Only a successful response updates these fields; earlier values stay in place otherwise.
        ArrayList<MyMessageRes.MessageDetails> details = res.body.records;
        msgs.set(details);
        // The new count is derived from the fetched records and the session's member id, so it
        // follows the list just set.
        newCount.set(MessageDao.countNewMessages(details, UserSession.getMemberId()));
      }
    });
  }
}
