// Stand-in for Firebase Storage's StorageTask: a copy between the local store and a local file,
// run on the main looper after the caller has added its listeners. Progress listeners are told
// after each block; success and failure listeners through the real play-services Task.
package com.google.firebase.storage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class StorageTask<TSnapshot> extends Task<TSnapshot> {
    private final TaskCompletionSource<TSnapshot> source = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super TSnapshot>> progressListeners = new ArrayList<>();

    StorageTask(final File from, final File to) {
        // The whole copy runs in one posted callback on the main looper and blocks it until done,
        // unlike Firebase, which transfers on background threads.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                transfer(from, to);
            }
        });
    }

    abstract TSnapshot snapshot(long bytesTransferred, long totalByteCount);

    private void transfer(File from, File to) {
        long total = from.length();
        long done = 0;
        File folder = to.getAbsoluteFile().getParentFile();
        try (InputStream in = new FileInputStream(from)) {
            if (folder != null) {
                folder.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(to)) {
                byte[] block = new byte[64 * 1024];
                int read;
                while ((read = in.read(block)) > 0) {
                    out.write(block, 0, read);
                    done += read;
                    TSnapshot progress = snapshot(done, total);
                    for (OnProgressListener<? super TSnapshot> listener : progressListeners) {
                        listener.onProgress(progress);
                    }
                }
            }
            source.setResult(snapshot(done, total));
        } catch (IOException e) {
            // Failures complete with the raw IOException, such as FileNotFoundException, unlike
            // Firebase, which fails with a StorageException.
            source.setException(e);
        }
    }

    public StorageTask<TSnapshot> addOnProgressListener(OnProgressListener<? super TSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    /** Accepted for the caller's chain; nothing pauses a transfer, so it is never called. */
    public StorageTask<TSnapshot> addOnPausedListener(OnPausedListener<? super TSnapshot> listener) {
        return this;
    }

    @Override
    public StorageTask<TSnapshot> addOnSuccessListener(OnSuccessListener<? super TSnapshot> listener) {
        source.getTask().addOnSuccessListener(listener);
        return this;
    }

    @Override
    public StorageTask<TSnapshot> addOnSuccessListener(Executor executor, OnSuccessListener<? super TSnapshot> listener) {
        source.getTask().addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<TSnapshot> addOnSuccessListener(Activity activity, OnSuccessListener<? super TSnapshot> listener) {
        source.getTask().addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<TSnapshot> addOnFailureListener(OnFailureListener listener) {
        source.getTask().addOnFailureListener(listener);
        return this;
    }

    @Override
    public StorageTask<TSnapshot> addOnFailureListener(Executor executor, OnFailureListener listener) {
        source.getTask().addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<TSnapshot> addOnFailureListener(Activity activity, OnFailureListener listener) {
        source.getTask().addOnFailureListener(activity, listener);
        return this;
    }

    @Override
    public boolean isComplete() {
        return source.getTask().isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return source.getTask().isSuccessful();
    }

    @Override
    public boolean isCanceled() {
        // This stub offers no cancel, so this stays false, unlike Firebase, where cancel() makes
        // it true.
        return source.getTask().isCanceled();
    }

    @Override
    public TSnapshot getResult() {
        return source.getTask().getResult();
    }

    @Override
    public <X extends Throwable> TSnapshot getResult(Class<X> exceptionType) throws X {
        return source.getTask().getResult(exceptionType);
    }

    @Override
    public Exception getException() {
        return source.getTask().getException();
    }
}
