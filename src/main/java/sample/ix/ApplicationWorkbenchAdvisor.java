/*
 * Workbench advisor that opens each window through ApplicationWorkbenchWindowAdvisor and starts it
 * in the main perspective.
 */
package sample.ix;

import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	/**
	 * Must equal MainPerspectiveFactory.ID, or the initial window cannot find its perspective.
	 */
	private static final String PERSPECTIVE_ID = "sample.ix.ui.mainPerspective";

	@Override
	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	@Override
	public String getInitialWindowPerspectiveId() {
		return PERSPECTIVE_ID;
	}

	@Override
	public void preWindowOpen(IWorkbenchWindowConfigurer configurer) {

	}    
}
