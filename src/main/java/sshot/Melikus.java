package sshot;

import android.app.Application;

/**
 * Application subclass whose onCreate adds nothing beyond the platform default.
 */
public class Melikus extends Application {

    @Override
    public void onCreate(){
        super.onCreate();
    }


}
