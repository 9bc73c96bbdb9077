/*
 * Holds a subscriber identifier, serialized under the name CSNID, and that subscriber's list of
 * alerts. mergeAlerts folds incoming alerts into the list by event type: it replaces a same-type
 * entry whose subscription id differs and otherwise appends a copy. The copy constructor builds
 * its fresh list through that same merge. Lookups and removals scan the list in order, and each
 * subclass supplies createMergeChangeSet.
 */
package com.yahoo.citizen.vdata.data.alerts;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.collect.Lists;

import java.util.Collection;
import java.util.List;

public abstract class AlertBaseMVO extends BaseObject {
    @SerializedName("CSNID")
    private String csnid;
    /**
     * Public and mutable; getAlerts returns this same list, so callers and the methods here all
     * work on one shared instance.
     */
    public List<AlertMVO> alerts;

    /**
     * Copy constructor
     */
    public AlertBaseMVO(AlertBaseMVO in) {
        csnid = in.getCsnid();
        // The new list starts empty, so the merge below adds each source alert as a copy, unless
        // the source holds two alerts with the same event type.
        alerts = Lists.newArrayListWithCapacity(in.getAlerts().size());
        mergeAlerts(in.getAlerts());
    }

    public AlertBaseMVO(String csnid) {
        this.csnid = csnid;
        this.alerts = Lists.newArrayList();
    }

    /**
     * A replacement stores the incoming object itself, while an addition stores a new AlertMVO
     * built from it. A same-type alert whose subscription id is not judged different is left as it
     * is.
     */
    public void mergeAlerts(List<AlertMVO> inAlerts) {
        List<AlertMVO> existingAlertList = getAlerts();
        for (AlertMVO inAlert : inAlerts) {
            AlertMVO existingAlert = getAlertByType(inAlert.getEventType());
            if (existingAlert != null) {
                // We found it, but different, replace it
                if (existingAlert.getSubscriptionId() != inAlert.getSubscriptionId()) {
                    int index = existingAlertList.indexOf(existingAlert);
                    SLog.d("Replacing alerts[%s]: old alert: %s, new alert: %s", index, existingAlert.toString(), inAlert.toString());
                    existingAlertList.set(index, inAlert);
                }
            } else {
                // We didn't find it, so it doesn't exist yet
                existingAlertList.add(new AlertMVO(inAlert));
            }
        }
    }

    public String getCsnid() {
        return csnid;
    }

    public List<AlertMVO> getAlerts() {
        return alerts;
    }

    @Override
    public String toString() {
        return "AlertBaseMVO [csnid=" + csnid + ", alerts=" + alerts + "]";
    }

    /**
     * Returns the first alert whose event type equals alertType, or null when no alert matches.
     */
    public AlertMVO getAlertByType(String alertType) {
        for (AlertMVO mvo : getAlerts()) {
            if (StrUtl.equals(mvo.getEventType(), alertType)) {
                return mvo;
            }
        }
        return null;
    }

    /**
     * Scans the whole list and keeps the index of the last match, so at most one alert is removed
     * even if several share the id.
     */
    public void removeBySubscriptionId(Long subscriptionId) {
        Integer toRemoveIndex = null;
        for (AlertMVO alertMvo : getAlerts()) {
            if (alertMvo.getSubscriptionId() == subscriptionId) {
                toRemoveIndex = getAlerts().indexOf(alertMvo);
            }
        }
        if (toRemoveIndex != null) {
            // The cast selects List.remove(int index); passing the Integer itself would call
            // remove(Object) instead, which looks for an element equal to that Integer.
            getAlerts().remove((int) toRemoveIndex);
        }
    }

    /**
     * Builds a new list with one id per alert, in list order, keeping any duplicates.
     */
    public Collection<Long> getSubscriptionIds() {
        Collection<Long> out = Lists.newArrayList();
        for (AlertMVO alertMVO : getAlerts()) {
            out.add(alertMVO.getSubscriptionId());
        }
        return out;
    }

    /**
     * Each subclass decides how its alerts are turned into an AlertCollectionMVO change set.
     */
    public abstract AlertCollectionMVO createMergeChangeSet();
}
