/*
 * Lists the router's files in an editable list and carries out the path, menu and selection
 * actions on them. attachActivity has to run first: it binds the child views, wraps fileInfos in
 * the adapter and creates fileManager and the paste progress dialog that the later methods use.
 * Navigation sets loading and asks fileManager for a listing, which FileListLoadCallback,
 * FileListRefreshCallback and FileListReloadCallback pass to showFiles. Pasting shares cancelled,
 * pasteFinished, handler and refreshTask with the paste callbacks, which poll progress every 2000
 * ms until the paste ends, fails or the dialog is cancelled.
 */
package com.xiaomi.mifi.file.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.api.ResultCallback;
import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.common.activity.CustomWebActivity;
import com.xiaomi.mifi.common.activity.ImageViewAndDownloadActivity;
import com.xiaomi.mifi.common.dialog.AppDialog;
import com.xiaomi.mifi.common.dialog.DialogBuilder;
import com.xiaomi.mifi.common.dialog.ProgressPercentDialog;
import com.xiaomi.mifi.file.adapter.FileListAdapter;
import com.xiaomi.mifi.file.helper.FileInfo;
import com.xiaomi.mifi.file.helper.FileListLoader;
import com.xiaomi.mifi.file.helper.FileUtils;
import com.xiaomi.mifi.file.helper.RouterFileOperations;
import com.xiaomi.mifi.file.helper.Selection2;
import com.xiaomi.mifi.stat.RouterStatReporter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Explorer view listing the files stored on the router.
 */
public class RouterExplorerView extends LinearLayout implements ExplorerActionListener,
        PathItemClickListener, PathListener {

    public static int pendingCount = 0;

    RouterExplorerActivity activity;

    // State.
    List<FileInfo> fileInfos = new ArrayList<FileInfo>();

    // View.
    private FileListAdapter adapter;
    private EditableListView listView;
    private View emptyView;
    private RouterExplorerMenu menu;
    private FilePathGallery pathGallery;
    /**
     * Package-visible so FileListLoadCallback can make it visible once the root listing arrives.
     */
    View listContainer;
    private ProgressBar refreshProgress;
    Context context;

    /**
     * Created in attachActivity; it reports the current path and performs the listing, rename,
     * copy, move, create-folder and download requests, each answered through a callback.
     */
    FileListLoader fileManager;


    // Paste
    ProgressPercentDialog progressDialog;
    /**
     * Starts true and decides in pasteFiles whether the progress dialog can be cancelled and gets
     * a PasteCancelListener.
     */
    private boolean cancelable = true;
    /**
     * Set by PasteCancelListener; RefreshRunnable and PasteProgressCallback stop acting once it is
     * true, and pasteFiles resets it when a selection exists.
     */
    boolean cancelled = false;
    /**
     * Set when PasteProgressCallback ends a paste, so a later cancel skips its cleanup; pasteFiles
     * resets it.
     */
    boolean pasteFinished = false;
    Handler handler = new Handler();
    /**
     * One shared runnable, so PasteCancelListener can remove exactly the poll that PasteCallback
     * and PasteProgressCallback post.
     */
    Runnable refreshTask = new RefreshRunnable(this);


    public RouterExplorerView(Context context) {
        this(context, null);
    }

    public RouterExplorerView(Context context, AttributeSet attr) {
        super(context, attr);
    }


    /**
     * Attach activity and initialize to work in the new context.
     *
     * @param activity the activity to which the explorer view is attached
     */
    public void attachActivity(RouterExplorerActivity activity) {
        // Must be called after the layout is inflated, since each findViewById below expects its
        // child view to exist, and a missing one makes the following call throw.
        this.activity = activity;
        context = getContext();

        pathGallery = (FilePathGallery) findViewById(R.id.file_path_gallery);
        pathGallery.setPathItemClickListener(this);

        refreshProgress = (ProgressBar) findViewById(R.id.file_router_refresh_progress);
        listContainer = findViewById(R.id.file_router_list_container);
        listView = (EditableListView) findViewById(R.id.file_router_list_view);
        listView.setOperationListener(this);
        listView.setEditModeCallback(this.activity.getFileActionHelper());
        // The adapter is built over fileInfos itself, which is why showFiles refills that list
        // instead of replacing it.
        adapter = new FileListAdapter(context, fileInfos);
        listView.setAdapter(adapter);

        emptyView = findViewById(R.id.common_white_empty_view);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.common_white_empty_text);
        emptyText.setText(R.string.file_empty_message);

        menu = (RouterExplorerMenu) findViewById(R.id.file_router_explorer_menu);
        menu.bindViews();
        menu.setMenuListener(this);

        fileManager = new RouterFileOperations(context);

        progressDialog = new ProgressPercentDialog(this.activity);
    }

    /**
     * Sets root path and opens it.
     *
     * @param callback a callback to be invoked after root path opened.
     */
    public void setRootPath(ResultCallback<Void> callback) {
        // Loading ends in showFiles or in the callback's onError; the optional callback hears the
        // outcome after the list is shown.
        setLoading(true);
        fileManager.openRoot("/", new FileListLoadCallback(this, callback));
    }

    private void setCurrentPath(String path) {
        setLoading(true);
        fileManager.browseTo(path, new FileListRefreshCallback(this));
    }

    final void reloadCurrentPath() {
        setLoading(true);
        // Browses to fileManager's current path again so the list reflects changes made by a
        // paste, a rename or the local explorer.
        fileManager.browseTo(fileManager.getCurrentPath(), new FileListReloadCallback(this));
    }

    private void navigateUp() {
        // Going back at the root closes the activity instead of browsing further up.
        if (fileManager.isAtRoot()) {
            activity.finish();
        } else {
            setLoading(true);
            fileManager.browseUp(new FileListCallback(this));
        }
    }

    /**
     * Changes the list it receives: hidden entries are removed through the iterator, which avoids
     * a ConcurrentModificationException, and the rest are sorted with fileManager's comparator
     * before being copied into fileInfos.
     */
    void showFiles(List<FileInfo> fileInfos) {
        // 过滤文件
        for (Iterator<FileInfo> iterator = fileInfos.iterator(); iterator.hasNext();) {
            FileInfo info = iterator.next();

            if (info.isHidden()) {
                iterator.remove();
            }
        }

        Collections.sort(fileInfos, fileManager.getSortHelper().getComparator());

        // Clearing and refilling keeps the list object the adapter was given, so
        // notifyDataSetChanged displays the new entries.
        this.fileInfos.clear();
        this.fileInfos.addAll(fileInfos);
        adapter.notifyDataSetChanged();

        // formatPath returns its argument unchanged, so the gallery receives fileManager's current
        // path as it is.
        pathGallery.setPath(formatPath(fileManager.getCurrentPath()));

        setLoading(false);
        // The empty view replaces the list when nothing is left, including when every entry was
        // hidden.
        setEmptyVisible(this.fileInfos.isEmpty());
    }

    private void setEmptyVisible(boolean visible) {
        if (visible) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * true is passed to the activity's setLoading, while false is handled by calling the
     * activity's setRefreshVisible(true).
     */
    void setLoading(boolean loading) {
        if (loading) {
            activity.setLoading(true);
        } else {
            activity.setRefreshVisible(true);
        }
    }

    private String formatPath(String path) {
        return path;
    }

    /**
     * Leaves edit mode if it is active, otherwise goes up one folder.
     */
    public void onBackPressed() {
        // Back first leaves selection mode; only when nothing is being selected does it move up
        // one folder or, at the root, finish the activity.
        if (listView.isInSelectionMode()) {
            exitEditMode();
        } else {
            // up the path.
            navigateUp();
        }
    }

    /**
     * Exit from edit mode.
     */
    private void exitEditMode() {
        if (listView.isInSelectionMode()) {
            activity.resetActions();
        }
    }

    /**
     * @param visible true to show the menu, false to hide it
     */
    void updateMenu(boolean visible, boolean immediate) {
        if (!visible) {
            menu.hideMenu(immediate);
        } else {
            menu.showMenu(immediate);
        }
    }

    // Invoked when create folder.
    public void navigateTo(String path) {
        // Asks fileManager to create a folder at the given path rather than browse to it;
        // ActionCallback receives the result.
        fileManager.createFolder(path, new ActionCallback(this));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the request code openLocalExplorer uses, so returning from the local explorer
        // reloads the listing whatever the result code.
        if (requestCode == 100) {
            reloadCurrentPath();
        }
    }


    //--------------------------------------------------------------------------------------------
    // path view actions
    //--------------------------------------------------------------------------------------------
    /**
     * Invoked by {@link com.xiaomi.mifi.file.ui.FilePathGallery} when user clicks a certain path
     * item.
     *
     * @param absolutePath the absolute path of selected item
     */
    @Override
    public void onPathSelected(String absolutePath) {
        String currentPath = fileManager.getCurrentPath();

        // Choosing the folder already shown, compared without regard to case, does nothing;
        // otherwise selection mode is left before browsing.
        if (!absolutePath.equalsIgnoreCase(currentPath)) {
            exitEditMode();
            setCurrentPath(absolutePath);
        }
    }


    //--------------------------------------------------------------------------------------------
    // menu actions
    //--------------------------------------------------------------------------------------------
    /**
     * Hides the menu.
     */
    @Override
    public void onSelectionStarted() {
        updateMenu(false, false);
    }

    /**
     * Shows the menu.
     */
    @Override
    public void onSelectionEnded() {
        updateMenu(true, false);
    }

    @Override
    public void onFolderClick(String path) {
        setLoading(true);
        fileManager.browseChild(path, new RefreshListCallback(this));
    }


    //--------------------------------------------------------------------------------------------
    // list operations
    //--------------------------------------------------------------------------------------------
    @Override
    public void onItemSelected(FileInfo file) {
        // A picture opens in the image viewer with the folder's other pictures; any other file
        // opens in the web page screen from the storage card's address.
        if (isImage(file)) {
            List<String> urls = new ArrayList<String>();
            int selected = 0;
            // Collects image URLs in display order, and selected becomes the index of the clicked
            // file; with entries a.txt, b.jpg and c.png and c.png clicked, urls holds two URLs and
            // selected is 1. The match is by identity, so the clicked FileInfo must be the very
            // list entry.
            for (FileInfo info : fileInfos) {
                if (isImage(info)) {
                    if (info == file) {
                        selected = urls.size();
                    }
                    urls.add(activity.getRouterFileBrowser().fileUrl(info));
                }
            }
            Intent viewer = new Intent(context, ImageViewAndDownloadActivity.class);
            viewer.putExtra("ext_data_adapter", new RouterImageAdapter(urls, selected));
            activity.startActivity(viewer);
            return;
        }
        Intent intent = new Intent(context, CustomWebActivity.class);
        intent.putExtra("common_web_url", activity.getRouterFileBrowser().fileUrl(file));
        intent.putExtra("common_web_title", file.getName());
        activity.startActivity(intent);
    }

    /**
     * A non-directory counts as an image when its extension, lowercased first so upper-case names
     * also match, is in the viewer's imageExtensions.
     */
    private static boolean isImage(FileInfo file) {
        return !file.isDirectory() && ImageViewAndDownloadActivity.imageExtensions.contains(
                FileUtils.getExtension(file.getName()).toLowerCase());
    }

    private List<FileInfo> getSelectedFiles() {
        List<FileInfo> selected = new ArrayList<FileInfo>();
        // Maps the list's checked positions to adapter items in the order getSelectedPositions
        // returns them.
        for (Integer index : listView.getEditableListViewCheckable().getSelectedPositions()) {
            FileInfo fileInfo = (FileInfo) adapter.getItem(index);
            selected.add(fileInfo);
        }
        return selected;
    }

    /**
     * Copies the selected files to MiFi/download.
     */
    @Override
    public void onDownload() {
        RouterStatReporter.trackEvent(AppGlobals.getApplication(), "file_download_count");

        fileManager.downloadFiles(getSelectedFiles(), "MiFi/download", new DownloadCallback(this));
    }

    /**
     * Invoked when delete file(s).
     */
    @Override
    public void onDelete() {
        List<FileInfo> files = getSelectedFiles();
        // With nothing selected no dialog appears; otherwise the files are handed to
        // DeleteConfirmListener, so deletion waits for the confirm button.
        if (files == null || files.size() == 0) {
            return;
        }

        AppDialog dialog = new DialogBuilder(activity)
                .setTitle(R.string.common_hint)
                .setMessage(R.string.file_delete_message)
                .setPositiveButton(R.string.ok_button, new DeleteConfirmListener(this, files))
                .setNegativeButton(R.string.cancel, null)
                .create();

        dialog.show();
    }

    /**
     * Called when rename the selected file.
     */
    @Override
    public void onRename() {
        final List<FileInfo> files = getSelectedFiles();
        // Renaming needs exactly one selected file; zero or several do nothing.
        if (files == null || files.size() != 1) {
            return;
        }

        // The input starts with the current name, and RenameClickListener on the last positive
        // button reads it back; because the dialog is not cancelable, only its buttons close it.
        AppDialog dialog = new DialogBuilder(context)
                .setInputText(files.get(0).getName(), true)
                .setPositiveButton(getResources().getString(R.string.cancel), null)
                .setTitle(getResources().getString(R.string.file_menu_rename))
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok_button,  new RenameClickListener(this, files))
                .create();

        dialog.show();
    }

    void renameFile(FileInfo file, String newName) {
        // A non-cancelable progress dialog stays up until RenameCallback dismisses it on either
        // outcome.
        final ProgressPercentDialog dialog = new ProgressPercentDialog(context);
        dialog.setMessage(getResources().getString(R.string.plugin_fangke_save));
        dialog.setCancelable(false);
        dialog.show();
        // newName is the full new path built by RenameClickListener, not just a name.
        fileManager.renameFile(file, newName, new RenameCallback(this, dialog));
    }

    /**
     * Shows the details of the single selected file.
     */
    @Override
    public void showDetails() {
        List<FileInfo> files = getSelectedFiles();
        if (files == null || files.size() != 1) {
            return;
        }

        FileInfo file = files.get(0);
        String decodedPath = file.getDecodedPath();
        if (file.isDirectory() && decodedPath.endsWith("/")) {
            decodedPath = decodedPath.substring(0,
                    decodedPath.length() - 1 - 1);
        }
        // The folder part is the decoded path minus the name; for /a/b.txt named b.txt it is /a/.
        String path = decodedPath.substring(0,
                decodedPath.length() - file.getName().length());

        // A decoded path equal to the name leaves nothing, which is shown as /.
        if (path.isEmpty()) {
            path = "/";
        }

        Date date = new Date(file.getDate());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Only the day is shown: the date is formatted as yyyy-MM-dd and passed together with the
        // name and folder into the detail message resource.
        String dateString = getResources().getString(
                R.string.file_menu_detail_msg, file.getName(), path,
                dateFormat.format(file.getDate()));

        AppDialog dialog = new DialogBuilder(context)
                .setTitle(R.string.file_menu_detail)
                .setMessage(dateString)
                .setPositiveButton(R.string.ok_button, null)
                .setCancelable(false)
                .create();

        dialog.show();
    }

    @Override
    public void onCopySelected() {
    }

    /**
     * The more dialog's items: "detail" shows the details, "copy" and "cut" hold the selection for
     * a later paste.
     */
    @Override
    public void onOperation(String operation) {
        // Any operation other than detail stores the selected files in Selection2, marked as cut
        // only when the operation is cut, until pasteFiles or cancelPaste uses or clears them.
        if ("detail".equals(operation)) {
            showDetails();
        } else {
            Selection2.getInstance().select(getSelectedFiles(), "cut".equals(operation));
            onCopySelected();
        }
    }

    @Override
    public void setOperationEnabled(boolean hasSelection) {
    }


    //--------------------------------------------------------------------------------------------
    // Create folder
    //--------------------------------------------------------------------------------------------
    /**
     * Invoked when create folder menu clicked.
     */
    @Override
    public void showCreateFolderDialog() {
        // The input view is inflated without a parent and given to both the dialog and
        // CreateFolderOkListener; it is then bound to this view and to the dialog that show
        // returned.
        CreateFolderInputView createFolderView =
                (CreateFolderInputView) activity.getLayoutInflater().inflate(
                        R.layout.file_create_folder_input_view, null);

        AppDialog dialog = new DialogBuilder(context)
                .setTitle(R.string.file_menu_create_folder_title)
                .setView(createFolderView)
                .setAutoSize(false)
                .setPositiveButton(R.string.ok_button, new CreateFolderOkListener(
                        this, createFolderView))
                .setNegativeButton(R.string.cancel, new CreateFolderCancelListener(this))
                .show();

        if (createFolderView != null) {
            createFolderView.bind(this, dialog);
        }
    }


    //--------------------------------------------------------------------------------------------
    // Open local explorer
    //--------------------------------------------------------------------------------------------
    /**
     * Invoked when the "select from phone" menu clicked. Starts the local explorer activity
     * for result to be able to upload a file.
     */
    @Override
    public void openLocalExplorer() {
        // The local explorer receives the current router path as its target, and request code 100
        // makes onActivityResult reload the listing when it returns.
        String target = fileManager.getCurrentPath();
        Intent intent = new Intent(context, LocalExplorerActivity.class);
        intent.putExtra("target", target);
        activity.startActivityForResult(intent, 100);
    }


    //--------------------------------------------------------------------------------------------
    // 粘贴和取消
    //--------------------------------------------------------------------------------------------
    /**
     * Invoked when the paste menu clicked.
     */
    @Override
    public void pasteFiles() {
        RouterStatReporter.trackEvent(AppGlobals.getApplication(), "file_paste_count");

        PasteCallback callback = new PasteCallback(this);
        // The dialog starts indeterminate; PasteProgressCallback switches it to a percentage once
        // polls report progress.
        progressDialog.setIndeterminate(true);
        // With cancelable set, cancelling the dialog runs PasteCancelListener, which stops polling
        // and reloads the listing.
        if (cancelable) {
            progressDialog.setCancelable(true);
            progressDialog.setOnCancelListener(new PasteCancelListener(this));
        } else {
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(getResources().getString(R.string.file_paste_loading));
        progressDialog.show();

        // The flags are reset and a request is sent only when Selection2 holds files; the
        // destination is always the current path.
        if (Selection2.getInstance().hasSelection()) {
            cancelled = false;
            pasteFinished = false;
            // Selection2's cut flag picks moveFiles over copyFiles; both report to PasteCallback,
            // which starts progress polling on success.
            if (!Selection2.getInstance().isCut()) {
                // 拷贝
                fileManager.copyFiles(Selection2.getInstance().getFiles(),
                        fileManager.getCurrentPath(), callback);
            } else {
                // 移动
                fileManager.moveFiles(Selection2.getInstance().getFiles(),
                        fileManager.getCurrentPath(), callback);
            }
        }

    }

    @Override
    public void cancelPaste() {
        // Drops the stored copy or cut selection and shows the menu again.
        Selection2.getInstance().clear();
        updateMenu(true, false);
    }


    public String getCurrentPath() {
        return fileManager.getCurrentPath();
    }

    /**
     * Only folders count: the result is true when a directory in the displayed list has exactly
     * this name, so a file with that name gives false.
     */
    public boolean hasFileNamed(String name) {
        for (FileInfo fileInfo : fileInfos) {
            if (fileInfo.isDirectory() && name.equals(fileInfo.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns fileInfos itself rather than a new list; showFiles refills this same list.
     */
    public List<FileInfo> getFileInfoList() {
        return fileInfos;
    }
}
