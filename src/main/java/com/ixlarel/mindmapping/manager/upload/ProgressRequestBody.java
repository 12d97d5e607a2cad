package com.ixlarel.mindmapping.manager.upload;

import android.os.Handler;
import android.os.Looper;

import com.ixlarel.mindmapping.manager.callBack.UploadListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Sends the wrapped body unchanged and reports the bytes written so far to the listener, on the
 * main thread, since listeners update their dialogs there.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody body;
    private final UploadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(RequestBody body, UploadListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing, so every update shares the same total.
        final long length = contentLength();
        BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
            long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // Copied to a final so the posted Runnable sees this write's total, not a later
                // one.
                final long current = written;
                // A length of 0 or unknown would leave nothing to divide by in the listeners.
                if (length > 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The third argument is true once every byte is written, e.g. 4096 of
                            // 4096.
                            listener.onProgress(current, length, current == length);
                        }
                    });
                }
            }
        });
        body.writeTo(progressSink);
        // Flushing pushes the last buffered bytes through the counter; without it the final update
        // may never come.
        progressSink.flush();
    }
}
