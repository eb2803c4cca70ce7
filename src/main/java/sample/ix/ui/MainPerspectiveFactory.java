/*
 * Builds the main perspective, which shows only the content view.
 */
package sample.ix.ui;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

import sample.ix.ui.views.ContentView;

public class MainPerspectiveFactory implements IPerspectiveFactory {

	public final static String ID = "sample.ix.ui.mainPerspective";
	
	@Override
	public void createInitialLayout(IPageLayout layout) {
		// A ratio of 1.0 gives the view the whole page, and standalone with false hides its title
		// bar.
		layout.addStandaloneView(ContentView.ID, false, IPageLayout.LEFT, 1.0f, layout.getEditorArea());
		layout.setEditorAreaVisible(false);
	}
}
