/*
 * Builds the modal date-range window from which statistics reports are launched, then runs its own
 * event loop, so open returns only after the window is disposed. The coordinator must be set
 * first, because it centers the shell, supplies the database connection, formats the dates and
 * provides the examinations and progress windows. Consolidado and Grupos Etareos each open a
 * statement and ask for a save path through VISvenGuardar. When a path is chosen, they hand the
 * statement, both dates and that path to the progress window with different numeric codes.
 * Examenes instead passes the raw picker fields to the examinations window.
 */
package Vista;

import Controlador.CONCoordinador;

import java.sql.Connection;
import java.sql.Statement;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wb.swt.SWTResourceManager;

public class VISvenEstadisticas {
	
	/**
	 * Overwritten on each report click with a statement from a fresh Conectar call; the progress
	 * window receives it.
	 */
	private Statement st;
	private Connection ct;
	private Shell shlEstadisticasFecha;
	private CONCoordinador conmiControl;
	/**
	 * Last path returned by the save dialog; it is null when the user cancelled.
	 */
	private String ruta = "";
	
	/**
	 * Asigna el coordinador
	 * @param conmiControl
	 */
	public void setCONCoordinador(CONCoordinador conmiControl) {
		this.conmiControl = conmiControl;
	}
	
	public void open() {

		Display display = Display.getDefault();
		shlEstadisticasFecha = new Shell(display, SWT.APPLICATION_MODAL | SWT.TITLE | SWT.MIN | SWT.EMBEDDED);
		shlEstadisticasFecha.setImage(SWTResourceManager.getImage(VISvenEstadisticas.class, "/img/icon.png"));
		shlEstadisticasFecha.setToolTipText("https://es.vecteezy.com/vectores-gratis/iconos-modernos");
		shlEstadisticasFecha.setSize(496, 260);
		shlEstadisticasFecha.setText("Estadisticas Fecha");
		conmiControl.getMODLogica().centrarShell(shlEstadisticasFecha, display);
		
		// The save dialog is parented to this shell, so it opens over it.
		VISvenGuardar ventanaGuardar = new VISvenGuardar(shlEstadisticasFecha);
		
		Label lblFecIni = new Label(shlEstadisticasFecha, SWT.NONE);
		lblFecIni.setBounds(45, 50, 100, 20);
		lblFecIni.setText("Fecha Inicial");
		
		Label lblFecFinal = new Label(shlEstadisticasFecha, SWT.NONE);
		lblFecFinal.setBounds(45, 85, 100, 20);
		lblFecFinal.setText("Fecha Final");
		
		DateTime dtFecIni = new DateTime(shlEstadisticasFecha, SWT.DROP_DOWN);
		dtFecIni.setToolTipText("");
		dtFecIni.setBounds(163, 45, 123, 30);
		
		DateTime dtFecFin = new DateTime(shlEstadisticasFecha, SWT.DROP_DOWN);
		dtFecFin.setBounds(163, 80, 123, 30);
		
		Button btnExamenes = new Button(shlEstadisticasFecha, SWT.NONE);
		btnExamenes.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				 // Months are passed exactly as DateTime returns them, counting from 0, which is
				 // the form VISvenExamenes.open feeds back into setDate.
				 conmiControl.getVISvenExamenes().open(dtFecIni.getYear(),dtFecIni.getMonth(),dtFecIni.getDay(),dtFecFin.getYear(),dtFecFin.getMonth(),dtFecFin.getDay());
				 
			}
		});
		btnExamenes.setBounds(318, 45, 123, 30);
		btnExamenes.setText("Examenes");
		
		Button btnCerrar = new Button(shlEstadisticasFecha, SWT.NONE);
		btnCerrar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shlEstadisticasFecha.close();
			}
		});
		btnCerrar.setBounds(163, 152, 90, 30);
		btnCerrar.setText("Cerrar");
		
		Button btnConsolidado = new Button(shlEstadisticasFecha, SWT.NONE);
		btnConsolidado.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// If createStatement throws, the trace is printed and the click does nothing more.
				ct = conmiControl.getMODConexion().Conectar();
				try {
					st = ct.createStatement();
				} catch (Exception e1) {
					e1.printStackTrace();
					return;
				}
				
				// DateTime months count from 0, hence the +1: March 5, 2023 reaches getFechaOrden
				// as 2023, 3, 5.
				String inicial = conmiControl.getFechaOrden(dtFecIni.getYear(), dtFecIni.getMonth()+1, dtFecIni.getDay());
				String ffinal = conmiControl.getFechaOrden(dtFecFin.getYear(), dtFecFin.getMonth()+1, dtFecFin.getDay());
				ruta = ventanaGuardar.open(display);
				// A null path means the dialog was cancelled, so no report is started.
				if (ruta != null) {
					// The final argument reaches the progress window as its examen value; Grupos
					// Etareos passes -2 in the same position.
					conmiControl.getVISvenPb().open(st,inicial, ffinal,ruta,display,1);
				}
			}
		});
		btnConsolidado.setText("Consolidado");
		btnConsolidado.setBounds(318, 80, 123, 30);
		
		Button btnExaMedicos = new Button(shlEstadisticasFecha, SWT.NONE);
		// Disabled and given no listener, this button only fills its slot in the layout and the
		// tab order.
		btnExaMedicos.setEnabled(false);
		btnExaMedicos.setText("Examen Medicos");
		btnExaMedicos.setBounds(318, 116, 123, 30);
		
		Button btnGrupoetareo = new Button(shlEstadisticasFecha, SWT.NONE);
		btnGrupoetareo.addSelectionListener(new SelectionAdapter() {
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
					conmiControl.getVISvenPb().open(st,inicial, ffinal,ruta,display,-2);
				}
			}
		});
		btnGrupoetareo.setText("Grupos Etareos");
		btnGrupoetareo.setBounds(318, 152, 123, 30);
		
		// Tab order runs through the two dates, then the report buttons, with Cerrar last.
		shlEstadisticasFecha.setTabList(new Control[]{dtFecIni, dtFecFin, btnExamenes, btnConsolidado, btnExaMedicos, btnGrupoetareo, btnCerrar});
		shlEstadisticasFecha.open();
		shlEstadisticasFecha.layout();
		// Nested event loop: open blocks here until this window is disposed, while events for
		// other windows keep being dispatched.
		while (!shlEstadisticasFecha.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
	
}
