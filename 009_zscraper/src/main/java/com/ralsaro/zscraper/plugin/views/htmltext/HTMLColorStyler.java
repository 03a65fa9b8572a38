/*
 * Splits the StyledText's current text at every angle bracket and applies one style range to each
 * stretch between brackets, making bold each stretch that ends at a '<'.
 */
package com.ralsaro.zscraper.plugin.views.htmltext;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;

public class HTMLColorStyler {
	private StyledText styledText;
	
	public HTMLColorStyler(StyledText text){
		styledText = text;
	}
	
	public void apply(){
		String text = styledText.getText();
		
		boolean insideBrakets = false;
		int lastIndex = 0;
		int newIndex = 0;
		
		for(int i = 0;i<text.length();i++){
			char c = text.charAt(i);
			if(c == '<'){
				insideBrakets = true;
				newIndex = i;
			}else if(c == '>'){
				insideBrakets = false;
				newIndex = i;
			}
			
			// For "ab<p>", the '<' at 2 styles 0..2 bold and the '>' at 4 styles 2..4 plain; a
			// bracket at index 0 gives a zero-length stretch, which is skipped.
			if(newIndex != lastIndex){
				StyleRange style = new StyleRange();
				style.start = lastIndex;
				style.length = newIndex - lastIndex;
				
				// text outside of tags is shown in bold
				if(insideBrakets) style.fontStyle = SWT.BOLD;
				
				styledText.setStyleRange(style);
				
				lastIndex = newIndex;
			}
		}
	}
}
