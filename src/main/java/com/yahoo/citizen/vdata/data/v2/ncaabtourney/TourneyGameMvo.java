/*
 * Holds a user's list of bracket bundles for the game, together with game progress and an optional
 * contest status, and derives sorted views of that list. getSortedBrackets builds a copy ordered
 * with contest brackets first and then by bracket key in descending order.
 * getSortedBracketsWithoutContestEntries copies that result and drops the contest entries. Both
 * views are computed on first use and cached, and hasContestBracket depends on the contest-first
 * order. equals and hashCode call the getters, so comparing or hashing an instance also fills the
 * caches.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Ordering;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TourneyGameMvo extends BaseObject {

    /**
     * The source list is stored as passed, and the sorted views are copies taken from it.
     */
    private final List<TourneyBracketGroupsMvo> brackets;
    
    /**
     * Null until the first call to getSortedBrackets; after that it is not rebuilt, even if the
     * source list changes.
     */
    private List<TourneyBracketGroupsMvo> sortedBrackets;
    
    private List<TourneyBracketGroupsMvo> sortedBracketsWithoutContestEntries;
    
    private final TourneyGameStatusYql gameStatus;

    private final TourneyContestStatusYql contestStatus;
    
    /**
     * Leaves contestStatus null.
     */
    public TourneyGameMvo(List<TourneyBracketGroupsMvo> brackets, TourneyGameStatusYql gameStatus) {
        this(brackets, gameStatus, null);
    }

    public TourneyGameMvo(List<TourneyBracketGroupsMvo> brackets, TourneyGameStatusYql gameStatus, TourneyContestStatusYql contestStatus) {
        this.brackets= brackets;
        this.gameStatus = gameStatus;
        this.contestStatus = contestStatus;
    }

    public TourneyGameStatusYql getGameStatus() {
        return gameStatus;
    }

    /**
     * The user's standing in the contest; null when the game was built without it.
     */
    public TourneyContestStatusYql getContestStatus() {
        return contestStatus;
    }
    
    public List<TourneyBracketGroupsMvo> getBrackets() {
        return brackets;
    }
    
    public List<TourneyBracketGroupsMvo> getSortedBracketsWithoutContestEntries() {
        if (this.sortedBracketsWithoutContestEntries == null) {
            // Works on a fresh copy so that the removal does not touch the cached sortedBrackets
            // list.
            List<TourneyBracketGroupsMvo> tmp = Lists.newArrayList(getSortedBrackets());
            removeContestBracketIfExists(tmp);
            sortedBracketsWithoutContestEntries = tmp;
        }
        return sortedBracketsWithoutContestEntries;
        
    }
    
    public List<TourneyBracketGroupsMvo> getSortedBrackets() {
        if (this.sortedBrackets == null) {
            // Copies the list so that sorting never reorders the caller's list.
            sortedBrackets = Lists.newArrayList(this.brackets);
            
            Ordering<TourneyBracketGroupsMvo> contestOrdering = Ordering
                    .natural().onResultOf(new TourneyBracketGroupsMvo.FunctionIsInContest());
            
            // Orders keys in reverse of their natural order, so key "c" comes before key "b".
            Ordering<TourneyBracketGroupsMvo> keyOrdering = Ordering
                    .natural().reverse().onResultOf(new TourneyBracketGroupsMvo.FunctionBracketKey());
            
            // Contest status decides first and key breaks ties: brackets a (in contest), b and c
            // sort as a, c, b.
            Ordering<TourneyBracketGroupsMvo> compoundOrdering = contestOrdering
                    .compound(keyOrdering);
            
            Collections.sort(sortedBrackets, compoundOrdering);
        }

        return sortedBrackets;
    }
    
    /**
     * Removes through the iterator, which lets the list shrink while the loop runs; every contest
     * bracket is removed, not only the first.
     */
    private void removeContestBracketIfExists(List<TourneyBracketGroupsMvo> sortedBracketsGroups) {
        Iterator<TourneyBracketGroupsMvo> iter = sortedBracketsGroups.iterator();
        while (iter.hasNext()) { 
            if (iter.next().getBracket().isInContest()) {
                iter.remove();
            }
                
        }
    }
    
    /**
     * Return brackets in a bracket group.
     * Note: a bracket is added once for each of its standings in the group,
     * therefore the brackets list returned could have duplicates.
     */
    public List<TourneyBracketGroupsMvo> getBracketsInGroup(String groupKey) {
        List<TourneyBracketGroupsMvo> out = Lists.newArrayList();
        for(TourneyBracketGroupsMvo bracket : getBrackets()) {
            List<TourneyGroupStandingMvo> groups = bracket.getGroups();
            for (TourneyGroupStandingMvo groupStanding : groups) {
                // A bracket with two standings that both carry this group key is added twice.
                if (StrUtl.equals(groupKey, groupStanding.getGroupKey())) {
                    out.add(bracket);
                }
            }
        }
        return out;
    }
    
    @Override
    public String toString() {
        return "TourneyGameMvo [brackets=" + brackets + "]";
    }
    
    /**
     * Counts non-contest brackets and stops early: it returns false as soon as it meets a second
     * one. The result is true only when there is exactly one. For example, a contest bracket plus
     * bracket X gives true, X plus Y gives false, and an empty list or one with only contest
     * brackets gives false.
     */
    public boolean hasOnlyOneNonContestBracket() {
        boolean result = false;
        int numPickemBrackets = 0;
        for (TourneyBracketGroupsMvo bracketGroups : getBrackets()) {
            if (bracketGroups.getBracket().isInContest()) continue;
            if (numPickemBrackets == 1) return result;
            numPickemBrackets++;
        }
        if (numPickemBrackets != 0) result = true;
        return result;
    }
    
    public boolean hasContestBracket() {
        List<TourneyBracketGroupsMvo> bracketGroups = getSortedBrackets();
        // Because contest brackets sort first, checking the first element is enough to tell
        // whether any bracket is in the contest; an empty list gives false.
        return !bracketGroups.isEmpty() ?  bracketGroups.get(0).getBracket().isInContest() : false;
    }

    
    /**
     * contestStatus takes no part in hashing or equality, so two games that differ only in contest
     * status compare equal.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((brackets == null) ? 0 : brackets.hashCode());
        result = prime * result + ((gameStatus == null) ? 0 : gameStatus.hashCode());
        result = prime * result + getSortedBrackets().hashCode();
        result = prime * result + getSortedBracketsWithoutContestEntries().hashCode();
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TourneyGameMvo other = (TourneyGameMvo) obj;
        if (brackets == null) {
            if (other.brackets != null)
                return false;
        } else if (!brackets.equals(other.brackets))
            return false;
        if (gameStatus == null) {
            if (other.gameStatus != null)
                return false;
        } else if (!gameStatus.equals(other.gameStatus))
            return false;
        if (!getSortedBrackets().equals(other.getSortedBrackets()))
            return false;
        if (!getSortedBracketsWithoutContestEntries()
                .equals(other.getSortedBracketsWithoutContestEntries()))
            return false;
        return true;
    }
}
