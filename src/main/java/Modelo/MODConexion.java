package Modelo;

import Controlador.CONCoordinador;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class MODConexion{

	private final static String drv = "com.microsoft.sqlserver.jdbc.SQLServerDriver";  
	private static String db = "",User = "",Pass = "";
	/**
	 * Static, so each call to Conectar replaces the single shared connection reference.
	 */
	private static Connection ct;
	private CONCoordinador conmiControl;
	
	public void setCONCoordinador(CONCoordinador conmiControl) {
		this.conmiControl = conmiControl;
	}
	
	/**
	 * Reads ruta, usuario and clave from config.properties in the working directory on every call.
	 * If the file cannot be read, the previous static values stay. Returns null when loading the
	 * driver or connecting fails, after printing the cause, so callers must check the result.
	 */
	public static Connection Conectar() {
		
		Properties propiedades = new Properties();
		
		try{
			
		    File fileEntrada = new File("config.properties");
						
			//CargaProp
			try (FileReader lector = new FileReader(fileEntrada)) {
				propiedades.load(lector);
			}
			    	
		    db = propiedades.getProperty("ruta");
		    User = propiedades.getProperty("usuario");
		    Pass = propiedades.getProperty("clave");
		    
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		try
	    {
	        Class.forName(drv);
	        ct = DriverManager.getConnection(db, User, Pass);	        
	    }
	    catch(Exception e)
	    {
	    	e.printStackTrace();
	    	return null;
	    }
	    return ct;
	}

	public static void Cerrar(Connection ct)throws SQLException
	{
	    ct.close();
	}

}
