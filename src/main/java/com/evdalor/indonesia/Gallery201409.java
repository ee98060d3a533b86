/*
 * Shows the bundled asset photos as a grid of thumbnails, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes the
 * cells from the display, then wires a grid layout manager and GalleryAdapter; each view holder
 * forwards taps to onItemClick and builds the context menu, and onContextItemSelected reads that
 * menu back. The wallpaper path checks the storage-write permission first and parks the chosen
 * position in pendingPosition until onRequestPermissionsResult answers. setPhotoAsWallpaper either
 * streams the asset straight into WallpaperManager or exports a copy to public storage and offers
 * a "set as" chooser. The wallpaperPending flag is shared with a receiver that toasts success when
 * the system reports a wallpaper change; that receiver is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.evdalor.indonesia;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery201409 extends AndromoActivity implements PhotoClickListener {

    /**
     * Static and read both by the view holders, to decide whether the share entry exists, and by
     * onContextItemSelected.
     */
    private static boolean shareEnabled = true;
    /**
     * Computed once when the class loads; when false, the wallpaper menu entry is never added and
     * setPhotoAsWallpaper does nothing.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isLowEnd();
    protected RecyclerView.LayoutManager layoutManager;
    GalleryAdapter adapter;
    protected RecyclerView recyclerView;
    int selectedPosition = -1;
    /**
     * Set true just before a direct WallpaperManager.setStream call and cleared either when that
     * call fails or when WallpaperChangeReceiver shows its success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Kept as one final instance so the same object that onCreate registers is the one onDestroy
     * unregisters.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private int pendingIndex = -1;
    /**
     * Set to 2 before the rationale dialog opens; the dialog's OK handler reads it later, and 2 is
     * the only code onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    private static AndromoActivity.ActivityFeatures activityFeatures = new AndromoActivity.ActivityFeatures();
    /**
     * itemWidth and spanCount are filled in by onCreate; layoutMode 1 selects the grid, while 0 or
     * any other value selects a single-column list.
     */
    private int itemWidth = 0, spanCount = 0, layoutMode = 1;

    @Override
    public final void onItemClick(int position) {
        // The detail screen is looked up by class name at run time; if it cannot be found, the tap
        // is silently ignored.
        try {
            Class<?> targetClass = Class.forName("com.evdalor.indonesia.Gallery201409_Content");
            Intent intent = new Intent(this, targetClass);
            // CLEAR_TOP makes an existing instance of the detail screen on the back stack come
            // forward, closing whatever sits above it, rather than stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.startActivity(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery201409_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return activityFeatures.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    private Uri exportPhoto(int index, boolean forWallpaper) {
        String fileRelativeUri = getPhotoAssetPath(index);
        if (fileRelativeUri != "") {
            Uri fileSourceUri = Uri.parse(fileRelativeUri);
            if (fileSourceUri != null) {
                String filename = fileSourceUri.getLastPathSegment();
                // The suffix keeps the dot, so "sunset.png" gives ".png".
                String formatSuffix = filename.substring(filename.lastIndexOf("."));
                //If showing wallpaper, export to 'wallpaper' file;
                //Otherwise, export to 'image' file.
                if (forWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        formatSuffix = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        formatSuffix = ".jpg";
                    }
                } else {
                    if (filename != null && !"".equals(filename)) {
                    } else {
                        filename = "image";
                        formatSuffix = ".jpg";
                    }
                }
                File targetFile = null;
                File targetDir;
                // Both branches end in the same subfolder of Pictures; older builds assemble the
                // path by hand because they lack the public-directory call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Kata-kata Bijak");
                } else {
                    targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Kata-kata Bijak");
                }
                // mkdirs creates any missing parent directories as well as the subfolder itself.
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                String uriString = targetDir.getAbsolutePath();
                if (uriString != null) {
                    uriString = buildUniqueFileUri(uriString, filename, formatSuffix);
                }
                Uri targetUri = null;
                if (uriString != null) {
                    targetUri = Uri.parse(uriString);
                    if (targetUri != null) {
                        targetFile = new File(targetUri.getPath());
                    }
                }
                if (targetFile != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(fileRelativeUri), targetFile);
                        // The scan broadcast lets the media index learn about the new file, and
                        // setPhotoAsWallpaper later looks that file up in MediaStore by its path.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
                        sendBroadcast(mediaScanIntent);
                        return targetUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so the caller finds no file to offer.
                        targetFile.delete();
                    }
                }
                return targetUri;
            }
        }
        return null;
    }

    private static String buildUniqueFileUri(String directoryName, String filename, String formatSuffix) {
        String targetUri = filename + formatSuffix;
        int fileCounter = 0;
        File targetFile = new File(directoryName, targetUri);
        while (targetFile.exists()) {
            fileCounter++;
            targetUri = filename + fileCounter + formatSuffix;
            targetFile = new File(directoryName, targetUri);
        }
        return "file://" + directoryName + File.separator + targetUri;
    }

    /**
     * Streams the asset into the target file in 8 KB chunks. Every IOException is logged and
     * rethrown, so exportPhoto's catch block can remove the partial file. Closing the buffered
     * output also flushes its last bytes, which means a failure during close reaches the caller
     * too.
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File target) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(fd.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(target));
            // read returns -1 at the end of the stream and may fill less than the whole buffer, so
            // only the first n bytes are written.
            for (int n = 0; (n = input.read(buffer)) != -1; ) {
                output.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * The index must be a valid position in the photo_files array, and an empty entry yields "",
     * which callers treat as no photo. Thumbnails come from a separate array, photo_index_files,
     * but a grid position is used to index both.
     */
    private String getPhotoAssetPath(int index) {
        String[] photoNames = getResources().getStringArray(R.array.Gallery201409_photo_files);
        return !"".equals(photoNames[index]) ? "Gallery201409/gallery_963338_836993_201409/" + photoNames[index] : "";
    }

    /**
     * onCreateContextMenu puts the adapter position in the item id and the action in the group id:
     * 1 for wallpaper, 3 for share. A position of NO_POSITION is passed straight to the
     * superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    //Wallpaper was selected
                    if (wallpaperEnabled) {
                        // The request code and position are stored before asking for permission,
                        // because the answer arrives later in onRequestPermissionsResult.
                        permissionRequestCode = 2;
                        pendingPosition = position;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // The rationale is shown when the user has declined before. Both
                            // dialog buttons share one listener, but only the positive button
                            // triggers the request.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialogInterface, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery201409.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // The permission is already held, so the wallpaper is set at once.
                            setPhotoAsWallpaper(pendingPosition);
                        }
                    }
                    break;
                // Group 2 is consumed without any action and reports the item as handled.
                case 2:
                    break;
                case 3:
                    //Share was selected
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        Intent intentChooser = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String fileRelativeUri = getPhotoAssetPath(position);
                            if (fileRelativeUri != "") {
                                Uri fileUri = Uri.parse("content://com.evdalor.indonesia.provider.FileAssetProvider/" + fileRelativeUri);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                                intentChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }
                        if (intentChooser != null) {
                            startActivity(intentChooser);
                        }
                        // Reports the item as handled even when no chooser could be built.
                        return true;
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered first, so it covers the whole time the screen exists, until
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);
        setToolbarTitle(R.string.Gallery201409_activity_title);
        recyclerView = (RecyclerView)findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // Cells are sized at no more than a third of the shorter screen side, and the column
            // count is rounded up. At 1080x1920 this gives min(360,640)=360 and 3 columns of 360.
            // At 1920x1080 it gives 360, then 1920/360=5.33, rounded up to 6 columns of 320.
            itemWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemWidth;
            if (spanCount < (double) display.getWidth() / itemWidth) {
                spanCount++;
            }
            itemWidth = display.getWidth() / spanCount;
            // The item count comes from a fixed resource array, so changes to the contents never
            // alter the size of the RecyclerView.
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new GalleryAdapter(this, itemWidth, this);
            if (layoutMode == 1) {
                // Spacing between cells is added only in grid mode.
                RecyclerView.ItemDecoration itemDecoration = new SpacingItemDecoration(this, 4.0f);
                recyclerView.addItemDecoration(itemDecoration);
            }
            recyclerView.setAdapter(adapter);
        }
        // onDelayedAdLoad repeats this same ad request into the same container.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registration made in onCreate; without it the receiver would outlive
        // the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Holds the position chosen in the context menu while the permission answer is awaited.
     */
    private int pendingPosition;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 2:
                // If request is cancelled, result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setPhotoAsWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Takes one of two routes. Before Gingerbread, when no "set as" support is reported, the asset
     * is streamed straight into WallpaperManager. Otherwise the photo is exported, a MediaStore
     * content URI is found or created for it, and an ACTION_ATTACH_DATA chooser lets another app
     * set it. If no app can handle the chooser, the fallback picker or a direct stream is used
     * instead.
     */
    private void setPhotoAsWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.hasSetAsSupport()) {
                String fileRelativeUri = getPhotoAssetPath(index);
                if (fileRelativeUri != "") {
                    try {
                        // The flag is raised before setStream so that the wallpaper-change
                        // broadcast caused by this call finds it already set.
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(fileRelativeUri);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        try {
                            manager.setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    String fileRelativeUri = getPhotoAssetPath(index);
                    if (fileRelativeUri != "") {
                        // wallpaperEnabled is always true at this point, so the export is named
                        // wallpaper*.
                        Uri fileUri = exportPhoto(index, wallpaperEnabled);
                        File photoFile = new File(fileUri.getPath());
                        String absoluteFilename = photoFile.getAbsolutePath();
                        // Looks for an indexed row whose DATA matches the exported path. If one
                        // exists, its _ID gives a content URI such as …/images/media/42.
                        Cursor photoCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absoluteFilename}, null);
                        Uri imageUri = null;
                        if (photoCursor != null && photoCursor.moveToFirst()) {
                            int id = photoCursor.getInt(photoCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (photoFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, absoluteFilename);
                            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (photoCursor != null) {
                            photoCursor.close();
                        }
                        if (imageUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(imageUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The grant flags let the app that is chosen read the content URI it
                            // receives.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e1) {
                                // This is reached only when no activity accepts the chooser; the
                                // fallback picker is tried before writing the wallpaper directly.
                                if (WallpaperSupport.hasFallbackPicker()) {
                                    WallpaperSupport.openFallbackPicker(this);
                                } else {
                                    try {
                                        if (fileRelativeUri != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream inputStream = getResources().getAssets().open(fileRelativeUri);
                                                WallpaperManager manager = WallpaperManager.getInstance(this);
                                                try {
                                                    manager.setStream(inputStream);
                                                } finally {
                                                    inputStream.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e2) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e3) {
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Non-static, so it can read and clear the activity's wallpaperPending flag. Any wallpaper
     * change that arrives while the flag is set counts as success.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Static, so it holds no reference to the activity apart from the context, listener and
     * resources passed in; the item count is the length of the photo_index_files array.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private ImageCache imageCache = null;
        private int itemSize;
        private PhotoClickListener listener;
        /**
         * Thumbnails come from this array, which is separate from the photo_files array used for
         * export and sharing.
         */
        int fileArrayResId = R.array.Gallery201409_photo_index_files;

        public GalleryAdapter(Context context, int thumbnailSquareSize, PhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(fileArrayResId);
            itemSize = thumbnailSquareSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GalleryViewHolder gvh = (GalleryViewHolder) holder;
            if (gvh != null && gvh.thumbnail != null) {
                // The tag holds the asset path while the image is left to the loader, and it is
                // cleared when the cache returns a drawable immediately.
                String assetUri = "Gallery201409/gallery_963338_836993_201409/" + photoFiles[position];
                ImageLoadTask loader = new ImageLoadTask(gvh.thumbnail, assetUri);
                gvh.thumbnail.setTag(assetUri);
                BitmapDrawable imageDrawable = imageCache.load(assetUri, loader);
                if (imageDrawable != null) {
                    gvh.thumbnail.setImageDrawable(imageDrawable);
                    gvh.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The holder receives itemSize so that every thumbnail is drawn as a square of the
            // width computed in onCreate.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new GalleryViewHolder(view, itemSize, listener);
        }

        public static final class GalleryViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public GalleryViewHolder(View itemView, int thumbnailSquareSize, PhotoClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // The context-menu listener is attached only when at least one action is enabled,
                // so a long press on a plain grid opens nothing.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSquareSize, thumbnailSquareSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition can be NO_POSITION (-1) while the adapter is updating,
                    // and that value is forwarded unchanged.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The group id chooses the action and the item id carries the position;
                    // onContextItemSelected decodes both.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
