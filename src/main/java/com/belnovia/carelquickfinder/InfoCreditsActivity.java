package com.belnovia.carelquickfinder;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Info and credits: the app's version, the help text and a button that writes to the help
 * address.
 */
public class InfoCreditsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_credits);

		TextView version = (TextView) findViewById(R.id.application_version_textview);
		// If getPackageInfo throws NameNotFoundException, the label shows without a number instead
		// of failing the screen.
		try {
			version.setText(getResources().getString(R.string.version) + " "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			version.setText(getResources().getString(R.string.version));
		}

		Button btnSendEmail = (Button) findViewById(R.id.btn_help_sendemail);
		btnSendEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with a mailto: URI is answered only by apps that handle that
				// scheme. The chooser asks which one each time, and the subject is filled in.
				Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:quickfinder@acme.example"));
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "QuickFinder");
				startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.str_sendemail)));
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.info_credits, menu);
		return true;
	}

}
