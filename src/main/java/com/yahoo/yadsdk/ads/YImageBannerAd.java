package com.yahoo.yadsdk.ads;

/**
 * An image banner ad with a preview image URL and a target URL.
 */
public class YImageBannerAd extends YAd{
	
	/**
	 * Changing this breaks deserializing ads serialized with the current value.
	 */
	private static final long serialVersionUID = 104L;
	
	/**
     * The preview image height
     */
    protected int mPreviewImageHeight;

    /**
     * The preview image width
     */
    protected int mPreviewImageWidth; 
    
    /** 
     * The preview image URL.
     */
    protected String mPreviewImageUrl;
    
    /** 
     * The target URL.
     */
    protected String mTargetUrl;
    
    /**
     * Creates the ad with the given preview image URL and target URL.
     */
    public YImageBannerAd(String previewImageUrl, String targetUrl){
    	// The image dimensions are not set here; they stay 0 until the setters are called.
    	mPreviewImageUrl = previewImageUrl;
    	mTargetUrl = targetUrl;
    }
    
    /**
     * Returns the height of the preview image for this response.
     * @return the height of the image
     */
    public int getPreviewImageHeight() {
        return mPreviewImageHeight;
    }
    
    /**
     * Setting the height of the preview image for this response.
     * @param previewImageHeight the height of the image
     */
    public void setPreviewImageHeight(int previewImageHeight) {
    	mPreviewImageHeight = previewImageHeight;        
    }

    /**
     * Returns the width of the preview image for this response.
     * @return the width of the image
     */
    public int getPreviewImageWidth() {
        return mPreviewImageWidth;
    }
    
    /**
     * Setting the width of the preview image for this response.
     * @param previewImageWidth the width of the image
     */
    public void setPreviewImageWidth(int previewImageWidth) {
    	mPreviewImageWidth = previewImageWidth;        
    }
    
    /**
     * Returns the URL of the preview image for the response.
     * @return The preview image URL
     */
    public String getPreviewImage(){
        // Returns the preview image URL, not an image.
        return mPreviewImageUrl;
    }    
    
    /**
     * Returns the target URL of this response.
     * @return The target URL of this response.
     */
    public String getTargetUrl(){
        return mTargetUrl;
    }
    
    /**
     * Returns the string representation of this class.
     */
    @Override
    public String toString(){
    	// Appends lines to the base text, each ending in a newline. Null URLs print as "null" and
    	// unset sizes as 0.
    	String response = super.toString();
    	String previewImageText = "Preview: " + mPreviewImageUrl + "\n";
    	String targetUrlText = "Target URL: " + mTargetUrl + "\n";
    	String previewImageDimension = "Image Height: " + mPreviewImageHeight + "  & Image Width: " + mPreviewImageWidth + "\n";
    	
    	return response + previewImageText + targetUrlText + previewImageDimension;    	    	
    }
    
}
