/*
 * Looks up a tsrc value for a given package in a partner properties file on the system partition.
 * It accepts that value only if a DSA signature over it verifies against the embedded public key,
 * and otherwise returns the caller's default. readTsrcFromProps derives three property keys from
 * the package name and loads the entries through obtainProperties. It prefers the newer signature
 * key over the older one, then passes the signature and value to verifyPartnerSignature. A missing
 * file, missing entry, bad signature or thrown exception all end in the default, so callers get
 * either a verified non-empty value or their own default.
 */
package com.yahoo.citizen.android.core.util;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Properties;

public class TSrcReader extends BaseObject {

    // For testing various TSRC configs
    private static final String NEW_TEST 
        = "com.zaldedex.sportacular_tsrc=metropcsapp\n" 
        + "com.zaldedex.sportacular_tsrc_sig=302C02140B2F97D6D9B1A1689018914FF1853CBA305DEA4802140C0F42875700C765B926F83CB0C70CD7B304AA14\n"; 

    /**
     * Same value and signature as NEW_TEST, but the signature sits under the older "_sig" key, so
     * this input drives the fallback lookup in readTsrcFromProps; it is loaded only when
     * obtainProperties' debug local is 1.
     */
    private static final String OLD_TEST 
        = "com.zaldedex.sportacular_tsrc=metropcsapp\n"
        + "com.zaldedex.sportacular_sig=302C02140B2F97D6D9B1A1689018914FF1853CBA305DEA4802140C0F42875700C765B926F83CB0C70CD7B304AA14\n";
    
    // Partner.properties file
    private static final String PARTNER_PROP_FILE_LOC = "/system/etc/yahoo/partner.properties"; 

    /**
     * Hex text of an X.509-encoded public key, turned into bytes by StrUtl.hexStringToByteArray
     * and parsed as a DSA key in verifyPartnerSignature; only signatures made with the matching
     * private key verify.
     */
    private static final String SIG_PUB_KEY = 
        "308201b83082012c06072a8648ce3804013082011f02818100fd7f53811d75122952"
                + "df4a9c2eece4e7f611b7523cef4400c31e3f80b6512669455d402251fb593d8d58fa"
                + "bfc5f5ba30f6cb9b556cd7813b801d346ff26660b76b9950a5a49f9fe8047b10" 
                + "22c24fbba9d7feb7c61bf83b57e7c6a8a6150f04fb83f6d3c51ec30235541" 
                + "35a169132f675f3ae2b61d72aeff22203199dd14801c70215009760508f152" 
                + "30bccb292b982a2eb840bf0581cf502818100f7e1a085d69b3ddecbbcab5c" 
                + "36b857b97994afbbfa3aea82f9574c0b3d0782675159578ebad4594fe6710" 
                + "7108180b449167123e84c281613b7cf09328cc8a6e13c167a8b547c8d28e0a3" 
                + "ae1e2bb3a675916ea37f0bfa213562f1fb627a01243bcca4f1bea8519089a8" 
                + "83dfe15ae59f06928b665e807b552564014c3bfecf492a038185000281810" 
                + "09af11a1229615bd856b32b1e0bfc858b973bb5d677d8ee5b5dd3a06fca33" 
                + "31eadfbf92cb7263802de11c4d20bc7747113193274e2515c9b28ecd259d7" 
                + "ee89130bf865a54660f92f7bd3d70d01518e9c93be13ab86d858317a169349" 
                + "33999e43508e9565b5d733ae9ea855d2ee6444c6745a11d16fd4bd299a76" 
                + "eb611b00eb024";

    
    // ========================================
    // Public: Lookup TSRC in partner.properties
    // ========================================

    public String readTsrcFromProps(String packageName, String defaultValue) {
        // ret first holds the raw property value and is replaced by defaultValue on every
        // rejecting path; for packageName "com.example.app" the keys are "com.example.app_tsrc",
        // "com.example.app_tsrc_sig" and "com.example.app_sig".
        String ret = null;
        try {
            final String newSigKey  = packageName + "_tsrc_sig";       // ie: com.zaldedex.sportacular_tsrc_sig=302C...
            final String oldSigKey  = packageName + "_sig";            // ie: com.zaldedex.sportacular_sig=302C...
            final String tsrcKey    = packageName + "_tsrc";           // ie: com.zaldedex.sportacular_tsrc=metropcsapp
            // obtainProperties returns an empty Properties rather than null when the file is
            // absent or unreadable, so the getProperty calls below yield null instead of throwing.
            final Properties props  = obtainProperties();
            ret                     = props.getProperty(tsrcKey);
            
        	String signature        = props.getProperty(newSigKey);		// Check for new sig format
        	// The new-format signature wins when both are present; the old key is consulted only
        	// when the new one fails StrUtl.isEmpty.
        	if(StrUtl.isEmpty(signature)){
        		signature    		= props.getProperty(oldSigKey);		// If null, check for old sig format
        	}
            
            // Short-circuit order means the cryptographic check runs only once both strings pass
            // StrUtl.isEmpty; a present tsrc with no signature, or with one that does not verify,
            // is discarded for the default.
            if( StrUtl.isEmpty(signature) || StrUtl.isEmpty(ret) || !verifyPartnerSignature(signature, ret) ){
                SLog.v("TSRC not found in partner.properties -- default: '%s'", defaultValue);
                ret = defaultValue;
            } else {
                SLog.v("TSRC found in partner.properties: '%s'", ret);
            }
            
        } catch (Exception e) {
            // Any unexpected failure is logged and treated like a missing entry, so this method
            // itself never throws.
            SLog.e(e);
            SLog.v("TSRC not found in partner.properties -- default: '%s'", defaultValue);
            ret = defaultValue;
        }

        return ret;
    }

    
    // ========================================
    // Private: Retrieve partner.properties
    // ========================================

    private Properties obtainProperties() {
        // 0 reads the real partner file; 1 and 2 load the embedded OLD_TEST or NEW_TEST strings
        // instead.
        final int     debug = 0;  // 1=use OLD_TEST, 2=use NEW_TEST
        final Properties ret = new Properties();

        try {
            if (debug == 1){
                ret.load(StrUtl.toInputStream(OLD_TEST));
            }
            else if (debug == 2){
                ret.load(StrUtl.toInputStream(NEW_TEST));
            }
            else {
                // Production
                final File propertyFile = new File(PARTNER_PROP_FILE_LOC);
                // A missing file is not an error: the empty Properties is returned and the caller
                // falls back to its default.
                if (propertyFile.exists()) {
                    final FileInputStream in = new FileInputStream(propertyFile);
                    // The finally block closes the stream even when load throws; that exception
                    // then reaches the outer catch, which logs it and returns the Properties
                    // object as it stands.
                    try {
                        ret.load(in);
                    } finally {
                        in.close();
                    }
                }
            }
        } catch (Exception e) {
            SLog.e(e);
        }

        return ret;
    }

    
    // ========================================
    // Private: Crypto
    // ========================================

    /*
     * Given tsrc and signature, computes the validity of the tsrc in
     * partner.properties.
     */
    private boolean verifyPartnerSignature(String signature, String tsrc) {
        // The key is rebuilt from hex on every call; the signature is checked as SHA1withDSA over
        // the UTF-8 bytes of tsrc, and the signature text is hex-decoded before verification.
        try {
            final KeyFactory keyFactory       = KeyFactory.getInstance("DSA");
            final byte[] keyBytes             = StrUtl.hexStringToByteArray(SIG_PUB_KEY);
            final X509EncodedKeySpec keySpec  = new X509EncodedKeySpec(keyBytes);
            final PublicKey pk                = keyFactory.generatePublic(keySpec);
            final Signature sig               = Signature.getInstance("SHA1withDSA");
            
            sig.initVerify(pk);
            // The signer must have used the same UTF-8 encoding of the value, or verification
            // fails even for the correct tsrc.
            sig.update(tsrc.getBytes("UTF-8"));

            if (sig.verify(StrUtl.hexStringToByteArray(signature))) {
                return true;
            }
        } catch (Exception e) {
            // Malformed hex, an invalid key or signature encoding, or an unavailable algorithm all
            // land here and count as a failed check.
            SLog.e(e);
        }

        return false;
    }
}
