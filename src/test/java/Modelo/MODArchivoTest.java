/*
 * Drives each report end to end. iniciar wires one shared CONCoordinador to the progress window,
 * MODArchivo, MODConexion, MODLogica and MODGetExamenes, then builds the view. generar opens the
 * progress window for a report code and date range, pumps SWT events in esperar until the window
 * is disposed, and reads back the one-sheet workbook. fila and columnas turn sheet rows into lists
 * of strings for comparison. The ProgressBarCopyDemo tests run the other export the same way,
 * including a path that cannot be written and a cancel.
 */
package Modelo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Controlador.CONCoordinador;

import Vista.ProgressBarCopyDemo;
import Vista.VISvenProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each report as its button starts it, after the file dialog: VISvenProgressBar runs MODArchivo on
 * the sample's orders of 2026-12-01 and 2026-12-02, and the workbook it writes is read back.
 */
class MODArchivoTest {

	/**
	 * Static, so the wiring made once in iniciar serves every test.
	 */
	private static CONCoordinador conmiControl = new CONCoordinador();
	private static Display display;
	private static File carpeta;

	@BeforeAll
	static void iniciar() throws Exception {
		display = Display.getDefault();
		// Each report writes into this temporary folder, in a file named by its report code in
		// generar.
		carpeta = Files.createTempDirectory("estadisticas").toFile();
		VISvenProgressBar visventanaPb = new VISvenProgressBar();
		MODArchivo modmiArchivo = new MODArchivo();
		MODConexion modmiConex = new MODConexion();
		MODLogica modmiLogica = new MODLogica();
		MODGetExamenes modmiGetExamenes = new MODGetExamenes();
		// Both directions are wired: the components reach the coordinator and the coordinator
		// reaches them, and generar relies on getVISvenPb returning this window.
		visventanaPb.setCONCoordinador(conmiControl);
		modmiArchivo.setCONCoordinador(conmiControl);
		modmiLogica.setCONCoordinador(conmiControl);
		modmiGetExamenes.setCONCoordinador(conmiControl);
		conmiControl.setVISvenPb(visventanaPb);
		conmiControl.setMODArchivo(modmiArchivo);
		conmiControl.setMODConexion(modmiConex);
		conmiControl.setMODLogica(modmiLogica);
		conmiControl.setMODGetExamenes(modmiGetExamenes);
		// The view is created once, before any test asks for a report.
		modmiLogica.crearVista();
	}

	private static Sheet generar(int examen, String hoja) throws Exception {
		File archivo = new File(carpeta, examen + ".xlsx");
		PrintStream consola = System.out;
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		// Console output is captured so the report's printed errors can be checked; the true
		// argument flushes the stream on each println.
		System.setOut(new PrintStream(salida, true));
		try {
			// As the tests use it, the code picks the report: 1 for the consolidated one, -2 for
			// age groups, -1 for chronic patients, and an exam code for a single-exam sheet.
			conmiControl.getVISvenPb().open(MODConexion.Conectar().createStatement(), "20261201", "20261202", archivo.getPath(), display, examen);
			esperar(conmiControl.getVISvenPb().shell);
		} finally {
			// Restored in finally, so a failing report does not leave System.out redirected for
			// later tests.
			System.setOut(consola);
		}
		// No other report's block runs after this one.
		assertFalse(salida.toString().contains("Error"), salida.toString());
		XSSFWorkbook wb = new XSSFWorkbook(archivo);
		assertEquals(1, wb.getNumberOfSheets());
		return wb.getSheet(hoja);
	}

	private static void esperar(Shell shell) throws InterruptedException {
		// Waits at most 30 seconds and sleeps 10 ms whenever the queue is empty. On timeout it
		// returns without failing, so a hung report shows up as a missing or wrong workbook.
		long fin = System.currentTimeMillis() + 30000;
		while (!shell.isDisposed() && System.currentTimeMillis() < fin) {
			if (!display.readAndDispatch()) {
				Thread.sleep(10);
			}
		}
	}

	/** The row's cells as text, blank cells as "". */
	private static List<String> fila(Sheet sheet, int numero) {
		List<String> celdas = new ArrayList<>();
		Row row = sheet.getRow(numero);
		// A missing row gives an empty list. getLastCellNum is one past the last cell, so j covers
		// every column, blanks included.
		for (int j = 0; row != null && j < row.getLastCellNum(); j++) {
			Cell cell = row.getCell(j);
			// Every cell is read with getStringCellValue, so these checks expect counts and
			// results to be written as text.
			celdas.add(cell == null ? "" : cell.getStringCellValue());
		}
		return celdas;
	}

	private static List<String> columnas(Sheet sheet, int... indices) {
		List<String> valores = new ArrayList<>();
		// Starts at 1 to skip the header row and flattens the chosen columns row by row: for
		// columns 0 and 8 and two data rows, the list is row 1 column 0, row 1 column 8, row 2
		// column 0, row 2 column 8.
		for (int i = 1; i <= sheet.getLastRowNum(); i++) {
			for (int j : indices) {
				valores.add(fila(sheet, i).get(j));
			}
		}
		return valores;
	}

	@Test
	void consolidadoEscribeAmbasTablasConDosFilasEnBlanco() throws Exception {
		Sheet sheet = generar(1, "Estadisticas");
		assertEquals(List.of("Origen", "Total_Ordenes", "Total_Examenes", "Promedio"), fila(sheet, 0));
		// Annulled orders and the exams of a profile are left out.
		assertEquals(List.of("Consulta externa", "2", "5"), fila(sheet, 1).subList(0, 3));
		// The average is parsed as a number, so 5 exams over 2 orders matches 2.5 whatever its
		// text form.
		assertEquals(2.5, Double.parseDouble(fila(sheet, 1).get(3)));
		assertEquals(List.of("Urgencias", "3", "6"), fila(sheet, 2).subList(0, 3));
		// Rows 3 and 4 are never created, which gives the two blank rows between the tables.
		assertNull(sheet.getRow(3));
		assertNull(sheet.getRow(4));
		assertEquals(List.of("Origen", "Nivel", "Total_Examenes"), fila(sheet, 5));
		// The second table's row order is not checked: a TreeSet ordered by each row's text
		// compares the rows as a set.
		Set<List<String>> niveles = new TreeSet<>((a, b) -> a.toString().compareTo(b.toString()));
		for (int i = 6; i <= sheet.getLastRowNum(); i++) {
			niveles.add(fila(sheet, i));
		}
		assertEquals("[[Consulta externa, 1, 2], [Consulta externa, 2, 3], [Urgencias, 1, 3], [Urgencias, 2, 3]]", niveles.toString());
	}

	@Test
	void gruposEtareosCuentaPorEdadYSexo() throws Exception {
		Sheet sheet = generar(-2, "GruposEtareos");
		assertEquals(List.of("Edad", "Masculino", "Femenino"), fila(sheet, 0));
		// Each row gives an age band, a male count and a female count, and "" is a blank cell; so
		// the 0 - 14 band has one man and no women.
		assertEquals(List.of(" 0 - 14", "1", "", "15 - 44", "", "3", "45 - 64", "3", "2", "65 - 120", "2", ""),
				columnas(sheet, 0, 1, 2));
	}

	@Test
	void psaHivYSohEscribenSoloSuExamen() throws Exception {
		Sheet sheet = generar(6065, "PSA");
		assertEquals(List.of("Historia", "Apellidos", "Nombres", "Fecha orden", "Sexo", "Edad", "Metodo", "Examen", "Resultado"),
				fila(sheet, 0));
		// Columns 0 and 8 are Historia and Resultado, and each of the three reports keeps only its
		// own exam's rows.
		assertEquals(List.of("19300400", "5.8", "79200900", "1.2"), columnas(sheet, 0, 8));
		// Each code gets its own file in carpeta, so each call writes and reads its own workbook.
		assertEquals(List.of("52100200", "0.12", "41500600", "0.3"), columnas(generar(60249, "HIV"), 0, 8));
		assertEquals(List.of("1100800", "1", "79200900", "0"), columnas(generar(7008, "SOH"), 0, 8));
	}

	@Test
	void cronicosSoloLosResultadosEntreSusLimites() throws Exception {
		Sheet sheet = generar(-1, "CRONICOS");
		assertEquals("NUMERO DE IDENTIFICACION", fila(sheet, 0).get(1));
		// Columns 1, 4 and 5 give the identification, the exam and the result; 130 and 7.1 each
		// fall inside their exam's limits from examenes.properties.
		assertEquals(List.of("52100200", "Glucosa", "130", "79200900", "Hemoglobina glicosilada", "7.1"), columnas(sheet, 1, 4, 5));
	}

	@Test
	void laExportacionDePruebaEscribeCadaFilaDelRango() throws Exception {
		File archivo = new File(carpeta, "prueba.xlsx");
		ProgressBarCopyDemo demo = new ProgressBarCopyDemo();
		demo.setCoordinador(conmiControl);
		// This export writes every column of each order in the date range rather than a chosen
		// report.
		demo.abrir(MODConexion.Conectar().createStatement(), "20261201", "20261202", archivo.getPath(), display);
		esperar(demo.shell);
		Sheet sheet = new XSSFWorkbook(archivo).getSheet("Estadisticas");
		// A header of 37 cells, then with getLastRowNum at 13 there are 13 data rows, from the
		// first order of the first day to the last order of the second.
		assertEquals(37, fila(sheet, 0).size());
		assertEquals("Orden", fila(sheet, 0).get(0));
		assertEquals(13, sheet.getLastRowNum());
		assertEquals("20261201001", fila(sheet, 1).get(0));
		assertEquals("20261202003", fila(sheet, 13).get(0));
	}

	@Test
	void laExportacionDePruebaAvisaSiNoEscribeElArchivo() throws Exception {
		// A one-element array, so the lambda can set it.
		boolean[] aviso = { false };
		// A message box opens GTK's own dialog: note it and close it with Escape.
		Listener dialogo = e -> {
			aviso[0] = true;
			// After 300 ms, once the dialog is up, Escape is posted as a key press followed by a
			// release.
			display.timerExec(300, () -> {
				for (int tipo : new int[] { SWT.KeyDown, SWT.KeyUp }) {
					Event tecla = new Event();
					tecla.type = tipo;
					tecla.keyCode = tecla.character = SWT.ESC;
					display.post(tecla);
				}
			});
		};
		display.addListener(SWT.PreExternalEventDispatch, dialogo);
		try {
			ProgressBarCopyDemo demo = new ProgressBarCopyDemo();
			demo.setCoordinador(conmiControl);
			// The folder does not exist, so the write fails and the warning must appear.
			demo.abrir(MODConexion.Conectar().createStatement(), "20261201", "20261202", new File(carpeta, "no/existe.xlsx").getPath(), display);
			esperar(demo.shell);
		} finally {
			// Removed in finally, so later tests are not sent Escape keys.
			display.removeListener(SWT.PreExternalEventDispatch, dialogo);
		}
		assertTrue(aviso[0]);
	}

	@Test
	void cancelarLaExportacionDePruebaNoRompeLaAplicacion() throws Exception {
		ProgressBarCopyDemo demo = new ProgressBarCopyDemo();
		demo.setCoordinador(conmiControl);
		demo.abrir(MODConexion.Conectar().createStatement(), "20261201", "20261202", new File(carpeta, "cancelada.xlsx").getPath(), display);
		((Button) demo.shell.getChildren()[1]).notifyListeners(SWT.Selection, new Event());
		// The export goes on to its end, whose last step must leave the closed window alone.
		for (Thread hilo : Thread.getAllStackTraces().keySet()) {
			// The export runs on an ArchivoPrueba thread, and joining it waits for the export to
			// finish after the cancel button has closed its window.
			if (hilo instanceof ArchivoPrueba) {
				hilo.join();
			}
		}
		// Drains the events the finished thread posted; the test passes if none of them throws.
		while (display.readAndDispatch()) {
		}
	}
}
