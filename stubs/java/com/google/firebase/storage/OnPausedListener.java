// Stand-in for Firebase Storage's OnPausedListener: told when a transfer is paused. Nothing in the
// app pauses a transfer, so the stand-in never calls it.
package com.google.firebase.storage;

public interface OnPausedListener<TSnapshot> {
    void onPaused(TSnapshot snapshot);
}
