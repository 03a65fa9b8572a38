/*
 * Singleton of the toolbar, navigation and title-banner image descriptors loaded from the bundle's
 * images folder, with one static getter per name. The instance, and with it every descriptor, is
 * created on the first getter call.
 */
package com.ralsaro.zscraper.utils;

import org.eclipse.jface.resource.ImageDescriptor;

public final class ImageDescriptorsList extends AbstractImageDescriptorList {

	private static ImageDescriptorsList instance = null;

	/**
	 * Each name here must match the key a getter below asks for; a file that fails to load leaves
	 * its getter returning null.
	 */
	private ImageDescriptorsList() {
		super("images/");
		addImage("collapse", "collapseall.gif");
		addImage("expand", "expandall.gif");
		addImage("clear", "clear.gif");
		addImage("refresh", "refresh.gif");
		addImage("prev_nav", "prev_nav.gif");
		addImage("next_nav", "next_nav.gif");
		addImage("remove", "remove.gif");
		addImage("plus", "plus.gif");

		// title bar
		addImage("title_banner", "title_banner.gif");
	}

	private static ImageDescriptorsList instance() {
		if (instance == null) {
			instance = new ImageDescriptorsList();
		}
		return instance;
	}

	public static ImageDescriptor getCollapse() {
		return instance().get("collapse");
	}

	public static ImageDescriptor getExpand() {
		return instance().get("expand");
	}

	public static ImageDescriptor getRemove() {
		return instance().get("remove");
	}

	public static ImageDescriptor getPlus() {
		return instance().get("plus");
	}

	public static ImageDescriptor getTitleBanner() {
		return instance().get("title_banner");
	}

	public static ImageDescriptor getClear() {
		return instance().get("clear");
	}

	public static ImageDescriptor getRefresh() {
		return instance().get("refresh");
	}

	public static ImageDescriptor getNextNav() {
		return instance().get("next_nav");
	}

	public static ImageDescriptor getPrevNav() {
		return instance().get("prev_nav");
	}
}
