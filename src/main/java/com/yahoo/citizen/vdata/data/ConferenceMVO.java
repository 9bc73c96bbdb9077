/*
 * Describes one conference read from JSON: its name, abbreviation, numeric id, and a
 * comma-separated string of context codes telling where it applies. getContexts turns those codes
 * into a set of ConferenceContext values on first use and keeps it, and ConferenceContextPredicate
 * filters conferences by that set. FUNCTION_getName and the cached collection Type support mapping
 * conference lists and parsing them with Gson.
 */
package com.yahoo.citizen.vdata.data;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.base.Predicate;
import com.yahoo.kiwi.base.Splitter;
import com.yahoo.kiwi.collect.Sets;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Set;

public class ConferenceMVO {
	
	public static final Function<ConferenceMVO, String> FUNCTION_getName = new Function<ConferenceMVO, String>() {
		@Override
		public String apply(ConferenceMVO in) {
			return in.getConferenceName();
		}
	};
	/**
	 * Built on the first call to getCollectionOfConferenceMVOsType and shared by all instances
	 * afterwards.
	 */
	private static transient Type collectionOfConferenceMVOsType;

	/**
	 * Parses context on the first call, e.g. "SC,ST" gives {SCORES, STANDINGS}, and reuses the
	 * stored set afterwards; an unknown code makes forCode throw IllegalArgumentException.
	 */
	public Set<ConferenceContext> getContexts(){
		if(contexts == null) {
			Iterable<String> items = Splitter.on(",").split(context);
			Sets.Builder<ConferenceContext> contextBuilder = new Sets.Builder<ConferenceContext>();
			for(String str: items) {
				contextBuilder.add(ConferenceContext.forCode(str));
			}
			contexts = contextBuilder.build();
		}
		return contexts;
	}

	@SerializedName("Name")
	private String conferenceName;

	@SerializedName("Abbrev")	
	private String conferenceAbbrev;

	@SerializedName("ConfId")	
	private long conferenceId;

	private String context;
	private transient Set<ConferenceContext> contexts;

	public String getConferenceName() {
		return conferenceName;
	}

	public String getConferenceAbbrev() {
		return conferenceAbbrev;
	}

	public long getConferenceId() {
		return conferenceId;
	}

	public String getContext() {
		return context;
	}

	public static Type getCollectionOfConferenceMVOsType() {
		if(collectionOfConferenceMVOsType == null) {
			collectionOfConferenceMVOsType = new TypeToken<Collection<ConferenceMVO>>(){}.getType();
		}
		return collectionOfConferenceMVOsType;
	}

	/**
	 * Equal when both are the same reference or both null, or when their ids match; names and
	 * contexts are not compared.
	 */
	public static boolean equal(ConferenceMVO o1, ConferenceMVO o2) {
		if (o1 == o2)
			return true;
		if ((o1 == null && o2 != null) || (o1 != null && o2 == null))
			return false;
		if (o1.getConferenceId() != o2.getConferenceId())
			return false;
		return true;
	}
	
	 public static class ConferenceContextPredicate implements Predicate<ConferenceMVO> {
		private final ConferenceContext context;
		public ConferenceContextPredicate(ConferenceContext context) { this.context = context; }
		@Override
		public boolean apply(ConferenceMVO in) {
			return in.getContexts().contains(context);
		}
	}

	public enum ConferenceContext {
		SCORES("SC"), STANDINGS("ST");

		private final String code;

		private ConferenceContext(String code) {
			this.code = code;
		}

		/**
		 * Linear search over the values; a null or unmatched code throws instead of returning
		 * null.
		 */
		public static ConferenceContext forCode(String code) {
			for(ConferenceContext cc : ConferenceContext.values()) {
				if(StrUtl.equals(code, cc.code)) {
					return cc;
				}
			}
			throw new IllegalArgumentException("could not get conference context for code: "+code);
		} 
	}
}
