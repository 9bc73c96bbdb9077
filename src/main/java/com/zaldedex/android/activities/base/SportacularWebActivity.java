/*
 * Renders an XML template from the app's assets into HTML and shows it in a WebView inside a
 * LinearLayout content area. The expected order is: buildContentView supplies the layout,
 * setupWebView adds and configures the WebView, renderContent fills the template with a data
 * object and keeps the HTML, and displayRenderedView loads that HTML. The assets templates folder
 * is used both to find the template and as the base URL, so relative references in the HTML
 * resolve against that folder.
 */
package com.zaldedex.android.activities.base;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zaldedex.sportacular.template.TemplateParser;
import com.yahoo.android.comp.ViewTK;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Renders an asset template into a WebView
 */
public abstract class SportacularWebActivity extends SportacularActivity {
    
    /**
     * Asset-relative folder, prefixed to each document name in renderContent.
     */
    private static final String templateRoot = "templates/";
    private static final String baseUrl = "file:///android_asset/" + templateRoot;
    
    /**
     * Shared static layout params; setupWebView copies them rather than changing them.
     */
    private static final LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(
                                                                LinearLayout.LayoutParams.FILL_PARENT, 
                                                                LinearLayout.LayoutParams.FILL_PARENT);
    
    /**
     * Stays null until setupWebView runs, so that call must come before displayRenderedView.
     */
    private WebView webView = null;
    /**
     * HTML from the last successful renderContent; if parsing throws, the earlier value is kept.
     */
    private String content;
    
    @Override
    public ViewGroup buildContentView() {
        return new LinearLayout(this);
    }
    
    /**
     * Call after the content layer has been created
     */
    public void setupWebView() {
        webView = new WebView(this);             
        // Copies LP through the MarginLayoutParams constructor, so setting margins below leaves
        // the shared static instance untouched.
        LinearLayout.LayoutParams fixMargin = new LinearLayout.LayoutParams((ViewGroup.MarginLayoutParams) LP);
        // A negative right margin of 7 dip, converted to pixels for this device, extends the
        // WebView past the layout's right edge.
        fixMargin.setMargins(0,0,ViewTK.dipToPixel(this, -7),0);
        getContentLayout().addView(webView,fixMargin);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode( false);
        webView.getSettings().setJavaScriptEnabled         (true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically (false);
        webView.getSettings().setSupportMultipleWindows    (false);
        webView.getSettings().setSupportZoom               (false);
    }
    
    public void renderContent( final String docName, Object dataObject){
        try {
            // For example, docName "scores.xml" becomes "templates/scores.xml" inside the assets.
            final String asset = templateRoot + docName;
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder();
            // Any exception from building the parser or parsing is printed and swallowed, so
            // callers get no signal of failure.
            content = TemplateParser.parse(documentBuilder, getAssets(), asset, dataObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void displayRenderedView(){
        webView.loadDataWithBaseURL(baseUrl, content, "text/html", "utf-8",null);
    }
    
    public WebView getWebView(){
        return webView;
    }
}
