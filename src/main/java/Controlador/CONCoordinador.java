/*
 * Gives the windows and model objects one shared object through which they reach one another, and
 * builds the order-number and date strings used by the queries. Each field starts null and holds
 * whatever its setter last stored, so a getter called before its setter returns null. The same
 * instance is handed to every component at startup, so all of them see the same references.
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
import Vista.VISvenGuardar;
import Vista.VISvenIngreso;
import Vista.VISvenProgressBar;

public class CONCoordinador {

	private VISvenIngreso ventanaIngreso;
	private VISvenEstadisticas ventanaEstadisticas;
	private VISvenGuardar ventanaGuardar;
	private VISvenExamenes ventanaExamenes;
	private VISvenProgressBar ventanaPb;
	private MODArchivo miArchivo;
	private MODConexion miConex;
	private MODConsultaEstadistica miEstad;
	private MODUsuario miUsuario;
	private MODLogica miLogica;
	private MODGetExamenes migetExamenes;
    
	public void setVISvenIngreso(VISvenIngreso ventanaIngreso){
		this.ventanaIngreso=ventanaIngreso;
	}
	
	public void setVISvenEstadisticas(VISvenEstadisticas ventanaEstadisticas){
		this.ventanaEstadisticas=ventanaEstadisticas;
	}
	
	public void setMODArchivo(MODArchivo miArchivo){
		this.miArchivo=miArchivo;
	}
	
	public void setMODConexion(MODConexion miConex){
		this.miConex=miConex;
	}
	
	public void setMODConsultaEstadistica(MODConsultaEstadistica miEstad){
		this.miEstad=miEstad;
	}
	
	public void setMODUsuario(MODUsuario miUsuario){
		this.miUsuario=miUsuario;
	}
	
	public VISvenEstadisticas getVISvenEstadisticas(){
		return ventanaEstadisticas;
	}
	
	public MODConexion getMODConexion(){
		return miConex;
	}

	public VISvenIngreso getVISvenIngreso(){
		return ventanaIngreso;
	}
	
	public MODArchivo getMODArchivo(){
		return miArchivo;
	}
	
	/**
	 * Appends DigitosOrden copies of one digit to fecha: with DigitosOrden "3", j of 1 gives
	 * fecha+"000" and any other j gives fecha+"999", the lowest and highest order numbers for that
	 * date. A count of zero or less returns fecha unchanged, and a non-numeric count throws
	 * NumberFormatException.
	 */
	public String getNumOrden(String fecha, String DigitosOrden, int j){
		String orden="";
		// The count is parsed again on every pass of the loop test.
		for(int i=1; i<=Integer.parseInt(DigitosOrden); i++){
			if(j==1){
				orden=orden+"0";
			}else{
				orden=orden+"9";
			}
		}
		return fecha+orden;
	}
	
	public void setVISvenGuardar(VISvenGuardar ventanaGuardar){
		this.ventanaGuardar=ventanaGuardar;
	}

	public VISvenGuardar getVISvenGuardar() {
		return ventanaGuardar;
	}

	/**
	 * Zero-pads month and day to two digits behind the year: mes 3 and dia 7 give year+"0307", and
	 * mes 11 and dia 25 give year+"1125".
	 */
	public String getFechaOrden(int year, int mes, int dia) {
		String fechaorden="";
		if(mes<10){
			if(dia<10){
				fechaorden=year+"0"+mes+"0"+dia;
			}else{
				fechaorden=year+"0"+mes+dia;
			}
		}else{
			if(dia<10){
				// The empty string makes the + a string join; without it, year+mes would be added
				// as numbers first.
				fechaorden=year+""+mes+"0"+dia;
			}else{
				fechaorden=year+""+mes+dia;
			}
		}
		return fechaorden;
	}

	public void setVISvenExamenes(VISvenExamenes ventanaExamenes) {
		this.ventanaExamenes=ventanaExamenes;
	}
	
	public VISvenExamenes getVISvenExamenes(){
		return ventanaExamenes;
	}

	public void setVISvenPb(VISvenProgressBar ventanaPb) {
		this.ventanaPb=ventanaPb;
	}

	public VISvenProgressBar getVISvenPb() {
		return ventanaPb;
	}

	public void setMODLogica(MODLogica modmiLogica) {
		this.miLogica=modmiLogica;
	}
	
	public MODLogica getMODLogica() {
		return miLogica;
	}

	public void setMODGetExamenes(MODGetExamenes modmigetExamenes) {
		this.migetExamenes=modmigetExamenes;
	}
	
	public MODGetExamenes getMODGetExamenes() {
		return migetExamenes;
	}
	
	
}
