/*
 * Parses a VAST ad response into the static fields of AdObject. updateAdObject keeps only the
 * first Ad, parses it with DOM and hands the document to vastAdResponseParser, which calls
 * extractAdObjectDetails once per element name. While that leaves a VASTAdTagURI in
 * AdObject.redirectUrl, updateAdObject fetches it over HTTP and parses the reply the same way, so
 * every document in the wrapper chain adds to the same lists. Any exception ends the work with a
 * NoAd instrumentation beacon and a call to AdObject.resetAdObject.
 */
package com.yahoo.videoads.utils;

import android.content.Context;

import com.yahoo.videoads.events.YHTTPHandler;
import com.yahoo.videoads.events.YHTTPResponse;
import com.yahoo.videoads.resources.Constants;
import com.yahoo.videoads.sdk.AdObject;
import com.yahoo.videoads.sdk.VideoAdsSDK;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.util.LinkedList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class VastXMLResponseParser {

	/**
	 * One handler per parser instance, used only for the wrapper redirect fetches.
	 */
	YHTTPHandler mHttpHandler =  new YHTTPHandler() ;
	/**
	 * Caps how many wrapper URLs one call follows, so wrappers that point at each other cannot
	 * loop forever.
	 */
	private static final int MAX_WRAPPER_REDIRECTS = 5;
	
	/**
	 * Does nothing for a null response. All results, including failure, show up only through
	 * AdObject's static state.
	 */
	public void updateAdObject(Context mApplicationContext, String multipleadXML) {
		if (multipleadXML != null) {
			
			//If the ad response has multiple <Ad> elements, only the first one is used
			String adXML = extractFirstAd(multipleadXML);
			YLog.i("videoadsdk_", "VideoAdsSDK: making the adCall :"+adXML, Constants.LogSensitivity.YAHOO_SENSITIVE);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// Rejects any document that carries a DOCTYPE declaration, so entity definitions
				// in a response are never expanded.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				//the platform parser does not support this feature
			}
			try {
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document document = builder.parse(new InputSource(new StringReader(adXML)));
				printDocument(document, System.out);
				vastAdResponseParser(document);

				//follow VAST wrapper redirects until no redirect URL is left, at most MAX_WRAPPER_REDIRECTS of them
				int redirects = 0;
				// The post-increment runs only while a redirect URL is present. With the cap of 5,
				// the check passes for counts 0 to 4, so at most five wrapper documents follow the
				// first.
				while (AdObject.redirectUrl != null && !AdObject.redirectUrl.equals("") && redirects++ < MAX_WRAPPER_REDIRECTS) {
					//record the domains of the first and the latest redirect URL
					if(!AdObject.dmnredirectUrls.containsKey("dmn_1"))
						AdObject.dmnredirectUrls.put("dmn_1", domainParser(AdObject.redirectUrl));
					// dmn_1 is written only when absent, while dmn_n is overwritten on every hop.
					// After three hops in a fresh map, dmn_1 holds the first host and dmn_n the
					// third.
					AdObject.dmnredirectUrls.put("dmn_n", domainParser(AdObject.redirectUrl));

					YLog.i("videoadsdk_", "VastXMLResponseParser:updateAdObject: extractAdObjectDetails redirectUrl:"+AdObject.redirectUrl , Constants.LogSensitivity.YAHOO_SENSITIVE);
					YHTTPResponse httpresponse = mHttpHandler.getHTTPRequest(mApplicationContext,AdObject.redirectUrl);
					if(httpresponse.mStatusCode == 200) {
						String response = httpresponse.mResponseText;
						document = builder.parse(new InputSource(new StringReader(response)));
						// Cleared before the new document is read, so the loop stops unless that
						// document carries its own VASTAdTagURI.
						AdObject.redirectUrl = "";
					} else
						break;
					printDocument(document, System.out);
					vastAdResponseParser(document);
				}
			} catch (Exception e) {
				YLog.e("videoadsdk_", "VastXMLResponseParser:updateAdObject: parsing updateAdObject had an error", Constants.LogSensitivity.YAHOO_SENSITIVE);
				VideoAdsSDK.fireInstrumentationBeacon(Constants.AdStatus.NoAd, Constants.ErrorTypes.XMLParsingError);
				AdObject.resetAdObject();
			}

		}

	}

	/**
	 * Returns the text between the first "://" and the next "/". It returns an empty string for
	 * null or empty input, and "ErrorInParsing" when a substring call fails.
	 */
	private String domainParser(String redirectUrl) {
		String domain = "";
		//the substring operations fail on malformed URLs
		try{
			if(redirectUrl != null && !"".equals(redirectUrl)){
				String tempString = redirectUrl.substring(redirectUrl.indexOf("://")+3);
				// With no "/" after the host, indexOf gives -1 and substring throws, which the
				// catch turns into ErrorInParsing. With no "://", indexOf gives -1, so the first
				// cut starts at index 2.
				domain = tempString.substring(0, tempString.indexOf("/"));
			} else domain = "";
		}catch(Exception e){
			YLog.e("videoadsdk_", "VastXMLResponseParser:domainParser: domain parsing has an exception for redirectUrl:"+redirectUrl, Constants.LogSensitivity.YAHOO_SENSITIVE);
			domain = "ErrorInParsing" ;
		}
		return domain;
	}

	//this is to handle multiple adtags concept
	private String extractFirstAd(String multipleadXML){
		// Finds the first closing Ad tag. The text from the start up to that tag is kept, and
		// everything after it, including later Ad elements, is dropped.
		int adEndIndex = multipleadXML.indexOf("</Ad>");
		if (adEndIndex < 0)
			return multipleadXML;
		String extractedadXML = multipleadXML.substring(0,adEndIndex) ;
		StringBuffer adXML = new StringBuffer() ;
		adXML.append(extractedadXML);
		// Re-closes the cut Ad and the VAST root, which makes the result well formed again when Ad
		// sits directly under VAST.
		adXML.append("</Ad></VAST>");
		return adXML.toString();
	}

	/**
	 * Writes the DOM tree as UTF-8 XML with an XML declaration and four-space indentation.
	 * Transformer errors propagate to the caller.
	 */
	public static void printDocument(Document doc, OutputStream out)
			throws IOException, TransformerException {
		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer transformer = tf.newTransformer();
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
		transformer.setOutputProperty(OutputKeys.METHOD, "xml");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");

		transformer.transform(new DOMSource(doc),
				new StreamResult(new OutputStreamWriter(out, "UTF-8")));
	}

	/**
	 * Runs extraction in a fixed element order. Because VASTAdTagURI is read here, updateAdObject
	 * sees the redirect URL as soon as this call returns.
	 */
	private void vastAdResponseParser(Document document)
			throws SAXException, IOException {
		/*
		 * Update AdObject from XML response
		 */
		extractAdObjectDetails(document, "Ad", "id");
		extractAdObjectDetails(document, "Creative", "AdID");
		extractAdObjectDetails(document, "VASTAdTagURI", null);
		extractAdObjectDetails(document, "Impression", null);
		extractAdObjectDetails(document, "Error", null);
		extractAdObjectDetails(document, "Tracking", "event");
		extractAdObjectDetails(document, "MediaFile", "type");
		extractAdObjectDetails(document, "ClickThrough", null);
		extractAdObjectDetails(document, "ClickTracking", null);

	}

	/*	Method: extractAdObjectDetails
	 *  mDocument - parsed XML document using DOM
	 *  xmlNodeName - interested to retrieve data from (eg Ad, Creative,etc)
	 *  attributeName - to find the node inside the xmlNodeName. (eg inside Ad,to find an id)
	 * 
	 */
	private  void extractAdObjectDetails(Document mDocument, String xmlNodeName, String attributeName) {
		// getElementsByTagName matches every descendant of the root with this name, in document
		// order, so nested and repeated elements are all visited.
		NodeList nodeList  = mDocument.getDocumentElement().getElementsByTagName(xmlNodeName);
		// Declared outside the loop, so when attributeName is null it stays null for every node.
		String nodeAttributeName = null;

		if (nodeList!= null) {
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node tempNode = nodeList.item(i);
				if (tempNode instanceof Element) {

					// Per the DOM API, getAttribute returns an empty string when the attribute is
					// absent.
					if(attributeName !=null)
						nodeAttributeName = ((Element) tempNode).getAttribute(attributeName);


					// Elements whose text is empty or only whitespace are skipped for every
					// element name, even when they carry a useful attribute.
					if(tempNode.getTextContent()!= null && !tempNode.getTextContent().trim().equals("") ){
						if (Constants.VastXMLElements.Ad.toString().equals(xmlNodeName)) {
							YLog.d("videoadsdk_", "VastXMLResponseParser:extractAdObjectDetails: updating adId: "+nodeAttributeName, Constants.LogSensitivity.YAHOO_SENSITIVE);
							// adId is set only while it is still the empty string, so the first Ad
							// id to arrive wins over later wrapper documents.
							if("".equals(AdObject.adId))
								AdObject.adId = nodeAttributeName;
						}

						if (Constants.VastXMLElements.Creative.toString().equals(xmlNodeName)) {
							YLog.d("videoadsdk_", "VastXMLResponseParser:extractAdObjectDetails: updating adId: "+nodeAttributeName, Constants.LogSensitivity.YAHOO_SENSITIVE);
							// Unlike adId, creativeAdId is overwritten, so the last Creative seen
							// across the chain wins.
							AdObject.creativeAdId = nodeAttributeName;
						}

						if (Constants.VastXMLElements.Impression.toString().equals(xmlNodeName)) {
							YLog.d("videoadsdk_", "VastXMLResponseParser:extractAdObjectDetails: updating impression beacons", Constants.LogSensitivity.YAHOO_SENSITIVE);
							AdObject.impression.add(tempNode.getTextContent().trim());
						}

						if (Constants.VastXMLElements.Error.toString().equals(xmlNodeName)) {
							YLog.d("videoadsdk_", "VastXMLResponseParser:extractAdObjectDetails: updating error beacons", Constants.LogSensitivity.YAHOO_SENSITIVE);
							AdObject.error.add(tempNode.getTextContent().trim());
						}

						//tracking beacons are kept in their own map, separate from action
						if (Constants.VastXMLElements.Tracking.contains(nodeAttributeName)) {
							YLog.d("videoadsdk_", "VastXMLResponseParser:extractAdObjectDetails: updating tracking beacons", Constants.LogSensitivity.YAHOO_SENSITIVE);
							// URLs for the same event name are appended to one list, so tracking
							// URLs for that event from the inline ad and from its wrappers
							// accumulate together.
							if (AdObject.tracking.containsKey(nodeAttributeName)) {
								AdObject.tracking.get(nodeAttributeName).add(tempNode.getTextContent().trim());
							} else {
								LinkedList<String> urlSet = new LinkedList<String>();
								urlSet.add(tempNode.getTextContent().trim());
								AdObject.tracking.put(nodeAttributeName, urlSet );
							}
						}

						if (Constants.VastXMLElements.Action.contains(nodeAttributeName)) {
							YLog.d("videoadsdk_", "VastXMLResponseParser:extractAdObjectDetails: updating action beacons", Constants.LogSensitivity.YAHOO_SENSITIVE);
							if (AdObject.action.containsKey(nodeAttributeName)) {
								AdObject.action.get(nodeAttributeName).add(tempNode.getTextContent().trim());
							} else {
								LinkedList<String> urlSet = new LinkedList<String>();
								urlSet.add(tempNode.getTextContent().trim());
								AdObject.action.put(nodeAttributeName, urlSet );
							}
						}

						if (Constants.VastXMLElements.MediaFile.toString().equals(xmlNodeName)) {
							// Only MediaFile entries typed video/mp4 become ad URLs; every other
							// type is ignored.
							if("video/mp4".equals(nodeAttributeName) ){
								YLog.d("videoadsdk_", "VastXMLResponseParser:extractAdObjectDetails: updating media files", Constants.LogSensitivity.YAHOO_SENSITIVE);
								AdObject.adUrls.add(tempNode.getTextContent().trim());
							}
						}

						if (Constants.VastXMLElements.VASTAdTagURI.toString().equals(xmlNodeName)) {
							if(tempNode.getTextContent().trim() != null || tempNode.getTextContent().trim().equals("")){
								YLog.d("videoadsdk_", "VastXMLResponseParser:extractAdObjectDetails: updating rediretURL", Constants.LogSensitivity.YAHOO_SENSITIVE);
								// A later VASTAdTagURI in the same document overwrites an earlier
								// one, so the last one found is the one followed.
								AdObject.redirectUrl = tempNode.getTextContent().trim();
							}
						}

						if (Constants.VastXMLElements.ClickThrough.toString().equals(xmlNodeName)) {
							YLog.d("videoadsdk_", "VastXMLResponseParser:extractAdObjectDetails: updating ClickThrough URL", Constants.LogSensitivity.YAHOO_SENSITIVE);
							// The last ClickThrough wins, while ClickTracking URLs below
							// accumulate in a list.
							AdObject.clickThroughUrl = tempNode.getTextContent().trim();
						}

						if (Constants.VastXMLElements.ClickTracking.toString().equals(xmlNodeName)) {
							YLog.d("videoadsdk_", "VastXMLResponseParser:extractAdObjectDetails: updating ClickTracking URL", Constants.LogSensitivity.YAHOO_SENSITIVE);
							AdObject.clickTracking.add(tempNode.getTextContent().trim());
						}

					}
				}
			}
		}
	}
}
