/*
 * Static helpers that detect Bango URIs by string prefix and append Bango parameters to one; each
 * prints and swallows any exception.
 */
package com.yahoo.citizen.android.core.ads;

import java.net.URI;

public final class BangoUriFormatter {
    
    private BangoUriFormatter() {}
    
    public static final boolean isBangoURI(URI uri) {

        boolean ret = false;
        
        try {
            if (uri != null) {
                
                String asUri = uri.toString();
                if (!isEmpty((asUri))) {
                    ret = (asUri.startsWith("http://bango.net") || asUri.startsWith("bango.net"));
                }
            } 
        } catch (Exception ex) {
            System.err.println(ex.getMessage());
            ex.printStackTrace();
        }
        return ret;
    }

    public static final URI appendBangoParams(URI uri, String device, String enviroment, String spaceId) {

        try {
            if (uri != null) {

                String inclDevice = (isEmpty(device) ? "" : "&b_i=" + device);
                String formattedUri = String.format("%s%s&referrer=%%2F%s%%2F%s", uri.toString(), inclDevice, enviroment, spaceId);

                return new URI(formattedUri);
            }
        } catch (Exception ex) {

            System.err.println(ex.getMessage());
            ex.printStackTrace();            
        }
        // Reached for a null uri or when the formatted string is not a valid URI.
        return null;
    }

    private static final boolean isEmpty(String toTest) {

        return toTest == null || toTest.trim().length() == 0;
    }
}
