// Plain stand-in of the mediation SDK (the host): the annotation by which it finds adapters. Not the real SDK.
package com.fyber.mediation.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AdapterDefinition {
    int apiVersion();

    String name();

    String[] sdkFeatures();

    String version();
}
