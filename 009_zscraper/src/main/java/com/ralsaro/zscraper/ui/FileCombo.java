/*
 * Composite pairing a single-line text field with a "..." button that opens a directory chooser.
 * Both typing and choosing a directory reach the composite's own Modify listeners. The resize
 * listener lays out the two children, and blockTextUpdate keeps programmatic setText calls from
 * raising that event.
 */
package com.ralsaro.zscraper.ui;

import com.ralsaro.zscraper.controllers.ProjectWorkbench;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class FileCombo extends Composite {

	private Text text;
	private Button arrow;
	private boolean blockTextUpdate;
	
	public FileCombo(Composite parent) {
		super(parent, SWT.NONE);
		
		text = new Text(this, SWT.SINGLE);
		arrow = new Button(this, SWT.PUSH);
		arrow.setText("...");

		arrow.addListener(SWT.Selection, new Listener(){
			public void handleEvent(Event sourceEvent) {
				DirectoryDialog dlg = new DirectoryDialog(ProjectWorkbench.instance().getShell());
				// The dialog opens at the path currently typed; a cancelled dialog returns null
				// and nothing changes.
				dlg.setFilterPath(getText());
				String path = dlg.open();
				
				if(path!=null){
					// setText suppresses the field's own relay, so the Modify fired just below is
					// the only one raised for this choice.
					setText(path);
					Event event = new Event();
					event.time = sourceEvent.time;
				    event.stateMask = sourceEvent.stateMask;
				    event.doit = sourceEvent.doit;
					notifyListeners(SWT.Modify, event);
				}
			}
		});
		
		addListener( SWT.Resize, new Listener() {
		    public void handleEvent( Event e ) {
		    	internalLayout();
		    }
		});
		
		text.addListener(SWT.Modify, new Listener() {
			@Override
			public void handleEvent(Event sourceEvent) {
				if(!blockTextUpdate){
					Event event = new Event();
					event.time = sourceEvent.time;
				    event.stateMask = sourceEvent.stateMask;
				    event.doit = sourceEvent.doit;
					notifyListeners(SWT.Modify, event);
			    }
			}
		});
	}

	protected void internalLayout() {
		Rectangle rc = getClientArea();
		int width = rc.width;
	    int height = rc.height;
	    Point szButton = arrow.computeSize( SWT.DEFAULT, height, false );
	    
	    // Example: a 200x24 client area with a 30-pixel button gives the text field 170 pixels
	    // from x=0 and puts the button at x=170, with its own preferred height.
	    this.text.setBounds( 0, 0, width - szButton.x, height );
	    this.arrow.setBounds( width - szButton.x, 0, szButton.x, szButton.y );

	}

	public void setText(String string) {
		blockTextUpdate = true;
		text.setText(string);
		blockTextUpdate = false;
	}

	public String getText() {
		return text.getText();
	}

}
