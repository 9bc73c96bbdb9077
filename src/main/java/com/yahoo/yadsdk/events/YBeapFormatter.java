package com.yahoo.yadsdk.events;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 
 * This class formats the event data to BEAP string
 *
 */
public class YBeapFormatter {
    private static final String BEAP_KEY_VAL_SEPARATOR = "$";
    
    /**
     * Returns a string representation of the event data dictionary passed to it in the BEAP format
     * 
     * @param eventData the event data object
     * @return String representation of the event data dictionary in the BEAP format
     */
    protected String eventDataToString(YEventData eventData) {
        // Output looks like "k1$v1,k2$v2". Order follows HashMap iteration. Keys and values are
        // not escaped, so a "$" or "," inside them cannot be told apart from the separators.
        StringBuilder eventString = new StringBuilder();
        
        HashMap<String, String> eventDataDictionary = eventData.getEventDataHashMap();      
        Set<String> eventDataKeySet = eventDataDictionary.keySet();
        Iterator<String> keyIterator = eventDataKeySet.iterator();  

        boolean seperator = false;
        while (keyIterator.hasNext())
        {
          String key = keyIterator.next();
          String value = eventDataDictionary.get(key);
          
          // Pairs with a null or empty key or value are dropped entirely.
          if(null == key || null == value || "".equals(key) || "".equals(value)) {
              // Ignore this key
              continue;
          }
          // The comma is added only after a pair has been written, so skipped entries leave no
          // stray commas.
          if(seperator){
              eventString.append(",");
          }
          eventString.append(key);
          eventString.append(BEAP_KEY_VAL_SEPARATOR);
          eventString.append(value);
          seperator= true;
        }
        return eventString.toString();
        
    }

}
