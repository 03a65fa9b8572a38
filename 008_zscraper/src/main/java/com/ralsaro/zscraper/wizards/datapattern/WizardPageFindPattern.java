/*
 * Wizard page that runs every candidate definition's finder over the root node and pattern data,
 * extracts a raw data set for each pattern found, and shows the results in a two-level tree of
 * definitions and their results. Selecting a result stores its pattern and data set in WizardData,
 * highlights its nodes in the browser and completes the page. Within each definition, results are
 * sorted by row count and only one result per distinct count is kept. Showing the page switches
 * the highlight style to data patterns.
 */
package com.ralsaro.zscraper.wizards.datapattern;

import com.ralsaro.zscraper.controllers.browserwindow.HighlightController;
import com.ralsaro.zscraper.pattern.IPattern;
import com.ralsaro.zscraper.pattern.IPatternDefinition;
import com.ralsaro.zscraper.pattern.data.AbstractDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPattern;
import com.ralsaro.zscraper.pattern.data.IDataPatternDefinition;
import com.ralsaro.zscraper.pattern.data.IDataPatternExtractor;
import com.ralsaro.zscraper.pattern.data.IDataPatternFinder;
import com.ralsaro.zscraper.pattern.data.PatternData;
import com.ralsaro.zscraper.pattern.data.PatternFinderException;
import com.ralsaro.zscraper.pattern.data.RawDataRow;
import com.ralsaro.zscraper.pattern.data.RawDataSet;
import com.ralsaro.zscraper.utils.EclipseProgressMonitor;
import com.ralsaro.zscraper.utils.ImageDescriptorsList;
import com.ralsaro.zscraper.utils.ImageList;
import com.ralsaro.zscraper.utils.ZSyncJob;
import com.ralsaro.zscraper.wizards.datapattern.WizardData.PatternExtractionResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.w3c.dom.Node;

final class WizardPageFindPattern extends DataPatternWizardPage {

    private TreeViewer treeResultViewer;

    /**
     * Tree content: the extractionResults map itself is the input, its keys form the top level,
     * and each key's result list forms the second level. Anything else is a leaf, and the map is
     * matched by identity, not by equality.
     */
    private final class ResultTreeContentProvider implements ITreeContentProvider {

        @Override
        public Object[] getChildren(Object parentElement) {
            if (parentElement == wizardData.extractionResults) {
                return wizardData.extractionResults.keySet().toArray(new IPatternDefinition[wizardData.extractionResults.size()]);
            } else if (parentElement instanceof IPatternDefinition) {
                Collection<PatternExtractionResult> extres = wizardData.extractionResults.get(parentElement);
                return extres.toArray(new PatternExtractionResult[extres.size()]);
            } else {
                return new Object[0];
            }
        }

        @Override
        public Object getParent(Object element) {
            return null;
        }

        @Override
        public boolean hasChildren(Object element) {
            // Builds the full child array only to test whether it is empty, so a result leaf
            // returns an empty array and never shows an expander.
            if (getChildren(element).length > 0) {
                return true;
            } 

            return false;
        }

        @Override
        public Object[] getElements(Object inputElement) {
            return getChildren(inputElement);
        }

        @Override
        public void dispose() {
        }

        @Override
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
            
        }
        
    }

    /**
     * Definitions show their name and icon, and results show their row count with the pattern
     * icon, for example "1 - row" or "12 - rows".
     */
    private final class ResultTreeLabelProvider extends LabelProvider {
        @Override
        public String getText(Object element) {
            if (element instanceof IPatternDefinition) {
                return ((IPatternDefinition) element).getName();
            } else if (element instanceof PatternExtractionResult) {
                int size = ((PatternExtractionResult) element).rawDataSet.size();
                return Integer.toString(size) + " - " + (size == 1 ? "row" : "rows");
            } else {
                return element.toString();
            }
        }
        
        @Override
        public Image getImage(Object element) {
            if (element instanceof IPatternDefinition) {
                return ((IPatternDefinition) element).getImage();
            } else if (element instanceof PatternExtractionResult) {
                return ImageList.getPattern();
            }

            return null;
        }
    }

    WizardPageFindPattern(WizardData wizard) {
		super(wizard);
		
		setDescription("Click the 'Find Patterns' button and select valid result set");
		setImageDescriptor(ImageDescriptorsList.getTitleBanner());
	}

	@Override
	public void createControl(Composite parent) {
		Composite pane = new Composite(parent, SWT.NONE);
		pane.setLayout(new GridLayout(2, false));
        // MULTI allows several rows to be selected, but the listener below only uses the first
        // selected element.
        treeResultViewer = new TreeViewer(pane, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        // Expand level 2 shows each definition with its results already opened.
        treeResultViewer.setAutoExpandLevel(2);
        treeResultViewer.setContentProvider(new ResultTreeContentProvider());
        treeResultViewer.setLabelProvider(new ResultTreeLabelProvider());
        treeResultViewer.addSelectionChangedListener(new ISelectionChangedListener() {

            @Override
            public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection)event.getSelection();
                // Selecting a definition row changes nothing, so the previous selection and page
                // state stay as they were.
                if (selection.getFirstElement() instanceof PatternExtractionResult) {
                    wizardData.selectedPattern = ((PatternExtractionResult)selection.getFirstElement()).pattern;
					wizardData.selectedDataSet = ((PatternExtractionResult)selection.getFirstElement()).rawDataSet;
					// Collects every non-null node from every row of the chosen data set, skipping
					// empty cells, so they can be highlighted in the browser window.
					List<Node> nodes = new ArrayList<Node>();
					for (RawDataRow dataRow : wizardData.selectedDataSet) {
						for (Node node : dataRow.getData()) {
							if (node != null) {
								nodes.add(node);
							}
						}
					}
                    wizardData.browserWindow.getHighlightController().setDataPatternNodes(nodes);
					updateButtons();
                }
            }
            
        });
        treeResultViewer.getTree().setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Button button = new Button(pane, SWT.NONE);
		button.setText("Find Patterns");
		button.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		button.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
                // A ZSyncJob named "Fetching raw data" runs the search and the extraction in
                // runInUIThread and passes its monitor on to the finders and extractors.
                ZSyncJob job = new ZSyncJob("Fetching raw data") {
                    
                    @Override
                    public IStatus runInUIThread(IProgressMonitor monitor) {
                        EclipseProgressMonitor eclipseProgressMonitor = new EclipseProgressMonitor(monitor, this, getDisplay());
                        // Results from an earlier click are dropped first, so each click rebuilds
                        // the tree from scratch.
                        wizardData.extractionResults.clear();
                        Node rootNode = wizardData.rootNode;
                        // The current pattern data from earlier pages is passed as an array to
                        // every finder, together with the root node.
                        PatternData[] childNodes = wizardData.patternData.toArray(new PatternData[wizardData.patternData.size()]);
                        List<IPattern> resultPatterns = new ArrayList<IPattern>(); 
        				try {
        					for (IDataPatternDefinition definition : wizardData.patternDefinitions) {
    	    					// Definitions without a finder are skipped, and every pattern
    	    					// found by every finder is collected before any extraction starts.
    	    					IDataPatternFinder finder = (IDataPatternFinder) definition.getFinder();
    	    					if (finder != null) {
    								resultPatterns.addAll((Collection) Arrays.asList(finder.find(rootNode, eclipseProgressMonitor, childNodes)));
    	    					}
        					}
        				} catch (PatternFinderException e) {
        					// A finder failure is wrapped in a RuntimeException and escapes
        					// runInUIThread before any extraction or tree update.
        					throw new RuntimeException(e);
        				}
        				
        				for (IPattern pattern : resultPatterns) {
        					// Each pattern is extracted against the browser document with its own
        					// definition's extractor, and a null data set means the pattern gets
        					// no result.
        					IDataPatternExtractor extractor = (IDataPatternExtractor) pattern.getDefinition().getExtractor();
        					RawDataSet rawDataSet = extractor.extract(wizardData.document, (IDataPattern) pattern, eclipseProgressMonitor);
        					if (rawDataSet != null) {
        						wizardData.addPatternExtractionResult((AbstractDataPattern) pattern, rawDataSet);
        					}
                            // Cancellation is checked after each extraction, so the current
                            // extraction finishes and the results gathered so far are still sorted
                            // and shown.
                            if (monitor.isCanceled()) {
                                break;
                            }       
                        }
        				
                        sortResults(wizardData.extractionResults);
                        // Passing the same map instance as input makes the content provider's
                        // identity test match, so its keys become the top level.
                        treeResultViewer.setInput(wizardData.extractionResults);
                        return Status.OK_STATUS;
                    }

                    // For each definition, results are ordered by ascending row count, and any
                    // result whose count equals the last kept count is removed. Example: counts 3,
                    // 0, 5, 3 sort to 0, 3, 3, 5. The 0 matches the initial lastResultSize of 0
                    // and is removed, and the second 3 is removed, which leaves 3 and 5.
                    private void sortResults(
                            Map<IPatternDefinition, List<PatternExtractionResult>> extractionResults) {
                        for (Entry<IPatternDefinition, List<PatternExtractionResult>> e : extractionResults.entrySet()) {
                            Collections.sort(e.getValue(), new Comparator<PatternExtractionResult>() {
                                @Override
                                public int compare(PatternExtractionResult o1,
                                        PatternExtractionResult o2) {
                                    return Integer.compare(o1.rawDataSet.size(), o2.rawDataSet.size());
                                }
                            });
                            int lastResultSize = 0;
                            for (int i = 0; i < e.getValue().size(); i++) {
                                //remove extraction results with the same number of items 
                                PatternExtractionResult extractionResult = e.getValue().get(i);
                                if (extractionResult.rawDataSet.size() == lastResultSize) {
                                    e.getValue().remove(i);
                                    // Stepping i back after a removal keeps the next element,
                                    // which is now at index i, from being skipped.
                                    i--;
                                } else {
                                    lastResultSize = extractionResult.rawDataSet.size();
                                }
                            }
                        }
                    }
                };
                
                try {
                    // exec may throw InterruptedException, which is rethrown unchecked from the
                    // button handler.
                    job.exec();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
			}
		});
		
		setControl(pane);
		updateButtons();
	}

	private void updateButtons() {
		// The page counts as complete as soon as a pattern is stored in WizardData, whether it was
		// selected here or kept from earlier.
		setPageComplete(wizardData.selectedPattern != null);
	}

    @Override
    protected void onShow() {
        // Uses the highlight controller of the browser window captured when the wizard was
        // created, not the window that is active now.
        HighlightController highlightController = wizardData.browserWindow.getHighlightController();
        // keep only HIGHLIGHT_DISABLED and add HIGHLIGHT_DATA_PATTERNS
        highlightController.setStyle((highlightController.getStyle() & HighlightController.HIGHLIGHT_DISABLED) | HighlightController.HIGHLIGHT_DATA_PATTERNS);
    }
}
