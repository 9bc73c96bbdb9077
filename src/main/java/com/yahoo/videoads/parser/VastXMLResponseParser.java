package com.yahoo.videoads.parser;

public class VastXMLResponseParser {
}
