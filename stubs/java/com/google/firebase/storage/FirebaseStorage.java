// Stand-in for Firebase Storage's FirebaseStorage: the files are kept in one folder on local disk
// (firebase-storage under java.io.tmpdir). Every bucket, the default one and any "gs://" bucket the
// code names, is that same store.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private final File root = new File(System.getProperty("java.io.tmpdir"), "firebase-storage");

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    private FirebaseStorage() {
    }

    public StorageReference getReference() {
        return new StorageReference(root);
    }

    /** "gs://bucket/path/to/object": the path under the store. */
    public StorageReference getReferenceFromUrl(String url) {
        if (!url.startsWith("gs://")) {
            throw new IllegalArgumentException("Not a gs:// address: " + url);
        }
        String bucketAndPath = url.substring("gs://".length());
        int slash = bucketAndPath.indexOf('/');
        return slash < 0 ? getReference() : getReference().child(bucketAndPath.substring(slash + 1));
    }
}
