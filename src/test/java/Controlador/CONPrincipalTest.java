package Controlador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Modelo.MODConexion;
import Modelo.MODLogica;

import java.sql.ResultSet;
import java.sql.Statement;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

/**
 * The start as a user runs it: CONPrincipal creates the view, the login screen leads to the
 * statistics windows, and each window closes with its own button.
 */
class CONPrincipalTest {

	private static final String[][] PASOS = { { "Estadisticas Fecha", "Aceptar" }, { "Estadisticas Fecha", "Examenes" },
			{ "Estadisticas x Examen", "Cancel" }, { "Estadisticas Fecha", "Cerrar" }, { "Estadisticas Fecha", "Cancel" } };

	@Test
	void elInicioCreaLaVistaYElIngresoAbreLasVentanas() throws Exception {
		Display display = Display.getDefault();
		int[] paso = { 0, 0 };
		// Each step presses a button once its window is open; a window that never opens closes all.
		display.timerExec(500, new Runnable() {
			@Override
			public void run() {
				if (paso[0] == PASOS.length) {
					return;
				}
				display.timerExec(200, this);
				Button boton = buscarBoton(display, PASOS[paso[0]][0], PASOS[paso[0]][1]);
				if (boton != null) {
					paso[0]++;
					boton.notifyListeners(SWT.Selection, new Event());
				} else if (++paso[1] > 100) {
					for (Shell shell : display.getShells()) {
						shell.dispose();
					}
				}
			}
		});
		CONPrincipal.main(new String[0]);
		assertEquals(PASOS.length, paso[0]);

		// A second start finds the view and alters it.
		new MODLogica().crearVista();
		Statement st = MODConexion.Conectar().createStatement();
		ResultSet rs = st.executeQuery("Select Historia, Sexo, Edad from Estadisticas_E where Orden='20261201001'");
		assertTrue(rs.next());
		assertEquals("52100200", rs.getString("Historia"));
		assertEquals("Femenino", rs.getString("Sexo"));
		assertTrue(rs.getString("Edad").matches("\\d+ \\S+"));
		rs = st.executeQuery("Select count(*), count(distinct Sexo) from Estadisticas_E");
		rs.next();
		assertEquals(14, rs.getInt(1));
		assertEquals(2, rs.getInt(2));
	}

	private static Button buscarBoton(Display display, String titulo, String texto) {
		for (Shell shell : display.getShells()) {
			if (!shell.isDisposed() && shell.isVisible() && shell.getText().equals(titulo)) {
				for (Control control : shell.getChildren()) {
					if (control instanceof Button && ((Button) control).getText().equals(texto)) {
						return (Button) control;
					}
				}
			}
		}
		return null;
	}
}
