/*
 * A checked exception that adds no message, constructor or field of its own.
 */
package com.yahoo.mobile.client.share.account.json;

public class MemberShipException extends Exception {
}
