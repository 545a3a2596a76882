/*
 * Runs AppInitializer.init with this application right after its base context is attached, before
 * onCreate.
 */
package com.prirenia.kgl_2020;

import android.app.Application;
import android.content.Context;

import startup.AppInitializer;

public class RootApplication extends Application {

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    AppInitializer.init(this);
  }
}
