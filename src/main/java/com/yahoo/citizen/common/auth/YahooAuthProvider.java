/*
 * Declares how callers check for, fetch, invalidate, create for a username, and renew a YahooAuth,
 * where creation and renewal may throw.
 */
package com.yahoo.citizen.common.auth;

public interface YahooAuthProvider {
  public boolean isYahooAuthPresent();

  public YahooAuth getYahooAuth();

  public void invalidateYahooAuth(boolean clearInDB);

  public YahooAuth newYahooAuth(String username) throws Exception;

  public YahooAuth renewYahooAuth() throws Exception;
}
