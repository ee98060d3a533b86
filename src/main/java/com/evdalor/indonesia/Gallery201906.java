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
import android.content.res.AssetManager;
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

/**
 * Shows the gallery photos as a grid of thumbnails. A tap opens the photo's detail activity, and a
 * long press offers setting it as wallpaper or sharing it.
 */
public class Gallery201906 extends AndromoActivity implements PhotoClickListener {



    /**
     * This is evaluated once when the class loads. It is shared by every instance and by the
     * static adapter and holder classes.
     */
    private static boolean canSetWallpaper = !DeviceCapabilities.isLowEnd();
    private static boolean canShare = true;
    int permissionRequestCode;
    static final int REQUEST_WALLPAPER_PERMISSION = 2;
    static final int MENU_GROUP_SHARE = 3;
    // Index of the item selected in a context menu
    private int selectedItemId;
    PhotoAdapter photoAdapter;
    protected static final int LAYOUT_STYLE_LIST = 0;
    protected static final int LAYOUT_STYLE_GRID = 1;
    int lastIndex = -1;
    private int pendingIndex = -1;
    // Set this flag while setting the wallpaper. This flag will be set back to false after the wallpaper is successfully set.
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes made elsewhere also arrive here, and they are ignored while no set
            // is pending.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    private static ActivityFeatures features = new ActivityFeatures();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutStyle = LAYOUT_STYLE_GRID;

    /**
     * Get the asset path (relative to the Android assets "folder" for a photo in this gallery.
     *
     * @param index The index of the photo to get.
     * @return The relative path of the photo within the Android assets, or an empty string if the photo entry is empty.
     */
    private String getPhotoAssetPath(int index) {
        final String[] photoEntries = getResources().getStringArray(R.array.Gallery201906_photo_files);
        if (!"".equals(photoEntries[index])) {
            return  "Gallery201906/" + "gallery_963338_836993_201906/" + photoEntries[index] ;
        }
        return "";
    }

    /**
     * Sets the wallpaper to use a given photo index.
     *
     * @param selectedIndex The index of the photo to use as wallpaper.
     */
    private void setPhotoAs(int selectedIndex) {
        String photoAssetPath;
        final Resources appRes;
        final AssetManager assetManager;

        // If the device can't set a new wallpaper, get out of here
        if (!canSetWallpaper) {
            return;
        }
        appRes = getResources();
        assetManager = appRes.getAssets();

        // Use a "set as" chooser where the platform supports it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.hasSetAsSupport()) {
            if (canSetWallpaper) {
                photoAssetPath = getPhotoAssetPath(selectedIndex);
                if (photoAssetPath != "") {
                    // Copy the photo out to a file on external storage, so it can be handed on by a media store URI.
                    final Uri photoUri;
                    String picturePath;
                    final File pictureFile;
                    final Cursor fileCursor;
                    Uri sharedFileUri = null;

                    // canSetWallpaper is always true at this point, so the exported file is named
                    // "wallpaper" with the photo's extension.
                    photoUri = exportPhoto(selectedIndex, canSetWallpaper);
                    pictureFile = new File(photoUri.getPath());
                    // Look up the content URI of the exported file in the media store, adding the file if it isn't
                    // there yet.
                    picturePath = pictureFile.getAbsolutePath();
                    fileCursor = getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.MediaColumns._ID },
                            MediaStore.MediaColumns.DATA + "=? ",
                            new String[] { picturePath }, null);
                    // The media store is searched by file path. An existing row is reused so that
                    // the same file does not get a second entry.
                    if (fileCursor != null && fileCursor.moveToFirst()) {
                        final int id;
                        final Uri baseUri;

                        // File is in the database, so build URI from it
                        id = fileCursor.getInt(fileCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        sharedFileUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                    } else if (pictureFile.exists()) {
                        // File is not in the database, insert it and get the URI
                        ContentValues values = new ContentValues();
                        // The file is inserted only if it really exists on disk. Otherwise
                        // sharedFileUri stays null.
                        values.put(MediaStore.Images.Media.DATA, picturePath);
                        sharedFileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    }
                    if (fileCursor != null) {
                        fileCursor.close();
                    }
                    // Without a media store URI nothing can be handed to the chooser: the failure
                    // is reported and the method ends without trying the direct path.
                    if (sharedFileUri != null) {
                        final Intent intent;
                        Intent chooser = null;

                        intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(sharedFileUri, "image/*");
                        // Also pass the MIME type as an extra.
                        intent.putExtra("mimeType", "image/*");
                        // Let the receiving app read and write the shared URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooser);
                            // Returning after the chooser starts keeps the direct WallpaperManager
                            // path below from also running.
                            return;
                        } catch (ActivityNotFoundException e) {
                            // If no app can handle the chooser and there is no fallback, control
                            // falls through to setting the wallpaper directly.
                            if (WallpaperSupport.hasFallbackPicker()) {
                                WallpaperSupport.openFallbackPicker(this);
                                return;
                            }
                        }
                    } else {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
        }

        // No "set as" chooser was available, so set the wallpaper image directly through the wallpaper manager.
        try {
            photoAssetPath = getPhotoAssetPath(selectedIndex);
            if (photoAssetPath != "") {
                final InputStream assetStream;
                final WallpaperManager wallpaperManager;

                // The flag is raised before setStream so that the ACTION_WALLPAPER_CHANGED
                // broadcast triggers the success toast only for a wallpaper set from here. It is
                // lowered again if the asset cannot be read.
                wallpaperPending = true;
                assetStream = assetManager.open(photoAssetPath);
                wallpaperManager = WallpaperManager.getInstance(this);
                try {
                    wallpaperManager.setStream(assetStream);
                } finally {
                    assetStream.close();
                }
                getActivityTitleForAnalytics();
            }
        } catch (IOException e) {
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        } catch (NullPointerException e) {
            // Do nothing.
        }
    }
    /**
     * Export a photo to the shared media directory, where it can be accessed via content URI.
     *
     * @param photoIndex The index of the photo to export.
     * @param forWallpaper Name the exported file "wallpaper" instead of keeping the photo's own name.
     * @return The URI of the photo in the shared media directory, where no file is left if the
     *         copy fails, or null if the photo entry is empty.
     */
    private Uri exportPhoto(int photoIndex, boolean forWallpaper) {
        final String photoAssetPath;
        final AssetFileDescriptor photoAssetFd;
        File photoExportFile = null;
        String fileName = "";
        String fileExtension = "";
        String photoExportPath = "";
        File bestPicturesDirectory;
        Uri photoUri = null;

        // Convert the photo entry into a path to where the asset is located within the APK.
        photoAssetPath = getPhotoAssetPath(photoIndex);
        if (photoAssetPath == "") {
            return null;
        }
        photoUri = Uri.parse(photoAssetPath);
        if (photoUri == null) {
            return null;
        }
        fileName = photoUri.getLastPathSegment();
        fileExtension = fileName.substring(fileName.lastIndexOf("."));
        if (forWallpaper) {
            if (fileName == null || "".equals(fileName)) {
                fileName = "wallpaper";
                fileExtension = ".jpg";
            } else {
                // The photo's extension is kept while the base name is replaced. For example,
                // "sunset.png" becomes "wallpaper.png".
                fileExtension = fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            }
        } else {
            if (fileName == null || "".equals(fileName)) {
                fileName = "image";
                fileExtension = ".jpg";
            }
        }
        // Find a good directory to store the photo, creating it if necessary.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // Android 2.2 (Froyo) and above have a good standard location.
            bestPicturesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    File.separator + "Kata-kata Bijak");
        } else {
            // For older versions, guess at a decent location.
            bestPicturesDirectory = new File(Environment.getExternalStorageDirectory() + File.separator +
                    Environment.DIRECTORY_PICTURES + File.separator + "Kata-kata Bijak");
        }
        if (!bestPicturesDirectory.exists()) {
            bestPicturesDirectory.mkdirs();
        }
        // Find a good file name for the photo, based on the original photo file name.
        photoExportPath = bestPicturesDirectory.getAbsolutePath();
        if (photoExportPath != null) {
            // Put together the full path to the photo, adding numeric suffixes to find a unique filename as necessary.
            photoExportPath = uniqueFilePath(photoExportPath, fileName, fileExtension);
        }
        if (photoExportPath != null) {
            photoUri = Uri.parse(photoExportPath);
            if (photoUri != null) {
                photoExportFile = new File(photoUri.getPath());
            }
        } else {
            photoUri = null;
        }
        // Now that the export location is know, copy the asset file. Then notify the media scanner that there's a new file.
        if (photoExportFile != null) {
            try {
                AssetManager assetManager = getResources().getAssets();
                photoAssetFd = assetManager.openFd(photoAssetPath);
                copyAssetToFile(photoAssetFd, photoExportFile);
                // The scan broadcast gets the exported file indexed by the media store.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
            } catch (IOException e) {
                e.printStackTrace();
                // Remove a partial copy, so that the caller finds no file to offer.
                photoExportFile.delete();
            }
        }
        return photoUri;
    }
    /**
     * Find a unique file path that doesn't exist yet in the given directory. The given name is suffixed with counter values to find a unique file name.
     *
     * @param bestDirectory The directory to find a unique file in.
     * @param fileName The base file name to find.
     * @param fileExtension The file extension to append to the base file name.
     * @return A full path "file://bestDirectory/uniqueFileName" where no file currently exists.
     */
    private static String uniqueFilePath(String bestDirectory, String fileName, String fileExtension) {
        String candidateFileName = fileName + fileExtension;
        File photoFile = new File(bestDirectory, candidateFileName);

        // The counter is appended before the extension with no separator. If "wallpaper.jpg"
        // exists, the next candidates are "wallpaper1.jpg", "wallpaper2.jpg" and so on. Earlier
        // exports are never overwritten, so files accumulate.
        for (int index = 1; photoFile.exists(); index++) {
            candidateFileName = fileName + String.valueOf(index) + fileExtension;
            photoFile = new File(bestDirectory, candidateFileName);
        }
        return "file://" + bestDirectory + File.separator + candidateFileName;
    }
    /**
     * Copy an asset file to a file on external storage.
     *
     * @param sourceFile The descriptor of the asset to be copied.
     * @param destinationFile The file destination to write bytes to.
     * @throws IOException If reading, writing or closing fails.
     */
    private static void copyAssetToFile(AssetFileDescriptor sourceFile, File destinationFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        byte[] dataBuffer = new byte[8 * 1024];
        int bufferLength = 0;

        try {
            inputStream = new BufferedInputStream(sourceFile.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
            // read returns -1 only at end of stream. A read can fill the buffer only partly, so
            // exactly bufferLength bytes are written.
            while ((bufferLength = inputStream.read(dataBuffer)) != -1) {
                outputStream.write(dataBuffer, 0, bufferLength);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is rethrown after logging so that exportPhoto skips the media scan
            // broadcast.
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    // Closing the buffered output stream flushes its last buffered bytes to the
                    // file. Without the close, the copy could be truncated.
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }
    @Override
    public final void onItemClick(int index)  {
        try {
            // The detail activity is looked up by name. If the class cannot be loaded, the click
            // does nothing.
            Class<?> cls = Class.forName("com.evdalor.indonesia.Gallery201906_Content");
            Intent intent = new Intent(this, cls);
            // If the content activity is already in the task, the activities above it are cleared
            // instead of a second instance being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            Navigator.startActivity(this, intent);
        } catch (ClassNotFoundException e) {
            return;
        }
    }
    @Override
    protected String getActivityTitleForAnalytics() { return getString(R.string.Gallery201906_activity_title); }
    @Override
    protected String getActivityTypeForAnalytics() { return "Photo Index"; }
    @Override
    protected boolean getHandleCustomWindowColor() { return false; }




    @Override
    public String[] getParentClassNamesArray() { return getResources().getStringArray(R.array.activity_000_classes); }
    @Override
    protected boolean isDetailActivity() { return false; }
    @Override
    protected boolean isParentReachable() { return features.isParentReachable( this, "material" ); }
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
        int index = item.getItemId();
        // getAdapterPosition returns -1 when the holder is not bound to a position, so such items
        // are handed to the superclass.
        if (index == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        // Menu items carry the adapter position as their item id and the action as their group id.
        // Group 1 is wallpaper and group MENU_GROUP_SHARE (3) is share, matching
        // onCreateContextMenu. Group 2 is consumed with no action.
        switch (item.getGroupId()) {
            case Menu.NONE:
                return super.onContextItemSelected(item);
            case 1:
                // Set the selected photo as wallpaper
                if (canSetWallpaper) {
                    // Determine which request code to use. Used when the user needs to be challenged for file export permission.
                    permissionRequestCode = REQUEST_WALLPAPER_PERMISSION;
                    // The index is kept in a field because a permission request finishes later, in
                    // onRequestPermissionsResult, which then needs to know which photo to use.
                    selectedItemId = index;
                    // Exporting the photo to shared storage needs write permission.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Permission has not been granted. Should the application display a rationale to the user explaining why the permission is required?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message;

                            // The user has denied permission in the past, so the application should explain what permission is needed.
                            message = getString(R.string.file_save_permission_request);
                            // Only the positive button requests the permission. Any other answer
                            // leaves the permission ungranted, and the wallpaper is not set.
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // permissionRequestCode was set to
                                            // REQUEST_WALLPAPER_PERMISSION just above, so the result is
                                            // routed to the wallpaper case of onRequestPermissionsResult.
                                            ActivityCompat.requestPermissions(Gallery201906.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                            break;
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // No rationale needed, so request the permission right away. The result arrives in onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WALLPAPER_PERMISSION);
                        }
                    } else {
                        setPhotoAs(selectedItemId);
                    }
                }
                return true;
            case 2:
                return true;
            case MENU_GROUP_SHARE:

                if (canShare) {
                    // Build the share intent
                    Intent intent = null;

                    if (canShare) {
                        // Build the share intent
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String photoAssetPath = getPhotoAssetPath(index);
                        if (photoAssetPath != "") {
                            // NOTE: No support for adding any text, subject, a second image, etc.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.evdalor.indonesia.provider.FileAssetProvider/" + photoAssetPath));
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            intent = null;
                        }
                    }
                    // Send off the intent if it is valid
                    if (intent != null) { startActivity(intent); }
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listen for wallpaper changes to confirm that a wallpaper was set.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // This is paired with the unregisterReceiver call in onDestroy. Unregistering a receiver
        // that was never registered throws IllegalArgumentException, so the two calls must stay
        // together.
        registerReceiver(wallpaperReceiver, filter);


        // Set the title of the activity.
        setToolbarTitle(R.string.Gallery201906_activity_title);

        // Initialize the recycler view with a thumbnail layout
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Compute the thumbnail size based on the size of the display and the intended number of columns in the grid
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // columnCount is still 0 here, so the first pass divides by 3. For example, a
            // 1000x1920 display gives min(333, 640) = 333, then 1000 / 333 = 3 columns, which
            // rounds up to 4 because 3 < 3.003, and the final size is 1000 / 4 = 250. A 1080x1920
            // display stays at 3 columns of 360.
            thumbnailSize = Math.min((display.getWidth() / (columnCount > 0 ? columnCount : 3)), (display.getHeight() / (columnCount > 0 ? columnCount : 3)));
            columnCount = display.getWidth() / thumbnailSize;
            // Rounding the column count up means the recomputed tiles are never larger than the
            // first estimate and together fill the display width.
            if (columnCount < (double) display.getWidth() / thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutStyle) {
                case LAYOUT_STYLE_LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LAYOUT_STYLE_GRID:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
            // Spacing is added only for the grid, because the list layout has no columns to
            // separate.
            if (layoutStyle == LAYOUT_STYLE_GRID) {
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(photoAdapter);
        }

        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Populate the ad space
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister the wallpaper changed receiver
        unregisterReceiver(wallpaperReceiver);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
         switch (item.getItemId()) {

             default:
                 return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the wallpaper action asks for permission. Sharing goes through a content provider
        // URI.
        switch(requestCode) {
            case REQUEST_WALLPAPER_PERMISSION:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted
                    setPhotoAs(selectedItemId);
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
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Adapter that shows the gallery photos as thumbnails.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;
            public ThumbnailHolder(View thumbnailView, int thumbnailSize, PhotoClickListener adapterClickListener) {
                super(thumbnailView);
                // Allow clicking and context menu processing
                clickListener = adapterClickListener;
                thumbnailView.setOnClickListener(this);
                // A context menu is attached only when at least one of its actions can appear.
                if (canSetWallpaper || canShare) {
                    thumbnailView.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) thumbnailView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Thumbnails are square, thumbnailSize pixels on each side.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }
            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    int index = getAdapterPosition();

                    clickListener.onItemClick(index);
                }
            }
            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                final int index = getAdapterPosition();

                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    contextMenu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    contextMenu.add(MENU_GROUP_SHARE, index, 0, R.string.photo_context_menu_share);
                }
            }
        }
        private ImageCache imageCache = null;
        /**
         * The adapter position of a thumbnail from this array is also used as the index into
         * Gallery201906_photo_files by getPhotoAssetPath, so both arrays must list the same photos
         * in the same order.
         */
        int fileListResId = R.array.Gallery201906_photo_index_files;
        Resources resources;
        String[] fileNames;
        private int thumbnailSize;
        private PhotoClickListener clickListener;
        public PhotoAdapter(Context context, int size, PhotoClickListener onClickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(fileListResId);
            thumbnailSize = size;
            clickListener = onClickListener;
        }
        @Override
        public final int getItemCount() {
            return fileNames.length;
        }
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final ThumbnailHolder thumbnailHolder;

            thumbnailHolder = (ThumbnailHolder) viewHolder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                String imagePath = "Gallery201906/" + "gallery_963338_836993_201906/" + fileNames[position];
                ImageLoadTask imageLoadTask = new ImageLoadTask(thumbnailHolder.thumbnail, imagePath);
                // The tag records which path the view is waiting for. A recycled view gets a new
                // tag each time it is bound.
                thumbnailHolder.thumbnail.setTag(imagePath);
                BitmapDrawable result = imageCache.load(imagePath, imageLoadTask);
                // When the cache returns a drawable at once, it is shown and the tag is cleared,
                // so the view is no longer marked as waiting.
                if (result != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(result);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            final View thumbnailView;

            thumbnailView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailHolder(thumbnailView, thumbnailSize, clickListener);
        }
    }
}
