/*
 * Tests the QnA card: a text answer alone or with a picture, the picture coming from the camera or
 * from the gallery. Each test first registers MediaScanner as the media store. picture then opens
 * the chooser, writes a blank photo to the path the screen asked for and hands it back as the
 * other app's result. After sending, the test goes back home and waits until the stored card holds
 * the answer, with the server's address of the upload. Failure cases cover a missing file, a
 * cancelled camera, an empty answer and an answer the server already holds.
 */
package id.codigo.netconnect.home;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import id.codigo.netconnect.Phone;
import id.codigo.netconnect.R;
import id.codigo.netconnect.config.ConfigUrl;
import id.codigo.netconnect.view.activity.home.ACT_HOME;

import static id.codigo.netconnect.Phone.until;
import static id.codigo.netconnect.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QnA cards: a text answer, with or without a picture from the camera or the gallery. */
public class QnaTest extends Home {

    @Before
    public void mediaStore() {
        // Set up before every test, so each camera intent finds a media store under its authority.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    static View button(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches text that contains the given string, ignoring case. get(0)
        // throws if no view matches.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** A 640 x 420 photo saved where the camera or gallery app puts it. */
    static File photo(File file) throws Exception {
        file.getParentFile().mkdirs();
        // A blank 640 × 420 RGB image written as PNG, whatever the file's extension.
        ImageIO.write(new BufferedImage(640, 420, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** The phone's media store as a camera intent needs it: a scanned file keeps its address. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Answers every call with the file address of the path passed in arg, under EXTRA_STREAM.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The test uses no other media store operation: queries return no cursor, and writes
            // change nothing.
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Picks a picture through the camera or gallery button, the other app handing back a photo. */
    static void picture(final Activity qna, String source, String action) throws Exception {
        qna.findViewById(R.id.imgAddMedia).performClick();
        button(qna, source).performClick();
        // Takes the intent the screen started for a result, so a later call sees only newer ones.
        Intent asked = shadowOf(qna).getNextStartedActivityForResult().intent;
        assertEquals(action, asked.getAction());
        // The photo is written at the EXTRA_OUTPUT path, as a camera app would.
        File file = photo(new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // A second copy, with .jpg appended, is handed back as the result's data, as a gallery app
        // would.
        File picked = photo(new File(file.getPath() + ".jpg"));
        shadowOf(qna).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(until(new Callable<Boolean>() {
            public Boolean call() {
                // The class name is compared as a string, so the drawable type need not be
                // imported.
                return ((ImageView) qna.findViewById(R.id.imgAddMedia)).getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
            }
        }));
    }

    /** Back home, the reloaded card holds the answer with the server's address of the uploaded picture. */
    static Callable<Boolean> uploaded(final int id) {
        return new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return stored(id) != null && stored(id).getIs_answer()
                        && new JSONObject(stored(id).getData_answer()).getString("files").startsWith(ConfigUrl.BASE + "img/upload-");
            }
        };
    }

    @Test
    public void answerWithACameraPictureIsUploadedAndShownOnReopen() throws Exception {
        ACT_HOME home = open();
        final Activity qna = tap(home, id(1));
        ((EditText) qna.findViewById(R.id.etQNA)).setText("More sport news");
        picture(qna, "Camera", MediaStore.ACTION_IMAGE_CAPTURE);
        button(qna, "Send").performClick();
        assertTrue(until(says("Thank you, you earned 10 points!")));
        assertTrue(until(closed(qna)));
        // Returning home lets it reload the cards, and with them the answer and its picture
        // address.
        Phone.back(screen(home), qna);
        assertTrue(until(uploaded(id(1))));
        BufferedImage sent = ImageIO.read(new URL(new JSONObject(stored(id(1)).getData_answer()).getString("files")));
        // The 640 × 420 photo scaled to a width of 400 is 420 × 400 / 640 = 262.5, rounded to 263
        // px.
        assertEquals("the photo at 400 px, not a blown-up thumbnail", "400x263", sent.getWidth() + "x" + sent.getHeight());
        Activity again = tap(home, id(1));
        // Reopening an answered QnA shows a toast, hides the answer form and shows the stored text
        // and picture.
        assertEquals("You already participate", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, again.findViewById(R.id.trAnswer).getVisibility());
        assertEquals("More sport news", text(again.getWindow().getDecorView(), R.id.tvQnAAnswer));
        assertEquals(View.VISIBLE, again.findViewById(R.id.imgQnAAnswer).getVisibility());
    }

    @Test
    public void textOnlyAnswerAnEmptyOneRefusedAndAGalleryPicture() throws Exception {
        ACT_HOME home = open();
        Activity qna = tap(home, id(1));
        // Nothing is written yet, so sending must be refused.
        button(qna, "Send").performClick();
        assertTrue(until(says("Please write your answer")));
        ((EditText) qna.findViewById(R.id.etQNA)).setText("Hello");
        button(qna, "Send").performClick();
        assertTrue(until(answered(id(1))));
        // A text-only answer is stored with an empty files field.
        assertEquals("{\"response\":\"Hello\",\"files\":\"\"}", stored(id(1)).getData_answer());
        // A second account signs in and opens a fresh home to answer the same card.
        home = open("budi@netconnect.test", "Budi1234");
        qna = tap(home, id(1));
        ((EditText) qna.findViewById(R.id.etQNA)).setText("Hi");
        picture(qna, "Gallery", Intent.ACTION_PICK);
        button(qna, "Send").performClick();
        assertTrue(until(says("Thank you, you earned 10 points!")));
        assertTrue(until(closed(qna)));
        Phone.back(screen(home), qna);
        assertTrue(until(uploaded(id(1))));
    }

    @Test
    public void aLostPictureFailsACancelledCameraDropsItAndARefusedUploadShowsWhy() throws Exception {
        ACT_HOME home = open();
        Activity qna = tap(home, id(1));
        picture(qna, "Camera", MediaStore.ACTION_IMAGE_CAPTURE);
        // the phone's storage was cleaned before the send
        new File(Environment.getExternalStorageDirectory(), qna.getPackageName() + "/" + id(1) + ".png").delete();
        button(qna, "Send").performClick();
        assertTrue(until(says("Failed to send data")));
        qna.findViewById(R.id.imgAddMedia).performClick();
        button(qna, "Change").performClick();
        button(qna, "Camera").performClick();
        // A cancelled camera drops the picture; with no text either, sending asks for an answer
        // again.
        shadowOf(qna).receiveResult(shadowOf(qna).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        button(qna, "Send").performClick();
        assertTrue(until(says("Please write your answer")));
        picture(qna, "Gallery", Intent.ACTION_PICK);
        // the same account answers on another phone meanwhile
        Phone.post(ConfigUrl.QUIZ_QNA, "user_id=1&notification_id=" + id(1) + "&user_respon=Hello");
        button(qna, "Send").performClick();
        assertTrue(until(says("You already participate in this activity")));
        // The refused send leaves the local card unanswered.
        assertFalse(stored(id(1)).getIs_answer());
    }
}
