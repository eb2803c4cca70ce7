/*
 * View that shows one image in a label, with previous and next buttons below it that ask the
 * plug-in's image loader for the neighbouring image. The loader is fetched once, when the view
 * object is built, and both button listeners share it and the label.
 */
package sample.ix.ui.views;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.part.ViewPart;

import sample.ix.Activator;
import sample.ix.image.IImageLoader;

public class ContentView extends ViewPart {

	public static final String ID = "sample.ix.ui.contentView";


    /**
     * Runs when the view is constructed, so the plug-in must already be started or getDefault
     * returns null here.
     */
    private IImageLoader imageLoader = Activator.getDefault().getImageLoader();
    private Label imageLabel;
    
    @Override
    public void createPartControl(Composite parent) {
    	parent.setLayout(new FillLayout(SWT.VERTICAL));
        Composite container = new Composite(parent, SWT.BORDER);
        container.setLayout(new GridLayout());
        imageLabel = new Label(container, SWT.CENTER);
        // The label grabs all spare space in both directions, leaving the button row only its
        // preferred height.
        GridData labelData = new GridData(SWT.FILL, SWT.FILL, true, true);
        imageLabel.setLayoutData(labelData);
        Group buttonGroup = new Group(container, SWT.NONE);
        GridData buttonGroupData = new GridData(SWT.FILL, SWT.NONE, true, false);
        buttonGroup.setLayoutData(buttonGroupData);
        // Three columns hold the previous button, the stretching filler and the next button, in
        // that order.
        buttonGroup.setLayout(new GridLayout(3, false));
        // Each button has its own layout data with a fixed width of 120.
        GridData prevData = new GridData();
        prevData.widthHint = 120;
        Button prev = new Button(buttonGroup, SWT.PUSH);
        prev.setLayoutData(prevData);
        prev.setText(" < ");
        prev.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent ev) {
                // The label shows whatever image the loader returns for the step back.
                imageLabel.setImage(imageLoader.getPreviousImage());
            }
        });
        // empty cell that pushes the two buttons to the edges
        Composite filler = new Composite(buttonGroup, SWT.NONE);
        GridData fillerData = new GridData(SWT.FILL, SWT.NONE, true, false);
        filler.setLayoutData(fillerData);
        Button next = new Button(buttonGroup, SWT.PUSH);
        GridData nextData = new GridData();
        nextData.widthHint = 120;
        next.setLayoutData(nextData);
        next.setText(" > ");
        next.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent ev) {
                // Same as the previous button, but steps forward through the loader.
                imageLabel.setImage(imageLoader.getNextImage());
            }
        });
    }

	/**
	 * Nothing in this view takes keyboard focus.
	 */
	@Override
    public void setFocus() {
    }

}
