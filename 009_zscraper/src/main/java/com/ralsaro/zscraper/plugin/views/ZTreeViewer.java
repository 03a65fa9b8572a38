/*
 * Extends the tree viewer so the input object itself can appear as the single top-level item
 * instead of only its children. When showRoot is true, setRootInput wraps the input in a FakeNode
 * and hands that to the viewer, and the RootTreeContentProvider installed by setContentProvider
 * answers for the wrapper and its one child while passing every other element to the caller's
 * provider. setShowRoot switches between wrapped and plain input, and refresh unwraps the wrapper.
 */
package com.ralsaro.zscraper.plugin.views;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

public class ZTreeViewer extends TreeViewer {
	class FakeNode {
		public Object obj;		
	
		public FakeNode(Object obj) {
			this.obj = obj;
		}
	}

	/**
	 * Reads the outer viewer's fakeRoot and showRoot on each call, so it follows changes to them
	 * without being rebuilt.
	 */
	class RootTreeContentProvider implements ITreeContentProvider {
		
		private ITreeContentProvider inner;
		
		public RootTreeContentProvider(ITreeContentProvider inner) {
			this.inner = inner;
		}
	
		@Override public void dispose() { this.inner.dispose(); }
	
		@Override public boolean equals(Object obj) { return this.inner.equals(obj); }
	
		@Override public Object[] getChildren(Object parentElement) {
			// Example: after setRootInput(doc), the viewer asks for the wrapper's children and
			// gets [doc]; doc's own children come from the wrapped provider; a null input gives no
			// items.
			if(parentElement==fakeRoot && showRoot)
				return fakeRoot.obj==null? new Object[0]: new Object[] { fakeRoot.obj };
			else
				return inner.getChildren(parentElement);
		}
	
		@Override public Object[] getElements(Object inputElement) {
			if(inputElement==fakeRoot && showRoot)
				return fakeRoot.obj==null? new Object[0]: new Object[] { fakeRoot.obj };
			else
				return inner.getElements(inputElement);
		}
	
		@Override public Object getParent(Object element) {
			// The wrapper has no parent, and while showRoot holds doc's parent is the wrapper, so
			// paths walked upward end at the hidden wrapper.
			if(element==fakeRoot)
				return null;
			else if(showRoot && element==fakeRoot.obj)
				return fakeRoot;
			else
				return inner.getParent(element);
		}
		@Override public boolean hasChildren(Object element) {
			if(element==fakeRoot && showRoot)
				if(fakeRoot.obj!=null)
					return true;
				else
					return false;
			else
				return inner.hasChildren(element);
		}
	
		@Override public int hashCode() {
			return inner.hashCode();
		}
	
		@Override public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			inner.inputChanged(viewer, oldInput, newInput);
		}
		@Override public String toString() { return inner.toString(); }
	}
	
	private boolean showRoot = true;
	private FakeNode fakeRoot;
	
	public ZTreeViewer(Composite parent) {
		super(parent);
	}

	public ZTreeViewer(Composite parent, int style) {
		super(parent, style);
	}

	public ZTreeViewer(Tree tree) {
		super(tree);
	}

	@Override
	public void setContentProvider(IContentProvider provider) {
		// Only tree providers can be wrapped; any other provider fails this assertion.
		Assert.isTrue(provider instanceof ITreeContentProvider, "Provider must be ITreeContentProvider");
		
		super.setContentProvider(new RootTreeContentProvider((ITreeContentProvider) provider));
	}
	
	public void setRootInput(Object input) {
		if(showRoot) {
			fakeRoot = new FakeNode(input);
			super.setInput(fakeRoot);
		}
		else
			super.setInput(input);
	}
	
	public boolean isShowRoot() {
		return showRoot;
	}
	
	public void setShowRoot(boolean showRoot) {
		if(this.showRoot!=showRoot) {
			this.showRoot = showRoot;
			
			if(getInput()!=null) {
				if(showRoot)
					setRootInput(getInput());
				else {
					FakeNode fake = (FakeNode) getInput();
					setInput(fake.obj);
				}
			}
		}
	}
	
	@Override
	public void refresh() {
		if(showRoot) {
			FakeNode fake = (FakeNode) getInput();
			super.refresh(fake==null? null: fake.obj);
		}
		else
			super.refresh();
	}
}
