/*
 * An Android screen that shows the photos bundled in the app's assets as a grid of thumbnails.
 * Tapping a thumbnail opens a detail screen for that position, and a long-press menu offers "set
 * as wallpaper" and "share". The wallpaper path first gets write-storage permission, keeping the
 * chosen position across the permission request. It then copies the asset to public storage, finds
 * or adds a MediaStore row for it and hands that URI to a "set as" chooser, with WallpaperManager
 * as a fallback. A receiver registered in onCreate and removed in onDestroy clears the shared
 * wallpaperPending flag and shows a success toast.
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

public class Gallery201916 extends AndromoActivity implements PhotoClickListener{

    /**
     * Spacing in pixels handed to SpacingItemDecoration; it is only added in grid layout.
     */
    private static final int ITEM_BORDER_WIDTH = 4;

    int selectedIndex = -1;

    private int lastIndex = -1;

    /**
     * Static so the static nested ThumbnailHolder can read it when deciding which context-menu
     * entries to build.
     */
    private static boolean shareEnabled = true;
    /**
     * Read once when the class loads, so the wallpaper option is off for the whole process on
     * devices that isLowEnd reports.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isLowEnd();

    /**
     * Set just before WallpaperManager.setStream and cleared on failure or by WallpaperReceiver.
     * The success toast only appears for wallpaper changes this screen made.
     */
    private boolean wallpaperPending = false;

    private static AndromoActivity.ActivityFeatures navigationHelper = new AndromoActivity.ActivityFeatures();

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private int itemSize = 0;
    private int columnCount = 0;

    /**
     * 1 selects the grid; 0 or any other value selects a single-column linear list.
     */
    private int layoutType = 1;

    protected RecyclerView recyclerView;

    ThumbnailAdapter adapter;

    protected RecyclerView.LayoutManager layoutManager;

    private Uri exportImage(int index, boolean wallpaperMode) {
        String imagePath = getImagePath(index);
        if (imagePath != "") {
            Uri source = Uri.parse(imagePath);
            if (source != null) {
                Uri path = null;
                File dst = null;
                String fileName = source.getLastPathSegment();
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                if (wallpaperMode) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }
                File destination = null;
                // Uses the public Pictures directory API on API 8 and above; older releases build
                // the same path from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destination = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Kata-kata Bijak");
                } else {
                    destination = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Kata-kata Bijak");
                }
                // mkdirs also creates any missing parent directories; its result is not checked,
                // and a missing directory shows up later as an IOException from the copy.
                if (!destination.exists()) {
                    destination.mkdirs();
                }
                String dirPath = destination.getAbsolutePath();
                if (dirPath != null) {
                    // Chooses a name that does not clash with an existing file, so earlier exports
                    // are never overwritten.
                    String uri = uniqueFileUri(dirPath, fileName, fileExtension);
                    if (uri != null) {
                        path = Uri.parse(uri);
                        if (path != null) {
                            dst = new File(path.getPath());
                        }
                    }
                }
                if (dst != null) {
                    try {
                        // AssetFileDescriptor is taken from the same relative asset path that
                        // getImagePath built. openFd throws FileNotFoundException, an IOException,
                        // for assets stored compressed in the package, which lands in the catch
                        // below.
                        AssetFileDescriptor fd = getResources().getAssets().openFd(imagePath);
                        copyAsset(fd, dst);
                        // Asks the media scanner to index the new file. This is asynchronous,
                        // which is why applyWallpaper may still find no MediaStore row.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, path));

                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so the caller finds no file to offer.
                        dst.delete();
                    }
                }
                return path;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String dir, String name, String extension) {
        String fileName = name + extension;
        File file = new File(dir, fileName);
        int nr = 0;
        while (file.exists()) {
            fileName = name + ++nr + extension;
            file = new File(dir, fileName);

        }
        return "file://" + dir + File.separator + fileName;
    }

    /**
     * Streams the asset into dst through an 8 KB buffer. Both streams are closed in finally even
     * when copying fails. Any IOException, from reading, writing or closing, is logged and
     * rethrown so exportImage can delete the file.
     */
    private static void copyAsset(AssetFileDescriptor sourceFileDescriptor, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            final byte[] buffer = new byte[8192];
            in = new BufferedInputStream(sourceFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            // read returns -1 at end of stream; each chunk writes only the len bytes actually
            // read.
            for (int len; (len = in.read(buffer)) != -1;)
                out.write(buffer, 0, len);
        } catch (IOException e) {
            e.printStackTrace();
            throw(e);
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw(e);
            }
        }
    }

    /**
     * Maps a list position to an asset path under the gallery folder, or "" when that array entry
     * is empty. index must lie within the photo_files array. Positions come from the thumbnail
     * adapter, which reads a different array, so they only match when both arrays list photos in
     * the same order.
     */
    private String getImagePath(int index) {
        String result = "";
        String[] names = getResources().getStringArray(R.array.Gallery201916_photo_files);
        if (!"".equals(names[index])) {
            result = "Gallery201916/gallery_963338_836993_201916/" + names[index];
        }
        return result;
    }

    /**
     * Sets the photo at index as wallpaper. On API 9+ or with set-as support, it exports the file,
     * resolves a MediaStore content URI and offers a system "set as" chooser. When no app handles
     * the chooser, it uses the fallback picker or writes the asset directly with WallpaperManager.
     * Older devices without set-as support go straight to WallpaperManager. Callers are expected
     * to hold write-storage permission, which the export needs.
     */
    private void applyWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD
                    || WallpaperSupport.hasSetAsSupport()) {
                if (wallpaperEnabled) {
                    String imagePath = getImagePath(index);
                    if (imagePath != "") {
                        // wallpaperEnabled is always true here because of the check above, so the
                        // copy is named wallpaper<n>.<ext>.
                        Uri source = exportImage(index, wallpaperEnabled);
                        File file = new File(source.getPath());
                        String filePath = file.getAbsolutePath();
                        // query for the file
                        String[] projection = {MediaStore.MediaColumns._ID};
                        // Looks up an existing MediaStore row whose DATA column equals the
                        // exported file's absolute path.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.MediaColumns.DATA+"=? ", new String[]{filePath}, null);
                        Uri uri =null;
                        if (cursor!=null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (file.exists()) {
                            ContentValues values=new ContentValues();
                            values.put(MediaStore.MediaColumns.DATA, filePath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (uri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(uri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The chooser's target app gets read and write access to the content
                            // URI.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(
                                    intent,
                                    this.getString(R.string.set_as_chooser_title));
                            // NEW_TASK lets the chooser start as its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                if (WallpaperSupport.hasFallbackPicker()) {
                                    WallpaperSupport.openFallbackPicker(this);
                                } else {
                                    try {
                                        if (imagePath != "") {
                                            try {
                                                // Raised before setStream so the WALLPAPER_CHANGED
                                                // broadcast it triggers is recognised by
                                                // WallpaperReceiver as this screen's change.
                                                wallpaperPending = true;
                                                InputStream imageStream = getResources().getAssets().open(imagePath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(imageStream);
                                                } finally {
                                                    imageStream.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException e2) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException err) {
                                        // ignored
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } else {
                // Path for older devices with no set-as support: the asset stream goes straight to
                // WallpaperManager, and the stream is closed whether or not setStream succeeds.
                String imagePath = getImagePath(index);
                try {
                    if (imagePath != "") {
                        wallpaperPending = true;
                        InputStream imageStream = getResources().getAssets().open(imagePath);
                        try {
                            WallpaperManager.getInstance(this).setStream(imageStream);
                        } finally {
                            imageStream.close();
                        }
                        getActivityTitleForAnalytics();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    @Override
    public final void onItemClick(int position) {
        try {
            Intent intent = new Intent(this, Class.forName("com.evdalor.indonesia.Gallery201916_Content"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            Navigator.startActivity(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery201916_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String [] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        return navigationHelper.isParentReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Handles entries built by ThumbnailHolder.onCreateContextMenu, where the group id names the
     * action (1 wallpaper, 3 share) and the item id carries the adapter position. Group 2 does
     * nothing, and other groups go to the base class.
     */
    public boolean onContextItemSelected( MenuItem item) {
        boolean ret = true;
        int index = item.getItemId();
        // RecyclerView.NO_POSITION is -1, which getAdapterPosition returns for a holder no longer
        // bound to the adapter.
        if (index != RecyclerView.NO_POSITION) {
            switch(item.getGroupId()) {
            case 1:
            {
                if (wallpaperEnabled) {
                    // Request code 2 and the position are stored so onRequestPermissionsResult can
                    // finish the same wallpaper request after the permission dialog returns.
                    permissionRequestCode = 2;
                    pendingPosition = index;
                    int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionState != PackageManager.PERMISSION_GRANTED) {
                        // When the system reports that a rationale should be shown, the user sees
                        // an explanation first. The permission is only requested if they press OK;
                        // Cancel uses the same listener and returns early.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);

                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which != DialogInterface.BUTTON_POSITIVE) {
                                        return;
                                    }
                                    ActivityCompat.requestPermissions(Gallery201916.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                }
                            };

                            AlertDialog alertDialog = new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create();
                            alertDialog.show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    } else {
                        // Permission already held, so the wallpaper is applied at once.
                        applyWallpaper(pendingPosition);
                    }
                }
            }
            break;

            case 2:
            {
            }
            break;

            case 3:
            {
                Intent intent = null;
                if (shareEnabled) {
                    // Shares through a content URI on the app's asset provider with the asset path
                    // appended, so no copy to storage is needed. The MIME type is always
                    // image/jpeg.
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    String imagePath = getImagePath(index);
                    if (imagePath != "") {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.evdalor.indonesia.provider.FileAssetProvider/" + imagePath));
                        intent = Intent.createChooser(intent, getString(R.string.share_using));
                    } else {
                        // An empty asset path means there is nothing to share, so no chooser is
                        // started.
                        intent = null;
                    }
                }
                if (intent != null) {
                    this.startActivity(intent);
                }
            }
            break;
            default:
            {
                ret = super.onContextItemSelected(item);
            }

            }
        }
        else
        {
            ret = super.onContextItemSelected(item);
        }
        return ret;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity instance.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        setToolbarTitle(R.string.Gallery201916_activity_title);

        // The layout may lack the recycler, in which case only the toolbar and ad are set up.
        recyclerView = (RecyclerView)findViewById(R.id.recycler);

        if (recyclerView != null) {

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // A tile is a third of the shorter screen side. columnCount is the width divided by
            // that size, rounded up, and the tile is then shrunk so the columns fill the width.
            // Example: 1000x1600 gives a tile of 333, 1000/333 = 3, and 3 < 3.003 makes 4 columns
            // of 250. A 1080x1920 screen stays at 3 columns of 360.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / itemSize;

            if (columnCount < (double)display.getWidth() / itemSize) {
                columnCount++;
            }
            // Ensures that all images are just about the same size!
            itemSize = display.getWidth() / columnCount;

            // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size,
            // which skips a relayout.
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

            // The activity is passed as the PhotoClickListener, so taps reach onItemClick.
            adapter = new ThumbnailAdapter(this, itemSize, this);

            if (layoutType == 1) {
                recyclerView.addItemDecoration(new SpacingItemDecoration(
                        this, ITEM_BORDER_WIDTH));
            }

            recyclerView.setAdapter(adapter);
        }

        // The ad is loaded into contentAdLayout whether or not the recycler exists.
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Repeats the ad load into the same container when the base class signals a delayed load.
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
    }

    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults){
        switch (requestCode) {
            // 2 is the code stored in permissionRequestCode by the wallpaper menu entry. A denied
            // or cancelled request leaves the wallpaper unchanged without a message.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // pendingPosition still holds the index chosen before the permission dialog
                    // appeared.
                    applyWallpaper(pendingPosition);
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void onResume() {
        super.onResume();
    }


    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Position awaiting wallpaper while the permission request is outstanding.
     */
    private int pendingPosition;

    int permissionRequestCode;

    protected void setContentView() {
        // Supplies the layout that holds the recycler and contentAdLayout views looked up in
        // onCreate.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Receives ACTION_WALLPAPER_CHANGED. It shows a success toast only while wallpaperPending is
     * set and then clears the flag, so later changes from elsewhere stay silent.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies square thumbnails of the gallery assets, one per entry of the photo index array.
     * Clicks and context-menu requests are forwarded to the listener, with the holder's adapter
     * position as the item id.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;

        String [] fileNames;

        Resources resources;

        int photoArrayId = R.array.Gallery201916_photo_index_files;

        private ImageCache imageCache = null;
        private int itemSize;

        private PhotoClickListener listener;

        /**
         * Holds one thumbnail view. Its width and height are both set to itemSize, and taps and
         * long-presses are passed to the activity.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private PhotoClickListener listener;

            public ThumbnailHolder(View view, int itemSize, PhotoClickListener listener) {
                super(view);

                this.listener = listener;

                view.setOnClickListener(this);
                // A context menu is only registered when at least one action is enabled, so with
                // both off a long-press shows nothing.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
                            itemSize, itemSize));
                }
            }
            public final void onClick(View view) {
                if (listener != null) {
                    int position = getAdapterPosition();
                    // The position may be NO_POSITION if the item was removed while the tap was
                    // pending; it is passed on unchanged.
                    listener.onItemClick(position);
                }
            }
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The group id tells onContextItemSelected which action was picked, and the
                    // item id carries the position, so no menuInfo is needed.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public ThumbnailAdapter(Context context, int itemSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            // The list length and thumbnail names come from this array once, at construction.
            fileNames = resources.getStringArray(photoArrayId);
            this.itemSize = itemSize;
            this.listener = listener;
        }

        public final int getItemCount() {
            return fileNames.length;
        }

        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ThumbnailHolder imageHolder = (ThumbnailHolder) holder;

            if (imageHolder != null && imageHolder.thumbnail != null) {

                // Thumbnails are read from the same asset folder as the full images, using names
                // from the index array.
                String srcPath = "Gallery201916/gallery_963338_836993_201916/" + fileNames[position];

                ImageLoadTask task = new ImageLoadTask(imageHolder.thumbnail, srcPath);

                // The tag records which asset path the view is waiting for. It is cleared below
                // when the cached drawable is applied at once, and only a non-null result from
                // load is used here.
                imageHolder.thumbnail.setTag(srcPath);

                // Check if the image has been cached...
                final BitmapDrawable cachedDrawable =
                        imageCache.load(srcPath, task);
                if (cachedDrawable != null) {
                    // .. if so, assign it directly...
                    imageHolder.thumbnail.setImageDrawable(cachedDrawable);
                    imageHolder.thumbnail.setTag(null);

                }
            }
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the parent's context and not the parent itself, so the entry layout
            // gets the parent's layout params without being attached yet.
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, itemSize, listener);
        }
    }
}
