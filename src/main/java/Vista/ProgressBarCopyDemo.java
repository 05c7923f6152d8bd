/*
 * Shows a small modal window with an indeterminate progress bar and a Cancel button, then starts
 * an ArchivoPrueba thread that receives the statement, date range, path, display, bar and shell.
 * Call setCoordinador before abrir, because abrir passes the stored miControl to the thread before
 * starting it. Cancel interrupts that thread when one exists and then closes the window.
 */
package Vista;

import Controlador.CONCoordinador;

import Modelo.ArchivoPrueba;

import java.sql.Statement;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

public class ProgressBarCopyDemo {

	
	/**
	 * Holds the worker started by abrir; it is null until then, which is why the Cancel handler
	 * checks it before interrupting.
	 */
	private ArchivoPrueba ArchivoThread = null;
	private CONCoordinador miControl;
	private Display display;
	public Shell shell;
	
	/**
	 * Asigna el coordinador
	 * @param miControl
	 */
	public void setCoordinador(CONCoordinador miControl) {
		this.miControl = miControl;
	}
	
	public void cerrar() {
		shell.close();
	}

	/**
	 * Open the window.
	 */
	public void abrir(Statement st1, String fecini, String fecfin, String ruta, Display display) {
		this.display = display;
		shell = new Shell(display, SWT.APPLICATION_MODAL | SWT.CLOSE | SWT.TITLE);
		shell.setImage(SWTResourceManager.getImage(ProgressBarCopyDemo.class, "/img/icon.png"));
		shell.setText("Ejecutando...");
		shell.setSize(356, 110);
		// With a null layout, the bounds set below are absolute pixel positions inside the shell.
		shell.setLayout(null);
		
		ProgressBar progressBar = new ProgressBar(shell, SWT.SMOOTH | SWT.INDETERMINATE);
		progressBar.setBounds(0, 4, 350, 25);
		Button buttonCancel = new Button(shell,SWT.NONE);
		buttonCancel.setBounds(133, 31, 75, 25);
		buttonCancel.setText("Cancel");
		buttonCancel.setEnabled(true);
		buttonCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (ArchivoThread!=null) {
					ArchivoThread.interrupt();
				}
				cerrar();
			} //fin click
		});
		shell.open();
		System.out.println("Hilo 1 "+Thread.currentThread());
		
		// The thread is created after shell.open, so the bar and shell it receives already exist
		// and are on screen.
		ArchivoThread = new ArchivoPrueba(st1, fecini, fecfin, ruta, display, progressBar, shell);
		ArchivoThread.setCoordinador(miControl);
		ArchivoThread.start();
	}
}
