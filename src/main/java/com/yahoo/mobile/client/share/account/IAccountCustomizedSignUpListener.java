package com.yahoo.mobile.client.share.account;

public class IAccountCustomizedSignUpListener {
}
