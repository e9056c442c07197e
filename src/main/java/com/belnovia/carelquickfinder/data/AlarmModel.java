/*
 * Data holder of seven public String fields, each null until assigned.
 */
package com.belnovia.carelquickfinder.data;

public class AlarmModel {
	public String Family;
	public String Codice;
	public String Icona;
	public String Descrizione;
	public String Buzzer;
	public String Display;
	public String Ripristino;
}
