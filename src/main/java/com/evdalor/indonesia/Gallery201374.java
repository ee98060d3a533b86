/*
 * Shows a scrollable grid of photo thumbnails from bundled assets. A tap opens a detail screen,
 * and a long-press menu sets a photo as wallpaper or shares it. onCreate sizes the thumbnails from
 * the display and builds ThumbnailAdapter. Its view holders report taps to onItemClick and build
 * context menus whose item id is the adapter position, which onContextItemSelected reads back. The
 * wallpaper route stores the position in pendingItemId so it can wait for a storage permission
 * prompt and resume in onRequestPermissionsResult. The wallpaperPending flag links setAsWallpaper
 * to WallpaperChangeReceiver so a success toast appears only after a direct wallpaper write.
 */
package com.evdalor.indonesia;

import android.Manifest;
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

/**
 * Acts as the PhotoClickListener handed to every view holder, so thumbnail taps arrive in
 * onItemClick with the tapped adapter position.
 */
public class Gallery201374 extends AndromoActivity implements PhotoClickListener {

	/**
	 * Always true here; it gates the share menu entry, the share handler and, together with
	 * wallpaperEnabled, whether view holders register for context menus at all.
	 */
	private static final boolean shareEnabled = true;
	/**
	 * Fixed once when the class loads. On low-end devices the wallpaper menu entry is never added
	 * and the wallpaper paths are skipped.
	 */
	private static final boolean wallpaperEnabled = !DeviceCapabilities.isLowEnd();

  	/**
  	 * Shared by every instance of the screen; isParentReachable delegates to it.
  	 */
  	private static final AndromoActivity.ActivityFeatures navigationHelper = new AndromoActivity.ActivityFeatures();

    ThumbnailAdapter adapter;

	/**
	 * Set to 2 before a permission request; the rationale dialog passes it to requestPermissions
	 * so the answer lands in the case 2 branch of onRequestPermissionsResult.
	 */
	int pendingRequestCode;
	/**
	 * Adapter position chosen from the context menu, kept while the permission prompt is open so
	 * the wallpaper step can resume with the same photo.
	 */
	private int pendingItemId;
	int currentIndex = -1;
	private int savedIndex = -1;
	/**
	 * Set to true right before a direct WallpaperManager write and cleared on failure or by the
	 * receiver once it has shown the success toast.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only hears wallpaper changes
	 * while this activity exists.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    private static final int LAYOUT_TYPE_LINEAR = 0;
    private static final int LAYOUT_TYPE_GRID = 1;

    private int thumbnailSize = 0;
    private int columnCount = 0;

    /**
     * Fixed at grid, so onCreate always builds a GridLayoutManager and adds spacing unless this
     * value changes.
     */
    private int layoutType = LAYOUT_TYPE_GRID;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Loads the detail activity by name, and a missing class makes the tap do nothing. CLEAR_TOP
     * closes any activities above an existing instance of that screen in the task. The position
     * travels as the "index_position" extra.
     */
    @Override
	public final void onItemClick(final int position) {
		try {
			final Class activityClass = Class.forName("com.evdalor.indonesia.Gallery201374_Content");
			final Intent intent = new Intent(this, activityClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			Navigator.startActivity(this, intent);
		} catch (final ClassNotFoundException e) {
			// Ignore exception
		}
	}

	/*
	 * Wallpaper-related code
	 */
	private Uri copyAssetToPictures(final int index, final boolean forWallpaper) {
		final String photoPath = getPhotoPath(index);
		Uri resultUri = null;
		// getPhotoPath returns this same "" literal for a blank entry, so the identity check
		// catches that case.
		if (photoPath != "") {
			final Uri uri = Uri.parse(photoPath);
			if (uri != null) {
				String name = uri.getLastPathSegment();
				// Takes everything from the last dot onward, so "cat.png" gives ".png".
				String ext = name.substring(name.lastIndexOf("."));

				if (forWallpaper) {
					if (name != null && ! "".equals(name)) {
						ext = name.substring(name.lastIndexOf("."));
						name = "wallpaper";
					} else {
						name = "wallpaper";
						ext = ".jpg";
					}
				} else {
					if (name == null || "".equals(name)) {
						name = "image";
						ext = ".jpg";
					}
				}

				File targetDir;
				// Froyo and later ask the platform for the public Pictures directory, while older
				// builds join the path by hand. Both end in the same "Kata-kata Bijak" subfolder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDir = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES), File.separator + "Kata-kata Bijak");
                } else {
					targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Kata-kata Bijak");
                }

				// Creates the whole folder chain on first use so the later FileOutputStream has a
				// parent directory.
				if (! targetDir.exists()) {
					targetDir.mkdirs();
				}

				String uniqueUri = targetDir.getAbsolutePath();
				if (uniqueUri != null) {
					uniqueUri = uniqueFileUri(uniqueUri, name, ext);
				}

				File file = null;
				if (uniqueUri != null) {
					resultUri = Uri.parse(uniqueUri);
					if (resultUri != null) {
						file = new File(resultUri.getPath());
					}
				}

				if (file != null) {
					try {
						// AssetManager.openFd only works for assets stored uncompressed in the
						// package; otherwise it throws an IOException and the catch below runs.
						copyAssetToFile(getResources().getAssets().openFd(photoPath), file);

						// Attempt to trigger media scanner
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));

					} catch (final IOException e) {
						e.printStackTrace();
						// A partial copy is removed, so the caller finds no file to offer.
						file.delete();
					}
				}
			}
		}
		return resultUri;
	}

	private static String uniqueFileUri(final String dirPath, final String fileName,
			final String ext) {
		// Tries name+ext first, then adds a growing counter. With wallpaper.png and wallpaper1.png
		// present, the loop stops at wallpaper2.png.
		String name = fileName + ext;

		File file = new File(dirPath, name);
		int index = 0;
		while(file.exists()) {
			index++;
			name = fileName + index + ext;
			file = new File(dirPath, name);
		}

		return "file://" + dirPath + File.separator + name;
	}

	/**
	 * Streams the asset into targetFile in 8 KB chunks through buffered streams. Read, write and
	 * close errors are printed and rethrown to the caller. Closing the output also flushes its
	 * last buffered bytes.
	 */
	private static void copyAssetToFile(final AssetFileDescriptor asset, final File targetFile)
			throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			final byte[] buffer = new byte[8192];
			in = new BufferedInputStream(asset.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(targetFile));
			int length;

			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
		} catch (final IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (final IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Looks up the file name at index in the photo_files array and prefixes the asset folder. The
	 * index is an adapter position taken from the photo_index_files array, so both arrays must
	 * list photos in the same order.
	 */
	private String getPhotoPath(final int index) {
		String photoPath = "";

		final String[] photoFiles = getResources().getStringArray(R.array.Gallery201374_photo_files);
		if (!"".equals(photoFiles[index])) {
			photoPath = "Gallery201374/gallery_963338_836993_201374/"
				+ photoFiles[index];
		}

		return photoPath;
	}

	/**
	 * Uses one of two routes. On pre-Gingerbread devices without set-as support, it streams the
	 * asset straight into WallpaperManager. Otherwise it copies the photo to Pictures, finds or
	 * creates its MediaStore row and offers an ATTACH_DATA chooser. Only the direct writes set
	 * wallpaperPending, so only they produce the receiver's success toast.
	 */
	@SuppressWarnings("deprecation")
	private void setAsWallpaper(final int index) {
		if (wallpaperEnabled) {
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && ! WallpaperSupport.hasSetAsSupport()) {
				final String photoPath = getPhotoPath(index);
				if (photoPath != "") {
					try {
						// Raised before setStream so the change broadcast this write triggers is
						// recognised as this screen's own.
						wallpaperPending = true;
						final InputStream stream = getResources().getAssets().open(photoPath);
						try {
							WallpaperManager.getInstance(this).setStream(stream);
						} finally {
							stream.close();
						}
						getActivityTitleForAnalytics();
					} catch (final IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else if(wallpaperEnabled) {
				final String photoPath = getPhotoPath(index);
				if (photoPath != "") {
					// wallpaperEnabled is true on this branch, so the copy is named "wallpaper"
					// with a counter if needed.
					final Uri savedUri = copyAssetToPictures(index, wallpaperEnabled);
					final File imageFile = new File(savedUri.getPath());
					final String filePath = imageFile.getAbsolutePath();

					final ContentResolver cr = getContentResolver();
					// Looks for an existing MediaStore row whose DATA column equals the copied
					// file's absolute path.
					Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Images.ImageColumns._ID },
							MediaStore.Images.ImageColumns.DATA + "=? ",
							new String[] { filePath }, null);

					Uri fileUri = null;
					// An existing row gives a content URI from its _ID. If there is no row but the
					// copy exists, a new row is inserted with just the path. If neither holds,
					// fileUri stays null and the failure toast is shown.
					if (cursor != null && cursor.moveToFirst()) {
						final int id = cursor.getInt(cursor
								.getColumnIndex(MediaStore.MediaColumns._ID));
						fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								String.valueOf(id));
					} else if (imageFile.exists()) {
						final ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, filePath);
						fileUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}

					if (cursor != null) {
						cursor.close();
					}
					if (fileUri != null) {
						// The chooser lets the user pick a set-as handler. The grant flags let
						// that app read and write the content URI, and NEW_TASK lets it start in
						// its own task.
						final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(fileUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
								| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						final Intent chooserIntent = Intent.createChooser(intent,
								getString(R.string.set_as_chooser_title));
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
						try {
							startActivity(chooserIntent);
						} catch (final ActivityNotFoundException e) {
							// If no app handles ATTACH_DATA, the code falls back to the
							// WallpaperSupport fallback picker. Failing that, it sets the wallpaper
							// directly from the asset.
							if (WallpaperSupport.hasFallbackPicker()) {
								WallpaperSupport.openFallbackPicker(this);
							} else {
								try {
									if (photoPath != "") {
										try {
											wallpaperPending = true;
											final InputStream stream = getResources().getAssets()
													.open(photoPath);
											try {
												WallpaperManager.getInstance(this)
														.setStream(stream);
											} finally {
												stream.close();
											}
											getActivityTitleForAnalytics();
										} catch (final IOException evt) {
											wallpaperPending = false;
											Toast.makeText(this,
													R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException ne) {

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

	/**
	 * Reports this screen as the index rather than a detail screen.
	 */
	protected boolean isDetailActivity() {
		return false;
	}

	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery201374_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		// Fixed analytics label for this kind of screen.
		return "Photo Index";
	}

	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// The item id holds the adapter position set in onCreateContextMenu. NO_POSITION means the
		// holder had no position when the menu was built, so the item goes to the base class.
		final int index = item.getItemId();
		if (index == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		// Group ids match those added in onCreateContextMenu: Menu.FIRST for wallpaper and 3 for
		// share.
		switch (item.getGroupId()) {
		case Menu.FIRST:
			if (wallpaperEnabled) {
				pendingRequestCode = 2;
				pendingItemId = index;
				// Writing the copy to shared Pictures needs WRITE_EXTERNAL_STORAGE. Without it,
				// either a rationale dialog or a direct request asks for it, both with request
				// code 2. The method then returns at once and the wallpaper step runs later from
				// onRequestPermissionsResult.
				if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					if (ActivityCompat.shouldShowRequestPermissionRationale(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

						final String alertMessage = getString(R.string.file_save_permission_request);
						final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
							public void onClick(final DialogInterface dialog, final int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(
												Gallery201374.this,
												       new String[]{
													       Manifest.permission.WRITE_EXTERNAL_STORAGE
											       },
											       pendingRequestCode);
										break;
									default:
										break;
								}
							}
						};

						new android.support.v7.app.AlertDialog.Builder(this)
								.setMessage(alertMessage).setPositiveButton(android.R.string.ok, clickListener)
								.setNegativeButton(android.R.string.cancel, clickListener).create().show();
					} else {
						ActivityCompat.requestPermissions(this,
								new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
								2);
					}
					return true;
				}
				// Permission is already held, so the wallpaper step runs immediately.
				setAsWallpaper(pendingItemId);
			}
			return true;
		// Consumed with no action.
		case 2:
			return true;
		case 3:
			if (shareEnabled) {
				Intent shareIntent = null;
				if (shareEnabled) {
					// The stream URI points at the package's FileAssetProvider with the asset path
					// appended. The MIME type is always image/jpeg, and a blank array entry means
					// no chooser is started.
					shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					final String photoPath = getPhotoPath(index);
					if (photoPath != "") {
						shareIntent.putExtra(Intent.EXTRA_STREAM,
								Uri.parse("content://com.evdalor.indonesia.provider.FileAssetProvider/"
								+ photoPath));
						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					} else {
						shareIntent = null;
					}
				}
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
			}
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The receiver's toast depends on wallpaperPending, so registering here covers any direct
		// write made while the screen is alive.
		final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);

	    setToolbarTitle(R.string.Gallery201374_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            // Calculate ideal thumbnail size and matching column count based on current screen size
            final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

            final Display display = wm.getDefaultDisplay();
            // The starting size is a third of the shorter side, then columns are rounded up and
            // the size recomputed to fill the width. A 1000×1800 display gives min(333, 600) =
            // 333, and 1000/333 = 3 < 3.003, so 4 columns of 1000/4 = 250 px. A 1080×1920 display
            // gives 3 columns of 360 px.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < display.getWidth() / (double) thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case LAYOUT_TYPE_LINEAR:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LAYOUT_TYPE_GRID:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new ThumbnailAdapter(this, thumbnailSize, Gallery201374.this);

            if (layoutType == LAYOUT_TYPE_GRID) {
                // Spacing is only added in grid mode.
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4));
            }

            recyclerView.setAdapter(adapter);
        }

		// Loads an ad into the content ad container; onDelayedAdLoad repeats this for ads that are
		// loaded later.
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pairs with the registration in onCreate; skipping it would leak the receiver past the
		// activity.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		switch (requestCode) {
	        case 2: {
			    // An empty grantResults array, as when the request is interrupted, counts as not
			    // granted and leaves the wallpaper unset.
			    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pendingItemId);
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

	public String[] getParentClassNamesArray() {
		// Returns the class names from the activity_000_classes resource array.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	protected boolean isParentReachable() {
		return navigationHelper.isParentReachable(this, "material");
	}

	protected boolean isToolbarEnabled() {
		return true;
	}

	/**
	 * The BroadcastReceiver used receive notifications that wallpaper has been
	 * changed. Shows Toast when needed.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		/**
		 * Fires for every wallpaper change while registered, from this app or any other. The flag
		 * limits the toast to changes made by this screen's direct writes, and clears itself so
		 * one write gives one toast.
		 */
		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

    /**
     * Static so it holds no reference to the activity beyond the listener it is given. It reads
     * photo_index_files once in the constructor, and getItemCount returns that array's length.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;

        private ImageCache imageCache = null;

        private int thumbnailSize;

        private PhotoClickListener clickListener;

        String[] photoFiles;
        Resources resources;
        int photoArrayId = R.array.Gallery201374_photo_index_files;

        public ThumbnailAdapter(final Context context, final int thumbnailSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            this.thumbnailSize = thumbnailSize;
            clickListener = listener;
        }

        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) viewHolder;

            if (thumbnailViewHolder != null && thumbnailViewHolder.thumbnail != null) {
                // The view is tagged with the file name before asking the cache. A cached drawable
                // returned at once is shown and the tag cleared; otherwise the tag stays set to
                // the file name given to loadTask.
                final String fileName = "Gallery201374/gallery_963338_836993_201374/"
                        + photoFiles[position];
                final ImageLoadTask loadTask = new ImageLoadTask(
                        thumbnailViewHolder.thumbnail, fileName);
                thumbnailViewHolder.thumbnail.setTag(fileName);
                final BitmapDrawable image = imageCache.load(fileName, loadTask);
                if (image != null) {
                    thumbnailViewHolder.thumbnail.setImageDrawable(image);
                    thumbnailViewHolder.thumbnail.setTag(null);
                }
            }
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailViewHolder(view, thumbnailSize, clickListener);
        }

        /**
         * Wires each item view for taps and long-press menus and makes its thumbnail a square of
         * the computed size.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener,
                View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private PhotoClickListener clickListener;

            public ThumbnailViewHolder(View itemView, int itemSize, PhotoClickListener listener) {
                super(itemView);

                this.clickListener = listener;

                itemView.setOnClickListener(this);

                // Without either feature, long-press shows no menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
                }
            }

            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    final int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id, which onContextItemSelected uses
                // to pick the photo.
                final int pos = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(Menu.FIRST, pos, 0,
                            R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

}
