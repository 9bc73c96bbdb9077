/*
 * Selectable backend environments for the bracket feature. Each constant carries a display label,
 * base URLs for the authenticated and public query endpoints and the account web view, plus format
 * templates for get, unauthenticated get, post, put and delete statements, where %s takes the
 * resource path and body. Constants are picked by ordinal through fromId, and chooser labels come
 * from toLabelArray.
 */
package com.yahoo.citizen.android.core.data;

public enum BracketEndpointViewPref {

    //@formatter:off
    
PROD (
        "Prod",
        "https://query.sportsdata.example/v1/console/yql",
        "https://query.sportsdata.example/v1/public/yql",
        "https://edit.accounts.example",
        "select * from fantasysports.internal.get where rpath='%s'",
        "select * from fantasysports.internal.get.noauth where rpath='%s'",
        "insert into fantasysports.internal.post (rpath, mbody) values ( '%s', '%s' )",
        "update fantasysports.internal.put set mbody='%s' where rpath='%s'",
        "delete from fantasysports.internal.delete where rpath='%s'" 
    ),  
    
    /**
     * The test environments prefix each statement with a use clause that binds a table definition
     * to yqlTable before querying it.
     */
    FAN1INT (
        "fan1.int",
        "http://gamma.query.sportsdata.example/v1/console/yql",
        "http://gamma.query.sportsdata.example/v1/public/yql",
        "https://edit.accounts.example",
        "use 'fan-feed1.fantasy.example/fantasysports.internal.fan1.int.get.xml' as yqlTable; select * from yqlTable where rpath='%s'",
        "use 'fan-feed1.fantasy.example/fantasysports.internal.fan1.int.get.noauth.xml' as yqlTable; select * from yqlTable where rpath='%s'",
        "use 'fan-feed1.fantasy.example/fantasysports.internal.fan1.int.post.xml' as yqlTable; insert into yqlTable (rpath, mbody) values ( '%s', '%s' )",
        "use 'fan-feed1.fantasy.example/fantasysports.internal.fan1.int.put.xml' as yqlTable; update yqlTable set mbody='%s' where rpath='%s'",
        "use 'fan-feed1.fantasy.example/fantasysports.internal.fan1.int.delete.xml' as yqlTable; delete from yqlTable where rpath='%s'" 
    ),
    
    FAN1QATT (
        "fan1.qatt",
        "http://gamma.query.sportsdata.example/v1/console/yql",
        "http://gamma.query.sportsdata.example/v1/public/yql",
        "https://edit3.accounts-qa.example",
        "use 'fan-feed1.fantasy.example/fantasysports.internal.fan1.qatt.get.xml' as yqlTable; select * from yqlTable where rpath='%s'",
        "use 'fan-feed1.fantasy.example/fantasysports.internal.fan1.qatt.get.noauth.xml' as yqlTable; select * from yqlTable where rpath='%s'",
        "use 'fan-feed1.fantasy.example/fantasysports.internal.fan1.qatt.post.xml' as yqlTable; insert into yqlTable (rpath, mbody) values ( '%s', '%s' )",
        "use 'fan-feed1.fantasy.example/fantasysports.internal.fan1.qatt.put.xml' as yqlTable; update yqlTable set mbody='%s' where rpath='%s'",
        "use 'fan-feed1.fantasy.example/fantasysports.internal.fan1.qatt.delete.xml' as yqlTable; delete from yqlTable where rpath='%s'" 
    );
    
    // @formatter:on

    private final String label;
    /**
     * The URL and template fields are set only by the constructor.
     */
    private String baseURl;
    private String basePublicURl;
    private String baseWebViewURl;
    private String getTemplate;
    private String getNoAuthTemplate;
    /**
     * Post takes rpath then mbody, while put takes mbody then rpath, so format arguments must
     * follow each template's own order.
     */
    private String postTemplate;
    private String putTemplate;
    private String deleteTemplate;
    
    /**
     * Shared label list in ordinal order, e.g. {"Prod", "fan1.int", "fan1.qatt"}; built by
     * initLabels the first time a getLabel call finds it null, and returned as-is by toLabelArray.
     */
    private static String labels[];

    BracketEndpointViewPref(String label, String baseUrl, String basePublicUrl, String baseWebViewURl, String getTemplate, String getNoAuthTemplate,
            String postTemplate, String putTemplate, String deleteTemplate) {
        this.label = label;
        this.baseURl = baseUrl;
        this.basePublicURl = basePublicUrl;
        this.baseWebViewURl = baseWebViewURl;
        this.getTemplate = getTemplate;
        this.getNoAuthTemplate = getNoAuthTemplate;
        this.postTemplate = postTemplate;
        this.putTemplate = putTemplate;
        this.deleteTemplate = deleteTemplate;
    }

    public static String[] toLabelArray() {
        return labels;
    }

    /**
     * The index is the ordinal: 0 PROD, 1 FAN1INT, 2 FAN1QATT; anything else throws
     * ArrayIndexOutOfBoundsException.
     */
    public static BracketEndpointViewPref fromId(int i) {

    	BracketEndpointViewPref values[] = BracketEndpointViewPref.values();    	
    	return values[i];
    }
    
    /**
     * Rebuilds the whole array from values(), so running it again yields the same contents.
     */
    private synchronized void initLabels() {
        BracketEndpointViewPref[] vals = BracketEndpointViewPref.values();
        labels = new String[vals.length];
        for (int i = 0; i < vals.length; i++)
            labels[i] = vals[i].label;
    }

    public String getLabel() {
        // Filling labels here lets toLabelArray return the full list once any constant's label has
        // been read.
        if (labels == null)
            initLabels();
        return label;
    }

    /**
     * The contest entry page opened in the browser: PROD uses the tournament host, the test
     * environments a host named after their label.
     */
    public String getContestEntryBrowserUrl() {
        return "https://tournament" + (this == PROD ? "" : "-" + label) + ".example/bracket/challenge";
    }

    public String getBaseUrl() {
        return baseURl;
    }
    
    public String getBasePublicUrl() {
        return basePublicURl;
    }
    
    public String getBaseWebViewUrl() {
        return baseWebViewURl;
    }
    
    public String getGetTemplate() {
        return getTemplate;
    }
    
    public String getGetNoAuthTemplate() {
        return getNoAuthTemplate;
    }
    
    public String getPostTemplate() {
        return postTemplate;
    }
    
    public String getPutTemplate() {
        return putTemplate;
    }
    
    public String getDeleteTemplate() {
        return deleteTemplate;
    }
}
