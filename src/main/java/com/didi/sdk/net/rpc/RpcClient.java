package com.didi.sdk.net.rpc;

import android.content.Context;

import com.didi.sdk.net.PropertyStore;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Transport of the RPC layer for a set of URI schemes. {@link RpcFactory} hands each call to the
 * client of its base URL's scheme.
 */
public abstract class RpcClient {

    /** Threads that run the network calls of every client. */
    public static final ExecutorService executorService = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "rpc-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private final Context context;
    private final List<String> schemes;

    public RpcClient(Context context, String... schemes) {
        this.context = context;
        this.schemes = Collections.unmodifiableList(Arrays.asList(schemes));
    }

    public Context getContext() {
        return context;
    }

    public List<String> getSchemes() {
        return schemes;
    }

    public abstract PropertyStore getProperties();

    /**
     * Runs the request. With a callback as last argument the call is asynchronous and this returns
     * the request's tag (or null for a void method); otherwise it returns the decoded result.
     */
    public abstract Object execute2(RpcRequest request) throws Throwable;

    /** Cancels the calls carrying this tag. */
    public void cancel(Object tag) {
    }
}
