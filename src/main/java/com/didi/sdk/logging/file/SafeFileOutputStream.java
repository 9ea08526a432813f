/*
 * Buffered append stream over one file whose write and flush never throw. A failure marks it
 * unhealthy and starts a RetryPolicy; while retrying, written bytes are discarded, and once the
 * policy's deadline passes the next write closes and reopens the file in append mode instead of
 * writing. A later write or flush that succeeds drops the policy.
 */
package com.didi.sdk.logging.file;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class SafeFileOutputStream extends OutputStream {

    protected OutputStream output;
    private FileOutputStream fileStream;

    // allows safe failure of a file
    protected boolean healthy = true;

    private RetryPolicy retryPolicy;
    static final int RETRY_LIMIT = 8;

    private File file;

    public SafeFileOutputStream(final File file, boolean append) throws FileNotFoundException {
        this.file = file;
        fileStream = new FileOutputStream(file, append);
        output = new BufferedOutputStream(fileStream);
        healthy = true;
    }

    private boolean isRetrying() {
        return (retryPolicy != null) && !healthy;
    }

    @Override
    public void write(byte[] buffer, int byteOffset, int byteCount) {
        // The data passed on this call is not written in the retry branch, including the call that
        // reconnects.
        if (isRetrying()) {
            if (!retryPolicy.isWriteAllowed()) {
                reconnect();
            }
        } else {
            try {
                output.write(buffer, byteOffset, byteCount);
                clearRetry();
            } catch (IOException ex) {
                onWriteFailure(ex);
            }
        }
    }

    @Override
    public void write(int oneByte) {
        if (isRetrying()) {
            if (!retryPolicy.isWriteAllowed()) {
                reconnect();
            }
        } else {
            try {
                output.write(oneByte);
                clearRetry();
            } catch (IOException ex) {
                onWriteFailure(ex);
            }
        }
    }

    @Override
    public void flush() {
        if (output != null) {
            try {
                output.flush();
                // Flush is tried even while unhealthy, and a successful flush also ends retrying.
                clearRetry();
            } catch (IOException ex) {
                onWriteFailure(ex);
            }
        }
    }

    public FileChannel getChannel() {
        // Checks output but returns the channel of fileStream, which after a reconnect is the
        // newly opened one.
        return (output == null) ? null : fileStream.getChannel();
    }

    public File getFile() {
        return file;
    }

    String describe() {
        return "file [" + file + "]";
    }

    OutputStream openAppendStream() throws IOException {
        fileStream = new FileOutputStream(file, true);
        return new BufferedOutputStream(fileStream);
    }

    private void clearRetry() {
        if (retryPolicy != null) {
            retryPolicy = null;
        }
    }

    void onWriteFailure(IOException ex) {
        healthy = false;

        // A policy already in place is kept, so repeated failures do not reset its backoff.
        if (retryPolicy == null) {
            retryPolicy = new RetryPolicy();
        }
    }

    @Override
    public void close() throws IOException {
        if (output != null) {
            output.close();
        }
    }


    void reconnect() {
        try {
            close();
        } catch (IOException e) {
        }

        try {
            output = openAppendStream();
            // healthy is set only when reopening succeeds; otherwise the stream stays unhealthy
            // and the policy waits for its next deadline.
            healthy = true;
        } catch (IOException exception) {
        }
    }
}
