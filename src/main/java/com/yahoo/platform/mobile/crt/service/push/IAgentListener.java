package com.yahoo.platform.mobile.crt.service.push;

public class IAgentListener {
}
