/*
 * Six public String fields and no methods; each stays null until assigned.
 */
package com.belnovia.carelquickfinder.data;

public class CrossReferenceModel {
	public String descrizione;
	public String carelFamily;
	public String codCarel;
	public String schemaElettrico;
	public String competitor;
	public String codCompetitor;
}
