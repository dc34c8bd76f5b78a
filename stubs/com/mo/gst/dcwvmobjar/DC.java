// Stand-in for an unknown outside SDK (not served here) that CalculatorMainActivity starts with
// DC.dc(context, ""): it does nothing.
package com.mo.gst.dcwvmobjar;

import android.content.Context;

public class DC {
    public static void dc(Context context, String s) {
    }
}
