package com.yahoo.mobile.client.share.logging;

import com.yahoo.kiwi.io.Files;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.util.Util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * Reads an external configuration file (config.properties in the debug folder).
 * Each key=value line must be followed by a line holding its signature. The file is
 * only loaded when every signature verifies against the built-in DSA public key.
 */
public final class ExternalConfigBase {
    /**
     * One shared instance for the whole process. reload() clears and refills this same object
     * rather than replacing it.
     */
    private static Properties sProps;
    
    static {
        sProps = new Properties();
        // Runs once at class load, so the properties are filled before any instance exists.
        reload();
    }
    
    protected ExternalConfigBase() {
        // Every new instance reads the file again, replacing what was loaded before.
        reload();
    }
    
    /**
     * Clears the current properties and loads them again from the external config file.
     */
    public static void reload () {
        // Cleared first, so a missing, unverifiable or unreadable file leaves no properties at all
        // rather than the previous set.
        sProps.clear();

        InputStream is = null;
        
        try {
            if (Log.sLogLevel <= Log.LEVEL_INFO) {
                Log.i( "ExternalConfig", "com.yahoo.log." + ApplicationBase.getStringConfig("APP_ID") + ": Loading external properties" );
            }
            
            final String mainConfigFileLocation = DebugHelperBase.getDebugFilePath() + "/" + "config.properties";
            

            File file = new File(mainConfigFileLocation);
            // A missing file is not an error; the properties simply stay empty.
            if (!file.exists()){
                if (Log.sLogLevel <= Log.LEVEL_INFO) {
                    Log.i("ExternalConfig", "No external config");
                }
                return;
            }
            String key = "308201b83082012c06072a8648ce3804013082011f02818100fd7f53811d75122952df4a9c2eece4e7f611b7523cef4400c31e3f80b6512669455d402251fb593d8d58fabfc5f5ba30f6cb9b556cd7813b801d346ff26660b76b9950a5a49f9fe8047b1022c24fbba9d7feb7c61bf83b57e7c6a8a6150f04fb83f6d3c51ec3023554135a169132f675f3ae2b61d72aeff22203199dd14801c70215009760508f15230bccb292b982a2eb840bf0581cf502818100f7e1a085d69b3ddecbbcab5c36b857b97994afbbfa3aea82f9574c0b3d0782675159578ebad4594fe67107108180b449167123e84c281613b7cf09328cc8a6e13c167a8b547c8d28e0a3ae1e2bb3a675916ea37f0bfa213562f1fb627a01243bcca4f1bea8519089a883dfe15ae59f06928b665e807b552564014c3bfecf492a03818500028181009af11a1229615bd856b32b1e0bfc858b973bb5d677d8ee5b5dd3a06fca3331eadfbf92cb7263802de11c4d20bc7747113193274e2515c9b28ecd259d7ee89130bf865a54660f92f7bd3d70d01518e9c93be13ab86d858317a16934933999e43508e9565b5d733ae9ea855d2ee6444c6745a11d16fd4bd299a76eb611b00eb024";
            // The file is read once: its signatures are checked on these bytes and the same bytes
            // go to Properties.load, so only content where every line passes reaches the load.
            byte[] data = Files.toByteArray(file, -1);
            boolean isValid = verify(key, data);
            if (!isValid){
                if (Log.sLogLevel <= Log.LEVEL_ERROR){
                    Log.e("ExternalConfig", "The external config file could not be verified.");
                }
                return; 
            }
            is = new ByteArrayInputStream(data);
            sProps.load(is);
            
            // Every loaded key and value goes to the info log.
            for(final Object k : sProps.keySet()) {            
                if (Log.sLogLevel <= Log.LEVEL_INFO) {                
                    Log.i("ExternalConfig", "com.yahoo.log." + ApplicationBase.getStringConfig("APP_ID") + ": k=" + k + ", v=" + sProps.get(k));
                }                
            }            
            
        } catch ( IOException ioe ) {
            if( Log.sLogLevel <= Log.LEVEL_ERROR ) {          
                Log.e("ExternalConfig", "com.yahoo.log." + ApplicationBase.getStringConfig("APP_ID")+ ": ", ioe );
            }
        } finally {
            // Closing in finally covers both a completed load and an IOException thrown by load.
            try {
                if (is != null){
                    is.close();
                }
            } catch (IOException e) {
                //No more recovery needed.
            }
        }
    }
    
    //***************************************************************************************************************************************
    /**
     * Verifies if the config file is valid using the key and the file. 
     * @param key the public key in hex format.
     * @param data the bytes of the file containing the properties and their signatures. 
     * @return true if the values in the file were not modified or false if modification was detected.  
     */
    private static boolean verify(String key, byte[] data){
        // The key is hex text. It goes through Util.hexStringToByteArray and is then wrapped as an
        // X509EncodedKeySpec for a DSA KeyFactory.
        if(Util.isEmpty(key)){
            throw new IllegalArgumentException("The key can not be null or empty.");
        }
        List<Content> lines = null;
        PublicKey pubKey = null;
        Signature signature = null;
                    
        boolean isValid = false; 
       try{
           
           lines = readLinesFromFile(data);
           // An empty file, or one with only signature-less lines that were dropped, counts as
           // unverified.
           if (lines == null || lines.size() == 0)
               return false;
           // Generate KeyFactory and pub key
           KeyFactory kf = KeyFactory.getInstance("DSA");
           if (kf != null) {
               if (key != null && key.length() > 0) {
                   X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(Util.hexStringToByteArray(key));
                   pubKey = kf.generatePublic(pubKeySpec);
                   
                   signature = Signature.getInstance("SHA1withDSA");
                   signature.initVerify(pubKey);
                   
                   // One Signature object is reused for every line. Each verify() call resets it
                   // to its state right after initVerify, so each line is checked on its own.
                   isValid = verifyContent(lines, null, signature);
               }       
           }           
       } catch(Exception e) {
           if (Log.sLogLevel <= Log.LEVEL_DEBUG) {
               Log.d("ExternalConfig", "config.properties ignored. Either the file does not exist or the signature is not valid!");
           }
       }
       return isValid;
    }
    
    /**
     * Verifies the signature of the content. 
     * @param content the content to verify.
     * @param encoding not used, the content is always read as UTF-8.
     * @param signature the signature to use.
     * @return true if the signature is valid.
     * @throws IOException when a line can not be encoded.
     * @throws SignatureException
     */
    private static boolean verifyContent(List<Content> content, String encoding, Signature signature) throws IOException, SignatureException {
        
        // verify() already returns false for an empty list, so this throw is reached only by other
        // callers.
        if (null == content || content.isEmpty()) {
            throw new IllegalArgumentException("The contents object can not be null.");
        }
        if (Util.isEmpty(encoding)) {
        }

        if (null == signature) {
            throw new IllegalArgumentException("The Signature object can not be null.");
        }

        // Verify each key/value line against its signature.
        for (Content line : content) {
            // The signed bytes are the exact line text as read, without its line terminator,
            // encoded as UTF-8.
            signature.update(readBytesFromString(line.getKeyValuePair(), null));
            // Checking stops at the first failing line; the file is accepted only if every line
            // verifies.
            if (!(signature.verify(Util.hexStringToByteArray(line.getSignature())))) {
                //at least one line is invalid, the file has been tampered with.
                return false;
            }
        }
        return true;
    }
    
    /**
     * Parses the lines of the properties file.
     * @param propertiesFile the bytes of the properties file.
     * @return the content of the file.
     * @throws IOException when a problem reading or opening the file occurs. 
     */
    private static List<Content> readLinesFromFile(byte[] propertiesFile) throws IOException {
        // Parsing rules: a line containing '=' starts a new entry. Any other non-empty line is the
        // signature of the entry before it; once that entry has its signature, such a line starts
        // a new entry (Properties.load also reads ':' and spaces as separators), so it must be
        // signed too. Comment lines containing '=' also count as entries.
        List<Content> lines = new ArrayList<Content>();
        
        if (propertiesFile != null) {
            BufferedReader bufferReader = null;
            try {
                bufferReader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(propertiesFile), "UTF8"));

                // Read the properties.
                String line = null;
                while ((line = bufferReader.readLine()) != null) {
                    // Lowercasing does not change whether '=' is present. The stored line keeps
                    // its original case, which is what gets verified.
                    if (line.toLowerCase(Locale.US).contains("=") || (!Util.isEmpty(line) && !lines.isEmpty() && lines.get(lines.size() -1).getSignature() != null)){
                        Content content = new Content(line, null);
                        lines.add(content);
                    }else{
                          // The previous entry is fetched before the empty check. An empty or
                          // signature line before any '=' line therefore throws
                          // IndexOutOfBoundsException.
                          Content content = lines.get(lines.size() -1);
                        if (!Util.isEmpty(line)){
                            // The first character of a signature line is dropped, e.g. "x3a0f" is
                            // stored as "3a0f".
                            content.setSignature(line.substring(1));
                            lines.set(lines.size() -1,content);
                        }
                    
                    }
                }
            } finally {
                if (bufferReader != null) {
                    try {
                        bufferReader.close();
                    } catch (IOException e) {
                        //No more recovery needed.
                    }
                }
            }
        }
        return lines;
    }

    /**
     * Converts a String into a byte array to use in the verification and signing algorithms. 
     * @param str the string to convert.
     * @param encoding the desired encoding.
     * @return the byte representation of the string.
     * @throws UnsupportedEncodingException if the encoding used by the client is not supported.
     */
    private static byte[] readBytesFromString(String str, String encoding) throws UnsupportedEncodingException {
        // An empty string gives null rather than an empty array.
        if (Util.isEmpty(str)) {
            str = null;
        }

        // A null or empty encoding means UTF-8, matching how readLinesFromFile decodes the file.
        if (Util.isEmpty(encoding)) {
            encoding = "UTF-8";
        }

        byte[] bytes = null;
        if (str != null) {
            bytes = str.getBytes(encoding);
        }
        return bytes;
    }
}
