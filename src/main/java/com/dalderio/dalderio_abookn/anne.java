/*
 * Shows a screen with two buttons: one closes it, the other sends the user to this app's page in
 * the system settings. When that page cannot be opened, the general application list opens
 * instead.
 */
package com.dalderio.dalderio_abookn;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class anne extends Activity{
	Button backbutton;
	Button homebutton;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.anne);
		
		backbutton = (Button)findViewById(R.id.backbutton);
		homebutton = (Button)findViewById(R.id.homebutton);
		
        // finish closes this activity and returns to whichever activity lies beneath it on the
        // back stack.
        homebutton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
            	
            	anne.this.finish();
            	
            }
       });
        
        // Opens this app's details page in the system settings
        backbutton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            	
            	String packageName = null;
                PackageInfo packageInfo = null;
                // Looks up this app's own package; if that fails the exception is swallowed,
                // packageInfo stays null and the click does nothing.
                try {
                    packageInfo = getApplicationContext().getPackageManager().getPackageInfo( getApplicationContext().getPackageName(),0);
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (packageInfo != null) {
                    packageName = packageInfo.packageName;
                    try {
                        // This action string equals Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        // and the package: URI picks which app's page opens.
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.parse("package:" + packageName));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        startActivity(intent);
                    }
                }
            	
            }
       });
	}
	
	
	/**
	 * These overrides only call the superclass, so the lifecycle behaves exactly as in Activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
	     super.finish();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}

	
}
