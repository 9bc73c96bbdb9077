/*
 * Loads a news article either by id or URN, appended to the news base URL, or by a full URL, and
 * parses the XML response with SAX into a NewsArticle through NewsArticleHandler. A failure while
 * building the URL, loading or parsing is logged and an empty NewsArticle is returned instead of
 * an exception being thrown. The id path formats the URL and then delegates to
 * getNewsArticleByUrl, which attaches the instance's XML transformer to the request.
 */
package com.zaldedex.sportacular.data.webdao;

import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.net.ContentTransformer;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.vdata.data.news.NewsArticle;
import com.yahoo.citizen.vdata.data.news.NewsArticleHandler;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@AppSingleton
public class NewsDao extends BaseObject {
    
    private static final String NEWS_ARTICLE_PARAM = "/article/%s";
    private final Lazy<URLHelper> urlHelper = Lazy.attain(this, URLHelper.class);
    private final Lazy<IWebLoader> webLoader = Lazy.attain(this, IWebLoader.class);
    
    
    public NewsArticle getNewsArticleByIdOrUrn(String articleIdOrUrn) {
        try {
            // Locale.US keeps the formatting independent of the device locale. Example: "abc"
            // gives "/article/abc", which is appended to the news base URL.
            String param = String.format(Locale.US, NEWS_ARTICLE_PARAM, articleIdOrUrn);
            String url = urlHelper.get().getNewsBaseURL() + param;
            return getNewsArticleByUrl(url);
        } catch(Exception e){
            SLog.e(e, "failed to load news article for %s", articleIdOrUrn);
            // A failure in URL building is caught here; load and parse failures are already
            // handled inside getNewsArticleByUrl.
            return new NewsArticle();
        }
    }
    
    public NewsArticle getNewsArticleByUrl(String mrestUrl) {
        try {
            WebRequest.Builder<NewsArticle> wrb = webLoader.get().newBuilderByBaseUrl(mrestUrl);
            // TRANSFORMER_newsArticle is declared below, but as an instance field it is
            // initialized during construction, before any method can run.
            wrb.setContentTransformer(TRANSFORMER_newsArticle);
            return webLoader.get().loadOrFail(wrb.build()).getContent(); 
        } catch(Exception e){
            SLog.e(e, "failed to load news article for %s", mrestUrl);
            return new NewsArticle();
        }
    }
    
    
    /**
     * Turns the raw response bytes into a NewsArticle, creating a new SAX parser factory, parser
     * and handler on each call.
     */
    private final ContentTransformer<NewsArticle> TRANSFORMER_newsArticle = new ContentTransformer<NewsArticle>() {
        @Override public NewsArticle fromData(byte[] in) {
            try {
                ByteArrayInputStream byteStream = new ByteArrayInputStream(in);
                InputSource inputSource = new InputSource(byteStream);

                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();
                NewsArticleHandler handler = new NewsArticleHandler();
                XMLReader xr = sp.getXMLReader();
                // resolve external entities to empty content so remote XML cannot pull in outside resources
                xr.setEntityResolver(new EntityResolver() {
                    @Override public InputSource resolveEntity(String publicId, String systemId) {
                        return new InputSource(new StringReader(""));
                    }
                });
                xr.setContentHandler(handler);
                xr.parse(inputSource);
                // The handler collects the article while the parse runs, so it is read only after
                // parse returns.
                NewsArticle article = handler.getArticle();
                return article;
            } catch (Exception e){
                // A parse error is logged and an empty article is returned as content, so
                // loadOrFail in getNewsArticleByUrl does not see it as an exception.
                SLog.e(e, "failed to make news article from content");
                return  new NewsArticle();
            }
            
        }
    };
}
