// Stand-in for StringFog's StringFogImpl (the served 5.0.0 has no static decrypt): the app's strings
// are hidden and gone, so it hands its argument back as it is and decodes nothing.
package com.github.megatronking.stringfog.xor;

public final class StringFogImpl {
    public static String decrypt(String data) {
        return data;
    }
}
