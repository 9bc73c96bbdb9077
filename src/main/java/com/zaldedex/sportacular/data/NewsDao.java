package com.zaldedex.sportacular.data;

import android.util.Xml;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.data.entity.Team;
import com.zaldedex.android.core.data.entity.news.NewsArticle;
import com.zaldedex.android.core.data.entity.news.NewsArticleHandler;
import com.zaldedex.android.core.data.entity.news.NewsItem;
import com.zaldedex.android.core.data.parser.X2JParser;
import com.zaldedex.android.core.util.Functions;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.web.YHttpClient;
import com.zaldedex.sportacular.sportcfg.SportUtl;

import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Fetches editorial news over HTTP. Each public fetch catches every exception, logs it and returns
 * an empty result instead of throwing.
 */
public class NewsDao extends BaseObject
{
  private static final String NEWS_DOMAIN = "http://scores.example/yahoo/proxy/v1/editorial/";
  private static final String NEWS_FOR_SPORT_PARAM = "article_index;use_top_headlines=1;leagues=%s";
  private static final String NEWS_FOR_TEAM_PARAM = "article_index;teams=t.csn.%d";
  private static final String NEWS_ARTICLE_PARAM = "article/%s";

  private static final String PARAM_ENCODING = "UTF-8";

  public NewsDao()
  {
    super();
    
  }

  /**
   * One client is shared by all requests of this DAO, so it is taken thread-safe for concurrent
   * calls.
   */
  private final YHttpClient httpClient = Functions.getThreadSafeHttpClientWithDefaultHeaders(false);

  
  /**
   * Get the list of news items for the sport
   * @param sport the sport to get news for
   * @return List of NewItems
   */
  public List<NewsItem> getNews(Sport sport)
  {
    List<NewsItem> result;

    try
    {
      // The sport's news id fills leagues=%s, and the result is appended after editorial/ in the
      // URL.
      String param = String.format(NEWS_FOR_SPORT_PARAM, SportUtl.config(sport).getNewsId());
      
      HttpGet method = buildArticleGetRequest(param);
      String ret = httpClient.executeStr(method);

      result = parseNewsItems(ret);
    }
    catch(Exception e)
    {
      log().error(e);
      // This empty list is immutable, unlike the list a successful parse returns, so callers must
      // not add to it.
      result = Collections.emptyList();
    }

    return result;
  }
  
  /**
   * Get the list of news items for the team
   * @param team the team to get news for
   * @return List of NewItems
   */
  public List<NewsItem> getNews(Team team)
  {
    List<NewsItem> result;

    try
    {
      // The %d conversion needs an integral id. For example, 12 gives
      // "article_index;teams=t.csn.12". Any other type throws here and ends in the empty list.
      String param = String.format(NEWS_FOR_TEAM_PARAM, team.getCsnId());
      
      HttpGet method = buildArticleGetRequest(param);
      String ret = httpClient.executeStr(method);

      result = parseNewsItems(ret);
    }
    catch(Exception e)
    {
      log().error(e);
      result = Collections.emptyList();
    }

    return result;
  }
  
  /**
   * Get the full news article for the given urn
   * @param urn the urn of the article to retrieve
   * @return NewsArticle
   */
  public NewsArticle getNewsArticle(String urn)
  {
    NewsArticle result;

    try
    {
      // The URL becomes editorial/article/ followed by the urn exactly as given.
      String param = String.format(NEWS_ARTICLE_PARAM, urn);
      
      HttpGet method = buildArticleGetRequest(param);
      InputSource ret = httpClient.executeInputSource(method);

      //use SAXParser
      SAXParserFactory  spf = SAXParserFactory.newInstance();
      SAXParser sp            = spf.newSAXParser();

      //Get the XMLReader of the SAXParser we created
      NewsArticleHandler  handler = new NewsArticleHandler();
      XMLReader xr = sp.getXMLReader();
      //Create a new ContentHandler and apply it to the XML-Reader
      xr.setContentHandler(handler);

      // never load external entities from the response
      xr.setEntityResolver(new EntityResolver()
      {
        @Override
        public InputSource resolveEntity(String publicId, String systemId)
        {
          // An empty source makes every external entity expand to nothing, so parsing goes on
          // without reading another file or URL.
          return new InputSource(new StringReader(""));
        }
      });

      //Parse the xml-data from our URL
      xr.parse(ret);

      result = handler.getArticle();
    }
    catch(Exception e)
    {
      log().error(e);
      // On failure this returns an empty article, never null.
      result = new NewsArticle();
    }

    return result;
  }

  private static final String VIDEO_PROTOCOL = "http";
  private static final String VIDEO_DOMAIN = "m.yahoo.com";
  private static final String VIDEO_PATH = "/w/web/video";
  private static final String VIDEO_PATH_U_PARAM = "url[]=%s";

  public void getVideos(Sport sport)
  {
    try
    {
      String param = String.format(VIDEO_PATH_U_PARAM, "16575171");
      
      HttpGet method = buildVideoGetRequest(new BasicNameValuePair("u", param));
      httpClient.executeStr(method);
    }
    catch(Exception e)
    {
      log().error(e);
    }

  }
  

  
  /**
   * Build the video get request using the given query params.
   * @param params the query params
   * @return HttpGet request    
   */
  protected HttpGet buildVideoGetRequest(BasicNameValuePair... params)
  {
    HttpGet result;
    
    try
    {
      // Port -1 leaves the port out. The query is UTF-8 form-encoded, so u with the value url[]=v
      // becomes u=url%5B%5D%3Dv.
      URI oldUri = URIUtils.createURI(VIDEO_PROTOCOL, VIDEO_DOMAIN, -1, VIDEO_PATH, URLEncodedUtils.format(Arrays.asList(params), PARAM_ENCODING), null);       

      // it's best to build the url manually single threadedly and then create a new data object for
      //  each request so that the data object isn't modified in between requests, creating side effects
      result = new HttpGet(oldUri);
    }
    catch(URISyntaxException uriSE)
    {
      log().error(uriSE);
      // The checked exception is rethrown unchecked, and the callers' catch-all logs it.
      throw new IllegalArgumentException(uriSE);
    }

    return result;
  }

  /**
   * Build the article get request using a url path (everything
   * after editorial/ in the url).
   * @param url the path of the API to use
   * @return HttpGet request    
   */
  protected HttpGet buildArticleGetRequest(String url)
  {
    // The path is concatenated as given, so it must already be a valid URI suffix. Otherwise the
    // HttpGet constructor throws IllegalArgumentException.
    return new HttpGet(NEWS_DOMAIN + url);
  }


  private List<NewsItem> parseNewsItems(String newsItemsXML)
  {
    List<NewsItem> newsItems = new ArrayList<NewsItem>();
    
    try
    {
      X2JParser parser = new X2JParser();
      Xml.parse(newsItemsXML, parser);
      
      // Only the first element of "articles" is read. A null for "articles" throws on the next
      // call, and the list comes back empty.
      JSONArray articlesArr = JSUtl.getJSONArray(JSUtl.getJSONArray(parser.getData(), "articles", null).getJSONObject(0), "article", null);
      
      // The null check covers a missing "article" array, which yields an empty list.
      for(int i=0; articlesArr != null && i<articlesArr.length(); i++)
      {
        JSONObject newsItemJSON = articlesArr.getJSONObject(i);
        
        NewsItem ni = new NewsItem();
        ni.fromJSON(newsItemJSON);
        
        newsItems.add(ni);
      }
    }
    catch(Exception e)
    {
      // Items added before a failure are kept, so a partial list can be returned.
      log().error(e);
    }
    
    return newsItems;
  }

  
  
  /**
   * Each case builds a fresh array, so callers may modify the result. Sports not listed fall to
   * the default.
   */
  private long[] getChannelIds(Sport sport)
  {
    long[] nodes = null;
    
    switch(sport)
    {
      case MLB:
        nodes = new long[] { 9767502, 207436 } ;// Major League Baseball
        break;
      case NFL:
        nodes = new long[] { 243755, 7917170 } ;// National Football League
        break;
      case NHL:
        nodes = new long[] { 2343522, 240480, 4623074, 16071336 } ;// NHL
        break;
      case NBA:
        nodes = new long[] { 6462146, 432245 } ;// Pro-Basketball
        break;
      case NCAAFB:
        nodes = new long[] { 6473600 } ;// NCAA Football
        break;
      case NCAABB:
        nodes = new long[] { 6479504 } ;// 	NCAA Basketball
        break;
      case NWD:
      case SPRINT:
        nodes = new long[] { 207455 } ;// Auto Racing
        break;
      default:
        nodes = new long[] { 6462146, 432245 } ;// sports news Pro-Basketball
        break;
    }

    return nodes;

  }



}
