/*
 * Shows a question-and-answer notification card and lets the user send a text answer, with an
 * optional picture from the camera or the gallery. When the card is already answered or has ended,
 * the input row is hidden and any answer stored on the notification is shown instead. A submit
 * goes one of two ways, chosen by isAddMedia: a form-encoded post through the inherited sendQNA,
 * or a multipart upload whose outcome arrives at an RCV_Upload receiver. Both ways report through
 * one NetDialog and, on success, mark the inherited obj_notification as answered inside a Realm
 * transaction. Picked pictures are resized and written to one temporary PNG per notification id,
 * and that file is what gets uploaded.
 */
package id.codigo.netconnect.view.activity.card.qna;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.alexbbb.uploadservice.MultipartUploadRequest;
import com.alexbbb.uploadservice.UploadNotificationConfig;
import com.alexbbb.uploadservice.UploadService;
import com.squareup.picasso.Picasso;

import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigParams;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.controller.CTR_Activity;
import id.codigo.netconnect.model.callback.HttpCallBack;
import id.codigo.netconnect.model.object.ObjDataRequest;
import id.codigo.netconnect.model.singelton.TonUser;
import id.codigo.netconnect.reciver.RCV_Upload;
import id.codigo.netconnect.view.custome.NetDialog;
import id.codigo.netconnect.view.custome.NetToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ACT_QNA extends CTR_Activity {

    // Attribute Layout
    private EditText etQnA;

    /**
     * Request codes handed to startActivityForResult and matched again in onActivityResult to tell
     * a gallery pick, a camera shot and an edit apart.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    private static int RESULT_LOAD_CAMERA = 2;
    private static int RESULT_LOAD_EDIT = 3;
    /**
     * Absolute path of the file sent as the "files" part of the multipart upload; it always points
     * at the temporary PNG, not at the original picture.
     */
    private String picturePath;
    private TableRow trAnswer;
    private ImageView imgAddMedia;
    private TextView tvQnaAnswer;
    private ImageView imgQnaAnswer;
    private ImageView imgPreviewMedia;
    private RCV_Upload uploadReceiver;
    private NetDialog dialogAlert;
    /**
     * Uri of the chosen picture, used for the preview and stored as "files" in the saved answer
     * after an upload.
     */
    private Uri selectedImage;
    private String quest_id = "";
    /**
     * Set to true only from a successful image load, so if Picasso fails the submit falls back to
     * the text-only post.
     */
    private boolean isAddMedia = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qna);

        //get data notifikasi
        notification_id = getIntent().getIntExtra(ConfigParams.NOTIFICATION_ID, 0);
        // notification_id falls back to 0 when the intent has no extra, and it also names the
        // temporary image file.
        Log.d("notification_id", "-->"+notification_id);
        setQuizDetail();

        trAnswer = (TableRow) findViewById(R.id.trAnswer);
        imgAddMedia = (ImageView) findViewById(R.id.imgAddMedia);
        imgPreviewMedia = (ImageView) findViewById(R.id.imgPreviewMedia);
        etQnA = (EditText) findViewById(R.id.etQNA);
        imgQnaAnswer = (ImageView) findViewById(R.id.imgQnAAnswer);
        tvQnaAnswer = (TextView) findViewById(R.id.tvQnAAnswer);

        // Both answer views stay hidden unless a stored answer is found below.
        imgQnaAnswer.setVisibility(View.GONE);
        tvQnaAnswer.setVisibility(View.GONE);

        if(obj_notification!=null){
            // A card that is answered or past its end takes no new input; the toast says which of
            // the two applies, with "answered" checked first.
            if(obj_notification.getIs_answer() || obj_notification.getIs_end()){

                trAnswer.setVisibility(View.GONE);

                if(obj_notification.getIs_answer())
                    new NetToast(getApplicationContext(), "You already participate");
                else if(obj_notification.getIs_end())
                    new NetToast(getApplicationContext(), "Sorry time is over");

                Log.d("data Asnwer", obj_notification.getData_answer().toString());
                // data_answer holds JSON with the keys "response" and "files", the same shape both
                // submit paths write after a success.
                if(!obj_notification.getData_answer().isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(obj_notification.getData_answer());
                        tvQnaAnswer.setVisibility(View.VISIBLE);
                        tvQnaAnswer.setText(jsonObject.getString("response"));
                        // An empty "files" value, as the text-only path stores it, leaves the
                        // image view hidden.
                        if(!jsonObject.getString("files").isEmpty()) {
                            Picasso.with(getApplicationContext()).load(jsonObject.getString("files")).fit().placeholder(R.drawable.bg_dialog).error(R.drawable.bg_dialog).into(imgQnaAnswer);
                            imgQnaAnswer.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            //hide layout media option
            findViewById(R.id.llAddMedia).setVisibility(View.GONE);

            //buat nerima reciver
            DaftarResiver();
        }

    }

    public void onSubmit(View v){

        // A fresh wait dialog is made on each submit, and the later success or failure messages
        // from either path are shown in it.
        dialogAlert = new NetDialog(this);
        dialogAlert.show();
        dialogAlert.pleaseWaitData();

        //jika tidak ada gambar maka kirim data tanapa file
        if(isAddMedia){
            // With a picture attached the answer goes as a multipart upload; without one it goes
            // as a plain form post.
            sendDataQna();
        }else{
            sendDataPost();
        }

    }

    private void sendDataPost() {

        // Builds a URL-encoded body such as user_id=...&...&respon=text; the query string alone is
        // passed on, not a full URL.
        Uri.Builder builder = new Uri.Builder()
                .appendQueryParameter(ConfigParams.USER_ID, TonUser.getInstance(getApplicationContext()).getUserId())
                .appendQueryParameter(ConfigParams.NOTIFICATION_ID, String.valueOf(obj_notification.getNotification_id()))
                .appendQueryParameter(ConfigParams.QUEST_ID, String.valueOf(obj_notification.getCampaign_id()))
                .appendQueryParameter(ConfigParams.PROGRAM_ID, String.valueOf(obj_notification.getProgram_id()))
                .appendQueryParameter(ConfigParams.PROGRAM_LIST_ID, String.valueOf(obj_notification.getProgram_list_id()))
                .appendQueryParameter(ConfigParams.USER_RESPON, etQnA.getText().toString());
        // The callback reads the server's status flag, so a reply that arrives but carries status
        // false shows the server's message with its HTML stripped.
        sendQNA(builder.build().getEncodedQuery(), new HttpCallBack() {
            @Override
            public void onReceiveResults(final ObjDataRequest CallBack) {

                if (CallBack.getStatus()==true){

                    dialogAlert.sendDataSuccessMessage(msgThanks);
                    dialogAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("RESULT_BADGE", CallBack.getData());
                            // Result code 9 together with the RESULT_BADGE extra lets the calling
                            // screen read the badge data returned by the server.
                            setResult(9, resultIntent);

                            finish();
                        }
                    });
                    Log.d("QNa Respone", CallBack.getMesagge());

                    // The answer is saved as soon as success arrives, before the dialog is
                    // dismissed; a JSONException skips the field updates, but the transaction is
                    // still committed.
                    realm.beginTransaction();
                    try {

                        JSONObject answerData = new JSONObject();
                        answerData.put("response", etQnA.getText().toString());
                        answerData.put("files", "");

                        obj_notification.setIs_answer(true);
                        obj_notification.setData_answer(answerData.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    realm.commitTransaction();

                }else{
                    dialogAlert.sendDataFailed(String.valueOf(Html.fromHtml(CallBack.getMesagge())));
                }
            }
        });
    }

    //event pada button
    public void onAddMedia(View v){

        // If a picture is attached this opens its preview; otherwise it opens the camera/gallery
        // choice panel.
        if(isAddMedia){
            Picasso.with(getApplicationContext()).load(selectedImage).placeholder(R.drawable.ic_addmedia).into(imgPreviewMedia);
            findViewById(R.id.llAddMedia).setVisibility(View.GONE);
            findViewById(R.id.rlPreviewAddmedia).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.llAddMedia).setVisibility(View.VISIBLE);
        }
    }

    //event pada button
    public void onDeleteMedia(View v){
        // Only clears the flag, the thumbnail and the preview; the temporary file on disk is left
        // in place.
        isAddMedia = false;
        imgAddMedia.setImageResource(R.drawable.ic_addmedia);
        findViewById(R.id.rlPreviewAddmedia).setVisibility(View.GONE);
    }

    //event pada button
    public void onChangeMedia(View v){
        // Hides the preview and reopens the source choice so a different picture can be taken or
        // picked.
        findViewById(R.id.rlPreviewAddmedia).setVisibility(View.GONE);
        findViewById(R.id.llAddMedia).setVisibility(View.VISIBLE);
    }

    //Fungsi pada dialog Media [Camera]
    public void onCamera(final View v){
        findViewById(R.id.llAddMedia).setVisibility(View.GONE);

        //hapus file tempory jika ada file dan menghentikan upload terakhir
        UploadService.stopCurrentUpload();
        removeTempFile(getApplicationContext());
        // the picture chosen before is gone with the file
        onDeleteMedia(v);

        // EXTRA_OUTPUT makes the camera app write the full picture to the temporary file, which
        // the camera branch of onActivityResult reads back.
        Intent i = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile(getApplicationContext())));
        startActivityForResult(i, RESULT_LOAD_CAMERA);

    }

    //Fungsi pada dialog Media [Gallery]
    public void onGallery(View v){
        findViewById(R.id.llAddMedia).setVisibility(View.GONE);

        //hapus file tempory dan menghentikan upload terakhir
        UploadService.stopCurrentUpload();
        removeTempFile(getApplicationContext());
        onDeleteMedia(v);

        // Picks from the shared image store; the chosen content Uri comes back in the result
        // intent's data.
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile(getApplicationContext())));
        startActivityForResult(i, RESULT_LOAD_IMAGE);

    }

    //fungsi [Hasil dari response add Media]
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null check matters here because the picked Uri is read from data.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {

            selectedImage = data.getData();
            saveFromGallery(imgAddMedia);

            // fit() scales to the view's size, so the bitmap saved in onSuccess is the displayed
            // one and not the full-size original.
            Picasso.with(getApplicationContext()).load(selectedImage).fit().placeholder(R.drawable.ic_addmedia).into(imgAddMedia, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    saveFromGallery(imgAddMedia);
                    // From here on the upload uses the resized PNG copy and not the gallery
                    // original.
                    picturePath = getTempFile(getApplicationContext()).getAbsolutePath();

                    isAddMedia = true;
                }
                @Override
                public void onError() {

                }
            });

        } else if (requestCode == RESULT_LOAD_CAMERA && resultCode == RESULT_OK) {

            // The camera branch does not read data, because the picture was written to the
            // temporary file given as EXTRA_OUTPUT.
            selectedImage = Uri.fromFile(getTempFile(getApplicationContext()));
            picturePath = getTempFile(getApplicationContext()).getAbsolutePath();
            Picasso.with(getApplicationContext()).load(selectedImage).fit().placeholder(R.drawable.ic_addmedia).into(imgAddMedia, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    // This overwrites the captured photo at the same path with the resized copy of
                    // the displayed bitmap.
                    saveFromGallery(imgAddMedia);

                    isAddMedia = true;
                }
                @Override
                public void onError() {

                }
            });
        }else if(requestCode == RESULT_LOAD_EDIT && resultCode == RESULT_OK){

            // The edit branch takes its preview from the returned Uri but still uploads whatever
            // sits at the temporary path.
            picturePath = getTempFile(getApplicationContext()).getAbsolutePath();
            selectedImage = data.getData();
            Picasso.with(getApplicationContext()).load(selectedImage).fit().placeholder(R.drawable.ic_addmedia).into(imgAddMedia);

            isAddMedia = true;
        }
    }
    //Save Temp Gallery
    private File saveFromGallery(ImageView image){
        // Writes the view's current bitmap to <external storage>/<package
        // name>/<notification_id>.png, the same path that getTempFile and removeTempFile build.
        File dir = new File(Environment.getExternalStorageDirectory(), getApplicationContext().getPackageName());
        if (!dir.exists())
            dir.mkdir();

        // The larger side is fitted to 400 px with the aspect kept: 1600x1200 gives ratio
        // min(0.25, 0.333)=0.25, so 400x300; a 200x100 picture gives ratio 2 and is enlarged to
        // 400x200.
        float maxImageSize = 400;
        try{
            FileOutputStream outStream = new FileOutputStream(dir.getAbsolutePath() +"/" + notification_id + ".png");

            ImageView mImage = new ImageView(getApplicationContext());
            float ratio = Math.min(maxImageSize / ((BitmapDrawable)image.getDrawable()).getBitmap().getWidth(), maxImageSize / ((BitmapDrawable)image.getDrawable()).getBitmap().getHeight());
            int width = Math.round(ratio * ((BitmapDrawable)image.getDrawable()).getBitmap().getWidth());
            int height = Math.round(ratio * ((BitmapDrawable)image.getDrawable()).getBitmap().getHeight());
            Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable)image.getDrawable()).getBitmap(), width, height, true);

            // PNG is lossless, so the quality value of 70 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 70, outStream);
            outStream.flush();
            outStream.close();
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }catch (IOException e){
            e.printStackTrace();
        }
        // The File is returned even when writing failed, so it may not exist.
        return new File(dir,notification_id + ".png");
    }
    //Getting temp File
    private File getTempFile(Context context){
        // Creates the package folder if it is missing; the file itself is not created here.
        final File path = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        if(!path.exists())
            path.mkdir();
        return new File(path, notification_id + ".png");
    }
    //Remove Temp File
    private void removeTempFile(Context context){
        // Builds the same path as getTempFile, so a new camera shot or pick starts without the
        // previous file.
        File path = new File(Environment.getExternalStorageDirectory(),context.getPackageName()+"/"+ notification_id +".png");
        if(path.exists())
            path.delete();
    }
    //Fungsi lainya
    @Override public void onBackPressed() {
        // Back first closes an open media panel or preview, and only leaves the screen when
        // neither is showing.
        if(findViewById(R.id.llAddMedia).getVisibility()==View.VISIBLE || findViewById(R.id.rlPreviewAddmedia).getVisibility()==View.VISIBLE){
            findViewById(R.id.llAddMedia).setVisibility(View.GONE);
            findViewById(R.id.rlPreviewAddmedia).setVisibility(View.GONE);
        }else {
            finish();
        }
    }

    //Fungsi kirim data qna
    public void sendDataQna(){
        // A random id per upload; the receiver callbacks get this id back.
        final String uploadID = UUID.randomUUID().toString();
        final String serverUrlString = ConfigUrl.QUIZ_QNA;

        try {
            // The access token goes in the "Netaccount" header and the picture in the "files"
            // part, next to the same fields as the form post; a failed upload is retried at most
            // twice.
            new MultipartUploadRequest(getApplicationContext(), uploadID, serverUrlString)
                    .addHeader("Netaccount", TonUser.getInstance(getApplicationContext()).getAccessToken())
                    .addFileToUpload(picturePath, "files")
                    .addParameter(ConfigParams.USER_ID, TonUser.getInstance(getApplicationContext()).getUserId())
                    .addParameter(ConfigParams.NOTIFICATION_ID, String.valueOf(obj_notification.getNotification_id()))
                    .addParameter(ConfigParams.QUEST_ID, String.valueOf(obj_notification.getCampaign_id()))
                    .addParameter(ConfigParams.PROGRAM_ID, String.valueOf(obj_notification.getProgram_id()))
                    .addParameter(ConfigParams.PROGRAM_LIST_ID, String.valueOf(obj_notification.getProgram_list_id()))
                    .addParameter(ConfigParams.USER_RESPON, etQnA.getText().toString())
                    .setNotificationConfig(new UploadNotificationConfig().setAutoClearOnSuccess(true))
                    .setMaxRetries(2)
                    .setMethod("POST")
                    .startUpload();

        } catch (Exception exc) {
            // If building the request throws, the wait dialog shows the failure.
            Log.e("AndroidUploadService", exc.getMessage(), exc);
            dialogAlert.sendDataFailed();

        }
    }

    //fungsi upload receiver
    @Override
    protected void onResume() {
        super.onResume();
        // The receiver exists only when a notification was loaded in onCreate; it is registered on
        // each resume and unregistered only in onDestroy.
        if(uploadReceiver!=null)
            uploadReceiver.register(getApplicationContext());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(uploadReceiver!=null)
            uploadReceiver.unregister(getApplicationContext());
    }
    public void DaftarResiver(){
        // Receives upload progress, errors and completion for the multipart path and reports them
        // in the wait dialog made by onSubmit.
        uploadReceiver = new RCV_Upload() {

            public String TAG = "Qna Respone";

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

                // A failed upload shows the generic failure message in the wait dialog.
                dialogAlert.sendDataFailed();
            }

            @Override
            public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
                // Success is shown only when the server's answer says so, as for the text answer.
                super.onCompleted(uploadId, serverResponseCode, serverResponseMessage);
                // The response body is parsed into the same ObjDataRequest shape as the form
                // post's reply, so both paths check status the same way.
                ObjDataRequest result = new ObjDataRequest(serverResponseMessage);

                Log.i(TAG, "Upload with ID " + uploadId
                        + " has been completed with HTTP "
                        + serverResponseCode
                        + ". Response from server: " + new String(serverResponseMessage));

                if (!result.getStatus()) {
                    dialogAlert.sendDataFailed(String.valueOf(Html.fromHtml(result.getMesagge())));
                    return;
                }
                dialogAlert.sendDataSuccessMessage(msgThanks);
                dialogAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        try {
                            // Unlike the form post, the answer is stored only when the success
                            // dialog is dismissed, and the screen then closes without setting a
                            // result.
                            realm.beginTransaction();

                            JSONObject answerData = new JSONObject();
                            answerData.put("response", etQnA.getText().toString());
                            answerData.put("files", selectedImage);

                            obj_notification.setIs_answer(true);
                            obj_notification.setData_answer(answerData.toString());

                            realm.commitTransaction();

                            dialogAlert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    finish();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        finish();
                    }
                });
            }
        };
    }
}
