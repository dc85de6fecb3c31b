/*
 * Guice module that binds the constant for SharedPreferencesName to "preferences" and requests
 * static injection on itself.
 */
package com.belrora.manele.manele.common;

import com.google.inject.AbstractModule;

import roboguice.inject.SharedPreferencesName;

public class Module extends AbstractModule {
    @Override
    protected void configure() {
        bindConstant().annotatedWith(SharedPreferencesName.class).to("preferences");
        requestStaticInjection(Module.class);
    }
}
