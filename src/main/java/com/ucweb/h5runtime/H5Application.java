/*
 * Stores the application object statically in onCreate and registers it with the payment SDK;
 * getInstance returns null until onCreate runs.
 */
package com.ucweb.h5runtime;

import android.app.Application;

import cn.uc.paysdk.SDKCore;

public class H5Application extends Application {
  private static H5Application sH5Application = null;

  @Override
  public void onCreate() {
    super.onCreate();
    
    sH5Application = this;
    
    SDKCore.registerEnvironment(this);
    
  }
  
  public static H5Application getInstance(){
    return sH5Application;
  }
}
