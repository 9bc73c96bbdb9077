/*
 * Lets the user browse external storage and pick one file, returning its name, size, path and URI
 * as the activity result, or ask for the camera, the gallery picker or Dropbox instead. onCreate
 * restores saved state and builds the filter dialog. initializeLayout then checks storage,
 * rebuilds the back stack from the current path and calls showDirectory. showDirectory fills two
 * parallel lists: display labels and paths. Some paths are string tokens (the KEY_*_PATH
 * constants) that stand for the shortcut views instead of real folders. Both adapters and
 * onItemClick read these lists by position, and onBackPressed walks back through mNavigationPath,
 * mCurrentPath and mPreviousPath.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yahoo.mobile.client.android.libs.customviews.R;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.camera.CameraHelper;
import com.yahoo.mobile.client.share.customviews.FilePickerFilterDialogFragment;
import com.yahoo.mobile.client.share.imagecache.DefaultImageCacheLoaderFactory;
import com.yahoo.mobile.client.share.imagecache.IImageCacheLoader;
import com.yahoo.mobile.client.share.imagecache.ImageLoadOptions;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.storage.FileStorage;
import com.yahoo.mobile.client.share.util.FileTypeHelper;
import com.yahoo.mobile.client.share.util.FileTypeHelper.FileType;
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;
import com.yahoo.mobile.client.share.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;

/**
 * Serves as the click listener for both the list and the grid view, and as the filter dialog's
 * helper so the chosen filter options come back through onOkay.
 */
public class FileExplorerActivity extends FragmentActivity implements AdapterView.OnItemClickListener,
        FilePickerFilterDialogFragment.IFilterDialogHelper {

    /**
     * Intent extra read in onCreate; when its value equals AUDIO_FILTER, ignoring case, the
     * browser runs audio-only: the root hides the photo, video, images, videos and Dropbox rows,
     * and the filter button is removed.
     */
    public static final String KEY_CUSTOM_FILE_EXPLORER = "custom_file_explorer";
    public static final String AUDIO_FILTER = "custom_audio_filter";

    /**
     * Result extras written by closeFileBrowserActivity; the Dropbox flag is also set by the
     * Dropbox row in onItemClick, so a caller can tell which kind of result it got.
     */
    private static final String KEY_SELECTED_FILE_NAME = "selected_file_name";
    private static final String KEY_SELECTED_FILE_SIZE = "selected_file_size";
    private static final String KEY_SELECTED_FILE_ABSOLUTE_PATH = "selected_file_absolute_path";
    private static final String KEY_SELECTED_FILE_DROPBOX = "selected_file_dropbox";
    /**
     * Saved-state key for the filter checkbox flags, so the filter survives recreation of the
     * activity.
     */
    private static final String KEY_FILTER_OPTIONS_CHECKED = "filter.options.checked";

    /**
     * Optional intent extra naming the folder to open first; without it the browser starts at the
     * external storage root.
     */
    public static final String KEY_SELECTED_DIRECTORY_PATH = "selected_directory_path";

    /**
     * Result code used only when the Dropbox row is chosen; it is distinct from RESULT_OK, so a
     * caller can route to Dropbox instead of reading a file from the returned intent.
     */
    public static final int RESULT_DROPBOX = 3;

    private static final String LOG_TAG = "FileExplorerActivity";
    /**
     * Saved-state keys for the shown path and the active media view; written in
     * onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_CURRENT_PATH = "current_path";
    private static final String KEY_IS_IMAGE = "is_image";
    private static final String KEY_IS_VIDEO = "is_video";
    private static final String KEY_IS_AUDIO = "is_audio";

    // File types offered in the filter dialog.
    private static FileType[] sFilterList =
            new FileType[] { FileType.DOC, FileType.AUD, FileType.IMG, FileType.MOV };

    /**
     * Filter dialog, rebuilt in onCreate with the current flags; null makes
     * buildAndShowFilterDialog do nothing.
     */
    private FilePickerFilterDialogFragment dialog;
    /**
     * Same object as this; the camera and gallery requests are started through it, so their
     * results arrive in onActivityResult.
     */
    private Activity mActivity;

    /**
     * One flag per entry of sFilterList, at the same index. setFilterList turns the set flags into
     * mSelectedFilterList. When created here it holds four false values, which means no filter.
     */
    private boolean[] mFilterOptionsChecked;

    // Application context
    private Context mAppContext;
    /**
     * Set once in onCreate from KEY_CUSTOM_FILE_EXPLORER and read by initializeLayout and
     * showDirectory to hide everything but audio.
     */
    private boolean isCustomFilterAudio = false;
    /**
     * File types shown in ordinary folders; when it is empty, every non-hidden file is listed.
     */
    private List<FileType> mSelectedFilterList = new ArrayList<FileType>();

    /**
     * Root of external storage; initializeLayout makes it end with a separator, so
     * case-insensitive comparisons with mCurrentPath and directoryPath can detect the root.
     */
    private String mExternalStorageRootPath = null;
    /**
     * Parallel to mItemPathList: entry i is the label of row i and the matching path entry is its
     * real path or token. Folder labels end with a separator, which is how both adapters tell
     * folders from files.
     */
    private List<String> mDirectoryItemList = null;
    private List<String> mItemPathList = null;
    /**
     * Path or token shown now; after a successful showDirectory it ends with a separator, e.g.
     * "images.path/".
     */
    private String mCurrentPath = null;
    /**
     * Path shown before the last successful showDirectory, or the entry just popped by
     * onBackPressed.
     */
    private String mPreviousPath = null;
    /**
     * Marks the active media view. Each of the three token branches in showDirectory sets exactly
     * one of these flags, and a plain root listing clears all three. The flags persist when the
     * user opens a real folder from a media view, so that folder still shows only that media type,
     * in the grid for images and videos.
     */
    private boolean isImage = false;
    private boolean isVideo = false;
    private boolean isAudio = false;
    /**
     * Paths to return to on back; seeded in initializeLayout with "/" and the ancestors of the
     * start folder, and given the previous path on each forward move that is not already on it.
     */
    private Stack<String> mNavigationPath = new Stack<String>();
    /**
     * Text rows go in mListView and image or video thumbnails in mGridView; the code keeps one
     * visible and the other gone.
     */
    private ListView mListView = null;
    private GridView mGridView = null;

    private Button mBackButton;
    private Button mFilterButton;

    /**
     * When true, the root list leaves out the Dropbox row.
     */
    private static boolean sIsBizmailAccount = false;

    /**
     * Video recording options passed to the camera: quality and file size limit (in bytes).
     */
    private static int sVideoQuality = 0;
    /**
     * Passed with sVideoQuality to CameraHelper.takeVideo when the take-video row is chosen.
     */
    private static long sVideoSizeLimit = 0;

    /**
     * Compares two files and sort them based on their last modified time
     * Reversed the orders so recent files are on top
     */
    private static Comparator<File> sFileTimeStampComparator = new Comparator<File>() {
        // Null on either side gives 0, as do equal times; e.g. files modified at 200 and 100 give
        // -1, so the file at 200 sorts first.
        public int compare(File file1, File file2) {
            if (file1 != null && file2 != null) {
                if (file1.lastModified() > file2.lastModified())
                    return -1;
                else if (file1.lastModified() < file2.lastModified())
                    return 1;
            }
            return 0;
        }
    };

    /**
     * Shows the stored dialog through the support fragment manager under a fixed tag; does nothing
     * if the dialog was never built.
     */
    private void buildAndShowFilterDialog() {
        if (dialog != null) {
            FragmentManager fm = getSupportFragmentManager();
            dialog.show(fm, "FilePickerFilterDialogFragment");
        }
    }

    /**
     * Called to retrieve per-instance state from an activity before being killed so that the state can be restored in
     * {@link #onCreate(Bundle)} or {@link #onRestoreInstanceState(Bundle)} (the Bundle populated by this method will be
     * passed to both).
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Calls super first so the framework stores its own view state before the keys below are
        // added to the same bundle.
        super.onSaveInstanceState(savedInstanceState);

        Log.i(LOG_TAG, "onSaveInstanceState");

        // The saved path may be a token such as "images.path/"; initializeLayout and showDirectory
        // dispatch on its prefix, so the matching media view comes back after recreation.
        savedInstanceState.putString(KEY_CURRENT_PATH, mCurrentPath);
        savedInstanceState.putBoolean(KEY_IS_IMAGE, isImage);
        savedInstanceState.putBoolean(KEY_IS_VIDEO, isVideo);
        savedInstanceState.putBoolean(KEY_IS_AUDIO, isAudio);
        // mSelectedFilterList is not saved; onCreate rebuilds it from these flags through
        // setFilterList.
        savedInstanceState.putBooleanArray(KEY_FILTER_OPTIONS_CHECKED, mFilterOptionsChecked);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // mActivity and mAppContext are set before initializeLayout, which needs mAppContext for
        // colors and strings.
        super.onCreate(savedInstanceState);
        mActivity = FileExplorerActivity.this;

        mAppContext = this.getApplicationContext();

        // The layout must be set before any findViewById call here and in initializeLayout.
        setContentView(R.layout.file_explorer_view);

        findViewById(R.id.file_explorer_view).setBackgroundColor(
                getResources().getColor(android.R.color.white));

        // Restore path from the savedInstanceState
        if (savedInstanceState != null) {
            // With no saved state these fields keep their defaults: null path, all media flags
            // false.
            mCurrentPath = savedInstanceState.getString(KEY_CURRENT_PATH);
            isImage = savedInstanceState.getBoolean(KEY_IS_IMAGE);
            isVideo = savedInstanceState.getBoolean(KEY_IS_VIDEO);
            isAudio = savedInstanceState.getBoolean(KEY_IS_AUDIO);
            mFilterOptionsChecked = savedInstanceState.getBooleanArray(KEY_FILTER_OPTIONS_CHECKED);
        }
        // A fresh start gets all-false flags, so no filter. Restored flags are turned back into
        // mSelectedFilterList so the first listing already applies them.
        if (mFilterOptionsChecked == null) {
            mFilterOptionsChecked = new boolean[sFilterList.length];
        } else {
            // Set the filter list if it existed
            setFilterList(mFilterOptionsChecked);
        }

        if (dialog == null) {
            dialog = new FilePickerFilterDialogFragment();
        }
        // newInstance receives the current flags, so the dialog opens with the restored
        // checkboxes, and this activity is registered as the helper that receives its result.
        dialog = FilePickerFilterDialogFragment.newInstance(mFilterOptionsChecked);
        dialog.setDialogHelper(this);

        // Calling equalsIgnoreCase on the constant gives false when the extra is missing and
        // extraStr is null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String extraStr = extras.getString(KEY_CUSTOM_FILE_EXPLORER);
            if (AUDIO_FILTER.equalsIgnoreCase(extraStr)) {
                isCustomFilterAudio = true;
            }
        }

        // Runs last because it reads isCustomFilterAudio and the restored path and flags set
        // above.
        initializeLayout();
    }

    /**
     * Checks storage and exits if it cannot be used. Otherwise it sets the root path, wires the
     * header buttons, picks the start path, rebuilds the back stack from that path and shows the
     * first listing.
     */
    private void initializeLayout() {

        // Leave the browser if external storage is missing or cannot be read
        Boolean exitBrowser = false;
        File externalStorageDirectory = FileStorage.EXTERNAL_STORAGE_DIRECTORY;
        String extStorageState = Environment.getExternalStorageState();

        // Exits when there is no storage directory, or when the state is neither mounted nor
        // read-only with a non-empty root path; e.g. a state of "removed" exits.
        if (externalStorageDirectory == null ||
                // mounted = can read & write
                !(Environment.MEDIA_MOUNTED.equals(extStorageState) ||
                // mounted_ro = can read
                (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState) && !Util
                        .isEmpty(externalStorageDirectory.getAbsolutePath())))) {
            exitBrowser = true;
        }

        if (exitBrowser) {
            // The toast is shown inside a try so an InflateException is only logged, at ERROR
            // level or above, and the activity still finishes.
            try {
                Toast.makeText(getApplicationContext(), R.string.no_external_storage_directory,
                        Toast.LENGTH_SHORT).show();
            } catch (InflateException e) {
                if (Log.sLogLevel >= android.util.Log.ERROR) {
                    Log.e(LOG_TAG, "Error showing toast", e);
                }
            }
            // Returns right after finish so no views are looked up or filled for an activity that
            // is closing.
            finish();
            return;
        }

        // Specify current path to external storage directory
        mExternalStorageRootPath = externalStorageDirectory.getAbsolutePath();

        // Ensures a trailing separator, e.g. "/mnt/sdcard" becomes "/mnt/sdcard/", matching
        // mCurrentPath, which showDirectory also ends with a separator.
        if (!mExternalStorageRootPath.endsWith(File.separator)) {
            mExternalStorageRootPath = mExternalStorageRootPath + File.separator;
        }

        String mRootDirectoryPath = null;
        // Check to see if there is a selected directory path passed to this
        // activity from outside
        if (this.getIntent().hasExtra(KEY_SELECTED_DIRECTORY_PATH)) {
            // The caller's path is used as given, with no trailing separator added.
            mRootDirectoryPath = this.getIntent().getStringExtra(
                    KEY_SELECTED_DIRECTORY_PATH);
        } else {
            mRootDirectoryPath = mExternalStorageRootPath;
        }

        // Find the view that displays the current image path
        mListView = (ListView) findViewById(R.id.fList);
        mGridView = (GridView) findViewById(R.id.fGrid);

        mBackButton = (Button) findViewById(R.id.fBackButton);
        mBackButton.setOnClickListener(mBackButtonClickListener);
        // Tints the button's left compound drawable (index 0) with header_blue; the layout must
        // give the button a left drawable.
        mBackButton.getCompoundDrawables()[0].setColorFilter(mAppContext.getResources().getColor(
                R.color.header_blue), PorterDuff.Mode.SRC_ATOP);

        Button cancelButton = (Button) findViewById(R.id.bCancel);
        cancelButton.setOnClickListener(mCancelButtonClickListener);

        mFilterButton = (Button) findViewById(R.id.bFilter);

        // sFilterList[1] is FileType.AUD, so audio-only mode pins the filter to audio and hides
        // the button that could change it.
        if (isCustomFilterAudio) {
            mSelectedFilterList.add(sFilterList[1]);
            mFilterButton.setVisibility(View.GONE);
        }
        else {
            mFilterButton.setOnClickListener(mFilterButtonClickListener);
        }

        // An empty path means a fresh start at the root folder. A restored path brings back the
        // grid for images and videos and disables the filter there, matching what showDirectory
        // does.
        if (Util.isEmpty(mCurrentPath)) {
            mCurrentPath = mRootDirectoryPath;
        } else {
            if (isImage || isVideo) {
                mGridView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                mFilterButton.setEnabled(false);
            } else {
                mGridView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        }

        // Build navigation path.
        // For example, if user chose Images > Camera, then they could traverse
        // back /mnt/sdcard/DCIM > /mnt/sdcard/ without confusion.
        String[] directories = mCurrentPath.split(File.separator);
        // "/" is the bottom of the stack. The loop starts at 1 because splitting an absolute path
        // gives an empty first part, and it stops before the last part, which is the current
        // folder itself. E.g. "/mnt/sdcard/Music/" splits to "", "mnt", "sdcard", "Music" and
        // pushes "/", "/mnt/", "/mnt/sdcard/".
        mNavigationPath.push(File.separator);
        for (int i = 1; i < directories.length - 1; i++) {
            // A DCIM level is replaced by the images or videos token, so going back from
            // DCIM/Camera returns to that view; with neither flag set, no entry is pushed for that
            // level.
            if (directories[i].equalsIgnoreCase(Environment.DIRECTORY_DCIM)) {
                if (isImage) {
                    mNavigationPath.push(KEY_IMAGES_PATH);
                } else if (isVideo) {
                    mNavigationPath.push(KEY_VIDEOS_PATH);
                }
            } else {
                mNavigationPath.push(mNavigationPath.peek() + directories[i] + File.separator);
            }
        }

        // When the current folder is Download, the active media token is pushed so back returns to
        // that media view instead of the root.
        if (directories[directories.length - 1].equalsIgnoreCase(Environment.DIRECTORY_DOWNLOADS)) {
            if (isImage) {
                mNavigationPath.push(KEY_IMAGES_PATH);
            } else if (isVideo) {
                mNavigationPath.push(KEY_VIDEOS_PATH);
            } else if (isAudio) {
                mNavigationPath.push(KEY_AUDIO_PATH);
            }
        }

        // Top of the freshly built stack; showDirectory moves it into mPreviousPath again on
        // success.
        mPreviousPath = mNavigationPath.peek();

        // goingForward is false because the stack was already built above.
        showDirectory(mCurrentPath, false);
    }

    /**
     * Called by the filter dialog; stores the new flags and redraws the current folder so the
     * filter takes effect at once.
     */
    @Override
    public void onOkay(boolean[] filterOptions) {
        mFilterOptionsChecked = filterOptions;

        // Popluate the selected list of filters
        setFilterList(filterOptions);

        showDirectory(mCurrentPath, false);
    }

    /**
     * Turns the flags into concrete types by index; e.g. {true, false, true, false} gives DOC,
     * PDF, PPT, XLS, IMG. The array must be no longer than sFilterList.
     */
    private void setFilterList(boolean[] filterOptions) {
        // Clearing first makes repeated calls replace the list rather than grow it.
        mSelectedFilterList.clear();
        for (int idx = 0; idx < filterOptions.length; ++idx) {
            if (filterOptions[idx]) {
                mSelectedFilterList.add(sFilterList[idx]);
                // Here we are grouping DOC, PDF, PPT, XLS together
                if (FileType.DOC == sFilterList[idx]) {
                    mSelectedFilterList.add(FileType.PDF);
                    mSelectedFilterList.add(FileType.PPT);
                    mSelectedFilterList.add(FileType.XLS);
                }
            }
        }
    }

    /**
     * The parameter hides the dialog field, so this dismisses the interface the framework passed
     * in.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * Fills the two lists for one of three tokens (images, videos, audio) or for a real folder. On
     * success it updates the current and previous paths, the back stack, the back button label and
     * the adapter. On failure it leaves the lists and path as they were and shows a toast, and at
     * the root it also closes the activity.
     */
    private void showDirectory(String directoryPath, boolean goingForward) {
        final String appId = ApplicationBase.getStringConfig("APP_ID");
        // A tracking broadcast with event id 0 goes out on every call, including redraws after a
        // filter change.
        sendTrackingBroadcast(FileExplorerActivity.this, CALL_FILE_BROWSER_TRACKING, appId, 0);

        boolean fileFoundStatus = false;
        // True means folder and file names are sorted alphabetically. It is cleared once an image
        // or video file is listed, which keeps the newest-first order of the timestamp sort.
        boolean sortNotApplyRequred = true;
        // startsWith also matches the normalized token with its trailing separator, e.g.
        // "images.path/".
        if (directoryPath.startsWith(KEY_IMAGES_PATH)) {
            // The token views count as found even when no folder qualifies, because the gallery
            // row is still listed.
            fileFoundStatus = true;
            isImage = true;
            isVideo = false;
            isAudio = false;
            mDirectoryItemList = new ArrayList<String>();
            mItemPathList = new ArrayList<String>();

            // Pictures is offered only when its listing has at least one entry.
            if (addEnvironmentDirectory(Environment.DIRECTORY_PICTURES)) {
                mDirectoryItemList.add(Environment.DIRECTORY_PICTURES + File.separator);
                mItemPathList.add(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).getPath());
            }

            // From Pictures only a subfolder named Screenshots, in any case, is offered; other
            // subfolders of Pictures are not listed here.
            File imagesFolder = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getPath());
            File[] picturesFolders = imagesFolder == null ? null : imagesFolder.listFiles();

            if (!Util.isEmpty(picturesFolders)) {
                for (File file : picturesFolders) {
                    if (file.isDirectory() && "Screenshots".equalsIgnoreCase(file.getName())) {
                        mDirectoryItemList.add(file.getName() + File.separator);
                        mItemPathList.add(file.getPath());
                    }
                }
            }

            imagesFolder = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getPath());
            // From DCIM only a subfolder named Camera, in any case, is offered.
            File[] dcimFolders = imagesFolder == null ? null : imagesFolder.listFiles();

            if (!Util.isEmpty(dcimFolders)) {
                for (File file : dcimFolders) {
                    if (file.isDirectory() && "Camera".equalsIgnoreCase(file.getName())) {
                        mDirectoryItemList.add(file.getName() + File.separator);
                        mItemPathList.add(file.getPath());
                    }
                }
            }

            imagesFolder = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).getPath());
            File[] downloads = imagesFolder == null ? null : imagesFolder.listFiles();
            // Downloads is offered when it holds at least one subfolder or one image file.
            if (addDownloads(downloads, FileType.IMG)) {
                mDirectoryItemList.add(Environment.DIRECTORY_DOWNLOADS + File.separator);
                mItemPathList.add(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getPath());
            }

            // The last row is the gallery token; onItemClick turns it into an ACTION_PICK request.
            mDirectoryItemList.add(mAppContext.getString(R.string.choose_photos_or_gallery));
            mItemPathList.add(KEY_PHOTO_OR_GALLERY_PATH);
            // The filter does not apply in the media views, so the button is disabled there.
            mFilterButton.setEnabled(false);

        } else if (directoryPath.startsWith(KEY_VIDEOS_PATH)) {
            // Same layout as the images view but built from Movies and DCIM/Camera, with no
            // Screenshots row.
            fileFoundStatus = true;
            isVideo = true;
            isImage = false;
            isAudio = false;
            mDirectoryItemList = new ArrayList<String>();
            mItemPathList = new ArrayList<String>();

            if (addEnvironmentDirectory(Environment.DIRECTORY_MOVIES)) {
                mDirectoryItemList.add(Environment.DIRECTORY_MOVIES + File.separator);
                mItemPathList.add(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_MOVIES).getPath());
            }

            File videosFolder = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getPath());

            File[] dcim = videosFolder == null ? null : videosFolder.listFiles();

            if (!Util.isEmpty(dcim)) {
                for (File file : dcim) {
                    if (file.isDirectory() && "Camera".equalsIgnoreCase(file.getName())) {
                        mDirectoryItemList.add(file.getName() + File.separator);
                        mItemPathList.add(file.getPath());
                    }
                }
            }

            videosFolder = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).getPath());
            File[] downloads = videosFolder == null ? null : videosFolder.listFiles();
            // Here Downloads qualifies through a subfolder or a video file.
            if (addDownloads(downloads, FileType.MOV)) {
                mDirectoryItemList.add(Environment.DIRECTORY_DOWNLOADS + File.separator);
                mItemPathList.add(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getPath());
            }
            mDirectoryItemList.add(mAppContext.getString(R.string.choose_photos_or_gallery));
            mItemPathList.add(KEY_PHOTO_OR_GALLERY_PATH);
            mFilterButton.setEnabled(false);

        } else if (directoryPath.startsWith(KEY_AUDIO_PATH)) {
            // The audio view offers the four sound folders, each only if its listing is non-empty,
            // plus Downloads, and has no gallery row.
            fileFoundStatus = true;
            isImage = false;
            isVideo = false;
            isAudio = true;
            mDirectoryItemList = new ArrayList<String>();
            mItemPathList = new ArrayList<String>();

            if (addEnvironmentDirectory(Environment.DIRECTORY_MUSIC)) {
                mDirectoryItemList.add(Environment.DIRECTORY_MUSIC + File.separator);
                mItemPathList.add(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_MUSIC).getPath());
            }

            if (addEnvironmentDirectory(Environment.DIRECTORY_ALARMS)) {
                mDirectoryItemList.add(Environment.DIRECTORY_ALARMS + File.separator);
                mItemPathList.add(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_ALARMS).getPath());
            }

            if (addEnvironmentDirectory(Environment.DIRECTORY_NOTIFICATIONS)) {
                mDirectoryItemList.add(Environment.DIRECTORY_NOTIFICATIONS + File.separator);
                mItemPathList.add(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_NOTIFICATIONS).getPath());
            }

            if (addEnvironmentDirectory(Environment.DIRECTORY_RINGTONES)) {
                mDirectoryItemList.add(Environment.DIRECTORY_RINGTONES + File.separator);
                mItemPathList.add(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_RINGTONES).getPath());
            }

            File downloadsFolder = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).getPath());
            File[] downloads = downloadsFolder == null ? null : downloadsFolder.listFiles();
            if (addDownloads(downloads, FileType.AUD)) {
                mDirectoryItemList.add(Environment.DIRECTORY_DOWNLOADS + File.separator);
                mItemPathList.add(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getPath());
            }
            // The filter button is disabled in the audio view as well.
            mFilterButton.setEnabled(false);

        } else {
            // Folders and files are gathered apart, so all folders come before all files in the
            // final list.
            List<String> tempFolderItemList = null;
            List<String> tempFolderPathList = null;
            List<String> tempFileItemList = null;
            List<String> tempFilePathList = null;

            File file = new File(directoryPath);
            // listFiles returns null when the path is not a readable folder; the listing then
            // finds nothing and the previous display stays.
            File[] files = file == null ? null : file.listFiles();

            // Newest first; the alphabetical pass at the end replaces this order unless an image
            // or video was listed.
            if (!Util.isEmpty(files)) {
                // /Sort the files based on last modified time before populating the list
                Arrays.sort(files, sFileTimeStampComparator);
            }

            if (!Util.isEmpty(files)) {
                for (File currentFile : files) {
                    // Skipping hidden files/folders
                    if (currentFile.isHidden()) {
                        continue;
                    }

                    // The lists are created only at the first visible entry, so when nothing is
                    // visible the old lists and adapter stay on screen.
                    if (!fileFoundStatus) {
                        fileFoundStatus = true;
                        mDirectoryItemList = new ArrayList<String>();
                        mItemPathList = new ArrayList<String>();
                        tempFolderItemList = new ArrayList<String>();
                        tempFolderPathList = new ArrayList<String>();
                        tempFileItemList = new ArrayList<String>();
                        tempFilePathList = new ArrayList<String>();

                        // At the storage root, list the shortcut entries first
                        if (mExternalStorageRootPath.equalsIgnoreCase(directoryPath)) {
                            mGridView.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            isImage = false;
                            isVideo = false;
                            isAudio = false;
                            // Audio-only mode keeps only the audio and Downloads shortcuts.
                            if (!isCustomFilterAudio) {
                                addItemToDirectoryAndPathLists(mAppContext.getString(R.string.take_photo),
                                        KEY_TAKE_PHOTO_PATH);

                                addItemToDirectoryAndPathLists(mAppContext.getString(R.string.take_video),
                                        KEY_TAKE_VIDEO_PATH);
                                addItemToDirectoryAndPathLists(mAppContext.getString(R.string.images_folder),
                                        KEY_IMAGES_PATH);
                                addItemToDirectoryAndPathLists(mAppContext.getString(R.string.videos_folder),
                                        KEY_VIDEOS_PATH);
                            }
                            addItemToDirectoryAndPathLists(mAppContext.getString(R.string.audio_folder),
                                    KEY_AUDIO_PATH);
                            // The Downloads label ends with a separator, so the list adapter draws
                            // it as a folder with the downloads icon.
                            mDirectoryItemList.add(Environment.DIRECTORY_DOWNLOADS + File.separator);

                            mItemPathList.add(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getPath());

                            if (!isCustomFilterAudio && !sIsBizmailAccount) {
                                addItemToDirectoryAndPathLists(mAppContext.getString(R.string.dropbox_title),
                                        KEY_DROPBOX_PATH);
                            }
                        }
                    }

                    // Is either a folder or a file
                    String fileName = currentFile.getName();

                    // Folders named after the standard public folders, Screenshots or Camera are
                    // hidden in every folder, not only at the root, because the shortcut views
                    // already lead to them.
                    if (currentFile.isDirectory()) {
                        if (!(Environment.DIRECTORY_MOVIES.equalsIgnoreCase(fileName)
                                || Environment.DIRECTORY_PICTURES.equalsIgnoreCase(fileName)
                                || Environment.DIRECTORY_MUSIC.equalsIgnoreCase(fileName)
                                || Environment.DIRECTORY_ALARMS.equalsIgnoreCase(fileName)
                                || Environment.DIRECTORY_NOTIFICATIONS.equalsIgnoreCase(fileName)
                                || Environment.DIRECTORY_RINGTONES.equalsIgnoreCase(fileName)
                                || Environment.DIRECTORY_DCIM.equalsIgnoreCase(fileName)
                                || Environment.DIRECTORY_DOWNLOADS.equalsIgnoreCase(fileName)
                                || "Screenshots".equalsIgnoreCase(fileName) || "Camera".equalsIgnoreCase(fileName))) {
                            tempFolderItemList.add(currentFile.getName() + File.separator);
                            tempFolderPathList.add(currentFile.getPath());
                        }
                    } else if (isImage) {
                        if (FileType.IMG == FileTypeHelper.getType(currentFile.getName())) {
                            // Add image files to both item list and image list
                            tempFileItemList.add(currentFile.getName());
                            tempFilePathList.add(currentFile.getPath());
                            // Listing one image keeps timestamp order for this folder's subfolders
                            // too, because one flag controls both sorts below.
                            sortNotApplyRequred = false;
                        }
                    } else if (isVideo) {
                        if (FileType.MOV == FileTypeHelper.getType(currentFile.getName())) {
                            // Add Video files to both item list and video list
                            tempFileItemList.add(currentFile.getName());
                            tempFilePathList.add(currentFile.getPath());
                            sortNotApplyRequred = false;
                        }
                    } else if (isAudio) {
                        // Audio files do not clear the flag, so the audio view's folders are
                        // sorted by name.
                        if (FileType.AUD == FileTypeHelper.getType(currentFile.getName())) {
                            // Add AUDIO files to both item list and AUDIO list
                            tempFileItemList.add(currentFile.getName());
                            tempFilePathList.add(currentFile.getPath());
                        }
                    } else {
                        // In ordinary folders a file is listed when its type, taken from the full
                        // path, is selected, or when no filter is set.
                        if (mSelectedFilterList.contains(FileTypeHelper.getType(currentFile.getPath()))
                                || mSelectedFilterList.isEmpty()) {
                            tempFileItemList.add(currentFile.getName());
                            tempFilePathList.add(currentFile.getPath());
                        }
                    }
                }

                // Disable the filter button if the top level external folder
                // or the sub folder does not have any file to show
                if (mExternalStorageRootPath.equalsIgnoreCase(directoryPath)
                        && (tempFileItemList == null || tempFileItemList.isEmpty())
                        && mSelectedFilterList.isEmpty()) {
                    // E.g. a root holding only folders, with no filter set, has nothing to filter,
                    // so the button is disabled.
                    mFilterButton.setEnabled(false);
                }
                // Disable the filter option for photo/video list and audio list
                // Otherwise enable the filter button unless only audio is allowed
                else if (isImage || isVideo || isAudio) {
                    mFilterButton.setEnabled(false);
                } else {
                    if (!isCustomFilterAudio) {
                        // In audio-only mode the button is gone, so it is left as is.
                        mFilterButton.setEnabled(true);
                    }
                }

                // Folders are appended before files, and each group is sorted on its own.
                sortAndAddAllToDirectoryAndPathLists(tempFolderItemList, tempFolderPathList, sortNotApplyRequred);
                sortAndAddAllToDirectoryAndPathLists(tempFileItemList, tempFilePathList, sortNotApplyRequred);
            }

        }

        if (fileFoundStatus) {
            // The old current path becomes the previous one before the new path is stored.
            mPreviousPath = mCurrentPath;
            mCurrentPath = directoryPath;

            // Only forward moves push, and only when the path is not already on the stack, so
            // revisiting a folder adds no duplicate; back and redraw calls pass false.
            if (goingForward && !mNavigationPath.contains(mPreviousPath)) {
                mNavigationPath.push(mPreviousPath);
            }

            // Normalizes the trailing separator, e.g. "/mnt/sdcard/Music" becomes
            // "/mnt/sdcard/Music/".
            if (!mCurrentPath.endsWith(File.separator)) {
                mCurrentPath = mCurrentPath + File.separator;
            }

            // The back button doubles as the title: the "choose file" text at the root, the view
            // name for tokens, or otherwise the last folder name.
            if (mExternalStorageRootPath.equalsIgnoreCase(directoryPath)) {
                mBackButton.setText(mAppContext.getString(R.string.choose_file));
            } else if (directoryPath.startsWith(KEY_IMAGES_PATH)) {
                mBackButton.setText(mAppContext.getString(R.string.images_folder));
            } else if (directoryPath.startsWith(KEY_VIDEOS_PATH)) {
                mBackButton.setText(mAppContext.getString(R.string.videos_folder));
            } else if (directoryPath.startsWith(KEY_AUDIO_PATH)) {
                mBackButton.setText(mAppContext.getString(R.string.audio_folder));
            } else {
                // E.g. "/mnt/sdcard/Download/" gives the last part "Download", which is shown as
                // "Downloads".
                String[] directories = mCurrentPath.split(File.separator);
                if (!Util.isEmpty(directories)) {
                    // Show the "Download" folder as "Downloads"
                    String displayName = directories[directories.length - 1].equalsIgnoreCase("Download") ? "Downloads"
                            : directories[directories.length - 1];
                    mBackButton.setText(displayName);
                }

            }

            // /Grid mode:Displays image and video content
            if (isImage || isVideo) {
                // The grid adapter receives the same lists, and onItemClick serves both views.
                mGridView.setAdapter(new ImageGridAdapter(getApplicationContext(), mDirectoryItemList, mItemPathList,
                        isImage, isVideo));
                mGridView.setOnItemClickListener(this);
            }
            // /List mode:Display text content
            else {
                // Here we set the data in the array list view.
                mListView.setAdapter(new DirectoryListAdapter(getApplicationContext(), mDirectoryItemList));
                mListView.setOnItemClickListener(this);
            }

            // The lists can be empty when every visible entry was filtered out, e.g. a folder
            // holding only a Pictures folder.
            if (mDirectoryItemList.isEmpty()) {
                Toast.makeText(getApplicationContext(), R.string.no_files_filter_type, Toast.LENGTH_SHORT).show();
            }

        }

        // Nothing was found, so the path, lists and adapter from the previous display stay in
        // place.
        if (!fileFoundStatus) {
            // Case when there is no files in the external storage root.
            if (mExternalStorageRootPath != null && mExternalStorageRootPath.equals(directoryPath)) {
                try {
                    Toast.makeText(getApplicationContext(), R.string.no_files_in_sdcard, Toast.LENGTH_SHORT).show();
                } catch (InflateException e) {
                    if (Log.sLogLevel >= android.util.Log.ERROR) {
                        Log.e(LOG_TAG, "Error showing toast", e);
                    }
                }
                finish();
            } else {
                // In an empty subfolder the user stays on the current listing.
                try {
                    Toast.makeText(getApplicationContext(), R.string.no_files_in_folder, Toast.LENGTH_SHORT).show();
                } catch (InflateException e) {
                    if (Log.sLogLevel >= android.util.Log.ERROR) {
                        Log.e(LOG_TAG, "Error showing toast", e);
                    }
                }
            }
        }
    }

    /**
     * Returns true when the public folder's listing has entries, hidden ones included; it checks
     * for entries, not readability.
     */
    private boolean addEnvironmentDirectory(String directoryName) {
        boolean contents = false;
        File fileExternal = new File(Environment.getExternalStoragePublicDirectory(directoryName).getPath());
        File[] files = fileExternal.listFiles();

        if (!Util.isEmpty(files)) {
            contents = true;
        }
        return contents;
    }

    /**
     * Returns true at the first subfolder, whatever it holds, or the first file of the given type;
     * the labeled break stops the scan there.
     */
    private boolean addDownloads(File[] downloads, FileType fileType) {
        boolean addFile = false;
        if (!Util.isEmpty(downloads)) {
            loop: for (File file : downloads) {
                if (file.isDirectory() || fileType == FileTypeHelper.getType(file.getName())) {
                    addFile = true;
                    break loop;
                }
            }
        }
        return addFile;
    }

    /**
     * Skips the pair when either string is empty, keeping both lists the same length.
     */
    private void addItemToDirectoryAndPathLists(String directory, String path) {
        if (!Util.isEmpty(directory) && !Util.isEmpty(path)) {
            mDirectoryItemList.add(directory);
            mItemPathList.add(path);
        }
    }

    private void sortAndAddAllToDirectoryAndPathLists(List<String> directoryList, List<String> pathList,
            boolean sortNotApplyRequred) {
        if (directoryList != null && pathList != null) {

            // Names are sorted and each path follows its name. Rows are matched by index only, so
            // the two orders must agree. For images and videos the flag is false and the
            // newest-first order from the timestamp sort is kept.
            if (sortNotApplyRequred) {
                // Sort the file names and the corresponding paths based on case insensitive names.
                final List<String> names = new ArrayList<String>(directoryList);
                final List<String> paths = new ArrayList<String>(pathList);
                // Sorts indexes rather than the lists so each path follows its name. E.g. names
                // "b/", "A/", "c/" give the order 1, 0, 2, so the names become "A/", "b/", "c/"
                // and the paths move the same way.
                List<Integer> order = new ArrayList<Integer>();
                for (int i = 0; i < names.size(); i++) {
                    order.add(i);
                }
                Collections.sort(order, new Comparator<Integer>() {
                    public int compare(Integer a, Integer b) {
                        return String.CASE_INSENSITIVE_ORDER.compare(names.get(a), names.get(b));
                    }
                });
                // The copies made above keep the values while the caller's lists are cleared and
                // refilled.
                directoryList.clear();
                pathList.clear();
                for (Integer i : order) {
                    directoryList.add(names.get(i));
                    pathList.add(paths.get(i));
                }
            }
            // Appended after any shortcut rows already added for the root.
            mDirectoryItemList.addAll(directoryList);
            mItemPathList.addAll(pathList);
        }
    }

    /**
     * Returns the part before the first separator, e.g. "Music/" gives "Music"; an empty or null
     * path gives null.
     */
    private static String parseFolderTitle(String path) {
        String title = null;
        if (!Util.isEmpty(path)) {
            String[] parseTitle = path.split(File.separator);
            if (!Util.isEmpty(parseTitle)) {
                // return only the 1st part of the tile
                title = parseTitle[0];
            }
        }
        return title;
    }

    /**
     * List rows for the root, the audio view and ordinary folders; it reads the list it was given
     * directly, and showDirectory builds a new adapter each time.
     */
    private static class DirectoryListAdapter extends BaseAdapter {
        private List<String> mDirectoryList;
        private LayoutInflater mInflater;
        private Context context;

        public DirectoryListAdapter(Context context, List<String> directoryList) {
            mDirectoryList = directoryList;
            this.context = context;
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return mDirectoryList.size();
        }

        public Object getItem(int position) {
            return mDirectoryList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when given. Labels ending in a separator are drawn as folders with an
         * icon chosen by name. Other labels are matched against the shortcut strings, and anything
         * else gets an icon for its file type.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView;
            if (convertView == null) {
                itemView = mInflater.inflate(R.layout.file_explorer_view_item, null);
            } else {
                itemView = convertView;
            }

            String currentItemName = mDirectoryList.get(position);

            if (currentItemName.endsWith(File.separator)) {
                String parseTitle = parseFolderTitle(currentItemName);
                if (!Util.isEmpty(parseTitle)) {

                    // Show the "Download" folder as "Downloads"
                    String folderName = parseTitle.equalsIgnoreCase("Download") ? "Downloads" : parseTitle;

                    ((TextView) itemView.findViewById(R.id.fName)).setText(folderName);
                    // The four sound folders share the music folder icon.
                    if (Environment.DIRECTORY_MUSIC.equalsIgnoreCase(parseTitle)
                            || Environment.DIRECTORY_ALARMS.equalsIgnoreCase(parseTitle)
                            || Environment.DIRECTORY_RINGTONES.equalsIgnoreCase(parseTitle)
                            || Environment.DIRECTORY_NOTIFICATIONS.equalsIgnoreCase(parseTitle)) {
                        ((ImageView) itemView.findViewById(R.id.fIcon)).setImageResource(R.drawable.ic_file_picker_music_folder);
                    } else if (Environment.DIRECTORY_DOWNLOADS.equalsIgnoreCase(parseTitle)) {
                        ((ImageView) itemView.findViewById(R.id.fIcon)).setImageResource(R.drawable.ic_file_picker_downloads_folder);
                    } else {
                        ((ImageView) itemView.findViewById(R.id.fIcon)).setImageResource(R.drawable.ic_file_picker_generic_folder);
                    }
                }
            } else {
                ((TextView) itemView.findViewById(R.id.fName)).setText(currentItemName);

                // Shortcut rows are recognized by their label text, since this adapter sees
                // labels, not tokens.
                if (context.getString(R.string.take_photo).equalsIgnoreCase(currentItemName)) {
                    ((ImageView) itemView.findViewById(R.id.fIcon)).setImageResource(R.drawable.ic_file_picker_take_picture);
                } else if (context.getString(R.string.take_video).equalsIgnoreCase(currentItemName)) {
                    ((ImageView) itemView.findViewById(R.id.fIcon)).setImageResource(R.drawable.ic_file_picker_take_video);
                } else if (context.getString(R.string.images_folder).equalsIgnoreCase(currentItemName)) {
                    ((ImageView) itemView.findViewById(R.id.fIcon)).setImageResource(R.drawable.ic_file_picker_picture_folder);
                } else if (context.getString(R.string.videos_folder).equalsIgnoreCase(currentItemName)) {
                    ((ImageView) itemView.findViewById(R.id.fIcon)).setImageResource(R.drawable.ic_file_picker_movies_folder);
                } else if (context.getString(R.string.audio_folder).equalsIgnoreCase(currentItemName)) {
                    ((ImageView) itemView.findViewById(R.id.fIcon)).setImageResource(R.drawable.ic_file_picker_music_folder);
                } else if (context.getString(R.string.dropbox_title).equalsIgnoreCase(currentItemName)) {
                    ((ImageView) itemView.findViewById(R.id.fIcon)).setImageResource(R.drawable.ic_file_picker_dropbox);
                } else {
                    // The file type is derived from the label, which for files is the file name.
                    FileType type = FileTypeHelper.getType(currentItemName);
                    if (FileType.IMG == type) {
                        ((ImageView) itemView.findViewById(R.id.fIcon)).setImageResource(R.drawable.ic_file_picker_image_file);
                    } else if (FileType.AUD == type) {
                        ((ImageView) itemView.findViewById(R.id.fIcon)).setImageResource(R.drawable.ic_file_picker_music_file);
                    } else if (FileType.MOV == type) {
                        ((ImageView) itemView.findViewById(R.id.fIcon)).setImageResource(R.drawable.ic_file_picker_movie_file);
                    } else {
                        ((ImageView) itemView.findViewById(R.id.fIcon)).setImageResource(R.drawable.ic_file_picker_generic_file);
                    }
                }
            }
            return itemView;
        }

    }

    /**
     * Grid cells for the images and videos views and for folders opened from them. Image
     * thumbnails come from the image cache loader, and video and folder thumbnails are made on the
     * shared thread pool.
     */
    private static class ImageGridAdapter extends BaseAdapter {
        private List<String> mImageDirectoryList;
        private List<String> mImagePathList;
        private LayoutInflater mInflater;
        private boolean mIsImage;
        private Boolean mIsVideo;
        private IImageCacheLoader mImageCacheLoader;

        /**
         * Only the callback with load options sets the drawable; the others are left empty.
         */
        private class ThumbnailLoadListener implements IImageCacheLoader.ILoadListener4 {

            private ImageView mImageView;

            public ThumbnailLoadListener(ImageView imageView) {
                mImageView = imageView;
            }

            @Override
            public void onImageReady(Drawable pDrawable) {
            }

            @Override
            public void onImageReady(Drawable pDrawable, Uri pUri) {
            }

            @Override
            public void onImageReady(Drawable pDrawable, Uri pUri, ImageLoadOptions pOpts) {
                // Just set the drawable
                mImageView.setImageDrawable(pDrawable);
            }

            @Override
            public void onImageLoadFailed(Uri pUri, int pErrorCode) {
            }
        }

        public ImageGridAdapter(Context context, List<String> directoryList, List<String> pathList, boolean isImage,
                boolean isVideo) {
            mImageDirectoryList = directoryList;
            mImagePathList = pathList;
            mInflater = LayoutInflater.from(context);
            mIsImage = isImage;
            // Each adapter gets its own loader, and a new adapter is built on every showDirectory.
            mImageCacheLoader = new DefaultImageCacheLoaderFactory().getImageCacheLoader(context);
            mIsVideo = isVideo;
        }

        public int getCount() {
            return mImageDirectoryList.size();
        }

        public Object getItem(int position) {
            return mImageDirectoryList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Loads a thumbnail for the given picture file asynchronously.
         */
        private void loadPicThumbnail(final ImageView imageView, final File pictureFile) {
            int maxHeight = imageView.getMeasuredHeight();
            int maxWidth = imageView.getMeasuredWidth();

            // Use fallback if maxHeight or maxWidth is zero.
            if (maxHeight == 0 || maxWidth == 0) {
                // Fall back to a fixed square size.
                maxHeight = maxWidth = 512;
            }

            // Bounds the decoded image to the view size, or to the fallback square.
            ImageLoadOptions imageLoadOptions = new ImageLoadOptions().setMaxHeight(maxHeight).setMaxWidth(maxWidth);

            mImageCacheLoader
                    .loadImageWithOptsAsync(Uri.fromFile(pictureFile), new ThumbnailLoadListener(imageView), null,
                            imageLoadOptions);
        }

        /**
         * Loads a video thumbnail synchronously (expects to be on a background thread)
         */
        private void loadVideoThumbnailSync(final ImageView imageView, final File videoFile) {
            final Uri videoFileUri = Uri.fromFile(videoFile);

            // Looks up the cache by file URI first; on a miss it builds a MINI_KIND thumbnail and
            // stores it under the same URI.
            Bitmap videoThumbnail = mImageCacheLoader.getImage(videoFileUri);

            if (videoThumbnail == null) {
                videoThumbnail = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(),
                        MediaStore.Video.Thumbnails.MINI_KIND);
                mImageCacheLoader.putImage(videoFileUri, videoThumbnail);
            }

            final Bitmap thumbnail = videoThumbnail;

            // This runs on a pool thread, so the bitmap is handed to the view's UI thread through
            // post.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageBitmap(thumbnail);
                }
            });
        }

        /**
         * Loads a video thumbnail asynchronously
         */
        private void loadVideoThumbnail(final ImageView imageView, final File videoFile) {
            // Runs the synchronous loader on the shared pool so getView does not block on video
            // decoding.
            ThreadPoolExecutorSingleton.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    loadVideoThumbnailSync(imageView, videoFile);
                }
            });
        }

        /**
         * Loads the first thumbnail found in the given folder.
         */
        private void loadFolderThumbnail(final ImageView imageView, final File folder) {
            // On a pool thread, lists the folder, sorts it and takes the first non-hidden regular
            // file that is a video, or an image when in images mode, as the folder's thumbnail;
            // subfolders are skipped.
            ThreadPoolExecutorSingleton.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final File[] files = folder == null ? null : folder.listFiles();

                    if (!Util.isEmpty(files)) {
                        // Newest first for images and videos, by name otherwise.
                        if (mIsImage || mIsVideo) {
                            Arrays.sort(files, sFileTimeStampComparator);
                        } else {
                            // Outside the media views the natural File order is used, which
                            // compares pathnames.
                            Arrays.sort(files);
                        }

                        for (File file : files) {
                            // Skip hidden files
                            if (file.isHidden()) {
                                continue;
                            }

                            final FileType fileType = FileTypeHelper.getType(file.getName());

                            if (!file.isDirectory()) {

                                // Find thumbnail of the first image
                                if (mIsImage && FileType.IMG == fileType) {
                                    loadPicThumbnail(imageView, file);
                                    break; // Break once we found our thumbnail.
                                } else if (FileType.MOV == fileType) {
                                    loadVideoThumbnailSync(imageView, file);
                                    break;
                                }
                            }
                        }
                    }
                }
            });

        }

        /**
         * Builds one cell: folder rows get a badge and a thumbnail from inside the folder, the
         * gallery row gets its own icon, and files get an image or video thumbnail or the music
         * icon.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View itemView;
            if (convertView == null) {
                itemView = mInflater.inflate(R.layout.file_explorer_grid_view_item, null);
            } else {
                itemView = convertView;
            }

            // setup the view after obtaining it
            TextView fNameTextView = (TextView) itemView.findViewById(R.id.fName);
            ImageView fFolderIconImageView = (ImageView) itemView.findViewById(R.id.fFolderIcon);
            ImageView fIconImageView = (ImageView) itemView.findViewById(R.id.fIcon);

            // Resets the icon first so a reused cell shows the generic icon until its new
            // thumbnail arrives.
            fIconImageView.setImageResource(R.drawable.ic_file_picker_generic_file);

            String directoryPath = mImagePathList.get(position);
            String itemName = mImageDirectoryList.get(position);

            if (itemName.endsWith(File.separator)) {
                String parseTitle = parseFolderTitle(itemName);
                if (!Util.isEmpty(parseTitle)) {

                    // Show the "Download" folder as "Downloads"
                    String folderName = parseTitle.equalsIgnoreCase("Download") ? "Downloads" : parseTitle;

                    fNameTextView.setText(folderName);
                    fFolderIconImageView.setVisibility(View.VISIBLE);
                    // Load the thumbnail asynchronously.
                    loadFolderThumbnail(fIconImageView, new File(directoryPath));
                }
            } else {
                // The gallery row gets the gallery icon instead of a thumbnail.
                if (KEY_PHOTO_OR_GALLERY_PATH.startsWith(mImagePathList.get(position))) {
                    fNameTextView.setText(itemName);
                    fFolderIconImageView.setVisibility(View.GONE);
                    fIconImageView.setImageResource(R.drawable.ic_file_picker_gallery_or_photo);
                } else {
                    fNameTextView.setText(itemName);
                    fFolderIconImageView.setVisibility(View.GONE);

                    // The type comes from the label, which for files is the file name.
                    FileType type = FileTypeHelper.getType(itemName);

                    if (FileType.IMG == type) {
                        // Load thumbnail asynchronously.
                        loadPicThumbnail(fIconImageView, new File(directoryPath));
                    } else if (FileType.MOV == type) {
                        // Load thumbnail asynchronously.
                        loadVideoThumbnail(fIconImageView, new File(directoryPath));
                    } else if (FileType.AUD == type) {
                        fIconImageView.setImageResource(R.drawable.ic_file_picker_music_file);
                    }

                }
            }

            return itemView;

        }

    }

    /**
     * The position indexes mItemPathList, which is parallel to the labels. Tokens are checked
     * first, then the path is treated as a real file or folder.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String directoryPath = mItemPathList.get(position);
        if (KEY_TAKE_PHOTO_PATH.equalsIgnoreCase(directoryPath)) {
            if (Log.sLogLevel <= android.util.Log.DEBUG) {
                Log.d(LOG_TAG, "  --> take new photo");
            }
            final String appId = ApplicationBase.getStringConfig("APP_ID");
            sendTrackingBroadcast(this, CALL_FILE_BROWSER_TRACKING, appId, TAKE_PHOTO_TRACKING);
            // Request code 1 leads to the camera branch of finishPhotoOperation when the result
            // returns.
            CameraHelper.takePicture(mActivity, 1);
        } else if (KEY_TAKE_VIDEO_PATH.equalsIgnoreCase(directoryPath)) {
            if (Log.sLogLevel <= android.util.Log.DEBUG) {
                Log.d(LOG_TAG, "  --> take new video");
            }
            final String appId = ApplicationBase.getStringConfig("APP_ID");
            sendTrackingBroadcast(this, CALL_FILE_BROWSER_TRACKING, appId, TAKE_VIDEO_TRACKING);

            // Request code 2 leads to the branch of finishPhotoOperation that reads the intent's
            // data URI.
            CameraHelper.takeVideo(mActivity, 2, sVideoSizeLimit, sVideoQuality);
        } else if (KEY_IMAGES_PATH.equalsIgnoreCase(directoryPath)) {
            // The grid is made visible before the images or videos view is filled.
            mListView.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            showDirectory(directoryPath, true);
        } else if (KEY_VIDEOS_PATH.equalsIgnoreCase(directoryPath)) {
            mListView.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            showDirectory(directoryPath, true);
        } else if (KEY_AUDIO_PATH.equalsIgnoreCase(directoryPath)) {
            // The audio view stays in list mode.
            showDirectory(directoryPath, true);
        } else if (KEY_DROPBOX_PATH.equalsIgnoreCase(directoryPath)) {
            // Returns RESULT_DROPBOX with only the Dropbox flag, no file data, and closes.
            Intent returnIntent = new Intent();
            returnIntent.putExtra(KEY_SELECTED_FILE_DROPBOX, true);
            setResult(RESULT_DROPBOX, returnIntent);
            finish();
        } else if (KEY_PHOTO_OR_GALLERY_PATH.equalsIgnoreCase(directoryPath)) {
            final String appId = ApplicationBase.getStringConfig("APP_ID");
            sendTrackingBroadcast(FileExplorerActivity.this, CALL_FILE_BROWSER_TRACKING, appId, CHOOSE_PICTURES_TRACKING);
            // Request code 0 is handled by finishPhotoOperation, which reads the picked item's URI
            // from the result.
            mActivity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
        } else {
            // Anything not matching a token is treated as a real path on disk.
            File chosenFile = new File(directoryPath);
            if (chosenFile.isDirectory()) {
                // The user chose a directory, stay in this activity.
                if (chosenFile.canRead()) {
                    // Only readable folders are entered; others show a toast and the listing
                    // stays.
                    showDirectory(directoryPath, true);
                } else {
                    try {
                        Toast.makeText(getApplicationContext(), R.string.read_access_denied_folder, Toast.LENGTH_SHORT).show();
                    } catch (InflateException e) {
                        if (Log.sLogLevel >= android.util.Log.ERROR) {
                            Log.e(LOG_TAG, "Error showing toast", e);
                        }
                    }
                }
            } else if (chosenFile.isFile()) {
                if (chosenFile.canRead()) {
                    // A readable file ends the activity with RESULT_OK, its name, size, absolute
                    // path, a file URI and no flags.
                    Uri uri = Uri.fromFile(chosenFile);
                    // The user chose a file, returning result and closing this activity.
                    closeFileBrowserActivity(chosenFile.getName(), chosenFile.length(),
                            chosenFile.getAbsolutePath(), uri, android.app.Activity.RESULT_OK, 0);
                } else {
                    try {
                        Toast.makeText(getApplicationContext(), R.string.read_access_denied_file, Toast.LENGTH_SHORT).show();
                    } catch (InflateException e) {
                        if (Log.sLogLevel >= android.util.Log.ERROR) {
                            Log.e(LOG_TAG, "Error showing toast", e);
                        }
                    }
                }
            } else {
                // Neither a directory nor a regular file
                try {
                    Toast.makeText(getApplicationContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                } catch (InflateException e) {
                    if (Log.sLogLevel >= android.util.Log.ERROR) {
                        Log.e(LOG_TAG, "Error showing toast", e);
                    }
                }
            }
        }
    }


    /**
     * Only RESULT_OK results are used; the absolute path is left null, and the name and size come
     * from the returned URI's path, with the result's flags passed on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == android.app.Activity.RESULT_OK) {
            Uri uri = finishPhotoOperation(mAppContext, data, requestCode);

            if (uri != null) {
                File imageFile = new File(uri.getPath());
                if (imageFile != null) {
                    closeFileBrowserActivity(imageFile.getName(), imageFile.length(), null, uri, resultCode,
                            (data == null ? 0 : data.getFlags()));
                }
            }
        }
    }

    /**
     * Finishes pending photo operation and returns the uri for the resulting file
     *
     * @param requestCode the operation id; unknown ids give null.
     */
    public static Uri finishPhotoOperation(Context context, Intent data, int requestCode) {
        Uri result = null;
        switch (requestCode) {
            // File chooser
            case 0:
                result = data.getData();
                break;

            // Camera
            case 1:
                // Get the URL and try loading the thumbnail
                result = CameraHelper.getImageUriFromIntent(context, data);
                break;
            case 2:
                // Try to load content from the file
                result = data.getData();
                break;
        }

        return result;
    }

    /**
     * Packs the extras, the data URI and the flags into one intent, sets it as the result and
     * closes the activity.
     */
    private void closeFileBrowserActivity(String selectedFileName, Long selectedFileSize,
            String selectedFileAbsolutePath, Uri selectedFileUri, int resultCode, int flags) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(KEY_SELECTED_FILE_NAME, selectedFileName);
        returnIntent.putExtra(KEY_SELECTED_FILE_SIZE, selectedFileSize);
        returnIntent.putExtra(KEY_SELECTED_FILE_ABSOLUTE_PATH, selectedFileAbsolutePath);
        // The Dropbox flag is always false here, which tells a file result apart from the Dropbox
        // choice.
        returnIntent.putExtra(KEY_SELECTED_FILE_DROPBOX, false);

        returnIntent.setData(selectedFileUri);
        // setFlags replaces the intent's flags, so flags from the picker's result, such as URI
        // grant flags, carry over.
        returnIntent.setFlags(flags);
        setResult(resultCode, returnIntent);
        finish();
    }

    /**
     * Handles three cases: a media view returns to the root, a subfolder pops the back stack, and
     * the root cancels. E.g. opening Music from root "/mnt/sdcard/" pushes "/mnt/sdcard/", and
     * back pops it and shows the root again.
     */
    @Override
    public void onBackPressed() {
        // From the images, videos or audio shortcut views, go back to the root
        if (mCurrentPath.startsWith(KEY_IMAGES_PATH) || mCurrentPath.startsWith(KEY_VIDEOS_PATH) ||
                mCurrentPath.startsWith(KEY_AUDIO_PATH)) {
            // The token views always return to the root, and the stack is left untouched.
            showDirectory(mExternalStorageRootPath, false);
        } else if (!mNavigationPath.isEmpty() && !mExternalStorageRootPath.equalsIgnoreCase(mCurrentPath)) {
            // If the users presses the back button, they will be sent to the
            // previous accessed directory...
            mPreviousPath = mNavigationPath.pop();
            showDirectory(mPreviousPath, false);
        } else {
            setResult(android.app.Activity.RESULT_CANCELED);
            // At the root, or with an empty stack, the activity ends with RESULT_CANCELED.
            super.onBackPressed();
        }
    }

    /**
     * A touch outside the window by more than the slop closes the activity, the same as tapping
     * outside a dialog.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isOutOfBounds(event)) {
            finish();
            return true;
        }
        // otherwise let the activity handle the event
        return super.onTouchEvent(event);
    }

    /**
     * Returns true if the MotionEvent is outside the square containing our view
     */
    private boolean isOutOfBounds(MotionEvent event) {
        // Coordinates are relative to the window; e.g. with a slop of 16 and a width of 600, x =
        // 620 is outside and x = 610 is not.
        int x = (int) event.getX();
        int y = (int) event.getY();

        int slop = ViewConfiguration
                .get(getApplicationContext()).getScaledWindowTouchSlop();

        View decorView = getWindow().getDecorView();

        return (x < -slop) || (y < -slop) ||
                (x > (decorView.getWidth() + slop)) ||
                (y > (decorView.getHeight() + slop));
    }

    @Override
    // Swallow the search key
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the search key on both down and up keeps it from reaching the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Do nothing
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    // Swallow the search key
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Do nothing
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Sends a tracking broadcast that only receivers holding the inter-app permission can get.
     */
    private void sendTrackingBroadcast(Activity activity, String action, String appId, int trackingViewId) {
        // The broadcast carries the app id and an event id, and only receivers holding the named
        // permission get it.
        Intent intent = new Intent(action);
        intent.putExtra("appId", appId);
        intent.putExtra("trackEvent", trackingViewId);
        activity.sendBroadcast(intent, "com.yahoo.mobile.client.android.permissions.YAHOO_INTER_APP");
    }

    /**
     * Pseudo-paths stored in mItemPathList for the shortcut rows; none begins with a separator, so
     * they differ from the absolute storage paths.
     */
    private static final String CALL_FILE_BROWSER_TRACKING = "com.yahoo.mobile.android.TRACK.FileExplorerActivity";
    public static final String KEY_TAKE_PHOTO_PATH = "take.photo.path";
    public static final String KEY_PHOTO_OR_GALLERY_PATH = "photo_or_gallery.path";
    public static final String KEY_TAKE_VIDEO_PATH = "take.video.path";
    public static final String KEY_IMAGES_PATH = "images.path";
    public static final String KEY_VIDEOS_PATH = "videos.path";
    public static final String KEY_AUDIO_PATH = "audio.path";
    public static final String KEY_DROPBOX_PATH = "dropbox.path";

    /**
     * Event ids sent as the trackEvent extra; 0 is also the id of the broadcast from
     * showDirectory.
     */
    public static final int TAKE_PHOTO_TRACKING = 1;
    public static final int TAKE_VIDEO_TRACKING = 2;
    public static final int CHOOSE_PICTURES_TRACKING = 0;

    // Back button listener
    private View.OnClickListener mBackButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The header back button behaves exactly like the back key.
            onBackPressed();
        }
    };

    // Cancel button listener
    private View.OnClickListener mCancelButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancel always ends with RESULT_CANCELED, wherever the user is.
            setResult(android.app.Activity.RESULT_CANCELED);
            finish();
        }
    };

    // Filter button listener
    private View.OnClickListener mFilterButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the filter dialog; its result comes back through onOkay.
            buildAndShowFilterDialog();
        }
    };

}
