// Stand-in for Firebase Storage's StorageReference: a path in the local store ("a/b" accepted as a
// child name). putFile copies a local file in, getFile copies the stored file out.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        File child = file;
        for (String name : path.split("/")) {
            if (name.equals(".") || name.equals("..")) {
                // Object names are not file paths: they must not reach outside the store.
                throw new IllegalArgumentException("Unsupported name in " + path);
            }
            if (name.length() > 0) {
                child = new File(child, name);
            }
        }
        return new StorageReference(child);
    }

    /** Uploads the file a file:// Uri names. */
    public UploadTask putFile(Uri uri) {
        return new UploadTask(new File(uri.getPath()), file);
    }

    public FileDownloadTask getFile(File destination) {
        return new FileDownloadTask(file, destination);
    }
}
