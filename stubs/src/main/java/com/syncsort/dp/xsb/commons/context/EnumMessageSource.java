// Stand-in for the host server's framework (not part of this project's code): resolves enum
// message keys to texts. The texts of an enum class a.b.X come from the properties bundle a/b/X
// (a/b/X.properties, a/b/X_de.properties, ... on the class path; key = constant name) and are
// formatted with MessageFormat when arguments are given. Without a text the result is the
// constant name, followed by ": " and the arguments when there are any.
package com.syncsort.dp.xsb.commons.context;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class EnumMessageSource {

    public String getMessage(Locale locale, Enum<?> key, Object... args) {
        if (key == null) {
            return null;
        }
        Locale loc = locale != null ? locale : Locale.ENGLISH;
        String pattern = findText(loc, key);
        boolean hasArgs = args != null && args.length > 0;
        if (pattern == null) {
            StringBuilder sb = new StringBuilder(key.name());
            if (hasArgs) {
                sb.append(": ");
                for (int i = 0; i < args.length; i++) {
                    if (i > 0) {
                        sb.append(", ");
                    }
                    sb.append(args[i]);
                }
            }
            return sb.toString();
        }
        if (!hasArgs) {
            return pattern;
        }
        return new MessageFormat(pattern, loc).format(args);
    }

    private static String findText(Locale locale, Enum<?> key) {
        Class<?> enumClass = key.getDeclaringClass();
        ClassLoader loader = enumClass.getClassLoader() != null ? enumClass.getClassLoader()
                : ClassLoader.getSystemClassLoader();
        try {
            ResourceBundle bundle = ResourceBundle.getBundle(enumClass.getName(), locale, loader,
                    ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES));
            return bundle.containsKey(key.name()) ? bundle.getString(key.name()) : null;
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
