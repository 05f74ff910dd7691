/*
 * Runs face enrolment as two worker-thread jobs whose integer status codes come back to the main
 * thread through two Handlers. On start it fills a three-column grid from SaveUserEnrollImageDB
 * and the employee dropdown from the last saved list, then fetches a fresh list through
 * listHandler. Each camera result is compressed and stored in imageDB. The no-images label and the
 * submit check read the shared MyConstants.userRegisterImageDataList. On submit, empId comes from
 * the chosen entry, and the upload thread sends every stored image, then the registration and
 * training requests, posting progress and the final status to registerHandler.
 */
package sa.com.dorberex.biomapp.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import sa.com.dorberex.biomapp.R;
import sa.com.dorberex.biomapp.adapter.UserRegisterImagesGalleryAdapter;
import sa.com.dorberex.biomapp.database.MyPefDatabase;
import sa.com.dorberex.biomapp.database.SaveUserEnrollImageDB;
import sa.com.dorberex.biomapp.model.UserRegisterImageData;
import sa.com.dorberex.biomapp.networking.UserSearchConnection;
import sa.com.dorberex.biomapp.utils.CameraUtils;
import sa.com.dorberex.biomapp.utils.ImagePath_MarshMallow;
import sa.com.dorberex.biomapp.utils.MyConstants;

/**
 * Face enrolment: an employee is picked from the "emp_no-name" list, face images are captured
 * into the local store, then uploaded to the face server and registered.
 */
public class UserRegistrationActivityNew extends DrawerActivity implements UserRegisterImagesGalleryAdapter.FileAdapterListener {
    @BindView(R.id.et_employee_code)
    AutoCompleteTextView mEtEmpCode;
    @BindView(R.id.ivCross)
    ImageView _mIvCross;
    @BindView(R.id.name)
    TextView tvName;
    @BindView(R.id.emp_code)
    TextView tvEmpCode;
    @BindView(R.id.user_image)
    ImageView ivUser;
    @BindView(R.id.progressBar2)
    ProgressBar captureProgressBar;
    @BindView(R.id.rl_user_images)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_no_images)
    TextView tvNoImages;
    @BindView(R.id.reCamView)
    RelativeLayout reCamView;
    /**
     * Created in initMainMethod. It holds the captured images that the grid, onImageRemove and the
     * success path of registerHandler all work on.
     */
    private SaveUserEnrollImageDB imageDB;
    private UserRegisterImagesGalleryAdapter adapter;
    /**
     * Set by callSubmit to the text before the first dash of the chosen entry, e.g. "1024-name"
     * gives "1024", and read later by the upload thread.
     */
    private String empId;
    /**
     * Request code handed to CameraUtils.captureImage; onActivityResult acts only on results that
     * carry it.
     */
    private static final int RESULT_CAPTURE_IMAGE = 0;
    private static final int MY_CAMERA_PERMISSION_CODE = 103;
    /**
     * Message code for progress updates; 100 stays apart from the final statuses 0, 1, 2 and 402
     * that registerHandler also receives.
     */
    private static final int UPLOAD_PROGRESS = 100;
    /**
     * Set when a capture starts and read when its result arrives; it stays null until the first
     * capture.
     */
    private Uri fileUri = null;

    static {
        // The native library must be loaded before any native method below is called, or the call
        // throws UnsatisfiedLinkError; the static block runs once, when the class is initialized.
        System.loadLibrary("keys");
    }

    /**
     * Implemented in the loaded library; their results are passed straight into the
     * UserSearchConnection requests.
     */
    public native String getMainKey5();

    public native String getChildKey5();

    public native String getMainKey();

    public native String getChildKey();

    public native String getChildKey1();

    public native String getChildKey2();

    public UserRegistrationActivityNew() {
        super(8);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_registration_new);
        // Binding must follow setContentView so the ids resolve, and must come before
        // initMainMethod, which uses the bound views.
        ButterKnife.bind(this);
        initMainMethod();
    }

    private void initMainMethod() {
        initDrawer(tvName, tvEmpCode);
        showUserImage(ivUser);
        imageDB = new SaveUserEnrollImageDB(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The activity is also the adapter's listener, so a removal in the grid arrives at
        // onImageRemove.
        adapter = new UserRegisterImagesGalleryAdapter(this, imageDB.readAllImageValue(), this);
        mRecyclerView.setAdapter(adapter);
        updateNoImages();
        // The list saved by the last lookup shows until the fresh one arrives.
        setEmployeeList(MyConstants.getFromDBUserInformatiomList(this, "user_information_list"));
        // Offline, only the saved list is offered and a network error toast is shown.
        if (cd.isConnectingToInternet()) {
            sendUserListRequest(MyPefDatabase.getFromDB(this, "EMP_CODE"));
        } else {
            MyConstants.showToast(this, getString(R.string.network_error));
        }
    }

    private void setEmployeeList(List<String> list) {
        // The list is copied, so the dropdown does not share the list object it was given; the
        // argument must not be null. With threshold 1, suggestions appear after the first typed
        // character.
        mEtEmpCode.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new ArrayList<>(list)));
        mEtEmpCode.setThreshold(1);
    }

    private void updateNoImages() {
        // Reads the shared list, not the adapter, so it must run after the store has been re-read.
        tvNoImages.setVisibility(MyConstants.userRegisterImageDataList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void sendUserListRequest(final String empCode) {
        // The dialog stays up until listHandler dismisses it, and a touch outside cannot cancel
        // it.
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        new Thread() {
            public void run() {
                // The request runs on a worker thread because Android rejects network calls on the
                // main thread.
                int status = UserSearchConnection.getInstance().sendRequestForUserList(UserRegistrationActivityNew.this, getMainKey(), getChildKey(), empCode);
                // Any status other than 1, 2 or 3 is folded to 0, so for example -1 ends in the
                // generic server_error toast.
                listHandler.sendEmptyMessage(status == 1 || status == 2 || status == 3 ? status : 0);
            }
        }.start();
    }

    /**
     * The Handler is created with the activity, on the main thread, so handleMessage runs there
     * and may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler listHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Status 1 rebuilds the dropdown from MyConstants.forwardToData.
                setEmployeeList(MyConstants.forwardToData);
            } else if (msg.what == 2) {
                MyConstants.showToast(UserRegistrationActivityNew.this, MyConstants.SERVER_ERROR_RESPONSE);
            } else if (msg.what == 3) {
                MyConstants.showToast(UserRegistrationActivityNew.this, "No employee found");
            } else {
                MyConstants.showToast(UserRegistrationActivityNew.this, getString(R.string.server_error));
            }
            // The dialog is dismissed whatever the status.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };

    public void callClearEmployee(View view) {
        mEtEmpCode.setText("");
    }

    public void callImageCapture(View view) {
        // Without the camera permission, only the request is made; no capture starts on this tap.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MY_CAMERA_PERMISSION_CODE);
        } else {
            fileUri = CameraUtils.captureImage(this, RESULT_CAPTURE_IMAGE);
        }
    }

    /**
     * The compressed copy is stored under its path, which the upload reads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or another request code leaves the store untouched.
        if (resultCode == RESULT_OK && requestCode == RESULT_CAPTURE_IMAGE) {
            // Above API 22 the path is resolved through ImagePath_MarshMallow; on older versions
            // the URI's own path is used.
            String imagePath = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 ? ImagePath_MarshMallow.getPath(this, fileUri) : fileUri.getPath();
            String finalPath = MyConstants.compressImage(imagePath, this);
            // A null decode means the compressed file could not be read, so nothing is stored.
            Bitmap bitmap = BitmapFactory.decodeFile(finalPath);
            if (bitmap == null) {
                MyConstants.showToast(this, "Image not captured");
                return;
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The bitmap is re-encoded as JPEG at quality 80, and those bytes are stored next to
            // the path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            UserRegisterImageData imageData = new UserRegisterImageData();
            imageData.setImage_name(finalPath);
            imageData.setUser_image(stream.toByteArray());
            imageDB.saveUserImage(imageData);
            // The order matters: save, re-read the store, refresh the grid, then update the label
            // from the re-read data.
            imageDB.readAllImageValue();
            adapter.notifyDataSetChanged();
            updateNoImages();
        }
    }

    @Override
    public void onImageRemove(UserRegisterImageData imageData) {
        // Rows are deleted by image name, which is the compressed file's path stored at capture.
        imageDB.deleteByName(imageData.getImage_name());
        imageDB.readAllImageValue();
        updateNoImages();
    }

    public void callSubmit(View view) {
        String employee = mEtEmpCode.getText().toString().trim();
        // A valid entry contains a dash, as in the "emp_no-name" suggestions. The checks run in
        // order, so a missing employee is reported before missing images or a missing network.
        if (!employee.contains("-")) {
            MyConstants.showSnackBar(view, "Select employee");
        } else if (MyConstants.userRegisterImageDataList.isEmpty()) {
            MyConstants.showSnackBar(view, "Capture face images");
        } else if (!cd.isConnectingToInternet()) {
            MyConstants.showSnackBar(view, getString(R.string.network_error));
        } else {
            // split keeps the text before the first dash, so an entry that starts with a dash
            // yields an empty id.
            empId = employee.split("-")[0];
            sendRegisterRequest();
        }
    }

    /**
     * Each image goes to the face server (pref face_url), then the enrolment is recorded and the
     * face server is asked to train.
     */
    private void sendRegisterRequest() {
        // A copy is taken so later changes to the shared list cannot alter the loop or the count
        // sent.
        final List<UserRegisterImageData> images = new ArrayList<>(MyConstants.userRegisterImageDataList);
        // The maximum equals the image count; with 3 images, progress goes 1, 2, 3.
        captureProgressBar.setMax(images.size());
        captureProgressBar.setProgress(0);
        captureProgressBar.setVisibility(View.VISIBLE);
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(false);
        new Thread() {
            public void run() {
                UserSearchConnection connection = UserSearchConnection.getInstance();
                String faceUrl = MyPefDatabase.getFromDB(UserRegistrationActivityNew.this, "face_url");
                for (int i = 0; i < images.size(); i++) {
                    // The first upload that does not return 1 ends the job with status 0, and
                    // registration is not attempted.
                    if (connection.sendImagesPath(UserRegistrationActivityNew.this, faceUrl, images.get(i).getImage_name()) != 1) {
                        registerHandler.sendEmptyMessage(0);
                        return;
                    }
                    // arg1 carries the number uploaded so far: after image i=0 it is 1.
                    registerHandler.obtainMessage(UPLOAD_PROGRESS, i + 1, 0).sendToTarget();
                }
                // The count goes as a string, e.g. "3".
                int status = connection.sendUserRegisterData(UserRegistrationActivityNew.this, getMainKey(), getChildKey1(), empId, images.size() + "");
                if (status == 1) {
                    // Training is requested only after registration returns 1. The training URL is
                    // faceUrl followed by getChildKey2()'s result, and any reply other than 1
                    // becomes 0.
                    status = connection.sendRequestTrain(UserRegistrationActivityNew.this, faceUrl + getChildKey2()) == 1 ? 1 : 0;
                }
                // Registration statuses 2 and 402 pass through unchanged; anything else other than
                // 1 becomes 0.
                registerHandler.sendEmptyMessage(status == 1 || status == 2 || status == 402 ? status : 0);
            }
        }.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler registerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPLOAD_PROGRESS) {
                // Progress messages return early so the dialog and bar stay up.
                captureProgressBar.setProgress(msg.arg1);
                return;
            }
            if (msg.what == 1) {
                MyConstants.showToast(UserRegistrationActivityNew.this, "Face enrolment done");
                // On success the store is emptied and re-read, the grid refreshed and the employee
                // field cleared, ready for the next person.
                imageDB.clearTableData();
                imageDB.readAllImageValue();
                adapter.notifyDataSetChanged();
                updateNoImages();
                mEtEmpCode.setText("");
            } else if (msg.what == 2) {
                MyConstants.showToast(UserRegistrationActivityNew.this, MyConstants.SERVER_ERROR_RESPONSE);
            } else if (msg.what == 402) {
                MyConstants.showToast(UserRegistrationActivityNew.this, MyConstants.EXCEPTION_MESSAGE);
            } else {
                MyConstants.showToast(UserRegistrationActivityNew.this, getString(R.string.server_error));
            }
            // The bar is hidden and the dialog dismissed for every final status, success or not.
            captureProgressBar.setVisibility(View.GONE);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    };
}
