/*
 * Lists the codes for the brand and component chosen on earlier screens, grouped into four fixed
 * family buckets, and exports them as a shared PDF. onCreate reads the selections from other
 * activities' static fields, fills the two parallel bucket lists through loadAllCodesForFamily and
 * hands them to the sectioned adapter. A tap on a row stores the chosen family or code in static
 * fields and opens the next screen. createPdf runs three passes: one table PDF per non-empty
 * family in private storage, one merged raw PDF, then a stamped copy on external storage with
 * images, titles and page numbers, which is offered for sharing.
 */
package com.belnovia.carelquickfinder;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnovia.carelquickfinder.adapter.CarelCrossCodesHeaderAdapter;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;

import harmony.java.awt.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CodesListActivity extends ListActivity {

	protected CarelCrossCodesHeaderAdapter adapter;
	protected ListView list;
	protected Button btnPdfCreate;
	/**
	 * Outer index is the family bucket (0 to 3, in the order built by loadAllCodesForFamily),
	 * inner index is the code; codesDescr has the same shape, so codesDescr.get(i).get(j)
	 * describes codesList.get(i).get(j).
	 */
	protected ArrayList<ArrayList<String>> codesList;
	protected ArrayList<ArrayList<String>> codesDescr;
	/**
	 * Static, so the value outlives this instance and can be read without a reference to it; it is
	 * set just before the schema screen is started.
	 */
	public static String currentCode;
	/**
	 * Holds the adapter's flat list position, not the index inside the family.
	 */
	public static int currentCodePosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_codes_list);

		TextView t = (TextView) findViewById(R.id.codes_list_header_title);
		// Both values come from static fields set by earlier screens, so they must be filled
		// before this activity starts.
		t.setText(CrossReferencesActivity.currentBrand + " - " + ComponentsListActivity.currentComponent);
		
		list = getListView();
		
		// Must run before the adapter is built, because the adapter is given codesList and
		// codesDescr.
		loadAllCodesForFamily(CrossReferencesActivity.currentBrand, ComponentsListActivity.currentComponent);

		// Now define the array adapter that will be used to bind the array data to our ListView
		adapter = new CarelCrossCodesHeaderAdapter(this, codesList, codesDescr);

		list.setAdapter(adapter);
		list.setItemsCanFocus(true);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {		 
		    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		    	CarelCrossCodesHeaderAdapter adap   = (CarelCrossCodesHeaderAdapter)parent.getAdapter();
		    	
		    	// view type 1 is a section header row
		    	if (adap.getItemViewType(position) == CarelCrossCodesHeaderAdapter.CELL_SECTIONHEADER) {
		    		// The adapter's section index doubles as the family id read by FamilyActivity.
		    		CarelCodesActivity.activeFamily = adap.getSectionForPosition(position);
		    		Intent intGo2Family = new Intent(CodesListActivity.this,FamilyActivity.class);
			        startActivity(intGo2Family);
		    	} else {
		    		int section = adap.getSectionForPosition(position);
		    		// Position 0 inside a section is the family's lead row, so real codes start at
		    		// 1; for example posIn 3 in section 1 reads codesList.get(1).get(2).
		    		int posIn = adap.getPositionInSection(position);
		    		if (posIn == 0) {
		    			CarelCodesActivity.activeFamily = section;
			    		Intent intGo2Family = new Intent(CodesListActivity.this,FamilyActivity.class);
				        startActivity(intGo2Family);
		    		} else {
		            	currentCodePosition = position;
		            	currentCode = codesList.get(section).get(posIn - 1);
		            	Intent intGo2 = new Intent(CodesListActivity.this,CrossReferenceSchemaActivity.class);
		            	startActivity(intGo2);
		    		}
		    	}
		    	
		    }
		});
		
		btnPdfCreate = (Button) findViewById(R.id.btn_pdfcreate);
        btnPdfCreate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createPdf();
				
			}
        	
        });
	}

	
	/**
	 * Fills four buckets from the rows whose competitor and competitor code match, comparing the
	 * family name case-insensitively; rows with any other family are dropped, and codes keep the
	 * cursor's row order within a bucket.
	 */
	protected void loadAllCodesForFamily(String brand, String component) {
		String sqlstring = "select carelFamily, codCarel, descrizione from CrossReference where " +
		"competitor=? and codCompetitor=? ";
		
		Cursor rs = MainActivity.db.rawQuery(sqlstring, new String[] { String.valueOf(brand), String.valueOf(component) });
		
		codesList = new ArrayList<ArrayList<String>>();
		codesDescr = new ArrayList<ArrayList<String>>();

		ArrayList<String> codesListEasy = new ArrayList<String>();
		ArrayList<String> codesDescrEasy = new ArrayList<String>();

		ArrayList<String> codesListIr33 = new ArrayList<String>();
		ArrayList<String> codesDescrIr33 = new ArrayList<String>();

		ArrayList<String> codesListIr33Plus = new ArrayList<String>();
		ArrayList<String> codesDescrIr33Plus = new ArrayList<String>();

		ArrayList<String> codesListMasterCella = new ArrayList<String>();
		ArrayList<String> codesDescrMasterCella = new ArrayList<String>();

		// On an empty result moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and all four buckets stay empty.
		rs.moveToFirst();
		while (!rs.isAfterLast()) {
			
			String family = rs.getString(0);
			String cod = rs.getString(1);
			String descr = rs.getString(2);
			
			if (family.toLowerCase().equals("easy")) {
				codesListEasy.add(cod);
				codesDescrEasy.add(descr);
			} else if (family.toLowerCase().equals("ir33")) {
				codesListIr33.add(cod);
				codesDescrIr33.add(descr);
			} else if (family.toLowerCase().equals("ir33+")) {
				codesListIr33Plus.add(cod);
				codesDescrIr33Plus.add(descr);
			} else if (family.toLowerCase().equals("mastercella")) {
				codesListMasterCella.add(cod);
				codesDescrMasterCella.add(descr);
			}
			

			rs.moveToNext();
		}
		rs.close();
		
		// The append order fixes each bucket's index, and createPdf relies on it when it calls
		// getFamilyById(i) and sizes numberOfPages to 4.
		codesList.add(codesListEasy);
		codesDescr.add(codesDescrEasy);

		codesList.add(codesListIr33);
		codesDescr.add(codesDescrIr33);

		codesList.add(codesListIr33Plus);
		codesDescr.add(codesDescrIr33Plus);

		codesList.add(codesListMasterCella);
		codesDescr.add(codesDescrMasterCella);
		
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.codes_list, menu);
		return true;
	}

	public void createPdf() {
		Document document = null;

		String family = CarelCodesActivity.getFamilyById(CarelCodesActivity.activeFamily);

		
		family = CarelCodesActivity.getFamilyById(CarelCodesActivity.activeFamily);
		
		// A4 is 595 by 842 points; the 130 point top margin keeps table text below the strip image
		// and title that the last pass stamps near the top of each page.
		document = new Document( PageSize.A4, 30, 50, 130, 22 );
		
		// Part files are named prefix + family index + ".pdf", e.g. the third bucket becomes the
		// prefix followed by "2.pdf".
		String pdfprefix = "crossref_" + CrossReferencesActivity.currentBrand + "_" + ComponentsListActivity.currentComponent;
		String pdfFileName = "crossref_" + CrossReferencesActivity.currentBrand + "_" + ComponentsListActivity.currentComponent + ".pdf";
		// The "_def" file is the final stamped copy on external storage; the "_raw" file is the
		// merged copy kept in private storage.
		String pdffilename2 = "crossref_" + CrossReferencesActivity.currentBrand + "_" + ComponentsListActivity.currentComponent + "_def.pdf";
		String pdffilename3 = "crossref_" + CrossReferencesActivity.currentBrand + "_" + ComponentsListActivity.currentComponent + "_raw.pdf";
		

		// Only the first codesList.size() slots, four here, are filled and read.
		String[] docPartTitle = new String[20];

		
		try {
			PdfWriter writer = null;
			
			FileOutputStream fos = null;
			FileOutputStream fos2 = null;
            PdfReader pdfReader = null;
            int pageCount = -1;
            String pdffilename;
			File root = null;
			// make sure the output folder on external storage exists
			for (int i = 0; i < 1; i++) {
				pdffilename = pdfprefix + i + ".pdf";
				root= new File(Environment.getExternalStorageDirectory(), "carel quickfinder");
		        if(!root.exists()){
		                root.mkdirs();
		        }
				
		        
				File file = new File(root, pdffilename);
				// Opening and closing the private stream creates, or empties, the part file for
				// index 0.
				this.openFileOutput(pdffilename, Context.MODE_PRIVATE).close();
				
			}
			
			
			// One embedded Identity-H font is shared by the table fonts and the text stamped
			// later; a missing font file surfaces as an IOException caught below.
			BaseFont bfunicode = BaseFont.createFont(
		              "/system/fonts/DroidSansFallback.ttf", 
		              "Identity-H", true);
	        //Use Itext Font 
	        Font f=new Font(bfunicode,12,Font.NORMAL,new Color(0, 0, 0));
	        Font fi=new Font(bfunicode,12,Font.ITALIC,new Color(0, 0, 0));
	        Font fb=new Font(bfunicode,12,Font.BOLD,new Color(0, 0, 0));
	        Font fbi=new Font(bfunicode,12,Font.BOLDITALIC,new Color(0, 0, 0));
			
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			
			Log.d("quickfinder", "pdf generating");
			//GENERA I SINGOLI PEZZI DEL PDF A NUMERO DI ENTRY
			for (int i = 0; i < codesList.size(); i++) {
				docPartTitle[i] = CrossReferencesActivity.currentBrand + " - " + ComponentsListActivity.currentComponent + " - " + CarelCodesActivity.getFamilyById(i);
				ArrayList<String> codesListInternal = codesList.get(i);
				ArrayList<String> codesDescrInternal = codesDescr.get(i);
				
				if (codesListInternal.size() > 0) {
					String pdffilename1 = pdfprefix + i + ".pdf";
					// A new Document is needed for each part because a closed Document cannot be
					// reopened.
					document = new Document( PageSize.A4, 30, 50, 130, 22 );
					FileOutputStream fos3 = this.openFileOutput(pdffilename1, Context.MODE_PRIVATE);
			        
			        writer = PdfWriter.getInstance( document, fos3);
			        
					

					document.open();
			        
			        PdfPTable table = new PdfPTable(2);
			        
			        
			        table.setTotalWidth(390);
			        
					table.setLockedWidth(true);
					
			        // With a locked total width of 390 the 1:4 ratio gives columns of 78 and 312
			        // points.
			        table.setWidths(new int[]{1, 4});
			        
			        table.setSpacingBefore(5f);           // Space before table
			        table.setSpacingAfter(15f);           // Space after table
			        table.setHorizontalAlignment(Element.ALIGN_LEFT);

					// Each code gives three rows: the bold code across both columns, an empty
					// indent cell beside its description, and a blank spacer row across both
					// columns.
					for (int j=0; j<codesListInternal.size(); ++j) {
						
						String codice = codesListInternal.get(j);
						String descrizione = codesDescrInternal.get(j);
				        
						PdfPCell pdfCell = new PdfPCell(new Paragraph(codice , fb));
				        pdfCell.setBorder(PdfPCell.NO_BORDER);
				        pdfCell.setColspan(2);
				        table.addCell(pdfCell);

						PdfPCell pdfCell22 = new PdfPCell(new Paragraph(" ", f));
						pdfCell22.setBorder(PdfPCell.NO_BORDER);
				        table.addCell(pdfCell22);

				        PdfPCell pdfCell2 = new PdfPCell(new Paragraph(descrizione, f));
				        pdfCell2.setBorder(PdfPCell.NO_BORDER);
				        table.addCell(pdfCell2);

						PdfPCell pdfCell3 = new PdfPCell(new Paragraph(" ", f));
						pdfCell3.setBorder(PdfPCell.NO_BORDER);
						pdfCell3.setColspan(2);
				        table.addCell(pdfCell3);
					}
				
			        
			        document.add(table);
			        
		            
			        // Closing the document flushes the part through the writer before its stream
			        // is closed.
			        document.close();
			        fos3.close();
				} else {
					Log.d("quickfinder", "empty part");
				}
			}
			

	        Log.d("quickfinder", "pdf generated, put background image");

	        
	        //imposta background con immagine sulle pagine del PDF
	        fos2 = this.openFileOutput(pdffilename3, Context.MODE_PRIVATE);
            
	        int i = 1;

            
			document = new Document( PageSize.A4, 30, 50, 130, 22 );
            writer = PdfWriter.getInstance( document, fos2);
			ByteArrayOutputStream baos = null;
			document.open();
	        PdfContentByte cb = writer.getDirectContent();
	        PdfReader pdfReader2 = null;
	        // Indexed by family; -1 marks a family with no part, and the stamping pass reads these
	        // counts to know how many merged pages belong to each family.
	        int[] numberOfPages = new int[4];
	        
	        for (int ii = 0; ii < numberOfPages.length; ii++) { 
	        	numberOfPages[ii] = -1;
	        }
			for (int iii = 0; iii < codesList.size(); iii++) {
				
				if (codesList.get(iii).size() > 0) {
				
				        String pdffilename1 = pdfprefix + iii + ".pdf";
				        Log.d("quickfinder", pdffilename1);
					// getFilesDir is where openFileOutput put the part, so this path reaches the
					// same file.
					pdfReader2 = new PdfReader(this.getFilesDir() + "/" + pdffilename1);

			            numberOfPages[iii] = pdfReader2.getNumberOfPages();
			            
			            
			            // iText page numbers start at 1; each imported page is placed at 0,0 on a
			            // new page of the same A4 size.
			            for (int ip = 1; ip <= numberOfPages[iii]; ip++) {
					        PdfImportedPage page;
			        		page = writer.getImportedPage( pdfReader2, ip );
							document.newPage();
					        cb.addTemplate(page,0,0);
			            }
				        
				        pdfReader2.close();
					
				}
			}
	        
			document.close();
            fos2.close();
            writer.close();

                
				// Third pass: the raw merged file is read back and stamped into the external file.
				pdfReader = new PdfReader(this.getFilesDir() + "/" + pdffilename3);
	            pageCount = pdfReader.getNumberOfPages( );
			        
					final File file = new File(root, pdffilename2);
			        // An existing file is deleted so the new output replaces it.
			        if(file.exists()) { file.delete(); }
			        
			        fos = new FileOutputStream(file);
		            
			        PdfStamper stamp = new PdfStamper(pdfReader, fos); 
		            PdfContentByte under;
		            PdfContentByte over;
			            
		           // Running page number across families; the stamping loop walks families in the
		           // same order and skips the same empty ones as the merge, so for parts of 2 and
		           // 3 pages the first family stamps pages 1 to 2 and the next pages 3 to 5.
		           int ip = 1;

					for (int  iii= 0; iii < codesList.size(); iii++) {
						if (codesList.get(iii).size() > 0) {

							baos = new ByteArrayOutputStream();
				            String familyname = CarelCodesActivity.getFamilyById(iii);
							// Android resource names cannot contain '+', so this family is looked
							// up under a letters-only name.
							if (familyname.trim().equals("ir33+")) { familyname = "ir33plus"; }
				            
							// The MasterCella section uses the mastercella images.
							if (familyname.trim().equals("MasterCella")) { family = "ir33+"; familyname = "mastercella"; }
							
							
							ByteArrayOutputStream stream1 = new ByteArrayOutputStream();					
							// The strip image is looked up as pdf_<family>_family_strip among the
							// app's drawables.
							String logoidentifier = "pdf_" + familyname + "_family_strip";
							
							BitmapFactory.Options options = new BitmapFactory.Options();
							Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(logoidentifier, "drawable",
									getPackageName()), options);
							// When the strip cannot be decoded, this family's pages get no images,
							// title or page number, and ip is not advanced for them.
							if (bitmap == null) {
								Log.d("quickfinder", logoidentifier);
							} else {

								// 595 is the A4 width in points; the height keeps the aspect
								// ratio, e.g. a 1190 by 200 bitmap becomes 595 by 100.
								int w2 = 595;
								bitmap = Bitmap.createScaledBitmap(bitmap, w2, (int)(w2*((float)bitmap.getHeight() / (float)bitmap.getWidth())), false);
								
								
								// Compressed at JPEG quality 100 into memory so iText can build an
								// Image from the bytes.
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream1);

								Image logo = Image.getInstance(stream1.toByteArray());
								logo.setAlignment(Element.ALIGN_LEFT);
								
									
								ByteArrayOutputStream stream2 = new ByteArrayOutputStream();					
								logoidentifier = "pdf_" + familyname + "_family";
								
								BitmapFactory.Options options2 = new BitmapFactory.Options();
								Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(logoidentifier, "drawable",
										getPackageName()), options2);
								
								
								bitmap2 = Bitmap.createScaledBitmap(bitmap2, w2, (int)(w2*((float)bitmap2.getHeight() / (float)bitmap2.getWidth())), false);
								
								
								bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, stream2);
									Image img2 = Image.getInstance(stream2.toByteArray());
									
									
									// Both bitmaps were scaled to 595 wide, so this works out to
									// img2's own height; scaleAbsolute then narrows it by 90 while
									// keeping that height.
									float newHeight2 = img2.getHeight() / img2.getWidth() * logo.getWidth();
									Log.d("quickfinder", newHeight2 + " - " + logo.getWidth() + " - " + logo.getHeight());
									img2. scaleAbsolute(logo.getWidth() - 90, newHeight2);
									// PDF coordinates start at the bottom left, so img2 sits 100
									// points up and the strip at 730, near the top of an 842 point
									// page.
									img2.setAbsolutePosition(0,100);
									logo.setAbsolutePosition(0, 730);
								
							
					            for (int i2 = 0; i2 < numberOfPages[iii]; i2++) { 
					            	i = ip;
							        // Images go into the under layer so the table text imported
							        // from the parts is drawn on top of them.
							        under = stamp.getUnderContent(i); 
						            under.addImage(img2);
						            under.addImage(logo);
						            
						            
						            over = stamp.getOverContent(i);
						            
						            over.beginText();
						            
							        over.setFontAndSize(bfunicode, 17);
									over.setColorFill(Color.white);
									// The title is right-aligned at x 580, y 780 in white so it
									// shows over the strip; the page number is centered at x 300
									// near the bottom in black.
									over.showTextAligned(PdfContentByte.ALIGN_RIGHT, docPartTitle[iii], 580,
											780, 0);
									
							        over.setFontAndSize(bfunicode, 15);
									over.setColorFill(Color.black);
									
									over.showTextAligned(PdfContentByte.ALIGN_CENTER,
											getResources().getString(R.string.str_pagina) + " " + ip, 300,
											10, 0);
									
							        over.endText();
							        ip++;
					            }

							}
						}
					}
				
				    // Closing the stamper writes the final file; the dialog below only opens after
				    // it.
				    stamp.close(); 

				
				Log.d("quickfinder", "pdf 2 generated, sending email");


				// The share dialog appears only after every pass has finished. Any IOException or
				// DocumentException before this point is logged and shown in a toast instead.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( this );
				alertDialogBuilder.setTitle("File salvato in");
				alertDialogBuilder.setMessage(file.getAbsolutePath());
				
				alertDialogBuilder.setPositiveButton( R.string.ok, new DialogInterface.OnClickListener()
				{
		            public void onClick( DialogInterface dialog, int id )
		            {
		            	
		           	    // The file URI points at external storage, so the receiving app opens the
		           	    // stamped copy.
		           	    Uri uri = Uri.fromFile(file);

						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						
						sendIntent.setType("application/pdf");

						sendIntent.putExtra(Intent.EXTRA_SUBJECT, "QuickFinder " + getResources().getString(R.string.family_title_codes) +" PDF");
						sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

						startActivity(Intent.createChooser(sendIntent, ""));

		            }
				});
		    	
		    	alertDialogBuilder.setIcon(R.drawable.icon);
				final AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.show();

		} catch (DocumentException dex) {
			// The error is logged with its stack trace and also shown to the user as a toast.
			Log.e("quickfinder", "pdf not created", dex);
			Toast.makeText(this, dex.toString(), Toast.LENGTH_LONG).show();
		} catch (IOException ex) {
		    Log.e("quickfinder", "pdf not created", ex);
		    Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show();
		} finally {
	        // document holds whichever Document was created last, so only that one is closed here.
	        if (document!= null)
				document.close();
	    }
		
	}
	
}
