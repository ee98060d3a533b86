/*
 * Shows the gallery's bundled photos as a grid of square thumbnails, opens a detail screen when
 * one is tapped, and offers "set as wallpaper" and "share" from a long-press menu. The menu's item
 * id carries the adapter position and its group id picks the action. The wallpaper path checks
 * storage permission, then calls setAsWallpaper. That copies the asset into a public Pictures
 * subfolder through prepareImageUri, finds or inserts its MediaStore row, and offers a "set as"
 * chooser, falling back to a direct WallpaperManager write. The wallpaperPending flag is shared
 * with a receiver that is registered in onCreate and unregistered in onDestroy, and it turns the
 * next wallpaper-changed broadcast into a success toast.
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
import android.graphics.Point;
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

/**
 * Acts as its own PhotoClickListener, so thumbnail taps come back to onItemClick.
 */
public class Gallery201871 extends AndromoActivity implements PhotoClickListener {

    /**
     * Computed once when the class loads. It gates the wallpaper menu entry, the holders' context
     * menu listener and setAsWallpaper itself.
     */
    private static boolean wallpaperEnabled = ! DeviceCapabilities.isLowEnd();

    /**
     * Together with wallpaperEnabled, decides whether thumbnails register a long-press menu at
     * all.
     */
    private static boolean shareEnabled = true;

    int lastIndex = -1;
    private int pendingIndex = -1;

    /**
     * Set true just before WallpaperManager.setStream and reset to false if that fails. The
     * receiver clears it after showing the success toast, so the chooser path never produces that
     * toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Adapter position saved from the context menu, so the position is still known when the
     * permission result arrives later in onRequestPermissionsResult.
     */
    private int selectedItemId;

    /**
     * Set to 2 before asking for storage permission, matching case 2 in
     * onRequestPermissionsResult.
     */
    int permissionRequestCode;

    /**
     * Square thumbnail side in pixels and grid column count, both derived from the screen in
     * onCreate; layoutType 1 selects the grid and 0 a linear list.
     */
    private int itemSize = 0;
    private int columnCount = 0;
    private int layoutType = 1;

    private Uri prepareImageUri(int index, boolean wallpaper) {
        String name = "";
        String ext = "";
        File file = null;

        String path = getImagePath(index);
        if (path != "") {
            Uri uri = Uri.parse(path);
            if (uri != null) {
                name = uri.getLastPathSegment();
                // The extension includes the dot and is taken from the last one, so "a.b.jpg"
                // gives ".jpg".
                ext = name.substring(name.lastIndexOf("."));
                if (wallpaper) {
                    if (name != null && ! ("".equals(name))) {
                        ext = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    } else {
                        name = "wallpaper";
                        ext = ".jpg";
                    }
                } else {
                    if (!(name == null || "".equals(name))) {
                    } else {
                        name = "image";
                        ext = ".jpg";
                    }
                }
                File saveDir;
                // Builds on earlier API levels the same folder path by hand that
                // getExternalStoragePublicDirectory gives on FROYO and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Kata-kata Bijak");
                else
                    saveDir = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "Kata-kata Bijak");
                //noinspection ResultOfMethodCallIgnored
                if (! saveDir.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    saveDir.mkdirs();
                }
                String dirname = saveDir.getAbsolutePath();
                if (dirname != null) {
                    dirname = uniqueFilePath(dirname, name, ext);
                }
                if (dirname != null) {
                    uri = Uri.parse(dirname);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    } else {
                        uri = null;
                    }
                } else {
                    uri = null;
                }
                if (file != null) {
                    try {
                        // If openFd or the copy fails, the exception is logged and a partial
                        // copy removed, so the uri below points at no file.
                        AssetFileDescriptor descriptor = this.getResources().getAssets().openFd(path);
                        copyAssetToFile(descriptor, file);
                        // The scan broadcast lets MediaStore index the new file, and
                        // setAsWallpaper then looks the file up by its path.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        file.delete();
                    }
                }
                return uri;
            }
        }
        return null;
    }

    // Appends an increasing number to the name until no file with that name exists.
    private static String uniqueFilePath(String dirname, String name, String ext) {
        String fileName = name;
        fileName += ext;
        File file = new File(dirname, fileName);
        // The number goes before the extension: if wallpaper.jpg and wallpaper1.jpg both exist,
        // the loop stops at wallpaper2.jpg.
        for (int i = 1; file.exists(); i++) {
            fileName = name;
            fileName += i;
            fileName += ext;
            file = new File(dirname, fileName);
        }
        return "file://" + dirname + File.separator + fileName;
    }

    /**
     * Streams the asset in 8 KB chunks into destFile. Errors are logged and rethrown so the caller
     * can delete the partial file, and both streams are closed in the finally block.
     */
    private static void copyAssetToFile(final AssetFileDescriptor sourceDescriptor,
                                        final File destFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(sourceDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile));
            int actualRead;
            while ((actualRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, actualRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Looks up the file name at index in the photo_files array and prefixes the gallery asset
     * folder; an empty entry yields "". The index must be within that array, and it is the adapter
     * position of a thumbnail listed in the separate photo_index_files array, so the two arrays
     * are taken to share one order.
     */
    private String getImagePath(int index) {
        String path = "";
        String[] fileNames = this.getResources().getStringArray(R.array.Gallery201871_photo_files);
        if (!"".equals(fileNames[index])) {
            path = "Gallery201871/gallery_963338_836993_201871/" + fileNames[index];
        }
        return path;
    }

    /**
     * Does nothing on low-end devices. Prefers a "set as" chooser and falls back to
     * writing the asset straight to WallpaperManager.
     */
    private void setAsWallpaper(int index) {
        if (! wallpaperEnabled) {
            return;
        }
        // On GINGERBREAD or later, or when WallpaperSupport reports set-as support, the image goes
        // through MediaStore and a chooser; otherwise the else branch writes the asset straight to
        // WallpaperManager.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) ||
                WallpaperSupport.hasSetAsSupport()) {
            if (! wallpaperEnabled) {
                return;
            }
            String path = getImagePath(index);
            if (path != "") {
                // wallpaperEnabled is true by this point, so the copy is saved under the
                // "wallpaper" base name.
                Uri imageUri = prepareImageUri(index, wallpaperEnabled);
                File file = new File(imageUri.getPath());
                String mediaPath = file.getAbsolutePath();
                Uri uri = null;
                // Looks for a MediaStore row whose DATA column equals the copied file's path. The
                // scan broadcast may not have finished, so when no row is found but the file
                // exists, a row is inserted directly.
                Cursor cursor = this.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID},
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[]{mediaPath},
                        null);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor
                            .getInt(cursor
                                    .getColumnIndex(MediaStore.MediaColumns._ID));
                    // Builds the item's content uri from its row id; id 42 gives the images
                    // collection uri followed by "/42".
                    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            String.valueOf(id));
                } else if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, mediaPath);
                    uri = getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (uri != null) {
                    // ACTION_ATTACH_DATA with an image type lets installed apps offer to use the
                    // picture, for example as wallpaper. The grant flags let the chosen app open
                    // the content uri.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent,
                            this.getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {

                        startActivity(chooserIntent);
                    } catch (final ActivityNotFoundException e) {
                        // Used when no activity accepts the chooser intent. The fallback
                        // picker is tried first, and the direct WallpaperManager call is the last
                        // resort.
                        if (WallpaperSupport.hasFallbackPicker()) {
                            WallpaperSupport.openFallbackPicker(this);
                            return;
                        }
                        // No chooser target: set the wallpaper directly from the asset.
                        try {
                            if (path != "") {
                                try {
                                    // Set before setStream so the resulting wallpaper-changed
                                    // broadcast shows the success toast.
                                    wallpaperPending = true;
                                    InputStream inputStream = this.getResources().getAssets().open(path);
                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                    try {
                                        // The asset stream is closed in finally even when
                                        // setStream throws.
                                        wallpaperManager.setStream(inputStream);
                                    } finally {
                                        inputStream.close();
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException e1) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e1) {
                        }
                    }
                    // Returns whether the chooser started or a fallback ran, so the failure toast
                    // below appears only when no MediaStore uri could be obtained.
                    return;
                }
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        } else {
            // Direct route without a chooser: decodes the asset straight into WallpaperManager and
            // leaves the success toast to the receiver.
            String path = getImagePath(index);
            if (path != "") {
                try {
                    wallpaperPending = true;
                    InputStream inputStream = this.getResources().getAssets().open(path);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    try {
                        wallpaperManager.setStream(inputStream);
                    } finally {
                        inputStream.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public final void onItemClick(int index) {
        try {
            Class<?> cls = Class.forName("com.evdalor.indonesia.Gallery201871_Content");
            Intent i = new Intent(this, cls);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", index);
            Navigator.startActivity(this, i);
        } catch (ClassNotFoundException ex) {
        }
    }

    /**
     * Runs on every ACTION_WALLPAPER_CHANGED broadcast but toasts only while a set made here is
     * pending, then clears the flag so later changes from elsewhere stay silent.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private static AndromoActivity.ActivityFeatures activityHelper = new AndromoActivity.ActivityFeatures();

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery201871_activity_title);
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
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int selectedIndex = item.getItemId();
        if (selectedIndex == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1: {
                if (wallpaperEnabled) {
                    // The request code and position are stored before asking, because the result
                    // is delivered later to onRequestPermissionsResult.
                    this.permissionRequestCode = 2;
                    this.selectedItemId = selectedIndex;
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // When the system advises a rationale, a dialog explains the request
                        // first; only its OK button goes on to request permission, and Cancel does
                        // nothing.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(Gallery201871.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    Gallery201871.this.permissionRequestCode);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            };
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                            builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    } else {
                        // Permission is already held, so the wallpaper is set at once.
                        setAsWallpaper(selectedItemId);
                    }
                }
                return true;
            }
            case 2:
                return true;
            case 3: {
                if (shareEnabled) {
                    Intent i = null;
                    if (shareEnabled) {
                        i = new Intent(Intent.ACTION_SEND);
                        i.setType("image/jpeg");
                        String path = this.getImagePath(selectedIndex);
                        if (path != "") {
                            // The stream points at the app's asset provider with the asset path
                            // appended, so the photo is shared without being copied to storage
                            // first.
                            i.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.evdalor.indonesia.provider.FileAssetProvider/" + path));
                            // Wrapped in a chooser so the user picks a target each time; an empty
                            // path leaves i null and nothing is started.
                            i = Intent.createChooser(i, this.getString(R.string.share_using));
                        } else {
                            i = null;
                        }
                    }
                    if (i != null) {
                        startActivity(i);
                    }
                }
                return true;
            }
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final IntentFilter filter = new IntentFilter(
                Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the list is built and unregistered in onDestroy.
        registerReceiver(wallpaperReceiver, filter);

        setToolbarTitle(R.string.Gallery201871_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
        final WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        final Display display = wm.getDefaultDisplay();
        final Point screen = new Point(display.getWidth(), display.getHeight());
        // At least three thumbnails fit along the shorter screen side.
        final int minItemsPerSide = 3;
        // Example at 1080x1920: 1080/3 = 360 and 1920/3 = 640, so itemSize stays 360, giving 3
        // columns of 360. At 1920x1080: the short side gives 360, 1920/360 = 5.33 rounds up to 6
        // columns, and itemSize becomes 1920/6 = 320.
        itemSize = screen.x / minItemsPerSide;
        if (itemSize > screen.y / minItemsPerSide) {
            itemSize = screen.y / minItemsPerSide;
        }
        columnCount = screen.x / itemSize;
        // Rounds the column count up so the cells, recomputed below, fill the full width with no
        // leftover strip.
        if (columnCount < ((double) screen.x / itemSize))
            columnCount += 1;
        itemSize = screen.x / columnCount;
        // Item sizes never change with content, so RecyclerView can skip re-measuring the list
        // itself.
        recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // Receives the final square size for each thumbnail and this activity as the tap
            // listener.
            adapter = new PhotoAdapter(this, itemSize, this);

            if (layoutType == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // The ad container is filled here and again in onDelayedAdLoad.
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
        // Matches the registration in onCreate; without it the receiver would outlive the
        // activity.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[]) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedItemId);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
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
        // The layout supplies R.id.recycler and R.id.contentAdLayout; if the recycler is absent,
        // onCreate skips the whole list setup.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * One cell for each entry in photo_index_files, each bound to a thumbnail loaded through the
     * shared ImageCache.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        private PhotoClickListener listener;
        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        Resources resources;
        int fileListResId = R.array.Gallery201871_photo_index_files;
        String photoFiles[] = null;
        private int thumbSize;

        public PhotoAdapter(final Context context, int itemSize, PhotoClickListener listener)
        {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(fileListResId);
            thumbSize = itemSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount()
        {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i)
        {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if (holder == null || holder.thumbnail == null)
            {
                return;
            }
            final String prefix = "Gallery201871/gallery_963338_836993_201871/";
            final String url = prefix + photoFiles[i];
            final ImageLoadTask task = new ImageLoadTask(holder.thumbnail, url);
            // The view's tag records the url it is waiting for before the cache is asked. When a
            // drawable comes back at once it is shown and the tag cleared; a null result leaves
            // the tag and the loading to the task.
            holder.thumbnail.setTag(url);
            final BitmapDrawable drawable = imageCache.load(url, task);
            if (drawable != null)
            {
                holder.thumbnail.setImageDrawable(drawable);
                holder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry,
                    parent, false);
            // Each holder gets the square size and the click listener it needs for taps and menus.
            return new PhotoViewHolder(view, thumbSize, listener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public PhotoViewHolder(View itemView, int itemSize, PhotoClickListener listener)
            {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // Without either action enabled, no listener is set and a long press shows no
                // menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces every thumbnail to an itemSize square, so the grid cells line up with
                    // the computed columns.
                    ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(final View v)
            {
                if (listener != null) {
                    // The position may be NO_POSITION (-1) while the adapter is updating; it is
                    // passed on unchanged.
                    final int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as the menu item id, and group ids 1 and 3 match the
                // cases in onContextItemSelected.
                final int contextId = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                {
                    menu.add(1, contextId, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled)
                {
                    menu.add(3, contextId, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
