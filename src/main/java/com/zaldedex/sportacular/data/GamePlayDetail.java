/*
 * Holds one play of a game, with its period, play type code, player, clock time, away/home side,
 * details, running scores and scoring flag. The play is read from and written to JSON, and some
 * keys carry an "@" prefix while others do not. PlayTimeComparator orders plays by period and then
 * by clock time within a period, using the given sport id to turn period strings into numbers.
 */
package com.zaldedex.sportacular.data;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.data.AwayHome;
import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.Functions;
import com.zaldedex.android.core.util.JSUtl;

import java.util.Comparator;

import org.json.JSONObject;

public class GamePlayDetail extends BaseObject implements JSONSerializable
{
  public static final int UNREGISTERED = 0;
  public static final int SCORE = 1;
  public static final int PENALTY = 2;
  public static final int OTHER = 3;

  private String period;
  private int type;
  private long playerId;
  private String name;
  private int playTime;
  private AwayHome awayHome;
  private String details;
  private String awayScore;
  private String homeScore;
  private boolean scoringPlay;

  public static final class PlayTimeComparator implements Comparator<GamePlayDetail>
  {
    private final long sportId;

    public PlayTimeComparator( final long sportId )
    {
      this.sportId = sportId;
    }

    @Override
    public int compare( final GamePlayDetail play1, final GamePlayDetail play2 )
    {
      // Example: plays in periods "2" and "1" give 1 - 2 = -1, so the period-2 play sorts first.
      // Within one period, plays sort by ascending playTime.
      if ( play1.getPeriod().equals( play2.getPeriod() ) )
      {
        return play1.getPlayTime() - play2.getPlayTime();
      }
      else
      {
        // higher period comes first
        return Functions.getPeriodAsNum( this.sportId, play2.getPeriod() ) - Functions.getPeriodAsNum( this.sportId, play1.getPeriod() );
      }
    }
  }

  public GamePlayDetail()
  {
  }

  @Override
  public boolean fromJSON(final JSONObject jso)
  {
    try
    {
      this.period = JSUtl.getString(jso, "@Period", "");
      this.type = JSUtl.getInt(jso, "@PlayType", 0);
      // A missing player id becomes -1.
      this.playerId = JSUtl.getLong(jso, "@PlayerID", -1);
      this.name = JSUtl.getString(jso, "@PlayerName", "");
      this.playTime = JSUtl.getInt(jso, "PlayTime", 0);
      // The side is read as an int, with -1 when the key is missing, and converted by
      // AwayHome.parseInt.
      this.awayHome = AwayHome.parseInt(JSUtl.getInt(jso, "AwayHome", -1));
      this.details = JSUtl.getString(jso, "Details", "");
      this.awayScore = JSUtl.getString(jso, "@AwayScore", "");
      this.homeScore = JSUtl.getString(jso, "@HomeScore", "");
      // The scoring flag is read from "ScoringPlay" first, then "@ScoringPlay". If neither key is
      // present, the field keeps its current value, which is false for a new object. toJSON writes
      // only the "@" form.
      if (jso.has("ScoringPlay"))
      {
        this.scoringPlay = JSUtl.getBoolean(jso, "ScoringPlay", false);
      }
      else if (jso.has("@ScoringPlay"))
      {
        this.scoringPlay = JSUtl.getBoolean(jso, "@ScoringPlay", false);
      }

      return true;
    }
    catch (final Exception e)
    {
      log().error(e);
    }

    return false;
  }

  @Override
  public JSONObject toJSON()
  {
    try
    {
      final JSONObject jso = new JSONObject();
      JSUtl.putString(jso, "@Period", this.period);
      JSUtl.putInt(jso, "@PlayType", this.type);
      JSUtl.putLong(jso, "@PlayerID", this.playerId);
      JSUtl.putString(jso, "@PlayerName", this.name);
      JSUtl.putInt(jso, "PlayTime", this.playTime);
      JSUtl.putString(jso, "Details", this.details);
      // awayHome must be set, as fromJSON does; if it is null, this call throws and the catch
      // returns an empty object.
      JSUtl.putInt(jso, "AwayHome", this.awayHome.toJsonValue());
      JSUtl.putString(jso, "@AwayScore", this.awayScore);
      JSUtl.putString(jso, "@HomeScore", this.homeScore);
      JSUtl.putBoolean(jso, "@ScoringPlay", this.scoringPlay);
      return jso;
    }
    catch (final Exception e)
    {
      log().error(e);
    }
    return new JSONObject();
  }

  public String getPlayTimeAsTimeLeft()
  {
    // The cast to short keeps only the low 16 bits of playTime, so values above 32767 wrap before
    // formatting.
    return Functions.timeRemainingString((short) this.playTime);
  }

  @Override
  public String toString()
  {
    return toJSON().toString();
  }

  public String getAwayScore()
  {
    return this.awayScore;
  }

  public String getHomeScore()
  {
    return this.homeScore;
  }

  public String getPeriod()
  {
    return this.period;
  }

  public int getType()
  {
    return this.type;
  }

  public boolean isScoringPlay()
  {
    return this.scoringPlay;
  }

  /**
   * These static getters return the play type constants declared above.
   */
  public static int getUnregistered()
  {
    return UNREGISTERED;
  }

  public static int getScore()
  {
    return SCORE;
  }

  public static int getPenalty()
  {
    return PENALTY;
  }

  public static int getOther()
  {
    return OTHER;
  }

  public long getPlayerId()
  {
    return this.playerId;
  }

  public String getName()
  {
    return this.name;
  }

  public int getPlayTime()
  {
    return this.playTime;
  }

  public AwayHome getAwayHome()
  {
    return this.awayHome;
  }

  public String getDetails()
  {
    return this.details;
  }
}
