/*
 * Runs VISvenBarraProgreso.main on the test thread while a second thread watches its progress bar
 * and then closes the window, so main can return.
 */
package Vista;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class VISvenBarraProgresoTest {

	@Test
	void laBarraAvanzaYLaVentanaCierra() throws Exception {
		Thread principal = Thread.currentThread();
		int[] seleccion = { -1 };
		Thread vigia = new Thread(() -> {
			try {
				Display display;
				// Polls because findDisplay returns null until main has created the Display on the
				// test thread.
				while ((display = Display.findDisplay(principal)) == null) {
					Thread.sleep(50);
				}
				Display d = display;
				// Samples about every 100 ms, at most 100 times, and stops once the selection
				// reaches 10.
				for (int i = 0; i < 100 && seleccion[0] < 10; i++) {
					Thread.sleep(100);
					// Widgets must be read on the UI thread, so the read runs through syncExec.
					d.syncExec(() -> {
						for (Shell shell : d.getShells()) {
							seleccion[0] = ((ProgressBar) shell.getChildren()[0]).getSelection();
						}
					});
				}
				// The program's thread posts its last step before it ends.
				Thread.sleep(500);
				// Closing the shell lets main return, so the join below can finish.
				d.syncExec(() -> d.getShells()[0].close());
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		vigia.start();
		VISvenBarraProgreso.main(new String[0]);
		vigia.join();
		assertTrue(seleccion[0] >= 10, "selection " + seleccion[0]);
	}
}
