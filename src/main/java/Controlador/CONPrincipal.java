/*
 * Starts the application by creating each window, the coordinator and each model object, and
 * wiring them together both ways. Every window and model gets the one coordinator, and the
 * coordinator gets a reference to each of them. Only then does it run the model logic's crearVista
 * step and open the login window. Each of those two steps has its own try block, so a failure is
 * printed and does not stop the next step.
 */
package Controlador;

import Modelo.MODArchivo;
import Modelo.MODConexion;
import Modelo.MODConsultaEstadistica;
import Modelo.MODGetExamenes;
import Modelo.MODLogica;
import Modelo.MODUsuario;

import Vista.VISvenEstadisticas;
import Vista.VISvenExamenes;
import Vista.VISvenIngreso;
import Vista.VISvenProgressBar;

public class CONPrincipal {

	
	public static void main(String[] args) {

		VISvenIngreso visventanaIngreso = new VISvenIngreso();
		VISvenEstadisticas visventanaEstadisticas = new VISvenEstadisticas();
		VISvenExamenes visventanaExamenes = new VISvenExamenes();
		VISvenProgressBar visventanaPb = new VISvenProgressBar();
		
		CONCoordinador conmiControl = new CONCoordinador();
		
		MODArchivo modmiArchivo = new MODArchivo();
		MODConexion modmiConex = new MODConexion();
		MODConsultaEstadistica modmiEstad = new MODConsultaEstadistica();
		MODUsuario modmiUsuario = new MODUsuario();
		MODLogica modmiLogica = new MODLogica();
		MODGetExamenes modmiGetExamenes = new MODGetExamenes();
		
		// Every component must hold the coordinator before crearVista or open runs, because they
		// reach one another through it.
		visventanaIngreso.setCONCoordinador(conmiControl);
		visventanaEstadisticas.setCONCoordinador(conmiControl);
		visventanaExamenes.setCONCoordinador(conmiControl);
		visventanaPb.setCONCoordinador(conmiControl);
		modmiArchivo.setCONCoordinador(conmiControl);
		modmiConex.setCONCoordinador(conmiControl);
		modmiEstad.setCONCoordinador(conmiControl);
		modmiUsuario.setCONCoordinador(conmiControl);
		modmiLogica.setCONCoordinador(conmiControl);
		modmiGetExamenes.setCONCoordinador(conmiControl);
		
		// Fills the coordinator's slots; without these, its getters would return null to the
		// components that call them.
		conmiControl.setVISvenIngreso(visventanaIngreso);
		conmiControl.setVISvenEstadisticas(visventanaEstadisticas);
		conmiControl.setVISvenExamenes(visventanaExamenes);
		conmiControl.setVISvenPb(visventanaPb);
		conmiControl.setMODArchivo(modmiArchivo);
		conmiControl.setMODConexion(modmiConex);
		conmiControl.setMODConsultaEstadistica(modmiEstad);
		conmiControl.setMODUsuario(modmiUsuario);
		conmiControl.setMODLogica(modmiLogica);
		conmiControl.setMODGetExamenes(modmiGetExamenes);
		
		// Runs before the window opens, and any exception from it is only printed, so the login
		// window still opens.
		try {
			conmiControl.getMODLogica().crearVista();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		try {
			conmiControl.getVISvenIngreso().open();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
