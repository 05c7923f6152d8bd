/*
 * Builds SQL text from settings in examenes.properties, read from the working directory, for
 * queries on the Estadisticas_E view. Each getter reloads the file on every call, resets its own
 * output field, and returns a string that the caller splices into a query. getListaExamenes and
 * getorigenConsolidados both write senWhere, so each call overwrites the other's last result. If
 * reading fails, the stack trace is printed and the output field keeps its reset value, which is
 * the empty string.
 */
package Modelo;

import Controlador.CONCoordinador;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

public class MODGetExamenes {
	private String codExamen, valorMinimo, valorMaximo, senWhere, clauOR, origenCriticos, origenConsolidados, origenGruposE, escalaGrupo, edadMinima, edadMaxima, forGE;

	private CONCoordinador conmiControl;

	private Integer cantidad, cantidadGrupos;

	/**
	 * Método que inicia la referencia al Controlador en esta clase.
	 */
	public void setCONCoordinador(CONCoordinador conmiControl) {
		this.conmiControl=conmiControl;
	}

	public String getListaExamenes()
	{
		// inicializa el objeto properties para leer la config
		Properties propiedades = new Properties();
		try {
			senWhere="";
			clauOR="";			

			File fileEntrada = new File("examenes.properties");			
			try (FileReader lector = new FileReader(fileEntrada)) {
				propiedades.load(lector);
			}
		
			origenCriticos=propiedades.getProperty("origencriticos");
			cantidad=Integer.parseInt(propiedades.getProperty("totalexamenes"));
		
			// totalexamenes sets how many numbered keys (examen1, valormin1, valormax1, and so on)
			// are read, so numbering must start at 1 with no gaps.
			for(int i=1; i<=cantidad; i++)
			{	
				codExamen = propiedades.getProperty("examen"+i);
				valorMinimo = propiedades.getProperty("valormin"+i);
				valorMaximo = propiedades.getProperty("valormax"+i);
				
				// Only the last term gets a plain space, so the chain does not end in a dangling
				// OR.
				if(i==cantidad) {
					clauOR=" ";
				}
				else {
					clauOR=" OR ";
				}
	
				// The valormin and valormax values are appended straight after "Resultado", so
				// they must carry their own operator. For example, ">=5" and "<=10" with code 3
				// give "(Codigo=3 And Resultado>=5 And Resultado<=10) OR ".
				senWhere+="(Codigo="+codExamen+" And Resultado"+valorMinimo+" And Resultado"+valorMaximo+ ")"+clauOR;
				
			}
			// "*" means no origin filter. Any other value goes inside IN (...), and the OR chain
			// is parenthesised first so the AND applies to the whole chain.
			if(!origenCriticos.equals("*")) {
				senWhere="("+senWhere+")"+" And CodOrigen IN ("+origenCriticos+") ";
			}	
		} catch (IOException e1) {
			e1.printStackTrace();
		}		
		return senWhere;
	}
	
	public String getGruposEtareos()
	{
		// inicializa el objeto properties para leer la config
		Properties propiedades = new Properties();
		try {
			forGE="";
			clauOR="";			

			File fileEntrada = new File("examenes.properties");		
			try (FileReader lector = new FileReader(fileEntrada)) {
				propiedades.load(lector);
			}

			origenGruposE=propiedades.getProperty("origengrupose");
			cantidadGrupos=Integer.parseInt(propiedades.getProperty("totalgruposetareos"));
		
			for(int i=1; i<=cantidadGrupos; i++)
			{	
				escalaGrupo= propiedades.getProperty("escalagrupo"+i);
				edadMinima = propiedades.getProperty("edadmingrupo"+i);
				edadMaxima = propiedades.getProperty("edadmaxgrupo"+i);
				
				// "Select case" is written only on the first group. With totalgruposetareos at 0
				// the loop is skipped, and the result starts at ", Sexo".
				if(i==1) 
					forGE="Select case";
				
				// Only the last group closes the CASE with the 'Fuera de rango' default and the
				// Edad alias.
				if(i==cantidadGrupos) {
					clauOR=" else 'Fuera de rango' end as Edad ";
				}
				else {
					clauOR=" ";
				}
				
				// A one-character minimum gets a leading space in its label: "1" to "5" gives ' 1
				// - 5', while "10" to "20" gives '10 - 20'.
				if(edadMinima.length()<2) {
					forGE+=" when SUBSTRING(Edad,1,CHARINDEX(' ', Edad)) Between "+edadMinima+" And "+edadMaxima+ " Then ' "+ edadMinima + " - "+ edadMaxima +"'"+clauOR;
				}
				else {
					forGE+=" when SUBSTRING(Edad,1,CHARINDEX(' ', Edad)) Between "+edadMinima+" And "+edadMaxima+ " Then '"+ edadMinima + " - "+ edadMaxima +"'"+clauOR;
				}
			}

			forGE+=", Sexo, perfil from Estadisticas_E where [Estado orden]='Activa' and Perfil=0 ";
			

			if(!origenGruposE.equals("*")) {
				forGE+=" And CodOrigen IN ("+origenGruposE+") ";
			}	
		} catch (IOException e1) {
			e1.printStackTrace();
		}		
		return forGE;
	}
	
	public String getorigenConsolidados()
	{
		// inicializa el objeto properties para leer la config
		Properties propiedades = new Properties();
		try {
			senWhere="";

			File fileEntrada = new File("examenes.properties");		
			try (FileReader lector = new FileReader(fileEntrada)) {
				propiedades.load(lector);
			}

			origenConsolidados=propiedades.getProperty("origenconsolidado");
			
			// The result starts with " And", so the caller must append it after an existing
			// condition.
			if(!origenConsolidados.equals("*")) {
				senWhere+=" And CodOrigen IN ("+origenConsolidados+") ";
			}	
		} catch (IOException e1) {
			e1.printStackTrace();
		}		
		return senWhere;
	}
}
