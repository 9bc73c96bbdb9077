package com.yahoo.mobile.client.share.account;

/**
 * Turns another name of a user (e.g. an email address) into their Yahoo id.
 */
public interface IExchangeYid {
    /** @return the Yahoo id, or null when the name is unknown. */
    String getYidFromAlternativeName(String alternativeName);
}
