/*
 * Plain stand-in (kind 2) for Cling, the UPnP/DLNA library (org.fourthline.cling), which no
 * registry serves; it does no networking.
 */
package org.fourthline.cling.android;

import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.binding.xml.ServiceDescriptorBinder;
import org.fourthline.cling.binding.xml.UDA10ServiceDescriptorBinderSAXImpl;

public class AndroidUpnpServiceConfiguration implements UpnpServiceConfiguration {
    private ServiceDescriptorBinder serviceDescriptorBinderUDA10;

    @Override
    public synchronized ServiceDescriptorBinder getServiceDescriptorBinderUDA10() {
        if (serviceDescriptorBinderUDA10 == null) {
            // Built on the first call here, whereas Cling's configuration builds it once, in its
            // constructor.
            serviceDescriptorBinderUDA10 = createServiceDescriptorBinderUDA10();
        }
        return serviceDescriptorBinderUDA10;
    }

    protected ServiceDescriptorBinder createServiceDescriptorBinderUDA10() {
        return new UDA10ServiceDescriptorBinderSAXImpl();
    }
}
