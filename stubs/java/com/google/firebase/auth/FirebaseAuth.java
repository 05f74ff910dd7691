// Stand-in for Firebase Auth (a sign-in service that is not rebuilt here): a plain in-memory list
// of email/password accounts. Creating an account signs it in; creating one for an email already
// used, or signing in with an unknown email or a wrong password, fails the task.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** Test hook: the next getInstance() has no accounts and nobody signed in. */
    public static synchronized void reset() {
        instance = null;
    }

    private FirebaseAuth() {
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (email == null || email.indexOf('@') < 1 || password == null || password.isEmpty()) {
            return Tasks.forException(new Exception("An email address and a password are needed."));
        }
        if (users.containsKey(email)) {
            return Tasks.forException(new Exception("This email address already has an account."));
        }
        passwords.put(email, password);
        users.put(email, new FirebaseUser(UUID.randomUUID().toString().replace("-", "")));
        return signIn(email);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!users.containsKey(email) || !passwords.get(email).equals(password)) {
            return Tasks.forException(new Exception("The email address or the password is wrong."));
        }
        return signIn(email);
    }

    private Task<AuthResult> signIn(String email) {
        final FirebaseUser user = users.get(email);
        currentUser = user;
        return Tasks.<AuthResult>forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }
}
