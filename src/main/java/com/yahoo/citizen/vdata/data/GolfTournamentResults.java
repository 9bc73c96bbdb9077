package com.yahoo.citizen.vdata.data;

import com.google.common.collect.Lists;
import com.yahoo.citizen.common.JSONSerializableWithCollections;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * A tournament summary together with its golfer results.
 */
public class GolfTournamentResults extends GolfTournament
{
    private List<GolferResult> golfers;
    
    @Override
    public boolean fromJSON(JSONObject json)
    {
        try
        {
            // Without a "Tournament" or "Results" key, the summary is read from json itself and golfers
            // becomes an empty, unmodifiable list. A null json throws here and yields false.
            if (!json.has("Tournament") && !json.has("Results"))
            {
                golfers = Collections.emptyList();
                return super.fromJSON(json);
            }

            // Only the first element of the "Tournament" array is used. An empty array throws, is
            // logged and yields false.
            // Without a "Tournament" key, the summary is read from json itself alongside its results.
            JSONObject tournyJSON = !json.has("Tournament") ? json : json
                    .getJSONArray("Tournament")
                    .getJSONObject(0);

            // If the summary fails, golfers is left unassigned and keeps its previous value, which
            // is null on a new object.
            if (super.fromJSON(tournyJSON))
            {
                golfers = Lists.newArrayList();
                buildCollection(golfers, json, "Results", "GolfTournamentResult",
                        new JSONSerializableWithCollections.CollectionItemBuilder<GolferResult>() {
                            @Override
                            public GolferResult buildItem()
                            {
                                return new GolferResult();
                            }
                        });

                return true;
            }
        }
        catch (Exception e)
        {
            log().error(e);
        }

        return false;
    }

    @Override
    public JSONObject toJSON()
    {
        // Results are added to the summary keys. If the summary failed partway, the results still
        // go into that partial object.
        JSONObject out = super.toJSON();
        try
        {
            buildJSONArray(out, golfers, "Results", "GolfTournamentResult");
        }
        catch (Exception e)
        {
            log().error(e);
        }

        return out;
    }

    public List<GolferResult> getGolfers()
    {
        return golfers;
    }
}
