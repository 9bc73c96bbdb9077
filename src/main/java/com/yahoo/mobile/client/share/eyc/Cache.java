package com.yahoo.mobile.client.share.eyc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.yahoo.mobile.client.share.eyc.model.Applications;
import com.yahoo.mobile.client.share.eyc.model.Sites;
import com.yahoo.mobile.client.share.util.NamedThreadFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * An in-memory and on-disk cache for the responses from the backend and image server.
 *
 */
public class Cache {

    private static final String LOG_TAG = "YMC - Cache";
    
    /**
     * A thread pool used to execute async tasks
     */
    private static final Executor executor = Executors.newFixedThreadPool(16, new NamedThreadFactory("YMC - Cache"));

    /**
     * An in-memory cache to store all the icons already downloaded from the remote image server. 
     * Key of the map is the appID and value the bitmap of the icon
     */
    private final Map<String,Bitmap> iconInMemoryCache;
    
    /**
     * For a given appID, store the timestamp of the last time we downloaded the icon. To save network resource, 
     * we will use the If-Modified-Since header with this time to check if we need to download the image again.
     * YMC backend is supposed to support this header.
     */
    private final Map<String,Long> iconInMemoryFreshness;

    /**
     * An in-memory cache to store all the Applications already downloaded from the remote backend. There is 
     * one Application per partner. Key of the map is the partner code and value the Applications.
     */
    private final Map<String,Applications> applicationInMemoryCache;

    /**
     * For a given partner code, store the timestamp of the last time we downloaded the Applications from the 
     * backend. To save network resource, we will use the If-Modified-Since header with this time to check if 
     * we need to download the Applications again. YMC backend is supposed to support this header.
     */
    private final Map<String,Long> applicationInMemoryFreshness;

    /**
     * An in-memory cache to store all the Sites already downloaded from the remote backend. There is 
     * one Sites per partner. Key of the map is the partner code and value the Sites.
     */
    private final Map<String,Sites> sitesInMemoryCache;

    /**
     * For a given partner code, store the timestamp of the last time we downloaded the Sites from the 
     * backend. To save network resource, we will use the If-Modified-Since header with this time to check if 
     * we need to download the Sites again. YMC backend is supposed to support this header.
     */
    private final Map<String,Long> sitesInMemoryFreshness;
    
    private final Context context;
    
    /**
     * The maps are ConcurrentHashMap because the shared executor's threads write them during
     * pre-load and disk writes while callers read them on other threads.
     */
    public Cache(Context context) {
        this.iconInMemoryCache = new ConcurrentHashMap<String,Bitmap>();
        this.iconInMemoryFreshness = new ConcurrentHashMap<String,Long>();
        this.applicationInMemoryCache = new ConcurrentHashMap<String,Applications>();
        this.applicationInMemoryFreshness = new ConcurrentHashMap<String,Long>();
        this.sitesInMemoryCache = new ConcurrentHashMap<String,Sites>();
        this.sitesInMemoryFreshness = new ConcurrentHashMap<String,Long>();
        this.context = context;
        
        // init() must run after every map is assigned: the pre-load tasks it queues put into these
        // maps from background threads.
        this.init();
    }
    
    /**
     * Removes all the entries from all the caches
     */
    public synchronized void clear() {
        // clear the disk cache
        try {
            // Only the files directly inside ymc/ are deleted; the directory itself is kept so
            // later disk writes can still create files in it.
            File directory = new File(this.context.getCacheDir(), "ymc/");
            File[] files = directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    boolean success = file.delete();
                    if (!success) {
                        Log.w(LOG_TAG, "Unable to clear file cache");
                    }
                }
            }
        } catch (Exception e) {
            Log.w(LOG_TAG, "Unable to clear file cache");
        }

        // clear the in-memory cache
        applicationInMemoryCache.clear();
        // The in-memory maps are cleared even when deleting the files failed, because the disk
        // errors are only logged.
        applicationInMemoryFreshness.clear();
        sitesInMemoryCache.clear();
        sitesInMemoryFreshness.clear();
        iconInMemoryCache.clear();
        iconInMemoryFreshness.clear();
    }

    /**
     * These getters hand out the live maps, so anything a caller puts or removes changes the cache
     * itself.
     */
    public Map<String, Bitmap> getIconInMemoryCache() {
        return iconInMemoryCache;
    }

    public Map<String, Long> getIconInMemoryFreshness() {
        return iconInMemoryFreshness;
    }

    public Map<String, Applications> getApplicationInMemoryCache() {
        return applicationInMemoryCache;
    }

    public Map<String, Long> getApplicationInMemoryFreshness() {
        return applicationInMemoryFreshness;
    }

    public Map<String, Sites> getSitesInMemoryCache() {
        return sitesInMemoryCache;
    }

    public Map<String, Long> getSitesInMemoryFreshness() {
        return sitesInMemoryFreshness;
    }

    /**
     * Add or update the new entry in the Applications cache (both in-memory and disk cache). Disk cache operation is executed
     * in a separate thread to make it asynchronous.
     * @param partner
     * @param backendResponse
     */
    public void putApplications(final String partner, final DownloadApplicationsTask.BackendResponse backendResponse) {
        Log.d(LOG_TAG, "Put the new Applications in the in-memory cache for the partner : "+partner);        
        // The map and its freshness stamp are updated at once on the caller's thread, so a lookup
        // right after this call already sees the new value. Only the file write is deferred.
        this.applicationInMemoryCache.put(partner, backendResponse.applications);
        this.applicationInMemoryFreshness.put(partner, System.currentTimeMillis());
        
        executor.execute(new Runnable() {

            public void run() {
                try {
                    Log.d(LOG_TAG, "Put the new Applications in the disk cache for the partner : "+partner);
                    
                    // The name must stay "applications_" + partner: init() strips that prefix to
                    // recover the partner key. Opening with append=false replaces any earlier
                    // response for the partner.
                    File diskCache = new File(context.getCacheDir().getPath()+"/ymc/applications_"+partner);
                    FileOutputStream fos = new FileOutputStream(diskCache, false);
                    try {
                        // The raw body is stored rather than the parsed object, so init() can rebuild
                        // it through the same Applications(JSONObject) constructor.
                        fos.write(backendResponse.bodyContent.getBytes("UTF-8"));
                    } finally {
                        fos.close();
                    }
                } catch (Exception ex) {
                    Log.e(LOG_TAG, "Failed to save the new Applications in the disk cache for the partner : "+partner, ex);                    
                }
            }
            
        });        
    }
    
    /**
     * Add or update the new entry in the Sites cache (both in-memory and disk cache). Disk cache operation is executed
     * in a separate thread to make it asynchronous.
     * @param partner
     * @param backendResponse
     */
    public void putSites(final String partner, final DownloadSitesTask.BackendResponse backendResponse) {
        Log.d(LOG_TAG, "Put the new Sites in the in-memory cache for the partner : "+partner);        
        // Same pattern as putApplications. The "sites_" prefix written below is what init() uses
        // to recognise the file and recover the partner.
        this.sitesInMemoryCache.put(partner, backendResponse.sites);
        this.sitesInMemoryFreshness.put(partner, System.currentTimeMillis());
        
        executor.execute(new Runnable() {

            public void run() {
                try {
                    Log.d(LOG_TAG, "Put the new Sites in the disk cache for the partner : "+partner);
                    
                    File diskCache = new File(context.getCacheDir().getPath()+"/ymc/sites_"+partner);
                    FileOutputStream fos = new FileOutputStream(diskCache, false);
                    try {
                        fos.write(backendResponse.bodyContent.getBytes("UTF-8"));
                    } finally {
                        fos.close();
                    }
                } catch (Exception ex) {
                    Log.e(LOG_TAG, "Failed to save the new Sites in the disk cache for the partner : "+partner, ex);                    
                }
            }
            
        });
    }

    /**
     * Add or update the new entry in the icon cache (both in-memory and disk cache). Disk cache operation is executed
     * in a separate thread to make it asynchronous.
     * @param backendResponse
     */
    public void putIcon(final DownloadIconTask.BackendResponse backendResponse) {
        Log.d(LOG_TAG, "Put the new icon in the in-memory cache for the appId "+backendResponse.appId);        
        // Icons are keyed by appId, and the "icon_" file prefix below lets init() map the file
        // back to that appId.
        this.iconInMemoryCache.put(backendResponse.appId, backendResponse.bitmap);
        this.iconInMemoryFreshness.put(backendResponse.appId, System.currentTimeMillis());
        
        executor.execute(new Runnable() {

            public void run() {
                try {
                    Log.d(LOG_TAG, "Put the new icon in the disk cache for the appId : "+backendResponse.appId);
                    
                    File diskCache = new File(context.getCacheDir().getPath()+"/ymc/icon_"+backendResponse.appId);
                    FileOutputStream fos = new FileOutputStream(diskCache, false);
                    try {
                        // PNG is lossless, so Bitmap.compress ignores the quality value of 100.
                        backendResponse.bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    } finally {
                        fos.close();
                    }
                } catch (Exception ex) {
                    Log.e(LOG_TAG, "Failed to save the new icon in the disk cache for the appID : "+backendResponse.appId, ex);
                }
            }
            
        });
    }

    /**
     * Create the cache directory (if that's not the case). Pre-load the in-memory cache with the existing entries on disk 
     */
    private void init() {
        // Builds cache/ymc/ if needed, then queues one background task per file to reload it. The
        // constructor returns before those tasks finish, so the maps may still be empty or partly
        // filled right after construction.
        File directory = this.context.getCacheDir();
        if (directory == null) {
            Log.wtf(LOG_TAG, "No cache directory found!");
        } else {
            if (!directory.exists()) {
                boolean dirCreated = directory.mkdirs();
                if (!dirCreated) {
                    Log.e(LOG_TAG, "Cache directory creation failed");
                    // With no directory nothing is pre-loaded. Later puts still try to write their
                    // files, and any failure is only logged.
                    return;
                }
            }

            directory = new File(directory.getPath() + "/ymc/");
            Log.d(LOG_TAG, "YMC cache directory is " + directory.getPath());
            if (!directory.exists()) {
                boolean ymcCacheDirCreated = directory.mkdir();
                if (!ymcCacheDirCreated) {
                    Log.e(LOG_TAG, "YMC Cache directory creation failed");
                    return;
                }
            }
            
            // Pre-load cache
            Log.d(LOG_TAG, "Pre-load in-memory cache with disk cache data");
            // Files whose names match none of the three prefixes are left alone and ignored.
            File[] oldCaches = directory.listFiles();
            if (oldCaches != null) {
                for (final File file : oldCaches) {
                    if (file.getName().startsWith("applications_")) {
                        // The key is everything after the prefix, for example "applications_abc"
                        // gives partner "abc". This mirrors the name built in putApplications.
                        final String partner = file.getName().substring("applications_".length());  
                        executor.execute(new Runnable(){

                            public void run() {
                                Log.d(LOG_TAG, "Found cache entry on disk ("+file.getPath()+") for the Applications of partner : "+partner);                                                        
                                
                                try {
                                    String payload = convertInputStreamToString(new FileInputStream(file));
                                    Log.d(LOG_TAG, "Applications payload found in disk cache : "+payload);
                                    Applications applications = new Applications(new JSONObject(payload));
                                    if (((ConcurrentHashMap<String,Applications>) applicationInMemoryCache).putIfAbsent(partner, applications) == null) {
                                        // Freshness comes from the file's modification time, that is,
                                        // when it was last written. The If-Modified-Since value
                                        // therefore survives an app restart.
                                        ((ConcurrentHashMap<String,Long>) applicationInMemoryFreshness).putIfAbsent(partner, file.lastModified());
                                    }
                                    Log.d(LOG_TAG, "The Applications ("+applications.getApplications().size()+") in-memory cache pre-loaded for partner : "+partner);
                                    
                                } catch (Exception ex) {
                                    Log.e(LOG_TAG, "The Applications found in disk cache can not be pre-loaded for partner : "+partner+". Delete the disk cache file", ex);
                                    
                                    // An entry that cannot be read or parsed is deleted, so it is
                                    // not retried on every start.
                                    boolean success = file.delete();
                                    if (!success) {
                                        Log.e(LOG_TAG, "Failed to delete cache file");
                                    }
                                }
                            }
                            
                        });
                        
                    } else if (file.getName().startsWith("icon_")) {
                        final String appId = file.getName().substring("icon_".length());
                        executor.execute(new Runnable(){

                            public void run() {
                                Log.d(LOG_TAG, "Found cache entry on disk ("+file.getPath()+") for the icon of application : "+appId);                    
                                
                                InputStream bitmapStream;
                                try {
                                    bitmapStream = new FileInputStream(file);
                                }
                                catch (FileNotFoundException ex) {
                                    Log.e(LOG_TAG, "The icon found in disk cache can not be pre-loaded for appId : "+appId+". Delete the disk cache file", ex);
                                    file.delete();
                                    return;
                                }
                                
                                try { 
                                   // decodeStream returns null, rather than throwing, when the
                                   // file is not a decodable image.
                                   Bitmap bitmap = BitmapFactory.decodeStream(bitmapStream);
                                   if ( bitmap == null ) {
                                       Log.e(LOG_TAG, "Encountered error while trying to decode bitmap stream for the icon found in disk cache for appID: "+appId+" Deleting the file");
                                       
                                       boolean success = file.delete();
                                       if (!success) {
                                           Log.e(LOG_TAG, "Failed to delete cache file");
                                       }
                                       return;
                                   }
                                   if (((ConcurrentHashMap<String,Bitmap>) iconInMemoryCache).putIfAbsent(appId, bitmap) == null) {
                                       ((ConcurrentHashMap<String,Long>) iconInMemoryFreshness).putIfAbsent(appId, file.lastModified());
                                   }
                                   Log.d(LOG_TAG, "The icon in-memory cache pre-loaded for application : "+appId);
                                }
                                finally {
                                    // The finally block closes the stream on both the success path
                                    // and the early return after a failed decode.
                                    try {
                                        bitmapStream.close();
                                    } catch (IOException ex) {
                                        Log.w(LOG_TAG, "Failed to close the input stream: " + ex.getMessage());
                                    }
                                }
                            }
                            
                        });
                        
                    } else if (file.getName().startsWith("sites_")) {
                        final String partner = file.getName().substring("sites_".length());  
                        executor.execute(new Runnable(){

                            public void run() {
                                Log.d(LOG_TAG, "Found cache entry on disk ("+file.getPath()+") for the Sites of partner : "+partner);                    
                                
                                try {
                                    Sites sites = new Sites(new JSONObject(convertInputStreamToString(new FileInputStream(file))));
                                    if (((ConcurrentHashMap<String,Sites>) sitesInMemoryCache).putIfAbsent(partner, sites) == null) {
                                        ((ConcurrentHashMap<String,Long>) sitesInMemoryFreshness).putIfAbsent(partner, file.lastModified());
                                    }
                                    Log.d(LOG_TAG, "The Sites ("+sites.getSites().size()+") in-memory cache pre-loaded for partner : "+partner);
                                    
                                } catch (Exception ex) {
                                    Log.e(LOG_TAG, "The Sites found in disk cache can not be pre-loaded for partner : "+partner+". Delete the disk cache file", ex);
                                    
                                    boolean success = file.delete();
                                    if (!success) {
                                        Log.e(LOG_TAG, "Failed to delete cache file");
                                    }
                                }
                            }
                            
                        });
                    }
                }
            }
        }
    }
    
    /**
     * Utility method to convert an InputStream to String. As an example, it is useful to convert
     * An InputStream coming from a httpUrlConnection to the responseBody string.
     * @param inputStream
     */
    public static String convertInputStreamToString(InputStream inputStream) throws IOException {
        // readLine strips line terminators and the lines are joined with nothing between them, so
        // "a\nb" becomes "ab". For JSON bodies this is harmless, because JSON strings cannot hold
        // raw newlines. The bytes are always decoded as UTF-8.
        StringBuilder responseBodyBuilder = new StringBuilder();
        BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
        String line;    
        try {
            while ((line = bReader.readLine()) != null) {
                responseBodyBuilder.append(line);
            }
        } finally {
            try {
                // The stream is closed here in every case, so callers must not reuse it
                // afterwards.
                inputStream.close();
            } catch (IOException ex) {
                Log.w(LOG_TAG, "Failed to close the input stream: " + ex.getMessage());
            }
        }    
        return responseBodyBuilder.toString();
    }
}
