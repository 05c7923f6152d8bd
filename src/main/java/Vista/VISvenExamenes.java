/*
 * Builds the modal per-examination statistics window, preset with the date range passed from the
 * dates window, and runs its own event loop, so open returns only once the window is disposed. The
 * coordinator must be set beforehand, because it centers the shell, opens connections, formats the
 * dates and supplies the progress window. The four report buttons share one sequence: open a
 * statement, read both dates, ask for a save path and, when a path is given, start the progress
 * window with that button's numeric code. Cancel only closes the window.
 */
package Vista;

import Controlador.CONCoordinador;

import java.sql.Connection;
import java.sql.Statement;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

public class VISvenExamenes {
	
	/**
	 * Because these are static, every instance shares the statement and connection last assigned
	 * by any button click.
	 */
	private static Statement st;
	private static Connection ct;

	private Shell shlEstadisticasExamen;
	private CONCoordinador conmiControl;
	private String ruta = "";
	
	/**
	 * Asigna el coordinador
	 * @param conmiControl
	 */
	public void setCONCoordinador(CONCoordinador conmiControl) {
		this.conmiControl = conmiControl;
	}
	
	public void open(int feciniy, int fecinim, int fecinid, int fecfiny, int fecfinm, int fecfind) {
		
		Display display = Display.getDefault();
		// No parent shell is given, so this is created as a top-level shell.
		shlEstadisticasExamen = new Shell(SWT.APPLICATION_MODAL | SWT.BORDER | SWT.TITLE | SWT.MIN);
		shlEstadisticasExamen.setImage(SWTResourceManager.getImage(VISvenExamenes.class, "/img/icon.png"));
		shlEstadisticasExamen.setToolTipText("https://es.vecteezy.com/vectores-gratis/iconos-modernos");
		shlEstadisticasExamen.setSize(496, 260);
		shlEstadisticasExamen.setText("Estadisticas x Examen");
		conmiControl.getMODLogica().centrarShell(shlEstadisticasExamen, display);
		
		VISvenGuardar ventanaGuardar = new VISvenGuardar(shlEstadisticasExamen);
		
		Label lblFecIni = new Label(shlEstadisticasExamen, SWT.NONE);
		lblFecIni.setBounds(45, 50, 100, 20);
		lblFecIni.setText("Fecha Inicial");
		
		Label lblFecFinal = new Label(shlEstadisticasExamen, SWT.NONE);
		lblFecFinal.setBounds(45, 85, 100, 20);
		lblFecFinal.setText("Fecha Final");
		
		DateTime dtFecIni = new DateTime(shlEstadisticasExamen, SWT.DROP_DOWN);
		dtFecIni.setToolTipText("");
		// setDate expects a month counting from 0, the same form that DateTime.getMonth returned
		// in the calling window.
		dtFecIni.setDate(feciniy, fecinim, fecinid);
		dtFecIni.setBounds(163, 45, 123, 30);
		
		DateTime dtFecFin = new DateTime(shlEstadisticasExamen, SWT.DROP_DOWN);
		dtFecFin.setDate(fecfiny, fecfinm, fecfind);
		dtFecFin.setBounds(163, 80, 123, 30);
		
		Button btnCancel = new Button(shlEstadisticasExamen, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shlEstadisticasExamen.close();
			}
		});
		btnCancel.setBounds(163, 152, 90, 30);
		btnCancel.setText("Cancel");
		
		Button btnPsa = new Button(shlEstadisticasExamen, SWT.NONE);
		btnPsa.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				// Each click takes a new connection from Conectar and creates a statement; on
				// failure, it prints the trace and stops.
				ct = conmiControl.getMODConexion().Conectar();
				try {
					st = ct.createStatement();
				} catch (Exception e1) {
					e1.printStackTrace();
					return;
				}
				
				// Adding 1 turns the 0-based month into a 1-based one; for example, a picker month
				// index of 11 is sent as 12.
				String inicial = conmiControl.getFechaOrden(dtFecIni.getYear(), dtFecIni.getMonth()+1, dtFecIni.getDay());
				String ffinal = conmiControl.getFechaOrden(dtFecFin.getYear(), dtFecFin.getMonth()+1, dtFecFin.getDay());
				// The dialog blocks until the user picks a path or cancels; cancelling returns
				// null, and then nothing runs.
				ruta = ventanaGuardar.open(display);
				if (ruta != null) {
					// The code after the display reaches the progress window as its examen value;
					// HIV, SOH and Cronicos pass 60249, 7008 and -1 in the same position.
					conmiControl.getVISvenPb().open(st,inicial, ffinal,ruta,display,6065);
				}
			}//fin click
		});
		btnPsa.setText("PSA");
		btnPsa.setBounds(341, 45, 90, 30);
		
		Button btnHiv = new Button(shlEstadisticasExamen, SWT.NONE);
		btnHiv.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				ct = conmiControl.getMODConexion().Conectar();
				try {
					st = ct.createStatement();
				} catch (Exception e1) {
					e1.printStackTrace();
					return;
				}
				
				String inicial = conmiControl.getFechaOrden(dtFecIni.getYear(), dtFecIni.getMonth()+1, dtFecIni.getDay());
				String ffinal = conmiControl.getFechaOrden(dtFecFin.getYear(), dtFecFin.getMonth()+1, dtFecFin.getDay());
				ruta = ventanaGuardar.open(display);
				if (ruta != null) {
					conmiControl.getVISvenPb().open(st,inicial, ffinal,ruta,display,60249);
				}
			}
		});
		btnHiv.setText("HIV");
		btnHiv.setBounds(341, 80, 90, 30);
		
		Button btnSoh = new Button(shlEstadisticasExamen, SWT.NONE);
		btnSoh.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ct = conmiControl.getMODConexion().Conectar();
				try {
					st = ct.createStatement();
				} catch (Exception e1) {
					e1.printStackTrace();
					return;
				}
				
				String inicial = conmiControl.getFechaOrden(dtFecIni.getYear(), dtFecIni.getMonth()+1, dtFecIni.getDay());
				String ffinal = conmiControl.getFechaOrden(dtFecFin.getYear(), dtFecFin.getMonth()+1, dtFecFin.getDay());
				ruta = ventanaGuardar.open(display);
				if (ruta != null) {
					conmiControl.getVISvenPb().open(st,inicial, ffinal,ruta,display,7008);
				}
			}
		});
		btnSoh.setText("SOH");
		btnSoh.setBounds(341, 116, 90, 30);
		
		Button btnCronicos = new Button(shlEstadisticasExamen, SWT.NONE);
		btnCronicos.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				ct = conmiControl.getMODConexion().Conectar();
				try {
					st = ct.createStatement();
				} catch (Exception e1) {
					e1.printStackTrace();
					return;
				}
				
				String inicial = conmiControl.getFechaOrden(dtFecIni.getYear(), dtFecIni.getMonth()+1, dtFecIni.getDay());
				String ffinal = conmiControl.getFechaOrden(dtFecFin.getYear(), dtFecFin.getMonth()+1, dtFecFin.getDay());
				ruta = ventanaGuardar.open(display);
				if (ruta != null) {
					conmiControl.getVISvenPb().open(st,inicial, ffinal,ruta,display,-1);
				}
			}
		});
		btnCronicos.setText("Cronicos");
		btnCronicos.setBounds(341, 152, 90, 30);

		shlEstadisticasExamen.open();
		shlEstadisticasExamen.layout();
		// This nested loop keeps open from returning until the window is disposed, for example
		// through Cancel.
		while (!shlEstadisticasExamen.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}//fin

}
