/*
 * Wraps an SWT save dialog owned by the shell given to the constructor. The dialog proposes the
 * file name Estadistica, filters for .xlsx or any file, and asks for confirmation before
 * overwriting an existing file.
 */
package Vista;

import Controlador.CONCoordinador;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class VISvenGuardar {
	
	private Shell shell;
	private CONCoordinador miControl;
	
	/**
	 * Asigna el coordinador
	 * @param miControl
	 */
	public void setCoordinador(CONCoordinador miControl) {
		this.miControl = miControl;
	}
	
	/**
	 * Guardar archivo
	 * @param parent
	 */
	public VISvenGuardar(Shell parent) {
        shell = parent;
    }
	
	public String open (Display display) {
		FileDialog miDialog = new FileDialog(shell, SWT.SAVE);
		  
		String[] filterNames = new String[] {"Excel Files", "All Files (*)"};
		String[] filterExtensions = new String[] {"*.xlsx", "*"};
		// Browsing starts at the filesystem root, or at c:\ when SWT reports the win32 platform.
		String filterPath = "/";
		String platform = SWT.getPlatform();
		if (platform.equals("win32")) {
			filterPath = "c:\\";
		}
		  
		miDialog.setFilterNames(filterNames);
		miDialog.setFilterExtensions(filterExtensions);
		miDialog.setFilterPath(filterPath);
		miDialog.setFileName("Estadistica");
		miDialog.setOverwrite(true);
		// Returns the chosen full path, or null when the dialog is cancelled; callers test for
		// null before starting a report.
		return miDialog.open();
		
	}

}
