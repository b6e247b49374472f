// Stand-in for the host server's framework (not part of this project's code): gives a resource Jackson's
// standard property detection (public getters and fields, any setter or creator), whatever the
// host's mapper defaults are. Works through Jackson's annotation bundles.
package com.syncsort.dp.xsb.commons.annotations;

import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.ANNOTATION_TYPE })
@JacksonAnnotationsInside
@JsonAutoDetect(getterVisibility = Visibility.PUBLIC_ONLY, isGetterVisibility = Visibility.PUBLIC_ONLY,
        setterVisibility = Visibility.ANY, creatorVisibility = Visibility.ANY,
        fieldVisibility = Visibility.PUBLIC_ONLY)
public @interface ECDefaultVisibility {
}
