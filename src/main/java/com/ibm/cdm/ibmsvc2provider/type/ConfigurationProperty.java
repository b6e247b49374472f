/*
 * Copies three externally configured property values into public static fields when Spring builds
 * this component, so code without injection can read them through the class name. The fields stay
 * null until Spring has created the bean and invoked the setters.
 */
package com.ibm.cdm.ibmsvc2provider.type;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class ConfigurationProperty{
   public static String mirrorLabelPrefix;
   public static String FlexClonePrefix ;
   public static String GfcPre ;

   @Autowired
   @Value("${protection.vmware.nativesnap.mirrorLabelPrefix}")
   public void setmirrorLabelPrefix(String mirrorLabelPrefix) {
       this.mirrorLabelPrefix = mirrorLabelPrefix;
   }

   @Autowired
   @Value("${recovery.netapp.FlexClonePrefix}")
   public void setFlexClonePrefix(String FlexClonePrefix) {
       this.FlexClonePrefix = FlexClonePrefix;
   }

   @Autowired
   @Value("${common.storage.ibmsvc.GfcPre}")
   public void setGfcPre(String GfcPre) {
       this.GfcPre = GfcPre;
   }
}
