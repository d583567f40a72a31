package com.renromex.Main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ScanMyOpelLite.Main.R;
import com.renromex.Globals.GlobalVariableAssist;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;

import unnamed.StringUtils;

public class AboutActivity extends BaseActivity {

  private TextView textView;
  private final ArrayList<String> arrayData = new ArrayList<String>();
  /**
   * Read when the activity object is built, so GlobalVariableAssist.appContext must already be set
   * or construction throws a NullPointerException.
   */
  private final String locale = GlobalVariableAssist.appContext
      .getString(R.string.locale);

  private TextView createTextInfo(final String text) {
    final TextView textView = new TextView(this);
    textView.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    textView.setText(text);
    // The dimension comes back in pixels, so dividing by density turns it back into sp: 24 px at
    // density 2 gives 12 sp.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources()
        .getDimension(R.dimen.label_tab_list_item_name_text_size)
        / getResources().getDisplayMetrics().density);
    textView.setTextColor(getResources().getColor(R.color.yellow));
    textView.setGravity(Gravity.CENTER);

    // if contains web address
    if (text.contains("www.")) {
      // Each line keeps its own address, which already has a scheme or is given http://.
      final String link = !text.startsWith("http://") && !text.startsWith("https://")
          ? StringUtils.concat("http://", text) : text;
      textView.setMovementMethod(LinkMovementMethod.getInstance());
      textView.setLinksClickable(true);
      textView.setTextSize(
          TypedValue.COMPLEX_UNIT_SP,
          getResources().getDimension(
              R.dimen.label_tab_list_item_name_text_size)
              / getResources().getDisplayMetrics().density);
      textView.setTextColor(getResources().getColor(R.color.yellow));
      // The whole label is the click target, and every click offers a chooser instead of opening a
      // default browser.
      textView.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          final Intent implicit_intent = new Intent(Intent.ACTION_VIEW,
              Uri.parse(link));
          startActivity(Intent.createChooser(implicit_intent,
            "Choose browser"));
        }
      });
    }
    return textView;
  }

  /**
   * Returns the empty string if the package lookup fails, so the version label then shows only its
   * prefix.
   */
  private String getVersionInfo() {
    String versionInfoString = "";
    try {
      versionInfoString = getPackageManager().getPackageInfo(
          getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionInfoString;
  }

  /**
   * Appends without clearing; it runs once per activity instance through initHeader, so a second
   * call would duplicate every line.
   */
  private void initDataArray() {
    arrayData.add(getResources().getString(R.string.version)
        + getVersionInfo());
    Collections.addAll(arrayData, getResources().getStringArray(R.array.about_copyright));
  }

  private void initHeader() {
    initDataArray();
    final LinearLayout layoutHeader = findViewById(R.id.layoutHeader);
    // Without the header layout the list is still filled but nothing is shown.
    if (null == layoutHeader) {
      return;
    }
    for (final String data : arrayData) {
      final TextView textView = createTextInfo(data);
      layoutHeader.addView(textView);
    }
  }

  private void readText() {
    InputStream inputStream;
    try {
      // The file name follows the locale string, for example locale "en" opens license_en.txt; a
      // missing file ends in the IOException branch with an empty body.
      inputStream = getAssets().open("license_" + locale + ".txt");
      final Writer writer = new StringWriter();
      final char[] buffer = new char[2048];
      final Reader reader = new BufferedReader(new InputStreamReader(
          inputStream, "UTF-8"));
      int n;
      // Copies the UTF-8 text in chunks of up to 2048 chars until read returns -1, so files of any
      // length are read whole.
      while ((n = reader.read(buffer)) != -1) {
        writer.write(buffer, 0, n);
      }
      textView.setText(writer.toString());
      inputStream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.about_activity);
    textView = findViewById(R.id.textAbout);
    // readText writes into textView, so it only runs when the layout holds textAbout.
    if (null != textView) {
      textView.setMovementMethod(new ScrollingMovementMethod());
      readText();
    }
    initHeader();
  }
}
