// Stand-in for the host server's framework (not part of this project's code): names Jackson mix-ins
// for serializing a resource. classes() holds pairs: target class, mix-in class, target, mix-in, ...
// The host's JSON message converter registers these pairs when it writes the annotated type.
package com.syncsort.dp.xsb.commons.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ECMixIn {

    Class<?>[] classes();
}
