/*
 * RAP entry point that creates a display and runs the workbench with this application's advisor,
 * returning the workbench's exit code.
 */
package sample.ix;

import org.eclipse.rap.rwt.application.EntryPoint;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class Application implements EntryPoint {

	@Override
	public int createUI() {
		Display display = PlatformUI.createDisplay();
		return PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
	}

}
