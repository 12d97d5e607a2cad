/*
 * Lets a download report percentage progress. It proceeds with the request, then swaps the
 * response body for one whose source counts bytes as the caller reads them. Each read computes a
 * percentage against contentLength and posts it only when the whole number changes. Because the
 * byte count only grows, each value from 0 to 100 reaches the listener at most once. Nothing is
 * reported until the body is actually read.
 */
package com.ixlarel.mindmapping.manager.downApk;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Wraps each response body so that reading it reports the percentage read to the listener, on
 * the main thread, since listeners update their dialogs there.
 */
public class DownloadInterceptor implements Interceptor {

    private final DownloadListener listener;

    public DownloadInterceptor(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // A response without a body has nothing to track and passes through unchanged.
        if (response.body() == null) {
            return response;
        }
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), listener))
                .build();
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final DownloadListener listener;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, DownloadListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                // Built once and cached, so repeated calls to source() share one byte count
                // instead of wrapping the stream again.
                source = Okio.buffer(progress(body.source()));
            }
            return source;
        }

        private Source progress(Source in) {
            return new ForwardingSource(in) {
                long read = 0;
                int reported = -1;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long n = super.read(sink, byteCount);
                    // A return of -1 marks the end of the stream and adds nothing to the total.
                    read += n != -1 ? n : 0;
                    long length = contentLength();
                    // Without a known length there is no percentage to report.
                    if (length > 0) {
                        // For example, 3,500 of 10,000 bytes gives 35. Multiplying before dividing
                        // keeps integer division from truncating small fractions to 0.
                        final int progress = (int) (read * 100 / length);
                        // Only a change in the whole percentage is posted, so many small reads
                        // within one percent cost a single post.
                        if (progress != reported) {
                            reported = progress;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(progress);
                                }
                            });
                        }
                    }
                    return n;
                }
            };
        }
    }
}
