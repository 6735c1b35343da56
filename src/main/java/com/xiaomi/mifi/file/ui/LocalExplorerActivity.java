/*
 * Lets the user browse local storage volumes and pick files, then either hands back the first
 * picked path or passes the picks to the loader's target check. onCreate wires the views, builds
 * the volume list, and chooses a start folder: the "initPath" extra, else the saved
 * "last_upload_directory", else a default volume. Every load goes through fileBrowser with a
 * callback; updateList filters and sorts the result and repaints the list and path gallery.
 * currentVolume must be set before any path is shown, because the display-path helpers read it.
 * finishWithResult saves the current folder so the next launch can reopen it.
 */
package com.xiaomi.mifi.file.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.common.PreferenceHelper;
import com.xiaomi.mifi.file.adapter.FileListAdapter;
import com.xiaomi.mifi.file.helper.FileActionController;
import com.xiaomi.mifi.file.helper.FileCategoryHelper;
import com.xiaomi.mifi.file.helper.FileCategoryHelper.FileCategory;
import com.xiaomi.mifi.file.helper.FileInfo;
import com.xiaomi.mifi.file.helper.FileListLoader;
import com.xiaomi.mifi.file.helper.FileListLoader2;
import com.xiaomi.mifi.file.helper.StorageVolume;
import com.xiaomi.mifi.file.helper.StorageVolumes;
import com.xiaomi.mifi.stat.RouterStatReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LocalExplorerActivity extends Activity implements PathItemClickListener, PathListener {
    /**
     * One row per volume, rebuilt by refreshVolumeList; while it is visible, back collapses it
     * instead of going up a folder.
     */
    LinearLayout volumeList;
    private ImageView volumeExpandButton;
    private FilePathGallery pathGallery;

    private ProgressBar refreshProgress;
    private EditableListView fileListView;
    private FileListAdapter adapter;
    Context context;
    private View emptyView;
    private View uploadButton;

    private FileListLoader fileBrowser;

    /**
     * True only when the "prop" extra equals "OneFileOnly"; it then hides select-all and puts the
     * list in single-choice mode.
     */
    private boolean oneFileOnly = false;
    /**
     * Never empty once refreshVolumes has run, which falls back to a single internal volume at the
     * external storage directory.
     */
    List<StorageVolume> volumes;
    StorageVolume currentVolume; // current volume in context, may be null
    /**
     * The same list object is given to the adapter, so updateList refills it in place rather than
     * replacing it.
     */
    List<FileInfo> items = new ArrayList<FileInfo>();

    private View.OnClickListener volumeItemClickListener = new LocalPathClickListener(this);

    private BroadcastReceiver mediaMountReceiver = new MediaMountReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_local_explorer_activity);
        context = this;
        String prop = getIntent().getStringExtra("prop");
        if (prop != null && prop.equals("OneFileOnly")) {
            oneFileOnly = true;
        } else {
            oneFileOnly = false;
        }

        FileActionBar actionBar = (FileActionBar) findViewById(R.id.file_action_bar);
        actionBar.bindViews();
        if (oneFileOnly) {
            View selectAll = findViewById(R.id.file_action_bar_select_all);
            selectAll.setVisibility(View.INVISIBLE);
        }

        volumeExpandButton = (ImageView) findViewById(R.id.file_local_volume_expand);
        volumeExpandButton.setOnClickListener(new ToggleVisibilityListener(this));
        volumeList = (LinearLayout) findViewById(R.id.file_local_volume_list);
        volumeList.setOnClickListener(new NoOpClickListener(this));
        pathGallery = (FilePathGallery) findViewById(R.id.file_path_gallery);
        pathGallery.setPathItemClickListener(this);
        refreshProgress = (ProgressBar) findViewById(R.id.file_local_refresh_progress);
        fileListView = (EditableListView) findViewById(R.id.file_local_list_view);
        fileListView.setOperationListener(this);
        // The second argument, an action menu on the router screen, is null here, so only the
        // action bar is driven.
        FileActionController fileActionController = new FileActionController(actionBar, null);
        fileListView.setEditModeCallback(fileActionController);
        adapter = new FileListAdapter(context, items);
        fileListView.setAdapter(adapter);
        fileListView.setSingleChoiceMode(this.oneFileOnly);
        emptyView = findViewById(R.id.common_white_empty_view);
        ((TextView) emptyView.findViewById(R.id.common_white_empty_text)).setText(R.string.file_empty_message);
        uploadButton = findViewById(R.id.file_local_upload);
        uploadButton.setOnClickListener(new LocalRefreshClickListener(this));

        FileCategoryHelper fileCategoryHelper = new FileCategoryHelper(this);
        fileCategoryHelper.setCategory(FileCategory.All);
        // Must be built before refreshVolumes and the volume switch below, which call into it.
        fileBrowser = new FileListLoader2(this, fileCategoryHelper);

        // Must run before the start-path loop, which iterates volumes.
        refreshVolumes();

        String initPath = getIntent().getStringExtra("initPath");
        if (initPath == null || initPath.isEmpty()) {
            // Written by finishWithResult, so the picker reopens where it last closed.
            initPath = PreferenceHelper.getString2("last_upload_directory", "");
        }
        if (TextUtils.isEmpty(initPath) == false) {
            for (StorageVolume v : volumes) {
                // The first volume whose path is a string prefix wins; for example
                // "/mnt/sdcard/DCIM" matches a volume at "/mnt/sdcard".
                if (initPath.startsWith(v.path)) {
                    // The synchronous switch sets currentVolume at once, which skips the default
                    // selection below; navigateTo then loads the subfolder.
                    switchVolume(v, false);
                    navigateTo(initPath);
                    break;
                }
            }
        }

        // Reached when there is no start path or none of the volumes contains it.
        if (currentVolume == null) {
            selectDefaultVolume();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media mount broadcasts carry file: URIs, and a filter with actions but no data scheme
        // would not match them.
        filter.addDataScheme("file");
        registerReceiver(mediaMountReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call at the end of onCreate.
        unregisterReceiver(mediaMountReceiver);
    }

    final void refreshVolumes() {
        volumes = StorageVolumes.getInstance().getVolumes();
        if (volumes == null || volumes.isEmpty()) {
            StorageVolume v = new StorageVolume();
            v.path = Environment.getExternalStorageDirectory().getAbsolutePath();
            v.internal = true;
            volumes = new ArrayList<StorageVolume>(1);
            volumes.add(v);
        }
        // The expand button appears only when there are two or more volumes to choose between.
        if (volumes.size() <= 1) {
            volumeExpandButton.setVisibility(View.GONE);
        } else {
            volumeExpandButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prefers the first internal volume, else the first one; volumes always has an element, so
     * get(0) never fails.
     */
    final void selectDefaultVolume() {
        boolean selected = false;
        for (StorageVolume v : volumes) {
            if (v.internal) {
                switchVolume(v, true);
                selected = true;
                break;
            }
        }
        if (!selected) {
            switchVolume(volumes.get(0), true);
        }
    }

    final void refreshVolumeList() {
        volumeList.removeAllViews();
        for (StorageVolume vol : volumes) {
            View volView = createVolumeView(vol);
            volumeList.addView(volView);
        }
    }

    private View createVolumeView(StorageVolume vol) {
        View rtn = LayoutInflater.from(this).inflate(R.layout.file_volume_item, null);
        if (vol.internal == true) {
            ((ImageView) rtn.findViewById(R.id.file_volume_item_icon)).setImageResource(R.drawable.file_volume_internal);
            ((TextView) rtn.findViewById(R.id.file_volume_item_name)).setText(R.string.file_volume_local_internal);
        } else {
            ((ImageView) rtn.findViewById(R.id.file_volume_item_icon)).setImageResource(R.drawable.file_volume_external);
            ((TextView) rtn.findViewById(R.id.file_volume_item_name)).setText(R.string.file_volume_local_external);
        }
        rtn.findViewById(R.id.file_volume_item_unmount).setVisibility(View.GONE);
        // The tag lets the one shared click listener tell which volume a row stands for.
        rtn.setTag(vol);
        rtn.setOnClickListener(volumeItemClickListener);
        return rtn;
    }

    /**
     * With async false, currentVolume is set and the root opened without a callback, leaving the
     * caller to load a folder. With async true, the progress bar shows, the volume is passed to
     * the callback, and currentVolume is not changed here.
     */
    void switchVolume(StorageVolume vol, boolean async) {
        if (async == false) {
            currentVolume = vol;
            fileBrowser.openRoot(vol.path, null);
        } else {
            setLoading(true);
            fileBrowser.openRoot(vol.path, new LocalFolderCallback(this, vol));
        }
    }

    private void navigateTo(String path) {
        setLoading(true);
        fileBrowser.browseTo(path, new LocalLoadCallback(this));
    }

    private void goUp() {
        // At the volume root, or with no volume, back cancels the picker instead of browsing up.
        if (currentVolume == null || fileBrowser.isAtRoot()) {
            finishWithResult(RESULT_CANCELED, null);
        } else {
            setLoading(true);
            fileBrowser.browseUp(new LocalRootCallback(this));
        }
    }

    /**
     * Changes the caller's list: null and hidden entries are removed before sorting with the
     * loader's comparator. Selection is cleared because old positions no longer match the new
     * items.
     */
    void updateList(List<FileInfo> fileInfos) {
        Iterator<FileInfo> it = fileInfos.iterator();
        while (it.hasNext()) {
            FileInfo item = it.next();
            if (item == null || item.isHidden()) {
                it.remove();
            }
        }
        Collections.sort(fileInfos, fileBrowser.getSortHelper().getComparator());
        items.clear();
        items.addAll(fileInfos);
        fileListView.clearSelection();
        adapter.notifyDataSetChanged();

        // Shows the path in volume-label form; this needs currentVolume to be set.
        pathGallery.setPath(toDisplayPath(fileBrowser.getCurrentPath()));
        setEmptyVisible(items.isEmpty());
        setLoading(false);
    }

    private void setEmptyVisible(boolean visible) {
        if (visible) {
            fileListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            fileListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    void setLoading(boolean loading) {
        if (loading) {
            refreshProgress.setVisibility(View.VISIBLE);
        } else {
            refreshProgress.setVisibility(View.GONE);
        }
    }

    void setVolumeListExpanded(boolean expanded) {
        if (expanded) {
            volumeExpandButton.setImageResource(R.drawable.file_volume_expand_up);
            volumeList.setVisibility(View.VISIBLE);
        } else {
            volumeExpandButton.setImageResource(R.drawable.file_volume_expand_down);
            volumeList.setVisibility(View.GONE);
        }
    }

    // convert path to user understandable path
    private String toDisplayPath(String path) {
        // With the volume at "/mnt/sdcard" and label L, "/mnt/sdcard/DCIM" becomes L + "/DCIM";
        // paths outside the volume are returned unchanged.
        if (path.startsWith(currentVolume.path)) {
            return getVolumeLabel() + path.substring(currentVolume.path.length());
        }
        return path;
    }

    // opposite of toDisplayPath()
    private String fromDisplayPath(String path) {
        // Turns L + "/DCIM" back into "/mnt/sdcard/DCIM", using the label of the current volume.
        if (path.startsWith(getVolumeLabel())) {
            return currentVolume.path + path.substring(getVolumeLabel().length());
        }
        return path;
    }


    private String getVolumeLabel() {
        return currentVolume.internal ? getString(R.string.file_volume_local_internal)
                : getString(R.string.file_volume_local_external);
    }

    void finishWithResult(int resultCode, Intent intent) {
        // Saved on every exit, including cancel, so onCreate can reopen this folder next time.
        PreferenceHelper.putString2("last_upload_directory", fileBrowser.getCurrentPath());
        setResult(resultCode, intent);
        finish();
    }

    // system callbacks

    @Override
    public void onBackPressed() {
        if (volumeList.getVisibility() == View.VISIBLE) {
            setVolumeListExpanded(false);
        } else {
            goUp();
        }
    }

    // callbacks
    @Override
    public void onPathSelected(String path) {
        path = fromDisplayPath(path);
        // Tapping the segment for the folder already shown does nothing.
        if (!path.equals(fileBrowser.getCurrentPath())) {
            navigateTo(path);
        }
    }

    @Override
    public void onSelectionStarted() {
        // nop
    }

    @Override
    public void onSelectionEnded() {
        // nop
    }

    @Override
    public void onFolderClick(String path) {
        // Unlike navigateTo, this does not turn on the progress bar before loading.
        fileBrowser.browseChild(path, new LocalListCallback(this));
    }

    @Override
    public void onItemSelected(FileInfo item) {
        // nop
    }

    private List<FileInfo> getCheckedItems() {
        List<FileInfo> result = new ArrayList<FileInfo>();
        // Selected positions are adapter indexes, so they stay valid only until updateList refills
        // items.
        for (Integer pos : fileListView.getEditableListViewCheckable().getSelectedPositions()) {
            FileInfo item = (FileInfo) adapter.getItem(pos);
            result.add(item);
        }
        return result;
    }

    @Override
    public void onSelectAll() {

    }

    @Override
    public void onDelete() {

    }

    @Override
    public void onRename() {

    }

    @Override
    public void onEditModeExit() {

    }

    @Override
    public void onCancel() {
        finishWithResult(Activity.RESULT_CANCELED, null);
    }

    @Override
    public void setOperationEnabled(boolean enable) {
        // The list view decides when upload is allowed through this callback.
        uploadButton.setEnabled(enable);
    }

    /**
     * An empty selection does nothing. When the "target" extra is "none", the first checked path
     * is returned in "SelFilename" with RESULT_OK; otherwise the loader checks the target with the
     * checked items.
     */
    final void uploadSelected() {
        List<FileInfo> items = getCheckedItems();
        if (items == null || items.size() == 0) {
            return;
        }

        getIntent().getBooleanExtra("plugin", false);
        String target = getIntent().getStringExtra("target");

        RouterStatReporter.trackEvent(AppGlobals.getApplication(), "file_upload_count");
        if (target.equals("none")) {
            Intent data = new Intent();
            data.putExtra("SelFilename", items.get(0).getPath());
            finishWithResult(RESULT_OK, data);
        } else {
            fileBrowser.checkTargetExists("", items, target, new UploadResultCallback(this));
        }
    }
}
