/*
 * Shows the app's bundled gallery images as a grid of square thumbnails, opens a detail screen on
 * tap, and offers set-as-wallpaper and share from a long-press menu. PhotoAdapter reads thumbnail
 * names from one string array, while the wallpaper and share actions resolve full images through
 * getPhotoPath from a second array at the same position. For the wallpaper action,
 * onContextItemSelected first secures storage permission and may resume in
 * onRequestPermissionsResult. It then calls setWallpaper, which either copies the asset to public
 * storage and hands a MediaStore Uri to a "set as" chooser, or writes the asset straight to
 * WallpaperManager. The wallpaperPending flag is shared with WallpaperReceiver, which shows the
 * success toast once the system reports the change.
 */
package com.evdalor.indonesia;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Gallery201395 extends AndromoActivity implements PhotoClickListener {

	/**
	 * @category Activity Parameters
	 */
	private static boolean wallpaperEnabled = ! DeviceCapabilities.isLowEnd();
	/**
	 * Both flags are static so that the static nested PhotoViewHolder can read them when it
	 * decides whether to attach a context menu and which entries to add; wallpaperEnabled is fixed
	 * once, at class load, from the device capability check.
	 */
	private static boolean shareEnabled = true;

	/**
	 * @category Parent Activity Support
	 */
	private static AndromoActivity.ActivityFeatures parentChecker = new AndromoActivity.ActivityFeatures();
	
	/**
	 * @category Photo Index State
	 */
	PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    int initialIndex = -1;

 	private int spareIndex = -1;

	/**
	 * @category Photo Index Wallpaper Support
	 */
	private boolean wallpaperPending = false;
	/**
	 * A single final instance is kept because unregisterReceiver in onDestroy must receive the
	 * same object that onCreate registered.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * @category Photo Index Square Image Layouts
	 */
	private int itemSize = 0;
	private int spanCount = 0;
	/**
	 * Selects the layout manager in onCreate: 1 gives the grid with spacing decoration, 0 or any
	 * other value gives a vertical list.
	 */
	private int layoutType = 1;

	/**
	 * @category Photo Index Wallpaper Support
	 */
	int permissionRequestCode;
    /**
     * The position is kept in a field because a permission request is answered later in
     * onRequestPermissionsResult, which needs it to finish the wallpaper action;
     * permissionRequestCode is set to 2 to match that callback's case.
     */
    private int selectedPosition;
    
	/**
	 * @category Photo Index Wallpaper Support
	 */
	private Uri exportPhoto(int position, boolean forWallpaper) {

		Uri copyUri = null;
		File copyFile = null;

		String srcUri = getPhotoPath(position);

		if (srcUri != "") {

			// The asset path is parsed only to take its last segment as the file name; the copy is
			// always read from assets by the original path.
			copyUri = Uri.parse(srcUri);
			if (copyUri != null) {

				String fileName = copyUri.getLastPathSegment();
				// The extension keeps its dot, e.g. "beach.jpg" gives ".jpg".
				String fileExtension = fileName.substring(fileName.lastIndexOf("."));

				// Wallpaper copies all share the base name "wallpaper" with the source extension,
				// so repeated exports land as wallpaper.jpg, wallpaper1.jpg and so on instead of
				// overwriting each other.
				if (forWallpaper) {

					if ((fileName != null) && (!"".equals(fileName))) {
						fileExtension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					} else {
						fileName = "wallpaper";
						fileExtension = ".jpg";
					}
				} else {
					if ((fileName == null) || ("".equals(fileName))) {
						fileName = "image";
						fileExtension = ".jpg";
					}
				}

				final File savePath;

				// From API 8 the platform's public Pictures directory is used; older releases
				// build the same location by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					savePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Kata-kata Bijak");
				else
					savePath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Kata-kata Bijak");

				// Creates the whole folder chain on first use so that the FileOutputStream in
				// copyAsset can open the target.
				if (!savePath.exists()) savePath.mkdirs();
				String copyPath = savePath.getAbsolutePath();

				if (copyPath != null) copyPath = nextAvailablePath(copyPath, fileName, fileExtension);

				if (copyPath != null) {
					copyUri = Uri.parse(copyPath);
					if (copyUri != null)
						copyFile = new File(copyUri.getPath());
				} else {
					copyUri = null;
				}

				if (copyFile != null) {

					try {

						// AssetManager.openFd works only on assets stored uncompressed in the
						// package; otherwise it throws FileNotFoundException, which is an
						// IOException and lands in the handler below.
						AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(srcUri);

						Gallery201395.copyAsset(assetDescriptor, copyFile);

						// The scan runs asynchronously, so setWallpaper cannot rely on finding the
						// MediaStore row right away and inserts one itself when the query comes
						// back empty.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copyUri));

					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed, so the caller finds no file to offer.
						copyFile.delete();
						return copyUri;
					}
				}

				return copyUri;
			}
		}

		return null;
	}

	// Appends a growing number to the name until no file with that name exists
	private static String nextAvailablePath(final String directory, final String name, final String ext) {

		// Tries name+ext first, then numbers from 1: with wallpaper.jpg and wallpaper1.jpg present
		// it returns ".../wallpaper2.jpg".
		int suffix = 0;
		String filename = name + ext;
		File pathname = new File(directory, filename);

		while (pathname.exists()) {
			suffix++;
			filename = name + suffix + ext;
			pathname = new File(directory, filename);
		}
		return "file://" + directory + File.separator + filename;
	}

	private static void copyAsset(AssetFileDescriptor assetDescriptor, File copyFile)
		throws IOException {

		InputStream in = null;
		OutputStream out = null;
		try {
			// Copies in 8 KB chunks until read returns -1 at the end of the asset.
			byte[] buf = new byte[8192];
			int len;
			in = new BufferedInputStream(assetDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(copyFile));
			while ((len = in.read(buf)) != -1)
				out.write(buf, 0, len);
		} catch(IOException e) {
			e.printStackTrace();
			throw(e);
		} finally {
			// Closing the buffered output stream flushes its last partial buffer, so the file on
			// disk is only complete after this close.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw(e);
			}
		}
	}

	private String getPhotoPath(int position) {

		// Position indexes the full-image array, so it must be below that array's length, and
		// entry n must be the same photo as entry n of the thumbnail array that PhotoAdapter uses.
		String[] fileArray = getResources().getStringArray(R.array.Gallery201395_photo_files);
		if (!"".equals(fileArray[position])) {
			// The result is relative to the assets root: an entry "a.jpg" becomes
			// "Gallery201395/gallery_963338_836993_201395/a.jpg".
			return "Gallery201395" + "/" + "gallery_963338_836993_201395" + "/" + fileArray[position];
		}

		return "";
	}

	/**
	 * @category Photo Index Wallpaper Support
	 */
	@SuppressWarnings("deprecation")
	private void setWallpaper(int position) {

		if (wallpaperEnabled) {

			// From Gingerbread on, or when WallpaperSupport reports set-as support, the image is
			// exported and offered through a chooser; otherwise the else branch sets it directly
			// from the asset stream.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.hasSetAsSupport()) {

				if (!wallpaperEnabled) return;

				String photoPath = getPhotoPath(position);
				if (photoPath != "") {

					// wallpaperEnabled is true here, so the export uses the "wallpaper" base name.
					Uri copyUri = exportPhoto(position, wallpaperEnabled);

					File exportFile = new File(copyUri.getPath());
					String filePath = exportFile.getAbsolutePath();

					Uri exportUri = null;

					ContentResolver cr = getContentResolver();

					// Looks for an existing MediaStore image row whose DATA column equals the
					// exported file's absolute path, selecting only its _ID.
					Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{ MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[]{ filePath }, null);

					if ((cursor != null) && (cursor.moveToFirst())) {

						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						exportUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

					} else if (exportFile.exists()) {

						// When the scanner has not indexed the file yet, a row is inserted with
						// just its path so that a content Uri can still be handed out.
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, filePath);

						exportUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

					}

					if (cursor != null) {
						cursor.close();
					}
					if (exportUri != null) {

						// ACTION_ATTACH_DATA with an image type lets the user pick which installed
						// app uses the image; the grant flags let that app open the content Uri.
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(exportUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

						Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						// Starting the chooser as a new task keeps the picked app out of this
						// activity's back stack.
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						getActivityTitleForAnalytics();

						try {
							startActivity(chooserIntent);
						} catch (ActivityNotFoundException ex) {
							if (WallpaperSupport.hasFallbackPicker()) {
								WallpaperSupport.openFallbackPicker(this);
							} else {
								try {
									if (photoPath != "") {
										// The flag is set before setStream, so the
										// ACTION_WALLPAPER_CHANGED broadcast that follows finds it
										// and WallpaperReceiver shows the success toast; the
										// IOException handler clears it again.
										wallpaperPending = true;
										InputStream fs = getResources().getAssets().open(photoPath);
										WallpaperManager wpm = WallpaperManager.getInstance(this);
										try {
											wpm.setStream(fs);
										} finally {
											fs.close();
										}
										getActivityTitleForAnalytics();
									}
								} catch (IOException e) {
									wallpaperPending = false;
									Toast.makeText(Gallery201395.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								} catch (NullPointerException e) {
								}
							}
						}
					} else {
						Toast.makeText(Gallery201395.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}

			} else {

				// On this path nothing is written to storage; the asset stream goes straight to
				// WallpaperManager.
				if (!wallpaperEnabled) return;

				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					try {
						wallpaperPending = true;
						InputStream fs = getResources().getAssets().open(photoPath);
						WallpaperManager wpm = WallpaperManager.getInstance(this);
						try {
							wpm.setStream(fs);
						} finally {
							fs.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(Gallery201395.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * @category Photo Index
	 */
    @Override
    public final void onItemClick(int position) {

    	try {

    		// The detail activity is looked up at run time as
    		// "com.evdalor.indonesia.Gallery201395_Content"; when no such class exists the tap
    		// does nothing.
    		Class contentClass = Class.forName("com.evdalor.indonesia" + "." + "Gallery201395" + "_Content");
    		Intent intent = new Intent(Gallery201395.this, contentClass);
            // With CLEAR_TOP, an instance of the detail activity already in the task is reused
            // after clearing the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    		// The tapped adapter position is the only data passed, under the key "index_position".
    		intent.putExtra("index_position", position);

    		Navigator.startActivity(Gallery201395.this, intent);
    	
    	} catch (ClassNotFoundException e) {

    	}
    }
    
	/**
	 * @category Analytics
	 */
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery201395_activity_title);
	}
	
	/**
	 * @category Analytics
	 */
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	/**
	 * @category Navigation
	 */
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * @category Navigation
	 */
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * @category Detail Activity Support
	 */
	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	/**
	 * @category Navigation
	 */
	@Override
	protected boolean isParentReachable() {
		return parentChecker.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	/**
	 * @category Activity Override
	 */
	@Override
    public void onBackPressed() {
        super.onBackPressed();
	}
	
	/**
	 * @category Activity Override
	 */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

		// The view holder encodes the adapter position as the item id and the action as the group
		// id (1 wallpaper, 3 share).
		final int position = item.getItemId();
		// NO_POSITION is -1, given when the holder was not bound to an item as the menu was built.
		if (position != RecyclerView.NO_POSITION) {

			int menuIndex = item.getGroupId();
			switch (menuIndex) {
				case 1: {
					if (!wallpaperEnabled) break;

					permissionRequestCode = 2;
					selectedPosition = position;

					if (ContextCompat.checkSelfPermission(Gallery201395.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

						// With the rationale dialog, only OK sends the permission request; Cancel
						// closes it, and the wallpaper is not set.
						if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery201395.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery201395.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);

											break;
									}
								}
							};

							new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();

							return true;

						} else {

							// The literal 2 is the same request code stored in
							// permissionRequestCode above, so both branches reach the same case in
							// onRequestPermissionsResult.
							ActivityCompat.requestPermissions(Gallery201395.this, new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);

							return true;
						}
					}

					// Permission is already granted, so the wallpaper is set right away instead of
					// waiting for the callback.
					setWallpaper(selectedPosition);

					break;
				}
				// Group 2 is consumed without any action; the holder's menu adds only groups 1 and
				// 3.
				case 2: {
					break;
				}
				case 3: {
					if (!shareEnabled) break;

					Intent intent = null;
					if (shareEnabled) {

						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("image/jpeg");

						String photoPath = getPhotoPath(position);
						if (photoPath != "") {

							// Shares by a content Uri on the app's own provider authority with the
							// asset path appended, so nothing is copied to storage for sharing,
							// unlike the wallpaper path.
							sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.evdalor.indonesia.provider.FileAssetProvider/" + photoPath));
							intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
						}
					}

					if (intent != null)
						startActivity(intent);

					break;
				}
				default: {
					return super.onContextItemSelected(item);
				}
			}

			// Any handled group consumes the selection so that superclass handling is skipped.
			return true;
		}

		return super.onContextItemSelected(item);
    }

	/**
	 * @category Activity Override
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**
		 * @category Photo Index Wallpaper Support
		 */
		final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered for the whole life of the activity; onDestroy unregisters the same instance,
		// and the two calls must stay paired.
		registerReceiver(wallpaperReceiver, filter);

		setToolbarTitle(R.string.Gallery201395_activity_title);
		
		/**
		 * @category Photo Index Square Image Layouts
		 */
		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null) {

			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			// Sizing trace for 1000x1920: min(333, 640) = 333, 1000 / 333 = 3 columns, 3 < 3.003
			// so 4 columns, then 1000 / 4 = 250 px squares. For 1080x1920 it stays at 3 columns of
			// 360.
			itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			spanCount = display.getWidth() / itemSize;

			// Rounds the column count up when the width does not divide evenly, so the recomputed
			// squares below shrink to fill the width exactly.
			if (spanCount < (double) display.getWidth() / itemSize) {
				spanCount = spanCount + 1;
			}

			itemSize = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
			}

			recyclerView.setLayoutManager(layoutManager);

			// Hands the final square size to every thumbnail and makes this activity the tap
			// listener through onItemClick.
			adapter = new PhotoAdapter(this, itemSize, this);

			if (layoutType == 1) {
				// Spacing of 4.0 is added only in grid mode.
				recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
			}

			recyclerView.setAdapter(adapter);
		}

		LinearLayout adLayout= (LinearLayout) findViewById(R.id.contentAdLayout);

		// onDelayedAdLoad repeats this same load into the same container.
		AdLoader.loadAd(this, adLayout);
	}

	/**
	 * @category Activity Override
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * @category Activity Override
	 */
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);

		AdLoader.loadAd(this, adLayout);
	}

	/**
	 * @category Activity Override
	 */
	@Override
	public void onDestroy() {
		// Removes the receiver registered in onCreate; a wallpaper change finishing after this
		// produces no toast.
		super.onDestroy();

		/**
		 * @category Photo Index Wallpaper Support
		 */
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * @category Activity Override
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * @category Activity Override
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * @category Activity Override
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

		switch (requestCode) {
			case 2:
				// An empty grantResults array means the request was interrupted, and that is
				// treated like a denial.
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					setWallpaper(selectedPosition);
				}

				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * @category Activity Override
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * @category Activity Override
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * @category Activity Override
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * @category Activity Display
	 */
	@Override
	protected void setContentView() {
		// The layout must contain R.id.recycler and R.id.contentAdLayout, which onCreate looks up.
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * @category Photo View Holder Adapter
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;

        Resources resources;
        int photoFilesArrayId;

        String[] fileNames;

        private ImageCache imageCache = null;

        private int thumbnailSize;

        private PhotoClickListener clickListener;

		public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener clickListener) {

			// Thumbnails and item count come from the index array, while exports and shares read
			// the full-image array through getPhotoPath, so both arrays must list the photos in
			// the same order.
			photoFilesArrayId = R.array.Gallery201395_photo_index_files;

            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);

            resources = context.getResources();
            fileNames = resources.getStringArray(photoFilesArrayId);

            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder,
         final int position) {

            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

            if ((photoHolder != null) && (photoHolder.thumbnail != null)) {

				// Uses the same asset folder prefix as getPhotoPath.
				String fileName = "Gallery201395" + "/" + "gallery_963338_836993_201395" + "/" + fileNames[position];

				ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, fileName);
                // The view is tagged with the path it is waiting for; when the cache returns a
                // drawable at once, it is shown and the tag cleared, otherwise the tag stays while
                // the task given to load is outstanding.
                photoHolder.thumbnail.setTag(fileName);

                BitmapDrawable bmpDrawable = imageCache.load(fileName, task);
                if (bmpDrawable != null) {
                    photoHolder.thumbnail.setImageDrawable(bmpDrawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            // Every holder gets the same square size and the same click listener.
            return new PhotoViewHolder(itemView, thumbnailSize, clickListener);
        }

        /**
         * @category Photo View Holder
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View
                .OnCreateContextMenuListener {

            private PhotoClickListener clickListener;

            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener photoClickListener) {

                super(itemView);

                this.clickListener = photoClickListener;
                itemView.setOnClickListener(this);

                // Wallpaper adds 1 and share adds 2, so both enabled gives 3; only whether the sum
                // is above zero is used, to decide if a long press opens a menu.
                int contextMenuType = 0;

                if (wallpaperEnabled)
                    contextMenuType = contextMenuType + 1;
                if (shareEnabled)
                    contextMenuType = contextMenuType + 2;

                if (contextMenuType > 0)
                    itemView.setOnCreateContextMenuListener(this);

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square of thumbnailSize on each side, the width computed in
                    // onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition returns the holder's current adapter position, which can
                    // be NO_POSITION (-1) while the data is changing.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);

                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo
                    menuInfo) {

                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // The group id carries the action and the item id carries the position;
                // onContextItemSelected reads both back.
                if (wallpaperEnabled)
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    menu.add(3, position, 0, R.string.photo_context_menu_share);

            }
        }
    }

	/**
	 * @category Photo Index Wallpaper Support
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			
			// Only a change this activity started produces the toast; clearing the flag keeps
			// wallpaper changes made elsewhere from showing it.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
