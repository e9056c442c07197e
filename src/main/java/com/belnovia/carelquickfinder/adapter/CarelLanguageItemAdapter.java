/*
 * Fills a fixed list of twelve language choices, each row showing a language name, a one-line
 * prompt written in that language and a flag image. The text is hard-coded per position rather
 * than read from resources. Rows alternate white and very light grey backgrounds.
 */
package com.belnovia.carelquickfinder.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovia.carelquickfinder.MainActivity;
import com.belnovia.carelquickfinder.R;

public class CarelLanguageItemAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Static, so every instance shares one inflater; each constructor replaces it with one from
	 * its own host activity.
	 */
	private static LayoutInflater inflater = null;

	public CarelLanguageItemAdapter(Activity hostActivity) {
		activity = hostActivity;
		inflater = (LayoutInflater) activity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
	}

	@Override
	public int getCount() {
		// This count must match the positions that getView handles: positions 1 to 11 have their
		// own case and position 0 falls to the default Italian row. Any extra position would also
		// show as Italian.
		return 12; // N. Lingue supportate
	}

	@Override
	public Object getItem(int position) {
		// No item object is provided; a caller identifies the chosen language by its position,
		// which is also the item id.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		
		// All rows share one layout and one view type, so any recycled view can be reused as it
		// is.
		if(convertView==null)
			vi = inflater.inflate(R.layout.language_detail_cell, null);
		
		// Even positions are white and odd positions light grey; for example, row 0 is white and
		// row 1 is grey.
		if(position % 2 == 0)
			vi.setBackgroundColor(Color.WHITE);
		else
			vi.setBackgroundColor(MainActivity.VERY_LIGHT_GREY);
		
		TextView title = (TextView)vi.findViewById(R.id.language_detail_cell_title);
		TextView subtitle = (TextView)vi.findViewById(R.id.language_detail_cell_subtitle);
		ImageView icona = (ImageView)vi.findViewById(R.id.language_flag);
		
		// Positions 1 to 11 are, in order, English, Spanish, French, German, Portuguese,
		// Hungarian, Chinese, Czech, Russian, Polish and Finnish.
		switch(position) {
			case 1: {
				title.setText("english");
				subtitle.setText("set English for application main Language");
				icona.setImageDrawable(activity.getResources().getDrawable(R.drawable.lang_en_flag));
			} break;

			case 2: {
				title.setText("español");
				subtitle.setText("Configure español como idioma principal");
				icona.setImageDrawable(activity.getResources().getDrawable(R.drawable.lang_es_flag));
			} break;

			case 3: {
				title.setText("français");
				subtitle.setText("Sélectionner langue Française");
				icona.setImageDrawable(activity.getResources().getDrawable(R.drawable.lang_fr_flag));
			} break;

			case 4: {
				title.setText("deutsch");
				subtitle.setText("Deutsch als APP-Sprache einstellen");
				icona.setImageDrawable(activity.getResources().getDrawable(R.drawable.lang_de_flag));
			} break;

			case 5: {
				title.setText("português");
				subtitle.setText("configurar português como idioma principal");
				icona.setImageDrawable(activity.getResources().getDrawable(R.drawable.lang_pt_flag));
			} break;

			case 6: {
				title.setText("magyar");
				subtitle.setText("magyar beállítása alap nyelvnek");
				icona.setImageDrawable(activity.getResources().getDrawable(R.drawable.lang_hu_flag));
			} break;

			case 7: {
				title.setText("中文");
				subtitle.setText("设定中文为主要语言");
				icona.setImageDrawable(activity.getResources().getDrawable(R.drawable.lang_zh_flag));
			} break;

			case 8: { 
				title.setText("Český");
				subtitle.setText("Nastavit Český jako hlavní jazyk");
				icona.setImageDrawable(activity.getResources().getDrawable(R.drawable.lang_cz_flag));
			} break;

			case 9: {
				title.setText("русский");
				subtitle.setText("устанавливает русский язык в качестве основного языка");
				icona.setImageDrawable(activity.getResources().getDrawable(R.drawable.lang_ru_flag));
			} break;

			case 10: {
				title.setText("Polski");
				subtitle.setText("ustawić polskiego języka dla aplikacji głównej");
				icona.setImageDrawable(activity.getResources().getDrawable(R.drawable.lang_pl_flag));
			} break;

			case 11: {
				title.setText("Suomi");
				subtitle.setText("asetat Suomi sovellettavaksi pääkieli");
				icona.setImageDrawable(activity.getResources().getDrawable(R.drawable.lang_fi_flag));
			} break;

			// Reached for position 0, which makes Italian the first row of the list.
			default: {
				title.setText("italiano");
				subtitle.setText("imposta la lingua dell'applicazione in italiano");
				icona.setImageDrawable(activity.getResources().getDrawable(R.drawable.lang_it_flag));
			} break;
		}
		
		return vi;
	}
}
