package com.belvinor.db.ahibernate.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a field to a column. An empty type lets TableHelper derive the SQL type from the field's
 * Java type; a length of 0 adds no "(length)" suffix.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name();

    String type() default "";

    int length() default 0;
}
