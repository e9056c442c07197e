/*
 * Holds a single public String, name, which is null until assigned.
 */
package com.belnovia.carelquickfinder.data;

	public class FamilyModel {
		
		public String name;
		
	}
