package com.fentenix.ui.widget;

/**
 * Holds the shared image cache.
 */
public class RemoteImageManger {
   /**
    * Both fields are created lazily by getInstance(), and imageCache is created again there if it
    * was set to null.
    */
   static public ImageCache imageCache;
   static public RemoteImageManger manger;
   
   private RemoteImageManger() {}
   
   /**
    * Returns the shared manager.<br/>
    * Creates the manager and the imageCache when they are missing.
    * @return RemoteImageManger 
    */
   public static RemoteImageManger getInstance() {
	   if(manger == null) {
		   manger = new RemoteImageManger();
	   }
	   if(imageCache == null) {
		   imageCache = new ImageCache();
	   }
	   return manger;
   }
   
   /**
    * get the ImageCache instance.
    * @return ImageCache 
    */
   public ImageCache getImageCache() {
       return imageCache;
   }
}
