/*
 * Checks that each resource pinned in public.xml resolves at runtime to the id declared for it in
 * the R.java source. The pin's type picks the nested class by regex, and its name picks the int
 * field. That value is compared with Resources.getIdentifier, and the final count makes a file
 * with no pins fail.
 */
package com.aldazo.contutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every resource pinned by res/values/public.xml keeps the id that the hand-kept R.java gives it. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void pinnedResourcesKeepTheIdsOfTheHandKeptR() throws Exception {
        String source = new String(Files.readAllBytes(Paths.get("src/main/java/com/aldazo/contutor/R.java")), "UTF-8");
        String pins = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), "UTF-8");
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Matcher pin = Pattern.compile("type=\"(\\w+)\" name=\"(\\w+)\"").matcher(pins);
        int checked = 0;
        while (pin.find()) {
            // The reluctant match stops at the first closing brace indented four spaces, which
            // ends that nested class. For example, type id yields only the body of class id.
            Matcher type = Pattern.compile("static final class " + pin.group(1) + " \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(source);
            type.find();
            Matcher field = Pattern.compile("int " + pin.group(2) + " = (0x[0-9a-f]+|\\d+);").matcher(type.group(1));
            field.find();
            // Long.decode accepts hex or decimal, and narrowing to int keeps all 32 bits even for
            // a literal above Integer.MAX_VALUE.
            assertEquals(pin.group(1) + "/" + pin.group(2), (int) (long) Long.decode(field.group(1)),
                    res.getIdentifier(pin.group(2), pin.group(1), "com.aldazo.contutor"));
            checked++;
        }
        assertTrue(checked > 0);
    }
}
