/*
 * Shows a family's parameters in an expandable list that keeps at most one group open, and exports
 * every parameter of the active family to a PDF that can then be shared. The export in createPdf
 * runs in three passes. First it streams cursor rows into one private PDF per section. Next it
 * joins those part files into a raw PDF and records each part's page count. Last it stamps header
 * artwork, a section title and a page number onto every page of a copy saved to external storage.
 * The section titles and page counts from the first two passes let the last pass name the right
 * section on each page.
 */
package com.belnovia.carelquickfinder;

import android.app.AlertDialog;
import android.app.ExpandableListActivity;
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
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Toast;

import com.belnovia.carelquickfinder.adapter.CarelFamilyParamItemAdapter;
import com.belnovia.carelquickfinder.data.ParamModel;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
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

public class FamilyParamsActivity extends ExpandableListActivity {
	/**
	 * Index of the group most recently opened by a group click, kept static so it outlives this
	 * instance.
	 */
	public static int currentGroup;
    public static ParamModel currentParamObject;
    /**
     * Set to the newest instance in onCreate.
     */
    public static FamilyParamsActivity currentActivity;
    protected ExpandableListView list;
    protected CarelFamilyParamItemAdapter adapter;
    protected Button btnPdfCreate;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_params);
        FamilyParamsActivity.currentActivity=this;
       
        list = this.getExpandableListView();
        list.setItemsCanFocus(true);

        // Tapping a child row closes its group and consumes the click.
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
	        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,int childPosition, long id) {
	    		parent.collapseGroup(groupPosition);
	        	return true;
	        }
    	});
    	
    	list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
	        @Override
	        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
	        	// Walks every group. The clicked one is expanded and selected only if it was
	        	// closed. Every other group is collapsed, and so is the clicked one when it was
	        	// already open, so a second tap closes it. Both branches return true, which stops
	        	// the list's own toggle from undoing this.
	        	ExpandableListAdapter ad=parent.getExpandableListAdapter();
	    		int itemsCount = ad.getGroupCount() ;
	  		  
	    	    if(itemsCount>0){
	    	    	for (int i=0; i<itemsCount; i++)
	    	    	{ 
	    	    		if (i==groupPosition && !parent.isGroupExpanded(groupPosition)){
	    	    			// Written only when a group opens; collapsing keeps the previous
	    	    			// value.
	    	    			FamilyParamsActivity.currentGroup=groupPosition;
	    	    			parent.expandGroup(groupPosition);
	    	    			parent.setSelectedGroup(groupPosition);
	    	    		}
	    	    		else{
	    	    			parent.collapseGroup(i);
	    	    		}
	    	    	}
	    	    	
	    	    	return true;
	    	    }
	    	    else{
	    	    	return true;
	    	    }
	        }
	    });
        
    	ImageView btn_moreinfo = (ImageView) findViewById(R.id.btn_moreinfo);
   	 	
		// add a click listener to the button
		btn_moreinfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intGo2 = new Intent(FamilyParamsActivity.this,
						FamilyDescrParamsActivity.class);
				startActivity(intGo2);
			}
		});
        
        adapter = new CarelFamilyParamItemAdapter(this);
        list.setAdapter(adapter);
        
        
        
        btnPdfCreate = (Button) findViewById(R.id.btn_pdfcreate);
	 	btnPdfCreate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    createPdf();
			}
		});
    }

   
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.family_params, menu);
        return true;
    }
    
    public void createPdf()
    {
    	String sqlstring;
		// family is the database key, familyname is the token in file and drawable names, and
		// familytext is shown unchanged in page titles.
		String family = CarelCodesActivity.getFamilyById(CarelCodesActivity.activeFamily);
		
		String familytext=CarelCodesActivity.getFamilyById(CarelCodesActivity.activeFamily); 
		String familyname=CarelCodesActivity.getFamilyById(CarelCodesActivity.activeFamily);
		
		
		// Android resource names cannot contain '+', so the drawables and files use "ir33plus", as
		// in pdf_ir33plus_family_strip.
		if (familyname.equals("ir33+")){
			familyname="ir33plus";
		}
		
		// MasterCella reads the ir33+ rows from the database but gets its own file names and
		// artwork under "mastercella", while familytext still prints "MasterCella".
		if (family.equals("MasterCella"))
		{
			family="ir33+";
			familyname="mastercella";
		}
		
		sqlstring="select * from Parametri where Family=?";
	
		Cursor rs = MainActivity.db.rawQuery(sqlstring, new String[]{family});

    
	    // step 1: creation of a document-object
	    Document document = new Document(PageSize.A4,30,50,130,22);
	    FileOutputStream fos = null;
	    // Part files are pdfprefix plus the part number, e.g. params_mastercella0.pdf and
	    // params_mastercella1.pdf.
	    String pdfprefix="params_" + familyname;
	    String tmpFilename="params_" + familyname +"_tmp.pdf";
	    String pdfFilename="params_" + familyname +".pdf";
	    String rawFilename="params_" + familyname +"_raw.pdf";
	    int docPart=0;
	    // One title per document part, indexed by docPart; numberOfPages below has the same length
	    // of 20.
	    String[] docPartTitle = new String[20];
	    
	    try{
	    
		    String pdffilename=pdfprefix+docPart + ".pdf"; 
	
	    	// Folder on external storage that receives the finished PDF; the part and raw files
	    	// stay in private storage.
	    	File root = new File(Environment.getExternalStorageDirectory(), "carel quickfinder");
			if (!root.exists()) {
			        root.mkdirs();
		    }
		    File tmpFile=new File(root,pdffilename);
	    	// Part files are written to the app's private files directory and read back later
	    	// through getFilesDir().
	    	fos = openFileOutput(pdffilename, Context.MODE_PRIVATE);
	 		// The font is embedded with Identity-H encoding so text in any script renders. The
	 		// same font is reused for the stamped titles and page numbers.
	 		BaseFont bfunicode = BaseFont.createFont("/system/fonts/DroidSansFallback.ttf", BaseFont.IDENTITY_H, true);
	 	    com.lowagie.text.Font fontNormal = new com.lowagie.text.Font(bfunicode, 12, com.lowagie.text.Font.NORMAL, new Color(0, 0, 0));
	 	    com.lowagie.text.Font fontBoldItalic = new com.lowagie.text.Font(bfunicode, 12,com.lowagie.text.Font.BOLDITALIC, new Color(0, 0, 0));
	 	    com.lowagie.text.Font fontBold = new com.lowagie.text.Font(bfunicode, 12,com.lowagie.text.Font.BOLD, new Color(0, 0, 0));
	 	    com.lowagie.text.Font fontItalic = new com.lowagie.text.Font(bfunicode, 12,com.lowagie.text.Font.ITALIC, new Color(0, 0, 0));
	 	    
	    
	    	PdfWriter.getInstance(document, fos);
	    	document.open();
	
	
		    ByteArrayOutputStream baos=new ByteArrayOutputStream();
				
		    PdfPTable table;
		
			Log.d("quickfinder","pdf generating");
	    	// A 300-point table whose 1:3:5 widths give columns of about 33, 100 and 167 points.
	    	table = new PdfPTable(3);
	    	table.setTotalWidth(300);
	    	table.setLockedWidth(true);
	    	table.setWidths(new int[]{1, 3,5});
	    	table.setSpacingBefore(5.0f);
	    	table.setSpacingAfter(15.0f);
	    	table.setHorizontalAlignment(Element.ALIGN_LEFT);
			rs.moveToFirst();
			// The first row's column 1 becomes the title of part 0. That row is a header, and the
			// loop skips it when j is 1.
			docPartTitle[0]=rs.getString(1);
	    	int j=0;
			while (!rs.isAfterLast())
			{
				j++;
				Log.d("quickfinder","---" + j);
				
				// Only rows with a non-empty column 8 are parameters; the others are section
				// headers.
				if (rs.getString(8)!=null && !rs.getString(8).equals(""))
				{
					
					PdfPCell cell1;
					// Each parameter block is the bold code (column 1), the text of column 2
					// spanning two cells, then a blank full-width spacer row.
					cell1 =  new PdfPCell(new Paragraph(rs.getString(1),fontBold)); 
					cell1.setBorder(PdfPCell.NO_BORDER);
					table.addCell(cell1);
					PdfPCell cell;
					cell1=new PdfPCell( new Paragraph(rs.getString(2),fontNormal));
					cell1.setBorder(PdfPCell.NO_BORDER);
					cell1.setColspan(2);
					table.addCell(cell1);
					cell1=new PdfPCell( new Paragraph(" ",fontNormal));
					cell1.setBorder(PdfPCell.NO_BORDER);
					cell1.setColspan(3);
					table.addCell(cell1);

					
					cell1=new PdfPCell( new Paragraph(" ",fontNormal));
					cell1.setBorder(PdfPCell.NO_BORDER);
					// This spacer fills the narrow first column across the five label/value rows
					// below, so each label lands in column 2 and its value in column 3.
					cell1.setRowspan(5);
					table.addCell(cell1);
					
					cell=new PdfPCell( new Paragraph(this.getResources().getString(R.string.str_family_param_cell_lblminval),fontItalic));
					cell.setBorder(PdfPCell.NO_BORDER);
					table.addCell(cell);

					// Cursor columns 5, 6, 7, 3 and 4 fill the min, max, default, unit and kind
					// values, in that order.
					cell=new PdfPCell( new Paragraph(rs.getString(5),fontBold));
					cell.setBorder(PdfPCell.NO_BORDER);
					table.addCell(cell);

					cell=new PdfPCell( new Paragraph(this.getResources().getString(R.string.str_family_param_cell_lblmaxval),fontItalic));
					cell.setBorder(PdfPCell.NO_BORDER);
					table.addCell(cell);
					
					cell=new PdfPCell( new Paragraph(rs.getString(6),fontBold));
					cell.setBorder(PdfPCell.NO_BORDER);

					table.addCell(cell);

					cell=new PdfPCell( new Paragraph(this.getResources().getString(R.string.str_family_param_cell_lbldefault),fontItalic));
					cell.setBorder(PdfPCell.NO_BORDER);

					table.addCell(cell);
					
					cell=new PdfPCell( new Paragraph(rs.getString(7),fontBold));
					cell.setBorder(PdfPCell.NO_BORDER);

					table.addCell(cell);
					cell=new PdfPCell( new Paragraph(this.getResources().getString(R.string.str_family_param_cell_lblunittype),fontItalic));
					cell.setBorder(PdfPCell.NO_BORDER);

					table.addCell(cell);

					cell=new PdfPCell( new Paragraph(rs.getString(3),fontBold));
					cell.setBorder(PdfPCell.NO_BORDER);

					table.addCell(cell);

					cell=new PdfPCell( new Paragraph(this.getResources().getString(R.string.str_family_param_cell_lblparkind),fontItalic));
					cell.setBorder(PdfPCell.NO_BORDER);

					table.addCell(cell);

					cell=new PdfPCell( new Paragraph(rs.getString(4),fontBold));
					cell.setBorder(PdfPCell.NO_BORDER);

					table.addCell(cell);
					

					cell1=new PdfPCell( new Paragraph(" ",fontNormal));
					cell1.setBorder(PdfPCell.NO_BORDER);
					cell1.setColspan(3);
					table.addCell(cell1);

					// The continue is needed because the moveToNext at the end of the loop would
					// otherwise skip the next row.
					rs.moveToNext();
					continue;
				}
				// a row without column 8 is a section header: it starts a new document part
				if (j==1)
				{
					// The first header's title is already stored at index 0, and no part is open
					// that needs closing.
					rs.moveToNext();
					continue;
				}
			
					// A later header finishes the current part: the table is written and the file
					// closed. A new document, file and table then start for the section named by
					// this header's column 1.
					document.add(table);
				    document.close();
				    fos.close();
					docPart++;
					docPartTitle[docPart]=rs.getString(1);
					Log.d("quickfinder","docpart " + docPart + " - title " + docPartTitle[docPart]);

					pdffilename=pdfprefix+docPart + ".pdf"; 
					document = new Document(PageSize.A4,30,50,130,22);
		
					// MODE_PRIVATE overwrites any part file left by an earlier export.
					fos = openFileOutput(pdffilename, Context.MODE_PRIVATE);
			        PdfWriter.getInstance(document, fos);
			    	document.open();
	
	    	
					table = new PdfPTable(3);
					table.setTotalWidth(300);
					table.setLockedWidth(true);
					table.setWidths(new int[]{1, 3,5});
					table.setSpacingBefore(5.0f);
					table.setSpacingAfter(15.0f);
					table.setHorizontalAlignment(Element.ALIGN_LEFT);
					
					
					
				
				rs.moveToNext();
			}
			rs.close();
			// Flushes the table of the last section, which no following header closed.
			document.add(table);
			document.close();
			fos.close();
			document = null;
		   
           Log.d("quickfinder","pdf generated, put background image");
           // Merge pass: every page of parts 0 to docPart is copied, in order, into the raw file.
           fos = openFileOutput(rawFilename, Context.MODE_PRIVATE);
			document = new Document(PageSize.A4,30,50,130,22);
			
			PdfWriter writer = PdfWriter.getInstance(document, fos);
			document.open();
			PdfContentByte cb = writer.getDirectContent();
			String logoidentifier;
			PdfReader reader;
			int n;
			FileOutputStream fos1;
			int[] numberOfPages = new int[20];   
			for (int i = 0; i < numberOfPages.length; i++) {
				// Slots past the last part are marked -1 and never read by the stamping loop.
				if (i>docPart)
				{
					numberOfPages[i]=-1;
					continue;
				}
				pdffilename=pdfprefix+i + ".pdf"; 
				Log.d("quickfinder",pdffilename);
			  	reader = new PdfReader(getFilesDir()+ "/" + pdffilename);
				numberOfPages[i] = reader.getNumberOfPages();
				// iText numbers pages from 1. Each imported page is drawn at the origin of a new
				// page, so it keeps its own layout.
				for (int k = 1; k <= numberOfPages[i]; k++) {
	                PdfImportedPage page = writer.getImportedPage(reader, k);
		            document.newPage();
					cb.addTemplate(page, 0, 0);
				}
			  	reader.close();
			  	
			}
			document.close();
			fos.close();
	        writer.close();
	        File iFile=new File(this.getFilesDir(),rawFilename);
			reader = new PdfReader(iFile.getAbsolutePath());
			n = reader.getNumberOfPages();
	        // The shared copy goes to the external folder, replacing any earlier file of the same
	        // name.
	        final File oFile=new File(root,pdfFilename);
	 		if (oFile.exists()) {
	 			oFile.delete();
	 		}
	        fos1 = new FileOutputStream(oFile);
	        PdfStamper stamp = new PdfStamper(reader, fos1);
	        // bookmark is the page's position inside the current part, and oldDocId is the index
	        // of that part.
	        int bookmark=1;
	        int oldDocId=0;
            ByteArrayOutputStream baos1=new ByteArrayOutputStream();
			logoidentifier="pdf_" + familyname + "_family_strip";

			BitmapFactory.Options options1 = new BitmapFactory.Options();
			Bitmap bitmdr = BitmapFactory.decodeResource(this.getResources(),getResources().getIdentifier(logoidentifier, "drawable", this.getPackageName()),options1);
			// Scales the bitmap to 595 points, the width of an A4 page, keeping its aspect ratio;
			// a 1190x200 bitmap becomes 595x100.
			bitmdr = Bitmap.createScaledBitmap(bitmdr, 595, (int)(595*((float)bitmdr.getHeight()/(float)bitmdr.getWidth())), false);
			
			bitmdr.compress(Bitmap.CompressFormat.JPEG, 100, baos1);
			
			Image img1 = Image.getInstance(baos1.toByteArray());
            
			ByteArrayOutputStream baos2=new ByteArrayOutputStream();
			BitmapFactory.Options options2 = new BitmapFactory.Options();
			bitmdr = BitmapFactory.decodeResource(this.getResources(),getResources().getIdentifier("pdf_" + familyname + "_family", "drawable", this.getPackageName()),options2);
			bitmdr = Bitmap.createScaledBitmap(bitmdr, 595, (int)(595*((float)bitmdr.getHeight()/(float)bitmdr.getWidth())), false);
			
			bitmdr.compress(Bitmap.CompressFormat.JPEG, 100, baos2);
			
			Image img2= Image.getInstance(baos2.toByteArray());
			// img1 is 595 wide, so bheight equals img2's own scaled height. scaleAbsolute then
			// narrows img2 to 505 while keeping that height, e.g. 595x400 becomes 505x400.
			float bheight=img2.getHeight()/img2.getWidth()*img1.getWidth();
            Log.d("quickfinder",bheight + " - " + img1.getWidth() + " - " + img1.getHeight());
            img2.scaleAbsolute(img1.getWidth()-90, bheight);
            img2.setAbsolutePosition(0,100);
			// On the 842-point-tall page the strip sits at y=730. The 130-point top margin of the
			// part documents keeps body text below y=712.
			img1.setAbsolutePosition(0, 730);
			
			for (int i=1;i<=n;i++)
			{
           		// Maps merged pages to parts. With parts of 2 and 3 pages, pages 1 and 2 use title
           		// 0; on page 3 bookmark reaches 3, which exceeds 2, so oldDocId becomes 1 and
           		// bookmark resets.
           		if (bookmark>numberOfPages[oldDocId]){
				    oldDocId++;
				    bookmark=1;
				}
            	// Under-content is drawn behind the imported page, so the artwork never hides the
            	// table text.
            	PdfContentByte underContent = stamp.getUnderContent(i);
            	underContent.addImage(img2);
            	underContent.addImage(img1);
                PdfContentByte overContent = stamp.getOverContent(i);
                overContent.beginText();
                overContent.setFontAndSize(bfunicode, 17);
                overContent.setColorFill(Color.white);
                // White 17-point title placed over the strip, right-aligned to end at x=580,
                // y=780, naming the family and the current section.
                overContent.showTextAligned(Element.ALIGN_RIGHT,this.getResources().getString(R.string.family_title_params) + " " + familytext + " " +docPartTitle[oldDocId],580.0f,780.0f,0);
                bookmark++;
                overContent.setFontAndSize(bfunicode, 15);
                overContent.setColorFill(Color.black);
                // The page number counts across the whole merged file, not within each section.
                overContent.showTextAligned(Element.ALIGN_CENTER,this.getResources().getString(R.string.str_pagina) + " " + i,300,15,0);
                overContent.endText();
            }
            	                
            // Closing the stamper writes the stamped copy to oFile.
            stamp.close();

            Log.d("quickfinder","pdf 2 generated, sending email");

            AlertDialog alertDialog = new AlertDialog.Builder( this ).create();

            alertDialog.setTitle( "File salvato in" );
  
            alertDialog.setMessage( oFile.getAbsolutePath() );

            // OK offers the saved file to other apps through an ACTION_SEND chooser, using a file
            // Uri and the PDF MIME type.
            alertDialog.setButton( "OK", new DialogInterface.OnClickListener() {
                  public void onClick( final DialogInterface dialog, int which ) {
                       
                	  Uri uri = Uri.fromFile(oFile);
                      Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
              
  					sendIntent.setType("application/pdf");
  					sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "QuickFinder " + getResources().getString(R.string.family_title_params) + " PDF");
  					sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
  					
  					startActivity(Intent.createChooser(sendIntent, ""));
              }
            } );
            alertDialog.setIcon( R.drawable.icon);
            alertDialog.show();
	    }
	    catch(DocumentException de)
        {
            // Failures are only logged and shown as a toast. Part and raw files already written
            // are left in place.
            Log.e("quickfinder", "pdf not created", de);
            Toast.makeText(this, de.toString(), Toast.LENGTH_LONG).show();
        }
        catch(IOException e)
        {
            Log.e("quickfinder", "pdf not created", e);
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
	    finally{
	    	// Runs on success and on failure, closing the cursor and any document still
	    	// referenced.
	    	rs.close();
	    	if (document!=null){
	    		document.close();
	    	}
	    }
    }
    
}
