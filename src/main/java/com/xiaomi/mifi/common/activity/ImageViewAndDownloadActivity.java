/*
 * Full-screen image viewer that reads a serializable data adapter from the launching intent and
 * shows its items in a gallery. A title bar and an operation bar overlay the gallery and are
 * toggled by taps or by the options menu. Images come from an ImageLoader with memory caching off
 * and its own disk cache. Progress reports pass through ProgressUpdateTask onto the UI thread, and
 * the progress view is shown only for the selected item; while a load is running the bars cannot
 * be toggled. Listener classes in the package read and write the package-private fields directly,
 * for example the current position and item.
 */
package com.xiaomi.mifi.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.xiaomi.mifi.R;
import com.xiaomi.mifi.application.AppGlobals;
import com.xiaomi.mifi.common.image.CacheDirectories;
import com.xiaomi.mifi.common.image.ImageLoader;
import com.xiaomi.mifi.common.image.cache.BaseImageRequest;
import com.xiaomi.mifi.common.imageviewer.HostCallback;
import com.xiaomi.mifi.common.imageviewer.ImageNavigatorView;
import com.xiaomi.mifi.common.imageviewer.ProgressView;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ImageViewAndDownloadActivity extends Activity implements HostCallback {

    /**
     * Lower-case image extensions, in a public static mutable set shared by every instance.
     */
    public static HashSet<String> imageExtensions = new HashSet<>();
    static {
        imageExtensions.add("jpg");
        imageExtensions.add("jpeg");
        imageExtensions.add("png");
    }
    /**
     * The activity itself, kept as a Context for the toasts shown by the click listener.
     */
    Context context;

    View operationBar;
    // 加载图片的进度
    ProgressView progressView;
    View titleBar;

    /**
     * data adapter of the view;
     **/
    ImageViewDataAdapter dataAdapter;
    /**
     * Item on screen; GallerySelectionListener keeps it in step with currentPosition, and share,
     * save and the info panel read it.
     */
    ActivityCallback currentItem;
    ImageLoader imageManager;

    /**
     * Gallery view for showing the images
     */
    ImageNavigatorView galleryView;
    private ImageGalleryAdapter galleryAdapter;
    private final DisplayMetrics metrics = new DisplayMetrics();
    /**
     * 0 while the bars are hidden, 1 while they are shown; only setMode writes it.
     */
    private int mode;
    /**
     * Optional caption from the "txt_msg" extra, shown in the info panel only when non-empty.
     */
    private String description;

    /**
     * Urls for which at least one progress report has arrived, filled by ProgressUpdateTask.
     */
    Set<String> loadedUrls = new HashSet<String>();
    /**
     * Set by the first progress report for the selected item and cleared by onImageLoaded;
     * toggleBars does nothing while it is true.
     */
    private boolean loading = false;
    private Intent intent;

    private Animation showTitleTopAnim;
    private Animation hideTitleTopAnim;
    private Animation showTitleBottomAnim;
    private Animation hideTitleBottomAnim;
    /**
     * position of the image currently shown
     */
    int currentPosition;
    int imageWidth;
    int imageHeight;

    /**
     * One listener instance serves every button and dispatches on the view id.
     */
    private View.OnClickListener clickListener = new ImageActionClickListener(this);


    @Override
    public void onBackPressed() {
        // Back reports RESULT_CANCELED to the caller before closing.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Shuts down the loader created in onCreate.
        imageManager.shutdown();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        getWindow().setFormat(PixelFormat.RGBA_8888);
        // Screen metrics are copied into the metrics field before the layout is inflated.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        setContentView(R.layout.view_download_image);

        // Reading the intent also builds the gallery, so it must follow setContentView; it runs
        // before imageManager is created.
        readIntentData();

        imageManager = new ImageLoader(this);
        // Memory caching is off, so decoded images are read back from the "common_image_cache"
        // disk cache.
        imageManager.setMemoryCacheEnabled(false);
        imageManager.setDiskCache(CacheDirectories.getDirectory
                (getBaseContext(), "common_image_cache"));

        operationBar = findViewById(R.id.operation_bar);
        setupButtons();

        progressView = (ProgressView) findViewById(R.id.loading_progressbar);
        progressView.setDensity(AppGlobals.screenDensity);

        // The maximum is 100 because ProgressUpdateTask reports percentages from 0 to 100.
        progressView.setfMax(100.0F);

        titleBar = findViewById(R.id.title_bar);

        showTitleTopAnim = AnimationUtils.loadAnimation(AppGlobals.getApplication(),
                R.anim.conversation_edit_title_top_show);

        hideTitleTopAnim = AnimationUtils.loadAnimation(AppGlobals.getApplication(),
                R.anim.conversation_edit_title_top_hide);
        // Only the two hide animations get listeners, this one for the title bar and the one below
        // for the operation bar.
        hideTitleTopAnim.setAnimationListener(new TitleHideAnimationListener(this));

        showTitleBottomAnim = AnimationUtils.loadAnimation(AppGlobals.getApplication(),
                R.anim.conversation_edit_title_bottom_show);

        hideTitleBottomAnim = AnimationUtils.loadAnimation(AppGlobals.getApplication(),
                R.anim.conversation_edit_title_bottom_hide);
        hideTitleBottomAnim.setAnimationListener(new OperationBarHideAnimationListener(this));

        // Must stay last, because setMode uses both bars and the animations loaded above; mode 0
        // hides any bar that is currently visible.
        setMode(0);
    }


    private void readIntentData() {
        intent = getIntent();
        description = intent.getStringExtra("txt_msg");
        // The adapter extra is required; without it dataAdapter is null and the next line throws.
        dataAdapter = (ImageViewDataAdapter) intent.getSerializableExtra("ext_data_adapter");
        dataAdapter.setDataChangeListener(new ImageDataChangeListener(this));
        // The first item shown is the one the adapter marks as selected.
        currentPosition = dataAdapter.getSelectedPosition();
        currentItem = dataAdapter.getItem(currentPosition);
        setupGallery();
        // An adapter that reports more data is asked to refresh once at startup; the default
        // reports none.
        if (dataAdapter.hasMoreData()) {
            dataAdapter.refreshData();
        }
    }

    private void setupButtons() {
        View shareArea;
        View saveArea;
        View imageInfoArea;
        View backBtn;
        View shareIv;
        imageInfoArea = findViewById(R.id.image_info_area);
        imageInfoArea.setOnClickListener(clickListener);

        saveArea = findViewById(R.id.save_area);
        saveArea.setOnClickListener(clickListener);

        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(clickListener);

        shareIv = findViewById(R.id.share_iv);
        shareArea = findViewById(R.id.share_area);
        shareIv.setOnClickListener(clickListener);

        // All three action areas are made visible whatever their layout defaults are.
        saveArea.setVisibility(View.VISIBLE);
        shareArea.setVisibility(View.VISIBLE);
        imageInfoArea.setVisibility(View.VISIBLE);
    }

    private void setupGallery() {
        galleryAdapter = new ImageGalleryAdapter(this, this);
        galleryView = (ImageNavigatorView) findViewById(R.id.full_image_gallery);
        galleryView.setAdapter(galleryAdapter);
        // The gallery opens at the adapter's selected position; its click and selection listeners
        // both write back into this activity.
        galleryView.setSelection(currentPosition);
        galleryView.setHostActivity(this);
        galleryView.setOnItemClickListener(new GalleryItemClickListener(this));
        galleryView.setOnItemSelectedListener(new GallerySelectionListener(this));
    }

    /**
     * Shows the details of the cached file of the current image
     */
    final void showImageInfo() {
        final String url = currentItem.url;
        // The url is reduced to its cache name, with the stok segment stripped, and resolved to a
        // file path in the disk cache; nothing is updated when that path is empty.
        String localPath = imageManager.getBitmapLoader().getDiskCache().getFilePath
                (BaseImageRequest.resolveLocalPath(url));
        if (!TextUtils.isEmpty(localPath)) {
            File imageFile = new File(localPath);
            // title disply
            TextView imageTitleTxt = (TextView) findViewById(R.id.image_title);
            String imageTitle = (String) getResources().getText(R.string.file_title)
                    + imageFile.getName();
            imageTitleTxt.setText(imageTitle);

            TextView imageCreateTime = (TextView) findViewById(R.id.image_create_time);
            Date lastModified = new Date(imageFile.lastModified());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String createTimeTxt = (String) getResources().getText(R.string.file_create_time)
                    + formatter.format(lastModified);
            imageCreateTime.setText(createTimeTxt);

            TextView imageWidthHeightTxt = (TextView) findViewById(R.id.image_width_height);
            imageWidthHeightTxt.setVisibility(View.VISIBLE);
            String widthHeightTxt = (String) getResources().getText(R.string.file_width_height)
                    + String.format("%dx%d", imageWidth, imageHeight);
            imageWidthHeightTxt.setText(widthHeightTxt);

            String fileSize = Formatter.formatFileSize(this, imageFile.length());
            TextView imageSize = (TextView) findViewById(R.id.image_size);
            imageSize.setText(getString(R.string.file_size) + fileSize);

            // The description view is only ever made visible here and is never hidden again by
            // this method.
            if (!TextUtils.isEmpty(description)) {
                TextView imageDesc = (TextView) findViewById(R.id.image_desc);
                imageDesc.setText(getString(R.string.image_desc, description));
                imageDesc.setVisibility(View.VISIBLE);
            }
        }
    }

    final void postLoadProgress(long doneLength, long fileLength,
                                final ActivityCallback item) {
        // Posting through runOnUiThread lets loading code report progress from any thread.
        runOnUiThread(new ProgressUpdateTask(this, item, doneLength, fileLength));
    }

    /**
     * @param item the item whose loading finished
     */
    final void onImageLoaded(ActivityCallback item) {
        // loading is cleared whichever item finished, but the progress view is reset only when
        // that item is the one selected.
        loading = false;
        ActivityCallback selectedItem = dataAdapter.getItem(galleryView.getSelectedItemPosition());
        if (selectedItem != null) {
            // Items are compared by reference, not by url.
            if (item == selectedItem) {
                progressView.setVisibility(View.GONE);
                progressView.setProgress(0.0F);
            }
        }
    }

    final void markLoading() {
        loading = true;
    }

    private void setMode(int newMode) {
        // Mode 0 starts the hide animation only on a bar that is visible, so a second hide does
        // nothing. Mode 1 always restarts both show animations and makes both bars visible. Any
        // other value throws before mode is changed.
        if (newMode == 0) {
            if (titleBar.getVisibility() == View.VISIBLE) {
                titleBar.clearAnimation();
                titleBar.startAnimation(hideTitleTopAnim);
            }
            if (operationBar.getVisibility() == View.VISIBLE) {
                operationBar.clearAnimation();
                operationBar.startAnimation(hideTitleBottomAnim);
            }
        } else if (newMode == 1) {
            titleBar.clearAnimation();
            operationBar.clearAnimation();
            titleBar.startAnimation(showTitleTopAnim);
            operationBar.startAnimation(showTitleBottomAnim);
            operationBar.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
        } else {
            throw new IllegalArgumentException("the mode is invalid " + newMode);
        }
        mode = newMode;

    }

    @Override
    public boolean isAutoHideDisabled() {
        // Always reports that auto-hide is not disabled.
        return false;
    }


    @Override
    public void onOptionsMenuClosed(Menu menu) {
        // The bars toggle when the menu is prepared and toggle again when it closes, so opening
        // and closing the menu returns them to their earlier state.
        toggleBars();
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        toggleBars();
        return super.onPrepareOptionsMenu(menu);
    }

    public void toggleBars() {
        if (!loading) {
            // Flips 0 to 1 and 1 to 0; ignored while an image is loading.
            int newMode = 1 - mode;
            setMode(newMode);
        }
    }

    /**
     * Serializable source of the images shown by the activity.
     */
    public static abstract class ImageViewDataAdapter implements Serializable {
        /**
         * Set by the enclosing activity through the private setter, which it can reach because
         * this class is nested in it.
         */
        private DataChangeListener mDataChangeListener;

        private void setDataChangeListener(DataChangeListener dataChangeListener) {
            mDataChangeListener = dataChangeListener;
        }

        /**
         * @return number of files
         */
        public abstract int getCount();

        /**
         * @param position 0-relative position of item
         * @return list item
         */
        public abstract ActivityCallback getItem(int position);

        /**
         * @return the position to show first
         */
        public abstract int getSelectedPosition();

        /**
         * The default does nothing, as does onItemShown; subclasses may override both.
         */
        public void refreshData() {

        }

        /**
         * The default reports no more data, so the activity does not call refreshData at startup.
         */
        public boolean hasMoreData() {
            return false;
        }

        /**
         * GallerySelectionListener calls this with each newly selected position.
         */
        public void onItemShown(int pos) {

        }
    }

}
