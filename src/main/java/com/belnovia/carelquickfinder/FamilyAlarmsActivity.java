/*
 * Lists the alarms of the active family in an expandable list and, on request, exports them to a
 * PDF in an external storage folder, then offers to share it. The listeners keep at most one group
 * open at a time. createPdf queries the Allarmi table for the family, lays each row out in an
 * iText table written to a private temporary file, then reopens that file with a stamper to paint
 * background images, a title and page numbers onto every page of the public copy. Both passes
 * share the same font, family name and file name stem.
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnovia.carelquickfinder.adapter.CarelFamilyAlarmItemAdapter;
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

/**
 * list and adapter are set in onCreate; btnPdfCreate runs createPdf directly on the UI thread when
 * pressed.
 */
public class FamilyAlarmsActivity extends ExpandableListActivity {
	protected ExpandableListView list;
	protected CarelFamilyAlarmItemAdapter adapter;
	protected Button btnPdfCreate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_alarms);
		
		// Get the list view instance
		list = getExpandableListView();
		// Make the ListView aware that its items want to receive focus
		list.setItemsCanFocus(true);
	 	list.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				//collapse the group anyway
				parent.collapseGroup(groupPosition);
				// Returning true marks the child click as handled.
				return true;
			}
	 	});
	 	
	 	list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				//collapse all
				ExpandableListAdapter ad=parent.getExpandableListAdapter();
				// Walks every group: the clicked one is expanded only if it was collapsed, and
				// every other group, plus the clicked one when it was already open, is collapsed.
				// For example clicking group 2 while group 0 is open collapses 0 and expands 2;
				// clicking 2 again collapses it. Returning true stops the list from toggling the
				// group a second time itself.
				int itemsCount=ad.getGroupCount();
				if(itemsCount>0){
					for(int i=0;i<itemsCount;i++){
						if((i==groupPosition)&&(!parent.isGroupExpanded(groupPosition))){
							parent.expandGroup(groupPosition);
							parent.setSelectedGroup(groupPosition);
						}else{
							parent.collapseGroup(i);
						}
					}
					return true;
				}else{
					//no items in the list
					return true;
				}
			}
	 	});
		// Initialize the adapter
		adapter=new CarelFamilyAlarmItemAdapter(this);
		// Assign adapter to ListView
		list.setAdapter(adapter);
		
		TextView t=(TextView)findViewById(R.id.alarms_header_title);
		// The header joins the localized alarms title and the family's display name with a space.
		t.setText(getResources().getString(R.string.family_alarms_header_title)+" "+CarelCodesActivity.getFamilyById(CarelCodesActivity.activeFamily));
		
		btnPdfCreate=(Button)findViewById(R.id.btn_pdfcreate);
		btnPdfCreate.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				createPdf();
				
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.family_alarms, menu);
		return true;
	}
	
  public void createPdf(){
 	  // family is the key for the Allarmi query and the icon lookup, familyname the stem for file
 	  // and drawable names: "ir33+" queries "ir33+" but names files "ir33plus"; "MasterCella"
 	  // queries "ir33+" and names files "mastercella"; any other family uses its display name for
 	  // both.
 	  String family=CarelCodesActivity.getFamilyById(CarelCodesActivity.activeFamily);
 	  String familyname=CarelCodesActivity.getFamilyById(CarelCodesActivity.activeFamily);
    	if(familyname.equals("ir33+")){
    		familyname="ir33plus";
    	}
    	// MasterCella shares the ir33+ alarm table
    	if(family.equals("MasterCella")){
    		family="ir33+";
    		familyname="mastercella";
    	}
	  String sqlstring="select * from Allarmi where Family=?";
	  Cursor rs=MainActivity.db.rawQuery(sqlstring, new String[]{family});
	  // A4 with left, right, top and bottom margins of 30, 50, 130 and 22 points; the top margin
	  // keeps the table below the header strip that is later stamped at y 730.
	  Document document = new Document(PageSize.A4,30,50,130,22);
	  File root = new File(Environment.getExternalStorageDirectory(), "acme quickfinder");
	  // The first name is used for the pass written to private app storage, the second for the
	  // final copy under root, e.g. alarms_ir33plus_tmp.pdf and alarms_ir33plus.pdf.
	  String pdffilename="alarms_"+familyname+"_tmp.pdf";
	  String pdffilename2="alarms_"+familyname+".pdf";
	  try {
		  
			if (!root.exists()) {
				root.mkdirs();
			}
			File gpxfile = new File(root, pdffilename);

			// the first pass is written to the private files dir, then stamped into the public file
			FileOutputStream outputStream = this.openFileOutput(pdffilename,Context.MODE_PRIVATE);
			
			// Loads a system TrueType font with Identity-H encoding and embeds it, so non-Latin
			// text can be drawn; the same BaseFont is reused for the stamped text later, and a
			// failure to load it ends in one of the catches below.
			BaseFont bfunicode = BaseFont.createFont("/system/fonts/DroidSansFallback.ttf", BaseFont.IDENTITY_H, true);
			Font fontNormal = new Font(bfunicode,12,Font.NORMAL,new Color(0,0,0));
	        Font fontBoldItalic = new Font(bfunicode,12,Font.BOLDITALIC,new Color(0,0,0));
	        Font fontBold = new Font(bfunicode,12,Font.BOLD,new Color(0,0,0));
	        Font fontItalic = new Font(bfunicode,12,Font.ITALIC,new Color(0,0,0));
	         PdfWriter.getInstance(document, outputStream);
	       
	         document.open();
	        
	         ByteArrayOutputStream stream = new ByteArrayOutputStream();
	        	Log.d("quickfinder","pdf generating");
	         // Three columns in a locked 231-point width split 1:3:5, i.e. about 25.7, 77 and
	         // 128.3 points.
	         PdfPTable table = new PdfPTable(3);
	         table.setTotalWidth(231);
	         table.setLockedWidth(true);

             int[] widths = new int[] {1, 3, 5};
	         table.setWidths(widths);
	         table.setSpacingBefore(5);
	         table.setSpacingAfter(15);
	         table.setHorizontalAlignment(Element.ALIGN_LEFT);
	     	
			// cache of already rendered display icons, by name
			ArrayList<String> ds_name=new ArrayList<String>();
			// imgs runs parallel to ds_name: the image at index k belongs to the name at index k.
			ArrayList<Image> imgs=new ArrayList<Image>();
			
			int ds_ix=0;
			// moveToFirst on an empty cursor leaves it after the last row, so the loop is skipped
			// and an empty table is added.
			rs.moveToFirst();
			int j=0;
			while (rs.isAfterLast() == false){
				j++;
				Log.d("quickfinder", "---"+j);
		         // Each alarm fills seven table rows: the code in column 1 with the description
		         // spanning columns 2 and 3, a blank spacer row, four label/value rows beside a
		         // blank cell spanning four rows in column 1, and a closing spacer.
		         PdfPCell cell=new PdfPCell(new Paragraph(rs.getString(0),fontBold));
		         cell.setBorder(PdfPCell.NO_BORDER);
		         table.addCell( cell);
		         PdfPCell cell1=new PdfPCell(new Paragraph(rs.getString(1),fontNormal));
		         cell1.setBorder(PdfPCell.NO_BORDER);
		         cell1.setColspan( 2);
		       
		         table.addCell(cell1);
		         PdfPCell cellspace=new PdfPCell(new Paragraph(" ",fontNormal));cellspace.setBorder(PdfPCell.NO_BORDER);cellspace.setColspan(3);
		         table.addCell(cellspace);
		         PdfPCell cell2=new PdfPCell(new Paragraph(" ",fontNormal));cell2.setBorder(PdfPCell.NO_BORDER);cell2.setRowspan(4);
		         table.addCell(cell2);
		         
		         // The four label/value pairs place display (cursor column 3), buzzer (column 4),
		         // rearm (column 5) and the symbol image named in column 2 into columns 2 and 3.
		         PdfPCell cell3=new PdfPCell(new Paragraph(this.getResources().getString(R.string.str_family_alarm_cell_lbldisplay),fontItalic));
		         cell3.setBorder(PdfPCell.NO_BORDER);
		         table.addCell(cell3);
		        
		         PdfPCell cell4=new PdfPCell(new Paragraph(rs.getString(3),fontBold));
		         cell4.setBorder(PdfPCell.NO_BORDER);
		         table.addCell(cell4);
		         PdfPCell cell5=new PdfPCell(new Paragraph(this.getResources().getString(R.string.str_family_alarm_cell_lblbuzzer),fontItalic));
		         cell5.setBorder(PdfPCell.NO_BORDER);
		         table.addCell(cell5);
		         
		         PdfPCell cell6=new PdfPCell(new Paragraph(rs.getString(4),fontBold));
		         cell6.setBorder(PdfPCell.NO_BORDER);
		         table.addCell(cell6);
		         PdfPCell cell7=new PdfPCell(new Paragraph(this.getResources().getString(R.string.str_family_alarm_cell_lblrearm),fontItalic));
		         cell7.setBorder(PdfPCell.NO_BORDER);
		         table.addCell(cell7);
		         
		         PdfPCell cell8=new PdfPCell(new Paragraph(rs.getString(5),fontBold));
		         cell8.setBorder(PdfPCell.NO_BORDER);
		         table.addCell(cell8);
		         PdfPCell cell9=new PdfPCell(new Paragraph(this.getResources().getString(R.string.str_simbolo),fontItalic));
		         cell9.setBorder(PdfPCell.NO_BORDER);
		         table.addCell(cell9);
		         
		         PdfPCell cellDs=new PdfPCell();
		         cellDs.setBorder(PdfPCell.NO_BORDER);
		         
				// An absent or empty icon name yields a blank paragraph, so the row still gets its
				// last cell and the table stays aligned.
				if((rs.getString(2)==null)||(rs.getString(2).equals(""))){
					cellDs.addElement(new Paragraph(" "));
				}else{
					//grab the image based on  rs.getString(2) and add it here
					 stream = new ByteArrayOutputStream();
					 String d_name=rs.getString(2);
					 boolean found=false;
 					 Image jpg=null;
					 // Linear search of the cache; a hit reuses the same Image object instead of
					 // encoding the icon again.
					 for(int k=0;k<ds_name.size();k++){
						
						 String tmp=ds_name.get(k);
						 if(tmp.equals(d_name)){
							  jpg=imgs.get(k);
							  found=true;
							  break;
						 }
					 }
					
					// On a miss the icon comes from MainActivity.getDisplayIcon for the query
					// family, is encoded as PNG and turned into an iText Image drawn at 7 percent
					// of its size. Only icons that load are cached, so a null icon is looked up
					// again for every row that names it.
					if ((found == false)||(jpg==null)) {
						jpg=null;
						Drawable d=MainActivity.getDisplayIcon(this, family, d_name, 0);
						if (d==null){
							Log.d("quickfinder","null icon");
						}else{
						Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
						bitmap.compress(Bitmap.CompressFormat.PNG, 100,
								stream);			
						jpg = Image.getInstance(stream.toByteArray());
						jpg.scalePercent(7);
						ds_name.add(d_name);
						imgs.add(jpg);
						ds_ix++;
						}
					} 
					
					if(jpg==null){
						cellDs.addElement(new Paragraph(" "));
					}else{
						cellDs.addElement(jpg);
					}
					
				}
		         table.addCell(cellDs);
		         PdfPCell cellspace2=new PdfPCell(new Paragraph(" ",fontNormal));cellspace2.setBorder(PdfPCell.NO_BORDER);cellspace2.setColspan(3);
		         table.addCell(cellspace2);
		        
		    	rs.moveToNext();
		    
		    }
		    
		    rs.close();
	         document.add( table );
	         
	      
	        // Closing the document completes the first pass; the page count is only known from the
	        // written file, which is why it is reread before the pages are numbered.
	        document.close();
	        	outputStream.close();
	        	document = null;
	        	Log.d("quickfinder","pdf generated, put background image");   
	             // openFileOutput writes under getFilesDir(), so this path points at the
	             // first-pass file.
	             PdfReader pdfr = new PdfReader(this.getFilesDir()+"/"+pdffilename);
	             int numpages=pdfr.getNumberOfPages();
	           	 File gpxfile2 = new File(root, pdffilename2);
	           	// Any earlier export for the same family is deleted, so the new one replaces it.
	           	if(gpxfile2.exists()){
	           		gpxfile2.delete();
	           	}
	     
	        		 outputStream = new FileOutputStream(gpxfile2);
	  
	         PdfStamper stamp = new PdfStamper(pdfr, outputStream);
	        	int page=1;
	        	 stream = new ByteArrayOutputStream();
		         // The header strip drawable is chosen by name, e.g. pdf_ir33plus_family_strip,
		         // scaled to 595 pixels wide keeping its aspect ratio (a 1190 x 200 bitmap becomes
		         // 595 x 100), then JPEG-encoded into an Image.
		         String logoidentifier="pdf_"+familyname+"_family_strip";
	    		     BitmapFactory.Options options = new BitmapFactory.Options();
	    				Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
	    						this.getResources().getIdentifier(logoidentifier, "drawable", this.getPackageName()), options);
	    				// 595 pt is the A4 page width
	    				int pix_h=595;
	    				bitmap=Bitmap.createScaledBitmap(bitmap, pix_h,(int)((float)pix_h*((float)bitmap.getHeight()/(float)bitmap.getWidth())), false);
	    				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
	    				Image logo = Image.getInstance(stream.toByteArray());
	    				logo.setAlignment(Element.ALIGN_LEFT);
	    				 stream = new ByteArrayOutputStream();
	    				 options = new BitmapFactory.Options();
	        				// The family picture is loaded and scaled the same way from the
	        				// drawable named pdf_ plus familyname plus _family.
	        				bitmap = BitmapFactory.decodeResource(FamilyAlarmsActivity.this.getResources(),
	        						FamilyAlarmsActivity.this.getResources().getIdentifier("pdf_"+familyname+"_family", "drawable", FamilyAlarmsActivity.this.getPackageName()), options);
	        				pix_h=595;
	        				bitmap=Bitmap.createScaledBitmap(bitmap,pix_h,(int)((float)pix_h*((float)bitmap.getHeight()/(float)bitmap.getWidth())), false);
	        				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
	        				Image img = Image.getInstance(stream.toByteArray());
	        				// finalheight scales the picture's height to the logo's width, while
	        				// the width set is 90 smaller: for a 595 x 400 picture and a 595-wide
	        				// logo it is drawn 505 x 400 with its bottom-left corner at (0,100),
	        				// while the strip sits at y 730.
	        				float finalheight=(img.getHeight()/img.getWidth())*logo.getWidth();
	        				Log.d("quickfinder",finalheight+" - "+logo.getWidth()+" - "+logo.getHeight());
	        				img.scaleAbsolute(logo.getWidth()-90, finalheight);
	        				img.setAbsolutePosition(0,100);
	        				logo.setAbsolutePosition(0,730);
	        				
	        			// Both images go under each page's existing content so the table stays on
	        			// top; the over layer adds the white 17-point title right-aligned at x
	        			// 580, y 780 over the strip, and a black 15-point page label centred at x
	        			// 300, y 10.
	        			for (page = 1; page <= numpages; page++) {
	        				
	        				PdfContentByte under = stamp.getUnderContent(page);
	        			        under.addImage(img);
	        				  under.addImage(logo);
	        				PdfContentByte over=stamp.getOverContent(page);
	        				over.beginText();
	        				over.setFontAndSize(bfunicode,17);
	        				over.setColorFill(Color.white);
	        				
	        				over.showTextAligned(Element.ALIGN_RIGHT, getResources().getString(R.string.family_alarms_header_title)+" "+CarelCodesActivity.getFamilyById(CarelCodesActivity.activeFamily), 580, 780, 0);
	        				
	        				over.setFontAndSize(bfunicode,15);
	        				over.setColorFill(Color.black);
	        				over.showTextAligned(Element.ALIGN_CENTER, this.getResources().getString(R.string.str_pagina)+" "+(page), 300, 10, 0);
	        			
	        				over.endText();
	        			}
	        			
	        			
	        			// Closing the stamper writes the final file, so the path shown next refers
	        			// to a complete PDF.
	        			stamp.close();
	        			
	        			Log.d("quickfinder","pdf 2 generated, sending email");
	        		    // The dialog shows the saved path; pressing OK sends the public copy as
	        		    // application/pdf through a chooser, with a file Uri and a translated
	        		    // subject.
	        		    AlertDialog alertDialog = new AlertDialog.Builder(FamilyAlarmsActivity.this).create();
	        		    alertDialog.setTitle("File salvato in");
	        		    alertDialog.setMessage(gpxfile2.getAbsolutePath());
	        		    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	        		       @Override
	        		       public void onClick(DialogInterface dialog, int which) {	        		          
	        		    	   Uri pdfUri = Uri.fromFile(gpxfile2);
	        		    	   Intent sendIntent = new Intent(Intent.ACTION_SEND);
	        		    	   sendIntent.setType("application/pdf");
	        		    	   sendIntent.putExtra(Intent.EXTRA_SUBJECT, "QuickFinder "+MainActivity.getTranslatedString(3)+" PDF");
	        		    	   sendIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
	        		    	   startActivity(Intent.createChooser(sendIntent, ""));
	        		       } });
	        		    alertDialog.setIcon(R.drawable.icon);
	        		    alertDialog.show();
	        		    
	    } catch (DocumentException de) {
	        // A failure is logged and shown in a toast; no file is offered for sending.
	        Log.e("quickfinder", "pdf not created", de);
	        Toast.makeText(this, de.toString(), Toast.LENGTH_LONG).show();
	    } catch (IOException ioe) {
	        Log.e("quickfinder", "pdf not created", ioe);
	        Toast.makeText(this, ioe.toString(), Toast.LENGTH_LONG).show();
	    }finally{
	        rs.close();
	        // document is set to null after its close on success, so this branch closes it only
	        // when an exception came first.
	        if (document != null) {
	            document.close();
	        }
	    }
    	 
   }

}
