/*
 * Turns a shared list of chat records into RecyclerView rows, choosing one of 27 view types from
 * who sent each record and its message_type code. getItemViewType and onBindViewHolder run the
 * same sender test and the same code chain, so the holder built in onCreateViewHolder matches the
 * cast made at bind: MyChatViewHolder for the signed-in user's messages, OtherChatViewHolder for
 * everyone else's, and DateChatViewHolder for unknown codes. Binding sets the time and the date
 * header, then a per-type update method sets the progress bar, tick and button label from
 * deliver_status and network_status. Taps go out through three listener interfaces, and each tap
 * is followed by notifyDataSetChanged. The list and the Context are static fields, shared by every
 * adapter instance and read directly by the static holder classes when a map becomes ready.
 */
package sa.com.dorberex.biomapp.chats.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.auth.FirebaseAuth;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.chats.model.ChatDB;
import sa.com.dorberex.biomapp.chats.utils.ChatConstants;

/**
 * The adapter is typed on the base RecyclerView.ViewHolder so that it can hand out three holder
 * classes. getItemViewType fixes the concrete class for each position, and onBindViewHolder
 * recovers it with a cast.
 */
public class ChatRecyclerAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so the five-argument constructor replaces the list for every adapter instance and
     * for the static holder classes, whose onMapReady reads it directly. The caller's list object
     * is stored by reference, so add, addItem and the caller all work on one list. A change made
     * to it elsewhere needs a matching notify call before RecyclerView redraws anything.
     */
    private static List<ChatDB> mChats;
    /**
     * Static for the same reason as the list: the static holder classes pass it to
     * MapsInitializer.initialize. It is set only by the five-argument constructor. Glide,
     * ChatConstants.getAddress and the date-header formatting also read it.
     */
    static Context context;
    /**
     * These three listeners are set only by the five-argument constructor. The button, layout and
     * map click handlers call them without a check, so each must be non-null whenever rows of the
     * matching kind can be tapped.
     */
    private SenderFileClickListener senderFileClickListener;
    private ReceiverFileClickListener receiverFileClickListener;
    private ChatItemClickListener chatItemClickListener;
    private static final String MAP_VIEW_BUNDLE_KEY = "MapViewBundleKey";

    /**
     * Codes 1 to 12 are rows sent by the signed-in user, 13 to 24 are the same kinds from other
     * users, 25 and 26 are contact cards, and 27 is the fallback row. The values must stay
     * distinct, because RecyclerView pools and reuses holders per view type and onCreateViewHolder
     * switches on them to choose a layout.
     */
    private static final int VIEW_TYPE_ME_TEXT_MESSAGE = 1;
    private static final int VIEW_TYPE_ME_IMAGE_FILE = 2;
    private static final int VIEW_TYPE_ME_VIDEO_FILE = 3;
    private static final int VIEW_TYPE_ME_LOCATION = 4;
    private static final int VIEW_TYPE_ME_APK_FILE = 5;
    private static final int VIEW_TYPE_ME_AUDIO_FILE = 6;
    private static final int VIEW_TYPE_ME_DOC_FILE = 7;
    private static final int VIEW_TYPE_ME_EXCEL_FILE = 8;
    private static final int VIEW_TYPE_ME_PDF_FILE = 9;
    private static final int VIEW_TYPE_ME_PPT_FILE = 10;
    private static final int VIEW_TYPE_ME_TEXT_FILE = 11;
    private static final int VIEW_TYPE_ME_ZIP_FILE = 12;

    private static final int VIEW_TYPE_OTHER_TEXT_MESSAGE = 13;
    private static final int VIEW_TYPE_OTHER_IMAGE_FILE = 14;
    private static final int VIEW_TYPE_OTHER_VIDEO_FILE = 15;
    private static final int VIEW_TYPE_OTHER_LOCATION = 16;
    private static final int VIEW_TYPE_OTHER_APK_FILE = 17;
    private static final int VIEW_TYPE_OTHER_AUDIO_FILE = 18;
    private static final int VIEW_TYPE_OTHER_DOC_FILE = 19;
    private static final int VIEW_TYPE_OTHER_EXCEL_FILE = 20;
    private static final int VIEW_TYPE_OTHER_PDF_FILE = 21;
    private static final int VIEW_TYPE_OTHER_PPT_FILE = 22;
    private static final int VIEW_TYPE_OTHER_TEXT_FILE = 23;
    private static final int VIEW_TYPE_OTHER_ZIP_FILE = 24;

    // Date Chat View Holder
    private static final int VIEW_TYPE_DATE = 27;

    private static final int VIEW_TYPE_ME_CONTACT_NUMBER = 25;
    private static final int VIEW_TYPE_OTHER_CONTACT_NUMBER = 26;

    /**
     * This Material palette gives a contact tile its colour when the contact body carries no
     * parsable colour value, as decided in getContactTileColor.
     */
    private ColorGenerator generator = ColorGenerator.MATERIAL;
    private int lastPosition = -1;

    /**
     * Called from the single action button on the signed-in user's file rows. Each method receives
     * the row's current record, its adapter position, and that row's own progress bar and button,
     * so the implementer can change them directly. Here the progress bar comes before the button,
     * the reverse of ReceiverFileClickListener.
     */
    public interface SenderFileClickListener {
        void onImagePlayRetryClick(ChatDB chatDB, int position, ProgressBar imageProgressBar, TextView tvImageRetryButton);
        void onVideoPlayRetryClick(ChatDB chatDB, int position, ProgressBar videoProgressBar, TextView tvVideoRetryButton);
        void onApkOpenRetryClick(ChatDB chatDB, int position, ProgressBar apkProgressBar, TextView tvApkRetryButton);
        void onAudioPlayRetryClick(ChatDB chatDB, int position, ProgressBar audioProgressBar, TextView tvAudioRetryButton);
        void onDocOpenRetryClick(ChatDB chatDB, int position, ProgressBar docProgressBar, TextView tvDocRetryButton);
        void onExcelOpenRetryClick(ChatDB chatDB, int position, ProgressBar excelProgressBar, TextView tvExcelRetryButton);
        void onPdfOpenRetryClick(ChatDB chatDB, int position, ProgressBar pdfProgressBar, TextView tvPdfRetryButton);
        void onPptOpenRetryClick(ChatDB chatDB, int position, ProgressBar pptProgressBar, TextView tvPptRetryButton);
        void onTextOpenRetryClick(ChatDB chatDB, int position, ProgressBar textProgressBar, TextView tvTextRetryButton);
        void onZipOpenRetryClick(ChatDB chatDB, int position, ProgressBar zipProgressBar, TextView tvZipRetryButton);
    }

    /**
     * Called from the Download, Open or Play button on received file rows, with the button before
     * the progress bar. Right after each call the adapter calls notifyDataSetChanged. For
     * deliver_status "1" or "2", the rebind that follows redraws the button label and hides the
     * progress bar from the record.
     */
    public interface ReceiverFileClickListener {
        void onImageOpenRetryDownloadClick(ChatDB chatDB, int position, TextView tvImagePlayRetryButton, ProgressBar imageProgressBar);
        void onVideoPlayRetryDownloadClick(ChatDB chatDB, int position, TextView tvVideoPlayRetryButton, ProgressBar videoProgressBar);
        void onApkOpenRetryDownloadClick(ChatDB chatDB, int position, TextView tvApkOpenRetryButton, ProgressBar apkProgressBar);
        void onAudioPlayRetryDownloadClick(ChatDB chatDB, int position, TextView tvAudioOpenRetryButton, ProgressBar audioProgressBar);
        void onDocOpenRetryDownloadClick(ChatDB chatDB, int position, TextView tvDocOpenRetryButton, ProgressBar docProgressBar);
        void onExcelOpenRetryDownloadClick(ChatDB chatDB, int position, TextView tvExcelOpenRetryButton, ProgressBar excelProgressBar);
        void onPdfOpenRetryDownloadClick(ChatDB chatDB, int position, TextView tvPdfOpenRetryButton, ProgressBar pdfProgressBar);
        void onPptOpenRetryDownloadClick(ChatDB chatDB, int position, TextView tvPptOpenRetryButton, ProgressBar pptProgressBar);
        void onTextOpenRetryDownloadClick(ChatDB chatDB, int position, TextView tvTextOpenRetryButton, ProgressBar textProgressBar);
        void onZipOpenRetryDownloadClick(ChatDB chatDB, int position, TextView tvZipOpenRetryButton, ProgressBar zipProgressBar);
    }

    /**
     * onChatItemClick fires when a row's main layout is tapped and when a location row's map is
     * tapped. onChatItemLongClick fires on a long press of the main layout and also receives the
     * adapter position.
     */
    public interface ChatItemClickListener {
        void onChatItemClick(ChatDB chatDB);
        void onChatItemLongClick(ChatDB chatDB, int position);
    }

    // This is an empty Constructor
    public ChatRecyclerAdapterNew(Context context) {
    }

    /**
     * Keeps the list by reference along with the three listeners, and writes both static fields.
     * Every later method assumes that this constructor has run at least once.
     */
    public ChatRecyclerAdapterNew(Context mContext, List<ChatDB> mChats, SenderFileClickListener senderFileClickListener, ReceiverFileClickListener receiverFileClickListener, ChatItemClickListener chatItemClickListener) {
        this.mChats = mChats;
        this.chatItemClickListener = chatItemClickListener;
        this.senderFileClickListener = senderFileClickListener;
        this.receiverFileClickListener = receiverFileClickListener;
        this.context = mContext;
        // Stable ids must be switched on before the adapter has observers, which it gets when it
        // is attached to a RecyclerView; changing the setting after that throws
        // IllegalStateException. The ids themselves come from getItemId.
        setHasStableIds(true);
    }

    /**
     * Appends at the end and reports a single insert at the last index. For example, a list of 4
     * grows to 5 and position 4 is announced, so rows 0 to 3 keep their position-based ids.
     */
    public void add(ChatDB chat) {
        mChats.add(chat);
        notifyItemInserted(mChats.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // A row is the signed-in user's own when sender_uid equals the current Firebase user's
        // uid. TextUtils.equals treats two nulls as equal, and getCurrentUser() is dereferenced
        // here, so a user must be signed in whenever rows are laid out. The chain maps
        // message_type as: 0 text, 1 image, 2 video, 3 audio, 4 pdf, 5 doc, 6 zip, 7 text file, 8
        // location, 9 apk, 10 excel, 11 ppt, 12 contact. Any other string, for example "13",
        // becomes the date row.
        if (TextUtils.equals(mChats.get(position).getSender_uid(), FirebaseAuth.getInstance().getCurrentUser().getUid())) {
            // self user
            if (mChats.get(position).getMessage_type().equals("0"))
                return VIEW_TYPE_ME_TEXT_MESSAGE;
            else if (mChats.get(position).getMessage_type().equals("1"))
                return VIEW_TYPE_ME_IMAGE_FILE;
            else if (mChats.get(position).getMessage_type().equals("2"))
                return VIEW_TYPE_ME_VIDEO_FILE;
            else if (mChats.get(position).getMessage_type().equals("8"))
                return VIEW_TYPE_ME_LOCATION;
            else if (mChats.get(position).getMessage_type().equals("9"))
                return VIEW_TYPE_ME_APK_FILE;
            else if (mChats.get(position).getMessage_type().equals("3"))
                return VIEW_TYPE_ME_AUDIO_FILE;
            else if (mChats.get(position).getMessage_type().equals("5"))
                return VIEW_TYPE_ME_DOC_FILE;
            else if (mChats.get(position).getMessage_type().equals("10"))
                return VIEW_TYPE_ME_EXCEL_FILE;
            else if (mChats.get(position).getMessage_type().equals("4"))
                return VIEW_TYPE_ME_PDF_FILE;
            else if (mChats.get(position).getMessage_type().equals("11"))
                return VIEW_TYPE_ME_PPT_FILE;
            else if (mChats.get(position).getMessage_type().equals("7"))
                return VIEW_TYPE_ME_TEXT_FILE;
            else if (mChats.get(position).getMessage_type().equals("6"))
                return VIEW_TYPE_ME_ZIP_FILE;
            else if (mChats.get(position).getMessage_type().equals("12"))
                return VIEW_TYPE_ME_CONTACT_NUMBER;
            else
                return VIEW_TYPE_DATE;
        } else {
            // other user
            if (mChats.get(position).getMessage_type().equals("0"))
                return VIEW_TYPE_OTHER_TEXT_MESSAGE;
            else if (mChats.get(position).getMessage_type().equals("1"))
                return VIEW_TYPE_OTHER_IMAGE_FILE;
            else if (mChats.get(position).getMessage_type().equals("2"))
                return VIEW_TYPE_OTHER_VIDEO_FILE;
            else if (mChats.get(position).getMessage_type().equals("8"))
                return VIEW_TYPE_OTHER_LOCATION;
            else if (mChats.get(position).getMessage_type().equals("9"))
                return VIEW_TYPE_OTHER_APK_FILE;
            else if (mChats.get(position).getMessage_type().equals("3"))
                return VIEW_TYPE_OTHER_AUDIO_FILE;
            else if (mChats.get(position).getMessage_type().equals("5"))
                return VIEW_TYPE_OTHER_DOC_FILE;
            else if (mChats.get(position).getMessage_type().equals("10"))
                return VIEW_TYPE_OTHER_EXCEL_FILE;
            else if (mChats.get(position).getMessage_type().equals("4"))
                return VIEW_TYPE_OTHER_PDF_FILE;
            else if (mChats.get(position).getMessage_type().equals("11"))
                return VIEW_TYPE_OTHER_PPT_FILE;
            else if (mChats.get(position).getMessage_type().equals("7"))
                return VIEW_TYPE_OTHER_TEXT_FILE;
            else if (mChats.get(position).getMessage_type().equals("6"))
                return VIEW_TYPE_OTHER_ZIP_FILE;
            else if (mChats.get(position).getMessage_type().equals("12"))
                return VIEW_TYPE_OTHER_CONTACT_NUMBER;
            else
                return VIEW_TYPE_DATE;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This stays null only for a viewType that no case lists. getItemViewType returns nothing
        // outside the 27 listed constants, so every row it classifies gets a holder.
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        // Inflating from the parent's context keeps the RecyclerView's theme. Each inflate passes
        // attachToRoot false because RecyclerView adds the row view to itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_ME_TEXT_MESSAGE:
                v = inflater.inflate(R.layout.__item_chat_me_text_message, parent, false);
                // All twelve sender layouts and the sender contact card share MyChatViewHolder.
                // Its constructor looks up every possible child id and gets null for any id the
                // inflated layout lacks.
                viewHolder = new MyChatViewHolder(v);
                break;
            case VIEW_TYPE_ME_IMAGE_FILE:
                v = inflater.inflate(R.layout.__item_chat_me_image, parent, false);
                viewHolder = new MyChatViewHolder(v);
                break;
            case VIEW_TYPE_ME_VIDEO_FILE:
                v = inflater.inflate(R.layout.__item_chat_me_video, parent, false);
                viewHolder = new MyChatViewHolder(v);
                break;
            case VIEW_TYPE_ME_LOCATION:
                v = inflater.inflate(R.layout.__item_chat_me_location, parent, false);
                viewHolder = new MyChatViewHolder(v);
                break;
            case VIEW_TYPE_ME_APK_FILE:
                v = inflater.inflate(R.layout.__item_chat_me_apk_file, parent, false);
                viewHolder = new MyChatViewHolder(v);
                break;
            case VIEW_TYPE_ME_AUDIO_FILE:
                v = inflater.inflate(R.layout.__item_chat_me_audio_files, parent, false);
                viewHolder = new MyChatViewHolder(v);
                break;
            case VIEW_TYPE_ME_DOC_FILE:
                v = inflater.inflate(R.layout.__item_chat_me_doc_file, parent, false);
                viewHolder = new MyChatViewHolder(v);
                break;
            case VIEW_TYPE_ME_EXCEL_FILE:
                v = inflater.inflate(R.layout.__item_chat_me_excel_file, parent, false);
                viewHolder = new MyChatViewHolder(v);
                break;
            case VIEW_TYPE_ME_PDF_FILE:
                v = inflater.inflate(R.layout.__item_chat_me_pdf_file, parent, false);
                viewHolder = new MyChatViewHolder(v);
                break;
            case VIEW_TYPE_ME_PPT_FILE:
                v = inflater.inflate(R.layout.__item_chat_me_ppt_file, parent, false);
                viewHolder = new MyChatViewHolder(v);
                break;
            case VIEW_TYPE_ME_TEXT_FILE:
                v = inflater.inflate(R.layout.__item_chat_me_text_file, parent, false);
                viewHolder = new MyChatViewHolder(v);
                break;
            case VIEW_TYPE_ME_ZIP_FILE:
                v = inflater.inflate(R.layout.__item_chat_me_zip_file, parent, false);
                viewHolder = new MyChatViewHolder(v);
                break;
            case VIEW_TYPE_OTHER_TEXT_MESSAGE:
                v = inflater.inflate(R.layout.__item_chat_other_text_message, parent, false);
                // Received layouts get OtherChatViewHolder, which has no send-tick icons. Its
                // video button is held in a field with a different name from the sender holder's.
                viewHolder = new OtherChatViewHolder(v);
                break;
            case VIEW_TYPE_OTHER_IMAGE_FILE:
                v = inflater.inflate(R.layout.__item_chat_other_image, parent, false);
                viewHolder = new OtherChatViewHolder(v);
                break;
            case VIEW_TYPE_OTHER_VIDEO_FILE:
                v = inflater.inflate(R.layout.__item_chat_other_video, parent, false);
                viewHolder = new OtherChatViewHolder(v);
                break;
            case VIEW_TYPE_OTHER_LOCATION:
                v = inflater.inflate(R.layout.__item_chat_other_location, parent, false);
                viewHolder = new OtherChatViewHolder(v);
                break;
            case VIEW_TYPE_OTHER_APK_FILE:
                v = inflater.inflate(R.layout.__item_chat_other_apk_files, parent, false);
                viewHolder = new OtherChatViewHolder(v);
                break;
            case VIEW_TYPE_OTHER_AUDIO_FILE:
                v = inflater.inflate(R.layout.__item_chat_other_audio_file, parent, false);
                viewHolder = new OtherChatViewHolder(v);
                break;
            case VIEW_TYPE_OTHER_DOC_FILE:
                v = inflater.inflate(R.layout.__item_chat_other_doc_files, parent, false);
                viewHolder = new OtherChatViewHolder(v);
                break;
            case VIEW_TYPE_OTHER_EXCEL_FILE:
                v = inflater.inflate(R.layout.__item_chat_other_excel_files, parent, false);
                viewHolder = new OtherChatViewHolder(v);
                break;
            case VIEW_TYPE_OTHER_PDF_FILE:
                v = inflater.inflate(R.layout.__item_chat_other_pdf_file, parent, false);
                viewHolder = new OtherChatViewHolder(v);
                break;
            case VIEW_TYPE_OTHER_PPT_FILE:
                v = inflater.inflate(R.layout.__item_chat_other_ppt_file, parent, false);
                viewHolder = new OtherChatViewHolder(v);
                break;
            case VIEW_TYPE_OTHER_TEXT_FILE:
                v = inflater.inflate(R.layout.__item_chat_other_text_file, parent, false);
                viewHolder = new OtherChatViewHolder(v);
                break;
            case VIEW_TYPE_OTHER_ZIP_FILE:
                v = inflater.inflate(R.layout.__item_chat_other_zip_file, parent, false);
                viewHolder = new OtherChatViewHolder(v);
                break;
            // Contact cards come after the file cases here. A switch matches by value, so the
            // order of the cases does not change which layout a type gets.
            case VIEW_TYPE_ME_CONTACT_NUMBER:
                v = inflater.inflate(R.layout.__item_chat_me_contact_number, parent, false);
                viewHolder = new MyChatViewHolder(v);
                break;
            case VIEW_TYPE_OTHER_CONTACT_NUMBER:
                v = inflater.inflate(R.layout.__item_chat_other_contact_number, parent, false);
                viewHolder = new OtherChatViewHolder(v);
                break;
            // The fallback row for any unrecognised message_type, from either sender, inflates the
            // date layout into DateChatViewHolder.
            case VIEW_TYPE_DATE:
                v = inflater.inflate(R.layout.__item_chat_date, parent, false);
                viewHolder = new DateChatViewHolder(v);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Repeats the tests of getItemViewType so that each cast matches the holder class
        // RecyclerView created for this position. If one chain gains a code, the other must gain
        // it too; otherwise a row reaches the wrong cast and throws ClassCastException.
        if (TextUtils.equals(mChats.get(position).getSender_uid(), FirebaseAuth.getInstance().getCurrentUser().getUid())) {
            // self user
            if (mChats.get(position).getMessage_type().equals("0")) {
                // The code is passed as the literal just matched, so the configure method can
                // branch on it without reading message_type from the record again.
                configureMyChatViewHolder((MyChatViewHolder) holder, position, "0");
            } else if (mChats.get(position).getMessage_type().equals("1")) {
                configureMyChatViewHolder((MyChatViewHolder) holder, position, "1");
            } else if (mChats.get(position).getMessage_type().equals("2")) {
                configureMyChatViewHolder((MyChatViewHolder) holder, position, "2");
            } else if (mChats.get(position).getMessage_type().equals("8")) {
                configureMyChatViewHolder((MyChatViewHolder) holder, position, "8");
            } else if (mChats.get(position).getMessage_type().equals("3")) {
                configureMyChatViewHolder((MyChatViewHolder) holder, position, "3");
            } else if (mChats.get(position).getMessage_type().equals("4")) {
                configureMyChatViewHolder((MyChatViewHolder) holder, position, "4");
            } else if (mChats.get(position).getMessage_type().equals("5")) {
                configureMyChatViewHolder((MyChatViewHolder) holder, position, "5");
            } else if (mChats.get(position).getMessage_type().equals("6")) {
                configureMyChatViewHolder((MyChatViewHolder) holder, position, "6");
            } else if (mChats.get(position).getMessage_type().equals("7")) {
                configureMyChatViewHolder((MyChatViewHolder) holder, position, "7");
            } else if (mChats.get(position).getMessage_type().equals("9")) {
                configureMyChatViewHolder((MyChatViewHolder) holder, position, "9");
            } else if (mChats.get(position).getMessage_type().equals("10")) {
                configureMyChatViewHolder((MyChatViewHolder) holder, position, "10");
            } else if (mChats.get(position).getMessage_type().equals("11")) {
                configureMyChatViewHolder((MyChatViewHolder) holder, position, "11");
            } else if (mChats.get(position).getMessage_type().equals("12")) {
                configureMyChatViewHolder((MyChatViewHolder) holder, position, "12");
            } else
                configureDateChatViewHolder((DateChatViewHolder) holder, position);
        } else {
            // other user
            if (mChats.get(position).getMessage_type().equals("0")) {
                // The received branch mirrors the sender branch code for code, passing the same
                // literals to configureOtherChatViewHolder.
                configureOtherChatViewHolder((OtherChatViewHolder) holder, position, "0");
            } else if (mChats.get(position).getMessage_type().equals("1")) {
                configureOtherChatViewHolder((OtherChatViewHolder) holder, position, "1");
            } else if (mChats.get(position).getMessage_type().equals("2")) {
                configureOtherChatViewHolder((OtherChatViewHolder) holder, position, "2");
            } else if (mChats.get(position).getMessage_type().equals("8")) {
                configureOtherChatViewHolder((OtherChatViewHolder) holder, position, "8");
            } else if (mChats.get(position).getMessage_type().equals("3")) {
                configureOtherChatViewHolder((OtherChatViewHolder) holder, position, "3");
            } else if (mChats.get(position).getMessage_type().equals("4")) {
                configureOtherChatViewHolder((OtherChatViewHolder) holder, position, "4");
            } else if (mChats.get(position).getMessage_type().equals("5")) {
                configureOtherChatViewHolder((OtherChatViewHolder) holder, position, "5");
            } else if (mChats.get(position).getMessage_type().equals("6")) {
                configureOtherChatViewHolder((OtherChatViewHolder) holder, position, "6");
            } else if (mChats.get(position).getMessage_type().equals("7")) {
                configureOtherChatViewHolder((OtherChatViewHolder) holder, position, "7");
            } else if (mChats.get(position).getMessage_type().equals("9")) {
                configureOtherChatViewHolder((OtherChatViewHolder) holder, position, "9");
            } else if (mChats.get(position).getMessage_type().equals("10")) {
                configureOtherChatViewHolder((OtherChatViewHolder) holder, position, "10");
            } else if (mChats.get(position).getMessage_type().equals("11")) {
                configureOtherChatViewHolder((OtherChatViewHolder) holder, position, "11");
            } else if (mChats.get(position).getMessage_type().equals("12")) {
                configureOtherChatViewHolder((OtherChatViewHolder) holder, position, "12");
            } else
                configureDateChatViewHolder((DateChatViewHolder) holder, position);
        }
    }

    /**
     * Receives every row whose message_type matched none of the thirteen codes, on either side.
     */
    private void configureDateChatViewHolder(DateChatViewHolder dateChatViewHolder, int position) {
        ChatDB chat = mChats.get(position);
        if (position > 0) {
            Long previousMsgTimeStamp = Long.parseLong(mChats.get(position - 1).getTime_stamps());
        }
    }


    /**
     * This class is static, so it reaches the adapter's list and context only through the static
     * fields, which is what lets onMapReady look up the row it shows. One class serves thirteen
     * layouts, and the fields for views missing from a layout stay null. Each configure branch
     * therefore touches only the views of its own type.
     */
    private static class MyChatViewHolder extends RecyclerView.ViewHolder implements OnMapReadyCallback {
        private TextView tvMessage, tvTime, tvDate, tvVideoFileName, tvVideoFileSize, tvApkFileName, tvApkFileSize, tvDocFileName, tvDocFileSize, tvAudioFileName, tvAudioFileSize, tvPdfFileName, tvPdfFileSize, tvPptFileName, tvPptFileSize, tvTextFileName, tvTextFileSize, tvZipFileName, tvZipFileSize,tvExcelFileName,tvExcelFileSize;
        private TextView tvLocationAddress;
        private LinearLayout mainLayout;
        private ProgressBar imageProgressBar, videoProgressBar, apkProgressBar, audioProgressBar, docProgressBar, excelProgressBar, pdfProgressBar, pptProgressBar, textProgressBar, zipProgressBar;
        /**
         * For each file kind, the progress bar, the tick icon and the Retry or Open button form
         * one group that the matching update*SendView method switches together.
         */
        private ImageView ivImageView, ivImageSendTick, ivVideoSendTick, ivApkSendTick, ivAudioSendTick, ivDocSendTick, ivExcelSendTick, ivPdfSendTick, ivPptSendTick, ivTextFileSendTick, ivZipFileSendTick;
        private TextView tvImageRetryPlayButton, tvVideoRetryPlayButton, tvApkRetryOpenButton, tvAudioRetryPlayButton, tvDocRetryOpenButton, tvExcelRetryOpenButton,tvPdfRetryOpenButton, tvPptRetryOpenButton, tvTextRetryOpenButton, tvZipRetryOpenButton;
        private MapView mapView;
        /**
         * This stays null until onMapReady runs. configureMyChatViewHolder draws the location only
         * when it is set; until then, onMapReady draws it when the map arrives.
         */
        private GoogleMap mGoogleMap;
        private TextView tvPersonName,tvPersonNumber;
        private ImageView ivPersonImage;


        public MyChatViewHolder(View itemView) {
            super(itemView);
            // For a layout without R.id.map this lookup is null, and the map set-up below is
            // skipped.
            mapView = (MapView) itemView.findViewById(R.id.map);
            tvLocationAddress = (TextView) itemView.findViewById(R.id.tv_location_address);
            if (mapView != null) {
                // Initialise the MapView
                mapView.onCreate(null);
                // Resume the MapView and set the map ready callback to receive the GoogleMap object
                mapView.onResume();
                // The map starts with no saved state (the null bundle) and is resumed at once.
                // onCreate has to come before getMapAsync, and onMapReady arrives later on the
                // main thread, possibly after the holder has already been bound.
                mapView.getMapAsync(this);
            }
            // This is the per-row date header that setTimeTextVisibility shows or hides on every
            // bind.
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvMessage = (TextView) itemView.findViewById(R.id.text_view_chat_message);
            tvTime = itemView.findViewById(R.id.tv_time);
            // mainLayout carries the row's click and long-click listeners, which are replaced on
            // each bind.
            mainLayout = itemView.findViewById(R.id.main_layout);
            ivImageView = (ImageView) itemView.findViewById(R.id.iv_chat_image);

            imageProgressBar = (ProgressBar) itemView.findViewById(R.id.chat_image_progress);
            ivImageSendTick = (ImageView) itemView.findViewById(R.id.iv_send_image_tick_icon);
            // Whatever its id says, on sender rows this TextView shows Retry or Open and is the
            // only tap target that calls onImagePlayRetryClick.
            tvImageRetryPlayButton = (TextView) itemView.findViewById(R.id.tv_image_download_button);

            tvVideoFileName = (TextView) itemView.findViewById(R.id.tv_video_file_name);
            tvVideoFileSize = (TextView) itemView.findViewById(R.id.tv_video_file_size);
            tvApkFileName = (TextView) itemView.findViewById(R.id.tv_apk_file_name);
            tvApkFileSize = (TextView) itemView.findViewById(R.id.tv_apk_file_size);
            tvAudioFileName = (TextView) itemView.findViewById(R.id.tv_audio_file_name);
            tvAudioFileSize = (TextView) itemView.findViewById(R.id.tv_audio_file_size);
            tvDocFileName = (TextView) itemView.findViewById(R.id.tv_doc_file_name);
            tvDocFileSize = (TextView) itemView.findViewById(R.id.tv_doc_file_size);
            tvExcelFileName = (TextView) itemView.findViewById(R.id.tv_excel_file_name);
            tvExcelFileSize = (TextView) itemView.findViewById(R.id.tv_excel_file_size);
            tvPdfFileName = (TextView) itemView.findViewById(R.id.tv_pdf_file_name);
            tvPdfFileSize = (TextView) itemView.findViewById(R.id.tv_pdf_file_size);
            tvPptFileName = (TextView) itemView.findViewById(R.id.tv_ppt_file_name);
            tvPptFileSize = (TextView) itemView.findViewById(R.id.tv_ppt_file_size);
            tvTextFileName = (TextView) itemView.findViewById(R.id.tv_text_file_name);
            tvTextFileSize = (TextView) itemView.findViewById(R.id.tv_text_file_size);
            tvZipFileName = (TextView) itemView.findViewById(R.id.tv_zip_file_name);
            tvZipFileSize = (TextView) itemView.findViewById(R.id.tv_zip_file_size);

            videoProgressBar = (ProgressBar) itemView.findViewById(R.id.chat_video_file_progress);
            ivVideoSendTick = (ImageView) itemView.findViewById(R.id.iv_video_send_tick_icon);
            tvVideoRetryPlayButton = (TextView) itemView.findViewById(R.id.tv_video_download_button);

            apkProgressBar = (ProgressBar) itemView.findViewById(R.id.chat_apk_file_progress);
            ivApkSendTick = (ImageView) itemView.findViewById(R.id.iv_apk_send_tick_icon);
            tvApkRetryOpenButton = (TextView) itemView.findViewById(R.id.tv_apk_download_button);

            audioProgressBar = (ProgressBar) itemView.findViewById(R.id.chat_audio_file_progress);
            ivAudioSendTick = (ImageView) itemView.findViewById(R.id.iv_audio_send_tick_icon);
            tvAudioRetryPlayButton = (TextView) itemView.findViewById(R.id.tv_audio_download_button);

            docProgressBar = (ProgressBar) itemView.findViewById(R.id.chat_doc_file_progress);
            ivDocSendTick = (ImageView) itemView.findViewById(R.id.iv_doc_send_tick_icon);
            tvDocRetryOpenButton = (TextView) itemView.findViewById(R.id.tv_doc_download_button);

            excelProgressBar = (ProgressBar) itemView.findViewById(R.id.chat_excel_file_progress);
            ivExcelSendTick = (ImageView) itemView.findViewById(R.id.iv_excel_send_tick_icon);
            tvExcelRetryOpenButton = (TextView) itemView.findViewById(R.id.tv_excel_download_button);

            pdfProgressBar = (ProgressBar) itemView.findViewById(R.id.chat_pdf_file_progress);
            ivPdfSendTick = (ImageView) itemView.findViewById(R.id.iv_pdf_send_tick_icon);
            tvPdfRetryOpenButton = (TextView) itemView.findViewById(R.id.tv_pdf_download_button);

            pptProgressBar = (ProgressBar) itemView.findViewById(R.id.chat_ppt_file_progress);
            ivPptSendTick = (ImageView) itemView.findViewById(R.id.iv_ppt_send_tick_icon);
            tvPptRetryOpenButton = (TextView) itemView.findViewById(R.id.tv_ppt_download_button);

            textProgressBar = (ProgressBar) itemView.findViewById(R.id.chat_text_file_progress);
            ivTextFileSendTick = (ImageView) itemView.findViewById(R.id.iv_text_send_tick_icon);
            tvTextRetryOpenButton = (TextView) itemView.findViewById(R.id.tv_text_download_button);

            zipProgressBar = (ProgressBar) itemView.findViewById(R.id.chat_zip_file_progress);
            ivZipFileSendTick = (ImageView) itemView.findViewById(R.id.iv_zip_send_tick_icon);
            tvZipRetryOpenButton = (TextView) itemView.findViewById(R.id.tv_zip_download_button);

            // These are the contact card's name line, number line and round letter tile, filled
            // from the "#"-separated message body.
            tvPersonName = (TextView) itemView.findViewById(R.id.iv_chat_contact_person_name);
            tvPersonNumber = (TextView) itemView.findViewById(R.id.iv_chat_contact_person_number);
            ivPersonImage = (ImageView) itemView.findViewById(R.id.iv_chat_contact_person_icon);

        }

        /**
         * Draws the location when the map becomes ready. Binding draws it only if mGoogleMap is
         * already set, so this callback covers a bind that happened before the map was ready. The
         * position is read when the callback fires, so the marker belongs to whichever chat the
         * holder shows at that moment. A holder not bound yet has no position; its first bind
         * draws the location on the map kept here.
         */
        @Override
        public void onMapReady(GoogleMap googleMap) {
            // initialize readies the Maps classes, including BitmapDescriptorFactory, which is
            // used for the marker icon below. It takes the adapter's static context because this
            // class has no other context of its own.
            MapsInitializer.initialize(context);
            mGoogleMap = googleMap;
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            if (googleMap != null) {
                googleMap.clear();
            }
            int position = getPosition();
            if (position == RecyclerView.NO_POSITION) return;
            ChatDB chat = mChats.get(position);
            String location = chat.getMessage_body();

            if (chat.getMessage_type().equals("8")) {
                if (location != null && location.length() > 0) {
                    // The body holds "latitude-longitude" split on a "-" after a digit, so a sign
                    // stays with its number: "24.71--46.67" gives lat 24.71 and lng -46.67. A body
                    // with no second part, or a part that is not a number, returns from the catch
                    // below with no marker.
                    String[] loc = location.split("(?<=\\d)-");
                    Double lat;
                    Double lng;
                    try {
                        lat = Double.parseDouble(loc[0]);
                        lng = Double.parseDouble(loc[1]);
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        return;
                    }
                    LatLng loc1 = new LatLng(lat, lng);
                    BitmapDescriptor bitmapDescriptor =
                            BitmapDescriptorFactory.fromResource(R.drawable.marker_chat_icon);
                    // The title and snippet are what the marker's default info window shows when
                    // someone taps the marker.
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(loc1)
                            .title("Current Location")
                            .snippet("Thinking of finding some thing...")
                            .icon(bitmapDescriptor);
                    // On the Maps zoom scale, 0 shows the whole world and each step doubles the
                    // scale, so 18 is 2^18 times closer than level 0, down to street detail.
                    mGoogleMap.addMarker(markerOptions);
                    // Zoom the camera in on the shared location
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loc1, 18));
                }
            }
        }

    }

    /**
     * Three states are chosen from deliver_status and network_status. Status "0" with network
     * "true" is in progress: the progress bar shows. Status "3", or network "false", is failed:
     * the button reads Retry. Anything else counts as sent: the tick shows and the button reads
     * Open. For example, status "0" with network "false" fails the first test, matches the second
     * and shows Retry.
     */
    private void updateImageSendView(ChatDB chat, MyChatViewHolder myChatViewHolder) {
        if (chat.getDeliver_status().equals("0") && chat.getNetwork_status().equals("true")) {
            // The VISIBLE step is posted to run 10 ms later, while the hide calls below take
            // effect at once. In each branch the posted and the immediate steps touch different
            // views, so within one bind their order does not change the result.
            myChatViewHolder.imageProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.imageProgressBar.setVisibility(View.VISIBLE);
                }
            }, 10);
            // The picture is shown once sent. Until then the bubble shows the gallery icon, not
            // the picture a recycled holder showed.
            Glide.with(context).clear(myChatViewHolder.ivImageView);
            myChatViewHolder.ivImageView.setImageResource(android.R.drawable.ic_menu_gallery);
            myChatViewHolder.ivImageSendTick.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the button's space in the layout while the upload
            // is pending.
            myChatViewHolder.tvImageRetryPlayButton.setVisibility(View.INVISIBLE);

        } else if (chat.getDeliver_status().equals("3") || chat.getNetwork_status().equals("false")) {
            myChatViewHolder.tvImageRetryPlayButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.tvImageRetryPlayButton.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvImageRetryPlayButton.setText("Retry");
                }
            }, 10);
            // Clearing first cancels any Glide load still running into this view from an earlier
            // bind, so the gallery icon set next cannot be overwritten by a late picture.
            Glide.with(context).clear(myChatViewHolder.ivImageView);
            myChatViewHolder.ivImageView.setImageResource(android.R.drawable.ic_menu_gallery);
            myChatViewHolder.ivImageSendTick.setVisibility(View.GONE);
            myChatViewHolder.imageProgressBar.setVisibility(View.GONE);
        } else {
            // For a sent image the tick and the Open label both arrive with the 10 ms post, and
            // the progress bar is hidden at once.
            myChatViewHolder.ivImageSendTick.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.ivImageSendTick.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvImageRetryPlayButton.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvImageRetryPlayButton.setText("Open");
                }
            }, 10);
            // An empty RequestOptions keeps Glide's defaults. message_body is handed to Glide as
            // the string source of the picture.
            RequestOptions requestOptions = new RequestOptions();
            Glide.with(context)
                    .load(chat.getMessage_body())
                    .apply(requestOptions)
                    .into(myChatViewHolder.ivImageView);
            myChatViewHolder.imageProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * This follows the same three-state rule as updateImageSendView but has no picture to swap. A
     * sent video, for example status "2" with network "true", shows the tick and a Play button.
     */
    private void updateVideoSendView(ChatDB chat, MyChatViewHolder myChatViewHolder) {
        if (chat.getDeliver_status().equals("0") && chat.getNetwork_status().equals("true")) {
            myChatViewHolder.videoProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.videoProgressBar.setVisibility(View.VISIBLE);
                }
            }, 10);
            myChatViewHolder.ivVideoSendTick.setVisibility(View.GONE);
            myChatViewHolder.tvVideoRetryPlayButton.setVisibility(View.INVISIBLE);

        } else if (chat.getDeliver_status().equals("3") || chat.getNetwork_status().equals("false")) {
            myChatViewHolder.tvVideoRetryPlayButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.tvVideoRetryPlayButton.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvVideoRetryPlayButton.setText("Retry");
                }
            }, 10);
            myChatViewHolder.ivVideoSendTick.setVisibility(View.GONE);
            myChatViewHolder.videoProgressBar.setVisibility(View.GONE);
        } else {
            myChatViewHolder.ivVideoSendTick.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.ivVideoSendTick.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvVideoRetryPlayButton.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvVideoRetryPlayButton.setText("Play");
                }
            }, 10);
            myChatViewHolder.videoProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Same state rule as the image rows. The comparisons are exact, so network_status "TRUE"
     * matches neither "true" nor "false", and status "0" with it falls through to the sent branch,
     * showing the tick and Open.
     */
    private void updateApkSendView(ChatDB chat, MyChatViewHolder myChatViewHolder) {
        if (chat.getDeliver_status().equals("0") && chat.getNetwork_status().equals("true")) {
            myChatViewHolder.apkProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.apkProgressBar.setVisibility(View.VISIBLE);
                }
            }, 10);
            myChatViewHolder.ivApkSendTick.setVisibility(View.GONE);
            myChatViewHolder.tvApkRetryOpenButton.setVisibility(View.INVISIBLE);

        } else if (chat.getDeliver_status().equals("3") || chat.getNetwork_status().equals("false")) {
            myChatViewHolder.tvApkRetryOpenButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.tvApkRetryOpenButton.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvApkRetryOpenButton.setText("Retry");
                }
            }, 10);
            myChatViewHolder.ivApkSendTick.setVisibility(View.GONE);
            myChatViewHolder.apkProgressBar.setVisibility(View.GONE);
        } else {
            myChatViewHolder.ivApkSendTick.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.ivApkSendTick.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvApkRetryOpenButton.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvApkRetryOpenButton.setText("Open");
                }
            }, 10);
            myChatViewHolder.apkProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Same state rule, with Play for the sent state. Only the posted runnables make views visible
     * and the immediate calls only hide them, so a pending row's progress bar appears 10 ms after
     * binding.
     */
    private void updateAudioSendView(ChatDB chat, MyChatViewHolder myChatViewHolder) {
        if (chat.getDeliver_status().equals("0") && chat.getNetwork_status().equals("true")) {
            myChatViewHolder.audioProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.audioProgressBar.setVisibility(View.VISIBLE);
                }
            }, 10);
            myChatViewHolder.ivAudioSendTick.setVisibility(View.GONE);
            myChatViewHolder.tvAudioRetryPlayButton.setVisibility(View.INVISIBLE);

        } else if (chat.getDeliver_status().equals("3") || chat.getNetwork_status().equals("false")) {
            myChatViewHolder.tvAudioRetryPlayButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.tvAudioRetryPlayButton.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvAudioRetryPlayButton.setText("Retry");
                }
            }, 10);
            myChatViewHolder.ivAudioSendTick.setVisibility(View.GONE);
            myChatViewHolder.audioProgressBar.setVisibility(View.GONE);
        } else {
            myChatViewHolder.ivAudioSendTick.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.ivAudioSendTick.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvAudioRetryPlayButton.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvAudioRetryPlayButton.setText("Play");
                }
            }, 10);
            myChatViewHolder.audioProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Same state rule. For example, status "3" with network "true" matches the failed branch
     * through its first operand, shows Retry, and hides the tick and the progress bar.
     */
    private void updateDocSendView(ChatDB chat, MyChatViewHolder myChatViewHolder) {
        if (chat.getDeliver_status().equals("0") && chat.getNetwork_status().equals("true")) {
            myChatViewHolder.docProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.docProgressBar.setVisibility(View.VISIBLE);
                }
            }, 10);
            myChatViewHolder.ivDocSendTick.setVisibility(View.GONE);
            myChatViewHolder.tvDocRetryOpenButton.setVisibility(View.INVISIBLE);

        } else if (chat.getDeliver_status().equals("3") || chat.getNetwork_status().equals("false")) {
            myChatViewHolder.tvDocRetryOpenButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.tvDocRetryOpenButton.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvDocRetryOpenButton.setText("Retry");
                }
            }, 10);
            myChatViewHolder.ivDocSendTick.setVisibility(View.GONE);
            myChatViewHolder.docProgressBar.setVisibility(View.GONE);
        } else {
            myChatViewHolder.ivDocSendTick.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.ivDocSendTick.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvDocRetryOpenButton.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvDocRetryOpenButton.setText("Open");
                }
            }, 10);
            myChatViewHolder.docProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Same state rule for spreadsheet rows. Status "1" with network "true" fails both tests and
     * lands in the sent branch, so the tick and Open appear.
     */
    private void updateExcelSendView(ChatDB chat, MyChatViewHolder myChatViewHolder) {
        if (chat.getDeliver_status().equals("0") && chat.getNetwork_status().equals("true")) {
            myChatViewHolder.excelProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.excelProgressBar.setVisibility(View.VISIBLE);
                }
            }, 10);
            myChatViewHolder.ivExcelSendTick.setVisibility(View.GONE);
            myChatViewHolder.tvExcelRetryOpenButton.setVisibility(View.INVISIBLE);

        } else if (chat.getDeliver_status().equals("3") || chat.getNetwork_status().equals("false")) {
            myChatViewHolder.tvExcelRetryOpenButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.tvExcelRetryOpenButton.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvExcelRetryOpenButton.setText("Retry");
                }
            }, 10);
            myChatViewHolder.ivExcelSendTick.setVisibility(View.GONE);
            myChatViewHolder.excelProgressBar.setVisibility(View.GONE);
        } else {
            myChatViewHolder.ivExcelSendTick.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.ivExcelSendTick.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvExcelRetryOpenButton.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvExcelRetryOpenButton.setText("Open");
                }
            }, 10);
            myChatViewHolder.excelProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Same state rule. One callback, onPdfOpenRetryClick, receives the tap in both the Retry and
     * the Open state, and the record passed with it still carries the deliver_status that chose
     * the label.
     */
    private void updatePdfSendView(ChatDB chat, MyChatViewHolder myChatViewHolder) {
        if (chat.getDeliver_status().equals("0") && chat.getNetwork_status().equals("true")) {
            myChatViewHolder.pdfProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.pdfProgressBar.setVisibility(View.VISIBLE);
                }
            }, 10);
            myChatViewHolder.ivPdfSendTick.setVisibility(View.GONE);
            myChatViewHolder.tvPdfRetryOpenButton.setVisibility(View.INVISIBLE);

        } else if (chat.getDeliver_status().equals("3") || chat.getNetwork_status().equals("false")) {
            myChatViewHolder.tvPdfRetryOpenButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.tvPdfRetryOpenButton.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvPdfRetryOpenButton.setText("Retry");
                }
            }, 10);
            myChatViewHolder.ivPdfSendTick.setVisibility(View.GONE);
            myChatViewHolder.pdfProgressBar.setVisibility(View.GONE);
        } else {
            myChatViewHolder.ivPdfSendTick.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.ivPdfSendTick.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvPdfRetryOpenButton.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvPdfRetryOpenButton.setText("Open");
                }
            }, 10);
            myChatViewHolder.pdfProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Same state rule. While pending, the button goes INVISIBLE rather than GONE, so its space
     * stays reserved until Retry or Open is shown.
     */
    private void updatePptSendView(ChatDB chat, MyChatViewHolder myChatViewHolder) {
        if (chat.getDeliver_status().equals("0") && chat.getNetwork_status().equals("true")) {
            myChatViewHolder.pptProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.pptProgressBar.setVisibility(View.VISIBLE);
                }
            }, 10);
            myChatViewHolder.ivPptSendTick.setVisibility(View.GONE);
            myChatViewHolder.tvPptRetryOpenButton.setVisibility(View.INVISIBLE);

        } else if (chat.getDeliver_status().equals("3") || chat.getNetwork_status().equals("false")) {
            myChatViewHolder.tvPptRetryOpenButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.tvPptRetryOpenButton.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvPptRetryOpenButton.setText("Retry");
                }
            }, 10);
            myChatViewHolder.ivPptSendTick.setVisibility(View.GONE);
            myChatViewHolder.pptProgressBar.setVisibility(View.GONE);
        } else {
            myChatViewHolder.ivPptSendTick.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.ivPptSendTick.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvPptRetryOpenButton.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvPptRetryOpenButton.setText("Open");
                }
            }, 10);
            myChatViewHolder.pptProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Same state rule for text-file rows, using ivTextFileSendTick as the tick. Status "0" with
     * network "false" skips the pending branch and shows Retry.
     */
    private void updateTextFileSendView(ChatDB chat, MyChatViewHolder myChatViewHolder) {
        if (chat.getDeliver_status().equals("0") && chat.getNetwork_status().equals("true")) {
            myChatViewHolder.textProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.textProgressBar.setVisibility(View.VISIBLE);
                }
            }, 10);
            myChatViewHolder.ivTextFileSendTick.setVisibility(View.GONE);
            myChatViewHolder.tvTextRetryOpenButton.setVisibility(View.INVISIBLE);

        } else if (chat.getDeliver_status().equals("3") || chat.getNetwork_status().equals("false")) {
            myChatViewHolder.tvTextRetryOpenButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.tvTextRetryOpenButton.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvTextRetryOpenButton.setText("Retry");
                }
            }, 10);
            myChatViewHolder.ivTextFileSendTick.setVisibility(View.GONE);
            myChatViewHolder.textProgressBar.setVisibility(View.GONE);
        } else {
            myChatViewHolder.ivTextFileSendTick.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.ivTextFileSendTick.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvTextRetryOpenButton.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvTextRetryOpenButton.setText("Open");
                }
            }, 10);
            myChatViewHolder.textProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Same state rule for archive rows. Both status fields must be non-null, because equals is
     * called on the field values themselves.
     */
    private void updateZipFileSendView(ChatDB chat, MyChatViewHolder myChatViewHolder) {
        if (chat.getDeliver_status().equals("0") && chat.getNetwork_status().equals("true")) {
            myChatViewHolder.zipProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.zipProgressBar.setVisibility(View.VISIBLE);
                }
            }, 10);
            myChatViewHolder.ivZipFileSendTick.setVisibility(View.GONE);
            myChatViewHolder.tvZipRetryOpenButton.setVisibility(View.INVISIBLE);

        } else if (chat.getDeliver_status().equals("3") || chat.getNetwork_status().equals("false")) {
            myChatViewHolder.tvZipRetryOpenButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.tvZipRetryOpenButton.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvZipRetryOpenButton.setText("Retry");
                }
            }, 10);
            myChatViewHolder.ivZipFileSendTick.setVisibility(View.GONE);
            myChatViewHolder.zipProgressBar.setVisibility(View.GONE);
        } else {
            myChatViewHolder.ivZipFileSendTick.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myChatViewHolder.ivZipFileSendTick.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvZipRetryOpenButton.setVisibility(View.VISIBLE);
                    myChatViewHolder.tvZipRetryOpenButton.setText("Open");
                }
            }, 10);
            myChatViewHolder.zipProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The counterpart holder for received rows, also static, with the same lookups apart from the
     * send-tick icons. A button id that a layout lacks leaves its field null, exactly as in
     * MyChatViewHolder.
     */
    private static class OtherChatViewHolder extends RecyclerView.ViewHolder implements OnMapReadyCallback {
        private TextView tvMessage, tvTime, tvDate, tvVideoFileName, tvVideoFileSize, tvApkFileName, tvApkFileSize, tvDocFileName, tvDocFileSize, tvAudioFileName, tvAudioFileSize, tvPdfFileName, tvPdfFileSize, tvPptFileName, tvPptFileSize, tvTextFileName, tvTextFileSize, tvZipFileName, tvZipFileSize,tvExcelFileName,tvExcelFileSize;
        private TextView tvLocationAddress;
        private LinearLayout mainLayout;
        private ProgressBar imageProgressBar, videoProgressBar, apkProgressBar, audioProgressBar, docProgressBar, excelProgressBar, pdfProgressBar, pptProgressBar, textProgressBar, zipProgressBar;
        /**
         * Received rows have no tick icon, so only the button label shows whether a file has been
         * downloaded.
         */
        private ImageView ivImageView;
        private TextView tvImageRetryPlayButton, tvVideoDownloadPlayButton, tvApkRetryOpenButton, tvAudioRetryPlayButton, tvDocRetryOpenButton, tvExcelRetryOpenButton,tvPdfRetryOpenButton, tvPptRetryOpenButton, tvTextRetryOpenButton, tvZipRetryOpenButton;
        private MapView mapView;
        private TextView tvPersonName,tvPersonNumber;
        private ImageView ivPersonImage;

        /**
         * This stays null until onMapReady. configureOtherChatViewHolder checks it before drawing
         * and otherwise leaves the drawing to that callback.
         */
        private GoogleMap mGoogleMap;

        public OtherChatViewHolder(View itemView) {
            super(itemView);
            mapView = (MapView) itemView.findViewById(R.id.map);
            tvLocationAddress = (TextView) itemView.findViewById(R.id.tv_location_address);
            if (mapView != null) {
                // Initialise the MapView
                mapView.onCreate(null);
                // Resume the MapView and set the map ready callback to receive the GoogleMap object
                mapView.onResume();
                mapView.getMapAsync(this);
            }
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvMessage = (TextView) itemView.findViewById(R.id.text_view_chat_message);
            tvTime = itemView.findViewById(R.id.tv_time);
            mainLayout = itemView.findViewById(R.id.main_layout);
            ivImageView = (ImageView) itemView.findViewById(R.id.iv_chat_image);

            imageProgressBar = (ProgressBar) itemView.findViewById(R.id.chat_image_progress);
            tvImageRetryPlayButton = (TextView) itemView.findViewById(R.id.tv_image_download_button);

            tvVideoFileName = (TextView) itemView.findViewById(R.id.tv_video_file_name);
            tvVideoFileSize = (TextView) itemView.findViewById(R.id.tv_video_file_size);
            tvApkFileName = (TextView) itemView.findViewById(R.id.tv_apk_file_name);
            tvApkFileSize = (TextView) itemView.findViewById(R.id.tv_apk_file_size);
            tvAudioFileName = (TextView) itemView.findViewById(R.id.tv_audio_file_name);
            tvAudioFileSize = (TextView) itemView.findViewById(R.id.tv_audio_file_size);
            tvDocFileName = (TextView) itemView.findViewById(R.id.tv_doc_file_name);
            tvDocFileSize = (TextView) itemView.findViewById(R.id.tv_doc_file_size);
            tvExcelFileName = (TextView) itemView.findViewById(R.id.tv_excel_file_name);
            tvExcelFileSize = (TextView) itemView.findViewById(R.id.tv_excel_file_size);
            tvPdfFileName = (TextView) itemView.findViewById(R.id.tv_pdf_file_name);
            tvPdfFileSize = (TextView) itemView.findViewById(R.id.tv_pdf_file_size);
            tvPptFileName = (TextView) itemView.findViewById(R.id.tv_ppt_file_name);
            tvPptFileSize = (TextView) itemView.findViewById(R.id.tv_ppt_file_size);
            tvTextFileName = (TextView) itemView.findViewById(R.id.tv_text_file_name);
            tvTextFileSize = (TextView) itemView.findViewById(R.id.tv_text_file_size);
            tvZipFileName = (TextView) itemView.findViewById(R.id.tv_zip_file_name);
            tvZipFileSize = (TextView) itemView.findViewById(R.id.tv_zip_file_size);

            // This button shows Download or Play for received videos, and its click goes to
            // onVideoPlayRetryDownloadClick.
            tvVideoDownloadPlayButton = (TextView) itemView.findViewById(R.id.tv_video_download_button);
            videoProgressBar = (ProgressBar) itemView.findViewById(R.id.chat_video_file_progress);

            apkProgressBar = (ProgressBar) itemView.findViewById(R.id.chat_apk_file_progress);
            tvApkRetryOpenButton = (TextView) itemView.findViewById(R.id.tv_apk_download_button);

            audioProgressBar = (ProgressBar) itemView.findViewById(R.id.chat_audio_file_progress);
            tvAudioRetryPlayButton = (TextView) itemView.findViewById(R.id.tv_audio_download_button);

            docProgressBar = (ProgressBar) itemView.findViewById(R.id.chat_doc_file_progress);
            tvDocRetryOpenButton = (TextView) itemView.findViewById(R.id.tv_doc_download_button);

            excelProgressBar = (ProgressBar) itemView.findViewById(R.id.chat_excel_file_progress);
            tvExcelRetryOpenButton = (TextView) itemView.findViewById(R.id.tv_excel_download_button);

            pdfProgressBar = (ProgressBar) itemView.findViewById(R.id.chat_pdf_file_progress);
            tvPdfRetryOpenButton = (TextView) itemView.findViewById(R.id.tv_pdf_download_button);

            pptProgressBar = (ProgressBar) itemView.findViewById(R.id.chat_ppt_file_progress);
            tvPptRetryOpenButton = (TextView) itemView.findViewById(R.id.tv_ppt_download_button);

            textProgressBar = (ProgressBar) itemView.findViewById(R.id.chat_text_file_progress);
            tvTextRetryOpenButton = (TextView) itemView.findViewById(R.id.tv_text_download_button);

            zipProgressBar = (ProgressBar) itemView.findViewById(R.id.chat_zip_file_progress);
            tvZipRetryOpenButton = (TextView) itemView.findViewById(R.id.tv_zip_download_button);

            tvPersonName = (TextView) itemView.findViewById(R.id.iv_chat_contact_person_name);
            tvPersonNumber = (TextView) itemView.findViewById(R.id.iv_chat_contact_person_number);
            ivPersonImage = (ImageView) itemView.findViewById(R.id.iv_chat_contact_person_icon);
        }

        /**
         * Draws a received location once the map is ready. It uses the same body parsing, marker,
         * title and zoom as the sender holder, and it picks the row through the static list at the
         * moment the callback fires.
         */
        @Override
        public void onMapReady(GoogleMap googleMap) {
            MapsInitializer.initialize(context);
            mGoogleMap = googleMap;
            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // The position is read when the map becomes ready, not when the holder was created. A
            // holder not bound yet has none; its first bind draws the location.
            int position = getPosition();
            if (position == RecyclerView.NO_POSITION) return;
            ChatDB chatDB = mChats.get(position);
            String location = chatDB.getMessage_body();
            if (chatDB.getMessage_type().equals("8")) {
                if (location != null && location.length() > 0) {
                    // The split happens only at a "-" that follows a digit. "-33.86-151.20" gives
                    // lat -33.86 and lng 151.20. "1-2-3" gives three parts, and the third is
                    // ignored. "24.71-" loses its trailing empty part, so loc has one element and
                    // the catch returns.
                    String[] loc = location.split("(?<=\\d)-");
                    Double lat;
                    Double lng;
                    try {
                        lat = Double.parseDouble(loc[0]);
                        lng = Double.parseDouble(loc[1]);
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        return;
                    }
                    LatLng loc1 = new LatLng(lat, lng);
                    BitmapDescriptor bitmapDescriptor =
                            BitmapDescriptorFactory.fromResource(R.drawable.marker_chat_icon);
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(loc1)
                            .title("Current Location")
                            .snippet("Thinking of finding some thing...")
                            .icon(bitmapDescriptor);
                    // Only a body that parsed into two numbers reaches the marker and the camera
                    // move.
                    mGoogleMap.addMarker(markerOptions);
                    // Zoom the camera in on the shared location
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loc1, 18));
                }
            }
        }
    }

    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            // if you scroll down, it comes from left to right side
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Binds one received row in this order: the sender's first name with the time, the date
     * header, then the branch for otherType. File branches set the name and size, redraw the
     * button through update*ReceiveView and install a fresh button listener. SuppressLint silences
     * Android lint's warning about text built by concatenation in setText.
     */
    @SuppressLint("SetTextI18n")
    private void configureOtherChatViewHolder(OtherChatViewHolder otherChatViewHolder, int position, String otherType) {
        ChatDB chat = mChats.get(position);
        // time_stamps is read as epoch milliseconds, which is what new Date(long) takes. It is
        // parsed through double and then cast, so any fraction is dropped.
        Long timeStamp = (long) Double.parseDouble(chat.getTime_stamps());
        // "hh:mm a" gives a 12-hour time with an AM/PM marker in the device's default locale and
        // time zone. For example, 14:05 prints as 02:05 PM and 00:30 prints as 12:30 AM.
        DateFormat dfTime = new SimpleDateFormat("hh:mm a");
        String time = dfTime.format(new Date(timeStamp));
        // A name with a space keeps only its first word plus a comma: "A B" at 14:05 prints "A,
        // 02:05 PM", while "A" alone prints "A 02:05 PM". A leading space makes the first word
        // empty, giving ", 02:05 PM".
        if (chat.getFriend_name().contains(" ")) {
            String fName = chat.getFriend_name();
            String[] splitName = fName.split(" ");
            otherChatViewHolder.tvTime.setText(splitName[0] + ", " + time);
        } else {
            otherChatViewHolder.tvTime.setText(chat.getFriend_name() + " " + time);
        }

        // With no earlier row, prevTimeStamp stays 0, and setTimeTextVisibility takes 0 to mean
        // the header must show. The previous row is compared whoever sent it.
        long prevTimeStamp = 0;
        if (position > 0) {
            prevTimeStamp = Long.parseLong(mChats.get(position - 1).getTime_stamps());
        }
        // This second parse uses Long.parseLong, which accepts only a plain integer string and
        // throws NumberFormatException otherwise.
        setTimeTextVisibility(Long.parseLong(chat.getTime_stamps()), prevTimeStamp, otherChatViewHolder.tvDate);

        if (otherType.equals("0")) {
            // A text row only sets the message text. The click and long-click listeners below
            // still apply to it.
            otherChatViewHolder.tvMessage.setText(chat.getMessage_body());
        } else if (otherType.equals("1")) {
            updateImageReceiveView(chat, otherChatViewHolder);
            // The listener is set on every bind, so it replaces the one left from this recycled
            // holder's previous item. The position is read with getAdapterPosition at tap time, so
            // the callback gets the row's current place rather than the one captured at bind. A tap
            // before the relayout that follows a refresh finds no position and is ignored.
            // notifyDataSetChanged afterwards rebinds every row so the changed status is drawn.
            otherChatViewHolder.tvImageRetryPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (otherChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    receiverFileClickListener.onImageOpenRetryDownloadClick(mChats.get(otherChatViewHolder.getAdapterPosition()), otherChatViewHolder.getAdapterPosition(), otherChatViewHolder.tvImageRetryPlayButton, otherChatViewHolder.imageProgressBar);
                    notifyDataSetChanged();
                }
            });
        } else if (otherType.equals("2")) {
            // file_name and file_size are shown exactly as stored. No size formatting happens in
            // this class.
            otherChatViewHolder.tvVideoFileName.setText(chat.getFile_name());
            otherChatViewHolder.tvVideoFileSize.setText(chat.getFile_size());
            updateVideoReceiveView(chat, otherChatViewHolder);
            // Same pattern as the image button: a guard against NO_POSITION, a callback with the
            // current record, then a full rebind.
            otherChatViewHolder.tvVideoDownloadPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (otherChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    receiverFileClickListener.onVideoPlayRetryDownloadClick(mChats.get(otherChatViewHolder.getAdapterPosition()), otherChatViewHolder.getAdapterPosition(), otherChatViewHolder.tvVideoDownloadPlayButton, otherChatViewHolder.videoProgressBar);
                    notifyDataSetChanged();
                }
            });
        } else if (otherType.equals("9")) {
            otherChatViewHolder.tvApkFileName.setText(chat.getFile_name());
            otherChatViewHolder.tvApkFileSize.setText(chat.getFile_size());
            updateApkReceiveView(chat, otherChatViewHolder);
            otherChatViewHolder.tvApkRetryOpenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (otherChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    receiverFileClickListener.onApkOpenRetryDownloadClick(mChats.get(otherChatViewHolder.getAdapterPosition()), otherChatViewHolder.getAdapterPosition(), otherChatViewHolder.tvApkRetryOpenButton, otherChatViewHolder.apkProgressBar);
                    notifyDataSetChanged();
                }
            });
        } else if (otherType.equals("3")) {
            otherChatViewHolder.tvAudioFileName.setText(chat.getFile_name());
            otherChatViewHolder.tvAudioFileSize.setText(chat.getFile_size());
            updateAudioReceiveView(chat, otherChatViewHolder);
            otherChatViewHolder.tvAudioRetryPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (otherChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    receiverFileClickListener.onAudioPlayRetryDownloadClick(mChats.get(otherChatViewHolder.getAdapterPosition()), otherChatViewHolder.getAdapterPosition(), otherChatViewHolder.tvAudioRetryPlayButton, otherChatViewHolder.audioProgressBar);
                    notifyDataSetChanged();
                }
            });
        } else if (otherType.equals("5")) {
            otherChatViewHolder.tvDocFileName.setText(chat.getFile_name());
            otherChatViewHolder.tvDocFileSize.setText(chat.getFile_size());
            updateDocReceiveView(chat, otherChatViewHolder);
            otherChatViewHolder.tvDocRetryOpenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (otherChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    receiverFileClickListener.onDocOpenRetryDownloadClick(mChats.get(otherChatViewHolder.getAdapterPosition()), otherChatViewHolder.getAdapterPosition(), otherChatViewHolder.tvDocRetryOpenButton, otherChatViewHolder.docProgressBar);
                    notifyDataSetChanged();
                }
            });
        } else if (otherType.equals("10")) {
            otherChatViewHolder.tvExcelFileName.setText(chat.getFile_name());
            otherChatViewHolder.tvExcelFileSize.setText(chat.getFile_size());
            updateExcelReceiveView(chat, otherChatViewHolder);
            otherChatViewHolder.tvExcelRetryOpenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (otherChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    receiverFileClickListener.onExcelOpenRetryDownloadClick(mChats.get(otherChatViewHolder.getAdapterPosition()), otherChatViewHolder.getAdapterPosition(), otherChatViewHolder.tvExcelRetryOpenButton, otherChatViewHolder.excelProgressBar);
                    notifyDataSetChanged();
                }
            });
        } else if (otherType.equals("4")) {
            otherChatViewHolder.tvPdfFileName.setText(chat.getFile_name());
            otherChatViewHolder.tvPdfFileSize.setText(chat.getFile_size());
            updatePdfReceiveView(chat, otherChatViewHolder);
            otherChatViewHolder.tvPdfRetryOpenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (otherChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    receiverFileClickListener.onPdfOpenRetryDownloadClick(mChats.get(otherChatViewHolder.getAdapterPosition()), otherChatViewHolder.getAdapterPosition(), otherChatViewHolder.tvPdfRetryOpenButton, otherChatViewHolder.pdfProgressBar);
                    notifyDataSetChanged();
                }
            });
        } else if (otherType.equals("11")) {
            otherChatViewHolder.tvPptFileName.setText(chat.getFile_name());
            otherChatViewHolder.tvPptFileSize.setText(chat.getFile_size());
            updatePptReceiveView(chat, otherChatViewHolder);
            otherChatViewHolder.tvPptRetryOpenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (otherChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    receiverFileClickListener.onPptOpenRetryDownloadClick(mChats.get(otherChatViewHolder.getAdapterPosition()), otherChatViewHolder.getAdapterPosition(), otherChatViewHolder.tvPptRetryOpenButton, otherChatViewHolder.pptProgressBar);
                    notifyDataSetChanged();
                }
            });
        } else if (otherType.equals("7")) {
            otherChatViewHolder.tvTextFileName.setText(chat.getFile_name());
            otherChatViewHolder.tvTextFileSize.setText(chat.getFile_size());
            updateTextFileReceiveView(chat, otherChatViewHolder);
            otherChatViewHolder.tvTextRetryOpenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (otherChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    receiverFileClickListener.onTextOpenRetryDownloadClick(mChats.get(otherChatViewHolder.getAdapterPosition()), otherChatViewHolder.getAdapterPosition(), otherChatViewHolder.tvTextRetryOpenButton, otherChatViewHolder.textProgressBar);
                    notifyDataSetChanged();
                }
            });
        } else if (otherType.equals("6")) {
            otherChatViewHolder.tvZipFileName.setText(chat.getFile_name());
            otherChatViewHolder.tvZipFileSize.setText(chat.getFile_size());
            updateZipFileReceiveView(chat, otherChatViewHolder);
            otherChatViewHolder.tvZipRetryOpenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (otherChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    receiverFileClickListener.onZipOpenRetryDownloadClick(mChats.get(otherChatViewHolder.getAdapterPosition()), otherChatViewHolder.getAdapterPosition(), otherChatViewHolder.tvZipRetryOpenButton, otherChatViewHolder.zipProgressBar);
                    notifyDataSetChanged();
                }
            });
        } else if (otherType.equals("8")) {
            String messageBody = chat.getMessage_body();
            // An empty or null body skips the whole branch, so the map and the address line are
            // left as the holder's previous bind set them.
            if (messageBody != null && messageBody.length() > 0) {
                try {
                    String[] loc = messageBody.split("(?<=\\d)-");
                    Double lat = Double.parseDouble(loc[0]);
                    Double lng = Double.parseDouble(loc[1]);
                    LatLng loc1 = new LatLng(lat, lng);
                    if (otherChatViewHolder.mGoogleMap != null) {
                        // Clearing removes the markers left by the row this recycled holder showed
                        // before.
                        otherChatViewHolder.mGoogleMap.clear();
                        otherChatViewHolder.mGoogleMap.addMarker(new MarkerOptions().position(loc1));
                        BitmapDescriptor bitmapDescriptor =
                                BitmapDescriptorFactory.fromResource(R.drawable.marker_chat_icon);
                        otherChatViewHolder.mGoogleMap.addMarker(new MarkerOptions().position(loc1).title("Location").icon(bitmapDescriptor));
                        // Zoom the camera in on the shared location
                        otherChatViewHolder.mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loc1, 18));
                        // setOnMapClickListener replaces any earlier listener on this map, so a
                        // tap on a recycled map reports the row the holder shows now.
                        otherChatViewHolder.mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                            @Override
                            public void onMapClick(LatLng latLng) {
                                if (otherChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                                chatItemClickListener.onChatItemClick(mChats.get(otherChatViewHolder.getAdapterPosition()));
                                notifyDataSetChanged();

                            }
                        });
                    }
                    // Set even when the map is not ready yet. The text is whatever
                    // ChatConstants.getAddress returns for the parsed pair.
                    otherChatViewHolder.tvLocationAddress.setText(ChatConstants.getAddress(context, lat, lng));

                } catch (NumberFormatException e) {
                    // Any failure is printed and ends here. The map and address line are then not
                    // updated for this item.
                    e.printStackTrace();
                } catch (Exception ex) {
                    // This generic catch takes the ArrayIndexOutOfBoundsException raised when the
                    // body has no second part. For example, "24.71" splits into a single element.
                    ex.printStackTrace();
                }
            }
        }else if(otherType.equals("12")){
            String contactDetails = chat.getMessage_body();
            if (contactDetails != null && contactDetails.length() > 0) {
                // A limit of -1 keeps trailing empty parts. "Office#1234#" splits into "Office",
                // "1234" and an empty third part, while "Office" alone yields one part and an
                // empty number line.
                String[] contactArray = contactDetails.split("#", -1);
                otherChatViewHolder.tvPersonName.setText(contactArray[0]);
                otherChatViewHolder.tvPersonNumber.setText(contactArray.length > 1 ? contactArray[1] : "");
                // The tile shows the name's first character, for example "O" for "Office", or
                // nothing when the name part is empty.
                String letterTile = String.valueOf(contactArray[0].isEmpty() ? "" : contactArray[0].charAt(0));
                // A round tile coloured by getContactTileColor. For "Office#1234#" the empty third
                // part fails to parse, so the colour comes from the palette, keyed on "Office".
                TextDrawable drawable = TextDrawable.builder().buildRound(letterTile, getContactTileColor(contactArray));
                // The tile serves as both placeholder and error image, so it shows while Glide
                // works and if the load fails. into() also replaces any earlier request on this
                // recycled image view.
                Glide.with(context).load("").placeholder(drawable).error(drawable).into(otherChatViewHolder.ivPersonImage);

            }
        }
        // Installed on every bind, for every received type, so it replaces the listener left from
        // whatever row this holder showed before.
        otherChatViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                chatItemClickListener.onChatItemClick(mChats.get(otherChatViewHolder.getAdapterPosition()));
                notifyDataSetChanged();

            }
        });

        // Returning false leaves the long press unconsumed, so Android also delivers a normal
        // click when the finger lifts. onChatItemClick then runs after onChatItemLongClick.
        otherChatViewHolder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (otherChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return false;
                chatItemClickListener.onChatItemLongClick(mChats.get(otherChatViewHolder.getAdapterPosition()), otherChatViewHolder.getAdapterPosition());
                notifyDataSetChanged();
                return false;
            }
        });
    }


    /**
     * Two states. deliver_status "1" (not downloaded) shows Download over the gallery icon; "2"
     * (downloaded) shows Open over the picture from message_body. Any other value changes nothing,
     * so the button and the picture keep what this holder's previous bind set.
     */
    private void updateImageReceiveView(ChatDB chat, OtherChatViewHolder otherChatViewHolder) {
        if (chat.getDeliver_status().equals("1")) {
            otherChatViewHolder.tvImageRetryPlayButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    otherChatViewHolder.tvImageRetryPlayButton.setVisibility(View.VISIBLE);
                    otherChatViewHolder.tvImageRetryPlayButton.setText("Download");
                }
            }, 10);
            // Not downloaded yet: the gallery icon, not the picture a recycled holder showed.
            Glide.with(context).clear(otherChatViewHolder.ivImageView);
            otherChatViewHolder.ivImageView.setImageResource(android.R.drawable.ic_menu_gallery);
            // The progress bar is hidden in both states. Nothing in this class ever shows it; only
            // the receiver listener can, through the bar it is passed.
            otherChatViewHolder.imageProgressBar.setVisibility(View.GONE);
        } else if (chat.getDeliver_status().equals("2")) {
            otherChatViewHolder.tvImageRetryPlayButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    otherChatViewHolder.tvImageRetryPlayButton.setVisibility(View.VISIBLE);
                    otherChatViewHolder.tvImageRetryPlayButton.setText("Open");
                }
            }, 10);
            RequestOptions requestOptions = new RequestOptions();
            // The picture is loaded from message_body only once deliver_status is "2". A "1" row
            // shows the gallery icon.
            Glide.with(context)
                    .load(chat.getMessage_body())
                    .apply(requestOptions)
                    .into(otherChatViewHolder.ivImageView);
            otherChatViewHolder.imageProgressBar.setVisibility(View.GONE);

        }
    }

    /**
     * The same two-state rule as images, without a picture: "1" shows Download and "2" shows Play,
     * with the progress bar hidden in both.
     */
    private void updateVideoReceiveView(ChatDB chat, OtherChatViewHolder otherChatViewHolder) {
        if (chat.getDeliver_status().equals("1")) {
            otherChatViewHolder.tvVideoDownloadPlayButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    otherChatViewHolder.tvVideoDownloadPlayButton.setVisibility(View.VISIBLE);
                    otherChatViewHolder.tvVideoDownloadPlayButton.setText("Download");
                }
            }, 10);
            otherChatViewHolder.videoProgressBar.setVisibility(View.GONE);
        } else if (chat.getDeliver_status().equals("2")) {
            otherChatViewHolder.tvVideoDownloadPlayButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    otherChatViewHolder.tvVideoDownloadPlayButton.setVisibility(View.VISIBLE);
                    otherChatViewHolder.tvVideoDownloadPlayButton.setText("Play");
                }
            }, 10);
            otherChatViewHolder.videoProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Same two-state rule, with Open for a downloaded package. A status such as "0" or "3" matches
     * neither branch and leaves the button text, its visibility and the progress bar as the holder
     * last had them.
     */
    private void updateApkReceiveView(ChatDB chat, OtherChatViewHolder otherChatViewHolder) {
        if (chat.getDeliver_status().equals("1")) {
            otherChatViewHolder.tvApkRetryOpenButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    otherChatViewHolder.tvApkRetryOpenButton.setVisibility(View.VISIBLE);
                    otherChatViewHolder.tvApkRetryOpenButton.setText("Download");
                }
            }, 10);
            otherChatViewHolder.apkProgressBar.setVisibility(View.GONE);
        } else if (chat.getDeliver_status().equals("2")) {
            otherChatViewHolder.tvApkRetryOpenButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    otherChatViewHolder.tvApkRetryOpenButton.setVisibility(View.VISIBLE);
                    otherChatViewHolder.tvApkRetryOpenButton.setText("Open");
                }
            }, 10);
            otherChatViewHolder.apkProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Same two-state rule, with Play once downloaded. The Download label appears 10 ms after
     * binding because it goes through postDelayed.
     */
    private void updateAudioReceiveView(ChatDB chat, OtherChatViewHolder otherChatViewHolder) {
        if (chat.getDeliver_status().equals("1")) {
            otherChatViewHolder.tvAudioRetryPlayButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    otherChatViewHolder.tvAudioRetryPlayButton.setVisibility(View.VISIBLE);
                    otherChatViewHolder.tvAudioRetryPlayButton.setText("Download");
                }
            }, 10);
            otherChatViewHolder.audioProgressBar.setVisibility(View.GONE);
        } else if (chat.getDeliver_status().equals("2")) {
            otherChatViewHolder.tvAudioRetryPlayButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    otherChatViewHolder.tvAudioRetryPlayButton.setVisibility(View.VISIBLE);
                    otherChatViewHolder.tvAudioRetryPlayButton.setText("Play");
                }
            }, 10);
            otherChatViewHolder.audioProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Same two-state rule. Both branches post the button change and hide the progress bar at once.
     */
    private void updateDocReceiveView(ChatDB chat, OtherChatViewHolder otherChatViewHolder) {
        if (chat.getDeliver_status().equals("1")) {
            otherChatViewHolder.tvDocRetryOpenButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    otherChatViewHolder.tvDocRetryOpenButton.setVisibility(View.VISIBLE);
                    otherChatViewHolder.tvDocRetryOpenButton.setText("Download");
                }
            }, 10);
            otherChatViewHolder.docProgressBar.setVisibility(View.GONE);
        } else if (chat.getDeliver_status().equals("2")) {
            otherChatViewHolder.tvDocRetryOpenButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    otherChatViewHolder.tvDocRetryOpenButton.setVisibility(View.VISIBLE);
                    otherChatViewHolder.tvDocRetryOpenButton.setText("Open");
                }
            }, 10);
            otherChatViewHolder.docProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Same two-state rule with exact comparison: only "1" and "2" change anything here.
     */
    private void updateExcelReceiveView(ChatDB chat, OtherChatViewHolder otherChatViewHolder) {
        if (chat.getDeliver_status().equals("1")) {
            otherChatViewHolder.tvExcelRetryOpenButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    otherChatViewHolder.tvExcelRetryOpenButton.setVisibility(View.VISIBLE);
                    otherChatViewHolder.tvExcelRetryOpenButton.setText("Download");
                }
            }, 10);
            otherChatViewHolder.excelProgressBar.setVisibility(View.GONE);
        } else if (chat.getDeliver_status().equals("2")) {
            otherChatViewHolder.tvExcelRetryOpenButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    otherChatViewHolder.tvExcelRetryOpenButton.setVisibility(View.VISIBLE);
                    otherChatViewHolder.tvExcelRetryOpenButton.setText("Open");
                }
            }, 10);
            otherChatViewHolder.excelProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Same two-state rule. Received rows have no tick icon, so the label is the only visible sign
     * of state.
     */
    private void updatePdfReceiveView(ChatDB chat, OtherChatViewHolder otherChatViewHolder) {
        if (chat.getDeliver_status().equals("1")) {
            otherChatViewHolder.tvPdfRetryOpenButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    otherChatViewHolder.tvPdfRetryOpenButton.setVisibility(View.VISIBLE);
                    otherChatViewHolder.tvPdfRetryOpenButton.setText("Download");
                }
            }, 10);
            otherChatViewHolder.pdfProgressBar.setVisibility(View.GONE);
        } else if (chat.getDeliver_status().equals("2")) {
            otherChatViewHolder.tvPdfRetryOpenButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    otherChatViewHolder.tvPdfRetryOpenButton.setVisibility(View.VISIBLE);
                    otherChatViewHolder.tvPdfRetryOpenButton.setText("Open");
                }
            }, 10);
            otherChatViewHolder.pdfProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Same two-state rule for presentation files: Download for "1", Open for "2".
     */
    private void updatePptReceiveView(ChatDB chat, OtherChatViewHolder otherChatViewHolder) {
        if (chat.getDeliver_status().equals("1")) {
            otherChatViewHolder.tvPptRetryOpenButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    otherChatViewHolder.tvPptRetryOpenButton.setVisibility(View.VISIBLE);
                    otherChatViewHolder.tvPptRetryOpenButton.setText("Download");
                }
            }, 10);
            otherChatViewHolder.pptProgressBar.setVisibility(View.GONE);
        } else if (chat.getDeliver_status().equals("2")) {
            otherChatViewHolder.tvPptRetryOpenButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    otherChatViewHolder.tvPptRetryOpenButton.setVisibility(View.VISIBLE);
                    otherChatViewHolder.tvPptRetryOpenButton.setText("Open");
                }
            }, 10);
            otherChatViewHolder.pptProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Same two-state rule for text files: Download for "1", Open for "2".
     */
    private void updateTextFileReceiveView(ChatDB chat, OtherChatViewHolder otherChatViewHolder) {
        if (chat.getDeliver_status().equals("1")) {
            otherChatViewHolder.tvTextRetryOpenButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    otherChatViewHolder.tvTextRetryOpenButton.setVisibility(View.VISIBLE);
                    otherChatViewHolder.tvTextRetryOpenButton.setText("Download");
                }
            }, 10);
            otherChatViewHolder.textProgressBar.setVisibility(View.GONE);
        } else if (chat.getDeliver_status().equals("2")) {
            otherChatViewHolder.tvTextRetryOpenButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    otherChatViewHolder.tvTextRetryOpenButton.setVisibility(View.VISIBLE);
                    otherChatViewHolder.tvTextRetryOpenButton.setText("Open");
                }
            }, 10);
            otherChatViewHolder.textProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Same two-state rule for archives. A null deliver_status throws NullPointerException at the
     * first equals.
     */
    private void updateZipFileReceiveView(ChatDB chat, OtherChatViewHolder otherChatViewHolder) {
        if (chat.getDeliver_status().equals("1")) {
            otherChatViewHolder.tvZipRetryOpenButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    otherChatViewHolder.tvZipRetryOpenButton.setVisibility(View.VISIBLE);
                    otherChatViewHolder.tvZipRetryOpenButton.setText("Download");
                }
            }, 10);
            otherChatViewHolder.zipProgressBar.setVisibility(View.GONE);
        } else if (chat.getDeliver_status().equals("2")) {
            otherChatViewHolder.tvZipRetryOpenButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    otherChatViewHolder.tvZipRetryOpenButton.setVisibility(View.VISIBLE);
                    otherChatViewHolder.tvZipRetryOpenButton.setText("Open");
                }
            }, 10);
            otherChatViewHolder.zipProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one sent row in this order: the time, the date header, then the branch for myType. The
     * file, location and contact branches follow the received version, but they go through
     * update*SendView and senderFileClickListener.
     */
    @SuppressLint("SetTextI18n")
    private void configureMyChatViewHolder(MyChatViewHolder myChatViewHolder, int position, String myType) {
        ChatDB chat = mChats.get(position);
        Long timeStamp = (long) Double.parseDouble(chat.getTime_stamps());
        DateFormat dfTime = new SimpleDateFormat("hh:mm a");
        String time = dfTime.format(new Date(timeStamp));
        // Sent rows show only the formatted time, for example 02:05 PM. Only received rows get the
        // friend-name prefix.
        myChatViewHolder.tvTime.setText(time);
        long prevTimeStamp = 0;
        if (position > 0) {
            // The header rule matches the received side: the first row forces it to show, and
            // later rows compare against the previous row whoever sent it.
            prevTimeStamp = Long.parseLong(mChats.get(position - 1).getTime_stamps());
        }
        setTimeTextVisibility(Long.parseLong(chat.getTime_stamps()), prevTimeStamp, myChatViewHolder.tvDate);

        if (myType.equals("0")) {
            myChatViewHolder.tvMessage.setText(chat.getMessage_body());
        } else if (myType.equals("1")) {
            updateImageSendView(chat, myChatViewHolder);
            // The sender callbacks take the progress bar before the button, the reverse of the
            // receiver ones. The NO_POSITION guard and the rebind behave as on the received side.
            myChatViewHolder.tvImageRetryPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    senderFileClickListener.onImagePlayRetryClick(mChats.get(myChatViewHolder.getAdapterPosition()), myChatViewHolder.getAdapterPosition(), myChatViewHolder.imageProgressBar, myChatViewHolder.tvImageRetryPlayButton);
                    notifyDataSetChanged();
                }
            });
        } else if (myType.equals("2")) {
            myChatViewHolder.tvVideoFileName.setText(chat.getFile_name());
            myChatViewHolder.tvVideoFileSize.setText(chat.getFile_size());
            updateVideoSendView(chat, myChatViewHolder);
            myChatViewHolder.tvVideoRetryPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    senderFileClickListener.onVideoPlayRetryClick(mChats.get(myChatViewHolder.getAdapterPosition()), myChatViewHolder.getAdapterPosition(), myChatViewHolder.videoProgressBar, myChatViewHolder.tvVideoRetryPlayButton);
                    notifyDataSetChanged();
                }
            });
        } else if (myType.equals("9")) {
            myChatViewHolder.tvApkFileName.setText(chat.getFile_name());
            myChatViewHolder.tvApkFileSize.setText(chat.getFile_size());
            updateApkSendView(chat, myChatViewHolder);
            myChatViewHolder.tvApkRetryOpenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    senderFileClickListener.onApkOpenRetryClick(mChats.get(myChatViewHolder.getAdapterPosition()), myChatViewHolder.getAdapterPosition(), myChatViewHolder.apkProgressBar, myChatViewHolder.tvApkRetryOpenButton);
                    notifyDataSetChanged();
                }
            });
        } else if (myType.equals("3")) {
            myChatViewHolder.tvAudioFileName.setText(chat.getFile_name());
            myChatViewHolder.tvAudioFileSize.setText(chat.getFile_size());
            updateAudioSendView(chat, myChatViewHolder);
            myChatViewHolder.tvAudioRetryPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    senderFileClickListener.onAudioPlayRetryClick(mChats.get(myChatViewHolder.getAdapterPosition()), myChatViewHolder.getAdapterPosition(), myChatViewHolder.audioProgressBar, myChatViewHolder.tvAudioRetryPlayButton);
                    notifyDataSetChanged();
                }
            });
        } else if (myType.equals("5")) {
            myChatViewHolder.tvDocFileName.setText(chat.getFile_name());
            myChatViewHolder.tvDocFileSize.setText(chat.getFile_size());
            updateDocSendView(chat, myChatViewHolder);
            myChatViewHolder.tvDocRetryOpenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    senderFileClickListener.onDocOpenRetryClick(mChats.get(myChatViewHolder.getAdapterPosition()), myChatViewHolder.getAdapterPosition(), myChatViewHolder.docProgressBar, myChatViewHolder.tvDocRetryOpenButton);
                    notifyDataSetChanged();
                }
            });
        } else if (myType.equals("10")) {
            myChatViewHolder.tvExcelFileName.setText(chat.getFile_name());
            myChatViewHolder.tvExcelFileSize.setText(chat.getFile_size());
            updateExcelSendView(chat, myChatViewHolder);
            myChatViewHolder.tvExcelRetryOpenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    senderFileClickListener.onExcelOpenRetryClick(mChats.get(myChatViewHolder.getAdapterPosition()), myChatViewHolder.getAdapterPosition(), myChatViewHolder.excelProgressBar, myChatViewHolder.tvExcelRetryOpenButton);
                    notifyDataSetChanged();
                }
            });
        } else if (myType.equals("4")) {
            myChatViewHolder.tvPdfFileName.setText(chat.getFile_name());
            myChatViewHolder.tvPdfFileSize.setText(chat.getFile_size());
            updatePdfSendView(chat, myChatViewHolder);
            myChatViewHolder.tvPdfRetryOpenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    senderFileClickListener.onPdfOpenRetryClick(mChats.get(myChatViewHolder.getAdapterPosition()), myChatViewHolder.getAdapterPosition(), myChatViewHolder.pdfProgressBar, myChatViewHolder.tvPdfRetryOpenButton);
                    notifyDataSetChanged();
                }
            });
        } else if (myType.equals("11")) {
            myChatViewHolder.tvPptFileName.setText(chat.getFile_name());
            myChatViewHolder.tvPptFileSize.setText(chat.getFile_size());
            updatePptSendView(chat, myChatViewHolder);
            myChatViewHolder.tvPptRetryOpenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    senderFileClickListener.onPptOpenRetryClick(mChats.get(myChatViewHolder.getAdapterPosition()), myChatViewHolder.getAdapterPosition(), myChatViewHolder.pptProgressBar, myChatViewHolder.tvPptRetryOpenButton);
                    notifyDataSetChanged();
                }
            });
        } else if (myType.equals("7")) {
            myChatViewHolder.tvTextFileName.setText(chat.getFile_name());
            myChatViewHolder.tvTextFileSize.setText(chat.getFile_size());
            updateTextFileSendView(chat, myChatViewHolder);
            myChatViewHolder.tvTextRetryOpenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    senderFileClickListener.onTextOpenRetryClick(mChats.get(myChatViewHolder.getAdapterPosition()), myChatViewHolder.getAdapterPosition(), myChatViewHolder.textProgressBar, myChatViewHolder.tvTextRetryOpenButton);
                    notifyDataSetChanged();
                }
            });
        } else if (myType.equals("6")) {
            myChatViewHolder.tvZipFileName.setText(chat.getFile_name());
            myChatViewHolder.tvZipFileSize.setText(chat.getFile_size());
            updateZipFileSendView(chat, myChatViewHolder);
            myChatViewHolder.tvZipRetryOpenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    senderFileClickListener.onZipOpenRetryClick(mChats.get(myChatViewHolder.getAdapterPosition()), myChatViewHolder.getAdapterPosition(), myChatViewHolder.zipProgressBar, myChatViewHolder.tvZipRetryOpenButton);
                    notifyDataSetChanged();
                }
            });
        } else if (myType.equals("8")) {
            // The location body is "latitude-longitude" split as in onMapReady.
            String messageBody = chat.getMessage_body();
            // A null or empty body skips the branch, so neither the map nor the address line is
            // written for this row.
            if (messageBody != null && messageBody.length() > 0) {
                try {
                    String[] loc = messageBody.split("(?<=\\d)-");
                    Double lat = Double.parseDouble(loc[0]);
                    Double lng = Double.parseDouble(loc[1]);
                    LatLng loc1 = new LatLng(lat, lng);
                    // When the map is not ready yet, only the address line is set here, and
                    // onMapReady draws the marker for the position it finds when it fires.
                    if (myChatViewHolder.mGoogleMap != null) {
                        // Clearing first removes markers from the row this recycled holder showed
                        // before.
                        myChatViewHolder.mGoogleMap.clear();
                        myChatViewHolder.mGoogleMap.addMarker(new MarkerOptions().position(loc1));
                        BitmapDescriptor bitmapDescriptor =
                                BitmapDescriptorFactory.fromResource(R.drawable.marker_chat_icon);
                        myChatViewHolder.mGoogleMap.addMarker(new MarkerOptions().position(loc1).title("Location").icon(bitmapDescriptor));
                        // Zoom the camera in on the shared location
                        myChatViewHolder.mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(loc1, 18));
                        // Replaces any earlier map click listener, so a tap on the map reports the
                        // row the holder shows now.
                        myChatViewHolder.mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                            @Override
                            public void onMapClick(LatLng latLng) {
                                if (myChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                                chatItemClickListener.onChatItemClick(mChats.get(myChatViewHolder.getAdapterPosition()));
                                notifyDataSetChanged();
                            }
                        });
                    }
                    // Filled from ChatConstants.getAddress for the parsed coordinates, whether or
                    // not the map is ready.
                    myChatViewHolder.tvLocationAddress.setText(ChatConstants.getAddress(context, lat, lng));
                } catch (NumberFormatException e) {
                    // A non-numeric part lands here. For example, "24.71-abc" splits into "24.71"
                    // and "abc", and parsing "abc" throws before the map or the address line is
                    // touched.
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if(myType.equals("12")){
            String contactDetails = chat.getMessage_body();
            if (contactDetails != null && contactDetails.length() > 0) {
                // As on the received side, a limit of -1 keeps empty parts. "Office#1234" yields a
                // name and a number and no colour part, so the tile colour comes from the palette.
                String[] contactArray = contactDetails.split("#", -1);
                myChatViewHolder.tvPersonName.setText(contactArray[0]);
                myChatViewHolder.tvPersonNumber.setText(contactArray.length > 1 ? contactArray[1] : "");

                // The first character of the name becomes the tile letter; an empty name part
                // gives an empty tile.
                String letterTile = String.valueOf(contactArray[0].isEmpty() ? "" : contactArray[0].charAt(0));
                TextDrawable drawable = TextDrawable.builder().buildRound(letterTile, getContactTileColor(contactArray));
                Glide.with(context).load("").placeholder(drawable).error(drawable).into(myChatViewHolder.ivPersonImage);

            }
        }
        // Set on every bind, for every sent type, so it overrides the listener a recycled holder
        // had.
        myChatViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (myChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                chatItemClickListener.onChatItemClick(mChats.get(myChatViewHolder.getAdapterPosition()));
                notifyDataSetChanged();

            }
        });

        // Returning false does not consume the long press, so a normal click also follows when the
        // finger lifts.
        myChatViewHolder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (myChatViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) return false;
                chatItemClickListener.onChatItemLongClick(mChats.get(myChatViewHolder.getAdapterPosition()), myChatViewHolder.getAdapterPosition());
                notifyDataSetChanged();
                return false;
            }
        });


    }

    /**
     * Holds only the date TextView of the fallback row.
     */
    private static class DateChatViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate;

        public DateChatViewHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 rows, so an adapter made through the one-argument constructor
        // before any list was set shows nothing.
        if (mChats != null) {
            return mChats.size();
        } else {
            return 0;
        }
    }

    /**
     * The id is the position itself. Inserting at index 0 would shift every id by one, while
     * appending at the end, as add and addItem do, leaves the existing ids alone.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Identical to add: appends at the end and announces the insert at the new last index.
     */
    public void addItem(ChatDB chatDB) {
        mChats.add(chatDB);
        notifyItemInserted(mChats.size() - 1);
    }

    /**
     * The optional third "#" part is read as a decimal colour int. "-1" gives opaque white, but
     * "4294967295", the same colour written unsigned, overflows int, fails to parse and falls back
     * to the palette. So does a hex form such as "0xFF0000", which parseInt rejects.
     */
    private int getContactTileColor(String[] contactArray) {
        if (contactArray.length > 2) {
            try {
                return Integer.parseInt(contactArray[2]);
            } catch (NumberFormatException e) {
                // fall back to a colour generated from the name
            }
        }
        // ColorGenerator picks the palette entry from the name string, so the same name maps to
        // the same colour.
        return generator.getColor(contactArray[0]);
    }

    /**
     * Shows tvDate when this row is the first one (prevTime 0) or when
     * ChatConstants.getFormattedDate1 gives different strings for the two times; otherwise hides
     * it. Both visibility states are set explicitly, so a recycled holder never keeps a header
     * from its previous row.
     */
    private void setTimeTextVisibility(long currTime, long prevTime, TextView tvDate) {
        // Both values are built up front, before prevTime is checked.
        String currentFormattedDate = ChatConstants.getFormattedDate1(currTime);
        String previousFormattedDate = ChatConstants.getFormattedDate1(prevTime);
        // A prevTime of 0 is taken as "no previous row". That happens for position 0, and also
        // when the previous record's timestamp is "0".
        if (prevTime == 0) {
            tvDate.setVisibility(View.VISIBLE);
            String dateTime = ChatConstants.getFormattedDate(context, currTime, 1);
            // Concatenating with "" turns the result into a String; a null result shows as the
            // text "null".
            tvDate.setText(dateTime + "");
        } else if (!currentFormattedDate.equals(previousFormattedDate)) {
            tvDate.setVisibility(View.VISIBLE);
            String dateTime = ChatConstants.getFormattedDate(context, currTime, 1);
            tvDate.setText(dateTime + "");
        } else {
            // Same-day rows according to getFormattedDate1 lose the header entirely, because GONE
            // frees its layout space.
            tvDate.setVisibility(View.GONE);
        }
    }
}
