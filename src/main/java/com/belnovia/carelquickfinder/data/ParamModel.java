/*
 * Eleven public String fields and no methods, so callers handle any conversion or checking; each
 * starts null.
 */
package com.belnovia.carelquickfinder.data;

public class ParamModel {
	public String Family;	
	public String GruppoParametri;
	public String Codice;
	public String Parametro;
	public String Tipo;
	public String Minimo;
	public String Massimo;
	public String Valori;

	public String Simbolo;
	public String DefaultVal;
	public String UnMisura;
	
}
