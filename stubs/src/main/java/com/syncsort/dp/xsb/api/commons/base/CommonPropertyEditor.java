// Stand-in for the host server's framework (not part of this project's code): binds request
// parameter strings to the query types (Embed, Exclude, Filters, JsonFilters, Sorters) through
// their static fromString(String).
package com.syncsort.dp.xsb.api.commons.base;

import com.syncsort.dp.xsb.commons.XSBException;

import java.beans.PropertyEditorSupport;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CommonPropertyEditor extends PropertyEditorSupport {

    private final Class<?> type;

    public CommonPropertyEditor(Class<?> type) {
        this.type = type;
    }

    @Override
    public void setAsText(String text) {
        if (text == null) {
            setValue(null);
            return;
        }
        try {
            Method fromString = type.getMethod("fromString", String.class);
            setValue(fromString.invoke(null, text));
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new XSBException("Cannot read " + type.getSimpleName() + " from " + text, cause);
        } catch (ReflectiveOperationException e) {
            throw new XSBException("No parser for " + type.getName(), e);
        }
    }

    @Override
    public String getAsText() {
        Object value = getValue();
        return value == null ? "" : value.toString();
    }
}
