package sa.com.dorberex.biomapp;

import android.content.Context;

import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.utils.MyConstants;

/**
 * Tests begin behind the set-up, licence and authorisation checks, whose paths and numbers the
 * empty `keys` library hides: they write the preferences those screens and the login leave.
 */
public final class TestPrefs {
    private TestPrefs() {
    }

    /** What server set-up and the licence check leave: a server URL, a passed check. */
    public static void setUpDone(Context context, String urlDone) {
        MyPefDatabase.saveInDB(context, "save_url", "http://127.0.0.1/hr");
        MyPefDatabase.saveInDB(context, "url_done", urlDone);
        MyPefDatabase.saveInDB(context, "user_auth", "success");
        MyPefDatabase.saveInDB(context, "uniqueId", "ABCD1");
        MyPefDatabase.saveInDB(context, "uniqueKey", "KEY01");
    }

    /** What the login leaves on top of that: the employee's profile. */
    public static void loggedIn(Context context, String urlDone) {
        setUpDone(context, urlDone);
        MyPefDatabase.saveInDB(context, "logindone", MyConstants.logidone);
        MyPefDatabase.saveInDB(context, "EMP_CODE", "E100");
        MyPefDatabase.saveInDB(context, "FULL_NAME", "Sara Ali");
        MyPefDatabase.saveInDB(context, "PERSON_ID", "P100");
        MyPefDatabase.saveInDB(context, "BU_ID", "BU1");
        MyPefDatabase.saveInDB(context, "EMAIL", "sara@example.com");
        MyPefDatabase.saveInDB(context, "JOB", "Engineer");
        MyPefDatabase.saveInDB(context, "COUNTRY", "Saudi Arabia");
        MyPefDatabase.saveInDB(context, "ORGANIZATION", "HQ");
        MyPefDatabase.saveInDB(context, "MOB", "0500000000");
        MyPefDatabase.saveInDB(context, "ACTIVITY", "1");
        MyPefDatabase.saveInDB(context, "FACE_ENROLLMENT", "1");
        MyPefDatabase.saveInDB(context, "deviceId", "device-1");
        MyPefDatabase.saveInDB(context, "firebase-token", "token-1");
    }
}
