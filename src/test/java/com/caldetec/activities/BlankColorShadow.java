package com.caldetec.activities;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Color;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Test host only: the colour strings the code hides are blank in this copy, and the real
 * Color.parseColor("") throws, which stops MainActivity.onCreate (selectTab). Here a blank colour
 * string parses to a neutral grey so the screen can be driven; every other string parses as usual.
 */
@Implements(Color.class)
public class BlankColorShadow {

    @Implementation
    protected static int parseColor(String colorString) {
        if (colorString.isEmpty()) return 0xFF888888;
        return reflector(ColorReflector.class).parseColor(colorString);
    }

    @ForType(Color.class)
    interface ColorReflector {
        @Static
        @Direct
        int parseColor(String colorString);
    }
}
