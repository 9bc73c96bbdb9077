/*
 * Holds one fan's team-news subscriptions and finds one by team csnid or by full Yahoo id. Each
 * lookup scans the list in order and returns the first match, or null when nothing matches. The
 * list must not be null, or both lookups throw.
 */
package com.yahoo.citizen.vdata.data.alerts;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;

import java.util.List;

public class AlertTeamNewsMVO extends BaseObject {
	private final String fanId;
	private final List<AlertTeamNewsSubscriptionMVO> subscriptions;
	
	public AlertTeamNewsMVO(final String fanId, final List<AlertTeamNewsSubscriptionMVO> subscriptions) {
		this.fanId = fanId;
		this.subscriptions = subscriptions;		
	}

	public String getFanId() { return fanId; }
	public List<AlertTeamNewsSubscriptionMVO> getSubscriptions() { return subscriptions; }
	
	/**
	 * Compares the argument with each subscription's getTeamId, so the csnid is matched against
	 * that field.
	 */
	public AlertTeamNewsSubscriptionMVO getTeamSubscriptionByCsnId(final String teamCsnId) {
		AlertTeamNewsSubscriptionMVO ret = null;
		for (final AlertTeamNewsSubscriptionMVO s : subscriptions) {
			if (StrUtl.equals(teamCsnId, s.getTeamId())) {
				ret = s;
				break;
			}
		}
		return ret;
	}
	
	public AlertTeamNewsSubscriptionMVO getTeamSubscriptionByYahooId(final String yahooId) {
		AlertTeamNewsSubscriptionMVO ret = null;
		for (final AlertTeamNewsSubscriptionMVO s : subscriptions) {
			if (StrUtl.equals(yahooId, s.getYahooIdFull())) {
				ret = s;
				break;
			}
		}
		return ret;
	}
	
	@Override
	public String toString() {
		return "AlertTeamNewsMVO [fanId=" + fanId + ", subscriptions=" + subscriptions + "]";
	}
}
