/*
 * Opens a modal, centered progress window and starts a new thread built from the value that the
 * coordinator's archive model returns from setParamArchivo. That call receives the statement,
 * dates, path, display, bar, shell and exam code. Unlike the other windows, open returns right
 * after starting the thread, so the caller's event loop keeps dispatching while the file is
 * produced.
 */
package Vista;

import Controlador.CONCoordinador;

import java.sql.Statement;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

public class VISvenProgressBar {
	
	/**
	 * Holds the thread started by the latest open call; each call replaces it.
	 */
	private Thread miHilo = null;
	private CONCoordinador conmiControl;
	private Display display;
	public Shell shell;
	
	/**
	 * Asigna el coordinador
	 * @param conmiControl
	 */
	public void setCONCoordinador(CONCoordinador conmiControl) {
		this.conmiControl = conmiControl;
	}
	
	public void cerrar() {
		shell.close();
	}

	/**
	 * Open the window.
	 */
	public void open(Statement st1, String fecini, String fecfin, String ruta, Display display, int examen) {
		this.display = display;
		shell = new Shell(display, SWT.APPLICATION_MODAL | SWT.TITLE);
		shell.setImage(SWTResourceManager.getImage(VISvenProgressBar.class, "/img/icon.png"));
		shell.setText("Ejecutando...");
		shell.setSize(356, 104);
		// With a null layout, the bar and button keep the absolute bounds set below.
		shell.setLayout(null);
		conmiControl.getMODLogica().centrarShell(shell, display);
		
		ProgressBar progressBar = new ProgressBar(shell, SWT.SMOOTH | SWT.INDETERMINATE);
		progressBar.setBounds(0, 4, 350, 25);
		Button buttonCancel = new Button(shell,SWT.NONE);
		buttonCancel.setBounds(133, 31, 75, 25);
		buttonCancel.setText("Cancel");
		// Cancel starts disabled; if it is enabled, its handler only closes the shell and does not
		// stop miHilo.
		buttonCancel.setEnabled(false);
		buttonCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				cerrar();
			} //fin click
		});
		shell.open();

		// la generacion del archivo corre en un hilo aparte para no bloquear la interfaz
		miHilo = new Thread(conmiControl.getMODArchivo().setParamArchivo(st1, fecini, fecfin, ruta , display, progressBar, shell, examen ));
		miHilo.start();
		
	}
}
