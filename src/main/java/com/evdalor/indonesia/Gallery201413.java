/*
 * Shows the app's bundled asset photos as a grid of square thumbnails and lets the user open one,
 * set it as wallpaper or share it. A tap goes from ThumbnailHolder through onItemClick to a detail
 * activity. A long-press builds a context menu whose item id is the adapter position and whose
 * group id picks the action. For wallpaper, onContextItemSelected checks the storage permission,
 * possibly waiting for onRequestPermissionsResult, then calls setWallpaper, which copies the asset
 * out with exportImage and hands it to a set-as chooser. The wallpaperPending flag is shared with
 * a broadcast receiver that is registered in onCreate and unregistered in onDestroy.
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

/**
 * Passes itself to ThumbnailAdapter as the PhotoClickListener, so thumbnail taps arrive in
 * onItemClick.
 */
public class Gallery201413 extends AndromoActivity implements PhotoClickListener {
  int currentIndex = -1;
  ThumbnailAdapter adapter;
  private int savedIndex = -1;

  /**
   * Static, so one checker is shared by every instance of this activity; isParentReachable queries
   * it with the "material" key.
   */
  private static AndromoActivity.ActivityFeatures parentChecker = new AndromoActivity.ActivityFeatures();
  /**
   * Evaluated once, when the class loads, and read by the static ThumbnailHolder as well as by the
   * menu handler and setWallpaper, so a low-end device never shows or runs the wallpaper action.
   */
  private static boolean wallpaperEnabled = !DeviceCapabilities.isLowEnd();
  private static boolean shareEnabled = true;
  /**
   * Final, so the same receiver object is passed to registerReceiver in onCreate and
   * unregisterReceiver in onDestroy, as that pair requires.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
  /**
   * Set just before a direct WallpaperManager.setStream call and cleared by the receiver or by an
   * IOException, so only a change made here shows the success toast.
   */
  private boolean wallpaperPending = false;
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  /**
   * Set to 2 before a permission request; onRequestPermissionsResult matches on that same value.
   */
  int permissionRequestCode;
  /**
   * Holds the adapter position across the asynchronous permission request, because the result
   * callback carries no item information.
   */
  private int selectedItemId;

  /**
   * Stays zero until onCreate derives it from the display size; both thumbnailSize and spanCount
   * are only used there.
   */
  private int thumbnailSize = 0;
  private int spanCount = 0;
  /**
   * Fixed at 1, so onCreate always builds the grid layout and adds spacing.
   */
  private int layoutType = 1;

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Gallery201413_activity_title);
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
    return parentChecker.isParentReachable(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  public final void onItemClick(int index) {
    // Looks up the detail activity by name at run time; if that class can't be loaded, the tap
    // does nothing.
    try {
      Class<?> cls = Class.forName(
          "com.evdalor.indonesia.Gallery201413_Content");
      Intent intent = new Intent(this, cls);
      // CLEAR_TOP brings back an existing detail activity, finishing any activities above it,
      // instead of stacking a new one.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", index);
      Navigator.startActivity(this, intent);
    } catch (ClassNotFoundException e) {
      // detail activity not available, nothing to open
    }
    return;
  }


  private Uri exportImage(int contextId, boolean wallpaper) {
    Uri outputFileUri = null;
    Uri assetUri;
    String strImgPath, strTargetPath, strFileName = "", strFileExt = "";
    strImgPath = getImageAssetPath(contextId);
    if (strImgPath != "") {
      assetUri = Uri.parse(strImgPath);
      if (assetUri != null) {
        strFileName = assetUri.getLastPathSegment();
        // The extension keeps its dot, e.g. ".png", so it can be joined straight onto a base name.
        strFileExt = strFileName.substring(strFileName.lastIndexOf("."));
        if (wallpaper) {
          // for wallpapers, use a fixed base name
          if (strFileName == null || "".equals(strFileName)) {
            strFileName = "wallpaper";
            strFileExt = ".jpg";
          } else {
            strFileExt = strFileName.substring(strFileName.lastIndexOf("."));
            strFileName = "wallpaper";
          }
        } else {
          if (strFileName == null || "".equals(strFileName)) {
            strFileName = "image";
            strFileExt = ".jpg";
          }
        }

        File targetDir = null;
        // getExternalStoragePublicDirectory only exists from Froyo on; older releases build the
        // same Pictures path from the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          targetDir = new File(
             Environment.getExternalStoragePublicDirectory(
             Environment.DIRECTORY_PICTURES), File.separator + "Kata-kata Bijak");
        } else {
          targetDir = new File(Environment.getExternalStorageDirectory() + File.separator +
              Environment.DIRECTORY_PICTURES + File.separator + "Kata-kata Bijak");
        }
        // The folder is created on the first export, with any missing parents.
        if (!targetDir.exists()) {
          targetDir.mkdirs();
        }
        strTargetPath = targetDir.getAbsolutePath();

        File targetFile = null;
        if (strTargetPath != null) {
          strFileName = uniqueFileUri(strTargetPath, strFileName, strFileExt);
          if (strFileName != null) {
            outputFileUri = Uri.parse(strFileName);
            if (outputFileUri != null) {
              targetFile = new File(outputFileUri.getPath());
            }
          }
        }
        if (targetFile != null) {
          try {
            // AssetFileDescriptor.openFd throws IOException for an asset stored compressed in the
            // package; that lands in the catch below.
            AssetFileDescriptor afd = getResources().getAssets().openFd(strImgPath);
            copyStream(afd, targetFile);
            // The media scanner broadcast makes gallery apps index the new file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFileUri));
          } catch (IOException e) {
            e.printStackTrace();
            // A partial copy is removed, so the caller finds no file to offer.
            targetFile.delete();
          }
        }
      }
    }
    return outputFileUri;
  }

  /**
   * Maps a position to an asset path through the Gallery201413_photo_files array. An empty entry
   * yields "", which callers treat as "no image". The thumbnails come from a different array under
   * the same folder, so both arrays must list photos in the same order.
   */
  private String getImageAssetPath(int contextId) {
    String strImgPath = "";
    Resources resource = getResources();
    String[] imageList = resource.getStringArray(R.array.Gallery201413_photo_files);
    if (!"".equals(imageList[contextId])) {
      strImgPath = "Gallery201413/gallery_963338_836993_201413/";
      strImgPath += imageList[contextId];
    }
    return strImgPath;
  }

  private static String uniqueFileUri(String strTargetPath, String strFileName, String strFileExt) {
    String fileName = strFileName + strFileExt;
    int fileNo = 0;
    File result = new File(strTargetPath, fileName);
    while (result.exists()) {
      fileNo++;
      fileName = strFileName + Integer.toString(fileNo) + strFileExt;
      result = new File(strTargetPath, fileName);
    }
    return "file://" + strTargetPath + File.separator + fileName;
  }

  /**
   * Copies in 8 KB chunks and closes both streams in finally. Each IOException is logged and
   * rethrown, so exportImage can delete the partial file.
   */
  private static void copyStream(AssetFileDescriptor fd, File outputFile) throws IOException {
    InputStream in = null;
    OutputStream out = null;
    try {
      byte[] buf = new byte[8192];
      in = new BufferedInputStream(fd.createInputStream());
      out = new BufferedOutputStream(new FileOutputStream(outputFile));
      int len;
      while ((len = in.read(buf)) != -1) {
        out.write(buf, 0, len);
      }
    } catch (IOException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      try {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      } catch (IOException ex) {
        ex.printStackTrace();
        throw ex;
      }
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // The item id is the adapter position that onCreateContextMenu put on each menu item; the
    // group id selects the action.
    final int id = item.getItemId();
    if (id != RecyclerView.NO_POSITION) {
      switch (item.getGroupId()) {
        case 1: { // set as wallpaper
          if (wallpaperEnabled) {
            // Code and position are stored before the permission check, because a granted request
            // finishes later in onRequestPermissionsResult, which reads both fields.
            this.permissionRequestCode = 2;
            this.selectedItemId = id;
            if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
              // When the user has denied before, a dialog explains the need first, and only its OK
              // button sends the request; Cancel drops the action.
              if (ActivityCompat
                  .shouldShowRequestPermissionRationale(this,
                      Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String strMessage = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                  @Override
                  public final void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                      case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(Gallery201413.this,
                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                            permissionRequestCode);
                        break;
                      case DialogInterface.BUTTON_NEGATIVE:
                        break;
                      default:
                        break;
                    }
                  }
                };
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setMessage(strMessage)
                    .setPositiveButton(android.R.string.ok, buttonListener)
                    .setNegativeButton(android.R.string.cancel, buttonListener).create().show();
              } else {
                ActivityCompat
                    .requestPermissions(this,
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        permissionRequestCode);
              }
            } else {
              setWallpaper(this.selectedItemId);
            }
          }
          break;
        }
        // Group 2 is consumed without any action.
        case 2: {
          break;
        }
        // The stream URI is this app's FileAssetProvider authority followed by the asset path, so
        // the receiving app reads the image through that provider without a file copy. An empty
        // asset path skips the chooser, but the item still counts as handled.
        case 3: { // share image URI
          if (shareEnabled) {
            Intent sendIntent = null;
            if (shareEnabled) {
              sendIntent = new Intent(Intent.ACTION_SEND);
              sendIntent.setType("image/jpeg");
              String assetPath = getImageAssetPath(id);
              if (assetPath != "") {
                sendIntent.putExtra(Intent.EXTRA_STREAM,
                    Uri.parse(
                        "content://com.evdalor.indonesia.provider.FileAssetProvider/" +
                            assetPath));
                sendIntent = Intent.createChooser(sendIntent,
                    getString(R.string.share_using));
              } else {
                sendIntent = null;
              }
            }
            if (sendIntent != null) {
              startActivity(sendIntent);
              return true;
            }
          }
          break;
        }
        default: //it is not our known group id
        {
          return super.onContextItemSelected(item);

        }

      }
      // Any of the known groups reports the item as handled, even when nothing was started.
      return true;
    }
    return super.onContextItemSelected(item);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered for every wallpaper change, not only ones made here; the receiver filters by
    // wallpaperPending.
    registerReceiver(wallpaperReceiver, wallpaperChangedFilter);

    setToolbarTitle(R.string.Gallery201413_activity_title);
    recyclerView = (RecyclerView) findViewById(R.id.recycler);
    if (recyclerView != null) {
      Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      // Sizes a square thumbnail at a third of the shorter screen side, then rounds the column
      // count up. For a 1000x1500 display: min(333, 500) = 333; 1000/333 = 3, but 1000/333.0 ≈
      // 3.003 > 3, so spanCount becomes 4.
      thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      spanCount = display.getWidth() / thumbnailSize;

      if (spanCount < ((double) display.getWidth()) / thumbnailSize)
        spanCount++;

      // Recomputed so that spanCount columns fill the width; in the example above, 1000/4 = 250
      // pixels per thumbnail.
      thumbnailSize = display.getWidth() / spanCount;

      recyclerView.setHasFixedSize(true);

      switch (layoutType) {
        case 0: // list
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1: // grid
      	  layoutManager = new GridLayoutManager(this, spanCount);
        	break;
        default:
      	  layoutManager = new LinearLayoutManager(this);
      	  break;
      }

      recyclerView.setLayoutManager(layoutManager);

      adapter = new ThumbnailAdapter(this, thumbnailSize, this);
      // Spacing decoration is added only for the grid layout.
      if (layoutType == 1)
        recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
      recyclerView.setAdapter(adapter);
    }
    LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
    // The ad is loaded here and again in onDelayedAdLoad, into the same contentAdLayout.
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
    // Matches the registerReceiver call in onCreate.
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
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    switch (requestCode) {
      // Handles the request sent by the wallpaper menu item and reuses the position saved there; a
      // denial or an empty result does nothing. It returns without calling super for this code.
      case 2: {
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setWallpaper(this.selectedItemId);
        }

        return;
      }

      default:
        break;
    }

    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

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
   * On Gingerbread and later, or where set-as is supported, exports the image, finds or creates
   * its MediaStore entry and offers a set-as chooser. If no activity can take the chooser, it
   * opens a fallback picker or writes the asset stream straight to WallpaperManager. On other
   * devices only that direct write is done. Failures show the failed_to_set_wallpaper toast.
   */
  private void setWallpaper(int contextId) {
    if (wallpaperEnabled) {
      String strImgPath;
      // Newer devices, or those with set-as support, export the image and hand it to a chooser.
      // Other devices set the wallpaper directly from the asset stream.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.hasSetAsSupport()) {
        if (wallpaperEnabled) {
          strImgPath = getImageAssetPath(contextId);
          if (strImgPath != "") {
            Uri imageUri;
            Uri fileUri = exportImage(contextId, wallpaperEnabled);

            File f = new File(fileUri.getPath());

            String filePath = f.getAbsolutePath();

            // First, try to see if the file was exported before, or previously by the user
            String where = MediaStore.Images.Media.DATA + "=? ";
            String[] whereArgs = new String[] { filePath };


            String[] queryedColumns = { MediaStore.Images.Media._ID };
            Cursor cur = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, queryedColumns,
                where, whereArgs, null);

            if ((cur != null) && (cur.moveToFirst())) {
              // File is in the opened content resolver
              int columnIndexId = cur.getColumnIndex(MediaStore.Images.Media._ID);
              int fileId = cur.getInt(columnIndexId);

              imageUri = Uri.withAppendedPath(
                  MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(fileId));
            } else {
              if (f.exists()) {
                // See if the file exists, yet it was not saved into database
                // then save the file info into database
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, filePath);
                imageUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
              } else {
                imageUri = null;
              }
            }

            if (cur != null) {
              cur.close();
            }
            if (imageUri != null) {
              // Activate the wallpaper setting
              Intent intentSetImage = new Intent(Intent.ACTION_ATTACH_DATA);
              intentSetImage.setDataAndType(imageUri, "image/*");
              intentSetImage.putExtra("mimeType", "image/*");

              // The grant flags let whichever app is picked read, and write, the content URI.
              intentSetImage.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                  Intent.FLAG_GRANT_READ_URI_PERMISSION);

              Intent chooser = Intent.createChooser(intentSetImage,
                  getString(R.string.set_as_chooser_title));
              // NEW_TASK runs the chosen app in its own task.
              chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              getActivityTitleForAnalytics();

              try {
                startActivity(chooser);
              } catch (ActivityNotFoundException e) {
                if (WallpaperSupport.hasFallbackPicker()) {
                  WallpaperSupport.openFallbackPicker(this);
                } else {
                  try {
                    strImgPath = getImageAssetPath(contextId);
                    if (strImgPath != "") {
                      // The flag is raised before setStream, because the wallpaper-changed
                      // broadcast that the receiver toasts on follows the change.
                      wallpaperPending = true;
                      InputStream ims = getResources().getAssets().open(strImgPath);
                      try {
                        WallpaperManager.getInstance(this).setStream(ims);
                      } finally {
                        ims.close();
                      }
                      getActivityTitleForAnalytics();

                    }
                  } catch (IOException e1) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                        Toast.LENGTH_LONG).show();
                  } catch (NullPointerException e2) {
                    // Ignore
                  }
                }
              }
            } else {
              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
          }
        }
      } else {
        // Devices before Gingerbread without set-as support write the asset stream straight to
        // WallpaperManager.
        try {
          strImgPath = getImageAssetPath(contextId);
          if (strImgPath != "") {
            wallpaperPending = true;
            InputStream ims = getResources().getAssets().open(strImgPath);
            try {
              WallpaperManager.getInstance(this).setStream(ims);
            } finally {
              ims.close();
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

  /**
   * An inner class so it can read and clear the activity's wallpaperPending flag; a change made by
   * another app leaves the flag false and shows no toast.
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

  /**
   * Item count and file names come from Gallery201413_photo_index_files; the position in that
   * array is the one later used to look up the full photo for export and share.
   */
  public static final class ThumbnailAdapter extends RecyclerView.Adapter {
    int photoIndexArrayId = R.array.Gallery201413_photo_index_files;
    String[] photoFiles;
    private int thumbnailSize;
    private final LayoutInflater inflater;
    Resources resources;
    private ImageCache imageCache = null;
    private PhotoClickListener listener;

    public ThumbnailAdapter(Context context, int size, PhotoClickListener listener) {
      this.inflater = LayoutInflater.from(context);
      this.imageCache = ImageCache.getInstance(context);
      this.resources = context.getResources();
      this.photoFiles = resources.getStringArray(this.photoIndexArrayId);
      this.thumbnailSize = size;
      this.listener = listener;
    }

    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
      // Each holder gets the square size computed in onCreate and the click listener.
      return new ThumbnailHolder(convertView, thumbnailSize, listener);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
      ThumbnailHolder thumbnailHolder = ((ThumbnailHolder) holder);
      if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
        // The cache key is the asset path. It is set as the view's tag before calling load and
        // cleared only when load returns a drawable at once; when load returns null, the tag stays
        // and the image is left to the task passed to load.
        String key = "Gallery201413/gallery_963338_836993_201413/" + this.photoFiles[position];
        ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, key);
        thumbnailHolder.thumbnail.setTag(key);
        BitmapDrawable result = this.imageCache.load(key, task);
        if (result != null) {
          thumbnailHolder.thumbnail.setImageDrawable(result);
          thumbnailHolder.thumbnail.setTag(null);
        }
      }
    }

    /**
     * Static nested class, so it reads only the static wallpaperEnabled and shareEnabled flags;
     * the context menu is attached only when one of them is true.
     */
    public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener,
        View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      private PhotoClickListener listener;

      public ThumbnailHolder(View v, int size, PhotoClickListener listener) {
        super(v);
        this.listener = listener;
        v.setOnClickListener(this);
        if (wallpaperEnabled || shareEnabled)
          v.setOnCreateContextMenuListener(this);
        this.thumbnail = ((ImageView) v.findViewById(R.id.thumbnail));
        if (this.thumbnail != null) {
          // Square layout params with the computed size make every thumbnail fill one grid cell.
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
          this.thumbnail.setLayoutParams(params);
        }
      }

      @Override
      public final void onClick(View view) {
        if (listener != null) {
          // getAdapterPosition gives the current position even if items moved since binding.
          int position = getAdapterPosition();
          listener.onItemClick(position);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v,
          ContextMenu.ContextMenuInfo menuInfo) {
        // Always use position as the ID
        int position = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Group ids 1 and 3 are the cases handled in onContextItemSelected; the position in the id
        // slot is what that handler reads back.
        if (wallpaperEnabled) {
          menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
          menu.add(3, position, 0, R.string.photo_context_menu_share);
        }
      }
    }
  }

}
