// Stand-in for Firebase Storage's UploadTask: copies a local file into the store.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    private final Uri stored;

    UploadTask(File local, File stored) {
        super(local, stored);
        this.stored = Uri.fromFile(stored);
    }

    @Override
    TaskSnapshot snapshot(long bytesTransferred, long totalByteCount) {
        return new TaskSnapshot(bytesTransferred, totalByteCount, stored);
    }

    public class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;
        private final Uri uploadSessionUri;

        TaskSnapshot(long bytesTransferred, long totalByteCount, Uri uploadSessionUri) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
            this.uploadSessionUri = uploadSessionUri;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }

        /** Where the upload is written: the stored file. */
        public Uri getUploadSessionUri() {
            return uploadSessionUri;
        }
    }
}
