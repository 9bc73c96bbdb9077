/*
 * Supplies Tracker behaviour shared by subclasses: ad events and timing events become generic
 * events passed to logGenericEvent, and a tracking code is read from a partner properties file.
 * readTsrcFromProps loads the file through obtainProperties, then accepts the code only when
 * verifyPartnerSignature confirms its DSA signature against the embedded public key. Every failure
 * along the way is logged and leads to the caller's default.
 */
package com.zaldedex.android.core.util;

import android.content.Context;

import com.zaldedex.android.core.BaseObject;
import com.yahoo.mobile.client.share.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Properties;

/**
 * Base Tracker implementation that logs failures instead of throwing them.
 */
public abstract class BaseTracker extends BaseObject implements Tracker {

	// testing strings
	private static final String OLD_TEST = "com.zaldedex.sportacular_tsrc=partnerapp\n" //
	+ "com.zaldedex.sportacular_sig=302C02140B2F97D6D9B1A1689018914FF1853CBA305DEA4802140C0F42875700C765B926F83CB0C70CD7B304AA14\n";
	/**
	 * Both test strings carry the same tsrc and signature, but under the old and new signature
	 * keys, exercising the fallback in readTsrcFromProps.
	 */
	private static final String NEW_TEST = "com.zaldedex.sportacular_tsrc=partnerapp\n" //
	+ "com.zaldedex.sportacular_tsrc_sig=302C02140B2F97D6D9B1A1689018914FF1853CBA305DEA4802140C0F42875700C765B926F83CB0C70CD7B304AA14\n";

	private static final String PARTNER_PROP_FILE_LOC = "/system/etc/yahoo/partner.properties";

	/**
	 * Hex of an X.509-encoded DSA public key, decoded and parsed on every verification.
	 */
	private static final String SIG_PUB_KEY = "308201b83082012c06072a8648ce3804013082011f02818100fd7f53811d75122952df4a9c2eece4e7f611b7523cef4400c31e3f80b65126694"
			+ "55d402251fb593d8d58fabfc5f5ba30f6cb9b556cd7813b801d346ff26660b76b9950a5a49f9fe8047b1022c24fbba9d7feb7c61bf83b57e7c6a8a6150f04fb83f6d3c51ec30235541"
			+ "35a169132f675f3ae2b61d72aeff22203199dd14801c70215009760508f15230bccb292b982a2eb840bf0581cf502818100f7e1a085d69b3ddecbbcab5c36b857b97994afbbfa3ae"
			+ "a82f9574c0b3d0782675159578ebad4594fe67107108180b449167123e84c281613b7cf09328cc8a6e13c167a8b547c8d28e0a3ae1e2bb3a675916ea37f0bfa213562f1fb627a0124"
			+ "3bcca4f1bea8519089a883dfe15ae59f06928b665e807b552564014c3bfecf492a03818500028181009af11a1229615bd856b32b1e0bfc858b973bb5d677d8ee5b5dd3a06fca3331ea"
			+ "dfbf92cb7263802de11c4d20bc7747113193274e2515c9b28ecd259d7ee89130bf865a54660f92f7bd3d70d01518e9c93be13ab86d858317a16934933999e43508e9565b5d733ae9e"
			+ "a855d2ee6444c6745a11d16fd4bd299a76eb611b00eb024";

	/**
	 * Prefix for the property keys; a null name becomes the text "null" through String.valueOf.
	 */
	private String packageName;

	public BaseTracker(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public void logAdEvent(Context context, String eventName) {
		try {
			// The event name gets an "Ads_" prefix, and the context's simple class name is the
			// single parameter value.
			logGenericEvent("Ads_" + eventName, "Context", context.getClass().getSimpleName());
		}
		catch (Exception x) {
			log().error(x);
		}
	}

	@Override
	public void logEventTime(String eventName, Class<?> owner, long millis) {
		// Buckets are half-open: 4500 ms fails the first three tests and matches millis < 5000,
		// giving "2-5s"; negative values land in "0-1s".
		String rangeLabel = null;

		if (millis < 1000) {
			rangeLabel = "0-1s";
		}
		else if (millis < 2000) {
			rangeLabel = "1-2s";
		}
		else if (millis < 5000) {
			rangeLabel = "2-5s";
		}
		else if (millis < 10000) {
			rangeLabel = "5-10s";
		}
		else if (millis < 30000) {
			rangeLabel = "10-30s";
		}
		else if (millis < 60000) {
			rangeLabel = "30-60s";
		}
		else if (millis < 300000) {
			rangeLabel = "60-300s";
		}
		else if (millis < 3600000) {
			rangeLabel = "300-3600s";
		}

		// Durations of an hour or more leave rangeLabel null, so nothing is logged.
		if (!StrUtl.isEmpty(rangeLabel)) {
			logGenericEvent(eventName, owner.getSimpleName(), rangeLabel);
		}
	}

	/**
	 * Gets tracking code from partner.properties file.
	 * 
	 * @param defaultTsrc
	 * @return tsrc
	 */
	protected String readTsrcFromProps(String defaultTsrc) {
		String tsrc;
		try {
			// For package name p the keys are p_tsrc_sig, p_sig and p_tsrc.
			String sigKey = new StringBuilder(String.valueOf(packageName)).append("_tsrc_sig").toString();
			String oldSigKey = new StringBuilder(String.valueOf(packageName)).append("_sig").toString();
			String tsrcKey = new StringBuilder(String.valueOf(packageName)).append("_tsrc").toString();

			Properties properties = obtainProperties();
			tsrc = properties.getProperty(tsrcKey);
			String sig = properties.getProperty(sigKey);
			// The newer _tsrc_sig key wins; the _sig key is read only when it is missing or empty.
			if (StrUtl.isEmpty(sig)) {
				sig = properties.getProperty(oldSigKey);
			}
			// The signature covers the tsrc value itself, so an unsigned or altered code falls
			// through to the default.
			if (!StrUtl.isEmpty(sig) && !StrUtl.isEmpty(tsrc) && verifyPartnerSignature(sig, tsrc)) {
				log().debug("TSRC found in partner.properties: '%s'", tsrc);
				return tsrc;
			}

		}
		catch (Exception x) {
			log().error(x);
		}

		log().debug("TSRC not found in partner.properties -- default: '%s'", defaultTsrc);
		tsrc = defaultTsrc;
		return tsrc;
	}

	private Properties obtainProperties() {
		final int debug = 0; // 1 or 2 for debug values to check else for actual value

		Properties prop = new Properties();
		try {
			if (debug == 1) {
				prop.load(StrUtl.toInputStream(OLD_TEST));
			}
			else if (debug == 2) {
				prop.load(StrUtl.toInputStream(NEW_TEST));
			}
			else {
				File file = new File(PARTNER_PROP_FILE_LOC);
				FileInputStream in = new FileInputStream(file);
				try {
					prop.load(in);
				}
				finally {
					in.close();
				}
			}
		}
		catch (Exception x) {
			log().error(x);
		}
		// On any read failure the returned Properties may be empty, so lookups yield null and the
		// caller falls back to its default.
		return prop;
	}

	private boolean verifyPartnerSignature(String hexSignature, String partner) {
		try {
			KeyFactory factory = KeyFactory.getInstance("DSA");

			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Util.hexStringToByteArray(SIG_PUB_KEY));
			PublicKey pubKey = factory.generatePublic(keySpec);

			Signature sig = Signature.getInstance("SHA1withDSA");
			sig.initVerify(pubKey);
			// The signed bytes are the UTF-8 encoding of the tsrc; a malformed hex signature or
			// key throws and is reported as false.
			sig.update(partner.getBytes("UTF-8"));
			if (sig.verify(Util.hexStringToByteArray(hexSignature))) {
				return true;
			}
		}
		catch (Exception x) {
			log().error(x);
		}
		return false;
	}

}
