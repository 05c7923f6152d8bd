/*
 * Runs one laboratory statistics export on a background thread and writes it as an .xlsx workbook
 * at a given path. The caller fills the fields through setParamArchivo and then starts the
 * returned thread. run first turns the start and end dates into an order-number range through the
 * shared coordinator, then picks a query by examen, streams its rows into one sheet whose header
 * row comes from the result metadata, and closes the statement. Every report binds the same two
 * order bounds and may add a filter fragment fetched from the coordinator. Feedback reaches the
 * SWT shell only through the display's asyncExec, ending with the shell closed and any caught
 * error shown.
 */
package Modelo;

import Controlador.CONCoordinador;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

public class MODArchivo extends Thread{
	
	/**
	 * Static, so the coordinator set through any instance is the one every instance reads; it must
	 * be set before start, since run needs it for getNumOrden and the filter lookups.
	 */
	private static CONCoordinador conmiControl;
	private Display display;
	private ProgressBar progressBar;
	/**
	 * Used both for the plain lookup in run and as the source connection for each prepared query;
	 * every report block closes it when it finishes without error, so it belongs to this thread
	 * once passed in.
	 */
	private Statement st1;
	/**
	 * fecini and fecfin become the order bounds, ruta is the output workbook path, and senWhere
	 * holds the SQL fragment fetched from the coordinator for the current report.
	 */
	private String fecini,fecfin,ruta,senWhere;
	private Shell shlProgressbar;
	/**
	 * Chooses the report in run; for 6065, 7008 and 60249 the same number is also put into the
	 * query as the Codigo filter.
	 */
	private int examen;
	
	public void setCONCoordinador(CONCoordinador conmiControl) {
		MODArchivo.conmiControl = conmiControl;
	}
	
	/**
	 * Stores every value run reads and returns this so the caller can start it directly; setting
	 * the fields after start would race with run reading them.
	 */
	public Thread setParamArchivo(Statement st1,String fecini,String fecfin,String ruta,Display display,ProgressBar pb,Shell shell,int examen){
		this.display=display;
		this.progressBar=pb;
		this.st1=st1;
		this.fecini=fecini;
		this.fecfin=fecfin;
		this.ruta=ruta;
		this.shlProgressbar=shell;
		this.examen=examen;
		return this;
	}
	
	private void actualizaGUIInicio() {
		
		   display.asyncExec(new Runnable() {

		      @Override
		      public void run() {

		      }
		   });                                   
		}	
	
	/**
	 * SWT widgets may only be touched on the display thread, so this worker posts the update with
	 * asyncExec. It does not change the widgets directly. The error that stopped the report, if any,
	 * is shown before the shell closes.
	 */
	private void actualizaGUIFinal(Exception error) {
		
	   display.asyncExec(new Runnable() {

	      @Override
	      public void run() {
	         // A selection of 0 out of a maximum of 1 leaves the bar empty before the shell
	         // closes.
	         progressBar.setSelection(0); 
	         progressBar.setMaximum(1);
	         shlProgressbar.setText("Finalizado");
	         if (error != null) {
	            MessageBox mensaje = new MessageBox(shlProgressbar, SWT.ICON_ERROR | SWT.OK);
	            mensaje.setMessage("Error: " + error);
	            mensaje.open();
	         }
	         shlProgressbar.close();  
	      }
	   });                                   
	}	
	
	private void actualizaGUIProgreso(File file,int value,int count) {
		
		   display.asyncExec(new Runnable() {

		      @Override
		      public void run() {
		        progressBar.setMaximum(count); 
		        progressBar.setSelection(value);
		      }
		   });                                   
		}
	
	public void cancel() {
		 
	}
	
	/**
	 * Prepares sql on st1's connection and binds ordenIni and ordenFin to the first and second
	 * placeholders, so sql must hold exactly those two, lower bound first; any '?' inside a
	 * concatenated filter would shift them. closeOnCompletion makes closing the returned ResultSet
	 * also close the PreparedStatement.
	 */
	private ResultSet consultaOrdenes(String sql, String ordenIni, String ordenFin) throws SQLException {
		PreparedStatement ps = st1.getConnection().prepareStatement(sql);
		ps.setString(1, ordenIni);
		ps.setString(2, ordenFin);
		ps.closeOnCompletion();
		return ps.executeQuery();
	}
			
	public void run() {
		
		String DigitosOrden="",oi ="",of="";
		Exception error=null;
		
		 try
	        {
				
				// If this lookup or either getNumOrden call throws, the catch prints and shows the
				// error, and no report block runs.
				ResultSet rs = st1.executeQuery("Select Lab98C2 from Lab98 where Lab98C1='DigitosOrden'");
				rs.next();
				DigitosOrden=rs.getString(1);
				rs.close();
			 
				// Both bounds use the same digit setting; the last argument differs between the
				// calls, 1 for the start date and 2 for the end date.
				oi = conmiControl.getNumOrden(fecini,DigitosOrden,1);
				of = conmiControl.getNumOrden(fecfin,DigitosOrden,2);
				
	        } catch (Exception e) {
	            System.out.println("Error: " + e);	            
	            actualizaGUIFinal(e);
	            return;
	        }
		
		switch (examen) {
		case 1: //Consolidado por origen
			try{
				
				senWhere = conmiControl.getMODGetExamenes().getorigenConsolidados();
					
	            // Perfil=0 and the active-order condition limit rows before grouping; senWhere is
	            // appended after them, so when it is not empty it must start with its own
	            // connector such as AND. Promedio multiplies by 1.0 so SQL Server divides as
	            // decimals: 5 exams over 2 orders gives 2.5, not 2.
	            ResultSet rs = consultaOrdenes(
	            		"Select Origen, Count(DISTINCT Orden) as [Total_Ordenes], COUNT(Perfil) as [Total_Examenes],"
	            		+" COUNT(Perfil)*1.0/Count(DISTINCT Orden) as Promedio "
	            		+"from Estadisticas_E "
	            		+"where Orden>=? and Orden<=? and Perfil=0 and [Estado orden]='Activa' "+senWhere+" " 
	            		+"group by Origen order by Origen ",
	            		oi, of);
	            
	            ResultSetMetaData rsmd = rs.getMetaData(); 
                
                File archivo = new File(ruta);
                FileOutputStream fileOut = new FileOutputStream(archivo);
                // Keeps a window of 10000 rows in memory and spills older rows to temporary files,
                // so large exports do not hold every row at once.
                Workbook wb = new SXSSFWorkbook(10000);
                Sheet sheet = wb.createSheet("Estadisticas"); 
                Row rowhead = sheet.createRow(0);
                
                int i=0,j=0,totalColumnas= rsmd.getColumnCount();
                
                // Metadata columns are 1-based while POI cells are 0-based, hence i-1.
                for (i = 1; i <= totalColumnas; i++)
                	rowhead.createCell(i-1).setCellValue(rsmd.getColumnName(i));
	            
                i=1;
	            while (rs.next()) {  
                    Row row = sheet.createRow(i);
                    // Every value is read with getString, so counts and averages land in the sheet
                    // as text cells.
                    for(j=1; j<=totalColumnas; j++)
                        row.createCell(j-1).setCellValue(rs.getString(j));
                    i++;
	            }
	            
	            rs.close();
	            // The second table breaks the first table's counts down by Nivel within each
	            // Origen, reusing the same range and filter.
	            rs = consultaOrdenes(
	            		"Select Origen, Nivel, COUNT(Perfil) as [Total_Examenes] "
	            		+"from Estadisticas_E  "
	            		+"where Orden>=? and Orden<=? and Perfil=0 and [Estado orden]='Activa' "+senWhere+" "
	            		+"group by Origen , Nivel "
	            		+"order by Origen ", oi, of);
                
	            rsmd = rs.getMetaData(); 
	            totalColumnas= rsmd.getColumnCount();
	            // Two increments leave a gap: after a first table with 3 data rows i is 4, so rows
	            // 4 and 5 stay empty, the second header goes on row 6 and its data starts on row
	            // 7.
	            i++;i++;
	            Row row = sheet.createRow(i);
	            System.out.println(i);
                for(j=1; j<=totalColumnas; j++)
                    row.createCell(j-1).setCellValue(rsmd.getColumnName(j));
                i++;
                System.out.println(i);
	            
                while (rs.next()) {  	            	                    
                    row = sheet.createRow(i);
                    for(j=1; j<=totalColumnas; j++)
                        row.createCell(j-1).setCellValue(rs.getString(j));
                    i++;
	            }
	            
	            // The workbook is written before anything is closed, and the stream is closed
	            // before the workbook; closing st1 last ends the statement this thread was given.
	            wb.write(fileOut);
	            fileOut.close();
	            wb.close();
	            rs.close();
	            st1.close();
	            
	        } catch (Exception e) {
	            System.out.println("Error: " + e);
	            error=e;
	        }		
			break;
		case 6065: //PSA
			try{
				
				senWhere = conmiControl.getMODGetExamenes().getListaExamenes();
					
	            // Only the order range, the active state and Codigo equal to examen filter this
	            // query; rows come out in order-number order.
	            ResultSet rs = consultaOrdenes(
	            		"Select Historia,Apellidos,Nombres, [Fecha orden], Sexo, Edad, Metodo, Examen, Resultado"
	            		+ " from Estadisticas_E where Orden>=? and Orden<=? and Codigo="+examen
	            		+" and [Estado orden]='Activa' Order by Orden", oi, of);
	            
	            ResultSetMetaData rsmd = rs.getMetaData(); 
                
                // new FileOutputStream truncates ruta.
                File archivo = new File(ruta);
                FileOutputStream fileOut = new FileOutputStream(archivo);
                Workbook wb = new SXSSFWorkbook(10000);
                Sheet sheet = wb.createSheet("PSA"); 
                Row rowhead = sheet.createRow(0);
                
                int i=0,j=0;
                
                for (i = 1; i <= rsmd.getColumnCount(); i++)
                	rowhead.createCell(i-1).setCellValue(rsmd.getColumnName(i));
                
                i=1;
	            while (rs.next()) {  	            	                    
                    Row row = sheet.createRow(i);
                    for(j=1; j<=rsmd.getColumnCount(); j++)
                        row.createCell(j-1).setCellValue(rs.getString(j));
                    i++;
	            }
	            
	            wb.write(fileOut);
	            fileOut.close();
	            wb.close();
	            rs.close();
	            st1.close();
	            
	        } catch (Exception e) {
	            System.out.println("Error: " + e);
	            error=e;
	        }
			break;
		case 7008: //SOH				
			try{
				
	            ResultSet rs = consultaOrdenes(
	            		"Select Historia,Apellidos,Nombres, [Fecha orden], Sexo, Edad, Metodo, Examen, Resultado"
	            		+ " from Estadisticas_E where Orden>=? and Orden<=? and Codigo="+examen
	            		+" and [Estado orden]='Activa' Order by Orden", oi, of);
	            
	            ResultSetMetaData rsmd = rs.getMetaData(); 
                
                File archivo = new File(ruta);
                FileOutputStream fileOut = new FileOutputStream(archivo);
                Workbook wb = new SXSSFWorkbook(10000);
                // Same layout as the PSA report, differing only in the sheet name and the Codigo
                // taken from examen.
                Sheet sheet = wb.createSheet("SOH"); 
                Row rowhead = sheet.createRow(0);
                
                int i=0,j=0;
                
                for (i = 1; i <= rsmd.getColumnCount(); i++)
                	rowhead.createCell(i-1).setCellValue(rsmd.getColumnName(i));
                
                i=1;
	            while (rs.next()) {  	            	                    
                    Row row = sheet.createRow(i);
                    for(j=1; j<=rsmd.getColumnCount(); j++)
                        row.createCell(j-1).setCellValue(rs.getString(j));
                    i++;
	            }
	            
	            wb.write(fileOut);
	            fileOut.close();
	            wb.close();
	            rs.close();
	            st1.close();
	            
	        } catch (Exception e) {
	            System.out.println("Error: " + e);
	            error=e;
	        }
			break;
		case 60249: //Exámenes HIV
			try{
				
	            ResultSet rs = consultaOrdenes(
	            		"Select Historia,Apellidos,Nombres, [Fecha orden], Sexo, Edad, Metodo, Examen, Resultado"
	            		+ " from Estadisticas_E where Orden>=? and Orden<=? and Codigo="+examen
	            		+" and [Estado orden]='Activa' Order by Orden", oi, of);
	            
	            ResultSetMetaData rsmd = rs.getMetaData(); 
                
                File archivo = new File(ruta);
                FileOutputStream fileOut = new FileOutputStream(archivo);
                Workbook wb = new SXSSFWorkbook(10000);
                Sheet sheet = wb.createSheet("HIV"); 
                Row rowhead = sheet.createRow(0);
                
                int i=0,j=0;
                
                for (i = 1; i <= rsmd.getColumnCount(); i++)
                	rowhead.createCell(i-1).setCellValue(rsmd.getColumnName(i));
                
                i=1;
	            while (rs.next()) {  	            	                    
                    Row row = sheet.createRow(i);
                    for(j=1; j<=rsmd.getColumnCount(); j++)
                        row.createCell(j-1).setCellValue(rs.getString(j));
                    i++;
	            }
	            
	            wb.write(fileOut);
	            fileOut.close();
	            wb.close();
	            rs.close();
	            st1.close();
	            
	        } catch (Exception e) {
	            System.out.println("Error: " + e);
	            error=e;
	        }				
			break;
			
		case -1: //Exámenes Cronicos
			try{
				
				senWhere = conmiControl.getMODGetExamenes().getListaExamenes();
					
	            // senWhere is wrapped in parentheses before the order bounds, so an OR inside it
	            // stays inside the group and cannot widen the range; rows are ordered by Examen,
	            // then Codigo.
	            ResultSet rs = consultaOrdenes("Select [Tipo Doc] as [TIPO DE IDENTIFICACION], "
	            		+"Historia as [NUMERO DE IDENTIFICACION],"
	            		+"Nombres + ' ' + Apellidos as [NOMBRES Y APELLIDOS], "
	            		+"[Fecha orden] as [FECHA_TOMA_EXAMEN], "
	            		+"Examen as [NOMBRE_EXAMEN], "
	            		+"Resultado as [RESULTADO], "
	            		+"Origen as [IPS TOMA MUESTRA] From Estadisticas_E Where ("+senWhere+") And Orden>=?"
	            		+" and Orden<=? and [Estado orden]='Activa' Order by Examen,Codigo", oi, of);
	            
	            ResultSetMetaData rsmd = rs.getMetaData(); 
                
                File archivo = new File(ruta);
                FileOutputStream fileOut = new FileOutputStream(archivo);
                Workbook wb = new SXSSFWorkbook(10000);
                Sheet sheet = wb.createSheet("CRONICOS"); 
                Row rowhead = sheet.createRow(0);
                
                int i=0,j=0;
                
                for (i = 1; i <= rsmd.getColumnCount(); i++)
                	rowhead.createCell(i-1).setCellValue(rsmd.getColumnName(i));
                
                i=1;
	            while (rs.next()) {  	            	                    
                    Row row = sheet.createRow(i);
                    for(j=1; j<=rsmd.getColumnCount(); j++)
                        row.createCell(j-1).setCellValue(rs.getString(j));
                    i++;
	            }
	            
	            wb.write(fileOut);
	            fileOut.close();
	            wb.close();
	            rs.close();
	            st1.close();
	            
	        } catch (Exception e) {
	            System.out.println("Error: " + e);
	            error=e;
	        }
			break;
		
		case -2: //Grupos Etareos
			try{
				
				senWhere = conmiControl.getMODGetExamenes().getGruposEtareos();
					
				// Prints the query with the bounds spliced in as literals, for the console only;
				// the query actually run binds them as parameters.
				System.out.println("Select Edad, [Masculino],[Femenino] From " 
	            		+"(Select Edad, Sexo , COUNT(perfil) perfil from"
	            		+"("+senWhere+" and Orden>='"+oi+"' and Orden<='"+of+"') as t Group by Edad, Sexo) as n "
	            		+"PIVOT (SUM(perfil) For Sexo in ([Masculino],[Femenino])) p "
	            		+"Order By Edad");
				
	            // senWhere must be a complete inner SELECT with a WHERE clause still open, since
	            // the bounds are appended with ' and', and it must yield Edad, Sexo and perfil.
	            // PIVOT turns the two Sexo values into columns: an Edad of 30 with 4 counted rows
	            // for Masculino and 2 for Femenino becomes one row 30, 4, 2; a sex with no rows
	            // for an age gives NULL, and other Sexo values get no column.
	            ResultSet rs = consultaOrdenes("Select Edad, [Masculino],[Femenino] From " 
	            		+"(Select Edad, Sexo , COUNT(perfil) perfil from"
	            		+"("+senWhere+" and Orden>=? and Orden<=?) as t Group by Edad, Sexo) as n "
	            		+"PIVOT (SUM(perfil) For Sexo in ([Masculino],[Femenino])) p "
	            		+"Order By Edad", oi, of);
	            
	            ResultSetMetaData rsmd = rs.getMetaData(); 
                
                File archivo = new File(ruta);
                FileOutputStream fileOut = new FileOutputStream(archivo);
                Workbook wb = new SXSSFWorkbook(10000);
                Sheet sheet = wb.createSheet("GruposEtareos"); 
                Row rowhead = sheet.createRow(0);
                
                int i=0,j=0;
                
                for (i = 1; i <= rsmd.getColumnCount(); i++)
                	rowhead.createCell(i-1).setCellValue(rsmd.getColumnName(i));
                
                i=1;
	            while (rs.next()) {  	            	                    
                    Row row = sheet.createRow(i);
                    for(j=1; j<=rsmd.getColumnCount(); j++)
                        row.createCell(j-1).setCellValue(rs.getString(j));
                    i++;
	            }
	            
	            wb.write(fileOut);
	            fileOut.close();
	            wb.close();
	            rs.close();
	            st1.close();
	            
	        } catch (Exception e) {
	            System.out.println("Error: " + e);
	            error=e;
	        }
		// An examen matching no label skips every block and goes straight to closing the progress
		// shell.
		break;
		}	
		
		// Runs whatever happened in the blocks, since each block catches its own exceptions, and
		// shows the error that a block caught.
		actualizaGUIFinal(error);
    } // METODO RUN
}  //CLASE
