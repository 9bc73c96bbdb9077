/*
 * Wraps one Apache HTTP client with a connectivity check so that requests fail fast when no
 * network is usable. getNetworkType classifies the active connection, and checkNetwork turns its
 * two unusable results into exceptions, while hasNetwork turns them into a boolean.
 * executeInputSource, executeStr and executeBitmap each run that check with the background flag
 * given at construction, send the request, reject any status other than 200, and convert the body.
 * execute sends the request with neither check.
 */
package com.zaldedex.android.core.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaldedex.android.core.BaseObject;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;

public class YHttpClient extends BaseObject {

    /**
     * Extends NoDataException, so a catch of NoDataException also catches the case where
     * background data is turned off.
     */
    public static class BgNoDataException extends NoDataException {
		private static final long serialVersionUID = 270871731413221371L;
		public BgNoDataException(String string) {
            super(string);
        }
    }

    public static class NoDataException extends Exception {
        private static final long serialVersionUID = 6783068589371037063L;
        public NoDataException(String string) {
            super(string);
        }
    }

	private DefaultHttpClient client = null;
    private Context context = null;
    /**
     * Passed to checkNetwork by the three converting execute methods, so a background client also
     * requires the background-data setting.
     */
    private boolean isBackgroundConn = false;

    public YHttpClient(Context context,boolean isBackgroundConn) {
        client = new DefaultHttpClient();
        this.context = context;
        this.isBackgroundConn = isBackgroundConn;
    }

    public YHttpClient(Context context,boolean isBackgroundConn, HttpParams params) {
        client = new DefaultHttpClient(params);
        this.context = context;
        this.isBackgroundConn = isBackgroundConn;
    }
    
    /**
     * UNAVAIL and BGUNAVAIL throw; every other result returns normally.
     */
    public void checkNetwork(boolean isBackgroundConn) throws NoDataException, BgNoDataException{
        NetConn nc =getNetworkType(isBackgroundConn);
        switch(nc) {
            case UNAVAIL:
                throw new NoDataException("Network connection unavailable");
            case BGUNAVAIL:
                throw new BgNoDataException("Background data user-pref is disabled");
        }
    }
    
    /**
     * True for OTHER, MOBILE, WIFI and ROAM.
     */
    public boolean hasNetwork(boolean isBackgroundConn) {
        NetConn nc =getNetworkType(isBackgroundConn);
        return nc != NetConn.BGUNAVAIL && nc != NetConn.UNAVAIL; 
    }

    public static enum NetConn{UNAVAIL,BGUNAVAIL,OTHER,MOBILE,WIFI,ROAM};

    /**
     * Checks run in a fixed order. With no connected network the result is UNAVAIL. Next, a
     * background request with the background-data setting off gives BGUNAVAIL. Then roaming gives
     * ROAM even on a mobile network. After that comes WIFI, then MOBILE, and OTHER for any other
     * type. Any exception, for example from a null context, is logged and also reported as
     * UNAVAIL.
     */
    public NetConn getNetworkType(boolean isBackgroundConn) {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
            if (netInfo !=null && netInfo.isConnected()) {
                return
                        isBackgroundConn && !connMgr.getBackgroundDataSetting() ? NetConn.BGUNAVAIL
                        : netInfo.isRoaming() ? NetConn.ROAM
                        : netInfo.getType() == ConnectivityManager.TYPE_WIFI ? NetConn.WIFI
                        : netInfo.getType() == ConnectivityManager.TYPE_MOBILE ? NetConn.MOBILE
                        : NetConn.OTHER;
            }
        } catch(Exception e) {log().error(e);}
        return NetConn.UNAVAIL;
    }
    
    public InputSource executeInputSource(HttpUriRequest req) throws NoDataException,BgNoDataException,IOException, ClientProtocolException {
        // this is duplication to avoid making mistakes. dev needs to be smart to call a execute with specific need.
        // fast execution check before making actual server calls which slows down the performance         
        checkNetwork(isBackgroundConn);

        HttpResponse response = client.execute(req);
        assertStatus(response);
        
        try {
        	// The InputSource wraps the live response stream, so the body is read later by whoever
        	// consumes it rather than here.
        	return new InputSource(response.getEntity().getContent());
        }  catch(Exception e) {
        	log().error(e);
        	throw new IOException(e.getMessage());
        }
    }
    	
	public String executeStr(HttpUriRequest req) throws NoDataException, BgNoDataException, IOException, ClientProtocolException {
        // this is duplication to avoid making mistakes. dev needs to be smart to call a execute with specific need.
        // fast execution check before making actual server calls which slows down the performance
        checkNetwork(isBackgroundConn);

		HttpResponse response = client.execute(req);
        assertStatus(response);
        
        try {
        	// Reads the entire body into a string; a failure while reading is logged and rethrown
        	// as IOException keeping only the message.
        	return EntityUtils.toString(response.getEntity());
        }  catch(Exception e) {
        	log().error(e);
        	throw new IOException(e.getMessage());
        }
	}	
	
	public Bitmap executeBitmap(HttpUriRequest req) throws NoDataException, BgNoDataException, IOException, ClientProtocolException {
        // this is duplication to avoid making mistakes. dev needs to be smart to call a execute with specific need.
        // fast execution check before making actual server calls which slows down the performance
        checkNetwork(isBackgroundConn);

		HttpResponse response = client.execute(req);
        assertStatus(response);
        try {
			HttpEntity entity = response.getEntity();
			// Buffers the whole body in memory before decoding; BitmapFactory.decodeStream returns
			// null rather than throwing when the bytes are not a decodable image.
			BufferedHttpEntity bufferedHttpEntity = new BufferedHttpEntity(entity);
			InputStream inputStream = bufferedHttpEntity.getContent();
			return BitmapFactory.decodeStream(inputStream);
        }  catch(Exception e) {
        	log().error(e);
        	throw new IOException(e.getMessage());
        }
	}	

    /**
     * On a non-200 status the body is read and logged first, and the thrown IOException carries
     * only the code and reason phrase, for example 500 Internal Server Error.
     */
    private void assertStatus(HttpResponse response) throws IOException {
        int statusCode = response.getStatusLine().getStatusCode();
        if(statusCode != HttpStatus.SC_OK) {
            log().error( EntityUtils.toString(response.getEntity()) );
            throw new IOException( String.format("Server responded with status code/msg: %d %s",statusCode,response.getStatusLine().getReasonPhrase()) );
        }
    }

    /**
     * Sends the request and returns the raw response without the network check or the status
     * check.
     */
    public HttpResponse execute(HttpUriRequest req) throws IOException, ClientProtocolException {
        return client.execute(req);
    }

}
