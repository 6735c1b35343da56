/*
 * Walks through the router's storage browser end to end against a simulated device, where the
 * device state's card folder is a real directory. openBrowser logs in through the splash and main
 * screens with a saved admin password, then opens the explorer activity. The tests click rows,
 * long-press to select, use the menus and dialogs, and check the list shown against the files on
 * disk. Every step that waits on the device goes through waitFor, which idles with a ten-second
 * limit. The steps in the first test depend on each other: the folder made is entered, the upload
 * lands in it, and the renamed file is copied, downloaded and deleted.
 */
package com.xiaomi.mifi.file.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.xiaomi.mifi.DeviceEnvironment;
import com.xiaomi.mifi.R;
import com.xiaomi.mifi.RouterMainActivity;
import com.xiaomi.mifi.SplashActivity;
import com.xiaomi.mifi.application.XMRouterApplication;
import com.xiaomi.mifi.common.activity.ImageViewAndDownloadActivity;
import com.xiaomi.mifi.common.dialog.AppDialog;
import com.xiaomi.mifi.file.helper.FileInfo;
import com.xiaomi.mifi.service.NotifyService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import stub.device.DeviceState;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouterExplorerActivityTest {
    @Rule
    public DeviceEnvironment env = new DeviceEnvironment();

    @Test
    public void filesOnTheCardAreManagedFromTheBrowser() throws Exception {
        File card = env.state().cardFolder;
        // The folder is made on disk before the browser opens, so the first listing must show
        // exactly it.
        assertTrue(new File(card, "Music").mkdir());
        RouterExplorerActivity activity = openBrowser();
        assertEquals(list("Music"), names(activity));

        // new folder
        activity.findViewById(R.id.file_router_explorer_menu_new_folder).performClick();
        // The new-folder dialog is the latest one shown; its input field is filled before the
        // positive button is pressed.
        AppDialog dialog = (AppDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.file_create_folder_input_view_edit)).setText("Notes");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> names(activity).contains("Notes"));
        assertTrue(new File(card, "Notes").isDirectory());

        // upload a phone file into it
        clickRow(activity, "Notes");
        waitFor(() -> "/Notes".equals(activity.explorerView.getCurrentPath()));
        byte[] bytes = "twelve bytes".getBytes(StandardCharsets.UTF_8);
        // The file to upload is written to the emulated phone storage, where the local picker
        // lists it.
        Files.write(new File(Environment.getExternalStorageDirectory(), "memo.txt").toPath(), bytes);
        activity.findViewById(R.id.file_router_explorer_menu_upload_to).performClick();
        // The upload menu starts the local picker with the current folder as the target extra.
        // That activity is built from the same intent, so it sees the extra.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals("/Notes", pick.getStringExtra("target"));
        LocalExplorerActivity local = Robolectric.buildActivity(LocalExplorerActivity.class, pick).setup().get();
        waitFor(() -> names(local).contains("memo.txt"));
        clickRow(local, "memo.txt");
        local.findViewById(R.id.file_local_upload).performClick();
        // The picker finishes only after its upload completes, so the bytes can then be compared
        // on the card.
        waitFor(local::isFinishing);
        assertArrayEquals(bytes, Files.readAllBytes(new File(card, "Notes/memo.txt").toPath()));
        // The picker's result is handed back by hand, since Robolectric does not deliver it; the
        // browser reloads and shows the new file.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, null);
        waitFor(() -> names(activity).contains("memo.txt"));

        // rename it (more, item 1)
        select(activity, "memo.txt");
        activity.findViewById(R.id.file_action_menu_more).performClick();
        // The more menu's item 1 is rename, and item 2 below is copy; the indexes follow the order
        // of that menu's list.
        chooseItem(1);
        AppDialog rename = (AppDialog) ShadowDialog.getLatestDialog();
        rename.getInputView().setText("plan.txt");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> names(activity).equals(list("plan.txt")));

        // copy it (more, item 2) into Music and paste there
        select(activity, "plan.txt");
        activity.findViewById(R.id.file_action_menu_more).performClick();
        chooseItem(2);
        // Back leaves the selection or goes up one level, returning to the root where Music is
        // listed.
        activity.onBackPressed();
        waitFor(() -> names(activity).contains("Music"));
        clickRow(activity, "Music");
        waitFor(() -> "/Music".equals(activity.explorerView.getCurrentPath()));
        activity.findViewById(R.id.file_router_explorer_menu_paste).performClick();
        waitFor(() -> names(activity).contains("plan.txt"));
        assertArrayEquals(bytes, Files.readAllBytes(new File(card, "Music/plan.txt").toPath()));
        // A copy must leave the source in place.
        assertTrue(new File(card, "Notes/plan.txt").isFile());

        // download it to the phone
        select(activity, "plan.txt");
        activity.findViewById(R.id.file_action_menu_download).performClick();
        // Downloads go to a fixed folder under external storage, named after the file.
        File downloaded = new File(Environment.getExternalStorageDirectory(), "MiFi/download/plan.txt");
        waitFor(downloaded::isFile);
        assertArrayEquals(bytes, Files.readAllBytes(downloaded.toPath()));

        // delete it
        select(activity, "plan.txt");
        activity.findViewById(R.id.file_action_menu_delete).performClick();
        ((AppDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the delete, Music holds nothing, so the list must be empty.
        waitFor(() -> names(activity).isEmpty());
        assertFalse(new File(card, "Music/plan.txt").exists());
    }

    @Test
    public void aPictureOpensInTheImageViewer() throws Exception {
        // A 40 by 30 image is saved as a PNG, so its width of 40 shows that the viewer loaded this
        // file.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(env.state().cardFolder, "red.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RouterExplorerActivity activity = openBrowser();
        clickRow(activity, "red.png");
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewAndDownloadActivity.class.getName(), open.getComponent().getClassName());
        ImageViewAndDownloadActivity viewer = Robolectric.buildActivity(ImageViewAndDownloadActivity.class, open)
                .setup().get();
        ListAdapter pages = (ListAdapter) ((AdapterView<?>) viewer.findViewById(R.id.full_image_gallery)).getAdapter();
        // The gallery's first page is built straight from its adapter with no parent. The image
        // loads later, so the test waits for its drawable.
        ImageView page = (ImageView) pages.getView(0, null, null);
        waitFor(() -> page.getDrawable() != null);
        assertEquals(40, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void goingUpToAFolderEmptiedMeanwhileShowsItEmpty() throws Exception {
        // Two nested folders are made so that going up from the inner one lands in a folder that
        // still exists.
        File inner = new File(env.state().cardFolder, "Photos/2026");
        assertTrue(inner.mkdirs());
        Files.write(new File(inner, "a.jpg").toPath(), new byte[]{1});
        RouterExplorerActivity activity = openBrowser();
        clickRow(activity, "Photos");
        waitFor(() -> names(activity).contains("2026"));
        clickRow(activity, "2026");
        waitFor(() -> names(activity).equals(list("a.jpg")));

        // another client removes the folder being shown
        new File(inner, "a.jpg").delete();
        inner.delete();
        activity.onBackPressed();
        waitFor(() -> names(activity).isEmpty());
        assertEquals("/Photos", activity.explorerView.getCurrentPath());
    }

    @Test
    public void anEmptyFolderNameIsRefused() {
        RouterExplorerActivity activity = openBrowser();
        activity.findViewById(R.id.file_router_explorer_menu_new_folder).performClick();
        AppDialog dialog = (AppDialog) ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.file_create_folder_input_view_edit);
        // With an empty name the positive button starts disabled. Even a forced click must only
        // set the error and keep the dialog open.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(activity.getString(R.string.file_menu_create_folder_name_empty), String.valueOf(name.getError()));
        assertTrue(dialog.isShowing());
        // The card folder must still be empty, so nothing was created.
        assertEquals(0, env.state().cardFolder.list().length);
    }

    @Test
    public void sharingThatIsOffIsTurnedOnBeforeBrowsing() {
        // Sharing starts off; opening the browser must switch it to 1 on the device and still show
        // the explorer.
        env.state().webShareEnabled = 0;
        RouterExplorerActivity activity = openBrowser();
        assertEquals(1, env.state().webShareEnabled);
        assertEquals(View.VISIBLE, activity.explorerView.getVisibility());
    }

    /**
     * Logs in from the start (saved admin password) and opens the storage card from the main screen.
     */
    private RouterExplorerActivity openBrowser() {
        // NotifyService is built and its binder is registered with the shadow application, so a
        // bindService call from the app connects to this instance.
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<NotifyService> service = Robolectric.buildService(NotifyService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NotifyService.class),
                service.get().onBind(new Intent(app, NotifyService.class)));
        service.create();
        DeviceState s = env.state();
        // The saved admin MAC and password, together with the two integer flags, are written
        // before the splash starts, so that it can log in on its own and move on.
        XMRouterApplication.getPrefs().edit().putInt("version", 1).putInt("showStatement", 1)
                .putString("mifi_admin_mac", s.mac).putString("mifi_admin_pwd", s.adminPassword).commit();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent[] next = new Intent[1];
        // The one-element array captures the intent the splash starts from inside the lambda;
        // polling continues until the splash starts one.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        RouterMainActivity main = Robolectric.buildActivity(RouterMainActivity.class, next[0]).setup().get();
        main.findViewById(R.id.storage_text).performClick();
        Intent files = shadowOf(main).getNextStartedActivity();
        RouterExplorerActivity activity = Robolectric.buildActivity(RouterExplorerActivity.class, files).setup().get();
        // The explorer is ready only once it is visible and has a current path.
        waitFor(() -> activity.explorerView.getVisibility() == View.VISIBLE
                && activity.explorerView.getCurrentPath() != null);
        return activity;
    }

    private static List<String> list(String... names) {
        List<String> result = new ArrayList<String>();
        for (String name : names) {
            result.add(name);
        }
        return result;
    }

    private static ListView listView(Activity activity) {
        View router = activity.findViewById(R.id.file_router_list_view);
        // The router browser and the local picker use different list ids, so the router list is
        // tried first, then the local one.
        return (ListView) (router != null ? router : activity.findViewById(R.id.file_local_list_view));
    }

    private static List<String> names(Activity activity) {
        ListView listView = listView(activity);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Every adapter item is taken to be a FileInfo; a header or other item type would
            // throw a ClassCastException.
            names.add(((FileInfo) listView.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    private static int position(Activity activity, String name) {
        int position = names(activity).indexOf(name);
        // The name is the assert message, so a missing row fails with the name it looked for.
        assertTrue(name, position >= 0);
        return position;
    }

    private static void clickRow(Activity activity, String name) {
        ListView listView = listView(activity);
        int position = position(activity, name);
        // The row view comes from the adapter, and the position is also passed as the row id.
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
    }

    /** A long press starts the selection with the row checked. */
    private static void select(Activity activity, String name) {
        ListView listView = listView(activity);
        int position = position(activity, name);
        // The long-click listener is called directly instead of simulating a long touch.
        listView.getOnItemLongClickListener().onItemLongClick(listView,
                listView.getAdapter().getView(position, null, listView), position, position);
    }

    private static void chooseItem(int index) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The list inside the dialog is read from the dialog's controller, and the item is clicked
        // with no view.
        ListView items = ((AppDialog) dialog).controller.listView;
        assertNotNull(items);
        items.performItemClick(null, index, index);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // Each wait fails the test if the condition is still false after ten seconds of idling.
        assertTrue(DeviceEnvironment.idleUntil(condition, 10000));
    }
}
