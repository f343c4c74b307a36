/*
 * Starts the Android UPnP service with a configuration that parses UDA 1.0 service descriptors
 * with DLNAUDA10ServiceDescriptorBinderSAXImpl in place of the default binder.
 */
package com.dravera.dlna.service

import com.dravera.dlna.xml.DLNAUDA10ServiceDescriptorBinderSAXImpl
import org.fourthline.cling.UpnpServiceConfiguration
import org.fourthline.cling.android.AndroidUpnpServiceConfiguration
import org.fourthline.cling.android.AndroidUpnpServiceImpl
import org.fourthline.cling.binding.xml.ServiceDescriptorBinder

class DLNABrowserService : AndroidUpnpServiceImpl() {

    override fun createConfiguration(): UpnpServiceConfiguration {
        return object : AndroidUpnpServiceConfiguration() {
            /**
             * Only the descriptor binder is replaced; every other setting comes from
             * AndroidUpnpServiceConfiguration unchanged.
             */
            override fun createServiceDescriptorBinderUDA10(): ServiceDescriptorBinder {
                return DLNAUDA10ServiceDescriptorBinderSAXImpl()
            }
        }
    }
}
