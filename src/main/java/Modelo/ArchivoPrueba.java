/*
 * Exports to an Excel workbook, on a background thread, every Estadisticas_E row whose Orden lies
 * between order numbers built from two date strings, then closes the progress shell. run first
 * reads the order-digit count from Lab98 and widens the start and end dates into the lowest and
 * highest order numbers through the shared coordinator. It then streams the query result into one
 * sheet, with a header row of column names. setCoordinador must be called before run starts.
 * Widget updates are posted with asyncExec, because this thread may not touch SWT widgets, and a
 * failure in either phase ends the export with an error box.
 */
package Modelo;

import Controlador.CONCoordinador;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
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

public class ArchivoPrueba extends Thread {

	/**
	 * Static, so a coordinator set through any instance, even one made with the no-argument
	 * constructor, serves every export thread.
	 */
	private static CONCoordinador miControl;
	
	public void setCoordinador(CONCoordinador miControl) {
		ArchivoPrueba.miControl=miControl;
	}
	
	
	private Display display;
	private ProgressBar progressBar;
    private Statement st1;
    private String fecini;
    private String fecfin;
    private String ruta;
    private Shell shell;
    
    public ArchivoPrueba(){
    	
    }
    
	/**
	 * st1 must be open; the thread uses its connection for the export query and closes it on
	 * success.
	 */
	public ArchivoPrueba(Statement st1, String fecini, String fecfin, String ruta, Display display, ProgressBar pb, Shell pbShell) {
		
		this.display=display;
		this.progressBar=pb;
		this.st1=st1;
		this.fecini=fecini;
		this.fecfin=fecfin;
		this.ruta=ruta;
		this.shell=pbShell;
		
	}

    private void actualizaGUIInicio () {
        display.asyncExec(new Runnable() {
            @Override
            public void run() {
            }
        });
    }
    
    /**
     * Posts to the UI thread; the maximum is set before the selection so the value is not clamped
     * to an older maximum.
     */
    private void actualizaGUIProgreso (final File file, final int value, final int count) {
        display.asyncExec(new Runnable() {
            @Override
            public void run() {
                progressBar.setMaximum(count);
                progressBar.setSelection(value);
            }
        });
    }
    
    /**
     * Closes the progress shell, first showing the error that stopped the export, if any. A shell
     * that Cancel closed is left alone.
     */
    private void actualizaGUIFinal (final Exception error) {
        display.asyncExec(new Runnable() {
            @Override
            public void run() {
                if (shell.isDisposed()) {
                    return;
                }
                progressBar.setSelection(0);
                progressBar.setMaximum(1);
                if (error != null) {
                    MessageBox mensaje = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
                    mensaje.setMessage("Error: " + error);
                    mensaje.open();
                }
                shell.close();
            }
        });
    }
	
	public void cancel() {
	
		
	}
	
	@Override
	public void run() {

		String DigitosOrden="";
		String oi="";
		String of="";
		
		try {

			// If no row exists, getString throws. The error is printed and shown, and no export
			// runs.
			ResultSet rs=st1.executeQuery("Select Lab98C2 from Lab98 where Lab98C1='DigitosOrden'");
			
			rs.next();
			DigitosOrden=rs.getString(1);			
			System.out.println(DigitosOrden);
			
			rs.close();
			
			// With DigitosOrden "3", oi is fecini+"000" and of is fecfin+"999", so the range
			// covers every order number on both end dates.
			oi=miControl.getNumOrden(fecini, DigitosOrden, 1);
			
			of=miControl.getNumOrden(fecfin, DigitosOrden, 2);
	
			System.out.println("oi:"+oi+" of:"+of);
			
		} catch (Exception e) {
			System.out.println("Error: "+e);
			actualizaGUIFinal(e);
			return;
		}
	
		try { 

			// Runs on st1's connection; Orden is compared with the two strings, which have the
			// same length.
			PreparedStatement ps=st1.getConnection().prepareStatement("Select * from Estadisticas_E where Orden>=? and Orden<=? Order by Orden");
			ps.setString(1, oi);
			ps.setString(2, of);
			ResultSet rs=ps.executeQuery();
			
			ResultSetMetaData rsmd=rs.getMetaData();
						
			File archivo=new File(ruta);
			FileOutputStream fileOut=new FileOutputStream(archivo);
			// Streaming workbook that keeps at most 10000 rows in memory and flushes older ones to
			// temporary files.
			Workbook wb=new SXSSFWorkbook(10000);
			Sheet sheet=wb.createSheet("Estadisticas");
			// Row 0 holds the column names, so data rows start at index 1 and i tracks the next
			// free row.
			Row rowhead = sheet.createRow(0);
			
			for(int i=1; i<=rsmd.getColumnCount(); i++){
				rowhead.createCell(i-1).setCellValue(rsmd.getColumnName(i));
			}
			
			Row row;
			
			int i=1;
			
			while(rs.next()){
				row=sheet.createRow(i);
				for(int j=1; j<=rsmd.getColumnCount(); j++){
					// Every value is written as text, whatever the column's SQL type.
					row.createCell(j-1).setCellValue(rs.getString(j));
					System.out.println("Fila."+i);
				}
				i++;				
			}
			
			// The workbook must be written before fileOut is closed, and wb.close then drops the
			// temporary files.
			wb.write(fileOut);
			fileOut.close();
			
			wb.close();

			
			rs.close();
			ps.close();
			st1.close();
						
			
		} catch (Exception e) {
			System.out.println("Error: "+e);
			actualizaGUIFinal(e);
			return;
		}
		
		// Reached only when both phases succeed, so the shell closes without a message.
		actualizaGUIFinal(null);
		
	}

}
