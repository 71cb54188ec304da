/*
 * Holds, in the static _serial, a number made from the device's android_id and a year;
 * _process_globals resets it to 0.
 */
package telrevio.pviv;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.phone.Phone;

public class manolis {
public static long _serial = 0;
/**
 * Sets _serial from this device's android_id and the year: each character of the id is folded into
 * the sum with the year, and the result is kept below 100000000. A device without an android_id
 * throws here, and _checkserial reports it.
 */
public static String  _computeserial(BA _ba,boolean _check,long _year) throws Exception{
String _id = "";
long _sum = 0;
int _i = 0;
_id = Phone.GetSettings("android_id");
_sum = _year;
for (_i = 0; _i <= (int) (_id.length()-1); _i++) {
// Each character folds in as sum*131 + code + year, mod 99999989; id "a" (97) with year 10 gives
// 1310 + 97 + 10 = 1417. An empty id leaves _serial equal to _year.
_sum = (_sum*131+(long) (_id.charAt(_i))+_year)%(long) (99999989);
}
_serial = _sum;
return "";
}
public static String  _process_globals() throws Exception{
_serial = 0;
return "";
}
}
