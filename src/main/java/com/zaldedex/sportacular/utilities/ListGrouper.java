package com.zaldedex.sportacular.utilities;

import com.yahoo.kiwi.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups list items, handling the case of when a single item can "belong"
 * to multiple segments in a list.
 */
public class ListGrouper<T> {

    /**
     * Use a condition to inject group headers based on custom states.
     */
    static public interface Condition<T> {

        /**
         * Args better not be null!
         */
        Object getKey(int idx, T next);
    }

    /**
     * The initial unconditional list.
     */
    private final List<T> list;

    /**
     * The conditions we are managing
     */
    private final List<Condition<T>> conditions;

    /**
     * ctor()
     */
    public ListGrouper(List<T> list) {
        // The list is kept by reference, so later changes to it show up in the next process()
        // call.
        this.list = list;
        this.conditions = Lists.newArrayList();
    }

    /**
     * Add a condition.
     */
    public void addCondition(Condition<T> cnd) {
        conditions.add(cnd);
    }

    /**
     * What array index is this condition at?
     */
    public int getConditionId(Condition<T> cnd) {
        // Returns -1 for a condition that was never added, and -1 is also the marker for plain
        // items.
        return conditions.indexOf(cnd);
    }

    /**
     * Iterate through the list and insert headers when state changes.
     */
    public List<ConditionalListItem<T>> process() {

        List<ConditionalListItem<T>> ret = Lists.newArrayList();
        // Holds the last key per condition. A condition added twice shares one entry, so only its
        // first index ever gets headers.
        Map<ListGrouper.Condition<T>, Object> states = new HashMap<Condition<T>, Object>();

        int listIdx = 0;
        for (T next : list) {
            // Counts in step with the order of conditions, so ids match getConditionId.
            int conditionId = 0;
            for (Condition<T> cnd : conditions) {

                // Does an injection update need to be made?
                Object currState = states.get(cnd);
                Object nextState = cnd.getKey(listIdx, next);
                // The first item always gets a header. A null key leaves the state null, so every
                // item after it also gets a header for that condition.
                if (currState == null || !currState.equals(nextState)) {
                    states.put(cnd, nextState);
                    ConditionalListItem<T> cli = new ConditionalListItem<T>(next, conditionId);
                    // Headers go before their item, one for each condition whose key changed, in
                    // the order the conditions were added.
                    ret.add(cli);
                }
                conditionId++;
            }
            // Each item also appears exactly once as a plain entry after its headers.
            ConditionalListItem<T> cli = new ConditionalListItem<T>(next);
            ret.add(cli);
            listIdx++;
        }
        return ret;
    }

    /***
     * Elements from the list with 'conditions' indicated in 'idTrue'
     * 
     * @param <T>
     */
    static public class ConditionalListItem<T> {

        private final T ref;
        private final int idTrue;

        /**
         * idTrue is the index of the 'cnd' that is true.
         */
        public ConditionalListItem(T ref, int idTrue) {
            this.ref = ref;
            this.idTrue = idTrue;
        }

        /**
         * Assume -1.
         */
        public ConditionalListItem(T ref) {
            this.ref = ref;
            // -1 marks a plain item rather than a header.
            this.idTrue = -1;
        }

        public boolean allFalse() {
            return idTrue == -1;
        }

        public T getRef() {
            return ref;
        }

        /**
         * @param idBeingAsked, correlate this index with the requestor
         * @return Does the indexed condition hold true?
         */
        public boolean getCondition(int idBeingAsked) {
            return idBeingAsked == idTrue;
        }
    }
}
