/*
 * Walks the video-making flow under Robolectric: picking photos from the media store, the grid of
 * photo and caption units in TemplatePhotoActivity, the text, photo and video editors, switching
 * template, and making the video, which uploads to StorageServer and calls ApiServer. setUp resets
 * every StandIns server, registers MediaStoreProvider under the media authority, saves a user
 * holding a token issued by ApiServer, and downloads one PNG from which every photo file is
 * written. Screens are chained by hand: next() builds the activity that was last started, while
 * requested, open and deliver carry a startActivityForResult round trip from caller to callee and
 * back. The grid is read through grid(), and server traffic through paths(), which leaves out
 * /files/ downloads.
 */
package com.pelnemex.lightmv;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.InetAddresses;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.executor.CallerThreadGlide;
import com.pelnemex.lightmv.account.AccountManager;
import com.pelnemex.lightmv.account.bean.UserInfo;
import com.pelnemex.lightmv.ui.activity.ChangeTemplateActivity;
import com.pelnemex.lightmv.ui.activity.EditPhotoActivity;
import com.pelnemex.lightmv.ui.activity.EditTextActivity;
import com.pelnemex.lightmv.ui.activity.EditVideoActivity;
import com.pelnemex.lightmv.ui.activity.HomeActivity;
import com.pelnemex.lightmv.ui.activity.InputResourceActivity;
import com.pelnemex.lightmv.ui.activity.PhotoActivity;
import com.pelnemex.lightmv.ui.activity.TemplatePhotoActivity;
import com.pelnemex.lightmv.ui.adapter.UnitAdapter;
import com.pelnemex.lightmv.ui.util.TaskApi;
import com.pelnemex.lightmv.viewmodel.livedata.ProjectScenes;
import com.pelnemex.lightmv.viewmodel.livedata.ScenesUnit;
import com.pelnemex.lightmv.viewmodel.livedata.ScenesUnitConstraint;
import com.pelnemex.lightmv.viewmodel.livedata.TaskInfo;
import com.pelnemex.sheyingtup.R;
import com.pelnemex.standins.ApiServer;
import com.pelnemex.standins.MediaStoreProvider;
import com.pelnemex.standins.StandIns;
import com.pelnemex.standins.StorageServer;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Call;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Making a video: pick photos, arrange photos and captions, switch template, upload and render. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MakeVideoTest.LiteralIpOnly.class)
public class MakeVideoTest {
    /** Glide is a process-wide singleton; each test's application needs a fresh one. */
    @Before
    public void startGlide() {
        CallerThreadGlide.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDownGlide() {
        // Released after each test so the next initialisation starts without an instance.
        Glide.tearDown();
    }


    /** As on a device, only literal addresses are numeric (Robolectric resolves any host). */
    @Implements(InetAddresses.class)
    public static class LiteralIpOnly {
        @Implementation
        protected static boolean isNumericAddress(String address) {
            return address.matches("[0-9.]+|.*:.*");
        }
    }

    /**
     * Compared with equals against the latest toast, so these must match the app's strings
     * exactly.
     */
    private static final String NETWORK_ERROR = "Network error. Please try again later.";
    private static final String UPLOAD_FAILED = "Upload failed. Please try again.";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Issued in setUp and sent by newTask, so tasks belong to the user saved through
     * AccountManager.
     */
    private String apiToken;
    /**
     * Bytes of the downloaded cover image; every photo file is written from them, and the make
     * test compares uploaded objects with them.
     */
    private byte[] png;

    @Before
    public void setUp() throws Exception {
        StandIns.resetAll();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Any tokens issued earlier were cleared by resetAll on the line above.
        apiToken = ApiServer.issueApiToken("maker@example.com");
        UserInfo user = new UserInfo();
        user.setApi_token(apiToken);
        // The logout and other-account test later replaces or removes this user to see uploads
        // refused.
        AccountManager.getInstance().saveUserInfo(user, true);
        // Fetched over HTTP from ApiServer, so the picture is a real PNG that the app and Glide
        // can decode.
        try (InputStream in = new URL(ApiServer.baseUrl() + "/files/cover_101.png").openStream()) {
            png = in.readAllBytes();
        }
    }

    /** Puts n photos into a folder of the media store, newest first. */
    private List<File> photos(String dir, int n) throws Exception {
        List<File> files = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // For dir DCIM/Camera and i = 0 this is DCIM/Camera/p0.png under external storage.
            File f = new File(Environment.getExternalStorageDirectory(), dir + "/p" + i + ".png");
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), png);
            // Each file is (index + 1) minutes older than the base, minus dir.length() hours:
            // DCIM/Camera (11 letters) sits 11 h back and Pictures/Trips (14) 14 h back, so p0 is
            // the newest in its folder and Camera is newer than Trips.
            f.setLastModified(1700000000000L - (files.size() + 1) * 60000L - dir.length() * 3600000L);
            MediaStoreProvider.addImage(app, f, null);
            files.add(f);
        }
        return files;
    }

    /** Creates a task on the stand-in as MakeTemplateActivity does and reads it back as it does. */
    private TaskInfo newTask(int themeId, String resolution) throws Exception {
        // Builds the same form body the app sends; resolution is left out when null so the server
        // picks the template's own.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.baseUrl() + "/tasks").openConnection();
        // Asking for output makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("api_token=" + apiToken + "&language=en&theme_id=" + themeId
                    + (resolution == null ? "" : "&resolution=" + resolution)).getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            // The answer wraps the task under data, which TaskInfo.fromJson reads as the app does.
            return TaskInfo.fromJson(new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data"));
        }
    }

    /** Like Await.until, letting the main looper's clock run too (the picker posts its lists late). */
    private static void until(String what, BooleanSupplier condition) {
        // Each poll first idles the looper through Await, then advances the clock 100 ms so
        // delayed posts also run before the condition is tested.
        Await.until(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /**
     * Pops started activities in order, skipping any of other types, until one of the wanted class
     * appears; an empty queue fails with the class name.
     */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
            assertNotNull("no " + type.getSimpleName() + " was started", intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        // Built through setup(), so the screen is resumed and laid out when returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Codes the tests expect: 1 for the text editor, 2 the photo editor, 3 the video editor and 4
     * the template switcher.
     */
    private static IntentForResult requested(Activity from, int requestCode) {
        IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(requestCode, r.requestCode);
        return r;
    }

    /**
     * Checks the intent targets the expected class before building that activity from it.
     */
    private static <T extends Activity> T open(IntentForResult r, Class<T> type) {
        assertEquals(type.getName(), r.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, r.intent).setup().get();
    }

    /**
     * The callee must have finished; its result code and intent are then handed to the caller's
     * onActivityResult through receiveResult.
     */
    private static void deliver(Activity to, IntentForResult r, Activity from) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(r.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        // A condition that is always true still makes one pass of idling plus 100 ms of clock, so
        // the grid's redraw has run.
        until("the grid to redraw", () -> true);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The units the grid shows, as captions ("text:...") or photo values. */
    private static List<String> grid(Activity screen) {
        RecyclerView rv = screen.findViewById(R.id.recycler_view_photo);
        // Waits until every adapter item has a laid-out child, which also makes child indexes
        // equal to adapter positions for cell().
        until("the grid to lay out", () -> rv.getChildCount() == rv.getAdapter().getItemCount());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View cell = rv.getChildAt(i);
            // The unit comes from the view holder's binding, so photo values can be read even
            // though they are not shown as text.
            ScenesUnit unit = ((UnitAdapter.UnitViewHolder) rv.getChildViewHolder(cell)).binding.getScenesUnit();
            // A cell with its caption view showing reads as text:caption, for example text:Tap to
            // add text; any other cell reads as its unit value, a file path or a server resource
            // id.
            shown.add(cell.findViewById(R.id.tv_thumb).isShown() ? "text:" + text(cell.findViewById(R.id.tv_thumb)) : unit.value);
        }
        return shown;
    }

    private static View cell(Activity screen, int position) {
        // Child index equals adapter position only once grid() has waited for the full layout.
        return ((RecyclerView) screen.findViewById(R.id.recycler_view_photo)).getChildAt(position);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * Order matters: enter delete mode, select the cell's thumbnail, press delete, then confirm in
     * the dialog that appears.
     */
    private static void delete(Activity screen, int position) {
        click(screen, R.id.tvp_delete);
        cell(screen, position).findViewById(R.id.iv_thumb).performClick();
        click(screen, R.id.tvp_delete_all);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
    }

    private TemplatePhotoActivity withPhotos(TaskInfo task, int n) {
        // Opens the picker directly with the task under the taskinfo extra, skipping
        // InputResourceActivity.
        Intent intent = new Intent(app, PhotoActivity.class).putExtra("taskinfo", task);
        return addPhotos(Robolectric.buildActivity(PhotoActivity.class, intent).setup().get(), n);
    }

    /** Picks the newest n of all recent photos and adds them. */
    private TemplatePhotoActivity addPhotos(PhotoActivity picker, int n) {
        // Photos are listed newest first, so with the timestamps from photos() the first n cells
        // are p0 to p(n-1) of the newest folder.
        GridView photos = picker.findViewById(R.id.gv_grid);
        // The picker fills its grid late, so this waits until at least n cells exist.
        until("the photos", () -> photos.getChildCount() >= n);
        for (int i = 0; i < n; i++) {
            photos.getChildAt(i).findViewById(R.id.iv_radio).performClick();
        }
        // Done starts TemplatePhotoActivity, which next() then builds.
        click(picker, R.id.tv_right);
        return next(TemplatePhotoActivity.class);
    }

    private List<String> paths() {
        List<String> out = new ArrayList<>();
        for (ApiServer.Received r : ApiServer.received()) {
            // Skips file downloads, such as setUp's image fetch, so only API calls are listed, in
            // arrival order.
            if (!r.path.startsWith("/files/")) {
                out.add(r.method + " " + r.path);
            }
        }
        return out;
    }

    @Test
    public void pickerListsAlbumsWithCountsAndAddsTheChosenPhotosToTheGrid() throws Exception {
        // One older photo in a second folder gives the picker two albums, with 4 photos in all.
        photos("Pictures/Trips", 1);
        List<File> camera = photos("DCIM/Camera", 3);
        Intent start = new Intent(app, InputResourceActivity.class).putExtra("taskinfo", newTask(201, null));
        InputResourceActivity input = Robolectric.buildActivity(InputResourceActivity.class, start).setup().get();
        // The needed count, 6, comes from template 201 as served by ApiServer.
        assertEquals("This template needs 6 photos. Tap the button below to add them.", text(input.findViewById(R.id.tv_input_tips)));
        // Adding files moves to the picker and finishes this screen.
        click(input, R.id.iv_input_files);
        assertTrue(input.isFinishing());

        PhotoActivity picker = next(PhotoActivity.class);
        GridView photos = picker.findViewById(R.id.gv_grid);
        ListView albums = picker.findViewById(R.id.lv_list);
        // The opening list is all recent photos from both folders: three Camera photos, then the
        // older Trips one.
        until("all recent photos", () -> photos.getChildCount() == 4);
        photos.getChildAt(0).findViewById(R.id.iv_radio).performClick();
        // The Done button shows the number of picks.
        assertEquals("Done(1)", text(picker.findViewById(R.id.tv_right)));
        // Tapping the title swaps the photo grid for the album list.
        click(picker, R.id.tv_title);
        until("the albums", () -> !photos.isShown() && albums.getChildCount() == 2);
        // Camera is a folder the settings file puts first.
        for (int i = 0; i < 2; i++) {
            View row = albums.getChildAt(i);
            // Each row reads as name plus count, for example Camera 3 photos.
            assertEquals(i == 0 ? "Camera 3 photos" : "Trips 1 photos",
                    text(row.findViewById(R.id.tv_item_name)) + " " + text(row.findViewById(R.id.tv_item_count)));
        }

        // Position 0 is the Camera album.
        albums.performItemClick(albums.getChildAt(0), 0, 0);
        until("the Camera photos", () -> photos.isShown() && photos.getChildCount() == 3);
        // Changing album drops the picks made in the other one, and the count says so.
        assertEquals("Done(0)", text(picker.findViewById(R.id.tv_right)));
        // Picks cells 0 and 2, that is p0 and p2 of Camera, skipping p1.
        photos.getChildAt(0).findViewById(R.id.iv_radio).performClick();
        photos.getChildAt(2).findViewById(R.id.iv_radio).performClick();
        assertEquals("Done(2)", text(picker.findViewById(R.id.tv_right)));
        click(picker, R.id.tv_right);
        // Done finishes the picker once the picks are handed on.
        assertTrue(picker.isFinishing());

        TemplatePhotoActivity make = next(TemplatePhotoActivity.class);
        // The picks keep their order and sit between the template's opening and ending caption
        // units.
        assertEquals(Arrays.asList("text:Tap to add text", camera.get(0).getPath(), camera.get(2).getPath(), "text:Tap to add text"),
                grid(make));
        // Thumbnails load through Glide after layout, so both photo cells are waited on.
        until("the photo thumbnails", () -> ((ImageView) cell(make, 1).findViewById(R.id.iv_thumb)).getDrawable() != null
                && ((ImageView) cell(make, 2).findViewById(R.id.iv_thumb)).getDrawable() != null);
    }

    @Test
    public void captionIsAddedWithinTheLengthLimitEditedInPlaceAndDeletedAlone() throws Exception {
        photos("DCIM/Camera", 4);
        // Template 101 with 4 photos gives 6 units: two captions around the four photos.
        TemplatePhotoActivity make = withPhotos(newTask(101, null), 4);
        assertEquals(6, grid(make).size());

        // Adding text opens the editor under request code 1.
        click(make, R.id.tvp_addtext);
        IntentForResult add = requested(make, 1);
        EditTextActivity edit = open(add, EditTextActivity.class);
        EditText content = edit.findViewById(R.id.content);
        content.setText("A caption far longer than twenty letters");
        // Input is cut to 20 characters: A caption far longer is exactly 20.
        assertEquals("A caption far longer", content.getText().toString());
        click(edit, R.id.ibt_editT_sure);
        deliver(make, add, edit);
        List<String> shown = grid(make);
        // The new caption is inserted at 5, just before the ending caption, which moves to 6.
        assertEquals(7, shown.size());
        assertEquals("text:A caption far longer", shown.get(5));
        // Expected state after the coming edit: the same list with only position 5 changed.
        List<String> expected = new ArrayList<>(shown);
        expected.set(5, "text:Day two");

        // Tapping a caption opens the editor prefilled with its text, under the same code 1.
        cell(make, 5).findViewById(R.id.tv_thumb).performClick();
        IntentForResult change = requested(make, 1);
        edit = open(change, EditTextActivity.class);
        content = edit.findViewById(R.id.content);
        assertEquals("A caption far longer", content.getText().toString());
        // Clears the field before the new text is typed.
        click(edit, R.id.tvp_delete_all);
        content.setText("Day two");
        click(edit, R.id.ibt_editT_sure);
        deliver(make, change, edit);
        assertEquals(expected, grid(make));
        // Caption changes stay local: no PUT reaches the server before back or make.
        assertTrue(paths().toString(), paths().stream().noneMatch(p -> p.startsWith("PUT")));

        // Every caption is its own unit: the ending one opens at its own place, and deleting the
        // added one leaves the template's captions.
        cell(make, 6).findViewById(R.id.tv_thumb).performClick();
        // The ending caption opens with its own position, 6, in the position extra.
        assertEquals(6, requested(make, 1).intent.getIntExtra("position", -1));
        delete(make, 5);
        expected.remove(5);
        // The grid redraws after the confirmed delete, so its size is waited on.
        until("the caption to go", () -> grid(make).size() == 6);
        assertEquals(expected, grid(make));
    }

    @Test
    public void photoAndVideoUnitsOpenTheirEditorsAndTheEditedPhotoKeepsItsPlace() throws Exception {
        List<File> camera = photos("DCIM/Camera", 2);
        TaskInfo task = newTask(101, null);
        // A video unit added to scene 1 before picking; its file is never created, only its path
        // is used.
        ScenesUnit clip = new ScenesUnit();
        clip.type = "video";
        clip.value = camera.get(0).getParent() + "/clip.mp4";
        task.getProjectFile().getScenes().get(1).units.add(clip);
        TemplatePhotoActivity make = withPhotos(task, 2);
        List<String> before = grid(make);
        // Picked photos follow the units already in the scene: the clip at 1, then p0 and p1.
        assertEquals(Arrays.asList(clip.value, camera.get(0).getPath(), camera.get(1).getPath()), before.subList(1, 4));

        // Cell 3 is p1; a photo unit opens the photo editor under code 2.
        cell(make, 3).findViewById(R.id.iv_thumb).performClick();
        IntentForResult photo = requested(make, 2);
        EditPhotoActivity editor = open(photo, EditPhotoActivity.class);
        click(editor, R.id.tvp_menu_filter);
        RecyclerView filters = shadowOf(app).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_filter_option);
        // The filter popup lists 6 options.
        assertEquals(6, filters.getAdapter().getItemCount());
        // Closing without applying returns a result that leaves the grid unchanged.
        click(editor, R.id.ibt_close);
        deliver(make, photo, editor);
        assertEquals(before, grid(make));

        cell(make, 1).findViewById(R.id.iv_thumb).performClick();
        // A video unit opens under code 3 and carries the unit itself in the unit extra.
        IntentForResult video = requested(make, 3);
        assertEquals(clip.value, ((ScenesUnit) video.intent.getParcelableExtra("unit")).value);
        // Building the video editor from that intent must not throw.
        open(video, EditVideoActivity.class);
    }

    @Test
    public void backSavesTheDraftAndDeletingAnUploadedPhotoRemovesItOnTheServer() throws Exception {
        List<File> camera = photos("DCIM/Camera", 3);
        TaskInfo task = newTask(101, null);
        TemplatePhotoActivity make = withPhotos(task, 3);
        // A photo not uploaded yet only leaves the grid.
        delete(make, 1);
        // Five units minus the deleted photo leave 4.
        until("the photo to go", () -> grid(make).size() == 4);
        // Only the task creation was sent: a photo that was never uploaded is dropped locally.
        assertEquals(Arrays.asList("POST /tasks"), paths());

        // Back saves a draft: the remaining photos are uploaded and the task is PUT, but rendering
        // is not started.
        make.onBackPressed();
        until("the draft to be saved", () -> paths().contains("PUT /tasks/" + task.getTaskId()));
        assertFalse(paths().toString(), paths().contains("POST /tasks/" + task.getTaskId() + "/process"));
        // Two objects: p1 and p2, the photos left after the delete.
        assertEquals(2, StorageServer.objects().size());
        JSONObject saved = ApiServer.task(task.getTaskId());
        JSONArray units = saved.getJSONObject("project_file").getJSONArray("scenes").getJSONObject(1).getJSONArray("units");
        assertEquals(2, units.length());
        String kept = units.getJSONObject(0).getString("value");
        String gone = units.getJSONObject(1).getString("value");
        // The first kept unit is p1, confirming p0 was not uploaded.
        assertEquals(camera.get(1).getName(), units.getJSONObject(0).getString("filename"));

        // Opened again from the works list, the uploaded photo is deleted on the server.
        Intent reopen = new Intent(app, TemplatePhotoActivity.class).putExtra("taskinfo", TaskInfo.fromJson(saved));
        // Reopened from the saved JSON, the photo units now hold server resource ids instead of
        // file paths.
        TemplatePhotoActivity again = Robolectric.buildActivity(TemplatePhotoActivity.class, reopen).setup().get();
        assertEquals(Arrays.asList(kept, gone), grid(again).subList(1, 3));
        // Position 2 holds the second uploaded photo, whose value was saved as gone.
        delete(again, 2);
        until("the server delete", () -> "Deleted.".equals(ShadowToast.getTextOfLatestToast()));
        List<String> calls = paths();
        // Deleting an uploaded unit saves the task and then deletes the resource on the server.
        assertEquals(Arrays.asList("PUT /tasks/" + task.getTaskId(), "DELETE /tasks/" + task.getTaskId() + "/resources"),
                calls.subList(calls.size() - 2, calls.size()));
        assertEquals(Arrays.asList("text:Tap to add text", kept, "text:Tap to add text"), grid(again));
        JSONObject after = ApiServer.task(task.getTaskId());
        // The deleted resource id no longer appears anywhere in the task.
        assertFalse(after.toString().contains(gone));
        assertTrue(after.getJSONObject("project_file").toString().contains(kept));
    }

    @Test
    public void switchingTemplateKeepsThePhotosAndMovesToASupportedResolution() throws Exception {
        List<File> camera = photos("DCIM/Camera", 4);
        // The task starts at a resolution that the next template does not keep.
        TaskInfo task = newTask(101, "720x1280");
        TemplatePhotoActivity make = withPhotos(task, 4);

        // The left title button opens the template switcher under code 4.
        click(make, R.id.tv_left);
        ChangeTemplateActivity closed = open(requested(make, 4), ChangeTemplateActivity.class);
        click(closed, R.id.ibt_close);
        assertTrue(closed.isFinishing());
        // Closing the switcher sets no result intent, so the task is unchanged.
        assertEquals(null, shadowOf(closed).getResultIntent());

        click(make, R.id.tv_left);
        IntentForResult r = requested(make, 4);
        ChangeTemplateActivity change = open(r, ChangeTemplateActivity.class);
        RecyclerView templates = change.findViewById(R.id.recycler_view_all);
        // The list fills late; position 1 is needed for the Lookbook template.
        until("the templates", () -> templates.getChildCount() > 1);
        assertEquals("Lookbook", text(templates.getChildAt(1).findViewById(R.id.tv_template_name)));
        templates.getChildAt(1).performClick();
        // Picking another template warns first, naming the different arrangement and the current
        // resolution.
        Dialog warning = ShadowDialog.getLatestDialog();
        String note = text(warning.findViewById(R.id.title_tv));
        assertTrue(note, note.contains("arranges the content differently") && note.contains("resolution 720x1280"));
        warning.findViewById(R.id.tv_sure).performClick();
        // Confirming fetches the new template's project file, /projectfile/102, and then finishes.
        until("the new project file", change::isFinishing);
        assertTrue(paths().contains("GET /projectfile/102"));
        deliver(make, r, change);

        TaskInfo changed = shadowOf(change).getResultIntent().getParcelableExtra("taskinfo");
        // The resolution moves from 720x1280 to 1920x1080.
        assertEquals("1920x1080", changed.getResolution());
        assertEquals("Lookbook", changed.getProjectFile().getScenes().get(0).units.get(0).getDefaultValue());
        List<String> shown = grid(make);
        // The picked photos move into the new project: p0 is still at position 1 of 6 units.
        assertEquals(camera.get(0).getPath(), shown.get(1));
        assertEquals(6, shown.size());
    }

    @Test
    public void makeUploadsEachPhotoSavesTheProjectStartsRenderingAndOpensTheWorksTab() throws Exception {
        List<File> camera = photos("DCIM/Camera", 4);
        TaskInfo task = newTask(101, null);
        TemplatePhotoActivity make = withPhotos(task, 4);
        String id = task.getTaskId();
        // Make uploads, saves and starts rendering, then finishes and opens HomeActivity.
        click(make, R.id.tv_make_free);
        until("rendering to start", make::isFinishing);
        assertEquals("Upload complete.", ShadowToast.getTextOfLatestToast());
        // The home screen opens at page 2, as the state extra does in HomeTest.
        assertEquals(2, ((ViewPager) next(HomeActivity.class).findViewById(R.id.vp_home)).getCurrentItem());

        // One credentials request, one storage callback per photo, then save and process; later
        // calls, from the home screen, are cut off by subList.
        assertEquals(Arrays.asList("POST /tasks", "POST /authentications", "POST /oss/callback", "POST /oss/callback",
                "POST /oss/callback", "POST /oss/callback", "PUT /tasks/" + id, "POST /tasks/" + id + "/process"), paths().subList(0, 8));
        List<StorageServer.StoredObject> objects = StorageServer.objects();
        assertEquals(4, objects.size());
        JSONArray units = ApiServer.task(id).getJSONObject("project_file").getJSONArray("scenes").getJSONObject(1).getJSONArray("units");
        for (int i = 0; i < 4; i++) {
            StorageServer.StoredObject o = objects.get(i);
            // Objects are stored under the task's images path, in the same order as the scene's
            // units.
            assertTrue(o.key, o.key.startsWith("users/1/tasks/" + id + "/images/"));
            assertArrayEquals(png, o.data);
            assertEquals(200, o.callbackStatus);
            // The resource id the callback answered with must be the value saved for unit i, next
            // to photo i's file name.
            JSONObject resource = new JSONObject(o.callbackAnswer).getJSONObject("data").getJSONObject("resource");
            assertEquals(resource.getString("resource_id"), units.getJSONObject(i).getString("value"));
            assertEquals(camera.get(i).getName(), units.getJSONObject(i).getString("filename"));
        }
        // ApiServer marks the task finished once processing is requested.
        assertEquals(ApiServer.FINISHED, ApiServer.task(id).getInt("task_status"));
    }

    @Test
    public void tooFewOrTooManyPhotosBlockMakeWithATipAndUploadNothing() throws Exception {
        photos("DCIM/Camera", 11);
        // Template 602 needs 3 units; 2 photos are too few, so the tip shows right away.
        TemplatePhotoActivity few = withPhotos(newTask(602, null), 2);
        View tip = few.findViewById(R.id.rl_tips);
        assertTrue(tip.isShown());
        assertEquals("This template needs 3 photos or texts. Please add more before making the video.", text(tip.findViewById(R.id.tv_empty)));
        // Tapping the tip hides it, and make shows it again instead of uploading.
        tip.performClick();
        assertFalse(tip.isShown());
        click(few, R.id.tv_make_free);
        assertTrue(tip.isShown());

        // The input button returns to the picker and finishes this screen.
        click(few, R.id.tvp_input);
        assertTrue(few.isFinishing());
        // Back from the picker returns to the photos, as its left button does.
        PhotoActivity picker = next(PhotoActivity.class);
        // Back in the picker restarts TemplatePhotoActivity, which next() finds on the following
        // line.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        click(next(TemplatePhotoActivity.class), R.id.tvp_input);
        // Adding 9 more gives 13 units, over the limit of 10.
        TemplatePhotoActivity many = addPhotos(next(PhotoActivity.class), 9);
        assertEquals(13, ((RecyclerView) many.findViewById(R.id.recycler_view_photo)).getAdapter().getItemCount());
        click(many, R.id.tv_make_free);
        assertEquals("This template takes at most 10 photos and texts. Please delete some before making the video.",
                text(many.findViewById(R.id.rl_tips).findViewById(R.id.tv_empty)));
        // Neither blocked attempt sent anything past the task creation, and nothing was stored.
        assertEquals(Arrays.asList("POST /tasks"), paths());
        assertEquals(0, StorageServer.objects().size());
    }

    @Test
    public void makeSaysSoWhenUploadsFailAPhotoIsGoneOrTheSaveIsRefused() throws Exception {
        List<File> camera = photos("DCIM/Camera", 4);
        TaskInfo task = newTask(102, null);
        TemplatePhotoActivity make = withPhotos(task, 4);
        View loading = make.findViewById(R.id.rl_load);
        // With uploads refused, make reports a network error and hides the loading view.
        StorageServer.refuseUploads(true);
        click(make, R.id.tv_make_free);
        until("the refusal", () -> NETWORK_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, loading.getVisibility());

        // A picked photo is gone from the phone: the others upload, and the project is not saved.
        StorageServer.refuseUploads(false);
        // Deleting p2's file from disk makes one upload fail while the other three succeed.
        assertTrue(camera.get(2).delete());
        click(make, R.id.tv_make_free);
        until("the failure", () -> UPLOAD_FAILED.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, loading.getVisibility());
        // Three objects: the refused attempt stored nothing.
        assertEquals(3, StorageServer.objects().size());
        String saved = "PUT /tasks/" + task.getTaskId();
        assertFalse(paths().contains(saved));

        // Without it every photo is uploaded, but the server no longer has the task to save.
        delete(make, 3);
        until("the photo to go", () -> grid(make).size() == 5);
        // The task is deleted through the app's own client; the callbacks do nothing because the
        // wait below polls ApiServer.
        TaskApi.deleteTask(task.getTaskId(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
            }
        });
        until("the task to go", () -> ApiServer.task(task.getTaskId()) == null);
        // Cleared so the earlier Upload failed toast cannot satisfy the next wait.
        ShadowToast.reset();
        click(make, R.id.tv_make_free);
        until("the refused save", () -> UPLOAD_FAILED.equals(ShadowToast.getTextOfLatestToast()));
        // This time the PUT is sent and refused, and the screen stays open.
        assertTrue(paths().contains(saved));
        assertFalse(make.isFinishing());
    }

    @Test
    public void photosForATemplateWithoutAFreeSceneGetASceneOfTheirOwn() throws Exception {
        List<File> camera = photos("DCIM/Camera", 2);
        TaskInfo task = newTask(101, null);
        // Removing scene 1 leaves no scene that takes photos, so the picks go into a new scene
        // after both captions.
        task.getProjectFile().getScenes().remove(1); // only the fixed caption scenes are left
        assertEquals(Arrays.asList("text:Tap to add text", "text:Tap to add text", camera.get(0).getPath(), camera.get(1).getPath()),
                grid(withPhotos(task, 2)));
    }

    @Test
    public void captionLimitComesFromTheTemplatesTextUnitOrTheDefault() throws Exception {
        TaskInfo task = newTask(201, null);
        List<ProjectScenes> scenes = task.getProjectFile().getScenes();
        // With a photo first, the limit does not come from scene 0's first unit.
        ScenesUnit still = new ScenesUnit(); // the opening scene shows a fixed photo before its caption
        still.type = "image";
        still.value = "r1";
        scenes.get(0).units.add(0, still);
        // 24 is taken from the caption unit in scene 2.
        assertEquals(24, addedCaptionLimit(task));
        // A template caption without length limits leaves the new caption the default one.
        ScenesUnitConstraint none = new ScenesUnitConstraint();
        // A constraint read from an empty JSON object has no length limits.
        none.fromJson(new JSONObject());
        scenes.get(2).units.get(0).constraints.set(0, none);
        // With scene 2's limit gone the added caption falls back to 20.
        assertEquals(20, addedCaptionLimit(task));
    }

    /** How long a caption added to the task's photos may be. */
    private int addedCaptionLimit(TaskInfo task) {
        Intent intent = new Intent(app, TemplatePhotoActivity.class).putExtra("taskinfo", task);
        // No photos are picked; the task's own units are enough to add a caption.
        TemplatePhotoActivity make = Robolectric.buildActivity(TemplatePhotoActivity.class, intent).setup().get();
        click(make, R.id.tvp_addtext);
        EditText content = open(requested(make, 1), EditTextActivity.class).findViewById(R.id.content);
        // The text is 41 characters, longer than any limit here, so the kept length is the limit.
        content.setText("A caption longer than any template allows");
        return content.getText().length();
    }

    @Test
    public void makeUploadsNothingWhenLoggedOutOrRefusedUploadCredentials() throws Exception {
        photos("DCIM/Camera", 4);
        TemplatePhotoActivity make = withPhotos(newTask(101, null), 4);
        // Without a logged-in user make fails at once with a network error.
        AccountManager.getInstance().logout();
        click(make, R.id.tv_make_free);
        until("the refusal", () -> NETWORK_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, make.findViewById(R.id.rl_load).getVisibility());
        // Nothing beyond the task creation reached the server.
        assertEquals(Arrays.asList("POST /tasks"), paths());

        // Someone else's account gets no upload credentials for this task.
        UserInfo other = new UserInfo();
        other.setApi_token(ApiServer.issueApiToken("other@example.com"));
        // The other account's token is saved, so the next attempt asks for credentials as that
        // user.
        AccountManager.getInstance().saveUserInfo(other, true);
        // Cleared so the same toast text from the first attempt does not end the next wait.
        ShadowToast.reset();
        click(make, R.id.tv_make_free);
        until("the failure", () -> NETWORK_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, make.findViewById(R.id.rl_load).getVisibility());
        // Credentials were requested and refused, so no upload or save followed.
        assertEquals(Arrays.asList("POST /tasks", "POST /authentications"), paths());
        assertEquals(0, StorageServer.objects().size());
        // After a refusal the screen stays open for another try.
        assertFalse(make.isFinishing());
    }
}
