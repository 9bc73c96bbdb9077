/*
 * Converts one period's play-by-play between JSON and objects: fromJSON reads the "Period" string
 * and fills a fresh list of GamePlayDetail through the inherited buildCollection, and toJSON
 * writes the same two keys back through buildJSONArray. Both methods catch any failure, log it,
 * and signal it by returning false or an empty object.
 */
package com.zaldedex.sportacular.data;

import com.zaldedex.android.core.data.JSONSerializable;
import com.zaldedex.android.core.util.JSUtl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PeriodPlayDetail extends JSONSerializableWithCollections implements JSONSerializable
{
  private String period;
  private List<GamePlayDetail> playDetails;


  @Override
  public boolean fromJSON(JSONObject json)
  {
    boolean result = true;
    
    try
    {
      setPeriod(JSUtl.getString(json, "Period", ""));
      
      // A new list is made on each call, so details from an earlier fromJSON are dropped before
      // the collection is rebuilt.
      playDetails = new ArrayList<GamePlayDetail>();
      
      // The builder only creates empty GamePlayDetail instances; reading the keys is left to
      // buildCollection.
      buildCollection(playDetails, json, "PlayDetails", "PlayDetail", new CollectionItemBuilder<GamePlayDetail>(){
        @Override
        public GamePlayDetail buildItem()
        {
          return new GamePlayDetail();
        }
      });
    }
    catch(Exception e)
    {
      log().error(e, "Unable to build PeriodPlayDetail");
      result = false;
    }

    
    return result;
  }

  @Override
  public JSONObject toJSON()
  {
    JSONObject result;
    
    try
    {
      result = new JSONObject();
      
      JSUtl.putString(result, "Period", period);
      
      buildJSONArray(result, playDetails, "PlayDetails", "PlayDetail");
    }
    catch(Exception e)
    {
      log().error(e);
      // Returning an empty object rather than null means toJSON never returns null.
      result = new JSONObject();
    }
    
    return result;
  }

  
  /**
   * @return the period
   */
  public String getPeriod()
  {
    return period;
  }


  /**
   * @param period the period to set
   */
  public void setPeriod(String period)
  {
    this.period = period;
  }


  /**
   * @return the playDetails
   */
  public List<GamePlayDetail> getPlayDetails()
  {
    return playDetails;
  }


  /**
   * @param playDetails the playDetails to set
   */
  public void setPlayDetails(List<GamePlayDetail> playDetails)
  {
    this.playDetails = playDetails;
  }
  
  
  @Override
  public String toString()
  {
    return "PeriodPlayDetail [period=" + period + ", playDetails="
        + playDetails + "]";
  }



}
