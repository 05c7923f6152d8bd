/*
 * Checks the SQL fragments MODGetExamenes builds: the chronic filter joins each exam's code and
 * result limits with OR, and the age-group select labels each age with its band.
 */
package Modelo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The filters the reports rest on, read from examenes.properties in the working directory. */
class MODGetExamenesTest {

	/**
	 * The expected filter for the properties file as it stands, where origencriticos=* adds no
	 * origin clause.
	 */
	private static final String EXAMENES = "(Codigo=903841 And Resultado>=126 And Resultado<=600) OR (Codigo=903426 And Resultado>=6.5 And Resultado<=20) ";

	private MODGetExamenes migetExamenes = new MODGetExamenes();

	@Test
	void getListaExamenesUneLosExamenesYFiltraElOrigen() throws Exception {
		assertEquals(EXAMENES, migetExamenes.getListaExamenes());
		File archivo = new File("examenes.properties");
		// The file is saved as raw bytes and written back in finally, so the edit never outlives
		// the test.
		byte[] original = Files.readAllBytes(archivo.toPath());
		try {
			Files.writeString(archivo.toPath(), new String(original, "ISO-8859-1").replace("origencriticos=*", "origencriticos='01','02'"));
			// Listing origins wraps the whole filter in parentheses and adds a CodOrigen IN clause
			// with And.
			assertEquals("(" + EXAMENES + ") And CodOrigen IN ('01','02') ", migetExamenes.getListaExamenes());
		} finally {
			Files.write(archivo.toPath(), original);
		}
	}

	@Test
	void getGruposEtareosEtiquetaCadaGrupo() {
		String sql = migetExamenes.getGruposEtareos();
		// The age compared is the text before the first space of Edad, for example 45 from "45
		// Años".
		assertTrue(sql.startsWith("Select case when SUBSTRING(Edad,1,CHARINDEX(' ', Edad)) Between 0 And 14 Then ' 0 - 14' "), sql);
		assertTrue(sql.contains(" Between 15 And 44 Then '15 - 44' "), sql);
		assertTrue(sql.contains(" Then '65 - 120' else 'Fuera de rango' end as Edad , Sexo, perfil from Estadisticas_E"), sql);
	}
}
