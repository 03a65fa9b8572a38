/*
 * Base for name-keyed sets of image descriptors read from the plug-in bundle: subclasses register
 * pairs with addImage, which puts the prefix in front of the path, and look descriptors up by name
 * with get.
 */
package com.ralsaro.zscraper.utils;

import com.ralsaro.zscraper.plugin.WebSundewPlugin;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;

public  abstract class AbstractImageDescriptorList {

    private static final Logger log = Logger.getLogger(AbstractImageDescriptorList.class);
    private Map<String, ImageDescriptor> images;
    private String imagePrefix;
    
    protected AbstractImageDescriptorList(String imagePrefix) {
    	images = new HashMap<String, ImageDescriptor>();
        this.imagePrefix = imagePrefix;
    }
    
    protected URL newURL(String url_name) {
        return WebSundewPlugin.getDefault().getBundle().getEntry(url_name);
     }
   
    protected void addImage(String imageName, String imagePath) {
    	 ImageDescriptor imageDesc =  ImageDescriptor.createFromURL(newURL(imagePrefix+imagePath));
    	// An absent path gives a null entry URL, which createFromURL turns into the shared
    	// missing-image descriptor; such names are logged and skipped, so get returns null for
    	// them.
    	if(imageDesc == ImageDescriptor.getMissingImageDescriptor()){
    		log.fatal("Image not found: " +imagePrefix+imagePath);
    		return;
    	}else{
    		images.put(imageName, imageDesc);
    	}
    }

    protected ImageDescriptor get(String imageName) {
    	return images.get(imageName);
    }

}
