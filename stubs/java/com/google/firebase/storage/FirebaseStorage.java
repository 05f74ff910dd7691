// Stand-in for Firebase Storage's FirebaseStorage: the default bucket's files are kept in one folder
// on local disk (firebase-storage under java.io.tmpdir).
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
}
