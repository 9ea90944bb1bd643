/*
 * Holds a default email address and a bounded list of stored addresses, and syncs both with cloud
 * storage under the current vehicle's serial number. addAddress and deleteAddress change only the
 * list in memory. setEmail saves the address and the list as one comma-joined string, and getEmail
 * reads them back and replaces both fields. Each of the two suspends until its background work
 * finishes.
 */
package com.pridador.intouch.localsettings.localemailsettings

import com.pridador.intouch.cloudobject.CloudObject
import com.pridador.intouch.gsettings.GSettings
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.json.JSONObject

public class LocalEmailSettings() {
  public var emailAddress: String = "";
  public var emailAddresses: MutableList<String> = mutableListOf();

  public fun addAddress(emailAddress: String): Unit {
    // Duplicates are ignored, so re-adding an existing address neither moves nor trims it.
    if( !this.emailAddresses.contains(emailAddress) ) {
      this.emailAddresses.add(emailAddress);
      // Drop the oldest entries once the stored limit is exceeded
      while( this.emailAddresses.size > MAXIMUM_STORED_EMAILS ) {
        this.emailAddresses.removeAt(0);
      }
    }
  }

  public fun deleteAddress(emailAddress: String): Unit {
    if( this.emailAddresses.contains(emailAddress)) {
      this.emailAddresses.remove(emailAddress);
    }
  }

  public suspend fun getEmail(cloudObject: JSONObject? = null): Unit {
    GlobalScope.async {
      // A passed-in object is used instead of loading from the cloud, so a caller that already has
      // the full cloud data avoids a second fetch.
      val emailSettingsCloudInfo = cloudObject?.getJSONObject(CloudObject.Cloud_EmailSettings_Key) ?: async {
        GSettings.passTimeUser.cloudObject.loadFromCloud(GSettings.passTimeUser.currentVehicle.serialnumber, CloudObject.Cloud_EmailSettings_Key)
      }.await();

      try { this@LocalEmailSettings.emailAddress = emailSettingsCloudInfo.getString(CloudObject.Cloud_EmailSettingsDefaultEmailAddress_Key) } catch( exception: Exception ) {this@LocalEmailSettings.emailAddress = ""};
      try {
        var emailStrings = emailSettingsCloudInfo.getString(CloudObject.Cloud_EmailSettingsEmailAddresses_Key);
        this@LocalEmailSettings.emailAddresses = emailStrings.split(",").map { it.trim() }.filter { !it.isBlank() }.toMutableList();
      } catch(exception: Exception) {
        this@LocalEmailSettings.emailAddresses = mutableListOf();
      }
    }.await();
  }

  public suspend fun setEmail(): Unit {
    GlobalScope.async {
      var emailSettingsCloudInfo = JSONObject();
      emailSettingsCloudInfo.put(CloudObject.Cloud_EmailSettingsDefaultEmailAddress_Key, this@LocalEmailSettings.emailAddress);
      // Blank entries are left out, matching the filtering getEmail applies on read.
      emailSettingsCloudInfo.put(CloudObject.Cloud_EmailSettingsEmailAddresses_Key, this@LocalEmailSettings.emailAddresses.filter { !it.isBlank() }.joinToString(","));
      async { GSettings.passTimeUser.cloudObject.saveToCloud(GSettings.passTimeUser.currentVehicle.serialnumber, CloudObject.Cloud_EmailSettings_Key, emailSettingsCloudInfo) }.await();
    }.await();
  }
}
