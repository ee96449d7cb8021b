package buoy.bridge;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Receives events relayed from a bound activity: creation, destruction, configuration changes, key
 * releases and activity results. Only onBridgeActivityCreate hands over the activity itself.
 */
public interface ActivityBridgeCallback {

   /**
    * call when bind activity created.
    * @param activity the created activity
    */
   void onBridgeActivityCreate(Activity activity);

   /**
    * call when activity destroy.
    */
   void onBridgeActivityDestroy();

   /**
    * call when activity get config event.
    */
   void onBridgeConfigurationChanged();

   /**
    * call when detecting key.
    * @param key key code
    * @param event key event
    */
   void onKeyUp(int key, KeyEvent event);

   /**
    * call when activity result.
    * @param requestCode Request identifier carried with the Intent
    * @param resultCode result code
    * @param data Return data carried by the Intent
    */
   boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data);
}
