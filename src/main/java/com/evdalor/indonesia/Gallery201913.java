/*
 * Shows a grid of gallery photos from the app's assets, and offers a long-press menu to set a
 * photo as wallpaper or share it; a tap opens a detail screen for that photo's index. The grid
 * adapter and the wallpaper and share code read two parallel string arrays, so an index must mean
 * the same photo in both. The wallpaper path copies the asset to public storage and resolves a
 * MediaStore content URI for it. It then opens a "Set as" chooser, or falls back to another picker
 * or to setting the wallpaper directly. The storage permission request stores the chosen index in
 * pendingPosition, which the permission callback reads. The wallpaperPending flag links a direct
 * wallpaper set to the success toast shown by a WALLPAPER_CHANGED receiver, which onCreate
 * registers and onDestroy unregisters.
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
import android.support.v7.app.AlertDialog;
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

public class Gallery201913 extends AndromoActivity implements PhotoClickListener {
    /**
     * Shared helper from the base activity, used only to decide whether the parent screen is
     * reachable.
     */
    private static AndromoActivity.ActivityFeatures activityHelper = new AndromoActivity.ActivityFeatures();
    private static boolean shareEnabled = true;
    /**
     * Computed once when the class loads and static, so the static nested view holder can read it;
     * when false, every wallpaper entry point returns early and no menu item is offered.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isLowEnd();
    /**
     * Set to true only just before a direct WallpaperManager.setStream call, so the receiver
     * toasts only for wallpaper changes started here and ignores any others.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperResultReceiver();

    GalleryAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a single-column list.
     */
    private int layoutMode = 1;
    private int columnCount = 0;
    private int thumbnailSize = 0;
    int selectedIndex = -1;
    private int lastIndex = -1;
    
    /**
     * Holds the photo index across the asynchronous permission request, so setAsWallpaper can run
     * once permission is granted.
     */
    private int pendingPosition;
    /**
     * Set before the rationale dialog opens, because the dialog's click listener reads it later to
     * request the permission.
     */
    int permissionRequestCode;

    
    /**
     * Copies a gallery asset into the public Pictures/"Kata-kata Bijak" folder and returns its
     * file URI. Returns null when the asset path is empty. An IOException during the copy is
     * logged and the partial copy removed, so the returned URI then points at no file.
     */
    private Uri copyPhotoToStorage(int photoIndex, boolean isWallpaper) {
        String pictureAssetPath = getPhotoPath(photoIndex);
        Uri wallpaperUri = null;
        // An empty path, from an empty array entry, skips everything, and the method returns null.
        if (pictureAssetPath != "") {
            Uri assetUri = Uri.parse(pictureAssetPath);
            if (assetUri != null) {
                String filename = assetUri.getLastPathSegment();
                // The suffix keeps the dot; for example "sunset.jpg" gives ".jpg".
                String suffix = filename.substring(filename.lastIndexOf("."));
                if (isWallpaper) {
                    if ((filename != null) && (!"".equals(filename))) {
                        suffix = filename.substring(filename.lastIndexOf("."));
                        // Wallpaper copies always use the base name "wallpaper", so repeated
                        // copies become wallpaper.jpg, wallpaper1.jpg and so on through
                        // uniqueFilePath.
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        suffix = ".jpg";
                    }
                } else {
                    if ((filename == null) || ("".equals(filename))) {
                        filename = "image";
                        suffix = ".jpg";
                    }
                }
                File outputDirectory = null;
                // From Froyo on, the public Pictures directory comes from the platform API; older
                // versions build the same Pictures path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Kata-kata Bijak");
                } else {
                    outputDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Kata-kata Bijak");
                }
                if (!outputDirectory.exists()) {
                    // Creates the whole directory chain on the first save; later calls find it
                    // already there.
                    outputDirectory.mkdirs();
                }
                String outputPath = outputDirectory.getAbsolutePath();
                String outputUriString = null;
                if (outputPath != null) {
                    outputUriString = uniqueFilePath(outputPath, filename, suffix);
                }
                if (outputUriString != null) {
                    wallpaperUri = Uri.parse(outputUriString);
                }
                File outputFile = null;
                if (wallpaperUri != null) {
                    outputFile = new File(wallpaperUri.getPath());
                }
                if (outputFile != null) {
                    try {
                        // openFd works only on assets stored uncompressed in the package; any
                        // other asset raises an IOException, which is handled below.
                        AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(pictureAssetPath);
                        copyAssetToFile(assetFileDescriptor, outputFile);

                        // Asks the media scanner to index the new file, so it shows in gallery
                        // apps and can later be found in MediaStore by its path.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partly written file so a broken image is not left behind.
                        outputFile.delete();
                    }
                }
            }
        }
        return wallpaperUri;
    }

    private static String uniqueFilePath(final String outputDirectory, final String baseFilename, final String suffix) {
        String filename = baseFilename + suffix;
        File file = new File(outputDirectory, filename);
        int index = 0;
        while (file.exists()) {
            index++;
            filename = baseFilename + index + suffix;
            file = new File(outputDirectory, filename);
        }
        return "file://"+outputDirectory+File.separator+filename;
    }

    /**
     * Streams the asset into the file in 8 KB chunks; the buffered output is flushed to disk only
     * when it is closed in the finally block, so the copy is complete only after this method
     * returns normally.
     */
    private static void copyAssetToFile(final AssetFileDescriptor assetFile, final File file) throws IOException {
        InputStream assetStream = null;
        OutputStream fileStream = null;

        try {
            final byte[] buffer = new byte[8192];
            assetStream = new BufferedInputStream(assetFile.createInputStream());
            fileStream = new BufferedOutputStream(new FileOutputStream(file));
            int numberRead = 0;
            // read returns -1 at end of stream; each chunk writes only the bytes actually read, so
            // a short final read is not padded.
            while ((numberRead = assetStream.read(buffer)) != -1) {
              fileStream.write(buffer, 0, numberRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so that copyPhotoToStorage can delete the partial file.
            throw e;
        } finally {
            try {
                if (assetStream != null) {
                    assetStream.close();
                }
                if (fileStream != null) {
                    fileStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    
    /**
     * Maps a photo index to its asset-relative path through the detail file array; photoIndex must
     * be a valid index into that array, and an empty entry yields "".
     */
    private String getPhotoPath(final int photoIndex) {
        String pictureFileWithoutAssetPath = "";
        final String[] pictureFiles = getResources().getStringArray(R.array.Gallery201913_photo_files);
        if (!"".equals(pictureFiles[photoIndex])) {
            pictureFileWithoutAssetPath = "Gallery201913" + File.separator + "gallery_963338_836993_201913" + File.separator + pictureFiles[photoIndex];
        }
        return pictureFileWithoutAssetPath;
    }
    
    private void setAsWallpaper(int photoIndex) {
        if (!wallpaperEnabled) {
            return;
        }
        // When the platform is Gingerbread or newer, or the helper reports "Set as" support, the
        // user picks the handling app; otherwise the asset is written straight to the wallpaper.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperSupport.hasSetAsSupport())) {
            if (!wallpaperEnabled) {
                return;
            }
            String pictureAssetPath = getPhotoPath(photoIndex);
            if (pictureAssetPath != "") {
                // wallpaperEnabled is true here because of the early return, so the copy is saved
                // under the "wallpaper" base name.
                Uri wallpaperTempUri = copyPhotoToStorage(photoIndex, wallpaperEnabled);
                
                File wallpaperTempFile = new File(wallpaperTempUri.getPath());
                String wallpaperTempPath = wallpaperTempFile.getAbsolutePath();
                // Looks for an existing MediaStore image row whose DATA column equals the copied
                // file's path; a match with _ID 42 gives EXTERNAL_CONTENT_URI/42.
                Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{wallpaperTempPath}, null);
                Uri imageContentUri = null;
                if ((imageCursor != null) && (imageCursor.moveToFirst())) {
                    int id = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    imageContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (wallpaperTempFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, wallpaperTempPath);
                    imageContentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }

                // The cursor is closed once the ID has been read and before any activity is
                // launched.
                if (imageCursor != null) {
                    imageCursor.close();
                }
                if (imageContentUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageContentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants the receiving app access to the content URI, because it runs in
                    // another process.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperSupport.hasFallbackPicker()) {
                            WallpaperSupport.openFallbackPicker(this);
                        } else {
                            try {
                                if (pictureAssetPath != "") {
                                    try {
                                        // Raised before setStream so that the WALLPAPER_CHANGED
                                        // broadcast that follows shows the success toast.
                                        wallpaperPending = true;
                                        InputStream bitmapStream = getResources().getAssets().open(pictureAssetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(bitmapStream);
                                        } finally {
                                            bitmapStream.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioException) {
                                        // The flag is cleared on failure so that a later wallpaper
                                        // change from elsewhere does not show a false success
                                        // toast.
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ne) {
                            }
                        }
                    }
                } else {
                    // Neither a MediaStore match nor an insert produced a URI, so the user is told
                    // the wallpaper could not be set.
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Direct path: the asset stream goes straight to WallpaperManager without a copy to
            // storage.
            String pictureAssetPath = getPhotoPath(photoIndex);
            if (pictureAssetPath != "") {
                try {
                    wallpaperPending = true;
                    InputStream bitmapStream = getResources().getAssets().open(pictureAssetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(bitmapStream);
                    } finally {
                        bitmapStream.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException ioException) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    
    /**
     * An inner class, not a static one, so that it can read and clear the activity's
     * wallpaperPending flag.
     */
    private final class WallpaperResultReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    
    @Override
    public final void onItemClick(int photoIndex) {
        try {
            // The detail activity is looked up by name; if the class cannot be loaded, the tap
            // does nothing.
            Class detailClass = Class.forName("com.evdalor.indonesia.Gallery201913_Content");
            Intent detailIntent = new Intent(this, detailClass);
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped index under "index_position"; that index must
            // line up with the detail file array.
            detailIntent.putExtra("index_position", photoIndex);
            Navigator.startActivity(this, detailIntent);
        } catch (ClassNotFoundException e) {
        }
    }
    
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery201913_activity_title);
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
        // The item ID carries the adapter position set in onCreateContextMenu, and the group ID
        // selects the action: 1 is wallpaper and 3 is share.
        int photoIndex = item.getItemId();
        // A holder with no current position produces NO_POSITION, which goes to the base class
        // instead of any photo action.
        if (photoIndex == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        Intent intent;
        switch(item.getGroupId()) {
        case 1:
            if (wallpaperEnabled) {
                permissionRequestCode = 2;
                pendingPosition = photoIndex;
                // With permission already granted, control falls through to setAsWallpaper at
                // once; otherwise the method returns, and onRequestPermissionsResult continues the
                // flow with request code 2.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // When the system says a rationale is due, the request is sent only after the
                    // user taps OK; Cancel just closes the dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String message = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                if (which != DialogInterface.BUTTON_POSITIVE) {
                                    return;
                                }
                                ActivityCompat.requestPermissions(Gallery201913.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                            }
                        };
                        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        return true;
                    }
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    return true;
                }
                setAsWallpaper(pendingPosition);
            }
            break;
        case 2:
            // Group 2 is consumed without any action.
            break;
        case 3:
            if (shareEnabled) {
                intent = null;
                if (shareEnabled) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String pictureAssetPath = getPhotoPath(photoIndex);
                    if (pictureAssetPath != "") {
                        // The share stream is a content URI made of the provider authority and the
                        // asset path, so sharing copies nothing to storage, unlike wallpaper.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.evdalor.indonesia.provider.FileAssetProvider/" + pictureAssetPath));
                        intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    }
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
            break;
        default:
            return super.onContextItemSelected(item);
        }
        return true;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        setToolbarTitle(R.string.Gallery201913_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            // size thumbnails so a whole number of columns fills the screen width
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up; in the example 1920/360 is 5 in integer division but
            // 5.33 exactly, so it becomes 6.
            if (columnCount < (double)display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            // Shrinks each cell so the columns fill the width exactly: 1920/6 = 320. On a
            // 1080x1920 portrait screen this gives 3 columns of 360.
            thumbnailSize = display.getWidth() / columnCount;
            // Item changes never resize the RecyclerView itself, which lets it skip relayout.
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            // specify an adapter
            adapter = new GalleryAdapter(this, thumbnailSize, this);
            // item decoration
            if (layoutMode == 1) {
                // Spacing is added only in grid mode, between cells.
                SpacingItemDecoration itemDecoration = new SpacingItemDecoration(this, 4.0F);
                recyclerView.addItemDecoration(itemDecoration);
            }
            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Fills the ad container; onDelayedAdLoad repeats this for a later load.
        AdLoader.loadAd(this, contentAdLayout);
    }
    

    /**
     * Static nested adapter; it reads its thumbnail paths from the index array, while the
     * wallpaper and share actions use the detail array, so both arrays must list photos in the
     * same order.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        private int thumbnailSize;
        private PhotoClickListener clickListener;
        String[] photoFiles;
        Resources resources;
        /**
         * This index array can list different files, such as thumbnails, from the detail array
         * used by getPhotoPath.
         */
        int fileArrayId = R.array.Gallery201913_photo_index_files;
        
        public GalleryAdapter(Context context, int thumbnailSize, final PhotoClickListener clickHandler) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(fileArrayId);
            this.thumbnailSize = thumbnailSize;
            clickListener = clickHandler;
        }

        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private PhotoClickListener clickListener;
            ImageView thumbnail = null;
            
            public ThumbnailViewHolder(View itemView, int thumbnailSize, final PhotoClickListener clickHandler) {
                super(itemView);
                clickListener = clickHandler;
                itemView.setOnClickListener(this);
                // The long-press menu is wired only if at least one menu action is enabled.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes every thumbnail a square of the computed cell size.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }
            
            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    int photoIndex = getAdapterPosition();
                    clickListener.onItemClick(photoIndex);
                }
            }
            
            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes each menu item's ID, which onContextItemSelected reads back
                // as the photo index.
                int photoIndex = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group 1 matches the wallpaper case in onContextItemSelected, and group 3
                    // below matches the share case.
                    contextMenu.add(1, photoIndex, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, photoIndex, 0, R.string.photo_context_menu_share);
                }
            }
        }         

        @Override
        public final int getItemCount() {
            // One grid cell per entry in the index array.
            return photoFiles.length;
        }
        
        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            ThumbnailViewHolder holder = (ThumbnailViewHolder)viewHolder;
            if ((holder != null) && (holder.thumbnail != null)) {
                String filename = "Gallery201913" + File.separator + "gallery_963338_836993_201913" + File.separator + photoFiles[position];
                final ImageLoadTask task = new ImageLoadTask(holder.thumbnail, filename);
                // The view is tagged with the requested path before the cache lookup; on an
                // immediate hit the drawable is set and the tag cleared, otherwise the tag stays
                // while the task is handed to the cache.
                holder.thumbnail.setTag(filename);
                BitmapDrawable drawable = imageCache.load(filename, task);
                if (drawable != null) {
                    holder.thumbnail.setImageDrawable(drawable);
                    holder.thumbnail.setTag(null);
                }
            }              
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // Inflated without attaching to the parent, because RecyclerView attaches item views
            // itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view, thumbnailSize, clickListener);
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout);
    }    
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; leaving the receiver registered would leak the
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Resumes the wallpaper action for the index saved when the menu item was
                    // chosen.
                    setAsWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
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
        // The layout must contain the recycler and contentAdLayout views that onCreate looks up;
        // if the recycler is missing, the grid setup is skipped.
        setContentView(R.layout.photo_index_main);
    }
}
