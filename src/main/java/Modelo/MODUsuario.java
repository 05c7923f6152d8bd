/*
 * Keeps the coordinator it is given by setCONCoordinador in a private field.
 */
package Modelo;

import Controlador.CONCoordinador;

public class MODUsuario {
	
	private CONCoordinador conmiControl;
	
	public void setCONCoordinador(CONCoordinador conmiControl) {
		this.conmiControl = conmiControl;
	}

}
