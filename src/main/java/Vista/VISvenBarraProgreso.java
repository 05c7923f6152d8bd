/*
 * Standalone demo: opens a window with a progress bar and feeds it the values 0 through 10 from a
 * background thread, one every 100 ms. Meanwhile, main runs the SWT event loop until the window is
 * disposed, then disposes the display.
 */
package Vista;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public class VISvenBarraProgreso {

	public static void main(String args[]) {
		Display display = new Display();
		Shell shell = new Shell(display, SWT.APPLICATION_MODAL | SWT.BORDER | SWT.TITLE);
		shell.setSize(204, 72);
		shell.setText("Consultando...");
		ProgressBar bar = new ProgressBar(shell, SWT.SMOOTH | SWT.INDETERMINATE);
		shell.getClientArea();
		bar.setBounds(-1, 0, 200, 32);
		shell.open();

		new Thread() {
			@Override
			public void run() {
				// A one-element array keeps the counter; valor copies its current value because
				// the lambda below needs an effectively final variable.
				int i[]=new int[1];
				while (i[0] <= 10) {
					try {
						sleep(100);
					} catch (Throwable th) {
					}
					if (display.isDisposed()) {
						return;
					}
					int valor = i[0];
					// Widget calls must run on the UI thread, so each update is queued with
					// asyncExec and skipped if the bar was disposed in the meantime.
					display.asyncExec(()-> {
						if (bar.isDisposed()) {
							return;
						}
						bar.setSelection(valor);	
					});
					i[0]++;
				}
			}
		}.start();

		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}

}
