package com.renbelix.mindmapgoogledrive;

/**
 * Switches edit mode on and off.
 */
interface EditModeOnOff {
     void EditModeOn();
     void EditModeOff();
}
