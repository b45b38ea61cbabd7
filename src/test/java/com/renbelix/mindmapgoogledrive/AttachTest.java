/*
 * Tests a selected goal's attachments end to end. It covers links typed in the panel, device files
 * picked through the file dialog, and Drive files whose picker answer passes through
 * DriveActivity. It also covers opening each attachment by kind, the FragatchActivity list editor,
 * and the picture preview with the panel switch. Every test begins with startAndSelect, which
 * seeds the goal and its attachments, launches, and taps the goal. list and row read the panel's
 * attachment list.
 */
package com.renbelix.mindmapgoogledrive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.OpenFileActivityBuilder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

public class AttachTest extends AppTest {
    FGR goal;
    File storage = Environment.getExternalStorageDirectory();

    /**
     * Each string starting with http becomes a Links row. Any other string becomes an Images row
     * with Pos set to its index among all the arguments, links included, so for a link followed by
     * one file path the file gets Pos 1.
     */
    void startAndSelect(String... files) {
        seedFigure(1, 1, "Goal", 100, 100);
        for (int i = 0; i < files.length; i++) {
            ContentValues cv = new ContentValues();
            cv.put("GoalID", 1);
            cv.put(files[i].startsWith("http") ? "Link" : "Image", files[i]);
            if (!files[i].startsWith("http"))
                cv.put("Pos", i);
            seed(files[i].startsWith("http") ? "Links" : "Images", cv);
        }
        start();
        goal = figure("Goal");
        tap(goal);
    }

    static File file(File dir, String name) throws Exception {
        // Creates the folder tree and an empty file; a file that already exists is left as it is.
        dir.mkdirs();
        File f = new File(dir, name);
        f.createNewFile();
        return f;
    }

    ListView list() {
        return a.fnav.fragbot1.Im_vs_LV.getATCHLV();
    }

    static String row(ListView lv, int i) {
        // Each adapter item is a map with the shown text under "text"; a missing key gives the
        // string "null".
        return String.valueOf(((Map) lv.getAdapter().getItem(i)).get("text"));
    }

    /** The panel's Other, then one of the dialog's buttons. */
    void other(int button) {
        click(panel(R.id.bttn_atch_others));
        // Clicks the button inside the latest dialog, the one that Other has just opened.
        click(ShadowDialog.getLatestDialog().findViewById(button));
    }

    static <T extends View> T find(View v, Class<T> type) {
        // Searches depth-first and returns the first view of the type in pre-order, or null.
        if (type.isInstance(v))
            return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /**
     * Clicks, by position and id, each item whose text equals text; the item view passed is null.
     */
    static void pick(ListView lv, String text) {
        ListAdapter adapter = lv.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (text.equals(adapter.getItem(i).toString()))
                lv.performItemClick(null, i, i);
        idle();
    }

    @Test
    public void typedLinkIsAttached() {
        startAndSelect();
        other(R.id.Btn_URL);
        // After Btn_URL, the link field is found by type as the first EditText under frgmContBot.
        EditText link = find(a.findViewById(R.id.frgmContBot), EditText.class);
        link.setText("example.org");
        enter(link);
        assertEquals("http://example.org", row(list(), 0));
        assertTrue(list().isShown());
        assertEquals(1, count("Links", "GoalID = 1 AND Link = 'http://example.org'"));
        assertNotNull(panel(R.id.bttn_atch_others));

        // Back in the field gives up the link and brings both buttons back.
        other(R.id.Btn_URL);
        link.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(list().isShown());
        assertNotNull(panel(R.id.bttn_atch_others));
        assertNotNull(panel(R.id.bttn_atch_adrive));
    }

    @Test
    public void deviceFileIsAttached() throws Exception {
        // DCIM holds b.txt, a.jpg and a Camera folder containing c.jpg. The dialog is expected to
        // open in DCIM, since Camera/ is picked there.
        File dcim = new File(storage, Environment.DIRECTORY_DCIM);
        File picked = file(dcim, "b.txt");
        file(dcim, "a.jpg");
        file(new File(dcim, "Camera"), "c.jpg");
        startAndSelect();
        other(R.id.Btn_FIL);
        ListView files = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class);
        pick(files, "Camera/");
        // Inside Camera the list is ".." and c.jpg, so c.jpg sits at position 1.
        assertEquals(2, files.getAdapter().getCount());
        assertEquals("c.jpg", files.getAdapter().getItem(1));
        pick(files, "..");
        pick(files, "b.txt");
        // Picking a file closes the dialog and attaches the file's full path.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(1, list().getAdapter().getCount());
        assertEquals(picked.getPath(), row(list(), 0));
        assertEquals(1, count("Images", null));
        assertEquals(picked.getPath(), value("select Image from Images where GoalID = 1"));
    }

    /** The panel's Drive, and the picker's answer as it reaches DriveActivity. */
    Activity drive(int pickerResult, Intent pickerAnswer) {
        click(panel(R.id.bttn_atch_adrive));
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        DriveActivity drive = Robolectric.buildActivity(DriveActivity.class, request).setup().get();
        assertNotNull(SharedData.mGoogleApiClient);
        assertEquals(1, shadowOf(drive).getLastIntentSenderRequest().requestCode);
        // Delivers the picker's answer under request code 1, the code DriveActivity asked with.
        drive.onActivityResult(1, pickerResult, pickerAnswer);
        assertTrue(drive.isFinishing());
        // The result code and intent that DriveActivity set reach MainActivity as the answer to
        // its own request.
        shadowOf(a).receiveResult(request, shadowOf(drive).getResultCode(), shadowOf(drive).getResultIntent());
        idle();
        return drive;
    }

    @Test
    public void pickedDriveFileIsAttachedAndOpens() {
        startAndSelect();
        drive(Activity.RESULT_OK, new Intent().putExtra(OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID, new DriveId("abc")));
        // A DriveId with resource id abc is stored and listed as GoogleDriveId:abc.
        assertEquals("GoogleDriveId:abc", row(list(), 0));
        assertEquals(1, count("Links", "GoalID = 1 AND Link = 'GoogleDriveId:abc'"));
        list().performItemClick(null, 0, 0);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Tapping a Drive row opens a view intent for a web address built from the resource id.
        assertEquals("https://docs.google.com/file/d/abc", view.getDataString());
    }

    @Test
    public void cancelledDrivePickAddsNothing() {
        startAndSelect();
        // A cancelled pick reaches DriveActivity with null data, so it ends with RESULT_CANCELED.
        // MainActivity then shows a toast and stores nothing.
        drive(Activity.RESULT_CANCELED, null);
        assertEquals("Wrong result", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list().getAdapter().getCount());
        assertEquals(0, count("Links", null));
    }

    Intent open(int row) {
        // Returns the activity the tap started, or null if it started none.
        list().performItemClick(null, row, row);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void attachmentsOpenByKind() throws Exception {
        File pdf = file(storage, "doc.pdf");
        // A path from another device is looked for in the app's folder.
        File moved = file(new File(storage, RuntimeEnvironment.getApplication().getString(R.string.app_path)), "report.txt");
        File photo = file(storage, "photo");
        // The rows are: 0 the link, 1 a PDF, 2 a Windows-style path, 3 a file with no extension,
        // and 4 a path that was never created.
        startAndSelect("http://example.org", pdf.getPath(), "C:\\docs\\report.txt", photo.getPath(), "/gone/old.pdf");
        assertEquals("http://example.org", open(0).getDataString());
        Intent intent = open(1);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/pdf", intent.getType());
        assertEquals("file:" + pdf.getPath(), intent.getDataString());
        intent = open(2);
        assertEquals("text/plain", intent.getType());
        // The Windows path's file name, report.txt, is found in the app_path folder under external
        // storage, and that file's absolute path is opened.
        assertEquals("file:" + moved.getAbsolutePath(), intent.getDataString());
        assertEquals("image/*", open(3).getType());
        // A file that is nowhere opens nothing.
        assertNull(open(4));
        // With no app to view it, the tap does nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(open(1));
    }

    @Test
    public void editListDeletesAndSetsTheDefaultPicture() throws Exception {
        // The links get no Pos; notes.txt is stored at Pos 2 and pic.png at Pos 3.
        startAndSelect("http://a.org", "http://b.org", "/x/notes.txt", "/x/pic.png");
        other(R.id.Btn_Edt_Lst);
        // Edit list starts FragatchActivity, which the test then runs with that same intent.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(FragatchActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<FragatchActivity> edit =
                Robolectric.buildActivity(FragatchActivity.class, intent).setup();
        FragatchActivity list = edit.get();

        // populateItems lays out the rows so getChildAt returns a view for the click.
        shadowOf(list.lvLinks).populateItems();
        list.lvLinks.performItemClick(list.lvLinks.getChildAt(0), 0, 0);
        click(list.findViewById(R.id.BtnDel_Url));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // After confirming, the first link is gone from the list and the table, and its delete
        // button is disabled again.
        assertEquals(1, list.lvLinks.getAdapter().getCount());
        assertEquals("http://b.org", list.lvLinks.getAdapter().getItem(0));
        assertEquals(0, count("Links", "Link = 'http://a.org'"));
        assertFalse(list.BtnDel_Url.isEnabled());

        shadowOf(list.lvFiles).populateItems();
        // Row 1 of the files list is pic.png at this point.
        list.lvFiles.performItemClick(list.lvFiles.getChildAt(1), 1, 1);
        assertTrue(list.BtnSetDefault_Img.isEnabled());
        click(list.BtnSetDefault_Img);
        // Setting pic.png as the default renumbers positions from 0: pic.png gets Pos 0 and
        // notes.txt gets Pos 1.
        assertEquals("/x/pic.png", value("select Image from Images where GoalID = 1 and Pos = 0"));
        assertEquals("/x/notes.txt", value("select Image from Images where GoalID = 1 and Pos = 1"));

        // The list is laid out again because the order changed. Row 1 is now notes.txt, and Set
        // default is disabled for it.
        shadowOf(list.lvFiles).populateItems();
        list.lvFiles.performItemClick(list.lvFiles.getChildAt(1), 1, 1);
        assertFalse(list.BtnSetDefault_Img.isEnabled());
        click(list.BtnDel_Fil);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, list.lvFiles.getAdapter().getCount());
        assertEquals(0, count("Images", "Image = '/x/notes.txt'"));

        // After the editor pauses and stops, the main panel's list shows what is left, the
        // remaining link first and then pic.png.
        edit.pause().stop();
        idle();
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("http://b.org", row(list(), 0));
        assertEquals("/x/pic.png", row(list(), 1));
    }

    @Test
    public void firstPictureIsPreviewedAndTheAttachmentsPanelComesAndGoes() throws Exception {
        File pic = file(storage, "pic.png");
        startAndSelect(pic.getPath(), "http://example.org");
        // The first child of FrameLayout1 is the preview of pic.png, the picture stored at Pos 0.
        FrameLayout frame = panel(R.id.FrameLayout1);
        ImageView preview = (ImageView) frame.getChildAt(0);
        click(preview);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals("image/*", intent.getType());
        assertEquals("file:" + pic.getPath(), intent.getDataString());
        // With no activity able to view images, the second click starts nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(preview);
        assertNull(shadowOf(a).getNextStartedActivity());

        // imgBtnRight swaps the bottom panel for fragatch with the attachment list. Its ImgBtnLeft
        // swaps back and removes fragatch.
        click(panel(R.id.imgBtnRight));
        assertTrue(a.fnav.fragatch.isAdded());
        assertTrue(list().isShown());
        click(a.fnav.fragatch.ImgBtnLeft);
        assertTrue(a.fnav.fragbot1.isAdded());
        assertFalse(a.fnav.fragatch.isAdded());
    }
}
