package sa.com.dorberex.biomapp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.pdf.PdfDocument;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.location.LocCallback;
import sa.com.dorberex.biomapp.location.MyLocationManager;
import sa.com.dorberex.biomapp.model.AttendanceData;
import sa.com.dorberex.biomapp.model.DomesticAirportData;
import sa.com.dorberex.biomapp.model.ForwardToData;
import sa.com.dorberex.biomapp.model.GoingOutStatusData;
import sa.com.dorberex.biomapp.model.HomePageMenuData;
import sa.com.dorberex.biomapp.model.InternationalAirportData;
import sa.com.dorberex.biomapp.model.LeaveNotiList;
import sa.com.dorberex.biomapp.model.TravelStatusData;
import sa.com.dorberex.biomapp.model.UserRegisterImageData;

/**
 * Process-wide state and small helpers shared by the screens. All members are static.
 *
 * Date texts used across the app:
 * - picked date "d/M/yyyy" (built by the date pickers, e.g. "5/3/2024");
 * - display date "dd/MM/yyyy" (parseDate mode 1, the form shown and handed to UpdateGoingOut);
 * - server date "MM/dd/yyyy" and date-time "MM/dd/yyyy HH:mm:ss", the layout GoingOutActivity
 *   sends as FROM_DATE/TO_DATE;
 * - leave parts "dd-MMM yyyy-EEE" ([0] date, [1] month, [2] day, read by AddLeaveActivity) and the
 *   leave server date "dd-EEE-MMM yyyy" ([0] date, [1] day, [2] month, read by the leave adapters).
 */
public class MyConstants {

    private static final String PICKED_DATE = "d/M/yyyy";
    private static final String DISPLAY_DATE = "dd/MM/yyyy";
    private static final String SERVER_DATE = "MM/dd/yyyy";
    private static final String SERVER_DATE_TIME = "MM/dd/yyyy HH:mm:ss";
    private static final String MONTH_YEAR = "MMMM yyyy";
    private static final String LEAVE_DATE_PARTS = "dd-MMM yyyy-EEE";
    private static final String LEAVE_SERVER_DATE = "dd-EEE-MMM yyyy";
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /** Default text of the travel pickers (sectors, trip and transportation) after a reset. */
    private static final String DEFAULT_SELECT_TEXT = "Select";
    /** Asset with one Saudi city name per line. */
    private static final String SAUDI_CITY_FILE = "saudi_city_names.txt";

    /** Stored in pref "logindone" once the user is logged in; logout writes "not-done". */
    public static final String logidone = "done";

    public static String SERVER_ERROR_RESPONSE = "";
    public static String EXCEPTION_MESSAGE = "";

    /** Screen in front, for NetworkChangeReceiver: 2 Graph, 4 GoingOut, 5 Home, 7 PaySlip,
     * 8 SignUp, 9 LeaveList/StatusTravelRequest, 10 TravelRequest, 11 UpdateGoingOut. */
    public static int isActivity;
    public static boolean is_notification_generate;
    public static boolean isFinishActivity;
    public static boolean isFinishActivity1;
    public static boolean isNeedRefresh;
    public static boolean isTravelRequestUpdated;
    public static boolean isUpdateGoingOutSubmitted;
    public static boolean ifPageNeedRefresh1;
    public static boolean ifPageNeedRefresh2;

    public static double latitude;
    public static double longitude;
    public static double altitude;
    public static float speed;
    public static MyLocationManager mlm;
    public static LocCallback loccallback;

    public static String imageFinalPath;
    public static String paySlipDate = "";

    public static List<AttendanceData> attendanceData = new ArrayList<>();
    public static List<String> forwardToData = new ArrayList<>();
    public static List<String> forwardToManager = new ArrayList<>();
    public static List<ForwardToData> forwardToDataList = new ArrayList<>();
    public static List<String> travelInfoList = new ArrayList<>();
    public static List<InternationalAirportData> internationalAirportDataList = new ArrayList<>();
    public static List<DomesticAirportData> domesticAirportDataList = new ArrayList<>();
    public static List<TravelStatusData> travelStatusDataList = new ArrayList<>();
    public static List<GoingOutStatusData> goingOutStatusDataList = new ArrayList<>();
    public static List<LeaveNotiList> leaveNotiLists = new ArrayList<>();
    public static List<String> saudiCityList = new ArrayList<>();
    public static List<UserRegisterImageData> userRegisterImageDataList = new ArrayList<>();

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showSnackBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideSoftKeyboard(focus);
        }
    }

    public static void clearEditText(EditText[] editTexts) {
        for (EditText editText : editTexts) {
            editText.setText("");
        }
    }

    public static void setDefaultTextOnTextView(TextView[] textViews) {
        for (TextView textView : textViews) {
            textView.setText(DEFAULT_SELECT_TEXT);
        }
    }

    public static boolean validEmailFormat(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Writes a JPEG copy of the image, scaled down to at most 1024 px on its longer side, next to
     * the camera's pictures and returns its path. Returns the original path when it cannot be read.
     */
    public static String compressImage(String imagePath, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1024) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return imagePath;
        }
        File out = new File(CameraUtils.getMediaDirectory(context), "compressed_" + new File(imagePath).getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (IOException e) {
            Log.e("MyConstants", e.toString());
            return imagePath;
        }
        return out.getAbsolutePath();
    }

    /**
     * Home grid tiles. Their order is the position HomeActivity.callNextActivity routes: 0
     * Attendance, 1 GoingOut (calendar), 2 PaySlip, 3 LeaveList, 4 Profile, 5 Graph, 6 About us,
     * 7 Settings, 8 UserRegistrationActivityNew.
     */
    public static List<HomePageMenuData> list(Context context) {
        List<HomePageMenuData> menu = new ArrayList<>();
        menu.add(new HomePageMenuData(context.getString(R.string.menu_attendance), R.drawable.ic_menu_attendance));
        menu.add(new HomePageMenuData(context.getString(R.string.menu_calendar), R.drawable.ic_menu_calendar));
        menu.add(new HomePageMenuData(context.getString(R.string.menu_pay_slip), R.drawable.ic_menu_pay_slip));
        menu.add(new HomePageMenuData(context.getString(R.string.menu_leave), R.drawable.ic_menu_leave));
        menu.add(new HomePageMenuData(context.getString(R.string.menu_profile), R.drawable.ic_menu_profile));
        menu.add(new HomePageMenuData(context.getString(R.string.menu_chart), R.drawable.ic_menu_chart));
        menu.add(new HomePageMenuData(context.getString(R.string.menu_about_us), R.drawable.ic_menu_about_us));
        menu.add(new HomePageMenuData(context.getString(R.string.menu_settings), R.drawable.ic_menu_settings));
        menu.add(new HomePageMenuData(context.getString(R.string.menu_registration), R.drawable.ic_menu_registration));
        return menu;
    }

    /**
     * Today's day of month with its ordinal suffix as HTML, e.g. "21&lt;sup&gt;st&lt;/sup&gt; ",
     * followed on screen by getCurrentDate(0).
     */
    public static String getStNdRdTh() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        String suffix;
        if (day >= 11 && day <= 13) {
            suffix = "th";
        } else if (day % 10 == 1) {
            suffix = "st";
        } else if (day % 10 == 2) {
            suffix = "nd";
        } else if (day % 10 == 3) {
            suffix = "rd";
        } else {
            suffix = "th";
        }
        return day + "<sup>" + suffix + "</sup> ";
    }

    /**
     * 0 (and any other mode) and 3: "MMMM yyyy", the month shown after getStNdRdTh or in the chart
     * header. 1: today and 2: the 1st of this month, as server dates (the current attendance
     * range). 8: today as a server date (P_DATE). 9: now as a server date-time (ENROLLED_DATE).
     */
    public static String getCurrentDate(int mode) {
        Date now = new Date();
        switch (mode) {
            case 1:
            case 8:
                return format(now, SERVER_DATE);
            case 2:
                return format(now, "MM/01/yyyy");
            case 9:
                return format(now, SERVER_DATE_TIME);
            default:
                return format(now, MONTH_YEAR);
        }
    }

    /**
     * 0: today as leave parts "dd-MMM yyyy-EEE". 1: today as a picked date "d/M/yyyy". 2 (and any
     * other mode): the current year.
     */
    public static String getCurrentDateNew(int mode) {
        Date now = new Date();
        if (mode == 0) {
            return format(now, LEAVE_DATE_PARTS);
        } else if (mode == 1) {
            return format(now, PICKED_DATE);
        }
        return format(now, "yyyy");
    }

    /**
     * 0: display date to server date. 1: picked date to display date. 2: display date plus
     * " HH:mm:ss" to server date-time. 4: picked date to leave parts. 5: picked date to the leave
     * server date. Text that does not parse, and other modes, come back unchanged.
     */
    public static String parseDate(String date, int mode) {
        switch (mode) {
            case 0:
                return convert(date, DISPLAY_DATE, SERVER_DATE);
            case 1:
                return convert(date, PICKED_DATE, DISPLAY_DATE);
            case 2:
                return convert(date, DISPLAY_DATE + " HH:mm:ss", SERVER_DATE_TIME);
            case 4:
                return convert(date, PICKED_DATE, LEAVE_DATE_PARTS);
            case 5:
                return convert(date, PICKED_DATE, LEAVE_SERVER_DATE);
            default:
                return date;
        }
    }

    /**
     * Epoch milliseconds of a server date-time (mode 0) or of a picked date at midnight (mode 1).
     * Returns 0 when the text does not parse.
     */
    public static long getTimeStamp(String date, int mode) {
        Date parsed = parse(date, mode == 0 ? SERVER_DATE_TIME : PICKED_DATE);
        return parsed == null ? 0 : parsed.getTime();
    }

    /**
     * Number of days from one picked date to another, both counted, as text: the same day gives
     * "1". Returns "0" when either date does not parse.
     */
    public static String getDateDifference(String fromDate, String toDate) {
        Date from = parse(fromDate, PICKED_DATE);
        Date to = parse(toDate, PICKED_DATE);
        if (from == null || to == null) {
            return "0";
        }
        // Rounding absorbs the hour a daylight-saving change adds or removes.
        long days = Math.round((to.getTime() - from.getTime()) / (24 * 60 * 60 * 1000.0));
        return String.valueOf(days + 1);
    }

    /**
     * True when the server date (the part after the day in an attendance row's Date, e.g.
     * "5-03/05/2024") lies before today. Unparseable text gives false.
     */
    public static boolean isBeforeToday(String date) {
        Date parsed = parse(date, SERVER_DATE);
        return parsed != null && parsed.before(parse(format(new Date(), SERVER_DATE), SERVER_DATE));
    }

    /** Spinner items: the placeholder "Hours", then "00" to "23". */
    public static List<String> getHours() {
        return numbered("Hours", 24);
    }

    /** Spinner items: the placeholder "Mins", then "00" to "59". */
    public static List<String> getMinutes() {
        return numbered("Mins", 60);
    }

    /** A new list each call: the five years before this one, then this year. */
    public static List<String> populateYears() {
        List<String> years = new ArrayList<>();
        int current = getCurrentYear();
        for (int year = current - 5; year <= current; year++) {
            years.add(String.valueOf(year));
        }
        return years;
    }

    /** A new list each call: "Jan" to "Dec"; the position is the month index. */
    public static List<String> populateMonths() {
        List<String> months = new ArrayList<>();
        for (String month : MONTHS) {
            months.add(month);
        }
        return months;
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** This month's populateMonths item. */
    public static String getCurrentMonths() {
        return MONTHS[Calendar.getInstance().get(Calendar.MONTH)];
    }

    /** Number of days in the month at monthPosition (0 = January) of the year, as text. */
    public static String getMonthsCount(int year, int monthPosition) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, monthPosition, 1);
        return String.valueOf(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * Draws the whole page of the WebView into
     * "&lt;external storage&gt;/TimeKeeping/PaySlip_&lt;paySlipDate&gt;.pdf", the file
     * PaySlipActivity opens afterwards.
     */
    public static void createWebPrintJob(WebView webView, Context context) {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "TimeKeeping");
        dir.mkdirs();
        int width = Math.max(webView.getWidth(), 1);
        float density = context.getResources().getDisplayMetrics().density;
        int height = Math.max(Math.max((int) (webView.getContentHeight() * density), webView.getHeight()), 1);
        PdfDocument document = new PdfDocument();
        PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(width, height, 1).create());
        webView.draw(page.getCanvas());
        document.finishPage(page);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "PaySlip_" + paySlipDate + ".pdf"))) {
            document.writeTo(out);
        } catch (IOException e) {
            Log.e("MyConstants", e.toString());
        } finally {
            document.close();
        }
    }

    /**
     * Items of the travel pickers by the tapped view's tag: 6 travel type, 7 trip, 8
     * transportation, 11 the proposed flights (the airline list the search filters). The travel
     * type does not change the items.
     */
    public static List<String> getDialogItem(int tag, String travelType) {
        List<String> items = new ArrayList<>();
        if (tag == 6) {
            items.add("International");
            items.add("Domestic");
        } else if (tag == 7) {
            items.add("One Way");
            items.add("Round Trip");
        } else if (tag == 8) {
            items.add("By Flight");
            items.add("By Road");
        } else if (tag == 11) {
            return travelInfoList;
        }
        return items;
    }

    /** Reads the city names from the app's assets into saudiCityList and returns that list. */
    public static List<String> readSaudiCityName(Context context) {
        List<String> cities = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(SAUDI_CITY_FILE), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() > 0) {
                    cities.add(line.trim());
                }
            }
        } catch (IOException e) {
            Log.e("MyConstants", e.toString());
            return saudiCityList;
        }
        saudiCityList.clear();
        saudiCityList.addAll(cities);
        return saudiCityList;
    }

    /** First address line at the point, or "latitude, longitude" when none is known. */
    public static String getAddress(Context context, double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.e("MyConstants", e.toString());
        }
        return latitude + ", " + longitude;
    }

    /** The photo captured at sign-up (imageFinalPath), or null when there is none. */
    public static Uri getImageUri() {
        return imageFinalPath == null ? null : Uri.fromFile(new File(imageFinalPath));
    }

    public static void saveInDBFlightList(Context context, String key, List<String> list) {
        MyPefDatabase.saveInDB(context, key, new Gson().toJson(list));
    }

    public static List<String> getFromDBFlightList(Context context, String key) {
        return readList(context, key, new TypeToken<ArrayList<String>>() {}.getType());
    }

    public static void saveFromDBInternationalFlight(Context context, String key, List<InternationalAirportData> list) {
        MyPefDatabase.saveInDB(context, key, new Gson().toJson(list));
    }

    public static List<InternationalAirportData> getFromDBInternationalFlight(Context context, String key) {
        return readList(context, key, new TypeToken<ArrayList<InternationalAirportData>>() {}.getType());
    }

    public static void saveFromDBDomesticFlight(Context context, String key, List<DomesticAirportData> list) {
        MyPefDatabase.saveInDB(context, key, new Gson().toJson(list));
    }

    public static List<DomesticAirportData> getFromDBDomesticFlight(Context context, String key) {
        return readList(context, key, new TypeToken<ArrayList<DomesticAirportData>>() {}.getType());
    }

    /** Persists the "emp_no-name" list of the employee lookup. */
    public static void saveInDBUserInformatiomList(Context context, String key, List<String> list) {
        MyPefDatabase.saveInDB(context, key, new Gson().toJson(list));
    }

    public static List<String> getFromDBUserInformatiomList(Context context, String key) {
        return readList(context, key, new TypeToken<ArrayList<String>>() {}.getType());
    }

    /** A stored JSON list as an ArrayList, empty when nothing is stored under the key. */
    private static <T> List<T> readList(Context context, String key, Type type) {
        String json = MyPefDatabase.getFromDB(context, key);
        List<T> list = json == null ? null : new Gson().<List<T>>fromJson(json, type);
        return list == null ? new ArrayList<T>() : list;
    }

    private static List<String> numbered(String placeholder, int count) {
        List<String> items = new ArrayList<>();
        items.add(placeholder);
        for (int i = 0; i < count; i++) {
            items.add(String.format(Locale.ENGLISH, "%02d", i));
        }
        return items;
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    private static Date parse(String date, String pattern) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setLenient(false);
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String convert(String date, String fromPattern, String toPattern) {
        Date parsed = parse(date, fromPattern);
        return parsed == null ? date : format(parsed, toPattern);
    }
}
