/*
 * Keeps the application instance in a static field once created, for code needing a Context.
 */
package com.renromex.Globals;

import android.app.Application;
import android.content.Context;

public class GlobalVariableAssist  extends Application {

  public static Context appContext;

  @Override
  public void onCreate() {
    super.onCreate();
    appContext = this;
  }

}
