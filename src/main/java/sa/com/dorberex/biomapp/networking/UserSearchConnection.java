/*
 * Sends employee, attendance, punch, travel, login, enrollment and profile requests to a server
 * and turns the JSON replies into stored settings, shared static lists in MyConstants, or integer
 * result codes. Each public send method reads the base URL and device values from MyPefDatabase,
 * builds name/value pairs or a multipart body, calls ServerPageNew, and hands the reply text to a
 * private parse method. Most parsers agree on the codes: 1 for success, 2 for error_code 100 with
 * the server text kept in MyConstants.SERVER_ERROR_RESPONSE, and usually 0 for an unhandled code
 * or a parse failure; 402 means building or sending threw. Call order matters: sendRequestData
 * saves url_done, which many senders prepend to their path, and login or signup saves EMP_CODE,
 * PERSON_ID and BU_ID, which later requests send. Results placed in MyConstants lists are cleared
 * and refilled by each call, so callers read them right after the call returns.
 */
package sa.com.dorberex.biomapp.networking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sa.com.dorberex.biomapp.chats.SqliteDB.ChatDatabaseHandler;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.model.AttendanceData;
import sa.com.dorberex.biomapp.model.DomesticAirportData;
import sa.com.dorberex.biomapp.model.ForwardToData;
import sa.com.dorberex.biomapp.model.GoingOutStatusData;
import sa.com.dorberex.biomapp.model.InternationalAirportData;
import sa.com.dorberex.biomapp.model.NotiData;
import sa.com.dorberex.biomapp.model.TravelStatusData;
import sa.com.dorberex.biomapp.utils.MyConstants;

/**
 * The only instance state is the shared instance. Every result leaves through a return value, a
 * MyPefDatabase key or a static MyConstants field, so a call's output must be read before another
 * call refills the same field.
 */
@SuppressLint("UseSparseArrays")
public class UserSearchConnection {

    /**
     * Shared object returned by getInstance. It stays null until the first call.
     */
    static UserSearchConnection instance;

    private UserSearchConnection() {
    }

    /**
     * Creates the object on the first call and returns that same object on later calls. The
     * constructor is private, so this is the only way callers obtain one.
     */
    public static UserSearchConnection getInstance() {
        if (instance == null) {
            synchronized (UserSearchConnection.class) {
                instance = new UserSearchConnection();
            }
        }
        return instance;
    }



    ///  SEND USER INFO DATA
    public int sendEmpInfoData(Context context, String urlDone, String update_url, String emp_id, int fwd) {

        // Looks up employees by emp_id. The urlDone argument is replaced by the stored url_done
        // value, so the value the caller passes is never used, and update_url is appended to it.
        // fwd is sent as FWD and also decides how parseEmpInfoData treats the reply. Returns 402
        // when reading settings, building the pairs or the connection throws.
        try {
            urlDone = MyPefDatabase.getFromDB(context, "url_done");
            String token = MyPefDatabase.getFromDB(context, "firebase-token");
            String deviceId = MyPefDatabase.getFromDB(context, "deviceId");


            // 2 is only the starting capacity. ArrayList grows to hold all five pairs, and the
            // same holds for every request builder below.
            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("EMP_ID", emp_id));
            // fwd + "" sends the int as decimal text, so 1 becomes "1".
            nameValuePairs.add(new BasicNameValuePair("FWD", fwd + ""));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_ID", deviceId));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TOKEN", token));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TYPE", "android"));

            String data;
            data = ServerPageNew.httpConnect(urlDone + update_url, nameValuePairs);
            return parseEmpInfoData(data, context, fwd, emp_id);

        } catch (NoClassDefFoundError e) {
            Log.e("TAG", e.toString());
            return 402;
        } catch (Exception e) {
            Log.e("TAG", e.toString());
            return 402;
        }
    }
    /// PARSE USER INFO DATA
    private int parseEmpInfoData(String jsonStr, Context context, int fwd, String emp_id) {
        // forwardToData is emptied before parsing, so on every failure path the list stays empty
        // instead of keeping the previous lookup.
        if(!MyConstants.forwardToData.isEmpty()){
            MyConstants.forwardToData.clear();
        }

        try {

            // Returns 1 when emp_data has entries, 3 when it is empty, and 2 when error_code is
            // 100. Any other code, a missing error, error_code or emp_data key, or any exception
            // while parsing gives 0.
            JSONObject jsonObj = new JSONObject(jsonStr);
            boolean error = jsonObj.getBoolean("error");
            int error_code = jsonObj.getInt("error_code");

            // error_code 100 is tested only when the success test fails. A reply with error true
            // and code 200 matches neither branch and falls through to 0.
            if (!error && error_code == 200) {
                JSONArray jsonArray = jsonObj.getJSONArray("emp_data");

                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // With fwd 1, each entry becomes an "emp_no-name" string for the forward
                        // list. For example, emp_no 42 and name X give "42-X".
                        if(fwd == 1){
                            String name = obj.getString("emp_no") + "-" + obj.getString("name");
                            MyConstants.forwardToData.add(name);
                        }else{
                            // With any other fwd, the entry's fields are saved under lowercase
                            // keys. Each entry overwrites the same keys, so when several come back
                            // the last entry's values remain. sendSignupData later reads person_id
                            // and bu_id from these keys.
                            String pid = obj.getString("person_id");
                            // Only the email is trimmed. Spaces around the other fields are saved
                            // as received.
                            String email = obj.getString("email").trim();
                            String name = obj.getString("name");
                            String buId = obj.getString("bu_id");
                            String countryName = obj.getString("country_name");
                            MyPefDatabase.saveInDB(context, "person_id",pid);
                            MyPefDatabase.saveInDB(context, "email",email);
                            MyPefDatabase.saveInDB(context, "name",name);
                            MyPefDatabase.saveInDB(context, "bu_id",buId);
                            MyPefDatabase.saveInDB(context, "country_name",countryName);
                        }
                    }
                    return 1;
                }else{
                    return 3;
                }

            } else if (error_code == 100) {
                // SERVER_ERROR_RESPONSE is a single shared static. It keeps the text from the
                // latest call that set it, so it should be read right after a call returns 2.
                MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");
                return 2;
            }


        } catch (Exception e) {
        }
        return 0;
    }

	/*
     * FETCH ATTENDANCE DATA FROM THE SERVER
	 */

    public int sendGoingOutData(Context context, String urlDone, String update_url, String from_date, String to_date) {
        // Fetches attendance records of the stored employee between from_date and to_date, with
        // the date strings passed through unchanged. EMP_CODE is read before the try, so an
        // exception there is not turned into 402. Unlike most senders, the catch clauses also
        // record the exception message in MyConstants.EXCEPTION_MESSAGE.
        String EMP_ID = MyPefDatabase.getFromDB(context, "EMP_CODE");
        try {
            urlDone = MyPefDatabase.getFromDB(context, "url_done");
            String token = MyPefDatabase.getFromDB(context, "firebase-token");
            String deviceId = MyPefDatabase.getFromDB(context, "deviceId");

            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("EMP_CODE", EMP_ID));
            nameValuePairs.add(new BasicNameValuePair("FROM_DATE", from_date));
            nameValuePairs.add(new BasicNameValuePair("TO_DATE", to_date));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_ID", deviceId));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TOKEN", token));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TYPE", "android"));

            String data = ServerPageNew.httpConnect(urlDone + update_url, nameValuePairs);
            return parseGoingOutData(data, context);
        } catch (NoClassDefFoundError e) {
            Log.e("TAG", e.toString());
            MyConstants.EXCEPTION_MESSAGE = e.getMessage();
            return 402;
        } catch (Exception e) {
            MyConstants.EXCEPTION_MESSAGE = e.getMessage();
            Log.e("TAG", e.toString());
            return 402;
        }
    }

    /*
     * PARSE ATTENDANCE RECORD
	 */
    private int parseGoingOutData(String jsonStr, Context context) {

        // attendanceData is emptied before any check, so the invalid-text and error paths leave it
        // empty.
        if(!MyConstants.attendanceData.isEmpty()){
            MyConstants.attendanceData.clear();
        }

        // The text must parse as a JSON object or array before any field is read. Anything else
        // returns 600 with a fixed message in EXCEPTION_MESSAGE. A JSON array passes this check,
        // then fails new JSONObject below and returns 100.
        if (isJSONValid(jsonStr)) {

            try {

                JSONObject jsonObj = new JSONObject(jsonStr);
                boolean error = jsonObj.getBoolean("error");
                int error_code = jsonObj.getInt("error_code");

                // Codes here are 1 for records, 5 for an empty list, 2 for error_code 100, 100 for
                // any exception, 600 for text that is not JSON, and 0 for other codes.
                if (!error && error_code == 200) {
                    JSONArray jsonArray = jsonObj.getJSONArray("list");

                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);

                            AttendanceData attendanceData = new AttendanceData();

                            // Every key is read with getString, which throws when the key is
                            // absent. One incomplete record ends the whole parse with 100, and the
                            // records added before it remain in attendanceData.
                            attendanceData.setDate(obj.getString("Date"));
                            attendanceData.setBUSINESS_UNIT(obj.getString("BUSINESS_UNIT"));
                            attendanceData.setPROJECT(obj.getString("PROJECT"));
                            attendanceData.setLOCATION(obj.getString("LOCATION"));
                            attendanceData.setSHIFT(obj.getString("SHIFT"));

                            attendanceData.setREAL_PUNCH_IN(obj.getString("REAL_PUNCH_IN"));
                            attendanceData.setREAL_PUNCH_OUT(obj.getString("REAL_PUNCH_OUT"));

                            attendanceData.setROUND_PUNCH_IN(obj.getString("ROUND_PUNCH_IN"));
                            attendanceData.setROUND_PUNCH_OUT(obj.getString("ROUND_PUNCH_OUT"));

                            attendanceData.setREGULAR_HOURS(obj.getString("REGULAR_HOURS"));
                            attendanceData.setOT_HOURS(obj.getString("OT_HOURS"));
                            attendanceData.setBREAK_HOURS(obj.getString("BREAK_HOURS"));
                            attendanceData.setTOTAL_HOURS(obj.getString("TOTAL_HOURS"));

                            attendanceData.setPUNCH_IN_MESSAGE(obj.getString("PUNCH_IN_MESSAGE"));
                            attendanceData.setPUNCH_OUT_MESSAGE(obj.getString("PUNCH_OUT_MESSAGE"));
                            attendanceData.setHRMS_LEAVE(obj.getString("HRMS_LEAVE"));
                            attendanceData.setSTATUS(obj.getString("STATUS"));

                            attendanceData.setGOING_IN_STATUS(obj.getString("GOING_IN_STATUS"));
                            attendanceData.setGOING_OUT_STATUS(obj.getString("GOING_OUT_STATUS"));

                            MyConstants.attendanceData.add(attendanceData);
                        }
                        return 1;
                    } else {
                        // An empty list is reported as 5 and keeps the server's error_description.
                        // If that key is absent, getString throws and the result becomes 100
                        // instead.
                        MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");
                        return 5;
                    }
                } else if (error_code == 100) {
                    MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");
                    return 2;
                }


            } catch (Exception e) {
                // toString includes the exception class name, unlike the getMessage text that the
                // sender stores.
                MyConstants.EXCEPTION_MESSAGE = e.toString();
                return 100;
            }
        }else {
            MyConstants.EXCEPTION_MESSAGE = "Record not fetch properly from the server";
            return 600;
        }
        // Reached for a well-formed reply whose code is not handled above, for example error_code
        // 104.
        return 0;
    }

	/*
     * SEND PAY SLIP DATA TO THE SERVER
	 */

    public String sendPaySlipData(Context context, String urlDone, String update_url, String fromDate, String toDate, String date) {
        // Returns the raw reply text for the caller to parse, or the text "402" when anything
        // throws. No device fields are sent. PERSON_ID and BU_ID are the uppercase keys written by
        // parseLoginData or parseSignupData.
        try {
            urlDone = MyPefDatabase.getFromDB(context, "url_done");
            String EMP_ID = MyPefDatabase.getFromDB(context, "EMP_CODE");
            String person_id = MyPefDatabase.getFromDB(context, "PERSON_ID");
            String bu_id = MyPefDatabase.getFromDB(context, "BU_ID");

            List<NameValuePair> nameValuePairs = new ArrayList<>(2);

            nameValuePairs.add(new BasicNameValuePair("EMP_ID", EMP_ID));
            nameValuePairs.add(new BasicNameValuePair("person_id", person_id));
            nameValuePairs.add(new BasicNameValuePair("bu_id", bu_id));
            nameValuePairs.add(new BasicNameValuePair("fromDate", fromDate));
            nameValuePairs.add(new BasicNameValuePair("toDate", toDate));
            // The date argument is sent as salaryPeriod, next to the fromDate and toDate range.
            nameValuePairs.add(new BasicNameValuePair("salaryPeriod", date));


            return ServerPageNew.httpConnect(urlDone + update_url, nameValuePairs);

        } catch (NoClassDefFoundError e) {
            Log.e("TAG", e.toString());
            return "402";
        } catch (Exception e) {
            Log.e("TAG", e.toString());
            return "402";
        }
    }

    /*
     * SEND PUNCH DATA TO THE SERVER
	 */

    public int sendUpdateGoingOutData(Context context, String urlDone, String update_url, String date, String punch_type, String firstTime, String secondTime, long tStampFirstTime, long tStampSecondTime, String fwd_to, String remarks, String lat, String lng, String prePunchInTime, String prePunchOutTime) {
        // Submits a punch correction. Both times are sent as text and as the caller's timestamps,
        // together with the chosen forwardee, remarks, location and the previous punch times.
        // Name, BU_ID and PERSON_ID come from the profile saved at login.
        try {
            urlDone = MyPefDatabase.getFromDB(context, "url_done");
            String EMP_ID = MyPefDatabase.getFromDB(context, "EMP_CODE");
            String name = MyPefDatabase.getFromDB(context, "FULL_NAME");
            // BIO_TIMEZONE is always sent as an empty string.
            String bio_timezone = "";
            String bu_id = MyPefDatabase.getFromDB(context, "BU_ID");
            String person_id = MyPefDatabase.getFromDB(context, "PERSON_ID");

            String token = MyPefDatabase.getFromDB(context, "firebase-token");
            String deviceId = MyPefDatabase.getFromDB(context, "deviceId");

            List<NameValuePair> nameValuePairs = new ArrayList<>(2);

            nameValuePairs.add(new BasicNameValuePair("EMP_ID", EMP_ID));
            nameValuePairs.add(new BasicNameValuePair("SELECTED_DATE", date));
            nameValuePairs.add(new BasicNameValuePair("PUNCH_TYPE", punch_type));
            nameValuePairs.add(new BasicNameValuePair("PUNCH_IN_DATE_TIME", firstTime));
            nameValuePairs.add(new BasicNameValuePair("PUNCH_OUT_DATE_TIME", secondTime));
            // A long plus "" is sent as decimal text, so 12345 becomes "12345".
            nameValuePairs.add(new BasicNameValuePair("TIME_STAMP_PUNCH_IN", tStampFirstTime + ""));
            nameValuePairs.add(new BasicNameValuePair("TIME_STAMP_PUNCH_OUT", tStampSecondTime + ""));
            nameValuePairs.add(new BasicNameValuePair("FORWARD_TO", fwd_to));
            nameValuePairs.add(new BasicNameValuePair("REMARKS", remarks));
            nameValuePairs.add(new BasicNameValuePair("NAME", name));
            nameValuePairs.add(new BasicNameValuePair("LAT", lat));
            nameValuePairs.add(new BasicNameValuePair("LNG", lng));
            nameValuePairs.add(new BasicNameValuePair("BIO_TIMEZONE", bio_timezone));
            nameValuePairs.add(new BasicNameValuePair("BU_ID", bu_id));
            nameValuePairs.add(new BasicNameValuePair("PERSON_ID", person_id));
            nameValuePairs.add(new BasicNameValuePair("PRE_PUNCH_IN_TIME", prePunchInTime));
            nameValuePairs.add(new BasicNameValuePair("PRE_PUNCH_OUT_TIME", prePunchOutTime));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_ID", deviceId));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TOKEN", token));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TYPE", "android"));

            String data = ServerPageNew.httpConnect(urlDone + update_url, nameValuePairs);

            return parseUpdateGoingOutData(data, context);
        } catch (NoClassDefFoundError e) {
            Log.e("TAG", e.toString());
            return 402;
        } catch (Exception e) {
            Log.e("TAG", e.toString());
            return 402;
        }
    }

    /**
     * On success the server's error_description is stored as well, so SERVER_ERROR_RESPONSE holds
     * the confirmation text the caller can show. Returns 1 on success, 2 on code 100 and 0
     * otherwise, including any parse exception.
     */
    private int parseUpdateGoingOutData(String jsonStr, Context context) {

        try {

            JSONObject jsonObj = new JSONObject(jsonStr);
            boolean error = jsonObj.getBoolean("error");
            int error_code = jsonObj.getInt("error_code");

            if (!error && error_code == 200) {
                MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");
                return 1;
            } else if (error_code == 100) {
                MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");
                return 2;
            }


        } catch (Exception e) {

        }
        return 0;
    }

    /*
     * SEND LOGIN DATA TO THE SERVER
	 */

    public int sendLoginData(Context context, String urlDone, String update_url, String user, String password) {

        // Sends the user id and password together with the stored uniqueId as APP_USER_ID and the
        // device fields. The reply is handled by parseLoginData, which saves the profile the other
        // requests depend on.
        try {
            urlDone = MyPefDatabase.getFromDB(context, "url_done");
            String app_user_id = MyPefDatabase.getFromDB(context, "uniqueId");
            String token = MyPefDatabase.getFromDB(context, "firebase-token");
            String deviceId = MyPefDatabase.getFromDB(context, "deviceId");

            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("APP_USER_ID", app_user_id));
            nameValuePairs.add(new BasicNameValuePair("USER_ID", user));
            nameValuePairs.add(new BasicNameValuePair("PSWD", password));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_ID", deviceId));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TOKEN", token));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TYPE", "android"));

            String data = ServerPageNew.httpConnect(urlDone + update_url, nameValuePairs);
            return parseLoginData(data, context);
        } catch (NoClassDefFoundError e) {
            Log.e("TAG", e.toString());
            return 402;
        } catch (Exception e) {
            Log.e("TAG", e.toString());
            return 402;
        }
    }

    /*
     * PARSE LOGIN RECORD
	 */
    private int parseLoginData(String jsonStr, Context context) {

        try {

            // Returns 1 on success, 2 for error_code 100 and 3 for 104, both keeping the
            // description, and 0 for any other code or exception.
            JSONObject jsonObj = new JSONObject(jsonStr);
            boolean error = jsonObj.getBoolean("error");
            int error_code = jsonObj.getInt("error_code");

            if (!error && error_code == 200) {
                ChatDatabaseHandler chatDatabaseHandler = new ChatDatabaseHandler(context);
                // The stored EMP_CODE is compared with the reply's before it is overwritten. When
                // a different employee logs in, the users and user_chat_listing chat tables are
                // emptied so rows from the previous employee do not remain. This check must stay
                // ahead of the saveInDB for EMP_CODE below, or the two codes would always match.
                String emp = MyPefDatabase.getFromDB(context, "EMP_CODE");
                // A null stored code, as on a first login, skips the wipe.
                if(emp !=null){
                    if(!emp.equals(jsonObj.getString("EMP_CODE"))){
                        chatDatabaseHandler.deleteAllData("users");
                        chatDatabaseHandler.deleteAllData("user_chat_listing");
                    }
                }

                // Fields are saved one by one. If a later key such as IMG_URL is missing,
                // getString throws after the earlier ones were written, and the method returns 0
                // with the profile partly updated.
                MyPefDatabase.saveInDB(context, "FULL_NAME", jsonObj.getString("FULL_NAME"));
                MyPefDatabase.saveInDB(context, "EMP_CODE", jsonObj.getString("EMP_CODE"));
                MyPefDatabase.saveInDB(context, "MOB", jsonObj.getString("MOB"));
                MyPefDatabase.saveInDB(context, "EMAIL", jsonObj.getString("EMAIL"));
                MyPefDatabase.saveInDB(context, "COUNTRY", jsonObj.getString("COUNTRY"));
                MyPefDatabase.saveInDB(context, "BU_ID", jsonObj.getString("BU_ID"));
                MyPefDatabase.saveInDB(context, "PERSON_ID", jsonObj.getString("PERSON_ID"));
                MyPefDatabase.saveInDB(context, "JOB", jsonObj.getString("JOB"));
                MyPefDatabase.saveInDB(context, "ORGANIZATION", jsonObj.getString("ORGANIZATION"));
                MyPefDatabase.saveInDB(context, "GROUP_ID", jsonObj.getString("GROUP_ID"));
                MyPefDatabase.saveInDB(context, "VERSION", jsonObj.getString("VERSION"));
                MyPefDatabase.saveInDB(context, "IMG_URL", jsonObj.getString("IMG_URL"));
                return 1;
            } else if (error_code == 100) {
                MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");
                return 2;
            } else if (error_code == 104) {
                MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");
                return 3;
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /*
     * SEND SIGN UP DATA TO THE SERVER
	 */

    public int sendSignupData(Context context, String urlDone, String update_url, String emp_id, String name, String password, String email, String mobile, String countryCode) {
        // Registers the app user. person_id and bu_id come from the lowercase keys that
        // parseEmpInfoData saves when called with fwd other than 1, so that lookup has to run
        // first. countryCode is sent as COUNTRY_NAME.
        try {
            urlDone = MyPefDatabase.getFromDB(context, "url_done");
            String uniqueId = MyPefDatabase.getFromDB(context, "uniqueId");
            String personId = MyPefDatabase.getFromDB(context, "person_id");
            String buId = MyPefDatabase.getFromDB(context, "bu_id");
            String token = MyPefDatabase.getFromDB(context, "firebase-token");
            String deviceId = MyPefDatabase.getFromDB(context, "deviceId");

            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("APP_USER_ID", uniqueId));
            nameValuePairs.add(new BasicNameValuePair("EMP_ID", emp_id));
            nameValuePairs.add(new BasicNameValuePair("NAME", name));
            nameValuePairs.add(new BasicNameValuePair("PSWD", password));
            nameValuePairs.add(new BasicNameValuePair("BU_ID", buId));
            nameValuePairs.add(new BasicNameValuePair("EMAIL_ID", email));
            nameValuePairs.add(new BasicNameValuePair("MOB_NO", mobile));
            nameValuePairs.add(new BasicNameValuePair("COUNTRY_NAME", countryCode));
            nameValuePairs.add(new BasicNameValuePair("PERSON_ID", personId));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_ID", deviceId));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TOKEN", token));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TYPE", "android"));

            String data = ServerPageNew.httpConnect(urlDone + update_url, nameValuePairs);
            return parseSignupData(data, context);
        } catch (NoClassDefFoundError e) {
            Log.e("TAG", e.toString());
            return 402;
        } catch (Exception e) {
            Log.e("TAG", e.toString());
            return 402;
        }
    }

    /*
     * PARSE SIGN UP RECORD
	 */
    private int parseSignupData(String jsonStr, Context context) {

        try {

            // Handles the reply the same way parseLoginData does: the same chat-table wipe when
            // EMP_CODE changes, the same profile keys, and the same codes of 1, 2 for 100, 3 for
            // 104 and 0 otherwise.
            JSONObject jsonObj = new JSONObject(jsonStr);
            boolean error = jsonObj.getBoolean("error");
            int error_code = jsonObj.getInt("error_code");

            if (!error && error_code == 200) {
                ChatDatabaseHandler chatDatabaseHandler = new ChatDatabaseHandler(context);
                String emp = MyPefDatabase.getFromDB(context, "EMP_CODE");
                if(emp !=null){
                    if(!emp.equals(jsonObj.getString("EMP_CODE"))){
                        chatDatabaseHandler.deleteAllData("users");
                        chatDatabaseHandler.deleteAllData("user_chat_listing");
                    }
                }
                MyPefDatabase.saveInDB(context, "FULL_NAME", jsonObj.getString("FULL_NAME"));
                MyPefDatabase.saveInDB(context, "EMP_CODE", jsonObj.getString("EMP_CODE"));
                MyPefDatabase.saveInDB(context, "MOB", jsonObj.getString("MOB"));
                MyPefDatabase.saveInDB(context, "EMAIL", jsonObj.getString("EMAIL"));
                MyPefDatabase.saveInDB(context, "COUNTRY", jsonObj.getString("COUNTRY"));
                MyPefDatabase.saveInDB(context, "BU_ID", jsonObj.getString("BU_ID"));
                MyPefDatabase.saveInDB(context, "PERSON_ID", jsonObj.getString("PERSON_ID"));
                MyPefDatabase.saveInDB(context, "JOB", jsonObj.getString("JOB"));
                MyPefDatabase.saveInDB(context, "ORGANIZATION", jsonObj.getString("ORGANIZATION"));
                MyPefDatabase.saveInDB(context, "GROUP_ID", jsonObj.getString("GROUP_ID"));
                MyPefDatabase.saveInDB(context, "VERSION", jsonObj.getString("VERSION"));
                MyPefDatabase.saveInDB(context, "IMG_URL", jsonObj.getString("IMG_URL"));
                return 1;
            } else if (error_code == 100) {
                MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");
                return 2;
            } else if (error_code == 104) {
                MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");
                return 3;
            }
        } catch (Exception e) {

        }
        return 0;
    }


    /*
     * SEND TRAVEL REQUEST DATA TO THE SERVER
	 */

    public int sendTravelRequestData(Context context, String urlDone, String new_request_url, String request_date, String travel_type, String departure_date, String arrival_date, String days, String trip_detail, String transportation, String mode_sector1, String mode_sector2, String mode_sector3, String purpose, String proposed, String frwd_to, String frwd_name, String frwd_job_title) {
        // Submits a travel request. Keys are sent exactly as spelled here, including
        // "TRANSPOTATION" and the "FARWARD_TO" group; renaming one changes what the server
        // receives. STATUS always starts as "In process"; the forwarding fields carry the picked manager.
        try {
            // EMP_ID, NAME, BU_ID and PERSON_ID are the values saved by parseLoginData or
            // parseSignupData.
            urlDone = MyPefDatabase.getFromDB(context, "url_done");
            String emp_id = MyPefDatabase.getFromDB(context, "EMP_CODE");
            String name = MyPefDatabase.getFromDB(context, "FULL_NAME");
            String bu_id = MyPefDatabase.getFromDB(context, "BU_ID");
            String person_id = MyPefDatabase.getFromDB(context, "PERSON_ID");

            String token = MyPefDatabase.getFromDB(context, "firebase-token");
            String deviceId = MyPefDatabase.getFromDB(context, "deviceId");

            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("EMP_ID", emp_id));
            nameValuePairs.add(new BasicNameValuePair("PERSON_ID", person_id));
            nameValuePairs.add(new BasicNameValuePair("BU_ID", bu_id));

            nameValuePairs.add(new BasicNameValuePair("NAME", name));
            nameValuePairs.add(new BasicNameValuePair("DATE_OF_REQUEST", request_date));
            nameValuePairs.add(new BasicNameValuePair("TRAVEL_TYPE", travel_type));
            nameValuePairs.add(new BasicNameValuePair("DEPARTURE_ON", departure_date));
            nameValuePairs.add(new BasicNameValuePair("ARRIVAL_ON", arrival_date));
            nameValuePairs.add(new BasicNameValuePair("TOTAL_DAYS", days));
            nameValuePairs.add(new BasicNameValuePair("TRIP_DETAIL", trip_detail));
            nameValuePairs.add(new BasicNameValuePair("TRANSPOTATION", transportation));
            nameValuePairs.add(new BasicNameValuePair("SECTOR1", mode_sector1));
            nameValuePairs.add(new BasicNameValuePair("SECTOR2", mode_sector2));
            nameValuePairs.add(new BasicNameValuePair("SECTOR3", mode_sector3));
            nameValuePairs.add(new BasicNameValuePair("PURPOSE", purpose));
            nameValuePairs.add(new BasicNameValuePair("PROPOSED", proposed));
            // frwd_to is sent twice, once as FRWD_TO and once as FARWARD_TO.
            nameValuePairs.add(new BasicNameValuePair("FRWD_TO", frwd_to));
            nameValuePairs.add(new BasicNameValuePair("STATUS", "In process"));
            nameValuePairs.add(new BasicNameValuePair("FARWARD_TO", frwd_to));
            nameValuePairs.add(new BasicNameValuePair("FARWARD_TO_JOB_TITLE", frwd_job_title));
            // P_DATE is produced on the device by MyConstants.getCurrentDate(8) at the moment of
            // sending.
            nameValuePairs.add(new BasicNameValuePair("P_DATE", MyConstants.getCurrentDate(8)));
            nameValuePairs.add(new BasicNameValuePair("FARWARD_TO_NAME", frwd_name));
            nameValuePairs.add(new BasicNameValuePair("FARWARD_TO_REMARKS", ""));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_ID", deviceId));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TOKEN", token));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TYPE", "android"));

            // new_request_url is appended to the stored base URL, not to the urlDone argument.
            String data = ServerPageNew.httpConnect(urlDone + new_request_url, nameValuePairs);

            return parseTravelRequestData(data, context);
        } catch (NoClassDefFoundError e) {
            Log.e("TAG", e.toString());
            return 402;
        } catch (Exception e) {
            Log.e("TAG", e.toString());
            return 402;
        }
    }

    /**
     * Returns 1 on success, with the server's description kept for display, 2 on code 100, and 0
     * otherwise.
     */
    private int parseTravelRequestData(String jsonStr, Context context) {

        try {

            JSONObject jsonObj = new JSONObject(jsonStr);
            boolean error = jsonObj.getBoolean("error");
            int error_code = jsonObj.getInt("error_code");

            if (!error && error_code == 200) {
                MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");
                return 1;
            } else if (error_code == 100) {
                MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");
                return 2;
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /*
     * SEND TRAVEL REQUEST FOR DATA TO THE SERVER
	 */

    public int sendTravelRequestForData(Context context, String urlDone, String travel_request_for_data) {

        // All three shared lists are emptied before anything else, so even the cached path starts
        // from empty lists.
        if(!MyConstants.travelInfoList.isEmpty()){
            MyConstants.travelInfoList.clear();
        }

        if(!MyConstants.internationalAirportDataList.isEmpty()){
            MyConstants.internationalAirportDataList.clear();
        }

        if(!MyConstants.domesticAirportDataList.isEmpty()){
            MyConstants.domesticAirportDataList.clear();
        }


        // The cached airline names and airport lists are read back from the keys that
        // parseTravelInfoData writes.
        List<String> flightList = MyConstants.getFromDBFlightList(context, "airlines_name");
        List<InternationalAirportData> cachedInternationalAirportDataList = MyConstants.getFromDBInternationalFlight(context, "inter_air");
        List<DomesticAirportData> cachedDomesticAirportDataList = MyConstants.getFromDBDomesticFlight(context, "dome_air");

        // Only the domestic cache decides the path. When it has entries, the three cached lists
        // replace the shared ones by reference and 1 is returned with no network call; otherwise
        // the data is fetched from the server.
        if(cachedDomesticAirportDataList !=null && cachedDomesticAirportDataList.size() > 0){
            MyConstants.travelInfoList = flightList;
            MyConstants.internationalAirportDataList = cachedInternationalAirportDataList;
            MyConstants.domesticAirportDataList = cachedDomesticAirportDataList;

            return 1;
        }

        try {
            // Only device fields are sent. The reply carries the airline and airport lists.
            urlDone = MyPefDatabase.getFromDB(context, "url_done");
            String token = MyPefDatabase.getFromDB(context, "firebase-token");
            String deviceId = MyPefDatabase.getFromDB(context, "deviceId");


            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("DEVICE_ID", deviceId));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TOKEN", token));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TYPE", "android"));

            String data = ServerPageNew.httpConnect(urlDone + travel_request_for_data, nameValuePairs);

            return parseTravelInfoData(data, context);
        } catch (NoClassDefFoundError e) {
            Log.e("TAG", e.toString());
            return 402;
        } catch (Exception e) {
            Log.e("TAG", e.toString());
            return 402;
        }
    }

    /**
     * Returns 1 on success, 2 on code 100 and 0 otherwise. Exceptions print their stack trace and
     * also return 0.
     */
    private int parseTravelInfoData(String jsonStr, Context context) {
        try {

            JSONObject jsonObj = new JSONObject(jsonStr);
            boolean error = jsonObj.getBoolean("error");
            int error_code = jsonObj.getInt("error_code");

            if (!error && error_code == 200) {

                // getJSONArray throws when airlines_data is absent, which ends the parse with 0.
                // The same holds for airport_data below.
                JSONArray airlinesDataJsonArray = jsonObj.getJSONArray("airlines_data");
                if (airlinesDataJsonArray != null && airlinesDataJsonArray.length() > 0) {
                    for (int i = 0; i < airlinesDataJsonArray.length(); i++) {
                        JSONObject obj = airlinesDataJsonArray.getJSONObject(i);
                        String fData = obj.getString("airlines_name");
                        // Names are appended to travelInfoList, which sendTravelRequestForData
                        // emptied before the request. The whole list is then cached under
                        // airlines_name for later calls.
                        MyConstants.travelInfoList.add(fData);
                    }
                    MyConstants.saveInDBFlightList(context, "airlines_name", MyConstants.travelInfoList);
                }

                JSONArray travelJsonArray = jsonObj.getJSONArray("airport_data");

                if (travelJsonArray != null && travelJsonArray.length() > 0) {
                    for (int i = 0; i < travelJsonArray.length(); i++) {
                        JSONObject obj = travelJsonArray.getJSONObject(i);

                        // Type INT in any letter case goes to the international list. Every other
                        // type, including an empty one, goes to the domestic list. For example,
                        // types INT, DOM and int give two international entries and one domestic
                        // entry.
                        if (obj.getString("type").equalsIgnoreCase("INT")) {

                            InternationalAirportData internationalAirportData = new InternationalAirportData();
                            internationalAirportData.setType(obj.getString("type"));
                            internationalAirportData.setAirport_code(obj.getString("airport_code"));
                            internationalAirportData.setAirport_city(obj.getString("airport_city"));
                            internationalAirportData.setCountry(obj.getString("country"));

                            MyConstants.internationalAirportDataList.add(internationalAirportData);
                        } else {
                            DomesticAirportData domesticAirportData = new DomesticAirportData();
                            domesticAirportData.setType(obj.getString("type"));
                            domesticAirportData.setAirport_code(obj.getString("airport_code"));
                            domesticAirportData.setAirport_city(obj.getString("airport_city"));
                            domesticAirportData.setCountry(obj.getString("country"));

                            MyConstants.domesticAirportDataList.add(domesticAirportData);
                        }
                    }

                    // Both airport lists are cached only when airport_data has entries. After
                    // that, the next sendTravelRequestForData returns from cache whenever the
                    // domestic list is non-empty.
                    MyConstants.saveFromDBInternationalFlight(context, "inter_air", MyConstants.internationalAirportDataList);
                    MyConstants.saveFromDBDomesticFlight(context, "dome_air", MyConstants.domesticAirportDataList);
                }

                // Returns 1 even when both arrays are empty, in which case nothing is cached.
                return 1;
            }else if (error_code == 100) {
                MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");
                return 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        return 0;
    }

    /*
     * UPLOAD IMAGE FILE TO THE SERVER
     */
    public int sendImagesPath(Context context, String url, String imagePath) {
        // Uploads one file under the part name file to the exact url given; no stored base URL is
        // used. The file is wrapped as it is with content type application/octet, and whether it
        // exists is not checked here.
        try {
            MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            File file = new File(imagePath);
            FileBody fileBody = new FileBody(file, "application/octet");
            multipartEntity.addPart("file", fileBody);

            String data = ServerPageNew.postDateWithFiles(url, multipartEntity);
            return parseImageData(data, context);


        } catch (NoClassDefFoundError e) {
            Log.e("TAG", e.toString());
            return 402;
        } catch (Exception e) {
            Log.e("TAG", e.toString());
            return 402;
        }
    }

    /**
     * Success needs both success true and a reply id equal to the stored EMP_CODE. For example,
     * with stored code 42, id 42 gives 1 and id 43 gives 2. A reply missing success or id returns
     * 0.
     */
    private int parseImageData(String jsonStr, Context context) {

        try {
            String emp = MyPefDatabase.getFromDB(context, "EMP_CODE");
            JSONObject jsonObj = new JSONObject(jsonStr);


            // A null stored EMP_CODE makes the equals call false, so the result is 2.
            boolean success = jsonObj.getBoolean("success");
            String id = jsonObj.getString("id");

            if (id.equals(emp) && success) {
                return 1;
            } else {
                return 2;
            }

        } catch (Exception e) {
            return 0;
        }
    }

    /*
     * SEND PUNCH IN / PUNCH OUT DATA TO THE SERVER
	 */

    public int sendPunchInPunchOutData(Context context, String urlDone, String update_url, String punch_in_time, String imagePath, int biom_status) {
        // Records a punch with a photo: the image goes in USER_IMG and the other values go as text
        // parts. punch_date_time is the device clock in milliseconds since the epoch, read when
        // this method runs, while punch_time is the caller's own text.
        try {
            urlDone = MyPefDatabase.getFromDB(context, "url_done");
            String EMP_ID = MyPefDatabase.getFromDB(context, "EMP_CODE");
            String NAME = MyPefDatabase.getFromDB(context, "FULL_NAME");

            long punch_date = System.currentTimeMillis();
            // Latitude and longitude come from static MyConstants fields, so they hold whatever
            // was last stored there. Adding "" turns a number such as 24.5 into "24.5".
            String LAT = MyConstants.latitude + "";
            String LNG = MyConstants.longitude + "";
            String DEVICE = MyPefDatabase.getFromDB(context, "deviceId");
            // The status part comes from a stored key, not from a parameter.
            String STATUS = MyPefDatabase.getFromDB(context, "status");

            MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            File file = new File(imagePath);
            FileBody fileBody = new FileBody(file, "application/octet");
            multipartEntity.addPart("USER_IMG", fileBody);
            multipartEntity.addPart("enroll_id", new StringBody(EMP_ID));
            multipartEntity.addPart("name", new StringBody(NAME));
            multipartEntity.addPart("punch_date_time", new StringBody(punch_date + ""));
            multipartEntity.addPart("lat", new StringBody(LAT));
            multipartEntity.addPart("lng", new StringBody(LNG));
            multipartEntity.addPart("status", new StringBody(STATUS));
            multipartEntity.addPart("punch_time", new StringBody(punch_in_time));
            // no_card and supervisor_id are sent as 0 and 1 on every punch.
            multipartEntity.addPart("no_card", new StringBody("0"));
            multipartEntity.addPart("biom_status", new StringBody(biom_status + ""));
            multipartEntity.addPart("supervisor_id", new StringBody("1"));
            // The stored device id is prefixed with biom, so a stored id abc is sent as biomabc.
            multipartEntity.addPart("device_id", new StringBody("biom" + DEVICE));

            String data = ServerPageNew.postDateWithFiles(urlDone + update_url, multipartEntity);
            return parseAttendanceRecord(data, context);


        } catch (NoClassDefFoundError e) {
            Log.e("TAG", e.toString());
            return 402;
        } catch (Exception e) {
            Log.e("TAG", e.toString());
            return 402;
        }

    }

    /**
     * Returns 1 on success, 2 for any other well-formed reply whatever its error_code, and 0 when
     * parsing fails.
     */
    private int parseAttendanceRecord(String jsonStr, Context context) {

        try {

            JSONObject jsonObj = new JSONObject(jsonStr);
            boolean error = jsonObj.getBoolean("error");
            int error_code = jsonObj.getInt("error_code");

            if (!error && error_code == 200) {

                // both fields must be present, a missing one counts as a parse failure
                jsonObj.getString("EMP_ID");
                jsonObj.getString("PUNCH_DATE_TIME");

                return 1;

            } else {
                return 2;
            }


        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Uploads one image as img1 together with the id text part, then checks the reply with
     * parseRegistrationRequestData.
     */
    public int sendRegistrationRequestData(Context context, String imagePath, String id) {
        try {

            MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            FileBody fileBody = new FileBody(new File(imagePath), "application/octet");
            multipartEntity.addPart("img1", fileBody);
            multipartEntity.addPart("id", new StringBody(id));
            String url = "";
            String data = ServerPageNew.postDateWithFiles(url, multipartEntity);
            return parseRegistrationRequestData(data, context);
        } catch (NoClassDefFoundError e) {
            Log.e("TAG", e.toString());
            return 402;
        } catch (Exception e) {
            Log.e("TAG", e.toString());
            return 402;
        }
    }

    /**
     * Returns 1 only when file equals the exact, case-sensitive text uploded and success is true.
     * Any other combination of those two values gives 2, and a reply missing either key gives 0.
     */
    private int parseRegistrationRequestData(String jsonStr, Context context) {

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            String uploded = jsonObj.getString("file");
            boolean success = jsonObj.getBoolean("success");
            if (uploded.equals("uploded") && success) {
                return 1;
            } else {
                return 2;
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Fetches url through ServerPageNew.getData with no parameters. Only the success flag of the
     * reply is used.
     */
    public int sendRequestTrain(Context context, String url) {
        try {

            String data = ServerPageNew.getData(url);
            return parseRequestTrainData(data, context);
        } catch (NoClassDefFoundError e) {
            Log.e("TAG", e.toString());
            return 402;
        } catch (Exception e) {
            Log.e("TAG", e.toString());
            return 402;
        }
    }

    /**
     * success true gives 1 and false gives 2. A missing key or text that is not JSON gives 0.
     */
    private int parseRequestTrainData(String jsonStr, Context context) {

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            boolean success = jsonObj.getBoolean("success");
            if (success) {
                return 1;
            } else {
                return 2;
            }
        } catch (Exception e) {

        }
        return 0;
    }


    /*
     * SEND USER INFO DATA
	 */
    public int sendRequestForUserList(Context context, String urlDone, String update_url, String emp_id) {

        // Runs the same employee lookup as sendEmpInfoData with FWD fixed at 1. The reply goes to
        // parseUserInfoData, which also caches the resulting list.
        try {
            urlDone = MyPefDatabase.getFromDB(context, "url_done");
            String token = MyPefDatabase.getFromDB(context, "firebase-token");
            String deviceId = MyPefDatabase.getFromDB(context, "deviceId");


            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("EMP_ID", emp_id));
            nameValuePairs.add(new BasicNameValuePair("FWD", "1"));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_ID", deviceId));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TOKEN", token));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TYPE", "android"));

            String data;
            data = ServerPageNew.httpConnect(urlDone + update_url, nameValuePairs);
            return parseUserInfoData(data, context);

        } catch (NoClassDefFoundError e) {
            Log.e("TAG", e.toString());
            return 402;
        } catch (Exception e) {
            Log.e("TAG", e.toString());
            return 402;
        }
    }

    /// PARSE USER INFO DATA
    private int parseUserInfoData(String jsonStr, Context context) {

        try {

            JSONObject jsonObj = new JSONObject(jsonStr);
            boolean error = jsonObj.getBoolean("error");
            int error_code = jsonObj.getInt("error_code");

            if (!error && error_code == 200) {

                // forwardToData is cleared only after the reply proves successful, so an error
                // reply leaves the previous list in place. parseEmpInfoData differs here, because
                // it clears the list first.
                if(!MyConstants.forwardToData.isEmpty()){
                    MyConstants.forwardToData.clear();
                }

                JSONArray jsonArray = jsonObj.getJSONArray("emp_data");

                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // Entries use the same emp_no-name form as parseEmpInfoData.
                        String name = obj.getString("emp_no") + "-" + obj.getString("name");
                        MyConstants.forwardToData.add(name);
                    }

                    // The finished list is saved under user_information_list. An empty emp_data
                    // returns 3 and leaves the cleared list unsaved.
                    MyConstants.saveInDBUserInformatiomList(context, "user_information_list", MyConstants.forwardToData);
                    return 1;
                }else{
                    return 3;
                }

            } else if (error_code == 100) {
                MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");
                return 2;
            }


        } catch (Exception e) {
        }
        return 0;
    }

    /*
     * SEND REQUEST ABOUT US DATA
	 */
    public String sendRequestAboutUs(Context context, String url, String about_url) {
        try {

            // The url argument is replaced by the stored url_done. Only PAGE_KEY aboutus is sent,
            // with no device fields, and the raw reply or the text 402 is returned.
            url = MyPefDatabase.getFromDB(context, "url_done");
            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("PAGE_KEY", "aboutus"));
            String data = ServerPageNew.httpConnect(url + about_url, nameValuePairs);
            return data;
        } catch (NoClassDefFoundError e) {
            Log.e("TAG", e.toString());
            return "402";
        } catch (Exception e) {
            Log.e("TAG", e.toString());
            return "402";
        }
    }

    /*
     * SEND REQUEST FOR MANAGER
	 */

    public int sendRequestForManager(Context context, String urlDone, String manager_url, int forwardTo) {
        try {
            // Asks for the employees that requests can be forwarded to, keyed by the stored
            // PERSON_ID and today's date. forwardTo is not sent; it only picks the output list in
            // parseRequestForManagerData.
            urlDone = MyPefDatabase.getFromDB(context, "url_done");

            String date = MyConstants.getCurrentDate(8);
            String person_code = MyPefDatabase.getFromDB(context, "PERSON_ID");
            String token = MyPefDatabase.getFromDB(context, "firebase-token");
            String deviceId = MyPefDatabase.getFromDB(context, "deviceId");

            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("PERSON_ID", person_code));
            nameValuePairs.add(new BasicNameValuePair("P_DATE", MyConstants.getCurrentDate(8)));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_ID", deviceId));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TOKEN", token));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TYPE", "android"));

            String data = ServerPageNew.httpConnect(urlDone + manager_url, nameValuePairs);

            return parseRequestForManagerData(data, context, forwardTo);
        } catch (NoClassDefFoundError e) {
            Log.e("TAG", e.toString());
            return 402;
        } catch (Exception e) {
            Log.e("TAG", e.toString());
            return 402;
        }
    }

    private int parseRequestForManagerData(String jsonStr, Context context, int forwardTo) {

        // The stored EMP_CODE is used to drop the current employee from the results.
        String empCode = MyPefDatabase.getFromDB(context, "EMP_CODE");

        // Both output lists are emptied whichever one gets filled, so after a call only the list
        // matching forwardTo holds data.
        if(!MyConstants.forwardToManager.isEmpty()){
            MyConstants.forwardToManager.clear();
        }

        if(!MyConstants.forwardToDataList.isEmpty()){
            MyConstants.forwardToDataList.clear();
        }

        try {

            JSONObject jsonObj = new JSONObject(jsonStr);
            boolean error = jsonObj.getBoolean("error");
            int error_code = jsonObj.getInt("error_code");

            if (!error && error_code == 200) {
                JSONArray jsonArray = jsonObj.getJSONArray("emp_data");

                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A ForwardToData object is created for every entry, but it is added only
                        // when forwardTo is non-zero and the entry is not the current employee.
                        ForwardToData forwardToData = new ForwardToData();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // forwardTo 0 produces display strings in forwardToManager. Any other
                        // value produces ForwardToData objects with number, name and job title in
                        // forwardToDataList. For example, emp_data holding the own code and 42/X
                        // with forwardTo 0 leaves only "42-X".
                        if (forwardTo == 0) {
                            if(!obj.getString("emp_no").equals(empCode)){
                                String name = obj.getString("emp_no")+ "-" + obj.getString("name");
                                MyConstants.forwardToManager.add(name);
                            }
                        } else {
                            if(!obj.getString("emp_no").equals(empCode)){
                                forwardToData.setEmp_no(obj.getString("emp_no"));
                                forwardToData.setName(obj.getString("name"));
                                forwardToData.setJob_title(obj.getString("job_title"));
                                MyConstants.forwardToDataList.add(forwardToData);
                            }
                        }
                    }
                    // Returns 1 whenever emp_data has entries, even when filtering removed them
                    // all and the list stays empty.
                    return 1;
                }  else{
                    return 3;
                }

            } else if (error_code == 100) {
                MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");
                return 2;
            }

        } catch (Exception e) {

        }
        return 0;
    }

    /*
     * REQUEST TRAVEL STATUS FROM THE SERVER
	 */

    public int sendRequestForTravelStatus(Context context, String urlDone, String get_travel_status) {
        // Requests the travel requests of the stored employee. The reply fills
        // travelStatusDataList through parseTravelStatusData.
        try {
            urlDone = MyPefDatabase.getFromDB(context, "url_done");
            String emp_code = MyPefDatabase.getFromDB(context, "EMP_CODE");
            String token = MyPefDatabase.getFromDB(context, "firebase-token");
            String deviceId = MyPefDatabase.getFromDB(context, "deviceId");


            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("EMP_ID", emp_code));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_ID", deviceId));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TOKEN", token));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TYPE", "android"));

            String data = ServerPageNew.httpConnect(urlDone + get_travel_status, nameValuePairs);

            return parseTravelStatusData(data, context);
        } catch (NoClassDefFoundError e) {
            Log.e("TAG", e.toString());
            return 402;
        } catch (Exception e) {
            Log.e("TAG", e.toString());
            return 402;
        }
    }

    private int parseTravelStatusData(String jsonStr, Context context) {

        // The list is cleared first, so a failed parse leaves it empty or holding only the entries
        // read before the failure.
        if(!MyConstants.travelStatusDataList.isEmpty()){
            MyConstants.travelStatusDataList.clear();
        }

        try {

            JSONObject jsonObj = new JSONObject(jsonStr);
            boolean error = jsonObj.getBoolean("error");
            int error_code = jsonObj.getInt("error_code");

            if (!error && error_code == 200) {
                JSONArray jsonArray = jsonObj.getJSONArray("list");

                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        TravelStatusData travelStatusData = new TravelStatusData();
                        JSONObject obj = jsonArray.getJSONObject(i);


                        // Every field is required. A missing one throws, stops the loop and yields
                        // 0. This parser fills more fields than parseApproveRejectStatus,
                        // including the approval and forwarding fields.
                        travelStatusData.setDATE_OF_REQUEST(obj.getString("DATE_OF_REQUEST"));
                        travelStatusData.setTRAVEL_TYPE(obj.getString("TRAVEL_TYPE"));
                        travelStatusData.setDEPARTURE_ON(obj.getString("DEPARTURE_ON"));
                        travelStatusData.setARRIVAL_ON(obj.getString("ARRIVAL_ON"));
                        travelStatusData.setTRIP_DETAIL(obj.getString("TRIP_DETAIL"));
                        travelStatusData.setTRANSPOTATION(obj.getString("TRANSPOTATION"));

                        travelStatusData.setSECTOR1(obj.getString("SECTOR1"));
                        travelStatusData.setSECTOR2(obj.getString("SECTOR2"));
                        travelStatusData.setSECTOR3(obj.getString("SECTOR3"));

                        travelStatusData.setPURPOSE(obj.getString("PURPOSE"));
                        travelStatusData.setCREATED_AT(obj.getString("CREATED_AT"));
                        travelStatusData.setTOTAL_DAYS(obj.getString("TOTAL_DAYS"));
                        travelStatusData.setPROPOSED(obj.getString("PROPOSED"));
                        travelStatusData.setFRWD_AT(obj.getString("FRWD_AT"));
                        travelStatusData.setAPPROVAL_STATUS(obj.getString("APPROVAL_STATUS"));

                        travelStatusData.setFRWD_JOB_TITLE(obj.getString("FRWD_JOB_TITLE"));
                        travelStatusData.setFRWD_REMARKS(obj.getString("FRWD_REMARKS"));
                        travelStatusData.setFRWD_EMP_NAME(obj.getString("FRWD_EMP_NAME"));
                        travelStatusData.setFRWD_APPROVAL_AT(obj.getString("FRWD_APPROVAL_AT"));

                        MyConstants.travelStatusDataList.add(travelStatusData);
                    }
                    return 1;
                }else{
                    return 3;
                }

            } else if (error_code == 100) {
                MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");
                return 2;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /*
     * SEND USER REGISTER DATA TO THE SERVER
	 */

    public int sendUserRegisterData(Context context, String urlDone, String user_register_url, String id, String noOfImages) {
        // Enrolls employee id. EMP_ID is the person being enrolled, while ENROLLED_BY is the
        // stored employee making the call. FACE_SERVER_STATUS is always sent as 0. EMP_CODE is
        // read before the try, so a failure there is not mapped to 402.
        String EMP_ID = MyPefDatabase.getFromDB(context, "EMP_CODE");
        try {
            urlDone = MyPefDatabase.getFromDB(context, "url_done");
            String token = MyPefDatabase.getFromDB(context, "firebase-token");
            String deviceId = MyPefDatabase.getFromDB(context, "deviceId");


            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("EMP_ID", id));
            nameValuePairs.add(new BasicNameValuePair("NO_OF_IMAGES", noOfImages));
            nameValuePairs.add(new BasicNameValuePair("ENROLLED_BY", EMP_ID));
            nameValuePairs.add(new BasicNameValuePair("ENROLLED_DATE", MyConstants.getCurrentDate(9)));
            nameValuePairs.add(new BasicNameValuePair("FACE_SERVER_STATUS", "0"));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_ID", deviceId));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TOKEN", token));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TYPE", "android"));

            String data = ServerPageNew.httpConnect(urlDone + user_register_url, nameValuePairs);
            return parseUserRegisterData(data, context);
        } catch (NoClassDefFoundError e) {
            Log.e("TAG", e.toString());
            MyConstants.EXCEPTION_MESSAGE = e.getMessage();
            return 402;
        } catch (Exception e) {
            MyConstants.EXCEPTION_MESSAGE = e.getMessage();
            Log.e("TAG", e.toString());
            return 402;
        }
    }

    /*
     * PARSE USER REGISTER RESPONSE
	 */
    private int parseUserRegisterData(String jsonStr, Context context) {

        try {

            // Returns 1 on success, 2 on code 100 with the description kept, and 0 for any other
            // code or exception.
            JSONObject jsonObj = new JSONObject(jsonStr);
            boolean error = jsonObj.getBoolean("error");
            int error_code = jsonObj.getInt("error_code");

            if (!error && error_code == 200) {
                return 1;
            } else if (error_code == 100) {
                MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");
                return 2;
            }

        } catch (Exception e) {
            e.getStackTrace();
        }
        return 0;
    }

    /*
     * SEND AUTHORIZATION DATA TO THE SERVER
	 */

    public int sendCheckAuthorizationData(Context context, String urlDone, String authorisation_data, int activity) {
        // Asks the server about the stored employee for the given activity, which is sent as
        // decimal text in ACTIVITY. Failures also record the exception message in
        // EXCEPTION_MESSAGE.
        String EMP_ID = MyPefDatabase.getFromDB(context, "EMP_CODE");
        try {
            urlDone = MyPefDatabase.getFromDB(context, "url_done");
            String token = MyPefDatabase.getFromDB(context, "firebase-token");
            String deviceId = MyPefDatabase.getFromDB(context, "deviceId");

            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("EMP_ID", EMP_ID));
            nameValuePairs.add(new BasicNameValuePair("ACTIVITY", activity + ""));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_ID", deviceId));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TOKEN", token));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TYPE", "android"));

            String data = ServerPageNew.httpConnect(urlDone + authorisation_data, nameValuePairs);
            return parseCheckAuthorizationData(data, context);
        } catch (NoClassDefFoundError e) {
            Log.e("TAG", e.toString());
            MyConstants.EXCEPTION_MESSAGE = e.getMessage();
            return 402;
        } catch (Exception e) {
            MyConstants.EXCEPTION_MESSAGE = e.getMessage();
            Log.e("TAG", e.toString());
            return 402;
        }
    }

    /*
     * PARSE AUTHORIZATION RESPONSE
	 */
    private int parseCheckAuthorizationData(String jsonStr, Context context) {

        try {

            JSONObject jsonObj = new JSONObject(jsonStr);
            boolean error = jsonObj.getBoolean("error");
            int error_code = jsonObj.getInt("error_code");
            if (!error && error_code == 200) {
                // On success the description, FACE_ENROLLMENT, ACTIVITY and VERSION are stored.
                // VERSION overwrites the value saved at login.
                MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");

                MyPefDatabase.saveInDB(context, "FACE_ENROLLMENT", jsonObj.getString("FACE_ENROLLMENT"));
                MyPefDatabase.saveInDB(context, "ACTIVITY", jsonObj.getString("ACTIVITY"));
                MyPefDatabase.saveInDB(context, "VERSION", jsonObj.getString("VERSION"));
                return 1;

            } else if (error_code == 100) {
                MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");
                return 2;
            }

        } catch (Exception e) {
            e.getStackTrace();
        }
        return 0;
    }

    /*
     * SEND REQEST FOR APK VERSION
	 */

    public int sendRequestForApkVersionData(Context context, String urlDone, String get_apk_version_url) {

        try {
            urlDone = MyPefDatabase.getFromDB(context, "url_done");
            // Sends the stored uniqueId and device fields. Each outcome of the check arrives as a
            // code with its text in SERVER_ERROR_RESPONSE.
            String app_user_id = MyPefDatabase.getFromDB(context, "uniqueId");
            String token = MyPefDatabase.getFromDB(context, "firebase-token");
            String deviceId = MyPefDatabase.getFromDB(context, "deviceId");

            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("APP_USER_ID", app_user_id));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_ID", deviceId));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TOKEN", token));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TYPE", "android"));

            String data = ServerPageNew.httpConnect(urlDone + get_apk_version_url, nameValuePairs);
            return parseRequestForApkVersionData(data, context);
        } catch (NoClassDefFoundError e) {
            Log.e("TAG", e.toString());
            MyConstants.EXCEPTION_MESSAGE = e.getMessage();
            return 402;
        } catch (Exception e) {
            MyConstants.EXCEPTION_MESSAGE = e.getMessage();
            Log.e("TAG", e.toString());
            return 402;
        }
    }

    /*
     * PARSE APK VERSION RESPONSE
	 */
    private int parseRequestForApkVersionData(String jsonStr, Context context) {

        try {

            JSONObject jsonObj = new JSONObject(jsonStr);
            boolean error = jsonObj.getBoolean("error");
            int error_code = jsonObj.getInt("error_code");

            // Codes follow parseLoginData: 1 for success, 2 for 100, 3 for 104 and 0 otherwise.
            // The description is stored in all three handled cases.
            if (!error && error_code == 200) {
                MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");
                return 1;
            } else if (error_code == 100) {
                MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");
                return 2;
            } else if (error_code == 104) {
                MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");
                return 3;
            }

        } catch (Exception e) {
            e.getStackTrace();
        }
        return 0;
    }


    /*
     * SEND GOING OUT STATUS DATA TO THE SERVER
	 */

    public int sendRequestForGoingOutStatus(Context context, String urlDone, String going_out_status_for_data, String appStatus, String managerActivity, String empCode, String biopDate, String tableId, String remarks) {
        try {
            // FORWARDED_TO is the stored employee's code, while EMP_CODE is the empCode argument,
            // so the two are separate values. BIO_DATE, TABLE_ID, APP_STATUS, MANAGER_ACTIVITY and
            // REMARKS are passed through as given.
            urlDone = MyPefDatabase.getFromDB(context, "url_done");
            String emp_code = MyPefDatabase.getFromDB(context, "EMP_CODE");
            String token = MyPefDatabase.getFromDB(context, "firebase-token");
            String deviceId = MyPefDatabase.getFromDB(context, "deviceId");


            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("FORWARDED_TO", emp_code));
            nameValuePairs.add(new BasicNameValuePair("MANAGER_ACTIVITY", managerActivity));
            nameValuePairs.add(new BasicNameValuePair("TABLE_ID", tableId));
            nameValuePairs.add(new BasicNameValuePair("EMP_CODE", empCode));
            nameValuePairs.add(new BasicNameValuePair("BIO_DATE", biopDate));
            nameValuePairs.add(new BasicNameValuePair("APP_STATUS", appStatus));
            nameValuePairs.add(new BasicNameValuePair("REMARKS", remarks));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_ID", deviceId));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TOKEN", token));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TYPE", "android"));

            String data = ServerPageNew.httpConnect(urlDone + going_out_status_for_data, nameValuePairs);

            return parseRequestForGoingOutStatus(data, context);
        } catch (NoClassDefFoundError e) {
            Log.e("TAG", e.toString());
            return 402;
        } catch (Exception e) {
            Log.e("TAG", e.toString());
            return 402;
        }
    }

    private int parseRequestForGoingOutStatus(String jsonStr, Context context) {

        // Both output lists are emptied before parsing, so a failed reply leaves them empty.
        if(!MyConstants.goingOutStatusDataList.isEmpty()){
            MyConstants.goingOutStatusDataList.clear();
        }

        if(!MyConstants.leaveNotiLists.isEmpty()){
            MyConstants.leaveNotiLists.clear();
        }

        try {

            JSONObject jsonObj = new JSONObject(jsonStr);
            boolean error = jsonObj.getBoolean("error");
            int error_code = jsonObj.getInt("error_code");

            if (!error && error_code == 200) {
                JSONArray jsonArray = jsonObj.getJSONArray("notification_list");
                // The same reply is parsed a second time, by Gson, into NotiData, also when
                // notification_list is empty. leaveNotiLists is replaced by that list rather
                // than appended to.
                Gson gson = new Gson();
                NotiData notiData = gson.fromJson(jsonStr, NotiData.class);
                MyConstants.leaveNotiLists = notiData.getLeaveNotiList();

                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        GoingOutStatusData goingOutStatusData = new GoingOutStatusData();
                        JSONObject obj = jsonArray.getJSONObject(i);

                        goingOutStatusData.setTABLE_ID(obj.getString("TABLE_ID"));
                        goingOutStatusData.setEMP_ID(obj.getString("EMP_ID"));
                        goingOutStatusData.setNAME(obj.getString("NAME"));
                        goingOutStatusData.setFORWARDED_TO(obj.getString("FORWARDED_TO"));
                        goingOutStatusData.setDATE_OF_REQUEST(obj.getString("DATE_OF_REQUEST"));
                        goingOutStatusData.setBIO_DATE(obj.getString("BIO_DATE"));
                        goingOutStatusData.setAPP_STATUS(obj.getString("APP_STATUS"));
                        goingOutStatusData.setREMARKS(obj.getString("REMARKS"));
                        goingOutStatusData.setPUNCH_TYPE(obj.getString("PUNCH_TYPE"));
                        goingOutStatusData.setPUNCH_STATUS(obj.getString("PUNCH_STATUS"));
                        goingOutStatusData.setOT_HOURS(obj.getString("OT_HOURS"));
                        // TIME_IN and TIME_OUT fill the requested punch-in and punch-out fields,
                        // not the PRE_ fields. A missing key stops the loop and returns 0.
                        goingOutStatusData.setREQUESTED_PUNCH_IN_TIME(obj.getString("TIME_IN"));
                        goingOutStatusData.setREQUESTED_PUNCH_OUT_TIME(obj.getString("TIME_OUT"));
                        goingOutStatusData.setPRE_PUNCH_IN_TIME(obj.getString("PRE_PUNCH_IN_TIME"));
                        goingOutStatusData.setPRE_PUNCH_OUT_TIME(obj.getString("PRE_PUNCH_OUT_TIME"));
                        goingOutStatusData.setTOTAL_HOURS(obj.getString("TOTAL_HOURS"));

                        MyConstants.goingOutStatusDataList.add(goingOutStatusData);

                    }

                    return 1;

                }else{
                    // An empty notification_list gives 3, though leaveNotiLists has still been
                    // replaced by the Gson result.
                    return 3;
                }

            } else if (error_code == 100) {
                MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");
                return 2;
            }
        } catch (Exception e) {
        }
        return 0;
    }


    /*
     * SEND APPROVE REJECT REQUEST STATUS DATA TO THE SERVER
	 */

    public int sendApproveRejectRequestStatus(Context context, String urlDone, String approve_reject_status_url_data, String approve_url) {
        try {
            // Unlike the other senders, urlDone is used as passed rather than replaced by the
            // stored url_done, so the caller must supply the base URL.
            String emp_code = MyPefDatabase.getFromDB(context, "EMP_CODE");
            String token = MyPefDatabase.getFromDB(context, "firebase-token");
            String deviceId = MyPefDatabase.getFromDB(context, "deviceId");

            List<NameValuePair> nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("EMP_ID", emp_code));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_ID", deviceId));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TOKEN", token));
            nameValuePairs.add(new BasicNameValuePair("DEVICE_TYPE", "android"));

            String data = ServerPageNew.httpConnect(urlDone + approve_reject_status_url_data, nameValuePairs);
            return parseApproveRejectStatus(data, context);

        } catch (NoClassDefFoundError e) {
            Log.e("TAG", e.toString());
            return 402;
        } catch (Exception e) {
            Log.e("TAG", e.toString());
            return 402;
        }
    }

    private int parseApproveRejectStatus(String jsonStr, Context context) {

        // This method shares travelStatusDataList with parseTravelStatusData, so whichever runs
        // last decides its contents.
        if(!MyConstants.travelStatusDataList.isEmpty()){
            MyConstants.travelStatusDataList.clear();
        }

        try {

            JSONObject jsonObj = new JSONObject(jsonStr);
            boolean error = jsonObj.getBoolean("error");
            int error_code = jsonObj.getInt("error_code");

            if (!error && error_code == 200) {
                JSONArray jsonArray = jsonObj.getJSONArray("list");

                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        TravelStatusData travelStatusData = new TravelStatusData();
                        JSONObject obj = jsonArray.getJSONObject(i);


                        travelStatusData.setDATE_OF_REQUEST(obj.getString("DATE_OF_REQUEST"));
                        travelStatusData.setTRAVEL_TYPE(obj.getString("TRAVEL_TYPE"));
                        travelStatusData.setDEPARTURE_ON(obj.getString("DEPARTURE_ON"));
                        travelStatusData.setARRIVAL_ON(obj.getString("ARRIVAL_ON"));
                        travelStatusData.setTRIP_DETAIL(obj.getString("TRIP_DETAIL"));
                        travelStatusData.setTRANSPOTATION(obj.getString("TRANSPOTATION"));

                        travelStatusData.setSECTOR1(obj.getString("SECTOR1"));
                        travelStatusData.setSECTOR2(obj.getString("SECTOR2"));
                        travelStatusData.setSECTOR3(obj.getString("SECTOR3"));

                        // Only the fields up to PURPOSE are filled. The approval and forwarding
                        // fields that parseTravelStatusData sets stay unset here.
                        travelStatusData.setPURPOSE(obj.getString("PURPOSE"));
                        MyConstants.travelStatusDataList.add(travelStatusData);
                    }
                    return 1;
                }else{
                    return 3;
                }

            } else if (error_code == 100) {
                MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");
                return 2;
            }

        } catch (Exception e) {
        }
        return 0;
    }

    public int sendRequestData(Context context, String url_done) {
        try {

            // Fetches the configuration from url_done through getData. This call stores the
            // url_done and face_url values that many other senders read, so it has to succeed
            // before them.
            String data = ServerPageNew.getData(url_done);
            return parseRequestData(data, context);
        } catch (NoClassDefFoundError e) {
            Log.e("TAG", e.toString());
            return 402;
        } catch (Exception e) {
            Log.e("TAG", e.toString());
            return 402;
        }
    }

    private int parseRequestData(String jsonStr, Context context) {

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            boolean error = jsonObj.getBoolean("error");
            int error_code = jsonObj.getInt("error_code");

            // Any reply other than success with code 200 gives 2, not only code 100. If
            // error_description is then missing, getString throws and the result is 0.
            if (!error && error_code == 200) {
                // base_url is saved under url_done, the key that many senders read and prepend to
                // their request path.
                MyPefDatabase.saveInDB(context, "url_done", jsonObj.getString("base_url"));
                MyPefDatabase.saveInDB(context, "face_url", jsonObj.getString("face_url"));
                return 1;
            } else {
                MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");
                return 2;
            }
        } catch (Exception e) {

        }
        return 0;
    }


    /**
     * Only checks that the text parses, not which keys it holds. For example, "{}" and "[]" give
     * true and "abc" gives false.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            // a valid JSON array also counts as valid
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /*
     * SEND UPDATE PROFILE DATA TO THE SERVER
     */
    public int sendUpdateProfileData(Context context, String update_profile_url_data, String imagePath) {
        try {
            // Uploads a new profile image as USER_IMG with the stored EMP_CODE as ENROLL_ID, to
            // the stored url_done plus the given path.
            String url_done = MyPefDatabase.getFromDB(context, "url_done");
            String emp_code = MyPefDatabase.getFromDB(context, "EMP_CODE");

            MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            File file = new File(imagePath);
            FileBody fileBody = new FileBody(file, "application/octet");
            multipartEntity.addPart("USER_IMG", fileBody);
            multipartEntity.addPart("ENROLL_ID", new StringBody(emp_code));

            String data = ServerPageNew.postDateWithFiles(url_done + update_profile_url_data, multipartEntity);
            return parseUpdateProfileData(data, context);
        } catch (NoClassDefFoundError e) {
            Log.e("TAG", e.toString());
            return 402;
        } catch (Exception e) {
            Log.e("TAG", e.toString());
            return 402;
        }
    }

    private int parseUpdateProfileData(String jsonStr, Context context) {

        try {

            // Uses the same codes as parseUpdateGoingOutData. On success the description is kept
            // for display.
            JSONObject jsonObj = new JSONObject(jsonStr);
            boolean error = jsonObj.getBoolean("error");
            int error_code = jsonObj.getInt("error_code");

            if (!error && error_code == 200) {

                MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");

                return 1;
            } else if (error_code == 100) {
                MyConstants.SERVER_ERROR_RESPONSE = jsonObj.getString("error_description");
                return 2;
            }
        } catch (Exception e) {
        }
        return 0;
    }
}
