/*
 * Loads the games for a scores context, which travels on the key as metadata instead of in its
 * key-value pairs.
 */
package com.yahoo.mobile.ysports.data;

import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.mobile.ysports.manager.ScoresContext;

import java.text.ParseException;
import java.util.Collection;

@ContextSingleton
public class ScoresDataSvc extends BaseDataSvc<Collection<GameMVO>>
{
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);

    @Override
    protected Collection<GameMVO> fetchData(DataKey key) throws Exception
    {
        // Reads back the object obobtainKey attached; the literal must match the one used there.
        ScoresContext scoresContext = (ScoresContext) key.getMetaData("scoresContext");
        return webDao.get().getScores(scoresContext).getContent();
    }

    public DataKey obtainKey(ScoresContext scoresContext) throws ParseException
    {
        // Key identity comes only from the descriptor string; the ScoresContext is metadata, so it
        // plays no part in key equality.
        DataKey<Collection<GameMVO>> out = obtainDataKey(scoresContext.getDescriptor());
        out.setMetaData("scoresContext", scoresContext);
        return out;
    }
}
