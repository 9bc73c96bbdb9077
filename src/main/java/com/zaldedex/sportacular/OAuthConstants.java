/*
 * Holds a consumer key and secret pair as public string constants.
 */
package com.zaldedex.sportacular;

public class OAuthConstants
{
    public static final String YAHOO_NEWS_CONSUMER_KEY     = "YOUR_CONSUMER_KEY";
    public static final String YAHOO_NEWS_CONSUMER_SECRET  = "YOUR_CONSUMER_SECRET";
}
