/*
 * Fetches an ad on a background thread. It builds a query containing the space id, sends it with
 * client headers, and parses the XML reply into JSON. From that JSON it extracts an inner XML
 * payload and parses that into a MASResp. The MASResp and a success flag are passed to the
 * caller's OnMASResponse on the activity's UI thread. An exception is only logged, and the
 * callback is then not called.
 */
package com.zaldedex.android.core.ads;

import android.util.Xml;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.IBaseActivity;
import com.zaldedex.android.core.data.entity.MASResp;
import com.zaldedex.android.core.data.parser.X2JParser;
import com.zaldedex.android.core.util.Functions;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.util.StrUtl;
import com.yahoo.mobile.client.share.network.HttpConnector;

import java.io.InputStream;

import org.json.JSONObject;

public class YahooAdSvc extends BaseObject {
	
	/**
	 * Provides the activity used both by the HTTP connector and for posting the callback to the UI
	 * thread.
	 */
	private IBaseActivity<? extends CSApplicationBase> context;
	
	public YahooAdSvc(IBaseActivity<? extends CSApplicationBase> context) {		
		this.context = context;		
	}
	
	/**
	 * This call-back is fired after retrieveAd completes.
	 *
	 */
	public interface OnMASResponse {
		void handleResponse(boolean successful, MASResp masResp);
	}

	public void retrieveAd(final String spaceId, final OnMASResponse onMASResponse) {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					HttpConnector connector = new HttpConnector(getContext().getActivity(), true);

					String url = "http://mas.query.yahoo.com/v1/public/yql";

					// Header names and values alternate in one flat array, so each name must stay
					// directly before its value.
					String[] hdrs = {"User-Agent", connector.getUserAgent(), "X-Client-Info",
							"vendor='Yahoo!';app='sportacular';version='1.0';channel='android'", "X-Client-Uuid",
							connector.getClientUUID(), "X-Device-Info", connector.getDeviceInfo(),
							"X-Device-Udid", connector.getClientID(), "X-Mas-Lib",
							"version=2.0", "X-Mas-Parameters",
							"pixeltrack=true;accept_adtype=listing,custom,display;ad_vendor=medialets", "X-Request-Id",
							connector.getRequestID(), "X-Yahoo-Property-Id", "644" };

					String adtype = "display";
					String pn = "yahoo_mobile_us_web";
					int propid = 644;
					String loc = "WP";
					String mrkup = "xml";

					// spaceId is placed unquoted as the f value, while the string fields are
					// quoted.
					String yql = String
							.format("select * from mas.yql where adtype='%s' and pn='%s' and f=%s and l='%s' and mrkup='%s' and propid=%s",
									adtype, pn, spaceId, loc, mrkup, propid);

					url += "?q=" + yql;

					url = Functions.toURI(url).toString();

					InputStream inputStream = connector.doHttpGetRequest(url, hdrs);

					String xml = StrUtl.toString(inputStream);
					
					X2JParser parser = new X2JParser();

					Xml.parse(xml, parser);
					
					JSONObject jObj = parser.getData();
					
					// Walks query, results, ads, envelope and content in turn; the #text of
					// content is itself XML.
					jObj = JSUtl.getSLOb(jObj, "query");
					jObj = JSUtl.getSLOb(jObj, "results");
					jObj = JSUtl.getSLOb(jObj, "ads");
					jObj = JSUtl.getSLOb(jObj, "envelope");
					jObj = JSUtl.getSLOb(jObj, "content");
					String tempXml = JSUtl.getString(jObj, "#text", null);
					
					X2JParser pconAd = new X2JParser();
					
					// If the inner text is missing, the unfilled parser's data still goes to
					// fromJSON, and its return value becomes the success flag.
					if (!StrUtl.isEmpty(tempXml))
						Xml.parse(tempXml, pconAd);
					else
						log().warn("Inner XML was missing from MAS Ad Response");
					
					// Declared final so that the UI-thread runnable can capture them.
					final MASResp masResp = new MASResp();
					final boolean success = masResp.fromJSON(pconAd.getData());
					
					getContext().getActivity().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							onMASResponse.handleResponse(success, masResp);							
						}
					});
					
				} catch (Exception e) {
					log().error(e);
				}
				
			}
		}).start();		
	}

	public IBaseActivity<? extends CSApplicationBase> getContext() {
		return context;
	}
}
