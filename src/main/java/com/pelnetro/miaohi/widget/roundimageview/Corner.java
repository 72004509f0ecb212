/*
 * Declares an empty marker annotation that is kept only in source.
 */
package com.pelnetro.miaohi.widget.roundimageview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Corner {
}
