/*
 * Asks a URL-shortening endpoint for a short link. The result is delivered through the caller's
 * callback: the short URL on success, or an Exception when the request fails, the body cannot be
 * parsed, or no entry matches. The endpoint can be overridden with the jyh.shortUrlApi system
 * property.
 */
package com.cydarex.jyh.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.valnolor.comm.log.Logger;
import com.valnolor.comm.network.NetworkClient;
import com.squareup.okhttp.HttpUrl;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.CompatUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SinaApi {
  /**
   * A TypeToken keeps the generic List element type that Gson needs, because the response body is
   * a JSON array.
   */
  private static final TypeToken<List<ShortenResult>> LIST_TYPE = new TypeToken<List<ShortenResult>>() {};

  public static void shorten(final String url, final NetworkClient.AbstractCallback<String> callback) {
    Logger.log("SinaApi", "shorten request url:", url);
    Map<String, String> map = CompatUtils.newMap();
    map.put("source", "YOUR_SINA_APP_KEY");
    // The URL is normalised by HttpUrl, and this form is both sent and later matched against the
    // response.
    final String longUrl = HttpUrl.parse(url).toString();
    map.put("url_long", longUrl);
    NetworkClient.get(System.getProperty("jyh.shortUrlApi", "http://api.t.sina.com.cn/short_url/shorten.json"), map)
        .execute(new NetworkClient.AbstractCallback<String>() {
          @Override public void onSuccess(String body) {
            Logger.log("SinaApi", "shorten result:", body);
            List<ShortenResult> result;
            try {
              // A malformed body goes to the caller's onError instead of throwing from the network
              // callback.
              result = new Gson().fromJson(body, LIST_TYPE.getType());
            } catch (JsonParseException e) {
              callback.onError(e);
              return;
            }
            // Null or an empty list both end in the "empty result or fail" error.
            if (!CollectionUtils.isEmpty(result)) {
              for (ShortenResult r : result) {
                // Compares against the re-encoded value sent as url_long, not the url as
                // passed in. The first entry with a non-empty short link wins.
                if (TextUtils.equals(longUrl, r.url_long) 
                    && !TextUtils.isEmpty(r.url_short)) {
                  callback.onSuccess(r.url_short);
                  return;
                }
              }
              callback.onError(new Exception("not found in result"));
            } else {
              callback.onError(new Exception("empty result or fail"));
            }
          }

          // Transport errors are logged and forwarded unchanged.
          @Override public void onError(Exception e) {
            Logger.log("SinaApi", "shorten failed:", e.toString());
            callback.onError(e);
          }
        });
  }

  /**
   * Field names match the JSON keys of each response entry so Gson can fill them directly.
   */
  public static class ShortenResult implements Serializable {
    private static final long serialVersionUID = 5291594735266425931L;
    
    public int type;
    public String url_short;
    public String url_long;
  }
}
