/*
 * Loads bitmaps from the app's private files and keeps them in one static map keyed by the given
 * path, so a repeated load of the same path returns the same Bitmap object. Each decode runs at
 * half width and height. A second helper returns the part of a path after its last slash.
 */
package com.melnodex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melnodex.global.MelnodexApp;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class ImageCache {
    public static Map<String, Bitmap> cache;
    /**
     * Synchronized on the class, so only one thread at a time reads or fills the map. Returns null
     * for a null or empty path, a missing file, or a stream that does not decode.
     */
    public static synchronized Bitmap loadBitmap(String path) {
        FileInputStream fis = null;
        Bitmap bitmap = null;
        if (path == null || "".equals(path))
            return null;
        if (cache == null) {
            // Created on the first load that has a non-empty path.
            cache = new HashMap<String, Bitmap>();
        }
        if (cache != null) {
    		bitmap = cache.get(path);
    		if(bitmap != null)
    			return bitmap;
    	     else {
    	    	 try {
    	    			fis=MelnodexApp.getInstance().openFileInput(path);
    	    			BitmapFactory.Options opts = new BitmapFactory.Options();
    	    			// A sample size of 2 keeps every second pixel in each direction, e.g. an
    	    			// 800x600 image decodes to 400x300.
    	    			opts.inSampleSize = 2;
                        bitmap = BitmapFactory.decodeStream(fis, null, opts);
    	    			// once the cache is full, evict and recycle one entry before adding
    	    			if (cache.size() > 100 && bitmap != null) {
    	    				// Evicts whichever key the HashMap iterates first, not the oldest one.
    	    				// The map grows to 101 entries; from then on each new load removes one
    	    				// entry and adds one. The evicted bitmap is recycled, so anyone still
    	    				// holding it can no longer draw it.
    	    				Object obj = cache.keySet().toArray()[0];
    	    				Bitmap bitmap1 = cache.get(obj);
    	    				cache.remove(obj);
    	    				bitmap1.recycle();
    	    				cache.put(path, bitmap);
    	    				return bitmap;
    	    			}
    	    			if (bitmap != null) {
    	    				cache.put(path, bitmap);
    	    			} else {
    	    				return null;
    	    			}
    	    		} catch (FileNotFoundException e) {
    	    			// bitmap is still null here, so a missing file returns null.
    	    			return bitmap;
    	    		} finally {
    	    			// Runs on every exit from the try, including the early returns above.
    	    			if (fis != null) {
    	    				try {
    	    					fis.close();
    	    				} catch (IOException e) {
    	    				}
    	    			}
    	    		}
    	     }
        }
        return bitmap;
    }
    
    public static String getFileName(String path) {
    	if(path == null || "".equals(path)) {
    		return "";
    	} else {
    		// Gives "b.png" for "a/b.png". A path without a slash falls through to the empty
    		// string, and so does null or empty input. A path ending in '/' gives an empty
    		// substring.
    		int index = path.lastIndexOf('/');
    		if (index >= 0 && index + 1 <= path.length()) {
        		return path.substring(index + 1);
        	}
    	}
    	return "";
    }
}
