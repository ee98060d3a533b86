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

public class Gallery201258 extends AndromoActivity implements PhotoClickListener {

	/**
	 * External storage permission request code
	 */
	int permissionRequestCode;
	/**
	 * Enable or disable wallpaper functionality (it will automatically be disabled on low-end devices)
	 */
	private static boolean wallpaperEnabled = !DeviceCapabilities.isLowEnd();
	
	/**
	 * Use this variable to enable or disable sharing functionality
	 */
	private static boolean shareEnabled = true;
		
	private static AndromoActivity.ActivityFeatures navigationChecker = new AndromoActivity.ActivityFeatures();
	
	/**
	 * Recycler View used to display the photo grid
	 */
	protected RecyclerView recyclerView;

	/**
	 * RecyclerView adapter
	 */
     PhotoAdapter adapter;

	/**
	 * RecyclerView layout manager
	 */
	protected RecyclerView.LayoutManager layoutManager;
	
	/**
	 * Position of the item selected for setting as wallpaper
	 */
	private int pendingItemPosition;
	
	int currentIndex = -1;
	
	private int previousIndex = -1;
	
	/**
	 * Flag set while a direct wallpaper change is pending
	 */
	private boolean wallpaperSetPending = false;

    /**
     * Broadcast receiver used to listen for system wallpaper change events
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Thumbnail size (width & height) in pixels
     */
    private int thumbnailSize = 0;

    /**
     * Number of photo columns
     */
    private int spanCount = 0;

    /**
     * Photo grid layout mode <br />
     * 0: list<br />
     * 1: regular grid<br />
     */
    private int layoutMode = 1;

    /**
     * Class used to handle system wallpaper change broadcasts
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // This receiver hears every system wallpaper change, including ones made by other
            // apps. The toast is shown only while this activity has flagged its own setStream
            // call. Clearing the flag limits it to one toast per request.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }    

    /**
     * Exports the photo at the specified position into the device's Pictures directory
     * 
     * @param itemId
     *            Photo position to be exported
     * 
     * @param setAsWallpaper
     *            True if the exported file is meant to be used as wallpaper
     * 
     * @return Uri of the exported file or null if the photo does not exist
     */
    private Uri exportPhotoToPictures(final int itemId, final boolean setAsWallpaper) 
    {
        Uri fileUri = null;
        final String assetPath = getPhotoAssetPath(itemId);
        
        if (assetPath != "")
        {
            final Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null)
            {
                String fileName = assetUri.getLastPathSegment();
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
    
                // For wallpaper use the base name becomes "wallpaper" and the extension is kept.
                // For example, "photo_3.png" becomes "wallpaper.png", and findAvailableFileUri
                // then numbers it if that name is taken.
                if (setAsWallpaper)
                {
                    if (fileName == null || "".equals(fileName))
                    {
                         fileName = "wallpaper";
                         fileExt = ".jpg";
                    }
                    else
                    {
                         fileExt = fileName.substring(fileName.lastIndexOf("."));
                         fileName = "wallpaper";
                    }
                } 
                else 
                {
                    if (fileName == null || "".equals(fileName))
                    {
                        fileName = "image";
                        fileExt = ".jpg";
                    }
                }
    
                File destinationPath = null;
                
                // getExternalStoragePublicDirectory exists only from API 8. Older devices build
                // the same Pictures/Kata-kata Bijak path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // Direct file access
                    destinationPath = new File(Environment.getExternalStoragePublicDirectory(  
                            Environment.DIRECTORY_PICTURES), File.separator + "Kata-kata Bijak");    
                } else {
                    // Use alternative method
                    destinationPath = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "Pictures" + File.separator + "Kata-kata Bijak");    
                }
    
                if (!destinationPath.exists())
                {
                    destinationPath.mkdirs();
                }
                
                String sharedFilePath = destinationPath.getAbsolutePath();
                if (sharedFilePath != null)
                {
                    sharedFilePath = findAvailableFileUri(sharedFilePath, fileName, fileExt);
                }
                
                if (sharedFilePath != null)
                {
                    fileUri = Uri.parse(sharedFilePath);
                    File outputFile = null;
                    if (fileUri != null)
                    {
                        outputFile = new File(fileUri.getPath());
                    }
    
                    if (outputFile != null)
                    {
                        try
                        {
                            // AssetManager.openFd works only for assets stored uncompressed in the
                            // APK. Otherwise it throws, and like any failed copy it leaves no file
                            // at the returned Uri.
                            copyAssetToFile(getResources().getAssets().openFd(assetPath), outputFile);
                            // Asks the media scanner to index the new file so it shows up in
                            // MediaStore. setAsWallpaper looks the file up there by path.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                        }
                        catch (IOException ioEx)
                        {
                            // A partial copy is removed, so the caller finds no file to offer
                            ioEx.printStackTrace();
                            outputFile.delete();
                        }
                    }
                }
            }
        }
        
        return fileUri;
    }

    /**
     * Finds a non-repeating (progressively numbered) file name uri within the specified directory
     */
    private static String findAvailableFileUri(final String saveDirectory, final String fileName, final String fileExt) 
    {
        File file = new File(saveDirectory, fileName + fileExt);
        
        int i = 0;
        String fileUri = fileName + fileExt;
        while (file.exists()) {            
            fileUri = fileName + (++i) + fileExt;
            file = new File(saveDirectory, fileUri);
        }
        
        return "file://" + saveDirectory + File.separator + fileUri;
    }
    
    /**
     * Copies the inputAssetDescriptor asset file to an external storage file 
     * 
     * @param inputAssetDescriptor
     *            Asset file descriptor
     * 
     * @param outputFile
     *            Output file
     * 
     * @throws IOException
     */
    private static void copyAssetToFile(final AssetFileDescriptor inputAssetDescriptor, final File outputFile) throws IOException 
    {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        // Copies in 8 KB chunks. read returns -1 at end of stream, which ends the loop.
        final byte[] buffer = new byte[8192];
        int length;
        
        try 
        {
            inputStream = new BufferedInputStream(inputAssetDescriptor.createInputStream());
    
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
            
            while ((length = inputStream.read(buffer)) != -1) 
            {
                outputStream.write(buffer, 0, length);
            }
        } 
        catch (IOException ioEx) 
        {
            ioEx.printStackTrace();
            // The exception is rethrown after logging so the caller sees the copy failed and skips
            // the media scan broadcast.
            throw ioEx;
        } 
        finally 
        {
            // Input is closed before output. Closing the buffered output stream flushes its last
            // chunk to the file.
            try 
            {
            	if (inputStream != null)
            	{
            		inputStream.close();
            	}
            	if (outputStream != null)
            	{
            		outputStream.close();
            	}
            } 
            catch (IOException ioEx) 
            {
                ioEx.printStackTrace();
                throw ioEx;
            }
        }
    }
    
    /**
     * Retrieves the correct photo asset path, using the provided photo identifier 
     * 
     * @param itemId
     *            Photo identifier 
     *            
     * @return Photo asset path or an empty string if the photo does not exist
     */
	private String getPhotoAssetPath(final int itemId) {
		final String[] photoArray = getResources().getStringArray(R.array.Gallery201258_photo_files);
		// itemId must be a valid index into Gallery201258_photo_files. It comes from a grid
		// position in PhotoAdapter, whose list is Gallery201258_photo_index_files, so both arrays
		// must stay the same length and in the same order.
		final String contentName = photoArray[itemId];
		String assetPath = "";

		if (!"".equals(contentName)) {
			// Thumbnails in onBindViewHolder use this same asset directory prefix.
			assetPath = "Gallery201258/gallery_963338_836993_201258/" + contentName;
		}

		return assetPath;
	}
	
	/**
	 * Sets the photo specified by the itemId parameter as the system wallpaper. Note that this 
	 * method call will only succeed if the wallpaperEnabled boolean field is set to true.
	 * 
	 * @param itemId
	 *            Position of the photo to be set as the system wallpaper
	 */
	private void setAsWallpaper(final int itemId) 
	{
		if (wallpaperEnabled) 
		{
			// The direct WallpaperManager path is taken only on API levels below 9 when
			// WallpaperSupport reports no support. All other cases export the file and hand it to
			// another app.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.hasSetAsSupport()) 
			{			        
		         final String assetPath = getPhotoAssetPath(itemId);
		            
		         if (assetPath != "") 
		         {
		             try 
		             {
		                 // The flag is set before setStream so the ACTION_WALLPAPER_CHANGED
		                 // broadcast this causes is recognised as ours. It is cleared again if
		                 // opening or setting the stream fails.
		                 wallpaperSetPending = true;
		                 final InputStream inStream = getResources().getAssets().open(assetPath);
		                 final WallpaperManager manager = WallpaperManager.getInstance(this);
		                 try
		                 {
		                     manager.setStream(inStream);
		                 }
		                 finally
		                 {
		                     inStream.close();
		                 }
		                 
		                 getActivityTitleForAnalytics();
		             }
		             catch (IOException setWallpaperEx) 
		             {
		                 wallpaperSetPending = false;
		                 Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		             }
		         }
		     }
			// Otherwise use the ATTACH_DATA mechanism
			else if (wallpaperEnabled)
			{
	            final String assetPath = getPhotoAssetPath(itemId);
	            
	            if (assetPath != "")
	            {
	                // wallpaperEnabled is always true on this branch, so the exported file is
	                // named "wallpaper…".
	                final Uri sharedFileUri = exportPhotoToPictures(itemId, wallpaperEnabled);
	                
	                final File resultFile = new File(sharedFileUri.getPath());
	                final String resultFilePath = resultFile.getAbsolutePath();            
	                // Looks for an existing MediaStore row whose DATA column equals the exported
	                // file's absolute path. The scan requested during export may not have finished
	                // yet, hence the insert fallback below.
	                Cursor cursor = getContentResolver().query(
	                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
	                        new String[] { 
	                                MediaStore.Images.Media._ID 
	                        }, 
	                    MediaStore.Images.Media.DATA + "=? ", 
	                    new String[] {
	                            resultFilePath
	                    }, null);
	                
	                Uri imageContentUri = null;
	                
	                if (cursor != null && cursor.moveToFirst()) 
	                {
	                    int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
	                    imageContentUri = Uri.withAppendedPath(
	                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));            
	                } 
	                else 
	                {                
	                    // Add image to the media store
	                    if (resultFile.exists()) 
	                    {
	                        ContentValues values = new ContentValues();
	                        values.put(MediaStore.Images.Media.DATA, resultFilePath);
	                        
	                        imageContentUri = getContentResolver().insert(
	                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);            
	                    }
	                }
	                
	                if (cursor != null)
	                {
	                    cursor.close();
	                }
	                
	                if (imageContentUri != null) 
	                {
	                    Intent shareIntent = new Intent(Intent.ACTION_ATTACH_DATA);
	                    shareIntent.setDataAndType(imageContentUri, "image/*");
	                    shareIntent.putExtra("mimeType", "image/*");
	                    // The app that receives ACTION_ATTACH_DATA gets read and write access to
	                    // the content Uri.
	                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	                    Intent sharedIntentChooser = Intent.createChooser(shareIntent, getString(R.string.set_as_chooser_title));
                        // The chooser starts in a new task.
                        sharedIntentChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	                    
	                
	                    getActivityTitleForAnalytics();
	                    
                        try
                        {
                            startActivity(sharedIntentChooser);
                        }
                        catch (final ActivityNotFoundException noApplicationFound)
                        {
                            // If no app can handle the chooser, the WallpaperSupport fallback is
                            // used when it has one. Otherwise the asset is set directly through
                            // WallpaperManager, as on the older-device path.
                            if (WallpaperSupport.hasFallbackPicker()) 
                            {
                                // Hand over to the fallback handler
                                WallpaperSupport.openFallbackPicker(Gallery201258.this);
                            }
                            else
                            {
                                try
                                {
                                     if (assetPath != "") 
                                     {
                                         try 
                                         {
                                             wallpaperSetPending = true;
                                             final InputStream inStream = getResources().getAssets().open(assetPath);
                                             final WallpaperManager manager = WallpaperManager.getInstance(this);
                                             try
                                             {
                                                 manager.setStream(inStream);
                                             }
                                             finally
                                             {
                                                 inStream.close();
                                             }
                                             
                                             getActivityTitleForAnalytics();
                                         }
                                         catch (IOException setWallpaperEx) 
                                         {
                                             wallpaperSetPending = false;
                                             Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                         }
                                     }
                                }
                                catch (final NullPointerException npEx)
                                {
                                    // Ignore
                                }
                            }
                        }
                    }
	                else
	                {
	                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	                }
	            }
			}
		}
	}  
	
	/**
	 * RecyclerView adapter implementation used to display the photo grid
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		/**
		 * List containing photo thumbnail file names/URIs
		 */
	    String[] photoFiles;

		/**
		 * List inflater used to inflate RecyclerView view holders containing the photo thumbnails
		 */
		private final LayoutInflater inflater;

		/**
		 * Photo cache implementation
		 */
		private ImageCache imageCache = null;	    

		/**
		 * Android resources
		 */
	    Resources resources;

		/**
		 * Used to properly resize the ImageViews in each cell
		 */
	    private int thumbnailSize;
	    
	    /**
	     * Used to handle click events
	     */
	    private PhotoClickListener clickListener;

	    /**
	     * Field initialisers run before the constructor body, so this id is already set when the
	     * constructor reads the string array.
	     */
	    int photoArrayId = R.array.Gallery201258_photo_index_files;

		/**
		 * Class constructor
		 * 
		 * @param context
		 *            Application context
		 * 
		 * @param thumbnailSize
		 * 		 	  Item view width/height used for resizing the thumbnail images 	        
		 */
		public PhotoAdapter(final Context context, final int thumbnailSize, final PhotoClickListener clickListener) 
	    {
			this.inflater = LayoutInflater.from(context);
			this.imageCache = ImageCache.getInstance(context);
			this.resources = context.getResources();
			// The item count and each bound position come from this array. Each entry is a file
			// name under the gallery asset directory.
			this.photoFiles = this.resources.getStringArray(photoArrayId);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
	    }

	    /**
	     * Returns the total number of items in the data set held by the adapter.
		 * 
	     * @see RecyclerView.Adapter#getItemCount()
	     */	     
	    @Override
	    public final int getItemCount() 
	    {
	        return this.photoFiles.length;
	    }

	    /**
	     * Called by RecyclerView to display the data at the specified position. 
	     * 
	     * @see RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder, int)
	     */
	    @Override
	    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	    {
	        final PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
	    	
	        if (viewHolder != null && viewHolder.thumbnail != null) 
	        {	            
	            // Thumbnail container ImageView
	            final String photoFile = "Gallery201258/gallery_963338_836993_201258/" + this.photoFiles[position];
				final ImageLoadTask loadTask = new ImageLoadTask(viewHolder.thumbnail, photoFile);
				// The tag is set before the cache lookup and cleared on a cache hit. It stays set
				// only when the thumbnail is left to loadTask.
				viewHolder.thumbnail.setTag(photoFile);
				
				final BitmapDrawable cachedDrawable = this.imageCache.load(photoFile, loadTask);
				
				// If the image was found in the cache, set it immediately, otherwise the image
				// load task takes care of the thumbnail image 
				if (cachedDrawable != null)
				{
					// Set the thumbnail bitmap
					viewHolder.thumbnail.setImageDrawable(cachedDrawable);
					viewHolder.thumbnail.setTag(null);
				}
	        }
	    }

	    /**
	     * Provides access to the view for a data item, calls onCreateViewHolder which inflates
	     * the appropriate layout template.
		 * 
	     * @see RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)
	     */
	    @Override
	    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) 
	    {
	        final View photoCellView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
	        return new PhotoViewHolder(photoCellView, this.thumbnailSize, this.clickListener);
	    }
	    
	    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
	    {
	         /**
	          * The ImageView representing the thumbnail image
	          */
	         ImageView thumbnail = null;
	         
	         /**
	          * The ItemClickListener used to handle click events
	          */
	         private PhotoClickListener clickListener;	         

	         public PhotoViewHolder(final View cellView, final int thumbnailSize, final PhotoClickListener onItemClickListener) 
	         {
	 	        super(cellView);

	 	        this.clickListener = onItemClickListener;
	 	        
	 	        cellView.setOnClickListener(this);
	 	        
	 	        // A context menu is attached only when at least one of its actions, wallpaper or
	 	        // share, is enabled.
	 	        if (wallpaperEnabled || shareEnabled) 
	 	        {
	 	       	 	cellView.setOnCreateContextMenuListener(this);
	 	        }
	 	        
	 	        this.thumbnail = (ImageView) cellView.findViewById(R.id.thumbnail);
	 	        	            
	 	        if (this.thumbnail != null) 
	 	        {
	 	            // Forces a square cell of thumbnailSize pixels, as computed in onCreate.
	 	            this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));             
	 	        }
	         }
	          
	         /*
	          * (non-Javadoc)
	          * @see android.view.View.OnClickListener#onClick(android.view.View)
	          */
	         @Override
	         public final void onClick(final View itemView) 
	         {
	        	 if (this.clickListener != null) 
	        	 {
	        		 final int listIndex = this.getAdapterPosition(); 
	        		 this.clickListener.onItemClick(listIndex);
	        	 }
	         }
	         
	         /*
	          * (non-Javadoc)
	          * @see android.view.View.OnCreateContextMenuListener#onCreateContextMenu(android.view.ContextMenu, android.view.View, android.view.ContextMenu.ContextMenuInfo)
	          */
	         @Override
	         public final void onCreateContextMenu(final ContextMenu menu, final View view, final ContextMenu.ContextMenuInfo menuInfo) {
	        	 // The adapter position becomes the menu item id. onContextItemSelected uses it as
	        	 // the photo index and ignores id -1, which is RecyclerView.NO_POSITION.
	        	 final int adapterPosition = this.getAdapterPosition();
	        	 menu.setHeaderTitle(R.string.photo_context_menu_title);
	        	 
	        	 if (wallpaperEnabled)
	        	 {
	        		 // Group 1 means "set as wallpaper" and group 3 means "share". These numbers
	        		 // must match the cases in onContextItemSelected.
	        		 menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
	        	 }
	        	 
	        	 if (shareEnabled)
	        	 {
	        		 menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
	        	 }
	         }
	    }
	}    

	/**
	 * @see com.evdalor.indonesia.PhotoClickListener#onItemClick(int)
	 */
	@Override
	public final void onItemClick(final int position) {
        try
        {
            // Launch picture in detail view
        	Class<?> detailClass = Class.forName("com.evdalor.indonesia.Gallery201258_Content");
            Intent intent = new Intent(this, detailClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped position under the key "index_position".
            intent.putExtra("index_position", position);
            Navigator.startActivity(this, intent);
        }
        catch (ClassNotFoundException classNotFoundEx)
        {
        }     
	}

	/**
	 * Return the analytics name that will be used when the user views this screen
	 * 
	 * @return Analytics name
	 */
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery201258_activity_title);

	}

	/**
	 * @see com.evdalor.indonesia.AndromoActivity#getActivityTypeForAnalytics()
	 */
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	/**
	 * Specifies whether the custom status bar color will be handled by this Activity, or
	 * by the underlying parent AndromoActivity instead
	 * 
	 * @return True if the current class will handle the custom status bar color, false otherwise
	 */
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * Retrieves the parent class names
	 * 
	 * @return Parent class names
	 */
    @Override
	public String[] getParentClassNamesArray() {
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}
	    
	/**
	 * Check if the activity is a detail activity
	 * 
	 * @return True if the activity is a detail activity, false otherwise
	 */
	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	/**
	 * Check if the parent activity is reachable (i.e. on the list of enabled activities)
	 * 
	 * @return True if the parent of the current activity is reachable using the current navigation type, false otherwise
	 */
	@Override
	protected boolean isParentReachable() {
		return navigationChecker.isParentReachable(this, "material");
	}

	/**
	 * @see com.evdalor.indonesia.AndromoActivity#isToolbarEnabled()
	 */
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
    
    /**
     * Handle the press of the physical back button located on most Android devices
     * 
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }

    /**
     * Handles the selection of a context menu item (i.e. photo share or set as
     * device wallpaper)
     * 
     * @see com.evdalor.indonesia.AndromoActivity#onContextItemSelected(android.view.MenuItem)
     */
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		boolean result = false;
		final int itemId = item.getItemId();
		// -1 means the holder had no adapter position when the menu was built. Such items go to
		// the superclass.
		if (itemId != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled)
                {
                    // Request code 2 must match the case in onRequestPermissionsResult, which
                    // resumes the wallpaper action. The direct request below uses the literal 2
                    // for the same purpose.
                    this.permissionRequestCode = 2;
                    // The position is kept so the permission callback knows which photo to use.
                    this.pendingItemPosition = itemId;

                    // Setting the wallpaper exports the photo to public external storage, so write
                    // permission is needed first.
                    if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Explain why the permission is needed before asking again
                            final String permissionMessage = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // Triggers the request again for the required permission
                                            ActivityCompat.requestPermissions(Gallery201258.this, new String[]{
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery201258.this.permissionRequestCode);
                                            break;
                                    }
                                }

                            };

                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(permissionMessage).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
                        } else {
                            // Directly triggers the required permission request
                            ActivityCompat.requestPermissions(Gallery201258.this, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    }
                    else
                    {
                        setAsWallpaper(this.pendingItemPosition);
                    }
                }
                result = true;
                break;
			// Group 2 is consumed without any action.
			case 2:
				result = true;
				break;
			case 3:
				if (shareEnabled)
				{
					Intent shareIntent = null;
					final String assetPath = getPhotoAssetPath(itemId);
					if (assetPath != "")
					{
						final Intent sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("image/jpeg");
						sendIntent.putExtra(Intent.EXTRA_STREAM,
								Uri.parse("content://com.evdalor.indonesia.provider.FileAssetProvider/" + assetPath));
						shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
					}
					if (shareIntent != null)
					{
						startActivity(shareIntent);
					}
				}
				result = true;
				break;
			default:
				result = super.onContextItemSelected(item);
				break;
			}
		} else {
			result = super.onContextItemSelected(item);
		}

		return result;
	}

	/**
	 * Create the activity
	 * 
	 * @param savedInstanceState
	 *            Saved instance state
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Register system wallpaper change receiver event
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy. The pair must stay matched, because
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered.
        registerReceiver(wallpaperReceiver, filter);
        
		setToolbarTitle(R.string.Gallery201258_activity_title);
		
		// Retrieve the main RecyclerView
		this.recyclerView = (RecyclerView) findViewById(R.id.recycler);

        // Make sure that we have a RecyclerView instance
        if (this.recyclerView != null)
        {
            // Get the screen size in pixels
            final Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();	

            // Determine the default thumbnailSize value
            this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            
            // Determine the number of columns based on the calculated thumbnailSize value
            this.spanCount = display.getWidth() / this.thumbnailSize;
            // The column count is rounded up, then the size is recomputed so the cells fill the
            // width. For a 1920×1080 display: min(640, 360) = 360; 1920/360 = 5 by integer
            // division; 5 < 5.33, so 6 columns; size = 1920/6 = 320. For 1080×1920: size 360, 3
            // columns, size stays 360. Both dimensions must be at least 3 px, or the size is 0 and
            // the division throws ArithmeticException.
            if (this.spanCount < (double) display.getWidth() / this.thumbnailSize) {
                this.spanCount++;
            }
            
            // Recalculate the thumbnailSize value
            this.thumbnailSize = display.getWidth() / this.spanCount;
            
            // Use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            this.recyclerView.setHasFixedSize(true);

            // Initialize the RecyclerView layout manager: 0 = list, 1 = grid           
            switch (this.layoutMode) 
            {
                case 1:
                    // layoutMode 1 gives a grid of spanCount columns. 0 and any other value fall
                    // through to a vertical list.
                    this.layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;

                case 0:
                default:
                	this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);

            // Initialize the photo adapter
            this.adapter = new PhotoAdapter(this, this.thumbnailSize, this);

            // Customize the photo grid item decoration
			if (this.layoutMode == 1)
			{
				// Spacing between cells is added only in grid mode.
				this.recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
			}

			// Set the adapter
            this.recyclerView.setAdapter(this.adapter);
        }
		
		// Load the ads
		final LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}

	/**
	 * Create the options menu
	 * 
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Called when the delayed ad load takes place
	 * 
	 * @see com.evdalor.indonesia.AndromoActivity#onDelayedAdLoad()
	 */
	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		
		// Load the ads
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}

	/**
	 * Clean up the resources allocated during activity creation.
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		
		super.onDestroy();

		// Must run exactly once for the registration made in onCreate.
		this.unregisterReceiver(this.wallpaperReceiver);
	}

	/**
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem option) {		
		return super.onOptionsItemSelected(option);
	}

	/**
	 * @see com.evdalor.indonesia.AndromoActivity#onPause()
	 */
	@Override
	protected void onPause() {
		
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					setAsWallpaper(this.pendingItemPosition);

				}
				// Returning here keeps request code 2 from also being passed to the superclass.
				return;
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * @see com.evdalor.indonesia.AndromoActivity#onResume()
	 */
	@Override
	protected void onResume() {
		
		super.onResume();
	}

	/**
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {

		super.onStart();
	}

	/**
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {

		super.onStop(); 		
	}

	/**
	 * Set the content view
	 */
	@Override
	protected void setContentView() {
		this.setContentView(R.layout.photo_index_main);
	}
}
