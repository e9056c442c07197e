/*
 * Lists the distinct codes of the active family with their descriptions, and exports them as a
 * shareable PDF. onCreate loads the codes from the database into two parallel lists, hands them to
 * the list adapter, and wires item taps and the PDF button. The tapped row and the family pass
 * between screens through static fields, not intent extras. createPdf works in two passes: iText
 * writes a plain table to a private temporary file, then that file is read back and stamped with a
 * header strip, a background picture, a title and page numbers into a file on external storage,
 * which the user can then send.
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

import com.belnovia.carelquickfinder.adapter.CarelFamilyCodesItemAdapter;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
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

public class FamilyCodesActivity extends ListActivity {
	/**
	 * The click handler sets this and currentCodePosition just before the schema screen starts;
	 * the intent carries no extras, so these static values are the only record of the tapped row
	 * that this class leaves.
	 */
	public static String currentCode;
	public static int currentCodePosition;
	protected Button btnPdfCreate;
	protected ListView list;
	/**
	 * Parallel to codesDescr: index i of both lists is one row, filled together by
	 * loadAllCodesForFamily and read together by the adapter and createPdf.
	 */
	protected ArrayList<String> codesList;
	protected ArrayList<String> codesDescr;
	protected CarelFamilyCodesItemAdapter adapter;
	 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_codes);
		
		list = getListView();
	    list.setItemsCanFocus(true);
	    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FamilyCodesActivity.currentCodePosition = position;
				FamilyCodesActivity.currentCode = codesList.get(position);
				Intent intGo2 = new Intent(FamilyCodesActivity.this,FamilySchemaActivity.class);
        		startActivity(intGo2);           
			}
		});
		
		// Must run before the adapter is built, because the adapter constructor receives the two
		// lists this call creates.
		loadAllCodesForFamily(CarelCodesActivity.getFamilyById(CarelCodesActivity.activeFamily));
		 
		adapter = new CarelFamilyCodesItemAdapter(this, codesList, codesDescr);
	    list.setAdapter(adapter);
	    
	    TextView t = (TextView)findViewById(R.id.codes_header_title);
		t.setText(MainActivity.getTranslatedString(4) + " " + CarelCodesActivity.getFamilyById(CarelCodesActivity.activeFamily));
		
		btnPdfCreate = (Button) findViewById(R.id.btn_pdfcreate);
		btnPdfCreate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View viewParam) {
            	createPdf();
            }
		});		
	}


	/**
	 * Replaces both lists with new ones on every call. The query keeps each distinct
	 * code/description pair once, sorted by code, so a code stored with two different descriptions
	 * gives two rows.
	 */
	protected void loadAllCodesForFamily(String family) {
		String sqlstring = "select distinct codCarel, descrizione from CrossReference where carelFamily=? order by codCarel";
    	Cursor rs = MainActivity.db.rawQuery(sqlstring, new String[]{family});
    	
		codesList = new ArrayList<String>();
	    codesDescr = new ArrayList<String>();
	    // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
	    // skipped and both lists stay empty.
	    rs.moveToFirst();
		while(!rs.isAfterLast()){
			codesList.add(rs.getString(0));
			codesDescr.add(rs.getString(1));
			rs.moveToNext();
		}
		rs.close();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.family_codes, menu);
		return true;
	}
	
	public void createPdf(){

		String family = CarelCodesActivity.getFamilyById(CarelCodesActivity.activeFamily);
    	String familyname = CarelCodesActivity.getFamilyById(CarelCodesActivity.activeFamily);
    			
		// Both names start as the active family's name; family drives the database query and
		// familyname drives file and drawable names. The family with a plus sign gets a file-safe
		// name, and the second special case changes both: files use its own lowercase name while
		// the query uses the plus-sign family.
		if (familyname.equals("ir33+")) familyname = "ir33plus";
		if (family.equals("MasterCella")) {
			familyname = "mastercella"; family = "ir33+";
		}
		// The rows written to the PDF come from codesList and codesDescr; this cursor is only
		// closed in the finally block.
		String sqlstring = "select * from Allarmi where Family=?";
    	Cursor rs = MainActivity.db.rawQuery(sqlstring, new String[]{family});
    	
        // A4 is 595 by 842 points, with margins left 30, right 50, top 130 and bottom 22. The
        // 130-point top margin keeps the table below y = 712, clear of the header strip stamped at
        // y = 730 in the second pass.
        Document document = new Document(PageSize.A4, 30, 50, 130, 22);
		// The temporary file goes to app-private storage through openFileOutput and is read back
		// from getFilesDir(); the final file, without the _tmp suffix, goes to a folder on
		// external storage.
		String pdffilename = "codes_" + familyname + "_tmp.pdf";
		String pdffilename2 = "codes_" + familyname + ".pdf";
		try {
			
			// you should get permission for accessing your external storage before doing anything related to it.
			final File root = new File(Environment.getExternalStorageDirectory(), "carel quickfinder");
			if(!root.exists())
				root.mkdirs();
	         
			FileOutputStream fos = openFileOutput(pdffilename, Context.MODE_PRIVATE); 
			// The font is read from the system fonts with Identity-H encoding and embedded, so
			// descriptions in non-Latin scripts can render; the same BaseFont is reused for the
			// stamped text.
			BaseFont bfunicode = BaseFont.createFont("/system/fonts/DroidSansFallback.ttf", BaseFont.IDENTITY_H, BaseFont.EMBEDDED);

		    Font font = new Font(bfunicode, 12, Font.NORMAL, new Color(0,0,0));
		    Font fontBold = new Font(bfunicode, 12, Font.BOLD, new Color(0,0,0));
		    
			PdfWriter.getInstance(document, fos);
			document.open();
		
			Image img = null;
			BitmapFactory.Options options;
			Bitmap bmp;
			ByteArrayOutputStream stream;
			
			Log.d("quickfinder", "pdf generating");
			
			// With a locked 390-point width and relative widths 1:4, the columns are 78 and 312
			// points wide.
			PdfPTable table = new PdfPTable(2);
			table.setTotalWidth(390f);
			table.setLockedWidth(true);
			table.setWidths(new int[]{1,4});
			table.setSpacingBefore(5f);
			table.setSpacingAfter(15f);
			table.setHorizontalAlignment(Element.ALIGN_LEFT);
			
			for (int j = 0; j < codesList.size(); j++) {
				
				Log.d("quickfinder", "---" + (j+1)); 
				
				String codice = codesList.get(j); 
				String descrizione = codesDescr.get(j); 
				
				// Each code yields three table rows: the bold code across both columns, an empty
				// 78-point cell beside the description so the description is indented, and a blank
				// spacer row across both columns.
				PdfPCell cell = new PdfPCell (new Paragraph(codice, fontBold));
				cell.setBorder(PdfPCell.NO_BORDER);
				cell.setColspan(2);
				table.addCell(cell);
				
				cell = new PdfPCell (new Paragraph(" ", font));
				cell.setBorder(PdfPCell.NO_BORDER);
				table.addCell(cell);
				
				cell = new PdfPCell (new Paragraph(descrizione, font));
				cell.setBorder(PdfPCell.NO_BORDER);
				table.addCell(cell);
				
				cell = new PdfPCell (new Paragraph(" ", font));
				cell.setBorder(PdfPCell.NO_BORDER);
				cell.setColspan(2);
				table.addCell(cell);
					
			
			}

			document.add(table); 
			
			// Closing finishes the temporary PDF before PdfReader opens it; setting document to
			// null tells the finally block it needs no closing.
			document.close();
			fos.close();
			document = null;
			
			Log.d("quickfinder", "pdf generated, put background image");
			
			// Drawables are looked up by name at runtime, so each family needs resources named
			// pdf_<familyname>_family_strip and pdf_<familyname>_family; getIdentifier returns 0
			// when no such drawable exists.
			String logoidentifier = "pdf_" + familyname + "_family_strip";
			options = new BitmapFactory.Options();
			bmp = BitmapFactory.decodeResource(getResources(),getResources().getIdentifier(logoidentifier,"drawable",this.getPackageName()),options);
			// we create an stream to receive bitmap
			stream = new ByteArrayOutputStream();
			// Scaled to the 595-point page width with its aspect ratio kept: a 1190×300 bitmap
			// becomes 595×150. It is then JPEG-encoded because iText takes the image as encoded
			// bytes.
			bmp= Bitmap.createScaledBitmap(bmp, 595, (int) (595*((float)bmp.getHeight()/(float)bmp.getWidth())), false);
			// we set the bitmap to the stream and format as jpeg
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			// we finally create the image we pass it to iTextPdf the inputstream as an array of bytes
			Image logo = Image.getInstance(stream.toByteArray());
			logo.setAlignment(Image.LEFT);
			 
			
			stream = new ByteArrayOutputStream();
			options = new BitmapFactory.Options();
			bmp = BitmapFactory.decodeResource(getResources(),getResources().getIdentifier("pdf_" + familyname + "_family","drawable", this.getPackageName()),options);
			bmp= Bitmap.createScaledBitmap(bmp,595, (int) (595*((float)bmp.getHeight()/(float)bmp.getWidth())), false);
			// we set the bitmap to the stream and format as jpeg
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			// we finally create the image we pass it to iTextPdf the inputstream as an array of bytes
			img = Image.getInstance(stream.toByteArray());
			
			
		    // hh is the picture's height at the logo's full width, but the width is then set 90
		    // points narrower: a 595×400 picture with a 595-wide logo is drawn at 505×400.
		    float hh = ((img.getHeight()/img.getWidth())*logo.getWidth());
		    Log.d("quickfinder",hh + " - " + logo.getWidth() + " - " + logo.getHeight());
		    img.scaleAbsolute(logo.getWidth()-90, hh);	
	    
			// Positions are in points from the page's bottom-left corner: the picture's lower edge
			// sits 100 points up, the strip's at 730.
			img.setAbsolutePosition(0, 100);
			logo.setAbsolutePosition(0, 730);
		
		    // The page count of the finished temporary file lets the stamping loop cover every
		    // page the table spilled onto.
		    PdfReader reader = new PdfReader(getFilesDir() + "/" + pdffilename); 
		    int n = reader.getNumberOfPages(); 
		    
			File pdf2 = new File(root, pdffilename2);
			if (pdf2.exists()) pdf2.delete();
			fos = new FileOutputStream(pdf2);
			
		    PdfStamper stamp = new PdfStamper(reader, fos);
		    PdfContentByte under; PdfContentByte over;
		    // Stamper pages are numbered from 1. Images go into the under-content so the table
		    // text stays above them; the title and page number go into the over-content.
		    for (int i = 1; i <= n; i++) {  
		    	under = stamp.getUnderContent(i);
		    	under.addImage(img);  
		    	
		    	under.addImage(logo);
		    	
		    	over = stamp.getOverContent(i);
		        over.beginText(); 
		                
		        over.setFontAndSize(bfunicode, 17);
		        over.setColorFill(Color.white);  
		        // Right-aligned at x = 580 near the top, in white so it shows over the strip; the
		        // page number below is centred at x = 300, 10 points above the bottom edge.
		        over.showTextAligned(Element.ALIGN_RIGHT, (getResources().getString(R.string.family_title_codes) + " " + CarelCodesActivity.getFamilyById(CarelCodesActivity.activeFamily)), 580, 780, 0);  
		                
		        over.setFontAndSize(bfunicode, 15);
		        over.setColorFill(Color.black);  
		        over.showTextAligned(Element.ALIGN_CENTER, getResources().getString(R.string.str_pagina) + " " + i, 300, 10, 0);  
		                
		        over.endText();  
		    } 
		    
		    // Closing the stamper writes the final file; the dialog is shown only after that
		    // succeeds.
		    stamp.close();
		    
		    
		    Log.d("quickfinder", "pdf 2 generated, sending email");
			
		    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		    alertDialog.setTitle("File salvato in");
		    alertDialog.setMessage(pdf2.getAbsolutePath());
		    // OK shares the saved file through a chooser as an application/pdf attachment, using a
		    // file Uri to the external-storage copy.
		    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int which) {

		    		Uri uri = Uri.fromFile(pdf2);
		    		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		    		sendIntent.setType("application/pdf");			
		    		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "QuickFinder " + getResources().getString(R.string.family_title_codes) + " PDF");
		    		sendIntent.putExtra(Intent.EXTRA_STREAM , uri);
		    		startActivity(Intent.createChooser(sendIntent , ""));

		    	} 
		    });
		    alertDialog.setIcon(R.drawable.icon);
		    alertDialog.show(); 
		
		
		} catch (DocumentException de) {
		    Log.e("quickfinder", "pdf not created", de);
		    // Either exception skips the dialog and shows the exception text in a toast.
		    Toast.makeText(this, de.toString(), Toast.LENGTH_LONG).show();
		} catch (IOException ie) {
			Log.e("quickfinder", "pdf not created", ie);
			Toast.makeText(this, ie.toString(), Toast.LENGTH_LONG).show();
		} 
	    finally {
		    // Runs on success and failure; document is non-null here only when an exception came
		    // before the first pass was closed.
		    rs.close();
		    if (document != null) {
		        document.close();
		    }
		    
		}

		
	}
	
}
