/*
 * Builds the top-level login window with user and password fields and runs its event loop until
 * the window is disposed. Aceptar opens the statistics dates window through the coordinator, so
 * setCONCoordinador must be called before open. Because that window runs its own nested loop, the
 * Aceptar handler returns only when that window closes. Cancel closes the login window, which ends
 * this loop and lets open return.
 */
package Vista;

import Controlador.CONConectar;
import Controlador.CONCoordinador;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wb.swt.SWTResourceManager;

public class VISvenIngreso {
	
	private Shell shlIngreso;
	private Text txtUsuario;
	private Text txtPassword;
	private CONCoordinador conmiControl;
	private CONConectar miConectar;
	
	/**
	 * Asigna el coordinador
	 * @param conmiControl
	 */
	public void setCONCoordinador(CONCoordinador conmiControl) {
		this.conmiControl = conmiControl;
	}
	
	public void open() {
		
		Display display = Display.getDefault();
		// Created without a parent or style, so it gets the default top-level trim on the default
		// display.
		shlIngreso = new Shell();
		shlIngreso.setImage(SWTResourceManager.getImage(VISvenIngreso.class, "/img/icon.png"));
		shlIngreso.setToolTipText("https://es.vecteezy.com/vectores-gratis/iconos-modernos");
		shlIngreso.setSize(450, 300);
		shlIngreso.setText("Estadisticas Fecha");
		
		// A new CONConectar is created on each call to open.
		miConectar = new CONConectar();
		
		Label lblUsuario = new Label(shlIngreso, SWT.NONE);
		lblUsuario.setBounds(76, 56, 100, 20);
		lblUsuario.setText("Usuario");
		
		Label lblClave = new Label(shlIngreso, SWT.NONE);
		lblClave.setBounds(76, 85, 100, 20);
		lblClave.setText("Clave");
		
		Button btnOk = new Button(shlIngreso, SWT.NONE);
		btnOk.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				conmiControl.getVISvenEstadisticas().open();
			}
		});
		btnOk.setBounds(96, 168, 90, 30);
		btnOk.setText("Aceptar");
		
		Button btnCancel = new Button(shlIngreso, SWT.NONE);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				shlIngreso.close();
			}
		});
		btnCancel.setBounds(220, 168, 90, 30);
		btnCancel.setText("Cancel");
		
		txtUsuario = new Text(shlIngreso, SWT.BORDER);
		txtUsuario.setBounds(252, 53, 120, 26);
		
		// SWT.PASSWORD masks the characters as they are typed.
		txtPassword = new Text(shlIngreso, SWT.BORDER | SWT.PASSWORD);
		txtPassword.setBounds(252, 82, 120, 26);
			
		shlIngreso.open();
		shlIngreso.layout();
		while (!shlIngreso.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
	
}
