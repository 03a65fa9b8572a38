/*
 * Supplies the JFace tree content and label providers an outline viewer needs.
 */
package com.ralsaro.zscraper.model;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;

public interface IOutlineSupport {
	ITreeContentProvider getContentProvider();
	ILabelProvider getLabelProvider();
}
