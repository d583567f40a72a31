/*
 * Builds the settings screen by inflating its layout, finding the list view, and wiring it to an
 * adapter and a click listener that both receive this activity.
 */
package com.renromex.Main;

import android.os.Bundle;
import android.widget.ListView;

import com.ScanMyOpelLite.Main.R;

import unnamed.SettingsItemClickListener;
import unnamed.SettingsAdapter;
import unnamed.SettingsItem;

public class SettingsActivity extends BaseActivity {
	
	ListView listSettings;
	public SettingsItem listSettingsItem;
	SettingsAdapter adapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		// This lookup works only after setContentView has inflated a layout holding this id;
		// otherwise listSettings is null and the next calls fail.
		listSettings = findViewById(R.id.listSettings);
		listSettingsItem = SettingsItem.getInstance();
		adapter = new SettingsAdapter(this);
		listSettings.setAdapter(adapter);
		listSettings.setOnItemClickListener(new SettingsItemClickListener(this));
		
	}
	
}
