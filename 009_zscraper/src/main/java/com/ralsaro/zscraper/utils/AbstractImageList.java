/*
 * Base for name-keyed sets of images read from the plug-in bundle through a JFace ImageRegistry:
 * subclasses register descriptors with addImage and fetch images by name with get.
 */
package com.ralsaro.zscraper.utils;

import com.ralsaro.zscraper.plugin.WebSundewPlugin;

import java.net.URL;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

public  abstract class AbstractImageList {

    private static final Logger log = Logger.getLogger(AbstractImageList.class);
    private ImageRegistry images;
    private String imagePrefix;
    
    protected AbstractImageList(String imagePrefix) {
        // The no-argument registry uses the current thread's display, so subclasses must be
        // constructed on the UI thread.
        this.images = new ImageRegistry();
        this.imagePrefix = imagePrefix;
    }
    
    protected URL newURL(String url_name) {
        return WebSundewPlugin.getDefault().getBundle().getEntry(url_name);
     }
   
    protected void addImage(String imageName, String imagePath) {
    	 ImageDescriptor imageDesc =  ImageDescriptor.createFromURL(newURL(imagePrefix+imagePath));
    	if(imageDesc == ImageDescriptor.getMissingImageDescriptor()){
    		log.fatal("Image not found: " +imagePrefix+imagePath);
    		return;
    	}else{
    		images.put(imageName, imageDesc);
    	}
    }

    protected Image get(String imageName) {
    	// The registry creates the Image on first request and reuses it afterwards; it owns the
    	// image, so callers must not dispose it.
    	return images.get(imageName);
    }

}
