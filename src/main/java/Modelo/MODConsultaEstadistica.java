/*
 * Holds one row of laboratory statistics in memory as a plain bean: every field is private and
 * reached only through a matching getter and setter pair. Values are stored exactly as passed,
 * with no validation, trimming or conversion, so a getter returns whatever the last setter gave,
 * or the field's default if it was never set. Most values are kept as text, three are dates and
 * one is an int, which decides how they compare.
 */
package Modelo;

import Controlador.CONCoordinador;

import java.sql.Date;

public class MODConsultaEstadistica {
	
	/**
	 * Kept as text, so comparing two orders with String.compareTo goes by characters, not by
	 * number: "10" sorts before "9".
	 */
	private String Orden;
	private String Tipo_Orden;
	private String Tipo_Documento;
	private String Historia;
	private String Apellidos;
	private String Nombres;
	private String Sexo;
	/**
	 * Age as a String; nothing here checks that it is numeric or in any range.
	 */
	private String Edad;
	private String Seccion;
	private String Examen;
	private String Resultado;
	private String Unidad;
	private String Valor_Minimo;
	private String Valor_Maximo;
	private String Tipo_Resultado;
	private String Coduser_Valido;
	private String NombreBact_Valido;
	private String ApellidoBact_Valido;
	private String Comentario;
	private String Estado_Prueba;
	private String Estado_Orden;
	/**
	 * java.sql.Date is the JDBC date type, so values from ResultSet.getDate can be set without
	 * conversion. Date objects are mutable and the setters store the reference given, so a caller
	 * that later changes the object also changes this field.
	 */
	private Date Fecha_Orden;
	private Date Fecha_Verificacion;
	private Date Fecha_Validacion;
	/**
	 * A primitive, so an unset code reads as 0, while every unset String or Date field reads as
	 * null.
	 */
	private int Codigo;
	private CONCoordinador conmiControl;
		
	
	public String getOrden() {
		return Orden;
	}
	public void setOrden(String orden) {
		this.Orden = orden;
	}
	public String getTipo_Orden() {
		return Tipo_Orden;
	}
	public void setTipo_Orden(String tipo_Orden) {
		this.Tipo_Orden = tipo_Orden;
	}
	public String getTipo_Documento() {
		return Tipo_Documento;
	}
	public void setTipo_Documento(String tipo_Documento) {
		this.Tipo_Documento = tipo_Documento;
	}
	public String getHistoria() {
		return Historia;
	}
	public void setHistoria(String historia) {
		this.Historia = historia;
	}
	public String getApellidos() {
		return Apellidos;
	}
	public void setApellidos(String apellidos) {
		this.Apellidos = apellidos;
	}
	public String getNombres() {
		return Nombres;
	}
	public void setNombres(String nombres) {
		this.Nombres = nombres;
	}
	public String getSexo() {
		return Sexo;
	}
	public void setSexo(String sexo) {
		this.Sexo = sexo;
	}
	public String getEdad() {
		return Edad;
	}
	public void setEdad(String edad) {
		this.Edad = edad;
	}
	public String getSeccion() {
		return Seccion;
	}
	public void setSeccion(String seccion) {
		this.Seccion = seccion;
	}
	public String getExamen() {
		return Examen;
	}
	public void setExamen(String examen) {
		this.Examen = examen;
	}
	public String getResultado() {
		return Resultado;
	}
	public void setResultado(String resultado) {
		this.Resultado = resultado;
	}
	public String getUnidad() {
		return Unidad;
	}
	public void setUnidad(String unidad) {
		this.Unidad = unidad;
	}
	public String getValor_Minimo() {
		return Valor_Minimo;
	}
	public void setValor_Minimo(String valor_Minimo) {
		this.Valor_Minimo = valor_Minimo;
	}
	public String getValor_Maximo() {
		return Valor_Maximo;
	}
	public void setValor_Maximo(String valor_Maximo) {
		this.Valor_Maximo = valor_Maximo;
	}
	public String getTipo_Resultado() {
		return Tipo_Resultado;
	}
	public void setTipo_Resultado(String tipo_Resultado) {
		this.Tipo_Resultado = tipo_Resultado;
	}
	public String getCoduser_Valido() {
		return Coduser_Valido;
	}
	public void setCoduser_Valido(String coduser_Valido) {
		this.Coduser_Valido = coduser_Valido;
	}
	public String getNombreBact_Valido() {
		return NombreBact_Valido;
	}
	public void setNombreBact_Valido(String nombreBact_Valido) {
		this.NombreBact_Valido = nombreBact_Valido;
	}
	public String getApellidoBact_Valido() {
		return ApellidoBact_Valido;
	}
	public void setApellidoBact_Valido(String apellidoBact_Valido) {
		this.ApellidoBact_Valido = apellidoBact_Valido;
	}
	public String getComentario() {
		return Comentario;
	}
	public void setComentario(String comentario) {
		this.Comentario = comentario;
	}
	public String getEstado_Prueba() {
		return Estado_Prueba;
	}
	public void setEstado_Prueba(String estado_Prueba) {
		this.Estado_Prueba = estado_Prueba;
	}
	public String getEstado_Orden() {
		return Estado_Orden;
	}
	public void setEstado_Orden(String estado_Orden) {
		this.Estado_Orden = estado_Orden;
	}
	/**
	 * Returns the stored object itself, so a caller that modifies it alters this bean.
	 */
	public Date getFecha_Orden() {
		return Fecha_Orden;
	}
	/**
	 * Stores the caller's Date object itself, not a copy.
	 */
	public void setFecha_Orden(Date fecha_Orden) {
		this.Fecha_Orden = fecha_Orden;
	}
	public Date getFecha_Verificacion() {
		return Fecha_Verificacion;
	}
	public void setFecha_Verificacion(Date fecha_Verificacion) {
		this.Fecha_Verificacion = fecha_Verificacion;
	}
	public Date getFecha_Validacion() {
		return Fecha_Validacion;
	}
	public void setFecha_Validacion(Date fecha_Validacion) {
		this.Fecha_Validacion = fecha_Validacion;
	}
	public int getCodigo() {
		return Codigo;
	}
	public void setCodigo(int codigo) {
		this.Codigo = codigo;
	}
	
	/**
	 * Stores the coordinator reference in this instance only.
	 */
	public void setCONCoordinador(CONCoordinador conmiControl) {
		this.conmiControl = conmiControl;
	}

	
	
}
