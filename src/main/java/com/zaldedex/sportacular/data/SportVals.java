/*
 * Holds one sport's season settings: week counters, game and min/max dates, a scores function
 * name, and an ad channel and keywords. The setters here are private, so after construction these
 * fields change only through fromJSON, which reads "@"-prefixed keys. toJSON writes the same keys
 * and the same M/dd/yy date pattern back out. supportedSport is derived last, from the sport id
 * just read, and callers read everything through the getters.
 */
package com.zaldedex.sportacular.data;

import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.data.BaseSport;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.sportacular.sportcfg.SportUtl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class SportVals extends BaseSport implements JSONSerializable
{
	// Internal vars
	private static final SimpleDateFormat dateFormatMDDY = new SimpleDateFormat("M/dd/yy");

	// main object fields
	private Sport supportedSport = Sport.UNK;
	private String scoresFunction = "";
	private int week = 0;
	private int totalWeeks = 0;
	private int totalPreSeasonWeeks = 0;
	private Date gameDate = null;
	private Date minDate = null;
	private Date maxDate = null;
	private String adSenseChannelId = "";
	private String adSenseKeywords = "";

	public SportVals()
	{
		super();
	}

	/// Serialization

	public boolean fromJSON(JSONObject aJsonObject)
	{
		boolean ret = false;
		try
		{
			// One Date is created per call and passed as the fallback to getDate for each of the
			// three date keys.
			Date BLAND_DATE = new Date();
			setShortName(JSUtl.getString(aJsonObject, "@ShortName", ""));
			setLongName(JSUtl.getString(aJsonObject, "@Name", ""));
			setSportId(JSUtl.getLong(aJsonObject, "@SportID", 0L));
			setCsnLeagueSymbol(JSUtl.getString(aJsonObject, "@CSNLeagueSymbol", ""));
			setScoresFunction(JSUtl.getString(aJsonObject, "@ScoresFunction", ""));
			setWeek(JSUtl.getInt(aJsonObject, "@Week", 0));
			setTotalWeeks(JSUtl.getInt(aJsonObject, "@TotalWeeks", 0));
			setTotalPreSeasonWeeks(JSUtl.getInt(aJsonObject, "@TotalPreSeasonWeeks", 0));
			setGameDate(JSUtl.getDate(aJsonObject, "@GameDate", BLAND_DATE, dateFormatMDDY));
			setMinDate(JSUtl.getDate(aJsonObject, "@MinDate", BLAND_DATE, dateFormatMDDY));
			setMaxDate(JSUtl.getDate(aJsonObject, "@MaxDate", BLAND_DATE, dateFormatMDDY));
			setAdSenseChannelId(JSUtl.getString(aJsonObject, "@AdSenseChannelID", ""));
			// Keywords go through setAdSenseKeywordsCsv, so the stored value is normalized rather
			// than the raw string.
			setAdSenseKeywordsCsv(JSUtl.getString(aJsonObject, "@AdSenseKeywords", ""));

			// translate supportedSport
			supportedSport = SportUtl.sport(getSportId());
			// Only reached when every read succeeded; on any exception the error is logged and
			// false is returned, and fields assigned before the failing step keep their new
			// values.
			ret = true;
		}
		catch (Exception ex)
		{
			log().error(ex);
		}

		return ret;
	}

	@Override
	public JSONObject toJSON()
	{
		// On an exception the partly built object is discarded, so callers get an empty JSONObject
		// rather than null.
		JSONObject data = null;
		try
		{
			data = new JSONObject();
			JSUtl.putString(data, "@ShortName", getShortName());
			JSUtl.putString(data, "@Name", getLongName());
			JSUtl.putLong(data, "@SportID", getSportId());
			JSUtl.putString(data, "@CSNLeagueSymbol", getCsnLeagueSymbol());
			JSUtl.putString(data, "@ScoresFunction", scoresFunction);
			JSUtl.putInt(data, "@Week", week);
			JSUtl.putInt(data, "@TotalWeeks", totalWeeks);
			JSUtl.putInt(data, "@TotalPreSeasonWeeks", totalPreSeasonWeeks);
			// Keys and pattern mirror fromJSON, so the output can be read back, with keywords
			// already in their normalized form.
			JSUtl.putDate(data, "@GameDate", gameDate, dateFormatMDDY);
			JSUtl.putDate(data, "@MinDate", minDate, dateFormatMDDY);
			JSUtl.putDate(data, "@MaxDate", maxDate, dateFormatMDDY);
			JSUtl.putString(data, "@AdSenseChannelID", adSenseChannelId);
			JSUtl.putString(data, "@AdSenseKeywords", adSenseKeywords);
		}
		catch (Exception ex)
		{
			log().error(ex);
			data = new JSONObject();
		}
		return data;
	}

	/// Accessors

	public String getScoresFunction()
	{
		return scoresFunction;
	}

	private void setScoresFunction(String scoresFunction)
	{
		this.scoresFunction = scoresFunction;
	}

	public int getWeek()
	{
		return week;
	}

	private void setWeek(int week)
	{
		this.week = week;
	}

	public int getTotalWeeks()
	{
		return totalWeeks;
	}

	private void setTotalWeeks(int totalWeeks)
	{
		this.totalWeeks = totalWeeks;
	}

	public int getTotalPreSeasonWeeks()
	{
		return totalPreSeasonWeeks;
	}

	private void setTotalPreSeasonWeeks(int totalPreSeasonWeeks)
	{
		this.totalPreSeasonWeeks = totalPreSeasonWeeks;
	}

	public Date getGameDate()
	{
		return gameDate;
	}

	public String getGameDateText()
	{
		// gameDate stays null until fromJSON sets it, so call this only after a successful
		// fromJSON.
		return dateFormatMDDY.format(gameDate);
	}

	private void setGameDate(Date gameDate)
	{
		this.gameDate = gameDate;
	}

	public Date getMinDate()
	{
		return minDate;
	}

	private void setMinDate(Date minDate) throws ParseException
	{
		this.minDate = minDate;
	}

	public Date getMaxDate()
	{
		return maxDate;
	}

	private void setMaxDate(Date maxDate) throws ParseException
	{
		this.maxDate = maxDate;
	}

	public String getAdSenseChannelId()
	{
		return adSenseChannelId;
	}

	private void setAdSenseChannelId(String adSenseChannelId)
	{
		this.adSenseChannelId = adSenseChannelId;
	}

	public String getAdSenseKeywords()
	{
		return adSenseKeywords;
	}

	private void setAdSenseKeywordsCsv(String adSenseKeywordsCsv)
	{
		// Commas followed by a space are collapsed first, then the remaining spaces become "+",
		// e.g. "big game, final four" becomes "big game,final four" and then
		// "big+game,final+four".
		this.adSenseKeywords = adSenseKeywordsCsv.replaceAll(", ", ",");
		this.adSenseKeywords = this.adSenseKeywords.replaceAll(" ", "+");
	}

	public Sport getSupportedSport()
	{
		return supportedSport;
	}

	public String[] getValues()
	{
		return null;
	}
}
