package sa.com.dorberex.biomapp.chats.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.ContactsContract;
import android.widget.Toast;

import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sa.com.dorberex.biomapp.chats.model.ChatDB;
import sa.com.dorberex.biomapp.chats.model.ChatListModel;
import sa.com.dorberex.biomapp.chats.model.ContactsModel;
import sa.com.dorberex.biomapp.chats.model.FilesModel;
import sa.com.dorberex.biomapp.chats.model.User;
import sa.com.dorberex.biomapp.utils.MyConstants;

/**
 * Statics shared by the chat screens: the intent-extra keys of the conversation screen, the lists
 * the chat database handler and the pickers fill, and the helpers for dates, addresses, toasts,
 * device files and contacts.
 */
public class ChatConstants {

    /**
     * Intent-extra keys of Chat_MainActivity. Not final: the screen stores the received values in
     * them.
     */
    public static String ARG_RECEIVER = "receiver";
    public static String ARG_RECEIVER_UID = "receiver_uid";
    public static String ARG_RECEIVER_FIRE_BASE_TOKEN = "receiver_fire_base_token";
    public static String USERNAME = "user_name";
    public static String ONLINE = "online";

    public static String SENDER_NAME;
    public static String userr_name;
    public static String user_type;

    /**
     * Which screen is in front, for the network receiver (1 = Chat_MainActivity).
     */
    public static int isActivity;
    public static boolean isPageRequireRefresh;

    public static List<User> usersList = new ArrayList<>();
    public static List<ChatDB> chatData = new ArrayList<>();
    public static List<ChatListModel> chatListModelList = new ArrayList<>();
    public static List<ContactsModel> contactsModelList = new ArrayList<>();
    public static List<FilesModel> filesModelList = new ArrayList<>();

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static String getAddress(Context context, double latitude, double longitude) {
        return MyConstants.getAddress(context, latitude, longitude);
    }

    /**
     * The calendar day of a time, for telling whether two messages fall on the same day.
     */
    public static String getFormattedDate1(long timeInMillis) {
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date(timeInMillis));
    }

    /**
     * Mode 0 (chat home list): the time for today, "Yesterday", else the date. Mode 1 (date header
     * above the messages): "Today", "Yesterday", else the date written out.
     */
    public static String getFormattedDate(Context context, long timeInMillis, int mode) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (getFormattedDate1(timeInMillis).equals(getFormattedDate1(System.currentTimeMillis()))) {
            return mode == 0 ? new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(new Date(timeInMillis)) : "Today";
        } else if (getFormattedDate1(timeInMillis).equals(getFormattedDate1(yesterday.getTimeInMillis()))) {
            return "Yesterday";
        }
        return new SimpleDateFormat(mode == 0 ? "dd/MM/yyyy" : "dd MMMM yyyy", Locale.ENGLISH).format(new Date(timeInMillis));
    }

    /**
     * Where a received file of the given kind ("Image", "Video" or "Files") is saved: the
     * Download/Chat/<kind> folder, as <time stamp>_<file name>. Null when the folder can't be made.
     */
    public static File createFileDirectory(String type, String timeStamp, String fileName) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Chat" + File.separator + type);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, timeStamp + "_" + fileName);
    }

    /**
     * Fills filesModelList from the device storage: mode 1 the images and videos, otherwise the
     * documents the chat can send (audio, pdf, doc, zip, text, apk, excel, ppt).
     */
    public static void readAllFileFromInternalStorage(int mode) {
        readFiles(Environment.getExternalStorageDirectory(), mode);
    }

    private static void readFiles(File dir, int mode) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                readFiles(file, mode);
                continue;
            }
            String type = getFileType(file.getName());
            boolean media = type.equals("1") || type.equals("2");
            if (type.length() > 0 && media == (mode == 1)) {
                filesModelList.add(new FilesModel(file.getName(), file.getPath(), getFileSize(file.length()), type,
                        new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date(file.lastModified()))));
            }
        }
    }

    /**
     * The chat message type code of a file, from its extension; "" for a kind the chat doesn't send.
     */
    private static String getFileType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ENGLISH);
        switch (ext) {
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp":
                return "1";
            case "mp4": case "3gp": case "mkv": case "webm": case "avi": case "mov":
                return "2";
            case "mp3": case "wav": case "aac": case "m4a": case "ogg": case "amr":
                return "3";
            case "pdf":
                return "4";
            case "doc": case "docx":
                return "5";
            case "zip": case "rar":
                return "6";
            case "txt":
                return "7";
            case "apk":
                return "9";
            case "xls": case "xlsx":
                return "10";
            case "ppt": case "pptx":
                return "11";
            default:
                return "";
        }
    }

    private static String getFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        } else if (bytes < 1024 * 1024) {
            return String.format(Locale.ENGLISH, "%.1f KB", bytes / 1024.0);
        }
        return String.format(Locale.ENGLISH, "%.1f MB", bytes / (1024.0 * 1024.0));
    }

    /**
     * Fills contactsModelList with the device's phone contacts, by name, each with the tile colour
     * its name gives.
     */
    public static void fetchAllContacts(Context context) {
        contactsModelList.clear();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String name = cursor.getString(0) == null ? "" : cursor.getString(0);
            contactsModelList.add(new ContactsModel(name, cursor.getString(1), ColorGenerator.MATERIAL.getColor(name)));
        }
        cursor.close();
    }
}
