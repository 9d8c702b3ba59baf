/*
 * Lets the signed-in user edit their profile and optionally replace the profile picture. onCreate
 * fills the form from the TonUser singleton and asks the server for a city list that feeds the
 * city field's autocomplete. Saving validates the name and birthday, then sends two requests at
 * once: the core fields (name, gender, birth date) and the additional fields (city, address). The
 * camera and gallery paths both write a downscaled PNG to one fixed external-storage file, and
 * record that path in picturePath and set flagImage. When the core request succeeds with flagImage
 * set, that file is uploaded as multipart, and the receiver registered in onResume ends the
 * screen; without an image the screen ends after the success alert. Either way it returns result
 * code 9 with a "RESULT_BADGE" extra.
 */
package id.codigo.netconnect.view.activity.netaccount;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TableRow;
import android.widget.TextView;

import com.alexbbb.uploadservice.MultipartUploadRequest;
import com.alexbbb.uploadservice.UploadNotificationConfig;
import com.alexbbb.uploadservice.UploadService;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.controller.CTR_UserAccount;
import id.codigo.netconnect.helper.DateTextWatcher;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.object.Obj_City;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.reciver.RCV_Upload;
import id.codigo.netconnect.view.custome.CircleImageView;
import id.codigo.netconnect.view.custome.SpaceTokenizer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The HTTP helpers called here (getCity, sendEditProfile, sendEditAdditionalProfile) are not
 * defined in this class, so they come from CTR_UserAccount.
 */
public class ACT_NetAccountChangesProfile extends CTR_UserAccount {

    /**
     * Log tag shared by uploadMultipart and the upload receiver's callbacks.
     */
    private static final String TAG = "AndroidUploadService";

    private TableRow trGender;
    private EditText etEditUsername, etEditBirthDay, etEditAddress;
    private MultiAutoCompleteTextView etEditCity;
    private TextView tvAlert;
    private TextView tvBirthday, tvEditPicture, tvMale, tvFemale;
    private CircleImageView imgAccount;
    /**
     * Created anew on each checkEditProfile call and dismissed by that request's callback or by
     * the upload receiver, since an upload only starts from that callback.
     */
    public ProgressDialog dialogLoadingImage;

    private RCV_Upload uploadReceiver;
    private Tracker tracker;
    private Uri.Builder builder;
    /**
     * Uri of the image last picked or shot, which Picasso loads into imgAccount.
     */
    private Uri selectedImage;
    private JSONObject jsonUser;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to choose how
     * the returned image is handled.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    private static int RESULT_LOAD_CAMERA = 2;
    private static int RESULT_LOAD_EDIT = 3;

    /**
     * City name to city id, filled by onCallCity; when two cities share a name, the later id wins.
     */
    private HashMap<String,String> cityId= new HashMap<String,String>();
    /**
     * 0 means male and 1 means female; it starts at 0 and is sent as the string "0" or "1".
     */
    private int flagGender = 0;
    /**
     * Set only after a newly picked image has loaded; when true, a successful profile save
     * triggers uploadMultipart.
     */
    private boolean flagImage= false;
    /**
     * Absolute path of the image.PNG file that uploadMultipart sends.
     */
    private String picturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_account_changes_profile);
        Toolbar appBar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(appBar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        etEditUsername = (EditText) findViewById(R.id.etEditUsername);
        etEditBirthDay = (EditText) findViewById(R.id.etEditBirthDay);
        etEditAddress = (EditText) findViewById(R.id.etEditAddress);
        etEditCity = (MultiAutoCompleteTextView) findViewById(R.id.etEditCity);
        tvEditPicture = (TextView) findViewById(R.id.tvEditPicture);
        tvMale = (TextView) findViewById(R.id.tvMale);
        tvFemale = (TextView) findViewById(R.id.tvFemale);
        tvAlert = (TextView) findViewById(R.id.tvAlert);
        // The alert stays hidden until setAlert or a request callback shows it.
        tvAlert.setVisibility(View.GONE);
        trGender = (TableRow) findViewById(R.id.trGender);
        imgAccount = (CircleImageView) findViewById(R.id.imgAccount);

        tvEditPicture.setPaintFlags(tvEditPicture.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvEditPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reveals the picture-source row; onCamera, onGallery and onBackPressed hide
                // it again.
                findViewById(R.id.trCamera).setVisibility(View.VISIBLE);
            }
        });
        // Both calls below fill the form: the city request is asynchronous, so getUserProfile sets
        // the city text before the suggestions arrive.
        onCallCity();
        getUserProfile();
        // The watcher is attached after getUserProfile has set the birthday text, so that initial
        // setText does not pass through it.
        DateTextWatcher tw = new DateTextWatcher(etEditBirthDay);
        etEditBirthDay.addTextChangedListener(tw);

    }

    /**
     * onMaleSelected stores 0 and onFemaleSelected stores 1, as the profile load and registration do.
     * That number is what checkEditProfile sends.
     */
    public void onMaleSelected(View view) {
        tvMale.setBackgroundColor(getResources().getColor(R.color.azure));
        tvMale.setTextColor(getResources().getColor(android.R.color.white));
        tvFemale.setTextColor(getResources().getColor(R.color.Grey500));
        tvFemale.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        trGender.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount));
        flagGender = 0;
    }

    public void onFemaleSelected(View view) {
        tvFemale.setBackgroundColor(getResources().getColor(R.color.azure));
        tvFemale.setTextColor(getResources().getColor(android.R.color.white));
        tvMale.setTextColor(getResources().getColor(R.color.Grey500));
        tvMale.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        trGender.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount));
        flagGender = 1;
    }

    /**
     * Fills the form from the stored user. A birth date that does not match "dd-MMMMM-yyyy", with
     * the English month names the server writes, throws ParseException. That skips the address,
     * city and gender lines that come after it.
     */
    private void getUserProfile() {
        // Logs the stored photo URL under a fixed debug tag.
        Log.d("KAMBING", " --> " + TonUser.getInstance(getApplicationContext()).getUserPhoto());
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMMMM-yyyy", Locale.ENGLISH);

            // An empty photo URL leaves the layout's default image; a failed load shows the same
            // default through error().
            if (!TonUser.getInstance(getApplicationContext()).getUserPhoto().isEmpty()) {
                Picasso.with(getApplicationContext()).load(TonUser.getInstance(getApplicationContext()).getUserPhoto()).placeholder(R.drawable.ic_default_image_user).error(R.drawable.ic_default_image_user).into(imgAccount);
            }
            etEditUsername.setText(TonUser.getInstance(getApplicationContext()).getUserFullname());
            // Example: a stored "05-March-1990" parses and is shown as "05/03/1990".
            Date date = dateFormat.parse(TonUser.getInstance(getApplicationContext()).getUserBirthDate());
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            // Writes the reformatted date to standard output as well.
            System.out.println(sdf.format(date));
            etEditBirthDay.setText(sdf.format(date).toString());
            etEditAddress.setText(TonUser.getInstance(getApplicationContext()).getUserAddress());
            etEditCity.setText(TonUser.getInstance(getApplicationContext()).getUserLocation());
            // Only the exact string "male" selects male; any other value, "Male" included, selects
            // female.
            if (TonUser.getInstance(getApplicationContext()).getUserGender().toString().equals("male")) {
                tvMale.setBackgroundColor(getResources().getColor(R.color.azure));
                tvMale.setTextColor(getResources().getColor(android.R.color.white));
                tvFemale.setTextColor(getResources().getColor(R.color.Grey500));
                tvFemale.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                flagGender = 0;
            } else {
                tvFemale.setBackgroundColor(getResources().getColor(R.color.azure));
                tvFemale.setTextColor(getResources().getColor(android.R.color.white));
                tvMale.setTextColor(getResources().getColor(R.color.Grey500));
                tvMale.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                flagGender = 1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // While the picture-source row is showing, Back closes it instead of leaving the screen.
        if (findViewById(R.id.trCamera).getVisibility() == View.VISIBLE) {
            findViewById(R.id.trCamera).setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Click handler for the save button.
     */
    public void onSaveEdit(View view) {
        cekInputEdit();
    }

    /**
     * Checks run in order and only the first failing field is marked red and reported. Red
     * backgrounds are not reset here. Address and city are not required.
     */
    private void cekInputEdit() {
        if (etEditUsername.getText().length() == 0) {
            etEditUsername.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_red));
            setAlert("Your name is empty");
        } else if (etEditBirthDay.getText().length() == 0) {
            etEditBirthDay.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_red));
            setAlert("birthday is empty");
        } else if (flagGender < 0) {
            trGender.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_red));
            setAlert("gender not selected");
        } else {
            // Both requests start together; the additional request's reply is ignored, and only
            // the core request's reply drives the dialog, upload and finish.
            checkEditProfile();
            checkEditProfileAditional();
        }
    }

    /**
     * The animation changes no property, so it serves as a 3-second timer after which the listener
     * hides the alert again.
     */
    public void setAlert(String str) {
        tvAlert.setVisibility(View.VISIBLE);
        tvAlert.setText(str);
        tvAlert.animate().setDuration(3000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tvAlert.setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * Sends the city as typed text, not the id held in cityId, along with the address and user id.
     * Uri.Builder encodes each value, so a space in a city name is sent as "%20".
     */
    private void checkEditProfileAditional() {
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter(ConfigParams.USER_LOCATION, etEditCity.getText().toString())
                .appendQueryParameter(ConfigParams.USER_ADDRESS, etEditAddress.getText().toString())
                .appendQueryParameter(ConfigParams.USER_ID, TonUser.getInstance(getApplicationContext()).getUserId());
        String query = builder.build().getEncodedQuery();
        Log.d("data",query);
        sendEditAdditionalProfile(builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest objDataRequest) {

            }
        });
    }

    /**
     * Birth date slashes become dashes, e.g. "05/03/1990" is sent as "05-03-1990"; gender is sent
     * as "0" or "1".
     */
    private void checkEditProfile() {
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter(ConfigParams.USER_FULLNAME, etEditUsername.getText().toString())
                .appendQueryParameter(ConfigParams.USER_GENDER, "" + flagGender)
                .appendQueryParameter(ConfigParams.USER_BIRD_DATE, etEditBirthDay.getText().toString().replace("/", "-"))
                .appendQueryParameter(ConfigParams.USER_ID, TonUser.getInstance(getApplicationContext()).getUserId());
        String query = builder.build().getEncodedQuery();
        Log.d("data", query);
        dialogLoadingImage = new ProgressDialog(this);
        dialogLoadingImage.setMessage("Please Wait");
        // The dialog may be cancelled by Back or an outside touch, but the request carries on and
        // its callback still runs.
        dialogLoadingImage.setCancelable(true);
        dialogLoadingImage.setCanceledOnTouchOutside(true);
        dialogLoadingImage.show();
        sendEditProfile(builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(final ObjDataRequest objDataRequest) {
                if (objDataRequest.getStatus()) {
                    // With a new picture the dialog stays open; the upload receiver dismisses it
                    // and finishes the screen once the upload ends.
                    if (flagImage) {
                        uploadMultipart(getApplicationContext());
                    } else {
                        dialogLoadingImage.dismiss();
                        tvAlert.setVisibility(View.VISIBLE);
                        tvAlert.setText(objDataRequest.getMesagge());
                        tvAlert.animate().setDuration(2000).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                tvAlert.setVisibility(View.GONE);
                                Intent resultIntent = new Intent();
                                // The server's data field is handed back to the caller as the
                                // badge result, with result code 9.
                                resultIntent.putExtra("RESULT_BADGE", objDataRequest.getData());
                                setResult(9, resultIntent);
                                finish();
                            }
                        }).start();
                        // The green background is set after start(), but before the alert is
                        // hidden, so the success message shows in green.
                        tvAlert.setBackgroundColor(getResources().getColor(R.color.mediumaquamarine));
                    }
                } else {
                    dialogLoadingImage.dismiss();
                    // A server message containing "age", matched without regard to case, marks the
                    // birthday field red as well as showing the message.
                    if (objDataRequest.getMesagge().toLowerCase().contains("age")) {
                        etEditBirthDay.setBackground(getResources().getDrawable(R.drawable.rounded_edittext_netaccount_red));
                    }

                    tvAlert.setVisibility(View.VISIBLE);
                    tvAlert.setText(objDataRequest.getMesagge());
                    tvAlert.animate().setDuration(3000).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            tvAlert.setVisibility(View.GONE);
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Expects a reply of the form {"item":[{"id","name","idprovince"}, …]}. City names go into the
     * adapter in reply order, and SpaceTokenizer lets each space-separated word of the field be
     * completed on its own.
     */
    public void onCallCity() {
        getCity(new HttpCallBack() {
            @Override
            public void onReceiveResults(ObjDataRequest objDataRequest) {
                if (objDataRequest.getStatus()) {
                    try {
                        Log.d("Saya", objDataRequest.getData());
                        JSONObject jsonObject = new JSONObject(objDataRequest.getData());
                        // A missing "item" array or a missing key in any entry throws
                        // JSONException, and then no suggestions are set at all.
                        JSONArray itemList = jsonObject.getJSONArray("item");
                        int JArraLength = itemList.length();
                        // An empty list or a failed status leaves the field without an adapter and
                        // shows no message.
                        if (JArraLength > 0) {
                            JSONObject tempJSONData = null;
                            ArrayList<Obj_City> listcity = new ArrayList<Obj_City>();
                            for (int ix = 0; ix < JArraLength; ix++) {
                                tempJSONData = itemList.getJSONObject(ix);
                                Obj_City city = new Obj_City();
                                city.setId(tempJSONData.getString("id"));
                                city.setName(tempJSONData.getString("name"));
                                city.setIdprovince(tempJSONData.getString("idprovince"));
                                listcity.add(city);
                            }

                            int index;
                            String[] arrCities = new String[listcity.size()];

                            index = 0;
                            for (Obj_City city : listcity) {
                                arrCities[index] = city.getName();
                                cityId.put(city.getName(), city.getId());
                                if(city.getId().equalsIgnoreCase(etEditCity.getTag().toString())){
                                    String tempCity = city.getName();
                                }
                                index++;
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.cell_city, arrCities);
                            etEditCity.setAdapter(adapter);
                            etEditCity.setTokenizer(new SpaceTokenizer());
                            etEditCity.setInputType(InputType.TYPE_CLASS_TEXT);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is built on each resume, so the unregister in onPause always acts on the
        // one registered here.
        DaftarResiver();
        uploadReceiver.register(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        uploadReceiver.unregister(getApplicationContext());
    }

    /**
     * Uploads the file at picturePath as form field "user_file" named "image" with type image/png.
     * The access token goes in a "Netaccount" header and the user id as a parameter. Progress and
     * results reach the receiver built in DaftarResiver. A random UUID identifies the upload, with
     * at most 2 retries and a notification that clears on success.
     */
    public void uploadMultipart(Context v) {
        String uploadID = UUID.randomUUID().toString();
        String serverUrlString = ConfigUrl.USERCHANGESFP;

        try {
            new MultipartUploadRequest(v, uploadID, serverUrlString)
                    .addHeader("Netaccount", TonUser.getInstance(getApplicationContext()).getAccessToken())
                    .addFileToUpload(picturePath, "user_file", "image", "image/png")
                    .addParameter(ConfigParams.USER_ID, TonUser.getInstance(getApplicationContext()).getUserId())
                    .setNotificationConfig(new UploadNotificationConfig().setAutoClearOnSuccess(true))
                    .setMaxRetries(2)
                    .setMethod("POST")
                    .startUpload();
        } catch (Exception exc) {
            // A failure to start the upload is only logged.
            Log.e(TAG, exc.getMessage(), exc);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            selectedImage = data.getData();
            // This first save runs on whatever drawable imgAccount holds before the new image
            // loads; the save in onSuccess overwrites that file with the picked image.
            saveFromGallery(imgAccount);
            Picasso.with(getApplicationContext()).load(selectedImage).placeholder(R.drawable.ic_default_image_user).into(imgAccount, new Callback() {
                @Override
                public void onSuccess() {
                    saveFromGallery(imgAccount);
                    // picturePath and flagImage are set only when Picasso loads the picked image;
                    // on error the earlier values stay.
                    picturePath = getTempFile(getApplicationContext()).getAbsolutePath();
                    flagImage = true;
                }

                @Override
                public void onError() {

                }
            });

        } else if (requestCode == RESULT_LOAD_CAMERA && resultCode == RESULT_OK) {
            // The camera wrote its full-size photo to the temp file given in onCamera; onSuccess
            // then overwrites that same file with the downscaled copy from the view.
            selectedImage = Uri.fromFile(getTempFile(getApplicationContext()));
            picturePath = getTempFile(getApplicationContext()).getAbsolutePath();

            Picasso.with(getApplicationContext()).load(selectedImage).placeholder(R.drawable.ic_default_image_user).into(imgAccount, new Callback() {
                @Override
                public void onSuccess() {
                    saveFromGallery(imgAccount);
                    flagImage = true;
                }

                @Override
                public void onError() {

                }
            });
        } else if (requestCode == RESULT_LOAD_EDIT && resultCode == RESULT_OK) {
            // This path records the temp file and sets flagImage right away, without loading or
            // rescaling through saveFromGallery.
            picturePath = getTempFile(getApplicationContext()).getAbsolutePath();
            selectedImage = data.getData();
            Picasso.with(getApplicationContext()).load(selectedImage).placeholder(R.drawable.ic_default_image_user).into(imgAccount);
            flagImage = true;
        }
    }

    /**
     * Scales the view's current bitmap and writes it to image.PNG in a folder named after the
     * package on external storage, then returns that File even if writing failed. Example:
     * 1200x800 gives ratio min(0.333, 0.5) = 0.333 and a 400x267 image. A 200x100 image gives
     * ratio 2 and is enlarged to 400x200.
     */
    private File saveFromGallery(ImageView v) {
        File folder = new File(Environment.getExternalStorageDirectory(), getApplicationContext().getPackageName());
        if (!folder.exists()) {
            // mkdir creates only this last folder level.
            folder.mkdir();
        }
        final int maxSize=400;
        float ratio=0;
        try {
            FileOutputStream out = new FileOutputStream(folder.getAbsolutePath() + "/image.PNG");
            ImageView imgView = new ImageView(getApplicationContext());
            // scale so that neither side exceeds maxSize
            ratio = Math.min((float) maxSize / ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth(), (float) maxSize / ((BitmapDrawable) v.getDrawable()).getBitmap().getHeight());
            int width = Math.round(ratio * ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth());
            int height = Math.round(ratio * ((BitmapDrawable) v.getDrawable()).getBitmap().getHeight());
            Bitmap newBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) v.getDrawable()).getBitmap(), width, height, true);
            // PNG is lossless, so Bitmap.compress ignores the quality value of 50.
            newBitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Reads the EXIF tags of the file just written; a read failure is only printed.
            ExifInterface exif = new ExifInterface(folder.getAbsolutePath() + "/image.PNG");
            ShowExif(exif);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new File(folder, "image.PNG");
    }

    /**
     * Gives the same path that saveFromGallery writes, creating the folder but not the file.
     */
    private File getTempFile(Context v) {
        File folder = new File(Environment.getExternalStorageDirectory(), v.getPackageName());
        if (!folder.exists()) {
            folder.mkdir();
        }
        return new File(folder, "image.PNG");
    }

    /**
     * Deletes the previous image.PNG so an older picture cannot be uploaded in place of the new
     * one.
     */
    private void removeTempFile(Context v) {
        File file = new File(Environment.getExternalStorageDirectory(), v.getPackageName() + "/image.PNG");
        if (file.exists()) {
            file.delete();
        }
    }

    public void onCamera(View v) {
        findViewById(R.id.trCamera).setVisibility(View.GONE);
        // Any upload still running is stopped before the temp file it may be reading is deleted.
        UploadService.stopCurrentUpload();
        removeTempFile(getApplicationContext());
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, the camera app gets a content Uri from the FileProvider whose
            // authority is the package name plus ".provider"; older versions get a plain file Uri.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", getTempFile(getApplicationContext())));
        } else {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile(getApplicationContext())));
        }
        // Lets the camera app use the Uri passed in EXTRA_OUTPUT.
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(cameraIntent, RESULT_LOAD_CAMERA);
    }

    public void onGallery(View v) {
        findViewById(R.id.trCamera).setVisibility(View.GONE);
        UploadService.stopCurrentUpload();
        removeTempFile(getApplicationContext());
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // With ACTION_PICK the chosen image comes back as data.getData(), which onActivityResult
        // loads and then saves to the temp file.
        galleryIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile(getApplicationContext())));
        startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);
    }

    /**
     * Joins "tag : value" lines for twelve tags into one string after a header line.
     */
    private void ShowExif(ExifInterface exif) {
        String myAttribute = "Exif information ---\n";
        myAttribute += getTagString(ExifInterface.TAG_DATETIME, exif);
        myAttribute += getTagString(ExifInterface.TAG_FLASH, exif);
        myAttribute += getTagString(ExifInterface.TAG_GPS_LATITUDE, exif);
        myAttribute += getTagString(ExifInterface.TAG_GPS_LATITUDE_REF, exif);
        myAttribute += getTagString(ExifInterface.TAG_GPS_LONGITUDE, exif);
        myAttribute += getTagString(ExifInterface.TAG_GPS_LONGITUDE_REF, exif);
        myAttribute += getTagString(ExifInterface.TAG_IMAGE_LENGTH, exif);
        myAttribute += getTagString(ExifInterface.TAG_IMAGE_WIDTH, exif);
        myAttribute += getTagString(ExifInterface.TAG_MAKE, exif);
        myAttribute += getTagString(ExifInterface.TAG_MODEL, exif);
        myAttribute += getTagString(ExifInterface.TAG_ORIENTATION, exif);
        myAttribute += getTagString(ExifInterface.TAG_WHITE_BALANCE, exif);
    }

    private String getTagString(String tag, ExifInterface exif) {
        // String concatenation turns an absent tag, for which getAttribute returns null, into the
        // text "null".
        return (tag + " : " + exif.getAttribute(tag) + "\n");
    }


    /**
     * Builds the upload receiver for onResume. The progress callbacks only log. An error dismisses
     * the dialog and shows a 3-second failure alert while leaving the screen open. Completion is
     * checked before it counts as success.
     */
    public void DaftarResiver() {
        uploadReceiver = new RCV_Upload() {
            @Override
            public void onProgress(String uploadId, int progress) {
                Log.i(TAG, "The progress of the upload with ID "
                        + uploadId + " is: " + progress);
            }

            @Override
            public void onProgress(String uploadId, long uploadedBytes, long totalBytes) {
                Log.i(TAG, "Upload with ID " + uploadId
                        + " uploaded bytes: " + uploadedBytes
                        + ", total: " + totalBytes);
            }

            @Override
            public void onError(String uploadId, Exception exception) {
                Log.e(TAG, "Error in upload with ID: " + uploadId + ". "
                        + exception.getLocalizedMessage(), exception);
                // Relies on checkEditProfile having created the dialog, since uploads start only
                // from its callback.
                dialogLoadingImage.dismiss();
                tvAlert.setVisibility(View.VISIBLE);
                tvAlert.setText("Update profile failed, please try again");
                tvAlert.animate().setDuration(3000).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        tvAlert.setVisibility(View.GONE);
                    }
                }).start();

            }

            @Override
            public void onCompleted(String uploadId, final int serverResponseCode, final String serverResponseMessage) {
                super.onCompleted(uploadId, serverResponseCode, serverResponseMessage);
                Log.i(TAG, "Upload with ID " + uploadId
                        + " has been completed with HTTP " + serverResponseCode
                        + ". Response from server: " + new String(serverResponseMessage));
                // Treats any status outside 200–299 (for example 500 / 100 = 5) or a reply whose
                // status is false as a failure and sends it through onError.
                if (serverResponseCode / 100 != 2 || !new ObjDataRequest(serverResponseMessage).getStatus()) {
                    onError(uploadId, new Exception("HTTP " + serverResponseCode + ": " + serverResponseMessage));
                    return;
                }
                dialogLoadingImage.dismiss();
                tvAlert.setVisibility(View.VISIBLE);
                // A successful upload shows its message on a green background, then finishes the
                // screen when the 3-second alert ends.
                tvAlert.setBackgroundColor(ACT_NetAccountChangesProfile.this.getResources().getColor(R.color.mediumaquamarine));
                tvAlert.setText("Update profile success");
                tvAlert.animate().setDuration(3000).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        tvAlert.setVisibility(View.GONE);
                        Intent resultIntent = new Intent();
                        try {
                            // The badge is read from the "data" field of the server's JSON reply.
                            // If that reply has no "data", no result is set, but the screen still
                            // finishes.
                            resultIntent.putExtra("RESULT_BADGE", (new JSONObject(serverResponseMessage)).getString("data"));
                            ACT_NetAccountChangesProfile.this.setResult(9, resultIntent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ACT_NetAccountChangesProfile.this.finish();
                    }
                }).start();
            }
        };
    }
}
