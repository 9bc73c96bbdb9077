package com.yahoo.mobile.client.share.account.model.exception;

public class MembershipException extends Exception {
}
