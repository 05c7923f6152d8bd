/*
 * Gets a connection from MODConexion, creates a Statement on it in a static field, then closes
 * that connection, printing any SQL error and carrying on.
 */
package Controlador;

import Modelo.MODConexion;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class CONConectar {
	
	private static Statement st;
	private static Connection ct;
	
	public void conectar(){
		
		ct=MODConexion.Conectar();
		
		try {
			st = ct.createStatement();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		
		try {
			MODConexion.Cerrar(ct);
		} catch (SQLException e2) {
			e2.printStackTrace();
		}		
	}
	
}
