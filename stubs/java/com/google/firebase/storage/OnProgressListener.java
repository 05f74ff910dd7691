// Stand-in for Firebase Storage's OnProgressListener: told, on the main looper, after each block
// of a transfer.
package com.google.firebase.storage;

public interface OnProgressListener<TSnapshot> {
    void onProgress(TSnapshot snapshot);
}
