/*
 * Shows the outer HTML of the node selected in the attached browser window, and clears the box
 * when the document changes or the window is detached. It listens for node selection on the
 * window's navigation controller and for document changes on its browser controller, registering
 * in attachWindow and unregistering in detachWindow.
 */
package com.ralsaro.zscraper.plugin.views.htmltext;

import com.ralsaro.browser.INodeSelectListener;
import com.ralsaro.browser.NodeSelectEvent;
import com.ralsaro.ie6.IEHTMLElement;
import com.ralsaro.zscraper.model.BrowserWindow;
import com.ralsaro.zscraper.model.DocumentChangedEvent;
import com.ralsaro.zscraper.model.IDocumentChangedListener;
import com.ralsaro.zscraper.ui.ViewPartController;

import org.eclipse.swt.widgets.Text;
import org.w3c.dom.Node;

public class HTMLTextViewController extends ViewPartController implements INodeSelectListener, IDocumentChangedListener {

	private Text styledText;

	public HTMLTextViewController (Text styledText){
		this.styledText = styledText;
	}
	
	
	@Override
	public void nodeSelected(NodeSelectEvent event) {
		selectNode(event.getNode());
	}
	
	private void selectNode(Node node){
		// Only IE HTML elements carry outer HTML; a null node or any other kind of node clears the
		// text.
		if(node != null && node instanceof IEHTMLElement){
			String outerHTML = ((IEHTMLElement) node).getOuterHTML();
			setText(outerHTML == null ? "" : trimLeadingCR(outerHTML));
		} else {
			setText("");
		}
	}
	
	private String trimLeadingCR(String text){
		// Strips one leading CRLF or LFCR pair; a string of two characters or fewer is returned
		// unchanged, so "\r\n" alone stays as it is.
		if(text.length() > 2){
			String head = text.substring(0,2);
			if(head.equals("\r\n") || head.equals("\n\r")) text = text.substring(2);
		}
		return text;
	}

	private void setText(String text){
		styledText.setText(text);
	}
	
	@Override
	public void documentChanged(DocumentChangedEvent event) {
		setText("");
	}

	@Override
	protected void detachWindow() {
		getAttachedWindow().getBrowserController().removeDocumentChangedListener(this);
		getAttachedWindow().getNavigationController().removeSelectNodeListener(this);
		setText("");
	}

	@Override
	protected void attachWindow(BrowserWindow attachedWindow) {
		attachedWindow.getBrowserController().addDocumentChangedListener(this);
		attachedWindow.getNavigationController().addSelectNodeListener(this);
		// Shows the node that is already selected, so the box is filled without waiting for the
		// next selection event.
		selectNode(getAttachedWindow().getNavigationController().getSelectedNode());
	}

}
