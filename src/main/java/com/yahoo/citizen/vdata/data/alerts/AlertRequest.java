/*
 * Tracks one queued alert subscription change: what to change, the messaging request type,
 * creation time, first failure time and processing state. The copy constructor keeps the dates and
 * state but swaps the request type, so a re-issued request keeps its original timing.
 */
package com.yahoo.citizen.vdata.data.alerts;

import com.yahoo.citizen.common.DateUtil;
import com.yahoo.mobile.ysports.extern.messaging.MessagingRequest;

import java.util.Date;

public class AlertRequest {
	private AlertAddContextIdMVO mAlertAddMvo;
	private MessagingRequest.MessagingRequestType mRequestType;
	private Date mCreateDate;
	private Date mFirstFailDate;
	private AlertRequestState mRequestState;
	
	/**
	 * Requests start as NOT_PROCESSED. setRequestState can set any value, so no order of
	 * transitions is enforced.
	 */
	public enum AlertRequestState {
		NOT_PROCESSED, PROCESSED_OK, PROCESSED_FAIL
	}
	
	public AlertRequest(AlertAddContextIdMVO alertAddMvo, MessagingRequest.MessagingRequestType requestType) {
		this.mAlertAddMvo = alertAddMvo;
		this.mRequestType = requestType;
		// The creation time is taken from DateUtil.getNow(). The first-fail date stays null until
		// setFirstFailDate is called.
		this.mCreateDate = DateUtil.getNow();
		this.mRequestState = AlertRequestState.NOT_PROCESSED;
	}
	
	/**
	 * Copy constructor with a new request type
	 */
	public AlertRequest(AlertRequest request, MessagingRequest.MessagingRequestType requestType) {
		// The source's alertAddMvo and Date objects are shared, not copied.
		this.mAlertAddMvo = request.getAlertAddMvo();
		this.mRequestType = requestType;
		this.mCreateDate = request.getCreateDate();
		this.mFirstFailDate = request.getFirstFailDate();
		this.mRequestState = request.getRequestState();
	}

	public AlertAddContextIdMVO getAlertAddMvo() {
		return mAlertAddMvo;
	}

	public MessagingRequest.MessagingRequestType getRequestType() {
		return mRequestType;
	}
	
	public Date getCreateDate() {
		return mCreateDate;
	}
	
	public Date getFirstFailDate() {
		return mFirstFailDate;
	}
	
	/**
	 * Overwrites whatever is stored; whether the date really is the first failure is left to the
	 * caller.
	 */
	public void setFirstFailDate(Date d) {
		mFirstFailDate = d;
	}
	
	public AlertRequestState getRequestState() {
		return mRequestState;
	}
	
	public void setRequestState(AlertRequestState requestState) {
		this.mRequestState = requestState;
	}

	@Override
	public String toString() {
		return "AlertRequest [mAlertAddMvo=" + mAlertAddMvo
				+ ", mRequestType=" + mRequestType + ", mCreateDate="
				+ mCreateDate + ", mFirstFailDate=" + mFirstFailDate
				+ ", mRequestState=" + mRequestState + "]";
	}
}
