/*
 * Implements NetworkApi on OkHttp. A URL and a string map become either a form-encoded POST or a
 * query-string GET, wrapped in a Request. That Request's execute checks NetworkClient's
 * availability flag, enqueues the call asynchronously and posts the outcome to the main thread.
 * JsonRequest parses the body with Gson into the requested class, while StringRequest overrides
 * execute to deliver the raw body text. Each instance holds one Gson and the client passed in by
 * NetworkClient.init.
 */
package com.valnolor.comm.network;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.valnolor.comm.log.Logger;
import com.cydarex.jyh.common.api.ApiCallback;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.cydarex.commonlib.CollectionUtils;
import com.cydarex.commonlib.ThreadUtils;

import java.io.IOException;
import java.util.Map;

class OkHttpNetworkApi implements NetworkClient.NetworkApi {
    private OkHttpClient okHttpClient;
    private Gson gson;

    OkHttpNetworkApi(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        gson = new Gson();
    }

    /**
     * A null map produces an empty form body. Null values are sent as empty strings, and keys are
     * added unchanged.
     */
    private static Request buildPostRequest(String url, Map<String, String> formdata) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (formdata != null) {
            for (Map.Entry<String, String> kvPair : formdata.entrySet()) {
                String v = kvPair.getValue();
                if (v == null) {
                    v = "";
                }
                builder.add(kvPair.getKey(), v);
            }
        }
        final RequestBody requestBody = builder.build();
        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
    }

    /**
     * Form entries are appended as query parameters after any already in the URL; entries with a
     * null key are skipped and null values become empty strings.
     */
    private static Request buildGetRequest(String url, Map<String, String> formdata) {
        Request request;
        if (CollectionUtils.isEmpty(formdata)) {
            request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
        } else {
            // HttpUrl.parse returns null for a string it cannot parse, such as one without an http
            // or https scheme, so url must be absolute here.
            final HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
            for (Map.Entry<String, String> kvPair : formdata.entrySet()) {
                final String k = kvPair.getKey();
                if (k != null) {
                    String v = kvPair.getValue();
                    if (v == null) {
                        v = "";
                    }
                    builder.addQueryParameter(k, v);
                }
            }
            final HttpUrl httpUrl = builder.build();
            request = new Request.Builder()
                    .url(httpUrl)
                    .get()
                    .build();
        }
        return request;
    }

    @Override
    public NetworkClient.Request<String> post2(String url, Map<String, String> formdata) {
        // These methods only build the request; nothing goes over the network until execute.
        return new StringRequest(buildPostRequest(url, formdata));
    }

    @Override
    public <T> NetworkClient.Request<T> postForType(String url, Map<String, String> formdata, Class<T> tClass) {
        return new JsonRequest<>(buildPostRequest(url, formdata), tClass);
    }

    @Override
    public NetworkClient.Request<String> get2(String url, Map<String, String> formdata) {
        return new StringRequest(buildGetRequest(url, formdata));
    }

    /**
     * Reuses JsonRequest's stored request but replaces execute. It skips onRequestStart and the
     * re-check after a response arrives, and delivers the body as text.
     */
    class StringRequest extends JsonRequest<String> {

        StringRequest(Request request) {
            super(request, String.class);
        }

        @Override
        public void execute(final NetworkClient.Callback<String> callback) {
            try {
                // Runs on the caller's thread, so an offline result reaches onNetUnreachable
                // before execute returns. Every other outcome is posted to the main thread later.
                NetworkClient.checkNetwork();
            } catch (NetUnreachableException e) {
                callback.onNetUnreachable(e);
                return;
            }
            // enqueue runs the call on OkHttp's worker threads. onFailure covers connection
            // failures and timeouts, and onResponse covers any status code.
            okHttpClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Request request, final IOException e) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onIoError(e);
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    if (response.isSuccessful()) {
                        try {
                            // The whole body is read on the worker thread before posting, so
                            // onSuccess gets a complete string and the main thread does no I/O.
                            final String body = response.body().string();
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(body);
                                }
                            });
                        } catch (final IOException e) {
                            Logger.logException(e);
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onIoError(e);
                                }
                            });
                        } finally {
                            // The finally block closes the body whether reading succeeded or
                            // failed.
                            response.body().close();
                        }
                    } else {
                        // Any non-2xx status, for example 500, ends in onHttpCodeError(500). The
                        // code is copied into a final local for the runnable that runs later.
                        final int code = response.code();
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onHttpCodeError(code);
                            }
                        });
                        response.body().close();
                    }
                }
            });
        }
    }

    class JsonRequest<T> implements NetworkClient.Request<T> {
        protected final Request request;
        private final Class<T> responseType;

        JsonRequest(Request request, Class<T> responseType) {
            this.request = request;
            this.responseType = responseType;
        }

        @Override
        public void execute(final NetworkClient.Callback<T> callback) {
            // onRequestStart fires before the network check, so an ApiCallback sees it even when
            // the request is then refused as unreachable.
            if (callback instanceof ApiCallback) {
                ((ApiCallback<T>) callback).onRequestStart();
            }
            try {
                NetworkClient.checkNetwork();
            } catch (NetUnreachableException e) {
                callback.onNetUnreachable(e);
                return;
            }
            okHttpClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Request request, final IOException e) {
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onIoError(e);
                        }
                    });
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    try {
                        // The flag is checked again once a response arrives. If the network was
                        // reported down during the call, the response is ignored and
                        // onNetUnreachable is posted instead.
                        NetworkClient.checkNetwork();
                    } catch (final NetUnreachableException e) {
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onNetUnreachable(e);
                            }
                        });
                        return;
                    }
                    if (response.isSuccessful()) {
                        try {
                            // Gson reads straight from the character stream. An IOException from
                            // opening the stream goes to onIoError, while Gson syntax or read
                            // errors become onUnsatisfiedResponse with a fixed message. An empty
                            // body makes fromJson return null, which is delivered to onSuccess.
                            final T value = gson.fromJson(response.body().charStream(), responseType);
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(value);
                                }
                            });
                        } catch (final IOException e) {
                            Logger.logException(e);
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onIoError(e);
                                }
                            });
                        } catch (JsonSyntaxException | JsonIOException jsonSyntaxException) {
                            jsonSyntaxException.printStackTrace();
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onUnsatisfiedResponse("json解析错误");
                                }
                            });
                        } finally {
                            response.body().close();
                        }
                    } else {
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The status code is read inside the runnable, after the body is
                                // closed below; closing the body does not affect the code.
                                callback.onHttpCodeError(response.code());
                            }
                        });
                        response.body().close();
                    }
                }
            });
        }
    }

}
